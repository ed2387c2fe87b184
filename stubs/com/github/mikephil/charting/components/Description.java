// Small replacement of the chart library (MPAndroidChart) for this project: only what its files call.
package com.github.mikephil.charting.components;

/** The chart's description text; the project only switches it off. */
public class Description extends ComponentBase {
}
