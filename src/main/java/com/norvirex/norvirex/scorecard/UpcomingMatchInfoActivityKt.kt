package com.norvirex.norvirex.scorecard

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.IBinder
import android.os.RemoteException
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextSwitcher
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.widget.NestedScrollView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.core.common.showcase.ShowcaseListener
import app.core.common.showcase.ShowcaseView
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.PrefKeys
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.ToastUtils
import app.common.feature.MatchViewContract
import app.match.players.MatchActionsPopup
import app.match.players.MatchItemListener
import app.network.ApiCallback
import app.network.ApiClient
import app.insights.batting.AlertDialogFragment
import app.match.upload.MatchJsonDialogFragment
import app.match.upload.MatchMediaUploader
import app.common.streaming.service.StreamingService
import app.common.streaming.service.StreamingServiceConnector
import app.logging.core.Logger
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.CircleImageView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.SplashActivity
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import com.norvirex.norvirex.api.request.CheckUserTokenRequest
import com.norvirex.norvirex.api.request.MatchPauseRequest
import com.norvirex.norvirex.api.request.SetMatchEndRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.booking.ServicesProfileActivity
import com.norvirex.norvirex.insights.GoProActivityKt
import com.norvirex.norvirex.insights.UpcomingMatchInsightsActivityKt
import com.norvirex.norvirex.login.SignUpActivity
import com.norvirex.norvirex.matches.MatchDelayDialogFragment
import com.norvirex.norvirex.model.MatchOfficials
import com.norvirex.norvirex.model.MultipleMatchItem
import com.norvirex.norvirex.model.NewsFeed
import com.norvirex.norvirex.model.QuickInsightsStatementModel
import com.norvirex.norvirex.model.SponsorModel
import com.norvirex.norvirex.model.StreamDetails
import com.norvirex.norvirex.newsfeed.NewsFeedActivity
import com.norvirex.norvirex.tournament.AssociationMainActivity
import com.norvirex.norvirex.tournament.MapRoundsGroupsActivityKt
import com.norvirex.norvirex.tournament.SponsorDialogFragment
import com.norvirex.norvirex.tournament.TournamentMatchesActivity
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashSet
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Passes itself as the listener to MatchActionsPopup in onCreate. The interface callbacks
 * onRefresh, onClose and onMatchSelected have empty bodies here, so those events cause no change
 * on this screen.
 */
class UpcomingMatchInfoActivityKt : BaseActivity(), MatchItemListener, MatchViewContract {
    /**
     * Holds the progress dialog from loadMatchInfo as a field rather than a local, so onRestart
     * can dismiss a leftover dialog before it issues the request again.
     */
    private var loadingDialog: Dialog? = null
    /**
     * Set to true as soon as the match info callback runs, whether the reply is an error or a
     * success. onRestart only retries while this is still false, which is the case when onStop
     * cancelled the request before any reply came in.
     */
    private var matchInfoLoaded: Boolean = false
    private var hasPlayer: Boolean = false
    /**
     * Controls the camera menu item. It is written both by checkMediaButton and by
     * loadMatchSettings, so whichever reply arrives last decides its value.
     */
    private var uploadMediaEnabled: Boolean = false
    /**
     * Holds the parsed insights reply. statementRunnable and the delayed block in
     * loadQuickInsights read its statements list by statementIndex.
     */
    private var quickInsights: QuickInsightsStatementModel? = null
    /**
     * Set when the streaming service connects in bindStreamingService and cleared to null when it
     * disconnects. Read through getStreamingService.
     */
    private var streamingService: StreamingService? = null
    /**
     * Created lazily by showSponsorBanner or setStatementText and shared by sponsorRunnable and
     * statementRunnable. onDestroy removes every callback posted on it, which stops both
     * rotations.
     */
    private var sliderHandler: Handler? = null
    /**
     * Stays null until openCamera first runs. The activity-result, permission-result and
     * saved-state forwards all use ?., so they are skipped until then.
     */
    private var cameraHelper: MatchMediaUploader? = null
    private var showcase: ShowcaseView? = null
    private var itemSetting: View? = null
    /**
     * A value of 0 means no team has been picked in the walkover dialog, and its confirm button
     * refuses to send while it is 0.
     */
    private var winningTeamId: Int = 0
    /**
     * Taken from match_inning in applyMatchInfo. A value of 1 selects the one-inning layout, and
     * any other value is shown as a two-inning match.
     */
    private var matchInning: Int = 0
    private var gson: Gson? = null
    /**
     * Holds the number of quick-insight statements, as set in loadQuickInsights. statementRunnable
     * uses it as the point where statementIndex wraps back to 0.
     */
    private var sponsorCount: Int = 0
    /**
     * Index of the insight statement on screen. It starts at 0, so the first statement is shown
     * first.
     */
    private var statementIndex: Int = 0
    /**
     * The two request codes are how onActivityResult tells these results apart. Any other code
     * goes to cameraHelper, so the uploader's own codes must not be 3 or 8, or they would land in
     * these branches instead.
     */
    private val ADD_ROUNDS_REQUEST_CODE = 3
    private val STREAMING_REQUEST_CODE = 8
    /**
     * Filled either from the match_official array in the info reply or by loadMatchOfficials,
     * which clears it before adding. setupMatchOfficials binds it to the list.
     */
    private var matchOfficials: ArrayList<MatchOfficials> = ArrayList()
    /**
     * Starts at -1 until onCreate reads the intent. applyMatchInfo later replaces it with the
     * server's match_id.
     */
    private var matchId: Int = -1
    private var tournamentId: Int = -1
    private var tournamentRoundId: Int = 0
    private var matchType: Int = -1
    private var teamAName: String = ""
    private var teamBName: String = ""
    private var teamALogo: String = ""
    private var teamBLogo: String = ""
    /**
     * Each entry is one stream. openVideos opens a list screen when there are two or more entries
     * and a single player when there is exactly one.
     */
    private var streamingDetails = arrayListOf<StreamDetails>()
    private var shareUrl = ""
    /**
     * The start time formatted as dd-MMM-yy hh:mm aa. It goes into the streaming title strings
     * together with overs.
     */
    private var matchDateTime = ""
    /**
     * The raw start_datetime from the server. It is sent unchanged with publishMatchPause.
     */
    private var startDateTime = ""
    private var matchTitle = ""
    /**
     * Holds "<n> overs" for one-inning matches and the two-inning label otherwise, as set in
     * applyMatchInfo.
     */
    private var overs = "0"
    private var tournamentName = ""
    /**
     * Appended to by setupSponsors. sponsorPage indexes into it, and the banner click listener
     * reads it through getSponsorList.
     */
    private var sponsorList: ArrayList<SponsorModel> = ArrayList()
    /**
     * HashSets, so a sponsor shown or tapped many times is reported once per visit.
     * submitImpressions turns each set into a comma-joined string.
     */
    private val impressedSponsorIds = HashSet<Int>()
    private val clickedSponsorIds = HashSet<Int>()

    // cycles through the quick insight statements
    private val statementRunnable = Runnable {
        // Advances to the next statement and wraps at sponsorCount. For example, with 3 statements
        // the index goes 0, 1, 2, then reaching 3 resets it to 0. The runnable does not repost
        // itself. setStatementText posts it again after 7 s, but only for pro users, so other
        // users keep seeing the first statement.
        setStatementIndex(getStatementIndex() + 1)
        if (getStatementIndex() == getSponsorCount()) {
            setStatementIndex(0)
        }
        // The null check skips the display for a null entry. When that happens nothing reposts the
        // runnable, so the rotation stops at that entry.
        quickInsights?.statements?.let {
            if (it[getStatementIndex()] != null)
                setStatementText(it[getStatementIndex()])
        }
    }
    /**
     * Acts only on the showcase's language action. It opens the language options and hides the
     * showcase. If the clicked view is the settings item, it shows the help again.
     * getItemSetting()!! needs showSettingsHelp to have stored the toolbar view first.
     */
    private val showcaseListener = object : ShowcaseListener {
        override fun onShowcaseClick(id: Int, view: View) {
            if (id == R.id.tvShowCaseLanguage) {
                AppUtils.showLanguageOptions(this@UpcomingMatchInfoActivityKt)
                dismissShowcase()
                if (view.id == getItemSetting()!!.id) {
                    showcaseHelp(view)
                }
            }
        }
    }
    // switches to the next sponsor banner
    private val sponsorRunnable = Runnable {
        // Advances the banner page and wraps at the list size. For example, with 3 sponsors the
        // page goes 0, 1, 2, then 3 resets to 0. showSponsorBanner then reposts this runnable
        // whenever there is more than one sponsor, which keeps the banner rotating in a loop.
        setSponsorPage(getSponsorPage() + 1)
        if (getSponsorPage() >= getSponsorList().size) {
            setSponsorPage(0)
        }
        showSponsorBanner(getSponsorList().size, premiumTournament, getSponsorList(), getSponsorList()[getSponsorPage()])
    }

    /**
     * Receives MQTT data relayed through LocalBroadcastManager. Only topics that begin with the
     * app's match-event prefix are handled, and their payload goes to applyMatchType.
     */
    private val mqttReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val topic = intent.getStringExtra("extra_topic")
            val mqttMsg = intent.getStringExtra("extra_mqtt_msg")

