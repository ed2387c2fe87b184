package com.norvirex.norvirex.scorecard;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;

import com.norvirex.android.base.BaseActivity2;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceUtil;
import app.core.common.widget.ScoringHelpView;
import com.norvirex.norvirex.SyncListener;
import app.match.upload.MatchMediaUploader;
import app.match.upload.MatchSettingsFragment;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.matches.MatchOfficialSelectionActivity;
import com.norvirex.norvirex.matches.MatchTeamActivity;
import com.norvirex.norvirex.matches.PowerPlaySelectionActivity;
import com.norvirex.norvirex.matches.TeamPlayerActivity;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.scorecardedit.ScoreboardEditActivityKt;
import com.google.android.material.navigation.NavigationView;
import java.util.List;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

public class MatchScoreCardActivity extends BaseActivity2 implements OverCompleteFragment.OverCompleteListener, NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, EndInningDialogFragment.EndInningListener, ChangeMaxOverFragment.MaxOverListener, PenaltyRunFragment.PenaltyRunListener, ProgressRequestBody.UploadCallbacks,MatchEventDialogFragment.MatchEventListener, SyncListener {
    public Team battingTeam;
    public boolean isBowlerReplaced = false;
    public boolean isRetiredHurt = false;
    public MatchMediaUploader cameraHelper;
    public int pendingRequestCode = -1;
    public ScoringHelpView scoreHelper;

    @BindView(R.id.drawer_layout_match_settings)
    public DrawerLayout drawer;
    @BindView(R.id.nav_view_match_setting)
    public NavigationView navigationView;
    @BindView(com.norvirex.merhi.R.id.tvTarget)
    public TextView tvTarget;
    @BindView(R.id.btnOut)
    public TextView btnOut;

    public static MatchScore battingMatchDetail, bowlingMatchDetail;
    public static Match currentMatch;
    public static ScoringRuleData scoringRuleData = new ScoringRuleData();
    public static BallStatistics ballStatistics;
    public static Team teamA, teamB;
    public static Player currentBowler;
    public MatchScore bowlingScore;
    public List<BallTypeText> ballTypeTexts;


    @Override
    public void onEventSelected(String eventTitle, String eventDescription) {
        setPauseInning(eventTitle, eventDescription);
        logMatchAudit("set_match_event_of_"+eventTitle);
    }

    @Override
    public void onPermissionDenied() {
        AppUtils.showToast(this, getString(R.string.permission_not_granted), 1, false);
    }

    /**
     * Applies the outcome of an innings dialog. The passed match and batting score replace the
     * shared static state before the switch, so every branch works on the new values.
     */
    public void handleInningResult(int resultCode, Match currentMatch, MatchScore matchScore, MatchScore bowlingMatchDetail, int battingTeamId, int margin) {
        MatchScoreCardActivity.currentMatch = currentMatch;
        battingMatchDetail = matchScore;
        this.bowlingScore = bowlingMatchDetail;

        // Codes 1 and 2 only reset and redraw; code 3 also ends the innings as DLS; code 4 shows
        // the final result. Other codes change only the stored state.
        switch (resultCode) {
            case 1:
                resetScoringState();
                refreshScoreUi();
                break;

            case 2:

                resetScoringState();
                refreshScoreUi();
                break;

            case 3:
                resetScoringState();
                refreshScoreUi();
                onInningEnd("DLS", 0);
                break;

            case 4:
                // A margin of -1 means a tie. Otherwise the margin is in runs, e.g. 1 gives "1 run
                // " and 12 gives "12 runs ".
                if (margin == -1) {
                    showMatchResultDialogWithTeam("Tie " + getString(R.string.match_result_end_inning_by_run), "Tie", battingTeamId);
                } else {
                    String result = margin + ((margin > 1) ? " runs " : " run ");
                    // A positive revised target means the chase was reset, so the result names the
                    // revised overs and target instead of the plain run margin.
                    if (matchScore.getRevisedTarget() > 0)
                        showMatchResultDialogWithTeam(result + getString(R.string.match_result_end_inning, matchScore.getRevisedOvers(), "" + matchScore.getRevisedTarget()), "Resulted", battingTeamId);
                    else
                        showMatchResultDialogWithTeam(result + getString(R.string.match_result_end_inning_by_run), "Resulted", battingTeamId);
                }
                break;
        }
    }


