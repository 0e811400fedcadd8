package protect.eye.activity;

import android.os.Message;
import android.text.TextUtils;

import com.mineto.util.JsonHelper;

import java.net.URLEncoder;

/**
 * Posts the thread of a PostThreadActivity off the main thread: uploads each picked image, then
 * the text with the attachments, and tells PostThreadActivity.handler the result (what 1 = posted,
 * 0 = failed). The first line of the text is the subject.
 */
public class PostTask implements Runnable {
    private final PostThreadActivity activity;

    public PostTask(PostThreadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean posted = false;
        try {
            String text = activity.contentInput.getText().toString().trim();
            String subject = text.split("\n")[0];
            StringBuilder attachment = new StringBuilder();
            for (String path : activity.imagePaths) {
                attachment.append(activity.uploadImage(path));
            }
            String result = activity.postThread(URLEncoder.encode(subject, "UTF-8"),
                    URLEncoder.encode(text, "UTF-8"), attachment.toString());
            posted = !TextUtils.isEmpty(result) && new JsonHelper().parseSubmitResult(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Message msg = PostThreadActivity.handler.obtainMessage(posted ? 1 : 0);
        PostThreadActivity.handler.sendMessage(msg);
    }
}
