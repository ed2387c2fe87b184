package com.norvirex.norvirex.scorecard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.norvirex.android.base.BaseActivity2;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceUtil;
import app.core.common.widget.ShowcaseHelper;
import app.core.scoring.ScoringCallback;
import app.db.scoring.BowlingInfoTable;
import app.match.upload.MatchMediaUploader;
import com.norvirex.norvirex.scoring.BallState;
import app.logging.core.Logger;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Partnership;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerBattingInfo;
import com.norvirex.norvirex.model.PlayerBowlingInfo;
import com.norvirex.norvirex.model.ScoringRule;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.UndoRuleData;
import com.google.android.material.navigation.NavigationView;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that records a match ball by ball. It receives results from the dialogs and screens it
 * opens and writes each scoring change to the local store through appDataManager.
 */
public class MatchScoreCardActivity extends BaseActivity2 implements OverCompleteFragment.OverCompleteListener, NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, EndInningDialogFragment.EndInningListener, ChangeMaxOverFragment.ChangeMaxOverListener, PenaltyRunFragment.PenaltyRunListener, ProgressRequestBody.UploadCallbacks, MatchEventDialogFragment.MatchEventListener, ScoringCallback {

    private static final int REQUEST_CODE_CHANGE_INNING = 22;
    private static final int REQUEST_CODE_OUT_REASON = 99;
    private static final int REQUEST_EXTRA_NO_BALL_RUN = 100;
    private static final int REQUEST_CODE_BATSMAN_LIST = 6;
    private static final int REQUEST_OUT_PLAYER_SELECTION = 10;

    /**
     * These fields are static, so receivers, dialogs and the helper methods called as
     * MatchScoreCardActivity.x(this) share one copy. They keep their values across activity
     * instances, so a new inning has to reset them by hand, as the change-inning branch does.
     */
    public static int currentOver = 1, currentBall = 1, currentRuns = 0, boundaryCount = 0, ballCount = 0;
    public static int previousBowlerId;
    public static int matchSyncBall;
    public static int isLiveMatchEditScore;
    public static int isVideoAnalyst;
    public static int isLiveStreaming;
    public static Player striker = null, nonStriker, currentBowler;
    public static Team teamA, teamB;
    public static Match currentMatch;
    public static MatchScore battingMatchDetail;
    public static MatchScore bowlingMatchDetail;
    public static BallStatistics ballStatistics;
    public static BallState ballState;
    public static Partnership partnership;
    public boolean isBowlerChanged = false;
    public static UndoRuleData undoRuleData;
    public static ScoringRule scoringRule = new ScoringRule();
    public static ScoringRuleData scoringRuleData = new ScoringRuleData();
    public static BallStatistics previousBallStatistics = null;
    public List<BallTypeText> ballTypeTexts;
    public int battingTeamId = 0;
    public static boolean inningChanged = false;
    public String resumeOver = "";
    public boolean isBowlerReplaced = false;
    public static int ballNumber = 0;
    public int inningIndex = 0;
    public int replaceBatsmanId = 0;
    public boolean isActive;
    public String pendingMessage = "";
    public String inningEndReason = "";

    public boolean isFreeHit = false;
    public boolean isInningsOver = false;
    public int bowlerChangeMode = 0;
    public boolean isMatchEvent = false;
    public String matchEvent = "";
    public String longitude = "";
    public boolean isInningEnd = false;
    public boolean isMatchEnd = false;
    public boolean isDlsApplied = false;
    public int inningEndAllOut = 0;

    public MatchScore firstInningScore;
    public MatchScore bowlingScore;
    public Team battingTeam;
    public Team bowlingTeam;
    public MatchMediaUploader cameraHelper;
    /**
     * Holds the request code of a screen that has been started but has not answered yet. It is -1
     * while nothing is pending. onActivityResult clears it first, and it is set again only when
     * another screen is started for a result.
     */
    public int pendingRequestCode = -1;

    public ScoreCardGridButtonAdapter gridButtonAdapter;
    public ShowcaseHelper scoreHelper;

