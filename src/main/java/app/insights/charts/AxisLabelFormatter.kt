package app.insights.charts

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter

/**
 * X axis labels of the types-of-runs charts, whose entries stand at x 1 to 6 in the order
 * Dot Balls, 1s, 2s, 3s, 4s, 6s. Any other position has no label.
 */
class AxisLabelFormatter : IAxisValueFormatter {
    private val labels = arrayOf("Dot Balls", "1s", "2s", "3s", "4s", "6s")

    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        // x 1 is index 0 (Dot Balls). 5.4 rounds to 5, index 4, "4s". x 0 and x 7 get no label.
        val index = Math.round(value) - 1
        return if (index in labels.indices) labels[index] else ""
    }
}
