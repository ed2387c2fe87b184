// Small replacement of the chart library (MPAndroidChart) for this project: only what its files call.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/** What a chart reads from a data set to draw it. */
public interface IDataSet<T extends Entry> {
    List<T> getValues();

    String getLabel();

    /** The colour of the entry at this index; the colours repeat when there are fewer. */
    int getColor(int index);

    boolean isDrawValuesEnabled();

    void setDrawValues(boolean enabled);
}
