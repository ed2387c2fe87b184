package com.norvirex.norvirex.scorecard;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.logging.core.Logger;

import com.crashlytics.android.Crashlytics;
import com.norvirex.android.base.BaseActivity2;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.Analytics;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.SyncListener;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import app.match.upload.MatchMediaUploader;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Partnership;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.ScoringRule;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.UndoRuleData;
import app.network.ApiClient;
import com.norvirex.norvirex.scoring.BallProcessor;
import com.norvirex.norvirex.scoring.BallState;
import com.google.android.material.navigation.NavigationView;

import io.fabric.sdk.android.Fabric;

/**
 * Scoring screen that keeps the live match, players and ball counters in static fields, so every
 * instance in the process shares and overwrites the same state.
 */
public class MatchScoreCardActivity extends BaseActivity2
        implements OverCompleteFragment.OverCompleteListener, NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, EndInningDialogFragment.EndInningListener, ChangeMaxOverFragment.MaxOverChangeListener, PenaltyRunFragment.PenaltyRunListener, ProgressRequestBody.UploadCallbacks,
        MatchEventDialogFragment.MatchEventListener, SyncListener {

    public MatchMediaUploader cameraHelper;

    public static UndoRuleData undoRuleData;
    public static int currentOver = 1;
    public static int currentBall = 1;
    public static int currentRuns = 0;
    public static int boundaryCount = 0;
    public static int ballCount = 0;
    public static Player striker, nonStriker, currentBowler;
    public static Team teamA, teamB;
    public static MatchScore battingMatchDetail, bowlingMatchDetail;
    public static ScoringRule scoringRule = new ScoringRule();
    public static ScoringRuleData scoringRuleData = new ScoringRuleData();
    public static Match currentMatch;
    public static BallState ballState;
    public static BallProcessor ballProcessor = new BallProcessor();
    public static BallStatistics ballStatistics, previousBallStatistics = null;
    public static Partnership partnership;


    /**
     * Restored with a default of 1 when the key is absent from the saved bundle or the launch
     * intent.
     */
    public static int matchSyncBall = 0;
    public static int isLiveMatchEditScore = 0;
    public static int isVideoAnalyst = 0, isLiveStreaming = 0;
    public static boolean inningChanged = false;
    public static int previousBowlerId = 0;
    // Bowling side code picked from the wicket radio buttons
    public static int ballNumber = 0;

    public boolean isActive;

    @BindView(R.id.btnZero)
    public TextView btnZero;
    @BindView(R.id.btnOne)
    public TextView btnOne;
    @BindView(R.id.btnTwo)
    public TextView btnTwo;
    @BindView(R.id.btnThree)
    public TextView btnThree;
    @BindView(R.id.btnFour)
    public TextView btnFour;
    @BindView(R.id.btnFiveOrSeven)
    public TextView btnFiveOrSeven;
    @BindView(R.id.btnSix)
    public TextView btnSix;
    @BindView(R.id.laySix)
    public LinearLayout laySix;
    @BindView(R.id.layFour)
    public LinearLayout layFour;
    @BindView(R.id.btnOut)
    public TextView btnOut;
    @BindView(R.id.btnUndo)
    public TextView btnUndo;
    @BindView(R.id.btnWide)
    public TextView btnWide;
    @BindView(R.id.btnNoBall)
    public TextView btnNoBall;
    @BindView(R.id.btnBYE)
    public TextView btnBYE;
    @BindView(R.id.btnLB)
    public TextView btnLB;
    @BindView(R.id.btn_record)
    public ImageButton btnRecord;
    @BindView(R.id.tvRunStatics)
    public TextView tvRunStatics;
    @BindView(R.id.layPlayerA)
    public RelativeLayout layPlayerA;
    @BindView(R.id.layPlayerB)
    public RelativeLayout layPlayerB;
    @BindView(R.id.tvBowlerName)
    public TextView tvBowlerName;
    @BindView(R.id.btnEndOverInning)
    public Button btnEndOverInning;
    @BindView(R.id.btnEndOverInning1)
    public Button btnEndOverInning1;
    @BindView(R.id.drawer_layout_match_settings)
    public DrawerLayout drawer;
    @BindView(R.id.ivLowBattery)
    public ImageView ivLowBattery;


    @BindView(R.id.tvStrikerName)
    public TextView tvStrikerName;
    @BindView(R.id.tvNonStrikerName)
    public TextView tvNonStrikerName;
    @BindView(R.id.tvTrivia)
    public TextView tvTrivia;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.rbOverWicket)
    public RadioButton rbOverWicket;
    @BindView(R.id.rbRoundWicket)
    public RadioButton rbRoundWicket;
    @BindView(R.id.rbBetweenWicket)
    public RadioButton rbBetweenWicket;
    @BindView(R.id.rgBowlingSide)
    public RadioGroup rgBowlingSide;
    public BroadcastReceiver batteryReceiver;
    // Set when the activity is recreated from a saved state, cleared when the state is saved
    public boolean isFreeHit = false;
    public int battingTeamId = 0;
    public String resumeOver = "";
    public long lastClickTime = 0L;
    public boolean isRetiredHurt = false;
    public MqttEventReceiver mqttReceiver;
    public SyncEventReceiver streamReceiver;
    public Team battingTeam;

    public int pendingRequestCode = -1;

    @Override
    public void onBackPressed() {
        confirmLeaveScoring();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBYE:
            case R.id.btnEndOverInning:
            case R.id.btnEndOverInning1:
            case R.id.btnFiveOrSeven:
            case R.id.btnFour:
            case R.id.btnLB:
            case R.id.btnNoBall:
            case R.id.btnOne:
            case R.id.btnOut:
            case R.id.btnSix:
            case R.id.btnThree:
            case R.id.btnTwo:
            case R.id.btnWide:
            case R.id.btnZero:
            case R.id.layFour:
            case R.id.laySix:
                btnEndOverInning.setVisibility(View.GONE);
                btnEndOverInning1.setVisibility(View.GONE);
                // Every run, extra and wicket button hides both end-over buttons before the ball
                // is handled.
                btnRunClick(view);
                break;
            case R.id.btnUndo:
                // Ignore undo clicks that come too quickly one after another
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000L) {
                    AppUtils.showMessage(this, getString(R.string.wrong_click), 3, false);
                    return;
                }
                logMatchAudit("btn_undo");
                btnUndoClick(view);
                break;
            case R.id.btn_record:
                sendVideoRecordingCommand(true);
                break;
            case R.id.ivLowBattery:
                showLowBatteryAlert();
                break;
            case R.id.layPlayerA:
            case R.id.layPlayerB:
                // Order matters here: a pending batsman selection is resolved first, then a
                // missing bowler, and only with both in place does a tap change the strike.
                if (isBatsmanSelectionPending()) {
                    selectBatsmen();
                    return;
                }
                if (currentBowler == null) {
                    selectBowler();
                    return;
                }
                onStrikeChangeClick(view);
                break;
            case R.id.rbBetweenWicket:
                // Between the wicket stores 2 whatever the bowler's arm.
                if (currentBowler != null) {
                    ballNumber = 2;
                    rgBowlingSide.setVisibility(View.GONE);
                    tvBowlerName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                            R.drawable.wicket_type_between_the_wicket, 0);
                }
                break;
            case R.id.rbOverWicket:
                // Over and round map to 1 and 3 relative to the bowling arm. A right-arm bowler
                // going over stores 1, and a left-arm bowler going over stores 3. The side code is
                // therefore not fixed to the button pressed.
                if (currentBowler != null && isRightArmBowler()) {
                    ballNumber = 1;
                    rgBowlingSide.setVisibility(View.GONE);
                    tvBowlerName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                            R.drawable.wicket_type_over_the_wicket, 0);
                    break;
                }
                if (currentBowler != null && !isRightArmBowler()) {
                    ballNumber = 3;
                    rgBowlingSide.setVisibility(View.GONE);
                    tvBowlerName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                            R.drawable.wicket_type_over_the_wicket, 0);
                }
                break;
            case R.id.rbRoundWicket:
                if (currentBowler != null && isRightArmBowler()) {
                    // This mirrors the over-the-wicket case: round the wicket stores 3 for a
                    // right-arm bowler and 1 for a left-arm one. Nothing is stored while no bowler
                    // is selected.
                    ballNumber = 3;
                    rgBowlingSide.setVisibility(View.GONE);
                    tvBowlerName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                            R.drawable.wicket_type_round_the_wicket, 0);
                    break;
                }
                if (currentBowler != null && !isRightArmBowler()) {
                    ballNumber = 1;
                    rgBowlingSide.setVisibility(View.GONE);
                    tvBowlerName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                            R.drawable.wicket_type_round_the_wicket, 0);
                }
                break;
            case R.id.tvBowlerName:
                showBowlingSideOptions();
                break;
            case R.id.tvRunStatics:
                showRunStatistics();
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.init();

        // Translucent status is only requested on API 21 and above.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(R.layout.activity_match_score_card);
        Analytics.init(this);
        Fabric.with(this, new Crashlytics());
        // Keeps the screen awake while scoring so the display does not turn off between balls.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ButterKnife.bind(this);

        batteryReceiver = new BatteryLevelReceiver();
        // This sticky battery broadcast receiver is unregistered in onDestroy.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        tvStrikerName.setSelected(true);
        tvStrikerName.setSingleLine(true);
        tvNonStrikerName.setSelected(true);
        tvNonStrikerName.setSingleLine(true);
        tvTitle.setSelected(true);
        tvTitle.setSingleLine(true);
        btnZero.setOnClickListener(this);
        btnOne.setOnClickListener(this);
        btnTwo.setOnClickListener(this);
        btnThree.setOnClickListener(this);
        btnFour.setOnClickListener(this);
        btnFiveOrSeven.setOnClickListener(this);
        btnSix.setOnClickListener(this);
        laySix.setOnClickListener(this);
        layFour.setOnClickListener(this);
        btnOut.setOnClickListener(this);
        btnUndo.setOnClickListener(this);
        btnWide.setOnClickListener(this);
        btnNoBall.setOnClickListener(this);
        btnBYE.setOnClickListener(this);
        btnLB.setOnClickListener(this);
        btnRecord.setOnClickListener(this);
        tvTrivia.setOnClickListener(this);
        tvRunStatics.setOnClickListener(this);
        layPlayerA.setOnClickListener(this);
        layPlayerB.setOnClickListener(this);
        ivLowBattery.setOnClickListener(this);
        rbOverWicket.setOnClickListener(this);
        rbBetweenWicket.setOnClickListener(this);
        rbRoundWicket.setOnClickListener(this);
        tvBowlerName.setOnClickListener(this);
        btnEndOverInning.setOnClickListener(this);
        btnEndOverInning1.setOnClickListener(this);

        // Replaces the shared static processor with one bound to this activity.
        ballProcessor = new BallProcessor();
        ballState = new BallState();


        // This branch does the full state reload itself and sets isFreeHit to true.
        // onRestoreInstanceState then sees the flag and skips loading the same bundle a second
        // time.
        if (savedInstanceState != null) {
            Logger.d((Object) "RECALL");
            isFreeHit = true;
            inningChanged = false;

            currentOver = savedInstanceState.getInt("over");
            currentBall = savedInstanceState.getInt("ball");
            currentRuns = savedInstanceState.getInt("run");
            // The keys "extra" and "wicket" hold boundaryCount and ballCount. The same
            // key-to-field pairing must be kept in onSaveInstanceState and in both restore paths.
            boundaryCount = savedInstanceState.getInt("extra");
            ballCount = savedInstanceState.getInt("wicket");

            currentMatch = savedInstanceState.getParcelable("match");
            striker = savedInstanceState.getParcelable("striker");
            nonStriker = savedInstanceState.getParcelable("non_striker");
            currentBowler = savedInstanceState.getParcelable("select_bowler");
            teamA = savedInstanceState.getParcelable("team_A");
            teamB = savedInstanceState.getParcelable("team_B");

            battingMatchDetail = savedInstanceState.getParcelable("bat_match_detail");
            // Requires a non-null batting detail in the bundle; the team id is derived from it
            // rather than saved separately.
            battingTeamId = battingMatchDetail.getFkTeamId();
            resumeOver = savedInstanceState.getString("resume_over");
            bowlingMatchDetail = savedInstanceState.getParcelable("bowl_match_detail");

            matchSyncBall = savedInstanceState.getInt("match_sync_ball", 1);
            isLiveMatchEditScore = savedInstanceState.getInt("is_live_match_edit_score", 0);
            isVideoAnalyst = savedInstanceState.getInt("extra_is_video_analyst", 0);
            isLiveStreaming = savedInstanceState.getInt("extra_is_live_streaming", 0);
            ballStatistics = savedInstanceState.getParcelable("extra_ball_statistics");
            // Marks the intent so code reading "overData" knows the over state came from a
            // restore.
            getIntent().putExtra("overData", true);
            pendingRequestCode = savedInstanceState.getInt("extra_request_code");
            ballNumber = savedInstanceState.getInt("extra_bowling_side");

        } else {
            // A fresh launch resets every static counter and rule object, because static values
            // from an earlier scoring session outlive that activity.
            isFreeHit = false;
            currentOver = 1;
            currentBall = 1;
            currentRuns = 0;
            boundaryCount = 0;
            ballCount = 0;
            inningChanged = false;
            scoringRule = new ScoringRule();
            currentMatch = getIntent().getParcelableExtra("match");
            striker = getIntent().getParcelableExtra("striker");
            nonStriker = getIntent().getParcelableExtra("non_striker");
            currentBowler = getIntent().getParcelableExtra("select_bowler");
            teamA = getIntent().getParcelableExtra("team_A");
            teamB = getIntent().getParcelableExtra("team_B");
            scoringRuleData = new ScoringRuleData();
            ballStatistics = null;
            partnership = null;
            undoRuleData = null;
            previousBallStatistics = null;
            previousBowlerId = 0;
            battingMatchDetail = getIntent().getParcelableExtra("bat_match_detail");
            battingTeamId = battingMatchDetail.getFkTeamId();
            // On a fresh start the resume point is the overs already played by the batting side.
            // After recreation it comes from the saved "resume_over" string instead.
            resumeOver = battingMatchDetail.getOversPlayed();
            bowlingMatchDetail = getIntent().getParcelableExtra("bowl_match_detail");
            matchSyncBall = getIntent().getIntExtra("match_sync_ball", 1);
            isLiveMatchEditScore = getIntent().getIntExtra("is_live_match_edit_score", 0);
            isVideoAnalyst = getIntent().getIntExtra("extra_is_video_analyst", 0);
            isLiveStreaming = getIntent().getIntExtra("extra_is_live_streaming", 0);
        }

        streamReceiver = new SyncEventReceiver();
        IntentFilter filterStream = new IntentFilter("intent_sync_event_broadcast");
        // This receiver is registered globally, unlike the MQTT receiver, and is removed in
        // onDestroy.
        registerReceiver(streamReceiver, filterStream);

        setupNavigationMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_score_card, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (streamReceiver != null) {
            unregisterReceiver(streamReceiver);
        }

        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
        }
    }

    public void onOptionsItemSelected(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                confirmLeaveScoring();
                break;

            case R.id.btn_record:
                sendVideoRecordingCommand(true);
                break;

            case R.id.btn_setting:
                if (drawer.isDrawerOpen(GravityCompat.END)) {
                    drawer.closeDrawer(GravityCompat.END);
                } else {
                    drawer.openDrawer(GravityCompat.END);
                }
                break;

            default:
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // MQTT is only used for video analyst or live streaming matches. The receiver is cleared
        // here so onResume registers a new one.
        if (isVideoAnalyst > 0 || isLiveStreaming > 0) {
            NorviRex.getInstance().disconnectMqtt();
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(mqttReceiver);
                mqttReceiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (cameraHelper != null) {
            cameraHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        // Storage permission asked for writing the event log
        if (requestCode == 11) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // permission was granted
                AppUtils.showMessage(MatchScoreCardActivity.this, getString(R.string.please_continue), 2, true);

                logMatchAudit("sync_fail_file_write_permission_granted");
            } else {
                AppUtils.showMessage(MatchScoreCardActivity.this, getString(R.string.permission_not_granted), 3, true);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Logger.d((Object) "STATE RESTORE");
        if (cameraHelper != null) {
            cameraHelper.restoreState(savedInstanceState);
        }

        // A full reload happens only when onCreate did not already restore; onCreate sets
        // isFreeHit to true on recreation, so normally this block is skipped.
        if (!isFreeHit) {
            currentOver = savedInstanceState.getInt("over");
            currentBall = savedInstanceState.getInt("ball");
            currentRuns = savedInstanceState.getInt("run");
            boundaryCount = savedInstanceState.getInt("extra");
            ballCount = savedInstanceState.getInt("wicket");

            currentMatch = savedInstanceState.getParcelable("match");
            striker = savedInstanceState.getParcelable("striker");
            nonStriker = savedInstanceState.getParcelable("non_striker");
            currentBowler = savedInstanceState.getParcelable("select_bowler");
            teamA = savedInstanceState.getParcelable("team_A");
            teamB = savedInstanceState.getParcelable("team_B");

            battingMatchDetail = savedInstanceState.getParcelable("bat_match_detail");
            battingTeamId = battingMatchDetail.getFkTeamId();
            resumeOver = savedInstanceState.getString("resume_over");
            bowlingMatchDetail = savedInstanceState.getParcelable("bowl_match_detail");

            matchSyncBall = savedInstanceState.getInt("match_sync_ball", 1);
            isLiveMatchEditScore = savedInstanceState.getInt("is_live_match_edit_score", 0);
            isVideoAnalyst = savedInstanceState.getInt("extra_is_video_analyst", 0);
            isLiveStreaming = savedInstanceState.getInt("extra_is_live_streaming", 0);
            ballStatistics = savedInstanceState.getParcelable("extra_ball_statistics");
            pendingRequestCode = savedInstanceState.getInt("extra_request_code");
            ballNumber = savedInstanceState.getInt("extra_bowling_side");

            getIntent().putExtra("overData", true);
            setupNavigationMenu();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isRetiredHurt = false;
        if (isVideoAnalyst > 0 || isLiveStreaming > 0) {
            // Needs currentMatch to be set, either from the intent or from restored state, before
            // the first resume.
            NorviRex.getInstance().connectMqtt(NorviRex.ConnectionScope.MATCH, currentMatch.getPkMatchId(), false, 3);
            // The record button is shown only for value 1, while MQTT connects for any positive
            // value.
            if (isVideoAnalyst == 1) {
                btnRecord.setVisibility(View.VISIBLE);
            }

            // Registers only once per pause/resume cycle, because onPause nulls the field after
            // unregistering.
            if (mqttReceiver == null) {
                try {
                    mqttReceiver = new MqttEventReceiver();
                    IntentFilter filter = new IntentFilter("intent_filter_mqtt_data");
                    LocalBroadcastManager.getInstance(this).registerReceiver(mqttReceiver, filter);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Cleared so that a later onRestoreInstanceState without an onCreate restore still reloads
        // this bundle.
        isFreeHit = false;
        outState.putBoolean("stateSave", true);
        outState.putInt("over", currentOver);
        outState.putInt("ball", currentBall);
        outState.putInt("run", currentRuns);
        outState.putInt("extra", boundaryCount);
        outState.putInt("wicket", ballCount);
        outState.putString("resume_over", resumeOver);
        outState.putParcelable("match", currentMatch);
        outState.putParcelable("striker", striker);
        outState.putParcelable("non_striker", nonStriker);
        outState.putParcelable("select_bowler", currentBowler);
        outState.putParcelable("team_A", teamA);
        outState.putParcelable("team_B", teamB);
        outState.putParcelable("bat_match_detail", battingMatchDetail);
        outState.putParcelable("bowl_match_detail", bowlingMatchDetail);
        outState.putInt("is_live_match_edit_score", isLiveMatchEditScore);
        outState.putInt("extra_is_video_analyst", isVideoAnalyst);
        outState.putInt("extra_is_live_streaming", isLiveStreaming);
        outState.putParcelable("extra_ball_statistics", ballStatistics);
        outState.putInt("extra_request_code", pendingRequestCode);
        outState.putInt("extra_bowling_side", ballNumber);
        Logger.d((Object) "STATE SAVE");
        if (cameraHelper != null) {
            cameraHelper.saveState(outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        // In-flight requests with these tags are cancelled before the activity stops, so their
        // callbacks do not reach a stopped screen.
        ApiClient.cancel("update_match_over");
        ApiClient.cancel("upload_media");
        ApiClient.cancel("set_start_inning");
        ApiClient.cancel("set_end_inning");
        ApiClient.cancel("set_pause_inning");
        ApiClient.cancel("generateScoringToken");
        super.onStop();
    }

    /**
     * A strike change is offered only when the tapped player is currently marked non-striker. Code
     * 1 is passed for player A's layout and 2 for player B's.
     */
    public void onStrikeChangeClick(View v) {
        switch (v.getId()) {
            case R.id.layPlayerA:
                if (striker.getBattingInfo().isNonStriker()) {
                    logMatchAudit("popup_strike_change_manual");
                    confirmStrikeChange(1);
                }
                break;
            case R.id.layPlayerB:
                if (nonStriker.getBattingInfo().isNonStriker()) {
                    logMatchAudit("popup_strike_change_manual");
                    confirmStrikeChange(2);
                }
                break;

        }
    }
}
