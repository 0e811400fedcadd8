/*
 * Inflates the health_detail_card layout and fills its icon and texts. The yVals entries become
 * one line chart whose x labels are looked up in xVals by index. Values can be rescaled from
 * minutes to hours before plotting. Without yVals the chart is hidden.
 */
package protect.eye.ui.card;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Map;

import app.health.HealthStats.Period;
import protect.eye.R;

/**
 * Builds one usage card of the detail screen: icon and hint, the title, subtitle and info texts,
 * and a line chart of the card's series.
 */
public class CardFactory {

	/**
	 * Only TYPE_NIGHT is tested, and it excludes a card from the hours rescaling.
	 */
	public static final int TYPE_SCREEN = 0;
	public static final int TYPE_PICKUP = 1;
	public static final int TYPE_NIGHT = 2;

	/**
	 * datas holds xVals (labels), yVals (Entry per slot) or nothing. Time series (types 0 and 1)
	 * whose peak passed in max is in hours (a minute peak over 60) are drawn in hours.
	 */
	@SuppressWarnings("unchecked")
	public static View createCard(Activity activity, Period period, int iconRes, String hint, String title,
			String subtitle, String info, Map<String, ArrayList<?>> datas, int type,
			View.OnClickListener clickListener, float max) {
		View card = activity.getLayoutInflater().inflate(R.layout.health_detail_card, null);
		((ImageView) card.findViewById(R.id.card_icon)).setImageResource(iconRes);
		((TextView) card.findViewById(R.id.card_hint)).setText(hint);
		((TextView) card.findViewById(R.id.card_title)).setText(title);
		((TextView) card.findViewById(R.id.card_subtitle)).setText(subtitle);
		TextView infoView = (TextView) card.findViewById(R.id.card_info);
		infoView.setText(info);
		// A null info hides the info line rather than showing an empty one.
		infoView.setVisibility(info == null ? View.GONE : View.VISIBLE);
		LineChart chart = (LineChart) card.findViewById(R.id.card_chart);
		chart.getDescription().setEnabled(false);
		chart.getLegend().setEnabled(false);
		// The chart is display-only: no touch, legend or description.
		chart.setTouchEnabled(false);
		if (datas.containsKey("yVals")) {
			float peak = 0;
			for (Entry entry : (ArrayList<Entry>) datas.get("yVals")) {
				peak = Math.max(peak, entry.getY());
			}
			// For example, a screen card peaking at 150 minutes gets a scale of 1/60 and plots
			// 2.5, while a peak of 45 stays in minutes. A night card is never rescaled.
			float scale = type != TYPE_NIGHT && peak > 60 ? 1f / 60 : 1f;
			ArrayList<Entry> entries = new ArrayList<Entry>();
			for (Entry entry : (ArrayList<Entry>) datas.get("yVals")) {
				entries.add(new Entry(entry.getX(), entry.getY() * scale));
			}
			LineDataSet dataSet = new LineDataSet(entries, hint);
			dataSet.setColor(Color.rgb(63, 176, 172));
			dataSet.setCircleColor(Color.rgb(63, 176, 172));
			dataSet.setDrawValues(false);
			ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
			dataSets.add(dataSet);
			final ArrayList<String> xVals = (ArrayList<String>) datas.get("xVals");
			chart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
				public String getFormattedValue(float value, AxisBase axis) {
					int i = (int) value;
					// The x value is cut to an int index; a null xVals or an index out of range
					// gives an empty label.
					return xVals != null && i >= 0 && i < xVals.size() ? xVals.get(i) : "";
				}

				public int getDecimalDigits() {
					return 0;
				}
			});
			chart.getXAxis().setGranularity(1f);
			chart.getAxisLeft().setAxisMinimum(0f);
			// Sets the top 20% above the larger of max and the scaled peak, plus 1, so an all-zero
			// series still has height; a max of 2.5 with a peak of 150 minutes gives 2.5 × 1.2 + 1
			// = 4.
			chart.getAxisLeft().setAxisMaximum(Math.max(max, peak * scale) * 1.2f + 1f);
			chart.setData(new LineData(dataSets));
		} else {
			// Without yVals the chart is hidden, so the card shows only its texts.
			chart.setVisibility(View.GONE);
		}
		if (clickListener != null) {
			card.setOnClickListener(clickListener);
		}
		return card;
	}
}
