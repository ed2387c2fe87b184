package com.norvirex.norvirex.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.norvirex.norvirex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartMarkerViewTest {

    @Test
    public void barsDrawInTheirColoursAndTheMarkerShowsTheSelectedEntrysText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BarChart chart = new BarChart(activity);
        BarDataSet set = new BarDataSet(new ArrayList<>(Arrays.asList(
                new BarEntry(1f, 4f, "Runs : 4"), new BarEntry(2f, 8f, "Runs : 8"))), "");
        set.setColors(Color.RED, Color.BLUE);
        set.setDrawValues(false);
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);
        chart.setData(new BarData(dataSets));
        ChartMarkerView marker = new ChartMarkerView(activity);
        marker.setChartView(chart);
        chart.setMarker(marker);
        chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 400, 300);

        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        int red = 0;
        int blue = 0;
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 300; y++) {
                red += bitmap.getPixel(x, y) == Color.RED ? 1 : 0;
                blue += bitmap.getPixel(x, y) == Color.BLUE ? 1 : 0;
            }
        }
        assertTrue(red > 1000);
        assertEquals(2f, blue / (float) red, 0.15f);

        chart.highlightValue(2f, 0, false);
        chart.draw(new Canvas(bitmap));
        assertEquals("Runs : 8", ((TextView) marker.findViewById(R.id.tvMarkerContent)).getText().toString());
    }
}
