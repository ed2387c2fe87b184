/*
 * Shows a dialog listing the grounds passed in its arguments, lets the user highlight one, and
 * sends the chosen row index back to the target fragment through ChartContract. onCreate binds the
 * target fragment as the callback. onViewCreated reads the title, list, filter type, preset index
 * and optional note from the arguments, wires the click handlers and then calls setupAdapter. The
 * nested GroundAdapterKt holds the selection state: selectedGroundId decides which rows are
 * highlighted during binding, and selectedPosition is what the Done button sends. Taps go through
 * toggleCheck, which moves both values and rebinds every row.
 */
package com.norvirex.norvirex.insights

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.util.AppUtils
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import app.insights.ChartContract
import app.network.ApiClient
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BookGroundModel
import java.util.ArrayList

/**
 * @description: This dialog fragment allow user to change ground filter
 *
 */
class ChangeGroundDialogFragmentKt : DialogFragment() {
    /**
     * Replaced from the arguments only when both dialog_title and filter_data_list are present;
     * otherwise it stays empty and the list shows no rows.
     */
    private var groundData = arrayListOf<BookGroundModel>()
    /**
     * Passed unchanged to onFilterApplied so the receiver knows which filter the index belongs to;
     * empty when the argument is missing.
     */
    var filterType: String = ""
    private var dialogTitle: String = ""
    private var groundAdapter: GroundAdapterKt?=null
    private var callback: ChartContract? = null
    /**
     * Index into groundData of the row preselected on open, taken from selectedFilter, which reads
     * as 0 when that key is absent.
     */
    private var defaultGround = 0

    companion object {

        fun newInstance(): ChangeGroundDialogFragmentKt {
            return ChangeGroundDialogFragmentKt()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)
        try {
            // With no target fragment the cast yields null, and Done then only dismisses; a target
            // that does not implement ChartContract fails here with the rethrown message.
            callback = targetFragment as ChartContract?
        } catch (e: ClassCastException) {
            throw ClassCastException("Calling Fragment must implement AnalysisFilter")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Clears the window's default background so only the inflated layout's own drawing is
        // visible.
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_filter_graph_data, container)
    }

    override fun onStop() {
        // Cancels any requests still running under these tag names when the dialog stops.
        ApiClient.cancelRequest("getUserPaymentDetails")
        ApiClient.cancelRequest("removeRegisteredDevice")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val progressBar = requireView().findViewById<ProgressBar>(R.id.progressBar)
        progressBar.visibility = View.GONE
        if (arguments != null) {
            // Both keys are required together; if either is missing, no argument is read, and
            // title, filter type and preset keep their defaults.
            if (arguments!!.containsKey("dialog_title") && arguments!!.containsKey("filter_data_list")) {
                dialogTitle = arguments!!.getString("dialog_title", null)
                groundData = arguments!!.getParcelableArrayList<BookGroundModel>("filter_data_list") ?: arrayListOf()
                filterType = arguments!!.getString("filterType") ?: ""
                defaultGround = arguments!!.getInt("selectedFilter")
                requireView().findViewById<TextView>(R.id.tvTitle).text = dialogTitle
                if (arguments!!.containsKey("filterExtraNote")) {
                    // The note row is shown only for a non-empty filterExtraNote; an absent or
                    // empty note hides it.
                    if (!AppUtils.isNullOrEmpty(arguments!!.getString("filterExtraNote", "")))
                    {
                        requireView().findViewById<TextView>(R.id.tvInfoMsg).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tvInfoMsg).text = arguments!!.getString("filterExtraNote", "")
                    } else {
                        requireView().findViewById<TextView>(R.id.tvInfoMsg).visibility = View.GONE
                    }
                } else {
                    requireView().findViewById<TextView>(R.id.tvInfoMsg).visibility = View.GONE
                }
            }
        }
        requireView().findViewById<Button>(R.id.btnCancel).text = getString(R.string.btn_cancel)

