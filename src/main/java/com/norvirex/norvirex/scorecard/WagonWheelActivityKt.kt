/*
 * Lets the scorer mark where a ball went on a ground view and returns that placement, with any
 * fielding events, to the screen that launched it. onCreate copies the launch extras into fields
 * on MatchUpload, resets the per-ball values and wires handlers that write the chosen angle and
 * percentage back into those same fields. Fielding events arrive through onSyncResult or, for a
 * fielder change, through onActivityResult, and updateFielderStatement renders them as text. Done,
 * Cancel, Up, Back and the switch help dialogs all end in returnResultAndFinish, which packs
 * MatchUpload's values into the result. After setup, up to two one-time showcase tutorials are
 * chained, with their shown flags kept in preferences.
 */
package com.norvirex.norvirex.scorecard

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import app.core.common.showcase.ShowcaseListener
import app.core.common.showcase.ShowcaseView
import com.norvirex.android.util.AppUtils
import com.norvirex.android.util.PrefKeys
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.ToastUtils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.SyncListener
import com.norvirex.norvirex.insights.InsightsDialog
import com.norvirex.norvirex.match.MatchUpload
import com.norvirex.norvirex.model.MatchScore
import com.norvirex.norvirex.model.OverBall
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.scorecardedit.ChangesPlayerActivityKt
import app.logging.core.Logger
import kotlinx.android.synthetic.main.activity_wagon_wheel.*

class WagonWheelActivityKt : AppCompatActivity(), SyncListener {
    // Request code for the ChangesPlayerActivityKt launch from the drop-catch control;
    // onActivityResult has a parameter with the same name, so it compares against this field
    // through this.
    private val requestCode = 1;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUtils.initActivity()
        setContentView(R.layout.activity_wagon_wheel)
        ivGround.initialize()
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // MatchUpload fields are shared state that the handlers below and returnResultAndFinish
        // read, so each launch overwrites them from this intent.
        MatchUpload.wagonRuns = intent.getStringExtra("extra_wagon_run")
        MatchUpload.matchId = intent.getIntExtra("match_id", 0)
        MatchUpload.boundary = intent.getBooleanExtra("wagon_is_boundary", false)
        MatchUpload.striker =
            intent.getParcelableExtra<Player>("striker")
        MatchUpload.batMatchDetail =
            intent.getParcelableExtra<MatchScore>("bat_match_detail")
        // A ball extra means an existing delivery is being edited; without it the field is null
        // and returnResultAndFinish has no stored values to fall back on.
        MatchUpload.ball =
            if (intent.hasExtra("extra_ball_statistics")) intent.getParcelableExtra<OverBall>("extra_ball_statistics") else null

        // A missing out type becomes empty, so the caught-type comparisons fail and the
        // isEmptyString checks treat the ball as having no dismissal.
        if (intent.hasExtra("out_type")) {
            MatchUpload.outType = intent.getStringExtra("out_type")
        } else {
            MatchUpload.outType = ""
        }

        // Placement and fielding values are zeroed here because MatchUpload keeps them between
        // launches; an angle and percentage that are both zero is what btnDone treats as nothing
        // selected.
        MatchUpload.fkDCPlayerId = 0
        MatchUpload.wagonAngle = 0.0
        MatchUpload.wagonPercentage = 0.0
        MatchUpload.fkRMPlayerId = 0
        MatchUpload.fkRSPlayerId = 0
        MatchUpload.missedRuns = 0
        MatchUpload.savedRuns = 0

        ivGround.setDraw(true)
        ivGround.setEdit(false)
        ivGround.setBoundary(MatchUpload.boundary)

