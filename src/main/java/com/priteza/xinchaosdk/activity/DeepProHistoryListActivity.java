/*
 * Lists the saved test records from DeepProHistory in their stored order, newest first, using the
 * system two-line row layout. An empty-view text is shown when there are no records. Each row
 * reads its record's JSON: time and scene on the first line, starting rate and the mean of the
 * stored series on the second.
 */
package com.priteza.xinchaosdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.priteza.xinchaosdk.R;
import com.priteza.xinchaosdk.utils.DeepProHistory;

import org.json.JSONObject;

import java.util.List;

/**
 * The saved breathing-test results, newest first: date, situation, starting and mean heart rate.
 */
public class DeepProHistoryListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deep_pro_history);
        List<JSONObject> records = DeepProHistory.list(this);
        ListView list = (ListView) findViewById(R.id.lv_deep_pro_history);
        list.setEmptyView(findViewById(R.id.tv_deep_pro_history_empty));
        // ArrayAdapter fills text1 with each JSONObject's toString; getView then overwrites both
        // lines.
        list.setAdapter(new ArrayAdapter<JSONObject>(this, android.R.layout.simple_list_item_2, android.R.id.text1, records) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // The opt getters return 0 or an empty string for a missing field instead of
                // throwing. A missing series therefore averages to 0.
                JSONObject r = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(
                        DateFormat.format("yyyy-MM-dd HH:mm", r.optLong("time")) + "  " + r.optString("scene"));
                ((TextView) view.findViewById(android.R.id.text2)).setText(getString(R.string.str_deep_pro_result,
                        r.optInt("hbrstart"), DeepProHistory.average(r.optString("hbrarray"))));
                return view;
            }
        });
    }
}
