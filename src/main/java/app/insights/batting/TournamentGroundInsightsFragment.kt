/*
 * Shows ground insights for one tournament: a header with the selected ground's image, name, city
 * and description, and a two-page pager of GroundInsightsPageFragment (tournament scope and
 * overall scope). onViewCreated reads the tournament id from the launching intent, builds the
 * pager, then fetches the tournament's grounds. The fetch fills groundList, picks a ground, fills
 * the header and hands tournamentId and groundId to the first page through loadPageData. A ground
 * chosen in the change-ground dialog arrives through onGroundSelected, which resets the cached
 * page references so the pages receive the new groundId. groundList, selectedGroundIndex, groundId
 * and the two cached page fields are shared by all of these paths.
 */
package app.insights.batting

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.norvirex.norvirex.Analytics
import app.insights.ChartContract
import app.core.common.showcase.ShowcaseListener
import app.core.common.showcase.ShowcaseView
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.PrefKeys
import com.norvirex.android.util.ToastUtils
import app.logging.core.Logger
import app.network.ApiCallback
import app.network.ApiClient
import app.standings.nrr.MatchesPagerAdapter
import com.crashlytics.android.Crashlytics
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.android.view.WrapContentViewPager
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.ChangeGroundDialogFragmentKt
import com.norvirex.norvirex.model.BookGroundModel
import com.norvirex.merhi.R
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import io.fabric.sdk.android.Fabric
import org.json.JSONArray
import org.json.JSONException

class TournamentGroundInsightsFragment : Fragment(),ChartContract {

    /**
     * Created in setupViewPager. loadPageData dereferences it with !!, so setupViewPager must run
     * before any page load, including the one triggered from the network callback.
     */
    private var pagerAdapter: MatchesPagerAdapter?=null

    /**
     * Cached page references. A non-null value means that page has already been handled for the
     * current ground, so loadPageData will not send it params again. onGroundSelected nulls both
     * so the next load sends the new groundId.
     */
    private var tournamentFragment: GroundInsightsPageFragment? = null
    private var overallFragment: GroundInsightsPageFragment? = null

    private var helpTour: ShowcaseView? = null

    /**
     * Read from the "tournament_id" intent extra, defaulting to 0 when absent.
     */
    private var tournamentId = 0
    /**
     * Id of the ground shown in the header and passed to the pages. It is -1 when the "All
     * Grounds" entry is selected, which onGroundSelected treats as a special case.
     */
    private var groundId = 0

