/*
 * Shows a dialog that lets the user pick one reason from a list of FilterModel options passed in
 * its arguments, then sends that choice with an optional or required comment to one of three
 * server endpoints. onViewCreated reads the arguments, wires list taps that show or hide the
 * comment box and contact row, and wires the Done button that chooses the request: tournament
 * deletion when extra_type is "tournament", a match report when match_id is positive, otherwise a
 * survey submission. The nested adapter holds the selected index that both the tap handler and the
 * Done button read. setupRecyclerView runs last because the adapter is built over the list read
 * from the arguments.
 */
package com.norvirex.norvirex.scorecard

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.network.ApiCallback
import app.network.ApiClient
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.PrefKeys
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.ToastUtils
import app.logging.core.Logger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.FilterModel
import com.google.gson.JsonObject
import org.json.JSONException

class SelectionDialogFragmentKt : DialogFragment() {
    private var dialogTitle: String = ""
    /**
     * Nullable; the "tournament" checks use Kotlin's String?.equals, which returns false for null
     * rather than throwing, so a missing extra_type takes the non-tournament paths.
     */
    private var extraType: String? = ""
    private var dialogMessage: String = ""
    /**
     * Zero means no match; Done sends a match report only when this is above zero, so 0 falls
     * through to the survey request.
     */
    private var matchId = 0
    private var tournamentId = 0
    private var adapter: AdapterKt?=null
    /**
     * Handed to the adapter in setupRecyclerView, so the adapter's selectedIndex is also a valid
     * index here when Done looks up the chosen option's id.
     */
    private var filterDataList = ArrayList<FilterModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate because the style has to be in place before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // A transparent window background means only the inflated layout's own background is
        // drawn.
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_filter_graph_data, container)
    }

    override fun onStop() {
        super.onStop()
    }

    companion object {


        fun newInstance(): SelectionDialogFragmentKt {
            return SelectionDialogFragmentKt()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val progressBar = requireView().findViewById<ProgressBar>(R.id.progressBar)
        progressBar.visibility = View.GONE
        // Title, message and option list are read only when both dialog_title and filter_data_list
        // are present; otherwise the list stays empty and the title and description views keep
        // their layout defaults.
        if (arguments != null) {
            if (arguments!!.containsKey("dialog_title")) {

                if (arguments!!.containsKey("filter_data_list")) {
                    dialogTitle = arguments!!.getString("dialog_title", null)
                    matchId= arguments!!.getInt("match_id", 0)

                    dialogMessage = arguments!!.getString("dialog_msg", null)
                    // A missing or null list becomes an empty list, so the adapter always has a
                    // list to bind.
                    filterDataList = arguments!!.getParcelableArrayList<FilterModel>("filter_data_list") ?: ArrayList()

                    if (arguments!!.containsKey("extra_type")) {
                        extraType = arguments!!.getString("extra_type")
                    }
                    if (arguments!!.containsKey("tournament_id")) {
                        tournamentId = arguments!!.getInt("tournament_id", 0)
                    }
                    val tvTitle = requireView().findViewById<TextView>(R.id.tvTitle)
                    tvTitle.text = dialogTitle
                    // The description row is shown only when a message was passed, so an empty or
                    // absent message leaves no blank gap.
                    if (!AppUtils.isEmptyString(dialogMessage)) {
                        val tvDesc = requireView().findViewById<TextView>(R.id.tvDesc)
                        tvDesc.visibility = View.VISIBLE
                        tvDesc.text = dialogMessage
                    } else {
                        val tvDesc = requireView().findViewById<TextView>(R.id.tvDesc)
                        tvDesc.visibility = View.GONE
                    }
                }
            }
        }
        val btnCancel = requireView().findViewById<Button>(R.id.btnCancel)
            btnCancel.text = getString(R.string.btn_cancel)
        val btnDone=requireView().findViewById<Button>(R.id.btnDone)
              btnDone.text=getString(R.string.btn_submit)

        val rvFilters = requireView().findViewById<RecyclerView>(R.id.rvFilters)
        rvFilters.addOnItemTouchListener(object : OnItemClickListener() {

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                view!!.id
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // The qualified adapter is the fragment's AdapterKt, because the parameter named
                // adapter shadows it; the chosen row is highlighted before the visibility rules
                // below run.
                this@SelectionDialogFragmentKt.adapter?.selectItem(position, adapter!!.data[position] as FilterModel)
                val size = adapter!!.data.size

                // Tournament lists use only the last option for the comment box. For example, with
                // five options, tapping index 4 swaps the list for the comment box, and tapping
                // index 2 or 3 shows the contact row.
                if (extraType.equals("tournament")) {
                    if (position == size - 1) {
                        val etComments = requireView().findViewById<EditText>(R.id.etComments)
                        etComments.visibility = View.VISIBLE
                        rvFilters.visibility = View.GONE
                    } else {
                        // Clears text typed for a comment option, so another option does not carry
                        // it along.
                        requireView().findViewById<EditText>(R.id.etComments).setText("")
                        requireView().findViewById<EditText>(R.id.etComments).visibility = View.GONE
                    }

                    if(position==2 || position==3){
                        requireView().findViewById<LinearLayout>(R.id.lnrContact).visibility=View.VISIBLE
                    }else{
                        requireView().findViewById<LinearLayout>(R.id.lnrContact).visibility=View.GONE
                    }

                } else if (position == size - 1||position==size-2) {
                    val etComments = requireView().findViewById<EditText>(R.id.etComments)
                    etComments.visibility = View.VISIBLE
                    rvFilters.visibility = View.GONE
                } else {
                    requireView().findViewById<EditText>(R.id.etComments).setText("")
                    requireView().findViewById<EditText>(R.id.etComments).visibility = View.GONE
                }
            }
        })
        requireView().findViewById<Button>(R.id.btnCancel).setOnClickListener { dialog!!.dismiss() }
        requireView().findViewById<ImageButton>(R.id.btnClose).setOnClickListener { dialog!!.dismiss() }
        requireView().findViewById<Button>(R.id.btnDone).setOnClickListener {
            // selectedIndex stays at -1 until a row is tapped, so pressing Done first only shows
            // the select-an-option toast.
            if (adapter != null && adapter!!.selectedIndex >= 0) {
                // The last option, and outside tournaments also the second last one, require a comment
                if (adapter!!.selectedIndex == adapter!!.data.size - 1||(adapter!!.selectedIndex==adapter!!.data.size-2 && !extraType.equals("tournament"))
                   ) {
                    val etComments = requireView().findViewById<EditText>(R.id.etComments)
                    // An empty comment stops here with a toast, and no request is sent.
                    if (AppUtils.isEmptyString(etComments.text.toString())) {
                        AppUtils.showToast(getActivity(), getString(R.string.error_write_comment), 3,
                                true)
                        return@setOnClickListener
                    }

                    if (extraType.equals("tournament")) {
                        deleteTournament(filterDataList[adapter!!.selectedIndex].id, etComments.text.toString())
                    } else if (matchId > 0) {
                        reportMatchFake(filterDataList[adapter!!.selectedIndex].id, etComments.text.toString())
                    } else {
                        submitSurvey(filterDataList[adapter!!.selectedIndex].id, etComments.text.toString())
                    }
                } else {
                    // Options that need no comment send an empty comment for tournaments and
                    // surveys.
                    if (extraType.equals("tournament")) {
                        deleteTournament(filterDataList[adapter!!.selectedIndex].id, "")
                    } else if(matchId>0) {
                        val etComments = requireView().findViewById<EditText>(R.id.etComments)
                        // Match reports still pass any text already in the comment box, and an
                        // empty box becomes an empty string.
                        reportMatchFake(filterDataList[adapter!!.selectedIndex].id,if (AppUtils.isEmptyString(etComments.text.toString())) "" else etComments.text.toString())
                    } else{
                        submitSurvey(filterDataList[adapter!!.selectedIndex].id, "")
                    }
                }
            } else {
                AppUtils.showToast(getActivity(), getString(R.string.error_select_option), 3, true)
            }
        }

        requireView().findViewById<LinearLayout>(R.id.lnrContact).setOnClickListener(View.OnClickListener {
            try {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed; if nothing can handle it, the catch below shows a
                // not-supported toast.
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.contact_phone_number)))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } catch (ex: Exception) {
                ex.printStackTrace()
                ToastUtils.showMessage(activity, getString(R.string.error_device_not_supported))
            }
        })

        // Runs after the arguments are read, so the adapter gets the real option list instead of
        // the empty default.
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        val rvFilters = requireView().findViewById<RecyclerView>(R.id.rvFilters)
        rvFilters.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // The adapter and the fragment share filterDataList, so positions match between the rows
        // and the lookups in the Done handler.
        adapter = AdapterKt(R.layout.raw_popup_options, filterDataList)
        rvFilters.adapter = adapter
    }

    /**
     * Commits with state loss allowed, so showing the dialog after the host saved its state does
     * not throw; any other exception is printed and the dialog simply does not appear.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Sends a body such as {"tournament_id": 7, "isDeleted": 1, "delete_reason": {"type_id": type,
     * "comment": comment}} with the device id and access token.
     */
    private fun  deleteTournament(type: String, comment: String) {
        val `object` = JsonObject()
        `object`.addProperty("tournament_id", tournamentId)
        `object`.addProperty("isDeleted", 1)
        val deleteReason = JsonObject()
        deleteReason.addProperty("type_id", type)
        deleteReason.addProperty("comment", comment)
        `object`.add("delete_reason", deleteReason)

        Logger.d("deleteTournament Request " + `object`.toString())
        val call = NorviRex.restClient.deleteTournament(AppUtils.getDeviceId(activity), NorviRex.getInstance().getAccessToken2(), `object`)
        val progressDialog = AppUtils.showProgress(activity, true)

        ApiClient.enqueue("deleteTournament", call, object : ApiCallback {
            override fun onApiResult(errorResponse: ErrorResponse?, result: BaseResponse?) {
                // Results that arrive after the fragment is detached are dropped, so no activity
                // or view is touched.
                if (!isAdded) {
                    return
                }
                // On failure the host activity stays open; the error is shown and both the
                // progress dialog and this dialog close.
                if (errorResponse != null) {
                    Logger.d("err $errorResponse")
                    if (activity != null) {
                        ToastUtils.showMessage(activity, errorResponse.message)
                    }
                    AppUtils.dismissProgress(progressDialog)
                    this@SelectionDialogFragmentKt.dialog?.dismiss()

                    return
                }
                // On success the host receives RESULT_OK with is_refresh set to true, and it is
                // finished so the caller can reload.
                val returnIntent = Intent()
                returnIntent.putExtra("is_refresh", true)
                activity?.setResult(Activity.RESULT_OK, returnIntent)
                AppUtils.finishActivity(activity)
                AppUtils.dismissProgress(progressDialog)
            }
        })
    }
    /**
     * Posts the match id with the chosen option id and comment; the progress dialog is shown
     * before the request is queued.
     */
    private fun  reportMatchFake(type: String, comment: String) {
        Logger.d(comment)
        val progressDialog = AppUtils.showProgress(activity, true)
        val `object` = JsonObject()
        `object`.addProperty("match_id", matchId)
        `object`.addProperty("type_id", type)
        `object`.addProperty("comment", comment)
        val call = NorviRex.restClient.reportMatch(AppUtils.getDeviceId(activity), NorviRex.getInstance().getAccessToken2(), `object`)
        ApiClient.enqueue("report_match_fake", call, object : ApiCallback {
            override fun onApiResult(errorResponse: ErrorResponse?, result: BaseResponse?) {
                // Progress is dismissed first, so it closes on both the error path and the success
                // path.
                AppUtils.dismissProgress(progressDialog)
                if (errorResponse != null) {
                    Logger.d("err $errorResponse")
                    AppUtils.showToast(activity, errorResponse.message, 1, true)
                    dialog?.dismiss()
                    return
                }
                try {
                    Logger.d("Response  " + result?.data.toString())

                    // Shows the "message" field from the response body as a toast, then the dialog
                    // closes.
                    AppUtils.showToast(activity, result?.getJsonObject()?.optString("message"), 2, true)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                dialog?.dismiss()
            }
        })
    }

    /**
     * Posts the chosen option id and comment without any match or tournament id.
     */
    private fun  submitSurvey(type: String?, comment: String) {
        val json = JsonObject()
        json.addProperty("type_id", type)
        json.addProperty("comment", comment)
        val progressDialog = AppUtils.showProgress(activity, true)
        val call = NorviRex.restClient.setReasonForCancelPayment(AppUtils.getDeviceId(activity), NorviRex.getInstance().getAccessToken2(), json)
        ApiClient.enqueue("submit-survey-data", call, object : ApiCallback {
            override fun onApiResult(errorResponse: ErrorResponse?, result: BaseResponse?) {
                AppUtils.dismissProgress(progressDialog)
                if (errorResponse != null) {
                    Logger.d("err $errorResponse")
                    AppUtils.showToast(activity, errorResponse.message, 1, true)
                    dialog?.dismiss()
                    return
                }

                // The flag is written only after a successful response; a failed request leaves it
                // unset.
                val prefUtil = PreferenceUtil.getInstance(activity, PrefKeys.PREF_FILE)
                prefUtil.putBoolean("key_pref_buy_pro_cancel", true)
                try {
                    Logger.d("submit-survey-data Response  " + result?.data.toString())

                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                dialog?.dismiss()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Binds each FilterModel as a card with a tick icon and tracks one selected position for the
     * whole list.
     */
    class AdapterKt(layoutResId: Int, private val data: List<FilterModel>) :
        BaseQuickAdapter<FilterModel,BaseViewHolder>(layoutResId,data) {
        /**
         * -1 means nothing is selected; the private setter leaves selectItem as the only way to
         * change it.
         */
        public var selectedIndex = -1
            private set
        override fun convert(holder: BaseViewHolder, item: FilterModel?) {
            holder.setText(com.norvirex.merhi.R.id.tvName,item!!.name)
            // Compares each row's position to selectedIndex, so exactly one row, or none, shows
            // the green raised card and the active tick.
            if (selectedIndex == holder.layoutPosition) {
                holder.applySelectedStyle()
                holder.setImageResource(R.id.ivTick,R.drawable.player_selection_active)
            } else {
                holder.applyUnselectedStyle()
                holder.setImageResource(R.id.ivTick,R.drawable.player_selection)
            }
        }
        private fun BaseViewHolder.applySelectedStyle() {
            val view = getView<CardView>(R.id.card_view)
            view.setCardBackgroundColor(ContextCompat.getColor(mContext,R.color.green_background_color) )
            view.setCardElevation(10f);
        }

        private fun BaseViewHolder.applyUnselectedStyle() {
            val view = getView<CardView>(R.id.card_view)
            view.setCardBackgroundColor(ContextCompat.getColor(mContext,R.color.white))
            view.setCardElevation(4f);
        }
        /**
         * Flips the item's check flag and records the position; notifyDataSetChanged rebinds every
         * row, so the previously highlighted row is reset to the plain style. Tapping the same row
         * twice flips the flag back but keeps it selected.
         */
        fun selectItem(id: Int, round: FilterModel) {
            data[id].setCheck(!data[id].isCheck)
            selectedIndex = id
            notifyDataSetChanged()
        }
    }


}
