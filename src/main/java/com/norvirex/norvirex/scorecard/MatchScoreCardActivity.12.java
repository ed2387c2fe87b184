package com.norvirex.norvirex.scorecard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.norvirex.android.base.BaseActivity2;
import com.norvirex.android.util.AppUtils;
import app.core.scoring.ScoringCallback;
import com.norvirex.norvirex.scoring.BallProcessor;
import com.norvirex.norvirex.scoring.BallState;
import app.logging.core.Logger;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerBattingInfo;
import com.norvirex.norvirex.model.PlayingSquad;
import com.norvirex.norvirex.model.ScoringRule;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.UndoRuleData;
import com.google.android.material.navigation.NavigationView;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scoring screen that turns button presses and result intents into ball records. Match, players
 * and rule objects are static, so every instance and helper shares the same current-ball state.
 */
public class MatchScoreCardActivity extends BaseActivity2 implements OverCompleteFragment.OverCompleteListener,
        NavigationView.OnNavigationItemSelectedListener, View.OnClickListener,
        EndInningDialogFragment.EndInningListener, ChangeMaxOverFragment.ChangeMaxOverListener,
        PenaltyRunFragment.PenaltyRunListener, ProgressRequestBody.UploadCallbacks,
        MatchEventDialogFragment.MatchEventListener, ScoringCallback {
    public static ScoringRule scoringRule = new ScoringRule();
    public static ScoringRuleData scoringRuleData = new ScoringRuleData();
    public String inningEndReason = "";
    public boolean isMatchEvent = false;
    public static Player striker, nonStriker, currentBowler;
    public static Match currentMatch;
    public List<BallTypeText> ballTypeTexts;
    public static MatchScore battingMatchDetail;
    public static UndoRuleData undoRuleData;
    public Team battingTeam;
    public String matchEvent = "";
    public String matchEventDescription = "";
    public boolean isInningEnd = false, isMatchEnd = false, isDlsApplied = false, isLeavePending = false;
    public int allOutCount = 0;
    public static BallStatistics ballStatistics;
    public boolean isRetiredHurt = false;
    /**
     * State passed between balls for undo; ballProcessor works on undoRuleData, which must be set
     * before any ball is processed here.
     */
    public static BallState ballState;
    public static BallProcessor ballProcessor = new BallProcessor();
    /**
     * Null until a ball has been recorded; while it is null, the current ball also stands in as
     * the previous ball.
     */
    public static BallStatistics previousBallStatistics = null;
    /**
     * Passed into every BallStatistics built here; this code only reads it.
     */
    public static int ballNumber = 0;

    /**
     * Saves the new overs limit locally first, so the change survives when there is no connection.
     */
    @Override
    public void onOversChanged(String strOversLimit) {
        // A null limit leaves the match untouched and sends nothing.
        if (strOversLimit != null) {
            currentMatch.setOvers(strOversLimit);
            NorviRex.getInstance().appDataManager.updateMatch(
                    currentMatch.getPkMatchId(),
                    currentMatch.getContentValue());


            // The server update runs only when online; offline, the change stays local and the
            // user sees a toast.
            if (AppUtils.isNetworkAvailable(this)) {
                prepareOversUpdate();
                updateMatchOvers();
            } else {
                AppUtils.showToast(this, getString(R.string.alert_no_internet_found), 1, false);

            }
        }
    }

    /**
     * Handles MQTT messages relayed as broadcasts, with the topic and payload in intent extras.
     */
    public class MqttEventReceiver extends BroadcastReceiver {

        public MqttEventReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            String topic = intent.getStringExtra("extra_topic");
            String message = intent.getStringExtra("extra_mqtt_msg");

            // Only topics that start with the scorer alert prefix plus this match id are handled;
            // anything else is ignored.
            if (topic.startsWith(NorviRex.getInstance().scorerAlertTopicPrefix + currentMatch.getPkMatchId())) {

                // A payload that is not valid JSON is logged and dropped, so a bad message cannot
                // stop the receiver.
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    String event = jsonObject.optString("event");
                    // Both checks run on every message; an unknown or missing event (optString
                    // gives "") matches neither and is ignored.
                    if (event.equalsIgnoreCase("batteryLow")) {
                        handleLowBattery(MatchScoreCardActivity.this);
                    }
                    if (event.equalsIgnoreCase("streamingStops")) {
                        handleStreamingStopped(MatchScoreCardActivity.this);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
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
        String wicketType = NorviRex.appDataManager.getDismissTypeText(wicketTypeId);
        isInningEnd = false;
        isMatchEvent = false;
        isMatchEnd = false;
        isDlsApplied = false;
        isLeavePending = false;
        // When a new batsman is chosen, allOutCount resets to 0. Otherwise, the first flag found
        // true in this order wins: match event, inning end, match end, DLS, leave pending, all
        // out.
        if (data.hasExtra("Selected Player")) {

            allOutCount = 0;
            scoringRuleData.newBatsman = data.getExtras().getParcelable("Selected Player");
        } else {
            scoringRuleData.newBatsman = null;

            if (data.getBooleanExtra("is_match_event", false)) {
                isMatchEvent = true;
                matchEvent = data.getStringExtra("extra_match_event");
                matchEventDescription = data.getStringExtra("extra_match_event_desc");
                logMatchAudit("batsman_selection_match_event_of_" + matchEvent);

            } else if (data.getBooleanExtra("is_inning_end", false)) {
                isInningEnd = true;
                allOutCount = data.getIntExtra("inning_end_all_out", 0);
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
                allOutCount = 1;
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
                playerBattingInfo.setPosition(NorviRex.getInstance().appDataManager.getMaxBattingPosition(battingMatchDetail.getFkMatchId(),
                        battingMatchDetail.getFkTeamId(), battingMatchDetail.getInning()) + 1);
                NorviRex.getInstance().appDataManager.insertPlayerBattingInfo(playerBattingInfo);

            } else {
                playerBattingInfo.setStatus("");
                playerBattingInfo.setFkDismissTypeId(0);
                NorviRex.getInstance().appDataManager.updatePlayerBattingInfo(playerBattingInfo.getPkPlayerBatId(), playerBattingInfo.getContentValueOutUpdate());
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
}
