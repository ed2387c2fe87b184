/*
 * Declares a scoring screen activity that implements listener interfaces for its dialogs,
 * navigation drawer, clicks, upload progress and sync events, so each of those components calls
 * back into this one object. Match state such as the over and ball counters, the players at the
 * crease, both teams, the match and ball processing objects is kept in public static fields. That
 * state is therefore shared by every instance of the class and outlives any one activity. View
 * fields are injected by ButterKnife through @BindView, and the remaining instance fields hold
 * receivers, flags and the batting team for the current screen.
 */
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

public class MatchScoreCardActivity extends BaseActivity2
        implements OverCompleteFragment.OverCompleteListener, NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, EndInningDialogFragment.EndInningListener, ChangeMaxOverFragment.MaxOverChangeListener, PenaltyRunFragment.PenaltyRunListener, ProgressRequestBody.UploadCallbacks,
        MatchEventDialogFragment.MatchEventListener, SyncListener {

    /**
     * Has no initializer, so it stays null until code assigns an uploader.
     */
    public MatchMediaUploader cameraHelper;

    /**
     * Static and without an initializer, so it is null until assigned and then keeps its last
     * value across activity instances in the same process.
     */
    public static UndoRuleData undoRuleData;
    /**
     * The over and ball counters start at 1 and the run, boundary and ball counts at 0 when the
     * class loads. Being static, they keep values from an earlier match unless code resets them
     * before a new one.
     */
    public static int currentOver = 1;
    public static int currentBall = 1;
    public static int currentRuns = 0;
    public static int boundaryCount = 0;
    public static int ballCount = 0;
    /**
     * Static references with no initializer, null until the scoring flow sets them.
     */
    public static Player striker, nonStriker, currentBowler;
    public static Team teamA, teamB;
    public static MatchScore battingMatchDetail, bowlingMatchDetail;
    /**
     * Created once when the class loads, so every activity instance shares these same rule, rule
     * data and processor objects.
     */
    public static ScoringRule scoringRule = new ScoringRule();
    public static ScoringRuleData scoringRuleData = new ScoringRuleData();
    public static Match currentMatch;
    public static BallState ballState;
    public static BallProcessor ballProcessor = new BallProcessor();
    /**
     * Only previousBallStatistics has an explicit initializer; ballStatistics is null too, as the
     * default for a static reference.
     */
    public static BallStatistics ballStatistics, previousBallStatistics = null;
    public static Partnership partnership;


    /**
     * Static counters and flags default to 0 or false at class load and are not reset when a new
     * activity instance is created.
     */
    public static int matchSyncBall = 0;
    public static int isLiveMatchEditScore = 0;
    public static int isVideoAnalyst = 0, isLiveStreaming = 0;
    public static boolean inningChanged = false;
    public static int previousBowlerId = 0;
    // Bowling side code picked from the wicket radio buttons
    public static int ballNumber = 0;

    /**
     * Instance field, so unlike the static state above it starts as false for each new activity
     * instance.
     */
    public boolean isActive;

    /**
     * ButterKnife can only inject fields that are neither private nor static, so all of these are
     * public instance fields and stay null until ButterKnife binds this activity.
     */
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
    /**
     * Has no initializer, so it is null until a receiver is assigned.
     */
    public BroadcastReceiver batteryReceiver;
    // Set when the activity is recreated from a saved state, cleared when the state is saved
    public boolean isFreeHit = false;
    /**
     * Instance fields start fresh for every activity instance, unlike the static match state.
     */
    public int battingTeamId = 0;
    public String resumeOver = "";
    public long lastClickTime = 0L;
    public boolean isRetiredHurt = false;
    /**
     * The MQTT and stream receivers start as null until they are assigned.
     */
    public MqttEventReceiver mqttReceiver;
    public SyncEventReceiver streamReceiver;
    public Team battingTeam;

    /**
     * Starts at -1 to mark that no request code has been stored yet.
     */
    public int pendingRequestCode = -1;
}
