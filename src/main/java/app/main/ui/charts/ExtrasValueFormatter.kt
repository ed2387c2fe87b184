package app.main.ui.charts

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter

/**
 * X axis labels of the extras charts, whose groups of bars start at x 1 (wides) and 2 (no balls).
 */
class ExtrasValueFormatter : IAxisValueFormatter {

    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        // toInt truncates, so 1.0 to 1.99 all read "Wides". Anything below 1 or from 3 up gets no
        // label.
        return when (value.toInt()) {
            1 -> "Wides"
            2 -> "No Balls"
            else -> ""
        }
    }
}