    @BindView(com.norvirex.norvirex.R.id.btnEndOverInning)
    public Button btnEndOverInning;

    @BindView(com.norvirex.norvirex.R.id.btnEndOverInning1)
    public Button btnEndOverInning1;

    @BindView(com.norvirex.merhi.R.id.tvBowlerName)
    public TextView tvBowlerName;

    @BindView(com.norvirex.norvirex.R.id.tvBowlerStat)
    public TextView tvBowlerStat;

    @BindView(com.norvirex.norvirex.R.id.rbBetweenWicket)
    public RadioButton rbBetweenWicket;

    @BindView(com.norvirex.norvirex.R.id.rbOverWicket)
    public RadioButton rbOverWicket;

    @BindView(com.norvirex.norvirex.R.id.rbRoundWicket)
    public RadioButton rbRoundWicket;

    @BindView(com.norvirex.norvirex.R.id.tvRunStatics)
    public TextView tvRunStatics;

    public boolean isBallInProgress;

    // Reacts to MQTT events published for the current match
    public class MqttMessageReceiver extends BroadcastReceiver {
        public MqttMessageReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            // Either extra may be absent. A null topic would throw at startsWith, so the sender
            // has to fill in both extras.
            String topic = intent.getStringExtra("extra_topic");
            String message = intent.getStringExtra("extra_mqtt_msg");
            if (topic.startsWith(NorviRex.getInstance().mqttTopicPrefix + MatchScoreCardActivity.currentMatch.getPkMatchId())) {
                try {
                    // optString returns an empty string when "event" is missing, so such a message
                    // matches neither check. A payload that is not valid JSON lands in the catch
                    // and is only logged.
                    String event = new JSONObject(message).optString("event");
                    if (event.equalsIgnoreCase("batteryLow")) {
                        MatchScoreCardActivity.showBatteryLowAlert(MatchScoreCardActivity.this);
                    }
                    if (event.equalsIgnoreCase("streamingStops")) {
                        MatchScoreCardActivity.showStreamingStoppedAlert(MatchScoreCardActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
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
                    processBallResult(dataReturn);
                    break;

                case 20:
                    reloadScorecard();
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
                    initScoring();

                    break;

                // A player picked from the list is added to the bowling team's squad for this
                // match. If nothing was picked, nothing changes.
                case 8:
                    if (dataReturn.hasExtra("Selected Player")) {
                        Player player = dataReturn.getExtras().getParcelable("Selected Player");
                        NorviRex.getInstance().appDataManager.addPlayer(bowlingMatchDetail.getFkTeamId(), currentMatch.getPkMatchId(), player);
                    }
                    break;

                // Penalty runs. teamId is the team awarded the runs, which may be either side. The
                // state is saved before the runs are applied.
                case 21:
                    int run = dataReturn.getExtras().getInt("run");
                    int teamId = dataReturn.getExtras().getInt("teamId");
                    String endReason = dataReturn.getExtras().getString("extra_end_reason");
                    saveMatchState();

                    // Uses the batting detail for the summary name unless the penalty goes to the
                    // bowling side.
                    MatchScore matchScore = battingMatchDetail;
                    if (battingMatchDetail.getFkTeamId() != teamId) {
                        matchScore = bowlingMatchDetail;
                    }

                    String summary = AppUtils.getTeamName(currentMatch, matchScore);
                    NorviRex.getInstance().appDataManager.addPenaltyRun(currentMatch, scoringRuleData.battingTeamMatchDetail, scoringRuleData.currentBall, run, teamId, summary, endReason);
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
                    updateBatsmenView();
                    updateTeamScoreView();

                    // A penalty can finish the inning, for example by reaching a target, so the
                    // check runs after the totals and views are updated.
                    if (shouldEndInning()) {
                        endInning();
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
                        PlayerBattingInfo batInfo = NorviRex.getInstance().appDataManager.getBattingInfo(currentMatch.getPkMatchId(), battingMatchDetail.getFkTeamId(), bat.getPkPlayerId(), currentMatch.getCurrentInning());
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
                            batInfo.setPosition(NorviRex.getInstance().appDataManager.getBattingPlayerCount(battingMatchDetail.getFkMatchId(), battingMatchDetail.getFkTeamId(), battingMatchDetail.getInning()) + 1);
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
                            NorviRex.getInstance().appDataManager.updatePlayingBatsman(scoringRuleData.battingTeamMatchDetail.getFkMatchId(), scoringRuleData.battingTeamMatchDetail.getFkTeamId(), scoringRuleData.batsmanA.getPkPlayerId(), scoringRuleData.match.getCurrentInning());
                            // The partnership is reloaded because the pair of batsmen has changed.
                            scoringRuleData.partnership = NorviRex.getInstance().appDataManager.getPartnership(scoringRuleData);
                        } else {
                            scoringRuleData.batsmanB = bat;
                            if (scoringRuleData.batsmanA.getBattingInfo().isStriker()) {
                                scoringRuleData.batsmanB.getBattingInfo().setNonStriker();
                            } else {
                                scoringRuleData.batsmanB.getBattingInfo().setStriker();
                            }

                            NorviRex.getInstance().appDataManager.updateBattingInfo(scoringRuleData.batsmanB.getBattingInfo().getPkPlayerBatId(), scoringRuleData.batsmanB.getBattingInfo().getContentValueStrikeUpdate());
                            NorviRex.getInstance().appDataManager.updatePlayingBatsman(scoringRuleData.battingTeamMatchDetail.getFkMatchId(), scoringRuleData.battingTeamMatchDetail.getFkTeamId(), scoringRuleData.batsmanB.getPkPlayerId(), scoringRuleData.match.getCurrentInning());
                            scoringRuleData.partnership = NorviRex.getInstance().appDataManager.getPartnership(scoringRuleData);
                        }

                        updateBatsmenView();
                        // If no bowler is set yet, bowler selection comes first. Otherwise strike
                        // selection may be offered before scoring resumes, but not once the
                        // innings is over.
                        if (currentBowler == null) {
                            showSelectBowler();
                        } else {
                            if (NorviRex.getInstance().appDataManager.isStrikeSelectionNeeded(scoringRuleData.battingTeamMatchDetail) && !isInningsOver) {
                                logEvent("popup_strike_change_batsman_select");
                                showStrikeSelection();
                            }
                            resumeScoring(false, inningIndex, false);
                        }
                    } else {
                        // Clears the pending new batsman before handing the end event on. The
                        // flags set above tell handleScoringEvent what happened; the two booleans
                        // passed mark this as the batsman path.
                        scoringRuleData.newBatsman = null;
                        if (dataReturn.getBooleanExtra("is_match_event", false)) {
                            isMatchEvent = true;
                            matchEvent = dataReturn.getStringExtra("extra_match_event");
                            longitude = dataReturn.getStringExtra("extra_match_event_desc");
                            logEvent("batsman_selection_match_event_of_" + matchEvent);
                        } else if (dataReturn.getBooleanExtra("is_inning_end", false)) {
                            isInningEnd = true;
                            inningEndAllOut = dataReturn.getIntExtra("inning_end_all_out", 0);
                            inningEndReason = dataReturn.getStringExtra("extra_end_reason");
                            logEvent("batsman_selection_inning_end");
                        } else if (dataReturn.getBooleanExtra("is_match_end", false)) {
                            isMatchEnd = true;
                            logEvent("batsman_selection_match_end");
                        } else if (dataReturn.getBooleanExtra("is_dl_applyed", false)) {
                            isDlsApplied = true;
                            logEvent("batsman_selection_DLS_method");
                        } else if (dataReturn.getBooleanExtra("extra_is_all_out", false)) {
                            // All-out is treated as match end and recorded with inningEndAllOut =
                            // 1.
                            isMatchEnd = true;
                            inningEndAllOut = 1;
                        }

                        handleScoringEvent(dataReturn, false, true);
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
                            NorviRex.getInstance().appDataManager.update(BowlingInfoTable.TABLE_NAME, currentBowler.getBowlingInfo().getContentValueDateUpdate(), BowlingInfoTable.COLUMN_ID + "=='" + currentBowler.getBowlingInfo().getPkPlayerBowlId() + "'", null);
                        }

                        tvBowlerName.setText(currentBowler.getName());
                        tvBowlerStat.setText(currentBowler.getBowlingInfo().getOvers() + "-" +
                                currentBowler.getBowlingInfo().getMaidens() + "-" +
                                currentBowler.getBowlingInfo().getRun() + "-" +
                                currentBowler.getBowlingInfo().getWickets());

                        tvRunStatics.setText(battingMatchDetail.getTotalRun() + "/" + battingMatchDetail.getTotalWicket());
                        updateBowlerView();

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
                                if (!isStrikeChangeDisabled()) {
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

                        updateBattingView();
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
                            logEvent("popup_strike_change_bowlser_change_after_out");
                            showStrikeSelection();
                        } else if (isNewBowler) {
                            if (NorviRex.getInstance().appDataManager.isStrikeSelectionNeeded(scoringRuleData.battingTeamMatchDetail)) {
                                logEvent("popup_strike_change_bowlser_change_after_out");
                                showStrikeSelection();
                            }
                        }

                        // Saved only when a bowler was actually chosen. The other branches record
                        // an end event instead.
                        saveMatchState();
                    } else if (dataReturn.getBooleanExtra("is_match_event", false)) {
                        // An end event chosen in place of a bowler clears the current bowler and
                        // marks the innings over. A DLS choice leaves the bowler and the innings
                        // state as they are.
                        currentBowler = null;
                        isInningsOver = true;
                        isMatchEvent = true;
                        matchEvent = dataReturn.getStringExtra("extra_match_event");
                        longitude = dataReturn.getStringExtra("extra_match_event_desc");
                        logEvent("bowler_selection_match_event_of_" + matchEvent);
                    } else if (dataReturn.getBooleanExtra("is_inning_end", false)) {
                        currentBowler = null;
                        isInningsOver = true;
                        isInningEnd = true;
                        inningEndAllOut = dataReturn.getIntExtra("inning_end_all_out", 0);
                        inningEndReason = dataReturn.getStringExtra("extra_end_reason");
                        logEvent("bowler_selection_inning_end");
                    } else if (dataReturn.getBooleanExtra("is_match_end", false)) {
                        currentBowler = null;
                        isInningsOver = true;
                        isMatchEnd = true;
                        logEvent("bowler_selection_match_end");
                    } else if (dataReturn.getBooleanExtra("is_dl_applyed", false)) {
                        isDlsApplied = true;
                        logEvent("bowler_selection_DLS_method");
                    }
                    // Called for every result of this request, bowler or not. The booleans mark
                    // this as the bowler path.
                    handleScoringEvent(dataReturn, true, false);

                    if (scoringRuleData.prevBowler != null) {
                        Logger.d("scoringRuleData prevBowler = " + scoringRuleData.prevBowler.getName());
                    }

                    // A ball waiting on the bowler choice is processed only once a bowler exists.
                    if (currentBowler != null) {
                        if (hasPendingBall()) {
                            processPendingBall();
                        }
                    }

                    // Overs played may be stored as "2" or "2.0", so both forms are checked.
                    if (battingMatchDetail.getOversPlayed().equalsIgnoreCase("2") || battingMatchDetail.getOversPlayed().equalsIgnoreCase("2.0")) {
                        onSecondOverPlayed();
                    }

                    updateScoringButtons();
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
                                if (striker.getPkPlayerId() == MatchScoreCardActivity.getReplaceBatsmanId(MatchScoreCardActivity.this)) {
                                    replace.setBattingInfo(striker.getBattingInfo());
                                    striker = replace;
                                } else {
                                    replace.setBattingInfo(nonStriker.getBattingInfo());
                                    nonStriker = replace;
                                }

                                NorviRex.getInstance().appDataManager.replacePlayer(currentMatch.getPkMatchId(), battingMatchDetail.getFkTeamId(), MatchScoreCardActivity.getReplaceBatsmanId(MatchScoreCardActivity.this), replace.getPkPlayerId(), currentMatch.getCurrentInning());

                                MatchScoreCardActivity.showScoreHistory(MatchScoreCardActivity.this);
                                MatchScoreCardActivity.reloadScoreData(MatchScoreCardActivity.this);

                                MatchScoreCardActivity activity = MatchScoreCardActivity.this;
                                // Passing false keeps the inning running. The call only
                                // re-evaluates state after the swap.
                                MatchScoreCardActivity.endInningTask(activity, false, MatchScoreCardActivity.getCurrentBalls(activity), false);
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
                        logEvent("select_out_of_" + type + "_");
                        processBallResult(intent);
                    } else {
                        String noBallType = dataReturn.getExtras().getString("extra_type", "");
                        int noBallRun = dataReturn.getExtras().getInt("run", 0);
                        logEvent("select_out_of_" + type + "_" + noBallType + "_" + noBallRun);
                        // Retirements and obstruction that score no runs need no fielder.
                        if ((type.equalsIgnoreCase("retired_hurt") || type.equalsIgnoreCase("retired_out") || type.equalsIgnoreCase("obstructing_the_field")) && noBallRun == 0) {
                            processBallResult(intent);
                        } else if (type.equalsIgnoreCase("run_out") || type.equalsIgnoreCase("run_out_by_sub")) {
                            startActivityForResult(intent, REQUEST_OUT_PLAYER_SELECTION);
                            pendingRequestCode = REQUEST_OUT_PLAYER_SELECTION;
                        } else if (noBallType.equalsIgnoreCase("bye")
                                || noBallType.equalsIgnoreCase("leg_bye")
                                || noBallType.equalsIgnoreCase("wide_ball")
                                || noBallType.equalsIgnoreCase("dot_ball")) {
                            processBallResult(intent);
                        } else if (noBallType.equalsIgnoreCase("no_ball")
                                && noBallRun == 0) {
                            processBallResult(intent);
                        } else if (needsFielderSelection(type)) {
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
                                    processBallResult(intent);
                                } else {
                                    startActivityForResult(intent, REQUEST_OUT_PLAYER_SELECTION);
                                    pendingRequestCode = REQUEST_OUT_PLAYER_SELECTION;
                                }
                            } else {
                                startActivityForResult(intent, REQUEST_OUT_PLAYER_SELECTION);
                                pendingRequestCode = REQUEST_OUT_PLAYER_SELECTION;
                            }
                        } else {
                            processBallResult(intent);
                        }
                    }
                    break;

                // Any other request code is passed to the media uploader when one exists, so its
                // capture results are handled there.
                default:
                    if (cameraHelper != null) {
                        cameraHelper.onActivityResult(requestCode, resultBack, dataReturn);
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
                NorviRex.getInstance().appDataManager.updateMatch(currentMatch.getPkMatchId(), currentMatch.getContentValueInning());
                refreshScore(false);

                // The last ball is loaded from the store only if none is held, and the over's ball
                // list is rebuilt only when a last ball exists.
                if (ballStatistics == null) {
                    ballStatistics = NorviRex.getInstance().appDataManager.getLastBall(currentMatch.getPkMatchId(), battingMatchDetail.getFkTeamId(), AppUtils.parseOvers(battingMatchDetail.getOversPlayed()), currentMatch.getCurrentInning());
                }

                if (ballStatistics != null) {
                    Logger.d("set Ball list " + ballTypeTexts.size());
                    ballTypeTexts.clear();
                    loadOverBalls();
                    Logger.d("set Ball list size " + ballTypeTexts.size());
                    gridButtonAdapter.setData(ballTypeTexts);
                }

                refreshScoreView();
            }
        }
    }
}
