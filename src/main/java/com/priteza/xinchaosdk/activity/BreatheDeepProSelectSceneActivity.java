/*
 * Shows the result of a finished breathing test, received as a DetectorData extra, as its starting
 * heart rate and the mean of its series. It also lists the scene names from resources. Tapping a
 * scene saves the result to DeepProHistory with that name and the current time, then replaces this
 * screen with the history list.
 */
package com.priteza.xinchaosdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.priteza.xinchaosdk.R;
import com.priteza.xinchaosdk.model.DetectorData;
import com.priteza.xinchaosdk.utils.DeepProHistory;

/**
 * After a breathing test: the user tells in which situation it was taken; the result is saved with
 * it and the history list opens.
 */
public class BreatheDeepProSelectSceneActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deep_pro_select_scene);
        // The extra must be present, since it is used at once. Its hbrarray series goes through
        // DeepProHistory.average to give the mean shown.
        final DetectorData data = (DetectorData) getIntent().getSerializableExtra("breathe_deep_pro_data");
        ((TextView) findViewById(R.id.tv_deep_pro_scene_result)).setText(getString(R.string.str_deep_pro_result,
                data.getHbrstart(), DeepProHistory.average(data.getHbrarray())));
        final String[] scenes = getResources().getStringArray(R.array.deep_pro_scenes);
        ListView list = (ListView) findViewById(R.id.lv_deep_pro_scenes);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, scenes));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Saved before the history screen starts, so the new record is already at the top
                // of that list.
                DeepProHistory.save(BreatheDeepProSelectSceneActivity.this, data, scenes[position], System.currentTimeMillis());
                startActivity(new Intent(BreatheDeepProSelectSceneActivity.this, DeepProHistoryListActivity.class));
                // finish keeps this screen off the back stack, so going back from the history
                // cannot save the same result a second time.
                finish();
            }
        });
    }
}
