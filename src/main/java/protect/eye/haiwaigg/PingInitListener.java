package protect.eye.haiwaigg;

import android.util.Log;

import com.pingstart.adsdk.AdLoadListener;
import com.pingstart.adsdk.a.a_2;

/**
 * Hears the PingStart ad load of the exit screen: a loaded ad is kept for showAdBeforeExit.
 */
public class PingInitListener implements AdLoadListener {
	private final HaiwaiActivity act;

	public PingInitListener(HaiwaiActivity act) {
		this.act = act;
	}

	@Override
	public void onAdLoaded(a_2 ad) {
		act.pingAd = ad;
	}

	@Override
	public void onAdError(String message) {
		Log.i(act.logTag, "ping ad error " + message);
	}
}
