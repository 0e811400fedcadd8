/* Replacement of the user-center client protocol library (not served by any registry), written from its callers. */
package com.huyanbao.common.util.security;

import org.apache.commons.codec.binary.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES/ECB/PKCS5 with the key's UTF-8 bytes (16 of them), text in and out as Base64. */
public final class AES {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private AES() {
    }

    public static String encryptToBase64(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(UTF8), "AES"));
            return new String(Base64.encodeBase64(cipher.doFinal(data.getBytes(UTF8))), UTF8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decryptFromBase64(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(UTF8), "AES"));
            return new String(cipher.doFinal(Base64.decodeBase64(data.getBytes(UTF8))), UTF8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
