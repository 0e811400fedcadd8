package protect.eye;

import android.app.Activity;
import android.view.View;

/**
 * Closes the screen it is given (the auto-filter screen closes without saving the bars).
 */
public class CloseClickListener implements View.OnClickListener {
    final Activity activity;

    public CloseClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
