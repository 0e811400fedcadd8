package protect.eye.activity;

import android.content.Intent;
import android.view.View;

/** The brightness row of the help index: opens its help text (title "亮度调节"). */
public class BrightnessLayoutListener implements View.OnClickListener {
    private final AboutEyeProActivity activity;

    public BrightnessLayoutListener(AboutEyeProActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, AboutDetailActivity.class).putExtra("title", "亮度调节"));
    }
}