    /**
     * Marks a card as chosen: green background, both selection overlays shown and the elevation
     * raised to 10. The view must be a CardView or the cast throws.
     */
    public final void highlightSelectedCard(View view) {
        CardView cv = (CardView) view;
        // The colour is resolved through the context helper rather than read straight from
        // resources, so the card always gets the themed green.
        cv.setCardBackgroundColor(ContextCompat.getColor(this, R.color.green_background_color));
        view.findViewById(R.id.imgSelected).setVisibility(View.VISIBLE);
        view.findViewById(R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
        cv.setCardElevation(10);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.navCamera) {
            logMatchAudit("menu_camera");
            if (cameraHelper != null) {
                if (AppUtils.isNetworkAvailable(this))
                    cameraHelper.startCapture();
                else
                    AppUtils.showToast(this,getString(R.string.alert_no_internet_found),1,true);
            }
        } else if (id == R.id.navScoreBoard) {
            logMatchAudit("menu_score_board");
            showScoreBoard();
        } else if (id == R.id.navChangeMaxOvers) {
            NorviRex.getInstance();
            // Max overs may be changed only when no scoring rules are stored for the bowling side;
            // an empty string from the database means none are set.
            if (NorviRex.appDataManager.getScoringRules(bowlingMatchDetail).equalsIgnoreCase("")) {
                logMatchAudit("menu_change_max_over");
                FragmentManager fm = getSupportFragmentManager();
                ChangeMaxOverFragment fragmentAlert = ChangeMaxOverFragment.newInstance();
                Bundle bundle = new Bundle();
                // The dialog receives 0 as the completed over when no ball has been recorded yet,
                // so it works before the first delivery.
                bundle.putInt("over_completed", ballStatistics != null ? ballStatistics.getCurrentOver() : 0);
                // Integer.parseInt throws NumberFormatException if the match overs string is empty
                // or not numeric, so the dialog opens only for matches with a whole-number over
                // count.
                bundle.putInt("match_overs", Integer.parseInt(currentMatch.getOvers()));
                fragmentAlert.setArguments(bundle);
                fragmentAlert.setCancelable(false);
                fragmentAlert.show(fm, "fragment_alert");
            } else {
                AppUtils.showToast(this, getString(R.string.max_over_change_validation_msg), 1, false);
            }
        } else if (id == R.id.navReplaceBowler) {
            // With no current bowler there is nothing to replace, so the user picks a bowler
            // instead of resetting one.
            if (currentBowler == null) {
                showBowlerSelection();
            } else {
                logMatchAudit("menu_replace_bowler");
                NorviRex.getInstance();
                // The stored current bowler is cleared before the picker opens, so the database no
                // longer holds the old bowler while a replacement is chosen.
                NorviRex.appDataManager.resetCurrentBowler(currentBowler.getBowlingInfo().getFkMatchId(), currentBowler.getBowlingInfo().getFkTeamId(), currentMatch.getCurrentInning());
                // This flag must be set before the picker starts so the result handling can tell a
                // replacement from a normal new-over selection.
                isBowlerReplaced = true;
                Intent in = new Intent(this, TeamPlayerActivity.class);
                in.putExtra("select_bowler", "ReplaceBowler");
                in.putExtra("team_name", AppUtils.getTeamName(currentMatch, bowlingMatchDetail));
                in.putExtra("teamId", bowlingMatchDetail.getFkTeamId());
                // currentBowler is known to be non-null in this branch, so the 0 fallback is never
                // taken here.
                in.putExtra("bowler_id", currentBowler != null ? currentBowler.getPkPlayerId() : 0);
                in.putExtra("next_over", battingMatchDetail.getOversPlayed());
                in.putExtra("match_id", bowlingMatchDetail.getFkMatchId());
                in.putExtra("bat_match_detail", battingMatchDetail);
                in.putExtra("match", currentMatch);
                in.putExtra("current_inning", currentMatch.getCurrentInning());
                startActivityForResult(in, 4);
                // The request code is also kept in a field, so the pending request is known even
                // when the result arrives through another path.
                pendingRequestCode = 4;
            }

        } else if (id == R.id.navChangeKeeper) {
            logMatchAudit("menu_change_keeper");
            Intent in = new Intent(this, TeamPlayerActivity.class);
            in.putExtra("select_bowler", "Change Keeper");
            in.putExtra("team_name", AppUtils.getTeamName(currentMatch, bowlingMatchDetail));
            in.putExtra("teamId", bowlingMatchDetail.getFkTeamId());
            in.putExtra("bowler_id", currentBowler != null ? currentBowler.getPkPlayerId() : 0);
            in.putExtra("next_over", battingMatchDetail.getOversPlayed());
            in.putExtra("match_id", bowlingMatchDetail.getFkMatchId());
            in.putExtra("bat_match_detail", battingMatchDetail);
            in.putExtra("match", currentMatch);
            in.putExtra("current_inning", currentMatch.getCurrentInning());
            startActivityForResult(in, 8);
            pendingRequestCode = 8;

        } else if (id == R.id.navReplaceBatsMan) {
            // If neither batsman is set, the out player is chosen first; otherwise the replace
            // dialog works on the batsmen already at the crease.
            if (scoringRuleData.batsmanA == null && scoringRuleData.batsmanB == null) {
                logMatchAudit("menu_replace_batsman");
                showOutPlayerSelection();
            } else
                showReplaceBatsmanDialog();
        } else if (id == R.id.navRetiredHurt) {
            logMatchAudit("menu_retired_hurt");
            // Retired hurt reuses the out flow: the flag is raised first and the Out button is
            // clicked, so the out handling can read it and treat the dismissal as retired hurt.
            isRetiredHurt = true;
            // callOnClick runs the button's listener directly without a touch event or click
            // sound.
            btnOut.callOnClick();
        } else if (id == R.id.navTakeMediaOftheMatch) {
            Intent in = new Intent(this, ShareMediaActivity.class);
            in.putExtra("FromShare", true);
            in.putExtra("match_id", bowlingMatchDetail.getFkMatchId());
            startActivityForResult(in, 100);
            pendingRequestCode = 100;
        } else if (id == R.id.navShareScore) {
            if (AppUtils.isNetworkAvailable(this)) {
                logMatchAudit("menu_share_score");
                startIfOnline();
                } else {
                AppUtils.showToast(this, getString(R.string.alert_no_internet_found), 1, true);
            }
        } else if (id == R.id.navEndInnings) {
            // An inning value of 1 marks limited-overs formats, which end the innings through a
            // dialog; any other value takes the declare path used for multi-innings matches.
            if (currentMatch.getInning() == 1) {//One Day and T20 match end inning
                logMatchAudit("menu_end_inning_one_day");
                FragmentManager fm = getSupportFragmentManager();
                EndInningDialogFragment fragmentAlert = EndInningDialogFragment.newInstance("End Innings");
                Bundle bundle = new Bundle();
                bundle.putParcelable("bat_match_detail", battingMatchDetail);
                bundle.putParcelable("match", currentMatch);
                fragmentAlert.setArguments(bundle);
                fragmentAlert.setCancelable(false);
                fragmentAlert.show(fm, "fragment_alert");
            } else { //Test match end declare inning
                logMatchAudit("menu_end_inning_test");
                showDeclareInningDialog();
            }
        } else if (id == R.id.navEvent) {
            if (AppUtils.isNetworkAvailable(this)) {
                logMatchAudit("menu_match_event");
                FragmentManager fm = getSupportFragmentManager();
                MatchEventDialogFragment matchEventDialogFragment = MatchEventDialogFragment.newInstance();
                // Style 1 with theme 0 asks DialogFragment for STYLE_NO_TITLE with the default
                // theme.
                matchEventDialogFragment.setStyle(1, 0);
                Bundle bundle = new Bundle();
                bundle.putParcelable("bat_match_detail", battingMatchDetail);
                bundle.putParcelable("match", currentMatch);
                matchEventDialogFragment.setArguments(bundle);
                matchEventDialogFragment.setCancelable(false);
                matchEventDialogFragment.show(fm, "fragment_alert");
            } else {
                AppUtils.showToast(this,getString(R.string.alert_no_internet_found),1,true);
            }
        } else if (id == R.id.navEndMatch) {
            logMatchAudit("menu_end_match");
            showEndMatchDialog();
        }else if (id == R.id.navPenaltyRuns) {
            logMatchAudit("menu_penalty_run");
            Intent intent = new Intent(MatchScoreCardActivity.this, PenaltyRunActivityKt.class);
            intent.putExtra("bat_match_detail", battingMatchDetail);
            intent.putExtra("bowl_match_detail", bowlingMatchDetail);
            intent.putExtra("match", currentMatch);
            // Penalty and bonus runs open the same screen and request code 21; only this flag
            // tells them apart.
            intent.putExtra("extra_is_bonus", false);

            startActivityForResult(intent, 21);
            pendingRequestCode = 21;
        }else if (id == R.id.navBonusRuns) {
            // The bonus entry logs the same audit tag as penalty runs, so the audit log does not
            // separate the two.
            logMatchAudit("menu_penalty_run");
            Intent intent = new Intent(MatchScoreCardActivity.this, PenaltyRunActivityKt.class);
            intent.putExtra("bat_match_detail", battingMatchDetail);
            intent.putExtra("bowl_match_detail", bowlingMatchDetail);
            intent.putExtra("match", currentMatch);
            intent.putExtra("extra_is_bonus", true);
            startActivityForResult(intent, 21);
            pendingRequestCode = 21;
        } else if (id == R.id.navShareApp) {
            ShareBottomSheetFragment shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(null);
            Bundle bundle = new Bundle();
            bundle.putString("extra_share_type", "text/plain");
            bundle.putString("dialog_title", "Share via");
            bundle.putString("extra_share_text", getString(R.string.share_app_text));
            bundle.putBoolean("extra_is_share", true);
            bundle.putString("extra_share_content_type", "App share");
            bundle.putString("extra_share_content_name", getString(R.string.app_name));
            shareBottomSheetFragment.setArguments(bundle);
            shareBottomSheetFragment.show(getSupportFragmentManager(), shareBottomSheetFragment.getTag());
        } else if (id == R.id.navHelp) {
            // Clearing the seen flag first makes the help, which normally appears only once, show
            // again on demand.
            PreferenceUtil.getInstance(this, PrefKeys.PREF_FILE).putBoolean(PrefKeys.KEY_SCORING_HELP, false);
            showScoringHelpOnce();

        } else if (id == R.id.navSettings) {
            logMatchAudit("menu_match_settings");
            MatchSettingsFragment matchSettingsFragment = MatchSettingsFragment.newInstance(currentMatch.getPkMatchId());
            matchSettingsFragment.setStyle(1, 0);
            matchSettingsFragment.setCancelable(false);
            matchSettingsFragment.show(getSupportFragmentManager(), getString(R.string.mnu_match_settings));
        } else if (id == R.id.navOfficials) {
            if (AppUtils.isNetworkAvailable(this)) {
                logMatchAudit("menu_match_officials");
                Intent intent = new Intent(this, MatchOfficialSelectionActivity.class);
                intent.putExtra("match_id", MatchScoreCardActivity.currentMatch.getPkMatchId());
                intent.putExtra("extra_ground_id", MatchScoreCardActivity.currentMatch.getFkGroundId());
                startActivity(intent);
                AppUtils.animateActivityTransition(this, true);
            } else {
                AppUtils.showToast(this, getString(R.string.alert_no_internet_found), 1, true);
            }
        } else if (id == R.id.navMatchNotes) {
            logMatchAudit("menu_match_note");
            FragmentManager fm = getSupportFragmentManager();
            MatchNotesDialogFragment fragmentAlert = MatchNotesDialogFragment.newInstance(getString(R.string.scorer_notes));
            Bundle bundle = new Bundle();
            bundle.putParcelable("bat_match_detail", battingMatchDetail);
            bundle.putParcelable("bowl_match_detail", bowlingMatchDetail);
            bundle.putParcelable("match", currentMatch);
            fragmentAlert.setArguments(bundle);
            fragmentAlert.setCancelable(false);
            fragmentAlert.show(fm, "fragment_alert");
        } else if (id == R.id.navDLMethod) {
            logMatchAudit("menu_dls_method");
            FragmentManager fm = getSupportFragmentManager();
            DLMethodDialogFragment fragmentAlert = DLMethodDialogFragment.newInstance(getString(R.string.scorer_notes));
            Bundle bundle = new Bundle();
            bundle.putParcelable("bat_match_detail", battingMatchDetail);
            bundle.putParcelable("bowl_match_detail", bowlingMatchDetail);
            bundle.putParcelable("match", currentMatch);
            bundle.putParcelable("team_A", teamA);
            bundle.putParcelable("team_B", teamB);
            fragmentAlert.setArguments(bundle);
            fragmentAlert.setCancelable(false);
            fragmentAlert.show(fm, "fragment_alert");
        } else if (id == R.id.navModifySquad) {
            if (AppUtils.isNetworkAvailable(this)) {
                logMatchAudit("menu_change_squad");
                Intent intent = new Intent(this, MatchTeamActivity.class);
                intent.putExtra("matchId", currentMatch.getPkMatchId());
                intent.putExtra("team1", AppUtils.getTeamName(currentMatch, battingMatchDetail));
                intent.putExtra("team2", AppUtils.getTeamName(currentMatch, bowlingMatchDetail));
                intent.putExtra("team_A", battingMatchDetail.getFkTeamId());
                intent.putExtra("team_B", bowlingMatchDetail.getFkTeamId());
                intent.putExtra("change_playing_squad", true);
                startActivity(intent);
            } else {
                AppUtils.showToast(this, getString(R.string.alert_no_internet_found), 1, true);
            }
        } else if (id == R.id.navDroppedCatch) {
            // A dropped catch can be logged only on a legal ball or extra type 5; any other extra,
            // or no recorded ball, shows the warning toast instead.
            if (ballStatistics != null && (ballStatistics.getFkExtraTypeId() == 0 || ballStatistics.getFkExtraTypeId() == 5)) {
                // Within that, only the listed dismiss type IDs qualify; types 3 and 17 are
                // further excluded when the extra type is 1, which the outer check already rules
                // out.
                if (ballStatistics.getFkDismissTypeID() == 0
                        || ( ballStatistics.getFkDismissTypeID() == 3 && ballStatistics.getFkExtraTypeId() != 1)
                        || ballStatistics.getFkDismissTypeID() == 6
                        || (ballStatistics.getFkDismissTypeID() == 17 && ballStatistics.getFkExtraTypeId() != 1)
                        || ballStatistics.getFkDismissTypeID() == 18)
                    showFielderSelection(getString(R.string.select_feieder_for_drop_catch), "dropped_catch");
                else
                    AppUtils.showToast(this, getString(R.string.warning_brilliant_catch), 3, true);
            } else
                AppUtils.showToast(this, getString(R.string.warning_brilliant_catch), 3, true);
        } else if (id == R.id.navRunsSavedMissed) {
            // Runs saved or missed are accepted only for this fixed set of dismiss type IDs on the
            // last recorded ball.
            if (ballStatistics != null && (ballStatistics.getFkDismissTypeID() == 0
                    || ballStatistics.getFkDismissTypeID() == 2
                    || ballStatistics.getFkDismissTypeID() == 4
                    || ballStatistics.getFkDismissTypeID() == 6
                    || ballStatistics.getFkDismissTypeID() == 11
                    || ballStatistics.getFkDismissTypeID() == 16
                    || ballStatistics.getFkDismissTypeID() == 18
                    || ballStatistics.getFkDismissTypeID() == 19))
                showFielderSelection(getString(R.string.runs_saved_missed), "runs_saved_missed");
            else
                AppUtils.showToast(this, getString(R.string.warning_brilliant_catch), 3, true);
        } else if (id == R.id.navBrilliantCatch) {
            // A brilliant catch is recorded only when the last ball's dismiss type is one of these
            // IDs, and it is credited through the dismissed player on that ball.
            if (ballStatistics != null && (ballStatistics.getFkDismissTypeID() == 2
                    || ballStatistics.getFkDismissTypeID() == 4
                    || ballStatistics.getFkDismissTypeID() == 10
                    || ballStatistics.getFkDismissTypeID() == 16
                    || ballStatistics.getFkDismissTypeID() == 19)) {
                NorviRex.getInstance();
                NorviRex.appDataManager.markBrilliantCatch(ballStatistics.getFkMatchId(), ballStatistics.getFkTeamId(), ballStatistics.getInning(), ballStatistics.getFkDismissPlayerID());
            } else
                AppUtils.showToast(this, getString(R.string.warning_brilliant_catch), 3, true);
        } else if (id == R.id.navChangeScorer) {
            showChangeScorerDialog(getString(R.string.change_scorer));
        } else if (id == R.id.navEditScore) {
            if (AppUtils.isNetworkAvailable(this)) {
                // Editing the live score needs at least one recorded ball; without it the editor
                // has nothing to open.
                if (ballStatistics == null) {
                    AppUtils.showToast(this, getString(R.string.start_scoring_first), 3, true);
                } else {
                    logMatchAudit("menu_edit_live_score");
                    Intent intent = new Intent(this, ScoreboardEditActivityKt.class);
                    intent.putExtra("match_id", currentMatch.getPkMatchId());
                    intent.putExtra("match_inning", currentMatch.getInning());
                    intent.putExtra("extra_is_live", true);
                    // The current target line is passed as shown on screen so the editor can
                    // display the same result text.
                    intent.putExtra("extra_match_result", tvTarget.getText().toString());
                    intent.putExtra("team_A", currentMatch.getTeamAName());
                    intent.putExtra("team_B", currentMatch.getTeamBName());
                    intent.putExtra("teamId_A", currentMatch.getFkATeamID());
                    intent.putExtra("teamId_B", currentMatch.getFkBTeamID());
                    intent.putExtra("current_inning",currentMatch.getCurrentInning());
                    startActivityForResult(intent, 20);
                    pendingRequestCode = 20;
                }
            } else {
                AppUtils.showToast(this, getString(R.string.alert_no_internet_found), 1, true);
            }
        } else if (id == R.id.navPowerPlay) {
            if (AppUtils.isNetworkAvailable(this)) {
                logMatchAudit("menu_power_play");
                Intent intent = new Intent(this, PowerPlaySelectionActivity.class);
                intent.putExtra("match_id", MatchScoreCardActivity.currentMatch.getPkMatchId());
                intent.putExtra("teamId", battingMatchDetail.getFkTeamId());
                intent.putExtra("current_inning",currentMatch.getCurrentInning());
                // This parse has the same whole-number requirement on the match overs string as
                // the max-overs dialog.
                intent.putExtra("match_overs", Integer.parseInt(MatchScoreCardActivity.currentMatch.getOvers()));
                startActivity(intent);
                AppUtils.animateActivityTransition(this, true);
            } else {
                AppUtils.showToast(this, getString(R.string.alert_no_internet_found), 1, true);
            }
        }

        // The drawer is closed after every item, including ones that only show a toast, and true
        // is returned so the item counts as handled.
        drawer.closeDrawer(navigationView);
        return true;
    }

}
