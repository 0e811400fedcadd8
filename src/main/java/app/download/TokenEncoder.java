package app.download;

import java.security.MessageDigest;

/**
 * A file-name-safe token for a URL: the MD5 hex of the text.
 */
public class TokenEncoder {

    public static String encode(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(text.hashCode() & 0x7fffffff);
        }
    }
}
