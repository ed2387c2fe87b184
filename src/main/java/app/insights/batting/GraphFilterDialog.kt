package app.insights.batting

import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.insights.ChartContract
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.OutBetweenGraph
import com.norvirex.norvirex.model.OutTypeGraph
import com.norvirex.norvirex.model.WagonWheelDataItem

/**
 * The two-part filter of an insights graph: the innings ("filter_data", "selectedFilter" checked)
 * and, for a batsman's graph, the bowling type the graph's data ("filter_data_list") holds, or for
 * a bowler's graph ("isBatsman" false) the batsman's hand ("selectedFilterBatId" checked; -1 all).
 * Apply hands the innings index and the chosen id, with the "filterType" key, to the target
 * fragment, else the parent fragment, else the activity.
 */
class GraphFilterDialog : DialogFragment() {

    companion object {
        fun newInstance(): GraphFilterDialog {
            return GraphFilterDialog()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        val padding = (16 * resources.displayMetrics.density).toInt()
        val root = LinearLayout(requireContext())
        root.orientation = LinearLayout.VERTICAL
        root.setPadding(padding, padding, padding, padding)
        val title = TextView(requireContext())
        title.text = args.getString("dialog_title")
        title.textSize = 18f
        title.setTypeface(title.typeface, Typeface.BOLD)
        root.addView(title)
        args.getString("filterExtraNote")?.let {
            val note = TextView(requireContext())
            note.text = it
            root.addView(note)
        }
        val innings = RadioGroup(requireContext())
        val filters = args.getParcelableArrayList<FilterModel>("filter_data") ?: arrayListOf()
        filters.forEachIndexed { index, filter ->
            val row = RadioButton(requireContext())
            row.id = View.generateViewId()
            row.text = filter.name
            row.tag = index
            innings.addView(row)
            row.isChecked = index == args.getInt("selectedFilter")
        }
        root.addView(innings)
        val second = RadioGroup(requireContext())
        val choices = if (args.getBoolean("isBatsman", true)) bowlingTypes(args.getParcelableArrayList("filter_data_list"))
        else linkedMapOf(-1 to getString(R.string.all_batsmen), 1 to getString(R.string.right_handed_batsmen),
            2 to getString(R.string.left_handed_batsmen))
        for ((id, name) in choices) {
            val row = RadioButton(requireContext())
            row.id = View.generateViewId()
            row.text = name
            row.tag = id
            second.addView(row)
            row.isChecked = id == args.getInt("selectedFilterBatId", -1)
        }
        root.addView(second)
        val apply = Button(requireContext())
        apply.text = getString(R.string.apply)
        apply.setOnClickListener {
            val index = innings.findViewById<View>(innings.checkedRadioButtonId)?.tag as Int? ?: 0
            val id = second.findViewById<View>(second.checkedRadioButtonId)?.tag as Int? ?: -1
            val listener = targetFragment ?: parentFragment ?: activity
            (listener as? ChartContract)?.onFilterApplied(index, id.toString(), null, args.getString("filterType"),
                SpannableString(title.text))
            dismiss()
        }
        root.addView(apply)
        return root
    }

    /** "All" and each bowling type the data holds, named from the local store or the data itself. */
    private fun bowlingTypes(data: ArrayList<Parcelable>?): LinkedHashMap<Int, String> {
        val names = HashMap<Int, String>()
        NorviRex.getInstance().appDataManager.getBowlingTypes(false).forEach { names[it.pkBowlingTypeId] = it.type }
        val choices = linkedMapOf(-1 to getString(R.string.all_bowling_types))
        data?.forEach {
            val id = when (it) {
                is OutTypeGraph -> it.bowlingTypeId?.also { id -> if (!it.bowlingTypeName.isNullOrEmpty()) names[id] = it.bowlingTypeName }
                is OutBetweenGraph -> it.bowlingTypeId
                is WagonWheelDataItem -> it.bowlingTypeId
                else -> null
            }
            if (id != null && id > 0) choices[id] = names[id] ?: getString(R.string.bowling_type_number, id)
        }
        return choices
    }
}
