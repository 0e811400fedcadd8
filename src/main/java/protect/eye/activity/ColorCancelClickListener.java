package protect.eye.activity;

import android.view.View;

/** The cancel image of the colour panel: records the colour and closes the panel. */
public class ColorCancelClickListener implements View.OnClickListener {
    private final ChooseColorActivity activity;

    public ColorCancelClickListener(ChooseColorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.reportColorChoice();
        activity.finish();
        activity.overridePendingTransition(protect.eye.R.anim.fade_in, protect.eye.R.anim.fade_out);
    }
}
