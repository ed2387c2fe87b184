package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.norvirex.android.base.BaseActivity2;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.SyncListener;
import com.norvirex.norvirex.scoring.BallState;
import app.match.upload.MatchMediaUploader;
import app.logging.core.Logger;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.ScoringRule;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.Team;
import com.google.android.material.navigation.NavigationView;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchScoreCardActivity extends BaseActivity2 implements OverCompleteFragment.OverCompleteListener, NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, EndInningDialogFragment.EndInningListener, ChangeMaxOverFragment.ChangeMaxOverListener, PenaltyRunFragment.PenaltyRunListener, ProgressRequestBody.UploadCallbacks, MatchEventDialogFragment.MatchEventListener, SyncListener {
    public static int matchStatus;
    public static Match currentMatch;//  currently live match
    public static MatchScore battingMatchDetail; // batting team info
    public static MatchScore bowlingMatchDetail; // bowling team info
    public static BallStatistics ballStatistics; // Current ball stats
    public static BallState ballState;// object of internal ball state management
    public static ScoringRule scoringRule = new ScoringRule();
    public static ScoringRuleData scoringRuleData = new ScoringRuleData();
    public static int ballNumber = 0;
    public static Player nonStriker;
    public static int overNumber = 1;
    public Team battingTeam;
    @BindView(com.norvirex.merhi.R.id.tvTarget)
    public TextView tvTarget;
    public int currentRuns2 = 0, inningIndex = 0;
    public Dialog progressDialog;
    public boolean isDirty;
    public boolean isCatchPending;
    public String inningEndReason = "";
    public boolean isLeaveConfirmed = false;
    public MatchMediaUploader cameraHelper;
    public List<BallTypeText> ballTypeTexts;
    /**
     * Helper class for receiving MQTT events
     */
    public class MqttEventReceiver extends BroadcastReceiver {
        public MqttEventReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            String topic = intent.getStringExtra("extra_topic");
            String mqttMessage = intent.getStringExtra("extra_mqtt_msg");

            // Only alerts for this match's scorer topic are handled; other topics are ignored.
            if (topic.startsWith(NorviRex.getInstance().scorerAlertTopicPrefix + currentMatch.getPkMatchId())) {
                try {
                    // optString gives an empty string when "event" is missing, so neither handler
                    // runs.
                    String event = new JSONObject(mqttMessage).optString("event");

                    if (event.equalsIgnoreCase("batteryLow"))
                        handleLowBattery(MatchScoreCardActivity.this);

                    if (event.equalsIgnoreCase("streamingStops"))
                        handleStreamingStopped(MatchScoreCardActivity.this);
                } catch (JSONException e) {
                    // A message that is not valid JSON is dropped without any action.
                    e.printStackTrace();
                }
            }
        }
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
            endMatchDialogFragment.setStyle(1, 0);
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
                int numberOfPlayers = NorviRex.getInstance().appDataManager.getPlayerCount(battingMatchDetail.getFkMatchId(), battingMatchDetail.getFkTeamId());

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

                        Logger.d((Object) ("reason-1 " + matchResult));
                        Logger.d((Object) ("wonBy-1 " + wonBy));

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

                                Logger.d((Object) ("reason-2 " + matchResult));
                                Logger.d((Object) ("wonBy-2 " + wonBy));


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
                                Logger.d((Object) ("reason-3 " + matchResult));
                                Logger.d((Object) ("wonBy-3 " + wonBy));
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
                Logger.d((Object) ("result-3 " + matchResult));
                Logger.d((Object) ("wonBy-3 " + wonBy));
                Logger.d((Object) ("winTeamMatchDetailId-3 " + winTeamMatchDetailId));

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
        endMatchDialogFragment.setStyle(1, 0);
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
    public void onFieldingEventSelected(String eventName, Player player, Integer run) {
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
                    Logger.d((Object) ("battingTeamMatchDetail.getFkMatchId() " + battingMatchDetail.getFkMatchId() + "  battingTeamMatchDetail.getFkTeamId() " + battingMatchDetail.getFkTeamId()));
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
        Logger.d((Object) ("RULE " + scoringRule + " RUN " + ballStatistics.getRun()));
        ballTypeTexts.add(ballTypeText);
        scoringRuleData.currentBall = ballStatistics;
        updateCurrentOver();
        // The ball must be inserted first so it has its row id before the state manager handles
        // it.
        scoringRuleData.currentBall.setPkMatchStatId(NorviRex.getInstance().appDataManager.insertBallStatistics(scoringRuleData.currentBall));

        //ball state management
        ballState.processBall(scoringRule, scoringRuleData, currentMatch.getOvers());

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

            if (isInningOver()) {
                endInning();
            } else if (battingMatchDetail.getTotalWicket() >= numberOfActivePlayers - playerCount || (!NorviRex.getInstance().appDataManager.getInningStatus(bowlingMatchDetail).equalsIgnoreCase("") && battingMatchDetail.getTotalRun() > allowedRuns)) {
                endInning();
            } else {
                if (!scoringRule.isExtra()) {
                    // On a legal ball that ends an over the strike change comes from the over
                    // change, so the popup appears only mid-over.
                    if (!checkOverComplete(overNumber) && (scoringRule.getOutType().equalsIgnoreCase("caught_out") ||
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
            endInning();
        } else {
            if (!scoringRule.isExtra()) {
                if (!checkOverComplete(overNumber) && (scoringRule.getOutType().equalsIgnoreCase("caught_out") ||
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

}
