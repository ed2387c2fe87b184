/*
 * Plays a player's yearly innings as an auto-advancing story, then offers to share the rendered
 * story images. onCreate reads the player id and year, may clear an old story folder, fetches the
 * innings data and builds one pager page for each section present. The stories progress bar drives
 * the pager through onNext, onPrev and onComplete, and the pager's page-selected callback binds
 * the model into each fragment the first time it is shown. At the end, a finish panel and
 * animation play, then the share panel appears; the share buttons gather each fragment's story
 * file into content URIs.
 */
package com.norvirex.norvirex.yearlyinnings

import android.Manifest
import android.animation.Animator
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.viewpager.widget.ViewPager
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.ToastUtils
import com.norvirex.android.view.PullDownLayout
import com.norvirex.norvirex.Analytics
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import app.standings.nrr.MatchesPagerAdapter
import com.norvirex.norvirex.api.ApiCallManager
import app.network.ApiCallback
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.login.PlayerProfileActivity
import com.norvirex.norvirex.model.YearlyInningsModel
import app.insights.story.BattingStoryFragment
import app.insights.story.StoriesAwardsFragment
import app.insights.story.StoryInsightsFragment
import com.norvirex.norvirex.story.StoryIntroFragment
import app.insights.story.YearlyStoryFragment
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.logging.core.Logger
import com.teresaholfeld.stories.StoriesProgressView
import kotlinx.android.synthetic.main.activity_player_yearly_innings.*
import java.io.File
import org.apache.commons.io.FileUtils

/**
 * Also acts as the progress bar's listener, so the bar's timer moves the pager rather than
 * swiping.
 */
class PlayerYearlyInningsActivityKt : AppCompatActivity(), StoriesProgressView.StoriesListener {

    /**
     * Stays null until the innings request succeeds; shareStories and shareToWhatsApp do nothing
     * while it is null.
     */
    var pagerAdapter: MatchesPagerAdapter? = null
    /**
     * Holds the first batting page that was bound, so the model is passed to it only once.
     */
    private var battingFragment: BattingStoryFragment? = null
    private var bowlingFragment: BattingStoryFragment? = null
    private var yearlyStoryFragment: YearlyStoryFragment? = null
    private var awardsFragment: StoriesAwardsFragment? = null
    private var highlightsFragment: StoriesAwardsFragment? = null
    private var insightsFragment: StoryInsightsFragment? = null
    /**
     * Index of the page in view, kept in step with the progress bar's segments by onNext, onPrev
     * and the restart button.
     */
    var currentPosition = 0
    var inningsModel: YearlyInningsModel? = null
    /**
     * Shared by the next and previous touch areas to tell a tap from a press-and-hold.
     */
    private var gestureDetector: GestureDetector? = null
    /**
     * Read from the intent and sent with the innings request; it is also passed on to the profile
     * screen when the request fails.
     */
    var playerId: Int? = 0
    /**
     * Placeholder until readIntentExtras replaces it with the intent's year, which is sent with
     * the request and used in the share text.
     */
    private var year: String = "2019"


    /**
     * Called when a segment ends or is skipped. With 5 pages, moving from index 4 gives 5, which
     * equals the count, so it wraps to 0.
     */
    override fun onNext() {
        currentPosition++
        if (pagerAdapter != null && currentPosition == pagerAdapter?.count) {
            currentPosition = 0
        }
        viewPagerStories.currentItem = currentPosition
    }


    /**
     * Clamps at the first page: going back from index 0 stays at 0 instead of going negative.
     */
    override fun onPrev() {

        currentPosition--
        if (currentPosition < 0)
            currentPosition = 0

        viewPagerStories.currentItem = currentPosition

    }


