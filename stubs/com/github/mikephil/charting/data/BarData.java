// Small replacement of the chart library (MPAndroidChart) for this project: only what its files call.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/** Bar data sets, with the bar width in x units; sets can stand side by side in groups. */
public class BarData extends ChartData<IBarDataSet> {
    private float barWidth = 0.85f;

    public BarData() {
        super();
    }

    public BarData(List<IBarDataSet> dataSets) {
        super(dataSets);
    }

    public float getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(float width) {
        barWidth = width;
    }

    public float getGroupWidth(float groupSpace, float barSpace) {
        return getDataSetCount() * (barWidth + barSpace) + groupSpace;
    }

    /** Puts the i-th entry of every set side by side in group i, the groups starting at fromX. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        // With fewer than two sets this still runs here; the library throws.
        float groupWidth = getGroupWidth(groupSpace, barSpace);
        for (int set = 0; set < getDataSetCount(); set++) {
            List<BarEntry> values = getDataSetByIndex(set).getValues();
            for (int i = 0; i < values.size(); i++) {
                values.get(i).setX(fromX + i * groupWidth + groupSpace / 2f
                        + set * (barWidth + barSpace) + barSpace / 2f + barWidth / 2f);
            }
        }
        notifyDataChanged();
    }
}
