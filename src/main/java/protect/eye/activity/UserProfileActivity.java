/*
 * Shows and edits the signed-in user's profile. onCreate binds the views, then loadUserOrLogin
 * reads the stored UserInfo: with a token it fills the rows through setData, and without one it
 * opens the login screen for request 100007. Edits go through pickers, dialogs and child screens
 * whose results come back to onActivityResult, and most of them end in saveUser, which posts the
 * changed fields with the uid to the SaveUser endpoint. The static accessors let code that holds
 * an instance read and set its state and call saveUser. finish first runs rewardFullUserInfo,
 * which can keep the screen open once.
 */
package protect.eye.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mineto.activity.BaseActivity;
import com.mineto.bean.UserInfo;
import com.mineto.util.AppPrefsHelper;
import com.mineto.util.ScoreDialog;
import com.mineto.web.JsonRequest;
import com.mineto.web.Params;

import app.guide.ImageLoader;
import eye.app.callback.AvatarPickCallback;
import eye.app.callback.SexPickCallback;
import eye.app.callback.BirthdayPickCallback;
import eye.app.callback.RegionPickCallback;
import eye.app.callback.LogoutConfirmCallback;
import eye.app.callback.SaveUserCallback;
import eye.app.callback.TagListCallback;
import eye.app.util.DialogUtils;
import eye.app.util.SessionUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Calendar;

import protect.eye.R;
import protect.eye.ui.views.RoundImageView;

public class UserProfileActivity extends BaseActivity {
    /**
     * Set to true in onResume when a pending login has left user data in storage; nothing in this
     * class sets it back to false.
     */
    public static boolean userInfoChanged = false;
    public Activity activity;
    /**
     * Starts true; loadUserOrLogin sets it from whether the stored user has a token.
     */
    public boolean loggedIn = true;//是否登录
    public ImageView avatarView;
    public RoundImageView avatarImage;
    public TextView changeAvatarText;//修改头像
    public TextView ageText;//年龄
    public TextView regionText;//地区
    public TextView sexText;//用户的性别
    public TextView nicknameText;//用户
    public TextView phoneText;//手机号
    public TextView qqText;//qq
    public TextView wxText;//微信
    public TextView tagsText;//标签
    public UserInfo userInfo;//用户信息
    /**
     * Camera capture target, stored through setPhotoFile. It is read when request 100002 returns
     * and deleted once the screen finishes.
     */
    public File photoFile;
    /**
     * Set when setData finds no stored user, so that rewardFullUserInfo returns false and cannot
     * hold open the finish that follows.
     */
    public boolean noUserInfo = false;

    /**
     * These static helpers read and write this instance's fields for code outside the class that
     * is handed an instance.
     */
    public static Activity activityOf(UserProfileActivity activity) {
        return activity.activity;
    }

    public static File photoFileOf(UserProfileActivity activity) {
        return activity.photoFile;
    }

    public static TextView tagsTextOf(UserProfileActivity activity) {
        return activity.tagsText;
    }

    /**
     * Returns the value it stores, so a caller can assign and use it in one expression.
     */
    public static File setPhotoFile(UserProfileActivity activity, File photoFile) {
        activity.photoFile = photoFile;
        return photoFile;
    }

    public static void saveUserFor(UserProfileActivity activity, String[] saveItems, Object[] values) {
        activity.saveUser(saveItems, values);
    }

    public static boolean setNoUserInfo(UserProfileActivity activity, boolean noUserInfo) {
        activity.noUserInfo = noUserInfo;
        return noUserInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        Log.d("------------", "开始执行");
        // The activity field is the Context used everywhere below, so it must be set before
        // loadUserOrLogin reads storage with it.
        activity = this;
        //AppPrefsHelper的初始化
        AppPrefsHelper.init(this);
        //初始化View
        initViews();
        // Runs after initViews because setData writes into the views bound there.
        loadUserOrLogin(getIntent());
    }