        // The wicket keeper shortcut is offered only for a dot ball with no dismissal: no runs at
        // all or zero runs, with an empty out type.
        if (AppUtils.isEmptyString(MatchUpload.wagonRuns)) {
            ivGround.setRun(0)
            ivWK.visibility = if (AppUtils.isEmptyString(MatchUpload.outType)) View.VISIBLE else View.GONE
        } else {
            // A non-empty run string is parsed as an Int: "0" keeps the keeper shortcut only when
            // there is no out type, while "4" hides it.
            ivGround.setRun(MatchUpload.wagonRuns.toInt())
            if (ivGround.getRun() == 0 && AppUtils.isEmptyString(MatchUpload.outType)) {
                ivWK.visibility = View.VISIBLE
            } else {
                ivWK.visibility = View.GONE
            }
        }
        if (MatchUpload.ball != null) {
            // After 500 ms on the main thread, the stored placement of the edited ball is
            // restored. It is also copied into MatchUpload, so Done without a new touch returns it
            // rather than the zeros set above.
            Handler().postDelayed({
                Logger.d("edit mode")
                ivGround.setEdit(true)
                MatchUpload.wagonAngle = MatchUpload.ball!!.wagonDegrees.toDouble()
                MatchUpload.wagonPercentage = MatchUpload.ball!!.wagonPercentage.toDouble()

                // The same percentage and degrees give the X coordinate when the flag is true and
                // the Y coordinate when it is false.
                ivGround.setEndX(
                    ivGround.calculatePoint(
                        MatchUpload.ball!!.wagonPercentage,
                        MatchUpload.ball!!.wagonDegrees,
                        true
                    )
                )
                ivGround.setEndY(
                    ivGround.calculatePoint(
                        MatchUpload.ball!!.wagonPercentage,
                        MatchUpload.ball!!.wagonDegrees,
                        false
                    )
                )
                ivGround.invalidate()
            }, 500)
        }


        // The settings switches are offered only while oversPlayed is empty or at most 1. For
        // example, "0.4" shows them and "2.1" hides them.
        if (!AppUtils.isEmptyString(MatchUpload.batMatchDetail?.oversPlayed) && MatchUpload.batMatchDetail?.oversPlayed!!.toDouble() > 1) {
            switchWagon.visibility = View.GONE
            switchWagonDot.visibility = View.GONE
        } else {
            switchWagon.visibility = View.VISIBLE
            switchWagonDot.visibility = View.VISIBLE
        }
        val metrics = resources.displayMetrics
        // The preference holds true for enabled and defaults to true, while a checked switch means
        // disabled. The listener below writes !b, so the switch and the stored value stay inverse
        // to each other. Keys are per match id.
        switchWagon.isChecked =
            !PreferenceUtil.getInstance(
                this,
                PrefKeys.PREF_NAME
            )!!.getBoolean("waagon_eneble-" + MatchUpload.matchId, true)
        switchWagonDot.isChecked =
            !PreferenceUtil.getInstance(
                this,
                PrefKeys.PREF_NAME
            )!!.getBoolean("waagon_eneble_dot_ball-" + MatchUpload.matchId, true)

        if (MatchUpload.striker != null) {
            // The title is the striker's name, followed by the batting hand in brackets when one
            // is set.
            title =
                MatchUpload.striker!!.name + if (MatchUpload.striker!!.battingHand.isNullOrBlank()) "" else " (" + MatchUpload.striker!!.battingHand + ")"
            // A blank hand is treated like the rhb string. Both hand comparisons ignore case.
            if (MatchUpload.striker!!.battingHand.isNullOrBlank() || MatchUpload.striker!!.battingHand.equals(
                    getString(R.string.rhb),
                    true
                )
            ) {
                layTop.visibility = View.VISIBLE
                layTopCenter.visibility = View.VISIBLE
                layBottomWagon.visibility = View.VISIBLE
                layBottomCenter.visibility = View.VISIBLE

                tvThirdMan.text = getString(R.string.third_man)
                tvFineLag.text = getString(R.string.fine_lag)
                tvPoint.text = getString(R.string.point)
                tvSquareLeg.text = getString(R.string.square_lag)
                tvCover.text = getString(R.string.cover)
                tvMidWicket.text = getString(R.string.mid_wicket)
                tvLongOff.text = getString(R.string.long_off)
                tvLongOn.text = getString(R.string.long_on)
                tvOff.text = getString(R.string.off)
                tvLeg.text = getString(R.string.leg_side)
            } else if (MatchUpload.striker!!.battingHand.equals(getString(R.string.lhb), true)) {
                // Left-handed batsman: off and leg side fielding positions are mirrored
                layTop.visibility = View.VISIBLE
                layTopCenter.visibility = View.VISIBLE
                layBottomWagon.visibility = View.VISIBLE
                layBottomCenter.visibility = View.VISIBLE

                tvThirdMan.text = getString(R.string.fine_lag)
                tvFineLag.text = getString(R.string.third_man)
                tvPoint.text = getString(R.string.square_lag)
                tvSquareLeg.text = getString(R.string.point)
                tvCover.text = getString(R.string.mid_wicket)
                tvMidWicket.text = getString(R.string.cover)
                tvLongOff.text = getString(R.string.long_on)
                tvLongOn.text = getString(R.string.long_off)
                tvOff.text = getString(R.string.leg_side)
                tvLeg.text = getString(R.string.off)
            } else {
                // Any other hand value hides the field-position rows and clears the off and leg
                // labels.
                layTop.visibility = View.GONE
                layTopCenter.visibility = View.GONE
                layBottomWagon.visibility = View.GONE
                layBottomCenter.visibility = View.GONE
                tvOff.text = ""
                tvLeg.text = ""
            }
        } else {
            title = getString(R.string.title_wagon_wheel)
        }

