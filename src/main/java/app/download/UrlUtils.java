/*
 * Takes a URL's text after its last slash as the file name, falling back to encoding the whole
 * URL.
 */
package app.download;

import android.text.TextUtils;

public class UrlUtils {

    public static String getFileNameFromUrl(String url) {
        int i = url.lastIndexOf("/");
        System.out.println("index:" + i);
        if (i != -1) {
            String name = url.substring(i + 1);
            if(TextUtils.isEmpty(name)){
                return TokenEncoder.encode(url);
            }else{
                return name;
            }
        }else{
            return TokenEncoder.encode(url);
        }
    }
}
