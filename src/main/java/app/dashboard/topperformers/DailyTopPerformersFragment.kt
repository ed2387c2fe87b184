/*
 * Shows the daily top performers for one date, ball type, over range and city, and lets the user
 * change the date and the location. setupViews seeds cityId from the current user or from
 * preferences, but it does not load anything. Loading starts when the host calls selectBallType,
 * which builds the over-range spinner; after that, each spinner selection, picked date and filter
 * result updates the shared query fields and calls loadPerformers again. loadPerformers sends one
 * request under the tag "getDailyTopPerformers", turns the JSON array into the shared performers
 * list, replaces the adapter and switches between the list and the empty view. onDestroyView
 * cancels that same tag.
 */
package app.dashboard.topperformers

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.core.common.showcase.ShowcaseListener
import app.core.common.showcase.ShowcaseView
import com.norvirex.android.util.AppUtils
import app.core.base.util.DateRangePicker
import com.norvirex.android.util.PrefKeys
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.norvirex.Analytics
import app.network.ApiCallback
import app.network.ApiClient

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.Button
import com.norvirex.android.view.EditText
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.filter.FilterActivity
import com.norvirex.norvirex.model.MVPPLayerModel
import com.norvirex.norvirex.newsfeed.DailyTopPerformersAdapterKt
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.norvirex.merhi.R
import com.google.gson.Gson

import app.logging.core.Logger

import androidx.appcompat.app.AppCompatActivity

import java.util.Date

import org.json.JSONException

class DailyTopPerformersFragment : Fragment(), DateRangePicker.DateSelectListener {

    /**
     * Null until the first non-empty result arrives, and replaced by a new instance on every later
     * one. The click handlers return early while it is null.
     */
    var adapter : DailyTopPerformersAdapterKt? = null
    /**
     * One list shared by every load: it is cleared and refilled on each successful response and
     * handed to each new adapter.
     */
    val performers = ArrayList<MVPPLayerModel>()

    /**
     * Always stored as yyyy-MM-dd, even when the field shows the "today" label instead.
     */
    private var date: String = AppUtils.currentDate("yyyy-MM-dd")
    private var ballType = "LEATHER"
    /**
     * Stays at this default until the over-range spinner or a single-entry range list replaces it.
     */
    var overRange = "0-11"
    /**
     * A negative value blocks loading: loadPerformers returns at once while cityId is below zero.
     * setupViews replaces the -1.
     */
    private var cityId = -1
    /**
     * Handed to FilterActivity; key 0 holds the location title set in setupViews.
     */
    private val filterMap: HashMap<Int, String> = HashMap()
    /**
     * Comma-separated ids as the filter returns them. setupViews seeds it with the city id so the
     * filter reopens with that city selected.
     */
    private var filterTeams : String = ""

    /**
     * Shows the "today" label when the picked date equals the current date, so the focus and click
     * handlers must map that label back to a real date.
     */
    override fun onDateSelected(date: String) {
        if (date == AppUtils.currentDate("yyyy-MM-dd")) {
            requireView().findViewById<EditText>(R.id.tvDate).setText(getString(R.string.today))
        } else {
            requireView().findViewById<EditText>(R.id.tvDate).setText(date)
        }
        this.date = date

        loadPerformers()
    }

    /**
     * Left empty; only a plain date pick changes this screen.
     */
    override fun onDateTimeSelected(dateTime: String) {

    }

    override fun onTimeSelected(time: String) {
    }

