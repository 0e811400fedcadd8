/*
 * A settings screen for three filter strengths. Each strength has a seek bar running from 0 to 80,
 * a percent label, and a preset label tied to a default of 10, 30 or 60. initViews restores saved
 * values from the sb1–sb3 preferences, styles each preset label by whether its value differs from
 * the default, and attaches listeners. applyAutoFilter flips the isAuto preference and starts
 * FloatWindowService with a matching "auto" extra. The back key either returns from the secondary
 * panel or saves all three bars and closes. positionPresetLabels places the preset labels above
 * their bars once the bars have been laid out.
 */
package protect.eye;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mineto.activity.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import protect.eye.service.ColorPalette;
import protect.eye.service.FloatWindowService;
import com.mineto.util.AppPrefsHelper;

/**
 * 自动过滤设置
 */
public class Fragment_nav_autofilter extends BaseActivity {


	/**
	 * Shared upper bound for all three bars; progress is shown directly as a percent, so 80
	 * displays as "80%".
	 */
	private final int					maxValue	= 80;
	/**
	 * When set, the back key restores the main panel instead of leaving the screen.
	 */
	boolean								secondaryVisible;

	TextView							statusText;
	Button								toggleButton;
	TextView							closeText;
	LinearLayout						filter5Layout;
	LinearLayout						filter15Layout;
	LinearLayout						filter30Layout;
	SeekBar								seekBar1;
	SeekBar								seekBar2;
	SeekBar								seekBar3;
	TextView							percentText1;
	TextView							percentText2;
	TextView							percentText3;
	TextView							presetText1;
	TextView							presetText2;
	TextView							presetText3;
	LinearLayout						mainPanel;
	LinearLayout						secondaryPanel;
	RelativeLayout						panelLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, otherwise it
		// throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_nav_autofilter);

