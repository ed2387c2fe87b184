package com.norvirex.norvirex.charts;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.norvirex.norvirex.R;

/**
 * The insights charts' marker: shows the text the screen attached to the selected entry
 * (e.g. "Runs : 40,  Avg. : 20"), or its value when none was attached, centred above the point.
 */
public class ChartMarkerView extends MarkerView {
    private final TextView tvContent;

    public ChartMarkerView(Context context) {
        super(context, R.layout.chart_marker_view);
        tvContent = findViewById(R.id.tvMarkerContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Attached data wins and its toString is the text, so the screen must attach it already
        // formatted. Without it the raw Y shows, e.g. "40.0".
        tvContent.setText(e.getData() != null ? e.getData().toString() : String.valueOf(e.getY()));
        // The text is set first so that the superclass measures the marker at its new size.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Minus half the width and minus the full height put the marker's bottom centre on the
        // point.
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}
