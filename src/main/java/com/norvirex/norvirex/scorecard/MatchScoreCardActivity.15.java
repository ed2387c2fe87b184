package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.norvirex.norvirex.SyncListener;
import app.db.scoring.PartnershipTable;
import com.norvirex.norvirex.scoring.BallProcessor;
import com.norvirex.norvirex.scoring.BallState;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Partnership;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.ScoringRule;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.UndoRuleData;
import com.google.android.material.navigation.NavigationView;
import com.norvirex.android.base.BaseActivity2;
import app.network.AppConstants;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PreferenceUtil;
import java.util.List;
import app.logging.core.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchScoreCardActivity extends BaseActivity2 implements OverCompleteFragment.OverCompleteListener,
        NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener, EndInningDialogFragment.EndInningListener,
        ChangeMaxOverFragment.ChangeMaxOverListener, PenaltyRunFragment.PenaltyRunListener,
        ProgressRequestBody.UploadCallbacks,
        MatchEventDialogFragment.MatchEventListener, SyncListener {

    public static Player currentBowler;
    public static Team teamA;
    public static Team teamB;
    public static Match currentMatch;
    public static MatchScore battingMatchDetail;
    public static MatchScore bowlingMatchDetail;
    public static Player nonStriker;
    public static Player striker;
    public static BallStatistics ballStatistics;
    public static BallState ballState;
    /**
     * These statics hold the live scoring state, shared across the screen and its helpers. Scoring
     * methods assume they are non-null.
     */
    public static ScoringRule scoringRule = new ScoringRule();
    public static BallProcessor ballProcessor = new BallProcessor();
    public MatchScore firstInningScore;
    public MatchScore bowlingScore;

    public Team battingTeam;
    public Team bowlingTeam;

    public boolean isDirty;
    public String inningEndReason = "";
    public int inningIndex = 0;
    public Dialog progressDialog;
    public static int previousBowlerId;
    public static UndoRuleData undoRuleData;
    public static BallStatistics previousBallStatistics = null;
    public static int ballNumber = 0;
    public boolean isCatchPending;

    public List<BallTypeText> ballTypeTexts;

    public class MqttEventReceiver extends BroadcastReceiver {

        public MqttEventReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String topic = intent.getStringExtra("extra_topic");
            String message = intent.getStringExtra("extra_mqtt_msg");
            // Only messages whose topic starts with the app prefix followed by the current match
            // id are handled. This needs currentMatch to be set and the topic extra to be
            // non-null.
            if (topic.startsWith(NorviRex.getInstance().mqttTopicPrefix + MatchScoreCardActivity.currentMatch.getPkMatchId())) {
                try {
                    JSONObject jdata = new JSONObject(message);
                    // optString returns an empty string for a missing event, so such messages
                    // match neither branch. Malformed JSON is only logged.
                    String event = jdata.optString("event");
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

    public int pendingRequestCode = -1;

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
            int ballTypeId = NorviRex.getInstance().appDataManager.getBallTypeId("WD");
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
                ballTypeId = NorviRex.getInstance().appDataManager.getBallTypeId("NB-B");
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
                ballTypeId = NorviRex.getInstance().appDataManager.getBallTypeId("NB-LB");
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
                ballTypeId = NorviRex.getInstance().appDataManager.getBallTypeId("NB");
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
            int ballTypeId = NorviRex.getInstance().appDataManager.getBallTypeId("LB");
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
            int ballTypeId = NorviRex.getInstance().appDataManager.getBallTypeId("B");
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

        int countBatsman = NorviRex.getInstance().appDataManager.getBatsmenCount(battingMatchDetail.getFkMatchId(), battingMatchDetail.getFkTeamId(), battingMatchDetail.getInning());

        //if last is retired hurt
        int findValue = 0;
        // A retired-hurt dismissal lowers the wicket threshold by one more batsman. For example,
        // with 11 batsmen the all-out check fires at 10 wickets normally, or at 9 after a retired
        // hurt.
        if (scoringRule.getOutType().equalsIgnoreCase("retired_hurt"))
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
            NorviRex.getInstance().appDataManager.update(PartnershipTable.TABLE_NAME, oldPartnership.getContentValuesEnd(),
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

        startNextInning();
    }

    /**
     * method to end match
     */
    @Override
    public void endMatch(String result, String matchWonBy, int fkMatchWonTeamID) {

        logMatchAudit("popup_end_match_btn_end_match");

        // count all batsmen of current batting team
        int countBatsman = NorviRex.getInstance().appDataManager.getBatsmenCount(battingMatchDetail.getFkMatchId(),
                battingMatchDetail.getFkTeamId(), battingMatchDetail.getInning());

        // check if a batsman is retiredHurt
        int findValue;
        // Unlike endInning, this checks scoringRule for null before reading its out type.
        if (scoringRule != null
                && scoringRule.getOutType().equalsIgnoreCase("retired_hurt"))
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
        NorviRex.getInstance().appDataManager.updateMatch(currentMatch.getPkMatchId(), currentMatch.getContentValue());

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

}
