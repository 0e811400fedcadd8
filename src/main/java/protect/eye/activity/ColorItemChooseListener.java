package protect.eye.activity;

import com.mineto.util.AppPrefsHelper;

import app.overlay.FilterServiceCalls;
import protect.eye.ui.views.ColorChooseView;

/** A picked colour: stored as the colour index and sent to the running filter. */
public class ColorItemChooseListener implements ColorChooseView.OnColorItemChooseListener {
    private final ChooseColorActivity activity;

    public ColorItemChooseListener(ChooseColorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorItemChoose(int index) {
        AppPrefsHelper.put("color", index);
        FilterServiceCalls.setFilterAlpha(activity.remoteService, index);
    }
}
