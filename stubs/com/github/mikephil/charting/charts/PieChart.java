// Small replacement of the chart library (MPAndroidChart) for this project: only what its files call.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/**
 * Draws each entry as a slice of its share of the total, in the data set's colour for that entry.
 * A selected slice is addressed by its index (the highlight's x).
 */
public class PieChart extends Chart<PieData> {
    /** The colour of a legend entry that stands for no slice (the library's ColorTemplate.COLOR_SKIP). */
    public static final int COLOR_SKIP = 0x00112234;
    private boolean drawHole = true;
    private boolean rotationEnabled = true;
    private float rotationAngle = 270f;
    private boolean usePercentValues;
    private boolean drawEntryLabels = true;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSize = 13f;
    private Typeface entryLabelTypeface;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isDrawHoleEnabled() {
        return drawHole;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public boolean isRotationEnabled() {
        return rotationEnabled;
    }

    /**
     * Only stored: this stub never turns the pie on a drag, whereas the library's pie rotates
     * under the finger when this is on.
     */
    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public float getRotationAngle() {
        return rotationAngle;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public boolean isUsePercentValues() {
        return usePercentValues;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    public void setEntryLabelTextSize(float size) {
        entryLabelTextSize = size;
    }

    public void setEntryLabelTypeface(Typeface typeface) {
        entryLabelTypeface = typeface;
    }

    /** A legend entry per slice, then, as in the library, one for the data set's label (when it has one). */
    @Override
    protected void computeLegend() {
        PieDataSet set = data.getDataSetByIndex(0);
        List<PieEntry> values = set.getValues();
        int count = values.size() + (set.getLabel() != null ? 1 : 0);
        int[] colors = new int[count];
        String[] labels = new String[count];
        for (int i = 0; i < values.size(); i++) {
            colors[i] = set.getColor(i);
            labels[i] = values.get(i).getLabel();
        }
        if (set.getLabel() != null) {
            colors[count - 1] = COLOR_SKIP;
            labels[count - 1] = set.getLabel();
        }
        legend.setEntries(colors, labels);
    }

    private float total() {
        float total = 0f;
        for (PieEntry e : data.getDataSetByIndex(0).getValues()) {
            total += e.getValue();
        }
        return total;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f - dp(4f);
    }

    @Override
    protected Entry getEntryForHighlight(Highlight h) {
        List<PieEntry> values = data.getDataSetByIndex(0).getValues();
        int index = (int) h.getX();
        return index >= 0 && index < values.size() ? values.get(index) : null;
    }

    /** The angle in the middle of slice index, in degrees. */
    private float middleAngle(int index) {
        float total = total();
        float angle = rotationAngle;
        List<PieEntry> values = data.getDataSetByIndex(0).getValues();
        for (int i = 0; i < index; i++) {
            angle += values.get(i).getValue() / total * 360f;
        }
        return angle + values.get(index).getValue() / total * 180f;
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        float dx = x - getWidth() / 2f;
        float dy = y - getHeight() / 2f;
        if (Math.hypot(dx, dy) > radius()) {
            return null;
        }
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx)) - rotationAngle;
        angle = ((angle % 360f) + 360f) % 360f;
        float total = total();
        float start = 0f;
        List<PieEntry> values = data.getDataSetByIndex(0).getValues();
        for (int i = 0; i < values.size(); i++) {
            start += values.get(i).getValue() / total * 360f;
            if (angle < start) {
                return new Highlight(i, 0);
            }
        }
        return null;
    }

    @Override
    protected float[] getMarkerPosition(Entry e, Highlight h) {
        double angle = Math.toRadians(middleAngle((int) h.getX()));
        float r = radius() * 0.7f;
        return new float[]{(float) (getWidth() / 2f + r * Math.cos(angle)), (float) (getHeight() / 2f + r * Math.sin(angle))};
    }

    @Override
    protected void drawData(Canvas canvas) {
        PieDataSet set = data.getDataSetByIndex(0);
        List<PieEntry> values = set.getValues();
        float total = total();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = radius();
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        float angle = rotationAngle;
        for (int i = 0; i < values.size(); i++) {
            float sweep = total > 0 ? values.get(i).getValue() / total * 360f : 0f;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor(i));
            // A selected slice is drawn like the others; the library draws highlighted slices
            // pushed outward by a selection shift.
            canvas.drawArc(oval, angle, sweep, true, paint);
            angle += sweep;
        }
        if (drawHole) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, r * 0.5f, paint);
        }
        for (int i = 0; i < values.size(); i++) {
            PieEntry e = values.get(i);
            float[] pos = getMarkerPosition(e, new Highlight(i, 0));
            if (set.isDrawValuesEnabled()) {
                drawValue(canvas, usePercentValues && total > 0 ? e.getValue() / total * 100f : e.getValue(), e, 0, pos[0], pos[1]);
            }
            if (drawEntryLabels && e.getLabel() != null) {
                paint.setColor(entryLabelColor);
                paint.setTextSize(dp(entryLabelTextSize));
                paint.setTypeface(entryLabelTypeface);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(e.getLabel(), pos[0], pos[1] + dp(entryLabelTextSize), paint);
            }
        }
    }
}
