package com.norvirex.norvirex.scorecard;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.norvirex.android.base.BaseActivity2;
import app.core.common.showcase.ShowcaseView;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.Analytics;
import com.norvirex.norvirex.SyncListener;
import com.norvirex.norvirex.scoring.BallState;
import app.match.upload.MatchMediaUploader;
import app.logging.core.Logger;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Partnership;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.sync.SyncIntentService;
import com.google.android.material.navigation.NavigationView;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scoring screen for a live match. It saves ball-by-ball state locally, starts the background
 * sync, and reacts to sync, streaming-alert and battery broadcasts.
 */
public class MatchScoreCardActivity extends BaseActivity2 implements OverCompleteFragment.OverCompleteListener, NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, EndInningDialogFragment.EndInningListener, ChangeMaxOverFragment.ChangeMaxOverListener, PenaltyRunFragment.PenaltyRunListener
        , ProgressRequestBody.UploadCallbacks, MatchEventDialogFragment.MatchEventListener, SyncListener {

    /**
     * These fields are static, so the current match state is shared across the process and
     * outlives any single instance of this screen.
     */
    public static Player striker;
    public static Player currentBowler;
    public static Team teamA;
    public static Team teamB;
    public static Match currentMatch;
    public static MatchScore battingMatchDetail;
    public static MatchScore bowlingMatchDetail;
    public static BallStatistics ballStatistics;
    public static BallState ballState;
    public static Partnership partnership;
    public static ScoringRuleData scoringRuleData = new ScoringRuleData();
    public BroadcastReceiver batteryReceiver;
    public boolean isDirty;
    public boolean isCatchPending;
    public Dialog progressDialog;
    public List<BallTypeText> ballTypeTexts;
    public MatchMediaUploader cameraHelper;
    public ShowcaseView scoreHelper;
    public ScoreCardGridButtonAdapter gridButtonRecyclerviewAdapter;
    /**
     * this will show progress dialog on complete over and run out request
     */
    public Dialog progressDialog2;
    public boolean isBowlerChanged;
    public boolean isLowBatteryWarned;
    @BindView(R.id.ivLowBattery)
    public ImageView ivLowBattery;
    public boolean isActive;
    public MatchScore firstInningScore;
    public MatchScore bowlingScore;
    public Team battingTeam;
    public Team bowlingTeam;
    @BindView(R.id.progressBarSync)
    public ProgressBar progressBarSync;
    @BindView(com.norvirex.merhi.R.id.tvTarget)
    public TextView tvTarget;
    public boolean isRunOutInProgress = false;
    public int matchDetId = 0;
    public int matchEndFlag = 0;
    public int inningIndex = 0;
    public String matchSummary = "";
    public String inningEndReason = "";
    public int bowlerChangeMode = 0;
    /**
     * pause inning pending
     */
    public boolean isMatchEvent = false;
    public String matchEvent = "";
    public String longitude = "";
    /**
     * true if score sync is pending on end of inning
     */
    public boolean isInningEnd = false;
    /**
     * true if score sync is pending on end of match
     */
    public boolean isMatchEnd = false;
    /**
     * true if score sync is pending after DLS is applied
     */
    public boolean isDlsApplied = false;
    /**
     * true if leave scoring is pending
     */
    public boolean isLeavePending = false;
    public int pendingRuns = 0;
    public int editScoreFlag = 0;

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
                addZeroBallEvent();
            }
            // The inning is paused using the stored event name and the longitude field.
            setPauseInning(matchEvent, longitude);
        } else if (isInningEnd) {

            saveBatsmenInfo();

            if (zeroBall) {
                addZeroBallEvent();
            }

            if (currentMatch.getInning() == 1) { // end 1st inning scoring

                battingMatchDetail.setInningEndTime(AppUtils.getCurrentDateTime());

                if (currentMatch.getInning() == 1) {
                    // In the first inning, any pending runs at inning end mark the batting side as
                    // all out.
                    if (pendingRuns > 0) {
                        battingMatchDetail.setIsAllOut(1);
                    }
                }

                // The local database is always updated first, so the inning end survives even when
                // there is no network.
                NorviRex.getInstance().appDataManager.updateMatchDetail(battingMatchDetail.getPkMatchDetId(), battingMatchDetail.getContentValues());
                // The sync only starts when a network is available. Offline, only a toast is shown
                // and isDirty keeps its value.
                if (AppUtils.isNetworkAvailable(this)) {
                    Logger.debug("battingTeamMatchDetail.getFkMatchId() " + battingMatchDetail.getFkMatchId() + "  battingTeamMatchDetail.getFkTeamId() " + battingMatchDetail.getFkTeamId());
                    isDirty = false;
                    isCatchPending = false;
                    startSyncService(false, matchEndFlag, true);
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

                NorviRex.getInstance().appDataManager.updateMatchDetail(battingMatchDetail.getPkMatchDetId(), battingMatchDetail.getContentValues());

                if (AppUtils.isNetworkAvailable(this)) {
                    // This dialog is shown before the sync starts. SyncEventReceiver dismisses
                    // progressDialog2, not this one.
                    progressDialog = AppUtils.showProgressDialog(this, true);
                    Logger.debug("battingTeamMatchDetail.getFkMatchId() " + battingMatchDetail.getFkMatchId() + "  battingTeamMatchDetail.getFkTeamId() " + battingMatchDetail.getFkTeamId());
                    isDirty = false;
                    // The reason is reset to declared after the sync is queued.
                    inningEndReason = getString(R.string.opt_innings_declared);
                    isCatchPending = false;
                    startSyncService(false, matchEndFlag, true);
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
                addZeroBallEvent();
            }
            // pendingRuns is cleared before the result check, so a later call takes the
            // showEndMatchDialog path.
            if (pendingRuns > 0) {
                pendingRuns = 0;
                if (currentMatch.getInning() == 1) {
                    battingMatchDetail.setIsAllOut(1);
                    NorviRex.getInstance().appDataManager.updateMatchDetail(battingMatchDetail.getPkMatchDetId(), battingMatchDetail.getContentValues());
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
                        int teamATotal = NorviRex.getInstance().appDataManager.getTeamTotalScore(bowlingMatchDetail.getFkTeamId(), currentMatch.getPkMatchId());
                        int teamBTotal = NorviRex.getInstance().appDataManager.getTeamTotalScore(battingMatchDetail.getFkTeamId(), currentMatch.getPkMatchId());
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
                    matchDetId = bowlingMatchDetail.getPkMatchDetId();
                    showMatchResultDialogWithTeam(result, "Resulted", matchDetId);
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
            startSyncService(false, matchEndFlag, false);
            showOutPlayerSelection();
        } else if (isSyncFailed) {
            // A retry reuses the current match-end flag and never marks the inning as ended.
            startSyncService(false, matchEndFlag, false);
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

        NorviRex.getInstance().appDataManager.updateMatchDetail(battingMatchDetail.getPkMatchDetId(), battingMatchDetail.getContentValues());

        if (AppUtils.isNetworkAvailable(this)) {
            progressDialog = AppUtils.showProgressDialog(this, true);
            Logger.debug("battingTeamMatchDetail.getFkMatchId() " + battingMatchDetail.getFkMatchId() + "  battingTeamMatchDetail.getFkTeamId() " + battingMatchDetail.getFkTeamId());
            isDirty = false;
            // The reason is stored only when a sync starts, so the sync-result handling can read
            // it.
            inningEndReason = reason;
            isCatchPending = false;
            startSyncService(false, matchEndFlag, true);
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
    public void onUploadStart() {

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
    public void onUploadEnd() {

    }

    @Override
    public void onSyncEnd() {

    }

    @Override
    public void onProgressUpdate(int percentage) {

    }

    /**
     * Receives MQTT scorer alert from streaming app
     */
    public class MqttEventReceiver extends BroadcastReceiver {
        public MqttEventReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            String intentTopic = intent.getStringExtra("extra_topic");
            String mqttMessage = intent.getStringExtra("extra_mqtt_msg");

            // Only topics that start with the scorer-alert prefix followed by the current match id
            // are handled. Other matches are ignored.
            if (intentTopic.startsWith(NorviRex.getInstance().scorerAlertTopicPrefix + MatchScoreCardActivity.currentMatch.getPkMatchId())) {
                try {
                    JSONObject jsonObject = new JSONObject(mqttMessage);
                    // optString gives an empty string when "event" is missing, so neither event
                    // matches.
                    String event = jsonObject.optString("event");
                    if (event.equalsIgnoreCase("batteryLow")) {
                        MatchScoreCardActivity.handleLowBattery(MatchScoreCardActivity.this);
                    }
                    if (event.equalsIgnoreCase("streamingStops")) {
                        MatchScoreCardActivity.handleStreamingStopped(MatchScoreCardActivity.this);
                    }

                } catch (JSONException e1) {
                    // A message that is not valid JSON is logged and dropped.
                    e1.printStackTrace();
                }
            }
        }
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
                MatchScoreCardActivity.setNonStrikerIndex(MatchScoreCardActivity.this, 0);
                AppUtils.showToast(context, context.getString(R.string.sync_success), 2, false);

                // A current-balls value of 1 only resets the counters. Inning-end and leave
                // handling are skipped.
                if (MatchScoreCardActivity.getCurrentBalls(MatchScoreCardActivity.this) == 1) {
                    MatchScoreCardActivity.resetBallCounters(MatchScoreCardActivity.this);
                    return;
                }

                if (isInningEnd) {
                    // In score-edit mode, the innings break commentary and event are not added
                    // again.
                    if (!MatchScoreCardActivity.isScoreEditMode(MatchScoreCardActivity.this)) {
                        Logger.debug("insert Innings Break");
                        try {
                            // A failure in analytics must not stop the inning-end step, so it is
                            // caught here.
                            Analytics.getInstance(MatchScoreCardActivity.this).logEvent("innings_break_scorer", new String[0]);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        NorviRex.getInstance().appDataManager.addCommentary(MatchScoreCardActivity.scoringRuleData, "Innings Break", 0);
                        NorviRex.getInstance().appDataManager.addMatchEvent(MatchScoreCardActivity.scoringRuleData, "Innings Ended", 0);
                    }
                    // After a successful inning-end sync, control returns here, so the leave
                    // branch below never runs for it.
                    MatchScoreCardActivity.setEndInningForActivity(MatchScoreCardActivity.this, MatchScoreCardActivity.bowlingMatchDetail.getFkMatchId(), MatchScoreCardActivity.bowlingMatchDetail.getFkTeamId(), MatchScoreCardActivity.isScoreEditMode(MatchScoreCardActivity.this), MatchScoreCardActivity.getMatchSummary(MatchScoreCardActivity.this), MatchScoreCardActivity.isDismissalPending(MatchScoreCardActivity.this));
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

                    // If a run out is in progress, bowler stats are refreshed and the screen stays
                    // open.
                    if (MatchScoreCardActivity.isRunOutInProgress(MatchScoreCardActivity.this)) {
                        MatchScoreCardActivity.refreshBowlerStats(MatchScoreCardActivity.this);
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
                                setResult(RESULT_OK);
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

                                    MatchScoreCardActivity.endInningTask(MatchScoreCardActivity.this, true, MatchScoreCardActivity.getCurrentBalls(MatchScoreCardActivity.this), false);

                                } else if (id == com.norvirex.merhi.R.id.btnPositive) {
                                    logMatchAudit("leave_scoring_sync_fail_minimize_btn");

                                    // Minimising with a current-balls value of 1 first queues one
                                    // more end-inning task.
                                    if (MatchScoreCardActivity.getCurrentBalls(MatchScoreCardActivity.this) == 1) {
                                        MatchScoreCardActivity.endInningTask(MatchScoreCardActivity.this, true, MatchScoreCardActivity.getCurrentBalls(MatchScoreCardActivity.this), false);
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
                            MatchScoreCardActivity.isScoreEditMode(MatchScoreCardActivity.this),
                            MatchScoreCardActivity.getMatchSummary(MatchScoreCardActivity.this),
                            MatchScoreCardActivity.isDismissalPending(MatchScoreCardActivity.this)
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
                MatchScoreCardActivity.updateOverStats(MatchScoreCardActivity.this);
            } else if (!isActive && !isCharging && level <= 15) {
                isActive = true;
                ivLowBattery.setVisibility(View.VISIBLE);
                MatchScoreCardActivity.updateOverStats(MatchScoreCardActivity.this);
            }
        }
    }
}
