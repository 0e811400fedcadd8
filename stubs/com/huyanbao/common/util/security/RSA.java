/* Replacement of the user-center client protocol library (not served by any registry), written from its callers. */
package com.huyanbao.common.util.security;

import org.apache.commons.codec.binary.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/** RSA/ECB/PKCS1 encryption with an X.509 public key given as Base64; the result is Base64. */
public final class RSA {
    private RSA() {
    }

    public static String encrypt(String data, String base64PubKey) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decodeBase64(base64PubKey.getBytes("UTF-8"))));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return new String(Base64.encodeBase64(cipher.doFinal(data.getBytes("UTF-8"))), "UTF-8");
    }
}
