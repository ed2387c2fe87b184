package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.logging.core.Logger;
import com.norvirex.android.base.BaseActivity2;
import app.core.common.showcase.ShowcaseListener;
import app.core.common.showcase.ShowcaseView;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.SyncListener;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchAuditLog;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Partnership;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.ScoringRule;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.UndoRuleData;
import app.network.ApiCallback;
import app.network.ApiClient;
import com.norvirex.norvirex.scoring.BallProcessor;
import com.norvirex.norvirex.scoring.BallState;
import com.norvirex.norvirex.sync.MatchSyncHelper;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;
import androidx.fragment.app.DialogFragment;
import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.location.Location;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import app.common.scoring.dialog.RunTypeDialogFragment;
import app.db.scoring.AuditLogTable;
import app.db.scoring.BallStatisticsTable;
import app.db.scoring.BattingDurationTable;
import app.db.scoring.BattingInfoTable;
import app.db.scoring.BowlingInfoTable;
import app.db.scoring.FallOfWicketTable;
import app.db.scoring.MatchNoteTable;
import app.db.scoring.MatchScoreTable;
import app.db.scoring.MatchTable;
import app.db.scoring.OverSummaryTable;
import app.db.scoring.PartnershipTable;
import app.db.scoring.PlayingSquadTable;
import com.norvirex.norvirex.insights.InsightsDialog;
import app.match.upload.MatchMediaUploader;
import app.match.upload.MatchSettingsFragment;
import app.network.AppConstants;
import app.shared.main.match.ChangeScorerFragment;
import butterknife.ButterKnife;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.location.LocationRequest;
import com.norvirex.android.base.LocationSettingsBuilder;
import com.norvirex.android.util.CustomTypefaceSpan;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.norvirex.Analytics;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.request.CheckUserTokenRequest;
import com.norvirex.norvirex.api.request.MatchPauseRequest;
import com.norvirex.norvirex.api.request.SetGroundLatLongRequest;
import com.norvirex.norvirex.api.request.SetMatchStartInningRequest;
import com.norvirex.norvirex.api.request.UpdateMatchOversRequest;
import com.norvirex.norvirex.matches.MatchOfficialSelectionActivity;
import com.norvirex.norvirex.matches.MatchTeamActivity;
import com.norvirex.norvirex.matches.PowerPlaySelectionActivity;
import com.norvirex.norvirex.matches.StartInningsActivity;
import com.norvirex.norvirex.matches.TeamPlayerActivity;
import com.norvirex.norvirex.model.EndOverSummary;
import com.norvirex.norvirex.model.PlayerBattingInfo;
import com.norvirex.norvirex.model.PlayerBowlingInfo;
import com.norvirex.norvirex.model.PlayingSquad;
import com.norvirex.norvirex.scorecardedit.ScoreboardEditActivityKt;
import com.norvirex.norvirex.sync.SyncIntentService;
import io.fabric.sdk.android.Fabric;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Date;
import org.json.JSONArray;
import retrofit2.Call;

public class MatchScoreCardActivity extends BaseActivity2 implements OverCompleteFragment.OnOverCompleteListener, NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener, EndInningDialogFragment.OnEndInningListener, ChangeMaxOverFragment.OnChangeMaxOverListener, PenaltyRunFragment.OnPenaltyRunListener, ProgressRequestBody.UploadCallbacks,
        MatchEventDialogFragment.OnMatchEventListener, SyncListener {

    public class MqttEventReceiver extends BroadcastReceiver {
        public MqttEventReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {

            String mqttTopic = intent.getStringExtra("extra_topic");
            String mqttMsg = intent.getStringExtra("extra_mqtt_msg");

            // Only messages whose topic begins with the scorer alert prefix followed by this
            // match's id are handled. Alerts for other matches are ignored.
            if (mqttTopic.startsWith(NorviRex.getInstance().scorerAlertTopicPrefix + currentMatch.getPkMatchId())) {
                try {
                    JSONObject object = new JSONObject(mqttMsg);

                    String event = object.optString("event");

                    // The two event checks are independent and ignore case, so "batteryLow" and
                    // "BATTERYLOW" both show the battery alert. An event that matches neither name
                    // is dropped silently.
                    if (event.equalsIgnoreCase("batteryLow")) {
                        MatchScoreCardActivity.callShowBatteryLowAlert(MatchScoreCardActivity.this);
                    }
                    if (event.equalsIgnoreCase("streamingStops")) {
                        MatchScoreCardActivity.callShowStreamingStoppedAlert(MatchScoreCardActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }
    }

    /**
     * Shared static scoring state. Helper classes reach it directly, and the methods below keep it
     * consistent with scoringRuleData and undoRuleData.
     */
    public static UndoRuleData undoRuleData;
    public static int pendingBallCount;
    public static boolean inningChanged;
    /**
     * Over and ball numbers are 1-based and static, so they are shared by every instance of this
     * activity and persist across recreation within the process.
     */
    public static int currentOver = 1;
    public static int currentBall = 1;
    public static int currentRuns;
    public static int boundaryCount;
    public static int ballCount;
    public static int isLiveStreaming;
    public static int isLiveMatchEditScore;
    public static int isVideoAnalyst;
    public static int extraRunType;
    public static Player striker;
    public static Player nonStriker;
    public static Player currentBowler;
    public static Player newBatsman;
    public static Team teamA;
    public static Team teamB;
    public static Match currentMatch;
    public static MatchScore battingMatchDetail;
    public static MatchScore bowlingMatchDetail;
    public static BallStatistics ballStatistics;
    public static BallState ballState;
    public static Partnership partnership;
    public static ScoringRule scoringRule = new ScoringRule();
    public static ScoringRuleData scoringRuleData = new ScoringRuleData();
    public static BallProcessor ballProcessor = new BallProcessor();
    public static BallStatistics previousBallStatistics = null;
    public static int ballNumber = 0;
    public BroadcastReceiver batteryReceiver;
    public boolean isActive;
    public boolean isMatchEvent;
    public Dialog progressDialog2;
    public MatchAuditLog auditLog;
    public MqttEventReceiver mqttReceiver;
    public List<BallTypeText> ballTypeTexts;

    @BindView(R.id.btnBYE)
    public TextView btnBYE;

    @BindView(R.id.btnEndOverInning)
    public Button btnEndOverInning;

    @BindView(R.id.btnEndOverInning1)
    public Button btnEndOverInning1;

    @BindView(R.id.btnFiveOrSeven)
    public TextView btnFiveOrSeven;

    @BindView(R.id.btnFour)
    public TextView btnFour;

    @BindView(R.id.btnHighlightNonStriker)
    public CircleImageView btnHighlightNonStriker;

    @BindView(R.id.btnHighlightStriker)
    public CircleImageView btnHighlightStriker;

    @BindView(R.id.btnLB)
    public TextView btnLB;

    @BindView(com.norvirex.merhi.R.id.btnNoBall)
    public TextView btnNoBall;

    @BindView(R.id.btnOne)
    public TextView btnOne;

    @BindView(R.id.btnOut)
    public TextView btnOut;

    @BindView(R.id.btn_record)
    public ImageButton btnRecord;

    @BindView(R.id.btn_setting)
    public ImageButton btnSetting;

    @BindView(com.norvirex.merhi.R.id.btnShare)
    public ImageButton btnShare;

    @BindView(R.id.btnSix)
    public TextView btnSix;

    @BindView(R.id.btnThree)
    public TextView btnThree;

    @BindView(R.id.btnTwo)
    public TextView btnTwo;

    @BindView(R.id.btnUndo)
    public TextView btnUndo;

    @BindView(R.id.btnWide)
    public TextView btnWide;

    @BindView(R.id.btnZero)
    public TextView btnZero;

    public SyncEventReceiver streamReceiver;
    public MatchSyncHelper syncHelper;

    @BindView(R.id.drawer_layout_match_settings)
    public DrawerLayout drawer;

    public ShowcaseView scoreHelper;
    public ScoreCardGridButtonAdapter gridButtonAdapter;
    public Dialog alertDialog;
    public boolean isPaused;
    public boolean isDataLoaded;

    @BindView(com.norvirex.merhi.R.id.imgBg)
    public ImageView imgBg;

    @BindView(R.id.ivLowBattery)
    public ImageView ivLowBattery;

    public boolean isEventShown;
    public MatchScore firstInningScore;

    @BindView(R.id.layFour)
    public LinearLayout layFour;
    @BindView(R.id.layPlayerA)
    public RelativeLayout layPlayerA;
    @BindView(R.id.layPlayerB)
    public RelativeLayout layPlayerB;
    @BindView(R.id.layScoring)
    public LinearLayout layScoring;
    @BindView(R.id.laySix)
    public LinearLayout laySix;
    @BindView(R.id.lvItems)
    public RecyclerView lvItems;

    public MatchScore bowlingScore;
    public Team battingTeam;

    @BindView(R.id.nav_view_match_setting)
    public NavigationView navigationView;

    public Team bowlingTeam;

    @BindView(R.id.progressBarSync)
    public ProgressBar progressBarSync;

    @BindView(R.id.rbBetweenWicket)
    public RadioButton rbBetweenWicket;

    @BindView(R.id.rbOverWicket)
    public RadioButton rbOverWicket;

    @BindView(R.id.rbRoundWicket)
    public RadioButton rbRoundWicket;

    @BindView(R.id.rgBowlingSide)
    public RadioGroup rgBowlingSide;

    @BindView(com.norvirex.merhi.R.id.tvBowlerName)
    public TextView tvBowlerName;

    @BindView(R.id.tvBowlerStat)
    public TextView tvBowlerStat;

    @BindView(R.id.tvNonStrikerName)
    public TextView tvNonStrikerName;
    @BindView(R.id.tvNonStrikerRunAndBall)
    public TextView tvNonStrikerRunAndBall;
    @BindView(R.id.tvOverStatics)
    public TextView tvOverStatics;
    @BindView(R.id.tvRunStatics)
    public TextView tvRunStatics;

    @BindView(R.id.tvStrikerName)
    public TextView tvStrikerName;

    @BindView(R.id.tvStrikerRunAndBall)
    public TextView tvStrikerRunAndBall;

    @BindView(com.norvirex.merhi.R.id.tvTarget)
    public TextView tvTarget;

    @BindView(com.norvirex.merhi.R.id.tvTitle)
    public TextView tvTitle;

    @BindView(R.id.tvTrivia)
    public TextView tvTrivia;

    public ShowcaseListener buttonClickListener = new ShowcaseListener() {
        @Override
        public void onShowcaseClick(int viewId, View textView) {
            // These ids come from showcase steps that act like their scoring controls, so the tap
            // is forwarded as a normal scoring click.
            if (viewId == R.id.layScoring ||
                    viewId == R.id.layPlayerA ||
                    viewId == R.id.btnUndo ||
                    viewId == R.id.btn_setting ||
                    viewId == R.id.rgBowlingSide) {
                showHelpForView(viewId);
            } else if (viewId == R.id.tvShowCaseLanguage) { //hide symbol showcase and language help dialog
                // The tutorial is marked as shown before the language showcase is hidden, so it
                // does not come back.
                AppUtils.setTutorialShown(MatchScoreCardActivity.this);
                scoreHelper.hide();
                showHelpTooltipFor(MatchScoreCardActivity.this, layScoring, 1, -3, R.string.scoring_help_title, R.string.scoring_help, true, true);
            } else if (viewId == com.norvirex.merhi.R.id.btnNext) {

                // The tutorial is hidden first. The id of the view the showcase pointed at is then
                // handled as if that view had been tapped.
                hideTutorialHelper();
                MatchScoreCardActivity.callOnScoringButtonClick(MatchScoreCardActivity.this, textView.getId());
            } else if (viewId == com.norvirex.merhi.R.id.btnSkip) {
                hideTutorialHelper();
            }
        }
    };

    public boolean isBowlerChanged = false;
    public int battingTeamId = 0;
    public String resumeOver = "";
    public String lastStatKey = "";
    public boolean isScoringStarted = false;
    public int inningIndex = 0;
    public int replaceBatsmanId = 0;
    public int extraRuns = 0;
    public String replaceBatsmanName = "";
    public String resumeDate = "";
    public boolean isInningEnd = false;
    public boolean isMatchEnd = false;
    public int retryCount = 0;
    public boolean isUndoInProgress = false;
    public String pendingRequest = "";
    public String lastEventType = "";
    public boolean isSuperOver = false;
    public boolean isFollowOn = false;
    public boolean isPowerPlay = false;
    public boolean isRetiredHurt = false;
    public boolean isLiveStream = false;
    public int powerPlayCount = 0;
    public boolean isScorerChanged = false;
    public long lastClickTime = 0L;
    public boolean isDialogShown = false;
    public int selectedBowlingSide = 0;
    public int previousBowlingSide = 0;
    public int selectedPosition = -1;
    private static final int REQUEST_CODE_CHANGE_INNING = 22;
    private static final int REQUEST_CODE_OUT_REASON = 99;
    private static final int REQUEST_EXTRA_NO_BALL_RUN = 100;
    private static final int REQUEST_CODE_BATSMAN_LIST = 6;
    private static final int REQUEST_OUT_PLAYER_SELECTION = 10;
    public boolean isBowlerReplaced = false;
    public String inningEndReason = "";
    public boolean isFreeHit = false;
    public boolean isInningsOver = false;
    public int bowlerChangeMode = 0;
    public String matchEvent = "";
    public String longitude = "";
    public boolean isDlsApplied = false;
    public int inningEndAllOut = 0;
    public boolean isBallInProgress;
    public static int matchSyncBall;
    public boolean isLeaveConfirmed = false;
    public Dialog progressDialog;
    public boolean isLowBatteryWarned;
    public MatchMediaUploader cameraHelper;
    public static int previousBowlerId;
    /**
     * Holds the request code of the last screen started for a result, with -1 meaning none.
     */
    public int pendingRequestCode = -1;
    public int editScoreFlag = 0;
    public static Player currentBowler2;
    public int currentRuns2 = 0;
    public int currentInning = 0;
    public boolean isMatchStarting = false;
    public boolean isDirty;
    public boolean isCatchPending;
    public boolean isLeavePending = false;

    /**
     * These static accessors let code outside this class call instance members of a given
     * activity.
     */
    public static void callShowBatteryLowAlert(MatchScoreCardActivity activity) {
        activity.showBatteryLowAlert();
    }

    public static int getBallsInOver(MatchScoreCardActivity activity) {
        return activity.replaceBatsmanId;
    }

    public static void callShowStreamingStoppedAlert(MatchScoreCardActivity activity) {
        activity.showStreamingStoppedAlert();
    }

    public static boolean isMatchEnded(MatchScoreCardActivity activity) {
        return activity.isMatchEnd;
    }

    public static boolean callNeedsNewBatsman(MatchScoreCardActivity activity) {
        return activity.needsNewBatsman();
    }

    public static void callOnScoringButtonClick(MatchScoreCardActivity activity, int viewId) {
        activity.showHelpForView(viewId);
    }

    public static void callCheckInningStatus(MatchScoreCardActivity activity) {
        activity.resetScoringState();
    }

    public static void callUpdateCurrentBowler(MatchScoreCardActivity activity) {
        activity.showBowlerSelection();
    }

    public static void callSwapTeams(MatchScoreCardActivity activity) {
        activity.swapTeams();
    }

    public static void callSaveStrikeUpdates(MatchScoreCardActivity activity) {
        activity.saveStrikeUpdates();
    }

    public static int getExtraRuns(MatchScoreCardActivity activity) {
        return activity.extraRuns;
    }

    public static String getPendingMessage(MatchScoreCardActivity activity) {
        return activity.replaceBatsmanName;
    }

    public static void callUndoLastBall(MatchScoreCardActivity activity) {
        activity.onUndoLastBall();
    }

    public static boolean callShouldEndInning(MatchScoreCardActivity activity) {
        return activity.shouldEndInning();
    }

    public static void callClearOverStats(MatchScoreCardActivity activity) {
        activity.clearOverStats();
    }

    public static void callShowSuperOverDialog(MatchScoreCardActivity activity) {
        activity.showSuperOverDialog();
    }

    public static boolean isUndoInProgress(MatchScoreCardActivity activity) {
        return activity.isUndoInProgress;
    }

    public static int getInningIndex(MatchScoreCardActivity activity) {
        return activity.inningIndex;
    }

    public static void callUpdateBowlerLabels(MatchScoreCardActivity activity) {
        activity.updateScoreViews();
    }

    public static void callRestoreScoreState(MatchScoreCardActivity activity) {
        activity.restoreScoreState();
    }

    public static void callRequestLocationUpdates(MatchScoreCardActivity activity) {
        activity.requestLocationUpdates();
    }

    public static int getSelectedBowlingSide(MatchScoreCardActivity activity) {
        return activity.selectedBowlingSide;
    }

    public static MatchScore getFirstInningScore(MatchScoreCardActivity activity) {
        return activity.firstInningScore;
    }

    public static void callShowEndMatchDialog(MatchScoreCardActivity activity) {
        activity.showEndMatchDialog();
    }

    public static void callShowChangeScorerAlert(MatchScoreCardActivity activity) {
        activity.showChangeScorerAlert();
    }

    public static void callOpenScoreBoardAndFinish(MatchScoreCardActivity activity) {
        activity.openScoreBoardAndFinish();
    }

    public static boolean isActive(MatchScoreCardActivity activity) {
        return activity.isActive;
    }

    public static String getResumeDate(MatchScoreCardActivity activity) {
        return activity.resumeDate;
    }

    public static boolean isMatchEvent(MatchScoreCardActivity activity) {
        return activity.isMatchEvent;
    }

    public static boolean isLiveStream(MatchScoreCardActivity activity) {
        return activity.isLiveStream;
    }

    public static void callTransferScoringRights(MatchScoreCardActivity activity) {
        activity.transferScoringRights();
    }

    /**
     * fetch message of share link
     */
    public final void fetchShareMessage() {
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    // API errors are only logged, and no share is attempted.
                    Logger.d("err " + errorResponse);
                } else {
                    // The response data is cast to JsonObject. When the data is null, no share is
                    // started.
                    JsonElement jsonObject = (JsonObject) baseResponse.getData();
                    if (jsonObject == null) {
                        return;
                    }
                    Logger.d("jsonObject " + jsonObject.toString());
                    try {
                        // optString returns an empty string when "share_message" is missing, so
                        // the share still opens, with empty text.
                        String message = new JSONObject(jsonObject.toString()).optString("share_message");
                        showShareDialog(MatchScoreCardActivity.this, message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        };
        // The match id is passed as a string argument when building the mini score URL. The result
        // is delivered to the callback above.
        ApiClient.get("get_mini_score", NorviRex.restClient.getMiniScorecard(AppUtils.getHeaders(this), NorviRex.getInstance().getAccessToken2(), "" + currentMatch.getPkMatchId()), callback);
    }

    public final String getTossDetail() {
        // The toss text is built as the team A name, the localized toss phrase, then the team B
        // name, separated by spaces.
        return AppUtils.getTeamAName(currentMatch) + " " + getString(R.string.toss_detail) + " " + AppUtils.getTeamBName(currentMatch);
    }

    /**
     * Only references are copied into the undo data. Later changes made through scoringRuleData's
     * objects are therefore visible through undoRuleData as well.
     */
    public final void copyScoringRuleToUndo() {
        undoRuleData.bowler = scoringRuleData.bowler;
        undoRuleData.playerA = scoringRuleData.batsmanA;
        undoRuleData.playerB = scoringRuleData.batsmanB;
        undoRuleData.battingTeamMatchDetail = scoringRuleData.battingTeamMatchDetail;
        undoRuleData.bowlingTeamMatchDetail = scoringRuleData.bowlingTeamMatchDetail;
        undoRuleData.match = scoringRuleData.match;

    }

    public final void restoreScoreState() {
        // The static scoring state is overwritten from scoringRuleData first. The undo snapshot
        // below then points at the same restored objects.
        ballCount = scoringRuleData.battingTeamMatchDetail.getTotalWicket();
        currentRuns = scoringRuleData.battingTeamMatchDetail.getTotalRun();
        boundaryCount = scoringRuleData.battingTeamMatchDetail.getTotalExtra();
        striker = scoringRuleData.batsmanA;
        nonStriker = scoringRuleData.batsmanB;
        currentBowler = scoringRuleData.bowler;
        battingMatchDetail = scoringRuleData.battingTeamMatchDetail;
        bowlingMatchDetail = scoringRuleData.bowlingTeamMatchDetail;
        currentMatch = scoringRuleData.match;
        partnership = scoringRuleData.partnership;

        // Undo data mirrors the restored state, so the next undo starts from here and not from an
        // older snapshot.
        undoRuleData.bowler = currentBowler;
        undoRuleData.playerA = striker;
        undoRuleData.playerB = nonStriker;
        undoRuleData.battingTeamMatchDetail = battingMatchDetail;
        undoRuleData.bowlingTeamMatchDetail = bowlingMatchDetail;
        undoRuleData.match = currentMatch;
        // Views are refreshed last, after all static fields hold the restored values.
        updateScoreViews();
    }

    public final void updatePreviousBowler() {
        // On the first ball of any over after the first, the bowler who bowled the last over
        // becomes previousBowler. The undo snapshot is then refreshed from the current rule data,
        // so an undo can step back across the over change.
        if (currentBall == 1 && currentOver > 1) {
            undoRuleData.previousBowler = undoRuleData.bowler;
            undoRuleData.bowler = scoringRuleData.bowler;
            undoRuleData.playerA = scoringRuleData.batsmanA;
            undoRuleData.playerB = scoringRuleData.batsmanB;
            undoRuleData.battingTeamMatchDetail = scoringRuleData.battingTeamMatchDetail;
            undoRuleData.bowlingTeamMatchDetail = scoringRuleData.bowlingTeamMatchDetail;
            undoRuleData.match = scoringRuleData.match;
        } else if (currentOver >= 1 && isBowlerChanged) {
            isBowlerChanged = false;
            undoRuleData.previousBowler = undoRuleData.bowler;
            undoRuleData.bowler = scoringRuleData.bowler;
            undoRuleData.playerA = scoringRuleData.batsmanA;
            undoRuleData.playerB = scoringRuleData.batsmanB;
            undoRuleData.battingTeamMatchDetail = scoringRuleData.battingTeamMatchDetail;
            undoRuleData.bowlingTeamMatchDetail = scoringRuleData.bowlingTeamMatchDetail;
            undoRuleData.match = scoringRuleData.match;
        } else {
            // When neither case applies there is no bowler to restore on undo, so previousBowler
            // is cleared.
            undoRuleData.previousBowler = null;
        }
    }

    public final boolean hasScoreChanged() {

        String ball = "";
        if (ballStatistics != null) {
            ball = ballStatistics.getBall();
            // If the latest stat id equals the last one already handled, nothing new has been
            // scored since.
            if (lastStatKey.length() > 0 && lastStatKey.equalsIgnoreCase("" + ballStatistics.getPkMatchStatId())) {
                return false;
            }
            // overs without a decimal part are compared as "N.0"
            ball = ballStatistics.getBall().contains(".") ? ball : ballStatistics.getBall() + ".0";
        }
        // While team A is batting and no ball statistics exist yet, the score counts as unchanged.
        if (teamA != null && teamA.getPk_teamID() == battingTeamId && ballStatistics == null) {
            return false;

        }
        // While team A is batting and the current ball equals the over the match was resumed at,
        // nothing has changed since the resume.
        if (teamA != null && teamA.getPk_teamID() == battingTeamId && resumeOver.equalsIgnoreCase(ball)) {
            return false;
        }

        return true;
    }

    public final void dismissDialogFragments() {
        // Every open fragment of the dialog fragment type is dismissed. Other fragments are left
        // in place.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList.size() > 0) {
            for (int i = 0; i < fragmentList.size(); i++) {
                if (fragmentList.get(i) instanceof DialogFragment) {
                    DialogFragment bdf = (DialogFragment) fragmentList.get(i);
                    bdf.dismiss();
                }
            }
        }
    }

    public void hideTutorialHelper() {
        // The helper field is read once into a local, and hide() is called only when a showcase
        // exists.
        ShowcaseView helper = scoreHelper;
        if (helper != null) {
            helper.hide();
        }
    }

    public final void initControls() {
        AppUtils.loadImage(this, "https://media.scoring-app.example/android_resources/scoring_header_bg.png", imgBg, false, false, -1,
                false, null, "", "");
        // The inning is started before the drawer menu is configured, which then reads
        // currentMatch to decide what to show.
        startInning();
        navigationView.setNavigationItemSelectedListener(this);
        Menu menu = navigationView.getMenu();
        // Each top-level item gets the menu font, and so does every item in its submenu. Submenu
        // items are handled before their parent item.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            SubMenu subMenu = menuItem.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    applyMenuFont(subMenu.getItem(j));
                }
            }
            applyMenuFont(menuItem);
        }
        MenuItem navEndInnings = navigationView.getMenu().findItem(R.id.navEndInnings);
        MenuItem navChangeMaxOvers = navigationView.getMenu().findItem(R.id.navChangeMaxOvers);
        MenuItem navEvent = navigationView.getMenu().findItem(R.id.navEvent);
        MenuItem navEditScore = navigationView.getMenu().findItem(R.id.navEditScore);
        MenuItem navPowerPlay = navigationView.getMenu().findItem(R.id.navPowerPlay);
        // Edit score is shown only when isLiveMatchEditScore is exactly 1.
        navEditScore.setVisible(isLiveMatchEditScore == 1);
        // no "end innings" option in the last innings of the match
        if (currentMatch.getInning() == 1 && currentMatch.getCurrentInning() == 2 || currentMatch.getInning() == 2 && currentMatch.getCurrentInning() == 4) {
            navEndInnings.setVisible(false);
        } else {
            navEndInnings.setVisible(true);
        }
        // Matches with two innings per side hide the max-overs and power play options. The match
        // event option is visible in both cases.
        if (currentMatch.getInning() == 2) {
            navChangeMaxOvers.setVisible(false);
            navEvent.setVisible(true);
            navPowerPlay.setVisible(false);
        } else {
            navChangeMaxOvers.setVisible(true);
            navEvent.setVisible(true);
            navPowerPlay.setVisible(true);
        }
        ImageView badgeView = (ImageView) MenuItemCompat.getActionView(navigationView.getMenu()
                .findItem(R.id.navPowerPlay));
        // The power play item may have no action view, so the badge is set only when one exists.
        if (badgeView != null) {
            badgeView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            badgeView.setImageResource(R.drawable.new_badge);
        }
        // The scoring help is shown before the city is stored and sync is set up.
        showScoringHelpOnce();
        NorviRex.getInstance();
        // The match city is stored in the shared database before sync starts for this match.
        NorviRex.appDataManager.setCurrentCity(currentMatch.getFkCityId());
        initMatchSync();
    }

    /**
     * After the end of a day's play is synced, the next day starts with a new over and no end of
     * day pending for the syncs that follow.
     */
    public final void clearOverStats() {
        inningIndex = 0;
        ballTypeTexts.clear();
        gridButtonAdapter.setData(ballTypeTexts);
    }

    public final void initMatchSync() {
        // Each call replaces the sync helper with a new one for the current match id; the old
        // one stops following the syncs.
        if (syncHelper != null) {
            syncHelper.release();
        }
        syncHelper = new MatchSyncHelper(this, currentMatch.getPkMatchId(), false);
    }


    public final void startInning() {

        currentBall = 1;
        currentOver = 1;
        inningChanged = false;
        scoringRuleData.batsmanB = nonStriker;
        scoringRuleData.batsmanA = striker;
        scoringRuleData.bowler = currentBowler;
        scoringRuleData.battingTeamMatchDetail = battingMatchDetail;
        scoringRuleData.bowlingTeamMatchDetail = bowlingMatchDetail;
        scoringRuleData.match = currentMatch;

        // The undo snapshot is built only after every scoringRuleData field above is set. Moving
        // it earlier would capture the previous inning's players and scores.
        undoRuleData = new UndoRuleData(scoringRuleData.match, scoringRuleData.battingTeamMatchDetail, scoringRuleData.bowlingTeamMatchDetail, scoringRuleData.batsmanA, scoringRuleData.batsmanB, scoringRuleData.bowler);
        MenuItem myMoveGroupItem = navigationView.getMenu().findItem(R.id.navEndInnings);
        MenuItem navChangeMaxOvers = navigationView.getMenu().findItem(R.id.navChangeMaxOvers);
        MenuItem navigationEvent = navigationView.getMenu().findItem(R.id.navEvent);
        MenuItem navDLMethod = navigationView.getMenu().findItem(R.id.navDLMethod);
        // End Innings is hidden in the final inning: the second of a one-inning match or the
        // fourth of a two-inning match.
        if ((currentMatch.getInning() == 1 && currentMatch.getCurrentInning() == 2) || (currentMatch.getInning() == 2 && currentMatch.getCurrentInning() == 4))
            myMoveGroupItem.setVisible(false);
        else
            myMoveGroupItem.setVisible(true);

        // Two-inning matches do not offer changing max overs or the DL method.
        if (currentMatch.getInning() == 2) {
            navChangeMaxOvers.setVisible(false);
            navigationEvent.setVisible(true);
            navDLMethod.setVisible(false);
        } else {
            navChangeMaxOvers.setVisible(true);
            navigationEvent.setVisible(true);
            navDLMethod.setVisible(true);
        }

        updateScoreViews();
        ballTypeTexts = new ArrayList<>();
        // A resumed inning restores its saved over state instead of creating a new partnership and
        // start time.
        if (getIntent().getBooleanExtra("overData", false)) {
            resumeLastBall();
            // The flag is cleared so that a later call on the same intent starts a fresh inning
            // rather than reloading the old one.
            getIntent().putExtra("overData", false);
            // For a resumed inning past the first, the previous inning's end time is set to this
            // inning's start time.
            if (currentMatch.getCurrentInning() > 1) {
                NorviRex.getInstance().appDataManager.updateInningEndTime(currentMatch.getCurrentInning() - 1, currentMatch.getPkMatchId(), battingMatchDetail.getInningStartTime());

            }
        } else {
            savePartnership();

            // The start time is stored locally before syncing, so that it survives without a
            // network.
            battingMatchDetail.setInningStartTime(AppUtils.getCurrentDateTime());
            NorviRex.getInstance().appDataManager.updateMatchScore(battingMatchDetail.getPkMatchDetId(), battingMatchDetail.getContentValues());
            if (AppUtils.isNetworkAvailable(MatchScoreCardActivity.this)) {
                setStartInning();
            } else {
                AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.alert_no_internet_found), Toast.LENGTH_LONG, false);
            }
            // Only the first inning sends the match-start event. Later innings close the previous
            // inning at this inning's start time.
            if (currentMatch.getCurrentInning() == 1) {
                sendBallStatistics(NorviRex.getInstance().appDataManager.getMatchNoteTypeId("MATCH_START"));

            } else {
                NorviRex.getInstance().appDataManager.updateInningEndTime(currentMatch.getCurrentInning() - 1, currentMatch.getPkMatchId(), battingMatchDetail.getInningStartTime());
            }

        }

        LinearLayoutManager layoutManager
                = new LinearLayoutManager(MatchScoreCardActivity.this, LinearLayoutManager.HORIZONTAL, false);
        lvItems.setLayoutManager(layoutManager);
        gridButtonAdapter = new ScoreCardGridButtonAdapter(MatchScoreCardActivity.this, R.layout.raw_scorecard_grid_buttons, ballTypeTexts);
        lvItems.setAdapter(gridButtonAdapter);
        // This needs more than one ball entry before scrolling to the last one.
        if (lvItems != null && ballTypeTexts != null && ballTypeTexts.size() > 1)
            lvItems.smoothScrollToPosition(ballTypeTexts.size() - 1);


        if (currentMatch.getCurrentInning() == 1) {
            Date matchStartDate = AppUtils.parseDate(currentMatch.getMatchDateTime(), "yyyy-MM-dd'T'HH:mm:ss");
            Date inningStartDate = AppUtils.parseDate(battingMatchDetail.getInningStartTime(), "yyyy-MM-dd'T'HH:mm:ss");

            // If the first inning started before the recorded match time, the match time is moved
            // back to the inning start, so the match never appears to begin after play did.
            if (matchStartDate != null && inningStartDate != null && (AppUtils.parseDate(currentMatch.getMatchDateTime(), "yyyy-MM-dd'T'HH:mm:ss").after(AppUtils.parseDate(battingMatchDetail.getInningStartTime(), "yyyy-MM-dd'T'HH:mm:ss")))) {
                currentMatch.setMatchDateTime(battingMatchDetail.getInningStartTime());
                NorviRex.getInstance().appDataManager.updateRows(MatchTable.TABLE_NAME, currentMatch.getContentValueAll(), MatchTable.COLUMN_MATCH_ID + "=='" + currentMatch.getPkMatchId() + "'", null);
            }

        }

        showBowlingSideOrStyle();

    }


    /**
     * Both batsmen must be non-null here. Each is registered for the current inning before the
     * partnership row is inserted, and the result is kept on scoringRuleData.
     */
    public final void savePartnership() {
        NorviRex.getInstance().appDataManager.addBatsmanToInning(scoringRuleData.battingTeamMatchDetail.getFkMatchId(), scoringRuleData.battingTeamMatchDetail.getFkTeamId(), scoringRuleData.batsmanA.getPkPlayerId(), currentMatch.getCurrentInning());
        NorviRex.getInstance().appDataManager.addBatsmanToInning(scoringRuleData.battingTeamMatchDetail.getFkMatchId(), scoringRuleData.battingTeamMatchDetail.getFkTeamId(), scoringRuleData.batsmanB.getPkPlayerId(), currentMatch.getCurrentInning());
        partnership = NorviRex.getInstance().appDataManager.insertPartnership(scoringRuleData);
        scoringRuleData.partnership = partnership;

    }


    public final boolean shouldEndInning() {
        int totalMembers = NorviRex.getInstance().appDataManager.getActivePlayerCount(battingMatchDetail.getFkMatchId(), battingMatchDetail.getFkTeamId(), battingMatchDetail.getInning());
        // The inning is over when the team is all out, which is one fewer wicket than players (11
        // players, 10 wickets). It is also over when the side batting in the fourth inning already
        // leads.
        if (isInningOverLimit() || battingMatchDetail.getTotalWicket() >= (totalMembers - 1) || (currentMatch.getCurrentInning() == 4 && battingMatchDetail.getLeadBy() > 0)) {
            return true;
        }
        int currentTeamScore;

        // Under DL the chase target is the revised target minus one. A revised target of 150 makes
        // the mark 149, which must be exceeded. A revised target of 0 means none was set, so the
        // opponent's total is used.
        if (currentMatch.getIsDL() == 1) {
            if (battingMatchDetail.getRevisedTarget() == 0)
                currentTeamScore = bowlingMatchDetail.getTotalRun();
            else
                currentTeamScore = battingMatchDetail.getRevisedTarget() - 1;
        } else {
            currentTeamScore = bowlingMatchDetail.getTotalRun();
        }


        // The chase ends early only in a one-inning match, only once a result text exists, and
        // only when the batting total is strictly above the mark.
        if (currentMatch.getInning() == 1 && (!NorviRex.getInstance().appDataManager.getInningStatus(bowlingMatchDetail).equalsIgnoreCase("")) && battingMatchDetail.getTotalRun() > currentTeamScore)
            return true;
        else
            return false;
    }



    public final boolean isMatchResultDecided() {
        if (currentMatch.getInning() == 1 && (!NorviRex.getInstance().appDataManager.getInningStatus(bowlingMatchDetail).equalsIgnoreCase(""))) {
            return true;
        } else if (currentMatch.getInning() == 2) {
            int totalMembers = NorviRex.getInstance().appDataManager.getActivePlayerCount(battingMatchDetail.getFkMatchId(), battingMatchDetail.getFkTeamId(), battingMatchDetail.getInning());
            // A retired-hurt dismissal raises the threshold by one more player. With 11 players
            // the side counts as finished at 9 wickets instead of 10.
            int out = 1;
            if (scoringRule.getOutType().equalsIgnoreCase("retired_hurt")) {
                out = 2;
            }
            if (currentMatch.getCurrentInning() == 3) {

                // In the third inning the result is decided only if the batting side is finished
                // and still behind the opponent's match total.
                if (battingMatchDetail.getTotalWicket() >= (totalMembers - out) && bowlingMatchDetail.getTotalRun() > NorviRex.getInstance().appDataManager.getTeamTotalRun(battingMatchDetail.getFkTeamId(), currentMatch.getPkMatchId())) {
                    return true;
                } else {
                    return false;
                }
            } else if (currentMatch.getCurrentInning() == 4) {
                // In the fourth inning, overtaking the opponent's combined total decides the match
                // before wickets are checked.
                if (NorviRex.getInstance().appDataManager.getTeamTotalRun(battingMatchDetail.getFkTeamId(), currentMatch.getPkMatchId()) > NorviRex.getInstance().appDataManager.getTeamTotalRun(bowlingMatchDetail.getFkTeamId(), currentMatch.getPkMatchId())) {
                    return true;
                } else {

                    return battingMatchDetail.getTotalWicket() >= (totalMembers - out);
                }
            }
        }
        return false;
    }


    public final boolean isInningEmpty() {
        // An inning is empty only with no runs, overs recorded as "0" or "0.0", and no balls
        // listed. Any one of these being set counts as play having started.
        if (battingMatchDetail.getTotalRun() == 0 && (battingMatchDetail.getOversPlayed().equalsIgnoreCase("0") || battingMatchDetail.getOversPlayed().equalsIgnoreCase("0.0")) && ballTypeTexts.size() == 0)
            return true;
        return false;
    }


    public final boolean isSpinBowler() {
        // Bowling type ids 1, 4, 13 and 14 are the ones counted as spin. Any other id is not.
        if (currentBowler.getFkBowlingTypeId() == 1 || currentBowler.getFkBowlingTypeId() == 4 || currentBowler.getFkBowlingTypeId() == 13 || currentBowler.getFkBowlingTypeId() == 14)
            return true;
        return false;
    }


    public final boolean needsNewBatsman() {
        int totalMembers = NorviRex.getInstance().appDataManager.getActivePlayerCount(battingMatchDetail.getFkMatchId(), battingMatchDetail.getFkTeamId(), battingMatchDetail.getInning());
        // A new batsman is needed only when at least two players are still not out, the overs are
        // not finished, and one of the batsman slots is empty.
        if ((totalMembers - battingMatchDetail.getTotalWicket()) >= 2 && !battingMatchDetail.getOversPlayed().equalsIgnoreCase(currentMatch.getOvers()) && (scoringRuleData.batsmanA == null || scoringRuleData.batsmanB == null))
            return true;
        return false;
    }


    public final void saveStrikeUpdates() {
        // Strike flags are saved only when the data manager exists, but the views are refreshed in
        // either case.
        if (NorviRex.getInstance().appDataManager != null) {
            if (striker != null)
                NorviRex.getInstance().appDataManager.updateBattingInfo(striker.getBattingInfo().getPkPlayerBatId(), striker.getBattingInfo().getContentValueStrikeUpdate());
            if (nonStriker != null)
                NorviRex.getInstance().appDataManager.updateBattingInfo(nonStriker.getBattingInfo().getPkPlayerBatId(), nonStriker.getBattingInfo().getContentValueStrikeUpdate());
        }
        updateScoreViews();
        updateBatsmanHighlight();
    }


    public final void openScoreBoard() {
        Intent intentScoreBoard = new Intent(MatchScoreCardActivity.this, ScoreBoardActivity.class);
        intentScoreBoard.putExtra("isLiveMatch", false);
        intentScoreBoard.putExtra("is_match_player", true);
        intentScoreBoard.putExtra("match", currentMatch);
        intentScoreBoard.putExtra("groundName", NorviRex.getInstance().appDataManager.getGroundName(currentMatch.getFkGroundId()));
        intentScoreBoard.putExtra("match_id", currentMatch.getPkMatchId());
        intentScoreBoard.putExtra("bat_match_detail", battingMatchDetail);
        intentScoreBoard.putExtra("bowl_match_detail", bowlingMatchDetail);
        // This uses the same ordering as openScoreBoardAndFinish: team1 is the side that batted
        // first.
        if (currentMatch.getFkBatFirstTeamID() == battingMatchDetail.getFkTeamId()) {
            intentScoreBoard.putExtra("team1", AppUtils.getTeamName(currentMatch, battingMatchDetail));
            intentScoreBoard.putExtra("team2", AppUtils.getTeamName(currentMatch, bowlingMatchDetail));
            intentScoreBoard.putExtra("teamId_A", battingMatchDetail.getFkTeamId());
            intentScoreBoard.putExtra("teamId_B", bowlingMatchDetail.getFkTeamId());
            intentScoreBoard.putExtra("team_A_logo", teamA != null ? teamA.getTeamLogoUrl() : "");
            intentScoreBoard.putExtra("team_B_logo", teamB != null ? teamB.getTeamLogoUrl() : "");
        } else {
            intentScoreBoard.putExtra("team2", AppUtils.getTeamName(currentMatch, battingMatchDetail));
            intentScoreBoard.putExtra("team1", AppUtils.getTeamName(currentMatch, bowlingMatchDetail));
            intentScoreBoard.putExtra("teamId_A", bowlingMatchDetail.getFkTeamId());
            intentScoreBoard.putExtra("teamId_B", battingMatchDetail.getFkTeamId());
            intentScoreBoard.putExtra("team_A_logo", teamB != null ? teamB.getTeamLogoUrl() : "");
            intentScoreBoard.putExtra("team_B_logo", teamA != null ? teamA.getTeamLogoUrl() : "");
        }
        startActivity(intentScoreBoard);
        AppUtils.animateActivityChange(MatchScoreCardActivity.this, true);
    }



    public final void swapTeams() {

        // In a one-inning match the sides simply swap batting and bowling roles, together with
        // their Team objects.
        if (currentMatch.getInning() == 1) {
            MatchScore temp = battingMatchDetail;
            battingMatchDetail = bowlingMatchDetail;
            bowlingMatchDetail = temp;

            Team teamB1 = teamA;
            teamA = teamB;
            teamB = teamB1;

            startNextInnings();

        } else if (currentMatch.getCurrentInning() == 2) {
            // A second inning that ends with the batting side still trailing goes through a dialog
            // instead of starting the next inning directly.
            if (battingMatchDetail.getTrailBy() > 0)
                showStartNextInningDialog();
            else {
                // The first-inning score and teams are taken from the roles before they swap. The
                // return stops execution here so that no further swapping happens.
                firstInningScore = null;
                bowlingScore = null;
                battingTeam = null;
                bowlingTeam = null;
                firstInningScore = bowlingMatchDetail;
                battingTeam = teamB;
                bowlingScore = battingMatchDetail;
                bowlingTeam = teamA;

                startNewInning(bowlingScore.getTrailBy(), battingMatchDetail.getLeadBy(), false);
                return;
            }
        } else if (currentMatch.getCurrentInning() == 3) {
            firstInningScore = null;
            bowlingScore = null;
            battingTeam = null;
            bowlingTeam = null;
            firstInningScore = bowlingMatchDetail;
            battingTeam = teamB;
            bowlingScore = battingMatchDetail;
            bowlingTeam = teamA;

            startNewInning(bowlingScore.getTrailBy(), battingMatchDetail.getLeadBy(), false);

        } else {
            MatchScore temp = battingMatchDetail;
            battingMatchDetail = bowlingMatchDetail;
            bowlingMatchDetail = temp;

            Team teamB1 = teamA;
            teamA = teamB;
            teamB = teamB1;

            // After swapping, the new batting side's deficit is the other side's total minus its
            // own. Bowling 200 and batting 150 gives trail 50 and lead 0. Batting 220 gives trail
            // -20, which becomes lead 20.
            battingMatchDetail.setTrailBy(bowlingMatchDetail.getTotalRun() - battingMatchDetail.getTotalRun());
            if (battingMatchDetail.getTrailBy() < 0) {
                battingMatchDetail.setLeadBy(Math.abs(battingMatchDetail.getTrailBy()));
            } else
                battingMatchDetail.setLeadBy(0);

            // Only the score-related columns are written before the next inning starts.
            NorviRex.getInstance().appDataManager.updateMatchScore(battingMatchDetail.getPkMatchDetId(), battingMatchDetail.getContentValueScoreUpdate());
            startNextInnings();
        }
    }



    public void showEndInningDialog() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == com.norvirex.merhi.R.id.btnAction) {
                    // Ending an inning from this dialog requires a network. Offline, only a toast
                    // is shown.
                    if (AppUtils.isNetworkAvailable(MatchScoreCardActivity.this)) {
                        endInning(true);
                    } else {
                        AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.alert_no_internet_found), Toast.LENGTH_LONG, false);
                    }
                }

            }
        };
        String message = "";
        int totalMembers = NorviRex.getInstance().appDataManager.getActivePlayerCount(battingMatchDetail.getFkMatchId(), battingMatchDetail.getFkTeamId(), battingMatchDetail.getInning());
        // The all-out wording is used when wickets reach players minus one, matching
        // shouldEndInning.
        if (battingMatchDetail.getTotalWicket() >= (totalMembers - 1)) {
            message = getString(R.string.want_end_inning_all_out, AppUtils.getTeamName(currentMatch, battingMatchDetail));
        } else {
            message = getString(R.string.want_end_inning);
        }
        AppUtils.showAlertDialog(MatchScoreCardActivity.this, getString(R.string.leve_scoring_title), message, true, 3, getString(R.string.btn_warning), getString(R.string.btn_cancel), clickListener, false);

    }



    public void showLeaveNoInternetDialog() {
        logMatchAudit("leave_scoring_no_internet");
        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == com.norvirex.merhi.R.id.btnNegative) {
                    setResult(RESULT_OK);
                    finish();
                } else if (id == com.norvirex.merhi.R.id.btnPositive) {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    // The home intent only sends the app to the background. The scoring screen
                    // stays open.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        };

        // Without storage permission the match is not saved locally and no dialog is shown.
        if (!hasStoragePermission(MatchScoreCardActivity.this)) {
            return;
        }
        syncMatchData();
        AppUtils.showActionDialog(MatchScoreCardActivity.this, getString(R.string.leve_scoring_no_internet_title), getString(R.string.leve_scoring_no_internet_msg), "", "OK, minimise", "", "", true, clickListener, true);


    }



    public void confirmLeaveScoring() {
        logMatchAudit("btn_back_pressed");
        // The confirmation flag is reset on every back press, so an earlier confirmation never
        // carries over.
        isLeaveConfirmed = false;
        // A finished inning goes to the result or end-inning prompt instead of the leave-scoring
        // prompt.
        if (shouldEndInning()) {
            // end inning condition
            if (isMatchResultDecided()) {
                showDefaultScoreAlert();
            } else {
                showEndInningDialog();
            }
        } else {
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    if (id == com.norvirex.merhi.R.id.btnAction) {
                        logMatchAudit("popup_leave_scoring_yes_btn");
                        // The bowler's spell is closed only once runs and overs exist, so leaving
                        // before any play leaves no closed spell.
                        if (currentBowler != null && battingMatchDetail.getTotalRun() != 0 && !battingMatchDetail.getOversPlayed().equalsIgnoreCase("0") && !battingMatchDetail.getOversPlayed().equalsIgnoreCase("0.0")) {
                            NorviRex.getInstance().appDataManager.deleteOrphanBowlingInfo(currentBowler.getBowlingInfo().getFkMatchId(), currentBowler.getBowlingInfo().getFkTeamId(), currentMatch.getCurrentInning());
                        }


                        // Online, the inning task runs behind a progress dialog. Offline, the
                        // leave path saves locally and offers to minimise the app.
                        if (AppUtils.isNetworkAvailable(MatchScoreCardActivity.this)) {
                            progressDialog2 = AppUtils.showProgress(MatchScoreCardActivity.this, true);
                            startSyncService(MatchScoreCardActivity.this, true, getInningIndex(MatchScoreCardActivity.this), false);

                        } else {
                            showLeaveNoInternetDialog();
                        }
                    } else if (id == com.norvirex.merhi.R.id.btnCancel) {
                        logMatchAudit("popup_leave_scoring_no_btn");
                    }

                }
            };


            if (drawer.isDrawerOpen(5)) {
                drawer.closeDrawers();
            } else {
                AppUtils.showAlertDialog(MatchScoreCardActivity.this, getString(R.string.leve_scoring_title), getString(R.string.alert_msg_confirmed_leave_scoring) + getString(R.string.alert_info_leave_scoring, NorviRex.getInstance().getCurrentUser().getMobile()), true, 3, getString(R.string.btn_warning), getString(R.string.btn_cancel), clickListener, false);
            }
        }
    }



    public final void openScoreBoardAndFinish() {
        // The progress dialog is dismissed before navigating, so it does not outlive this
        // activity.
        if (progressDialog != null)
            AppUtils.dismissDialog(progressDialog);
        Intent intentScoreBoard = new Intent(MatchScoreCardActivity.this, ScoreBoardActivity.class);
        intentScoreBoard.putExtra("isLiveMatch", false);
        intentScoreBoard.putExtra("showHeroes", true);
        // The extras tell the scoreboard that it is opened at the end of scoring and that it
        // should show heroes and clear the local match data.
        intentScoreBoard.putExtra("extra_delete_match_db", true);
        intentScoreBoard.putExtra("extra_from_scoring", true);
        intentScoreBoard.putExtra("is_match_player", true);
        intentScoreBoard.putExtra("match", currentMatch);
        intentScoreBoard.putExtra("groundName", NorviRex.getInstance().appDataManager.getGroundName(currentMatch.getFkGroundId()));
        intentScoreBoard.putExtra("match_id", currentMatch.getPkMatchId());

        intentScoreBoard.putExtra("bat_match_detail", battingMatchDetail);
        intentScoreBoard.putExtra("bowl_match_detail", bowlingMatchDetail);

        // team1 and teamId_A always refer to the side that batted first, whichever side is batting
        // now. The logos follow the same order.
        if (currentMatch.getFkBatFirstTeamID() == battingMatchDetail.getFkTeamId()) {
            intentScoreBoard.putExtra("team1", AppUtils.getTeamName(currentMatch, battingMatchDetail));
            intentScoreBoard.putExtra("team2", AppUtils.getTeamName(currentMatch, bowlingMatchDetail));
            intentScoreBoard.putExtra("teamId_A", battingMatchDetail.getFkTeamId());
            intentScoreBoard.putExtra("teamId_B", bowlingMatchDetail.getFkTeamId());
            intentScoreBoard.putExtra("team_A_logo", teamA != null ? teamA.getTeamLogoUrl() : "");
            intentScoreBoard.putExtra("team_B_logo", teamB != null ? teamB.getTeamLogoUrl() : "");

        } else {
            intentScoreBoard.putExtra("team2", AppUtils.getTeamName(currentMatch, battingMatchDetail));
            intentScoreBoard.putExtra("team1", AppUtils.getTeamName(currentMatch, bowlingMatchDetail));
            intentScoreBoard.putExtra("teamId_A", bowlingMatchDetail.getFkTeamId());
            intentScoreBoard.putExtra("teamId_B", battingMatchDetail.getFkTeamId());
            intentScoreBoard.putExtra("team_A_logo", teamB != null ? teamB.getTeamLogoUrl() : "");
            intentScoreBoard.putExtra("team_B_logo", teamA != null ? teamA.getTeamLogoUrl() : "");

        }


        startActivity(intentScoreBoard);
        // This screen is finished after the scoreboard is launched, so back does not return to
        // scoring.
        finish();
        AppUtils.animateActivityChange(MatchScoreCardActivity.this, true);
    }


    public final void swapStrike() {
        hideTutorialHelper();

        // Each batsman's striker flag is toggled independently. A null slot is skipped, and the
        // result is then saved and redrawn.
        if (striker != null) {
            if (striker.getBattingInfo().isStriker()) {
                striker.getBattingInfo().setNonStriker();
            } else {
                striker.getBattingInfo().setStriker();
            }

        }

        if (nonStriker != null) {
            if (nonStriker.getBattingInfo().isStriker()) {
                nonStriker.getBattingInfo().setNonStriker();
            } else {
                nonStriker.getBattingInfo().setStriker();
            }

        }

        saveStrikeUpdates();

    }


    public final void syncBalls() {

        gridButtonAdapter.updateItems(ballTypeTexts);
        if (ballTypeTexts != null && ballTypeTexts.size() > 0) {
            lvItems.smoothScrollToPosition(ballTypeTexts.size() - 1);

            Logger.log("SYNC BALL " + matchSyncBall);
            if (matchSyncBall == 0)
                matchSyncBall = 1;
            Logger.log("SYNC COND " + (ballTypeTexts.size() % matchSyncBall));
            // Sync runs only when the ball count is a multiple of the interval. For example, with
            // matchSyncBall = 6, it fires at 6, 12 and 18 balls but not at 13.
            if (ballTypeTexts.size() % matchSyncBall == 0) {
                if (AppUtils.isNetworkAvailable(MatchScoreCardActivity.this)) {
                    Logger.log("SYNC INTERNET " + (ballTypeTexts.size() % matchSyncBall));
                    progressBarSync.setVisibility(View.VISIBLE);
                    startSyncService(false, inningIndex, false);
                } else {
                    // Offline, the data is saved locally instead. Without storage permission
                    // nothing is saved and the method returns quietly.
                    if (!hasStoragePermission(MatchScoreCardActivity.this)) {
                        return;
                    }
                    syncMatchData();
                }

            }
        }
    }


    public final void refreshScoreUi() {
        updateBatsmanHighlight();
        // The score is shown as runs/wickets. Stats and target are refreshed before the ball list
        // triggers any sync.
        tvRunStatics.setText(battingMatchDetail.getTotalRun() + "/" + battingMatchDetail.getTotalWicket()); // update on UI
        updateOverText();
        updateTargetText();
        syncBalls();
    }


    /**
     * Lets the scorer pick which batsman at the crease to replace before choosing the replacement.
     * Both striker and nonStriker must be set, or only a toast is shown.
     */
    public final void showReplaceBatsmanDialog() {
        if (striker == null || nonStriker == null) {
            AppUtils.showToast(this, this.getString(com.norvirex.norvirex.R.string.error_replace_batsman), 1, true);
            return;
        }
        // Resets the pending over state before the dialog opens.
        this.replaceBatsmanId = 0;
        this.replaceBatsmanName = "";
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, com.norvirex.norvirex.R.style.CustomAlertDialogStyle);
        final View dialogView = this.getLayoutInflater().inflate(com.norvirex.norvirex.R.layout.raw_dialog_strike_change, null);
        dialogBuilder.setView(dialogView);
        final AlertDialog alertDialog = dialogBuilder.create();
        // The dialog can only be closed through its buttons.
        alertDialog.setCancelable(false);
        final TextView tvTitle = (TextView) dialogView.findViewById(com.norvirex.merhi.R.id.tvTitle);
        tvTitle.setText(this.getString(com.norvirex.norvirex.R.string.title_select_batsman_for_replace));
        final View viewBatsman1 = dialogView.findViewById(com.norvirex.merhi.R.id.viewBatsman1);
        final View viewBatsman2 = dialogView.findViewById(com.norvirex.merhi.R.id.viewBatsman2);
        viewBatsman1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                MatchScoreCardActivity.setBallsInOver(MatchScoreCardActivity.this, MatchScoreCardActivity.striker.getPkPlayerId());
                MatchScoreCardActivity.setPendingMessage(MatchScoreCardActivity.this, MatchScoreCardActivity.striker.getName());
                MatchScoreCardActivity.highlightSelectedCard(MatchScoreCardActivity.this, viewBatsman1);
                MatchScoreCardActivity.clearCardSelection(MatchScoreCardActivity.this, viewBatsman2);
            }
        });
        viewBatsman2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                MatchScoreCardActivity.setBallsInOver(MatchScoreCardActivity.this, MatchScoreCardActivity.nonStriker.getPkPlayerId());
                MatchScoreCardActivity.setPendingMessage(MatchScoreCardActivity.this, MatchScoreCardActivity.nonStriker.getName());
                MatchScoreCardActivity.highlightSelectedCard(MatchScoreCardActivity.this, viewBatsman2);
                MatchScoreCardActivity.clearCardSelection(MatchScoreCardActivity.this, viewBatsman1);
            }
        });
        final ImageView imageView = (ImageView) viewBatsman1.findViewById(com.norvirex.merhi.R.id.imgPlayer);
        final ImageView imageView2 = (ImageView) viewBatsman2.findViewById(com.norvirex.merhi.R.id.imgPlayer);
        final TextView textView = (TextView) viewBatsman1.findViewById(com.norvirex.merhi.R.id.tvPlayerName);
        final TextView textView2 = (TextView) viewBatsman2.findViewById(com.norvirex.merhi.R.id.tvPlayerName);
        textView.setText(MatchScoreCardActivity.striker.getName());
        textView2.setText(MatchScoreCardActivity.nonStriker.getName());
        AppUtils.loadImage(this, MatchScoreCardActivity.striker.getPhoto(), imageView, false, false, -1, false, null, "m", "user_profile/");
        AppUtils.loadImage(this, MatchScoreCardActivity.nonStriker.getPhoto(), imageView2, false, false, -1, false, null, "m", "user_profile/");
        ((Button) dialogView.findViewById(com.norvirex.merhi.R.id.btnNegative)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                alertDialog.dismiss();
            }
        });
        ((Button) dialogView.findViewById(com.norvirex.merhi.R.id.btnPositive)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                alertDialog.dismiss();
                // An id of 0 means neither batsman was tapped. The replacement list is opened only
                // after a choice, and the result returns under request code 5.
                if (MatchScoreCardActivity.getBallsInOver(MatchScoreCardActivity.this) != 0) {
                    // In the first innings the team name comes from the batting detail. Later
                    // innings reuse the text shown in tvTarget.
                    final String teamName = MatchScoreCardActivity.currentMatch.getCurrentInning() == 1 ? AppUtils.getTeamName(MatchScoreCardActivity.currentMatch, MatchScoreCardActivity.battingMatchDetail) : MatchScoreCardActivity.this.tvTarget.getText().toString();
                    final Intent intentWithData = new Intent(MatchScoreCardActivity.this, TeamPlayerActivity.class);
                    intentWithData.putExtra("select_bowler", "ReplaceBatsman");
                    intentWithData.putExtra("team_name", teamName);
                    intentWithData.putExtra("teamId", MatchScoreCardActivity.battingMatchDetail.getFkTeamId());
                    intentWithData.putExtra("match_id", MatchScoreCardActivity.battingMatchDetail.getFkMatchId());
                    intentWithData.putExtra("bat_match_detail", MatchScoreCardActivity.battingMatchDetail);
                    intentWithData.putExtra("extra_batsman_name", MatchScoreCardActivity.getPendingMessage(MatchScoreCardActivity.this));
                    intentWithData.putExtra("match", MatchScoreCardActivity.currentMatch);
                    intentWithData.putExtra("current_inning", MatchScoreCardActivity.currentMatch.getCurrentInning());
                    MatchScoreCardActivity.this.startActivityForResult(intentWithData, 5);
                    MatchScoreCardActivity.setPendingRequestCode(MatchScoreCardActivity.this, 5);
                }
                else {
                    AppUtils.showToast(MatchScoreCardActivity.this, MatchScoreCardActivity.this.getString(com.norvirex.norvirex.R.string.msg_select_batsman_for_replace), 1, false);
                }
            }
        });
        alertDialog.show();
    }


    /**
     * Handles every scoring button. The checks run in a fixed order: debounce, missing batsman,
     * missing bowler, innings change, innings end, then over completion. Only after all of these
     * is the tapped button turned into a run, an extra dialog or a dismissal screen.
     */
    public void btnRunClick(View paramView)
    {
        // Ignore taps that come within a second of the previous one
        if (SystemClock.elapsedRealtime() - this.lastClickTime < 1000L)
        {
            AppUtils.showToast(this, getString(com.norvirex.norvirex.R.string.wrong_click), 3, false);
            return;
        }
        this.lastClickTime = SystemClock.elapsedRealtime();
        if (needsNewBatsman())
        {
            showOutPlayerSelection();
            return;
        }
        if (currentBowler == null)
        {
            showBowlerSelection();
            return;
        }
        Logger.debug("RUN CLICK BALL " + currentBall);
        Logger.debug("RUN CLICK OVER " + currentOver);
        // This branch cannot be entered, because a null currentBowler has already returned above.
        // The innings hand-off it would run therefore only happens through other paths.
        if ((currentBowler == null) && (striker == null) && (nonStriker == null))
        {
            if (this.progressDialog != null) {
                AppUtils.dismissDialog(this.progressDialog);
            }
            endPartnership(scoringRuleData.partnership);
            startSyncService(false, inningIndex, false);
            Intent localIntent2 = new Intent(this, StartInningsActivity.class);
            localIntent2.putExtra("match", currentMatch);
            localIntent2.putExtra("bat_match_detail", battingMatchDetail);
            localIntent2.putExtra("bowl_match_detail", bowlingMatchDetail);
            localIntent2.putExtra("team_A", teamA);
            localIntent2.putExtra("team_B", teamB);
            localIntent2.putExtra("FromStartMatch", true);
            localIntent2.putExtra("extra_change_inning", true);
            localIntent2.putExtra("match_sync_ball", matchSyncBall);
            localIntent2.putExtra("is_live_match_edit_score", isLiveMatchEditScore);
            localIntent2.putExtra("extra_is_video_analyst", isVideoAnalyst);
            localIntent2.putExtra("extra_is_live_streaming", isLiveStreaming);
            // For the first innings, StartInningsActivity is started for a result under request
            // code 22 and this screen stays. Otherwise this screen is finished after launching it.
            if (currentMatch.getInning() == 1)
            {
                localIntent2.putExtra("extra_change_inning_from_scoring", true);
                startActivityForResult(localIntent2, 22);
                this.pendingRequestCode = 22;
                return;
            }
            startActivity(localIntent2);
            finish();
            return;
        }
        if (inningChanged) {
            return;
        }
        if (shouldEndInning())
        {
            this.isLeaveConfirmed = false;
            endInning(false);
            return;
        }
        // A counted ball that completed the over must be handled before the next ball is scored
        if ((ballTypeTexts.size() > 0) && (scoringRule != null) && (!scoringRule.isExtra()) && (ballStatistics != null) && (ballStatistics.getIsCountBall() == 1) && (!ballStatistics.getBallType().equalsIgnoreCase("dot_ball")))
        {
            // Checks for the over end only when the overs string has no fractional part or its
            // fraction is "0", as in "4" or "4.0". If checkOverComplete on the previous ball takes
            // over, the tap stops here so no ball is scored past the over boundary.
            if ((!battingMatchDetail.getOversPlayed().contains(".") || battingMatchDetail.getOversPlayed().equalsIgnoreCase("0") || (battingMatchDetail.getOversPlayed().contains(".") && battingMatchDetail.getOversPlayed().split("\\.")[1].equalsIgnoreCase("0"))) && (checkOverComplete(currentBall - 1))) {
                return;
            }
        }
        else if ((ballTypeTexts.size() > 0) && (scoringRule == null))
        {
            if ((ballStatistics != null) && (ballStatistics.getIsCountBall() == 1) && (!ballStatistics.getBallType().equalsIgnoreCase("dot_ball")) && (!battingMatchDetail.getOversPlayed().contains(".") || battingMatchDetail.getOversPlayed().equalsIgnoreCase("0") || (battingMatchDetail.getOversPlayed().contains(".") && battingMatchDetail.getOversPlayed().split("\\.")[1].equalsIgnoreCase("0"))) && (checkOverComplete(currentBall - 1))) {
                return;
            }
        }
        int i = paramView.getId();
        // The prior ball's statistics are kept before the new ball changes them, so they remain
        // available for undo.
        previousBallStatistics = null;
        if (ballStatistics != null) {
            previousBallStatistics = ballStatistics;
        }
        // The undo snapshot's bowler is filled only once, so later taps do not overwrite the
        // bowler recorded first.
        if (undoRuleData.bowler == null) {
            undoRuleData.bowler = currentBowler;
        }
        // A value of -1 means the button was not a plain run. Extras and dismissals open their own
        // screens, and only buttons 0 to 6 reach the wagon wheel block below.
        int run = -1;
        switch (i)
        {
            case com.norvirex.norvirex.R.id.btnBYE:
            {
                updatePreviousBowler();
                NorviRex.getInstance();
                PlayingSquad wicketKeeper = NorviRex.appDataManager.getWicketKeeper(scoringRuleData.bowlingTeamMatchDetail.getFkTeamId(), scoringRuleData.match.getPkMatchId());
                String wicketKeeperName = "";
                if (wicketKeeper != null) {
                    wicketKeeperName = wicketKeeper.getPlayerName();
                }
                RunTypeDialogFragment runTypeDialog = RunTypeDialogFragment.newInstance("run_type_BYE", wicketKeeperName, currentMatch.getPkMatchId());
                runTypeDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                runTypeDialog.setCancelable(false);
                runTypeDialog.show(getSupportFragmentManager(), "run_type_BYE");
                break;
            }
            case com.norvirex.norvirex.R.id.btnFiveOrSeven:
            {
                updatePreviousBowler();
                RunTypeDialogFragment runTypeDialog = RunTypeDialogFragment.newInstance("run_type_FIVEORSEVEN", "", currentMatch.getPkMatchId());
                runTypeDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                runTypeDialog.setCancelable(false);
                runTypeDialog.show(getSupportFragmentManager(), "run_type_FIVEORSEVEN");
                break;
            }
            case com.norvirex.norvirex.R.id.btnFour:
            case com.norvirex.norvirex.R.id.layFour:
                run = 4;
                break;
            case com.norvirex.norvirex.R.id.btnLB:
            {
                updatePreviousBowler();
                RunTypeDialogFragment runTypeDialog = RunTypeDialogFragment.newInstance("run_type_LBW", "", currentMatch.getPkMatchId());
                runTypeDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                runTypeDialog.setCancelable(false);
                runTypeDialog.show(getSupportFragmentManager(), "run_type_LBW");
                break;
            }
            case com.norvirex.merhi.R.id.btnNoBall:
            {
                updatePreviousBowler();
                RunTypeDialogFragment runTypeDialog = RunTypeDialogFragment.newInstance("run_type_NB", "", currentMatch.getPkMatchId());
                runTypeDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                runTypeDialog.setCancelable(false);
                runTypeDialog.show(getSupportFragmentManager(), "run_type_NB");
                break;
            }
            case com.norvirex.norvirex.R.id.btnOne:
                run = 1;
                break;
            case com.norvirex.norvirex.R.id.btnOut:
            {
                Intent localIntent1 = new Intent(this, OutHowActivity.class);
                localIntent1.putExtra("team_name", AppUtils.getTeamName(currentMatch, battingMatchDetail));
                localIntent1.putExtra("striker", striker.getBattingInfo().isStriker() ? striker : nonStriker);
                localIntent1.putExtra("non_striker", striker.getBattingInfo().isStriker() ? nonStriker : striker);
                localIntent1.putExtra("select_bowler", currentBowler);
                localIntent1.putExtra("extra_is_retired_hurt", this.isRetiredHurt);
                Logger.log("btnOut bowler", "=" + currentBowler.getName());
                localIntent1.putExtra("bat_match_detail", battingMatchDetail);
                localIntent1.putExtra("bowl_match_detail", bowlingMatchDetail);
                localIntent1.putExtra("match", currentMatch);
                startActivityForResult(localIntent1, 99);
                this.pendingRequestCode = 99;
                break;
            }
            case com.norvirex.norvirex.R.id.btnSix:
            case com.norvirex.norvirex.R.id.laySix:
                run = 6;
                break;
            case com.norvirex.norvirex.R.id.btnThree:
                run = 3;
                break;
            case com.norvirex.norvirex.R.id.btnTwo:
                run = 2;
                break;
            case com.norvirex.norvirex.R.id.btnWide:
            {
                updatePreviousBowler();
                // The type key and fragment tag both end in a space, unlike the other extras.
                // Anything that looks this dialog up by tag must use the same string.
                RunTypeDialogFragment runTypeDialog = RunTypeDialogFragment.newInstance("run_type_WIDE ", "", currentMatch.getPkMatchId());
                runTypeDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                runTypeDialog.setCancelable(false);
                runTypeDialog.show(getSupportFragmentManager(), "run_type_WIDE ");
                break;
            }
            case com.norvirex.norvirex.R.id.btnZero:
                run = 0;
                break;
            default:
                break;
        }
        if (run != -1)
        {
            logMatchAudit(getRunButtonKey(run));
            Intent wagonIntent = new Intent(this, WagonWheelActivityKt.class);
            wagonIntent.putExtra("extra_view_id", i);
            wagonIntent.putExtra("match_id", currentMatch.getPkMatchId());
            wagonIntent.putExtra("striker", striker.getBattingInfo().isStriker() ? striker : nonStriker);
            wagonIntent.putExtra("extra_wagon_run", String.valueOf(run));
            // Four and six are the only runs above three, so they are the only ones marked as
            // boundaries.
            wagonIntent.putExtra("wagon_is_boundary", run > 3);
            wagonIntent.putExtra("team_name", AppUtils.getTeamName(currentMatch, bowlingMatchDetail));
            wagonIntent.putExtra("teamId", bowlingMatchDetail.getFkTeamId());
            wagonIntent.putExtra("bowler_id", 0);
            wagonIntent.putExtra("bowler_id_previous", previousBowlerId);
            wagonIntent.putExtra("select_bowler", "Drop catch player select");
            wagonIntent.putExtra("next_over", battingMatchDetail.getOversPlayed());
            wagonIntent.putExtra("bat_match_detail", battingMatchDetail);
            wagonIntent.putExtra("match", currentMatch);
            wagonIntent.putExtra("current_inning", currentMatch.getCurrentInning());
            // The wagon wheel is shown only where the per-match settings enable it for this kind of run
            if (run == 0 && PreferenceUtil.getInstance(this, PrefKeys.APP_PREFS).getBoolean("waagon_eneble_dot_ball-" + currentMatch.getPkMatchId(), true)) {
                startActivityForResult(wagonIntent, 10);
                this.pendingRequestCode = 10;
            } else if (run != 0 && PreferenceUtil.getInstance(this, PrefKeys.APP_PREFS).getBoolean("waagon_eneble-" + currentMatch.getPkMatchId(), true)) {
                startActivityForResult(wagonIntent, 10);
                this.pendingRequestCode = 10;
            } else if (PreferenceUtil.getInstance(this, PrefKeys.APP_PREFS).getBoolean("waagon_eneble_boundaries-" + currentMatch.getPkMatchId(), true) && run > 3) {
                startActivityForResult(wagonIntent, 10);
                this.pendingRequestCode = 10;
            } else {
                handleScoreButton(wagonIntent);
            }
        }
        // Starts a sync at the start of an innings, when overs played read "0.0" or "0.1", so the
        // server learns of the innings as soon as scoring begins.
        if (battingMatchDetail != null && (battingMatchDetail.getOversPlayed().equalsIgnoreCase("0.1") || battingMatchDetail.getOversPlayed().equalsIgnoreCase("0.0"))) {
            startSyncService(false, inningIndex, false);
        }
    }


    /**
     * Sharing needs a network connection. Without one, only a toast is shown.
     */
    public void btnShareClick(View paramView)
    {
        if (AppUtils.isNetworkAvailable(this))
        {
            fetchShareMessage();
            return;
        }
        AppUtils.showToast(this, getString(com.norvirex.norvirex.R.string.alert_no_internet_found), 1, true);
    }


    /**
     * Undo follows the same batsman, bowler and innings-change guards as scoring. It then refuses
     * with the same toast when the innings has no balls or the score has not changed. Only after
     * confirmation does it run undoData.
     */
    public void btnUndoClick(View paramView)
    {
        if (needsNewBatsman()) {
            showOutPlayerSelection();
            return;
        }
        if (currentBowler == null) {
            showBowlerSelection();
            return;
        }

        // Like the matching branch in btnRunClick, this is never reached, because a null bowler
        // has already returned.
        if ((currentBowler == null) && (striker == null) && (nonStriker == null)) {
            if (this.progressDialog != null)
            {
                AppUtils.dismissDialog(this.progressDialog);
            }

            this.endPartnership(scoringRuleData.partnership);
            this.startSyncService(false, inningIndex, false);
            Intent nextInning = new Intent(this, StartInningsActivity.class);
            nextInning.putExtra("match", currentMatch);
            nextInning.putExtra("bat_match_detail", battingMatchDetail);
            nextInning.putExtra("bowl_match_detail", bowlingMatchDetail);
            nextInning.putExtra("team_A", teamA);
            nextInning.putExtra("team_B", teamB);
            nextInning.putExtra("FromStartMatch", true);
            nextInning.putExtra("extra_change_inning", true);
            nextInning.putExtra("match_sync_ball", matchSyncBall);
            nextInning.putExtra("is_live_match_edit_score", isLiveMatchEditScore);
            nextInning.putExtra("extra_is_video_analyst", isVideoAnalyst);
            nextInning.putExtra("extra_is_live_streaming", isLiveStreaming);

            if (currentMatch.getInning() == 1){
                nextInning.putExtra("extra_change_inning_from_scoring", true);
                this.startActivityForResult(nextInning, 22);
                this.pendingRequestCode = 22;
            }else {
                startActivity(nextInning);
                finish();
            }
            return;
        }

        Logger.log("resumeOver= " + resumeOver);
        if (isInningEmpty())
        {
            AppUtils.showToast(this, getString(com.norvirex.norvirex.R.string.undo_mesg), 1, false);
            return;
        }
        if (!hasScoreChanged()) {
            AppUtils.showToast(this, getString(com.norvirex.norvirex.R.string.undo_mesg), 1, false);
            return;
        }

        // Show confirmation dialog
        View.OnClickListener buttonClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the action button runs the undo. Cancel falls through and does nothing.
                switch (v.getId()) {
                    case com.norvirex.merhi.R.id.btnAction:
                        MatchScoreCardActivity.callUndoLastBall(MatchScoreCardActivity.this);
                }
            }
        };
        AppUtils.showAlert(this,
                getString(com.norvirex.norvirex.R.string.undo_title),
                getString(com.norvirex.norvirex.R.string.alert_msg_confirmed_undo),
                true,
                3,
                getString(com.norvirex.norvirex.R.string.btn_warning),
                getString(com.norvirex.norvirex.R.string.btn_cancel),
                buttonClick, false);

    }


    /**
     * Opens the player list to choose the next batsman, with request code 2. It sends the current
     * total, wickets and overs for display.
     */
    public final void showOutPlayerSelection() {
        String teamName;
        if (currentMatch.getCurrentInning() == 1)
            teamName = AppUtils.getTeamName(currentMatch, battingMatchDetail);
        else
            teamName = tvTarget.getText().toString();

        Intent i=new Intent(this, TeamPlayerActivity.class);
        i.putExtra("select_bowler", "PlayerSelectionOut");
        i.putExtra("match_id", currentMatch.getPkMatchId());
        i.putExtra("match", currentMatch);
        // The player to preselect is sent only for dismissal type 13, taking the dismissed
        // player's id from the last ball.
        if(ballStatistics != null && ballStatistics.getFkDismissTypeID() == 13){
            Logger.debug("select bat " + ballStatistics.getFkDismissTypeID() + "and player id " + ballStatistics.getFkDismissPlayerID());
            i.putExtra("playerId", ballStatistics.getFkDismissPlayerID());
        }
        i.putExtra("bat_match_detail", battingMatchDetail);
        i.putExtra("team_name", teamName);
        i.putExtra("teamId", battingMatchDetail.getFkTeamId());
        i.putExtra("current_inning", currentMatch.getCurrentInning());
        i.putExtra("wicket", battingMatchDetail.getTotalWicket());
        i.putExtra("TOTAlRUN", battingMatchDetail.getTotalRun());
        i.putExtra("totalOver", battingMatchDetail.getOversPlayed());
        startActivityForResult(i,2);
        pendingRequestCode = 2;
    }


    /**
     * Opens the bowler list at over completion, with request code 4. The current and previous
     * bowler ids go with it, and 0 stands for no current bowler.
     */
    public final void showBowlerSelection() {
        int bowlerId = currentBowler == null? 0 : currentBowler.getPkPlayerId();

        String teamName;
        if (currentMatch.getCurrentInning() == 1)
            teamName = AppUtils.getTeamName(currentMatch, battingMatchDetail);
        else
            teamName = tvTarget.getText().toString();

        Intent i=new Intent(this, TeamPlayerActivity.class);
        i.putExtra("team_name", teamName);
        i.putExtra("teamId", bowlingMatchDetail.getFkTeamId());
        i.putExtra("bowler_id", bowlerId);
        i.putExtra("bowler_id_previous", previousBowlerId);
        i.putExtra("select_bowler", "BowlerSelectionOverComplete");
        i.putExtra("next_over", battingMatchDetail.getOversPlayed());
        i.putExtra("bat_match_detail", battingMatchDetail);
        i.putExtra("match", currentMatch);
        i.putExtra("match_id",bowlingMatchDetail.getFkMatchId());
        i.putExtra("current_inning", currentMatch.getCurrentInning());
        startActivityForResult(i,4);
        pendingRequestCode = 4;
    }


    /**
     * Rebuilds currentOver and currentBall from the last recorded ball string, "over.ball". The
     * over number is always advanced by one, so "3.2" gives over 4, ball 2 before the counted-ball
     * step. A ball string without a dot, or innings overs with no dot, resets the ball to 0.
     */
    public final void setBallAndOver() {
        Logger.log("setBallAndOver", "= " + currentOver);
        if (battingMatchDetail.getOversPlayed().contains(".")) {
            if (ballStatistics.getBall().contains(".")) {
                currentOver = Integer.parseInt(ballStatistics.getBall().split("\\.")[0]);
                currentBall = Integer.parseInt(ballStatistics.getBall().split("\\.")[1]);
                currentOver += 1;
            }
            else {
                currentOver = Integer.parseInt(ballStatistics.getBall());
                currentBall = 0;
                currentOver += 1;
            }
        } else {
            currentBall = 0;
            if (ballStatistics.getBall().contains(".")) {
                currentOver = Integer.parseInt(ballStatistics.getBall().split("\\.")[0]);
            }
            else {
                currentOver = Integer.parseInt(ballStatistics.getBall());
            }
            currentOver += 1;
        }
        Logger.log("RESUME BALL " + currentBall);
        // Only balls flagged as counted move the ball number on, so a last ball such as a wide or
        // no-ball flagged as not counted leaves currentBall where the string put it.
        if (ballStatistics.getIsCountBall() == 1) {
            currentBall += 1;
        }

        Logger.log("RESUME BALL>> " + currentBall);
        // Six counted balls complete the over
        if (currentBall >= 6) {
            currentBall = 0;
            currentOver += 1;
        }
        Logger.log("end setBallAndOver= " + currentOver);
    }


    /**
     * "No", once the innings is over, marks the super over as declined and checks the innings
     * again. "Yes" asks which team won the super over.
     */
    @Override
    public void showSuperOverDialog() {
        final Dialog dialog = new Dialog(MatchScoreCardActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_super_over);

        TextView txtMessege = dialog.findViewById(R.id.txt_message);
        txtMessege.setText(getString(R.string.is_there_super_over_to_decide_the_result_of_match));
        TextView textEdit = (TextView) dialog.findViewById(R.id.dialog_txt_edit);
        textEdit.setText(getString(R.string.btn_no));
        textEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callShouldEndInning(MatchScoreCardActivity.this)) {
                    setLeaveConfirmed(MatchScoreCardActivity.this, true);
                    callCheckInningStatus(MatchScoreCardActivity.this);
                }
            }
        });
        TextView textYes = (TextView) dialog.findViewById(R.id.dialog_txt_yes);
        textYes.setText(getString(R.string.btn_yes));
        textYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showSuperOverWinnerDialog();
            }
        });
        dialog.show();
    }


    /**
     * Rebuilds currentOver and currentBall from the last remaining ballStatistics after an undo.
     * Both counters are 1-based and point at the next delivery to bowl, so the stored over number
     * is always bumped by one. With no ball left, scoring restarts at over 1, ball 1.
     */
    public final void setBallAndOverFromUndo() {

        Logger.logDebug("setBallAndOverFromUndo", "= " + currentOver);

        if (ballStatistics != null) {
            Logger.logDebug("currentBall", "= " + ballStatistics.getBall());
            // A "O.B" value such as "3.2" means ball 2 of the fourth over. It gives currentOver 4
            // and currentBall 2, and currentBall advances once more only when that ball counted as
            // a legal delivery.
            if (ballStatistics.getBall().contains(".")) {
                currentOver = Integer.parseInt(ballStatistics.getBall().split("\\.")[0]);
                currentBall = Integer.parseInt(ballStatistics.getBall().split("\\.")[1]);
                currentOver = currentOver + 1;
                Logger.logDebug("SETBALLANDOVERFROMUNDO ", "BALL " + currentBall);
                Logger.logValue("currentBall.getExtraTypeRun() RUN " + ballStatistics.getExtraTypeRun());
                Logger.logValue("currentBall.getFk_DismissTypeID()DismissTypeID " + ballStatistics.getFkDismissTypeID());
                if (ballStatistics.getIsCountBall() == 1) {
                    advanceBall();
                }
                Logger.logDebug("SETBALLANDOVERFROMUNDO ", "BALL>> " + currentBall);
            } else {
                currentOver = Integer.parseInt(ballStatistics.getBall());
                Logger.logValue("currentBall done operation = " + currentOver);
                Logger.logInfo("currentBall", "= " + ballStatistics.getBall());
                NorviRex.getInstance();
                currentBall = NorviRex.appDataManager.getBallCountInOver(currentMatch.getPkMatchId(),
                        battingMatchDetail.getFkTeamId(), battingMatchDetail.getInning(),
                        currentOver);
                currentOver++;
                Logger.logInfo("ball", "= " + currentBall);

            }
        } else {
            currentBall = 1;
            currentOver = 1;
        }

        Logger.logValue("done operation BallAndOverFromUndoE = " + currentOver);
    }


    /**
     * Fills ballTypeTexts with one label per ball of the current over. It only runs while the list
     * is empty, so calling it again does not add duplicates, and a null ballStatistics leaves the
     * list untouched.
     */
    public final void buildBallTypeTexts() {
        if (ballTypeTexts.size() == 0 && ballStatistics != null) {
            NorviRex.getInstance();
            for (BallStatistics bs : NorviRex.appDataManager.getOverBalls(battingMatchDetail.getFkMatchId(),
                    battingMatchDetail.getFkTeamId(), ballStatistics.getCurrentOver(),
                    currentMatch.getCurrentInning())) {
                BallTypeText ballTypeText = new BallTypeText();
                // extra types: 1 and 8 wide, 2, 6 and 7 no ball, 3 leg bye, 4 bye, 0 none
                if (bs.getFkExtraTypeId() == 1 || bs.getFkExtraTypeId() == 8) {
                    // On any extra, an out ball and dismiss type 13 (even when not flagged out)
                    // both show the dismissal name as a wicket, tagged with the extra kind and its
                    // extra run. Otherwise the label is "<runs>,<suffix>".
                    if (bs.getIsOut() == 1) {
                        NorviRex.getInstance();
                        ballTypeText.setText(NorviRex.appDataManager.getDismissTypeName(bs.getFkDismissTypeID()));
                        ballTypeText.setType("wicket");
                        ballTypeText.setExtraType("wide_ball");
                        ballTypeText.setExtraRun(bs.getExtraRun());
                    } else {
                        if (bs.getFkDismissTypeID() == 13) {
                            NorviRex.getInstance();
                            ballTypeText.setText(NorviRex.appDataManager.getDismissTypeName(bs.getFkDismissTypeID()));
                            ballTypeText.setType("wicket");
                            ballTypeText.setExtraType("wide_ball");
                            ballTypeText.setExtraRun(bs.getExtraRun());
                        } else {
                            ballTypeText.setText(bs.getExtraRun() + ",wd");
                            ballTypeText.setType("extra");
                        }
                    }
                } else if (bs.getFkExtraTypeId() == 2 || bs.getFkExtraTypeId() == 6 || bs.getFkExtraTypeId() == 7) {
                    if (bs.getIsOut() == 1) {
                        NorviRex.getInstance();
                        ballTypeText.setText(NorviRex.appDataManager.getDismissTypeName(bs.getFkDismissTypeID()));
                        ballTypeText.setType("wicket");
                        ballTypeText.setExtraType("no_ball");
                        ballTypeText.setExtraRun(bs.getExtraRun());
                    } else {
                        if (bs.getFkDismissTypeID() == 13) {
                            NorviRex.getInstance();
                            ballTypeText.setText(NorviRex.appDataManager.getDismissTypeName(bs.getFkDismissTypeID()));
                            ballTypeText.setType("wicket");
                            ballTypeText.setExtraType("no_ball");
                            ballTypeText.setExtraRun(bs.getExtraRun());
                        } else {
                            // A no ball with no extra run shows the bat run instead. For example,
                            // extraRun 0 and run 4 give "4,nb".
                            ballTypeText.setText((bs.getExtraRun() > 0 ? bs.getExtraRun() : bs.getRun()) + ",nb");
                            ballTypeText.setType("extra");
                        }
                    }
                } else if (bs.getFkExtraTypeId() == 3) {
                    if (bs.getIsOut() == 1) {
                        NorviRex.getInstance();
                        ballTypeText.setText(NorviRex.appDataManager.getDismissTypeName(bs.getFkDismissTypeID()));
                        ballTypeText.setType("wicket");
                        ballTypeText.setExtraType("leg_bye");
                        ballTypeText.setExtraRun(bs.getExtraRun());
                    } else {
                        if (bs.getFkDismissTypeID() == 13) {
                            NorviRex.getInstance();
                            ballTypeText.setText(NorviRex.appDataManager.getDismissTypeName(bs.getFkDismissTypeID()));
                            ballTypeText.setType("wicket");
                            ballTypeText.setExtraType("leg_bye");
                            ballTypeText.setExtraRun(bs.getExtraRun());
                        } else {
                            ballTypeText.setText(bs.getExtraRun() + ",lb");
                            ballTypeText.setType("extra");
                        }
                    }
                } else if (bs.getFkExtraTypeId() == 4) {
                    if (bs.getIsOut() == 1) {
                        NorviRex.getInstance();
                        ballTypeText.setText(NorviRex.appDataManager.getDismissTypeName(bs.getFkDismissTypeID()));
                        ballTypeText.setType("wicket");
                        ballTypeText.setExtraType("bye");
                        ballTypeText.setExtraRun(bs.getExtraRun());
                    } else {
                        if (bs.getFkDismissTypeID() == 13) {
                            NorviRex.getInstance();
                            ballTypeText.setText(NorviRex.appDataManager.getDismissTypeName(bs.getFkDismissTypeID()));
                            ballTypeText.setType("wicket");
                            ballTypeText.setExtraType("bye");
                            ballTypeText.setExtraRun(bs.getExtraRun());
                        } else {
                            ballTypeText.setText(bs.getExtraRun() + ",bye");
                            ballTypeText.setType("extra");
                        }
                    }
                } else if (bs.getFkExtraTypeId() == 0) {
                    if (bs.getIsOut() == 1) {
                        if (bs.getFkDismissTypeID() == 15) {
                            NorviRex.getInstance();
                            ballTypeText.setText(NorviRex.appDataManager.getDismissTypeName(bs.getFkDismissTypeID()));
                            ballTypeText.setType("wicket");
                        } else {
                            NorviRex.getInstance();
                            ballTypeText.setText(NorviRex.appDataManager.getDismissTypeName(bs.getFkDismissTypeID()));
                            ballTypeText.setType("wicket");
                        }
                    } else {
                        if (bs.getFkDismissTypeID() == 13) {
                            NorviRex.getInstance();
                            ballTypeText.setText(NorviRex.appDataManager.getDismissTypeName(bs.getFkDismissTypeID()));
                            ballTypeText.setType("wicket");
                        } else if (bs.getFkDismissTypeID() == 15) {
                            NorviRex.getInstance();
                            ballTypeText.setText(NorviRex.appDataManager.getDismissTypeName(bs.getFkDismissTypeID()));
                            ballTypeText.setType("wicket");
                        } else {
                            // A boundary flag only sets a type when the run is exactly 4 or 6. A
                            // boundary with any other run keeps the default type.
                            ballTypeText.setText(String.valueOf(bs.getRun()));
                            if (bs.getIsBoundary() == 1) {
                                if (bs.getRun() == 4)
                                    ballTypeText.setType("four");
                                else if (bs.getRun() == 6)
                                    ballTypeText.setType("six");
                            } else
                                ballTypeText.setType("run");
                        }
                    }
                }
                // Dismiss types 6 and 18 override whatever text was chosen above with "<run>,RNO".
                // The type and extra fields set earlier are kept.
                if (bs.getFkDismissTypeID() == 6 || bs.getFkDismissTypeID() == 18) {
                    ballTypeText.setText(bs.getRun() + ",RNO");
                }
                ballTypeTexts.add(ballTypeText);
            }
        }
    }


    /**
     * Stamps updatedAt and then saves batting info for each non-null batsman. Batsman A and
     * batsman B share one ContentValues, so both rows get the same timestamp.
     */
    public final void saveBatsmenInfo() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(BattingDurationTable.updatedAt, AppUtils.currentTimestamp());
        if (scoringRuleData.batsmanA != null) {
            NorviRex.getInstance();
            NorviRex.appDataManager.updatePendingRecord(scoringRuleData.battingTeamMatchDetail.getFkMatchId(),
                    scoringRuleData.battingTeamMatchDetail.getFkTeamId(),
                    scoringRuleData.batsmanA.getPkPlayerId(),
                    scoringRuleData.battingTeamMatchDetail.getInning(), contentValues);

            NorviRex.getInstance();
            NorviRex.appDataManager.updateMinutesBatted(scoringRuleData.batsmanA.getPkPlayerId(),
                    scoringRuleData.battingTeamMatchDetail.getFkMatchId(),
                    scoringRuleData.battingTeamMatchDetail.getInning(),
                    scoringRuleData.battingTeamMatchDetail.getFkTeamId(),
                    scoringRuleData.batsmanA.getBattingInfo());
        }
        if (scoringRuleData.batsmanB != null) {
            NorviRex.getInstance();
            NorviRex.appDataManager.updatePendingRecord(scoringRuleData.battingTeamMatchDetail.getFkMatchId(),
                    scoringRuleData.battingTeamMatchDetail.getFkTeamId(),
                    scoringRuleData.batsmanB.getPkPlayerId(),
                    scoringRuleData.battingTeamMatchDetail.getInning(),
                    contentValues);

            NorviRex.getInstance();
            NorviRex.appDataManager.updateMinutesBatted(scoringRuleData.batsmanB.getPkPlayerId(),
                    scoringRuleData.battingTeamMatchDetail.getFkMatchId(),
                    scoringRuleData.battingTeamMatchDetail.getInning(),
                    scoringRuleData.battingTeamMatchDetail.getFkTeamId(),
                    scoringRuleData.batsmanB.getBattingInfo());
        }
    }


    /**
     * The maiden count is only refreshed when the bowler's current over summary has exactly 6
     * balls and no extra-type runs. The count is then re-read from storage rather than
     * incremented, so calling this twice for one over does not double it.
     */
    public final void updateMaidens() {
        if (currentBowler != null) {
            NorviRex.getInstance();
            EndOverSummary endOverSummary = NorviRex.appDataManager.getEndOverSummary(battingMatchDetail.getFkMatchId(), battingMatchDetail.getFkTeamId(), currentBowler.getPkPlayerId(), ballStatistics.getCurrentOver(), battingMatchDetail.getInning());
            if (endOverSummary != null) {
                if (endOverSummary.getBalls() == 6 && endOverSummary.getExtraTypeRuns() == 0) {
                    NorviRex.getInstance();
                    int maidenCount = NorviRex.appDataManager.getMaidenOverCount(battingMatchDetail.getFkTeamId(), currentBowler.getBowlingInfo().getFkMatchId(), currentBowler.getBowlingInfo().getFkPlayerId(), battingMatchDetail.getInning());
                    currentBowler.getBowlingInfo().setMaidens(maidenCount);
                    NorviRex.getInstance();
                    // The where clause quotes the bowling id and inning as string literals,
                    // matching on both so that only this inning's row for the bowler changes.
                    NorviRex.appDataManager.updateRows(BowlingInfoTable.TABLE_NAME, currentBowler.getBowlingInfo().getContentValuesMaidenUpdate(),
                            BowlingInfoTable.PK_PLAYER_BOWL_ID + "=='" + currentBowler.getBowlingInfo().getPkPlayerBowlId() + "' And " + BowlingInfoTable.INNING + "=='" + currentBowler.getBowlingInfo().getInning() + "'", null);
                }
            }
        }
    }


    /**
     * Updates the bowler figures line (overs-maidens-runs-wickets) and the target line. Before the
     * second inning it shows the toss detail instead.
     */
    public final void updateTargetText() {

        if (currentBowler != null) {
            tvBowlerStat.setText(currentBowler.getBowlingInfo().getOvers() + "-" + currentBowler.getBowlingInfo().getMaidens() + "-" + currentBowler.getBowlingInfo().getRun() + "-" + currentBowler.getBowlingInfo().getWickets());
        }

        // getCurrentInning() above 1 and getInning() equal to 1 is the chase case. Current inning
        // 4 shows the runs still needed, and any other inning shows the lead or trail.
        if (currentMatch.getCurrentInning() > 1) {
            if (currentMatch.getInning() == 1) {
                int balls = 0;
                // oversPlayed is converted to balls at 6 per over. For example, "12.3" gives
                // 12*6+3 = 75 balls.
                if (battingMatchDetail.getOversPlayed().contains(".")) {
                    balls = Integer.parseInt(battingMatchDetail.getOversPlayed().split("\\.")[0]) * 6 + Integer.parseInt(battingMatchDetail.getOversPlayed().split("\\.")[1]);
                } else {
                    balls = Integer.parseInt(battingMatchDetail.getOversPlayed()) * 6;
                }
                int maxBall = balls;
                int totalRuns = 0;
                // In the chase, maxBall becomes the balls left. With DL on, it uses the revised
                // overs; otherwise it uses the reduced overs, or the full overs if there is no
                // reduction. For example, a limit of "20" with 75 balls played leaves 120-75 = 45.
                // Under DL with no revised overs, maxBall stays at the balls already played.
                if (currentMatch.getIsDL() == 1) {
                    if (!AppUtils.isEmptyString(battingMatchDetail.getRevisedOvers())) {
                        if (battingMatchDetail.getRevisedOvers().contains(".")) {
                            // A value like ".4" has an empty over part, which counts as 0 overs,
                            // so only the 4 balls are used.
                            maxBall = (!AppUtils.isEmptyString(battingMatchDetail.getRevisedOvers().split("\\.")[0]) ? Integer.parseInt(battingMatchDetail.getRevisedOvers().split("\\.")[0]) * 6 : 0) + Integer.parseInt(battingMatchDetail.getRevisedOvers().split("\\.")[1]) - balls;
                        } else {
                            maxBall = (Integer.parseInt(battingMatchDetail.getRevisedOvers()) * 6) - balls;
                        }
                    }
                    // Under DL a non-zero revised target takes precedence. Otherwise the target is
                    // the first inning total plus one.
                    if (battingMatchDetail.getRevisedTarget() != 0)
                        totalRuns = battingMatchDetail.getRevisedTarget();
                    else
                        totalRuns = bowlingMatchDetail.getTotalRun() + 1;
                } else {
                    if (!AppUtils.isEmptyString(currentMatch.getOverReduce())) {
                        if (currentMatch.getOverReduce().contains(".")) {
                            maxBall = (!AppUtils.isEmptyString(currentMatch.getOverReduce().split("\\.")[0]) ? Integer.parseInt(currentMatch.getOverReduce().split("\\.")[0]) * 6 : 0) + Integer.parseInt(currentMatch.getOverReduce().split("\\.")[1]) - balls;
                        } else {
                            maxBall = (Integer.parseInt(currentMatch.getOverReduce()) * 6) - balls;
                        }
                        totalRuns = bowlingMatchDetail.getTotalRun() + 1;
                    } else {
                        maxBall = (Integer.parseInt(currentMatch.getOvers()) * 6) - balls;
                        totalRuns = bowlingMatchDetail.getTotalRun() + 1;
                    }
                }
                // For example, a target of 151 with 140 scored gives "Need 11 in 45". A target of
                // zero or less means the chase is complete, and the wickets in hand are shown
                // instead.
                int target = totalRuns - battingMatchDetail.getTotalRun();
                if (target > 0) {
                    tvTarget.setText("Need " + target + " in " + maxBall + " (RRR: " + AppUtils.calculateRunRate(maxBall, target) + ")");
                } else {
                    String numberofWicket = "";
                    NorviRex.getInstance();
                    // Wickets in hand is the player count minus one minus wickets fallen. For
                    // example, 11 players and 3 wickets fallen gives 7.
                    int wickets = NorviRex.appDataManager.getSquadCount(battingMatchDetail.getFkMatchId(), battingMatchDetail.getFkTeamId()) - 1 - battingMatchDetail.getTotalWicket();
                    // The plural "wickets" is used only above 1, so 0 and 1 both read "wicket".
                    if (wickets > 1) {
                        numberofWicket = wickets + " wickets";
                    } else {
                        numberofWicket = wickets + " wicket";
                    }
                    tvTarget.setText(AppUtils.getMatchStatusText(currentMatch, battingMatchDetail) + " won by " + numberofWicket);
                }
            } else if (currentMatch.getCurrentInning() == 4) {
                int runToWin = battingMatchDetail.getTrailBy() + 1;
                tvTarget.setText(AppUtils.getMatchStatusText(currentMatch, battingMatchDetail) + " require " + runToWin + " runs to win");
            } else {
                if (battingMatchDetail.getLeadBy() > 0) {
                    tvTarget.setText(AppUtils.getMatchStatusText(currentMatch, battingMatchDetail) + " lead by " + battingMatchDetail.getLeadBy());
                } else if (battingMatchDetail.getTrailBy() > 0) {
                    tvTarget.setText(AppUtils.getMatchStatusText(currentMatch, battingMatchDetail) + " trail by " + battingMatchDetail.getTrailBy());
                } else if (battingMatchDetail.getLeadBy() == 0 && battingMatchDetail.getTrailBy() == 0) {
                    tvTarget.setText(AppUtils.getMatchStatusText(currentMatch, battingMatchDetail) + " lead by " + battingMatchDetail.getLeadBy());
                }
            }
        } else {
            tvTarget.setText(getTossDetail());
        }
    }


    /**
     * Lets the scorer pick which team bats next. Tapping a team card first clears, then sets, the
     * match score, inning score and both teams, so that choice fills the current score.
     */
    public final void showStartNextInningDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialogStyle);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.raw_dialog_end_match, null);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);

        TextView tvTitle = dialogView.findViewById(com.norvirex.merhi.R.id.tvTitle);
        TextView tvMessage1 = dialogView.findViewById(R.id.tvMessage1);
        View viewBatsman1 = dialogView.findViewById(com.norvirex.merhi.R.id.viewBatsman1);
        View viewBatsman2 = dialogView.findViewById(com.norvirex.merhi.R.id.viewBatsman2);
        String[] team = {""};
        TextView tvMessage2 = dialogView.findViewById(R.id.tvMessage2);
        EditText edtReason = (com.norvirex.android.view.EditText) dialogView.findViewById(R.id.edtReason);
        CheckBox cbMatchDrawn = (com.norvirex.android.view.CheckBox) dialogView.findViewById(R.id.cbMatchDrawn);
        edtReason.setVisibility(View.GONE);
        cbMatchDrawn.setChecked(false);
        cbMatchDrawn.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.start_next_inning_title));

        viewBatsman1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first ensures that no value from the other card's earlier selection
                // remains.
                setFirstInningScore(MatchScoreCardActivity.this, (MatchScore) null);
                setInningScoreForActivity(MatchScoreCardActivity.this, (MatchScore) null);
                setBattingTeam(MatchScoreCardActivity.this, (Team) null);
                setBowlingTeam(MatchScoreCardActivity.this, (Team) null);
                // The first card makes the current batting side bat again, with the bowling side
                // as the opponent.
                setFirstInningScore(MatchScoreCardActivity.this, battingMatchDetail);
                setBattingTeam(MatchScoreCardActivity.this, teamA);
                setInningScoreForActivity(MatchScoreCardActivity.this, bowlingMatchDetail);
                setBowlingTeam(MatchScoreCardActivity.this, teamB);

                tvMessage1.setVisibility(View.VISIBLE);

                highlightSelectedCard(MatchScoreCardActivity.this, viewBatsman1);
                clearCardSelection(MatchScoreCardActivity.this, viewBatsman2);
            }
        });

        viewBatsman2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFirstInningScore(MatchScoreCardActivity.this, (MatchScore) null);
                setInningScoreForActivity(MatchScoreCardActivity.this, (MatchScore) null);
                setBattingTeam(MatchScoreCardActivity.this, (Team) null);
                setBowlingTeam(MatchScoreCardActivity.this, (Team) null);

                // The second card swaps the roles, so the current bowling side bats next.
                setFirstInningScore(MatchScoreCardActivity.this, bowlingMatchDetail);
                setBattingTeam(MatchScoreCardActivity.this, teamB);
                setInningScoreForActivity(MatchScoreCardActivity.this, battingMatchDetail);
                setBowlingTeam(MatchScoreCardActivity.this, teamA);

                tvMessage1.setVisibility(View.INVISIBLE);

                highlightSelectedCard(MatchScoreCardActivity.this, viewBatsman2);
                clearCardSelection(MatchScoreCardActivity.this, viewBatsman1);
            }
        });

        ImageView imgTeam1 = viewBatsman1.findViewById(com.norvirex.merhi.R.id.imgPlayer);
        ImageView imgTeam2 = viewBatsman2.findViewById(com.norvirex.merhi.R.id.imgPlayer);
        TextView tvTeam1 = viewBatsman1.findViewById(com.norvirex.merhi.R.id.tvPlayerName);
        TextView tvTeam2 = viewBatsman2.findViewById(com.norvirex.merhi.R.id.tvPlayerName);

        tvTeam1.setText(teamA.getName());
        tvTeam2.setText(teamB.getName());
        AppUtils.loadImage(this, teamA.getTeamLogoUrl(), imgTeam1, false, false, -1, false, null, "m", "team_logo/");
        AppUtils.loadImage(this, teamB.getTeamLogoUrl(), imgTeam2, false, false, -1, false, null, "m", "team_logo/");

        Button btnNegative = dialogView.findViewById(com.norvirex.merhi.R.id.btnNegative);
        btnNegative.setVisibility(View.VISIBLE);
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        Button btnPositive = dialogView.findViewById(com.norvirex.merhi.R.id.btnPositive);
        // The next inning only starts once a team card has been tapped. Otherwise a toast asks for
        // a selection.
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if (getFirstInningScore(MatchScoreCardActivity.this) != null) {
                    // If the same team bats again, the inning starts with its trail value and the
                    // true flag. If the team changes, it passes the batting side's trail and lead
                    // values with the false flag.
                    if(battingMatchDetail.getFkTeamId() == getFirstInningScore(MatchScoreCardActivity.this).getFkTeamId()) {
                        startNewInning(MatchScoreCardActivity.this, 0, battingMatchDetail.getTrailBy(), true);
                    } else {
                        startNewInning(MatchScoreCardActivity.this, battingMatchDetail.getTrailBy(), battingMatchDetail.getLeadBy(), false);
                    }
                } else {
                    AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.select_next_bat_team), 1, false);
                }
            }
        });
        alertDialog.show();
    }


    public void updateScoreViews() {

        tvTitle.setText(AppUtils.getMatchTitle(currentMatch, battingMatchDetail));

        if (currentBowler != null) {
            tvBowlerName.setText(currentBowler.getName());
            // Shown as overs-maidens-runs-wickets, for example "3-0-24-1".
            tvBowlerStat.setText(currentBowler.getBowlingInfo().getOvers() + "-" + currentBowler.getBowlingInfo().getMaidens() + "-" + currentBowler.getBowlingInfo().getRun()+ "-" + currentBowler.getBowlingInfo().getWickets());
        }
        if (striker != null) {
            tvStrikerName.setText(striker.getName());
            // Shown as runs(balls), for example "34(21)".
            tvStrikerRunAndBall.setText(striker.getBattingInfo().getRunScored() + "(" + striker.getBattingInfo().getBall() + ")");
        }
        if (nonStriker != null) {
            tvNonStrikerName.setText(nonStriker.getName());
            tvNonStrikerRunAndBall.setText(nonStriker.getBattingInfo().getRunScored() + "(" + nonStriker.getBattingInfo().getBall() + ")");
        }
        // Shown as runs/wickets, for example "145/3".
        tvRunStatics.setText(battingMatchDetail.getTotalRun() + "/" + battingMatchDetail.getTotalWicket());
        updateOverText();
        //update target text
        updateTargetText();

        //highlight batsmen
        updateBatsmanHighlight();

    }


    /**
     * Reset the flags after end of any inning
     */
    public final void resetScoringState() {
        // Cleared first so later steps see the inning as settled.
        inningChanged = false;

        // Maidens are updated only when both a ball and a bowler exist.
        if (ballStatistics != null && currentBowler != null)
            updateMaidens();


        //save player information
        saveBatsmenInfo();

        // Check if result is decided or not
        if (isMatchResultDecided())
            showDefaultScoreAlert();
        else
            showOverCompleteDialog();
    }



    public final void setStartInning() {


        SetMatchStartInningRequest setMatchStartInning = new SetMatchStartInningRequest(String.valueOf(currentMatch.getPkMatchId()), String.valueOf(battingMatchDetail.getFkTeamId()), String.valueOf(currentMatch.getCurrentInning()), "0");
        Logger.debug("request " + setMatchStartInning.toString());

        // The first innings gets no "Innings Started" event, and the event is stored locally
        // before the server call.
        if (currentMatch.getCurrentInning() > 1) {
            NorviRex.getInstance().appDataManager.insertMatchNote(scoringRuleData, "Innings Started",0);
        }
        final Dialog progressDialog = AppUtils.showProgress(this, true);
        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse errorResponse, BaseResponse baseResponse) {


                if (errorResponse != null) {
                    // The progress dialog is dismissed on both the error path and the success
                    // path.
                    AppUtils.dismissProgress(progressDialog);
                    Logger.debug("err " + errorResponse);
                    AppUtils.showMessage(MatchScoreCardActivity.this, errorResponse.getMessage(), 1, false);
                    return;
                }

                JsonObject jsonObject = (JsonObject) baseResponse.getData();
                Logger.debug("jsonObject " + jsonObject.toString());

                try {
                    AppUtils.dismissProgress(progressDialog);
                    JSONObject jObjectData = new JSONObject(jsonObject.toString());
                    AppUtils.showMessage(MatchScoreCardActivity.this, getString(com.norvirex.norvirex.R.string.inning_start), 2, false);

                    // The inning-end task runs only after the server accepts the start and the
                    // JSON parses. On a JSONException it is skipped.
                    MatchScoreCardActivity.startSyncService(MatchScoreCardActivity.this, false, MatchScoreCardActivity.getInningIndex(MatchScoreCardActivity.this), false);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };


        // Queued under the key "set_start_inning" with the auth header and access token.
        ApiClient.enqueueCall("set_start_inning", NorviRex.restClient.setMatchStartInning(AppUtils.getAuthHeader(this), NorviRex.getInstance().getAccessToken2(), setMatchStartInning), apiCallback);
    }



    /**
     * Get latitude and longitude from server
     */
    public void checkGroundLatLong() {

        Call<JsonObject> call;

        call = NorviRex.restClient.checkGroundLatLong(AppUtils.getAuthHeader(this), NorviRex.getInstance().getAccessToken2(), String.valueOf(currentMatch.getFkGroundId()));
        ApiClient.enqueue("get_ground_lat_long", call, new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    Logger.debug(" checkGroundLatLong err " + errorResponse);

                    // The failure dialog's positive button asks for the location, to set the ground's.
                    View.OnClickListener onclickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (view.getId() == com.norvirex.merhi.R.id.btnAction) {
                                callRequestLocationUpdates(MatchScoreCardActivity.this);
                            }
                        }
                    };

                    AppUtils.showAlertDialog(MatchScoreCardActivity.this, getString(com.norvirex.norvirex.R.string.ground_lat_long_title), getString(com.norvirex.norvirex.R.string.ground_lat_long_msg), Boolean.TRUE, 3, getString(com.norvirex.norvirex.R.string.btn_yes_sure), getString(com.norvirex.norvirex.R.string.btn_cancel), onclickListener, false);

                    return;
                }

                try {
                    JSONObject jObjectData = new JSONObject(baseResponse.getData().toString());
                    Logger.debug("checkGroundLatLong " + jObjectData);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Reset the score data by last ball
     */
    public final void reloadFromDatabase() {
        editScoreFlag = 1;

        // Load last ball statistics and data from local
        ballStatistics = NorviRex.getInstance().appDataManager.getBallStatistics2(currentMatch.getPkMatchId(), battingMatchDetail.getFkTeamId(), ballStatistics.getCurrentOver(), currentMatch.getCurrentInning());
        lastStatKey = ballStatistics.getPkMatchStatId() + "";

        // Update batting score board information
        battingMatchDetail = NorviRex.getInstance().appDataManager.getMatchScore(currentMatch.getPkMatchId(), battingMatchDetail.getInning());

        bowlingMatchDetail = NorviRex.getInstance().appDataManager.getMatchScore(currentMatch.getPkMatchId(), bowlingMatchDetail.getInning());

        // Last ball had a dismissal: keep only the batsman who stayed
        if (ballStatistics.getFkDismissTypeID() != 0) {
            if (ballStatistics.getFkDismissPlayerID() == ballStatistics.getFkSbPlayerId()) {  // Striker was dismissed
                nonStriker = NorviRex.getInstance().appDataManager.getPlayerWithBattingInfo(currentMatch.getPkMatchId(), battingMatchDetail.getFkTeamId(), battingMatchDetail.getInning(), ballStatistics.getFkNsbPlayerId());
                nonStriker.getBattingInfo().setNonStriker();

                striker = null;
            } else {  // Non-striker was dismissed
                striker = NorviRex.getInstance().appDataManager.getPlayerWithBattingInfo(currentMatch.getPkMatchId(), battingMatchDetail.getFkTeamId(), battingMatchDetail.getInning(), ballStatistics.getFkSbPlayerId());
                striker.getBattingInfo().setStriker();

                nonStriker = null;
            }
        } else {  // No dismissal in last ball
            // Get striker information from current ball and set as a striker
            striker = NorviRex.getInstance().appDataManager.getPlayerWithBattingInfo(currentMatch.getPkMatchId(), battingMatchDetail.getFkTeamId(), battingMatchDetail.getInning(), ballStatistics.getFkSbPlayerId());

            // Get non striker information from current ball and set as a non-striker
            nonStriker = NorviRex.getInstance().appDataManager.getPlayerWithBattingInfo(currentMatch.getPkMatchId(), battingMatchDetail.getFkTeamId(), battingMatchDetail.getInning(), ballStatistics.getFkNsbPlayerId());
            nonStriker.getBattingInfo().setNonStriker();

            striker.getBattingInfo().setStriker();
        }
        // Update current bowler information
        currentBowler = NorviRex.getInstance().appDataManager.getPlayerWithBowlingInfo(currentMatch.getPkMatchId(), bowlingMatchDetail.getFkTeamId(), battingMatchDetail.getInning(), ballStatistics.getFkBowlerPlayerId());

        // Reset and get current match partnership from db
        partnership = NorviRex.getInstance().appDataManager.getPartnership(currentMatch.getPkMatchId(), battingMatchDetail.getFkTeamId());

        // The strike and rule-undo state are saved only after the players, bowler and partnership
        // have been reloaded, so they reflect the restored ball.
        saveStrikeUpdates();

        copyScoringRuleToUndo();

        // Clear the previous ball
        previousBallStatistics = null;

        NorviRex.getInstance().appDataManager.getOutPlayerIds(currentMatch.getPkMatchId());

        // The grid is rebuilt only when a ball was found. Otherwise the existing buttons are kept.
        if (ballStatistics != null) {
            ballTypeTexts.clear();
            buildBallTypeTexts();

            // Refresh grid info
            gridButtonAdapter.setNewData(ballTypeTexts);
        }

        // Display new player information on the score screen
        updateScoreViews();

        // Runs last so the sync starts from the restored local state.
        startSyncService(false, inningIndex, false);
    }



    /**
     * Check whether the strike needs to be swapped and swap it
     */
    public final void checkSwapStrike() {
        //  Check if current ball is last ball of over, than rotate a strike
        if (ballTypeTexts.size() > 0 && scoringRule != null && !scoringRule.isExtra() && ballStatistics != null && ballStatistics.getExtraTypeRun() == 0 && !ballStatistics.getBallType().equalsIgnoreCase("dot_ball")) {
            // If ball is "0.1", "0.2" etc
            if (battingMatchDetail.getOversPlayed().contains(".") && !battingMatchDetail.getOversPlayed().equalsIgnoreCase("0") && battingMatchDetail.getOversPlayed().contains(".") && !battingMatchDetail.getOversPlayed().split("\\.")[1].equalsIgnoreCase("0"))
                return;

            // Over is changed
            int ballCount = currentBall - 1;
            // Only a completed over gets a swap. currentBall has already moved to the next ball,
            // so currentBall - 1 of 0 or 6 means the over just ended. currentOver > 1 skips the
            // start of the first over, before any ball is bowled.
            if ((ballCount == 0 || ballCount == 6) && currentOver > 1) {
                swapStrike();
            }

        } else if (ballTypeTexts.size() > 0 && scoringRule == null && ballStatistics != null && ballStatistics.getExtraTypeRun() == 0 && !ballStatistics.getBallType().equalsIgnoreCase("dot_ball")) {
            // Over is complete
            if (!(battingMatchDetail.getOversPlayed().contains(".")) || battingMatchDetail.getOversPlayed().equalsIgnoreCase("0") || battingMatchDetail.getOversPlayed().contains(".") && battingMatchDetail.getOversPlayed().split("\\.")[1].equalsIgnoreCase("0")) {
                int ballCount = currentBall - 1;
                if ((ballCount == 0 || ballCount == 6) && currentOver > 1) {
                    swapStrike();
                }
            }
        }

    }

    /**
     * update overs on text
     */
    public final void updateOverText() {
        // Only the first innings shows a maximum. DLS uses the revised overs, for example
        // "(12.3/18-DLS)". A reduced-overs match shows "(12.3/15-RO)", and otherwise the full
        // overs are shown, as in "(12.3/20)".
        if (currentMatch.getInning() == 1) {
            if (currentMatch.getIsDL() == 1) {
                tvOverStatics.setText("(" + battingMatchDetail.getOversPlayed() + "/" + battingMatchDetail.getRevisedOvers() + "-DLS)");
            } else if (!AppUtils.isEmptyString(currentMatch.getOverReduce())) {
                tvOverStatics.setText("(" + battingMatchDetail.getOversPlayed() + "/" + currentMatch.getOverReduce() + "-RO)");
            } else {
                tvOverStatics.setText("(" + battingMatchDetail.getOversPlayed() + "/" + currentMatch.getOvers() + ")");
            }
        } else {
            tvOverStatics.setText("(" + battingMatchDetail.getOversPlayed() + ")");
        }
    }


    /**
     * Return true if inning oversplayed is reached the over reduce or total over
     *
     * @return
     */
    public final boolean isInningOverLimit() {

        // Only the first inning is checked against an over limit
        if (currentMatch.getInning() == 1) {
            if (currentMatch.getIsDL() == 1) {
                if (AppUtils.isEmptyString(battingMatchDetail.getRevisedOvers()))
                    return false;

                if (AppUtils.isEmptyString(battingMatchDetail.getOversPlayed()))
                    return false;

                // The overs text is compared as a decimal number, so "19.5" is 19.5 and is below a
                // limit of "20". The limit is reached only once the played value equals or passes
                // it, as with "20" or "20.0".
                double maxOvers = Double.parseDouble(battingMatchDetail.getRevisedOvers());
                double overPlayed = Double.parseDouble(battingMatchDetail.getOversPlayed());
                return overPlayed >= maxOvers;

            } else {
                if (!AppUtils.isEmptyString(currentMatch.getOverReduce())) {
                    if (AppUtils.isEmptyString(battingMatchDetail.getOversPlayed()))
                        return false;

                    double maxOvers = Double.parseDouble(currentMatch.getOverReduce());
                    double overPlayed = Double.parseDouble(battingMatchDetail.getOversPlayed());
                    return overPlayed >= maxOvers;
                } else {
                    // Unlike the other branches, this one has no empty-string guard. An empty
                    // overs value makes Double.parseDouble throw NumberFormatException.
                    double maxOvers = Double.parseDouble(currentMatch.getOvers());
                    double overPlayed = Double.parseDouble(battingMatchDetail.getOversPlayed());
                    return overPlayed >= maxOvers;
                }
            }
        }
        // Innings after the first never report an over limit here.
        return false;
    }



    /**
     * Resume the ball last time app was exit
     */
    public final void resumeLastBall() {
        // The intent must carry extras. A missing "resume_ball" key leaves lastStatKey empty.
        lastStatKey = getIntent().getExtras().getString("resume_ball", "");

        // Load last ball data
        ballStatistics = NorviRex.getInstance().appDataManager.getLastBall(currentMatch.getPkMatchId(), battingMatchDetail.getFkTeamId(), battingMatchDetail.getOversPlayed(), currentMatch.getCurrentInning());

        // The scoring rule data gets the loaded ball and partnership even when the ball is null.
        scoringRuleData.currentBall = ballStatistics;
        // Update match partnership from db
        partnership = NorviRex.getInstance().appDataManager.getPartnership(currentMatch.getPkMatchId(), battingMatchDetail.getFkTeamId());

        scoringRuleData.partnership = partnership;

        if (ballStatistics != null) {
            setBallAndOver();
            Logger.debug("RESUME " + ballStatistics.getBall());
            // The grid is built for a mid-over ball, or for a ball whose label equals the overs
            // played.
            if (ballStatistics.getBall().contains(".") || ballStatistics.getBall().equalsIgnoreCase(battingMatchDetail.getOversPlayed()))
                buildBallTypeTexts();

            // A second chance to build the grid: an empty grid after a whole-over ball that does
            // not count as a ball.
            if (ballTypeTexts != null && ballTypeTexts.size() == 0 && !(ballStatistics.getBall().contains(".")) && ballStatistics.getIsCountBall() == 0) {
                buildBallTypeTexts();
            }

        }

        Logger.debug("reCode " + pendingRequestCode);
        // When the pending request code is 22, the new-batsman and bowler prompts and the token
        // check are all skipped.
        if (pendingRequestCode != 22) {
            // Batsman selection takes priority, and the bowler prompt shows only when no batsman
            // is needed.
            if (needsNewBatsman()) {
                showOutPlayerSelection();
            } else if (currentBowler == null) {
                showBowlerSelection();
            }

            checkUserToken(false);
        }
    }



    /**
     * Ends the day's play: closes the partnership, records the event and starts syncing.
     */
    public final void endOfDay() {
        // The sync progress bar is shown only when a network is available, but the local steps
        // below always run.
        if (AppUtils.isNetworkAvailable(this))
            progressBarSync.setVisibility(View.VISIBLE);

        // inningIndex is set to 1 before the sync call and is passed to it.
        inningIndex = 1;
        //add partnership
        endPartnership(scoringRuleData.partnership);

        //insert match event
        NorviRex.getInstance().appDataManager.insertMatchNote(scoringRuleData, "End of Day",1);

        //insert quality for end of day
        sendBallStatistics(NorviRex.getInstance().appDataManager.getMatchNoteTypeId("MATCH_END"));

        //start sync ball service for end of day call
        startSyncService(true, inningIndex, false);
    }



    /**
     * Copies the static scoring state into scoringRuleData. Run this before any code reads
     * scoringRuleData, since the two are otherwise set separately.
     */
    public final void syncScoringRuleData() {
        scoringRuleData.bowler = currentBowler;
        scoringRuleData.batsmanA = striker;
        scoringRuleData.batsmanB = nonStriker;
        scoringRuleData.currentBall = ballStatistics;
        scoringRuleData.battingTeamMatchDetail = battingMatchDetail;
        scoringRuleData.bowlingTeamMatchDetail = bowlingMatchDetail;
        scoringRuleData.match = currentMatch;
        scoringRuleData.partnership = partnership;
    }


    @Override
    public void onActivityResult(int requestCode, int resultBack, Intent dataReturn) {
        super.onActivityResult(requestCode, resultBack, dataReturn);
        // Cleared before handling, so a branch below that starts another screen leaves its own
        // code in place.
        pendingRequestCode = -1;
        Logger.d("onActivityResult");
        if (resultBack == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_OUT_PLAYER_SELECTION:
                    handleScoreButton(dataReturn);
                    break;

                case 20:
                    reloadFromDatabase();
                    break;

                case REQUEST_CODE_CHANGE_INNING:
                    Logger.d("Activity result change inning");
                    // The returned extras are merged into this activity's intent. The reads below
                    // then pick up the new inning's match, batsmen, bowler and teams just as on a
                    // first launch, and initScoring sees the same values after a recreation.
                    getIntent().putExtras(dataReturn.getExtras());

                    // A new inning starts from over 1, ball 1. Every static counter and per-ball
                    // object from the finished inning is dropped here, because the static fields
                    // would otherwise carry it over.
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
                    // battingTeamId and resumeOver come from the new batting detail. resumeOver is
                    // the overs already played, so a resumed inning continues from that point and
                    // does not restart at 0.
                    battingTeamId = battingMatchDetail.getFkTeamId();
                    resumeOver = battingMatchDetail.getOversPlayed();

                    bowlingMatchDetail = getIntent().getParcelableExtra("bowl_match_detail");

                    // Defaults to 1 when the extra is missing, while the live-edit, video-analyst
                    // and streaming flags default to 0 (off).
                    matchSyncBall = getIntent().getIntExtra("match_sync_ball", 1);
                    isLiveMatchEditScore = getIntent().getIntExtra("is_live_match_edit_score", 0);
                    isVideoAnalyst = getIntent().getIntExtra("extra_is_video_analyst", 0);
                    isLiveStreaming = getIntent().getIntExtra("extra_is_live_streaming", 0);

                    // Runs only after every static above has been refilled, because scoring setup
                    // reads them.
                    initControls();

                    break;

                // A player picked from the list is added to the bowling team's squad for this
                // match. If nothing was picked, nothing changes.
                case 8:
                    if (dataReturn.hasExtra("Selected Player")) {
                        Player player = dataReturn.getExtras().getParcelable("Selected Player");
                        NorviRex.getInstance().appDataManager.changeWicketKeeper(bowlingMatchDetail.getFkTeamId(), currentMatch.getPkMatchId(), player);
                    }
                    break;

                // Penalty runs. teamId is the team awarded the runs, which may be either side. The
                // state is saved before the runs are applied.
                case 21:
                    int run = dataReturn.getExtras().getInt("run");
                    int teamId = dataReturn.getExtras().getInt("teamId");
                    String endReason = dataReturn.getExtras().getString("extra_end_reason");
                    syncScoringRuleData();

                    // Uses the batting detail for the summary name unless the penalty goes to the
                    // bowling side.
                    MatchScore matchScore = battingMatchDetail;
                    if (battingMatchDetail.getFkTeamId() != teamId) {
                        matchScore = bowlingMatchDetail;
                    }

                    String summary = AppUtils.getTeamName(currentMatch, matchScore);
                    NorviRex.getInstance().appDataManager.insertScoreWithStatistics(currentMatch, scoringRuleData.battingTeamMatchDetail, scoringRuleData.currentBall, run, teamId, summary, endReason);
                    // Runs for the batting side only raise its total. Runs for the fielding side
                    // also move the batting side's lead or trail in inning 2.
                    if (scoringRuleData.battingTeamMatchDetail.getFkTeamId() == teamId) {
                        scoringRuleData.battingTeamMatchDetail.updateTotalRun(run, currentMatch.getInning());
                        NorviRex.getInstance().appDataManager.updateMatchScore(scoringRuleData.battingTeamMatchDetail.getPkMatchDetId(), scoringRuleData.battingTeamMatchDetail.getContentValueScoreUpdate());
                    } else if (scoringRuleData.bowlingTeamMatchDetail.getFkTeamId() == teamId) {
                        scoringRuleData.bowlingTeamMatchDetail.updateTotalRun(run, currentMatch.getInning());
                        // Lead and trail are kept on the batting side, and at most one of them is
                        // above zero. Example: lead 30 and a penalty of 50 gives leadDiff -20, so
                        // the side now trails by 20 and its lead becomes 0. Lead 30 and a penalty
                        // of 10 leaves a lead of 20.
                        if (currentMatch.getInning() == 2) {
                            if (scoringRuleData.battingTeamMatchDetail.getLeadBy() > 0) {
                                int leadDiff = scoringRuleData.battingTeamMatchDetail.getLeadBy() - run;
                                if (leadDiff >= 0) {
                                    scoringRuleData.battingTeamMatchDetail.setLeadBy(leadDiff);
                                } else {
                                    scoringRuleData.battingTeamMatchDetail.setTrailBy(Math.abs(leadDiff));
                                    scoringRuleData.battingTeamMatchDetail.setLeadBy(0);
                                }
                            } else if (scoringRuleData.battingTeamMatchDetail.getTrailBy() == 0 && scoringRuleData.battingTeamMatchDetail.getLeadBy() == 0) {
                                scoringRuleData.battingTeamMatchDetail.setTrailBy(run);
                            } else if (scoringRuleData.battingTeamMatchDetail.getTrailBy() > 0) {
                                scoringRuleData.battingTeamMatchDetail.setTrailBy(scoringRuleData.battingTeamMatchDetail.getTrailBy() + run);
                            }
                            // The batting row is written only when inning 2 changed its lead or
                            // trail. The bowling row is written for every penalty to that side.
                            NorviRex.getInstance().appDataManager.updateMatchScore(scoringRuleData.battingTeamMatchDetail.getPkMatchDetId(), scoringRuleData.battingTeamMatchDetail.getContentValueScoreUpdate());
                        }
                        NorviRex.getInstance().appDataManager.updateMatchScore(scoringRuleData.bowlingTeamMatchDetail.getPkMatchDetId(), scoringRuleData.bowlingTeamMatchDetail.getContentValueScoreUpdate());
                    }
                    restoreScoreState();
                    refreshScoreUi();

                    // A penalty can finish the inning, for example by reaching a target, so the
                    // check runs after the totals and views are updated.
                    if (shouldEndInning()) {
                        endInning(false);
                    }

                    break;

                // New batsman selection. All end-type flags are cleared first, so only the choice
                // made in this result can set one.
                case 2:
                    isMatchEnd = false;
                    isMatchEvent = false;
                    isInningEnd = false;
                    isDlsApplied = false;
                    // A returned player fills the empty batting slot. With no player, the extras
                    // instead carry a match event, inning end, match end, DLS or all-out.
                    if (dataReturn.hasExtra("Selected Player")) {
                        btnEndOverInning.setVisibility(View.GONE);
                        btnEndOverInning1.setVisibility(View.GONE);
                        inningEndAllOut = 0;
                        Player bat = (Player) dataReturn.getExtras().getParcelable("Selected Player");
                        PlayerBattingInfo batInfo = NorviRex.getInstance().appDataManager.getPlayerBattingInfo(currentMatch.getPkMatchId(), battingMatchDetail.getFkTeamId(), bat.getPkPlayerId(), currentMatch.getCurrentInning());
                        if (bat == null) {
                            return;
                        }
                        // A batsman with no row for this inning is inserted at the next batting
                        // position. Example: 4 batsmen already listed gives position 5. A
                        // returning batsman has his row reset to not out.
                        if (batInfo == null) {
                            //set batting info
                            batInfo = new PlayerBattingInfo();
                            batInfo.setStatus("");
                            batInfo.setOutOther("");
                            batInfo.setFkTeamId(battingMatchDetail.getFkTeamId());
                            batInfo.setFkMatchId(currentMatch.getPkMatchId());
                            batInfo.setFkPlayerId(bat.getPkPlayerId());
                            batInfo.setInning(battingMatchDetail.getInning());
                            batInfo.setPosition(NorviRex.getInstance().appDataManager.getBattingRecordCount(battingMatchDetail.getFkMatchId(), battingMatchDetail.getFkTeamId(), battingMatchDetail.getInning()) + 1);
                            NorviRex.getInstance().appDataManager.insertBattingInfo(batInfo);
                        } else {
                            batInfo.setStatus("");
                            batInfo.setFkDismissTypeId(0);
                            NorviRex.getInstance().appDataManager.updateBattingInfo(batInfo.getPkPlayerBatId(), batInfo.getContentValueOutUpdate());
                        }
                        bat.setBattingInfo(batInfo);

                        // The new batsman fills whichever of batsmanA/batsmanB is null and takes
                        // the opposite strike of the batsman still in, so exactly one of the two
                        // is on strike.
                        if (scoringRuleData.batsmanA == null) {
                            scoringRuleData.batsmanA = bat;
                            if (scoringRuleData.batsmanB.getBattingInfo().isStriker()) {
                                scoringRuleData.batsmanA.getBattingInfo().setNonStriker();
                            } else {
                                scoringRuleData.batsmanA.getBattingInfo().setStriker();
                            }
                            NorviRex.getInstance().appDataManager.updateBattingInfo(scoringRuleData.batsmanA.getBattingInfo().getPkPlayerBatId(), scoringRuleData.batsmanA.getBattingInfo().getContentValueStrikeUpdate());
                            NorviRex.getInstance().appDataManager.addBatsmanToInning(scoringRuleData.battingTeamMatchDetail.getFkMatchId(), scoringRuleData.battingTeamMatchDetail.getFkTeamId(), scoringRuleData.batsmanA.getPkPlayerId(), scoringRuleData.match.getCurrentInning());
                            // The partnership is reloaded because the pair of batsmen has changed.
                            scoringRuleData.partnership = NorviRex.getInstance().appDataManager.insertPartnership(scoringRuleData);
                        } else {
                            scoringRuleData.batsmanB = bat;
                            if (scoringRuleData.batsmanA.getBattingInfo().isStriker()) {
                                scoringRuleData.batsmanB.getBattingInfo().setNonStriker();
                            } else {
                                scoringRuleData.batsmanB.getBattingInfo().setStriker();
                            }

                            NorviRex.getInstance().appDataManager.updateBattingInfo(scoringRuleData.batsmanB.getBattingInfo().getPkPlayerBatId(), scoringRuleData.batsmanB.getBattingInfo().getContentValueStrikeUpdate());
                            NorviRex.getInstance().appDataManager.addBatsmanToInning(scoringRuleData.battingTeamMatchDetail.getFkMatchId(), scoringRuleData.battingTeamMatchDetail.getFkTeamId(), scoringRuleData.batsmanB.getPkPlayerId(), scoringRuleData.match.getCurrentInning());
                            scoringRuleData.partnership = NorviRex.getInstance().appDataManager.insertPartnership(scoringRuleData);
                        }

                        restoreScoreState();
                        // If no bowler is set yet, bowler selection comes first. Otherwise strike
                        // selection may be offered before scoring resumes, but not once the
                        // innings is over.
                        if (currentBowler == null) {
                            showBowlerSelection();
                        } else {
                            if (NorviRex.getInstance().appDataManager.isLastBallWicket(scoringRuleData.battingTeamMatchDetail) && !isInningsOver) {
                                logMatchAudit("popup_strike_change_batsman_select");
                                showStrikeChangeDialog();
                            }
                            startSyncService(false, inningIndex, false);
                        }
                    } else {
                        // Clears the pending new batsman before handing the end event on. The
                        // flags set above tell handleScoringAction what happened; the two booleans
                        // passed mark this as the batsman path.
                        scoringRuleData.newBatsman = null;
                        if (dataReturn.getBooleanExtra("is_match_event", false)) {
                            isMatchEvent = true;
                            matchEvent = dataReturn.getStringExtra("extra_match_event");
                            longitude = dataReturn.getStringExtra("extra_match_event_desc");
                            logMatchAudit("batsman_selection_match_event_of_" + matchEvent);
                        } else if (dataReturn.getBooleanExtra("is_inning_end", false)) {
                            isInningEnd = true;
                            inningEndAllOut = dataReturn.getIntExtra("inning_end_all_out", 0);
                            inningEndReason = dataReturn.getStringExtra("extra_end_reason");
                            logMatchAudit("batsman_selection_inning_end");
                        } else if (dataReturn.getBooleanExtra("is_match_end", false)) {
                            isMatchEnd = true;
                            logMatchAudit("batsman_selection_match_end");
                        } else if (dataReturn.getBooleanExtra("is_dl_applyed", false)) {
                            isDlsApplied = true;
                            logMatchAudit("batsman_selection_DLS_method");
                        } else if (dataReturn.getBooleanExtra("extra_is_all_out", false)) {
                            // All-out is treated as match end and recorded with inningEndAllOut =
                            // 1.
                            isMatchEnd = true;
                            inningEndAllOut = 1;
                        }

                        handleScoringAction(dataReturn, false, true);
                    }
                    break;

                // Bowler selection. On a mid-over replacement the outgoing bowler's id is kept as
                // previousBowlerId. On a normal over change it is reset to 0 and bowlerChangeMode
                // is set to 1.
                case 4:
                    isBowlerChanged = false;
                    if (isBowlerReplaced)
                        previousBowlerId = currentBowler.getPkPlayerId();
                    else {
                        bowlerChangeMode = 1;
                        previousBowlerId = 0;
                    }

                    Player bowler = dataReturn.getExtras().getParcelable("Selected Player");
                    isMatchEvent = false;
                    isInningEnd = false;
                    isMatchEnd = false;
                    isDlsApplied = false;
                    // The ball count restarts for the new bowler, and the bowling side choice
                    // (over, round, between) is cleared so that it must be picked again.
                    ballNumber = 0;

                    rbOverWicket.setChecked(false);
                    rbBetweenWicket.setChecked(false);
                    rbRoundWicket.setChecked(false);
                    tvBowlerName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, com.norvirex.norvirex.R.drawable.select_wicket_type, 0);

                    if (bowler != null) {
                        inningEndAllOut = 0;
                        // the bowler of the next over is in: scoring goes on
                        inningChanged = false;
                        boolean isNewBowler = false;
                        // isNewBowler is true only when there was no bowler before this pick, that
                        // is, the first bowler of the inning.
                        if (currentBowler == null) {
                            isNewBowler = true;
                        }
                        currentBowler = bowler;
                        // A bowler without figures for this inning gets a fresh row at 0 overs and
                        // 0 runs. An existing row only gets its modified date updated.
                        if (currentBowler.getBowlingInfo() == null) {
                            PlayerBowlingInfo bowlingInfo = new PlayerBowlingInfo();
                            bowlingInfo.setFkTeamId(bowlingMatchDetail.getFkTeamId());
                            bowlingInfo.setFkMatchId(bowlingMatchDetail.getFkMatchId());
                            bowlingInfo.setFkPlayerId(currentBowler.getPkPlayerId());
                            bowlingInfo.setOvers("0");
                            bowlingInfo.setRun(0);
                            bowlingInfo.setCreatedDate(AppUtils.getCurrentDateTime());
                            bowlingInfo.setModifiedDate(AppUtils.getCurrentDateTime());
                            bowlingInfo.setInning(battingMatchDetail.getInning());
                            NorviRex.getInstance().appDataManager.insertBowlingInfo(bowlingInfo);
                            currentBowler.setBowlingInfo(bowlingInfo);
                        } else {
                            currentBowler.getBowlingInfo().setModifiedDate(AppUtils.getCurrentDateTime());
                            NorviRex.getInstance().appDataManager.updateRows(BowlingInfoTable.TABLE_NAME, currentBowler.getBowlingInfo().getContentValueDateUpdate(), BowlingInfoTable.COLUMN_ID + "=='" + currentBowler.getBowlingInfo().getPkPlayerBowlId() + "'", null);
                        }

                        tvBowlerName.setText(currentBowler.getName());
                        tvBowlerStat.setText(currentBowler.getBowlingInfo().getOvers() + "-" +
                                currentBowler.getBowlingInfo().getMaidens() + "-" +
                                currentBowler.getBowlingInfo().getRun() + "-" +
                                currentBowler.getBowlingInfo().getWickets());

                        tvRunStatics.setText(battingMatchDetail.getTotalRun() + "/" + battingMatchDetail.getTotalWicket());
                        showBowlingSideOrStyle();

                        Logger.e("CHANGE BOWLER ", "BALL " + currentBall);
                        Logger.e("CHANGE BOWLER ", "changeBowler " + isBowlerReplaced);
                        // At ball 1 of an over a normal bowler change swaps strike, since batsmen
                        // change ends between overs, and the over's ball list is cleared. A
                        // replacement at ball 1 only clears the flag. Any later ball marks a
                        // mid-over change and swaps nothing.
                        if (currentBall == 1) {
                            if (isBowlerReplaced) {
                                isBowlerReplaced = false;
                            } else {
                                ballTypeTexts.clear();
                                gridButtonAdapter.setData(ballTypeTexts);
                                Logger.d("updateStrike " + isNewBowler);
                                // The swap is skipped when strike change is disabled, or when
                                // either batsman is missing.
                                if (!isInningEmpty()) {
                                    if (striker != null && nonStriker != null) {
                                        if (striker.getBattingInfo().isStriker()) {
                                            striker.getBattingInfo().setNonStriker();
                                            nonStriker.getBattingInfo().setStriker();
                                        } else {
                                            nonStriker.getBattingInfo().setNonStriker();
                                            striker.getBattingInfo().setStriker();
                                        }
                                    }
                                }
                            }
                        } else {
                            isBowlerReplaced = false;
                            isBowlerChanged = true;
                        }

                        saveStrikeUpdates();
                        // After a dismissal the striker has to be chosen again once the bowler changes
                        if (scoringRule != null
                                && (scoringRule.getOutType().equalsIgnoreCase("caught_out")
                                || scoringRule.getOutType().equalsIgnoreCase("caught_out_by_sub")
                                || scoringRule.getOutType().equalsIgnoreCase("run_out")
                                || scoringRule.getOutType().equalsIgnoreCase("run_out_by_sub")
                                || scoringRule.getOutType().equalsIgnoreCase("caught_and_bowled")
                                || scoringRule.getOutType().equalsIgnoreCase("caught_behind")
                                || scoringRule.getOutType().equalsIgnoreCase("caught_behind_by_sub")
                                || scoringRule.getOutType().equalsIgnoreCase("obstructing_the_field"))) {
                            logMatchAudit("popup_strike_change_bowlser_change_after_out");
                            showStrikeChangeDialog();
                        } else if (isNewBowler) {
                            if (NorviRex.getInstance().appDataManager.isLastBallWicket(scoringRuleData.battingTeamMatchDetail)) {
                                logMatchAudit("popup_strike_change_bowlser_change_after_out");
                                showStrikeChangeDialog();
                            }
                        }

                        // Saved only when a bowler was actually chosen. The other branches record
                        // an end event instead.
                        syncScoringRuleData();
                    } else if (dataReturn.getBooleanExtra("is_match_event", false)) {
                        // An end event chosen in place of a bowler clears the current bowler and
                        // marks the innings over. A DLS choice leaves the bowler and the innings
                        // state as they are.
                        currentBowler = null;
                        isInningsOver = true;
                        isMatchEvent = true;
                        matchEvent = dataReturn.getStringExtra("extra_match_event");
                        longitude = dataReturn.getStringExtra("extra_match_event_desc");
                        logMatchAudit("bowler_selection_match_event_of_" + matchEvent);
                    } else if (dataReturn.getBooleanExtra("is_inning_end", false)) {
                        currentBowler = null;
                        isInningsOver = true;
                        isInningEnd = true;
                        inningEndAllOut = dataReturn.getIntExtra("inning_end_all_out", 0);
                        inningEndReason = dataReturn.getStringExtra("extra_end_reason");
                        logMatchAudit("bowler_selection_inning_end");
                    } else if (dataReturn.getBooleanExtra("is_match_end", false)) {
                        currentBowler = null;
                        isInningsOver = true;
                        isMatchEnd = true;
                        logMatchAudit("bowler_selection_match_end");
                    } else if (dataReturn.getBooleanExtra("is_dl_applyed", false)) {
                        isDlsApplied = true;
                        logMatchAudit("bowler_selection_DLS_method");
                    }
                    // Called for every result of this request, bowler or not. The booleans mark
                    // this as the bowler path.
                    handleScoringAction(dataReturn, true, false);

                    if (scoringRuleData.prevBowler != null) {
                        Logger.d("scoringRuleData prevBowler = " + scoringRuleData.prevBowler.getName());
                    }

                    // A ball waiting on the bowler choice is processed only once a bowler exists.
                    if (currentBowler != null) {
                        if (needsNewBatsman()) {
                            showOutPlayerSelection();
                        }
                    }

                    // Overs played may be stored as "2" or "2.0", so both forms are checked.
                    if (battingMatchDetail.getOversPlayed().equalsIgnoreCase("2") || battingMatchDetail.getOversPlayed().equalsIgnoreCase("2.0")) {
                        checkGroundLatLong();
                    }

                    updateScoreViews();
                    break;

                // Batsman replacement. Nothing changes until the user confirms the dialog.
                case REQUEST_CODE_BATSMAN_LIST:
                    Player replace = (Player) dataReturn.getExtras().getParcelable("Selected Player");
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() == com.norvirex.merhi.R.id.btnAction) {
                                // The replacement takes over the batting row, and with it the
                                // strike flag, of whichever batsman matches the id being replaced.
                                if (striker.getPkPlayerId() == MatchScoreCardActivity.getBallsInOver(MatchScoreCardActivity.this)) {
                                    replace.setBattingInfo(striker.getBattingInfo());
                                    striker = replace;
                                } else {
                                    replace.setBattingInfo(nonStriker.getBattingInfo());
                                    nonStriker = replace;
                                }

                                NorviRex.getInstance().appDataManager.replacePlayerInRecords(currentMatch.getPkMatchId(), battingMatchDetail.getFkTeamId(), MatchScoreCardActivity.getBallsInOver(MatchScoreCardActivity.this), replace.getPkPlayerId(), currentMatch.getCurrentInning());

                                MatchScoreCardActivity.callUpdateBowlerLabels(MatchScoreCardActivity.this);
                                MatchScoreCardActivity.this.syncScoringRuleData();

                                MatchScoreCardActivity activity = MatchScoreCardActivity.this;
                                // Passing false keeps the inning running. The call only
                                // re-evaluates state after the swap.
                                MatchScoreCardActivity.startSyncService(activity, false, MatchScoreCardActivity.getInningIndex(activity), false);
                            }
                        }
                    };

                    // Falls back to the non-striker whenever the striker's id does not match
                    // replaceBatsmanId.
                    Player playerObject = (striker.getPkPlayerId() == replaceBatsmanId) ? striker : nonStriker;
                    AppUtils.showAlertDialog(MatchScoreCardActivity.this, getString(com.norvirex.norvirex.R.string.title_replace_batsman), getString(com.norvirex.norvirex.R.string.replace_batsman_confirm_msg, playerObject.getName(), replace.getName()), true, 3, getString(com.norvirex.norvirex.R.string.btn_warning), getString(com.norvirex.norvirex.R.string.btn_cancel), listener, false);
                    break;

                case 5:
                    AppUtils.showToast(this, getString(com.norvirex.norvirex.R.string.msg_moment_captured), 2, false);
                    break;

                case REQUEST_CODE_OUT_REASON:

                    // Dismissal chosen. An intent for the wagon wheel screen is built, and then
                    // either the ball is recorded at once or the fielder or run-out screen is
                    // opened.
                    String type = dataReturn.getExtras().getString("out_type");

                    Bundle b = dataReturn.getExtras();
                    Intent intent = new Intent(this, WagonWheelActivityKt.class);
                    // The wagon screen reads the run as a String, so the int run is converted. 0
                    // is used when it is absent.
                    b.putString("extra_wagon_run", String.valueOf(b.getInt("run", 0)));
                    b.putBoolean("extra_is_out", true);
                    b.putString("out_type", type);
                    // Sends whichever batsman currently has strike, not simply the striker field.
                    b.putParcelable("striker", (striker.getBattingInfo().isStriker() ? striker : nonStriker));
                    b.putInt("match_id", currentMatch.getPkMatchId());
                    if (dataReturn.hasExtra("run"))
                        b.putBoolean("wagon_is_boundary", dataReturn.getBooleanExtra("extra_is_boundary", false));
                    intent.putExtra("team_name", AppUtils.getTeamName(currentMatch, bowlingMatchDetail));
                    intent.putExtra("teamId", bowlingMatchDetail.getFkTeamId());
                    intent.putExtra("bowler_id", 0);
                    intent.putExtra("bowler_id_previous", previousBowlerId);
                    intent.putExtra("select_bowler", "Drop catch player select");
                    intent.putExtra("next_over", battingMatchDetail.getOversPlayed());
                    intent.putExtra("bat_match_detail", battingMatchDetail);
                    intent.putExtra("match", currentMatch);
                    intent.putExtra("current_inning", currentMatch.getCurrentInning());
                    intent.putExtras(b);
                    // Wagon-wheel boundaries are a per-match preference that defaults to on. When
                    // it is off, the dismissal is recorded straight away with no extra screen.
                    boolean isEnabled = PreferenceUtil.getInstance(MatchScoreCardActivity.this, PrefKeys.PREF_FILE).getBoolean("waagon_eneble_boundaries-" + currentMatch.getPkMatchId(), true);
                    if (!isEnabled) {
                        logMatchAudit("select_out_of_" + type + "_");
                        handleScoreButton(intent);
                    } else {
                        String noBallType = dataReturn.getExtras().getString("extra_type", "");
                        int noBallRun = dataReturn.getExtras().getInt("run", 0);
                        logMatchAudit("select_out_of_" + type + "_" + noBallType + "_" + noBallRun);
                        // Retirements and obstruction that score no runs need no fielder.
                        if ((type.equalsIgnoreCase("retired_hurt") || type.equalsIgnoreCase("retired_out") || type.equalsIgnoreCase("obstructing_the_field")) && noBallRun == 0) {
                            handleScoreButton(intent);
                        } else if (type.equalsIgnoreCase("run_out") || type.equalsIgnoreCase("run_out_by_sub")) {
                            startActivityForResult(intent, REQUEST_OUT_PLAYER_SELECTION);
                            pendingRequestCode = REQUEST_OUT_PLAYER_SELECTION;
                        } else if (noBallType.equalsIgnoreCase("bye")
                                || noBallType.equalsIgnoreCase("leg_bye")
                                || noBallType.equalsIgnoreCase("wide_ball")
                                || noBallType.equalsIgnoreCase("dot_ball")) {
                            handleScoreButton(intent);
                        } else if (noBallType.equalsIgnoreCase("no_ball")
                                && noBallRun == 0) {
                            handleScoreButton(intent);
                        } else if (isOutType(type)) {
                            // Drop catch player list
                            if (type.equalsIgnoreCase("run_out") || type.equalsIgnoreCase("run_out_by_sub")) {
                                startActivityForResult(intent, REQUEST_OUT_PLAYER_SELECTION);
                                pendingRequestCode = REQUEST_OUT_PLAYER_SELECTION;
                            } else if (dataReturn.hasExtra("run")) {
                                boolean bye = dataReturn.getBooleanExtra("extra_is_bye_run", false);
                                boolean legBye = dataReturn.getBooleanExtra("extra_is_leg_bye_run", false);
                                // Byes, and leg byes on a no ball with a retirement, skip the
                                // fielder choice.
                                if (bye
                                        || (legBye && (type.equalsIgnoreCase("retired_hurt") || type.equalsIgnoreCase("retired_out")) && noBallType.equalsIgnoreCase("no_ball"))) {
                                    handleScoreButton(intent);
                                } else {
                                    startActivityForResult(intent, REQUEST_OUT_PLAYER_SELECTION);
                                    pendingRequestCode = REQUEST_OUT_PLAYER_SELECTION;
                                }
                            } else {
                                startActivityForResult(intent, REQUEST_OUT_PLAYER_SELECTION);
                                pendingRequestCode = REQUEST_OUT_PLAYER_SELECTION;
                            }
                        } else {
                            handleScoreButton(intent);
                        }
                    }
                    break;

                // Any other request code is passed to the media uploader when one exists, so its
                // capture results are handled there.
                default:
                    if (cameraHelper != null) {
                        cameraHelper.handleActivityResult(requestCode, resultBack, dataReturn);
                    }

                    break;

                // The media URL is read and not stored. Only the ball state is recomputed from the
                // current rule and the match overs.
                case REQUEST_EXTRA_NO_BALL_RUN:
                    if (resultBack == RESULT_OK) {
                        Bundle extras = dataReturn.getExtras();

                        if (extras != null) {
                            extras.getString("media_url");
                        }
                        ballState.update(scoringRule, scoringRuleData, currentMatch.getOvers());
                    }
                    break;
            }
        } else if (resultBack == RESULT_CANCELED) {
            // A cancelled bowler pick clears the replacement flag, so the next pick is treated as
            // a normal change.
            if (requestCode == 4) {
                if (isBowlerReplaced) {
                    isBowlerReplaced = false;
                }
            } else if (requestCode == REQUEST_CODE_CHANGE_INNING) {
                Logger.d("Activity result resume inning");
                MatchScore tmpMatchScore = battingMatchDetail;
                battingMatchDetail = bowlingMatchDetail;
                bowlingMatchDetail = tmpMatchScore;

                Team tmpTeam = teamA;
                teamA = teamB;
                teamB = tmpTeam;

                battingMatchDetail.setIsAllOut(0);
                battingMatchDetail.setInningEndTime("");

                // The rule data has to point at the swapped objects, or later balls would be
                // scored against the wrong side.
                scoringRuleData.battingTeamMatchDetail = battingMatchDetail;
                scoringRuleData.bowlingTeamMatchDetail = bowlingMatchDetail;

                NorviRex.getInstance().appDataManager.updateMatchScore(battingMatchDetail.getPkMatchDetId(), battingMatchDetail.getContentValues());
                NorviRex.getInstance().appDataManager.resumeInning(currentMatch.getPkMatchId(), battingMatchDetail.getFkTeamId(), battingMatchDetail.getInning());
                currentMatch.setCurrentInning(currentMatch.getCurrentInning() - 1);
                NorviRex.getInstance().appDataManager.updateSquadRecord(currentMatch.getPkMatchId(), currentMatch.getContentValueInning());
                checkUserToken(false);

                // The last ball is loaded from the store only if none is held, and the over's ball
                // list is rebuilt only when a last ball exists.
                if (ballStatistics == null) {
                    ballStatistics = NorviRex.getInstance().appDataManager.getLastBall(currentMatch.getPkMatchId(), battingMatchDetail.getFkTeamId(), AppUtils.parseOvers(battingMatchDetail.getOversPlayed()), currentMatch.getCurrentInning());
                }

                if (ballStatistics != null) {
                    Logger.d("set Ball list " + ballTypeTexts.size());
                    ballTypeTexts.clear();
                    buildBallTypeTexts();
                    Logger.d("set Ball list size " + ballTypeTexts.size());
                    gridButtonAdapter.setData(ballTypeTexts);
                }

                updateScoreViews();
            }
        }
    }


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
                showChangeScorerAlert();
                break;
            case R.id.layPlayerA:
            case R.id.layPlayerB:
                // Order matters here: a pending batsman selection is resolved first, then a
                // missing bowler, and only with both in place does a tap change the strike.
                if (needsNewBatsman()) {
                    showOutPlayerSelection();
                    return;
                }
                if (currentBowler == null) {
                    showBowlerSelection();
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
                if (currentBowler != null && isSpinBowler()) {
                    ballNumber = 1;
                    rgBowlingSide.setVisibility(View.GONE);
                    tvBowlerName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                            R.drawable.wicket_type_over_the_wicket, 0);
                    break;
                }
                if (currentBowler != null && !isSpinBowler()) {
                    ballNumber = 3;
                    rgBowlingSide.setVisibility(View.GONE);
                    tvBowlerName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                            R.drawable.wicket_type_over_the_wicket, 0);
                }
                break;
            case R.id.rbRoundWicket:
                if (currentBowler != null && isSpinBowler()) {
                    // This mirrors the over-the-wicket case: round the wicket stores 3 for a
                    // right-arm bowler and 1 for a left-arm one. Nothing is stored while no bowler
                    // is selected.
                    ballNumber = 3;
                    rgBowlingSide.setVisibility(View.GONE);
                    tvBowlerName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                            R.drawable.wicket_type_round_the_wicket, 0);
                    break;
                }
                if (currentBowler != null && !isSpinBowler()) {
                    ballNumber = 1;
                    rgBowlingSide.setVisibility(View.GONE);
                    tvBowlerName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                            R.drawable.wicket_type_round_the_wicket, 0);
                }
                break;
            case R.id.tvBowlerName:
                showBowlingSideOrStyle();
                break;
            case R.id.tvRunStatics:
                openScoreBoard();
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
            Logger.d("RECALL");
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

        initControls();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_score_card, menu);
        return true;
    }


    @Override
    public void onDestroy() {
        // In-flight requests with these tags are cancelled only when the activity is destroyed,
        // so a change the scorer sent still completes while another screen is open.
        ApiClient.cancel("update_match_over");
        ApiClient.cancel("upload_media");
        ApiClient.cancel("set_start_inning");
        ApiClient.cancel("set_end_inning");
        ApiClient.cancel("set_pause_inning");
        ApiClient.cancel("generateScoringToken");
        super.onDestroy();
        if (syncHelper != null) {
            syncHelper.release();
        }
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
            cameraHelper.onPermissionResult(requestCode, permissions, grantResults);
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
        Logger.d("STATE RESTORE");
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
            initControls();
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
        Logger.d("STATE SAVE");
        if (cameraHelper != null) {
            cameraHelper.saveState(outState);
        }
    }


    @Override
    public void onStart() {
        super.onStart();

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


    /**
     * Asks which team won the super over. Tapping a team records its match detail id as the
     * pending winner. Positive is refused while the current runs value is 0, so a team must be
     * chosen before the result is saved.
     */
    public final void showSuperOverWinnerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialogStyle);

        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.raw_dialog_confirm_super_over, null);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        // Not cancelable, so the only ways out are to pick a winner or press the negative button.
        dialog.setCancelable(false);
        final TextView tvTitle = dialogView.findViewById(com.norvirex.merhi.R.id.tvTitle)   ;
        TextView tvDesc = dialogView.findViewById(com.norvirex.merhi.R.id.tvDesc)   ;

        tvTitle.setText(getString(R.string.super_over));
        tvDesc.setText(getString(R.string.which_team_won_by_super_over));
        tvDesc.setVisibility(View.VISIBLE);

        View batsman1 = dialogView.findViewById(com.norvirex.merhi.R.id.viewBatsman1) ;
        View batsman2 = dialogView.findViewById(com.norvirex.merhi.R.id.viewBatsman2);

        // One-element array so the click listeners can change a value captured from the enclosing
        // method.
        final String[] msg = {""};

        // Clears any earlier choice so Positive is refused until a team is tapped in this dialog.
        currentRuns2 = 0;
        batsman1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msg[0] = getString(R.string.superover);
                // Marks the tapped team and un-marks the other, so only one team looks selected.
                highlightSelectedCard(MatchScoreCardActivity.this, batsman1);
                clearCardSelection(MatchScoreCardActivity.this, batsman2);
                // The first team shown is teamA, but the id stored here comes from the batting
                // side's detail row.
                setPendingRuns(MatchScoreCardActivity.this, battingMatchDetail.getPkMatchDetId());
            }
        });

        batsman2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msg[0] = getString(R.string.superover);
                highlightSelectedCard(MatchScoreCardActivity.this, batsman2);
                clearCardSelection(MatchScoreCardActivity.this, batsman1);
                // The second team shown is teamB, but the id stored here comes from the bowling
                // side's detail row.
                setPendingRuns(MatchScoreCardActivity.this, bowlingMatchDetail.getPkMatchDetId());
            }
        });

        ImageView imgBatsman1 = batsman1.findViewById(com.norvirex.merhi.R.id.imgPlayer);
        ImageView imgBatsman2 = batsman2.findViewById(com.norvirex.merhi.R.id.imgPlayer);
        TextView tvPlayerName1 = batsman1.findViewById(com.norvirex.merhi.R.id.tvPlayerName);
        TextView tvPlayerName2 = batsman2.findViewById(com.norvirex.merhi.R.id.tvPlayerName);

        tvPlayerName1.setText(teamA.getName());
        tvPlayerName2.setText(teamB.getName());

        AppUtils.loadImage(this, teamA.getTeamLogoUrl(), imgBatsman1, false,
                false, -1, false, null, "s", "team_logo/");
        AppUtils.loadImage(this, teamB.getTeamLogoUrl(), imgBatsman2, false,
                false, -1, false, null, "s", "team_logo/");

        Button btnNegative = dialogView.findViewById(com.norvirex.merhi.R.id.btnNegative)   ;
        btnNegative.setVisibility(View.VISIBLE);
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Dismissing without a winner declines the super over, once the innings is over,
                // and checks the innings again.
                if (callShouldEndInning(MatchScoreCardActivity.this)) {
                    setLeaveConfirmed(MatchScoreCardActivity.this, true);
                    callCheckInningStatus(MatchScoreCardActivity.this);
                }
            }
        });

        Button btnPositive = dialogView.findViewById(com.norvirex.merhi.R.id.btnPositive)   ;

        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d("WIN ID >> " + currentRuns2);
                // 0 means no team was tapped, because the value was reset when the dialog opened.
                if (currentRuns2 != 0) {
                    dialog.dismiss();
                    // The result message stays empty unless a team was tapped. The guard above
                    // already blocks that case.
                    showMatchResultDialogWithTeam(MatchScoreCardActivity.this, msg[0], "Resulted", currentRuns2);

                } else {
                    AppUtils.showToast(MatchScoreCardActivity.this,
                            getString(R.string.select_win_team_for_super_over), 1, false);
                }
            }
        });

        dialog.show();
    }


    /**
     * Runs the online action only when a network is present. Otherwise it shows a toast and does
     * nothing.
     */
    public void performOnlineActionIfConnected() {
        if (AppUtils.isNetworkConnected(this)) {
            fetchShareMessage();
        } else {
            AppUtils.showToast(this, getString(R.string.alert_no_internet_found), 1, true);
        }
    }


    /**
     * Builds one JSON snapshot of the match and writes it to the sync file. The match and match
     * score arrays cover the whole match. Every other table covers only the current innings. If
     * any put fails, nothing is written.
     */
    public final void syncMatchData() {
        JSONObject object = new JSONObject();
        try {
            object.put("match_id", currentMatch.getPkMatchId());
            object.put("teamId_A", currentMatch.getFkATeamID());
            object.put("teamId_B", currentMatch.getFkBTeamID());
            // The key is "is_match_end", but the value is inningIndex.
            object.put("is_match_end", inningIndex);
            object.put("current_inning", currentMatch.getCurrentInning());
            object.put("is_over_finish", isInningsOver);

            JSONArray matchArray = NorviRex.getInstance().appDataManager.getMatchData(currentMatch.getPkMatchId());
            object.put(MatchTable.TABLE_NAME, matchArray);

            JSONArray matchDetailArray = NorviRex.getInstance().appDataManager.getMatchScores(currentMatch.getPkMatchId());
            object.put(MatchScoreTable.TABLE_NAME, matchDetailArray);

            JSONArray battingArray = NorviRex.getInstance().appDataManager.getBattingInfoForSync(currentMatch.getPkMatchId(), currentMatch.getCurrentInning());
            object.put(BattingInfoTable.TABLE_NAME, battingArray);

            JSONArray bowlingInfoArray = NorviRex.getInstance().appDataManager.getBowlingInfoForSync(currentMatch.getPkMatchId(), currentMatch.getCurrentInning());
            object.put(BowlingInfoTable.TABLE_NAME, bowlingInfoArray);

            JSONArray ballStatisticsArray = NorviRex.getInstance().appDataManager.getBallStatistics2(currentMatch.getPkMatchId(), currentMatch.getCurrentInning());
            object.put(BallStatisticsTable.TABLE_NAME, ballStatisticsArray);

            JSONArray battingDurationArray = NorviRex.getInstance().appDataManager.getBattingDurationsJson(currentMatch.getPkMatchId(), battingMatchDetail.getFkTeamId());
            object.put(BattingDurationTable.TABLE_NAME, battingDurationArray);

            JSONArray fowArray = NorviRex.getInstance().appDataManager.getFallOfWickets(currentMatch.getPkMatchId(), battingMatchDetail.getFkTeamId());
            object.put(FallOfWicketTable.TABLE_NAME, fowArray);

            JSONArray partnershipArray = NorviRex.getInstance().appDataManager.getPartnerships(currentMatch.getPkMatchId(), currentMatch.getCurrentInning());
            object.put(PartnershipTable.TABLE_NAME, partnershipArray);

            JSONArray matchNoteArray = NorviRex.getInstance().appDataManager.getMatchNotes2(currentMatch.getPkMatchId(), currentMatch.getCurrentInning());
            object.put(MatchNoteTable.TABLE_NAME, matchNoteArray);

            JSONArray overSummaryArray = NorviRex.getInstance().appDataManager.getOverSummaries(currentMatch.getPkMatchId(), currentMatch.getCurrentInning());
            object.put(OverSummaryTable.TABLE_NAME, overSummaryArray);

            JSONArray playingSquadArray = NorviRex.getInstance().appDataManager.getPlayingSquadsJson(battingMatchDetail.getFkTeamId(), currentMatch.getPkMatchId());
            object.put(PlayingSquadTable.TABLE_NAME, playingSquadArray);

            Logger.d(object.toString());
            // Written only after every table has been added, so a JSONException leaves the
            // previous file in place.
            writeSyncFile(object.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Low battery alert that offers to hand scoring to another scorer. Only the action button
     * opens the change scorer dialog, and "not now" just closes the alert.
     */
    public final void showChangeScorerAlert() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == com.norvirex.merhi.R.id.btnAction) {
                    showChangeScorerDialog(MatchScoreCardActivity.this, getString(R.string.change_scorer));
                }
            }
        };

        AppUtils.showAlert(this, getString(R.string.batter_low),
                getString(R.string.batter_low_mesg), true, 4, getString(R.string.change_scorer),
                getString(R.string.not_now), onClickListener, false);
    }


    public final void showDeclareInningDialog() {
        FragmentManager fm = getSupportFragmentManager();
        DeclareInningFragment pictureDialog = DeclareInningFragment.newInstance(this);
        pictureDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        pictureDialog.show(fm, "fragment_alert");
    }


    /**
     * Alert shown while live streaming when the phone battery is low. The OK button does nothing
     * beyond closing the alert.
     */
    public final void showBatteryLowAlert() {
        int status = R.drawable.live_stream_battery_low_graphic;

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.getId();
            }
        };
        AppUtils.showAlertWithImage(this, status,
                getString(R.string.batter_low),
                getString(R.string.alert_msg_streaming_phone_battery_low),
                getString(R.string.btn_ok), "", onClickListener, false);
    }


    /**
     * Bowlers with a known bowling type (id above 0 and not 15) get the over, between and round
     * the wicket choice. Bowlers with no type are asked for their bowling style first. Nothing
     * happens when there is no current bowler.
     */
    public final void showBowlingSideOrStyle() {
        if (currentBowler != null && currentBowler.getFkBowlingTypeId() > 0
                && currentBowler.getFkBowlingTypeId() != 15) {

            rgBowlingSide.setVisibility(View.VISIBLE);

            // The two outer radio buttons swap labels between spin and other bowlers. So
            // ballNumber 1 always checks the button labelled over the wicket, and 3 the one
            // labelled round the wicket.
            if (isSpinBowler()) {
                rbOverWicket.setText(R.string.over_the_wicket);
                rbRoundWicket.setText(R.string.round_the_wicket);

                if (ballNumber == 1) {
                    rbOverWicket.setChecked(true);
                } else if (ballNumber == 2) {
                    rbBetweenWicket.setChecked(true);
                } else if (ballNumber == 3) {
                    rbRoundWicket.setChecked(true);
                }

            } else {
                rbOverWicket.setText(R.string.round_the_wicket);
                rbRoundWicket.setText(R.string.over_the_wicket);
                if (ballNumber == 1) {
                    rbRoundWicket.setChecked(true);
                } else if (ballNumber == 2) {
                    rbBetweenWicket.setChecked(true);
                } else if (ballNumber == 3) {
                    rbOverWicket.setChecked(true);
                }
            }

            // Hide the bowling side choice again after a few seconds
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // When no ball is in progress, the wicket type drawable is shown next to the
                    // bowler name as the selector hides.
                    if (ballNumber == 0) {
                        tvBowlerName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.select_wicket_type, 0);
                    }

                    rgBowlingSide.setVisibility(View.GONE);
                }
            }, 5000);


        } else if (currentBowler != null) {
            // This transaction is never committed. The dialog below is shown through its own
            // transaction.
            getSupportFragmentManager().beginTransaction().addToBackStack(null);
            BowlingStyleFragment fragmentDialog = BowlingStyleFragment.newInstance(currentBowler, 0);
            // Not cancelable, so the bowler cannot be left without a bowling style.
            fragmentDialog.setCancelable(false);
            fragmentDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            fragmentDialog.show(getSupportFragmentManager(), getString(R.string.verify));
        }
    }


    public final void showStreamingStoppedAlert() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.getId();
            }
        };

        AppUtils.showAlertWithImage(this, R.drawable.live_streaming_stopped_graphic,
                getString(R.string.streaming_stops),
                getString(R.string.alert_msg_streaming_stops),
                getString(R.string.btn_ok), "", onClickListener, false);
    }


    /**
     * Shows the scoring coach mark once per install. The flag is saved right away, before the one
     * second delay ends. If the screen closes during that delay, the help is never shown.
     */
    public final void showScoringHelpOnce() {
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(MatchScoreCardActivity.this, PrefKeys.PREF_FILE);

        boolean isLiveHelpShow = preferenceUtil.getBoolean(PrefKeys.KEY_SCORING_HELP_SHOWN, false);
        if (isLiveHelpShow) {
            return;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MatchScoreCardActivity.showHelpTooltipFor(MatchScoreCardActivity.this,
                        layScoring, 1, -3,
                        R.string.scoring_help_title, R.string.scoring_help, true, true);
            }
        }, 1000);

        preferenceUtil.putBoolean(PrefKeys.KEY_SCORING_HELP_SHOWN, true);
    }


    /**
     * Moves the match to the next innings. It clears this innings' scores and teams, closes the
     * current partnership, saves the new innings number and starts a sync before opening the
     * innings setup screen. The order matters: the innings number must be increased before it is
     * saved and sent to the sync.
     */
    public final void startNextInnings() {

        if (progressDialog != null) {
            AppUtils.dismissDialog(progressDialog);
        }

        dismissDialogFragments();
        firstInningScore = null;
        bowlingScore = null;
        battingTeam = null;
        bowlingTeam = null;
        // Must run before the update and the sync below, which read the new innings number.
        currentMatch.setCurrentInning(currentMatch.getCurrentInning() + 1);

        endPartnership(scoringRuleData.partnership);

        NorviRex.getInstance().appDataManager.updateSquadRecord(currentMatch.getPkMatchId(), currentMatch.getContentValueInning());
        startSyncService(false, inningIndex, false);

        Intent i = new Intent(MatchScoreCardActivity.this, StartInningsActivity.class);
        i.putExtra("match", currentMatch);
        i.putExtra("bat_match_detail", battingMatchDetail);
        i.putExtra("bowl_match_detail", bowlingMatchDetail);
        i.putExtra("team_A", teamA);
        i.putExtra("team_B", teamB);
        i.putExtra("FromStartMatch", true);
        i.putExtra("extra_change_inning", true);
        i.putExtra("match_sync_ball", matchSyncBall);
        i.putExtra("is_live_match_edit_score", isLiveMatchEditScore);
        i.putExtra("extra_is_video_analyst", isVideoAnalyst);
        i.putExtra("extra_is_live_streaming", isLiveStreaming);

        // When getInning() is 1, this screen stays alive and waits for result 22. Otherwise it is
        // replaced by the innings setup screen and finishes.
        if (currentMatch.getInning() == 1) {
            i.putExtra("extra_change_inning_from_scoring", true);
            startActivityForResult(i, 22);
            pendingRequestCode = 22;
        } else {
            startActivity(i);
            finish();
        }
    }


    /**
     * Over complete dialog that gets the current players, match details and ball statistics. It is
     * not cancelable, so the scorer must deal with the end of the over.
     */
    public final void showOverCompleteDialog() {
        OverCompleteFragment overCompleteFragment = OverCompleteFragment.newInstance();
        overCompleteFragment.setCancelable(false);
        overCompleteFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle bundle = new Bundle();
        bundle.putParcelable("bat_match_detail", battingMatchDetail);
        bundle.putParcelable("select_bowler", currentBowler);
        bundle.putParcelable("striker", striker);
        bundle.putParcelable("non_striker", nonStriker);
        bundle.putParcelable("bowl_match_detail", bowlingMatchDetail);
        bundle.putParcelable("extra_ball_statistics", ballStatistics);
        bundle.putParcelable("match", currentMatch);
        // False is passed here even though this dialog opens for a completed over. The fragment
        // decides what this key means.
        bundle.putBoolean("is_over_complete", false);
        overCompleteFragment.setArguments(bundle);
        overCompleteFragment.show(getSupportFragmentManager(), "Dialog Fragment");
    }


    /**
     * Asks which batter takes strike. Nothing is shown unless both batters are set. Confirming
     * without a choice is refused. Once a choice is made, the players' striker flags are set, the
     * state is saved, and a bowler is requested if none is set.
     */
    public final void showStrikeChangeDialog() {
        if (striker != null && nonStriker != null) {
            // Resets the selection so Confirm is refused until a batter is tapped.
            currentInning = 0;

            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialogStyle);

            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.raw_dialog_strike_change, null);
            builder.setView(dialogView);
            AlertDialog dialog = builder.create();
            dialog.setCancelable(false);
            TextView tvTitle = dialogView.findViewById(com.norvirex.merhi.R.id.tvTitle)   ;
            tvTitle.setText(getString(R.string.title_select_striker));

            View batsman1 = dialogView.findViewById(com.norvirex.merhi.R.id.viewBatsman1);
            View batsman2 = dialogView.findViewById(com.norvirex.merhi.R.id.viewBatsman2);

            batsman1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentInning(MatchScoreCardActivity.this, 1);
                    isBallInProgress = true;
                    highlightSelectedCard(MatchScoreCardActivity.this, batsman1);
                    clearCardSelection(MatchScoreCardActivity.this, batsman2);
                }
            });

            batsman2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentInning(MatchScoreCardActivity.this, 2);
                    isBallInProgress = false;
                    highlightSelectedCard(MatchScoreCardActivity.this, batsman2);
                    clearCardSelection(MatchScoreCardActivity.this, batsman1);
                }
            });

            ImageView imgBatsman1 = batsman1.findViewById(com.norvirex.merhi.R.id.imgPlayer);
            ImageView imgBatsman2 = batsman2.findViewById(com.norvirex.merhi.R.id.imgPlayer);
            TextView tvPlayerName1 = batsman1.findViewById(com.norvirex.merhi.R.id.tvPlayerName);
            TextView tvPlayerName2 = batsman2.findViewById(com.norvirex.merhi.R.id.tvPlayerName);
            tvPlayerName1.setText(striker.getName());
            AppUtils.loadImage(this, striker.getPhoto(), imgBatsman1, false,
                    false, -1, false, null, "m", "user_profile/");

            AppUtils.loadImage(this, nonStriker.getPhoto(), imgBatsman2, false,
                    false, -1, false, null, "m", "user_profile/");
            tvPlayerName2.setText(nonStriker.getName());

            Button btnNegative = dialogView.findViewById(com.norvirex.merhi.R.id.btnNegative);
            // Hidden, so the only way to close the dialog is to confirm a striker.
            btnNegative.setVisibility(View.GONE);
            btnNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (currentBowler == null) {
                        callUpdateCurrentBowler(MatchScoreCardActivity.this);
                    }
                }
            });

            Button btnPositive = dialogView.findViewById(com.norvirex.merhi.R.id.btnPositive);

            btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 0 means no batter was tapped since the dialog opened.
                    if (currentInning == 0) {
                        AppUtils.showToast(MatchScoreCardActivity.this,
                                getString(R.string.error_msg_please_select_any_player), 1, true);

                        return;
                    }

                    dialog.dismiss();
                    if (isBallInProgress) {
                        striker.getBattingInfo().setStriker();
                        nonStriker.getBattingInfo().setNonStriker();
                    } else {
                        nonStriker.getBattingInfo().setStriker();
                        striker.getBattingInfo().setNonStriker();
                    }

                    // Saves the new strike before any bowler is chosen.
                    callSaveStrikeUpdates(MatchScoreCardActivity.this);
                    if (currentBowler == null) {
                        callUpdateCurrentBowler(MatchScoreCardActivity.this);
                    }
                }
            });

            dialog.show();
        }
    }


    /**
     * Opens the match result dialog with no team message and 0 as the number.
     */
    public final void showDefaultScoreAlert() {
        showMatchResultDialogWithTeam("", "", 0);
    }



    public final void updateBatsmanHighlight() {
        // The striker is highlighted in orange and the other batter is dimmed. If neither batter
        // is marked as striker, the colours are left unchanged.
        if (scoringRuleData.batsmanA != null && scoringRuleData.batsmanA.getBattingInfo().isStriker()) {
            btnHighlightStriker.setImageResource(R.color.orange_dark);
            btnHighlightNonStriker.setImageResource(R.color.white_20_opacity);
            tvStrikerName.setTextColor(ContextCompat.getColor(MatchScoreCardActivity.this, R.color.orange_dark));
            tvNonStrikerName.setTextColor(ContextCompat.getColor(MatchScoreCardActivity.this, R.color.white));
        } else if (scoringRuleData.batsmanB != null && scoringRuleData.batsmanB.getBattingInfo().isStriker()) {
            btnHighlightNonStriker.setImageResource(R.color.orange_dark);
            btnHighlightStriker.setImageResource(R.color.white_20_opacity);
            tvNonStrikerName.setTextColor(ContextCompat.getColor(MatchScoreCardActivity.this, R.color.orange_dark));
            tvStrikerName.setTextColor(ContextCompat.getColor(MatchScoreCardActivity.this, R.color.white));
        }
        // When batsmanA is missing, only layPlayerA is hidden and layPlayerB keeps its current
        // visibility. Both layouts are shown only when both batsmen are set.
        if (scoringRuleData.batsmanA == null) {
            layPlayerA.setVisibility(View.INVISIBLE);
        } else {
            if (scoringRuleData.batsmanB == null) {
                layPlayerB.setVisibility(View.INVISIBLE);
            } else {
                layPlayerA.setVisibility(View.VISIBLE);
                layPlayerB.setVisibility(View.VISIBLE);
            }
        }
    }



    /**
     * Creates and displays the "End Match" confirmation dialog.
     * This dialog allows the user to input result details, select the winning team,
     * or mark the match as "Drawn" or "Abandoned".
     */
    public final void showEndMatchDialog() {
        // The match-end flag is reset each time the dialog opens.
        isMatchEnd = false;

        // Initialize the AlertDialog builder with a custom style
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialogStyle);
        View dialogView = getLayoutInflater().inflate(R.layout.raw_dialog_end_match, null);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        // The dialog is not cancelable, so it closes only through the negative button or a
        // successful positive click.
        alertDialog.setCancelable(false);

        // Initialize various UI elements within the dialog
        TextView tvTitle = dialogView.findViewById(com.norvirex.merhi.R.id.tvTitle);
        TextView tvDesc = dialogView.findViewById(com.norvirex.merhi.R.id.tvDesc);
        TextView tvDrawnTitle = dialogView.findViewById(R.id.tvDrawnTitle);
        com.norvirex.android.view.EditText edtReason = dialogView.findViewById(R.id.edtReason);

        com.norvirex.android.view.CheckBox cbMatchDrawn = dialogView.findViewById(R.id.cbMatchDrawn);
        com.norvirex.android.view.CheckBox cbIsAllOut = dialogView.findViewById(R.id.cbIsAllOut);
        RadioGroup rgMatchDrawn = dialogView.findViewById(R.id.rgMatchDrawn);
        RadioButton rbMatchDrawn = dialogView.findViewById(R.id.rbMatchDrawn);
        RadioButton rbTeamAWin = dialogView.findViewById(R.id.rbTeamAWin);
        RadioButton rbTeamBWin = dialogView.findViewById(R.id.rbTeamBWin);

        // Show the reason input field and uncheck the "Match Drawn" checkbox initially
        edtReason.setVisibility(View.VISIBLE);
        cbMatchDrawn.setChecked(false);

        // Set up the "Match Drawn" checkbox and label based on the match inning
        cbMatchDrawn.setVisibility(View.VISIBLE);
        // In inning 1 the checkbox means "abandoned", and in later innings it means "drawn". The
        // positive button treats it accordingly.
        cbMatchDrawn.setText(
                getString(currentMatch.getInning() == 1 ? R.string.title_match_abandon : R.string.opt_match_drawn)
        );

        // Set default labels for match result selection
        tvTitle.setText(getString(R.string.title_match_result));
        tvDesc.setText(getString(R.string.title_select_won_team));
        tvDesc.setVisibility(View.VISIBLE);
        tvDrawnTitle.setVisibility(View.VISIBLE);

        // Views for a result by wickets and by runs
        final View batsman1Call = dialogView.findViewById(com.norvirex.merhi.R.id.viewBatsman1);
        View batsman2Call = dialogView.findViewById(com.norvirex.merhi.R.id.viewBatsman2);

        // If the match is in its second inning, set up specific team win options
        if (currentMatch.getInning() == 2) {
            cbMatchDrawn.setVisibility(View.GONE);
            rgMatchDrawn.setVisibility(View.VISIBLE);

            // Set up labels for Team A and Team B win options
            rbTeamAWin.setText(getString(R.string.team_win_inning_lead, teamA.getName()));
            rbTeamBWin.setText(getString(R.string.team_win_inning_lead, teamB.getName()));

            // Handle radio group selection to update edtReason
            rgMatchDrawn.setOnCheckedChangeListener((radioGroup, i) -> {
                // Choosing any radio option clears the stored winner id, so a later positive click
                // is handled by the inning-2 drawn branch rather than as "Resulted".
                setPendingRuns(MatchScoreCardActivity.this, 0);
                if (radioGroup.getCheckedRadioButtonId() == rbTeamAWin.getId()) {
                    edtReason.setText(rbTeamAWin.getText().toString());
                    edtReason.setSelection(edtReason.getText().length());
                } else if (radioGroup.getCheckedRadioButtonId() == rbTeamBWin.getId()) {
                    edtReason.setText(rbTeamBWin.getText().toString());
                    edtReason.setSelection(edtReason.getText().length());
                } else {
                    edtReason.setText(rbMatchDrawn.getText().toString());
                    edtReason.setSelection(edtReason.getText().length());
                }

                Logger.d("WIN ID " + currentRuns2);

                clearCardSelection(MatchScoreCardActivity.this, batsman1Call);
                clearCardSelection(MatchScoreCardActivity.this, batsman2Call);
            });
        } else {
            // For first inning, set up "Match Drawn" and "All Out" checkboxes
            cbMatchDrawn.setVisibility(View.VISIBLE);
            cbIsAllOut.setVisibility(View.VISIBLE);
            cbIsAllOut.setChecked(true);
            rgMatchDrawn.setVisibility(View.GONE);
        }

        // Handle click listeners for Wickets and Runs options
        String[] wicketText = {""};
        currentRuns2 = 0;

        View.OnClickListener batsmanWicket = view ->
        {
            // The wickets available are the squad count minus one, because the last batter cannot
            // bat alone. With a squad of 11 and 3 wickets down, this gives 10 - 3 = 7, so the
            // label reads "7 wickets".
            int totalWickets = NorviRex.getInstance().appDataManager.getSquadCount(battingMatchDetail.getFkMatchId(), battingMatchDetail.getFkTeamId()) - 1;
            int totalWicketToDeclareResult = totalWickets - battingMatchDetail.getTotalWicket();
            // Only values above 1 take the plural, so 1, 0 and negative counts all read "wicket".
            wicketText[0] = totalWicketToDeclareResult > 1 ? totalWicketToDeclareResult + " wickets" : totalWicketToDeclareResult + " wicket";

            if (currentMatch.getInning() == 1) {
                cbMatchDrawn.setChecked(false);
            } else {
                rbMatchDrawn.setChecked(false);
                rbTeamAWin.setChecked(false);
                rbTeamBWin.setChecked(false);
                rgMatchDrawn.clearCheck();

                edtReason.setText(""); // Clear EditText content
            }
            highlightSelectedCard(MatchScoreCardActivity.this, batsman1Call);
            clearCardSelection(MatchScoreCardActivity.this, batsman2Call);
            // The selected side's match-detail id is stored as pending runs, and the positive
            // button reads it back. Any non-zero value means a winner was
            // picked, and 0 means none was.
            setPendingRuns(MatchScoreCardActivity.this, battingMatchDetail.getPkMatchDetId());
        };
        batsman1Call.setOnClickListener(batsmanWicket);

        // Set up click listener for Runs option
        View.OnClickListener batsmanRun = view ->
        {
            // A revised target takes precedence when it is positive. Otherwise the bowling side's
            // total run count is used as the target.
            int teamTargetRuns = bowlingMatchDetail.getRevisedTarget();
            teamTargetRuns = teamTargetRuns > 0 ? teamTargetRuns : bowlingMatchDetail.getTotalRun();

            // In inning 1 the margin is the target minus the batting total, for example 150 - 120
            // = 30 runs. In inning 2 it is the difference between the two teams' stored match
            // totals.
            int totalRunsToDeclareMatchResult = (currentMatch.getInning() == 1) ?
                    teamTargetRuns - battingMatchDetail.getTotalRun() :
                    NorviRex.getInstance().appDataManager.getTeamTotalRun(bowlingMatchDetail.getFkTeamId(), currentMatch.getPkMatchId()) -
                            NorviRex.getInstance().appDataManager.getTeamTotalRun(battingMatchDetail.getFkTeamId(), currentMatch.getPkMatchId());

            // A negative margin is clamped to 0, so the text never shows a negative run count.
            totalRunsToDeclareMatchResult = totalRunsToDeclareMatchResult < 0 ? 0 : totalRunsToDeclareMatchResult;
            wicketText[0] = totalRunsToDeclareMatchResult > 1 ? totalRunsToDeclareMatchResult + " runs" : totalRunsToDeclareMatchResult + " run";

            if (currentMatch.getInning() == 1) {
                cbMatchDrawn.setChecked(false);
            } else {
                rbMatchDrawn.setChecked(false);
                rbTeamAWin.setChecked(false);
                rbTeamBWin.setChecked(false);
                rgMatchDrawn.clearCheck();
                edtReason.setText(""); // Clear EditText content
            }

            highlightSelectedCard(MatchScoreCardActivity.this, batsman2Call);
            clearCardSelection(MatchScoreCardActivity.this, batsman1Call);
            setPendingRuns(MatchScoreCardActivity.this, bowlingMatchDetail.getPkMatchDetId());
        };
        batsman2Call.setOnClickListener(batsmanRun);

        // Set up "Match Drawn" checkbox listener
        cbMatchDrawn.setOnCheckedChangeListener((compoundButton, b) ->
        {
            if (b) {
                // Marking the match drawn or abandoned clears the winner selection and unchecks
                // "All Out", so the two outcomes stay exclusive.
                setPendingRuns(MatchScoreCardActivity.this, 0);
                clearCardSelection(MatchScoreCardActivity.this, batsman1Call);
                clearCardSelection(MatchScoreCardActivity.this, batsman2Call);
                cbIsAllOut.setChecked(false);
            } else {
                edtReason.setText("");
            }
        });

        // Set up "All Out" checkbox listener to update cbMatchDrawn accordingly
        cbIsAllOut.setOnCheckedChangeListener((compoundButton, b) ->
        {
            // Checking "All Out" unchecks drawn/abandoned. Together with the drawn listener, this
            // keeps at most one of the two boxes checked.
            if (b) {
                cbMatchDrawn.setChecked(false);
            }
        });

        //region display batting and bowling team name and logo
        ImageView imgBat = batsman1Call.findViewById(com.norvirex.merhi.R.id.imgPlayer);
        ImageView imgBowl = batsman2Call.findViewById(com.norvirex.merhi.R.id.imgPlayer);
        TextView tvBattingTeamName = batsman1Call.findViewById(com.norvirex.merhi.R.id.tvPlayerName);
        TextView tvBowlingTeamName = batsman2Call.findViewById(com.norvirex.merhi.R.id.tvPlayerName);
        tvBattingTeamName.setText(teamA != null ? teamA.getName() : "");
        tvBowlingTeamName.setText(teamB != null ? teamB.getName() : "");
        AppUtils.loadImage(this, teamA != null ? teamA.getTeamLogoUrl() : "", imgBat, false, false, -1, false, null, "m", "team_logo/");
        AppUtils.loadImage(this, teamB != null ? teamB.getTeamLogoUrl() : "", imgBowl, false, false, -1, false, null, "m", "team_logo/");
        //endregion

        // Handle dialog's negative button to dismiss the dialog
        Button btnNegative = dialogView.findViewById(com.norvirex.merhi.R.id.btnNegative);
        btnNegative.setVisibility(View.VISIBLE);
        btnNegative.setOnClickListener(view -> alertDialog.dismiss());

        // Handle dialog's positive button to validate inputs and process match result
        Button btnPositive = dialogView.findViewById(com.norvirex.merhi.R.id.btnPositive);
        btnPositive.setOnClickListener(view ->
        {
            // The all-out flag is written to local storage before any validation below. It stays
            // saved even if the dialog then shows a toast and remains open.
            if (currentMatch.getInning() == 1 && cbIsAllOut.isChecked()) {
                battingMatchDetail.setIsAllOut(1);
                NorviRex.getInstance().appDataManager.updateMatchScore(battingMatchDetail.getPkMatchDetId(), battingMatchDetail.getContentValues());
            }

            Logger.d("WIN ID >> " + currentRuns2);
            // Validate dialog inputs
            if (currentRuns2 != 0)
            {
                alertDialog.dismiss();
                String resultText = wicketText[0] + (AppUtils.isEmptyString(edtReason.getText().toString()) ? "" : " (" + edtReason.getText().toString() + ")");

                showMatchResultDialogWithTeam(MatchScoreCardActivity.this, resultText, "Resulted", currentRuns2);
            } else if (currentMatch.getInning() == 1) {
                // If it's the first inning, handle abandoned matches
                if (cbMatchDrawn.isChecked()) {
                    // If the reason is left empty, an abandoned match falls back to the text
                    // "Abandoned".
                    String reason = !AppUtils.isEmptyString(edtReason.getText().toString()) ? edtReason.getText().toString() : "Abandoned";
                    alertDialog.dismiss();
                    showMatchResultDialogWithTeam(MatchScoreCardActivity.this, reason, "Abandoned", 0);
                } else {
                    // Show a message asking to select a winning team
                    AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.select_win_team), 1, false);
                }
            } else {
                // If it's the second inning, validate team selection
                if (!(rbMatchDrawn.isChecked() || rbTeamAWin.isChecked() || rbTeamBWin.isChecked())) {
                    // If no team is selected, show a message asking to select a winning team
                    AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.select_win_team), 1, false);
                } else if (!AppUtils.isEmptyString(edtReason.getText().toString())) {
                    // If a team is selected, update inning details with the result
                    alertDialog.dismiss();
                    String resultText = edtReason.getText().toString();
                    showMatchResultDialogWithTeam(MatchScoreCardActivity.this, resultText, "Drawn", 0);
                } else {
                    // If reason is empty, show a message asking to select a winning team
                    AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.select_win_team), 1, false);
                }
            }
        });
        // Display the dialog
        alertDialog.show();
    }



    public final void transferScoringRights() {
        // Without a match or a target player there is nothing to transfer, so the method returns
        // without showing progress.
        if (currentMatch == null || currentBowler2 == null)
            return;

        JsonObject params = new JsonObject();
        params.addProperty("match_id", currentMatch.getPkMatchId());
        params.addProperty("to_player_id", currentBowler2.getPkPlayerId());
        Logger.d("request " + params.toString());
        Dialog progressDialog = AppUtils.showProgress(this, true);

        ApiCallback responseCallback = new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse errorResponse, BaseResponse apiResponse) {
                // The progress dialog is dismissed on both the error path and the success path.
                if (errorResponse != null) {
                    AppUtils.dismissProgressDialog(progressDialog);
                    Logger.d("generateScoringToken err " + errorResponse);
                    AppUtils.showToast(MatchScoreCardActivity.this, errorResponse.getMessage(), 1, false);
                } else {
                    AppUtils.dismissProgressDialog(progressDialog);
                    JsonObject object = (JsonObject) apiResponse.getData();
                    Logger.d("generateScoringToken jsonObject " + object.toString());
                    try {
                        JSONObject jsonData = new JSONObject(object.toString());
                        AppUtils.showToast(MatchScoreCardActivity.this, jsonData.optString("message"), 2, false);

                        // On success the activity finishes with RESULT_OK, so the caller can tell
                        // the scoring rights were handed over.
                        MatchScoreCardActivity.this.setResult(RESULT_OK);
                        MatchScoreCardActivity.this.finish();
                        MatchScoreCardActivity.this.logMatchAudit("leave_scoring_sync_success_change_scorer");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        };

        ApiClient.makeApiCall("generateScoringToken", NorviRex.restClient.generateScoringToken(AppUtils.getDeviceId(this)
                , NorviRex.getInstance().getAccessToken2(), params), responseCallback);
    }


    public String getCurrentBallText() {
        // Worked example: currentOver 3 and currentBall 2 give "2.2", and currentOver 3 with
        // currentBall 0 gives "2". The over part is always currentOver minus one, so currentOver
        // is 1-based and the text counts completed overs.
        String ballText = "" + (currentOver - 1) + (currentBall != 0 ? ("." + currentBall) : "");
        Logger.d("Current BALL " + ballText);
        return ballText;
    }


    /**
     * Reverts the last recorded ball. Without a current ball nothing can be undone, so only a
     * toast is shown. The order matters: the ball processor rolls the rules back first, then the
     * stored ball is removed, and only then is the screen state rebuilt from the rolled-back data.
     */
    public final void onUndoLastBall() {

        if (ballStatistics != null) {
            btnEndOverInning.setVisibility(View.GONE);
            btnEndOverInning1.setVisibility(View.GONE);

            Logger.debug("BEFORE UNDO BALL " + currentBall);
            Logger.debug("BEFORE UNDO OVER " + currentOver);

            // processUndo must run before scoringRuleData is read below, because prevBowler and
            // currentBall are expected to hold the rolled-back values.
            ballProcessor.processUndo(ballStatistics.getBall(), scoringRuleData);
            // Undoing the first counted ball of an over brings the previous bowler back and swaps the strike.
            if (scoringRuleData.prevBowler != null && scoringRuleData.currentBall != null && scoringRuleData.currentBall.getIsCountBall() == 1) {
                Logger.debug("scoringRuleData.prevBowler " + scoringRuleData.prevBowler.getName());

                // Strike is swapped back because the over change being undone had swapped it.
                // Exactly one of batsmanA and batsmanB ends up as striker.
                if (scoringRuleData.batsmanA.getBattingInfo().isStriker()) {
                    scoringRuleData.batsmanA.getBattingInfo().setNonStriker();
                    scoringRuleData.batsmanB.getBattingInfo().setStriker();
                } else {
                    scoringRuleData.batsmanA.getBattingInfo().setStriker();
                    scoringRuleData.batsmanB.getBattingInfo().setNonStriker();
                }
                // The pre-undo state is copied into undoRuleData before the bowler is reassigned.
                // Without this, the outgoing bowler would be lost.
                undoRuleData.previousBowler = scoringRuleData.prevBowler;
                undoRuleData.bowler = scoringRuleData.bowler;
                undoRuleData.playerA = scoringRuleData.batsmanA;
                undoRuleData.playerB = scoringRuleData.batsmanB;
                undoRuleData.battingTeamMatchDetail = scoringRuleData.battingTeamMatchDetail;
                undoRuleData.bowlingTeamMatchDetail = scoringRuleData.bowlingTeamMatchDetail;
                undoRuleData.match = scoringRuleData.match;

                // prevBowler is cleared so that a second undo in the same over does not swap
                // strike and bowler again.
                scoringRuleData.bowler = undoRuleData.previousBowler;
                scoringRuleData.prevBowler = null;
            }
            NorviRex.getInstance();
            // Deletes the stored ball only after the in-memory rollback, so both agree on which
            // ball was last.
            NorviRex.appDataManager.deleteLatestBall();

            restoreScoreState();
            // The ball that the undo left current becomes the new last ball, so a further undo
            // continues from there.
            ballStatistics = scoringRuleData.currentBall;

            setBallAndOverFromUndo();

            updateBatsmanHighlight();

            tvRunStatics.setText(battingMatchDetail.getTotalRun() + "/" + battingMatchDetail.getTotalWicket());
            updateScoreViews();
            updateTargetText();

            // Drops the label of the undone ball. An empty list is left unchanged.
            if (ballTypeTexts.size() > 0) {
                ballTypeTexts.remove(ballTypeTexts.size() - 1);
            }

            // When the score changed, scoringRule is cleared before the labels are rebuilt.
            // Otherwise the rebuild runs with the existing rule and clears it only if the score is
            // unchanged. Either way, scoringRule is null once buildBallTypeTexts has run.
            if (hasScoreChanged()) {
                scoringRule = null;
                buildBallTypeTexts();
            }

            if (scoringRule != null) {
                buildBallTypeTexts();
                if (!hasScoreChanged())
                    scoringRule = null;
            }
            syncBalls();
            Logger.debug("AFTER UNDO BALL " + currentBall);
            Logger.debug("AFTER UNDO OVER " + currentOver);
        } else {
            AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.undo_mesg), 1, false);
        }
    }


    /**
     * Balanced power accuracy with 5-second intervals. The settings check gives up after 3
     * seconds.
     */
    public final void requestLocationUpdates() {
        LocationRequest request = new LocationRequest()
                .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                .setInterval(5000)
                .setFastestInterval(5000);

        LocationSettingsBuilder builder = new LocationSettingsBuilder();
        builder.addLocationRequest(request);
        builder.setTimeout(3000L);

        checkLocationSettings(builder.build());
    }


    /**
     * Sends the match's current overs to the server. The progress dialog is dismissed on both
     * success and error, and the server's message is shown on success.
     */
    public final void updateMatchOvers() {
        UpdateMatchOversRequest updateMatchOversRequest = new UpdateMatchOversRequest(String.valueOf(currentMatch.getPkMatchId()), Integer.parseInt(currentMatch.getOvers()));

        Logger.debug("request " + updateMatchOversRequest.toString());
        final Dialog dialog = AppUtils.showProgress(this, true);
        ApiClient.call("update_match_over", NorviRex.restClient.updateMatchOver(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(), updateMatchOversRequest), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse err, BaseResponse baseResponse) {
                if (err != null) {
                    AppUtils.dismissProgress(dialog);
                    Logger.debug("err " + err);
                    AppUtils.showToast(MatchScoreCardActivity.this, err.getMessage(), 1, false);
                } else {
                    AppUtils.dismissProgress(dialog);
                    JsonObject jsonObject = (JsonObject) baseResponse.getData();
                    Logger.debug("jsonObject " + jsonObject.toString());
                    try {
                        JSONObject object = new JSONObject(jsonObject.toString());
                        AppUtils.showToast(MatchScoreCardActivity.this, object.optString("message"), 2, false);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Returns the over number to show. currentBall 0 means the previous over has just finished.
     * For example, currentOver 5 with currentBall 0 returns 4, and currentOver 5 with currentBall
     * 2 returns 5.
     */
    public final int getCurrentOver() {

        int runs;
        if (currentBall == 0) {
            runs = (currentOver - 1);
        } else {
            runs = currentOver;
        }
        Logger.debug("Current OVER  " + runs);
        return runs;

    }


    /**
     * currentBall runs from 1 to 5 and wraps to 0 on the sixth legal ball, which also moves
     * currentOver on. For example, ball 5 of over 3 becomes ball 0 of over 4. Callers treat 0 as
     * "over just completed" and should call this only for counted balls.
     */
    public final void advanceBall() {
        Logger.debug("updateOver BALL " + currentBall);
        currentBall = (currentBall + 1);
        if (currentBall >= 6) {
            currentBall = 0;
            currentOver++;
        }
        Logger.debug("UPDATE BALL " + currentBall);
        Logger.debug("UPDATE OVER " + currentOver);
    }


    public static void showHelpTooltipFor(MatchScoreCardActivity matchScoreCardActivity, final View holderToSpotlight, final int RECTANGLE_OR_CIRCLE, final int xOffset, final int title, final int message, final boolean isNewShowCase, final boolean isCrossVisible) {
        matchScoreCardActivity.showGuide(holderToSpotlight, RECTANGLE_OR_CIRCLE, xOffset, title, message, isNewShowCase, isCrossVisible);
    }


    /**
     * side 1 keeps the current striker on strike, and side 2 gives strike to the non-striker. Any
     * other value closes the dialog with no change. Nothing happens unless both batsmen are set.
     */
    public final void confirmStrikeChange(final int side) {
        if (striker == null || nonStriker == null) {
            AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.err_msg_strike_change), 1, true);
            return;
        }
        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == com.norvirex.merhi.R.id.btnAction) {
                    if (side == 1) {
                        striker.getBattingInfo().setStriker();
                        nonStriker.getBattingInfo().setNonStriker();
                        // State is persisted right after the swap, so a restart keeps the chosen
                        // strike.
                        callSaveStrikeUpdates(MatchScoreCardActivity.this);
                    } else if (side == 2) {
                        nonStriker.getBattingInfo().setStriker();
                        striker.getBattingInfo().setNonStriker();
                        callSaveStrikeUpdates(MatchScoreCardActivity.this);
                    }
                }
            }
        };
        AppUtils.showAlertDialog(MatchScoreCardActivity.this, getString(R.string.alert_title_strike_change), getString(R.string.alert_msg_strike_change), true, 3, getString(R.string.btn_warning), getString(R.string.btn_cancel), listener, false);
    }


    /**
     * An over counts as complete on ball 0 or 6, but never during the first over and never after
     * the match has ended. When it is complete, the maiden update runs and the over-complete
     * dialog opens. That dialog cannot be cancelled, so the scorer must go through it. Returns
     * true only when the dialog was shown.
     */
    public final boolean checkOverComplete(int ball) {
        Logger.debug(" CHECK OVER COMPLETE BALL >> " + ball);
        Logger.debug(" CHECK OVER COMPLETE  OVER >> " + currentOver);


        if ((ball == 0 || ball == 6) && currentOver > 1 && !isMatchEnd) {
            inningChanged = true;
            updateMaidens();

            isInningsOver = true;
            // bowlerChangeMode 1 marks that the next bowler is chosen because the over ended.
            bowlerChangeMode = 1;
            OverCompleteFragment overCompleteFragment = OverCompleteFragment.newInstance();
            overCompleteFragment.setCancelable(false);
            overCompleteFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            Bundle bundle = new Bundle();
            bundle.putParcelable("bat_match_detail", battingMatchDetail);
            bundle.putParcelable("bowl_match_detail", bowlingMatchDetail);
            bundle.putParcelable("select_bowler", currentBowler);
            bundle.putParcelable("striker", striker);
            bundle.putParcelable("non_striker", nonStriker);
            bundle.putParcelable("extra_ball_statistics", ballStatistics);
            bundle.putParcelable("match", currentMatch);
            // The summary line is passed as the text currently shown, so the dialog matches the
            // screen.
            bundle.putString("extra_match_summary", tvTarget.getText().toString());
            bundle.putBoolean("is_over_complete", true);
            overCompleteFragment.setArguments(bundle);
            overCompleteFragment.show(getSupportFragmentManager(), "Dialog Fragment");
            return true;
        }
        return false;
    }


    /**
     * Stores a match event stamped with the current time. If the time cannot be added, an empty
     * JSON object is stored.
     */
    public final void sendBallStatistics(int ballSeason) {
        JSONObject data = new JSONObject();
        try {
            data.put("time", AppUtils.getCurrentTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NorviRex.getInstance();
        NorviRex.appDataManager.insertScoreRecord(currentMatch, battingMatchDetail, data.toString(), ballSeason);
    }


    /**
     * Tutorial chain: each finished step's view id opens the next hint, from scoring to strike,
     * undo, settings and then bowling side. The last step only hides the helper.
     */
    public final void showHelpForView(int resourceId) {
        hideTutorialHelper();
        if (resourceId == R.id.layScoring) {
            showGuide(layPlayerA, 1, -3, R.string.strike_help_title, R.string.strike_help, true, true);
        } else if (resourceId == R.id.layPlayerA) {
            showGuide(btnUndo, 1, -3, R.string.undo_help_title, R.string.undo_help, true, true);
        } else if (resourceId == R.id.btnUndo) {
            showGuide(btnSetting, 0, 0, R.string.settings_help_title, R.string.scoring_settings_help, true, true);
        } else if (resourceId == R.id.btn_setting) {
            // The bowling side group is made visible first, so the hint has something to
            // spotlight.
            showBowlingSideOrStyle();
            showGuide(rgBowlingSide, 1, 0, R.string.bowling_side_help_title, R.string.scoring_bowling_side_help, false, false);
        } else if (resourceId == R.id.rgBowlingSide) {
            hideTutorialHelper();
        }
    }


    /**
     * Reports whether the chase has just been completed. A no-ball is skipped when the match's
     * per-match setting, keyed by its id, is on.
     */
    public final boolean isInningComplete(String run) {

        // No-balls are skipped when the match preference keyed by the match id is set.
        if (run.equals("run_type_NB") && PreferenceUtil.getInstance(MatchScoreCardActivity.this, PrefKeys.MATCH_SETTINGS).getBoolean("" + currentMatch.getPkMatchId(), false)) {
            return false;
        }

        int targetScore = bowlingMatchDetail.getTotalRun();
        if (currentMatch.getIsDL() == 1) {
            // Under DL, the batting side must equal revisedTarget - 1, for example 149 for a
            // revised target of 150. A revised target of 0 means none is set, so the bowling
            // side's total is used instead.
            targetScore = battingMatchDetail.getRevisedTarget() == 0 ? bowlingMatchDetail.getTotalRun() : battingMatchDetail.getRevisedTarget() - 1;
        }

        // The check is equality, not "greater or equal". It fires on the ball that levels the
        // score.
        if (currentMatch.getInning() == 1 && currentMatch.getCurrentInning() == 2 && battingMatchDetail.getTotalRun() - targetScore == 0) {
            return true;
        }
        // In the fourth innings of a two-innings match, it is complete when nothing is left to
        // trail by.
        if ((currentMatch.getInning() == 2 && currentMatch.getCurrentInning() == 4 && battingMatchDetail.getTrailBy() == 0)) {
            return true;
        }
        return false;

    }


    /**
     * True only for the listed dismissal kinds, matched ignoring case. Null and any other value
     * give false.
     */
    public final boolean isOutType(String outType) {
        return (outType != null && (outType.equalsIgnoreCase("retired_hurt") || outType.equalsIgnoreCase("caught_and_bowled") || outType.equalsIgnoreCase("caught_out") || outType.equalsIgnoreCase("caught_out_by_sub") || outType.equalsIgnoreCase("run_out") || outType.equalsIgnoreCase("run_out_by_sub") || outType.equalsIgnoreCase("retired_out") || outType.equalsIgnoreCase("obstructing_the_field")));
    }



    public final void showChangeScorerDialog(String dialogTitle) {
        logMatchAudit("menu_change_scorer");
        ChangeScorerFragment alert = ChangeScorerFragment.factory.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString("dialog_title", dialogTitle);
        bundle.putInt("match_id", currentMatch.getPkMatchId());
        alert.setArguments(bundle);
        alert.setCancelable(false);
        alert.show(getSupportFragmentManager(), "fragment_alert");
    }


    public final void showShareDialog(final String message) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == com.norvirex.merhi.R.id.btnAction) {
                    ShareBottomSheetFragment shareAppBottomSheetDialogFragment = ShareBottomSheetFragment.newInstance(null);
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_share_type", "text/plain"); //for text share
                    bundle.putString("dialog_title", "Share via");
                    bundle.putString("extra_share_text", message);
                    bundle.putBoolean("extra_is_share", true);
                    bundle.putString("extra_share_content_type", "Score share");
                    bundle.putString("extra_share_content_name", getString(R.string.tab_title_scorecard));
                    shareAppBottomSheetDialogFragment.setArguments(bundle);
                    shareAppBottomSheetDialogFragment.show(getSupportFragmentManager(), shareAppBottomSheetDialogFragment.getTag());
                }
            }
        };
        AppUtils.showAlertDialog(this, getString(R.string.alert_title_share_score), message, true, 4, getString(R.string.btn_share), "", listener, false);
    }


    /**
     * Writes the sync payload under external storage, in a folder per match id. Each call replaces
     * the previous syncRequest.json. A write failure is only logged and is not reported to the
     * caller.
     */
    public final void writeSyncFile(String jsonResponse) {
        File root = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "NorviRex/syncFile/" + currentMatch.getPkMatchId());

        if (!root.exists())
            root.mkdirs();

        File gpxfile = new File(root, "syncRequest.json");
        try {

            gpxfile.createNewFile();

            // The writer is closed before the stream. Closing the writer flushes the buffered text
            // into the stream.
            FileOutputStream fileOutput = new FileOutputStream(gpxfile);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutput);
            outputStreamWriter.append(jsonResponse);
            outputStreamWriter.close();

            fileOutput.flush();
            fileOutput.close();
        } catch (IOException e) {
            Logger.error("Exception", "File write failed: " + e.toString());
        }
    }



    /**
     * Marks the bowler's status, then opens player selection for the bowling team. The first
     * innings shows the match summary. Later innings reuse the target text already on screen.
     */
    @Override
    public void openBowlerSelection() {
        isInningsOver = false;
        NorviRex.getInstance();
        NorviRex.appDataManager.deleteOrphanBowlingInfo(currentBowler.getBowlingInfo().getFkMatchId(), currentBowler.getBowlingInfo().getFkTeamId(), currentMatch.getCurrentInning());

        String teamName;
        if (currentMatch.getCurrentInning() == 1) {
            teamName = AppUtils.getMatchSummary(currentMatch, battingMatchDetail);
        } else {
            teamName = tvTarget.getText().toString();
        }

        Intent intent = new Intent(this, TeamPlayerActivity.class);
        intent.putExtra("team_name", teamName);
        intent.putExtra("teamId", bowlingMatchDetail.getFkTeamId());
        intent.putExtra("bowler_id", currentBowler.getPkPlayerId());
        intent.putExtra("bowler_id_previous", previousBowlerId);
        intent.putExtra("select_bowler", "BowlerSelectionOverComplete");
        intent.putExtra("next_over", battingMatchDetail.getOversPlayed());
        intent.putExtra("bat_match_detail", battingMatchDetail);
        intent.putExtra("match", currentMatch);
        intent.putExtra("match_id", bowlingMatchDetail.getFkMatchId());
        intent.putExtra("current_inning", currentMatch.getCurrentInning());
        // Request code 4 is also saved in pendingRequestCode, so the result can be matched to this
        // request.
        startActivityForResult(intent, 4);
        pendingRequestCode = 4;
    }



    public static void showOutPlayerSelection(MatchScoreCardActivity matchScoreCardActivity) {
        matchScoreCardActivity.showOutPlayerSelection();
    }


    public static String setPendingMessage(MatchScoreCardActivity matchScoreCardActivity, String replaceBatsmanName) {
        matchScoreCardActivity.replaceBatsmanName = replaceBatsmanName;
        return replaceBatsmanName;
    }


    public static void showShareDialog(MatchScoreCardActivity matchScoreCardActivity, String message) {
        matchScoreCardActivity.showShareDialog(message);
    }


    /**
     * These static setters assign a field on the given activity and return the same value, so they
     * can be used inside expressions.
     */
    public static int setBallsInOver(MatchScoreCardActivity matchScoreCardActivity, int replaceBatsmanId) {
        matchScoreCardActivity.replaceBatsmanId = replaceBatsmanId;
        return replaceBatsmanId;
    }


    public static int setPendingRequestCode(MatchScoreCardActivity matchScoreCardActivity, int pendingRequestCode) {
        matchScoreCardActivity.pendingRequestCode = pendingRequestCode;
        return pendingRequestCode;
    }


    public static int setPendingRuns(MatchScoreCardActivity matchScoreCardActivity, int currentRuns) {
        matchScoreCardActivity.currentRuns2 = currentRuns;
        return currentRuns;
    }


    public static int setCurrentInning(MatchScoreCardActivity matchScoreCardActivity, int currentInning) {
        matchScoreCardActivity.currentInning = currentInning;
        return currentInning;
    }


    public static int setEditScoreFlag(MatchScoreCardActivity matchScoreCardActivity, int editScoreFlag) {
        matchScoreCardActivity.editScoreFlag = editScoreFlag;
        return editScoreFlag;
    }


    /**
     * Only sent when the video analyst flag is set. END_BALL starts from the current ball's JSON,
     * so the ball data goes out with the command. START_BALL sends only match fields. The record
     * button stays disabled while a ball is being recorded.
     */
    public final void sendVideoRecordingCommand(boolean isStart) {
        if (isVideoAnalyst == 0)
            return;
        JSONObject data = new JSONObject();
        try {
            if (!isStart && ballStatistics != null) {
                data = ballStatistics.toJSON();
            }

            btnRecord.setEnabled(!isStart);
            btnRecord.setImageResource(isStart ? R.drawable.ic_video_recording : R.drawable.ic_video);
            data.put("command", isStart ? "START_BALL" : "END_BALL");
            data.put("teamId_A", currentMatch.getFkATeamID());
            data.put("teamId_B", currentMatch.getFkBTeamID());
            data.put("current_inning", currentMatch.getCurrentInning());
            data.put("match_name", currentMatch.getTeamAName() + " vs " + currentMatch.getTeamBName());

            if (data != null) {
                NorviRex.getInstance().publishMessage(data.toString());
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends a pause event (lunch, stumps, other or a shorter break) for the current match. On
     * failure it shows the error and, if the match counts as paused, reopens the event dialog. On
     * success it records a match note, syncs, and asks whether to leave or minimise scoring.
     */
    public final void setPauseInning(final String eventName, final String otherName) {
        final MatchPauseRequest matchPauseRequest = new MatchPauseRequest(String.valueOf(currentMatch.getPkMatchId()), eventName, otherName);
        Logger.d("request " + matchPauseRequest.toString());
        final Dialog dialog = AppUtils.showProgress(this, true);

        ApiCallManager.enqueue("set_pause_inning", NorviRex.restClient.matchPause(AppUtils.getUdid(this), NorviRex.getInstance().getAccessToken2(), matchPauseRequest), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse apiResponse, BaseResponse baseResponse) {
                AppUtils.dismissProgress(dialog);
                if (apiResponse != null) {
                    Logger.d("err " + apiResponse);
                    AppUtils.showToast(MatchScoreCardActivity.this, apiResponse.getMessage(), 1, false);
                    if (isMatchEvent(MatchScoreCardActivity.this)) { // Match Pause Dialog
                        FragmentManager ft = getSupportFragmentManager();
                        MatchEventDialogFragment newFragment = MatchEventDialogFragment.newInstance();
                        newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("bat_match_detail", battingMatchDetail);
                        bundle.putParcelable("match", currentMatch);
                        newFragment.setArguments(bundle);
                        newFragment.show(ft, "fragment_alert");
                    }
                } else {
                    callUpdateBowlerLabels(MatchScoreCardActivity.this);

                    if (null != baseResponse.getData()) {
                        JsonObject jsonObject = (JsonObject) baseResponse.getData();
                        Logger.d("jsonObject " + jsonObject.toString());
                    }
                    boolean isStop = false;
                    // Lunch, stumps and "other" stop play for longer, so they get the leave-only
                    // dialog. Every other event gets the minimise / resume / leave choice.
                    if (eventName.equalsIgnoreCase(getString(R.string.opt_event_Lunch)) || eventName.equalsIgnoreCase(getString(R.string.opt_event_stumps)) || eventName.equalsIgnoreCase(getString(R.string.opt_event_other))) {
                        isStop = true;
                    }

                    if (null != NorviRex.getInstance().appDataManager) {
                        // Shadows the static currentOver field. Stumps records the note with 1 and
                        // every other event with 0, so the global over counter is never touched
                        // here.
                        int currentOver = 0;
                        String event = eventName;
                        if (eventName.equalsIgnoreCase(getString(R.string.opt_event_stumps))) {
                            // Stumps is stored under the fixed text "End Of Day", and "other"
                            // under the user-typed name. Every other event keeps the name it was
                            // given.
                            event = "End Of Day";
                            currentOver = 1;
                        } else if (eventName.equalsIgnoreCase(getString(R.string.opt_event_other))) {
                            event = otherName;
                        }
                        NorviRex.getInstance().appDataManager.insertMatchNote(scoringRuleData, event, currentOver);
                        // The sync runs right after the note is written and before any dialog
                        // button is pressed, so the note goes out even if the user just dismisses
                        // the dialog.
                        startSyncService(MatchScoreCardActivity.this, false, getInningIndex(MatchScoreCardActivity.this), false);
                    }
                    // A copy of isStop is taken because the anonymous listener can only capture
                    // variables that are effectively final.
                    boolean finalIsStop = isStop;
                    View.OnClickListener onDialogClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.btnNatural:
                                    startSyncService(MatchScoreCardActivity.this, true, getInningIndex(MatchScoreCardActivity.this), false);
                                    break;
                                case com.norvirex.merhi.R.id.btnPositive:
                                    // For a stop event the positive button is the only choice
                                    // ("LEAVE SCORING") and syncs with the first flag set to true.
                                    // For a short break it means "MINIMISE THE APP" instead.
                                    if (finalIsStop) {
                                        startSyncService(MatchScoreCardActivity.this, true, getInningIndex(MatchScoreCardActivity.this), false);
                                    } else {
                                        // Clears the innings-over flag before leaving, so the
                                        // end-of-innings popup can show again when scoring
                                        // resumes.
                                        if (isInningsOver) {
                                            setInningsOver(MatchScoreCardActivity.this, false);
                                        }
                                        startSyncService(MatchScoreCardActivity.this, false, getInningIndex(MatchScoreCardActivity.this), false);
                                        // Sends the user to the home screen without finishing this
                                        // activity, so scoring can resume with its in-memory
                                        // state.
                                        Intent startMain = new Intent(Intent.ACTION_MAIN);
                                        startMain.addCategory(Intent.CATEGORY_HOME);
                                        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(startMain);
                                    }
                                    break;

                                case com.norvirex.merhi.R.id.btnNegative:
                                    if (isInningsOver) {
                                        setInningsOver(MatchScoreCardActivity.this, false);
                                    }
                                    // The resume path checks the user token again with dateUpdated
                                    // set, so the callback refreshes the scorecard or display.
                                    checkUserToken(true);
                                    break;
                            }
                        }
                    };
                    if (isStop) {
                        AppUtils.showAlertDialog(MatchScoreCardActivity.this, getString(R.string.title_match_event), getString(R.string.inning_pause_leave), "*You can resume later", "LEAVE SCORING", "", "", false, onDialogClickListener, true);
                    } else {
                        AppUtils.showAlertDialog(MatchScoreCardActivity.this, getString(R.string.title_match_event), getString(R.string.inning_pause_minimise), "*You will lose UNDO operations, if you leave scoring now. But you can resume scoring in any case.", "MINIMISE THE APP", "RESUME SCORING", "LEAVE SCORING", false, onDialogClickListener, false);
                    }
                }
            }
        });
    }


    @Override
    public void showContinuePopup(String chaseMessage) {
        logMatchAudit("popup_every_continue_last_ball");
        isInningsOver = false;
        btnEndOverInning.setVisibility(View.VISIBLE);
        btnEndOverInning1.setVisibility(View.VISIBLE);
        btnEndOverInning.setText(chaseMessage);
    }


    public static MatchScore setFirstInningScore(MatchScoreCardActivity matchScoreCardActivity, MatchScore matchScore) {
        matchScoreCardActivity.firstInningScore = matchScore;
        return matchScore;
    }


    public static Team setBattingTeam(MatchScoreCardActivity matchScoreCardActivity, Team team) {
        matchScoreCardActivity.battingTeam = team;
        return team;
    }


    public static Team setBowlingTeam(MatchScoreCardActivity matchScoreCardActivity, Team team) {
        matchScoreCardActivity.bowlingTeam = team;
        return team;
    }


    public static MatchScore setInningScoreForActivity(MatchScoreCardActivity mainFragment, MatchScore matchScore) {
        mainFragment.bowlingScore = matchScore;
        return matchScore;
    }


    /**
     * Ends the current innings on the server. The flag b is sent as "1" or "0" and also chooses
     * the local follow-up: true leads toward starting the next innings, false toward finishing or
     * refreshing.
     */
    public final void setEndInning(final int matchId, final int fkTeamId, final boolean b, final String activityTitle, final boolean isMinimized) {
        SetMatchStartInningRequest matchStartInningRequest = new SetMatchStartInningRequest(String.valueOf(matchId), String.valueOf(fkTeamId), String.valueOf(currentMatch.getCurrentInning()), b ? "1" : "0");
        Logger.d("request " + matchStartInningRequest.toString());
        final Dialog dialog = AppUtils.showProgress(this, true);

        ApiCallManager.enqueue("set_end_inning", NorviRex.restClient.setMatchEndInning(AppUtils.getUdid(this), NorviRex.getInstance().getAccessToken2(), matchStartInningRequest), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse apiResponse, BaseResponse baseResponse) {
                AppUtils.dismissProgress(dialog);
                if (apiResponse != null) {
                    Logger.d("err " + apiResponse);
                    AppUtils.showToast(MatchScoreCardActivity.this, apiResponse.getMessage(), 1, false);
                }

                // This runs even after an error response, so the toast and the local innings
                // handling below always go ahead. A failed call does not stop the local end of
                // innings.
                if (null != baseResponse) {
                    JsonObject jsonobject = (JsonObject) baseResponse.getData();
                    Logger.d("END INNING  " + jsonobject.toString());
                }
                try {
                    AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.inning_end), 2, false);
                    if (b) {
                        // An empty playing squad for the bowling side leads to stamping its
                        // innings start and end times as now and ending its innings too. A squad
                        // that is present only refreshes the score state.
                        if (NorviRex.getInstance().appDataManager.getInningStatus(bowlingMatchDetail).equalsIgnoreCase("")) {
                            bowlingMatchDetail.setInningStartTime(AppUtils.getCurrentDateTime());
                            bowlingMatchDetail.setInningEndTime(AppUtils.getCurrentDateTime());
                            NorviRex.getInstance().appDataManager.updateMatchScore(bowlingMatchDetail.getPkMatchDetId(), bowlingMatchDetail.getContentValues());
                            // Ends the bowling side's innings through the same call. This repeats
                            // only as long as that team's squad stays empty.
                            setEndInningForActivity(MatchScoreCardActivity.this, bowlingMatchDetail.getFkMatchId(), bowlingMatchDetail.getFkTeamId(), b, activityTitle, isMinimized);
                        } else {
                            callOpenScoreBoardAndFinish(MatchScoreCardActivity.this);
                        }
                    } else {
                        if (NorviRex.getInstance().appDataManager.getInningStatus(bowlingMatchDetail).equalsIgnoreCase("")) {
                            // A minimised screen reports RESULT_OK and closes. Otherwise the
                            // scoring view is redrawn in place.
                            if (isMinimized) {
                                MatchScoreCardActivity.this.setResult(Activity.RESULT_OK);
                                MatchScoreCardActivity.this.finish();
                            } else {
                                MatchScoreCardActivity.callSwapTeams(MatchScoreCardActivity.this);
                            }
                        } else {
                            // The activity title is passed in the timeZoneId position and index is
                            // 0. The arguments keep this order for showMatchResultDialogWithTeam.
                            MatchScoreCardActivity.showMatchResultDialogWithTeam(MatchScoreCardActivity.this, "", activityTitle, 0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }



    /**
     * Sends the ground coordinates for the current match's ground. Errors are only logged, and on
     * success the server's "message" field is toasted.
     */
    public final void setGroundLatLong(final String latitude, final String longitude) {

        SetGroundLatLongRequest latLongRequest = new SetGroundLatLongRequest(latitude, longitude, String.valueOf(currentMatch.getFkGroundId()));
        ApiCallManager.enqueue("set_ground_lat_long", NorviRex.restClient.setGroundLatLong(AppUtils.getUdid(this), NorviRex.getInstance().getAccessToken2(), latLongRequest), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse apiResponse, BaseResponse baseResponse) {
                if (null != apiResponse) {
                    Logger.d(" setGroundLatLong err " + apiResponse);
                } else {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(baseResponse.getData().toString());
                        Logger.d("setGroundLatLong " + jsonObject);
                        AppUtils.showToast(MatchScoreCardActivity.this, jsonObject.optString("message"), 2, false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }



    @Override
    public void onLocationNotFound() {
        AppUtils.showToast(this, getString(R.string.error_location_not_found), 1, false);
    }


    public static void highlightSelectedCard(MatchScoreCardActivity matchScoreCardActivity, View view) {
        matchScoreCardActivity.highlightSelectedCard(view);
    }


    public static void checkUserTokenForActivity(MatchScoreCardActivity matchScoreCardActivity, boolean dateUpdated) {
        matchScoreCardActivity.checkUserToken(dateUpdated);
    }


    /**
     * Checks the scorer's token for the current match. On success it makes sure each batsman at
     * the crease has a score event, then refreshes the view when dateUpdated is true.
     */
    public final void checkUserToken(final boolean dateUpdated) {
        CheckUserTokenRequest matchPauseRequest = new CheckUserTokenRequest(String.valueOf(currentMatch.getPkMatchId()), 0);
        Logger.d("request " + matchPauseRequest.toString());
        final Dialog dialog = AppUtils.showProgress(this, true);

        ApiCallManager.enqueue("set_pause_inning", NorviRex.restClient.checkUserHasScoringToken(AppUtils.getUdid(this), NorviRex.getInstance().getAccessToken2(), matchPauseRequest), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse apiResponse, BaseResponse baseResponse) {
                AppUtils.dismissProgress(dialog);

                if (apiResponse != null) {
                    Logger.d("err " + apiResponse);
                    AppUtils.showToast(MatchScoreCardActivity.this, apiResponse.getMessage(), 1, false);
                } else {

                    // record a score event for each batsman at the crease that has none yet
                    if (null != scoringRuleData.batsmanA) {
                        // The event is inserted only when getFieldValue returns a non-empty value.
                        // An empty or missing value skips the insert.
                        if (!AppUtils.isEmptyString(NorviRex.getInstance().appDataManager.getFieldValue(scoringRuleData.match.getPkMatchId(), scoringRuleData.battingTeamMatchDetail.getFkTeamId(), scoringRuleData.battingTeamMatchDetail.getInning(), scoringRuleData.batsmanA.getPkPlayerId()))) {
                            NorviRex.getInstance().appDataManager.insertScoreEvent(scoringRuleData.battingTeamMatchDetail.getFkMatchId(), scoringRuleData.battingTeamMatchDetail.getFkTeamId(), scoringRuleData.batsmanA.getPkPlayerId(), currentMatch.getCurrentInning());
                        }
                    }

                    if (null != scoringRuleData.batsmanB) {
                        if (!AppUtils.isEmptyString(NorviRex.getInstance().appDataManager.getFieldValue(scoringRuleData.match.getPkMatchId(), scoringRuleData.battingTeamMatchDetail.getFkTeamId(), scoringRuleData.battingTeamMatchDetail.getInning(), scoringRuleData.batsmanB.getPkPlayerId()))) {
                            NorviRex.getInstance().appDataManager.insertScoreEvent(scoringRuleData.battingTeamMatchDetail.getFkMatchId(), scoringRuleData.battingTeamMatchDetail.getFkTeamId(), scoringRuleData.batsmanB.getPkPlayerId(), currentMatch.getCurrentInning());
                        }
                    }

                    if (null != baseResponse.getData()) {
                        JsonObject jsonObject = (JsonObject) baseResponse.getData();
                        Logger.d("jsonObject " + jsonObject.toString());
                    }

                    if (dateUpdated) {
                        // If scoring is allowed, the full scorecard refreshes. Otherwise the
                        // display refreshes only while no bowler is set.
                        if (callNeedsNewBatsman(MatchScoreCardActivity.this)) {
                            MatchScoreCardActivity.showOutPlayerSelection(MatchScoreCardActivity.this);
                        } else if (null == currentBowler) {
                            MatchScoreCardActivity.callUpdateCurrentBowler(MatchScoreCardActivity.this);
                        }
                    }
                }
            }
        });
    }


    /**
     * Needs both innings details to be loaded. If either is null the dialog is not shown.
     */
    public final void showFilterDialog(String dialogTitle, String filterType) {
        if (bowlingMatchDetail == null || battingMatchDetail == null) {
            return;
        }
        InsightsDialog newFragment = InsightsDialog.newInstance();
        Bundle arguments = new Bundle();
        arguments.putString("dialog_title", dialogTitle);
        arguments.putString("filterType", filterType);
        // The filter is limited to the bowling team's id, while the batting detail is passed
        // whole.
        arguments.putInt("teamId", bowlingMatchDetail.getFkTeamId());
        arguments.putParcelable("bat_match_detail", battingMatchDetail);
        newFragment.setArguments(arguments);
        newFragment.setCancelable(true);
        newFragment.show(getSupportFragmentManager(), "fragment_alert");
    }


    public static boolean setInningsOver(MatchScoreCardActivity matchScoreCardActivity, boolean b) {
        matchScoreCardActivity.isInningsOver = b;
        return b;
    }


    public static void showMatchResultDialogWithTeam(MatchScoreCardActivity matchScoreCardActivity, String currentDate, String timeZoneId, int index) {
        matchScoreCardActivity.showMatchResultDialogWithTeam(currentDate, timeZoneId, index);
    }


    public static boolean hasStoragePermission(MatchScoreCardActivity matchScoreCardActivity, AppCompatActivity baseActivity) {
        return matchScoreCardActivity.hasStoragePermission(baseActivity);
    }


    public static void showChangeScorerDialog(MatchScoreCardActivity matchScoreCardActivity, String drStatic) {
        matchScoreCardActivity.showChangeScorerDialog(drStatic);
    }


    public static void startNewInning(MatchScoreCardActivity matchScoreCardActivity, int teamIdA, int teamIdB, boolean inValid) {
        matchScoreCardActivity.startNewInning(teamIdA, teamIdB, inValid);
    }


    public static void setEndInningForActivity(MatchScoreCardActivity matchScoreCardActivity, int matchId, int fkTeamId, boolean b, String activityTitle, boolean isActive) {
        matchScoreCardActivity.setEndInning(matchId, fkTeamId, b, activityTitle, isActive);
    }


    public static void clearCardSelection(MatchScoreCardActivity matchScoreCardActivity, View view) {
        matchScoreCardActivity.clearCardSelection(view);
    }


    /**
     * Shows one coach-mark overlay on anchorView. Any overlay already showing is dismissed first
     * so only one is on screen. A null anchor does nothing.
     */
    public final void showGuide(final View anchorView, final int shape_type, final int radius, int title, int message, boolean anim, boolean blocked) {

        if (anchorView == null) return;
        try {
            if (scoreHelper != null) scoreHelper.dismiss();

            scoreHelper = new ShowcaseView(this, anchorView);
            scoreHelper.setShape(shape_type) // shape of the highlighted area
                    .setTitle(AppUtils.getLocalizedString(this, title))
                    .setDescription(AppUtils.getLocalizedString(this, message))
                    .setLanguage(AppUtils.getLocalizedString(this, R.string.guide_language))
                    .setRadius((float) AppUtils.convertDpToPixel(this, radius))
                    .setClickListener(anchorView.getId(), buttonClickListener);
            scoreHelper.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static boolean setLeaveConfirmed(MatchScoreCardActivity matchScoreCardActivity, boolean b) {
        matchScoreCardActivity.isLeaveConfirmed = b;
        return b;
    }


    public static void startSyncService(MatchScoreCardActivity matchScoreCardActivity, boolean b, int currentBall, boolean willStartNewInning) {
        matchScoreCardActivity.startSyncService(b, currentBall, willStartNewInning);
    }



    /**
     * Stores the newly picked bowler, then starts a sync. Old bowling rows are deleted only once
     * the innings has both runs and overs, so a fresh innings keeps its first bowler's record.
     */
    public void setBowler(Player player) {
        currentBowler2 = player;
        // Both "0" and "0.0" count as no overs played.
        if (currentBowler != null && battingMatchDetail.getTotalRun() != 0 && !battingMatchDetail.getOversPlayed().equalsIgnoreCase("0") && !battingMatchDetail.getOversPlayed().equalsIgnoreCase("0.0"))

            NorviRex.getInstance().appDataManager.deleteOrphanBowlingInfo(currentBowler.getBowlingInfo().getFkMatchId(), currentBowler.getBowlingInfo().getFkTeamId(), currentMatch.getCurrentInning());
        // Stops before the sync when offline. The bowler has already been stored in currentBowler2
        // and any orphan rows deleted by then.
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showToast(this, this.getString(R.string.alert_no_internet_found), 1, false);
            return;
        }
        isMatchStarting = true;
        progressDialog2 = AppUtils.showProgress(MatchScoreCardActivity.this, true);
        // inningIndex is passed in the currentBall slot of startSyncService.
        startSyncService(true, inningIndex, false);
    }



    @Override
    public void showEndOverDrawer(String chaseMessage) {
        // Opens the settings drawer from the end edge, then shows the end-over buttons with the
        // chase message.
        drawer.openDrawer(GravityCompat.END);

        btnEndOverInning.setVisibility(View.VISIBLE);
        btnEndOverInning1.setVisibility(View.VISIBLE);
        btnEndOverInning.setText(chaseMessage);
    }



    public final void applyMenuFont(MenuItem mi) {
        try {
            SpannableString mNewTitle = new SpannableString(mi.getTitle());
            Typeface font = Typeface.createFromAsset(getAssets(), getString(R.string.font_sourcesans_pro_semibold));
            // The span covers the whole title, from 0 to its length, so every character gets the
            // semibold font.
            mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mi.setTitle(mNewTitle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Writes one audit row for the current match, team, innings, over and ball. Any failure, such
     * as a null match or batting detail, is only printed, so auditing never stops scoring.
     */
    public void logMatchAudit(String action) {
        try {
            auditLog = new MatchAuditLog(currentMatch.getPkMatchId(),
                    battingMatchDetail.getFkTeamId(),
                    currentMatch.getCurrentInning(),
                    currentOver, String.valueOf(currentBall), action);
            NorviRex.appDataManager.insertRows(AuditLogTable.TABLE_NAME, new ContentValues[]{auditLog.getContentValues()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Saves the new overs limit locally first, so the change survives when there is no connection.
     */
    @Override
    public void onOversChanged(String strOversLimit) {
        // A null limit leaves the match untouched and sends nothing.
        if (strOversLimit != null) {
            currentMatch.setOvers(strOversLimit);
            NorviRex.getInstance().appDataManager.updateSquadRecord(
                    currentMatch.getPkMatchId(),
                    currentMatch.getContentValue());


            // The server update runs only when online; offline, the change stays local and the
            // user sees a toast.
            if (AppUtils.isNetworkAvailable(this)) {
                syncScoringRuleData();
                updateMatchOvers();
            } else {
                AppUtils.showToast(this, getString(R.string.alert_no_internet_found), 1, false);

            }
        }
    }


    /**
     * Records a plain run or boundary ball from the result intent. Every case runs the same steps
     * in this order: update the previous bowler, load the scoring rule, build the ball, fill undo
     * data and process it, then record and advance. Missing wagon and fielder extras default to 0.
     */
    public final void handleScoreButton(Intent data) {
        int viewId = data.getIntExtra("extra_view_id", 0);
        // Wagon values arrive as doubles and are cut to whole numbers here, so 47.9 is stored as
        // 47.
        int wagonAngle = (int) data.getDoubleExtra("extra_wagon_angle", 0.0);
        int wagonPercentage = (int) data.getDoubleExtra("extra_wagon_percentage", 0.0);
        int maxRunPlayerId = data.getIntExtra("playerId", 0);
        int runSavePlayerId = data.getIntExtra("rs_playerId", 0);
        int runsSaved = data.getIntExtra("runs_saved", 0);
        int runMissPlayerId = data.getIntExtra("rm_playerId", 0);
        int runsMissed = data.getIntExtra("runs_missed", 0);
        switch (viewId) {
            // For a dot ball the rule is looked up by run "0". Single, two and three all share the
            // "rn" rule.
            case R.id.btnZero:
                updatePreviousBowler();
                scoringRule = NorviRex.getInstance()
                        .appDataManager.getScoringRule("0", "0", "0");

                // The isStriker flag, not the field name, decides who faced the ball. If the
                // striker and nonStriker fields are swapped, the ids are still put in the right
                // slots.
                ballStatistics = new BallStatistics(0,
                        battingMatchDetail.getFkTeamId(),
                        currentMatch.getPkMatchId(),
                        currentBowler.getPkPlayerId(),
                        striker.getBattingInfo().isStriker() ? striker.getPkPlayerId() : nonStriker.getPkPlayerId(),
                        striker.getBattingInfo().isNonStriker() ? striker.getPkPlayerId() : nonStriker.getPkPlayerId(),
                        0,
                        NorviRex.getInstance().getCurrentUser().getUserId(),
                        0, 0, 0, 0, 0, 0,
                        getCurrentOver(),
                        0,
                        getCurrentBallText(),
                        battingMatchDetail.getInning(),
                        scoringRule.getUpdateOver(), "0", wagonAngle, wagonPercentage, maxRunPlayerId, runSavePlayerId,
                        runsSaved, runMissPlayerId, runsMissed, ballNumber);

                undoRuleData.ballStatistics = ballStatistics;
                // On the first ball there is no previous ball, so the current ball is used for
                // both values.
                undoRuleData.previousBall = previousBallStatistics != null ? previousBallStatistics.getBall() : ballStatistics.getBall();
                undoRuleData.currentBall = ballStatistics.getBall();
                // Must run before recordBall, so that the undo state reflects this ball.
                ballProcessor.process(undoRuleData);

                BallTypeText ballTypeText = new BallTypeText();
                ballTypeText.setText("0");
                ballTypeText.setType("run");

                recordBall(ballTypeText);
                advanceBall();
                break;
            case R.id.btnOne:
                updatePreviousBowler();
                // The strike change is forced to 1 for odd runs, 1 and 3, so the batsmen swap
                // ends. The 2-run case leaves the stored rule's value as it is.
                scoringRule = NorviRex.getInstance().appDataManager.getScoringRule("rn", "0", "0");
                scoringRule.setStrikeChange(1);
                Logger.log("RULE " + scoringRule);

                ballStatistics = new BallStatistics(0,
                        battingMatchDetail.getFkTeamId(),
                        currentMatch.getPkMatchId(),
                        currentBowler.getPkPlayerId(),
                        striker.getBattingInfo().isStriker() ? striker.getPkPlayerId() : nonStriker.getPkPlayerId(),
                        striker.getBattingInfo().isNonStriker() ? striker.getPkPlayerId() : nonStriker.getPkPlayerId(),
                        1,
                        NorviRex.getInstance().getCurrentUser().getUserId(),
                        0, 0, 0, 0, 0, 0,
                        getCurrentOver(),
                        0,
                        getCurrentBallText(), battingMatchDetail.getInning(),
                        scoringRule.getUpdateOver(), "0", wagonAngle, wagonPercentage, maxRunPlayerId, runSavePlayerId,
                        runsSaved, runMissPlayerId, runsMissed, ballNumber);

                undoRuleData.ballStatistics = ballStatistics;
                undoRuleData.previousBall = previousBallStatistics != null ? previousBallStatistics.getBall() : ballStatistics.getBall();
                undoRuleData.currentBall = ballStatistics.getBall();
                ballProcessor.process(undoRuleData);
                ballTypeText = new BallTypeText();
                ballTypeText.setText("1");
                ballTypeText.setType("run");

                recordBall(ballTypeText);
                advanceBall();
                break;
            case R.id.btnTwo:
                updatePreviousBowler();
                scoringRule = NorviRex.getInstance().appDataManager
                        .getScoringRule("rn", "0", "0");

                ballStatistics = new BallStatistics(0,
                        battingMatchDetail.getFkTeamId(),
                        currentMatch.getPkMatchId(),
                        currentBowler.getPkPlayerId(),
                        striker.getBattingInfo().isStriker() ? striker.getPkPlayerId() : nonStriker.getPkPlayerId(),
                        striker.getBattingInfo().isNonStriker() ? striker.getPkPlayerId() : nonStriker.getPkPlayerId(),
                        2,
                        NorviRex.getInstance().getCurrentUser().getUserId(),
                        0, 0, 0, 0, 0, 0,
                        getCurrentOver(),
                        0,
                        getCurrentBallText(), battingMatchDetail.getInning(),
                        scoringRule.getUpdateOver(), "0", wagonAngle, wagonPercentage, maxRunPlayerId, runSavePlayerId,
                        runsSaved, runMissPlayerId, runsMissed, ballNumber);

                undoRuleData.ballStatistics = ballStatistics;
                undoRuleData.previousBall = previousBallStatistics != null ? previousBallStatistics.getBall() : ballStatistics.getBall();
                undoRuleData.currentBall = ballStatistics.getBall();
                ballProcessor.process(undoRuleData);

                ballTypeText = new BallTypeText();
                ballTypeText.setText("2");
                ballTypeText.setType("run");

                recordBall(ballTypeText);
                advanceBall();
                break;
            case R.id.btnThree:
                updatePreviousBowler();
                scoringRule = NorviRex.getInstance().appDataManager
                        .getScoringRule("rn", "0", "0");
                scoringRule.setStrikeChange(1);

                ballStatistics = new BallStatistics(0,
                        battingMatchDetail.getFkTeamId(),
                        currentMatch.getPkMatchId(),
                        currentBowler.getPkPlayerId(),
                        striker.getBattingInfo().isStriker() ? striker.getPkPlayerId() : nonStriker.getPkPlayerId(),
                        striker.getBattingInfo().isNonStriker() ? striker.getPkPlayerId() : nonStriker.getPkPlayerId(),
                        3,
                        NorviRex.getInstance().getCurrentUser().getUserId(),
                        0, 0, 0, 0, 0, 0,
                        getCurrentOver(),
                        0,
                        getCurrentBallText(), battingMatchDetail.getInning(),
                        scoringRule.getUpdateOver(), "0", wagonAngle, wagonPercentage, maxRunPlayerId, runSavePlayerId,
                        runsSaved, runMissPlayerId, runsMissed, ballNumber);

                undoRuleData.ballStatistics = ballStatistics;
                undoRuleData.previousBall = previousBallStatistics != null ? previousBallStatistics.getBall() : ballStatistics.getBall();
                undoRuleData.currentBall = ballStatistics.getBall();
                ballProcessor.process(undoRuleData);

                ballTypeText = new BallTypeText();
                ballTypeText.setText("3");
                ballTypeText.setType("run");

                recordBall(ballTypeText);
                advanceBall();
                break;
            case R.id.btnFour:
            // Both the button and the layout tap record a four. The 1 passed after the over marks
            // the ball as a boundary, and the same is done for six.
            case R.id.layFour:
                updatePreviousBowler();
                scoringRule = NorviRex.getInstance()
                        .appDataManager.getScoringRule("4", "0", "0");

                ballStatistics = new BallStatistics(0,
                        battingMatchDetail.getFkTeamId(),
                        currentMatch.getPkMatchId(),
                        currentBowler.getPkPlayerId(),
                        striker.getBattingInfo().isStriker() ? striker.getPkPlayerId() : nonStriker.getPkPlayerId(),
                        striker.getBattingInfo().isNonStriker() ? striker.getPkPlayerId() : nonStriker.getPkPlayerId(),
                        4,
                        NorviRex.getInstance().getCurrentUser().getUserId(),
                        0, 0, 0, 0, 0, 0,
                        getCurrentOver(),
                        1,
                        getCurrentBallText(), battingMatchDetail.getInning(),
                        scoringRule.getUpdateOver(), "0", wagonAngle, wagonPercentage, maxRunPlayerId, runSavePlayerId,
                        runsSaved, runMissPlayerId, runsMissed, ballNumber);

                undoRuleData.ballStatistics = ballStatistics;
                undoRuleData.previousBall = previousBallStatistics != null ? previousBallStatistics.getBall() : ballStatistics.getBall();
                undoRuleData.currentBall = ballStatistics.getBall();
                ballProcessor.process(undoRuleData);

                ballTypeText = new BallTypeText();
                ballTypeText.setText("4");
                ballTypeText.setType("four");

                recordBall(ballTypeText);
                advanceBall();
                break;
            case R.id.btnSix:
            case R.id.laySix:
                updatePreviousBowler();
                scoringRule = NorviRex.getInstance()
                        .appDataManager.getScoringRule("6", "0", "0");

                ballStatistics = new BallStatistics(0,
                        battingMatchDetail.getFkTeamId(),
                        currentMatch.getPkMatchId(),
                        currentBowler.getPkPlayerId(),
                        striker.getBattingInfo().isStriker() ? striker.getPkPlayerId() : nonStriker.getPkPlayerId(),
                        striker.getBattingInfo().isNonStriker() ? striker.getPkPlayerId() : nonStriker.getPkPlayerId(),
                        6,
                        NorviRex.getInstance().getCurrentUser().getUserId(),
                        0, 0, 0, 0, 0, 0,
                        getCurrentOver(),
                        1,
                        getCurrentBallText(), battingMatchDetail.getInning(),
                        scoringRule.getUpdateOver(), "0", wagonAngle, wagonPercentage, maxRunPlayerId, runSavePlayerId,
                        runsSaved, runMissPlayerId, runsMissed, ballNumber);

                undoRuleData.ballStatistics = ballStatistics;
                undoRuleData.previousBall = previousBallStatistics != null ? previousBallStatistics.getBall() : ballStatistics.getBall();
                undoRuleData.currentBall = ballStatistics.getBall();
                ballProcessor.process(undoRuleData);

                ballTypeText = new BallTypeText();
                ballTypeText.setText("6");
                ballTypeText.setType("six");

                recordBall(ballTypeText);
                advanceBall();
                break;
            // Ids other than the score buttons go to the wagon-result handling.
            default:
                handleWagonResult(data);
                break;
        }
    }


    /**
     * Maps a run type and its maxRun to a button key. maxRun of "" or "0" picks the zero variant
     * of wide or no ball. A run type that matches none of these gives null.
     */
    public final String getRunButtonId(String runReason, String maxRun, boolean isBoundary, boolean isBye, boolean isLBW) {
        String runButton;
        if (runReason.equalsIgnoreCase("run_type_FIVEORSEVEN")) {
            runButton = "btn_run_five_seven";
        } else if (runReason.equalsIgnoreCase("run_type_WIDE ")) {
            if (!maxRun.equalsIgnoreCase("") && !maxRun.equalsIgnoreCase("0")) {
                runButton = "btn_wide_run";
            } else {
                runButton = "btn_wide_zero";
            }
        } else if (runReason.equalsIgnoreCase("run_type_NB")) {
            // For a no ball, bye is checked before leg bye, so if both flags are set the result is
            // btn_NB_bye.
            if (isBye) {
                runButton = "btn_NB_bye";
            } else if (isLBW) {
                runButton = "btn_NB_legbye";
            } else if (!maxRun.equalsIgnoreCase("") && !maxRun.equalsIgnoreCase("0")) {
                runButton = "btn_NB_run";
            } else {
                runButton = "btn_NB_zero";
            }
        } else if (runReason.equalsIgnoreCase("run_type_LBW")) {
            runButton = "btn_leg_bye";

        } else if (runReason.equalsIgnoreCase("run_type_BYE")) {
            runButton = "btn_bye";
        } else {
            runButton = null;
        }
        return runButton;
    }


    /**
     * Builds and records a wicket ball from the dismissal dialog result.
     */
    public final void processWicket(Intent data) {
        int runReturn = 0;
        // All outcome flags are reset first, so a flag from an earlier wicket cannot carry over
        // into this one.
        scoringRuleData.isNotOut = false;
        isRetiredHurt = false;
        scoringRuleData.dismissedBatsman = data.getExtras().getParcelable("dismissed_batsman");
        int wicketTypeId = scoringRuleData.dismissedBatsman.getBattingInfo().getFkDismissTypeId();
        String wicketType = NorviRex.appDataManager.getDismissTypeName(wicketTypeId);
        isInningEnd = false;
        isMatchEvent = false;
        isMatchEnd = false;
        isDlsApplied = false;
        isLeavePending = false;
        // When a new batsman is chosen, inningEndAllOut resets to 0. Otherwise, the first flag found
        // true in this order wins: match event, inning end, match end, DLS, leave pending, all
        // out.
        if (data.hasExtra("Selected Player")) {

            inningEndAllOut = 0;
            scoringRuleData.newBatsman = data.getExtras().getParcelable("Selected Player");
        } else {
            scoringRuleData.newBatsman = null;

            if (data.getBooleanExtra("is_match_event", false)) {
                isMatchEvent = true;
                matchEvent = data.getStringExtra("extra_match_event");
                longitude = data.getStringExtra("extra_match_event_desc");
                logMatchAudit("batsman_selection_match_event_of_" + matchEvent);

            } else if (data.getBooleanExtra("is_inning_end", false)) {
                isInningEnd = true;
                inningEndAllOut = data.getIntExtra("inning_end_all_out", 0);
                inningEndReason = data.getStringExtra("extra_end_reason");
                logMatchAudit("batsman_selection_inning_end");

            } else if (data.getBooleanExtra("is_match_end", false)) {
                isMatchEnd = true;
                logMatchAudit("batsman_selection_match_end");
            } else if (data.getBooleanExtra("is_dl_applyed", false)) {
                isDlsApplied = true;
                logMatchAudit("batsman_selection_DLS_method");
            } else if (data.getBooleanExtra("extra_out_apply", false)) {
                isLeavePending = true;
            } else if (data.getBooleanExtra("extra_is_all_out", false)) {
                isMatchEnd = true;
                inningEndAllOut = 1;
            }
        }

        String wicketResult = wicketType;
        String outType = data.getExtras().getString("out_type");
        String extraType = "0";

        // Defaults to "0", meaning no extra. The "0" value is what decides, further down, whether
        // the ball counts toward the over.
        if (data != null && data.getExtras() != null && data.getExtras().getString("extra_type") != null) {
            extraType = data.getExtras().getString("extra_type");
        }

        if (data.hasExtra("fielder1")) {
            scoringRuleData.dismissAssistantPlayer1 = data.getExtras().getParcelable("fielder1");
        } else {
            scoringRuleData.dismissAssistantPlayer1 = null;
        }

        if (data.hasExtra("fielder2")) {
            scoringRuleData.dismissAssistantPlayer2 = data.getExtras().getParcelable("fielder2");
        } else {
            scoringRuleData.dismissAssistantPlayer2 = null;
        }

        boolean isBoundary = false;
        boolean isBye = false;
        boolean isLbw = false;
        // Without a "run" extra, the runs and the boundary, bye and leg bye flags all stay 0 or
        // false.
        if (data.hasExtra("run")) {
            runReturn = data.getExtras().getInt("run");
            isBoundary = data.getBooleanExtra("extra_is_boundary", false);
            isBye = data.getBooleanExtra("extra_is_bye_run", false);
            isLbw = data.getBooleanExtra("extra_is_leg_bye_run", false);
        }

        // runReturn ends as the runs credited to the batsman, extraRun as the runs counted as extras
        int extraRun = 0;
        int extraTypeId = 0;
        int extraTypeMaxRun = 0;

        if (data.hasExtra("extra_type")) {
            extraType = data.getExtras().getString("extra_type");
            extraTypeMaxRun = data.getExtras().getInt("extra_type_run");
            extraTypeId = data.getExtras().getInt("extra_type_ID");

            // Runs are split between the batsman and extras. A no ball with bye or leg bye becomes
            // its own extra type and moves every run to extras: NB bye for 2 gives extraRun 2 and
            // runReturn 0. A plain no ball leaves its runs with the batsman.
            if (extraType.equals("no_ball")) {
                if (isBye) {
                    extraType = "no_ball_bye";
                    extraTypeId = NorviRex.getInstance().appDataManager.getExtraTypeId("NB-B");
                    extraRun = runReturn;
                    runReturn = 0;
                } else if (isLbw) {
                    extraType = "no_ball_leg_bye";
                    extraTypeId = NorviRex.getInstance().appDataManager.getExtraTypeId("NB-LB");
                    extraRun = runReturn;
                    runReturn = 0;
                }
            } else if (extraType.equals("wide_ball")) {
                extraRun = runReturn;
                runReturn = 0;
            } else if (extraType.equals("bye")) {
                extraRun = runReturn;
                runReturn = 0;
            } else if (extraType.equals("leg_bye")) {
                extraRun = runReturn;
                runReturn = 0;
            } else {
                extraRun = runReturn;
            }
        }
        String runReason = "0";
        if (data.hasExtra("run_type")) {
            runReason = data.getExtras().getString("run_type");

        }
        int runOutPlayerId = 0;
        // A retired batsman can be marked not out, and the caller supplies the text shown for the
        // ball.
        if (outType != null && (outType.equalsIgnoreCase("retired_hurt") || outType.equalsIgnoreCase("retired"))) {
            scoringRuleData.isNotOut = data.getExtras().getBoolean("extra_is_not_out");
            wicketResult = data.getExtras().getString("extra_out_text");
        } else if (outType != null && outType.equalsIgnoreCase("time_out")) {
            wicketResult = "TMO";
        } else if (outType != null && (outType.equalsIgnoreCase("run_out") || outType.equalsIgnoreCase("run_out_by_sub"))) {
            // The run-out label shows the runs completed, using extras when the batsman got none.
            // For example, 2 byes give "2,RNO".
            wicketResult = (runReturn == 0 ? extraRun : runReturn) + "," + "RNO";

            // The run-out id is set only when a fielder is the bowling side's wicketkeeper;
            // fielder1 is checked before fielder2. Otherwise it stays 0.
            PlayingSquad playingSquad = NorviRex.getInstance().appDataManager.getWicketKeeper(scoringRuleData.bowlingTeamMatchDetail.getFkTeamId(), scoringRuleData.match.getPkMatchId());
            if (playingSquad != null && scoringRuleData.dismissAssistantPlayer1 != null && scoringRuleData.dismissAssistantPlayer1.getPkPlayerId() == playingSquad.getFkPlayerId()) {
                runOutPlayerId = scoringRuleData.dismissAssistantPlayer1.getPkPlayerId();
            } else if (playingSquad != null && scoringRuleData.dismissAssistantPlayer2 != null && scoringRuleData.dismissAssistantPlayer2.getPkPlayerId() == playingSquad.getFkPlayerId()) {
                runOutPlayerId = scoringRuleData.dismissAssistantPlayer2.getPkPlayerId();
            }
        }

        Logger.log("isNotOut " + scoringRuleData.isNotOut);
        Logger.log("extraType " + extraType);
        Logger.log("runType " + runReason);
        Logger.log("outType " + outType);
        Logger.log("isBoundary " + isBoundary);
        Logger.log("isBye " + isBye);
        if (scoringRuleData.newBatsman != null) {
            PlayerBattingInfo playerBattingInfo = NorviRex.getInstance().appDataManager.getPlayerBattingInfo(currentMatch.getPkMatchId(),
                    battingMatchDetail.getFkTeamId(), scoringRuleData.newBatsman.getPkPlayerId(), currentMatch.getCurrentInning());

            // A batsman with no row for this inning gets one at the next batting position: a
            // highest position of 5 gives 6.
            if (playerBattingInfo == null) {
                playerBattingInfo = new PlayerBattingInfo();
                playerBattingInfo.setStatus("");
                playerBattingInfo.setOutOther("");
                playerBattingInfo.setFkTeamId(battingMatchDetail.getFkTeamId());
                playerBattingInfo.setFkMatchId(currentMatch.getPkMatchId());
                playerBattingInfo.setFkPlayerId(scoringRuleData.newBatsman.getPkPlayerId());
                playerBattingInfo.setInning(battingMatchDetail.getInning());
                playerBattingInfo.setPosition(NorviRex.getInstance().appDataManager.getBattingRecordCount(battingMatchDetail.getFkMatchId(),
                        battingMatchDetail.getFkTeamId(), battingMatchDetail.getInning()) + 1);
                NorviRex.getInstance().appDataManager.insertBattingInfo(playerBattingInfo);

            } else {
                playerBattingInfo.setStatus("");
                playerBattingInfo.setFkDismissTypeId(0);
                NorviRex.getInstance().appDataManager.updateBattingInfo(playerBattingInfo.getPkPlayerBatId(), playerBattingInfo.getContentValueOutUpdate());
            }

            scoringRuleData.newBatsman.setBattingInfo(playerBattingInfo);
        }
        updatePreviousBowler();

        // The rule is looked up by run type, extra type and out type together.
        scoringRule = NorviRex.getInstance()
                .appDataManager.getScoringRule(runReason, extraType, outType);

        int wagonAngle = (int) data.getDoubleExtra("extra_wagon_angle", 0.0);
        int wagonPercentage = (int) data.getDoubleExtra("extra_wagon_percentage", 0.0);
        int maxRunPlayerId = data.getIntExtra("playerId", 0);
        int runSavePlayerId = data.getIntExtra("rs_playerId", 0);
        int runsSaved = data.getIntExtra("runs_saved", 0);
        int runMissPlayerId = data.getIntExtra("rm_playerId", 0);
        int runsMissed = data.getIntExtra("runs_missed", 0);
        int isBrilliantCatch = data.getIntExtra("is_brilliant_catch", 0);

        ballStatistics = new BallStatistics(0,
                battingMatchDetail.getFkTeamId(),
                currentMatch.getPkMatchId(),
                currentBowler.getPkPlayerId(),
                striker.getBattingInfo().isStriker() ? striker.getPkPlayerId() : nonStriker.getPkPlayerId(),
                striker.getBattingInfo().isNonStriker() ? striker.getPkPlayerId() : nonStriker.getPkPlayerId(),
                runReturn,
                NorviRex.getInstance().getCurrentUser().getUserId(),
                extraTypeId, extraTypeMaxRun, extraRun,
                scoringRuleData.isNotOut ? 0 : 1, scoringRuleData.dismissedBatsman.getBattingInfo().getFkDismissTypeId(),
                scoringRuleData.dismissedBatsman.getPkPlayerId(), getCurrentOver(),
                isBoundary ? 1 : 0, getCurrentBallText(), battingMatchDetail.getInning(),
                scoringRule.getUpdateOver(), extraType, wagonAngle, wagonPercentage, maxRunPlayerId, runSavePlayerId,
                runsSaved, runMissPlayerId, runsMissed, ballNumber);

        ballStatistics.setIsBrilliantCatch(isBrilliantCatch);
        // Set after construction, because the constructor takes no keeper id; 0 means no keeper
        // was involved.
        ballStatistics.setFkWKPlayerId(runOutPlayerId);
        undoRuleData.ballStatistics = ballStatistics;
        undoRuleData.previousBall = previousBallStatistics != null ? previousBallStatistics.getBall() : ballStatistics.getBall();
        undoRuleData.currentBall = ballStatistics.getBall();
        ballProcessor.process(undoRuleData);

        BallTypeText ballTypeText = new BallTypeText();
        ballTypeText.setText(wicketResult);
        ballTypeText.setType("wicket");
        ballTypeText.setExtraType(extraType);
        ballTypeText.setExtraRun(extraRun);
        recordBall(ballTypeText);

        // Only a ball with no extra, a bye or a leg bye advances the ball count; wides and no
        // balls are not counted as deliveries.
        if (extraType.equalsIgnoreCase("0") || extraType.equalsIgnoreCase("leg_bye") || extraType.equalsIgnoreCase("bye")) {
            advanceBall();
        }
        // Runs after recording so it sees the new ball state. It must run before dismissedBatsman
        // is cleared below.
        handleScoringAction(data, true, true);

        // Cleared so that a later ball cannot reuse this dismissal.
        scoringRuleData.dismissedBatsman = null;

    }



    @Override
    public void onEventSelected(String eventTitle, String eventDescription) {
        setPauseInning(eventTitle, eventDescription);
        logMatchAudit("set_match_event_of_"+eventTitle);
    }


    @Override
    public void onPermissionDenied() {
        AppUtils.showToast(this, getString(R.string.permission_not_granted), 1, false);
    }


    /**
     * Applies the outcome of an innings dialog. The passed match and batting score replace the
     * shared static state before the switch, so every branch works on the new values.
     */
    public void handleInningResult(int resultCode, Match currentMatch, MatchScore matchScore, MatchScore bowlingMatchDetail, int battingTeamId, int margin) {
        MatchScoreCardActivity.currentMatch = currentMatch;
        battingMatchDetail = matchScore;
        this.bowlingScore = bowlingMatchDetail;

        // Codes 1 and 2 only reset and redraw; code 3 also ends the innings as DLS; code 4 shows
        // the final result. Other codes change only the stored state.
        switch (resultCode) {
            case 1:
                resetScoringState();
                refreshScoreUi();
                break;

            case 2:

                resetScoringState();
                refreshScoreUi();
                break;

            case 3:
                resetScoringState();
                refreshScoreUi();
                onInningEnd("DLS", 0);
                break;

            case 4:
                // A margin of -1 means a tie. Otherwise the margin is in runs, e.g. 1 gives "1 run
                // " and 12 gives "12 runs ".
                if (margin == -1) {
                    showMatchResultDialogWithTeam("Tie " + getString(R.string.match_result_end_inning_by_run), "Tie", battingTeamId);
                } else {
                    String result = margin + ((margin > 1) ? " runs " : " run ");
                    // A positive revised target means the chase was reset, so the result names the
                    // revised overs and target instead of the plain run margin.
                    if (matchScore.getRevisedTarget() > 0)
                        showMatchResultDialogWithTeam(result + getString(R.string.match_result_end_inning, matchScore.getRevisedOvers(), "" + matchScore.getRevisedTarget()), "Resulted", battingTeamId);
                    else
                        showMatchResultDialogWithTeam(result + getString(R.string.match_result_end_inning_by_run), "Resulted", battingTeamId);
                }
                break;
        }
    }



    /**
     * Marks a card as chosen: green background, both selection overlays shown and the elevation
     * raised to 10. The view must be a CardView or the cast throws.
     */
    public final void highlightSelectedCard(View view) {
        CardView cv = (CardView) view;
        // The colour is resolved through the context helper rather than read straight from
        // resources, so the card always gets the themed green.
        cv.setCardBackgroundColor(ContextCompat.getColor(this, R.color.green_background_color));
        view.findViewById(R.id.imgSelected).setVisibility(View.VISIBLE);
        view.findViewById(R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
        cv.setCardElevation(10);
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.navCamera) {
            logMatchAudit("menu_camera");
            if (cameraHelper != null) {
                if (AppUtils.isNetworkAvailable(this))
                    cameraHelper.showPhotoOrVideoDialog();
                else
                    AppUtils.showToast(this,getString(R.string.alert_no_internet_found),1,true);
            }
        } else if (id == R.id.navScoreBoard) {
            logMatchAudit("menu_score_board");
            openScoreBoard();
        } else if (id == R.id.navChangeMaxOvers) {
            NorviRex.getInstance();
            // Max overs may be changed only when no scoring rules are stored for the bowling side;
            // an empty string from the database means none are set.
            if (NorviRex.appDataManager.getInningStatus(bowlingMatchDetail).equalsIgnoreCase("")) {
                logMatchAudit("menu_change_max_over");
                FragmentManager fm = getSupportFragmentManager();
                ChangeMaxOverFragment fragmentAlert = ChangeMaxOverFragment.newInstance();
                Bundle bundle = new Bundle();
                // The dialog receives 0 as the completed over when no ball has been recorded yet,
                // so it works before the first delivery.
                bundle.putInt("over_completed", ballStatistics != null ? ballStatistics.getCurrentOver() : 0);
                // Integer.parseInt throws NumberFormatException if the match overs string is empty
                // or not numeric, so the dialog opens only for matches with a whole-number over
                // count.
                bundle.putInt("match_overs", Integer.parseInt(currentMatch.getOvers()));
                fragmentAlert.setArguments(bundle);
                fragmentAlert.setCancelable(false);
                fragmentAlert.show(fm, "fragment_alert");
            } else {
                AppUtils.showToast(this, getString(R.string.max_over_change_validation_msg), 1, false);
            }
        } else if (id == R.id.navReplaceBowler) {
            // With no current bowler there is nothing to replace, so the user picks a bowler
            // instead of resetting one.
            if (currentBowler == null) {
                showBowlerSelection();
            } else {
                logMatchAudit("menu_replace_bowler");
                NorviRex.getInstance();
                // The stored current bowler is cleared before the picker opens, so the database no
                // longer holds the old bowler while a replacement is chosen.
                NorviRex.appDataManager.deleteOrphanBowlingInfo(currentBowler.getBowlingInfo().getFkMatchId(), currentBowler.getBowlingInfo().getFkTeamId(), currentMatch.getCurrentInning());
                // This flag must be set before the picker starts so the result handling can tell a
                // replacement from a normal new-over selection.
                isBowlerReplaced = true;
                Intent in = new Intent(this, TeamPlayerActivity.class);
                in.putExtra("select_bowler", "ReplaceBowler");
                in.putExtra("team_name", AppUtils.getTeamName(currentMatch, bowlingMatchDetail));
                in.putExtra("teamId", bowlingMatchDetail.getFkTeamId());
                // currentBowler is known to be non-null in this branch, so the 0 fallback is never
                // taken here.
                in.putExtra("bowler_id", currentBowler != null ? currentBowler.getPkPlayerId() : 0);
                in.putExtra("next_over", battingMatchDetail.getOversPlayed());
                in.putExtra("match_id", bowlingMatchDetail.getFkMatchId());
                in.putExtra("bat_match_detail", battingMatchDetail);
                in.putExtra("match", currentMatch);
                in.putExtra("current_inning", currentMatch.getCurrentInning());
                startActivityForResult(in, 4);
                // The request code is also kept in a field, so the pending request is known even
                // when the result arrives through another path.
                pendingRequestCode = 4;
            }

        } else if (id == R.id.navChangeKeeper) {
            logMatchAudit("menu_change_keeper");
            Intent in = new Intent(this, TeamPlayerActivity.class);
            in.putExtra("select_bowler", "Change Keeper");
            in.putExtra("team_name", AppUtils.getTeamName(currentMatch, bowlingMatchDetail));
            in.putExtra("teamId", bowlingMatchDetail.getFkTeamId());
            in.putExtra("bowler_id", currentBowler != null ? currentBowler.getPkPlayerId() : 0);
            in.putExtra("next_over", battingMatchDetail.getOversPlayed());
            in.putExtra("match_id", bowlingMatchDetail.getFkMatchId());
            in.putExtra("bat_match_detail", battingMatchDetail);
            in.putExtra("match", currentMatch);
            in.putExtra("current_inning", currentMatch.getCurrentInning());
            startActivityForResult(in, 8);
            pendingRequestCode = 8;

        } else if (id == R.id.navReplaceBatsMan) {
            // If neither batsman is set, the out player is chosen first; otherwise the replace
            // dialog works on the batsmen already at the crease.
            if (scoringRuleData.batsmanA == null && scoringRuleData.batsmanB == null) {
                logMatchAudit("menu_replace_batsman");
                showOutPlayerSelection();
            } else
                showReplaceBatsmanDialog();
        } else if (id == R.id.navRetiredHurt) {
            logMatchAudit("menu_retired_hurt");
            // Retired hurt reuses the out flow: the flag is raised first and the Out button is
            // clicked, so the out handling can read it and treat the dismissal as retired hurt.
            isRetiredHurt = true;
            // callOnClick runs the button's listener directly without a touch event or click
            // sound.
            btnOut.callOnClick();
        } else if (id == R.id.navTakeMediaOftheMatch) {
            Intent in = new Intent(this, ShareMediaActivity.class);
            in.putExtra("FromShare", true);
            in.putExtra("match_id", bowlingMatchDetail.getFkMatchId());
            startActivityForResult(in, 100);
            pendingRequestCode = 100;
        } else if (id == R.id.navShareScore) {
            if (AppUtils.isNetworkAvailable(this)) {
                logMatchAudit("menu_share_score");
                fetchShareMessage();
                } else {
                AppUtils.showToast(this, getString(R.string.alert_no_internet_found), 1, true);
            }
        } else if (id == R.id.navEndInnings) {
            // An inning value of 1 marks limited-overs formats, which end the innings through a
            // dialog; any other value takes the declare path used for multi-innings matches.
            if (currentMatch.getInning() == 1) {//One Day and T20 match end inning
                logMatchAudit("menu_end_inning_one_day");
                FragmentManager fm = getSupportFragmentManager();
                EndInningDialogFragment fragmentAlert = EndInningDialogFragment.newInstance("End Innings");
                Bundle bundle = new Bundle();
                bundle.putParcelable("bat_match_detail", battingMatchDetail);
                bundle.putParcelable("match", currentMatch);
                fragmentAlert.setArguments(bundle);
                fragmentAlert.setCancelable(false);
                fragmentAlert.show(fm, "fragment_alert");
            } else { //Test match end declare inning
                logMatchAudit("menu_end_inning_test");
                showDeclareInningDialog();
            }
        } else if (id == R.id.navEvent) {
            if (AppUtils.isNetworkAvailable(this)) {
                logMatchAudit("menu_match_event");
                FragmentManager fm = getSupportFragmentManager();
                MatchEventDialogFragment matchEventDialogFragment = MatchEventDialogFragment.newInstance();
                // Style 1 with theme 0 asks DialogFragment for STYLE_NO_TITLE with the default
                // theme.
                matchEventDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                Bundle bundle = new Bundle();
                bundle.putParcelable("bat_match_detail", battingMatchDetail);
                bundle.putParcelable("match", currentMatch);
                matchEventDialogFragment.setArguments(bundle);
                matchEventDialogFragment.setCancelable(false);
                matchEventDialogFragment.show(fm, "fragment_alert");
            } else {
                AppUtils.showToast(this,getString(R.string.alert_no_internet_found),1,true);
            }
        } else if (id == R.id.navEndMatch) {
            logMatchAudit("menu_end_match");
            showEndMatchDialog();
        }else if (id == R.id.navPenaltyRuns) {
            logMatchAudit("menu_penalty_run");
            Intent intent = new Intent(MatchScoreCardActivity.this, PenaltyRunActivityKt.class);
            intent.putExtra("bat_match_detail", battingMatchDetail);
            intent.putExtra("bowl_match_detail", bowlingMatchDetail);
            intent.putExtra("match", currentMatch);
            // Penalty and bonus runs open the same screen and request code 21; only this flag
            // tells them apart.
            intent.putExtra("extra_is_bonus", false);

            startActivityForResult(intent, 21);
            pendingRequestCode = 21;
        }else if (id == R.id.navBonusRuns) {
            // The bonus entry logs the same audit tag as penalty runs, so the audit log does not
            // separate the two.
            logMatchAudit("menu_penalty_run");
            Intent intent = new Intent(MatchScoreCardActivity.this, PenaltyRunActivityKt.class);
            intent.putExtra("bat_match_detail", battingMatchDetail);
            intent.putExtra("bowl_match_detail", bowlingMatchDetail);
            intent.putExtra("match", currentMatch);
            intent.putExtra("extra_is_bonus", true);
            startActivityForResult(intent, 21);
            pendingRequestCode = 21;
        } else if (id == R.id.navShareApp) {
            ShareBottomSheetFragment shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(null);
            Bundle bundle = new Bundle();
            bundle.putString("extra_share_type", "text/plain");
            bundle.putString("dialog_title", "Share via");
            bundle.putString("extra_share_text", getString(R.string.share_app_text));
            bundle.putBoolean("extra_is_share", true);
            bundle.putString("extra_share_content_type", "App share");
            bundle.putString("extra_share_content_name", getString(R.string.app_name));
            shareBottomSheetFragment.setArguments(bundle);
            shareBottomSheetFragment.show(getSupportFragmentManager(), shareBottomSheetFragment.getTag());
        } else if (id == R.id.navHelp) {
            // Clearing the seen flag first makes the help, which normally appears only once, show
            // again on demand.
            PreferenceUtil.getInstance(this, PrefKeys.PREF_FILE).putBoolean(PrefKeys.KEY_SCORING_HELP_SHOWN, false);
            showScoringHelpOnce();

        } else if (id == R.id.navSettings) {
            logMatchAudit("menu_match_settings");
            MatchSettingsFragment matchSettingsFragment = MatchSettingsFragment.newInstance(currentMatch.getPkMatchId());
            matchSettingsFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            matchSettingsFragment.setCancelable(false);
            matchSettingsFragment.show(getSupportFragmentManager(), getString(R.string.mnu_match_settings));
        } else if (id == R.id.navOfficials) {
            if (AppUtils.isNetworkAvailable(this)) {
                logMatchAudit("menu_match_officials");
                Intent intent = new Intent(this, MatchOfficialSelectionActivity.class);
                intent.putExtra("match_id", MatchScoreCardActivity.currentMatch.getPkMatchId());
                intent.putExtra("extra_ground_id", MatchScoreCardActivity.currentMatch.getFkGroundId());
                startActivity(intent);
                AppUtils.animateActivityTransition(this, true);
            } else {
                AppUtils.showToast(this, getString(R.string.alert_no_internet_found), 1, true);
            }
        } else if (id == R.id.navMatchNotes) {
            logMatchAudit("menu_match_note");
            FragmentManager fm = getSupportFragmentManager();
            MatchNotesDialogFragment fragmentAlert = MatchNotesDialogFragment.newInstance(getString(R.string.scorer_notes));
            Bundle bundle = new Bundle();
            bundle.putParcelable("bat_match_detail", battingMatchDetail);
            bundle.putParcelable("bowl_match_detail", bowlingMatchDetail);
            bundle.putParcelable("match", currentMatch);
            fragmentAlert.setArguments(bundle);
            fragmentAlert.setCancelable(false);
            fragmentAlert.show(fm, "fragment_alert");
        } else if (id == R.id.navDLMethod) {
            logMatchAudit("menu_dls_method");
            FragmentManager fm = getSupportFragmentManager();
            DLMethodDialogFragment fragmentAlert = DLMethodDialogFragment.newInstance(getString(R.string.scorer_notes));
            Bundle bundle = new Bundle();
            bundle.putParcelable("bat_match_detail", battingMatchDetail);
            bundle.putParcelable("bowl_match_detail", bowlingMatchDetail);
            bundle.putParcelable("match", currentMatch);
            bundle.putParcelable("team_A", teamA);
            bundle.putParcelable("team_B", teamB);
            fragmentAlert.setArguments(bundle);
            fragmentAlert.setCancelable(false);
            fragmentAlert.show(fm, "fragment_alert");
        } else if (id == R.id.navModifySquad) {
            if (AppUtils.isNetworkAvailable(this)) {
                logMatchAudit("menu_change_squad");
                Intent intent = new Intent(this, MatchTeamActivity.class);
                intent.putExtra("matchId", currentMatch.getPkMatchId());
                intent.putExtra("team1", AppUtils.getTeamName(currentMatch, battingMatchDetail));
                intent.putExtra("team2", AppUtils.getTeamName(currentMatch, bowlingMatchDetail));
                intent.putExtra("team_A", battingMatchDetail.getFkTeamId());
                intent.putExtra("team_B", bowlingMatchDetail.getFkTeamId());
                intent.putExtra("change_playing_squad", true);
                startActivity(intent);
            } else {
                AppUtils.showToast(this, getString(R.string.alert_no_internet_found), 1, true);
            }
        } else if (id == R.id.navDroppedCatch) {
            // A dropped catch can be logged only on a legal ball or extra type 5; any other extra,
            // or no recorded ball, shows the warning toast instead.
            if (ballStatistics != null && (ballStatistics.getFkExtraTypeId() == 0 || ballStatistics.getFkExtraTypeId() == 5)) {
                // Within that, only the listed dismiss type IDs qualify; types 3 and 17 are
                // further excluded when the extra type is 1, which the outer check already rules
                // out.
                if (ballStatistics.getFkDismissTypeID() == 0
                        || ( ballStatistics.getFkDismissTypeID() == 3 && ballStatistics.getFkExtraTypeId() != 1)
                        || ballStatistics.getFkDismissTypeID() == 6
                        || (ballStatistics.getFkDismissTypeID() == 17 && ballStatistics.getFkExtraTypeId() != 1)
                        || ballStatistics.getFkDismissTypeID() == 18)
                    showFilterDialog(getString(R.string.select_feieder_for_drop_catch), "dropped_catch");
                else
                    AppUtils.showToast(this, getString(R.string.warning_brilliant_catch), 3, true);
            } else
                AppUtils.showToast(this, getString(R.string.warning_brilliant_catch), 3, true);
        } else if (id == R.id.navRunsSavedMissed) {
            // Runs saved or missed are accepted only for this fixed set of dismiss type IDs on the
            // last recorded ball.
            if (ballStatistics != null && (ballStatistics.getFkDismissTypeID() == 0
                    || ballStatistics.getFkDismissTypeID() == 2
                    || ballStatistics.getFkDismissTypeID() == 4
                    || ballStatistics.getFkDismissTypeID() == 6
                    || ballStatistics.getFkDismissTypeID() == 11
                    || ballStatistics.getFkDismissTypeID() == 16
                    || ballStatistics.getFkDismissTypeID() == 18
                    || ballStatistics.getFkDismissTypeID() == 19))
                showFilterDialog(getString(R.string.runs_saved_missed), "runs_saved_missed");
            else
                AppUtils.showToast(this, getString(R.string.warning_brilliant_catch), 3, true);
        } else if (id == R.id.navBrilliantCatch) {
            // A brilliant catch is recorded only when the last ball's dismiss type is one of these
            // IDs, and it is credited through the dismissed player on that ball.
            if (ballStatistics != null && (ballStatistics.getFkDismissTypeID() == 2
                    || ballStatistics.getFkDismissTypeID() == 4
                    || ballStatistics.getFkDismissTypeID() == 10
                    || ballStatistics.getFkDismissTypeID() == 16
                    || ballStatistics.getFkDismissTypeID() == 19)) {
                NorviRex.getInstance();
                NorviRex.appDataManager.markPlayerBatFlagged(ballStatistics.getFkMatchId(), ballStatistics.getFkTeamId(), ballStatistics.getInning(), ballStatistics.getFkDismissPlayerID());
            } else
                AppUtils.showToast(this, getString(R.string.warning_brilliant_catch), 3, true);
        } else if (id == R.id.navChangeScorer) {
            showChangeScorerDialog(getString(R.string.change_scorer));
        } else if (id == R.id.navEditScore) {
            if (AppUtils.isNetworkAvailable(this)) {
                // Editing the live score needs at least one recorded ball; without it the editor
                // has nothing to open.
                if (ballStatistics == null) {
                    AppUtils.showToast(this, getString(R.string.start_scoring_first), 3, true);
                } else {
                    logMatchAudit("menu_edit_live_score");
                    Intent intent = new Intent(this, ScoreboardEditActivityKt.class);
                    intent.putExtra("match_id", currentMatch.getPkMatchId());
                    intent.putExtra("match_inning", currentMatch.getInning());
                    intent.putExtra("extra_is_live", true);
                    // The current target line is passed as shown on screen so the editor can
                    // display the same result text.
                    intent.putExtra("extra_match_result", tvTarget.getText().toString());
                    intent.putExtra("team_A", currentMatch.getTeamAName());
                    intent.putExtra("team_B", currentMatch.getTeamBName());
                    intent.putExtra("teamId_A", currentMatch.getFkATeamID());
                    intent.putExtra("teamId_B", currentMatch.getFkBTeamID());
                    intent.putExtra("current_inning",currentMatch.getCurrentInning());
                    startActivityForResult(intent, 20);
                    pendingRequestCode = 20;
                }
            } else {
                AppUtils.showToast(this, getString(R.string.alert_no_internet_found), 1, true);
            }
        } else if (id == R.id.navPowerPlay) {
            if (AppUtils.isNetworkAvailable(this)) {
                logMatchAudit("menu_power_play");
                Intent intent = new Intent(this, PowerPlaySelectionActivity.class);
                intent.putExtra("match_id", MatchScoreCardActivity.currentMatch.getPkMatchId());
                intent.putExtra("teamId", battingMatchDetail.getFkTeamId());
                intent.putExtra("current_inning",currentMatch.getCurrentInning());
                // This parse has the same whole-number requirement on the match overs string as
                // the max-overs dialog.
                intent.putExtra("match_overs", Integer.parseInt(MatchScoreCardActivity.currentMatch.getOvers()));
                startActivity(intent);
                AppUtils.animateActivityTransition(this, true);
            } else {
                AppUtils.showToast(this, getString(R.string.alert_no_internet_found), 1, true);
            }
        }

        // The drawer is closed after every item, including ones that only show a toast, and true
        // is returned so the item counts as handled.
        drawer.closeDrawer(navigationView);
        return true;
    }


    /**
     * Shows the end-of-match dialog. In a two-innings match the margin and winner may be worked
     * out here, and currentRuns2 is left holding the winning side's match detail id, or 0 for a
     * draw or tie.
     */
    public final void showMatchResultDialogWithTeam(String wonBy, String reason, int winTeamMatchDetailId) {
        int numberOfInning = currentMatch.getInning();

        boolean isShowResultDialog = true;
        // In a single-innings match the caller's values go to the dialog as given, with no margin
        // worked out here.
        if (numberOfInning == 1) {
            EndMatchDialogFragment endMatchDialogFragment = EndMatchDialogFragment.newInstance();
            endMatchDialogFragment.setCancelable(false);
            endMatchDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            Bundle bundle = new Bundle();
            bundle.putParcelable("bat_match_detail", battingMatchDetail);
            bundle.putParcelable("bowl_match_detail", bowlingMatchDetail);
            bundle.putParcelable("match", currentMatch);
            bundle.putBoolean("No", isLeaveConfirmed);
            if (reason != null) {
                bundle.putString("extra_end_reason", reason);
            }
            if (wonBy != null) {
                bundle.putString("wonBy", wonBy);
            }
            // The team name is looked up only for a known winner, by matching the id against the
            // batting side's match detail id.
            if (winTeamMatchDetailId != 0) {
                Match matchs;
                MatchScore matchScores;
                if (winTeamMatchDetailId == battingMatchDetail.getPkMatchDetId()) {
                    matchs = currentMatch;
                    matchScores = battingMatchDetail;
                } else {
                    matchs = currentMatch;
                    matchScores = bowlingMatchDetail;
                }
                bundle.putString("team_name", AppUtils.getTeamName(matchs, matchScores));
                bundle.putInt("win_team_match_detail_id", winTeamMatchDetailId);
            }
            endMatchDialogFragment.setArguments(bundle);
            // Showing a fragment while the activity is finishing would fail, so the dialog is
            // skipped in that case.
            if (!isFinishing())
                endMatchDialogFragment.show(getSupportFragmentManager(), "Dialog Fragment");
        } else if (currentMatch.getInning() == 2) {
            String matchResult = reason;
            // Draws and abandoned matches skip the margin calculation, as does a call that already
            // has both a margin and a positive winner id.
            if ((reason == null || !reason.equalsIgnoreCase("Drawn") && !reason.equalsIgnoreCase("Abandoned")) &&
                    (AppUtils.isEmpty(wonBy) || winTeamMatchDetailId <= 0)) {
                // The total player count gives wicket margins; the active count for this inning
                // decides whether the side is all out.
                int numberOfPlayers = NorviRex.getInstance().appDataManager.getSquadCount(battingMatchDetail.getFkMatchId(), battingMatchDetail.getFkTeamId());

                int numberOfActivePlayers = NorviRex.getInstance().appDataManager.getActivePlayerCount(battingMatchDetail.getFkMatchId(), battingMatchDetail.getFkTeamId(), battingMatchDetail.getInning());
                // Zero means the caller did not know the winner, so it is worked out here from the
                // innings state and totals.
                if (winTeamMatchDetailId == 0) {
                    //check follow
                    if (battingMatchDetail.getIsFollowOn() == 1 && currentMatch.getCurrentInning() == 3 && battingMatchDetail.getTrailBy() > 0) {
                        // Follow-on case: n is the bowling side's match total minus the batting
                        // side's match total, so 350 against 300 gives 50 and reads "an innings
                        // and 50 runs"; zero is treated as a draw.
                        int n = NorviRex.getInstance().appDataManager.getTeamTotalRun(bowlingMatchDetail.getFkTeamId(), currentMatch.getPkMatchId()) - NorviRex.getInstance().appDataManager.getTeamTotalRun(battingMatchDetail.getFkTeamId(), currentMatch.getPkMatchId());
                        if (n == 0) {
                            wonBy = "Drawn";
                            matchResult = "Drawn";
                            currentRuns2 = 0;
                        } else {
                            int winRun = n;
                            //get wining team detail
                            currentRuns2 = bowlingMatchDetail.getPkMatchDetId();
                            if (winRun > 1)
                                wonBy = new StringBuilder().append(winRun).append(" runs").toString();
                            else
                                wonBy = new StringBuilder().append(winRun).append(" run").toString();

                            // The innings prefix is added only when the current inning is 3, which
                            // the enclosing condition already requires, so this branch always gets
                            // it.
                            wonBy = new StringBuilder().append((currentMatch.getCurrentInning() == 3) ? "an innings and " : "").append(wonBy).toString();
                            matchResult = "Resulted";
                        }

                        Logger.d("reason-1 " + matchResult);
                        Logger.d("wonBy-1 " + wonBy);

                    } else if (currentMatch.getCurrentInning() == 3 && battingMatchDetail.getIsFollowOn() == 0 && battingMatchDetail.getTrailBy() > 0 && battingMatchDetail.getTotalWicket() >= (numberOfActivePlayers - 1)) {
                        int n = NorviRex.getInstance().appDataManager.getTeamTotalRun(bowlingMatchDetail.getFkTeamId(), currentMatch.getPkMatchId()) - NorviRex.getInstance().appDataManager.getTeamTotalRun(battingMatchDetail.getFkTeamId(), currentMatch.getPkMatchId());
                        if (n == 0) {
                            wonBy = "Drawn";
                            matchResult = "Drawn";
                            currentRuns2 = 0;
                        } else {
                            int winRun = n;
                            //get wining team detail
                            currentRuns2 = bowlingMatchDetail.getPkMatchDetId();
                            if (winRun > 1)
                                wonBy = new StringBuilder().append(winRun).append(" runs").toString();
                            else
                                wonBy = new StringBuilder().append(winRun).append(" run").toString();

                            // Unlike the follow-on branch, the prefix is added here without
                            // checking the inning again.
                            wonBy = new StringBuilder().append("an innings and ").append(wonBy).toString();
                            matchResult = "Resulted";
                        }

                    } else {
                        // Only a fourth innings can end the match when no winner was passed in;
                        // any other inning falls through to swapping teams.
                        if (currentMatch.getCurrentInning() == 4) {
                            int n = NorviRex.getInstance().appDataManager.getTeamTotalRun(battingMatchDetail.getFkTeamId(), currentMatch.getPkMatchId()) - NorviRex.getInstance().appDataManager.getTeamTotalRun(bowlingMatchDetail.getFkTeamId(), currentMatch.getPkMatchId());
                            if (n > 0) {
                                // Margin by wickets counts from all players, not just active ones:
                                // with 11 players and 4 down the chase wins by 6 wickets.
                                int winWicket = (numberOfPlayers - 1) - battingMatchDetail.getTotalWicket();
                                //get wining team detail
                                currentRuns2 = battingMatchDetail.getPkMatchDetId();
                                if (winWicket > 1)
                                    wonBy = winWicket + " wickets";
                                else
                                    wonBy = winWicket + " wicket";

                                matchResult = "Resulted";

                                Logger.d("reason-2 " + matchResult);
                                Logger.d("wonBy-2 " + wonBy);


                            } else if (battingMatchDetail.getTotalWicket() >= (numberOfActivePlayers - 1)) {
                                int winRun = NorviRex.getInstance().appDataManager.getTeamTotalRun(bowlingMatchDetail.getFkTeamId(), currentMatch.getPkMatchId()) - NorviRex.getInstance().appDataManager.getTeamTotalRun(battingMatchDetail.getFkTeamId(), currentMatch.getPkMatchId());
                                // "Tie" is set first and is replaced by "Resulted" only when the
                                // gap is not zero.
                                matchResult = "Tie";
                                if (winRun == 0) {
                                    wonBy = "Tie";
                                    currentRuns2 = 0;
                                } else {
                                    //get wining team detail
                                    currentRuns2 = bowlingMatchDetail.getPkMatchDetId();
                                    if (winRun > 1)
                                        wonBy = new StringBuilder().append(winRun).append(" runs").toString();
                                    else
                                        wonBy = new StringBuilder().append(winRun).append(" run").toString();

                                    matchResult = "Resulted";
                                }
                                Logger.d("reason-3 " + matchResult);
                                Logger.d("wonBy-3 " + wonBy);
                            } else {
                                isShowResultDialog = false;
                            }
                        } else {
                            isShowResultDialog = false;
                        }
                    }

                } else if (winTeamMatchDetailId == battingMatchDetail.getPkMatchDetId()) {
                    int winWicket = (numberOfPlayers - 1) - battingMatchDetail.getTotalWicket();
                    if (winWicket > 1)
                        wonBy = winWicket + " wickets";
                    else
                        wonBy = winWicket + " wicket";

                    matchResult = "Resulted";
                } else if (winTeamMatchDetailId == bowlingMatchDetail.getPkMatchDetId()) {
                    // Winner is the bowling side, so the margin is the run gap; a negative gap is
                    // clamped so the text never shows fewer than zero runs.
                    int winRun = NorviRex.getInstance().appDataManager.getTeamTotalRun(bowlingMatchDetail.getFkTeamId(), currentMatch.getPkMatchId()) - NorviRex.getInstance().appDataManager.getTeamTotalRun(battingMatchDetail.getFkTeamId(), currentMatch.getPkMatchId());
                    if (winRun < 0)
                        winRun = 0;

                    if (winRun > 1)
                        wonBy = winRun + " runs";
                    else
                        wonBy = winRun + " run";

                    matchResult = "Resulted";

                } else {
                    isShowResultDialog = false;
                }
            }

            // When a result is found the dialog ends the match; otherwise the next innings begins
            // with the roles swapped.
            if (isShowResultDialog) {
                Logger.d("result-3 " + matchResult);
                Logger.d("wonBy-3 " + wonBy);
                Logger.d("winTeamMatchDetailId-3 " + winTeamMatchDetailId);

                showMatchResultDialog(wonBy, matchResult);

            } else {
                swapTeams();
            }
        }
    }


    /**
     * Reads the winner from currentRuns2, so callers must set it first; 0 means no winning side.
     */
    public final void showMatchResultDialog(String wonBy, String reason) {

        EndMatchDialogFragment endMatchDialogFragment = EndMatchDialogFragment.newInstance();
        endMatchDialogFragment.setCancelable(false);
        endMatchDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle bundle = new Bundle();
        bundle.putParcelable("bat_match_detail", battingMatchDetail);
        bundle.putParcelable("bowl_match_detail", bowlingMatchDetail);
        bundle.putParcelable("match", currentMatch);
        if (reason != null) {
            bundle.putString("extra_end_reason", reason);
        }
        if (wonBy != null) {
            bundle.putString("wonBy", wonBy);
            String teamName = "";
            if (currentRuns2 != 0) {
                Match matchs;
                MatchScore matchScores;
                if (currentRuns2 == battingMatchDetail.getPkMatchDetId()) {
                    matchs = currentMatch;
                    matchScores = battingMatchDetail;
                } else {
                    matchs = currentMatch;
                    matchScores = bowlingMatchDetail;
                }
                teamName = AppUtils.getTeamName(matchs, matchScores);
                bundle.putString("team_name", teamName);
                bundle.putInt("win_team_match_detail_id", currentRuns2);
            }

            // With no winning side the target line shows the margin text alone, such as "Drawn" or
            // "Tie".
            if (teamName.equalsIgnoreCase(""))
                tvTarget.setText(wonBy);
            else
                tvTarget.setText(teamName + " won by " + wonBy);
        }
        endMatchDialogFragment.setArguments(bundle);
        endMatchDialogFragment.setCancelable(false);
        if (!isFinishing())
            endMatchDialogFragment.show(getSupportFragmentManager(), "Dialog Fragment");
    }


    /**
     * Fielding Event dropped catch & runs saved & missed
     *
     * @param eventName Dropped Catch, Runs Missed, Runs saved
     * @param player    Selected fielding player
     * @param run       saved/missed run count
     */
    @Override
    public void onSyncResult(String eventName, Player player, Integer run) {
        // A missing event name, ball or player leaves the stored ball unchanged.
        if (null != eventName && null != ballStatistics && null != player) {
            switch (eventName) {
                case "dropped_catch":
                    // A dropped catch is always saved, even with no run count; missed runs are
                    // added only when the count is positive.
                    ballStatistics.setFkDropPlayerId(player.getPkPlayerId());

                    //add missed run in selected fielder
                    if (null != run && run > 0) {
                        ballStatistics.setFkRMPlayerId(player.getPkPlayerId());
                        ballStatistics.setMissedRuns(run);
                        scoringRuleData.currentBall = ballStatistics;
                    }

                    NorviRex.getInstance().appDataManager.updateBallStatisticsById(ballStatistics.getPkMatchStatId(), ballStatistics.getContentValues());
                    break;
                case "runs_missed":
                    // Missed or saved runs of zero or less, or no count at all, are ignored and
                    // nothing is written.
                    if (null != run && run > 0) {
                        ballStatistics.setFkRMPlayerId(player.getPkPlayerId());
                        ballStatistics.setMissedRuns(run);
                        scoringRuleData.currentBall = ballStatistics;
                        NorviRex.getInstance().appDataManager.updateBallStatisticsById(ballStatistics.getPkMatchStatId(), ballStatistics.getContentValues());
                    }
                    break;
                case "runs_saved":
                    if (null != run && run > 0) {
                        ballStatistics.setFkRSPlayerId(player.getPkPlayerId());
                        ballStatistics.setSavedRuns(run);
                        scoringRuleData.currentBall = ballStatistics;
                        NorviRex.getInstance().appDataManager.updateBallStatisticsById(ballStatistics.getPkMatchStatId(), ballStatistics.getContentValues());
                    }
                    break;
            }
        }
    }


    /**
     * Nothing is done unless updateDb is true. isDeclare is stored on the batting side's match
     * detail.
     */
    public void declareInnings(final boolean updateDb, final int isDeclare) {
        if (updateDb) {
            saveBatsmenInfo();

            /**If declaring in the 3rd inning while still trailing, the match ends*/
            if (currentMatch.getCurrentInning() == 3 && battingMatchDetail.getTrailBy() > 0) {
                int winRun = NorviRex.getInstance().appDataManager.getTeamTotalRun(bowlingMatchDetail.getFkTeamId(), currentMatch.getPkMatchId()) - NorviRex.getInstance().appDataManager.getTeamTotalRun(battingMatchDetail.getFkTeamId(), currentMatch.getPkMatchId());
                String wonBy = "Drawn";
                String result = "Drawn";
                if (winRun == 0) {
                    currentRuns2 = 0;
                } else {
                    result = "Resulted";
                    currentRuns2 = bowlingMatchDetail.getPkMatchDetId();
                    if (winRun > 1)
                        wonBy = new StringBuilder().append(winRun).append(" runs").toString();
                    else
                        wonBy = new StringBuilder().append(winRun).append(" run").toString();

                    wonBy = new StringBuilder().append("an innings and ").append(wonBy).toString();
                }
                showMatchResultDialog(wonBy, result);
            } else {
                // The inning end is saved locally before any sync, so it is kept even when there
                // is no network.
                battingMatchDetail.setInningEndTime(AppUtils.getCurrentTime());
                battingMatchDetail.setIsDeclare(isDeclare);
                NorviRex.getInstance().appDataManager.updateMatchScore(battingMatchDetail.getPkMatchDetId(), battingMatchDetail.getContentValues());

                if (AppUtils.isNetworkAvailable(MatchScoreCardActivity.this)) {
                    progressDialog = AppUtils.showProgress(this, true);
                    Logger.d("battingTeamMatchDetail.getFkMatchId() " + battingMatchDetail.getFkMatchId() + "  battingTeamMatchDetail.getFkTeamId() " + battingMatchDetail.getFkTeamId());
                    // These flags are cleared before the sync starts, so the sync sees a clean
                    // state and the declared reason.
                    isDirty = false;
                    inningEndReason = getString(com.norvirex.norvirex.R.string.opt_innings_declared);
                    isCatchPending = false;
                    startSyncService(false, inningIndex, true);
                } else {
                    AppUtils.showToast(this, getString(com.norvirex.norvirex.R.string.alert_no_internet_found),
                            1, false);
                    // Offline, the user is warned and the next inning starts at once without
                    // syncing.
                    swapTeams();
                }

            }
        }
    }


    /**
     * Stores the ball, runs the ball state rules on it, then checks whether the inning has ended
     * or the strike needs confirming.
     */
    public final void recordBall(BallTypeText ballTypeText) {
        Logger.d("RULE " + scoringRule + " RUN " + ballStatistics.getRun());
        ballTypeTexts.add(ballTypeText);
        scoringRuleData.currentBall = ballStatistics;
        syncScoringRuleData();
        // The ball must be inserted first so it has its row id before the state manager handles
        // it.
        scoringRuleData.currentBall.setPkMatchStatId((int) NorviRex.getInstance().appDataManager.insertBallStatistics(scoringRuleData.currentBall));

        //ball state management
        ballState.processBall(scoringRule, scoringRuleData, currentMatch.getOvers());
        // The batsman out leaves the crease: the batsman picked to come in takes his end, else it
        // stays empty until one is picked.
        if (scoringRuleData.dismissedBatsman != null) {
            boolean isBatsmanA = scoringRuleData.batsmanA != null && scoringRuleData.batsmanA.getPkPlayerId() == scoringRuleData.dismissedBatsman.getPkPlayerId();
            Player leaving = isBatsmanA ? scoringRuleData.batsmanA : scoringRuleData.batsmanB;
            if (scoringRuleData.newBatsman != null && leaving != null) {
                scoringRuleData.newBatsman.getBattingInfo().setStatus(leaving.getBattingInfo().getStatus());
            }
            if (isBatsmanA) {
                scoringRuleData.batsmanA = scoringRuleData.newBatsman;
            } else {
                scoringRuleData.batsmanB = scoringRuleData.newBatsman;
            }
        }

        // processBall may replace the current ball, so the working copy is read back from the rule
        // data.
        ballStatistics = scoringRuleData.currentBall;
        sendVideoRecordingCommand(false);
        restoreScoreState();

        refreshScoreUi();

        int numberOfActivePlayers = NorviRex.getInstance().appDataManager.getActivePlayerCount(battingMatchDetail.getFkMatchId(), battingMatchDetail.getFkTeamId(), battingMatchDetail.getInning());
        // A retired-hurt batter leaves the crease without being counted as a wicket here, so one
        // more player is taken off before the side counts as all out.
        int playerCount = 1;// 2 when the batter retired hurt, else 1
        if (scoringRule.getOutType().equalsIgnoreCase("retired_hurt")) {
            playerCount = 2;
        }
        // Single-innings match: the chase ends once the score passes allowedRuns, which is the
        // other side's total or, under DL, the revised target less one.
        if (currentMatch.getInning() == 1) {
            int allowedRuns = bowlingMatchDetail.getTotalRun();
            if (currentMatch.getIsDL() == 1) {
                // A revised target of 0 means none was set, so the other side's total is used.
                allowedRuns = battingMatchDetail.getRevisedTarget() == 0 ? bowlingMatchDetail.getTotalRun() : battingMatchDetail.getRevisedTarget() - 1;
            }

            if (isInningOverLimit()) {
                endInning(false);
            } else if (battingMatchDetail.getTotalWicket() >= numberOfActivePlayers - playerCount || (!NorviRex.getInstance().appDataManager.getInningStatus(bowlingMatchDetail).equalsIgnoreCase("") && battingMatchDetail.getTotalRun() > allowedRuns)) {
                endInning(false);
            } else {
                if (!scoringRule.isExtra()) {
                    // On a legal ball that ends an over the strike change comes from the over
                    // change, so the popup appears only mid-over.
                    if (!checkOverComplete(currentBall) && (scoringRule.getOutType().equalsIgnoreCase("caught_out") ||
                            scoringRule.getOutType().equalsIgnoreCase("caught_out_by_sub") ||
                            scoringRule.getOutType().equalsIgnoreCase("run_out") ||
                            scoringRule.getOutType().equalsIgnoreCase("run_out_by_sub") ||
                            scoringRule.getOutType().equalsIgnoreCase("caught_and_bowled") ||
                            scoringRule.getOutType().equalsIgnoreCase("caught_behind") ||
                            scoringRule.getOutType().equalsIgnoreCase("caught_behind_by_sub") ||
                            scoringRule.getOutType().equalsIgnoreCase("obstructing_the_field"))) {

                        // ask whether the strike changed after the dismissal
                        logMatchAudit("popup_strike_change_after_out");
                        showStrikeChangeDialog();
                    }
                } else {
                    // Extras do not complete an over, so after these dismissals the popup is
                    // always shown.
                    if (scoringRule.getOutType().equalsIgnoreCase("caught_out") ||
                            scoringRule.getOutType().equalsIgnoreCase("caught_out_by_sub") ||
                            scoringRule.getOutType().equalsIgnoreCase("run_out") ||
                            scoringRule.getOutType().equalsIgnoreCase("run_out_by_sub") ||
                            scoringRule.getOutType().equalsIgnoreCase("caught_and_bowled") ||
                            scoringRule.getOutType().equalsIgnoreCase("caught_behind") ||
                            scoringRule.getOutType().equalsIgnoreCase("caught_behind_by_sub") ||
                            scoringRule.getOutType().equalsIgnoreCase("obstructing_the_field")) {
                        logMatchAudit("popup_strike_change_after_out");
                        showStrikeChangeDialog();
                    }
                }

            }


        } else if (battingMatchDetail.getTotalWicket() >= numberOfActivePlayers - playerCount || (currentMatch.getCurrentInning() == 4 && battingMatchDetail.getLeadBy() > 0)) {
            endInning(false);
        } else {
            if (!scoringRule.isExtra()) {
                if (!checkOverComplete(currentBall) && (scoringRule.getOutType().equalsIgnoreCase("caught_out") ||
                        scoringRule.getOutType().equalsIgnoreCase("caught_out_by_sub") ||
                        scoringRule.getOutType().equalsIgnoreCase("run_out") ||
                        scoringRule.getOutType().equalsIgnoreCase("run_out_by_sub") ||
                        scoringRule.getOutType().equalsIgnoreCase("caught_and_bowled") ||
                        scoringRule.getOutType().equalsIgnoreCase("caught_behind") ||
                        scoringRule.getOutType().equalsIgnoreCase("caught_behind_by_sub") ||
                        scoringRule.getOutType().equalsIgnoreCase("obstructing_the_field"))) {
                    // ask whether the strike changed after the dismissal
                    logMatchAudit("popup_strike_change_after_out");
                    showStrikeChangeDialog();
                }
            } else {

                if (scoringRule.getOutType().equalsIgnoreCase("caught_out") ||
                        scoringRule.getOutType().equalsIgnoreCase("caught_out_by_sub") ||
                        scoringRule.getOutType().equalsIgnoreCase("run_out") ||
                        scoringRule.getOutType().equalsIgnoreCase("run_out_by_sub") ||
                        scoringRule.getOutType().equalsIgnoreCase("caught_and_bowled") ||
                        scoringRule.getOutType().equalsIgnoreCase("caught_behind") ||
                        scoringRule.getOutType().equalsIgnoreCase("caught_behind_by_sub") ||
                        scoringRule.getOutType().equalsIgnoreCase("obstructing_the_field")) {
                    logMatchAudit("popup_strike_change_after_out");
                    showStrikeChangeDialog();
                }
            }

        }
    }


    /**
     * Records the button press for audit, then either opens the wagon wheel for a result (request
     * code 10) or scores straight away through handleScoreButton.
     */
    public void openWagonWheel(String runType, String extraRun, boolean isBye, boolean isLegBye, boolean isBroundary) {
        logMatchAudit(getRunButtonId(runType, extraRun, isBye, isLegBye, isBroundary));

        Intent intent = new Intent(MatchScoreCardActivity.this, WagonWheelActivityKt.class);
        intent.putExtra("run_type", runType);
        intent.putExtra("extra_wagon_run", extraRun);
        // Whichever of the two batsmen is flagged as striker is sent as the wagon-wheel striker.
        intent.putExtra("striker", striker.getBattingInfo().isStriker() ? striker : nonStriker);
        intent.putExtra("extra_is_bye", isBye);
        intent.putExtra("extra_is_leg_bye", isLegBye);
        intent.putExtra("extra_is_boundary", isBroundary);
        intent.putExtra("wagon_is_boundary", isBroundary);
        intent.putExtra("extra_is_extra_runs", true);
        intent.putExtra("match_id", currentMatch.getPkMatchId());
        intent.putExtra("team_name", AppUtils.getTeamName(currentMatch, bowlingMatchDetail));
        intent.putExtra("teamId", bowlingMatchDetail.getFkTeamId());
        intent.putExtra("bowler_id", 0);
        intent.putExtra("bowler_id_previous", previousBowlerId);
        intent.putExtra("select_bowler", "Drop catch player select");
        intent.putExtra("next_over", battingMatchDetail.getOversPlayed());
        intent.putExtra("bat_match_detail", battingMatchDetail);
        intent.putExtra("match", currentMatch);
        intent.putExtra("current_inning", currentMatch.getCurrentInning());
        // The wagon wheel is considered only when extraRun parses to a positive number. Empty,
        // zero or negative values always score directly. Non-numeric text makes parseInt throw.
        if (!AppUtils.isEmptyString(extraRun) && Integer.parseInt(extraRun) > 0) {
            if (runType.equalsIgnoreCase("run_type_WIDE ") ||
                    runType.equalsIgnoreCase("run_type_BYE") ||
                    runType.equalsIgnoreCase("run_type_LBW")) {
                handleScoreButton(intent);
            } else if (runType.equalsIgnoreCase("run_type_NB") || runType.equalsIgnoreCase("run_type_FIVEORSEVEN")) {

                // No-ball byes and leg byes score directly. Only a no-ball off the bat or
                // five/seven can open the wagon wheel.
                if ((runType.equalsIgnoreCase("run_type_NB")) && (isBye || isLegBye))
                    handleScoreButton(intent);
                else {
                    // Per-match preferences, keyed by match id and defaulting to true, decide
                    // whether the wagon wheel opens. This check is for dot balls; the next is for
                    // other runs, and the last is for boundaries only.
                    if (extraRun.equalsIgnoreCase("0") && PreferenceUtil.getInstance(MatchScoreCardActivity.this, AppConstants.PREFERENCE_NAME)
                            .getBoolean("waagon_eneble_dot_ball-" + currentMatch.getPkMatchId(), true)) {
                        startActivityForResult(intent, 10);
                        // pendingRequestCode remembers which result is awaited from the started
                        // activity.
                        pendingRequestCode = 10;
                    } else if (!extraRun.equalsIgnoreCase("0") && PreferenceUtil.getInstance(MatchScoreCardActivity.this, AppConstants.PREFERENCE_NAME)
                            .getBoolean("waagon_eneble-" + currentMatch.getPkMatchId(), true)) {
                        startActivityForResult(intent, 10);
                        pendingRequestCode = 10;
                    } else {
                        if (PreferenceUtil.getInstance(MatchScoreCardActivity.this, AppConstants.PREFERENCE_NAME)
                                .getBoolean("waagon_eneble_boundaries-" + currentMatch.getPkMatchId(), true) && isBroundary) {

                            startActivityForResult(intent, 10);
                            pendingRequestCode = 10;
                        } else
                            handleScoreButton(intent);
                    }
                }
            } else
                handleScoreButton(intent);
        } else
            handleScoreButton(intent);
    }


    /**
     * Routes the wagon-wheel result. The extra-runs flag takes priority over the out flag, and a
     * result with neither flag, or with no extras, is ignored.
     */
    public final void handleWagonResult(Intent data) {
        Bundle bundle = data.getExtras();

        if (bundle != null) {
            if (bundle.getBoolean("extra_is_extra_runs", false)) {
                recordExtraRun(bundle.getString("run_type"),
                        bundle.getString("extra_wagon_run"),
                        bundle.getBoolean("extra_is_bye"),
                        bundle.getBoolean("extra_is_leg_bye"),
                        bundle.getBoolean("extra_is_boundary"),
                        data);
            } else if (bundle.getBoolean("extra_is_out", false)) {
                processWicket(data);
            }
        }
    }


    /**
     * Builds one extra-run delivery (wide, no-ball, leg bye, bye or five/seven), stores it as undo
     * data, records it, and advances the ball only for delivery types that count as a legal ball.
     */
    public final void recordExtraRun(String runType, String extraRun, boolean isBye, boolean isLegBye, boolean isBroundary, Intent data) {
        // runValue is the run code used to look up the scoring rule: "4"/"6" for boundaries, "rn" for other runs
        String run = extraRun, runValue = "6";
        if (extraRun != null && !extraRun.equalsIgnoreCase("")) {
            if (isBroundary && extraRun.equalsIgnoreCase("4")) {
                runValue = "4";
            } else if (!isBroundary || !extraRun.equalsIgnoreCase("6")) {
                runValue = "rn";
            }
        } else {
            run = "0";
            runValue = "0";
        }
        // The wide check compares against "run_type_WIDE " with a trailing space, the same string
        // used in openWagonWheel, so callers must pass that exact value for wides.
        if (runType.equals("run_type_WIDE ") || runType.equals("run_type_NB")) {
            // When the innings is already complete, a wide or no-ball is recorded with no runs and
            // is never treated as a no-ball bye.
            if (isInningComplete(runType)) {
                run = "0";
                runValue = "0";
                isBye = false;
            }
        }

        BallTypeText ballTypeText = new BallTypeText();
        // Wagon angle and distance arrive as doubles and are truncated toward zero. For example,
        // 47.9 degrees is stored as 47. Missing extras default to 0.
        int wagonPositionDegree = (int) data.getDoubleExtra("extra_wagon_angle", 0.0);
        int wagonPositionDistance = (int) data.getDoubleExtra("extra_wagon_percentage", 0.0);
        int playerId = data.getIntExtra("playerId", 0);
        int rsPlayerId = data.getIntExtra("rs_playerId", 0);
        int runSave = data.getIntExtra("runs_saved", 0);
        int rmPlayerId = data.getIntExtra("rm_playerId", 0);
        int runMissed = data.getIntExtra("runs_missed", 0);

        if (runType.equals("run_type_WIDE ")) {
            String resultString = run + ",wd";
            int ballTypeId = NorviRex.getInstance().appDataManager.getExtraTypeId("WD");
            String remark = "wide_ball";
            String updateOver = "0";
            // The scoring rule is looked up by run code, remark and updateOver "0". Its
            // getUpdateOver() value is what goes into the ball record, not the local "0".
            scoringRule = NorviRex.getInstance().appDataManager.getScoringRule(runValue, remark, updateOver);
            ballStatistics = new BallStatistics(0, battingMatchDetail.getFkTeamId(),
                    currentMatch.getPkMatchId(),
                    currentBowler.getPkPlayerId(),
                    (striker.getBattingInfo().isStriker() ? striker : nonStriker).getPkPlayerId(),
                    (striker.getBattingInfo().isNonStriker() ? striker : nonStriker).getPkPlayerId(), 0, NorviRex.getInstance().getCurrentUser().getUserId(),
                    ballTypeId, 1, Integer.parseInt(run), 0, 0, 0, getCurrentOver(),
                    (isBroundary ? 1 : 0),
                    getCurrentBallText(),
                    battingMatchDetail.getInning(),
                    scoringRule.getUpdateOver(),
                    remark,
                    wagonPositionDegree,
                    wagonPositionDistance,
                    playerId,
                    rsPlayerId,
                    runSave,
                    rmPlayerId,
                    runMissed,
                    ballNumber);
            ballTypeText.setText(resultString);
            ballTypeText.setType("extra");

        } else if (runType.equals("run_type_NB")) {
            String resultString = run + ",nb";
            int ballTypeId;
            String remark;
            String updateOver = "0";
            if (isBye) {
                ballTypeId = NorviRex.getInstance().appDataManager.getExtraTypeId("NB-B");
                remark = "no_ball_bye";
                scoringRule = NorviRex.getInstance().appDataManager.getScoringRule(runValue, remark, updateOver);
                ballStatistics = new BallStatistics(0, battingMatchDetail.getFkTeamId(),
                        currentMatch.getPkMatchId(),
                        currentBowler.getPkPlayerId(),
                        (striker.getBattingInfo().isStriker() ? striker : nonStriker).getPkPlayerId(),
                        (striker.getBattingInfo().isNonStriker() ? striker : nonStriker).getPkPlayerId(), 0, NorviRex.getInstance().getCurrentUser().getUserId(),
                        ballTypeId, 1, Integer.parseInt(run), 0, 0, 0, getCurrentOver(),
                        (isBroundary ? 1 : 0),
                        getCurrentBallText(),
                        battingMatchDetail.getInning(),
                        scoringRule.getUpdateOver(),
                        remark,
                        wagonPositionDegree,
                        wagonPositionDistance,
                        playerId,
                        rsPlayerId,
                        runSave,
                        rmPlayerId,
                        runMissed,
                        ballNumber);
            } else if (isLegBye) {
                ballTypeId = NorviRex.getInstance().appDataManager.getExtraTypeId("NB-LB");
                remark = "no_ball_leg_bye";
                // The rule lookup for a no-ball leg bye uses the "no_ball_bye" remark, while the
                // ball itself is stored with remark "no_ball_leg_bye" and ball type NB-LB.
                scoringRule = NorviRex.getInstance().appDataManager.getScoringRule(runValue, "no_ball_bye", updateOver);
                ballStatistics = new BallStatistics(0, battingMatchDetail.getFkTeamId(),
                        currentMatch.getPkMatchId(),
                        currentBowler.getPkPlayerId(),
                        (striker.getBattingInfo().isStriker() ? striker : nonStriker).getPkPlayerId(),
                        (striker.getBattingInfo().isNonStriker() ? striker : nonStriker).getPkPlayerId(), 0, NorviRex.getInstance().getCurrentUser().getUserId(),
                        ballTypeId, 1, Integer.parseInt(run), 0, 0, 0, getCurrentOver(),
                        (isBroundary ? 1 : 0),
                        getCurrentBallText(),
                        battingMatchDetail.getInning(),
                        scoringRule.getUpdateOver(),
                        remark,
                        wagonPositionDegree,
                        wagonPositionDistance,
                        playerId,
                        rsPlayerId,
                        runSave,
                        rmPlayerId,
                        runMissed,
                        ballNumber);
            } else {
                ballTypeId = NorviRex.getInstance().appDataManager.getExtraTypeId("NB");
                remark = "no_ball";
                scoringRule = NorviRex.getInstance().appDataManager.getScoringRule(runValue, remark, updateOver);
                ballStatistics = new BallStatistics(0, battingMatchDetail.getFkTeamId(),
                        currentMatch.getPkMatchId(),
                        currentBowler.getPkPlayerId(),
                        (striker.getBattingInfo().isStriker() ? striker : nonStriker).getPkPlayerId(),
                        (striker.getBattingInfo().isNonStriker() ? striker : nonStriker).getPkPlayerId(), Integer.parseInt(run), NorviRex.getInstance().getCurrentUser().getUserId(),
                        ballTypeId, 1, 0, 0, 0, 0, getCurrentOver(),
                        (isBroundary ? 1 : 0),
                        getCurrentBallText(),
                        battingMatchDetail.getInning(),
                        scoringRule.getUpdateOver(),
                        remark,
                        wagonPositionDegree,
                        wagonPositionDistance,
                        playerId,
                        rsPlayerId,
                        runSave,
                        rmPlayerId,
                        runMissed,
                        ballNumber);
            }
            ballTypeText.setText(resultString);
            ballTypeText.setType("extra");

        } else if (runType.equals("run_type_LBW")) {
            String resultString = run + ",lb";
            int ballTypeId = NorviRex.getInstance().appDataManager.getExtraTypeId("LB");
            String remark = "leg_bye";
            String updateOver = "0";
            scoringRule = NorviRex.getInstance().appDataManager.getScoringRule(runValue, remark, updateOver);
            ballStatistics = new BallStatistics(0, battingMatchDetail.getFkTeamId(),
                    currentMatch.getPkMatchId(),
                    currentBowler.getPkPlayerId(),
                    (striker.getBattingInfo().isStriker() ? striker : nonStriker).getPkPlayerId(),
                    (striker.getBattingInfo().isNonStriker() ? striker : nonStriker).getPkPlayerId(), 0, NorviRex.getInstance().getCurrentUser().getUserId(),
                    ballTypeId, 0, Integer.parseInt(run), 0, 0, 0, getCurrentOver(),
                    (isBroundary ? 1 : 0),
                    getCurrentBallText(),
                    battingMatchDetail.getInning(),
                    scoringRule.getUpdateOver(),
                    remark,
                    wagonPositionDegree,
                    wagonPositionDistance,
                    playerId,
                    rsPlayerId,
                    runSave,
                    rmPlayerId,
                    runMissed,
                    ballNumber);
            ballTypeText.setText(resultString);
            ballTypeText.setType("extra");

        } else if (runType.equals("run_type_FIVEORSEVEN")) {

            String updateOver = "0";
            // Five/seven runs use rule remark "0", ball type 0 and no boundary flag, and are shown
            // as a plain run rather than an extra.
            scoringRule = NorviRex.getInstance().appDataManager.getScoringRule(runValue, "0", updateOver);
            ballStatistics = new BallStatistics(0,
                    battingMatchDetail.getFkTeamId(),
                    currentMatch.getPkMatchId(),
                    currentBowler.getPkPlayerId(),
                    (striker.getBattingInfo().isStriker() ? striker : nonStriker).getPkPlayerId(),
                    (striker.getBattingInfo().isNonStriker() ? striker : nonStriker).getPkPlayerId(),
                    Integer.parseInt(run), NorviRex.getInstance().getCurrentUser().getUserId(), 0, 0, 0, 0, 0, 0,
                    getCurrentOver(),
                    0,
                    getCurrentBallText(),
                    battingMatchDetail.getInning(),
                    scoringRule.getUpdateOver(),
                    "0",
                    wagonPositionDegree,
                    wagonPositionDistance,
                    playerId,
                    rsPlayerId,
                    runSave,
                    rmPlayerId,
                    runMissed,
                    ballNumber);
            ballTypeText.setText(run);
            ballTypeText.setType("run");

        } else if (runType.equals("run_type_BYE")) {

            String resultString = run + ",bye";
            int ballTypeId = NorviRex.getInstance().appDataManager.getExtraTypeId("B");
            String remark = "bye";
            String updateOver = "0";
            scoringRule = NorviRex.getInstance().appDataManager.getScoringRule(runValue, remark, updateOver);
            ballStatistics = new BallStatistics(0, battingMatchDetail.getFkTeamId(),
                    currentMatch.getPkMatchId(),
                    currentBowler.getPkPlayerId(),
                    (striker.getBattingInfo().isStriker() ? striker : nonStriker).getPkPlayerId(),
                    (striker.getBattingInfo().isNonStriker() ? striker : nonStriker).getPkPlayerId(), 0, NorviRex.getInstance().getCurrentUser().getUserId(),
                    ballTypeId, 0, Integer.parseInt(run), 0, 0, 0, getCurrentOver(),
                    (isBroundary ? 1 : 0),
                    getCurrentBallText(),
                    battingMatchDetail.getInning(),
                    scoringRule.getUpdateOver(),
                    remark,
                    wagonPositionDegree,
                    wagonPositionDistance,
                    playerId,
                    rsPlayerId,
                    runSave,
                    rmPlayerId,
                    runMissed,
                    ballNumber);
            ballTypeText.setText(resultString);
            ballTypeText.setType("extra");
        }

        // The undo entry must hold the new ball before it is recorded. When there is no earlier
        // ball, previousBall falls back to the current ball number.
        undoRuleData.ballStatistics = ballStatistics;
        undoRuleData.previousBall = previousBallStatistics != null ? previousBallStatistics.getBall() : ballStatistics.getBall();
        undoRuleData.currentBall = ballStatistics.getBall();

        ballProcessor.addUndoData(undoRuleData);

        recordBall(ballTypeText);

        // Only byes, leg byes and five/seven advance the ball. Wides and no-balls leave the ball
        // count unchanged.
        if (runType.equals("run_type_BYE") || runType.equals("run_type_FIVEORSEVEN") || runType.equals("run_type_LBW")) {
            advanceBall();
        }

    }



    @Override
    public void endInning(boolean iscatchPending) {

        int countBatsman = NorviRex.getInstance().appDataManager.getActivePlayerCount(battingMatchDetail.getFkMatchId(), battingMatchDetail.getFkTeamId(), battingMatchDetail.getInning());

        //if last is retired hurt
        int findValue = 0;
        // A retired-hurt dismissal lowers the wicket threshold by one more batsman. For example,
        // with 11 batsmen the all-out check fires at 10 wickets normally, or at 9 after a retired
        // hurt.
        if ("retired_hurt".equalsIgnoreCase(scoringRule.getOutType()))
            findValue = 2;
        else
            findValue = 1;

        if (battingMatchDetail.getTotalWicket() >= (countBatsman - findValue)) {
            int countBatsman2 = NorviRex.getInstance().appDataManager.getOutBatsmenCount(battingMatchDetail.getFkMatchId(), battingMatchDetail.getFkTeamId(), battingMatchDetail.getInning());
            // All-out is set only if at least one batsman is actually recorded as out, not on the
            // wicket count alone.
            if (countBatsman2 > 0) {
                battingMatchDetail.setIsAllOut(1);
            }
        }

        // Batsmen info and the innings end time are written to the local database before any sync
        // starts, so the synced data includes them.
        saveBatsmenInfo();
        //end inning time
        battingMatchDetail.setInningEndTime(AppUtils.getCurrentDateTime());
        NorviRex.getInstance().appDataManager.updateMatchScore(battingMatchDetail.getPkMatchDetId(), battingMatchDetail.getContentValues());

        if (AppUtils.isNetworkAvailable(MatchScoreCardActivity.this)) {
            progressDialog = AppUtils.showProgress(this, true);

            Logger.log("battingTeamMatchDetail.getFkMatchId() " + battingMatchDetail.getFkMatchId() + "  battingTeamMatchDetail.getFkTeamId() " + battingMatchDetail.getFkTeamId());
            // The online path clears isDirty and the end reason, then hands off to the sync
            // service. The team swap is not done here on this path.
            isDirty = false;
            inningEndReason = "";
            isCatchPending = iscatchPending;
            startSyncService(false, inningIndex, true);
        } else {
            AppUtils.showToast(MatchScoreCardActivity.this, getString(com.norvirex.norvirex.R.string.alert_no_internet_found), Toast.LENGTH_LONG, false);
            swapTeams();
        }
    }


    public final void endPartnership(Partnership oldPartnership) {

        if (oldPartnership != null) {

            //Set end time for old partnership
            oldPartnership.setEndDateTime(AppUtils.getCurrentDateTime());
            // Only the end fields of an existing partnership are updated. A null partnership is
            // ignored.
            NorviRex.getInstance().appDataManager.updateRows(PartnershipTable.TABLE_NAME, oldPartnership.getContentValuesEnd(),
                    PartnershipTable.COLUMN_PK_PARTNERSHIP_ID + "=='" + oldPartnership.getPkPartnershipId() + "'", null);
        }
    }


    /**
     * Inserts the next innings row for the team that batted in firstInningScore, numbered current
     * inning plus one, with all totals zero, and then switches the static batting/bowling state
     * before calling startNextInning.
     */
    public final void startNewInning(int leadBy, int trailBy, boolean followOn) {

        MatchScore newInnings = new MatchScore();

        newInnings.setFkMatchId(currentMatch.getPkMatchId());
        newInnings.setFkTeamId(firstInningScore.getFkTeamId());
        newInnings.setInning(currentMatch.getCurrentInning() + 1);
        newInnings.setOversPlayed("0");
        newInnings.setTotalRun(0);
        newInnings.setTotalExtra(0);
        newInnings.setTotalWicket(0);
        newInnings.setPenaltyRun(0);

        newInnings.setTrailBy(trailBy);
        newInnings.setLeadBy(leadBy);
        newInnings.setIsDeclare(0);
        newInnings.setIsForfeited(0);
        newInnings.setIsFollowOn(followOn ? 1 : 0);

        //save the new innings in the local database
        NorviRex.getInstance().appDataManager.insertMatchScore(newInnings);

        // The statics must be reassigned after the insert and before startNextInning, which reads
        // them.
        MatchScoreCardActivity.bowlingMatchDetail = bowlingScore;
        MatchScoreCardActivity.battingMatchDetail = newInnings;
        MatchScoreCardActivity.teamA = battingTeam;
        MatchScoreCardActivity.teamB = bowlingTeam;

        startNextInnings();
    }


    /**
     * method to end match
     */
    @Override
    public void endMatch(String result, String matchWonBy, int fkMatchWonTeamID) {

        logMatchAudit("popup_end_match_btn_end_match");

        // count all batsmen of current batting team
        int countBatsman = NorviRex.getInstance().appDataManager.getActivePlayerCount(battingMatchDetail.getFkMatchId(),
                battingMatchDetail.getFkTeamId(), battingMatchDetail.getInning());

        // check if a batsman is retiredHurt
        int findValue;
        // Unlike endInning, this checks scoringRule for null before reading its out type.
        if (scoringRule != null
                && "retired_hurt".equalsIgnoreCase(scoringRule.getOutType()))
            findValue = 2;
        else
            findValue = 1;

        if (battingMatchDetail.getTotalWicket() >= (countBatsman - findValue)) {
            int countBatsman2 = NorviRex.getInstance().appDataManager.getOutBatsmenCount(battingMatchDetail.getFkMatchId(),
                    battingMatchDetail.getFkTeamId(),
                    battingMatchDetail.getInning());
            if (countBatsman2 > 0) battingMatchDetail.setIsAllOut(1);
        }

        saveBatsmenInfo();
        // set end time of current inning
        battingMatchDetail.setInningEndTime(AppUtils.getCurrentDateTime());
        NorviRex.getInstance().appDataManager.updateMatchScore(battingMatchDetail.getPkMatchDetId(), battingMatchDetail.getContentValues());

        //Update current match detail
        currentMatch.setMatchResult(result);
        currentMatch.setWinBy(matchWonBy);

        // The winner argument is compared with the match-detail ids, not team ids, and is then
        // mapped to that side's team id. A value matching neither side stores 0, meaning no
        // winning team.
        if (fkMatchWonTeamID == battingMatchDetail.getPkMatchDetId()) {
            //match won by current batting team
            currentMatch.setFkWonTeamID(battingMatchDetail.getFkTeamId());

        } else if (fkMatchWonTeamID == bowlingMatchDetail.getPkMatchDetId()) {
            //match won by current bowling team
            currentMatch.setFkWonTeamID(bowlingMatchDetail.getFkTeamId());

        } else {
            //no winning team
            currentMatch.setFkWonTeamID(0);
        }

        // The match result is saved locally before the network check, so it is kept even when
        // offline.
        NorviRex.getInstance().appDataManager.updateSquadRecord(currentMatch.getPkMatchId(), currentMatch.getContentValue());

        if (AppUtils.isNetworkAvailable(MatchScoreCardActivity.this)) {
            progressDialog = AppUtils.showProgress(this, true);

            Logger.log("battingTeamMatchDetail.getFkMatchId() " + battingMatchDetail.getFkMatchId() + "  battingTeamMatchDetail.getFkTeamId() " + battingMatchDetail.getFkTeamId());

            // Ending the match sets isDirty and stores the result as the end reason before
            // syncing. Offline, only a dialog is shown.
            isDirty = true;
            inningEndReason = result;
            isCatchPending = false;
            startSyncService(false, inningIndex, true);
        } else {
            showLeaveNoInternetDialog();
        }
    }


    /**
     * @param zeroBall true if want to add 0 ball event as well
     */
    public final void handleScoringAction(Intent i, boolean isSyncFailed, boolean zeroBall) {
        if (isMatchEvent) {
            // match event like rain
            saveBatsmenInfo();
            // When zeroBall is set, a zero-ball event is recorded before the state is saved or
            // synced.
            if (zeroBall) {
                endPartnership(scoringRuleData.partnership);
            }
            // The inning is paused using the stored event name and the longitude field.
            setPauseInning(matchEvent, longitude);
        } else if (isInningEnd) {

            saveBatsmenInfo();

            if (zeroBall) {
                endPartnership(scoringRuleData.partnership);
            }

            if (currentMatch.getInning() == 1) { // end 1st inning scoring

                battingMatchDetail.setInningEndTime(AppUtils.getCurrentDateTime());

                if (currentMatch.getInning() == 1) {
                    // In the first inning, an all-out end of the inning marks the batting side as
                    // all out.
                    if (inningEndAllOut > 0) {
                        battingMatchDetail.setIsAllOut(1);
                    }
                }

                // The local database is always updated first, so the inning end survives even when
                // there is no network.
                NorviRex.getInstance().appDataManager.updateMatchScore(battingMatchDetail.getPkMatchDetId(), battingMatchDetail.getContentValues());
                // The sync only starts when a network is available. Offline, only a toast is shown
                // and isDirty keeps its value.
                if (AppUtils.isNetworkAvailable(this)) {
                    Logger.debug("battingTeamMatchDetail.getFkMatchId() " + battingMatchDetail.getFkMatchId() + "  battingTeamMatchDetail.getFkTeamId() " + battingMatchDetail.getFkTeamId());
                    isDirty = false;
                    isCatchPending = false;
                    startSyncService(false, inningIndex, true);
                } else {
                    AppUtils.showToast(this, getString(R.string.alert_no_internet_found), 1, false);
                }
            } else { // end 2nd inning scoring

                battingMatchDetail.setInningEndTime(AppUtils.getCurrentDateTime());

                // If the intent has no extra, 1 is used. A forfeit ignores this value and always
                // stores 1.
                int endOrDeclareResult = i.getIntExtra("end_or_declare_result", 1);
                if (inningEndReason.equalsIgnoreCase(getString(R.string.opt_innings_declared))) {
                    battingMatchDetail.setIsDeclare(endOrDeclareResult);
                } else if (inningEndReason.equalsIgnoreCase(getString(R.string.forieted))) {
                    battingMatchDetail.setIsForfeited(1);
                } else {
                    battingMatchDetail.setIsDeclare(endOrDeclareResult);
                }

                NorviRex.getInstance().appDataManager.updateMatchScore(battingMatchDetail.getPkMatchDetId(), battingMatchDetail.getContentValues());

                if (AppUtils.isNetworkAvailable(this)) {
                    // This dialog is shown before the sync starts. SyncEventReceiver dismisses
                    // progressDialog2, not this one.
                    progressDialog = AppUtils.showProgressDialog(this, true);
                    Logger.debug("battingTeamMatchDetail.getFkMatchId() " + battingMatchDetail.getFkMatchId() + "  battingTeamMatchDetail.getFkTeamId() " + battingMatchDetail.getFkTeamId());
                    isDirty = false;
                    // The reason is reset to declared after the sync is queued.
                    inningEndReason = getString(R.string.opt_innings_declared);
                    isCatchPending = false;
                    startSyncService(false, inningIndex, true);
                } else {

                    AppUtils.showToast(this, getString(R.string.alert_no_internet_found), 1, false);
                    // Offline, the teams are swapped here at once instead of after a successful
                    // sync.
                    swapTeams();
                }
            }
        } else if (isMatchEnd) {
            saveBatsmenInfo();

            if (zeroBall) {
                endPartnership(scoringRuleData.partnership);
            }
            // The all-out flag is cleared before the result check, so a later call takes the
            // showEndMatchDialog path.
            if (inningEndAllOut > 0) {
                inningEndAllOut = 0;
                if (currentMatch.getInning() == 1) {
                    battingMatchDetail.setIsAllOut(1);
                    NorviRex.getInstance().appDataManager.updateMatchScore(battingMatchDetail.getPkMatchDetId(), battingMatchDetail.getContentValues());
                }

                // A result is worked out only after the last scheduled inning: the 2nd when
                // getInning() is 1, or the 4th when getInning() is 2.
                if ((currentMatch.getInning() == 1 && currentMatch.getCurrentInning() == 2) || (currentMatch.getInning() == 2 && currentMatch.getCurrentInning() == 4)) {
                    // Resulted
                    int runDifference;
                    // A revised target is used only if it is positive. Otherwise the other side's
                    // total is the target.
                    int target = bowlingMatchDetail.getRevisedTarget();
                    if (currentMatch.getInning() == 1) {
                        if (target <= 0) {
                            target = bowlingMatchDetail.getTotalRun();
                        }
                        // Example: target 150 and batting total 147 gives "3 runs". A total of 149
                        // gives "1 run". Scoring past the target is clamped to "0 run".
                        runDifference = target - battingMatchDetail.getTotalRun();
                        if (runDifference < 0) {
                            runDifference = 0;
                        }
                    } else {
                        // With two innings per side, the match totals are read from the database
                        // instead of the single inning details.
                        int teamATotal = NorviRex.getInstance().appDataManager.getTeamTotalRun(bowlingMatchDetail.getFkTeamId(), currentMatch.getPkMatchId());
                        int teamBTotal = NorviRex.getInstance().appDataManager.getTeamTotalRun(battingMatchDetail.getFkTeamId(), currentMatch.getPkMatchId());
                        runDifference = teamATotal - teamBTotal;
                        if (runDifference < 0) {
                            runDifference = 0;
                        }
                    }
                    String result;
                    // Only a difference above 1 uses the plural, so both 0 and 1 read "run".
                    if (runDifference > 1) {
                        result = runDifference + " runs";
                    } else {
                        result = runDifference + " run";
                    }

                    // The result is recorded against the bowling side's detail row.
                    currentRuns2 = bowlingMatchDetail.getPkMatchDetId();
                    showMatchResultDialogWithTeam(result, "Resulted", currentRuns2);
                } else {
                    showEndMatchDialog();
                }

            } else {
                showEndMatchDialog();
            }
        } else if (isDlsApplied) {
            // The flag is cleared before the dialog is shown, so a later sync callback does not
            // open it again.
            isDlsApplied = false;
            FragmentManager fm = getSupportFragmentManager();
            DLMethodDialogFragment dialogFragment = DLMethodDialogFragment.newInstance(getString(R.string.scorer_notes));

            Bundle bundle = new Bundle();
            bundle.putParcelable("bat_match_detail", battingMatchDetail);
            bundle.putParcelable("bowl_match_detail", bowlingMatchDetail);
            bundle.putParcelable("match", currentMatch);
            bundle.putParcelable("team_A", teamA);
            bundle.putParcelable("team_B", teamB);
            dialogFragment.setArguments(bundle);
            // The dialog cannot be cancelled, so the scorer must finish the DLS step.
            dialogFragment.setCancelable(false);
            dialogFragment.show(fm, "fragment_alert");
        } else if (isLeavePending) {
            // The flag is cleared first. The sync starts before out-player selection opens, and
            // without the inning-end flag.
            isLeavePending = false;
            startSyncService(false, inningIndex, false);
            showOutPlayerSelection();
        } else if (isSyncFailed) {
            // A retry reuses the current match-end flag and never marks the inning as ended.
            startSyncService(false, inningIndex, false);
        }
    }


    /**
     * Resets a grid card to its unselected look.
     */
    public final void clearCardSelection(View view) {
        // The view must be a CardView, or this cast throws.
        CardView cardView = (CardView) view;
        cardView.setCardBackgroundColor(ContextCompat.getColor(this, R.color.background_color));
        view.findViewById(R.id.imgSelected).setVisibility(View.GONE);
        view.findViewById(R.id.cvSelectedBackground).setVisibility(View.GONE);
        // Elevation goes back to 4, the resting value of an unselected card.
        cardView.setCardElevation(4);
    }


    /**
     * Saves the ended inning and starts the sync.
     *
     * @param reason reason for ending the inning ex. declare, forfeited
     */
    @Override
    public void onInningEnd(String reason, int isAllOut) {

        // The audit key includes the reason text, for example inning_end_event_of_ plus the
        // reason.
        logMatchAudit("inning_end_event_of_" + reason);
        saveBatsmenInfo();

        battingMatchDetail.setInningEndTime(AppUtils.getCurrentDateTime());

        // Declare and forfeit are recorded only when getInning() is 2. Other reasons leave both
        // flags unchanged.
        if (currentMatch.getInning() == 2) {
            // Declare or forfeit
            if (reason.equalsIgnoreCase(getString(R.string.opt_innings_declared))) {
                battingMatchDetail.setIsDeclare(1);
            } else if (reason.equalsIgnoreCase(getString(R.string.forieted))) {
                battingMatchDetail.setIsForfeited(1);
            }

        }

        // The all-out flag is set only when getInning() is 1 and isAllOut is positive. It is never
        // cleared here.
        if (currentMatch.getInning() == 1) {
            if (isAllOut > 0) {
                battingMatchDetail.setIsAllOut(1);
            }
        }

        NorviRex.getInstance().appDataManager.updateMatchScore(battingMatchDetail.getPkMatchDetId(), battingMatchDetail.getContentValues());

        if (AppUtils.isNetworkAvailable(this)) {
            progressDialog = AppUtils.showProgressDialog(this, true);
            Logger.debug("battingTeamMatchDetail.getFkMatchId() " + battingMatchDetail.getFkMatchId() + "  battingTeamMatchDetail.getFkTeamId() " + battingMatchDetail.getFkTeamId());
            isDirty = false;
            // The reason is stored only when a sync starts, so the sync-result handling can read
            // it.
            inningEndReason = reason;
            isCatchPending = false;
            startSyncService(false, inningIndex, true);
        } else {

            AppUtils.showToast(this, getString(R.string.alert_no_internet_found), 1, false);
            // Offline, the teams are swapped locally so scoring can continue without a sync.
            swapTeams();
        }
    }


    /**
     * Builds the sync request from the current static match state and restarts SyncIntentService
     * with it.
     */
    public final void startSyncService(boolean leaveScoring, int isMatchEnd, boolean isInningEnd) {

        Bundle bundle = new Bundle();
        bundle.putInt("match_id", currentMatch.getPkMatchId());
        // teamId_A is always the batting side and teamId_B the bowling side, whatever teamA and
        // teamB hold.
        bundle.putInt("teamId_A", battingMatchDetail.getFkTeamId());
        bundle.putInt("teamId_B", bowlingMatchDetail.getFkTeamId());
        bundle.putInt("is_match_end", isMatchEnd);
        bundle.putInt("current_inning", currentMatch.getCurrentInning());
        bundle.putBoolean("leave_scoring", leaveScoring);
        bundle.putBoolean("is_inning_end", isInningEnd);
        bundle.putInt("is_over_complete", bowlerChangeMode);
        bundle.putInt("is_edit_score", editScoreFlag);
        // The summary sent is the text of tvTarget at this moment, not the matchSummary field.
        bundle.putString("extra_match_summary", tvTarget.getText().toString());
        bundle.putString("access_token", NorviRex.getInstance().getAccessToken2());

        // Any running sync is stopped first, so only the newest request carries on.
        stopService(new Intent(this, SyncIntentService.class));

        // start the sync service
        final Intent myIntent = new Intent("android.intent.action.SYNC", null, this, SyncIntentService.class);
        myIntent.putExtra("bundle", bundle);
        startService(myIntent);

        // Over-complete mode 1 is sent once and then cleared. Other values are kept for later
        // requests.
        if (bowlerChangeMode == 1) {
            // reset flag
            bowlerChangeMode = 0;
        }

    }


    /**
     * Below Android M, this always returns true, because permissions are granted at install.
     */
    public final boolean hasStoragePermission(AppCompatActivity activity) {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // Only read access is checked, but both read and write are requested.
            int permissionCheck = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);

            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                View.OnClickListener onClickListener = v -> {
                    int id = v.getId();
                    if (id == com.norvirex.merhi.R.id.btnAction) {
                        // Request code 11 identifies this request in the permission result
                        // callback.
                        ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                11);
                    } else if (id == com.norvirex.merhi.R.id.btnCancel) {
                        // Choosing Not now only writes an audit entry, and the method has already
                        // returned false.
                        logMatchAudit("sync_fail_file_write_permission_not_granted");
                    }
                };
                AppUtils.showPermissionDialog(activity, R.drawable.files_graphic, activity.getString(R.string.permission_title), activity.getString(R.string.file_permission_msg_sync), activity.getString(R.string.im_ok), activity.getString(R.string.not_now), onClickListener, false);

                // It returns false at once while the dialog stays open. The caller must not wait
                // for the user's answer.
                return false;
            }
            return true;
        }
        return true;
    }


    @Override
    public void onLocationChanged(Location location) {
        // The coordinates are passed on as decimal strings.
        Logger.debug("Found location " + location.getLatitude() + " " + location.getLongitude());
        setGroundLatLong(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
    }


    public void onPlayerSelected(Player player, int noPlayers) {
        // The chosen player becomes the current bowler before the bowling side or style prompt
        // opens.
        currentBowler = player;
        showBowlingSideOrStyle();
    }


    @Override
    public void onError() {

    }


    /**
     * Maps a run count to its button key. There is no key for 5 or any other value, and those
     * return null.
     */
    public final String getRunButtonKey(int id) {
        switch (id) {
            case 0:
                return "btn_run_zero";
            case 1:
                return "btn_run_one";
            case 2:
                return "btn_run_two";
            case 3:
                return "btn_run_three";
            case 4:
                return "btn_run_four";
            case 6:
                return "btn_run_six";
        }
        return null;
    }


    @Override
    public void onFinish() {

    }


    @Override
    public void onSyncEnd() {

    }


    @Override
    public void onProgressUpdate(int percentage) {

    }


    /**
     * Handles the sync result broadcast. It shows feedback and moves on to the next step: inning
     * end, leaving, or retry.
     */
    public class SyncEventReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isSyncSuccess = intent.getExtras().getBoolean("sync_status");
            boolean leaveScoring = intent.getExtras().getBoolean("leave_scoring");
            boolean isInningEnd = intent.getExtras().getBoolean("is_inning_end");
            Logger.log("receiver", "Got message: " + isSyncSuccess);
            Logger.log("receiver", "leaveScoring " + leaveScoring);
            // The sync indicator is hidden on every result, before any branch runs.
            MatchScoreCardActivity.this.progressBarSync.setVisibility(View.GONE);
            // If the sync failed and storage permission is missing, the permission dialog takes
            // over and nothing else is handled.
            if (!isSyncSuccess && !MatchScoreCardActivity.hasStoragePermission(MatchScoreCardActivity.this, MatchScoreCardActivity.this)) {
                if (progressDialog2 != null)
                    AppUtils.dismissDialog(progressDialog2);
                return;
            }
            if (isSyncSuccess) {
                // sync is successful
                MatchScoreCardActivity.setEditScoreFlag(MatchScoreCardActivity.this, 0);
                AppUtils.showToast(context, context.getString(R.string.sync_success), 2, false);

                // After the end of a day's play (match end flag 1) only the counters are reset.
                // Inning-end and leave handling are skipped.
                if (MatchScoreCardActivity.getInningIndex(MatchScoreCardActivity.this) == 1) {
                    MatchScoreCardActivity.callClearOverStats(MatchScoreCardActivity.this);
                    return;
                }

                if (isInningEnd) {
                    // In score-edit mode, the innings break commentary and event are not added
                    // again.
                    if (!MatchScoreCardActivity.this.isDirty) {
                        Logger.debug("insert Innings Break");
                        try {
                            // A failure in analytics must not stop the inning-end step, so it is
                            // caught here.
                            Analytics.getInstance(MatchScoreCardActivity.this).logEvent("innings_break_scorer", new String[0]);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        NorviRex.getInstance().appDataManager.insertMatchNote(MatchScoreCardActivity.scoringRuleData, "Innings Break", 0);
                        NorviRex.getInstance().appDataManager.insertMatchNote(MatchScoreCardActivity.scoringRuleData, "Innings Ended", 0);
                    }
                    // After a successful inning-end sync, control returns here, so the leave
                    // branch below never runs for it.
                    MatchScoreCardActivity.setEndInningForActivity(MatchScoreCardActivity.this, MatchScoreCardActivity.bowlingMatchDetail.getFkMatchId(), MatchScoreCardActivity.bowlingMatchDetail.getFkTeamId(), MatchScoreCardActivity.this.isDirty, MatchScoreCardActivity.this.inningEndReason, MatchScoreCardActivity.this.isCatchPending);
                    return;
                }
            } else {
                AppUtils.showToast(context, context.getString(R.string.sync_unsuccess), 1, false);
            }

            // Leaving depends on the leave flag in the broadcast, not on isLeavePending.
            if (leaveScoring) {

                if (progressDialog2 != null)
                    AppUtils.dismissDialog(progressDialog2);

                if (isSyncSuccess) {

                    // After a change of scorer the scoring rights are handed over; the screen
                    // closes when that is done.
                    if (MatchScoreCardActivity.this.isMatchStarting) {
                        MatchScoreCardActivity.callTransferScoringRights(MatchScoreCardActivity.this);
                    } else {
                        MatchScoreCardActivity.this.setResult(RESULT_OK);
                        MatchScoreCardActivity.this.finish();

                        MatchScoreCardActivity.this.logMatchAudit("leave_scoring_sync_success");
                    }

                } else {

                    boolean isSyncForFile = intent.getExtras().getBoolean("extra_sync_file_upload");

                    // The file-upload flag in the broadcast means only the file upload failed. The
                    // scorer may still close the screen.
                    if (isSyncForFile) { // failed only file uploading
                        logMatchAudit("leave_scoring_sync_fail_file_uploaded");
                        View.OnClickListener listener = v -> {
                            if (v.getId() == com.norvirex.merhi.R.id.btnAction) {
                                MatchScoreCardActivity.this.setResult(RESULT_OK);
                                finish();
                            }
                        };

                        AppUtils.showInfoDialog(
                                MatchScoreCardActivity.this,
                                getString(R.string.title_sync_failed),
                                getString(R.string.msg_match_complete_and_not_synced),
                                false,
                                4,
                                getString(R.string.btn_ok),
                                "",
                                listener,
                                false,
                                new Object[]{});

                    } else {

                        // The network is checked again here to choose between the no-internet
                        // dialog and the retry dialog.
                        if (!AppUtils.isNetworkAvailable(MatchScoreCardActivity.this)) {
                            showLeaveNoInternetDialog();
                        } else {

                            View.OnClickListener clickListener = v -> {
                                int id = v.getId();
                                if (id == com.norvirex.merhi.R.id.btnNegative) {

                                    // The sync indicator is shown only when a network is available
                                    // at the moment of the tap.
                                    if (AppUtils.isNetworkAvailable(MatchScoreCardActivity.this))
                                        progressBarSync.setVisibility(View.VISIBLE);

                                    logMatchAudit("leave_scoring_sync_fail_try_again_btn");

                                    MatchScoreCardActivity.startSyncService(MatchScoreCardActivity.this, true, MatchScoreCardActivity.getInningIndex(MatchScoreCardActivity.this), false);

                                } else if (id == com.norvirex.merhi.R.id.btnPositive) {
                                    logMatchAudit("leave_scoring_sync_fail_minimize_btn");

                                    // Minimising with a current-balls value of 1 first queues one
                                    // more end-inning task.
                                    if (MatchScoreCardActivity.getInningIndex(MatchScoreCardActivity.this) == 1) {
                                        MatchScoreCardActivity.startSyncService(MatchScoreCardActivity.this, true, MatchScoreCardActivity.getInningIndex(MatchScoreCardActivity.this), false);
                                    }

                                    // move the app to the background
                                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                                    startMain.addCategory(Intent.CATEGORY_HOME);
                                    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(startMain);
                                }
                            };

                            AppUtils.showActionDialog(
                                    MatchScoreCardActivity.this,
                                    getString(R.string.sync_fail_no_internet),
                                    getString(R.string.sync_fail_msg_no_internet),
                                    "",
                                    "OK, I will minimise",
                                    "Try Again Now",
                                    "",
                                    true,
                                    clickListener,
                                    true);
                        }
                    }
                }
            } else {
                // A failed inning-end sync that is not leaving still moves the screen into the
                // end-inning state.
                if (isInningEnd) {
                    MatchScoreCardActivity.setEndInningForActivity(MatchScoreCardActivity.this,
                            MatchScoreCardActivity.bowlingMatchDetail.getFkMatchId(),
                            MatchScoreCardActivity.bowlingMatchDetail.getFkTeamId(),
                            MatchScoreCardActivity.this.isDirty,
                            MatchScoreCardActivity.this.inningEndReason,
                            MatchScoreCardActivity.this.isCatchPending
                    );
                }
            }
        }


    }


    public class BatteryLevelReceiver extends BroadcastReceiver {
        public BatteryLevelReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing level reads as 0, which counts as low.
            int level = intent.getIntExtra("level", 0);
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // A full battery counts as charging, so it never raises a warning.
            boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                    status == BatteryManager.BATTERY_STATUS_FULL;
            // The icon is hidden only above 20. The warning flags are never reset here.
            if (level > 20) {
                ivLowBattery.setVisibility(View.GONE);
            }
            // The first warning is given once, at 20 or below.
            if (!isLowBatteryWarned && !isCharging && level <= 20) {
                isLowBatteryWarned = true;
                ivLowBattery.setVisibility(View.VISIBLE);
                MatchScoreCardActivity.callShowChangeScorerAlert(MatchScoreCardActivity.this);
            } else if (!isActive && !isCharging && level <= 15) {
                isActive = true;
                ivLowBattery.setVisibility(View.VISIBLE);
                MatchScoreCardActivity.callShowChangeScorerAlert(MatchScoreCardActivity.this);
            }
        }
    }
}
