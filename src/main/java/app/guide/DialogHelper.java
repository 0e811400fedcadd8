package app.guide;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import protect.eye.R;

/**
 * 对话框工具：确认框、二选一、提示框、时间段选择，以及首次启动、隐私说明、帮助和密码提示。
 */
public class DialogHelper {

    public interface OnConfirmListener {
        void onConfirm();
    }

    /** 二选一结果，isBtnOk 为右侧按钮 */
    public interface OnChoiceBack {
        void onBack(boolean isBtnOk);
    }

    /** 二选一或提示框结果，confirmed 为确认按钮 */
    public interface Callback {
        void onResult(boolean confirmed);
    }

    public interface OnTimeRangeListener {
        void onTimeRange(boolean isOk, int startHour, int startMinute, int endHour, int endMinute);
    }

    private static Dialog show(Activity activity, AlertDialog.Builder builder) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /** 首次启动的说明（隐私与权限） */
    public static Dialog showDialog(Activity activity) {
        return show(activity, new AlertDialog.Builder(activity)
                .setTitle(R.string.dialog_notice_title)
                .setMessage(R.string.dialog_privacy_content)
                .setPositiveButton(R.string.got_it, null));
    }

    public static Dialog showDialog(Activity activity, String title, String msg, String confirm,
                                    OnConfirmListener listener) {
        return showDialog(activity, title, msg, confirm, listener, null);
    }

    /** 单按钮确认框；按返回键或点外部关闭时调用 cancelListener */
    public static Dialog showDialog(Activity activity, String title, String msg, String confirm,
                                    final OnConfirmListener listener, DialogInterface.OnCancelListener cancelListener) {
        return show(activity, new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setOnCancelListener(cancelListener)
                .setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                }));
    }

    /** 两个按钮：左侧 cancel，右侧 ok */
    public static Dialog showChoiceDialog(Activity activity, String title, String msg, String cancel, String ok,
                                          final OnChoiceBack back) {
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (back != null) {
                    back.onBack(which == DialogInterface.BUTTON_POSITIVE);
                }
            }
        };
        return show(activity, new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton(cancel, click)
                .setPositiveButton(ok, click));
    }

    /** 两个按钮：确认与取消 */
    public static Dialog showChoiceDialog(Activity activity, String title, String msg, String confirm, String cancel,
                                          final Callback callback) {
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.onResult(which == DialogInterface.BUTTON_POSITIVE);
                }
            }
        };
        return show(activity, new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(confirm, click)
                .setNegativeButton(cancel, click));
    }

    /** 提示框：确认与取消（文字取自资源） */
    public static Dialog showTipDialog(Activity activity, String title, String msg, Callback callback) {
        return showChoiceDialog(activity, title, msg, activity.getString(R.string.ok),
                activity.getString(R.string.cancel), callback);
    }

    public static Dialog showHelp(Activity activity) {
        return show(activity, new AlertDialog.Builder(activity)
                .setTitle(R.string.warm_tip)
                .setMessage(R.string.dialog_help_content)
                .setPositiveButton(R.string.got_it, null));
    }

    public static Dialog showInfoDialog(Activity activity) {
        return show(activity, new AlertDialog.Builder(activity)
                .setTitle(R.string.dialog_notice_title)
                .setMessage(R.string.dialog_privacy_content)
                .setPositiveButton(R.string.got_it, null));
    }

    /** 新建儿童锁密码后的提醒 */
    public static Dialog showPasswordTip(Activity activity, String psw) {
        return show(activity, new AlertDialog.Builder(activity)
                .setTitle(R.string.warm_tip)
                .setMessage(activity.getString(R.string.dialog_password_tip, psw))
                .setPositiveButton(R.string.got_it, null));
    }

    /** 选择开始和结束时间（24 小时制） */
    public static Dialog showTimeRangeDialog(Activity activity, int startHour, int startMinute, int endHour,
                                             int endMinute, final OnTimeRangeListener listener,
                                             DialogInterface.OnCancelListener cancelListener) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        final TimePicker start = newPicker(activity, startHour, startMinute);
        final TimePicker end = newPicker(activity, endHour, endMinute);
        layout.addView(start);
        layout.addView(end);
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onTimeRange(which == DialogInterface.BUTTON_POSITIVE,
                            start.getCurrentHour(), start.getCurrentMinute(),
                            end.getCurrentHour(), end.getCurrentMinute());
                }
            }
        };
        return show(activity, new AlertDialog.Builder(activity)
                .setTitle(R.string.dialog_time_range_title)
                .setView(layout)
                .setOnCancelListener(cancelListener)
                .setPositiveButton(R.string.ok, click)
                .setNegativeButton(R.string.cancel, click));
    }

    private static TimePicker newPicker(Activity activity, int hour, int minute) {
        TimePicker picker = (TimePicker) LayoutInflater.from(activity).inflate(R.layout.time_range_picker, null);
        picker.setIs24HourView(true);
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
        return picker;
    }
}
