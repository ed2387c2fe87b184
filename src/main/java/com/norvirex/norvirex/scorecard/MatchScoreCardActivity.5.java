package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.norvirex.android.base.BaseActivity2;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.SyncListener;
import app.network.ApiCallback;
import app.network.ApiClient;
import app.logging.core.Logger;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.request.SetMatchStartInningRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Partnership;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.ScoringRule;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.Team;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;

/**
 * This is used for show scorecard and update score of particular match using scoring rule
 */
public class MatchScoreCardActivity extends BaseActivity2 implements OverCompleteFragment.OverCompleteListener, NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, EndInningDialogFragment.EndInningListener, ChangeMaxOverFragment.MaxOverListener, PenaltyRunFragment.PenaltyRunListener, ProgressRequestBody.UploadCallbacks, MatchEventDialogFragment.MatchEventListener, SyncListener {

    // Common parameter
    public static int currentOver = 1;  // Current over
    /**
     * currentOver, currentBall and the other static fields here are shared across every instance
     * of this activity and outlive it.
     */
    public static int currentBall = 1;  // Current ball in same over

    @BindView(com.norvirex.norvirex.R.id.tvRunStatics)
    public TextView tvRunStatics;
    @BindView(com.norvirex.norvirex.R.id.tvOverStatics)
    public TextView tvOverStatics;
    public static int isLiveMatchEditScore = 0;
    public static int isLiveStreaming = 0;

    // Batsmen & Bowler information
    @BindView(com.norvirex.merhi.R.id.tvBowlerName)
    public TextView tvBowlerName;
    @BindView(com.norvirex.norvirex.R.id.tvBowlerStat)
    public TextView tvBowlerStat;
    public boolean isBowlerChanged = false;
    public static Player striker;
    public static Player nonStriker;
    public static int previousBowlerId = 0;
    public static Player currentBowler;

    @BindView(com.norvirex.norvirex.R.id.tvStrikerName)
    public TextView tvStrikerName;
    @BindView(com.norvirex.norvirex.R.id.tvStrikerRunAndBall)
    public TextView tvStrikerRunAndBall;
    @BindView(com.norvirex.norvirex.R.id.tvNonStrikerName)
    public TextView tvNonStrikerName;
    @BindView(com.norvirex.norvirex.R.id.tvNonStrikerRunAndBall)
    public TextView tvNonStrikerRunAndBall;


    public Team battingTeam;
    public Team bowlingTeam;

    @BindView(com.norvirex.norvirex.R.id.progressBarSync)
    public ProgressBar progressBarSync;

    public static Match currentMatch;  // Current match
    public static MatchScore battingMatchDetail;
    public static MatchScore bowlingMatchDetail;
    public static BallStatistics ballStatistics = null;

    public static BallStatistics previousBallStatistics = null;
    public static Partnership partnership;

    public static ScoringRule scoringRule = new ScoringRule();
    public static ScoringRuleData scoringRuleData = new ScoringRuleData();


    //grid button
    public List<BallTypeText> ballTypeTexts;
    public ScoreCardGridButtonAdapter gridButtonAdapter;

    public static boolean inningChanged = false;

    public boolean dataChanged;
    public MatchScore matchScore;

    public String lastStatKey = "";

    public int inningIndex = 0;
    public String pendingMessage="";

    public int editScoreFlag = 0;

    public int pendingRequestCode = -1;