        // Each MOVE and UP event schedules a read of the ground view's current angle and
        // percentage, 400 ms later, into MatchUpload and into the history lists when those lists
        // exist. Returning false leaves the event unconsumed, so the ground view's own touch
        // handling still runs.
        ivGround.setOnTouchListener { _, event ->

            when (event.action) {
                MotionEvent.ACTION_MOVE -> {
                    Handler().postDelayed({

                        MatchUpload.wagonAngle = ivGround.getAngle().toDouble()
                        MatchUpload.wagonPercentage = ivGround.getPercentage().toDouble()

                        MatchUpload.angleList?.add(ivGround.getAngle().toDouble())
                        MatchUpload.percentageList?.add(ivGround.getPercentage().toDouble())

                    }, 400)
                }

                MotionEvent.ACTION_UP -> {
                    Handler().postDelayed({

                        MatchUpload.wagonAngle = ivGround.getAngle().toDouble()
                        MatchUpload.wagonPercentage = ivGround.getPercentage().toDouble()

                        MatchUpload.angleList?.add(ivGround.getAngle().toDouble())
                        MatchUpload.percentageList?.add(ivGround.getPercentage().toDouble())

                    }, 400)
                }
            }
            // For any caught dismissal, every touch event reveals the brilliant-catch checkbox and
            // hides the settings switches. The settings menu item reverses this.
            if (MatchUpload.outType.equals("caught_out") || MatchUpload.outType.equals("caught_behind") || MatchUpload.outType.equals(
                    "caught_and_bowled"
                ) || MatchUpload.outType.equals("caught_out_by_sub") || MatchUpload.outType.equals("caught_behind_by_sub")
            ) {
                cbBrilliantCatch.visibility = View.VISIBLE
                switchWagon.visibility = View.GONE
                switchWagonDot.visibility = View.GONE
            }
            // Any touch on the ground puts the keeper shortcut image back to its inactive state.
            ivWK.setImageResource(R.drawable.wicket_keeper_deactive)
            false
        }
        // Checking the switch disables the wagon wheel for this match. When the help dialog's
        // action button is pressed, the screen returns at once with whatever placement is current.
        switchWagon.setOnCheckedChangeListener { compoundButton, b ->
            PreferenceUtil.getInstance(
                this,
                PrefKeys.PREF_NAME
            )!!.putBoolean("waagon_eneble-" + MatchUpload.matchId, !b)
            if (b) {
                AppUtils.showAlertDialog(
                    this,
                    getString(R.string.title_wagon_wheel),
                    getString(R.string.wagon_wheel_enable_help),
                    true,
                    4,
                    getString(R.string.btn_ok),
                    "",
                    object : View.OnClickListener {
                        override fun onClick(v: View) {
                            when (v.id) {
                                // Only the click whose id matches this btnAction id triggers the
                                // return; other clicks in the dialog do nothing here.
                                com.norvirex.merhi.R.id.btnAction -> {
                                    returnResultAndFinish()
                                }
                            }
                        }

                    },
                    false
                )
            }
        }
        // This follows the same flow as switchWagon, but for dot balls, with its own per-match
        // preference key and help text.
        switchWagonDot.setOnCheckedChangeListener { compoundButton, b ->
            PreferenceUtil.getInstance(
                this,
                PrefKeys.PREF_NAME
            )!!.putBoolean("waagon_eneble_dot_ball-" + MatchUpload.matchId, !b)
            if (b) {
                AppUtils.showAlertDialog(
                    this,
                    getString(R.string.title_wagon_wheel),
                    getString(R.string.wagon_wheel_enable_dot_help),
                    true,
                    4,
                    getString(R.string.btn_ok),
                    "",
                    object : View.OnClickListener {
                        override fun onClick(v: View) {
                            when (v.id) {
                                com.norvirex.merhi.R.id.btnAction -> {
                                    returnResultAndFinish()
                                }
                            }
                        }

                    },
                    false
                )
            }
        }
        btnDone.setOnClickListener {
            // Both values are zero only while nothing has been selected since onCreate reset them.
            // The keeper shortcut's 1.0 and 18.0 pass this check.
            if (MatchUpload.wagonAngle == 0.0 && MatchUpload.wagonPercentage == 0.0) {
                ToastUtils.showError(this, getString(R.string.error_wagon_area_select))
            } else {

                returnResultAndFinish()
            }
        }
        btnCancel.setOnClickListener {
            // Cancel clears the placement but still returns through returnResultAndFinish, so the
            // result is RESULT_OK and still carries the fielding values.
            MatchUpload.wagonAngle = 0.0
            MatchUpload.wagonPercentage = 0.0
            returnResultAndFinish()
        }