    /**
     * Index into groundList, not a ground id. It starts at 1 because, with several grounds, entry
     * 0 is the prepended "All Grounds" item and 1 is the first real ground. It is also passed to
     * the dialog as "selectedFilter".
     */
    private var selectedGroundIndex = 1
    private val groundList: java.util.ArrayList<BookGroundModel> = ArrayList()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tournament_ground_insights, container, false)
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * The order of steps matters here. The pager is built before loadGroundDetails, because the
     * request's callback ends with loadPageData(0), which needs pagerAdapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Analytics.trackScreen(activity)
        Fabric.with(activity, Crashlytics())
        requireView().findViewById<View>(R.id.cardTop).visibility = View.GONE
        requireView().findViewById<View>(R.id.tabLayout).visibility = View.VISIBLE
        requireView().findViewById<TabLayout>(R.id.tabLayout).setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.dark_bold_text))
        tournamentId = requireActivity().intent.getIntExtra("tournament_id", 0)
        setupViewPager(true)
        loadGroundDetails()
        setupTabListeners()
    }

    /**
     * Wires a page-change listener plus three text labels that act as manual tabs. Clicking a
     * label only changes the pager's current item, and the listener below then recolours the
     * labels and loads that page.
     */
    private fun setupTabListeners() {
        var viewPager = requireView().findViewById<WrapContentViewPager>(R.id.viewPager)

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // Only positions 0 and 1 have colour schemes. Any other position keeps the current
                // colours but still goes through loadPageData.
                when (position) {
                    0 -> { highlightFirstTab() }
                    1 -> { highlightSecondTab() }
                }

                loadPageData(position)
            }

        })

        requireView().findViewById<TextView>(R.id.txtFielder1).setOnClickListener {
            (requireView().findViewById<WrapContentViewPager>(R.id.viewPager)).currentItem = 0
        }
        requireView().findViewById<TextView>(R.id.txtFielder2).setOnClickListener {
            (requireView().findViewById<WrapContentViewPager>(R.id.viewPager)).currentItem = 1
        }
        requireView().findViewById<TextView>(R.id.txt_fielding).setOnClickListener {
            (requireView().findViewById<WrapContentViewPager>(R.id.viewPager)).currentItem = 2
        }

        // Opens the ground picker with the live groundList and the current selectedGroundIndex.
        // This fragment is set as its target, and onGroundSelected (the ChartContract callback) is
        // where a choice is applied.
        requireView().findViewById<TextView>(R.id.tvChangeGround).setOnClickListener {
            val newFragment = ChangeGroundDialogFragmentKt.newInstance()
            newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)

            val args = Bundle()
            args.putString("dialog_title", getString(R.string.change_ground))
            args.putString("filterType", "")
            args.putParcelableArrayList("filter_data_list", getGroundList())
            args.putInt("selectedFilter", selectedGroundIndex)
            args.putString("filterExtraNote", "")
            newFragment.arguments = args
            newFragment.isCancelable = true
            newFragment.setTargetFragment(this@TournamentGroundInsightsFragment, 0)
            newFragment.show(requireActivity().supportFragmentManager, "fragment_alert")
        }
    }

    /**
     * Shows the tab help tour at most while the "pref_tab_help" flag is false. It is called after
     * every page load, so it returns immediately once the flag reads true. The tour is posted 1000
     * ms later, anchored on cardTop.
     */
    private fun showTabHelp() {
        val pref = PreferenceUtil.getPrefs(activity, PrefKeys.PREF_TOURNAMENT)!!
        if (pref.getBoolean("pref_tab_help", false)) return
        try {
            Handler().postDelayed({
                showHelpTour(view?.findViewById(R.id.cardTop))
                val editor = PreferenceUtil.getPrefs(activity, PrefKeys.PREF_TOURNAMENT)!!
                editor.putBoolean("pref_tab_help", true)
            }, 1000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the same list instance, not a copy. The fetch clears and refills it in place, and
     * the dialog receives it directly.
     */
    fun getGroundList(): ArrayList<BookGroundModel> {
        return groundList
    }

    /**
     * Shows a progress dialog and enqueues the ground request under a tag that onDestroyView
     * cancels. Every exit path of the callback except the early isAdded return dismisses the
     * dialog.
     */
    private fun loadGroundDetails() {
        val progressDialog = AppUtils.showProgressDialog(activity, true)
        val call = NorviRex.restClient.getTournamentGroundDetailsData(AppUtils.getAccessToken(activity),
                NorviRex.getInstance().accessToken2,tournamentId)
        ApiClient.enqueue("get-tournament-ground-details-data", call, object : ApiCallback {
            override fun onApiResult(err: ErrorResponse?, resp: BaseResponse?) {

                // The callback can arrive after the fragment is detached. Without this guard, the
                // requireView calls below would throw.
                if (!isAdded) return

                if (err != null) {
                    AppUtils.dismissProgressDialog(progressDialog)
                    Logger.d("err $err")
                    if (activity != null)
                        ToastUtils.show(activity, err.message)
                    return
                } else {
                    Logger.d("get-tournament-ground-details-data ${resp!!.data}")
                }
                // The payload is expected to be a JSON array of grounds. A null payload shows a
                // retry toast and leaves the list and header untouched.
                val data: JsonElement? = resp.data as JsonArray?
                if (data == null) {
                    AppUtils.dismissProgressDialog(progressDialog)
                    if (activity != null)
                        ToastUtils.show(activity, "Please try again.")
                    return
                }
                try {
                    getGroundList().clear()
                    val arr = JSONArray(data.toString())
                    // With 3 grounds the list becomes [All Grounds, g1, g2, g3], the index is 1
                    // (g1) and the change button is shown. With 1 ground the list is [g1], the
                    // index is 0 and the button is hidden. With 0 grounds the list stays empty,
                    // the header is skipped and page 0 still loads with groundId unchanged.
                    if (arr.length() > 1) {
                        getGroundList().add(BookGroundModel(-1, "All Grounds", "", "", ""))
                        selectedGroundIndex = 1
                        requireView().findViewById<TextView>(R.id.tvChangeGround).visibility = View.VISIBLE
                    }
                    else {
                        selectedGroundIndex = 0
                        requireView().findViewById<TextView>(R.id.tvChangeGround).visibility = View.GONE
                    }
                    for (i in 0 until arr.length()) {
                        val obj = arr.getJSONObject(i)
                        val bookGroundModel = BookGroundModel(obj)
                        getGroundList().add(bookGroundModel)
                    }

                    // The size check guards the index lookup when the server returns an empty
                    // array.
                    if (getGroundList().size > 0) {
                        val groundObj = getGroundList()[selectedGroundIndex]
                        if (AppUtils.isEmptyString(groundObj.media))
                            requireView().findViewById<SquaredImageView>(R.id.imgGround).setImageResource(R.drawable.ic_cricket_ground_default)
                        else
                            AppUtils.loadImage(activity, groundObj.media, requireView().findViewById(R.id.imgGround), true, false, -1, false, null, "m", "ground_media/")

                        // groundId must be set before loadPageData(0) below, so the first page
                        // receives this ground's id.
                        groundId = groundObj.groundId
                        requireView().findViewById<TextView>(R.id.tvGroundName).text = groundObj.name
                        requireView().findViewById<TextView>(R.id.tvGroundCity).text = groundObj.cityName
                        // The description is treated as HTML markup and rendered as styled text.
                        requireView().findViewById<TextView>(R.id.tvGroundDescription).text = Html.fromHtml(groundObj.description)
                    }

                    loadPageData(0)

                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                AppUtils.dismissProgressDialog(progressDialog)
            }
        })
    }

    fun dismissHelpTour() {
        helpTour?.dismiss()
    }

    /**
     * Styles label 1 as active (white text on dark) and the other two as inactive (dark text on
     * light grey). highlightSecondTab is the mirror image for label 2.
     */
    private fun highlightFirstTab() {
        val txtFielder1 =  requireView().findViewById<TextView>(R.id.txtFielder1)
        val txtFielder2 =  requireView().findViewById<TextView>(R.id.txtFielder2)
        val txtFielding =  requireView().findViewById<TextView>(R.id.txt_fielding)
        txtFielder1.setTextColor(Color.WHITE)
        txtFielder2.setTextColor(Color.parseColor("#2A373F"))
        txtFielding.setTextColor(Color.parseColor("#2A373F"))
        txtFielder1.setBackgroundColor(Color.parseColor("#2A373F"))
        txtFielder2.setBackgroundColor(Color.parseColor("#E7E8EA"))
        txtFielding.setBackgroundColor(Color.parseColor("#E7E8EA"))
    }

    private fun highlightSecondTab() {
        val txtFielder1 =  requireView().findViewById<TextView>(R.id.txtFielder1)
        val txtFielder2 =  requireView().findViewById<TextView>(R.id.txtFielder2)
        val txtFielding =  requireView().findViewById<TextView>(R.id.txt_fielding)
        txtFielder1.setTextColor(Color.parseColor("#2A373F"))
        txtFielding.setTextColor(Color.parseColor("#2A373F"))
        txtFielder2.setTextColor(Color.WHITE)
        txtFielder1.setBackgroundColor(Color.parseColor("#E7E8EA"))
        txtFielding.setBackgroundColor(Color.parseColor("#E7E8EA"))
        txtFielder2.setBackgroundColor(Color.parseColor("#2A373F"))
    }

    /**
     * Sends params to the page at position only the first time that page is seen for the current
     * ground, by caching its reference. Position 0 gets scope "tournament" and 1 gets "overall".
     * Params go only to a page whose activity is set. If the elvis return fires, showTabHelp is
     * skipped for that call.
     */
    private fun loadPageData(position: Int) {
        println(" position $position")
        if (pagerAdapter!!.getItem(position) is GroundInsightsPageFragment) {
            when (position) {
                0 -> { if (tournamentFragment == null) {
                    tournamentFragment = pagerAdapter!!.getItem(position) as GroundInsightsPageFragment
                    if (tournamentFragment != null && tournamentFragment?.activity != null) {
                        (tournamentFragment ?: return).setParams(tournamentId, groundId, "tournament")
                    }
                    }
                }
                1 -> { if (overallFragment == null) {
                    overallFragment = pagerAdapter!!.getItem(position) as GroundInsightsPageFragment
                    if (overallFragment != null && overallFragment?.activity != null) {
                        (overallFragment ?: return).setParams(tournamentId, groundId, "overall")
                    }
                    }
                }
            }
        }

        // Runs after every load, even when no params were sent, so the help check happens on each
        // page change.
        showTabHelp()
    }

    /**
     * Builds a two-page adapter (tournament, plus overall when showOverall is true). The offscreen
     * limit is set to the page count, so with 2 pages both fragments stay alive and cached
     * references remain valid across swipes.
     */
    private fun setupViewPager(showOverall: Boolean) {
        pagerAdapter = MatchesPagerAdapter(childFragmentManager, 2)
        pagerAdapter?.addFragment(GroundInsightsPageFragment(), getString(R.string.tournament))
        if (showOverall) {
            pagerAdapter?.addFragment(GroundInsightsPageFragment(), getString(R.string.overall))
        }
        requireView().findViewById<WrapContentViewPager>(R.id.viewPager).offscreenPageLimit = pagerAdapter?.count!!
        requireView().findViewById<WrapContentViewPager>(R.id.viewPager).adapter = pagerAdapter
        val tabLayout = requireView().findViewById<TabLayout>(R.id.tabLayout)
        tabLayout.tabGravity = TabLayout.GRAVITY_CENTER
        tabLayout.tabMode = TabLayout.MODE_FIXED
        // Swaps the custom tab view between the green selected style and the grey unselected
        // style. Tabs without a custom view are left alone.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {}

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val v = tab.customView
                if (v != null) {
                    v.setBackgroundResource(R.drawable.round_corner_gray_fill)
                    v.findViewById<TextView>(R.id.tvTabText).setTextColor(ContextCompat.getColor(requireActivity(), R.color.black_text))
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                val v = tab.customView
                if (v != null) {
                    v.setBackgroundResource(R.drawable.round_corner_green_fill)
                    val tvTitle = v.findViewById<TextView>(R.id.tvTabText)
                    tvTitle.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white))
                    tvTitle.setPadding(10, 10, 10, 10)
                }
            }
        })
        // setupWithViewPager rebuilds the tabs from the adapter. Custom views are therefore
        // attached after it, in the loop below; set earlier, they would be replaced.
        tabLayout.setupWithViewPager(requireView().findViewById<WrapContentViewPager>(R.id.viewPager))
        requireView().findViewById<WrapContentViewPager>(R.id.viewPager).addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        for (i in 0 until tabLayout.tabCount) {
            val t = tabLayout.getTabAt(i) ?: continue
            t.customView = pagerAdapter?.getTabView(i, requireActivity())
        }
    }

    /**
     * Applies the ground at groundIndex. A null index throws at the !! assertion, and an index
     * outside groundList throws on lookup. The method refreshes the header, clears both cached
     * pages, then switches between the single-page "All Grounds" mode and the normal two-page
     * mode.
     */
    override fun onGroundSelected(groundIndex: Int?, eventType: String?, group: String?, inning: String?, title: SpannableString?) {
        selectedGroundIndex = groundIndex!!
        val groundObj = getGroundList()[groundIndex]

        val txtFielder2 : TextView = requireView().findViewById<TextView>(R.id.txtFielder2)
        val viewPager : WrapContentViewPager = requireView().findViewById<WrapContentViewPager>(R.id.viewPager)
        val tabLayout = requireView().findViewById<TabLayout>(R.id.tabLayout)

        if (AppUtils.isEmptyString(groundObj.media))requireView().findViewById<SquaredImageView>(R.id.imgGround).setImageResource(R.drawable.ic_cricket_ground_default)
        else AppUtils.loadImage(activity, groundObj.media, requireView().findViewById(R.id.imgGround), true, false, -1, false, null, "m", "ground_media/")
        groundId = groundObj.groundId

        requireView().findViewById<TextView>(R.id.tvGroundName).text = groundObj.name
        requireView().findViewById<TextView>(R.id.tvGroundCity).text = groundObj.cityName
        requireView().findViewById<TextView>(R.id.tvGroundDescription).text = Html.fromHtml(groundObj.description)
        tournamentFragment = null
        overallFragment = null
        // groundId -1 comes only from the prepended "All Grounds" entry. For it the pager expands,
        // returns to page 0, stops paging, and hides label 2 and the second tab, so only the
        // tournament page is reachable.
        if (groundId == -1) {

            //show all grounds

            if (viewPager.isExpanded()) {

            } else {
                viewPager.expand()
            }

            txtFielder2.visibility = View.GONE
            viewPager.setCurrentItem(0)//reset to 0
            viewPager.setPagingEnabled(false)
            // The TabLayout's first child is the strip that holds the tab views, so child 1 of it
            // is the second tab, which is hidden here and shown again in the else branch.
            val tabCon = ((tabLayout.getChildAt(0)) as ViewGroup).getChildAt(1)
            tabCon.visibility = View.GONE
            loadPageData(0)

        } else {
            // For a real ground, paging and the second tab come back and the pager collapses. The
            // page currently shown reloads with the new groundId because its cache was cleared
            // above.
            viewPager.setPagingEnabled(true)
            txtFielder2.visibility = View.VISIBLE
            if (viewPager.isExpanded()) {
                viewPager.collapse()
            } else {

            }
            val tabCon = ((tabLayout.getChildAt(0)) as ViewGroup).getChildAt(1)
            tabCon.visibility = View.VISIBLE
            loadPageData(viewPager.getCurrentItem())
        }
    }

    /**
     * Does nothing when detached or without an anchor. Any previous tour is dismissed before a new
     * one is created, so only one ShowcaseView is held in helpTour. Clicking the language link
     * opens the chooser and rebuilds the tour on the same anchor, and clicking the anchor itself
     * closes it.
     */
    private fun showHelpTour(view: View?) {
        if (!isAdded) {
            return
        }
        if (view == null) {
            return
        }

        val showcaseListener: ShowcaseListener = object : ShowcaseListener {
            override fun onShowcaseClick(id: Int, anchor: View) {
                if (id == R.id.tvShowCaseLanguage) {
                    AppUtils.showLanguageChooser(activity)
                    dismissHelpTour()
                    showHelpTour(view)
                } else if (id == view.id) {
                    dismissHelpTour()
                }
            }

        }
        dismissHelpTour()
        helpTour = ShowcaseView(requireActivity(), view)
        helpTour?.let {
            it.setStyle(1)
                    .setTitle(AppUtils.getString(requireActivity(), R.string.tab_help_title))
                    .setContent(AppUtils.getString(requireActivity(), R.string.tab_help))
                    .setSecondaryText(AppUtils.getString(requireActivity(), R.string.guide_language))
                    .setClickListener(R.id.tvShowCaseLanguage, showcaseListener)
                    .setTargetClickListener(view.id, showcaseListener)
                    .setRadius((AppUtils.getDimension(requireActivity(), -4)).toFloat())
            it.show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The tag matches the one used in loadGroundDetails, so destroying the view cancels that
        // pending request.
        ApiClient.cancelRequest("get-tournament-ground-details-data")
    }

}
