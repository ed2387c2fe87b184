// Small replacement of the chart library (MPAndroidChart) for this project: only what its files call.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * A view that keeps its data, draws it plainly (subclasses draw bars, lines or slices), and
 * shows a marker over the value a tap or the caller selects. Animations are drawn at once. Like the
 * library's, it is a ViewGroup (with no children of its own).
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends ViewGroup {
    /** The paint of the text shown while the chart has no data. */
    public static final int PAINT_INFO = 7;

    protected T data;
    /**
     * Neither the description nor the legend is ever drawn by this stub; the library's chart draws
     * both by default.
     */
    private final Description description = new Description();
    protected final Legend legend = new Legend();
    protected final XAxis xAxis = new XAxis();
    private IMarker marker;
    private boolean drawMarkers = true;
    private boolean touchEnabled = true;
    private boolean highlightPerTap = true;
    private float extraBottomOffset;
    private OnChartValueSelectedListener listener;
    protected Highlight[] highlighted;
    protected final Paint infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        infoPaint.setColor(Color.rgb(247, 189, 51));
        infoPaint.setTextAlign(Paint.Align.CENTER);
        infoPaint.setTextSize(dp(12f));
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
        highlighted = null;
        if (data != null) {
            notifyDataSetChanged();
        }
        invalidate();
    }

    /** Drops the data and the selection. */
    public void clear() {
        data = null;
        highlighted = null;
        invalidate();
    }

    public boolean isEmpty() {
        return data == null || data.getEntryCount() <= 0;
    }

    public void notifyDataSetChanged() {
        // There is no null check here, so with no data this throws, whereas the library's charts
        // return early when the data is null.
        data.notifyDataChanged();
        computeLegend();
        invalidate();
    }

    /** One legend entry per data set; a pie has one per slice. */
    protected void computeLegend() {
        int count = data.getDataSetCount();
        int[] colors = new int[count];
        String[] labels = new String[count];
        for (int i = 0; i < count; i++) {
            colors[i] = data.getDataSetByIndex(i).getColor(0);
            labels[i] = data.getDataSetByIndex(i).getLabel();
        }
        legend.setEntries(colors, labels);
    }

    public Paint getPaint(int which) {
        // Any other constant gives the shared drawing paint here; the library returns its own
        // paint for each known constant and null for an unknown one.
        return which == PAINT_INFO ? infoPaint : paint;
    }

    public void animateXY(int durationX, int durationY) {
        invalidate();
    }

    public void animateX(int duration) {
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public IMarker getMarker() {
        return marker;
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    public void setDrawMarkers(boolean enabled) {
        drawMarkers = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public boolean isHighlightPerTapEnabled() {
        return highlightPerTap;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public float getExtraBottomOffset() {
        return extraBottomOffset;
    }

    public void setExtraBottomOffset(float offsetDp) {
        extraBottomOffset = offsetDp;
    }

    public boolean isViewAttached() {
        return isAttachedToWindow();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public void highlightValues(Highlight[] highlights) {
        highlighted = highlights;
        invalidate();
    }

    /** Selects the value at x in the given data set, telling the listener if asked. */
    public void highlightValue(float x, int dataSetIndex, boolean callListener) {
        Highlight h = new Highlight(x, dataSetIndex);
        Entry e = data == null ? null : getEntryForHighlight(h);
        highlighted = e == null ? null : new Highlight[]{h};
        if (callListener && listener != null) {
            if (e == null) {
                listener.onNothingSelected();
            } else {
                listener.onValueSelected(e, h);
            }
        }
        invalidate();
    }

    protected Entry getEntryForHighlight(Highlight h) {
        IDataSet<? extends Entry> set = data.getDataSetByIndex(h.getDataSetIndex());
        if (set != null) {
            for (Entry e : set.getValues()) {
                // Only an exact x match is found, so a highlight between entries gives null; the
                // library's data set looks up the entry closest to that x.
                if (e.getX() == h.getX()) {
                    return e;
                }
            }
        }
        return null;
    }

    /** The value under a touch point, or null. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    /** Where the marker of this entry points, in pixels. */
    protected abstract float[] getMarkerPosition(Entry e, Highlight h);

    protected abstract void drawData(Canvas canvas);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && highlightPerTap && !isEmpty() && data.isHighlightEnabled()) {
            Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
            if (h == null) {
                highlighted = null;
                if (listener != null) {
                    listener.onNothingSelected();
                }
                invalidate();
            } else {
                highlightValue(h.getX(), h.getDataSetIndex(), true);
            }
            performClick();
        }
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isEmpty()) {
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, infoPaint);
            return;
        }
        drawData(canvas);
        if (drawMarkers && marker != null && highlighted != null) {
            for (Highlight h : highlighted) {
                Entry e = getEntryForHighlight(h);
                if (e != null) {
                    float[] pos = getMarkerPosition(e, h);
                    marker.refreshContent(e, h);
                    marker.draw(canvas, pos[0], pos[1]);
                }
            }
        }
    }

    /** Writes a value with the data's formatter, style and colour. */
    protected void drawValue(Canvas canvas, float value, Entry e, int dataSetIndex, float x, float y) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(data.getValueTextColor());
        paint.setTextSize(dp(data.getValueTextSize()));
        paint.setTypeface(data.getValueTypeface());
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(data.getValueFormatter().getFormattedValue(value, e, dataSetIndex), x, y, paint);
    }
}