    /**
     * Splits on commas with optional whitespace around them, so "12, 7,3" gives [12, 7, 3];
     * trailing empty pieces are dropped and a non-numeric piece makes toInt throw. As a side
     * effect it relabels the location with the first id, or with -1 when the string is empty. That
     * means openFilter also refreshes the label.
     */
    private fun parseTeamIds(teams:String): ArrayList<Int>{

        val teamIds = ArrayList<Int>()
        if (!AppUtils.isNullOrEmpty(teams)) {
            val split = teams.split("\\s*,\\s*".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (i in split.indices) {
                teamIds.add(split[i].toInt())
            }
            showLocationName(teamIds[0], teamIds.size)
        } else {
            showLocationName(-1, 0)
        }
        return teamIds
    }

    /**
     * Handles the result of openFilter's request code 501. Only the first returned id is used as
     * cityId for the query, while the whole string is kept in filterTeams so the filter reopens
     * with every selection. For example, "5,9" loads city 5.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Daily Top Performers filters (team/city selection, etc.)
        if (resultCode == Activity.RESULT_OK && requestCode == 501 && data != null) {
            val teams = data.getStringExtra("filter_team_data")!!
            val teamIds = parseTeamIds(teams)

            if (teamIds.size > 0) {
                showLocationName(teamIds[0], teamIds.size)
                cityId = teamIds[0]
                filterTeams = teams
                loadPerformers()
            } else {
                showLocationName(0, 0)
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_daily_top_performers, container, false)
    }

    /**
     * setupViews runs first so cityId and the field setup are in place before any listener can
     * fire.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupListeners()
    }

    private fun setupListeners() {

        // The field uses TYPE_NULL, so no keyboard opens for it. On a focusable view the first tap
        // only gives focus and does not fire a click, so this handler opens the picker for that
        // first tap.
        requireView().findViewById<EditText>(R.id.tvDate).onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    AppUtils.hideKeyboard(activity, v)


                    // Maps the "today" label back to the current date so that parseDate gets a
                    // real yyyy-MM-dd value.
                    val date = if (requireView().findViewById<EditText>(R.id.tvDate).text.toString() == getString(R.string.today)) {
                        AppUtils.currentDate("yyyy-MM-dd")
                    } else {
                        requireView().findViewById<EditText>(R.id.tvDate).text.toString()
                    }

                    val todaysDate = AppUtils.parseDate(date, "yyyy-MM-dd")

                    // The last argument is the date now shown, or 0 when parseDate returns null.
                    DateRangePicker(activity)
                        .show(
                            this@DailyTopPerformersFragment,
                            "yyyy-MM-dd",
                            0,
                            Date().time,
                            todaysDate?.time ?: 0
                        )
                }
            }


        // Handles taps once the field already has focus and repeats the focus handler's date
        // logic.
        requireView().findViewById<EditText>(R.id.tvDate).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                AppUtils.hideKeyboard(activity, view)
                val date = if (requireView().findViewById<EditText>(R.id.tvDate).text.toString() == getString(R.string.today)) {
                    AppUtils.currentDate("yyyy-MM-dd")
                } else {
                    requireView().findViewById<EditText>(R.id.tvDate).text.toString()
                }
                val todaysDate = AppUtils.parseDate(date, "yyyy-MM-dd")
                DateRangePicker(activity)
                    .show(
                        this@DailyTopPerformersFragment,
                        "yyyy-MM-dd",
                        0,
                        Date().time,
                        todaysDate?.time ?: 0
                    )
            }
        })


        requireView().findViewById<TextView>(R.id.tvChangeLocation).setOnClickListener {
            openFilter()
        }

        // Positions index into adapter.data, which is the shared performers list after a load.
        requireView().findViewById<RecyclerView>(R.id.rvDashboard).addOnItemTouchListener(object: OnItemClickListener() {

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                if (this@DailyTopPerformersFragment.adapter == null) return
                // The player image opens the profile by playerId; the view-match label opens the
                // scoreboard for that row's matchId.
                if (view!!.id == R.id.img_player) {
                    AppUtils.openPlayerProfile(
                        (activity as AppCompatActivity?)!!,
                        (this@DailyTopPerformersFragment.adapter!!.data[position] as MVPPLayerModel).playerId!!,
                        null,
                        null
                    )
                } else if (view.id == R.id.tvViewMatch) {
                    val intent = Intent(activity, ScoreBoardActivity::class.java)
                    intent.putExtra("showHeroes", true)
                    intent.putExtra("fromMatch", true)
                    intent.putExtra("match_id", (this@DailyTopPerformersFragment.adapter!!.data[position] as MVPPLayerModel).matchId)
                    intent.putExtra("extra_from_notification", true)
                    startActivity(intent)
                    AppUtils.setActivityAnimation(activity, true)
                }
            }

            // Tapping a row expands its layDetail section when it is gone and collapses it
            // otherwise.
            override fun onSimpleItemClick(
                ad: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {

                if (activity != null) {
                    if (this@DailyTopPerformersFragment.adapter == null) return
                    val v = this@DailyTopPerformersFragment.adapter!!.getViewByPosition(requireView().findViewById<RecyclerView>(R.id.rvDashboard), position, R.id.layDetail)
                    if (v!!.visibility == View.GONE) {
                        AppUtils.expandView(this@DailyTopPerformersFragment.adapter!!.getViewByPosition(requireView().findViewById<RecyclerView>(R.id.rvDashboard), position, R.id.layDetail))
                    } else {
                        AppUtils.collapseView(this@DailyTopPerformersFragment.adapter!!.getViewByPosition(requireView().findViewById<RecyclerView>(R.id.rvDashboard), position, R.id.layDetail))
                    }
                }
            }
        })
    }

    /**
     * Shows the location tip only while the preference flag is unset. The 500 ms delay gives the
     * list time to lay out. showLocationHelp sets the flag, so the tip appears at most once.
     */
    fun showHelpTip() {

        val preferenceUtil = PreferenceUtil.getInstance(activity, PrefKeys.PREFS_NAME)!!
        if (!preferenceUtil.getBoolean("pref_kay_top_performers_locations_help", false)) {
            try {
                // The view may already be gone when this runs; a missing target only marks the tip as shown
                Handler().postDelayed({ showLocationHelp(view?.findViewById<LinearLayout>(R.id.viewLocation)) }, 500)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The request tag must stay equal to the one cancelled in onDestroyView.
     */
    private fun loadPerformers() {

        if (cityId < 0) return

            val progressDialog = AppUtils.showProgressDialog(activity, true)
            ApiClient.execute(
                "getDailyTopPerformers",
                NorviRex.restClient.getDailyTopPerformers(
                    AppUtils.getUserToken(activity), NorviRex.getInstance()
                        .accessToken2, ballType, overRange, date, cityId
                )
                , object : ApiCallback {

                    override fun onApiResult(err: ErrorResponse?, baseResponse: BaseResponse?) {

                        // A result that arrives after the fragment is detached is dropped before
                        // any view lookup, because requireView would throw.
                        if (!isAdded) {
                            return
                        }

                        AppUtils.dismissProgressDialog(progressDialog)
                        if (err != null) {
                            Logger.d("getDailyTopPerformers err $err")
                            // The server's error message goes into the empty view. performers is
                            // not cleared on this path.
                            setEmptyState(err.message, true)
                        } else {
                            try {
                                val jsonArray = baseResponse!!.getJsonArray()
                                // Cleared only after a successful response, just before refilling,
                                // so each load replaces the list and never appends to it.
                                performers.clear()
                                Logger.d("getDailyTopPerformers $jsonArray")
                                Logger.d("Link ${baseResponse.helpLink}")

                                val gson = Gson()
                                // Gson maps each element of the array to one MVPPLayerModel, in
                                // the server's order.
                                for (i in 0 until jsonArray.length()) {
                                    val jsonObj = jsonArray.getJSONObject(i)
                                    val player = gson.fromJson(
                                        jsonObj.toString(),
                                        MVPPLayerModel::class.java
                                    )
                                    performers.add(player)
                                }

                                if (performers.isEmpty()) {
                                    setEmptyState(getString(R.string.daily_top_performers_empty_stat), true)
                                } else {
                                    requireView().findViewById<RecyclerView>(R.id.rvDashboard)!!.visibility =
                                        View.VISIBLE
                                    // A new adapter is built on every load instead of notifying
                                    // the old one, so earlier expanded rows do not carry over.
                                    adapter =
                                        DailyTopPerformersAdapterKt(R.layout.raw_daily_top_performers, performers)
                                    requireView().findViewById<RecyclerView>(R.id.rvDashboard)!!.adapter = adapter
                                    setEmptyState("", false)
                                    // The help tip is tried only once there are rows to show under
                                    // it.
                                    showHelpTip()
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            )
        }


    fun dismissShowcase() {
        showcase?.dismiss()
    }

    /**
     * At most one showcase exists at a time, because showLocationHelp dismisses the previous one
     * before creating a new one.
     */
    private var showcase: ShowcaseView? = null

    private fun setupViews() {

        // Nested scrolling is off so the list scrolls with its parent layout.
        requireView().findViewById<RecyclerView>(R.id.rvDashboard).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rvDashboard).isNestedScrollingEnabled = false
        requireView().findViewById<EditText>(R.id.tvDate).inputType = InputType.TYPE_NULL

        val user = NorviRex.getInstance().currentUser

        filterMap[0] = getString(R.string.title_loaction)

        // A signed-in user's city wins; otherwise the city id saved under "pref_city_id" in
        // preferences is used.
        cityId = if (user != null) {
            user.cityId
        }else{
            PreferenceUtil.getInstance(activity, PrefKeys.PREFS_NAME)!!
                .getInt("pref_city_id")
        }



        requireView().findViewById<TextView>(R.id.tvChangeLocation).text = NorviRex.getInstance().appDataManager.getCityName(cityId)
        // Seeds the filter with the starting city so openFilter preselects it. Nothing is loaded
        // here; loading waits for selectBallType.
        filterTeams = cityId.toString()
        requireView().findViewById<EditText>(R.id.tvDate).clearFocus()
    }

    /**
     * Sends the current ids as an integer list under the same key the result comes back on.
     * onActivityResult matches the request code 501.
     */
    fun openFilter() {
        if (!isAdded) {
            return
        }

        val intent = Intent(activity, FilterActivity::class.java)
        intent.putExtra("filterMap", filterMap)
        intent.putExtra("title", getString(R.string.title_daily_top_performers))
        intent.putIntegerArrayListExtra("filter_team_data", parseTeamIds(filterTeams))
        intent.putExtra("type", "-1")
        startActivityForResult(intent, 501)
    }

    private fun showLocationName(cityId : Int, size: Int) {
        // Looks up the display name for the id through appDataManager.
        requireView().findViewById<TextView>(R.id.tvChangeLocation).text = NorviRex.getInstance().appDataManager.getCityName(cityId)
    }

    /**
     * Sets the flag before the null check, so a tip whose target is already gone counts as shown
     * and is never retried.
     */
    private fun showLocationHelp(target: View?) {

        val preferenceUtil = PreferenceUtil.getInstance(activity, PrefKeys.PREFS_NAME)!!
        preferenceUtil.put("pref_kay_top_performers_locations_help", true)
        if (target == null) {
            return
        }

        val showCaseClickListener = object : ShowcaseListener {
            override fun onShowcaseClick(id: Int, view: View) {
                // The language button changes the language and then shows the tip again on the
                // same target, so its text is rebuilt. Tapping the target itself just dismisses
                // it.
                if (id == R.id.tvShowCaseLanguage) {
                    AppUtils.changeLanguage(activity)
                    dismissShowcase()
                    showLocationHelp(target)
                } else {
                    if (id == target.id) {
                        dismissShowcase()
                    }
                }
            }
        }

        // Dismisses any earlier showcase so two overlays never stack.
        if (showcase != null) {
            showcase?.dismiss()
        }

        showcase = ShowcaseView(activity, target)

        showcase!!
            .setStyle(1)
            .setTitle(AppUtils.getString(activity, R.string.location_change))
            .setDescription(AppUtils.getString(activity, R.string.top_performers_location_change_help))
            .setButtonText(AppUtils.getString(activity, R.string.guide_language))
            .setClickListener(R.id.tvShowCaseLanguage, showCaseClickListener)
            .setTargetClickListener(target.id, showCaseClickListener)
            .setRadius(AppUtils.dpToPx(activity, 4).toFloat())
        showcase!!.show()
    }


    /**
     * Does nothing for a null or empty list or a detached fragment, so selectBallType then
     * triggers no load.
     */
    private fun setupOverSlots(overRanges: List<String>?) {

        if (overRanges == null || overRanges.isEmpty() || activity == null) return
            requireView().findViewById<Spinner>(R.id.spinnerOverSlot).visibility = View.VISIBLE
            val overRangeAdapter = ArrayAdapter<String>(
                requireActivity(),
                R.layout.raw_spinner_item_chart,
                overRanges
            )
            overRangeAdapter.setDropDownViewResource(R.layout.raw_simple_spinner_dropdown_item)
            requireView().findViewById<Spinner>(R.id.spinnerOverSlot).adapter = overRangeAdapter
            requireView().findViewById<Spinner>(R.id.spinnerOverSlot).onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        overRange = requireView().findViewById<Spinner>(R.id.spinnerOverSlot).selectedItem.toString()
                        loadPerformers()
                    }

                    override fun onNothingSelected(parent: AdapterView<*>) {

                    }
                }

            // With more than one range, index 1 is selected and the spinner's selection callback
            // sets overRange and loads; for ["0-11", "12-20"] that loads "12-20". With a single
            // range it is applied and loaded directly.
            if (overRanges.size > 1) {
                requireView().findViewById<Spinner>(R.id.spinnerOverSlot).setSelection(1)
            } else {
                overRange = overRanges[0]
                loadPerformers()
            }


    }

    /**
     * Toggles the empty view and the list so that exactly one of them is visible. The empty view's
     * action button is always hidden here.
     */
    private fun setEmptyState(msg: String, showEmpty: Boolean) {

        if (showEmpty) {
            requireView().findViewById<RecyclerView>(R.id.rvDashboard)!!.visibility = View.GONE
            requireView().findViewById<View>(R.id.viewEmpty)!!.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvDetail)!!.text = msg
            requireView().findViewById<Button>(R.id.btnAction)!!.visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivImage)
                .setImageResource(R.drawable.ic_daily_top_performers_blank_state)
        } else {
            requireView().findViewById<View>(R.id.viewEmpty)!!.visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rvDashboard)!!.visibility = View.VISIBLE
        }
    }

    /**
     * Entry point for the host. It stores the ball type, and setupOverSlots then starts the load
     * through the spinner. A failure while tracking analytics is only printed, so it never stops
     * the reload.
     */
    fun selectBallType(ballType: String, overRanges: List<String>?) {

        this.ballType = ballType
        try {
            Analytics.getInstance(activity)
                .trackEvent("daily_top_performers_visit", "ballType", ballType)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        setupOverSlots(overRanges)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The tag matches the one passed to ApiClient.execute, so a request still running when the
        // view is destroyed is cancelled rather than delivered to a screen that is gone.
        ApiClient.cancelRequest("getDailyTopPerformers")

    }

}
