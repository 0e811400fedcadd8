package com.mineto.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mineto.database.UserDBHelper;
import com.huyanbao.ucenter.domain.User;

import org.json.JSONObject;

/**
 * The signed-in user, kept in the "login_user" preferences file. fromSP gives null when nobody is
 * signed in (no stored uid).
 */
public class UserInfo {
    public static final String SP_NAME = "login_user";

    private int uid;
    private String token;
    private String userName;
    private String phone;
    private String avatar;
    private String birthday;
    private String province;
    private String city;
    private int sex = -1;
    private String qqId;
    private String wxId;
    private String group_id;
    private int is_advertised;
    private int score;

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static UserInfo fromSP(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences sp = sp(context);
        if (!sp.contains("uid")) {
            return null;
        }
        UserInfo info = new UserInfo();
        info.uid = sp.getInt("uid", 0);
        info.token = sp.getString("token", "");
        info.userName = sp.getString("userName", "");
        info.phone = sp.getString("phone", "");
        info.avatar = sp.getString("avatar", "");
        info.birthday = sp.getString("birthday", "");
        info.province = sp.getString("province", "");
        info.city = sp.getString("city", "");
        info.sex = sp.getInt("sex", -1);
        info.qqId = sp.getString("qqId", "");
        info.wxId = sp.getString("wxId", "");
        info.group_id = sp.getString("group_id", "");
        info.is_advertised = sp.getInt("is_advertised", 0);
        info.score = sp.getInt("score", 0);
        return info;
    }

    public static void save(Context context, UserInfo info) {
        if (info == null) {
            return;
        }
        sp(context).edit()
                .putInt("uid", info.uid)
                .putString("token", info.token)
                .putString("userName", info.userName)
                .putString("phone", info.phone)
                .putString("avatar", info.avatar)
                .putString("birthday", info.birthday)
                .putString("province", info.province)
                .putString("city", info.city)
                .putInt("sex", info.sex)
                .putString("qqId", info.qqId)
                .putString("wxId", info.wxId)
                .putString("group_id", info.group_id)
                .putInt("is_advertised", info.is_advertised)
                .putInt("score", info.score)
                .commit();
    }

    /** Signs out: drops the stored user and the tags. */
    public static void deleteSp(Context context) {
        sp(context).edit().clear().commit();
    }

    /**
     * Reads the user object of an API answer (the "detail" of the msg/code/detail envelope). A
     * missing token keeps the stored one, as profile answers carry none.
     */
    public static UserInfo fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        UserInfo info = new UserInfo();
        info.uid = json.optInt("uid", 0);
        info.token = json.optString("token", "");
        info.userName = json.optString("userName", "");
        info.phone = json.optString("phone", "");
        info.avatar = json.optString("avatar", "");
        info.birthday = json.optString("birthday", "");
        info.province = json.optString("province", "");
        info.city = json.optString("city", "");
        info.sex = json.optInt("sex", -1);
        info.qqId = json.optString("qqId", "");
        info.wxId = json.optString("wxId", "");
        info.group_id = json.optString("group_id", "");
        info.is_advertised = json.optInt("is_advertised", 0);
        info.score = json.optInt("score", 0);
        return info;
    }

    public static String getPhoneFromSP(Context context) {
        return sp(context).getString("phone", "");
    }

    public static int getUidFromSP(Context context) {
        return sp(context).getInt("uid", 0);
    }

    public static void saveTags(Context context, String tags) {
        sp(context).edit().putString("tags", tags).commit();
    }

    public static String getTagsFromSP(Context context) {
        return sp(context).getString("tags", "");
    }

    /**
     * Makes the stored user known to the user-center service: when the user-center database has
     * no user yet, the stored one is entered there, so its requests carry this uid.
     */
    public static void iniUserInfoForSerivce(Context context) {
        UserInfo info = fromSP(context);
        if (info == null || info.uid < 1) {
            return;
        }
        UserDBHelper helper = new UserDBHelper(context);
        User last = helper.lastUser();
        if (last == null || last.getId() != info.uid) {
            User user = new User();
            user.setId(info.uid);
            user.setNickname(info.userName);
            user.setMobile(info.phone);
            user.setProvince(info.province);
            user.setCity(info.city);
            user.setHeadimgurl(info.avatar);
            user.setSex(info.sex);
            helper.addOrUpdate(user);
        }
    }

    public int getUid() { return uid; }
    public void setUid(int uid) { this.uid = uid; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getBirthday() { return birthday; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public int getSex() { return sex; }
    public void setSex(int sex) { this.sex = sex; }
    public String getQqId() { return qqId; }
    public String getWxId() { return wxId; }
    public String getGroup_id() { return group_id; }
    public int getIs_advertised() { return is_advertised; }
    public void setIs_advertised(int is_advertised) { this.is_advertised = is_advertised; }
    public int getScore() { return score; }

    @Override
    public String toString() {
        return "UserInfo{uid=" + uid + ", userName=" + userName + ", phone=" + phone + "}";
    }
}
