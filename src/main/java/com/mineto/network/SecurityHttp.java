/*
 * Sends an encrypted POST request. Each call creates a random 16-character AES key, encrypts the
 * body with it into Base64, and sends the key RSA-encrypted under the "pubkey" config value in the
 * Access-Token header. The overloads pass a string to UTF-8 bytes, back to a String, then add the
 * last stored user before reaching the final method. NetworkConnection performs the request, and
 * any failure yields null.
 */
package com.mineto.network;

import android.content.Context;

import com.mineto.service.ServiceFactory;
import com.mineto.service.ucenter.ConfigService;
import com.mineto.service.ucenter.UCenterService;
import com.huyanbao.common.util.RandomUtils;
import com.huyanbao.common.util.security.AES;
import com.huyanbao.common.util.security.RSA;
import com.huyanbao.ucenter.domain.User;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 加密网路请求
 *
 */
public final class SecurityHttp {
    static final String ACCESS_TOKEN_NAME = "Access-Token";
    static final String DEFAULT_CHARSET = "UTF-8";

    private SecurityHttp() {
    }

    public static HttpResp post(Context context, String url, String data) {
        HttpResp httpResp = null;
        try {
            // A null data string throws NullPointerException here, because only
            // UnsupportedEncodingException is caught.
            httpResp = post(context, url, data.getBytes(DEFAULT_CHARSET));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return httpResp;
    }

    public static HttpResp post(Context context, String url, byte[] data) {
        // new String decodes with the platform default charset, which is UTF-8 on Android, so the
        // UTF-8 bytes from the overload above survive the round trip.
        return post(context, url, new String(data), null);
    }

    public static HttpResp post(Context context, String url, String data, Map<String, String> header) {
        UCenterService uCenterService = ServiceFactory.get(UCenterService.class, context);
        User user = uCenterService.lastUser();
        return post(context, user, url, data, header);
    }

    public static HttpResp post(Context context, User user, String url, String data, Map<String, String> header) {
        ConfigService configService = ServiceFactory.get(ConfigService.class, context);
        try {
            // A new key is generated for each request, so the token differs on every call even for
            // identical data.
            String aes = RandomUtils.getRandom(16);
            String body = AES.encryptToBase64(data, aes);
            String token = RSA.encrypt(aes, configService.getValue("pubkey", true));

            if (header == null)
                header = new HashMap<String, String>();
            // A map supplied by the caller is modified in place, and any Access-Token entry it
            // already held is overwritten.
            header.put(ACCESS_TOKEN_NAME, token);

            return NetworkConnection.post(url, body, header);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
