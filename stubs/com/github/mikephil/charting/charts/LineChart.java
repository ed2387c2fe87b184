// Small replacement of the chart library (MPAndroidChart) for this project: only what its files call.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/** Draws each data set as a line through its points, with a circle on each point. */
public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawSeries(Canvas canvas) {
        for (int set = 0; set < data.getDataSetCount(); set++) {
            ILineDataSet dataSet = data.getDataSetByIndex(set);
            LineDataSet line = dataSet instanceof LineDataSet ? (LineDataSet) dataSet : null;
            List<Entry> values = dataSet.getValues();
            Path path = new Path();
            for (int i = 0; i < values.size(); i++) {
                if (i == 0) {
                    path.moveTo(px(values.get(i).getX()), py(values.get(i).getY()));
                } else {
                    path.lineTo(px(values.get(i).getX()), py(values.get(i).getY()));
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(line != null ? line.getLineWidth() : 1f));
            paint.setColor(dataSet.getColor(0));
            canvas.drawPath(path, paint);
            for (Entry e : values) {
                // Circles are drawn solid; the library by default also draws a hole in each
                // circle.
                if (line != null && line.isDrawCirclesEnabled()) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(line.getCircleColor());
                    canvas.drawCircle(px(e.getX()), py(e.getY()), dp(line.getCircleRadius()), paint);
                }
                if (dataSet.isDrawValuesEnabled()) {
                    drawValue(canvas, e.getY(), e, set, px(e.getX()), py(e.getY()) - dp(6f));
                }
            }
        }
    }
}
