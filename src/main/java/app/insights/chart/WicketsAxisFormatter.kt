package app.insights.chart

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter

/**
 * X axis labels of the wickets-in-innings charts, whose bars stand at x = the number of wickets:
 * the whole wicket count, none below 0.
 */
class WicketsAxisFormatter : IAxisValueFormatter {

    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        // Positions below 0 get no label. Others round to the nearest count, so 2.6 shows "3".
        return if (value < 0) "" else Math.round(value).toString()
    }
}