    /**
     * Runs when the last segment ends. It shows the finish panel over a loaded background and
     * slides the story content out while the finish panel slides in.
     */
    override fun onComplete() {
        rtlFinishContent.visibility = View.VISIBLE
        ivBg.visibility = View.VISIBLE
        AppUtils.loadImage(
            this@PlayerYearlyInningsActivityKt,
            "https://media.storyhost.example/android_resources/innings_white_bg.png",
            ivBg,
            true,
            true,
            -1,
            false,
            null,
            "",
            ""
        )
        animateView(rtlMainContent, R.anim.view_slide_out, false)
        animateView(rtlFinishContent, R.anim.view_slide_in, true)
        // The animation is loaded from a remote file; its end listener in setupClickListeners then
        // reveals the share panel.
        lottieView.setAnimationFromUrl("https://media.storyhost.example/android_resources/end_of_innings.json")

        // Plays after 1.5 seconds, giving the slide transitions time to run; the isFinishing check
        // keeps it from starting on an activity that is closing.
        Handler().postDelayed({
            if (!isFinishing)
                lottieView.playAnimation()

        }, 1500)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Called before super.onCreate, so the orientation is requested before the window is set
        // up.
        setOrientation()
        super.onCreate(savedInstanceState)

        Analytics.getInstance(this)

        setContentView(R.layout.activity_player_yearly_innings)

        // Keeps the screen on while the timed stories play.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Must run before loading, because the request uses playerId and year.
        readIntentExtras()

        setupClickListeners()

        checkStorageAndLoad()
    }