    @Override
    public void initViews() {
        setTitle("个人资料");
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        avatarImage = (RoundImageView) findViewById(R.id.img_logo);
        changeAvatarText = (TextView) findViewById(R.id.changeAvatar);
        ageText = (TextView) findViewById(R.id.tv_age);
        regionText = (TextView) findViewById(R.id.tv_region);
        sexText = (TextView) findViewById(R.id.tv_sex);
        nicknameText = (TextView) findViewById(R.id.tv_nickname);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        qqText = (TextView) findViewById(R.id.tv_qq);
        wxText = (TextView) findViewById(R.id.tv_wx);
        tagsText = (TextView) findViewById(R.id.tv_tags);
        super.initViews();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Only an intent flagged as coming from login reloads the profile; any other new intent
        // leaves the screen as it is.
        if (intent.getBooleanExtra("is_from_login", false)) {
            loadUserOrLogin(intent);
        }
        super.onNewIntent(intent);
    }

    public final void loadUserOrLogin(Intent intent) {
        //从SP文件中获取userInfo
        userInfo = UserInfo.fromSP(activity);
        // A stored record with an empty token counts as logged out.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getToken())) {
            loggedIn = true;
            setData();
            // Tags are fetched from the server only right after a login. Otherwise the stored tags
            // shown by setData are used.
            if (intent.getBooleanExtra("is_from_login", false)) {
                loadTags();
            }
        } else {
            loggedIn = false;
            // The instance is published to the login screen before launch. A RESULT_OK for 100007
            // then closes this screen through super.finish.
            UserLoginActivity.activeInstance = this;
            startActivityForResult(new Intent(activity, UserLoginActivity.class), 100007);
        }
    }

    @Override
    public void setData() {
        // Re-reads storage so that values saved since the last read are shown. With no record it
        // clears the login, sets noUserInfo and closes.
        userInfo = UserInfo.fromSP(activity);
        if (userInfo == null) {
            SessionUtils.clearLogin(this);
            noUserInfo = true;
            finish();
            return;
        }
        changeAvatarText.setText(Html.fromHtml("<u>修改头像</u>"));
        ImageLoader.loadImage(avatarImage, userInfo.getAvatar(), R.drawable.user_profile, null);

        // Expects "year-month-day". Calendar months are zero-based, hence the minus one. Example:
        // born in June of year Y, today in March of year Y+34: 34, and March comes before June, so
        // 33.
        if (!TextUtils.isEmpty(userInfo.getBirthday())) {
            //日期
            Calendar now = Calendar.getInstance();
            Calendar Born = Calendar.getInstance();
            String[] arr = userInfo.getBirthday().split("-");
            int birthYear = Integer.valueOf(arr[0]);
            int birthMonth = Integer.valueOf(arr[1]);
            int birthDay = Integer.valueOf(arr[2]);
            Born.set(birthYear, birthMonth - 1, birthDay);
            int age = now.get(Calendar.YEAR) - Born.get(Calendar.YEAR);
            if (now.get(Calendar.MONTH) < Born.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == Born.get(Calendar.MONTH) &&
                    now.get(Calendar.DAY_OF_MONTH) < Born.get(Calendar.DAY_OF_MONTH))) {
                // Never goes below zero, so a birthday later in the current year gives 0.
                age = age > 0 ? age - 1 : age;
            }
            ageText.setText(age + "");
        }
        nicknameText.setText(userInfo.getUserName());//用户名称
        String region = userInfo.getProvince() + " " + userInfo.getCity();
        // When province and city are both empty the joined text is a single space, and the row is
        // left blank.
        regionText.setText(region.equals(" ") ? "" : region);//地区
        phoneText.setText(userInfo.getPhone());
        tagsText.setText(UserInfo.getTagsFromSP(activity));
        //设置需改性别
        switch (userInfo.getSex()) {
            case 0: {
                sexText.setText("女");//女
                break;
            }
            case 1: {
                sexText.setText("男");//男
                break;
            }
            default:
                sexText.setText("");
                break;
        }
        // The two bound-account rows only show a bound label when an id is stored, never the id
        // itself.
        qqText.setText(TextUtils.isEmpty(userInfo.getQqId()) ? "" : "已绑定");
        wxText.setText(TextUtils.isEmpty(userInfo.getWxId()) ? "" : "已绑定");
        super.setData();
        // Warns the user when the nickname is the same as the phone number; nothing is changed.
        if (userInfo.getUserName() != null && userInfo.getPhone() != null) {
            if (userInfo.getUserName().equals(userInfo.getPhone())) {
                Toast.makeText(activity, "昵称与手机号相同，请修改！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts an empty parameter set to the TagList endpoint; TagListCallback, given this instance,
     * handles the answer.
     */
    public void loadTags() {
        Params params = new Params();
        new JsonRequest(
                activity,
                JsonRequest.getUrl2("index.php/Api/User/TagList"),
                1,
                params,
                false,
                new TagListCallback(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; cancelled or failed ones go straight to the base
        // class.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Gallery pick: the chosen image URI is sent to the cropper under the same request
                // code as a camera capture.
                case 100001: {
                    Uri uri = data.getData();
                    if (uri != null) {
                        Intent intent = new Intent(this, CropperActivity.class);
                        intent.putExtra("uri", uri.toString());
                        startActivityForResult(intent, 100003);
                    }
                    break;
                }
                // Camera capture: the image is written to photoFile, so the result Intent is not
                // read. Both sources go to the cropper as 100003.
                case 100002: {
                    if (photoFile != null && photoFile.exists()) {
                        Intent intent = new Intent(this, CropperActivity.class);
                        intent.putExtra("uri", Uri.fromFile(photoFile).toString());
                        startActivityForResult(intent, 100003);
                    }
                    break;
                }
                // Cropped avatar: uploaded with a profile save, which answers with its new URL.
                case 100003: {
                    // The cropper returns its output as a "uri" string extra; if the file cannot
                    // be read, nothing is uploaded.
                    String avatarData = encodeFile(Uri.parse(data.getStringExtra("uri")));
                    if (avatarData != null) {
                        saveUser(new String[]{"avatarData"}, new String[]{avatarData});
                    }
                    break;
                }
                // New nickname from the text input screen; an empty value is ignored.
                case 100004: {
                    String BackValue = data.getStringExtra("BackValue");
                    if (!TextUtils.isEmpty(BackValue)) {
                        saveUser(new String[]{"userName"}, new String[]{BackValue});
                    }
                    break;
                }
                case 100005: {
                    // The phone screen may change the stored profile, so all rows are rebuilt from
                    // storage, not just the phone.
                    setData();
                    tagsText.setText(UserInfo.getTagsFromSP(activity));
                    break;
                }
                case 100006: {
                    tagsText.setText(UserInfo.getTagsFromSP(activity));
                    break;
                }
                // A login that succeeded closes this screen through super.finish, which skips the
                // reward check, setResult and photo cleanup in finish.
                case 100007: {
                    super.finish();
                    break;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * saveItems and values are paired by index, so values must be at least as long as saveItems.
     * userInfo must be loaded, since its uid is always sent first.
     */
    public final void saveUser(String[] saveItems, Object[] values) {
        Params params = new Params();
        params.add("uid", userInfo.getUid());
        for (int i = 0; i < saveItems.length; i++) {
            params.add(saveItems[i], values[i]);
        }
        new JsonRequest(
                activity,
                JsonRequest.getUrl2("index.php/Api/User/SaveUser"),
                1,
                params,
                true,
                new SaveUserCallback(this));
    }

    /** The file's bytes as Base64 text, or null when it cannot be read. */
    public final String encodeFile(Uri uri) {
        // Reads the whole file into memory in 8 KB chunks; try-with-resources closes the stream.
        // Any exception while opening or reading gives null.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            // NO_WRAP keeps the Base64 text on one line, with no line breaks inserted.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void doClick(View v) {
        // Each row opens a picker dialog with a callback given this instance, or a child screen
        // whose result comes back to onActivityResult under its request code.
        switch (v.getId()) {
            case R.id.changeAvatar: {
                //修改头像
                DialogUtils.showAvatarPicker(activity, new AvatarPickCallback(this));
                break;
            }
            case R.id.rl_nickname: {
                Intent intent = new Intent(activity, PUBInput.class);
                intent.putExtra("Title", "编辑昵称");
                intent.putExtra("Hint", "请输入昵称");
                intent.putExtra("Value", userInfo.getUserName());
                intent.putExtra("InputType", 0);
                intent.putExtra("Length", 16);
                startActivityForResult(intent, 100004);
                activity.overridePendingTransition(R.anim.ani_scale_in, R.anim.ani_scale_out);
                break;
            }
            case R.id.rl_age: {
                DialogUtils.showBirthdayPicker(activity, userInfo.getBirthday(), new BirthdayPickCallback(this));
                break;
            }
            case R.id.rl_phone: {
                // The phone row only opens when a phone number is already stored.
                if (!TextUtils.isEmpty(userInfo.getPhone())) {
                    startActivityForResult(new Intent(activity, PhoneActivity.class), 100005);
                    activity.overridePendingTransition(R.anim.ani_scale_in, R.anim.ani_scale_out);
                }
                break;
            }
            case R.id.rl_region: {
                DialogUtils.showRegionPicker(activity, userInfo.getProvince(), userInfo.getCity(), new RegionPickCallback(this));
                break;
            }
            case R.id.rl_sex: {
                DialogUtils.showSexPicker(activity, new SexPickCallback(this));
                break;
            }
            case R.id.rl_tags: {
                Intent intent = new Intent(activity, TagActivity.class);
                startActivityForResult(intent, 100006);
                activity.overridePendingTransition(R.anim.ani_scale_in, R.anim.ani_scale_out);
                break;
            }
            case R.id.tv_quit: {
                DialogUtils.showConfirmDialog(activity, "退出登录", "是否要退出登录？",
                        new LogoutConfirmCallback(this));
                break;
            }
        }
        super.doClick(v);
    }


    /**
     * Returns true when it has handled this close itself, and finish then stops. It counts seven
     * profile parts. When all seven are filled and the reward flag is still set, it clears both
     * flags. Otherwise it shows the prompt once. Example: six parts filled on the first close
     * gives a count of 6; the prompt is shown and true returned, and the next close returns false.
     */
    public final boolean rewardFullUserInfo() {
        if (noUserInfo) {
            return false;
        }
        if (userInfo != null) {
            if (AppPrefsHelper.getBoolean("addIntegralForFullUserInfo", true) ||
                    AppPrefsHelper.getBoolean("show_needuserinfo_dialog", true)) {
                int count = 0;
                // The default avatar address does not count as a chosen avatar.
                if (!TextUtils.isEmpty(userInfo.getAvatar()) &&
                        !"http://img.avatarhost.example/icon_default_avatar.png".equals(userInfo.getAvatar())) {
                    count++;
                }
                if (!TextUtils.isEmpty(userInfo.getUserName())) {
                    count++;
                }
                if (userInfo.getSex() == 0 || userInfo.getSex() == 1) {
                    count++;
                }
                // The birthday counts when it splits into exactly three parts; the values
                // themselves are not checked.
                String[] arr = userInfo.getBirthday().split("-");
                if (arr != null && arr.length == 3) {
                    count++;
                }
                if (!TextUtils.isEmpty(userInfo.getProvince()) ||
                        !TextUtils.isEmpty(userInfo.getCity())) {
                    count++;
                }
                if (!TextUtils.isEmpty(UserInfo.getTagsFromSP(this))) {
                    count++;
                }
                if (!TextUtils.isEmpty(userInfo.getPhone())) {
                    count++;
                }
                if (count >= 7) {
                    if (AppPrefsHelper.getBoolean("addIntegralForFullUserInfo", true)) {
                        AppPrefsHelper.put("addIntegralForFullUserInfo", false);
                        AppPrefsHelper.put("show_needuserinfo_dialog", false);
                        return true;

                    }
                }
                if (AppPrefsHelper.getBoolean("show_needuserinfo_dialog", true)) {
                    AppPrefsHelper.put("show_needuserinfo_dialog", false);
                    ScoreDialog.showNeedUserInfo(this);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        // Once a pending login has produced a stored user, the change is recorded and the pending
        // flag cleared, so this happens once per login.
        if (UserLoginActivity.needLogin) {
            if (UserInfo.fromSP(this) != null) {
                userInfoChanged = true;
                UserLoginActivity.needLogin = false;
            }
        }
        super.onResume();
    }

    @Override
    public void finish() {
        // The first close can be held by rewardFullUserInfo, and the user then has to close again.
        if (rewardFullUserInfo()) {
            return;
        }
        setResult(RESULT_OK);
        super.finish();
        // The camera temp file is deleted only after the screen has finished, so it is never left
        // behind by a normal close.
        if (photoFile != null && photoFile.exists()) {
            photoFile.delete();
        }
        overridePendingTransition(R.anim.ani_fast_scale_in, R.anim.ani_scale_out_fast);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
