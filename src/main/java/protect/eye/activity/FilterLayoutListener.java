package protect.eye.activity;

import android.content.Intent;
import android.view.View;

/** The filter row of the help index: opens its help text (title "过滤调节"). */
public class FilterLayoutListener implements View.OnClickListener {
    private final AboutEyeProActivity activity;

    public FilterLayoutListener(AboutEyeProActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, AboutDetailActivity.class).putExtra("title", "过滤调节"));
    }
}
