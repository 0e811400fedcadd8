/*
 * Shows a series of integers as bars scaled so the largest value is 100, with touch disabled, no
 * bar shadow, no grid background and an empty description. setChartData either replaces the
 * entries of the chart's current first data set or, on first use, builds a new single data set and
 * hands it to the chart.
 */
package com.priteza.xinchaosdk.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.priteza.xinchaosdk.view.charting.charts.BarChart;
import com.priteza.xinchaosdk.view.charting.components.Legend;
import com.priteza.xinchaosdk.view.charting.data.BarData;
import com.priteza.xinchaosdk.view.charting.data.BarDataSet;
import com.priteza.xinchaosdk.view.charting.data.BarEntry;
import com.priteza.xinchaosdk.view.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;

/**
 * 深呼吸柱状图
 *
 */

public class BarChartDeepBreathe extends BarChart {

    public BarChartDeepBreathe(Context context) {
        super(context);
        configureChart();
    }

    public BarChartDeepBreathe(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureChart();
    }

    /**
     * Both constructors run this, so every instance gets the same fixed look before any data is
     * set.
     */
    private void configureChart() {
        setDrawBarShadow(false);
        setDrawValueAboveBar(false);
        setMaxVisibleValueCount(60);
        setDrawGridBackground(false);
        setTouchEnabled(false);
        setDescription("");
        getAxisRight().a(false);
        getAxisLeft().a(false);
        getXAxis().a(false);
        Legend l = getLegend(); //图例
        l.a(0f);
        l.e(0f);
        l.b(0f);
    }

    public void setChartData(int[] data){

        int count = data.length;
        float maxY = 0;

        getXAxis().b(0f);
        getXAxis().d(count + 2);

        ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
        for (int i : data) {
            maxY = i >maxY?i:maxY;
        }
        // Normalises to the maximum: data {2, 5, 10} gives rate 10 and bars 20, 50, 100; maxY
        // starts at 0, so empty or non-positive data gives rate 0 and flat bars.
        float dataRate = maxY > 0 ? 100f/maxY : 0f;
        // Runs count + 1 times, but only the first count indices add entries; bar i sits at x = i
        // + 1, leaving x 0 free.
        for (float i = 0; i < count + 1; i++) {
            if (i < data.length) {
                float mult = data[(int) i] * dataRate;
                yVals.add(new BarEntry(i + 1, mult));
            }
        }

        // An existing data set is reused, keeping its styling, and only its entries are swapped.
        if (getData() != null &&
                ((BarData) getData()).d() > 0) {
            BarDataSet set1 = (BarDataSet) ((BarData) getData()).a(0);
            set1.a(yVals);
            ((BarData) getData()).b();
            h();

        } else {
            // On first load, builds a single unlabelled data set in a fixed colour.
            BarDataSet set1;
            set1 = new BarDataSet(yVals, "");
            set1.e(Color.parseColor("#379EF2"));
            set1.a(false);
            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(set1);

            BarData data1 = new BarData(dataSets);
            data1.b(10f);
            data1.a(false);
            data1.a(0.5f);
            setData(data1);

        }
    }
}
