package com.norvirex.norvirex.scorecard;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.norvirex.android.base.BaseActivity2;
import app.core.common.showcase.ShowcaseView;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.norvirex.SyncListener;
import app.match.upload.MatchMediaUploader;
import app.db.scoring.BallStatisticsTable;
import app.db.scoring.BattingDurationTable;
import app.db.scoring.BattingInfoTable;
import app.db.scoring.BowlingInfoTable;
import app.db.scoring.FallOfWicketTable;
import app.db.scoring.MatchNoteTable;
import app.db.scoring.MatchScoreTable;
import app.db.scoring.MatchTable;
import app.db.scoring.OverSummaryTable;
import app.db.scoring.PartnershipTable;
import app.db.scoring.PlayingSquadTable;

import app.logging.core.Logger;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.matches.StartInningsActivity;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.UndoRuleData;
import com.google.android.material.navigation.NavigationView;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scoring screen for one match. Match, team, player and rule state is held in static fields so
 * that dialogs and fragments opened from here can read and change the same objects without passing
 * them around.
 */
public class MatchScoreCardActivity extends BaseActivity2 implements OverCompleteFragment.OnOverCompleteListener,
        NavigationView.OnNavigationItemSelectedListener, View.OnClickListener,
        EndInningDialogFragment.OnEndInningListener, ChangeMaxOverFragment.OnMaxOverChangeListener, PenaltyRunFragment.OnPenaltyRunListener,
        ProgressRequestBody.UploadCallbacks, MatchEventDialogFragment.OnMatchEventListener, SyncListener {

    // Maintaining static Data
    public static Match currentMatch;
    /**
     * Detail row of the side currently batting. It supplies the match detail id when the first
     * team is picked as the super over winner.
     */
    public static MatchScore battingMatchDetail;
    /**
     * Detail row of the side currently bowling. It supplies the match detail id when the second
     * team is picked as the super over winner.
     */
    public static MatchScore bowlingMatchDetail;
    public static Player striker;
    public static Player nonStriker;
    public static Player currentBowler;
    public static Player currentBowler2;
    // scoring rules
    public static ScoringRuleData scoringRuleData = new ScoringRuleData();
    public static UndoRuleData undoRuleData;
    /**
     * Read by showBowlingSideOrStyle. Only the values 1, 2 and 3 preselect a bowling side, and 0
     * makes the delayed hide also set the wicket type drawable.
     */
    public static int ballNumber = 0;
    public static Team teamA;
    public static Team teamB;
    public static BallStatistics ballStatistics;
    /**
     * Forwarded unchanged to StartInningsActivity when the next innings starts.
     */
    public static int matchSyncBall;
    public static int isLiveMatchEditScore;
    public static int isVideoAnalyst;
    public static int isLiveStreaming;
    @BindView(R.id.layScoring)
    public LinearLayout layScoring;
    @BindView(R.id.rbBetweenWicket)
    public RadioButton rbBetweenWicket;
    @BindView(R.id.rgBowlingSide)
    public RadioGroup rgBowlingSide;
    @BindView(R.id.rbOverWicket)
    public RadioButton rbOverWicket;
    @BindView(R.id.rbRoundWicket)
    public RadioButton rbRoundWicket;
    @BindView(com.norvirex.merhi.R.id.tvTitle)
    public TextView tvTitle;
    @BindView(com.norvirex.merhi.R.id.tvBowlerName)
    public TextView tvBowlerName;
    public MatchMediaUploader cameraHelper;
    public ShowcaseView scoreHelper;
    public ScoreCardGridButtonAdapter gridButtonAdapter;
    /**
     * Holds whether the low battery warning has already been shown.
     */
    public boolean isLowBatteryWarned;
    public Team battingTeam;
    public Team bowlingTeam;
    public int currentRuns2 = 0;
    public List<BallTypeText> ballTypeTexts;
    public boolean isActive;
    public int inningIndex = 0;
    /**
     * Sent as "is_over_finish" in the sync payload.
     */
    public boolean isInningsOver = false;
    public int dismissalCount = 0;
    public int currentInning = 0;
    /**
     * Request code of the activity started for result, or -1 when none is pending.
     * startNextInnings sets it to 22.
     */
    public int pendingRequestCode = -1;
    public Dialog progressDialog;
    /**
     * In the strike change dialog, true means the first shown batter (the current striker) keeps
     * strike. False means the two batters swap ends.
     */
    public boolean isBallInProgress;
    public MatchScore firstInningScore;
    public MatchScore bowlingScore;

    /**
     * Asks which team won the super over. Tapping a team records its match detail id as the
     * pending winner. Positive is refused while the current runs value is 0, so a team must be
     * chosen before the result is saved.
     */
    public final void showSuperOverDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialogStyle);

        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.raw_dialog_confirm_super_over, null);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        // Not cancelable, so the only ways out are to pick a winner or press the negative button.
        dialog.setCancelable(false);
        final TextView tvTitle = dialogView.findViewById(com.norvirex.merhi.R.id.tvTitle)   ;
        TextView tvDesc = dialogView.findViewById(com.norvirex.merhi.R.id.tvDesc)   ;

        tvTitle.setText(getString(R.string.super_over));
        tvDesc.setText(getString(R.string.which_team_won_by_super_over));
        tvDesc.setVisibility(View.VISIBLE);

        View batsman1 = dialogView.findViewById(com.norvirex.merhi.R.id.viewBatsman1) ;
        View batsman2 = dialogView.findViewById(com.norvirex.merhi.R.id.viewBatsman2);

        // One-element array so the click listeners can change a value captured from the enclosing
        // method.
        final String[] msg = {""};

        // Clears any earlier choice so Positive is refused until a team is tapped in this dialog.
        currentRuns2 = 0;
        batsman1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msg[0] = getString(R.string.superover);
                // Marks the tapped team and un-marks the other, so only one team looks selected.
                showCoachMark(MatchScoreCardActivity.this, batsman1);
                showGuideView(MatchScoreCardActivity.this, batsman2);
                // The first team shown is teamA, but the id stored here comes from the batting
                // side's detail row.
                setPendingRuns(MatchScoreCardActivity.this, battingMatchDetail.getPkMatchDetId());
            }
        });

        batsman2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msg[0] = getString(R.string.superover);
                showCoachMark(MatchScoreCardActivity.this, batsman2);
                showGuideView(MatchScoreCardActivity.this, batsman1);
                // The second team shown is teamB, but the id stored here comes from the bowling
                // side's detail row.
                setPendingRuns(MatchScoreCardActivity.this, bowlingMatchDetail.getPkMatchDetId());
            }
        });

        ImageView imgBatsman1 = batsman1.findViewById(com.norvirex.merhi.R.id.imgPlayer);
        ImageView imgBatsman2 = batsman2.findViewById(com.norvirex.merhi.R.id.imgPlayer);
        TextView tvPlayerName1 = batsman1.findViewById(com.norvirex.merhi.R.id.tvPlayerName);
        TextView tvPlayerName2 = batsman2.findViewById(com.norvirex.merhi.R.id.tvPlayerName);

        tvPlayerName1.setText(teamA.getName());
        tvPlayerName2.setText(teamB.getName());

        AppUtils.loadImage(this, teamA.getTeamLogoUrl(), imgBatsman1, false,
                false, -1, false, null, "s", "team_logo/");
        AppUtils.loadImage(this, teamB.getTeamLogoUrl(), imgBatsman2, false,
                false, -1, false, null, "s", "team_logo/");

        Button btnNegative = dialogView.findViewById(com.norvirex.merhi.R.id.btnNegative)   ;
        btnNegative.setVisibility(View.VISIBLE);
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Dismissing without a winner goes back to scoring. The over is flagged complete
                // only when another ball may still be scored.
                if (canScoreBall(MatchScoreCardActivity.this)) {
                    setOverCompleteFlag(MatchScoreCardActivity.this, true);
                    notifyScoreChanged(MatchScoreCardActivity.this);
                }
            }
        });

        Button btnPositive = dialogView.findViewById(com.norvirex.merhi.R.id.btnPositive)   ;

        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d((Object) ("WIN ID >> " + getCurrentRuns(MatchScoreCardActivity.this)));
                // 0 means no team was tapped, because the value was reset when the dialog opened.
                if (getCurrentRuns(MatchScoreCardActivity.this) != 0) {
                    dialog.dismiss();
                    // The result message stays empty unless a team was tapped. The guard above
                    // already blocks that case.
                    updateInningDetails(MatchScoreCardActivity.this, msg[0], "Resulted", getCurrentRuns(MatchScoreCardActivity.this));

                } else {
                    AppUtils.showToast(MatchScoreCardActivity.this,
                            getString(R.string.select_win_team_for_super_over), 1, false);
                }
            }
        });

        dialog.show();
    }

    /**
     * Runs the online action only when a network is present. Otherwise it shows a toast and does
     * nothing.
     */
    public void performOnlineActionIfConnected() {
        if (AppUtils.isNetworkConnected(this)) {
            performOnlineAction();
        } else {
            AppUtils.showToast(this, getString(R.string.alert_no_internet_found), 1, true);
        }
    }

    /**
     * Builds one JSON snapshot of the match and writes it to the sync file. The match and match
     * score arrays cover the whole match. Every other table covers only the current innings. If
     * any put fails, nothing is written.
     */
    public final void syncMatchData() {
        JSONObject object = new JSONObject();
        try {
            object.put("match_id", currentMatch.getPkMatchId());
            object.put("teamId_A", currentMatch.getFkATeamID());
            object.put("teamId_B", currentMatch.getFkBTeamID());
            // The key is "is_match_end", but the value is inningIndex.
            object.put("is_match_end", inningIndex);
            object.put("current_inning", currentMatch.getCurrentInning());
            object.put("is_over_finish", isInningsOver);

            JSONArray matchArray = NorviRex.getInstance().appDataManager.getMatchData(currentMatch.getPkMatchId());
            object.put(MatchTable.TABLE_NAME, matchArray);

            JSONArray matchDetailArray = NorviRex.getInstance().appDataManager.getMatchScoreData(currentMatch.getPkMatchId());
            object.put(MatchScoreTable.TABLE_NAME, matchDetailArray);

            JSONArray battingArray = NorviRex.getInstance().appDataManager.getBattingInfoData(currentMatch.getPkMatchId(), currentMatch.getCurrentInning());
            object.put(BattingInfoTable.TABLE_NAME, battingArray);

            JSONArray bowlingInfoArray = NorviRex.getInstance().appDataManager.getBowlingInfoData(currentMatch.getPkMatchId(), currentMatch.getCurrentInning());
            object.put(BowlingInfoTable.TABLE_NAME, bowlingInfoArray);

            JSONArray ballStatisticsArray = NorviRex.getInstance().appDataManager.getBallStatisticsData(currentMatch.getPkMatchId(), currentMatch.getCurrentInning());
            object.put(BallStatisticsTable.TABLE_NAME, ballStatisticsArray);

            JSONArray battingDurationArray = NorviRex.getInstance().appDataManager.getBattingDurationData(currentMatch.getPkMatchId(), currentMatch.getCurrentInning());
            object.put(BattingDurationTable.TABLE_NAME, battingDurationArray);

            JSONArray fowArray = NorviRex.getInstance().appDataManager.getFallOfWicketData(currentMatch.getPkMatchId(), currentMatch.getCurrentInning());
            object.put(FallOfWicketTable.TABLE_NAME, fowArray);

            JSONArray partnershipArray = NorviRex.getInstance().appDataManager.getPartnershipData(currentMatch.getPkMatchId(), currentMatch.getCurrentInning());
            object.put(PartnershipTable.TABLE_NAME, partnershipArray);

            JSONArray matchNoteArray = NorviRex.getInstance().appDataManager.getMatchNoteData(currentMatch.getPkMatchId(), currentMatch.getCurrentInning());
            object.put(MatchNoteTable.TABLE_NAME, matchNoteArray);

            JSONArray overSummaryArray = NorviRex.getInstance().appDataManager.getOverSummaryData(currentMatch.getPkMatchId(), currentMatch.getCurrentInning());
            object.put(OverSummaryTable.TABLE_NAME, overSummaryArray);

            JSONArray playingSquadArray = NorviRex.getInstance().appDataManager.getPlayingSquadData(currentMatch.getPkMatchId(), currentMatch.getCurrentInning());
            object.put(PlayingSquadTable.TABLE_NAME, playingSquadArray);

            Logger.d((Object) object.toString());
            // Written only after every table has been added, so a JSONException leaves the
            // previous file in place.
            writeSyncFile(object.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Low battery alert that offers to hand scoring to another scorer. Only the action button
     * opens the change scorer dialog, and "not now" just closes the alert.
     */
    public final void showChangeScorerAlert() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == com.norvirex.merhi.R.id.btnAction) {
                    showChangeScorerDialog(MatchScoreCardActivity.this, getString(R.string.change_scorer));
                }
            }
        };

        AppUtils.showAlert(this, getString(R.string.batter_low),
                getString(R.string.batter_low_mesg), true, 4, getString(R.string.change_scorer),
                getString(R.string.not_now), onClickListener, false);
    }

    public final void showDeclareInningDialog() {
        FragmentManager fm = getSupportFragmentManager();
        DeclareInningFragment pictureDialog = DeclareInningFragment.newInstance(this);
        pictureDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        pictureDialog.show(fm, "fragment_alert");
    }

    /**
     * Alert shown while live streaming when the phone battery is low. The OK button does nothing
     * beyond closing the alert.
     */
    public final void showBatteryLowAlert() {
        int status = R.drawable.live_stream_battery_low_graphic;

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.getId();
            }
        };
        AppUtils.showAlertWithImage(this, status,
                getString(R.string.batter_low),
                getString(R.string.alert_msg_streaming_phone_battery_low),
                getString(R.string.btn_ok), "", onClickListener, false);
    }

    /**
     * Bowlers with a known bowling type (id above 0 and not 15) get the over, between and round
     * the wicket choice. Bowlers with no type are asked for their bowling style first. Nothing
     * happens when there is no current bowler.
     */
    public final void showBowlingSideOrStyle() {
        if (currentBowler != null && currentBowler.getFkBowlingTypeId() > 0
                && currentBowler.getFkBowlingTypeId() != 15) {

            rgBowlingSide.setVisibility(View.VISIBLE);

            // The two outer radio buttons swap labels between spin and other bowlers. So
            // ballNumber 1 always checks the button labelled over the wicket, and 3 the one
            // labelled round the wicket.
            if (isSpinBowler()) {
                rbOverWicket.setText(R.string.over_the_wicket);
                rbRoundWicket.setText(R.string.round_the_wicket);

                if (ballNumber == 1) {
                    rbOverWicket.setChecked(true);
                } else if (ballNumber == 2) {
                    rbBetweenWicket.setChecked(true);
                } else if (ballNumber == 3) {
                    rbRoundWicket.setChecked(true);
                }

            } else {
                rbOverWicket.setText(R.string.round_the_wicket);
                rbRoundWicket.setText(R.string.over_the_wicket);
                if (ballNumber == 1) {
                    rbRoundWicket.setChecked(true);
                } else if (ballNumber == 2) {
                    rbBetweenWicket.setChecked(true);
                } else if (ballNumber == 3) {
                    rbOverWicket.setChecked(true);
                }
            }

            // Hide the bowling side choice again after a few seconds
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // When no ball is in progress, the wicket type drawable is shown next to the
                    // bowler name as the selector hides.
                    if (ballNumber == 0) {
                        tvBowlerName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.select_wicket_type, 0);
                    }

                    rgBowlingSide.setVisibility(View.GONE);
                }
            }, 5000);


        } else if (currentBowler != null) {
            // This transaction is never committed. The dialog below is shown through its own
            // transaction.
            getSupportFragmentManager().beginTransaction().addToBackStack((String) null);
            BowlingStyleFragment fragmentDialog = BowlingStyleFragment.newInstance(currentBowler, 0);
            // Not cancelable, so the bowler cannot be left without a bowling style.
            fragmentDialog.setCancelable(false);
            fragmentDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            fragmentDialog.show(getSupportFragmentManager(), getString(R.string.verify));
        }
    }

    public final void showStreamingStoppedAlert() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.getId();
            }
        };

        AppUtils.showAlertWithImage(this, R.drawable.live_streaming_stopped_graphic,
                getString(R.string.streaming_stops),
                getString(R.string.alert_msg_streaming_stops),
                getString(R.string.btn_ok), "", onClickListener, false);
    }

    /**
     * Shows the scoring coach mark once per install. The flag is saved right away, before the one
     * second delay ends. If the screen closes during that delay, the help is never shown.
     */
    public final void showScoringHelpOnce() {
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(MatchScoreCardActivity.this, PrefKeys.PREF_FILE);

        boolean isLiveHelpShow = preferenceUtil.getBoolean(PrefKeys.KEY_SCORING_HELP_SHOWN, false);
        if (isLiveHelpShow) {
            return;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MatchScoreCardActivity.showHelpView(MatchScoreCardActivity.this,
                        layScoring, 1, -3,
                        R.string.scoring_help_title, R.string.scoring_help, true, true);
            }
        }, 1000);

        preferenceUtil.putBoolean(PrefKeys.KEY_SCORING_HELP_SHOWN, true);
    }

    /**
     * Moves the match to the next innings. It clears this innings' scores and teams, closes the
     * current partnership, saves the new innings number and starts a sync before opening the
     * innings setup screen. The order matters: the innings number must be increased before it is
     * saved and sent to the sync.
     */
    public final void startNextInnings() {

        if (progressDialog != null) {
            AppUtils.dismissDialog(progressDialog);
        }

        dismissDialogFragments();
        firstInningScore = null;
        bowlingScore = null;
        battingTeam = null;
        bowlingTeam = null;
        // Must run before the update and the sync below, which read the new innings number.
        currentMatch.setCurrentInning(currentMatch.getCurrentInning() + 1);

        endPartnership(scoringRuleData.partnership);

        NorviRex.getInstance().appDataManager.updateMatchInning(currentMatch.getPkMatchId(), currentMatch.getContentValueInning());
        startSyncService(false, inningIndex, false);

        Intent i = new Intent(MatchScoreCardActivity.this, StartInningsActivity.class);
        i.putExtra("match", currentMatch);
        i.putExtra("bat_match_detail", battingMatchDetail);
        i.putExtra("bowl_match_detail", bowlingMatchDetail);
        i.putExtra("team_A", teamA);
        i.putExtra("team_B", teamB);
        i.putExtra("FromStartMatch", true);
        i.putExtra("extra_change_inning", true);
        i.putExtra("match_sync_ball", matchSyncBall);
        i.putExtra("is_live_match_edit_score", isLiveMatchEditScore);
        i.putExtra("extra_is_video_analyst", isVideoAnalyst);
        i.putExtra("extra_is_live_streaming", isLiveStreaming);

        // When getInning() is 1, this screen stays alive and waits for result 22. Otherwise it is
        // replaced by the innings setup screen and finishes.
        if (currentMatch.getInning() == 1) {
            i.putExtra("extra_change_inning_from_scoring", true);
            startActivityForResult(i, 22);
            pendingRequestCode = 22;
        } else {
            startActivity(i);
            finish();
        }
    }

    /**
     * Over complete dialog that gets the current players, match details and ball statistics. It is
     * not cancelable, so the scorer must deal with the end of the over.
     */
    public final void showOverCompleteDialog() {
        OverCompleteFragment overCompleteFragment = OverCompleteFragment.newInstance();
        overCompleteFragment.setCancelable(false);
        overCompleteFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle bundle = new Bundle();
        bundle.putParcelable("bat_match_detail", battingMatchDetail);
        bundle.putParcelable("select_bowler", currentBowler);
        bundle.putParcelable("striker", striker);
        bundle.putParcelable("non_striker", nonStriker);
        bundle.putParcelable("bowl_match_detail", bowlingMatchDetail);
        bundle.putParcelable("extra_ball_statistics", ballStatistics);
        bundle.putParcelable("match", currentMatch);
        // False is passed here even though this dialog opens for a completed over. The fragment
        // decides what this key means.
        bundle.putBoolean("is_over_complete", false);
        overCompleteFragment.setArguments(bundle);
        overCompleteFragment.show(getSupportFragmentManager(), "Dialog Fragment");
    }

    /**
     * Asks which batter takes strike. Nothing is shown unless both batters are set. Confirming
     * without a choice is refused. Once a choice is made, the players' striker flags are set, the
     * state is saved, and a bowler is requested if none is set.
     */
    public final void showStrikeChangeDialog() {
        if (striker != null && nonStriker != null) {
            // Resets the selection so Confirm is refused until a batter is tapped.
            currentInning = 0;

            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialogStyle);

            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.raw_dialog_strike_change, null);
            builder.setView(dialogView);
            AlertDialog dialog = builder.create();
            dialog.setCancelable(false);
            TextView tvTitle = dialogView.findViewById(com.norvirex.merhi.R.id.tvTitle)   ;
            tvTitle.setText(getString(R.string.title_select_striker));

            View batsman1 = dialogView.findViewById(com.norvirex.merhi.R.id.viewBatsman1);
            View batsman2 = dialogView.findViewById(com.norvirex.merhi.R.id.viewBatsman2);

            batsman1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setStrikerIndex(MatchScoreCardActivity.this, 1);
                    isBallInProgress = true;
                    showCoachMark(MatchScoreCardActivity.this, batsman1);
                    showGuideView(MatchScoreCardActivity.this, batsman2);
                }
            });

            batsman2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setStrikerIndex(MatchScoreCardActivity.this, 2);
                    isBallInProgress = false;
                    showCoachMark(MatchScoreCardActivity.this, batsman2);
                    showGuideView(MatchScoreCardActivity.this, batsman1);
                }
            });

            ImageView imgBatsman1 = batsman1.findViewById(com.norvirex.merhi.R.id.imgPlayer);
            ImageView imgBatsman2 = batsman2.findViewById(com.norvirex.merhi.R.id.imgPlayer);
            TextView tvPlayerName1 = batsman1.findViewById(com.norvirex.merhi.R.id.tvPlayerName);
            TextView tvPlayerName2 = batsman2.findViewById(com.norvirex.merhi.R.id.tvPlayerName);
            tvPlayerName1.setText(striker.getName());
            AppUtils.loadImage(this, striker.getPhoto(), imgBatsman1, false,
                    false, -1, false, null, "m", "user_profile/");

            AppUtils.loadImage(this, nonStriker.getPhoto(), imgBatsman2, false,
                    false, -1, false, null, "m", "user_profile/");
            tvPlayerName2.setText(nonStriker.getName());

            Button btnNegative = dialogView.findViewById(com.norvirex.merhi.R.id.btnNegative);
            // Hidden, so the only way to close the dialog is to confirm a striker.
            btnNegative.setVisibility(View.GONE);
            btnNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (currentBowler == null) {
                        selectBowler(MatchScoreCardActivity.this);
                    }
                }
            });

            Button btnPositive = dialogView.findViewById(com.norvirex.merhi.R.id.btnPositive);

            btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 0 means no batter was tapped since the dialog opened.
                    if (getCurrentInning(MatchScoreCardActivity.this) == 0) {
                        AppUtils.showToast(MatchScoreCardActivity.this,
                                getString(R.string.error_msg_please_select_any_player), 1, true);

                        return;
                    }

                    dialog.dismiss();
                    if (isBallInProgress) {
                        striker.getBattingInfo().setStriker();
                        nonStriker.getBattingInfo().setNonStriker();
                    } else {
                        nonStriker.getBattingInfo().setStriker();
                        striker.getBattingInfo().setNonStriker();
                    }

                    // Saves the new strike before any bowler is chosen.
                    persistScoreState(MatchScoreCardActivity.this);
                    if (currentBowler == null) {
                        selectBowler(MatchScoreCardActivity.this);
                    }
                }
            });

            dialog.show();
        }
    }

    /**
     * Opens the match result dialog with no team message and 0 as the number.
     */
    public final void showDefaultScoreAlert() {
        showMatchResultDialogWithTeam("", "", 0);
    }
}
