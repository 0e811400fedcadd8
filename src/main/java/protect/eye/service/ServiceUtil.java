package protect.eye.service;

import android.os.RemoteException;

import app.core.overlay.IFilterService;

/**
 * Applies the older main screen's filter control to the filter service.
 */
public class ServiceUtil {

	/**
	 * Sends the automatic mode, then either the level (profile above 0: the filter is turned on at
	 * that level) or the off state (profile 0 or below). Does nothing while no service is bound.
	 */
	public static void applyRemoteState(IFilterService service, int profile, boolean autoMode) {
		if (service == null) {
			return;
		}
		try {
			service.setFilterAutoAdjust(autoMode);
			if (profile > 0) {
				service.setFilterAlphaWithMode(profile, false);
				service.setFilterEnabled(true);
			} else {
				service.setFilterEnabled(false);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