        // The keeper shortcut removes the drawn end point and stores a fixed angle of 1.0 and
        // percentage of 18.0, so Done accepts it. The history lists get 0.0 entries instead.
        ivWK.setOnClickListener {
            ivWK.setImageResource(R.drawable.wicket_keeper_active)
            ivGround.setEndX(0f)
            ivGround.setEndY(0f)
            ivGround.setWK(true)
            ivGround.invalidate()

            MatchUpload.wagonAngle = 1.0
            MatchUpload.wagonPercentage = 18.0

            MatchUpload.angleList?.add(0.0)
            MatchUpload.percentageList?.add(0.0)
            if (MatchUpload.outType.equals("caught_out") || MatchUpload.outType.equals("caught_behind") || MatchUpload.outType.equals(
                    "caught_and_bowled"
                ) || MatchUpload.outType.equals("caught_out_by_sub") || MatchUpload.outType.equals("caught_behind_by_sub")
            ) {
                cbBrilliantCatch.visibility = View.VISIBLE
            }
        }

        tvDropCatch.setOnClickListener {
            // With extra_fielder_change, the fielder is picked on ChangesPlayerActivityKt, which
            // receives all of this screen's extras and answers in onActivityResult. Otherwise the
            // dialog is opened with the dropped_catch type that onSyncResult matches on.
            if (intent.hasExtra("extra_fielder_change")) {
                val intent = Intent(
                    this,
                    ChangesPlayerActivityKt::class.java
                )
                intent.putExtras(getIntent().getExtras())
                startActivityForResult(intent, requestCode)
            } else {
                showFilterDialog(
                    getString(R.string.select_feieder_for_drop_catch),
                    "dropped_catch"
                )
            }
        }

