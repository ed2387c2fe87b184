package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;

import app.logging.core.Logger;
import app.core.common.showcase.ShowcaseView;
import com.norvirex.android.base.BaseActivity2;
import com.norvirex.android.base.LocationSettingsBuilder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.norvirex.SyncListener;
import app.shared.main.match.ChangeScorerFragment;
import app.match.upload.MatchMediaUploader;
import app.network.ApiCallback;
import app.network.ApiClient;
import com.norvirex.norvirex.scoring.BallProcessor;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.request.UpdateMatchOversRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.matches.TeamPlayerActivity;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Partnership;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.ScoringRule;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.UndoRuleData;
import com.google.android.gms.location.LocationRequest;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchScoreCardActivity extends BaseActivity2 implements OverCompleteFragment.OverCompleteListener,
        NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, EndInningDialogFragment.EndInningListener,
        ChangeMaxOverFragment.ChangeMaxOverListener, PenaltyRunFragment.PenaltyRunListener,
        ProgressRequestBody.UploadCallbacks, MatchEventDialogFragment.MatchEventListener, SyncListener {

    public static int currentOver = 1;
    public static int currentBall = 1;
    public static int isLiveMatchEditScore = 0;
    public static int isVideoAnalyst = 0;
    public static Player striker, nonStriker, currentBowler;
    public boolean isBowlerChanged = false;

    public static Team teamB;
    public static Match currentMatch;
    public static MatchScore battingMatchDetail, bowlingMatchDetail;

    public static BallStatistics ballStatistics;

    public static int previousBowlerId;

    public static boolean inningChanged;

    public static Partnership partnership;

    public static ScoringRule scoringRule = new ScoringRule();
    public static ScoringRuleData scoringRuleData = new ScoringRuleData();
    public static BallProcessor ballProcessor = new BallProcessor();


    public int currentRuns2 = 0, ballsInOver = 0;
    public String pendingMessage = "";

    public boolean isInningsOver = false;
    public int bowlerChangeMode = 0;
    public boolean isMatchEnd = false;

    public int pendingRuns = 0;
    public int currentInning = 0;
    public ScoreCardGridButtonAdapter gridButtonAdapter;

    public static int ballNumber = 0;

    public static UndoRuleData undoRuleData;
    public int editScoreFlag = 0;

    public int pendingRequestCode = -1;
    @BindView(R.id.rgBowlingSide)
    public RadioGroup rgBowlingSide;

    public MatchMediaUploader cameraHelper;
    public ShowcaseView scoreHelper;
    @BindView(R.id.tvRunStatics)
    public TextView tvRunStatics;

    public Team battingTeam, bowlingTeam;
    public MatchScore bowlingScore;
    public boolean isBallInProgress, isActive;

    @BindView(R.id.layPlayerA)
    public RelativeLayout layPlayerA;

    @BindView(R.id.btnUndo)
    public TextView btnUndo;

    @BindView(R.id.btn_record)
    public ImageButton btnRecord;

    @BindView(R.id.btn_setting)
    public ImageButton btnSetting;
    @BindView(com.norvirex.merhi.R.id.tvTarget)
    public TextView tvTarget;

    @BindView(R.id.btnEndOverInning)
    public Button btnEndOverInning;

    @BindView(R.id.btnEndOverInning1)
    public Button btnEndOverInning1;

    public List<BallTypeText> ballTypeTexts;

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
            NorviRex.appDataManager.removeLastBall();

            restoreScoreState();
            // The ball that the undo left current becomes the new last ball, so a further undo
            // continues from there.
            ballStatistics = scoringRuleData.currentBall;

            restoreBallAndOver();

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
        UpdateMatchOversRequest updateMatchOversRequest = new UpdateMatchOversRequest(String.valueOf(currentMatch.getPkMatchId()), currentMatch.getOvers());

        Logger.debug("request " + updateMatchOversRequest.toString());
        final Dialog dialog = AppUtils.showProgress(this, true);
        ApiClient.call("update_match_over", NorviRex.restClient.updateMatchOvers(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(), updateMatchOversRequest), new ApiCallback() {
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
                        persistScoreState(MatchScoreCardActivity.this);
                    } else if (side == 2) {
                        nonStriker.getBattingInfo().setStriker();
                        striker.getBattingInfo().setNonStriker();
                        persistScoreState(MatchScoreCardActivity.this);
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
            overCompleteFragment.setStyle(1, 0);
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
        NorviRex.appDataManager.insertMatchEvent(currentMatch, battingMatchDetail, data.toString(), ballSeason);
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
        NorviRex.appDataManager.updateBowlerStatus(currentBowler.getBowlingInfo().getFkMatchId(), currentBowler.getBowlingInfo().getFkTeamId(), currentMatch.getCurrentInning());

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


    public static void refreshScoreCard(MatchScoreCardActivity matchScoreCardActivity) {
        matchScoreCardActivity.showOutPlayerSelection();
    }

    public static String setLastEventText(MatchScoreCardActivity matchScoreCardActivity, String pendingMessage) {
        matchScoreCardActivity.pendingMessage = pendingMessage;
        return pendingMessage;
    }

    public static void shareScore(MatchScoreCardActivity matchScoreCardActivity, String message) {
        matchScoreCardActivity.showShareDialog(message);
    }

    /**
     * These static setters assign a field on the given activity and return the same value, so they
     * can be used inside expressions.
     */
    public static int setDismissalCount(MatchScoreCardActivity matchScoreCardActivity, int ballsInOver) {
        matchScoreCardActivity.ballsInOver = ballsInOver;
        return ballsInOver;
    }

    public static int setPendingRequestCode(MatchScoreCardActivity matchScoreCardActivity, int pendingRequestCode) {
        matchScoreCardActivity.pendingRequestCode = pendingRequestCode;
        return pendingRequestCode;
    }

    public static int setPendingRuns(MatchScoreCardActivity matchScoreCardActivity, int currentRuns) {
        matchScoreCardActivity.currentRuns2 = currentRuns;
        return currentRuns;
    }

    public static int setStrikerIndex(MatchScoreCardActivity matchScoreCardActivity, int currentInning) {
        matchScoreCardActivity.currentInning = currentInning;
        return currentInning;
    }

    public static int setNonStrikerIndex(MatchScoreCardActivity matchScoreCardActivity, int editScoreFlag) {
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


}
