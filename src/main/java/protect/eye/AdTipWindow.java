package protect.eye;

import android.app.Activity;
import android.view.View;

import com.mineto.adwindow.AdTextViewBtn;

/**
 * The ad tip under the share picture: the ad of its position on the view with the given id,
 * shown as its behavior says.
 */
public class AdTipWindow extends AdTextViewBtn {

    public AdTipWindow(Activity owner, String para, int viewId, Behavior behavior, View parentView,
                       Activity ctx, int iconId) {
        super(para, viewId, behavior, parentView, ctx, iconId);
    }
}
