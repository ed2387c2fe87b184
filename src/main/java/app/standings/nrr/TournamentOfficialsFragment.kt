/*
 * Shows a tournament's officials of one type in a three-column grid, loaded from the server, and
 * lets the user add, remove or pick officials. onViewCreated runs initViews, then loadOfficials,
 * then setupListeners: ids and flags come from the hosting activity's intent, and the type comes
 * from the fragment arguments. The officials list is shared by the adapter and by the load, add
 * and remove paths, and updateAdapter may put an "ADD" placeholder at index 0, so adapter
 * positions count that tile. The search screen sends picked officials back through
 * onActivityResult, which either appends them locally or posts them via createOfficial. In select
 * mode, tapping an official finishes the activity with that official as the result.
 */
package app.standings.nrr

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.MatchOfficials
import com.norvirex.norvirex.search.SearchMatchOfficialsActivity
import com.norvirex.norvirex.tournament.TournamentOfficialAdapterKt
import com.norvirex.merhi.R
import com.google.gson.JsonObject
import app.network.ApiCallback
import app.network.ApiClient
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.ToastUtils
import app.logging.AppLogger
import kotlinx.android.synthetic.main.fragment_reviews.*
import org.json.JSONArray
import org.json.JSONException

class TournamentOfficialsFragment : Fragment() {

    /**
     * Starts at 0, is reset in onCreateView and is overwritten in initViews when the intent
     * carries "tournament_id"; it is sent with the load, add and search requests.
     */
    private var tournamentId = 0
    /**
     * Read from the intent in initViews and handed to the adapter as a string.
     */
    private var scorerId = 0
    /**
     * Backs the adapter directly, so any change here needs a notifyDataSetChanged or a rebuilt
     * adapter to show on screen.
     */
    private val officials = ArrayList<MatchOfficials>()
    /**
     * Stays null until updateAdapter sees a non-empty list; callers test it to choose between
     * building the adapter and only notifying it.
     */
    var adapter: TournamentOfficialAdapterKt? = null
    /**
     * -1 until initViews reads the arguments; the values 1, 2 and 3 pick the button labels and
     * empty-state image, and any other value falls back to "Add".
     */
    var officialType: Int = -1
    /**
     * When true, tapping an official returns it to the calling screen instead of doing nothing.
     */
    var selectTournament: Boolean = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only results from the search screen launched with REQUEST_CODE that carry a
        // "selected_official" extra.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            if (data!!.hasExtra("selected_official")) {
                val selectedOfficial = data.extras!!.getParcelable<MatchOfficials>("selected_official")
                // Missing extras default to position 1 and id 0, and with an id of 0
                // createOfficial takes its one handled branch.
                val position = data.getIntExtra("position", 1)
                val matchOfficalId = data.getIntExtra("match_official_id", 0)
                // This local value shadows the field of the same name and is what gets passed on
                // as the type argument.
                val officialType = data.getIntExtra("official_type", 1)

