package com.norvirex.norvirex.scorecard;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import androidx.appcompat.app.AppCompatActivity;
import butterknife.BindView;

import com.norvirex.norvirex.SyncListener;
import app.db.scoring.AuditLogTable;
import app.insights.batting.FilterDialogFragment;
import com.norvirex.norvirex.api.ApiCallManager;
import app.network.ApiCallback;
import app.match.upload.MatchMediaUploader;
import com.norvirex.android.base.BaseActivity2;
import app.core.common.showcase.ShowcaseView;
import com.norvirex.android.util.AppUtils;
import app.logging.core.Logger;
import com.norvirex.android.util.CustomTypefaceSpan;
import com.norvirex.android.view.Button;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.CheckUserTokenRequest;
import com.norvirex.norvirex.api.request.MatchPauseRequest;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.request.SetGroundLatLongRequest;
import com.norvirex.norvirex.api.request.SetMatchStartInningRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchAuditLog;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.Team;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchScoreCardActivity extends BaseActivity2 implements OverCompleteFragment.OnOverCompleteListener, NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, EndInningDialogFragment.EndInningListener, ChangeMaxOverFragment.ChangeMaxOverListener,
        PenaltyRunFragment.PenaltyRunListener, ProgressRequestBody.UploadCallbacks, MatchEventDialogFragment.MatchEventListener, SyncListener {

    public static Match currentMatch;
    public static MatchScore bowlingMatchDetail;
    public static MatchScore battingMatchDetail;
    public static ScoringRuleData scoringRuleData = new ScoringRuleData();
    public static Player currentBowler;
    public static Player currentBowler2;
    public static int currentOver = 1;
    public static int currentBall = 1;
    public List<BallTypeText> ballTypeTexts;
    public Dialog progressDialog2;
    public boolean isMatchStarting = false;
    public String pendingMessage = "";
    public ScoreCardGridButtonAdapter gridButtonAdapter;
    public int pendingRuns = 0;
    public int inningIndex = 0;
    public MatchMediaUploader mediaUploader;
    public boolean isDirty;
    public MatchAuditLog auditLog;
    public ShowcaseView scoreHelper;
    public MatchScore firstInningScore;
    public Team battingTeam;
    public Team bowlingTeam;
    public MatchScore bowlingScore;
    public boolean isLeaveConfirmed = false;
    public boolean isInningsOver = false;
    public boolean isCatchPending;
    public boolean isBallInProgress = false;
    public boolean isActive;
    public boolean isBowlerChanged;
    @BindView(R.id.drawer_layout_match_settings)
    public DrawerLayout drawer;
    @BindView(R.id.btnEndOverInning)
    public Button btnEndOverInning;

    @BindView(R.id.btnEndOverInning1)
    public Button btnEndOverInning1;

    /**
     * Sends a pause event (lunch, stumps, other or a shorter break) for the current match. On
     * failure it shows the error and, if the match counts as paused, reopens the event dialog. On
     * success it records a match note, syncs, and asks whether to leave or minimise scoring.
     */
    public final void setPauseInning(final String eventName, final String otherName) {
        final MatchPauseRequest matchPauseRequest = new MatchPauseRequest(String.valueOf(currentMatch.getPkMatchId()), eventName, otherName);
        Logger.d("request " + matchPauseRequest.toString());
        final Dialog dialog = AppUtils.showProgress(this, true);

        ApiCallManager.enqueue("set_pause_inning", NorviRex.restClient.setPauseInning(AppUtils.getUdid(this), NorviRex.getInstance().getAccessToken2(), matchPauseRequest), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse apiResponse, BaseResponse baseResponse) {
                AppUtils.dismissProgress(dialog);
                if (apiResponse != null) {
                    Logger.d("err " + apiResponse);
                    AppUtils.showToast(MatchScoreCardActivity.this, apiResponse.getMessage(), 1, false);
                    if (isMatchPaused(MatchScoreCardActivity.this)) { // Match Pause Dialog
                        FragmentManager ft = getSupportFragmentManager();
                        MatchEventDialogFragment newFragment = MatchEventDialogFragment.newInstance();
                        newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("bat_match_detail", battingMatchDetail);
                        bundle.putParcelable("match", currentMatch);
                        newFragment.setArguments(bundle);
                        newFragment.show(ft, "fragment_alert");
                    }
                } else {
                    updateBallDisplay(MatchScoreCardActivity.this);

                    if (null != baseResponse.getData()) {
                        JsonObject jsonObject = (JsonObject) baseResponse.getData();
                        Logger.d("jsonObject " + jsonObject.toString());
                    }
                    boolean isStop = false;
                    // Lunch, stumps and "other" stop play for longer, so they get the leave-only
                    // dialog. Every other event gets the minimise / resume / leave choice.
                    if (eventName.equalsIgnoreCase(getString(R.string.opt_event_Lunch)) || eventName.equalsIgnoreCase(getString(R.string.opt_event_stumps)) || eventName.equalsIgnoreCase(getString(R.string.opt_event_other))) {
                        isStop = true;
                    }

                    if (null != NorviRex.getInstance().appDataManager) {
                        // Shadows the static currentOver field. Stumps records the note with 1 and
                        // every other event with 0, so the global over counter is never touched
                        // here.
                        int currentOver = 0;
                        String event = eventName;
                        if (eventName.equalsIgnoreCase(getString(R.string.opt_event_stumps))) {
                            // Stumps is stored under the fixed text "End Of Day", and "other"
                            // under the user-typed name. Every other event keeps the name it was
                            // given.
                            event = "End Of Day";
                            currentOver = 1;
                        } else if (eventName.equalsIgnoreCase(getString(R.string.opt_event_other))) {
                            event = otherName;
                        }
                        NorviRex.getInstance().appDataManager.insertMatchNote(scoringRuleData, event, currentOver);
                        // The sync runs right after the note is written and before any dialog
                        // button is pressed, so the note goes out even if the user just dismisses
                        // the dialog.
                        endInningTask(MatchScoreCardActivity.this, false, getCurrentBalls(MatchScoreCardActivity.this), false);
                    }
                    // A copy of isStop is taken because the anonymous listener can only capture
                    // variables that are effectively final.
                    boolean finalIsStop = isStop;
                    View.OnClickListener onDialogClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.btnNatural:
                                    endInningTask(MatchScoreCardActivity.this, true, getCurrentBalls(MatchScoreCardActivity.this), false);
                                    break;
                                case com.norvirex.merhi.R.id.btnPositive:
                                    // For a stop event the positive button is the only choice
                                    // ("LEAVE SCORING") and syncs with the first flag set to true.
                                    // For a short break it means "MINIMISE THE APP" instead.
                                    if (finalIsStop) {
                                        endInningTask(MatchScoreCardActivity.this, true, getCurrentBalls(MatchScoreCardActivity.this), false);
                                    } else {
                                        // Clears the innings-over flag before leaving, so the
                                        // end-of-innings popup can show again when scoring
                                        // resumes.
                                        if (isInningsFinished(MatchScoreCardActivity.this)) {
                                            setPopupShown(MatchScoreCardActivity.this, false);
                                        }
                                        endInningTask(MatchScoreCardActivity.this, false, getCurrentBalls(MatchScoreCardActivity.this), false);
                                        // Sends the user to the home screen without finishing this
                                        // activity, so scoring can resume with its in-memory
                                        // state.
                                        Intent startMain = new Intent(Intent.ACTION_MAIN);
                                        startMain.addCategory(Intent.CATEGORY_HOME);
                                        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(startMain);
                                    }
                                    break;

                                case com.norvirex.merhi.R.id.btnNegative:
                                    if (isInningsFinished(MatchScoreCardActivity.this)) {
                                        setPopupShown(MatchScoreCardActivity.this, false);
                                    }
                                    // The resume path checks the user token again with dateUpdated
                                    // set, so the callback refreshes the scorecard or display.
                                    checkUserToken(true);
                                    break;
                            }
                        }
                    };
                    if (isStop) {
                        AppUtils.showAlertDialog(MatchScoreCardActivity.this, getString(R.string.title_match_event), getString(R.string.inning_pause_leave), "*You can resume later", "LEAVE SCORING", "", "", false, onDialogClickListener, true);
                    } else {
                        AppUtils.showAlertDialog(MatchScoreCardActivity.this, getString(R.string.title_match_event), getString(R.string.inning_pause_minimise), "*You will lose UNDO operations, if you leave scoring now. But you can resume scoring in any case.", "MINIMISE THE APP", "RESUME SCORING", "LEAVE SCORING", false, onDialogClickListener, false);
                    }
                }
            }
        });
    }

    @Override
    public void showContinuePopup(String chaseMessage) {
        logMatchAudit("popup_every_continue_last_ball");
        isInningsOver = false;
        btnEndOverInning.setVisibility(View.VISIBLE);
        btnEndOverInning1.setVisibility(View.VISIBLE);
        btnEndOverInning.setText(chaseMessage);
    }

    public static MatchScore setMatchScore(MatchScoreCardActivity matchScoreCardActivity, MatchScore matchScore) {
        matchScoreCardActivity.firstInningScore = matchScore;
        return matchScore;
    }

    public static Team setFirstTeam(MatchScoreCardActivity matchScoreCardActivity, Team team) {
        matchScoreCardActivity.battingTeam = team;
        return team;
    }

    public static Team setSecondTeam(MatchScoreCardActivity matchScoreCardActivity, Team team) {
        matchScoreCardActivity.bowlingTeam = team;
        return team;
    }

    public static MatchScore setInningScoreForActivity(MatchScoreCardActivity mainFragment, MatchScore matchScore) {
        mainFragment.bowlingScore = matchScore;
        return matchScore;
    }

    /**
     * Ends the current innings on the server. The flag b is sent as "1" or "0" and also chooses
     * the local follow-up: true leads toward starting the next innings, false toward finishing or
     * refreshing.
     */
    public final void setEndInning(final int matchId, final int fkTeamId, final boolean b, final String activityTitle, final boolean isMinimized) {
        SetMatchStartInningRequest matchStartInningRequest = new SetMatchStartInningRequest(String.valueOf(matchId), String.valueOf(fkTeamId), String.valueOf(currentMatch.getCurrentInning()), b ? "1" : "0");
        Logger.d("request " + matchStartInningRequest.toString());
        final Dialog dialog = AppUtils.showProgress(this, true);

        ApiCallManager.enqueue("set_end_inning", NorviRex.restClient.setEndInning(AppUtils.getUdid(this), NorviRex.getInstance().getAccessToken2(), matchStartInningRequest), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse apiResponse, BaseResponse baseResponse) {
                AppUtils.dismissProgress(dialog);
                if (apiResponse != null) {
                    Logger.d("err " + apiResponse);
                    AppUtils.showToast(MatchScoreCardActivity.this, apiResponse.getMessage(), 1, false);
                }

                // This runs even after an error response, so the toast and the local innings
                // handling below always go ahead. A failed call does not stop the local end of
                // innings.
                if (null != baseResponse) {
                    JsonObject jsonobject = (JsonObject) baseResponse.getData();
                    Logger.d("END INNING  " + jsonobject.toString());
                }
                try {
                    AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.inning_end), 2, false);
                    if (b) {
                        // An empty playing squad for the bowling side leads to stamping its
                        // innings start and end times as now and ending its innings too. A squad
                        // that is present only refreshes the score state.
                        if (NorviRex.getInstance().appDataManager.getPlayingSquad(bowlingMatchDetail).equalsIgnoreCase("")) {
                            bowlingMatchDetail.setInningStartTime(AppUtils.getCurrentDateTime());
                            bowlingMatchDetail.setInningEndTime(AppUtils.getCurrentDateTime());
                            NorviRex.getInstance().appDataManager.updateMatchScore(bowlingMatchDetail.getPkMatchDetId(), bowlingMatchDetail.getContentValues());
                            // Ends the bowling side's innings through the same call. This repeats
                            // only as long as that team's squad stays empty.
                            setEndInningForActivity(MatchScoreCardActivity.this, bowlingMatchDetail.getFkMatchId(), bowlingMatchDetail.getFkTeamId(), b, activityTitle, isMinimized);
                        } else {
                            refreshScoreState(MatchScoreCardActivity.this);
                        }
                    } else {
                        if (NorviRex.getInstance().appDataManager.getPlayingSquad(bowlingMatchDetail).equalsIgnoreCase("")) {
                            // A minimised screen reports RESULT_OK and closes. Otherwise the
                            // scoring view is redrawn in place.
                            if (isMinimized) {
                                MatchScoreCardActivity.this.setResult(Activity.RESULT_OK);
                                MatchScoreCardActivity.this.finish();
                            } else {
                                MatchScoreCardActivity.updateScoringView(MatchScoreCardActivity.this);
                            }
                        } else {
                            // The activity title is passed in the timeZoneId position and index is
                            // 0. The arguments keep this order for processInningDetails.
                            MatchScoreCardActivity.updateInningDetails(MatchScoreCardActivity.this, "", activityTitle, 0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Sends the ground coordinates for the current match's ground. Errors are only logged, and on
     * success the server's "message" field is toasted.
     */
    public final void setGroundLatLong(final String latitude, final String longitude) {

        SetGroundLatLongRequest latLongRequest = new SetGroundLatLongRequest(latitude, longitude, String.valueOf(currentMatch.getFkGroundId()));
        ApiCallManager.enqueue("set_ground_lat_long", NorviRex.restClient.setGroundLatLong(AppUtils.getUdid(this), NorviRex.getInstance().getAccessToken2(), latLongRequest), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse apiResponse, BaseResponse baseResponse) {
                if (null != apiResponse) {
                    Logger.d(" setGroundLatLong err " + apiResponse);
                } else {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(baseResponse.getData().toString());
                        Logger.d("setGroundLatLong " + jsonObject);
                        AppUtils.showToast(MatchScoreCardActivity.this, jsonObject.optString("message"), 2, false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    @Override
    public void onLocationNotFound() {
        AppUtils.showToast(this, getString(R.string.error_location_not_found), 1, false);
    }

    public static void showCoachMark(MatchScoreCardActivity matchScoreCardActivity, View view) {
        matchScoreCardActivity.highlightSelectedCard(view);
    }

    public static void checkUserTokenForActivity(MatchScoreCardActivity matchScoreCardActivity, boolean dateUpdated) {
        matchScoreCardActivity.checkUserToken(dateUpdated);
    }

    /**
     * Checks the scorer's token for the current match. On success it makes sure each batsman at
     * the crease has a score event, then refreshes the view when dateUpdated is true.
     */
    public final void checkUserToken(final boolean dateUpdated) {
        CheckUserTokenRequest matchPauseRequest = new CheckUserTokenRequest(String.valueOf(currentMatch.getPkMatchId()), 0);
        Logger.d("request " + matchPauseRequest.toString());
        final Dialog dialog = AppUtils.showProgress(this, true);

        ApiCallManager.enqueue("set_pause_inning", NorviRex.restClient.checkUserToken(AppUtils.getUdid(this), NorviRex.getInstance().getAccessToken2(), matchPauseRequest), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse apiResponse, BaseResponse baseResponse) {
                AppUtils.dismissProgress(dialog);

                if (apiResponse != null) {
                    Logger.d("err " + apiResponse);
                    AppUtils.showToast(MatchScoreCardActivity.this, apiResponse.getMessage(), 1, false);
                } else {

                    // record a score event for each batsman at the crease that has none yet
                    if (null != scoringRuleData.batsmanA) {
                        // The event is inserted only when getFieldValue returns a non-empty value.
                        // An empty or missing value skips the insert.
                        if (!AppUtils.isEmptyString(NorviRex.getInstance().appDataManager.getFieldValue(scoringRuleData.match.getPkMatchId(), scoringRuleData.battingTeamMatchDetail.getFkTeamId(), scoringRuleData.battingTeamMatchDetail.getInning(), scoringRuleData.batsmanA.getPkPlayerId()))) {
                            NorviRex.getInstance().appDataManager.insertScoreEvent(scoringRuleData.battingTeamMatchDetail.getFkMatchId(), scoringRuleData.battingTeamMatchDetail.getFkTeamId(), scoringRuleData.batsmanA.getPkPlayerId(), currentMatch.getCurrentInning());
                        }
                    }

                    if (null != scoringRuleData.batsmanB) {
                        if (!AppUtils.isEmptyString(NorviRex.getInstance().appDataManager.getFieldValue(scoringRuleData.match.getPkMatchId(), scoringRuleData.battingTeamMatchDetail.getFkTeamId(), scoringRuleData.battingTeamMatchDetail.getInning(), scoringRuleData.batsmanB.getPkPlayerId()))) {
                            NorviRex.getInstance().appDataManager.insertScoreEvent(scoringRuleData.battingTeamMatchDetail.getFkMatchId(), scoringRuleData.battingTeamMatchDetail.getFkTeamId(), scoringRuleData.batsmanB.getPkPlayerId(), currentMatch.getCurrentInning());
                        }
                    }

                    if (null != baseResponse.getData()) {
                        JsonObject jsonObject = (JsonObject) baseResponse.getData();
                        Logger.d("jsonObject " + jsonObject.toString());
                    }

                    if (dateUpdated) {
                        // If scoring is allowed, the full scorecard refreshes. Otherwise the
                        // display refreshes only while no bowler is set.
                        if (isScoringAllowed(MatchScoreCardActivity.this)) {
                            MatchScoreCardActivity.refreshScoreCard(MatchScoreCardActivity.this);
                        } else if (null == currentBowler) {
                            MatchScoreCardActivity.refreshScoreDisplay(MatchScoreCardActivity.this);
                        }
                    }
                }
            }
        });
    }

    /**
     * Needs both innings details to be loaded. If either is null the dialog is not shown.
     */
    public final void showFilterDialog(String dialogTitle, String filterType) {
        if (bowlingMatchDetail == null || battingMatchDetail == null) {
            return;
        }
        FilterDialogFragment newFragment = FilterDialogFragment.Companion.newInstance();
        Bundle arguments = new Bundle();
        arguments.putString("dialog_title", dialogTitle);
        arguments.putString("filterType", filterType);
        // The filter is limited to the bowling team's id, while the batting detail is passed
        // whole.
        arguments.putInt("teamId", bowlingMatchDetail.getFkTeamId());
        arguments.putParcelable("bat_match_detail", battingMatchDetail);
        newFragment.setArguments(arguments);
        newFragment.setCancelable(true);
        newFragment.show(getSupportFragmentManager(), "fragment_alert");
    }

    public static boolean setPopupShown(MatchScoreCardActivity matchScoreCardActivity, boolean b) {
        matchScoreCardActivity.isInningsOver = b;
        return b;
    }

    public static void updateInningDetails(MatchScoreCardActivity matchScoreCardActivity, String currentDate, String timeZoneId, int index) {
        matchScoreCardActivity.processInningDetails(currentDate, timeZoneId, index);
    }

    public static boolean handleMenuItem(MatchScoreCardActivity matchScoreCardActivity, AppCompatActivity baseActivity) {
        return matchScoreCardActivity.hasStoragePermission(baseActivity);
    }

    public static void setFilterTypeForActivity(MatchScoreCardActivity matchScoreCardActivity, String drStatic) {
        matchScoreCardActivity.showChangeScorerDialog(drStatic);
    }

    public static void startNewInning(MatchScoreCardActivity matchScoreCardActivity, int teamIdA, int teamIdB, boolean inValid) {
        matchScoreCardActivity.startMatch(teamIdA, teamIdB, inValid);
    }

    public static void setEndInningForActivity(MatchScoreCardActivity matchScoreCardActivity, int matchId, int fkTeamId, boolean b, String activityTitle, boolean isActive) {
        matchScoreCardActivity.setEndInning(matchId, fkTeamId, b, activityTitle, isActive);
    }

    public static void showGuideView(MatchScoreCardActivity matchScoreCardActivity, View view) {
        matchScoreCardActivity.showViewGuide(view);
    }

    /**
     * Shows one coach-mark overlay on anchorView. Any overlay already showing is dismissed first
     * so only one is on screen. A null anchor does nothing.
     */
    public final void showGuide(final View anchorView, final int shape_type, final int radius, int title, int message, boolean anim, boolean blocked) {

        if (anchorView == null) return;
        try {
            if (scoreHelper != null) scoreHelper.dismiss();

            scoreHelper = new ShowcaseView(this, anchorView);
            scoreHelper.setShape(shape_type) // shape of the highlighted area
                    .setTitle(AppUtils.getLocalizedString(this, title))
                    .setDescription(AppUtils.getLocalizedString(this, message))
                    .setLanguage(AppUtils.getLocalizedString(this, R.string.guide_language))
                    .setRadius((float) AppUtils.convertDpToPixel(this, radius))
                    .setClickListener(anchorView.getId(), showcaseListener);
            scoreHelper.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean setOverCompleteFlag(MatchScoreCardActivity matchScoreCardActivity, boolean b) {
        matchScoreCardActivity.isLeaveConfirmed = b;
        return b;
    }

    public static void endInningTask(MatchScoreCardActivity matchScoreCardActivity, boolean b, int currentBall, boolean willStartNewInning) {
        matchScoreCardActivity.startSyncService(b, currentBall, willStartNewInning);
    }


    /**
     * Stores the newly picked bowler, then starts a sync. Old bowling rows are deleted only once
     * the innings has both runs and overs, so a fresh innings keeps its first bowler's record.
     */
    public void setBowler(Player player) {
        currentBowler2 = player;
        // Both "0" and "0.0" count as no overs played.
        if (currentBowler != null && battingMatchDetail.getTotalRun() != 0 && !battingMatchDetail.getOversPlayed().equalsIgnoreCase("0") && !battingMatchDetail.getOversPlayed().equalsIgnoreCase("0.0"))

            NorviRex.getInstance().appDataManager.deleteOrphanBowlingInfo(currentBowler.getBowlingInfo().getFkMatchId(), currentBowler.getBowlingInfo().getFkTeamId(), currentMatch.getCurrentInning());
        // Stops before the sync when offline. The bowler has already been stored in currentBowler2
        // and any orphan rows deleted by then.
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showToast(this, this.getString(R.string.alert_no_internet_found), 1, false);
            return;
        }
        isMatchStarting = true;
        progressDialog2 = AppUtils.showProgress(MatchScoreCardActivity.this, true);
        // inningIndex is passed in the currentBall slot of startSyncService.
        startSyncService(true, inningIndex, false);
    }


    @Override
    public void showEndOverDrawer(String chaseMessage) {
        // Opens the settings drawer from the end edge, then shows the end-over buttons with the
        // chase message.
        drawer.openDrawer(GravityCompat.END);

        btnEndOverInning.setVisibility(View.VISIBLE);
        btnEndOverInning1.setVisibility(View.VISIBLE);
        btnEndOverInning.setText(chaseMessage);
    }


    public final void applyMenuFont(MenuItem mi) {
        try {
            SpannableString mNewTitle = new SpannableString(mi.getTitle());
            Typeface font = Typeface.createFromAsset(getAssets(), getString(R.string.font_sourcesans_pro_semibold));
            // The span covers the whole title, from 0 to its length, so every character gets the
            // semibold font.
            mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mi.setTitle(mNewTitle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Writes one audit row for the current match, team, innings, over and ball. Any failure, such
     * as a null match or batting detail, is only printed, so auditing never stops scoring.
     */
    public void logMatchAudit(String action) {
        try {
            auditLog = new MatchAuditLog(currentMatch.getPkMatchId(),
                    battingMatchDetail.getFkTeamId(),
                    currentMatch.getCurrentInning(),
                    currentOver, String.valueOf(currentBall), action);
            NorviRex.appDataManager.insertRows(AuditLogTable.TABLE_NAME, new ContentValues[]{auditLog.getContentValues()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
