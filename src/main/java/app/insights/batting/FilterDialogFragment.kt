package app.insights.batting

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.insights.FilterChangeListener
import com.norvirex.norvirex.model.FilterModel

/**
 * The filter dialog of the insights screens: shows "dialog_title", the optional
 * "filterExtraNote" and one choice per row of "filter_data", the "selectedFilter" row checked.
 * The row chosen goes back by its index with the "filterType" key to the target fragment, else
 * the parent fragment, else the activity, whichever listens.
 */
class FilterDialogFragment : DialogFragment() {

    companion object {
        fun newInstance(): FilterDialogFragment {
            return FilterDialogFragment()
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
        val group = RadioGroup(requireContext())
        val filters = args.getParcelableArrayList<FilterModel>("filter_data") ?: arrayListOf()
        filters.forEachIndexed { index, filter ->
            val row = RadioButton(requireContext())
            row.text = filter.name
            row.isChecked = index == args.getInt("selectedFilter")
            row.setOnClickListener { onFilterChosen(index) }
            group.addView(row)
        }
        root.addView(group)
        return root
    }

    private fun onFilterChosen(index: Int) {
        val listener = targetFragment ?: parentFragment ?: activity
        (listener as? FilterChangeListener)?.onFilterChanged(index, arguments?.getString("filterType"))
        dismiss()
    }
}
