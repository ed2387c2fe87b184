package com.norvirex.norvirex.scorecard;

import androidx.appcompat.app.AlertDialog;

import android.app.Dialog;
import android.content.ContentValues;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.norvirex.android.base.BaseActivity2;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.SyncListener;
import app.db.scoring.BattingDurationTable;
import app.db.scoring.BowlingInfoTable;
import app.logging.core.Logger;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.EndOverSummary;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.Team;
import com.google.android.material.navigation.NavigationView;
import java.util.List;

public class MatchScoreCardActivity extends BaseActivity2
        implements OverCompleteFragment.OverCompleteListener, NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener, EndInningDialogFragment.EndInningListener, ChangeMaxOverFragment.ChangeMaxOverListener,
        PenaltyRunFragment.PenaltyRunListener, ProgressRequestBody.UploadCallbacks, MatchEventDialogFragment.MatchEventListener,
        SyncListener {
    public static ScoringRuleData scoringRuleData = new ScoringRuleData();
    public static Match currentMatch;
    public static Player currentBowler;
    public static int currentOver = 1, currentBall = 1, boundaryCount = 0;
    public static MatchScore battingMatchDetail;
    public static MatchScore bowlingMatchDetail;
    public static BallStatistics ballStatistics;
    public static BallStatistics previousBallStatistics = null;
    public static int isLiveMatchEditScore = 0;
    public static int isVideoAnalyst = 0;
    public boolean isBallInProgress = false;
    public boolean isActive = false;
    public static Team teamA, teamB;
    @BindView(R.id.tvBowlerStat)
    public TextView tvBowlerStat;
    @BindView(com.norvirex.merhi.R.id.tvTitle)
    public TextView tvTitle;
    @BindView(com.norvirex.merhi.R.id.tvTarget)
    public TextView tvTarget;
    public List<BallTypeText> ballTypeTexts;
    public int pendingRequestCode = 0;

    /**
     * "No" marks the over complete and refreshes the score, but only when a ball can still be
     * scored. "Yes" clears the scoring cache.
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
                if (canScoreBall(MatchScoreCardActivity.this)) {
                    setOverCompleteFlag(MatchScoreCardActivity.this, true);
                    notifyScoreChanged(MatchScoreCardActivity.this);
                }
            }
        });
        TextView textYes = (TextView) dialog.findViewById(R.id.dialog_txt_yes);
        textYes.setText(getString(R.string.btn_yes));
        textYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                clearScoringCache(MatchScoreCardActivity.this);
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
                currentBall = NorviRex.appDataManager.getBallCount(currentMatch.getPkMatchId(),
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
            NorviRex.appDataManager.updateBattingValues(scoringRuleData.battingTeamMatchDetail.getFkMatchId(),
                    scoringRuleData.battingTeamMatchDetail.getFkTeamId(),
                    scoringRuleData.batsmanA.getPkPlayerId(),
                    scoringRuleData.battingTeamMatchDetail.getInning(), contentValues);

            NorviRex.getInstance();
            NorviRex.appDataManager.saveBattingInfo(scoringRuleData.battingTeamMatchDetail.getFkMatchId(),
                    scoringRuleData.battingTeamMatchDetail.getFkTeamId(),
                    scoringRuleData.batsmanA.getPkPlayerId(),
                    scoringRuleData.battingTeamMatchDetail.getInning(),
                    scoringRuleData.batsmanA.getBattingInfo());
        }
        if (scoringRuleData.batsmanB != null) {
            NorviRex.getInstance();
            NorviRex.appDataManager.updateBattingValues(scoringRuleData.battingTeamMatchDetail.getFkMatchId(),
                    scoringRuleData.battingTeamMatchDetail.getFkTeamId(),
                    scoringRuleData.batsmanB.getPkPlayerId(),
                    scoringRuleData.battingTeamMatchDetail.getInning(),
                    contentValues);

            NorviRex.getInstance();
            NorviRex.appDataManager.saveBattingInfo(scoringRuleData.battingTeamMatchDetail.getFkMatchId(),
                    scoringRuleData.battingTeamMatchDetail.getFkTeamId(),
                    scoringRuleData.batsmanB.getPkPlayerId(),
                    scoringRuleData.battingTeamMatchDetail.getInning(),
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
                    int maidenCount = NorviRex.appDataManager.getMaidenCount(battingMatchDetail.getFkTeamId(), currentBowler.getBowlingInfo().getFkMatchId(), currentBowler.getBowlingInfo().getFkPlayerId(), battingMatchDetail.getInning());
                    currentBowler.getBowlingInfo().setMaidens(maidenCount);
                    NorviRex.getInstance();
                    // The where clause quotes the bowling id and inning as string literals,
                    // matching on both so that only this inning's row for the bowler changes.
                    NorviRex.appDataManager.update(BowlingInfoTable.TABLE_NAME, currentBowler.getBowlingInfo().getContentValuesMaidenUpdate(),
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
                    int wickets = NorviRex.appDataManager.getPlayerCount(battingMatchDetail.getFkMatchId(), battingMatchDetail.getFkTeamId()) - 1 - battingMatchDetail.getTotalWicket();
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
                setMatchScore(MatchScoreCardActivity.this, (MatchScore) null);
                setInningScoreForActivity(MatchScoreCardActivity.this, (MatchScore) null);
                setFirstTeam(MatchScoreCardActivity.this, (Team) null);
                setSecondTeam(MatchScoreCardActivity.this, (Team) null);
                // The first card makes the current batting side bat again, with the bowling side
                // as the opponent.
                setMatchScore(MatchScoreCardActivity.this, battingMatchDetail);
                setFirstTeam(MatchScoreCardActivity.this, teamA);
                setInningScoreForActivity(MatchScoreCardActivity.this, bowlingMatchDetail);
                setSecondTeam(MatchScoreCardActivity.this, teamB);

                tvMessage1.setVisibility(View.VISIBLE);

                showCoachMark(MatchScoreCardActivity.this, viewBatsman1);
                showGuideView(MatchScoreCardActivity.this, viewBatsman2);
            }
        });

        viewBatsman2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMatchScore(MatchScoreCardActivity.this, (MatchScore) null);
                setInningScoreForActivity(MatchScoreCardActivity.this, (MatchScore) null);
                setFirstTeam(MatchScoreCardActivity.this, (Team) null);
                setSecondTeam(MatchScoreCardActivity.this, (Team) null);

                // The second card swaps the roles, so the current bowling side bats next.
                setMatchScore(MatchScoreCardActivity.this, bowlingMatchDetail);
                setFirstTeam(MatchScoreCardActivity.this, teamB);
                setInningScoreForActivity(MatchScoreCardActivity.this, battingMatchDetail);
                setSecondTeam(MatchScoreCardActivity.this, teamA);

                tvMessage1.setVisibility(View.INVISIBLE);

                showCoachMark(MatchScoreCardActivity.this, viewBatsman2);
                showGuideView(MatchScoreCardActivity.this, viewBatsman1);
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
                if (getCurrentScore(MatchScoreCardActivity.this) != null) {
                    // If the same team bats again, the inning starts with its trail value and the
                    // true flag. If the team changes, it passes the batting side's trail and lead
                    // values with the false flag.
                    if(battingMatchDetail.getFkTeamId() == getCurrentScore(MatchScoreCardActivity.this).getFkTeamId()) {
                        startInningForActivity(MatchScoreCardActivity.this, 0, battingMatchDetail.getTrailBy(), true);
                    } else {
                        startInningForActivity(MatchScoreCardActivity.this, battingMatchDetail.getTrailBy(), battingMatchDetail.getLeadBy(), false);
                    }
                } else {
                    AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.select_next_bat_team), 1, false);
                }
            }
        });
        alertDialog.show();
    }
}
