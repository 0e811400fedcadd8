/*
 * Sends one POST with a multipart/form-data body written by hand: a part for each text field, then
 * a part for each file streamed from disk, then the closing boundary. The optional host and cookie
 * values become Referer and Cookie headers. The response is read in full and decoded as UTF-8. Any
 * exception along the way is printed and turned into an empty string, and the connection is closed
 * in every case.
 */
package protect.eye.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Multipart form upload (text fields and files) with the caller's cookies. Returns the response
 * body, or "" when the upload fails.
 */
public class ImageUploader {
    /**
     * Every part starts with "--" plus this boundary, and the body ends with the boundary followed
     * by "--"; it must match the boundary in the Content-Type header.
     */
    private static final String BOUNDARY = "----EyeProFormBoundary7MA4YWxkTrZu0gW";
    private static final String CRLF = "\r\n";

    public static String upload(String url, String host, String cookies, Map<String, String> params,
                                Map<String, File> files) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // 15 s to connect and 30 s for each read.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            if (host != null) {
                conn.setRequestProperty("Referer", "http://" + host + "/");
            }
            if (cookies != null) {
                conn.setRequestProperty("Cookie", cookies);
            }
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            // Both params and files are iterated, so neither may be null; an empty map just adds
            // no parts.
            for (Map.Entry<String, String> e : params.entrySet()) {
                out.writeBytes("--" + BOUNDARY + CRLF);
                out.writeBytes("Content-Disposition: form-data; name=\"" + e.getKey() + "\"" + CRLF + CRLF);
                // String.valueOf turns a null value into the text "null".
                out.write(String.valueOf(e.getValue()).getBytes("UTF-8"));
                out.writeBytes(CRLF);
            }
            for (Map.Entry<String, File> e : files.entrySet()) {
                File file = e.getValue();
                out.writeBytes("--" + BOUNDARY + CRLF);
                // Written as UTF-8 bytes so that non-ASCII field and file names keep their
                // characters.
                out.write(("Content-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
                        + file.getName() + "\"" + CRLF).getBytes("UTF-8"));
                out.writeBytes("Content-Type: application/octet-stream" + CRLF + CRLF);
                // Each file is copied in 4 KB chunks and closed in finally, even if a read or
                // write fails.
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    in.close();
                }
                out.writeBytes(CRLF);
            }
            out.writeBytes("--" + BOUNDARY + "--" + CRLF);
            out.close();

            // getInputStream throws for an error status such as 404 or 500, which ends in the
            // catch and returns an empty string.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                body.write(buf, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (conn != null) {
                // Runs on success and failure alike, after the return value has been computed.
                conn.disconnect();
            }
        }
    }
}