    // Old story files are cleared only when storage access is available
    fun checkStorageAndLoad() {
        // Below API 23, storage permission is granted at install, so no runtime check is needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            deleteStoryDirectory()
            loadInningsData()
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            deleteStoryDirectory()
            loadInningsData()
        } else {
            // Without the permission, the data still loads; only the old folder is left in place.
            loadInningsData()
        }
    }

    fun loadInningsData() {
        // playerId!! throws if the id is null. The response comes back through the callback below.
        ApiCallManager.enqueue("getInningsOfData", NorviRex.restClient.getInningsOfData(AppUtils.getAuthToken(this), NorviRex.getInstance().getAccessToken2(), playerId!!, year),
            object : ApiCallback {
                override fun onApiResult(err: ErrorResponse?, response: BaseResponse?) {
                    // On failure the user is sent to the player's profile screen and this screen
                    // closes.
                    if (err != null) {
                        Logger.d("err $err")
                        val intent = Intent(this@PlayerYearlyInningsActivityKt, PlayerProfileActivity::class.java)
                        intent.putExtra("playerId", playerId!!)
                        startActivity(intent)
                        finish()
                    } else {
                        val gson = Gson()

                        // The cast throws unless data is a JsonObject, so a successful response
                        // must carry an object body.
                        val data = response?.data as JsonObject
                        Logger.d("getInningsOfData $data")

                        inningsModel = gson.fromJson(data.toString(), YearlyInningsModel::class.java)

                        // The pager is built only now, because which pages exist depends on which
                        // model sections are non-null.
                        setupPager()

                        tvThankYouMessage.text = inningsModel?.thankYouMessage

                    }
                }
            })
    }


    /**
     * Always adds the intro page first, then one page for each non-null section in a fixed order.
     * For example, with only batting and insight present the pages are intro, batting, insights,
     * and the count is 3.
     */
    private fun setupPager() {

        pagerAdapter = MatchesPagerAdapter(supportFragmentManager, 0)
        pagerAdapter?.addFragment(StoryIntroFragment(), "")

        if (inningsModel?.batting != null)
            pagerAdapter?.addFragment(BattingStoryFragment.newInstance("batting"), "")

        if (inningsModel?.bowling != null)
            pagerAdapter?.addFragment(BattingStoryFragment.newInstance("bowling"), "")

        if (inningsModel?.gamificationList != null)
            pagerAdapter?.addFragment(YearlyStoryFragment.create("gamification_list"), "")

        if (inningsModel?.award != null)
            pagerAdapter?.addFragment(StoriesAwardsFragment.create("awards"), "")

        if (inningsModel?.highlight != null)
            pagerAdapter?.addFragment(StoriesAwardsFragment.create("highlights"), "")

        if (inningsModel?.insight != null)
            pagerAdapter?.addFragment(StoryInsightsFragment.create(), "")

        viewPagerStories.adapter = pagerAdapter
        // An offscreen limit equal to the page count keeps every page's fragment alive rather than
        // destroying those out of view.
        viewPagerStories.offscreenPageLimit = pagerAdapter!!.count
        viewPagerStories.clipToPadding = false
        viewPagerStories.setPagingEnabled(false)

        viewPagerStories.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Binding happens on selection rather than at creation, so each fragment gets the
                // model the first time it comes into view.
                handleStoryPage(position)
            }


        })

        pagerAdapter?.run {
            // One progress segment per page, so segment indexes match pager indexes.
            storiesView.setStoriesCount(count)
        }
        // storyDuration is in seconds and defaults to 10: a value of 7 gives 7000 ms per segment,
        // and null gives 10000 ms.
        storiesView.setStoryDuration((((inningsModel?.storyDuration ?: 10)) * 1000).toLong())
        storiesView.setStoriesListener(this)
        storiesView.startStories()

        // Holding a finger on the pager pauses the timer and lifting it resumes, as the touch
        // listener below does.
        viewPagerStories.setOnTouchListener(touchListener)
    }

    /**
     * Two pages share BattingStoryFragment and two share StoriesAwardsFragment, so inningsType and
     * storyType pick which cached field is filled.
     */
    private fun handleStoryPage(position: Int) {

        println(" position $position")
        val frag = pagerAdapter?.getItem(position)

        if (frag is BattingStoryFragment) {
            (pagerAdapter?.getItem(position) as BattingStoryFragment?)?.run {

                // A batting or bowling fragment with no activity yet is skipped and its field
                // stays null, so it is tried again on a later selection.
                if (this@run.activity != null) {
                    if (this@run.inningsType.contains("batting") && battingFragment == null) {
                        battingFragment = this@run
                        battingFragment?.bindInningsModel(inningsModel)
                    } else if (this@run.inningsType.contains("bowling") && bowlingFragment == null) {
                        bowlingFragment = this@run
                        bowlingFragment?.bindInningsModel(inningsModel)
                    }
                }
            }
        } else if (frag is YearlyStoryFragment) {
            // Here the field is set even when the fragment has no activity, and the model is
            // passed only if it is attached.
            if (yearlyStoryFragment == null) {
                yearlyStoryFragment = pagerAdapter?.getItem(position) as YearlyStoryFragment?
                if (yearlyStoryFragment?.activity != null)
                    yearlyStoryFragment?.showInningsData(inningsModel)
            }
        } else if (frag is StoriesAwardsFragment) {
            (pagerAdapter?.getItem(position) as StoriesAwardsFragment?)?.run {

                if (this@run.activity != null) {
                    if (this@run.storyType.contains("awards") && awardsFragment == null) {
                        awardsFragment = this@run
                        awardsFragment?.bindInningsModel(inningsModel)
                    } else if (this@run.storyType.contains("highlights") && highlightsFragment == null) {
                        highlightsFragment = this@run
                        highlightsFragment?.bindInningsModel(inningsModel)
                    }
                }
            }
        } else if (frag is StoryInsightsFragment) {

            if (insightsFragment == null) {
                insightsFragment = pagerAdapter?.getItem(position) as StoryInsightsFragment?
                if (insightsFragment?.activity != null)
                    insightsFragment?.bindInningsModel(inningsModel)
            }

        }

    }

    /**
     * Returns true only for down and up, which consumes them so both reach the listener; other
     * actions return false.
     */
    val touchListener = object : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            Logger.d("event " + event.action)
            return when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    storiesView.pause()
                    true
                }
                MotionEvent.ACTION_UP -> {
                    storiesView.resume()
                    true
                }
                else -> false
            }
        }
    }

    fun setupClickListeners() {

        // SingleTapGestureListener reports every single tap-up as consumed, which is how a tap is
        // told apart from a press.
        gestureDetector = GestureDetector(this, SingleTapGestureListener())

        // A tap skips to the next segment. Otherwise, a press pauses the timer and release resumes
        // it. The !! throws if the detector was never created, so this method must run after
        // gestureDetector is set.
        next.setOnTouchListener { _, event ->
            val isConsumed = gestureDetector?.onTouchEvent(event)!!
            if (isConsumed) {
                storiesView.skip()
                true
            } else {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        storiesView.pause()
                        true
                    }
                    MotionEvent.ACTION_UP -> {
                        storiesView.resume()
                        true
                    }
                    else -> false
                }
            }
        }

        // Same scheme as the next area, except that a tap steps back through reverse.
        previous.setOnTouchListener { _, event ->
            val isConsumed = gestureDetector?.onTouchEvent(event)!!
            if (isConsumed) {
                storiesView.reverse()
                true
            } else {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        storiesView.pause()
                        true
                    }
                    MotionEvent.ACTION_UP -> {
                        storiesView.resume()
                        true
                    }
                    else -> false
                }
            }
        }

        btnShare.setOnClickListener {

            checkStoragePermissionAndShare(false)

        }

        btnShareWhatsApp.setOnClickListener {

            checkStoragePermissionAndShare(true)

        }

        // Replays from the first page: it hides the finish and share panels, resets the index and
        // pager, and sets the progress bar up again the way setupPager does.
        tvStartAgain.setOnClickListener {
            rtlFinishContent.visibility = View.GONE
            rtlShare.visibility = View.GONE
            rtlMainContent.visibility = View.VISIBLE
            currentPosition = 0
            // Called before the count, duration and listener are set again.
            storiesView.bindViews()
            viewPagerStories.currentItem = 0
            pagerAdapter?.run {
                storiesView.setStoriesCount(count)
            }
            storiesView.setStoryDuration((((inningsModel?.storyDuration ?: 10)) * 1000).toLong())
            // The listener is the activity, the same as in setupPager.
            storiesView.setStoriesListener(this)
            storiesView.startStories()

            // Failures in analytics are caught so they never stop the replay.
            try {
                Analytics.getInstance(this@PlayerYearlyInningsActivityKt).logEvent("start_again_story")
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

        }

        lottieView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            // The share panel appears only after the end animation finishes, sliding up from the
            // bottom.
            override fun onAnimationEnd(animation: Animator?) {
                rtlShare.visibility = View.VISIBLE
                animateView(rtlShare, R.anim.item_animation_from_bottom, true)
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {

            }

        })

        // Pulling down pauses the stories; a full pull closes the screen, and a cancelled pull
        // resumes them.
        haulerView.setCallback(object : PullDownLayout.PullDownCallback {
            override fun onPullStart() {
                if (storiesView != null)
                    storiesView.pause()
            }

            override fun onPullComplete() {
                finish()
            }

            override fun onPullCancel() {
                if (storiesView != null)
                    storiesView.resume()
            }

            override fun onPullProgress(percent: Float) {

            }

        })

    }

    /**
     * Shares right away when the permission is held, or is below API 23. Otherwise it shows an
     * explanatory dialog and asks for the permission only when its action button is pressed. The
     * result returns in onRequestPermissionsResult under code 103.
     */
    private fun checkStoragePermissionAndShare(isWhatsApp: Boolean) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (isWhatsApp)
                shareToWhatsApp()
            else
                shareStories()
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (isWhatsApp)
                shareToWhatsApp()
            else
                shareStories()
        } else {
            AppUtils.showPermissionDialog(this, R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg_story), getString(R.string.im_ok), getString(R.string.not_now), View.OnClickListener {
                if (it.id == com.norvirex.merhi.R.id.btnAction) {
                    requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 103)
                }
            }, false)
        }

    }

    /**
     * API 26 gets an unspecified orientation and every other level is locked to portrait; any
     * exception from the request is only printed.
     */
    fun setOrientation() {
        try {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Both extras must be present: extras!! and getString!! throw when the bundle or year is
     * missing.
     */
    fun readIntentExtras() {
        playerId = intent.extras!!.getInt("playerId")
        year = intent.extras!!.getString("year")!!
    }

    /**
     * Pausing with the activity keeps the segment timer from running while the screen is hidden.
     */
    override fun onPause() {
        super.onPause()
        if (storiesView != null)
            storiesView.pause()
    }

    override fun onResume() {
        super.onResume()
        if (storiesView != null)
            storiesView.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (storiesView != null)
            storiesView.destroy()
    }

    /**
     * After a grant the story is replayed through the restart button, and a message is shown for 7
     * seconds. A denial only shows a toast; the user can press share again.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            103 -> {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    tvStartAgain.callOnClick()
                    ToastUtils.showToastWithDuration(this, getString(R.string.story_restart_info_msg), 7000)
                } else {
                    //Permission not granted.
                    ToastUtils.showToast(this, getString(R.string.permission_not_granted))
                }
                return
            }
        }
    }

    override fun onBackPressed() {
        // Leaving with the back button reports RESULT_OK to the caller. A pull-down close finishes
        // without setting it.
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Goes through the pages in pager order and adds a URI for each fragment that has a story
     * file, skipping the intro and pages without one. The list is shared even if it stays empty.
     */
    fun shareStories() {

        if (pagerAdapter != null) {
            val uris = ArrayList<Uri>()
            for (i in 0 until pagerAdapter!!.count) {
                val frag = pagerAdapter?.getItem(i)

                if (frag is BattingStoryFragment && frag.getStoryFile() != null)
                    uris.add(getShareUri(frag.getStoryFile()))
                else if (frag is YearlyStoryFragment && frag.getStoryFile() != null)
                    uris.add(getShareUri(frag.getStoryFile()))
                else if (frag is StoriesAwardsFragment && frag.storyFile != null)
                    uris.add(getShareUri(frag.storyFile))
                else if (frag is StoryInsightsFragment && frag.getStoryFile() != null)
                    uris.add(getShareUri(frag.getStoryFile()))

            }

            // An empty package name is passed for the generic share, instead of a target app.
            AppUtils.shareFiles(this, inningsModel?.shareMessage, uris, "")

            try {
                Analytics.getInstance(this).logEvent("share_story_elsewhere")
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Gathers the same files as shareStories, but aims the share at one app and uses a message
     * built from the year.
     */
    fun shareToWhatsApp() {

        if (pagerAdapter != null) {
            val uris = ArrayList<Uri>()
            for (i in 0 until pagerAdapter!!.count) {
                val frag = pagerAdapter?.getItem(i)

                if (frag is BattingStoryFragment && frag.getStoryFile() != null)
                    uris.add(getShareUri(frag.getStoryFile()))
                else if (frag is YearlyStoryFragment && frag.getStoryFile() != null)
                    uris.add(getShareUri(frag.getStoryFile()))
                else if (frag is StoriesAwardsFragment && frag.storyFile != null)
                    uris.add(getShareUri(frag.storyFile))
                else if (frag is StoryInsightsFragment && frag.getStoryFile() != null)
                    uris.add(getShareUri(frag.getStoryFile()))

            }
            // Falls back to WhatsApp Business when WhatsApp is not installed
            var packageName = "com.whatsapp"
            // Uses the first package if it is installed, or else the second.
            if (!AppUtils.isPackageInstalled(packageName, this)) {
                packageName = "com.whatsapp.w4b"
            }

            AppUtils.shareFiles(this, getString(R.string.whats_app_share_story, year), uris, packageName)

            try {
                Analytics.getInstance(this).logEvent("share_story_WA")
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The authority is the app's package name plus ".provider", which has to match a FileProvider
     * declared for this app. file!! throws on null, so callers check the file first.
     */
    fun getShareUri(file: File?): Uri {

        val providerName = applicationContext.packageName + ".provider"

        return FileProvider.getUriForFile(
            this,
            providerName,
            file!!
        )
    }

    /**
     * Returning true from onSingleTapUp makes onTouchEvent report a quick tap as consumed, which
     * the touch areas treat as skip or reverse.
     */
    inner class SingleTapGestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(event: MotionEvent): Boolean {
            return true
        }
    }

    /**
     * The folder sits under the external storage root, in a folder named after the package.
     * delete() only removes an empty folder, so FileUtils.deleteDirectory then removes it with its
     * contents. Exceptions are ignored so loading goes on.
     */
    fun deleteStoryDirectory() {
        try {
            val norviRexRootDir = File(Environment.getExternalStorageDirectory().toString() + File.separator + packageName + File.separator + "CriHeroesStory")
            Logger.d("root Dir " + norviRexRootDir.absoluteFile)
            if (norviRexRootDir.exists()) {
                Logger.d("Delete Dir")
                Logger.d("Delete Dir is " + norviRexRootDir.delete())
                Logger.d("Delete Dir is is  " + FileUtils.deleteDirectory(norviRexRootDir))
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Visibility changes only when the animation ends, so a view sliding out stays visible during
     * the slide and then becomes GONE.
     */
    fun animateView(view: View, anim: Int, isVisible: Boolean) {

        val animation = AnimationUtils.loadAnimation(this, anim)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                view.visibility = if (isVisible) View.VISIBLE else View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {

            }

        })
        view.startAnimation(animation)
    }

}