                // A "from_add" result only updates the list in memory; contains() relies on
                // MatchOfficials equality to skip an official that is already listed.
                if (data.getBooleanExtra("from_add", false)) {
                    // add to local only
                    if (!this.officials.contains(selectedOfficial))
                        this.officials.add(selectedOfficial)

                    // A null adapter means the list was empty when last shown, so updateAdapter
                    // builds the grid and may insert the placeholder tile.
                    if (adapter == null) {
                        updateAdapter()
                    } else {
                        adapter!!.notifyDataSetChanged()
                    }
                } else
                    createOfficial(selectedOfficial, officialType, position, matchOfficalId)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_reviews, container, false)
        // Cleared here so a recreated view starts from 0 until initViews reads the intent again.
        tournamentId = 0

        return view
    }

    override fun onStop() {
        super.onStop()
        // Cancels the tagged load and remove calls; the add call's callback checks isAdded and
        // view itself.
        ApiClient.cancelRequest("getTournamentOfficials")
        ApiClient.cancelRequest("removeOfficialFromTournament")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initViews must run first because loadOfficials sends tournamentId and officialType.
        initViews()

        loadOfficials()

        setupListeners()
    }

    private fun setupListeners() {

        // Kept hidden; it is triggered through btnAction and the placeholder tile via callOnClick.
        btnWriteReview.visibility = View.GONE
        btnWriteReview.setOnClickListener {
            val intent = Intent(activity, SearchMatchOfficialsActivity::class.java)
            intent.putExtra("official_type", officialType)
            intent.putExtra("tournament_id", tournamentId)
            // The result comes back to this fragment's onActivityResult under REQUEST_CODE.
            startActivityForResult(intent, REQUEST_CODE)
            AppUtils.setTransition(activity, true)
        }

        btnAction.setOnClickListener {
            btnWriteReview.callOnClick()
        }
        // Setup clicks
        rvReviews.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if (view!!.id == R.id.btnDelete) {
                    // delete official
                    val official = adapter!!.data[position] as MatchOfficials
                    showRemoveDialog(official, position)
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Position 0 is treated as the "ADD" tile that updateAdapter inserts.
                if (position == 0) {
                    btnWriteReview.callOnClick()
                } else if (selectTournament) {

                    // Return the selected official to the calling screen
                    val result = Intent()
                    result.putExtra("selected_official", adapter.data[position] as MatchOfficials)
                    result.putExtra("from_add", false)
                    result.putExtra("official_type", officialType)
                    // The caller's "position" and "match_official_id" are echoed back under the
                    // same keys that onActivityResult reads.
                    if (activity!!.intent.hasExtra("position")) {
                        val position = activity?.intent?.getIntExtra("position", 0)
                        result.putExtra("position", position)
                    }
                    if (activity!!.intent.hasExtra("match_official_id")) {
                        val id = activity?.intent?.getIntExtra("match_official_id", 0)
                        result.putExtra("match_official_id", id)
                    }
                    activity?.setResult(Activity.RESULT_OK, result)
                    activity?.finish()
                    AppUtils.setTransition(activity, false)
                }
            }
        })
    }

    private fun initViews() {
        if (activity!!.intent.hasExtra("tournament_id")) {
            val bundle = activity!!.intent.extras!!
            tournamentId = bundle.getInt("tournament_id")
        }
        if (activity!!.intent.hasExtra("scorerId")) {
            // A direct cast, so the extra has to have been stored as an Int.
            this.scorerId = activity!!.intent.extras!!["scorerId"] as Int
        }

        // Set by newInstance; when it is missing, officialType stays -1.
        arguments?.let {
            if (it.containsKey("official_type")) {
                officialType = it.getInt("official_type")
            }
        }
        if (activity!!.intent.hasExtra("extra_select_tournament")) {
            selectTournament = activity!!.intent.getBooleanExtra("extra_select_tournament", false)
        }

        // Three columns laid out vertically, matching the grid item layout the adapter uses.
        val staggeredGridLayoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        rvReviews.layoutManager = staggeredGridLayoutManager

        btnWriteReview.text = when (officialType) {
            1 -> getString(R.string.title_add_umpire)
            2 -> getString(R.string.add_scorer)
            3 -> getString(R.string.title_add_commentator)
            else -> "Add"
        }
    }

    private fun loadOfficials() {
        // The progress dialog is hidden in both the error and the success branch.
        val progressDialog = AppUtils.showProgressDialog(activity, true)
        ApiClient.enqueue("getTournamentOfficials", NorviRex.restClient.getTournamentOfficials(
                AppUtils.getUserToken(activity),
                NorviRex.getInstance().accessToken2, tournamentId, officialType),
                object : ApiCallback {
                    override fun onApiResult(error: ErrorResponse?, response: BaseResponse?) {
                        if (error != null) {
                            AppUtils.hideProgressDialog(progressDialog)
                            AppLogger.d("err $error")
                            showEmptyState(true, error.message)
                        } else {
                            AppUtils.hideProgressDialog(progressDialog)

                            // The response array is turned into a string and parsed again as an
                            // org.json JSONArray, so each element can go to the
                            // MatchOfficials(JSONObject) constructor.
                            val jsonArray = response!!.getJsonArray()
                            AppLogger.d("getTournamentOfficials " + response.jsonArray.toString())
                            try {

                                // Clearing before parsing keeps a reload from duplicating rows; on
                                // a JSONException the list stays cleared and the adapter is not
                                // refreshed.
                                officials.clear()
                                val jsonArray = JSONArray(jsonArray.toString())

                                if (jsonArray.length() > 0) {

                                    for (i in 0 until jsonArray.length()) {

                                        officials.add(MatchOfficials(jsonArray.optJSONObject(i)))
                                    }
                                }
                                // For example, two returned officials plus the placeholder give
                                // three tiles.
                                updateAdapter()
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                        }
                    }
                })
    }

    private fun updateAdapter() {
        // The placeholder goes in only when there is a user and the list is non-empty, so an empty
        // result shows the empty state instead of a lone "ADD" tile.
        if (!NorviRex.getInstance().hasNoUser() &&
                officials.size > 0) {
            val u = MatchOfficials()
            // The tile's name is the upper-cased R.string.add text, and its photo is left empty.
            u.name = getString(R.string.add).toUpperCase()
            u.profilePhoto = ""
            officials.add(0, u)
        }

        if (officials.size == 0) {
            showEmptyState(true, getString(R.string.no_data))
        } else {
            showEmptyState(false, "")
            // A fresh adapter wraps the same officials list, so later edits to the list appear
            // after notifyDataSetChanged.
            adapter = TournamentOfficialAdapterKt(R.layout.raw_team_data_grid_activity, officials, activity!!, true)
            adapter!!.setScorerId(scorerId.toString())
            adapter!!.setUserId(NorviRex.getInstance().currentUser.userId.toString())
            rvReviews.adapter = adapter
        }
    }

    private fun removeOfficial(challenges: MatchOfficials?, position: Int) {
        // A null official is ignored without a request being made.
        if (challenges == null)
            return
        // The server removes the official by tournamentOfficialId, not by list position.
        val call = NorviRex.restClient.removeTournamentOfficials(AppUtils.getUserToken(activity),
                NorviRex.getInstance().accessToken2, challenges.tournamentOfficialId)

        val progressDialog = AppUtils.showProgressDialog(activity, true)
        ApiClient.enqueue("removeOfficialFromTournament", call, object : ApiCallback {
            override fun onApiResult(error: ErrorResponse?, response: BaseResponse?) {
                if (error != null) {

                    AppLogger.d("err $error")
                    activity?.let { ToastUtils.showToast(it, error.message) }
                    AppUtils.hideProgressDialog(progressDialog)
                } else {

                    AppLogger.d("removeOfficialFromTournament " + response?.jsonObject.toString())

                    if (adapter != null) {
                        // The bounds check keeps removeAt from throwing if the list changed while
                        // the request was running; for example, deleting B from [ADD, A, B] at
                        // position 2 leaves [ADD, A].
                        if (officials.size > position) {
                            officials.removeAt(position)
                            adapter!!.notifyDataSetChanged()
                        }

                    }

                    // Reached only when no placeholder is in the list, because a placeholder keeps
                    // the size above zero.
                    if (officials.size == 0) {
                        showEmptyState(true, getString(R.string.no_data))
                    }
                    AppUtils.hideProgressDialog(progressDialog)
                }
            }
        })
    }


    fun showRemoveDialog(challenges: MatchOfficials?, position: Int) {

        // Only the dialog's btnAction button triggers the removal; any other button just closes
        // the dialog.
        val listener = View.OnClickListener { view ->
            if (view.id == R.id.btnAction) removeOfficial(challenges, position) }

        AppUtils.showConfirmDialog(activity, getString(R.string.remove), getString(R.string.remove_city_confirmation, challenges?.name), true, 1, getString(R.string.btn_remove), getString(R.string.btn_cancel), listener, false)
    }

    private fun showEmptyState(show: Boolean, msg: String) {
        // if we have no reference context then simply return
        if (!isAdded) {
            return
        }

        if (show) {
            // In the empty state, btnAction becomes the add entry point, labelled and illustrated
            // by officialType.
            viewEmpty.visibility = View.VISIBLE
            viewData.visibility = View.GONE
            ivImage.visibility = View.VISIBLE
            btnAction.visibility = View.VISIBLE
            btnWriteReview.visibility = View.GONE
            btnAction.text = when (officialType) {
                1 -> getString(R.string.title_add_umpire)
                2 -> getString(R.string.add_scorer)
                3 -> getString(R.string.title_add_commentator)
                else -> "Add"
            }
            when (officialType) {
                1 -> ivImage.setImageResource(R.drawable.ic_umpire_blank_stat)
                2 -> ivImage.setImageResource(R.drawable.rating_blankstate)
                3 -> ivImage.setImageResource(R.drawable.ic_commentator_blank_stat)
                else -> ivImage.setImageResource(R.drawable.rating_blankstate)
            }
            tvTitle.text = getString(R.string.its_empty_in_here)
            tvDetail.text = msg

        } else {
            // Only the two containers are switched; the button and image set in the empty branch
            // are left as they are.
            viewEmpty.visibility = View.GONE
            viewData.visibility = View.VISIBLE
        }
    }

    private fun createOfficial(selectedOfficial: MatchOfficials, type: Int, position: Int, action: Int) {

        // Only action 0 sends a request; any other id passes through without effect.
        when (action) {
            0 -> {
                val jsonObject = JsonObject()
                jsonObject.addProperty("tournament_id", tournamentId)
                // The request body uses the field officialType, and tournament_official_id is sent
                // as -1.
                jsonObject.addProperty("type", officialType)
                jsonObject.addProperty("service_user_id", selectedOfficial.serviceId)
                jsonObject.addProperty("tournament_official_id", -1)

                val progressDialog = AppUtils.showProgressDialog(activity, true)
                ApiClient.enqueue("create_official", NorviRex.restClient.addTournamentOfficials(
                        AppUtils.getUserToken(activity),
                        NorviRex.getInstance().accessToken2, jsonObject),
                        object : ApiCallback {
                            override fun onApiResult(error: ErrorResponse?, response: BaseResponse?) {
                                // The dialog is hidden before the attachment check, so it is not
                                // left showing when the view is gone.
                                AppUtils.hideProgressDialog(progressDialog)
                                if (!isAdded || view == null) {
                                    return
                                }
                                if (error != null) {

                                    AppLogger.d("err $error")
                                    activity?.let { ToastUtils.showToast(it, error.message) }
                                } else {


                                    val jsonArray = response?.getJsonArray()
                                    AppLogger.d("JSON SET OFFICIAL $jsonArray")
                                    try {
                                        // Returned officials are appended after the existing
                                        // entries without clearing the list first.
                                        if (jsonArray != null && jsonArray.length() > 0) {
                                            for (i in 0 until jsonArray.length()) {
                                                officials.add(MatchOfficials(jsonArray.optJSONObject(i)))
                                            }
                                        }
                                        if (adapter == null) {
                                            updateAdapter()
                                        } else adapter?.notifyDataSetChanged()

                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                    }

                                }
                            }
                        })

            }

        }
    }

    companion object {

        /**
         * The same code is used by startActivityForResult and by the check in onActivityResult.
         */
        private var REQUEST_CODE = 2

        /**
         * Stores the type under "official_type", the key that initViews reads from the arguments.
         */
        fun newInstance(type: Int): TournamentOfficialsFragment {
            val fragment = TournamentOfficialsFragment()
            val bundle = Bundle()
            bundle.putInt("official_type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