        // Only one tutorial chain starts here. Keeper help, when the shortcut is visible, leads on
        // to settings help; otherwise settings help starts alone.
        if (ivWK.visibility == View.VISIBLE) {
            showWicketKeeperHelp()
        } else {
            showSettingsHelp()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_wagon_wheel, menu)
        // The dropped-catch item is hidden for all five caught out types and shown for any other
        // value, including empty.
        menu.findItem(R.id.action_dropped_catch).isVisible =
            !(MatchUpload.outType.equals("caught_out") || MatchUpload.outType.equals("caught_behind") || MatchUpload.outType.equals(
                "caught_out_by_sub"
            ) || MatchUpload.outType.equals("caught_behind_by_sub") || MatchUpload.outType.equals(
                "caught_and_bowled"
            ))
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up behaves like Cancel: it zeroes the placement before returning. Back, by contrast,
        // keeps it.
        if (item.itemId == android.R.id.home) {
            MatchUpload.wagonAngle = 0.0
            MatchUpload.wagonPercentage = 0.0
            returnResultAndFinish()
        } else if (item.itemId == R.id.action_dropped_catch) {
            tvDropCatch.callOnClick()
        } else if (item.itemId == R.id.action_runs_missed) {
            showFilterDialog(getString(R.string.runs_missed), "runs_missed")
        } else if (item.itemId == R.id.action_runs_saved) {
            showFilterDialog(getString(R.string.runs_saved), "runs_saved")
        } else if (item.itemId == R.id.action_ww_settings) {
            // The settings item shows both switches again and hides the checkbox, undoing what the
            // touch handler did for caught dismissals.
            switchWagon.visibility = View.VISIBLE
            switchWagonDot.visibility = View.VISIBLE
            cbBrilliantCatch.visibility = View.GONE
        }

