package protect.eye;

import android.view.View;

import com.mineto.adwindow.ShareDialog;

import protect.eye.socialsdk.share.ShareType;

/**
 * Shares a picture of the whole report; once shared, back no longer offers sharing.
 */
class ShareClickListener implements View.OnClickListener {

	private final HealthResult activity;

	ShareClickListener(HealthResult activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hasShared = true;
		new ShareDialog(activity).showAlert(activity.shareTitle, activity.shareText, null,
				HealthResult.captureScrollView(activity.scrollView), ShareType.pic, true);
	}
}