        //on click on card
        requireView().findViewById<RecyclerView>(R.id.rvFilters).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Ignored until setupAdapter has created the adapter; otherwise the tapped item
                // and its position go to toggleCheck.
                groundAdapter?.let {
                    val text = adapter!!.data[position] as BookGroundModel
                    it.toggleCheck(position, text)
                }
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.tvName -> {
                    }
                }
            }
        })

        requireView().findViewById<Button>(R.id.btnCancel).setOnClickListener(object :
                View.OnClickListener {
            override fun onClick(v: View?) {
                dialog!!.dismiss()
            }
        })

        requireView().findViewById<ImageButton>(R.id.btnClose).setOnClickListener {
            dialog!!.dismiss()
        }

        requireView().findViewById<Button>(R.id.btnDone).setOnClickListener {
            // Reports the adapter's selectedPosition, which starts at the preset default (0 for an
            // empty list) and follows the last bound
            // or tapped row; a null adapter passes null.
            callback?.onFilterApplied(groundAdapter?.selectedPosition, "", "", filterType, null)
            dialog!!.dismiss()
        }

        setupAdapter()
    }

    /**
     * @description setup ground adapter
     */
    private fun setupAdapter() {

        requireView().findViewById<RecyclerView>(R.id.rvFilters).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        groundAdapter = GroundAdapterKt(R.layout.raw_add_rounds, groundData)
        if (groundData.size > 0) {
            // When the list is non-empty, defaultGround must be a valid index or
            // groundData[defaultGround] throws. For example, with 3 grounds and selectedFilter 2,
            // the third row is highlighted and Done reports 2 unless the user taps another row.
            groundAdapter?.setSelectedGroundId(groundData[defaultGround].groundId)
            groundAdapter?.selectedPosition = defaultGround
        }
        requireView().findViewById<RecyclerView>(R.id.rvFilters).adapter = groundAdapter

    }


    /**
     * Adds the dialog with a plain commit and catches every exception, such as a commit after the
     * host state is saved, so a failed show only prints a stack trace.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft: FragmentTransaction = manager.beginTransaction()
            ft.add(this, tag)
            ft.commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    class GroundAdapterKt(layoutResId: Int, data: List<BookGroundModel>) : BaseQuickAdapter<BookGroundModel, BaseViewHolder>(layoutResId, data) {
        /**
         * Grows and shrinks with the isCheck toggles; the selection and Done logic shown do not
         * read it.
         */
        var checkedItems: ArrayList<BookGroundModel> = arrayListOf()
        var selectedPosition = 0
        /**
         * The value -1 leaves every row unhighlighted until a ground id is set.
         */
        private var selectedGroundId = -1

        fun setSelectedGroundId(groundId: Int) {
            this.selectedGroundId = groundId
        }

        private fun highlightCard(holder: BaseViewHolder) {
            val cardView = holder.getView<View>(R.id.card_view) as CardView
            cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.green_background_color))
            cardView.cardElevation = 10.0F
        }

        private fun resetCard(holder: BaseViewHolder) {
            val cardView = holder.getView<View>(R.id.card_view) as CardView
            cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
            cardView.cardElevation = 4.0F
        }

        override fun convert(holder: BaseViewHolder, filterModel: BookGroundModel) {
            holder.setText(com.norvirex.merhi.R.id.tvName, filterModel.name)

            // The highlight is decided by groundId, not by isCheck, so rows sharing an id are all
            // highlighted and the last one bound sets selectedPosition.
            if (selectedGroundId == filterModel.groundId) {
                selectedPosition = holder.adapterPosition
                highlightCard(holder)
                holder.setImageResource(R.id.ivTick, R.drawable.player_selection_active)
            } else {
                resetCard(holder)
                holder.setImageResource(R.id.ivTick, R.drawable.player_selection)
            }
        }

        /**
         * Flips the row's isCheck and its membership in checkedItems, but always makes it the
         * selected row. Tapping the same row twice therefore leaves it highlighted, because
         * selectedGroundId does not change.
         */
        fun toggleCheck(position: Int, round: BookGroundModel) {
            if (data[position].isCheck) {
                data[position].isCheck = false
                checkedItems.remove(round)
            } else {
                data[position].isCheck = true
                checkedItems.add(round)
            }
            selectedPosition = position
            selectedGroundId = data[position].groundId
            // Rebinds every row so that convert clears the old highlight and marks the new one.
            notifyDataSetChanged()
        }

    }

}