        return super.onOptionsItemSelected(item)
    }

    fun returnResultAndFinish() {
        // Each fielding value prefers what was chosen in this session, then the edited ball's
        // stored value, then 0. For example, fkDCPlayerId 0 with a ball whose dcPlayerId is 12
        // returns 12, while fkDCPlayerId 5 returns 5 whatever the ball holds.
        intent.putExtra("playerId", if (MatchUpload.fkDCPlayerId == 0) MatchUpload.ball?.dcPlayerId ?: 0 else MatchUpload.fkDCPlayerId)
        intent.putExtra("extra_wagon_angle", MatchUpload.wagonAngle)
        intent.putExtra("extra_wagon_percentage", MatchUpload.wagonPercentage)

        intent.putExtra("rs_playerId", if (MatchUpload.fkRSPlayerId == 0) MatchUpload.ball?.fkRSPlayerID ?: 0 else MatchUpload.fkRSPlayerId)
        intent.putExtra("runs_saved", if (MatchUpload.savedRuns == 0) MatchUpload.ball?.savedRuns ?: 0 else MatchUpload.savedRuns)

        intent.putExtra("rm_playerId", if (MatchUpload.fkRMPlayerId == 0 ) MatchUpload.ball?.fkRMPlayerID ?: 0 else MatchUpload.fkRMPlayerId)
        intent.putExtra("runs_missed", if (MatchUpload.missedRuns == 0) MatchUpload.ball?.missedRuns ?: 0 else MatchUpload.missedRuns)

        // The checkbox state is sent as 1 or 0 rather than as a boolean.
        intent.putExtra("is_brilliant_catch", if (cbBrilliantCatch.isChecked) 1 else 0)

        // The launch intent itself is reused as the result, so the caller also gets back every
        // extra it originally sent.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onBackPressed() {
        // Back returns RESULT_OK with the current placement, unlike Up and Cancel, which clear it
        // first.
        returnResultAndFinish()
    }

    // With an action bar, the title is wrapped in a SpannableString spanning its full length and
    // handed both to the action bar and, as plain text, to AppUtils. Without one, the default
    // title handling runs.
    override fun setTitle(title: CharSequence) {
        if (supportActionBar != null) {
            val text = SpannableString(title)
            text.setSpan(
                ResourcesCompat.getFont(
                    applicationContext,
                    R.font.roboto_slab_regular
                ),
                0,
                text.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            supportActionBar!!.title = text
            AppUtils.setActionBarTitle(text.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            // A RESULT_OK with this request code must carry a Player under "Selected Player"; its
            // pkPlayerId becomes the dropped-catch fielder.
            val player = data!!.extras!!.getParcelable<Parcelable>("Selected Player") as Player
            MatchUpload.fkDCPlayerId = player.pkPlayerId
        }
    }

    // Builds one sentence from whichever of the dropped catch, runs missed and runs saved parts
    // are set, joined with " and " in that order. For example, missedRuns 2 and savedRuns 1 with
    // no drop gives the missed part, then " and ", then the saved part.
    fun updateFielderStatement() {
        var builtString = ""
        // A positive id means a drop fielder was chosen; 0 is the reset value set in onCreate.
        if (MatchUpload.fkDCPlayerId > 0) {
            builtString =
                getString(
                    R.string.drop_catch_by,
                    NorviRex.getInstance().appDataManager.getUserName(
                        MatchUpload.fkDCPlayerId
                    )
                )
        }

        // The missed and saved parts are keyed on their run counts, not on their player ids, so a
        // count with no player still produces text.
        if (MatchUpload.missedRuns > 0) {
            builtString = if (!AppUtils.isEmptyString(builtString))
                builtString + " and " + getString(
                    R.string.run_missed_by,
                    MatchUpload.missedRuns.toString(),
                    NorviRex.getInstance().appDataManager.getUserName(
                        MatchUpload.fkRMPlayerId
                    )
                )
            else
                getString(
                    R.string.run_missed_by,
                    MatchUpload.missedRuns.toString(),
                    NorviRex.getInstance().appDataManager.getUserName(
                        MatchUpload.fkRMPlayerId
                    )
                )
        }

        if (MatchUpload.savedRuns > 0) {
            builtString = if (!AppUtils.isEmptyString(builtString))
                builtString + " and " + getString(
                    R.string.run_saved_by,
                    MatchUpload.savedRuns.toString(),
                    NorviRex.getInstance().appDataManager.getUserName(
                        MatchUpload.fkRSPlayerId
                    )
                )
            else
                getString(
                    R.string.run_saved_by,
                    MatchUpload.savedRuns.toString(),
                    NorviRex.getInstance().appDataManager.getUserName(
                        MatchUpload.fkRSPlayerId
                    )
                )
        }

        // When nothing is set, the label is left as it was, neither hidden nor cleared.
        if (!AppUtils.isEmptyString(builtString)) {
            tvFielderStatment.visibility = View.VISIBLE
            tvFielderStatment.text = builtString
        }
    }

    // Keeper help is shown once, tracked by key_wk_ww_help. If it has already been shown, control
    // moves straight on to settings help.
    private fun showWicketKeeperHelp() {
        var helpShown =
            PreferenceUtil.getInstance(
                this,
                PrefKeys.PREF_NAME
            )!!.getBoolean("key_wk_ww_help", false)

        if (helpShown) {
            showSettingsHelp()
            return
        }

        try {
            // The tutorial starts after 600 ms, but the flag below is written right away, so it
            // counts as shown even if the screen closes before then.
            android.os.Handler().postDelayed({
                ivWK?.let {
                    showWicketKeeperTutorial(it)
                }
            }, 600)
            invalidateOptionsMenu()
            PreferenceUtil.getInstance(
                this,
                PrefKeys.PREF_NAME
            )!!.putBoolean("key_wk_ww_help", true)
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    private fun showWicketKeeperTutorial(view: View?) {
        if (view == null) {
            return
        }
        // Clicking the highlighted keeper view closes this step and starts settings help. The
        // language button toggles the guide language and rebuilds this same step so its texts are
        // reloaded.
        val wkLister: ShowcaseListener = object : ShowcaseListener {
            override fun onShowcaseClick(showcaseId: Int, clickedView: View) {
                if (showcaseId == view.id) {
                    MatchUpload.showcaseView!!.hide()
                    showSettingsHelp()
                } else if (showcaseId == R.id.tvShowCaseLanguage) {
                    AppUtils.toggleGuideLanguage(this@WagonWheelActivityKt)
                    MatchUpload.showcaseView!!.hide()
                    ivWK?.let {
                        showWicketKeeperTutorial(it)
                    }
                }
            }
        }

        // Only one ShowcaseView is kept, in MatchUpload, so any earlier one is hidden before it is
        // replaced.
        if (MatchUpload.showcaseView != null) {
            MatchUpload.showcaseView!!.hide()
        }

        MatchUpload.showcaseView = ShowcaseView(this, view)
        MatchUpload.showcaseView!!
            .setType(1)
            .setTitle(AppUtils.getLocalizedString(this, R.string.wicket_keeper_title))
            .setDescription(AppUtils.getLocalizedString(this, R.string.wicketKeeper_help))
            .setLanguageButtonText(AppUtils.getLocalizedString(this, R.string.guide_language))
            .setListener(
                view.id,
                wkLister
            )
        MatchUpload.showcaseView!!.show()
    }

    private fun showSettingsHelp() {
        // This ends the tutorial chain and is shown once, tracked by pref_key_ww_settings.
        var helpShown =
            PreferenceUtil.getInstance(
                this,
                PrefKeys.PREF_NAME
            )!!.getBoolean("pref_key_ww_settings", false)

        if (helpShown) {

            return
        }

        try {
            android.os.Handler().postDelayed({

                // If no view with the action_settings id is found, showFielderTutorial only logs,
                // while the flag below is still stored.
                showFielderTutorial(findViewById(R.id.action_settings))
            }, 600)
            invalidateOptionsMenu()
            PreferenceUtil.getInstance(
                this,
                PrefKeys.PREF_NAME
            )!!.putBoolean("pref_key_ww_settings", true)
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    private fun showFielderTutorial(view: View?) {
        if (view == null) {
            Logger.d("null view ")
            return
        }
        val wkLister: ShowcaseListener = object : ShowcaseListener {
            override fun onShowcaseClick(showcaseId: Int, clickedView: View) {
                // Unlike the keeper step, clicking the highlighted view here only hides the
                // showcase and starts nothing further.
                if (showcaseId == view.id) {
                    MatchUpload.showcaseView!!.hide()
                } else if (showcaseId == R.id.tvShowCaseLanguage) {
                    AppUtils.toggleGuideLanguage(this@WagonWheelActivityKt)
                    MatchUpload.showcaseView!!.hide()
                    showFielderTutorial(view)
                }
            }
        }

        if (MatchUpload.showcaseView != null) {
            MatchUpload.showcaseView!!.hide()
        }

        MatchUpload.showcaseView = ShowcaseView(this, view)
        MatchUpload.showcaseView!!
            .setType(1)
            .setTitle(AppUtils.getLocalizedString(this, R.string.settings_for_fielders))
            .setDescription(AppUtils.getLocalizedString(this, R.string.settings_msg_for_fielders))
            .setLanguageButtonText(AppUtils.getLocalizedString(this, R.string.guide_language))
            .setListener(
                view.id,
                wkLister
            )
        MatchUpload.showcaseView!!.show()
    }

    override fun onSyncResult(type: String?, player: Player?, run: Int?) {
        // Type must be non-null and is matched by substring, in the order dropped_catch,
        // runs_missed, runs_saved. For a drop with player 7 and run 3, the drop fielder and the
        // missed-runs fielder both become 7 and missedRuns becomes 3. A run of 0 or null leaves
        // the missed values untouched.
        if (type!!.contains("dropped_catch")) {
            MatchUpload.fkDCPlayerId = player?.pkPlayerId ?: 0
            run?.let {
                if (it > 0) {
                    MatchUpload.fkRMPlayerId = player?.pkPlayerId ?: 0
                    MatchUpload.missedRuns = it
                }
            }
        } else if (type!!.contains("runs_missed")) {
            // For runs missed or saved, a null player or run is stored as 0, which
            // returnResultAndFinish then treats as unset.
            MatchUpload.fkRMPlayerId = player?.pkPlayerId ?: 0
            MatchUpload.missedRuns = run ?: 0
        } else if (type!!.contains("runs_saved")) {
            MatchUpload.fkRSPlayerId = player?.pkPlayerId ?: 0
            MatchUpload.savedRuns = run ?: 0
        }

        updateFielderStatement()
    }

    // Opens InsightsDialog with the title, the filterType, the teamId from the launch extras (0
    // when absent) and the match id. The filterType values match the types onSyncResult checks.
    fun showFilterDialog(title: String, filterType: String) {
        val yourDialogFragment = InsightsDialog.newInstance()
        yourDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
        val args = Bundle()
        args.putString("dialog_title", title)
        args.putString("filterType", filterType)

        val intent = intent
        if (intent != null) {
            val bundle = intent.extras
            if (bundle != null) {
                args.putInt("teamId", bundle.getInt("teamId", 0))
            }
        }
        args.putInt("match_id", MatchUpload.matchId)

        yourDialogFragment.arguments = args

        yourDialogFragment.isCancelable = true
        val ft = supportFragmentManager
        yourDialogFragment.show(ft, "fragment_alert")
    }
}
