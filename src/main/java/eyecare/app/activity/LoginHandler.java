package eyecare.app.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Main-thread handler of the login screens (UserLoginActivity, UserLoginDialogActivity): a message with a "msg" text in its data is shown as a toast.
 */
public class LoginHandler extends Handler {
    public static final int WHAT_TOAST = 0x31;
    private final Activity activity;

    public LoginHandler(Activity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == WHAT_TOAST && msg.getData() != null) {
            String text = msg.getData().getString("msg");
            if (!TextUtils.isEmpty(text)) {
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            }
        }
        super.handleMessage(msg);
    }

    /** Posts a toast through the activity's handler. */
    static void toast(Handler handler, String text) {
        Message m = handler.obtainMessage(WHAT_TOAST);
        m.getData().putString("msg", text);
        m.sendToTarget();
    }
}
