package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.norvirex.android.base.BaseActivity2;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.norvirex.SyncListener;
import app.common.scoring.dialog.RunTypeDialogFragment;
import app.logging.core.Logger;
import butterknife.BindView;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.matches.StartInningsActivity;
import com.norvirex.norvirex.matches.TeamPlayerActivity;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayingSquad;
import com.norvirex.norvirex.model.ScoringRule;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.UndoRuleData;
import com.google.android.material.navigation.NavigationView;
import java.util.List;

public class MatchScoreCardActivity extends BaseActivity2 implements OverCompleteFragment.OnOverCompleteListener, NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, EndInningDialogFragment.OnEndInningListener, ChangeMaxOverFragment.OnMaxOverChangeListener, PenaltyRunFragment.OnPenaltyRunListener, ProgressRequestBody.UploadCallbacks, MatchEventDialogFragment.OnMatchEventListener, SyncListener {
    /**
     * These static fields hold live scoring state shared across screens. They outlive this
     * activity instance, so a new match must reset them.
     */
    public static UndoRuleData undoRuleData;
    public static int previousBowlerId;
    public static boolean inningChanged;
    /**
     * Over and ball numbers start at 1, and setBallAndOver rewrites them from the last recorded
     * ball.
     */
    public static int currentOver = 1;
    public static int currentBall = 1;
    public static int matchSyncBall;
    public static int isLiveMatchEditScore;
    public static int isVideoAnalyst;
    public static int isLiveStreaming;
    public static Player striker;
    public static Player nonStriker;
    public static Player currentBowler;
    public static Team teamA;
    public static Team teamB;
    public static Match currentMatch;
    public static MatchScore battingMatchDetail;
    public static MatchScore bowlingMatchDetail;
    public static BallStatistics ballStatistics;
    public static ScoringRule scoringRule = new ScoringRule();
    public static ScoringRuleData scoringRuleData = new ScoringRuleData();
    public static BallStatistics previousBallStatistics = null;
    public Dialog progressDialog;
    public List<BallTypeText> ballTypeTexts;
    public ScoreCardGridButtonAdapter scoreCardGridButtonAdapter;
    public boolean isScoringStarted;
    public MatchScore savedMatchScore;
    public Team savedTeam;
    @BindView(com.norvirex.merhi.R.id.tvTarget)
    public TextView tvTarget;
    @BindView(com.norvirex.merhi.R.id.tvTitle)
    public TextView tvTitle;
    public String resumeOver = "";
    public int inningIndex = 0;
    public int ballsInOver = 0;
    public String pendingMessage = "";
    public int selectedRun = 0;
    public boolean isLeaveConfirmed = false;
    public long mLastClickTime = 0L;
    public boolean isRetiredHurt = false;
    /**
     * Holds the request code of the last screen started for a result, with -1 meaning none.
     */
    public int pendingRequestCode = -1;

