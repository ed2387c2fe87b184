package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.logging.core.DebugLog;
import com.norvirex.android.base.BaseActivity2;
import com.norvirex.android.util.AppUtils;
import app.main.base.widget.ScoreHelperView;
import com.norvirex.norvirex.SyncListener;
import app.db.scoring.MatchTable;
import app.match.upload.MatchMediaUploader;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Partnership;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.ScoringRule;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.UndoRuleData;
import com.google.android.material.navigation.NavigationView;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MatchScoreCardActivity extends BaseActivity2 implements OverCompleteFragment.OverCompleteListener,
        NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener, EndInningDialogFragment.EndInningListener, ChangeMaxOverFragment.ChangeMaxOverListener,
        PenaltyRunFragment.PenaltyRunListener, ProgressRequestBody.UploadCallbacks,
        MatchEventDialogFragment.MatchEventListener, SyncListener {

    /**
     * These static fields hold the live scoring state shared across this screen and its fragments.
     * Each inning start overwrites them.
     */
    public static UndoRuleData undoRuleData;
    public static boolean inningChanged;
    public static int currentOver = 1;
    public static int currentBall = 1;
    public static int matchSyncBall;
    public static int ballIndex;
    public static int overIndex;
    public static Player striker;
    public static Player nonStriker;
    public static Player currentBowler;
    public static Team teamA;
    public static Team teamB;
    public static Match currentMatch;
    public static MatchScore battingMatchDetail;
    public static MatchScore bowlingMatchDetail;
    public static Partnership partnership;
    public static ScoringRule scoringRule = new ScoringRule();
    public static ScoringRuleData scoringRuleData = new ScoringRuleData();
    public boolean isBowlerChanged = false;
    public int inningIndex = 0;
    public boolean isLeaveConfirmed = false;
    @BindView(R.id.tvRunStatics)
    public TextView tvRunStatics;
    @BindView(R.id.progressBarSync)
    public ProgressBar progressBarSync;
    @BindView(R.id.lvItems)
    public RecyclerView lvItems;
    @BindView(R.id.drawer_layout_match_settings)
    public DrawerLayout drawer;
    @BindView(R.id.nav_view_match_setting)
    public NavigationView navigationView;
    public Dialog progressDialog;
    public boolean isLowBatteryWarned;
    public ScoreHelperView scoreHelper;
    public String pendingMessage = "";
    public int pendingRuns = 0;
    public MatchMediaUploader cameraHelper;
    public ScoreCardGridButtonAdapter gridButtonAdapter;
    public Dialog progressDialog2;
    public List<BallTypeText> ballTypeTexts;
    public MatchScore firstInningScore;
    public MatchScore bowlingScore;
    public Team battingTeam;
    public Team bowlingTeam;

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

        refreshMenuState();
        ballTypeTexts = new ArrayList<>();
        // A resumed inning restores its saved over state instead of creating a new partnership and
        // start time.
        if (getIntent().getBooleanExtra("overData", false)) {
            loadOverState();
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
            NorviRex.getInstance().appDataManager.updateMatchDetail(battingMatchDetail.getPkMatchDetId(), battingMatchDetail.getContentValues());
            if (AppUtils.isNetworkAvailable(MatchScoreCardActivity.this)) {
                syncInningData();
            } else {
                AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.alert_no_internet_found), Toast.LENGTH_LONG, false);
            }
            // Only the first inning sends the match-start event. Later innings close the previous
            // inning at this inning's start time.
            if (currentMatch.getCurrentInning() == 1) {
                sendBallStatistics(NorviRex.getInstance().appDataManager.getEventTypeId("MATCH_START"));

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
                NorviRex.getInstance().appDataManager.updateTable(MatchTable.TABLE_NAME, currentMatch.getContentValueAll(), MatchTable.COLUMN_MATCH_ID + "=='" + currentMatch.getPkMatchId() + "'", null);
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
        int totalMembers = NorviRex.getInstance().appDataManager.getTeamPlayerCount(battingMatchDetail.getFkMatchId(), battingMatchDetail.getFkTeamId(), battingMatchDetail.getInning());
        // The inning is over when the team is all out, which is one fewer wicket than players (11
        // players, 10 wickets). It is also over when the side batting in the fourth inning already
        // leads.
        if (isScoringLocked() || battingMatchDetail.getTotalWicket() >= (totalMembers - 1) || (currentMatch.getCurrentInning() == 4 && battingMatchDetail.getLeadBy() > 0)) {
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
        if (currentMatch.getInning() == 1 && (!NorviRex.getInstance().appDataManager.getResultText(bowlingMatchDetail).equalsIgnoreCase("")) && battingMatchDetail.getTotalRun() > currentTeamScore)
            return true;
        else
            return false;
    }


    public final boolean isMatchResultDecided() {
        if (currentMatch.getInning() == 1 && (!NorviRex.getInstance().appDataManager.getResultText(bowlingMatchDetail).equalsIgnoreCase(""))) {
            return true;
        } else if (currentMatch.getInning() == 2) {
            int totalMembers = NorviRex.getInstance().appDataManager.getTeamPlayerCount(battingMatchDetail.getFkMatchId(), battingMatchDetail.getFkTeamId(), battingMatchDetail.getInning());
            // A retired-hurt dismissal raises the threshold by one more player. With 11 players
            // the side counts as finished at 9 wickets instead of 10.
            int out = 1;
            if (scoringRule.getOutType().equalsIgnoreCase("retired_hurt")) {
                out = 2;
            }
            if (currentMatch.getCurrentInning() == 3) {

                // In the third inning the result is decided only if the batting side is finished
                // and still behind the opponent's match total.
                if (battingMatchDetail.getTotalWicket() >= (totalMembers - out) && bowlingMatchDetail.getTotalRun() > NorviRex.getInstance().appDataManager.getTeamTotalRuns(battingMatchDetail.getFkTeamId(), currentMatch.getPkMatchId())) {
                    return true;
                } else {
                    return false;
                }
            } else if (currentMatch.getCurrentInning() == 4) {
                // In the fourth inning, overtaking the opponent's combined total decides the match
                // before wickets are checked.
                if (NorviRex.getInstance().appDataManager.getTeamTotalRuns(battingMatchDetail.getFkTeamId(), currentMatch.getPkMatchId()) > NorviRex.getInstance().appDataManager.getTeamTotalRuns(bowlingMatchDetail.getFkTeamId(), currentMatch.getPkMatchId())) {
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
        int totalMembers = NorviRex.getInstance().appDataManager.getTeamPlayerCount(battingMatchDetail.getFkMatchId(), battingMatchDetail.getFkTeamId(), battingMatchDetail.getInning());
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
                NorviRex.getInstance().appDataManager.updatePlayerBatting(striker.getBattingInfo().getPkPlayerBatId(), striker.getBattingInfo().getContentValueStrikeUpdate());
            if (nonStriker != null)
                NorviRex.getInstance().appDataManager.updatePlayerBatting(nonStriker.getBattingInfo().getPkPlayerBatId(), nonStriker.getBattingInfo().getContentValueStrikeUpdate());
        }
        updateBatsmanViews();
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
            NorviRex.getInstance().appDataManager.updateMatchDetail(battingMatchDetail.getPkMatchDetId(), battingMatchDetail.getContentValueScoreUpdate());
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
        int totalMembers = NorviRex.getInstance().appDataManager.getTeamPlayerCount(battingMatchDetail.getFkMatchId(), battingMatchDetail.getFkTeamId(), battingMatchDetail.getInning());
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
                            NorviRex.getInstance().appDataManager.closeBowlerSpell(currentBowler.getBowlingInfo().getFkMatchId(), currentBowler.getBowlingInfo().getFkTeamId(), currentMatch.getCurrentInning());
                        }


                        // Online, the inning task runs behind a progress dialog. Offline, the
                        // leave path saves locally and offers to minimise the app.
                        if (AppUtils.isNetworkAvailable(MatchScoreCardActivity.this)) {
                            progressDialog2 = AppUtils.showProgress(MatchScoreCardActivity.this, true);
                            endInningTask(MatchScoreCardActivity.this, true, getCurrentBalls(MatchScoreCardActivity.this), false);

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
        onScoringButtonClickHelper();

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

            DebugLog.log("SYNC BALL " + matchSyncBall);
            if (matchSyncBall == 0)
                matchSyncBall = 1;
            DebugLog.log("SYNC COND " + (ballTypeTexts.size() % matchSyncBall));
            // Sync runs only when the ball count is a multiple of the interval. For example, with
            // matchSyncBall = 6, it fires at 6, 12 and 18 balls but not at 13.
            if (ballTypeTexts.size() % matchSyncBall == 0) {
                if (AppUtils.isNetworkAvailable(MatchScoreCardActivity.this)) {
                    DebugLog.log("SYNC INTERNET " + (ballTypeTexts.size() % matchSyncBall));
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
        updateStats();
        updateTargetText();
        syncBalls();
    }

}
