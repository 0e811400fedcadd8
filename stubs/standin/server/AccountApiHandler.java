/* Stand-in for the app's account API (SMS-code login, profile, tags, phone, passwords) under /index.php/Api/. */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * Form requests in, the envelope {msg, code, detail} out; code "1" is success. The user of a
 * request is the one named by its uid parameter, else the one of its PHPSESSID cookie (set by the
 * login).
 */
public class AccountApiHandler implements HttpHandler {
    private static final String AVATAR_PATH = "/index.php/Api/User/avatar";
    private final AccountStore store;

    public AccountApiHandler(AccountStore store) {
        this.store = store;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equals(AVATAR_PATH)) {
            sendAvatar(ex);
            return;
        }
        Map<String, String> p = StandInServer.formParams(ex);
        String action = path.substring("/index.php/Api/".length());
        StandInServer.log(action + " " + p.keySet());
        switch (action) {
            case "Login/SendSms":
                sendSms(ex, p.get("phone"), false);
                break;
            case "Login/VeifForgt":
                sendSms(ex, p.get("phone"), true);
                break;
            case "Login/Popup_V7":
                login(ex, p);
                break;
            case "Login/SetForget":
                setForgottenPassword(ex, p);
                break;
            case "User/getUserinfo":
                withUser(ex, p, new UserAction() {
                    public void run(AccountStore.Account a) throws IOException {
                        ok(ex, "", userJson(a, ex));
                    }
                });
                break;
            case "User/SaveUser":
                withUser(ex, p, a -> saveUser(ex, a, p));
                break;
            case "User/TagList":
                tagList(ex, p);
                break;
            case "User/TagUser":
                withUser(ex, p, a -> saveTags(ex, a, p.get("tags")));
                break;
            case "User/SavePhone_V7":
                withUser(ex, p, a -> savePhone(ex, a, p.get("phone"), p.get("code")));
                break;
            case "User/SavePass":
                withUser(ex, p, a -> savePassword(ex, a, p.get("oldPassword"), p.get("newPassword")));
                break;
            default:
                StandInServer.send(ex, 404, "text/plain", "no such API: " + action);
        }
    }

    interface UserAction {
        void run(AccountStore.Account a) throws IOException;
    }

    private void withUser(HttpExchange ex, Map<String, String> p, UserAction action) throws IOException {
        AccountStore.Account a = userOf(ex, p);
        if (a == null) {
            fail(ex, "-2", "请先登录");
        } else {
            synchronized (store) {
                action.run(a);
            }
        }
    }

    private AccountStore.Account userOf(HttpExchange ex, Map<String, String> p) {
        String uid = p.get("uid");
        if (uid != null && uid.matches("\\d+")) {
            return store.byUid(Integer.parseInt(uid));
        }
        return store.bySession(sessionId(ex));
    }

    private static String sessionId(HttpExchange ex) {
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies != null) {
            for (String header : cookies) {
                for (String c : header.split(";")) {
                    c = c.trim();
                    if (c.startsWith("PHPSESSID=")) {
                        return c.substring("PHPSESSID=".length());
                    }
                }
            }
        }
        return null;
    }

    private static boolean validPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    private void sendSms(HttpExchange ex, String phone, boolean forReset) throws IOException {
        if (!validPhone(phone)) {
            fail(ex, "0", "手机号格式不正确");
        } else if (forReset && store.byPhone(phone) == null) {
            fail(ex, "0", "该手机号未注册");
        } else {
            store.issueSmsCode(phone);
            ok(ex, "验证码已发送", new JsonObject());
        }
    }

    private void login(HttpExchange ex, Map<String, String> p) throws IOException {
        String phone = p.get("phone");
        if (!validPhone(phone)) {
            fail(ex, "0", "手机号格式不正确");
            return;
        }
        if (!store.checkSmsCode(phone, p.get("code"))) {
            fail(ex, "0", "验证码错误");
            return;
        }
        AccountStore.Account a;
        synchronized (store) {
            a = store.byPhone(phone);
            if (a == null) {
                a = store.create(phone);
                if (p.get("province") != null) {
                    a.province = p.get("province");
                    a.city = p.get("city");
                }
            }
        }
        ex.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + store.newSession(a.uid) + "; path=/");
        ok(ex, "登录成功", userJson(a, ex));
    }

    private void saveUser(HttpExchange ex, AccountStore.Account a, Map<String, String> p) throws IOException {
        if (p.containsKey("userName")) {
            String name = p.get("userName").trim();
            if (name.isEmpty()) {
                fail(ex, "0", "昵称不能为空");
                return;
            }
            a.userName = name;
        }
        if (p.containsKey("sex")) {
            a.sex = Integer.parseInt(p.get("sex"));
        }
        if (p.containsKey("birthday")) {
            if (!p.get("birthday").matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
                fail(ex, "0", "生日格式不正确");
                return;
            }
            a.birthday = p.get("birthday");
        }
        if (p.containsKey("province")) {
            a.province = p.get("province");
        }
        if (p.containsKey("city")) {
            a.city = p.get("city");
        }
        if (p.containsKey("avatar")) {
            a.avatar = p.get("avatar");
        }
        if (p.containsKey("avatarData")) {
            a.avatarImage = Base64.getMimeDecoder().decode(p.get("avatarData"));
            a.avatar = "http://" + hostOf(ex) + AVATAR_PATH + "?uid=" + a.uid + "&v=" + System.currentTimeMillis();
        }
        ok(ex, "保存成功", userJson(a, ex));
    }

    private void tagList(HttpExchange ex, Map<String, String> p) throws IOException {
        AccountStore.Account a = userOf(ex, p);
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, String> t : store.tagCatalog().entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("id", t.getKey());
            o.addProperty("tag", t.getValue());
            o.addProperty("selected", a != null && a.tagIds.contains(t.getKey()) ? 1 : 0);
            list.add(o);
        }
        JsonObject detail = new JsonObject();
        detail.add("list", list);
        ok(ex, "", detail);
    }

    private void saveTags(HttpExchange ex, AccountStore.Account a, String tags) throws IOException {
        JsonArray ids;
        try {
            ids = JsonParser.parseString(tags == null ? "" : tags).getAsJsonArray();
        } catch (RuntimeException e) {
            fail(ex, "0", "标签格式不正确");
            return;
        }
        Map<Integer, String> catalog = store.tagCatalog();
        a.tagIds.clear();
        for (int i = 0; i < ids.size(); i++) {
            int id = ids.get(i).getAsInt();
            if (catalog.containsKey(id)) {
                a.tagIds.add(id);
            }
        }
        ok(ex, "保存成功", userJson(a, ex));
    }

    private void savePhone(HttpExchange ex, AccountStore.Account a, String phone, String code) throws IOException {
        if (!validPhone(phone)) {
            fail(ex, "0", "手机号格式不正确");
        } else if (!store.checkSmsCode(phone, code)) {
            fail(ex, "0", "验证码错误");
        } else if (store.byPhone(phone) != null && store.byPhone(phone) != a) {
            fail(ex, "0", "该手机号已被绑定");
        } else {
            a.phone = phone;
            ok(ex, "手机号已更改", userJson(a, ex));
        }
    }

    private void savePassword(HttpExchange ex, AccountStore.Account a, String oldPassword, String newPassword) throws IOException {
        if (a.password == null || !a.password.equals(oldPassword)) {
            fail(ex, "0", "原密码错误");
        } else if (newPassword == null || newPassword.isEmpty()) {
            fail(ex, "0", "新密码不能为空");
        } else {
            a.password = newPassword;
            ok(ex, "密码已修改", new JsonObject());
        }
    }

    private void setForgottenPassword(HttpExchange ex, Map<String, String> p) throws IOException {
        AccountStore.Account a = store.byPhone(p.get("phone"));
        if (a == null) {
            fail(ex, "0", "该手机号未注册");
        } else if (!store.checkSmsCode(p.get("phone"), p.get("code"))) {
            fail(ex, "0", "验证码错误");
        } else if (p.get("password") == null || p.get("password").isEmpty()) {
            fail(ex, "0", "密码不能为空");
        } else {
            synchronized (store) {
                a.password = p.get("password");
            }
            ok(ex, "密码已重置", new JsonObject());
        }
    }

    private void sendAvatar(HttpExchange ex) throws IOException {
        Map<String, String> p = StandInServer.formParams(ex);
        AccountStore.Account a = p.get("uid") == null ? null : store.byUid(Integer.parseInt(p.get("uid")));
        if (a == null || a.avatarImage == null) {
            StandInServer.send(ex, 404, "text/plain", "no avatar");
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "image/jpeg");
        ex.sendResponseHeaders(200, a.avatarImage.length);
        ex.getResponseBody().write(a.avatarImage);
        ex.getResponseBody().close();
    }

    private static String hostOf(HttpExchange ex) {
        String host = StandInServer.host(ex);
        return host.isEmpty() ? "api.sample.example" : host;
    }

    /** The user as the app reads it (UserInfo.fromJson). */
    static JsonObject userJson(AccountStore.Account a, HttpExchange ex) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", a.uid);
        o.addProperty("token", a.token);
        o.addProperty("userName", a.userName);
        o.addProperty("phone", a.phone);
        o.addProperty("avatar", a.avatar);
        o.addProperty("birthday", a.birthday);
        o.addProperty("province", a.province);
        o.addProperty("city", a.city);
        o.addProperty("sex", a.sex);
        o.addProperty("qqId", a.qqId);
        o.addProperty("wxId", a.wxId);
        return o;
    }

    static void ok(HttpExchange ex, String msg, JsonObject detail) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("msg", msg);
        o.addProperty("code", "1");
        o.add("detail", detail);
        StandInServer.sendJson(ex, o.toString());
    }

    static void fail(HttpExchange ex, String code, String msg) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("msg", msg);
        o.addProperty("code", code);
        StandInServer.sendJson(ex, o.toString());
    }
}