		// Must run after setContentView because findViewById needs the inflated layout.
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 ignores auto-repeats from a held key, so holding back does not pass
		// through both branches.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (secondaryVisible) {
				panelLayout.setVisibility(View.VISIBLE);
				mainPanel.setVisibility(View.VISIBLE);
				secondaryPanel.setVisibility(View.GONE);
				secondaryVisible = false;
			} else {
				// Progress is saved only on leaving, so values dragged while the secondary panel
				// is open are kept.
				AppPrefsHelper.put("sb1", seekBar1.getProgress());
				AppPrefsHelper.put("sb2", seekBar2.getProgress());
				AppPrefsHelper.put("sb3", seekBar3.getProgress());
				finish();
			}
			// Consuming the event stops super from also finishing the activity.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void initViews() {
		closeText = (TextView) findViewById(R.id.settings_close);
		mainPanel = (LinearLayout) findViewById(R.id.items_layer1);
		panelLayout = (RelativeLayout) findViewById(R.id.settings_panel);
		secondaryPanel = (LinearLayout) findViewById(R.id.settings_panel_secondary);
		toggleButton = (Button) findViewById(R.id.settings_btn_toggle);
		statusText = (TextView) findViewById(R.id.settings_status);
		filter5Layout = (LinearLayout) findViewById(R.id.filter5_layout);
		filter15Layout = (LinearLayout) findViewById(R.id.filter15_layout);
		filter30Layout = (LinearLayout) findViewById(R.id.filter30_layout);
		seekBar1 = (SeekBar) findViewById(R.id.seekbar1);
		seekBar2 = (SeekBar) findViewById(R.id.seekbar2);
		seekBar3 = (SeekBar) findViewById(R.id.seekbar3);
		percentText1 = (TextView) findViewById(R.id.filter_percent1);
		percentText2 = (TextView) findViewById(R.id.filter_percent2);
		percentText3 = (TextView) findViewById(R.id.filter_percent3);
		presetText1 = (TextView) findViewById(R.id.preset1);
		presetText2 = (TextView) findViewById(R.id.preset2);
		presetText3 = (TextView) findViewById(R.id.preset3);

		// The limit is set before any progress is restored, so every restore is checked against
		// 80.
		seekBar1.setMax(maxValue);
		seekBar2.setMax(maxValue);
		seekBar3.setMax(maxValue);

		// A null preference means nothing is saved yet; the bar then falls back to 10 and the
		// preset label keeps its layout styling. For example, a saved 45 gives "45%" and the
		// filter_star_bg style, since 45 is not 10.
		if (AppPrefsHelper.getPref("sb1") != null) {
			seekBar1.setProgress(AppPrefsHelper.getInt("sb1", 10));
			percentText1.setText(AppPrefsHelper.getInt("sb1", 10) + "%");

			if (AppPrefsHelper.getInt("sb1", 10) != 10) {
				presetText1.setBackgroundResource(R.drawable.filter_star_bg);
				presetText1
						.setTextColor(getResources().getColor(R.color.filter_bg));
			} else {
				presetText1.setBackgroundResource(R.drawable.filter_star);
				presetText1
						.setTextColor(getResources().getColor(R.color.na_bg));
			}

		} else {
			seekBar1.setProgress(10);
			percentText1.setText("10%");
		}

		// Same restore logic as bar 1, with a preset of 30.
		if (AppPrefsHelper.getPref("sb2") != null) {
			seekBar2.setProgress(AppPrefsHelper.getInt("sb2", 30));
			percentText2.setText(AppPrefsHelper.getInt("sb2", 30) + "%");
			if (AppPrefsHelper.getInt("sb2", 30) != 30) {
				presetText2.setBackgroundResource(R.drawable.filter_star_bg);
				presetText2
						.setTextColor(getResources().getColor(R.color.filter_bg));
			} else {
				presetText2.setBackgroundResource(R.drawable.filter_star);
				presetText2
						.setTextColor(getResources().getColor(R.color.na_bg));
			}

		} else {
			seekBar2.setProgress(30);
			percentText2.setText("30%");
		}

		// Same restore logic as bar 1, with a preset of 60.
		if (AppPrefsHelper.getPref("sb3") != null) {
			seekBar3.setProgress(AppPrefsHelper.getInt("sb3", 60));
			percentText3.setText(AppPrefsHelper.getInt("sb3", 60) + "%");

			if (AppPrefsHelper.getInt("sb3", 60) != 60) {
				presetText3.setBackgroundResource(R.drawable.filter_star_bg);
				presetText3
						.setTextColor(getResources().getColor(R.color.filter_bg));
			} else {
				presetText3.setBackgroundResource(R.drawable.filter_star);
				presetText3
						.setTextColor(getResources().getColor(R.color.na_bg));
			}
		} else {
			seekBar3.setProgress(60);
			percentText3.setText("60%");
		}

		// Sample swatches show the filter color at alpha levels 5, 15 and 30.
		filter5Layout.setBackgroundColor(ColorPalette.colorWithAlpha(5,
				ColorPalette.filterColor));
		filter15Layout.setBackgroundColor(ColorPalette.colorWithAlpha(15,
				ColorPalette.filterColor));
		filter30Layout.setBackgroundColor(ColorPalette.colorWithAlpha(30,
				ColorPalette.filterColor));
		// Each listener is handed this activity so it can reach the views and helpers in it.
		toggleButton.setOnClickListener(new ToggleClickListener(this));
		closeText.setOnClickListener(new CloseClickListener(this));
		mainPanel.setOnClickListener(new PanelClickListener(this));

		seekBar1.setOnSeekBarChangeListener(new SeekBarListener1(this));
		seekBar2.setOnSeekBarChangeListener(new SeekBarListener2(this));
		seekBar3.setOnSeekBarChangeListener(new SeekBarListener3(this));

		presetText1.setOnClickListener(new PresetClickListener1(this));
		presetText2.setOnClickListener(new PresetClickListener2(this));
		presetText3.setOnClickListener(new PresetClickListener3(this));
	}

	/**
	 * The toggle depends on both the key existing and its value being true; a missing key counts
	 * as off and turns the filter on.
	 */
	final void applyAutoFilter() {
		
		Intent intent = new Intent(this, FloatWindowService.class);
		
		if (AppPrefsHelper.getPref("isAuto") != null && AppPrefsHelper.getBoolean("isAuto", false)) {
			AppPrefsHelper.put("isAuto", false);
			intent.putExtra("auto", false);
			MobclickAgent.onEvent(this, "auto_filter_off", "delay");
			startService(intent);
		} else {

			// Records whether each bar still sits at its preset, for example progress 30 on bar 2
			// stores isDefaultFilter2 as true.
			if (seekBar1.getProgress() == 10) {
				AppPrefsHelper.put("isDefaultFilter1", true);
			} else {
				AppPrefsHelper.put("isDefaultFilter1", false);
			}

			if (seekBar2.getProgress() == 30) {
				AppPrefsHelper.put("isDefaultFilter2", true);
			} else {
				AppPrefsHelper.put("isDefaultFilter2", false);
			}

			if (seekBar3.getProgress() == 60) {
				AppPrefsHelper.put("isDefaultFilter3", true);
			} else {
				AppPrefsHelper.put("isDefaultFilter3", false);
			}

			statusText.setText("\u5df2\u5173\u95ed");
			AppPrefsHelper.put("isAuto", true);
			intent.putExtra("auto", true);
			MobclickAgent.onEvent(this, "auto_filter_on", "delay");
			startService(intent);

			// Progress is saved before finish() so the next initViews restores these values.
			AppPrefsHelper.put("sb1", seekBar1.getProgress());
			AppPrefsHelper.put("sb2", seekBar2.getProgress());
			AppPrefsHelper.put("sb3", seekBar3.getProgress());
			finish();
		}

		// This runs after either branch. finish() does not return early, so the toast still shows
		// when the screen closes.
		Toast.makeText(
				getApplicationContext(),
				getResources().getString(R.string.filter_toast)
						+ getResources().getString(R.string.smart_tips),
				Toast.LENGTH_LONG).show();
	}

	/**
	 * getWidth and getX give 0 before layout, so this is only useful once the bars have been
	 * measured.
	 */
	final void positionPresetLabels() {
		float widthSB1 = seekBar1.getWidth();
		float widthSB2 = seekBar2.getWidth();
		float widthSB3 = seekBar3.getWidth();
		Log.i("info---x", widthSB1 + "");

		float seekbarPos1 = seekBar1.getX();
		float seekbarPos2 = seekBar2.getX();
		float seekbarPos3 = seekBar3.getX();
		Log.i("info---seekbarWidth", seekbarPos1 + "");

		float posY1 = seekBar1.getY();
		float posY2 = seekBar2.getY();
		float posY3 = seekBar3.getY();
		// Places a label at the preset fraction of the bar's width. For example, a bar at x=20
		// with width 400 gives 20 + 40 = 60.
		float pos1 = (seekbarPos1 + (widthSB1 * 10 / 100));
		Log.i("info---width", pos1 + "");
		Log.i("info---x", widthSB1 + "");
		Log.i("info---y", posY1 + "");

		presetText1.setX(pos1 - (presetText1.getWidth() / 5));
		presetText2.setX((seekbarPos2 + (widthSB2 * 30 / 100)) - (presetText2.getWidth() / 10));
		presetText3.setX((seekbarPos3 + (widthSB3 * 60 / 100)) + 10);
		// The label rises to half the bar's top offset, so a bar at y=100 puts its label at y=50.
		presetText1.setY(posY1 - (posY1 / 2));
		presetText2.setY(posY2 - (posY2 / 2));
		presetText3.setY(posY3 - (posY3 / 2));

		// Requests a redraw so the new positions are shown.
		presetText1.invalidate();
		presetText2.invalidate();
		presetText3.invalidate();
	}

}