    public int pendingRuns=0;
    @BindView(com.norvirex.merhi.R.id.tvTitle)
    public TextView tvTitle;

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
            tvStrikerRunAndBall.setText(striker.getBattingInfo().getRunScored() + "(" + striker.getBattingInfo().getBallFaced() + ")");
        }
        if (nonStriker != null) {
            tvNonStrikerName.setText(nonStriker.getName());
            tvNonStrikerRunAndBall.setText(nonStriker.getBattingInfo().getRunScored() + "(" + nonStriker.getBattingInfo().getBallFaced() + ")");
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
            NorviRex.getInstance().appDataManager.insertMatchEvent(scoringRuleData, "Innings Started",0);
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
                    MatchScoreCardActivity.endInningTask(MatchScoreCardActivity.this, false, MatchScoreCardActivity.getCurrentBalls(MatchScoreCardActivity.this), false);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };


        // Queued under the key "set_start_inning" with the auth header and access token.
        ApiClient.enqueueCall("set_start_inning", NorviRex.restClient.setMatchStartInning(AppUtils.getAuthHeader(this), NorviRex.getInstance().getAccessToken(), setMatchStartInning), apiCallback);
    }


    /**
     * Get latitude and longitude from server
     */
    public void checkGroundLatLong() {

        Call<JsonObject> call;

        call = NorviRex.restClient.getGroundLatLong(AppUtils.getAuthHeader(this), NorviRex.getInstance().getAccessToken(), String.valueOf(currentMatch.getFkGroundId()));
        ApiClient.enqueue("get_ground_lat_long", call, new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    Logger.debug(" checkGroundLatLong err " + errorResponse);

                    // The failure dialog's positive button runs an undo through handleUndoAction.
                    View.OnClickListener onclickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (view.getId() == com.norvirex.merhi.R.id.btnAction) {
                                handleUndoAction(MatchScoreCardActivity.this);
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
        ballStatistics = NorviRex.getInstance().appDataManager.getBallInfo(currentMatch.getPkMatchId(), battingMatchDetail.getFkTeamId(), ballStatistics.getCurrentOver(), currentMatch.getCurrentInning());
        lastStatKey = ballStatistics.getPkMatchStatId() + "";

        // Update batting score board information
        battingMatchDetail = NorviRex.getInstance().appDataManager.getRunAndWicketLast(currentMatch.getPkMatchId(), battingMatchDetail.getInning());

        bowlingMatchDetail = NorviRex.getInstance().appDataManager.getRunAndWicketLast(currentMatch.getPkMatchId(), bowlingMatchDetail.getInning());

        // Last ball had a dismissal: keep only the batsman who stayed
        if (ballStatistics.getFkDismissTypeID() != 0) {
            if (ballStatistics.getFkDismissPlayerID() == ballStatistics.getFkSbPlayerId()) {  // Striker was dismissed
                nonStriker = NorviRex.getInstance().appDataManager.getPlayerData(currentMatch.getPkMatchId(), battingMatchDetail.getFkTeamId(), battingMatchDetail.getInning(), ballStatistics.getFkNsbPlayerId());
                nonStriker.getBattingInfo().setNonStriker();

                striker = null;
            } else {  // Non-striker was dismissed
                striker = NorviRex.getInstance().appDataManager.getPlayerData(currentMatch.getPkMatchId(), battingMatchDetail.getFkTeamId(), battingMatchDetail.getInning(), ballStatistics.getFkSbPlayerId());
                striker.getBattingInfo().setStriker();

                nonStriker = null;
            }
        } else {  // No dismissal in last ball
            // Get striker information from current ball and set as a striker
            striker = NorviRex.getInstance().appDataManager.getPlayerData(currentMatch.getPkMatchId(), battingMatchDetail.getFkTeamId(), battingMatchDetail.getInning(), ballStatistics.getFkSbPlayerId());

            // Get non striker information from current ball and set as a non-striker
            nonStriker = NorviRex.getInstance().appDataManager.getPlayerData(currentMatch.getPkMatchId(), battingMatchDetail.getFkTeamId(), battingMatchDetail.getInning(), ballStatistics.getFkNsbPlayerId());
            nonStriker.getBattingInfo().setNonStriker();

            striker.getBattingInfo().setStriker();
        }
        // Update current bowler information
        currentBowler = NorviRex.getInstance().appDataManager.getPlayerBowlerData(currentMatch.getPkMatchId(), bowlingMatchDetail.getFkTeamId(), battingMatchDetail.getInning(), ballStatistics.getFkBowlerPlayerId());

        // Reset and get current match partnership from db
        partnership = NorviRex.getInstance().appDataManager.getPartnership(currentMatch.getPkMatchId(), battingMatchDetail.getFkTeamId());

        // The strike and rule-undo state are saved only after the players, bowler and partnership
        // have been reloaded, so they reflect the restored ball.
        saveStrikeUpdates();

        copyScoringRuleToUndo();

        // Clear the previous ball
        previousBallStatistics = null;

        NorviRex.getInstance().appDataManager.getStrikerCount(currentMatch.getPkMatchId());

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
        ballStatistics = NorviRex.getInstance().appDataManager.getBallByOvers(currentMatch.getPkMatchId(), battingMatchDetail.getFkTeamId(), battingMatchDetail.getOversPlayed(), currentMatch.getCurrentInning());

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
        NorviRex.getInstance().appDataManager.saveMatchEvent(scoringRuleData, "End of Day",1);

        //insert quality for end of day
        sendBallStatistics(NorviRex.getInstance().appDataManager.getQualityId("MATCH_END"));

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

}