            val topicMatchEvent = NorviRex.getInstance().matchEventTopicPrefix
            if (topic.startsWith(topicMatchEvent)) {
                applyMatchType(mqttMsg)
            }
        }
    }
    private var teamAId: Int = 0
    private var teamBId: Int = 0
    private var bonusPointEnabled: Boolean = false

    private var chatEnabled: Boolean = false
    private var addRoundsEnabled: Boolean = false
    private var deleteEnabled: Boolean = false
    /**
     * tournamentStreaming and streamingPaid decide whether startStreaming opens the streaming app
     * directly or the plans screen first. Both are read from the match info reply, and
     * streamingPaid is also set after a successful plan purchase.
     */
    private var tournamentStreaming: Boolean = false
    private var streamingPaid: Boolean = false
    private var videoAnalyst: Int = 0
    /**
     * The transaction id and purchased plan inning come from match info and are replaced by the
     * plans screen result. They are sent to the streaming app as extras.
     */
    private var streamingTransactionId: Int = 0
    private var streamingPlanInning: Int = 0
    /**
     * Set by setupSponsors. It picks the premium or default form of the impression and visit
     * reports, and it decides whether onDestroy saves the current banner page.
     */
    private var premiumTournament: Boolean = false
    private var sponsorPage: Int = 0
    /**
     * Used for impression and visit reports when there is no tournament, that is, when
     * tournamentId is not positive.
     */
    private var cityId: Int = 0

    @SuppressLint("RestrictedApi")
    private fun loadMatchInfo() {
        // The request tag "getUpcomingMatchInfo" is the same one onStop cancels, so leaving the
        // screen before the reply arrives drops it.
        loadingDialog = AppUtils.showProgress(this, true)
        ApiClient.enqueue("getUpcomingMatchInfo",
            NorviRex.restClient.getUpcomingScorecardInfo(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, matchId),
            object : ApiCallback {
                override fun onApiResult(error: ErrorResponse?, data: BaseResponse?) {
                    // Set before the error check, so a failed reply also counts as loaded and
                    // onRestart will not retry it.
                    matchInfoLoaded = true

                    // On error, the error panel shows the server message and the method returns
                    // early. No quick insights are requested and the menu is not refreshed in that
                    // case.
                    if (error != null) {
                        Logger.debug("err $error")
                        showError(true, error.message)

                        AppUtils.dismissProgress(loadingDialog)
                        return
                    }

                    // The Gson JsonObject is turned back into an org.json JSONObject through its
                    // string form, because applyMatchInfo works with the org.json API.
                    val jsonObject = data!!.data as JsonObject
                    val objectResponse = jsonObject as JsonElement
                    Logger.debug("getUpcomingMatchInfo $objectResponse")
                    var matchInfo = 0

                    try {
                        val response = JSONObject(objectResponse.toString())
                        applyMatchInfo(response)
                        // Read after applyMatchInfo runs. If that call throws JSONException,
                        // matchInfo stays 0, although the fields applyMatchInfo set before the
                        // failure keep their values.
                        matchInfo = response.optInt("type")

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    AppUtils.dismissProgress(loadingDialog)
                    // The media permission check only runs when a user is signed in, so guests
                    // never see the camera item.
                    val user = NorviRex.getInstance().getCurrentUser()
                    if (user != null) {
                        checkMediaButton()
                        if ("0".equals("1", true)) {
                            loadMatchSettings(tournamentId)
                            if (matchInfo == 2)
                                checkUserCanStartMatch()
                        }
                    }
                    // Quick insights are requested whether or not parsing succeeded.
                    // invalidateOptionsMenu makes onCreateOptionsMenu read the updated flags, such
                    // as matchType for the share item.
                    loadQuickInsights()
                    invalidateOptionsMenu()
                }
            })
    }

    /**
     * Fetches insight statements for the match. An error hides the quick-insights card. With
     * statements present, a delayed block swaps the plain insights card for the quick card and
     * starts the rotation. With no statements, the plain card stays.
     */
    private fun loadQuickInsights() {
        ApiClient.enqueue("getUpcomingMatchQuickInsights",
            NorviRex.restClient.getUpcomingMatchQuickInsights(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, matchId),
            object : ApiCallback {
                override fun onApiResult(error: ErrorResponse?, data: BaseResponse?) {
                    if (error != null) {
                        Logger.debug("err $error")
                        val cardQuickInsights = findViewById<CardView>(R.id.cardQuickInsights)
                        cardQuickInsights.visibility = View.GONE
                        return
                    }

                    val gson = Gson()
                    val jsonObject = data?.data as JsonObject
                    val objectResponse = jsonObject as JsonElement
                    Logger.debug("getUpcomingMatchQuickInsights $objectResponse")

                    // Parsed with Gson straight into QuickInsightsStatementModel. The next line
                    // then reads statements with !!, so it expects the model to be non-null.
                    quickInsights = gson.fromJson(objectResponse.toString(),
                        QuickInsightsStatementModel::class.java)

                    if (quickInsights!!.statements.isNotEmpty()) {
                        // Runs 2000 ms later on the main thread. The isFinishing check stops it
                        // from touching views after the screen has started to close during that
                        // wait.
                        Handler().postDelayed({
                            if (!isFinishing) {
                                val tvInsights = findViewById<TextView>(R.id.tvInsights)
                                tvInsights.visibility = View.GONE
                                val cardViewInsights = findViewById<CardView>(R.id.cardViewInsights)
                                // The slide-out only plays when the card is not already GONE, and
                                // the slide-in only when the quick card is not already VISIBLE, so
                                // a view that is already in place is not animated again.
                                if (cardViewInsights.visibility != View.GONE) {
                                    val cardViewInsights = findViewById<CardView>(R.id.cardViewInsights)
                                    animateView(cardViewInsights, R.anim.view_slide_out, false)
                                }

                                val cardQuickInsights = findViewById<CardView>(R.id.cardQuickInsights)
                                if (cardQuickInsights.visibility != View.VISIBLE) {
                                    val cardQuickInsights = findViewById<CardView>(R.id.cardQuickInsights)
                                    animateView(cardQuickInsights, R.anim.view_slide_in, true)
                                }

                                // The unlock row stays visible for guests and for users whose
                                // isPro is 0. It is hidden only for pro users.
                                val lnrUnlockPro = findViewById<LinearLayout>(R.id.lnrUnlockPro)
                                if (NorviRex.getInstance().hasNoUser()) {
                                    lnrUnlockPro.visibility = View.VISIBLE
                                } else if (NorviRex.getInstance().getCurrentUser()!!.isPro != 0) {
                                    lnrUnlockPro.visibility = View.GONE
                                } else {
                                    lnrUnlockPro.visibility = View.VISIBLE
                                }
                                // The TextSwitcher needs its factory before the first setText, so
                                // the switcher is set up before setStatementText is called below.
                                setupStatementSwitcher()

                                // Stores the statement count, or 0 when the list is null.
                                // statementRunnable uses this as its wrap point.
                                sponsorCount = quickInsights?.let {
                                    if (it.statements != null)
                                        it.statements.size
                                    else
                                        0
                                } ?: 0

                                // Shows the statement at the current index, which is 0 on the
                                // first load. For pro users, setStatementText also schedules the
                                // next rotation step.
                                quickInsights?.statements?.let {
                                    if (it[statementIndex] != null)
                                        setStatementText(it[statementIndex])
                                }
                            }
                        }, 2000)

                    } else {
                        // With no statements, the tvInsights text is shown, the quick card slides
                        // out if it is visible, and the plain insights card slides in if it is not
                        // already visible.
                        val tvInsights = findViewById<TextView>(R.id.tvInsights)
                        tvInsights.visibility = View.VISIBLE

                        val cardQuickInsights = findViewById<CardView>(R.id.cardQuickInsights)
                        if (cardQuickInsights.visibility != View.GONE) {
                            val cardQuickInsights = findViewById<CardView>(R.id.cardQuickInsights)
                            animateView(cardQuickInsights, R.anim.view_slide_out, false)
                        }

                        val cardViewInsights = findViewById<CardView>(R.id.cardViewInsights)
                        if (cardViewInsights.visibility != View.VISIBLE) {
                            val cardViewInsights = findViewById<CardView>(R.id.cardViewInsights)
                            animateView(cardViewInsights, R.anim.view_slide_in, true)
                        }
                    }
                }
            })
    }

    /**
     * Hides the showcase overlay if one has been built. Otherwise it does nothing.
     */
    fun dismissShowcase() {
        if (showcase != null)
            showcase!!.hide()
    }

    /**
     * Guests are sent to SignUpActivity. Signed-in users open the chat with empty summary and JSON
     * extras. The past-match flag is copied from this screen's own "showHeroes" extra, which
     * defaults to false.
     */
    private fun openMatchChat() {
        if (!NorviRex.getInstance().hasNoUser()) {
            val i = Intent(this, MatchChatActivity::class.java)
            i.putExtra("match_id", matchId)
            i.putExtra("extra_is_past_match", intent.getBooleanExtra("showHeroes", false))
            i.putExtra("extra_match_summary", "")
            i.putExtra("json_data", "")
            startActivity(i)
            AppUtils.applyOpenAnimation(this, true)
        } else {
            startActivity(Intent(this, SignUpActivity::class.java))
        }
    }

    /**
     * The factory inflates raw_text_view_item for each of the switcher's two child views. Fade
     * animations are set for swapping in and out, and three Lottie animations are loaded from
     * remote JSON files.
     */
    fun setupStatementSwitcher() {
        val tvStatement = findViewById<TextSwitcher>(R.id.textSwitchesStatement)
        tvStatement.setFactory {
            LayoutInflater.from(this@UpcomingMatchInfoActivityKt).inflate(R.layout.raw_text_view_item, null)
        }

        findViewById<TextSwitcher>(R.id.textSwitchesStatement).inAnimation = AnimationUtils.loadAnimation(this, R.anim.view_face_in)
        findViewById<TextSwitcher>(R.id.textSwitchesStatement).outAnimation = AnimationUtils.loadAnimation(this, R.anim.view_face_out)

        findViewById<LottieAnimationView>(R.id.lottieInsights).setAnimationFromUrl("https://media.scoreapp.example/android_resources/insights.json")
        findViewById<LottieAnimationView>(R.id.lottieTap).setAnimationFromUrl("https://media.scoreapp.example/android_resources/tap.json")
        findViewById<LottieAnimationView>(R.id.lottieUnlockTap).setAnimationFromUrl("https://media.scoreapp.example/android_resources/tap.json")
    }

    /**
     * Does nothing unless matchType is 1. Tapping the dialog's action button opens
     * ScoreBoardActivity in live mode and finishes this screen, so Back does not return to the
     * upcoming view.
     */
    private fun showMatchLiveDialog() {
        Logger.debug("matchType $matchType")
        if (matchType == 1) { //if live match
            val listener = View.OnClickListener { v ->
                if (v.id == com.norvirex.merhi.R.id.btnAction) {
                    val intent = Intent(this@UpcomingMatchInfoActivityKt, ScoreBoardActivity::class.java)
                    intent.putExtra("isLiveMatch", true)
                    intent.putExtra("showHeroes", false)
                    intent.putExtra("match_id", matchId)
                    startActivity(intent)
                    finish()
                }
            }
            AppUtils.showAlertDialog(this, getString(R.string.match_is_live_now),
                    getString(R.string.match_is_live_msg_score_board),
                    false, 4, getString(R.string.btn_ok), "", listener, false)
        }
    }

    /**
     * If the streaming companion package is installed, a targeted ACTION_SEND carries the match,
     * user and plan details to it. Any exception, including a null user hitting user!!, falls back
     * to bindStreamingService. If the package is not installed, the store page from resources is
     * opened.
     */
    private fun startStreamingApp() {
        if (AppUtils.isAppInstalled("com.norvirex.streaming", this)) {
            try {
                val user = NorviRex.getInstance().getCurrentUser()
                val sendIntent = Intent(Intent.ACTION_SEND)
                sendIntent.setPackage("com.norvirex.streaming")
                sendIntent.putExtra("matchId", matchId)
                sendIntent.putExtra("userId", user!!.userId)
                sendIntent.putExtra("userName", user.name)
                sendIntent.putExtra("accessToken", user.accessToken)
                // The title passed here is the activity title, which applyMatchInfo sets to "TeamA
                // vs TeamB". The second argument joins the formatted date with the overs text, for
                // example "<date> 20 overs".
                sendIntent.putExtra("matchName", getString(R.string.match_streaming_title, title,
                        "$matchDateTime $overs", tournamentName))
                sendIntent.putExtra("matchDesc", getString(R.string.match_streaming_desc, title, tournamentName))
                sendIntent.putExtra("udid", AppUtils.getDeviceId(this))
                sendIntent.putExtra("extra_is_official", if (tournamentStreaming) 1 else 0)
                sendIntent.putExtra("extra_transaction_id", streamingTransactionId)
                // current_inning is always sent as 1 from this screen, because the match has not
                // started yet.
                sendIntent.putExtra("current_inning", 1)
                sendIntent.putExtra("extra_streaming_purchased_plan_inning", streamingPlanInning)
                startActivity(sendIntent)
            } catch (e: Exception) {
                bindStreamingService()
            }

        } else {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.app_playstore_streaming_url))))
        }
    }

    /**
     * Does nothing when there are no streams. With two or more, the whole list goes to
     * MatchYoutubeVideosActivity. With exactly one, the first entry's URL and status go straight
     * to the player. overridePendingTransition(0, 0) turns off the transition animation.
     */
    fun openVideos() {
        if (streamingDetails.size > 0) {
            if (streamingDetails.size > 1) {
                intent = Intent(this, MatchYoutubeVideosActivity::class.java)
                intent.putExtra("extra_video_ids", streamingDetails)
                intent.putExtra("match_id", matchId)
                intent.putExtra("extra_is_live", true)
                intent.putExtra("tournament_id", tournamentId)
                startActivity(intent)
                overridePendingTransition(0, 0)
            } else {
                intent = Intent(this, VideoYouTubePlayerActivity::class.java)
                intent.putExtra("extra_video_id", streamingDetails[0].streamingUrl)
                intent.putExtra("extra_video_status", streamingDetails[0].status)
                intent.putExtra("match_id", matchId)
                intent.putExtra("extra_is_live", true)
                intent.putExtra("tournament_id", tournamentId)
                startActivity(intent)
                overridePendingTransition(0, 0)
            }
        }
    }

    /**
     * Creates the uploader once and reuses it. That way the same instance receives the later
     * activity results, permission results and saved state for the dialog it opened.
     */
    fun openCamera() {
        if (cameraHelper != null)
            cameraHelper!!.showPhotoOrVideoDialog()
        else {
            cameraHelper = MatchMediaUploader(this, matchId, false)
            cameraHelper!!.showPhotoOrVideoDialog()
        }
    }

    /**
     * Shows the officials section with a fresh adapter when the list is non-empty and hides the
     * section when it is empty. The touch listener below handles both rate-button taps and row
     * taps.
     */
    fun setupMatchOfficials() {
        if (matchOfficials.size > 0) {
            val layMatchOfficial = findViewById<LinearLayout>(R.id.layMatchOfficial)
            layMatchOfficial.visibility = View.VISIBLE
            val matchOfficialsAdapter = MatchOfficialsAdapter(R.layout.raw_match_official, matchOfficials, this)
            val rvMatchOfficials = findViewById<RecyclerView>(R.id.rvMatchOfficials)
            rvMatchOfficials.adapter = matchOfficialsAdapter
        } else {

            val layMatchOfficial = findViewById<LinearLayout>(R.id.layMatchOfficial)
            layMatchOfficial.visibility = View.GONE
        }

        findViewById<RecyclerView>(R.id.rvMatchOfficials).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // Guards against a null adapter, an empty data list, a negative position or a null
                // view before the item is cast to MatchOfficials.
                if (adapter != null && adapter.data.size > 0 && position >= 0 && view != null) {
                    val v = view.id
                    // Only the tvRate child opens the review dialog, and only for signed-in users.
                    // The official is passed as a Parcelable, and the dialog cannot be dismissed
                    // by tapping outside. Guests get a sign-in toast instead.
                    if (v == R.id.tvRate) {
                        if (!NorviRex.getInstance().hasNoUser()) {
                            val popup = (adapter.data[position] as MatchOfficials)
                            val fr = WriteReviewFromScorecardFragment.newInstance("")
                            val bundle = Bundle()
                            bundle.putParcelable("extra_popup_data", popup)
                            bundle.putString("dialog_title", getString(R.string.rate_and_review))
                            bundle.putBoolean("is_tournament_edit", false)
                            fr.arguments = bundle
                            fr.isCancelable = false
                            fr.show(supportFragmentManager, "fragment_alert")
                        } else {
                            ToastUtils.showInfo(this@UpcomingMatchInfoActivityKt, resources.getString(R.string.please_login_msg))
                        }
                    }
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                if (adapter != null && adapter.data.size > 0 && position >= 0) {
                    Logger.debugValue(((adapter.data[position]) as MatchOfficials).matchServiceId)
                    // A non-zero serviceId opens ServicesProfileActivity with that id as
                    // ecosystemId. When the id is 0, the profile screen does not open.
                    if (!AppUtils.isEmptyString(((adapter.data[position]) as MatchOfficials).serviceId.toString())
                            && ((adapter.data[position]) as MatchOfficials).serviceId != 0) {
                        val intent = Intent(this@UpcomingMatchInfoActivityKt, ServicesProfileActivity::class.java)
                        intent.putExtra("ecosystemId", ((adapter.data[position]) as MatchOfficials).serviceId)
                        startActivity(intent)
                    } else if ("1".equals("0", true))
                        if (((adapter.data[position]) as MatchOfficials).matchServiceId == 6)
                            AppUtils.showInfoDialog(this@UpcomingMatchInfoActivityKt, getString(R.string.match_officials), getString(R.string.msg_no_service_profile_referee, ((adapter.data[position]) as MatchOfficials).name), "OK", "",
                                    View.OnClickListener { }, true)
                        else
                            AppUtils.showInfoDialog(this@UpcomingMatchInfoActivityKt, getString(R.string.match_officials), getString(R.string.msg_no_service_profile, ((adapter.data[position]) as MatchOfficials).name, ((adapter.data[position]) as MatchOfficials).name), "OK", "",
                                    View.OnClickListener { }, true)
                }
            }
        })
    }

    /**
     * Fetches the bonus point details of both teams and shows them in MatchJsonDialogFragment as
     * the raw JSON string under "json_data". The progress dialog closes before the result is
     * checked, and errors are only logged.
     */
    @SuppressLint("RestrictedApi")
    private fun showBonusPointDialog() {
        val progressDialog = AppUtils.showProgress(this, true)
        ApiClient.enqueue("get_match_teams_points",
            NorviRex.restClient.getMatchBonusPointPopupDetail(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, matchId),
            object : ApiCallback {
                override fun onApiResult(error: ErrorResponse?, data: BaseResponse?) {
                    AppUtils.dismissProgress(progressDialog)
                    if (error != null) {
                        Logger.debug("err $error")
                        return
                    }

                    try {
                        val response = JSONObject(data!!.data.toString())
                        Logger.debug("get_match_teams_points $response")

                        val newFragment = MatchJsonDialogFragment.newInstance()
                        newFragment.isCancelable = false
                        newFragment.setStyle(1, 0)
                        val bundle = Bundle()
                        bundle.putString("json_data", response.toString())
                        newFragment.arguments = bundle
                        newFragment.show(this@UpcomingMatchInfoActivityKt.supportFragmentManager, "Dialog Fragment")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Guests get a sign-in toast. If the tournament provides streaming or the user has already
     * paid, the streaming app opens directly. Otherwise the plans screen opens for a result, and
     * onActivityResult's STREAMING_REQUEST_CODE branch handles its reply.
     */
    private fun startStreaming() {
        if (!NorviRex.getInstance().hasNoUser()) {

            if (tournamentStreaming || streamingPaid) {
                startStreamingApp()
            } else {
                val intent = Intent(this, LiveStreamPlansActivityKt::class.java)
                intent.putExtra("match_id", matchId)
                // The overs are parsed from the text shown in tvOvers using toInt, so that view
                // must hold a plain number when this line runs.
                intent.putExtra("overs", findViewById<TextView>(R.id.tvOvers).text.toString().toInt())
                intent.putExtra("current_inning", 1)
                startActivityForResult(intent, STREAMING_REQUEST_CODE)
            }
        } else {
            ToastUtils.showInfo(this, getString(R.string.please_login_msg))
        }
    }

    /**
     * Builds a custom alert from raw_dialog_abandon_match. Confirming needs a non-empty reason,
     * which is then sent as setMatchEnd("Abandoned", reason, null). An empty reason shows a
     * message and leaves the dialog open.
     */
    @SuppressLint("RestrictedApi")
    private fun showAbandonDialog() {
        val dialogBuilder = AlertDialog.Builder(this, R.style.CustomAlertDialogStyle)
        val dialogView = layoutInflater.inflate(R.layout.raw_dialog_abandon_match, null)
        dialogBuilder.setView(dialogView)
        val dialogActionClick = dialogBuilder.create()
        dialogActionClick.setCancelable(true)
        val title = dialogView.findViewById<TextView>(com.norvirex.merhi.R.id.tvTitle)
        val desc = dialogView.findViewById<TextView>(com.norvirex.merhi.R.id.tvDesc)
        val edtReason = dialogView.findViewById<EditText>(R.id.edtReason)
        title.text = getString(R.string.title_match_abandon)
        desc.text = getString(R.string.msg_match_abandon)
        val btnNegative = dialogView.findViewById<Button>(com.norvirex.merhi.R.id.btnNegative)
        btnNegative.visibility = View.VISIBLE
        btnNegative.setOnClickListener { dialogActionClick.dismiss() }
        val btnPositive = dialogView.findViewById<Button>(com.norvirex.merhi.R.id.btnPositive)
        btnPositive.setOnClickListener {
            if (!AppUtils.isEmptyString(edtReason.text!!.toString())) {
                dialogActionClick.dismiss()
                setMatchEnd("Abandoned", edtReason.text!!.toString(), null)
            } else {
                AppUtils.showMessage(this, getString(R.string.msg_match_abandon), Toast.LENGTH_LONG, false)
            }
        }

        dialogActionClick.show()
    }

    /**
     * The insights button checks in this order: guest, then network, then whether the match has
     * players, then pro status. A pro user on a valid device opens match insights. A pro user on
     * another device gets AlertDialogFragment. A non-pro user goes to GoProActivityKt with tags
     * naming the source.
     */
    private fun setupInsightsButtons() {
        findViewById<Button>(R.id.btnViewInsights).setOnClickListener {
            if (NorviRex.getInstance().hasNoUser()) {
                ToastUtils.showInfo(this, getString(R.string.please_login_msg))
            } else if (!AppUtils.isNetworkAvailable(this)) {
                ToastUtils.showInfo(this, getString(R.string.alert_no_internet_found))
            } else if (!getHasPlayer()) {
                ToastUtils.showInfo(this, getString(R.string.error_empty_teams))
            } else {
                val user = NorviRex.getInstance().getCurrentUser()
                if (user!!.isPro == 1) {
                    if (user.isValidDevice == 1) {
                        val intentInsights = Intent(this, UpcomingMatchInsightsActivityKt::class.java)
                        intentInsights.putExtra("pro_from_tag", UpcomingMatchInfoActivityKt::class.java.simpleName)
                        intentInsights.putExtra("match_id", matchId)
                        startActivity(intentInsights)
                    } else {
                        val fm = supportFragmentManager
                        val newFragment = AlertDialogFragment.newInstance()
                        newFragment.setStyle(1, 0)
                        newFragment.isCancelable = true
                        newFragment.show(fm, "fragment_alert")
                    }
                } else {
                    val intentInsights = Intent(this, GoProActivityKt::class.java)
                    intentInsights.putExtra("pro_from_tag", "MATCH_INSIGHTS_PRO")
                    intentInsights.putExtra("isProFromType", "match")
                    intentInsights.putExtra("isProFromTypeId", matchId)
                    startActivity(intentInsights)
                    AppUtils.applyForwardAnimation(this, true)
                }
            }
        }

        // A tap on the quick-insights card triggers the button's click handler, so the card goes
        // through the same chain of checks.
        findViewById<CardView>(R.id.cardQuickInsights).setOnClickListener {
            findViewById<Button>(R.id.btnViewInsights).callOnClick()
        }
    }

    /**
     * On success, the start-scoring button is shown and the sponsor banner is hidden. Only error
     * code 20124 shows an alert with the server message. Any other error is only logged.
     */
    @SuppressLint("RestrictedApi")
    fun checkUserCanStartMatch() {
        val request = CheckUserTokenRequest(matchId.toString(), tournamentId)
        ApiClient.enqueue("check-user-can-start-match",
            NorviRex.restClient.checkUserCanStartMatch(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, request),
            object : ApiCallback {
                override fun onApiResult(error: ErrorResponse?, data: BaseResponse?) {
                    if (error != null) {
                        Logger.debug("err $error")
                        if (error.code == 20124) {
                            ToastUtils.showAlert(this@UpcomingMatchInfoActivityKt, "",
                                    error.message, getString(R.string.btn_ok).toString().toUpperCase(), View.OnClickListener { })
                        }
                        return
                    }

                    try {
                        Logger.debug("check-user-can-start-match" + data!!.data.toString())
                        findViewById<Button>(R.id.btnStartScoring).visibility = View.VISIBLE
                        findViewById<FrameLayout>(R.id.layBanner).visibility = View.GONE

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Sends matchId with tournament 0. An error sets the flag to false without refreshing the
     * menu. Success sets it to true and calls invalidateOptionsMenu so the camera item appears.
     */
    @SuppressLint("RestrictedApi")
    private fun checkMediaButton() {
        val checkUserTokenRequest = CheckUserTokenRequest("" + matchId, 0)

        ApiClient.enqueue("check_media_button",
            NorviRex.restClient.checkUserCanUploadMatchMedia(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, checkUserTokenRequest),
            object : ApiCallback {
                override fun onApiResult(error: ErrorResponse?, data: BaseResponse?) {
                    if (error != null) {
                        uploadMediaEnabled = false
                        return
                    }
                    Logger.debug("check_media_button ${JSONObject(data!!.data.toString())}")
                    uploadMediaEnabled = true
                    invalidateOptionsMenu()
                }
            })
    }

    /**
     * Joins each id set into a comma-separated string. For example, impressed ids {4, 9} give
     * "4,9", and an empty click set gives "". HashSet iteration order is not defined, so the order
     * of ids may vary.
     */
    private fun submitImpressions() {
        val impressions = JsonObject()
        var impressionIds = ""
        var clickIds = ""
        val impressionsArrayList = ArrayList(impressedSponsorIds)
        for (i in impressionsArrayList.indices) {
            impressionIds = if (i == 0) {
                impressionsArrayList[i].toString()
            } else {
                "$impressionIds,${impressionsArrayList[i]}"
            }
        }

        val clicksArrayList = ArrayList(clickedSponsorIds)
        for (i in clicksArrayList.indices) {
            clickIds = if (i == 0) {
                clicksArrayList[i].toString()
            } else {
                "$clickIds,${clicksArrayList[i]}"
            }
        }
        impressions.addProperty("ad_sponsor_id", impressionIds)
        impressions.addProperty("add_clicked_ids", clickIds)

        // Premium tournaments report with tournament_id and type "premium-impression". Other
        // matches report "impression" with tournament_id when it is positive, or city_id
        // otherwise.
        if (premiumTournament) {
            impressions.addProperty("tournament_id", tournamentId)
            impressions.addProperty("type", "premium-impression")
        } else {
            if (tournamentId > 0)
                impressions.addProperty("tournament_id", tournamentId)
            else
                impressions.addProperty("city_id", cityId)

            impressions.addProperty("type", "impression")
        }

        Logger.debugValue(impressions)

        ApiClient.enqueue("setAdSponsorImpression",
            NorviRex.restClient.addSponsorViewer(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, impressions),
            object : ApiCallback {
                // The screen closes once the call returns, whether it succeeded or failed, so back
                // press leaves the screen in both cases. SplashActivity is started first when this
                // is the last activity.
                override fun onApiResult(error: ErrorResponse?, data: BaseResponse?) {
                    if (error != null) {
                        Logger.debug("setAdSponsorImpression err $error")
                    }

                    if (AppUtils.isLastActivity(this@UpcomingMatchInfoActivityKt))
                        startActivity(Intent(this@UpcomingMatchInfoActivityKt, SplashActivity::class.java))

                    setResult(RESULT_OK)
                    AppUtils.finishActivity(this@UpcomingMatchInfoActivityKt)
                }
            })
    }

    /**
     * Binds to the streaming service with BIND_AUTO_CREATE. When it connects, the service creates
     * a stream from the match, user and title details, and the result is logged. A false result
     * from bindService means the bind did not start, and an error toast is shown.
     */
    fun bindStreamingService() {
        val con = object : ServiceConnection {
            override fun onServiceConnected(className: ComponentName, service: IBinder) {
                streamingService = StreamingService.Stub.asInterface(service)
                try {
                    val user = NorviRex.getInstance().getCurrentUser()
                    Logger.debug("youtube id $matchId, " + user!!.userId + ", ${user.name}, " + getString(R.string.match_streaming_title,
                            matchTitle, "$matchDateTime $overs", tournamentName))

                    // The title here uses matchTitle, while the description uses the activity
                    // title. applyMatchInfo sets both to the same "TeamA vs TeamB" text.
                    Logger.debug("youtube id " + getStreamingService()!!.createYoutubeStream(matchId, user.userId, user.name, user.accessToken,
                            getString(R.string.match_streaming_title, matchTitle, "$matchDateTime $overs", tournamentName),
                            getString(R.string.match_streaming_desc, title, tournamentName), AppUtils.getDeviceId(this@UpcomingMatchInfoActivityKt)))

                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }

            override fun onServiceDisconnected(className: ComponentName) {
                streamingService = null
            }
        }

        val isServiceConnected = bindService(StreamingServiceConnector.getServiceIntent(), con, Context.BIND_AUTO_CREATE)
        if (!isServiceConnected)
            ToastUtils.showError(this, getString(R.string.something_wrong))

        Logger.debug("Connection initiated: $isServiceConnected")
    }

    /**
     * Shows MatchDelayDialogFragment with style 1. The fragment handles whatever happens after
     * that.
     */
    private fun showMatchDelayDialog() {
        val fm = supportFragmentManager
        val matchDelayDialogFragment = MatchDelayDialogFragment.newInstance()
        matchDelayDialogFragment.setStyle(1, 0)
        matchDelayDialogFragment.show(fm, "fragment_alert")
    }

    /**
     * Only RESULT_OK results are handled, so cancelled results never reach cameraHelper either.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // When the rounds screen returns isFinishActivity true, its data is passed on to
                // this screen's caller and this screen finishes too.
                ADD_ROUNDS_REQUEST_CODE -> if (data!!.hasExtra("isFinishActivity")) {
                    if (data.extras!!.getBoolean("isFinishActivity", false)) {
                        setResult(RESULT_OK, data)
                        finish()
                    }
                }

                // A completed purchase marks streaming as paid and copies the transaction id and
                // plan inning. If extra_is_start_streaming is true, startStreaming runs again and
                // now takes the paid branch straight to the streaming app.
                STREAMING_REQUEST_CODE -> {
                    streamingPaid = true

                    if (data!!.hasExtra("extra_transaction_id"))
                        streamingTransactionId = data.extras!!.getInt("extra_transaction_id")

                    if (data.hasExtra("extra_streaming_purchased_plan_inning"))
                        streamingPlanInning = data.extras!!.getInt("extra_streaming_purchased_plan_inning")

                    if (data.extras!!.getBoolean("extra_is_start_streaming"))
                        startStreaming()
                }

                else -> cameraHelper?.handleActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * When any sponsor ids were recorded, finishing waits for the submitImpressions callback.
     * Otherwise the screen finishes right away, starting SplashActivity first when
     * AppUtils.isLastActivity reports this as the last activity.
     */
    override fun onBackPressed() {
        if (impressedSponsorIds.size > 0 || clickedSponsorIds.size > 0)
            submitImpressions()
        else {
            if (AppUtils.isLastActivity(this))
                startActivity(Intent(this, SplashActivity::class.java))

            setResult(RESULT_OK)
            AppUtils.finishActivity(this)
        }
    }

    /**
     * Sets up the toolbar with Up navigation, keeps pull-to-refresh disabled, and uses a
     * placeholder title until applyMatchInfo replaces it with the real team names.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_match_info)

        setSupportActionBar(findViewById(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar).visibility = View.VISIBLE
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isEnabled = false
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setElevation(0f)
        title = "Team A vs Team B"


        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setColorSchemeResources(R.color.colorPrimary,
                R.color.green_background_color,
                R.color.orange_dark,
                R.color.blue)

        // Nested scrolling is turned off on the three lists so they scroll with the outer
        // NestedScrollView instead of on their own.
        findViewById<RecyclerView>(R.id.rvMatchOfficials).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvMatchOfficials).isNestedScrollingEnabled = false

        findViewById<RecyclerView>(R.id.rvCloseOfPlay).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvCloseOfPlay).isNestedScrollingEnabled = false

        findViewById<RecyclerView>(R.id.rvMatchNotes).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvMatchNotes).isNestedScrollingEnabled = false

        // Team rows open the players screen with position 0 for team A and 1 for team B. The
        // start-scoring button opens MatchActionsPopup for this match, tournament and round.
        findViewById<RelativeLayout>(R.id.rltTeamA).setOnClickListener({ openTeamPlayers(0) })
        findViewById<RelativeLayout>(R.id.rltTeamB).setOnClickListener({ openTeamPlayers(1) })
        findViewById<Button>(R.id.ivPlay).setOnClickListener({ openVideos() })
        findViewById<Button>(R.id.ivStartStream).setOnClickListener({ startStreaming() })
        findViewById<Button>(R.id.btnStartScoring).setOnClickListener({
            val matchActionsPopup = MatchActionsPopup(this, layoutInflater, this)
            matchActionsPopup.setCancelable(false)
            matchActionsPopup.show(matchId, tournamentId, tournamentRoundId)
        })

        // The content area is hidden behind the error panel, with empty text, until applyMatchInfo
        // calls showError(false).
        showError(true, "")
        // The match id must be read before loadMatchInfo, because the request sends it. This
        // screen reads the key "matchId", while the screens it opens are sent "match_id".
        matchId = intent.getIntExtra("matchId", -1)
        loadMatchInfo()

        findViewById<LinearLayout>(R.id.layMatchNotes).visibility = View.GONE
        findViewById<LinearLayout>(R.id.layCloseOfPlay).visibility = View.GONE

        setupInsightsButtons()
        if ("0".equals("1", true)) {
            findViewById<LinearLayout>(R.id.layInsights).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.layInsights).visibility = View.GONE
        }
        if (true) {
            findViewById<LinearLayout>(R.id.layInsights).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvInsights).visibility = View.VISIBLE
        }
    }

    /**
     * Runs on every invalidateOptionsMenu call, so the item states follow the latest flags. The
     * camera item follows uploadMediaEnabled, share is hidden when matchType is 3, and chat
     * follows chatEnabled.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_upcoming, menu)
        val mnuTournament = menu.findItem(R.id.action_tournament)
        val mnuDelete = menu.findItem(R.id.action_delete)
        val mnuWalkOver = menu.findItem(R.id.action_walkover)
        val mnuAbandon = menu.findItem(R.id.action_abandon)
        val mnuAddRounds = menu.findItem(R.id.action_add_rounds)
        val mnuShareMatch = menu.findItem(R.id.action_share)
        val mnuCamera = menu.findItem(R.id.action_camera)
        val mnuBonusPoint = menu.findItem(R.id.action_bonus_point)
        val mnuChat = menu.findItem(R.id.action_chat)
        val mnuDelay = menu.findItem(R.id.action_delay)
        val mnuStumps = menu.findItem(R.id.action_stumps)

        //show hide options
        mnuCamera.isVisible = uploadMediaEnabled
        mnuShareMatch.isVisible = matchType != 3
        mnuChat.isVisible = chatEnabled

        if ("1".equals("0", true)) {
            mnuDelete.isVisible = deleteEnabled
            mnuWalkOver.isVisible = findViewById<Button>(R.id.btnStartScoring).visibility == View.VISIBLE
            mnuAbandon.isVisible = findViewById<Button>(R.id.btnStartScoring).visibility == View.VISIBLE
            mnuStumps.isVisible = findViewById<Button>(R.id.btnStartScoring).visibility == View.VISIBLE && matchInning == 2
            mnuDelay.isVisible = findViewById<Button>(R.id.btnStartScoring).visibility == View.VISIBLE
            mnuBonusPoint.isVisible = bonusPointEnabled
            //add rounds
            if (tournamentId > 0)
                mnuAddRounds.isVisible = addRoundsEnabled
            else
                mnuAddRounds.isVisible = false
        } else {

            if ("1".equals("1", true) && "0".equals("1", true)) {
                mnuDelete.isVisible = deleteEnabled
                mnuWalkOver.isVisible = findViewById<Button>(R.id.btnStartScoring).visibility == View.VISIBLE
                mnuAbandon.isVisible = findViewById<Button>(R.id.btnStartScoring).visibility == View.VISIBLE
                mnuBonusPoint.isVisible = bonusPointEnabled
                mnuStumps.isVisible = findViewById<Button>(R.id.btnStartScoring).visibility == View.VISIBLE && matchInning == 2
                mnuDelay.isVisible = findViewById<Button>(R.id.btnStartScoring).visibility == View.VISIBLE
            } else {
                mnuTournament!!.isVisible = false
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Cancels the pending requests listed here by tag. Removing all callbacks and messages with
     * null also stops statementRunnable, not just the sponsor rotation.
     */
    override fun onDestroy() {
        super.onDestroy()
        ApiClient.cancel("delete_match")
        ApiClient.cancel("check_user_can_delete")
        ApiClient.cancel("check-scorer-can-map-match-to-tournament-group-or-round")
        ApiClient.cancel("check_user_buy_match_insight")
        ApiClient.cancel("get-tournament-sponsor-detail")
        ApiClient.cancel("getDefaultAdsSponsorsList")
        ApiClient.cancel("check_media_button")

        if (sliderHandler != null) {
            sliderHandler!!.removeCallbacks(sponsorRunnable)
            sliderHandler!!.removeCallbacksAndMessages(null)
        }

        // For a visible premium banner, the current page is saved per tournament. The next
        // setupSponsors for that tournament then resumes from this page.
        if (findViewById<FrameLayout>(R.id.layBanner).visibility == View.VISIBLE && premiumTournament) {
            val preferenceUtil = PreferenceUtil.getInstance(this, PrefKeys.PREFS_NAME)!!
            preferenceUtil.putValue("tournament_ad_current_page-$tournamentId", sponsorPage)
        }
    }

    /**
     * Up calls onBackPressed, so pending sponsor impressions are still submitted. Delete asks for
     * confirmation first, and only the dialog's action button calls deleteMatch.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            //this item id is generated by default by android we do not have anything to do with it

            android.R.id.home -> onBackPressed()
            R.id.action_delete -> AppUtils.showAlertDialog(this, getString(R.string.mnu_title_delete_match), getString(R.string.alert_msg_confirmed_delete_live_match), true, 1, getString(R.string.btn_delete), getString(R.string.btn_cancel), View.OnClickListener { v ->
                if (v.id == com.norvirex.merhi.R.id.btnAction) {
                    deleteMatch()
                }
            }, false)
            R.id.action_abandon -> showAbandonDialog()
            R.id.action_walkover -> showWalkoverDialog()
            R.id.action_tournament -> {
                val intent = Intent(this, TournamentMatchesActivity::class.java)
                intent.putExtra("match_id", matchId)
                intent.putExtra("tournamentId", tournamentId)
                startActivity(intent)
                AppUtils.applyForwardAnimation(this, true)
            }

            R.id.action_share -> {
                // Team names and ids go into the share URL, with spaces replaced by hyphens. For
                // example, "Red Lions" becomes "Red-Lions" in the path.
                shareUrl = "https://scoreapp.example/upcoming-match/$teamAName/$teamBName/$teamAId/$teamBId/$matchId"
                shareUrl = shareUrl.replace(" ", "-")
                val newFragment = ShareBottomSheetFragment.newInstance(null)
                val args = Bundle()
                args.putString("extra_share_type", "text/plain")
                args.putString("dialog_title", "Share via")
                args.putString("extra_share_text", getString(R.string.share_upcoming_match, "$teamAName vs $teamBName", shareUrl))
                args.putBoolean("extra_is_share", true)
                args.putString("extra_share_content_type", "White Lable share")
                args.putString("extra_share_content_name", getString(R.string.app_name))
                newFragment!!.arguments = args
                newFragment.show(supportFragmentManager, newFragment.tag)
            }

            // Opens round and group mapping for a result. The ADD_ROUNDS_REQUEST_CODE branch may
            // then close this screen.
            R.id.action_add_rounds -> {
                val intent = Intent(this, MapRoundsGroupsActivityKt::class.java)
                intent.putExtra("tournament_id", tournamentId)
                intent.putExtra("matchId", matchId)
                intent.putExtra("tournament_round_id", tournamentRoundId)
                startActivityForResult(intent, ADD_ROUNDS_REQUEST_CODE)
            }

            R.id.action_camera -> openCamera()

            R.id.action_stream -> startStreaming()

            R.id.action_bonus_point -> showBonusPointDialog()

            R.id.action_chat -> openMatchChat()

            R.id.action_delay -> showMatchDelayDialog()

            // Stumps is sent as the localized stumps event string, which sendPauseRequest matches
            // to report "End Of Day".
            R.id.action_stumps -> {
                val event = getString(R.string.opt_event_stumps)
                pauseMatch(event, "")
            }

            else -> {
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Unregisters the MQTT receiver. If the floating view service or the score notification
     * service is still running, only the match events are unsubscribed, so those services keep
     * their connection. Otherwise the connection is reset. Exceptions are logged and swallowed.
     */
    override fun onPause() {
        try {
            super.onPause()
            Logger.debug("onPause")
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mqttReceiver)
            if (AppUtils.isServiceRunning(this, FloatingViewService::class.java) || AppUtils.isServiceRunning(this, MatchScoreNotificationService::class.java)) {
                NorviRex.getInstance().unsubscribeMatchEvents()
            } else {
                NorviRex.getInstance().resetMqttConnection(false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Permission results are passed to cameraHelper first. For request code 103, a granted storage
     * permission (checkSelfPermission returning 0, PERMISSION_GRANTED) starts the streaming APK
     * download. A denied one shows an error toast.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        cameraHelper?.onPermissionResult(requestCode, permissions, grantResults)

        if (requestCode == 103) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                DownloadApkTask().execute("https://downloads.scoreapp.example/android-resources/StreamingApp.apk")
            } else {
                ToastUtils.showError(this, getString(R.string.permission_not_granted))
            }
        }

    }

    /**
     * Restores the uploader's saved state, but only if cameraHelper already exists at this point.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        cameraHelper?.restoreState(savedInstanceState)
    }

    /**
     * Registers for "intent_filter_mqtt_data" broadcasts. After 2 s it connects MQTT scoped to
     * this match, or, if already connected, calls applyViewMode(0). That delayed block is not
     * removed in onPause.
     */
    override fun onResume() {
        try {
            super.onResume()
            Logger.debug("onResume")
            LocalBroadcastManager.getInstance(this).registerReceiver(mqttReceiver, IntentFilter("intent_filter_mqtt_data"))
            // subscribe to match events
            Handler().postDelayed({
                if (!NorviRex.getInstance().isMqttConnected()) {
                    NorviRex.getInstance().connectMqtt(NorviRex.ConnectionScope.MATCH, matchId, false, 0)
                } else {
                    NorviRex.getInstance().applyViewMode(0)
                }
            }, 2000)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reloads only when no info callback has run yet. The old progress dialog is dismissed first
     * so two dialogs do not stack.
     */
    override fun onRestart() {
        super.onRestart()
        if (!matchInfoLoaded) {
            AppUtils.dismissProgress(loadingDialog)
            loadMatchInfo()
        }
    }

    /**
     * Saves the uploader's state, but only if cameraHelper exists.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        cameraHelper?.saveState(outState)
    }

    /**
     * The cancel call comes before super.onStop. If no callback runs, matchInfoLoaded stays false,
     * and that is how onRestart knows to reload.
     */
    override fun onStop() {
        ApiClient.cancel("getUpcomingMatchInfo")
        super.onStop()
    }

    /**
     * Deletes the match with its id and tournament. Errors show the server message. Success shows
     * the server message and then starts a main screen in a new, cleared task.
     */
    @SuppressLint("RestrictedApi")
    fun deleteMatch() {
        val progressDialog = AppUtils.showProgress(this, true)

        val checkUserTokenRequest = CheckUserTokenRequest(matchId.toString() + "", tournamentId)

        ApiClient.enqueue("delete_match",
                NorviRex.restClient.deleteMatch(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, checkUserTokenRequest),
                object :
                        ApiCallback {
                    override fun onApiResult(error: ErrorResponse?, data: BaseResponse?) {
                        AppUtils.dismissProgress(progressDialog)
                        if (error != null) {
                            Logger.debug("err $error")
                            ToastUtils.showError(this@UpcomingMatchInfoActivityKt, error.message)
                            return
                        }

                        try {
                            val response = JSONObject(data!!.data.toString())
                            Logger.debug("deleteMatch $response")
                            AppUtils.showMessage(this@UpcomingMatchInfoActivityKt,
                                    response.optString("message"),
                                    2,
                                    false)
                            val intent = if ("1" == "0")
                                Intent(this@UpcomingMatchInfoActivityKt, NewsFeedActivity::class.java)
                            else Intent(this@UpcomingMatchInfoActivityKt, AssociationMainActivity::class.java)
                            // NEW_TASK together with CLEAR_TASK empties the current task, so this
                            // screen and everything under it are removed rather than left on the
                            // back stack.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            startActivity(intent)
                            AppUtils.applyForwardAnimation(this@UpcomingMatchInfoActivityKt, true)

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    }
                })
    }

    /**
     * Runs only once, guarded by the keySettingHelp preference. The flag is written at once,
     * before the delayed block runs, so the help will not be tried again even if the settings view
     * is missing after 800 ms. In that case showcaseHelp simply returns on null.
     */
    private fun showSettingsHelp() {
        val preferenceUtil = PreferenceUtil.getInstance(this, PrefKeys.PREFS_NAME)
        if (preferenceUtil!!.getBoolean("keySettingHelp", false)) {
            return
        }
        try {
            Handler().postDelayed({
                val mToolbar = findViewById<Toolbar>(R.id.toolbar)
                setItemSetting(mToolbar.findViewById<View>(R.id.action_settings))
                showcaseHelp(getItemSetting())
            }, 800)
            val preferenceUtil = PreferenceUtil.getInstance(this, PrefKeys.PREFS_NAME)
            preferenceUtil!!.putBoolean("keySettingHelp", true)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Returns early for a null target. Any visible showcase is hidden before a new one is built,
     * so only one overlay exists at a time. Both the language action and taps on the target go to
     * showcaseListener.
     */
    private fun showcaseHelp(action_settings: View?) {
        if (action_settings == null)
            return

        try {
            if (showcase != null) {
                showcase!!.hide()
            }
            showcase = ShowcaseView(this, action_settings)
            showcase!!.setMode(0).setTitleText(AppUtils.getLocalizedString(this, R.string.settings_help_title)).setDescriptionText(AppUtils.getLocalizedString(this, R.string.settings_help)).setActionText(AppUtils.getLocalizedString(this, R.string.guide_language)).setActionClickListener(R.id.tvShowCaseLanguage, showcaseListener).setTargetClickListener(action_settings.id, showcaseListener)

            showcase!!.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onRefresh() {

    }

    override fun onClose() {

    }

    override fun onMatchSelected(position: Int, match: NewsFeed.Match?, multipleMatchItem: MultipleMatchItem?) {

    }

    fun getStreamingService(): StreamingService? {
        return streamingService
    }

    /**
     * Reuses the end-match dialog layout with the reason field and the drawn checkbox hidden. Two
     * cards show team A and team B. Tapping a card stores that team's id in winningTeamId and
     * highlights the card while clearing the other one.
     */
    private fun showWalkoverDialog() {
        val dialogBuilder = AlertDialog.Builder(this, R.style.CustomAlertDialogStyle)
        val dialogView = layoutInflater.inflate(R.layout.raw_dialog_end_match, null)
        dialogBuilder.setView(dialogView)
        val dialogActionClick = dialogBuilder.create()
        dialogActionClick.setCancelable(true)
        val title = dialogView.findViewById<TextView>(com.norvirex.merhi.R.id.tvTitle)
        val edtReason = dialogView.findViewById<EditText>(R.id.edtReason)
        val cbMatchDrawn = dialogView.findViewById<CheckBox>(R.id.cbMatchDrawn)
        edtReason.visibility = View.GONE
        cbMatchDrawn.isChecked = false
        cbMatchDrawn.visibility = View.GONE
        title.text = getString(R.string.title_select_won_team)
        val ssView1 = dialogView.findViewById<View>(com.norvirex.merhi.R.id.viewBatsman1)
        val ssView2 = dialogView.findViewById<View>(com.norvirex.merhi.R.id.viewBatsman2)
        ssView1.setOnClickListener(View.OnClickListener { v ->
            setWinningTeamId(getTeamAId())
            selectCard(ssView1)
            deselectCard(ssView2)
        })
        ssView2.setOnClickListener(View.OnClickListener { v ->
            setWinningTeamId(getTeamBId())
            selectCard(ssView2)
            deselectCard(ssView1)
        })
        val imgSelectBatsman1 = ssView1.findViewById<ImageView>(com.norvirex.merhi.R.id.imgPlayer)
        val imgSelectBatsman2 = ssView2.findViewById<ImageView>(com.norvirex.merhi.R.id.imgPlayer)
        val tvSelectBatsman1 = ssView1.findViewById<TextView>(com.norvirex.merhi.R.id.tvPlayerName)
        val tvSelectBatsman2 = ssView2.findViewById<TextView>(com.norvirex.merhi.R.id.tvPlayerName)
        tvSelectBatsman1.text = teamAName
        tvSelectBatsman2.text = teamBName

        //it is a team mode
        AppUtils.loadImage(this, teamALogo, imgSelectBatsman1, false, false, -1, false, null, "m", "team_logo/")
        AppUtils.loadImage(this, teamBLogo, imgSelectBatsman2, false, false, -1, false, null, "m", "team_logo/")

        val btnNegative = dialogView.findViewById<Button>(com.norvirex.merhi.R.id.btnNegative)
        btnNegative.visibility = View.VISIBLE
        btnNegative.setOnClickListener { dialogActionClick.dismiss() }
        val btnPositive = dialogView.findViewById<Button>(com.norvirex.merhi.R.id.btnPositive)
        // Confirming needs a selected team. It sends setMatchEnd("Resulted", "Walkover", winning
        // team id as a string) and closes the dialog. With no selection, a message is shown and
        // the dialog stays open.
        btnPositive.setOnClickListener(View.OnClickListener {
            if (winningTeamId != 0) {
                dialogActionClick.dismiss()
                setMatchEnd("Resulted", "Walkover", winningTeamId.toString())
            } else {
                AppUtils.showMessage(this, getString(R.string.select_win_team), Toast.LENGTH_LONG, false)
            }
        })

        dialogActionClick.show()
    }

    private fun setWinningTeamId(winningTeamId: Int) {
        this.winningTeamId = winningTeamId
    }

    fun setItemSetting(view: View?) {
        itemSetting = view
    }

    fun getItemSetting(): View? {
        return itemSetting
    }

    /**
     * Position 0 means team A and 1 means team B. Both team names are always sent.
     */
    fun openTeamPlayers(mPosition: Int) {
        val intent = Intent(this, MatchTeamPlayerActivity::class.java)
        intent.putExtra("match_id", matchId)
        intent.putExtra("team_A", teamAName)
        intent.putExtra("team_B", teamBName)
        intent.putExtra("position", mPosition)
        startActivity(intent)
    }

    /**
     * Also overwrites the tournamentId field with its argument. Each flag is true only when the
     * matching integer is 1, so a missing key, which optInt reads as 0, gives false. The menu is
     * rebuilt afterwards.
     */
    @SuppressLint("RestrictedApi")
    fun loadMatchSettings(tournamentId: Int) {
        this.tournamentId = tournamentId
        val progressDialog = AppUtils.showProgress(this, true)
        ApiClient.enqueue("get_match_settings",
                NorviRex.restClient.getMatchSettings(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, tournamentId, matchId),
                object : ApiCallback {

                    override fun onApiResult(error: ErrorResponse?, data: BaseResponse?) {
                        AppUtils.dismissProgress(progressDialog)
                        if (error != null) {
                            return
                        }
                        try {
                            val response = JSONObject(data!!.data.toString())
                            Logger.debug("get_match_settings $response")
                            deleteEnabled = response.optInt("is_delete_match") == 1
                            uploadMediaEnabled = response.optInt("is_upload_match_media") == 1
                            addRoundsEnabled = response.optInt("is_match_map_into_tournament_round_or_group") == 1
                            chatEnabled = response.optInt("is_match_chat") == 1
                            bonusPointEnabled = response.optInt("is_bonus_point") == 1
                            invalidateOptionsMenu()
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                })
    }

    /**
     * 'loadTournamentSponsors' method to load sponsors for premium tournament matches.
     */
    @SuppressLint("RestrictedApi")
    private fun loadTournamentSponsors(tournamentId: Int) {

        //load saved sponsor details from local
        val preferenceUtil = PreferenceUtil.getInstance(this, PrefKeys.PREFS_NAME)!!

        // Reads the time of the last fetch for this tournament. A value of 0, meaning no fetch has
        // been stored yet, is sent as null instead of a time.
        val lastRunTime = preferenceUtil.getLong("tournament_ad_date_time-$tournamentId", 0L)

        // Uses the tag "get-tournament-sponsor-detail", the same tag trackSponsorVisit uses, so
        // onDestroy's cancel of that tag applies to both.
        ApiClient.enqueue("get-tournament-sponsor-detail",
            NorviRex.restClient.getTournamentAdSponsorDetail(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, tournamentId,
                if (lastRunTime > 0L) lastRunTime else null),
            object : ApiCallback {
                override fun onApiResult(error: ErrorResponse?, data: BaseResponse?) {
                    if (error != null) {
                        Logger.debug("getTournamentSponsorsList err $error")
                        // On error, the banner container is hidden and the menu is rebuilt. No
                        // stored sponsor data is used in that case.
                        updateBannerVisibility(false)
                        findViewById<FrameLayout>(R.id.layBanner).visibility = View.GONE
                        invalidateOptionsMenu()
                        return
                    }

                    try {
                        // A null body returns without changing the banner or the stored data.
                        val response = data!!.jsonObject
                        if (response == null) {
                            return
                        }

                        Logger.debug("getTournamentSponsorsList $response")

                        // The server time is saved straight away, before the merge, so it becomes
                        // the time sent with the next request.
                        val serverDateTime = response.optLong("serverdatetime")
                        val preferenceUtil = PreferenceUtil.getInstance(this@UpcomingMatchInfoActivityKt, PrefKeys.PREFS_NAME)!!
                        preferenceUtil.putValue("tournament_ad_date_time-$tournamentId", serverDateTime)

                        //get sponsors data
                        val localPreferenceUtil = PreferenceUtil.getInstance(this@UpcomingMatchInfoActivityKt, PrefKeys.PREFS_NAME)!!
                        val oldData = localPreferenceUtil.getString("tournament_ad_data-$tournamentId")

                        Logger.debug("oldData $oldData")
                        val newData = response.optJSONArray("ad_sponsors")

                        // merge new sponsors with the stored ones
                        if (!AppUtils.isEmptyString(oldData) && JSONArray(oldData).length() != 0) {

                            var remainingSponsorList = JSONArray()
                            if (newData != null && newData.length() > 0) {
                                val newSponsorsList = JSONArray()
                                val oldDataSponsorArray = JSONArray(oldData)

                                for (i in 0 until newData.length()) {
                                    val sponsorObject = newData.getJSONObject(i)
                                    var found = false

                                    for (j in 0 until oldDataSponsorArray.length()) {
                                        val oldSponsorObject = oldDataSponsorArray.getJSONObject(j)
                                        if (oldSponsorObject.optInt("tournament_sponsor_id") == sponsorObject.optInt("tournament_sponsor_id")) {
                                            newSponsorsList.put(sponsorObject)
                                            found = true
                                            break
                                        }
                                    }

                                    if (!found) {
                                        newSponsorsList.put(sponsorObject)
                                    }
                                }

                                for (i in 0 until newSponsorsList.length()) {
                                    remainingSponsorList.put(newSponsorsList.getJSONObject(i))
                                }

                                for (i in 0 until oldDataSponsorArray.length()) {
                                    val oldSponsorObject = oldDataSponsorArray.optJSONObject(i)
                                    var found = false

                                    for (j in 0 until newSponsorsList.length()) {
                                        val newSponsorObject = newSponsorsList.optJSONObject(j)

                                        if (oldSponsorObject.optInt("tournament_sponsor_id") == newSponsorObject.optInt("tournament_sponsor_id")) {
                                            found = true
                                            break
                                        }
                                    }

                                    if (!found) {
                                        remainingSponsorList.put(oldSponsorObject)
                                    }
                                }

                                val mPreferenceUtil = PreferenceUtil.getInstance(this@UpcomingMatchInfoActivityKt, PrefKeys.PREFS_NAME)!!
                                mPreferenceUtil.putValue("tournament_ad_data-$tournamentId", remainingSponsorList.toString())

                            } else {
                                // When stored data exists but the reply has no sponsors, the
                                // stored list is written back unchanged and shown.
                                remainingSponsorList = JSONArray(oldData)
                                val mPreferenceUtil = PreferenceUtil.getInstance(this@UpcomingMatchInfoActivityKt, PrefKeys.PREFS_NAME)!!
                                mPreferenceUtil.putValue("tournament_ad_data-$tournamentId", remainingSponsorList.toString())
                            }

                            // Merged or stored data is always shown as premium, with city 0.
                            setupSponsors(remainingSponsorList, tournamentId, true, 0)

                            return
                        }

                        //if old data is empty then store and use the new data
                        val oldDataPreferenceUtil = PreferenceUtil.getInstance(this@UpcomingMatchInfoActivityKt, PrefKeys.PREFS_NAME)!!
                        // On the first fetch, with nothing stored, the new array is saved as it is
                        // and shown as premium.
                        oldDataPreferenceUtil.putValue("tournament_ad_data-$tournamentId", newData!!.toString())

                        setupSponsors(newData, tournamentId, true, 0)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Loads the standard sponsors for a tournament or a city. An error hides the banner. A
     * non-empty array is shown as non-premium sponsors for that city. An empty array changes
     * nothing.
     */
    private fun loadDefaultSponsors(tournamentId: Int, cityId: Int) {
        ApiClient.enqueue("getDefaultAdsSponsorsList",
            NorviRex.restClient.getAdSponsorDetails(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, tournamentId,
                cityId),
            object : ApiCallback {
                override fun onApiResult(error: ErrorResponse?, data: BaseResponse?) {
                    if (error != null) {
                        Logger.debug("getDefaultAdsSponsorsList err $error")
                        updateBannerVisibility(false)
                        findViewById<FrameLayout>(R.id.layBanner).visibility = View.GONE
                        invalidateOptionsMenu()
                        return
                    }

                    try {
                        val response = data!!.jsonArray
                        if (response != null && response.length() > 0) {

                            Logger.debug("getDefaultAdsSponsorsList $response")

                            setupSponsors(response, tournamentId, false, cityId)
                            updateBannerVisibility(true)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * The list is cleared before parsing, but the views are only rebuilt when the reply has at
     * least one official. An empty reply therefore leaves the section as it was.
     */
    @SuppressLint("RestrictedApi")
    fun loadMatchOfficials(id: Int) {
        ApiClient.enqueue("getMatchOfficial",
                NorviRex.restClient.getMatchOfficials(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, id),
                object : ApiCallback {
                    override fun onApiResult(error: ErrorResponse?, data: BaseResponse?) {
                        if (error != null) {
                            Logger.debug("err $error")
                            return
                        }

                        val jsonObject = data!!.data as JsonArray
                        val objectResponse = jsonObject as JsonElement
                        Logger.debug("getMatchOfficial JSON $objectResponse")
                        try {
                            matchOfficials.clear()

                            val response = JSONArray(objectResponse.toString())

                            if (response.length() > 0) {

                                for (i in 0 until response.length()) {
                                    matchOfficials.add(MatchOfficials(response.optJSONObject(i)))
                                }
                                setupMatchOfficials()
                            }

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                })

    }


    /**
     * Converts the org.json object into a Gson JsonObject through its string form, because the
     * request takes that type. Success shows the server message, and the screen stays open.
     */
    @SuppressLint("RestrictedApi")
    fun submitBonusPoints(jsonObject: JSONObject) {
        Logger.debugValue(jsonObject)
        val gson = Gson()
        val jsonObject1 = gson.fromJson(jsonObject.toString(), JsonObject::class.java)
        val progressDialog = AppUtils.showProgress(this, true)
        ApiClient.enqueue("submit_bonus_point_match",
            NorviRex.restClient.addBonusPointInMatch(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, jsonObject1),
            object : ApiCallback {
                override fun onApiResult(error: ErrorResponse?, data: BaseResponse?) {
                    AppUtils.dismissProgress(progressDialog)
                    if (error != null) {
                        Logger.debug("err $error")
                        ToastUtils.showError(this@UpcomingMatchInfoActivityKt, error.message)
                        return
                    }

                    try {
                        val response = JSONObject(data!!.data.toString())
                        Logger.debug("submit_bonus_point_match $response")
                        val responseMessage = response.optString("message")
                        ToastUtils.showSuccess(this@UpcomingMatchInfoActivityKt, "", responseMessage)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            })
    }

    /**
     * `setupSponsors` parses the sponsors data and shows the sponsor banner.
     */
    private fun setupSponsors(sponsors: JSONArray, tournamentId: Int, isPremiumTournament: Boolean, cityId: Int) {
        // These two fields are kept for later impression and visit reports, which choose their
        // type and id fields based on them.
        premiumTournament = isPremiumTournament
        this.cityId = cityId
        // parse api response and store sponsors data into 'ArrayList'
        for (i in 0 until sponsors.length()) {
            // Null entries and entries whose is_deleted is not 0 are skipped. The list is appended
            // to and not cleared here.
            val sponsor = sponsors.optJSONObject(i)
            if (sponsor != null && sponsor.optInt("is_deleted") == 0) {
                sponsorList.add(SponsorModel(sponsor))
            }
        }

        // get sponsors current banner index from local
        if (isPremiumTournament) {
            val preferenceUtil = PreferenceUtil.getInstance(this, PrefKeys.PREFS_NAME)!!
            // For premium tournaments, the saved page is clamped to the last index. For example, a
            // saved page 5 with 3 sponsors becomes 2. With no sponsors the clamp gives -1, and the
            // size check below then hides the banner.
            sponsorPage = preferenceUtil.getInt("tournament_ad_current_page-$tournamentId")

            // if banner index is out of bound of sponsors data range then initialize banner index to last index of page
            sponsorPage = if (sponsorPage > sponsorList.size - 1) {
                sponsorList.size - 1
            } else {
                sponsorPage
            }
        } else {
            //set default
            sponsorPage = 0
        }

        // if sponsors data is not empty and page index is in range of sponsor list then display sponsor banner
        if (sponsorList.size > 0 && sponsorPage < sponsorList.size) {

            // set on click listener for sponsor banner
            findViewById<ImageView>(R.id.ivBannerView).setOnClickListener {
                // The sponsor is looked up when the banner is tapped, so the click follows the
                // rotation. The click is always recorded. Without a description, a non-empty site
                // URL is tracked and opened. With a description, the dialog receives the whole
                // list and the current position.
                val sponsor = getSponsorList()[getSponsorPage()]
                clickedSponsorIds.add(sponsor.sponsorId)
                if (AppUtils.isEmptyString(sponsor.description)) {
                    if (!AppUtils.isEmptyString(sponsor.siteUrl)) {
                        trackSponsorVisit(sponsor)
                        AppUtils.openUrl(this, sponsor.siteUrl)
                    }
                } else {
                    // Create and show the dialog.
                    Logger.debug("PAGE DETAIL ${getSponsorPage()}")
                    val fm = supportFragmentManager
                    val newFragment = SponsorDialogFragment.newInstance()
                    newFragment.setStyle(1, 0)

                    val bundle = Bundle()
                    bundle.putParcelableArrayList("sponsor_list", getSponsorList())
                    bundle.putInt("position", getSponsorPage())
                    bundle.putInt("tournament_id", tournamentId)
                    bundle.putInt("extra_match_city_id", cityId)
                    bundle.putBoolean("is_extra_premium", isPremiumTournament)

                    newFragment.arguments = bundle
                    newFragment.show(fm, "fragment_alert")

                }
            }

            initBannerView()

            // show and configure sponsor banner, sponsor banner auto scroll
            findViewById<FrameLayout>(R.id.layBanner).visibility = View.VISIBLE

            // Shows the current page right away. showSponsorBanner then starts the rotation when
            // there is more than one sponsor.
            val sponsorCount = sponsorList.size
            showSponsorBanner(sponsorCount, isPremiumTournament, sponsorList, sponsorList[sponsorPage])
        } else {
            findViewById<FrameLayout>(R.id.layBanner).visibility = View.GONE
        }
    }

    /**
     * Creates the handler if needed. With more than one sponsor, the next switch is scheduled
     * after the current page's timeInterval seconds, or 5000 ms when that value is not positive.
     * For example, an interval of 8 gives 8000 ms. A single sponsor loads directly, and several
     * sponsors crossfade. Each sponsor shown is added to the impression set.
     */
    @SuppressLint("RestrictedApi")
    private fun showSponsorBanner(sponsorCount: Int, isPremiumTournament: Boolean, sponsorList: ArrayList<SponsorModel>, sponsor: SponsorModel?) {
        // configure page switch flipper handler
        if (sliderHandler == null) sliderHandler = Handler()

        if (sponsorList.size > 1) {
            // set handler delay for auto page switch
            sliderHandler!!.postDelayed(sponsorRunnable, (if (sponsorList[sponsorPage].timeInterval > 0) sponsorList[sponsorPage].timeInterval * 1000 else 5000).toLong())
        }
        if (sponsor != null) {
            if (findViewById<ImageView>(R.id.ivBannerView).visibility == View.GONE) {
                findViewById<ImageView>(R.id.ivBannerView).visibility = View.VISIBLE
            }

            if (sponsorCount == 1) {
                AppUtils.loadImage(this, sponsor.banner, findViewById(R.id.ivBannerView), false, false, -1, false, null, "", "")
            } else {
                animateBannerSwap(findViewById(R.id.ivBannerView), sponsor)
            }
            impressedSponsorIds.add(sponsor.sponsorId)
        }
    }

    /**
     * Reports a banner visit right away for one sponsor. It uses "premium-visit" with the
     * tournament for premium tournaments. Otherwise it uses "visit" with tournament_id when
     * positive, or city_id. Errors are only logged.
     */
    @SuppressLint("RestrictedApi")
    fun trackSponsorVisit(sponsor: SponsorModel) {
        val visits = JsonObject()
        if (premiumTournament) {
            visits.addProperty("tournament_id", tournamentId)
            visits.addProperty("ad_sponsor_id", sponsor.sponsorId)
            visits.addProperty("type", "premium-visit")
        } else {

            if (tournamentId > 0)
                visits.addProperty("tournament_id", tournamentId)
            else
                visits.addProperty("city_id", cityId)

            visits.addProperty("ad_sponsor_id", sponsor.sponsorId)
            visits.addProperty("type", "visit")
        }

        Logger.debugValue(visits)

        ApiClient.enqueue("get-tournament-sponsor-detail",
            NorviRex.restClient.addSponsorViewer(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, visits),
            object : ApiCallback {
                override fun onApiResult(error: ErrorResponse?, data: BaseResponse?) {
                    if (error != null) {
                        Logger.debug("err $error")
                    }
                }
            })
    }

    /**
     * Method to animate logo crossfade change
     * @param iv - banner logo
     * @param sponsor - sponsor data
     */
    private fun animateBannerSwap(iv: ImageView, sponsor: SponsorModel) {
        // The fade-out runs for 1000 ms after a 150 ms offset. When it ends, the new banner loads
        // and the fade-in runs for another 1000 ms after 150 ms. The image therefore changes while
        // the view is transparent, and a full swap takes about 2.3 s.
        val anim = AlphaAnimation(1f, 0.0f)
        val anim2 = AlphaAnimation(0.0f, 1.0f)
        anim.duration = 1000
        anim.startOffset = 150
        try {
            anim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation) {}
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    try {
                        iv.startAnimation(anim2)
                        AppUtils.loadImage(this@UpcomingMatchInfoActivityKt, sponsor.banner, iv, false, false, -1, false, null, "", "")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            })
        } catch (ignored: Exception) {
        }

        anim2.duration = 1000
        anim2.startOffset = 150
        try {
            anim2.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation) {}
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {}
            })
        } catch (ignored: Exception) {
        }

        iv.startAnimation(anim)
    }

    private fun initBannerView() {

    }

    private fun updateBannerVisibility(case: Boolean) {
    }

    /**
     * Each call plays the insights animation and shows value as HTML, using FROM_HTML_MODE_COMPACT
     * on Android N and later and the older parser before that. For pro users it also posts
     * statementRunnable 7000 ms later, which calls this method again and so forms the rotation
     * loop.
     */
    @SuppressLint("RestrictedApi")
    fun setStatementText(value: String) {
        if (sliderHandler == null) {
            sliderHandler = Handler()
        }

        if (!NorviRex.getInstance().hasNoUser()) {
            val user = NorviRex.getInstance().getCurrentUser()
            if (user != null && user.isPro == 1) {
                sliderHandler?.postDelayed(statementRunnable, 7000)
            }
        }

        val styledText = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(value, Html.FROM_HTML_MODE_COMPACT)
        } else {
            Html.fromHtml(value)
        }
        findViewById<LottieAnimationView>(R.id.lottieInsights).playAnimation()
        findViewById<TextSwitcher>(R.id.textSwitchesStatement).setText(styledText)
    }

    /**
     * true hides the scroll content and shows the error panel with the message, with the progress
     * bar hidden. false shows the content and hides the panel, leaving the error text as it was.
     */
    fun showError(isError: Boolean, strMsg: String) {
        if (isError) {
            findViewById<NestedScrollView>(R.id.nestedScrollView).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rel_error).visibility = View.VISIBLE
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            findViewById<TextView>(R.id.txt_error).visibility = View.VISIBLE
            findViewById<TextView>(R.id.txt_error).text = strMsg
        } else {
            findViewById<NestedScrollView>(R.id.nestedScrollView).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rel_error).visibility = View.GONE
        }
    }

    /**
     * Function to perform basic view animation
     * @param view - view on which we have to apply animation
     * @param animId - animation id
     * @param visibility - whether the view is shown or hidden by the animation
     */
    fun animateView(view: View, animId: Int, visibility: Boolean) {
        // For a showing animation the view becomes VISIBLE when the animation starts, so it is
        // visible while it slides in. For a hiding animation the view becomes GONE only when the
        // animation ends, so the slide-out can be seen first.
        val anim = AnimationUtils.loadAnimation(this, animId)
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationStart(animation: Animation) {
                if (visibility)
                    view.visibility = View.VISIBLE
            }
            override fun onAnimationEnd(animation: Animation) {
                if (!visibility)
                    view.visibility = View.GONE
            }
        })
        view.startAnimation(anim)
    }

    /**
     * Binds the match info response to the views.
     * @param data - match info response
     */
    private fun applyMatchInfo(data: JSONObject) {
        // The content is shown first, so any views set before a parsing failure are still visible.
        showError(false, "")
        tournamentStreaming = data.optInt("is_enable_tournament_streaming") == 1
        streamingPaid = data.optInt("is_streaming_paid_by_user") == 1
        streamingTransactionId = data.optInt("streaming_paid_transaction_id")
        streamingPlanInning = data.optInt("live_streaming_purchased_plan_inning")
        videoAnalyst = data.optInt("is_video_analyst")

        gson = Gson()
        val streamingJson = data.optJSONArray("streaming_details")
        // The stream list is replaced only when the reply has streams. An empty or missing array
        // leaves the earlier list as it was.
        if (streamingJson != null && streamingJson.length() > 0) {
            streamingDetails.clear()
            for (i in 0 until streamingJson.length()) {
                val streamingDetail = gson!!.fromJson(streamingJson.getJSONObject(i).toString(), StreamDetails::class.java)
                streamingDetails.add(streamingDetail)
            }
        }
        matchInning = data.optInt("match_inning")
        // The server's match_id replaces the value from the intent. optInt gives 0 if the key is
        // absent.
        matchId = data.optInt("match_id")
        // A one-inning match or tournament streaming shows only the start-stream button. Any
        // existing stream then shows both play and start. For example, a two-inning match with one
        // stream skips the first block, and the second block shows both buttons.
        if (matchInning == 1 || tournamentStreaming) { //it is one inning match
            findViewById<RelativeLayout>(R.id.layStreaming).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvLiveStreaming).visibility = View.VISIBLE
            findViewById<Button>(R.id.ivStartStream).visibility = View.VISIBLE
            findViewById<Button>(R.id.ivPlay).visibility = View.GONE
        }

        if (streamingDetails.size > 0) {
            findViewById<RelativeLayout>(R.id.layStreaming).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvLiveStreaming).visibility = View.VISIBLE
            findViewById<Button>(R.id.ivPlay).visibility = View.VISIBLE
            findViewById<Button>(R.id.ivStartStream).visibility = View.VISIBLE
        }

        if (data.optInt("type") == 2 && ("1".equals("0", true) || "0".equals("1", true))) {
            findViewById<LinearLayout>(R.id.layInsights).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvInsights).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.layInsights).visibility = View.GONE
            findViewById<TextView>(R.id.tvInsights).visibility = View.GONE
        }

        // optInt gives 0 for an individual match. Later checks use tournamentId > 0 to tell
        // tournament matches apart.
        tournamentId = data.optInt("tournament_id")
        val teamA = data.optJSONObject("team_a")
        val teamB = data.optJSONObject("team_b")

        teamAName = teamA.optString("name")
        teamBName = teamB.optString("name")
        this.teamALogo = teamA.optString("logo")
        this.teamBLogo = teamB.optString("logo")

        // The activity title and matchTitle get the same "TeamA vs TeamB" text. The streaming
        // title strings use them.
        title = "$teamAName vs $teamBName"
        matchTitle = "$teamAName vs $teamBName"

        this.teamAId = teamA.optInt("id")
        this.teamBId = teamB.optInt("id")

        tournamentRoundId = data.optInt("tournament_round_id")

        hasPlayer = data.optInt("has_player") == 1

        // An empty logo shows the placeholder drawable. Otherwise the logo is loaded from the
        // team_logo path in size "s".
        if (AppUtils.isEmptyString(teamALogo)) {
            findViewById<CircleImageView>(R.id.imgTeamALogo).setImageResource(R.drawable.ic_placeholder_player)
        } else {
            AppUtils.loadImage(this, teamALogo, findViewById<CircleImageView>(R.id.imgTeamALogo), true, true, -1, false, null, "s", "team_logo/")
        }
        findViewById<TextView>(R.id.tvTeamAName).text = teamA.optString("name")

        if (AppUtils.isEmptyString(teamBLogo)) {
            findViewById<CircleImageView>(R.id.imgTeamBLogo).setImageResource(R.drawable.ic_placeholder_player)
        } else {
            AppUtils.loadImage(this, teamBLogo, findViewById<CircleImageView>(R.id.imgTeamBLogo), true, true, -1, false, null, "s", "team_logo/")
        }
        findViewById<TextView>(R.id.tvTeamBName).text = teamB.optString("name")

        // TOURNAMENT DETAILS
        val tournamentRound = data.optString("tournament_round_name")

        // A tournament match shows its round with a leading space, or "-" when no round is given.
        // An individual match shows the localized "individual match" label and hides the round
        // row.
        if (!AppUtils.isEmptyString(data.optString("tournament_name"))) {
            val round = if (AppUtils.isEmptyString(tournamentRound)) "-" else (" $tournamentRound")
            findViewById<TextView>(R.id.tvMatchRound).text = round
            findViewById<TextView>(R.id.tvTournamentName).text = data.optString("tournament_name")
        } else {
            findViewById<TextView>(R.id.tvTournamentName).text = getString(R.string.individual_match)
            findViewById<LinearLayout>(R.id.lnrRound).visibility = View.GONE
        }

        // Read back from the view, so for individual matches tournamentName holds the localized
        // label and not an empty string.
        tournamentName = findViewById<TextView>(R.id.tvTournamentName).text.toString()
        // MATCH DETAILS
        matchType = data.optInt("type")
        // For one inning, overs "20" is shown as "20" and stored as "20 overs". For two innings,
        // the two-inning label is used and the overs row is hidden.
        if (matchInning == 1) { // one inning
            this.overs = data.optString("overs") + " overs"
            findViewById<TextView>(R.id.tvOvers).text = data.optString("overs")
            findViewById<TextView>(R.id.tvMatchType).text = data.optString("match_type")
        } else {
            this.overs = getString(R.string.two_inning)
            findViewById<TextView>(R.id.tvMatchType).text = getString(R.string.two_inning)
            findViewById<LinearLayout>(R.id.lnrOvers).visibility = View.GONE
        }
        this.startDateTime = data.optString("start_datetime")

        // Converts the server format yyyy-MM-dd'T'HH:mm:ss into dd-MMM-yy hh:mm aa for display and
        // for the streaming title.
        matchDateTime = AppUtils.changeDateformate(data.optString("start_datetime"), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy hh:mm aa")
        findViewById<TextView>(R.id.tvDateTime).text = matchDateTime

        // A non-empty win_by means a result already exists, so the toss row is retitled Result and
        // shows the trimmed text. Otherwise the row is hidden.
        if (!AppUtils.isEmptyString(data.optString("win_by"))) {    // result is already given
            findViewById<TextView>(R.id.tvTossDetails).text = data.optString("win_by").trim()
            findViewById<TextView>(R.id.tvTossDetailsTitle).text = getString(R.string.result)
        } else {
            findViewById<LinearLayout>(R.id.lnrTossDetails).visibility = View.GONE
        }

        findViewById<TextView>(R.id.tvGround).text = "${data.optString("ground_name")}, ${data.optString("city_name")}"
        //BALL INFO
        findViewById<TextView>(R.id.tvBallType).text = data.optString("ball_type")

        // A live match, type 1, fetches officials from a separate endpoint. Other matches take the
        // match_official array from this reply and add it to the list.
        if (data.optInt("type") == 1) {    // live match
            loadMatchOfficials(data.optInt("match_id"))
        } else {
            val jaOfficial = data.optJSONArray("match_official")
            if (jaOfficial != null && jaOfficial.length() > 0) {

                for (i in 0 until jaOfficial.length()) {

                    matchOfficials.add(MatchOfficials(jaOfficial.optJSONObject(i)))
                }
                setupMatchOfficials()
            }
        }

        // A tournament whose category is PREMIUM, compared without case, loads premium sponsors.
        // Any other category, or no tournament, goes to loadSponsorsForTournament with the match's
        // city.
        val strTournamentCat = data.optString("tournament_category")
        if (!TextUtils.isEmpty(strTournamentCat) && tournamentId > 0) {
            if (strTournamentCat.equals("PREMIUM", true)) {
                loadTournamentSponsors(tournamentId)
            } else
                loadSponsorsForTournament(tournamentId, data.optInt("city_id"))
        } else {
            loadSponsorsForTournament(tournamentId, data.optInt("city_id"))
        }

        showSettingsHelp()

    }

    /**
     * Ignores all messages once the match is known to be live. Otherwise it parses the type and,
     * if the new type is 1, shows the live-match dialog.
     */
    fun applyMatchType(mqttMsg: String?) {
        if (matchType == 1) //if match is live then do not process any data
            return

        val matchTypeJson = JSONObject(mqttMsg)
        matchType = matchTypeJson.getInt("type")
        showMatchLiveDialog()
    }

    /**
     * Ends the match with the given status, reason and optional winning team id. Abandon sends
     * null as the winner, and walkover sends the chosen team's id. On success the screen finishes
     * with RESULT_OK. Errors are only logged.
     */
    fun setMatchEnd(status: String, reason: String, winTeamId: String?) {
        val progressDialog = AppUtils.showProgress(this, true)
        val setMatchEndRequest = SetMatchEndRequest(matchId.toString() + "", status, reason, winTeamId)

        ApiClient.enqueue("set_match_end",
            NorviRex.restClient.setMatchEnd(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, setMatchEndRequest),
            object : ApiCallback {
                override fun onApiResult(error: ErrorResponse?, data: BaseResponse?) {
                    AppUtils.dismissProgress(progressDialog)
                    if (error != null) {
                        Logger.debug("err $error")
                        return
                    }

                    try {

                        Logger.debug("checkUserCanDeleteMatch " + JSONObject(data?.data.toString()))
                        setResult(RESULT_OK)
                        AppUtils.finishActivity(this@UpcomingMatchInfoActivityKt)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    fun pauseMatch(event: String, desc: String) {
        sendPauseRequest(event, desc)
    }

    /**
     * Success shows the server message and then publishes the pause over MQTT. Stumps is sent as
     * "End Of Day" with isEndOfDay 1, the "other" event sends the remark text, and any other event
     * is sent as it is. The screen then finishes. Events are compared without case against the
     * localized option strings.
     */
    fun sendPauseRequest(event: String, remark: String) {
        val matchPauseRequest = MatchPauseRequest(matchId.toString() + "", event, remark)

        Logger.debug("request $matchPauseRequest")

        val progressDialog = AppUtils.showProgress(this, true)
        ApiClient.enqueue("set_pause_inning",
            NorviRex.restClient.matchPause(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, matchPauseRequest),
            object : ApiCallback {
                override fun onApiResult(error: ErrorResponse?, data: BaseResponse?) {
                    AppUtils.dismissProgress(progressDialog)
                    if (error != null) {
                        Logger.debug("err $error")
                        ToastUtils.showError(this@UpcomingMatchInfoActivityKt, error.message)
                        return
                    }

                    if (data?.data != null) {
                        // Converted to org.json through its string form so that getString can be
                        // used. A missing "message" key throws JSONException, which the catch
                        // below absorbs, skipping the publish.
                        val jsonObject = data?.data as JsonObject?
                        Logger.debug("jsonObject $jsonObject")

                        try {
                            val response = JSONObject(jsonObject.toString())
                            val responseMessage = response.getString("message")
                            ToastUtils.showSuccess(this@UpcomingMatchInfoActivityKt, "", responseMessage)
                            var isEndOfDay = 0
                            val pEvent: String

                            if (event.equals(getString(R.string.opt_event_stumps), true)) {
                                isEndOfDay = 1
                                pEvent = "End Of Day"
                            } else {
                                if (event.equals(getString(R.string.opt_event_other), true)) {
                                    pEvent = remark
                                } else {
                                    pEvent = event
                                }
                            }

                            val norviRex = NorviRex.getInstance()
                            norviRex.publishMatchPause(matchId, startDateTime, pEvent, isEndOfDay)

                            setResult(RESULT_OK)
                            AppUtils.finishActivity(this@UpcomingMatchInfoActivityKt)

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            })
    }

    /**
     * When this path runs, a positive tournament stores the id, rebuilds the menu and loads
     * sponsors with the city, sending -1 as the city when it is not positive. With no tournament
     * but a positive city, -1 is sent as the tournament. With neither, nothing is loaded.
     */
    fun loadSponsorsForTournament(tournamentId: Int, cityId: Int) {
        if ("1".equals("0", true) || "0".equals("1", true)) {
            if (tournamentId > 0) {
                this.tournamentId = tournamentId
                invalidateOptionsMenu()
                loadDefaultSponsors(tournamentId, if (cityId <= 0) -1 else cityId)
            } else if (cityId > 0) {
                loadDefaultSponsors(-1, cityId)
            }
        }
    }

    /**
     * The view must be a CardView, or the cast throws. Selecting makes the card green, shows the
     * tick and the selected background, and raises the elevation to 10. deselectCard switches back
     * to white, hides both and sets the elevation to 4.
     */
    fun selectCard(view: View?) {
        val card = view as CardView
        card.setCardBackgroundColor(ContextCompat.getColor(this, R.color.green_background_color))
        val ivTick = view.findViewById<View>(R.id.imgSelected)
        ivTick.visibility = View.VISIBLE
        val cvSelectedBackground = view.findViewById<View>(R.id.cvSelectedBackground)
        cvSelectedBackground.visibility = View.VISIBLE
        card.cardElevation = 10f
    }

    fun deselectCard(view: View?) {
        val card = view as CardView
        card.setCardBackgroundColor(ContextCompat.getColor(this, android.R.color.white))
        val ivTick = view.findViewById<View>(R.id.imgSelected)
        ivTick.visibility = View.GONE
        val cvSelectedBackground = view.findViewById<View>(R.id.cvSelectedBackground)
        cvSelectedBackground.visibility = View.GONE
        card.cardElevation = 4f
    }


    /**
     * These accessors let the runnables and listeners read and write the rotation state through
     * methods instead of touching the fields directly.
     */
    fun setStatementIndex(statementIndex: Int) {
        this.statementIndex = statementIndex
    }


    fun setSponsorPage(sponsorPage: Int) {
        this.sponsorPage = sponsorPage
    }


    fun setSponsorCount(sponsorCount: Int) {
        this.sponsorCount = sponsorCount
    }

    fun getStatementIndex(): Int {
        return statementIndex
    }

    fun getSponsorPage(): Int {
        return sponsorPage
    }

    fun getSponsorCount(): Int {
        return sponsorCount
    }

    fun getHasPlayer(): Boolean {
        return hasPlayer
    }

    fun getSponsorList(): ArrayList<SponsorModel> {
        return sponsorList
    }

    fun getLoadingDialog(): Dialog? {
        return loadingDialog
    }

    fun getMatchId(): Int {
        return matchId
    }

    fun getTeamAId(): Int {
        return teamAId
    }

    fun getTeamBId(): Int {
        return teamBId
    }

    //region download and install new version

    /**
     * Async task to download apk
     */
    inner class DownloadApkTask : AsyncTask<String, String, String>() {
        /**
         * The progress dialog is created in onPreExecute. fileName and saveDirectory are set on
         * the background thread and read in onPostExecute to find the downloaded file.
         */
        var progressDialog: ProgressDialog? = null
        var fileName: String? = null
        var saveDirectory: String? = null

        /**
         * The first connection only reads the content length, and the data is then read through a
         * second stream from url.openStream. The file name is a timestamp plus the last path
         * segment, such as "<timestamp>_StreamingApp.apk", saved under the StreamingApp folder on
         * external storage.
         */
        override fun doInBackground(vararg fUrl: String): String {
            return try {
                val url = URL(fUrl[0])
                val conection = url.openConnection()
                conection.connect()

                val fileLength = conection.contentLength
                val input = BufferedInputStream(url.openStream(), 8192)
                val timestamp = SimpleDateFormat("yyyy-MM-dd-HH:mm:ss").format(Date())
                fileName = timestamp + "_" + fUrl[0].substring(fUrl[0].lastIndexOf('/') + 1, fUrl[0].length)
                saveDirectory = Environment.getExternalStorageDirectory().toString() + File.separator + "StreamingApp/"

                val directory = File(saveDirectory!!)
                if (!directory.exists()) {
                    directory.mkdirs()
                }

                val output = FileOutputStream(saveDirectory + fileName)
                var total: Long = 0
                val data = ByteArray(1024)
                var count = input.read(data)
                while (count != -1) {
                    total += count.toLong()
                    // Progress is reported as a whole percentage of the content length. For
                    // example, 512 KB read out of 2048 KB gives "25".
                    publishProgress("" + (total * 100 / fileLength).toInt())
                    output.write(data, 0, count)
                    count = input.read(data)
                }

                output.flush()
                output.close()
                input.close()
                "Downloaded at: $saveDirectory" + File.separator + fileName
            } catch (e: Exception) {
                Logger.error("Error: " + e.message)
                "Something went wrong"
            }

        }

        /**
         * Parses the percentage string sent by publishProgress and applies it to the horizontal
         * progress bar.
         */
        override fun onProgressUpdate(vararg progress: String) {
            progressDialog!!.progress = Integer.parseInt(progress[0])
        }

        /**
         * A horizontal, non-cancelable progress dialog is shown before the download starts on the
         * background thread.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            progressDialog = ProgressDialog(this@UpcomingMatchInfoActivityKt)
            progressDialog!!.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            progressDialog!!.setMessage(getString(R.string.downloading))
            progressDialog!!.setCancelable(false)
            progressDialog!!.show()

        }

        override fun onPostExecute(message: String) {
            progressDialog!!.dismiss()
            Logger.debug("file $saveDirectory${File.separator}$fileName")

            val destination = File("$saveDirectory${File.separator}$fileName")
            val uri: Uri
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(
                    this@UpcomingMatchInfoActivityKt,
                    applicationContext.packageName + ".provider",
                    destination
                )
            } else {
                uri = Uri.fromFile(destination)
            }
            Logger.debug("uri $uri")
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            startActivity(intent)
        }

    }
    //end region
}
