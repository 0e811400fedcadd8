package protect.eye.activity;

import android.content.Intent;
import android.view.View;

/** The colour row of the help index: opens its help text (title "颜色调节"). */
public class ColorLayoutListener implements View.OnClickListener {
    private final AboutEyeProActivity activity;

    public ColorLayoutListener(AboutEyeProActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, AboutDetailActivity.class).putExtra("title", "颜色调节"));
    }
}
