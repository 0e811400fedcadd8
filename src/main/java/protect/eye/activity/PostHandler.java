package protect.eye.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * Result of a PostTask on the main thread: on success the open forum pages are told to reload
 * ("successed.postThread") and the screen closes; on failure it stays open for another try.
 */
public class PostHandler extends Handler {
    private final PostThreadActivity activity;

    public PostHandler(PostThreadActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.loadingDialog.dismiss();
        if (msg.what == 1) {
            Toast.makeText(activity, "发表成功", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent("successed.postThread");
            intent.putExtra("isFromMyWebview", true);
            activity.sendBroadcast(intent);
            activity.finish();
        } else {
            Toast.makeText(activity, "发表失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }
}
