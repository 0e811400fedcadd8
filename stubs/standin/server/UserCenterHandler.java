/* Stand-in for the app's user center (/cgi/ucenter/...: config init, third-party register or login) and its analysis collector. */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Answers with the JSON envelope {code (0 = success), msg, data}. config/init hands out a client id
 * and this server's RSA public key; the secured calls carry an AES key encrypted with that public key
 * in the Access-Token header and the request encrypted with the AES key in the body.
 */
public class UserCenterHandler implements HttpHandler {
    private final AccountStore store;
    private final KeyPair keys;

    public UserCenterHandler(AccountStore store) {
        this.store = store;
        try {
            KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
            gen.initialize(1024);
            keys = gen.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = StandInServer.readBody(ex);
        StandInServer.log("user center " + path);
        if (path.endsWith("/ucenter/config/init")) {
            if (body.length == 0) {
                reply(ex, 1, "empty request", null);
                return;
            }
            JsonObject data = new JsonObject();
            data.addProperty("clientId", UUID.randomUUID().toString().replace("-", ""));
            data.addProperty("pubKey", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
            reply(ex, 0, "", data);
            return;
        }
        JsonObject request;
        try {
            request = JsonParser.parseString(decrypt(ex, body)).getAsJsonObject();
        } catch (Exception e) {
            reply(ex, 1, "bad secured request: " + e, null);
            return;
        }
        if (path.endsWith("/ucenter/user/registOrLogin")) {
            registOrLogin(ex, request.getAsJsonObject("data"));
        } else if (path.endsWith("/ucenter/user/ssotoSite")) {
            JsonElement uid = request.get("uid");
            reply(ex, 0, "", new com.google.gson.JsonPrimitive("http://www.sample-app.example/sso?uid=" + (uid == null ? "" : uid.getAsString())));
        } else if (path.endsWith("/analysis/collect/write")) {
            reply(ex, 0, "", new com.google.gson.JsonPrimitive("ok"));
        } else {
            StandInServer.send(ex, 404, "text/plain", "no such call: " + path);
        }
    }

    private void registOrLogin(HttpExchange ex, JsonObject req) throws IOException {
        if (req == null || !req.has("openid") || !req.has("source")) {
            reply(ex, 1, "openid and source are required", null);
            return;
        }
        String openKey = req.get("source").getAsString() + ":" + req.get("openid").getAsString();
        AccountStore.Account a;
        synchronized (store) {
            a = store.byOpenKey(openKey);
            if (a == null) {
                a = store.create(null);
                a.openKey = openKey;
                if (openKey.startsWith("qq:")) {
                    a.qqId = req.get("openid").getAsString();
                } else {
                    a.wxId = req.get("openid").getAsString();
                }
                if (req.has("userInfo")) {
                    try {
                        JsonObject info = JsonParser.parseString(req.get("userInfo").getAsString()).getAsJsonObject();
                        if (info.has("nickname")) {
                            a.userName = info.get("nickname").getAsString();
                        }
                    } catch (RuntimeException ignored) {
                        // no usable profile: the default nickname stays
                    }
                }
            }
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", a.uid);
        user.addProperty("nickname", a.userName);
        user.addProperty("mobile", a.phone);
        user.addProperty("province", a.province);
        user.addProperty("city", a.city);
        user.addProperty("headimgurl", a.avatar);
        user.addProperty("sex", a.sex);
        user.addProperty("status", 1);
        reply(ex, 0, "", user);
    }

    private String decrypt(HttpExchange ex, byte[] body) throws Exception {
        String token = ex.getRequestHeaders().getFirst("Access-Token");
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        byte[] aesKey = rsa.doFinal(Base64.getMimeDecoder().decode(token));
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
        return new String(aes.doFinal(Base64.getMimeDecoder().decode(body)), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange ex, int code, String msg, JsonElement data) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) {
            o.add("data", data);
        }
        StandInServer.sendJson(ex, o.toString());
    }
}
