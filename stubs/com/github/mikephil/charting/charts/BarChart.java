// Small replacement of the chart library (MPAndroidChart) for this project: only what its files call.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/** Draws each entry as a bar of its data set's colour for that entry. */
public class BarChart extends BarLineChartBase<BarData> {
    private boolean highlightFullBar;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarData getBarData() {
        return getData();
    }

    public boolean isHighlightFullBarEnabled() {
        return highlightFullBar;
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
        highlightFullBar = enabled;
    }

    public void groupBars(float fromX, float groupSpace, float barSpace) {
        // With no data set, this stub fails here with a NullPointerException, while the library
        // throws a RuntimeException asking for data to be set before grouping bars.
        getBarData().groupBars(fromX, groupSpace, barSpace);
        notifyDataSetChanged();
    }

    @Override
    protected float xPadding() {
        return getBarData().getBarWidth() / 2f;
    }

    @Override
    protected void drawSeries(Canvas canvas) {
        float half = getBarData().getBarWidth() / 2f;
        for (int set = 0; set < data.getDataSetCount(); set++) {
            IBarDataSet dataSet = data.getDataSetByIndex(set);
            List<BarEntry> values = dataSet.getValues();
            for (int i = 0; i < values.size(); i++) {
                BarEntry e = values.get(i);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(dataSet.getColor(i));
                canvas.drawRect(px(e.getX() - half), py(Math.max(e.getY(), 0f)), px(e.getX() + half),
                        py(Math.min(e.getY(), 0f)), paint);
                if (dataSet.isDrawValuesEnabled()) {
                    drawValue(canvas, e.getY(), e, set, px(e.getX()), py(e.getY()) - dp(3f));
                }
            }
        }
    }
}
