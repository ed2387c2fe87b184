// Small replacement of the chart library (MPAndroidChart) for this project: only what its files call.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/** A chart on x and y axes: draws the axes, their grid and labels, then its series. */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean drawGridBackground;
    private boolean drawBorders;
    /**
     * These four gesture flags (scale, drag, pinch zoom, double-tap zoom) are only stored and read
     * back; this stub never scales, drags or zooms, whereas the library's touch handling acts on
     * them.
     */
    private boolean scaleEnabled = true;
    private boolean dragEnabled = true;
    private boolean pinchZoom;
    private boolean doubleTapToZoom = true;
    private float visibleXRangeMaximum;
    private float visibleXRangeMinimum;
    /** Bounds of the plot in pixels and in values, set at each draw. */
    protected float left, top, right, bottom, xMin, xMax, yMin, yMax;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return doubleTapToZoom;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoom = enabled;
    }

    /** The widest x range shown at once; the rest of the data lies beyond the right edge. */
    public void setVisibleXRangeMaximum(float range) {
        // Nothing here lets the user drag over to the cut-off part, whereas the library lets the
        // view be scrolled across the rest of the data.
        visibleXRangeMaximum = range;
    }

    public void setVisibleXRangeMinimum(float range) {
        visibleXRangeMinimum = range;
    }

    /** Half the room an entry takes along x (bars are wider than points). */
    protected float xPadding() {
        return 0.5f;
    }

    protected float px(float x) {
        return left + (x - xMin) / (xMax - xMin) * (right - left);
    }

    protected float py(float y) {
        return bottom - (y - yMin) / (yMax - yMin) * (bottom - top);
    }

    private void computeBounds() {
        // Margins are fixed dp sizes, and the right axis only reserves room: no labels or lines
        // are drawn for it, while the library measures its labels to set offsets and draws both
        // axes.
        left = axisLeft.isEnabled() ? dp(32f) : dp(8f);
        right = getWidth() - (axisRight.isEnabled() ? dp(32f) : dp(8f));
        top = dp(12f);
        bottom = getHeight() - (xAxis.isEnabled() ? dp(20f) : dp(4f)) - dp(getExtraBottomOffset());
        xMin = Float.isNaN(xAxis.getAxisMinimum()) ? data.getXMin() - xPadding() : xAxis.getAxisMinimum();
        xMax = Float.isNaN(xAxis.getAxisMaximum()) ? data.getXMax() + xPadding() : xAxis.getAxisMaximum();
        float range = Math.max(xMax - xMin, visibleXRangeMinimum);
        if (visibleXRangeMaximum > 0 && range > visibleXRangeMaximum) {
            range = visibleXRangeMaximum;
        }
        xMax = xMin + (range > 0 ? range : 1f);
        yMin = Float.isNaN(axisLeft.getAxisMinimum()) ? Math.min(0f, data.getYMin()) : axisLeft.getAxisMinimum();
        yMax = Float.isNaN(axisLeft.getAxisMaximum())
                ? data.getYMax() + (data.getYMax() - yMin) * axisLeft.getSpaceTop() / 100f : axisLeft.getAxisMaximum();
        if (yMax <= yMin) {
            yMax = yMin + 1f;
        }
    }

    @Override
    protected void drawData(Canvas canvas) {
        computeBounds();
        paint.setStrokeWidth(dp(1f));
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFF0F0F0);
            canvas.drawRect(left, top, right, bottom, paint);
        }
        if (axisLeft.isEnabled()) {
            // Labels fall on evenly split values rather than the rounded steps the library's axis
            // picks, and granularity is not read.
            int steps = Math.max(1, axisLeft.getLabelCount());
            for (int i = 0; i <= steps; i++) {
                float value = yMin + (yMax - yMin) * i / steps;
                if (axisLeft.isDrawGridLinesEnabled()) {
                    paint.setColor(axisLeft.getGridColor());
                    canvas.drawLine(left, py(value), right, py(value), paint);
                }
                drawLabel(canvas, axisLeft.getValueFormatter().getFormattedValue(value, axisLeft), axisLeft.getTextColor(),
                        axisLeft.getTextSize(), axisLeft.getTypeface(), left - dp(4f), py(value), Paint.Align.RIGHT);
            }
            if (axisLeft.isDrawAxisLineEnabled()) {
                paint.setColor(axisLeft.getAxisLineColor());
                canvas.drawLine(left, top, left, bottom, paint);
            }
        }
        if (xAxis.isEnabled()) {
            IDataSet<? extends Entry> first = data.getDataSetByIndex(0);
            for (Entry e : first.getValues()) {
                if (e.getX() >= xMin && e.getX() <= xMax) {
                    drawLabel(canvas, xAxis.getValueFormatter().getFormattedValue(e.getX(), xAxis), xAxis.getTextColor(),
                            xAxis.getTextSize(), xAxis.getTypeface(), px(e.getX()), bottom + dp(14f), Paint.Align.CENTER);
                }
            }
            if (xAxis.isDrawAxisLineEnabled()) {
                paint.setColor(xAxis.getAxisLineColor());
                canvas.drawLine(left, bottom, right, bottom, paint);
            }
        }
        int saved = canvas.save();
        canvas.clipRect(left, 0, right, bottom);
        drawSeries(canvas);
        canvas.restoreToCount(saved);
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(xAxis.getAxisLineColor());
            canvas.drawRect(left, top, right, bottom, paint);
        }
    }

    private void drawLabel(Canvas canvas, String text, int color, float size, android.graphics.Typeface typeface,
                           float x, float y, Paint.Align align) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setTextSize(dp(size));
        paint.setTypeface(typeface);
        paint.setTextAlign(align);
        canvas.drawText(text, x, y, paint);
    }

    protected abstract void drawSeries(Canvas canvas);

    /** The entry whose x lies nearest the touched x, in any data set. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        float value = xMin + (x - left) / (right - left) * (xMax - xMin);
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int set = 0; set < data.getDataSetCount(); set++) {
            for (Entry e : data.getDataSetByIndex(set).getValues()) {
                if (Math.abs(e.getX() - value) < bestDistance) {
                    bestDistance = Math.abs(e.getX() - value);
                    best = new Highlight(e.getX(), set);
                }
            }
        }
        return best;
    }

    @Override
    protected float[] getMarkerPosition(Entry e, Highlight h) {
        return new float[]{px(e.getX()), py(e.getY())};
    }
}