    /**
     * Lets the scorer pick which batsman at the crease to replace before choosing the replacement.
     * Both striker and nonStriker must be set, or only a toast is shown.
     */
    public final void showReplaceBatsmanDialog() {
        if (striker == null || nonStriker == null) {
            AppUtils.showToast(this, this.getString(com.norvirex.norvirex.R.string.error_replace_batsman), 1, true);
            return;
        }
        // Resets the pending over state before the dialog opens.
        this.ballsInOver = 0;
        this.pendingMessage = "";
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, com.norvirex.norvirex.R.style.CustomAlertDialogStyle);
        final View dialogView = this.getLayoutInflater().inflate(com.norvirex.norvirex.R.layout.raw_dialog_strike_change, null);
        dialogBuilder.setView(dialogView);
        final AlertDialog alertDialog = dialogBuilder.create();
        // The dialog can only be closed through its buttons.
        alertDialog.setCancelable(false);
        final TextView tvTitle = (TextView) dialogView.findViewById(com.norvirex.merhi.R.id.tvTitle);
        tvTitle.setText(this.getString(com.norvirex.norvirex.R.string.title_select_batsman_for_replace));
        final View viewBatsman1 = dialogView.findViewById(com.norvirex.merhi.R.id.viewBatsman1);
        final View viewBatsman2 = dialogView.findViewById(com.norvirex.merhi.R.id.viewBatsman2);
        viewBatsman1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                MatchScoreCardActivity.setReplaceBatsmanId(MatchScoreCardActivity.this, MatchScoreCardActivity.striker.getPkPlayerId());
                MatchScoreCardActivity.setReplaceBatsmanName(MatchScoreCardActivity.this, MatchScoreCardActivity.striker.getName());
                MatchScoreCardActivity.selectBatsmanView(MatchScoreCardActivity.this, viewBatsman1);
                MatchScoreCardActivity.deselectBatsmanView(MatchScoreCardActivity.this, viewBatsman2);
            }
        });
        viewBatsman2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                MatchScoreCardActivity.setReplaceBatsmanId(MatchScoreCardActivity.this, MatchScoreCardActivity.nonStriker.getPkPlayerId());
                MatchScoreCardActivity.setReplaceBatsmanName(MatchScoreCardActivity.this, MatchScoreCardActivity.nonStriker.getName());
                MatchScoreCardActivity.selectBatsmanView(MatchScoreCardActivity.this, viewBatsman2);
                MatchScoreCardActivity.deselectBatsmanView(MatchScoreCardActivity.this, viewBatsman1);
            }
        });
        final ImageView imageView = (ImageView) viewBatsman1.findViewById(com.norvirex.merhi.R.id.imgPlayer);
        final ImageView imageView2 = (ImageView) viewBatsman2.findViewById(com.norvirex.merhi.R.id.imgPlayer);
        final TextView textView = (TextView) viewBatsman1.findViewById(com.norvirex.merhi.R.id.tvPlayerName);
        final TextView textView2 = (TextView) viewBatsman2.findViewById(com.norvirex.merhi.R.id.tvPlayerName);
        textView.setText(MatchScoreCardActivity.striker.getName());
        textView2.setText(MatchScoreCardActivity.nonStriker.getName());
        AppUtils.loadImage(this, MatchScoreCardActivity.striker.getPhoto(), imageView, false, false, -1, false, null, "m", "user_profile/");
        AppUtils.loadImage(this, MatchScoreCardActivity.nonStriker.getPhoto(), imageView2, false, false, -1, false, null, "m", "user_profile/");
        ((Button) dialogView.findViewById(com.norvirex.merhi.R.id.btnNegative)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                alertDialog.dismiss();
            }
        });
        ((Button) dialogView.findViewById(com.norvirex.merhi.R.id.btnPositive)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                alertDialog.dismiss();
                // An id of 0 means neither batsman was tapped. The replacement list is opened only
                // after a choice, and the result returns under request code 5.
                if (MatchScoreCardActivity.getReplaceBatsmanId(MatchScoreCardActivity.this) != 0) {
                    // In the first innings the team name comes from the batting detail. Later
                    // innings reuse the text shown in tvTarget.
                    final String teamName = MatchScoreCardActivity.currentMatch.getCurrentInning() == 1 ? AppUtils.getTeamName(MatchScoreCardActivity.currentMatch, MatchScoreCardActivity.battingMatchDetail) : MatchScoreCardActivity.this.tvTarget.getText().toString();
                    final Intent intentWithData = new Intent(MatchScoreCardActivity.this, TeamPlayerActivity.class);
                    intentWithData.putExtra("select_bowler", "ReplaceBatsman");
                    intentWithData.putExtra("team_name", teamName);
                    intentWithData.putExtra("teamId", MatchScoreCardActivity.battingMatchDetail.getFkTeamId());
                    intentWithData.putExtra("match_id", MatchScoreCardActivity.battingMatchDetail.getFkMatchId());
                    intentWithData.putExtra("bat_match_detail", MatchScoreCardActivity.battingMatchDetail);
                    intentWithData.putExtra("extra_batsman_name", MatchScoreCardActivity.getReplaceBatsmanName(MatchScoreCardActivity.this));
                    intentWithData.putExtra("match", MatchScoreCardActivity.currentMatch);
                    intentWithData.putExtra("current_inning", MatchScoreCardActivity.currentMatch.getCurrentInning());
                    MatchScoreCardActivity.this.startActivityForResult(intentWithData, 5);
                    MatchScoreCardActivity.setPendingRequestCode(MatchScoreCardActivity.this, 5);
                }
                else {
                    AppUtils.showToast(MatchScoreCardActivity.this, MatchScoreCardActivity.this.getString(com.norvirex.norvirex.R.string.msg_select_batsman_for_replace), 1, false);
                }
            }
        });
        alertDialog.show();
    }

    /**
     * Handles every scoring button. The checks run in a fixed order: debounce, missing batsman,
     * missing bowler, innings change, innings end, then over completion. Only after all of these
     * is the tapped button turned into a run, an extra dialog or a dismissal screen.
     */
    public void btnRunClick(View paramView)
    {
        // Ignore taps that come within a second of the previous one
        if (SystemClock.elapsedRealtime() - this.mLastClickTime < 1000L)
        {
            AppUtils.showToast(this, getString(com.norvirex.norvirex.R.string.wrong_click), 3, false);
            return;
        }
        this.mLastClickTime = SystemClock.elapsedRealtime();
        if (needsNewBatsman())
        {
            showOutPlayerSelection();
            return;
        }
        if (currentBowler == null)
        {
            showBowlerSelection();
            return;
        }
        Logger.debug("RUN CLICK BALL " + currentBall);
        Logger.debug("RUN CLICK OVER " + currentOver);
        // This branch cannot be entered, because a null currentBowler has already returned above.
        // The innings hand-off it would run therefore only happens through other paths.
        if ((currentBowler == null) && (striker == null) && (nonStriker == null))
        {
            if (this.progressDialog != null) {
                AppUtils.dismissDialog(this.progressDialog);
            }
            endPartnership(scoringRuleData.partnership);
            startSyncService(false, inningIndex, false);
            Intent localIntent2 = new Intent(this, StartInningsActivity.class);
            localIntent2.putExtra("match", currentMatch);
            localIntent2.putExtra("bat_match_detail", battingMatchDetail);
            localIntent2.putExtra("bowl_match_detail", bowlingMatchDetail);
            localIntent2.putExtra("team_A", teamA);
            localIntent2.putExtra("team_B", teamB);
            localIntent2.putExtra("FromStartMatch", true);
            localIntent2.putExtra("extra_change_inning", true);
            localIntent2.putExtra("match_sync_ball", matchSyncBall);
            localIntent2.putExtra("is_live_match_edit_score", isLiveMatchEditScore);
            localIntent2.putExtra("extra_is_video_analyst", isVideoAnalyst);
            localIntent2.putExtra("extra_is_live_streaming", isLiveStreaming);
            // For the first innings, StartInningsActivity is started for a result under request
            // code 22 and this screen stays. Otherwise this screen is finished after launching it.
            if (currentMatch.getInning() == 1)
            {
                localIntent2.putExtra("extra_change_inning_from_scoring", true);
                startActivityForResult(localIntent2, 22);
                this.pendingRequestCode = 22;
                return;
            }
            startActivity(localIntent2);
            finish();
            return;
        }
        if (inningChanged) {
            return;
        }
        if (willEndInning())
        {
            this.isLeaveConfirmed = false;
            endInning();
            return;
        }
        // A counted ball that completed the over must be handled before the next ball is scored
        if ((ballTypeTexts.size() > 0) && (scoringRule != null) && (!scoringRule.isExtra()) && (ballStatistics != null) && (ballStatistics.getIsCountBall() == 1) && (!ballStatistics.getBallType().equalsIgnoreCase("dot_ball")))
        {
            // Checks for the over end only when the overs string has no fractional part or its
            // fraction is "0", as in "4" or "4.0". If checkOverComplete on the previous ball takes
            // over, the tap stops here so no ball is scored past the over boundary.
            if ((!battingMatchDetail.getOversPlayed().contains(".") || battingMatchDetail.getOversPlayed().equalsIgnoreCase("0") || (battingMatchDetail.getOversPlayed().contains(".") && battingMatchDetail.getOversPlayed().split("\\.")[1].equalsIgnoreCase("0"))) && (checkOverComplete(currentBall - 1))) {
                return;
            }
        }
        else if ((ballTypeTexts.size() > 0) && (scoringRule == null))
        {
            if ((ballStatistics != null) && (ballStatistics.getIsCountBall() == 1) && (!ballStatistics.getBallType().equalsIgnoreCase("dot_ball")) && (!battingMatchDetail.getOversPlayed().contains(".") || battingMatchDetail.getOversPlayed().equalsIgnoreCase("0") || (battingMatchDetail.getOversPlayed().contains(".") && battingMatchDetail.getOversPlayed().split("\\.")[1].equalsIgnoreCase("0"))) && (checkOverComplete(currentBall - 1))) {
                return;
            }
        }
        int i = paramView.getId();
        // The prior ball's statistics are kept before the new ball changes them, so they remain
        // available for undo.
        previousBallStatistics = null;
        if (ballStatistics != null) {
            previousBallStatistics = ballStatistics;
        }
        // The undo snapshot's bowler is filled only once, so later taps do not overwrite the
        // bowler recorded first.
        if (undoRuleData.bowler == null) {
            undoRuleData.bowler = currentBowler;
        }
        // A value of -1 means the button was not a plain run. Extras and dismissals open their own
        // screens, and only buttons 0 to 6 reach the wagon wheel block below.
        int run = -1;
        switch (i)
        {
            case com.norvirex.norvirex.R.id.btnBYE:
            {
                updatePreviousBowler();
                NorviRex.getInstance();
                PlayingSquad wicketKeeper = NorviRex.appDataManager.getWicketKeeper(scoringRuleData.bowlingTeamMatchDetail.getFkTeamId(), scoringRuleData.match.getPkMatchId());
                String wicketKeeperName = "";
                if (wicketKeeper != null) {
                    wicketKeeperName = wicketKeeper.getPlayerName();
                }
                RunTypeDialogFragment runTypeDialog = RunTypeDialogFragment.newInstance("run_type_BYE", wicketKeeperName, currentMatch.getPkMatchId());
                runTypeDialog.setStyle(1, 0);
                runTypeDialog.setCancelable(false);
                runTypeDialog.show(getSupportFragmentManager(), "run_type_BYE");
                break;
            }
            case com.norvirex.norvirex.R.id.btnFiveOrSeven:
            {
                updatePreviousBowler();
                RunTypeDialogFragment runTypeDialog = RunTypeDialogFragment.newInstance("run_type_FIVEORSEVEN", "", currentMatch.getPkMatchId());
                runTypeDialog.setStyle(1, 0);
                runTypeDialog.setCancelable(false);
                runTypeDialog.show(getSupportFragmentManager(), "run_type_FIVEORSEVEN");
                break;
            }
            case com.norvirex.norvirex.R.id.btnFour:
            case com.norvirex.norvirex.R.id.layFour:
                run = 4;
                break;
            case com.norvirex.norvirex.R.id.btnLB:
            {
                updatePreviousBowler();
                RunTypeDialogFragment runTypeDialog = RunTypeDialogFragment.newInstance("run_type_LBW", "", currentMatch.getPkMatchId());
                runTypeDialog.setStyle(1, 0);
                runTypeDialog.setCancelable(false);
                runTypeDialog.show(getSupportFragmentManager(), "run_type_LBW");
                break;
            }
            case com.norvirex.merhi.R.id.btnNoBall:
            {
                updatePreviousBowler();
                RunTypeDialogFragment runTypeDialog = RunTypeDialogFragment.newInstance("run_type_NB", "", currentMatch.getPkMatchId());
                runTypeDialog.setStyle(1, 0);
                runTypeDialog.setCancelable(false);
                runTypeDialog.show(getSupportFragmentManager(), "run_type_NB");
                break;
            }
            case com.norvirex.norvirex.R.id.btnOne:
                run = 1;
                break;
            case com.norvirex.norvirex.R.id.btnOut:
            {
                Intent localIntent1 = new Intent(this, OutHowActivity.class);
                localIntent1.putExtra("team_name", AppUtils.getTeamName(currentMatch, battingMatchDetail));
                localIntent1.putExtra("striker", striker.getBattingInfo().isStriker() ? striker : nonStriker);
                localIntent1.putExtra("non_striker", striker.getBattingInfo().isStriker() ? nonStriker : striker);
                localIntent1.putExtra("select_bowler", currentBowler);
                localIntent1.putExtra("extra_is_retired_hurt", this.isRetiredHurt);
                Logger.log("btnOut bowler", "=" + currentBowler.getName());
                localIntent1.putExtra("bat_match_detail", battingMatchDetail);
                localIntent1.putExtra("bowl_match_detail", bowlingMatchDetail);
                localIntent1.putExtra("match", currentMatch);
                startActivityForResult(localIntent1, 99);
                this.pendingRequestCode = 99;
                break;
            }
            case com.norvirex.norvirex.R.id.btnSix:
            case com.norvirex.norvirex.R.id.laySix:
                run = 6;
                break;
            case com.norvirex.norvirex.R.id.btnThree:
                run = 3;
                break;
            case com.norvirex.norvirex.R.id.btnTwo:
                run = 2;
                break;
            case com.norvirex.norvirex.R.id.btnWide:
            {
                updatePreviousBowler();
                // The type key and fragment tag both end in a space, unlike the other extras.
                // Anything that looks this dialog up by tag must use the same string.
                RunTypeDialogFragment runTypeDialog = RunTypeDialogFragment.newInstance("run_type_WIDE ", "", currentMatch.getPkMatchId());
                runTypeDialog.setStyle(1, 0);
                runTypeDialog.setCancelable(false);
                runTypeDialog.show(getSupportFragmentManager(), "run_type_WIDE ");
                break;
            }
            case com.norvirex.norvirex.R.id.btnZero:
                run = 0;
                break;
            default:
                break;
        }
        if (run != -1)
        {
            setSelectedBallType(getBallTypeForRun(run));
            Intent wagonIntent = new Intent(this, WagonWheelActivityKt.class);
            wagonIntent.putExtra("extra_view_id", i);
            wagonIntent.putExtra("match_id", currentMatch.getPkMatchId());
            wagonIntent.putExtra("striker", striker.getBattingInfo().isStriker() ? striker : nonStriker);
            wagonIntent.putExtra("extra_wagon_run", String.valueOf(run));
            // Four and six are the only runs above three, so they are the only ones marked as
            // boundaries.
            wagonIntent.putExtra("wagon_is_boundary", run > 3);
            wagonIntent.putExtra("team_name", AppUtils.getTeamName(currentMatch, bowlingMatchDetail));
            wagonIntent.putExtra("teamId", bowlingMatchDetail.getFkTeamId());
            wagonIntent.putExtra("bowler_id", 0);
            wagonIntent.putExtra("bowler_id_previous", previousBowlerId);
            wagonIntent.putExtra("select_bowler", "Drop catch player select");
            wagonIntent.putExtra("next_over", battingMatchDetail.getOversPlayed());
            wagonIntent.putExtra("bat_match_detail", battingMatchDetail);
            wagonIntent.putExtra("match", currentMatch);
            wagonIntent.putExtra("current_inning", currentMatch.getCurrentInning());
            // The wagon wheel is shown only where the per-match settings enable it for this kind of run
            if (run == 0 && PreferenceUtil.getInstance(this, PrefKeys.APP_PREFS).getBoolean("waagon_eneble_dot_ball-" + currentMatch.getPkMatchId(), true)) {
                startActivityForResult(wagonIntent, 10);
                this.pendingRequestCode = 10;
            } else if (run != 0 && PreferenceUtil.getInstance(this, PrefKeys.APP_PREFS).getBoolean("waagon_eneble-" + currentMatch.getPkMatchId(), true)) {
                startActivityForResult(wagonIntent, 10);
                this.pendingRequestCode = 10;
            } else if (PreferenceUtil.getInstance(this, PrefKeys.APP_PREFS).getBoolean("waagon_eneble_boundaries-" + currentMatch.getPkMatchId(), true) && run > 3) {
                startActivityForResult(wagonIntent, 10);
                this.pendingRequestCode = 10;
            } else {
                handleRunResult(wagonIntent);
            }
        }
        // Starts a sync at the start of an innings, when overs played read "0.0" or "0.1", so the
        // server learns of the innings as soon as scoring begins.
        if (battingMatchDetail != null && (battingMatchDetail.getOversPlayed().equalsIgnoreCase("0.1") || battingMatchDetail.getOversPlayed().equalsIgnoreCase("0.0"))) {
            startSyncService(false, inningIndex, false);
        }
    }

    /**
     * Sharing needs a network connection. Without one, only a toast is shown.
     */
    public void btnShareClick(View paramView)
    {
        if (AppUtils.isNetworkAvailable(this))
        {
            startIfOnline();
            return;
        }
        AppUtils.showToast(this, getString(com.norvirex.norvirex.R.string.alert_no_internet_found), 1, true);
    }

    /**
     * Undo follows the same batsman, bowler and innings-change guards as scoring. It then refuses
     * with the same toast when the innings has no balls or the score has not changed. Only after
     * confirmation does it run undoData.
     */
    public void btnUndoClick(View paramView)
    {
        if (needsNewBatsman()) {
            showOutPlayerSelection();
            return;
        }
        if (currentBowler == null) {
            showBowlerSelection();
            return;
        }

        // Like the matching branch in btnRunClick, this is never reached, because a null bowler
        // has already returned.
        if ((currentBowler == null) && (striker == null) && (nonStriker == null)) {
            if (this.progressDialog != null)
            {
                AppUtils.dismissDialog(this.progressDialog);
            }

            this.endPartnership(scoringRuleData.partnership);
            this.startSyncService(false, inningIndex, false);
            Intent nextInning = new Intent(this, StartInningsActivity.class);
            nextInning.putExtra("match", currentMatch);
            nextInning.putExtra("bat_match_detail", battingMatchDetail);
            nextInning.putExtra("bowl_match_detail", bowlingMatchDetail);
            nextInning.putExtra("team_A", teamA);
            nextInning.putExtra("team_B", teamB);
            nextInning.putExtra("FromStartMatch", true);
            nextInning.putExtra("extra_change_inning", true);
            nextInning.putExtra("match_sync_ball", matchSyncBall);
            nextInning.putExtra("is_live_match_edit_score", isLiveMatchEditScore);
            nextInning.putExtra("extra_is_video_analyst", isVideoAnalyst);
            nextInning.putExtra("extra_is_live_streaming", isLiveStreaming);

            if (currentMatch.getInning() == 1){
                nextInning.putExtra("extra_change_inning_from_scoring", true);
                this.startActivityForResult(nextInning, 22);
                this.pendingRequestCode = 22;
            }else {
                startActivity(nextInning);
                finish();
            }
            return;
        }

        Logger.log("resumeOver= " + resumeOver);
        if (isInningEmpty())
        {
            AppUtils.showToast(this, getString(com.norvirex.norvirex.R.string.undo_mesg), 1, false);
            return;
        }
        if (!hasScoreChanged()) {
            AppUtils.showToast(this, getString(com.norvirex.norvirex.R.string.undo_mesg), 1, false);
            return;
        }

        // Show confirmation dialog
        View.OnClickListener buttonClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the action button runs the undo. Cancel falls through and does nothing.
                switch (v.getId()) {
                    case com.norvirex.merhi.R.id.btnAction:
                        MatchScoreCardActivity.undoData(MatchScoreCardActivity.this);
                }
            }
        };
        AppUtils.showAlert(this,
                getString(com.norvirex.norvirex.R.string.undo_title),
                getString(com.norvirex.norvirex.R.string.alert_msg_confirmed_undo),
                true,
                3,
                getString(com.norvirex.norvirex.R.string.btn_warning),
                getString(com.norvirex.norvirex.R.string.btn_cancel),
                buttonClick, false);

    }

    /**
     * Opens the player list to choose the next batsman, with request code 2. It sends the current
     * total, wickets and overs for display.
     */
    public final void showOutPlayerSelection() {
        String teamName;
        if (currentMatch.getCurrentInning() == 1)
            teamName = AppUtils.getTeamName(currentMatch, battingMatchDetail);
        else
            teamName = tvTarget.getText().toString();

        Intent i=new Intent(this, TeamPlayerActivity.class);
        i.putExtra("select_bowler", "PlayerSelectionOut");
        i.putExtra("match_id", currentMatch.getPkMatchId());
        i.putExtra("match", currentMatch);
        // The player to preselect is sent only for dismissal type 13, taking the dismissed
        // player's id from the last ball.
        if(ballStatistics != null && ballStatistics.getFkDismissTypeID() == 13){
            Logger.debug("select bat " + ballStatistics.getFkDismissTypeID() + "and player id " + ballStatistics.getFkDismissPlayerID());
            i.putExtra("playerId", ballStatistics.getFkDismissPlayerID());
        }
        i.putExtra("bat_match_detail", battingMatchDetail);
        i.putExtra("team_name", teamName);
        i.putExtra("teamId", battingMatchDetail.getFkTeamId());
        i.putExtra("current_inning", currentMatch.getCurrentInning());
        i.putExtra("wicket", battingMatchDetail.getTotalWicket());
        i.putExtra("TOTAlRUN", battingMatchDetail.getTotalRun());
        i.putExtra("totalOver", battingMatchDetail.getOversPlayed());
        startActivityForResult(i,2);
        pendingRequestCode = 2;
    }

    /**
     * Opens the bowler list at over completion, with request code 4. The current and previous
     * bowler ids go with it, and 0 stands for no current bowler.
     */
    public final void showBowlerSelection() {
        int bowlerId = currentBowler == null? 0 : currentBowler.getPkPlayerId();

        String teamName;
        if (currentMatch.getCurrentInning() == 1)
            teamName = AppUtils.getTeamName(currentMatch, battingMatchDetail);
        else
            teamName = tvTarget.getText().toString();

        Intent i=new Intent(this, TeamPlayerActivity.class);
        i.putExtra("team_name", teamName);
        i.putExtra("teamId", bowlingMatchDetail.getFkTeamId());
        i.putExtra("bowler_id", bowlerId);
        i.putExtra("bowler_id_previous", previousBowlerId);
        i.putExtra("select_bowler", "BowlerSelectionOverComplete");
        i.putExtra("next_over", battingMatchDetail.getOversPlayed());
        i.putExtra("bat_match_detail", battingMatchDetail);
        i.putExtra("match", currentMatch);
        i.putExtra("match_id",bowlingMatchDetail.getFkMatchId());
        i.putExtra("current_inning", currentMatch.getCurrentInning());
        startActivityForResult(i,4);
        pendingRequestCode = 4;
    }

    /**
     * Rebuilds currentOver and currentBall from the last recorded ball string, "over.ball". The
     * over number is always advanced by one, so "3.2" gives over 4, ball 2 before the counted-ball
     * step. A ball string without a dot, or innings overs with no dot, resets the ball to 0.
     */
    public final void setBallAndOver() {
        Logger.log("setBallAndOver", "= " + currentOver);
        if (battingMatchDetail.getOversPlayed().contains(".")) {
            if (ballStatistics.getBall().contains(".")) {
                currentOver = Integer.parseInt(ballStatistics.getBall().split("\\.")[0]);
                currentBall = Integer.parseInt(ballStatistics.getBall().split("\\.")[1]);
                currentOver += 1;
            }
            else {
                currentOver = Integer.parseInt(ballStatistics.getBall());
                currentBall = 0;
                currentOver += 1;
            }
        } else {
            currentBall = 0;
            if (ballStatistics.getBall().contains(".")) {
                currentOver = Integer.parseInt(ballStatistics.getBall().split("\\.")[0]);
            }
            else {
                currentOver = Integer.parseInt(ballStatistics.getBall());
            }
            currentOver += 1;
        }
        Logger.log("RESUME BALL " + currentBall);
        // Only balls flagged as counted move the ball number on, so a last ball such as a wide or
        // no-ball flagged as not counted leaves currentBall where the string put it.
        if (ballStatistics.getIsCountBall() == 1) {
            currentBall += 1;
        }

        Logger.log("RESUME BALL>> " + currentBall);
        // Six counted balls complete the over
        if (currentBall >= 6) {
            currentBall = 0;
            currentOver += 1;
        }
        Logger.log("end setBallAndOver= " + currentOver);
    }
}
