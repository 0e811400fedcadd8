// Stand-in for the app's banner ad wrapper (an ad SDK cannot be had here): it loads no ad and leaves its container empty.
package protect.eye.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class BannerAd {
    private final ViewGroup container;

    public BannerAd(Activity activity, ViewGroup container, String placementId) {
        this.container = container;
    }

    /** No ad is served: the container stays hidden. */
    public void load() {
        if (container != null) container.setVisibility(View.GONE);
    }

    public void pause() {
    }

    public void resume() {
    }
}
