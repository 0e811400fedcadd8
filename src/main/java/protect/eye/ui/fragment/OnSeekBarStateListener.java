package protect.eye.ui.fragment;

/**
 * Implemented by the screen hosting MainSeekBarFragment: hears the filter state the user chose,
 * the filter level (0 when the filter is off) and whether the automatic mode is on.
 */
public interface OnSeekBarStateListener {
	void onStateChanged(int profile, boolean autoMode);
}
