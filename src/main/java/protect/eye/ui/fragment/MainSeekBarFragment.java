package protect.eye.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mineto.util.AppPrefsHelper;

import protect.eye.R;
import protect.eye.ui.views.CircularSeekBar;

/**
 * The filter control of the older main screen: a circular seek bar for the filter level, a switch
 * that turns the filter on and off, and the automatic-mode box. Each change the user makes goes to
 * the host's OnSeekBarStateListener as (level, autoMode), with level 0 when the filter is off. The
 * shown state is read from the preferences the filter service keeps ("state", "filtercount",
 * "isAuto").
 */
public class MainSeekBarFragment extends Fragment {

	/** The fragment's view, dimmed by the host while its menu is open. */
	public static View contentView;

	private CircularSeekBar seekBar;
	private TextView levelText;
	private ImageView switchView;
	private CheckBox autoBox;
	private boolean filterOn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main_seekbar, container, false);
		contentView = view;
		seekBar = (CircularSeekBar) view.findViewById(R.id.main_seekbar);
		levelText = (TextView) view.findViewById(R.id.main_seekbar_level);
		switchView = (ImageView) view.findViewById(R.id.main_seekbar_switch);
		autoBox = (CheckBox) view.findViewById(R.id.main_seekbar_auto);
		refresh();

		seekBar.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {
			@Override
			public void onProgressChanged(CircularSeekBar bar, int progress, boolean fromUser) {
				levelText.setText(getString(R.string.main_seekbar_level, progress));
				if (fromUser) {
					// Moving the level by hand leaves the automatic mode.
					autoBox.setChecked(false);
					filterOn = progress > 0;
					switchView.setSelected(filterOn);
					notifyState();
				}
			}

			@Override
			public void onStopTrackingTouch(CircularSeekBar bar) {
			}
		});
		switchView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				filterOn = !filterOn;
				switchView.setSelected(filterOn);
				notifyState();
			}
		});
		autoBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (buttonView.isPressed()) {
					notifyState();
				}
			}
		});
		return view;
	}

	/** Shows the state stored by the filter service. */
	public void refresh() {
		if (seekBar == null) {
			return;
		}
		filterOn = AppPrefsHelper.getBoolean("state", false);
		int level = AppPrefsHelper.getInt("filtercount", 45);
		seekBar.setProgress(level);
		levelText.setText(getString(R.string.main_seekbar_level, level));
		switchView.setSelected(filterOn);
		autoBox.setChecked(AppPrefsHelper.getBoolean("isAuto", false));
	}

	private void notifyState() {
		if (getActivity() instanceof OnSeekBarStateListener) {
			((OnSeekBarStateListener) getActivity()).onStateChanged(filterOn ? seekBar.getProgress() : 0,
					autoBox.isChecked());
		}
	}
}
