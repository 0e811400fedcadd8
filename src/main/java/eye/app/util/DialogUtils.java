/*
 * Builds and shows the profile screen's dialogs: a list for the avatar source, a sex list, a
 * birthday date picker, a two-field region editor and a confirm prompt. Every static method shows
 * its dialog before returning it. A choice reaches the caller only through the callback passed in,
 * from the dialog's click handler, so a dialog closed with its cancel button calls no callback.
 */
package eye.app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * Pickers of the profile screen. Each hands the choice to its callback.
 */
public class DialogUtils {

    public interface AvatarCallback {
        void onGallery();

        void onCamera();
    }

    public interface SexCallback {
        /** 0 female, 1 male. */
        void onSex(int sex);
    }

    public interface BirthdayCallback {
        /** month is 1-based. */
        void onBirthday(int year, int month, int day);
    }

    public interface RegionCallback {
        void onRegion(String province, String city);
    }

    public interface ConfirmCallback {
        void onConfirm();
    }

    public static AlertDialog showAvatarPicker(Activity activity, final AvatarCallback callback) {
        return new AlertDialog.Builder(activity)
                .setTitle("修改头像")
                .setItems(new String[]{"从相册选择", "拍照"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 is the gallery item, and any other index (here only 1) means the
                        // camera.
                        if (which == 0) {
                            callback.onGallery();
                        } else {
                            callback.onCamera();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public static AlertDialog showSexPicker(Activity activity, final SexCallback callback) {
        return new AlertDialog.Builder(activity)
                .setTitle("性别")
                .setItems(new String[]{"女", "男"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The item index is passed unchanged, so the order of the items (female
                        // first) yields the 0 and 1 values of SexCallback.
                        callback.onSex(which);
                    }
                })
                .show();
    }

    /** Opens at the given "y-m-d" birthday, or at 1990-1-1. */
    public static DatePickerDialog showBirthdayPicker(Activity activity, String birthday, final BirthdayCallback callback) {
        // This is the start date when the birthday is empty or cannot be parsed.
        int year = 1990, month = 1, day = 1;
        if (!TextUtils.isEmpty(birthday)) {
            // Example: "1985-7-20" gives 1985, 7 and 20. Too few parts throw
            // ArrayIndexOutOfBoundsException and a non-number throws NumberFormatException, and
            // both are caught below. Fields parsed before the failure keep their values, so
            // "1985-x" opens at 1985-1-1.
            String[] arr = birthday.split("-");
            try {
                year = Integer.parseInt(arr[0]);
                month = Integer.parseInt(arr[1]);
                day = Integer.parseInt(arr[2]);
            } catch (RuntimeException ignored) {
                // not a y-m-d date: the default stays
            }
        }
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int y, int m, int d) {
                // The DatePicker month is 0-based. Adding 1 gives the 1-based month of
                // BirthdayCallback, and "month - 1" below turns the start month back into a
                // 0-based one.
                callback.onBirthday(y, m + 1, d);
            }
        }, year, month - 1, day);
        // The latest selectable day is the current moment, so a future birthday cannot be picked.
        dialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
        dialog.show();
        return dialog;
    }

    public static AlertDialog showRegionPicker(Activity activity, String province, String city, final RegionCallback callback) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The fields are final because the anonymous OK listener reads them when it is clicked.
        final EditText provinceInput = new EditText(activity);
        provinceInput.setHint("省份");
        provinceInput.setText(province);
        final EditText cityInput = new EditText(activity);
        cityInput.setHint("城市");
        cityInput.setText(city);
        layout.addView(provinceInput);
        layout.addView(cityInput);
        return new AlertDialog.Builder(activity)
                .setTitle("地区")
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both values are trimmed. An empty field reaches the callback as an empty
                        // string, not as null.
                        callback.onRegion(provinceInput.getText().toString().trim(), cityInput.getText().toString().trim());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public static AlertDialog showConfirmDialog(Activity activity, String title, String message, final ConfirmCallback callback) {
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirm();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
