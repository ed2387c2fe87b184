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
                onScoringButtonClick(viewId);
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
    public int ballsInOver = 0;
    public int extraRuns = 0;
    public String pendingMessage = "";
    public String resumeDate = "";
    public boolean isInningEnded = false;
    public boolean isMatchEnded = false;
    public int retryCount = 0;
    public boolean isUndoInProgress = false;
    public String pendingRequest = "";
    public String lastEventType = "";
    public boolean isSuperOver = false;
    public boolean isFollowOn = false;
    public boolean isPowerPlay = false;
    public boolean isBatsmanRetired = false;
    public boolean isLiveStream = false;
    public int powerPlayCount = 0;
    public boolean isScorerChanged = false;
    public long lastClickTime = 0L;
    public boolean isDialogShown = false;
    public int selectedBowlingSide = 0;
    public int previousBowlingSide = 0;
    public int selectedPosition = -1;

    /**
     * These static accessors let code outside this class call instance members of a given
     * activity.
     */
    public static void callShowBatteryLowAlert(MatchScoreCardActivity activity) {
        activity.showBatteryLowAlert();
    }

    public static int getBallsInOver(MatchScoreCardActivity activity) {
        return activity.ballsInOver;
    }

    public static void callShowStreamingStoppedAlert(MatchScoreCardActivity activity) {
        activity.showStreamingStoppedAlert();
    }

    public static boolean isMatchEnded(MatchScoreCardActivity activity) {
        return activity.isMatchEnded;
    }

    public static boolean callNeedsNewBatsman(MatchScoreCardActivity activity) {
        return activity.needsNewBatsman();
    }

    public static void callOnScoringButtonClick(MatchScoreCardActivity activity, int viewId) {
        activity.onScoringButtonClick(viewId);
    }

    public static void callCheckInningStatus(MatchScoreCardActivity activity) {
        activity.checkInningStatus();
    }

    public static void callUpdateCurrentBowler(MatchScoreCardActivity activity) {
        activity.updateCurrentBowler();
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
        return activity.pendingMessage;
    }

    public static void callUndoLastBall(MatchScoreCardActivity activity) {
        activity.undoLastBall();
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
        activity.updateBowlerLabels();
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
                    Logger.d((Object) ("err " + errorResponse));
                } else {
                    // The response data is cast to JsonObject. When the data is null, no share is
                    // started.
                    JsonElement jsonObject = (JsonObject) baseResponse.getData();
                    if (jsonObject == null) {
                        return;
                    }
                    Logger.d((Object) ("jsonObject " + jsonObject.toString()));
                    try {
                        // optString returns an empty string when "share_message" is missing, so
                        // the share still opens, with empty text.
                        String message = new JSONObject(jsonObject.toString()).optString("share_message");
                        shareScore(MatchScoreCardActivity.this, message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        };
        // The match id is passed as a string argument when building the mini score URL. The result
        // is delivered to the callback above.
        ApiClient.get("get_mini_score", NorviRex.restClient.buildApiUrl(AppUtils.getHeaders(this), NorviRex.getInstance().getAccessToken2(), "" + currentMatch.getPkMatchId()), callback);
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
        refreshStatsViews();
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
                    applyFontToMenuItem(subMenu.getItem(j));
                }
            }
            applyFontToMenuItem(menuItem);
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

    public final void initMatchSync() {
        // Each call replaces the sync helper with a new one for the current match id.
        syncHelper = new MatchSyncHelper(this, currentMatch.getPkMatchId(), false);
    }
}
