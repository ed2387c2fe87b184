package app.shared.common.chart

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter

/**
 * X axis labels of the bowling position charts, whose bars stand at x = the over of the innings:
 * the whole over number, none below 1.
 */
class XAxisLabelFormatter : IAxisValueFormatter {

    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        // Math.round gives the nearest over: 2.4 shows "2" and 2.5 shows "3". Values below 1 are
        // blank.
        return if (value < 1) "" else Math.round(value).toString()
    }
}
