/* Small replacement of the cat-style loading dialog library that LoadingDialog calls under this obfuscated name. */
package b.f.a;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

public class a_2 extends Dialog {
    /** Finish the activity when the dialog is dismissed by force. */
    public boolean l;
    private final Activity activity;

    public a_2(Activity activity) {
        super(activity);
        this.activity = activity;
        setContentView(new ProgressBar(activity));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (l && activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
