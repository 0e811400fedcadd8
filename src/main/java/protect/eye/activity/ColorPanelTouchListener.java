package protect.eye.activity;

import android.view.MotionEvent;
import android.view.View;

/** A touch on the panel around the colours goes to the activity, which closes the panel. */
public class ColorPanelTouchListener implements View.OnTouchListener {
    private final ChooseColorActivity activity;

    public ColorPanelTouchListener(ChooseColorActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            return activity.onTouchEvent(event);
        }
        return true;
    }
}
