/*
 * Shows a titled list of radio buttons, one per sort choice, with the current value checked. A tap
 * hands the choice to the listener and closes the dialog. The listener is the parent fragment when
 * it implements OnSortSelectedListener, and otherwise the activity.
 */
package com.norvirex.norvirex.booking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.DialogFragment
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.model.TitleValueModel

/**
 * The sort choices of a list: the arguments "dialog_title", "filter_data_list" (the choices) and
 * "selectedFilter" (the value chosen now, checked). Picking one hands it to the list fragment that
 * showed the dialog (its [OnSortSelectedListener]) and closes.
 */
class SortByDialogFragmentKt : DialogFragment() {

    /**
     * A null choice is treated by ServiceListFragment as clearing the sort.
     */
    interface OnSortSelectedListener {
        fun onSortSelected(filterData: TitleValueModel?)
    }

    companion object {
        @JvmStatic
        fun newInstance(): SortByDialogFragmentKt = SortByDialogFragmentKt()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // 16 dp in pixels; for example, at density 2.0 this is 32 px.
        val padding = (16 * resources.displayMetrics.density).toInt()
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setPadding(padding, padding, padding, padding)
        val title = TextView(context)
        title.text = arguments?.getString("dialog_title")
        title.textSize = 18f
        root.addView(title)
        val group = RadioGroup(context)
        // Missing arguments give an empty list, leaving only the title.
        val choices = arguments?.getParcelableArrayList<TitleValueModel>("filter_data_list") ?: arrayListOf()
        val selected = arguments?.getString("selectedFilter")
        for (choice in choices) {
            val button = RadioButton(context)
            // Each button needs a unique id for group.check to mark it.
            button.id = View.generateViewId()
            button.text = choice.title
            group.addView(button)
            // When no value matches the current selection, or that selection is null, no button
            // starts checked.
            if (choice.value == selected) group.check(button.id)
            button.setOnClickListener {
                (parentFragment as? OnSortSelectedListener ?: activity as? OnSortSelectedListener)?.onSortSelected(choice)
                dismiss()
            }
        }
        root.addView(group)
        return root
    }
}
