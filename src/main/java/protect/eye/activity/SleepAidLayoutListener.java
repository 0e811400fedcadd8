package protect.eye.activity;

import android.content.Intent;
import android.view.View;

/** The night sleep aid row of the help index: opens its help text (title "夜间助眠"). */
public class SleepAidLayoutListener implements View.OnClickListener {
    private final AboutEyeProActivity activity;

    public SleepAidLayoutListener(AboutEyeProActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, AboutDetailActivity.class).putExtra("title", "夜间助眠"));
    }
}
