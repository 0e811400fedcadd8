package protect.eye.activity;

import android.app.Activity;
import android.view.View;

/** The back image of the help index: closes it. */
public class BackImageClickListener implements View.OnClickListener {
    private final Activity activity;

    public BackImageClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
