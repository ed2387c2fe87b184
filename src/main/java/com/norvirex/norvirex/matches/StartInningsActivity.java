/*
 * Lets a scorer pick the striker, non-striker and bowler before an innings, writes their batting
 * and bowling rows to the local store, then opens the scorecard or returns the picks to the
 * caller. Between innings it also takes penalty and bonus runs, match events, forfeits and the
 * match result, and builds the following innings row. The match, both score rows, the teams and
 * the three players are shared fields kept across recreation in the instance bundle. Changes reach
 * the server through finishScoring, which starts a sync service; SyncReceiver reads the broadcast
 * outcome and, with matchEndType, picks the next step.
 */
package com.norvirex.norvirex.matches;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.core.common.showcase.ShowcaseListener;
import app.core.common.showcase.ShowcaseView;
import app.core.common.text.span.CustomTypefaceSpan2;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceUtil;
import app.logging.core.Logger;

import app.shared.main.match.ChangeScorerFragment;
import app.match.upload.MatchMediaUploader;
import app.network.ApiCallback;
import app.network.ApiClient;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.CheckBox;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.SquaredImageView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.MatchPauseRequest;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.request.SetMatchStartInningRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerBattingInfo;
import com.norvirex.norvirex.model.PlayerBowlingInfo;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.scorecard.EndMatchDialogFragment;
import com.norvirex.norvirex.scorecard.MatchEventDialogFragment;
import com.norvirex.norvirex.scorecard.MatchScoreCardActivity;
import com.norvirex.norvirex.scorecard.OverCompleteFragment;
import com.norvirex.norvirex.scorecard.PenaltyRunActivityKt;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.scorecardedit.ScoreboardEditActivityKt;
import com.norvirex.norvirex.sync.SyncIntentService;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the click listener, the upload-progress, over-complete and match-event callbacks are
 * implemented. The upload and over-complete ones are empty here, and a chosen match event is
 * turned into a pause request.
 */
public class StartInningsActivity extends AppCompatActivity implements View.OnClickListener, ProgressRequestBody.UploadCallbacks, MatchEventDialogFragment.OnMatchEventListener, OverCompleteFragment.OnOverCompleteListener {
    @BindView(R.id.btnForfeit)
    public Button btnForfeit;
    @BindView(R.id.btnStartInnings)
    public Button btnStartInnings;
    @BindView(R.id.fabCamera)
    public FloatingActionButton fabCamera;
    /**
     * Holds the primary key of a match score row (getPkMatchDetId), not a team id. A value of 0
     * means no winner has been picked, and endMatch maps a non-zero key to the winning team id.
     */
    public int resultTeamId = 0;
    /**
     * Set to 1 once an end-of-day note is written or an inning is undone. SyncReceiver then opens
     * the final scoreboard after a successful sync instead of staying on this screen.
     */
    public int matchEndType = 0;
    /**
     * Stops onRestoreInstanceState from reading the bundle again after onCreate already did.
     * onSaveInstanceState clears it, so the next recreation restores once more.
     */
    public boolean stateRestored = false;
    /**
     * Becomes 1 after the scorecard editor returns OK. It travels in the sync bundle and drops
     * back to 0 when a sync succeeds.
     */
    public int isEditScore = 0;
    /**
     * Set by onTokenPlayerSelected when a sync must run before the token request. SyncReceiver
     * then calls generateScoringToken instead of showing the leave prompt.
     */
    public boolean playerSelectedForToken = false;
    public boolean fromStartMatch;
    public Team teamA;
    public Team teamB;
    /**
     * battingTeam and bowlingTeam are saved under the team_A and team_B keys, while teamA and
     * teamB use the teamA and teamB keys. Both pairs are kept in the bundle, so the two pairs can
     * differ after recreation.
     */
    public Team battingTeam;
    public Team bowlingTeam;
    public Player striker;
    public Player nonStriker;
    public Player bowler;
    public Match match;
    /**
     * Score rows exactly as they came from the intent on a first start. onCreate later picks which
     * of them bats by comparing each row's team id with the bat-first team id.
     */
    public MatchScore firstMatchScore;
    public MatchScore secondMatchScore;
    public SyncReceiver syncReceiver;
    /**
     * True when the screen opens between innings of a running match. It registers SyncReceiver and
     * turns on the scorecard menu.
     */
    public boolean changeInning;
    /**
     * True when the scoring screen opened this one for a result. Back and home then ask to resume,
     * and Start returns the picks with setResult instead of launching a new scorecard.
     */
    public boolean changeInningFromScoring;
    /**
     * Set just before the end-of-match sync. SyncReceiver passes it as the swap flag of
     * sendEndInningRequest when that sync fails outside a leave request.
     */
    public boolean resultSubmitted;
    @BindView(R.id.tvBattingTeam)
    public TextView tvBatingTeam;
    @BindView(R.id.tvBowlingTeam)
    public TextView tvBowlingTeam;
    @BindView(R.id.viewBatsman1)
    public View viewBatsman1;
    @BindView(R.id.viewBatsman2)
    public View viewBatsman2;
    @BindView(R.id.viewFielder1)
    public View viewFielder1;
    /**
     * The six views below are found inside the three player cards by bindPlayerViews and stay null
     * until it runs.
     */
    public SquaredImageView strikerImage;
    public SquaredImageView nonStrikerImage;
    public SquaredImageView bowlerImage;
    public TextView strikerName;
    public TextView nonStrikerName;
    public TextView bowlerName;
    /**
     * Score rows of the side batting and the side bowling in the innings about to start. Most menu
     * actions and every sync need both to be non-null.
     */
    public MatchScore battingMatchDetail;
    public MatchScore bowlingMatchDetail;
    /**
     * Defaults to 1 when neither the intent nor the bundle carries a value, and is forwarded
     * unchanged to the scorecard screen.
     */
    public int matchSyncBall;
    public int isLiveMatchEditScore;
    public MenuItem menuItemScorecard;
    /**
     * Set by prepareFollowOnInning with the two old rows swapped and read by
     * createNextInningScore. startNextInning clears them.
     */
    public MatchScore pendingBattingScore;
    public MatchScore pendingBowlingScore;
    public ShowcaseView showcaseView;
    /**
     * Built in setupViews. Activity results with unknown request codes, permission results and
     * instance state are all delegated to it.
     */
    public MatchMediaUploader scoringHelper;
    /**
     * Player who should receive the scoring token. generateScoringToken does nothing while it is
     * null.
     */
    public Player tokenPlayer;
    public boolean resumeScore;
    public int isVideoAnalyst;
    public int isLiveStreaming;
    @OnClick(R.id.btnForfeit)
    public void btnForfeit(View view) {
        // Only the positive button acts; any other button just closes the confirm dialog with
        // nothing changed.
        View.OnClickListener confirmListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.btnPositive) {
                    battingMatchDetail.setIsForfeited(1);
                    // End and start time are both set to now, so the forfeited inning is stored
                    // with no length. The row is then written to the local store before any
                    // network call.
                    battingMatchDetail.setInningEndTime(AppUtils.getCurrentTime());
                    battingMatchDetail.setInningStartTime(AppUtils.getCurrentTime());
                    NorviRex.getInstance().appDataManager.updateMatchScore(battingMatchDetail.getPkMatchDetId(), battingMatchDetail.getContentValues());
                    // Online, the start request chains the end request and then
                    // prepareFollowOnInning. Offline the server is skipped and the next inning row
                    // is built straight away from local data.
                    if (AppUtils.isNetworkConnected(StartInningsActivity.this)) {
                        sendStartInningRequest();
                    } else {
                        AppUtils.showToast(StartInningsActivity.this, getString(R.string.alert_no_internet_found), 1, false);
                        prepareFollowOnInning();
                    }
                }
            }
        };
        AppUtils.showConfirmDialog(this, getString(R.string.forfeit_title), getString(R.string.forfeit_info_msg), "", "YES, Forfeit Innings", "NO, Take me back", "", true, confirmListener, true);
    }

    /**
     * Opens the player list for the bowling side with request code 3, which the case 3 branch of
     * onActivityResult handles. A missing bowling row sends team id 0.
     */
    public void btnSelectBowler(View v) {
        Intent intent = new Intent(this, TeamPlayerActivity.class);
        intent.putExtra("select_bowler", "Bowler");
        intent.putExtra("match_id", match.getPkMatchId());
        intent.putExtra("match", match);
        intent.putExtra("bat_match_detail", battingMatchDetail);
        intent.putExtra("team_name", AppUtils.getTeamName(match, bowlingMatchDetail));
        intent.putExtra("teamId", bowlingMatchDetail != null ? bowlingMatchDetail.getFkTeamId() : 0);
        intent.putExtra("current_inning", match.getCurrentInning());
        startActivityForResult(intent, 3);

    }

    /**
     * Uses request code 2 and passes the striker's id under player_ids, or an empty string when no
     * striker is picked yet.
     */
    public void btnSelectNonStriker(View v) {

        Intent intent = new Intent(this, TeamPlayerActivity.class);
        intent.putExtra("select_bowler", "Non-striker");
        intent.putExtra("match_id", match.getPkMatchId());
        intent.putExtra("match", match);
        intent.putExtra("bat_match_detail", battingMatchDetail);
        intent.putExtra("team_name", AppUtils.getTeamName(match, battingMatchDetail));
        intent.putExtra("teamId", battingMatchDetail == null ? 0 : battingMatchDetail.getFkTeamId());
        intent.putExtra("current_inning", match.getCurrentInning());
        intent.putExtra("player_ids", striker == null ? "" : String.valueOf(striker.getPkPlayerId()));
        startActivityForResult(intent, 2);


    }


    /**
     * Uses request code 1 and passes the non-striker's id under player_ids, or an empty string
     * when no non-striker is picked yet.
     */
    public void btnSelectStriker(View v) {
        Intent intent = new Intent(this, TeamPlayerActivity.class);
        intent.putExtra("select_bowler", "Striker");
        intent.putExtra("match_id", match.getPkMatchId());
        intent.putExtra("match", match);
        intent.putExtra("bat_match_detail", battingMatchDetail);
        intent.putExtra("team_name", AppUtils.getTeamName(match, battingMatchDetail));
        intent.putExtra("teamId", battingMatchDetail == null ? 0 : battingMatchDetail.getFkTeamId());
        intent.putExtra("current_inning", match.getCurrentInning());
        intent.putExtra("player_ids", nonStriker == null ? "" : String.valueOf(nonStriker.getPkPlayerId()));
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.btnStartInnings)
    public void btnStartInnings(View view) {
        // All three players must be chosen, and each must carry a non-zero player id in the info
        // set for it in onActivityResult. Otherwise a toast appears and nothing is stored.
        if (null == bowler || bowler.getBowlingInfo().getFkPlayerId() == 0 || null == striker || striker.getBattingInfo().getFkPlayerId() == 0 || null == nonStriker || nonStriker.getBattingInfo().getFkPlayerId() == 0) {
            AppUtils.showToast(StartInningsActivity.this, getString(R.string.player_selection_validation), 1, false);
            return;
        }

        // Disabled before the local inserts. Both branches below finish the activity, so it is
        // never enabled again on this path.
        btnStartInnings.setEnabled(false);
        // insert bowling, batting player info when user select
        PlayerBowlingInfo bowlingInfo = bowler.getBowlingInfo();
        NorviRex.getInstance().appDataManager.insertBowlingInfo(bowlingInfo);
        bowler.setBowlingInfo(bowlingInfo);
        PlayerBattingInfo strikerBattingInfo = striker.getBattingInfo();
        NorviRex.getInstance().appDataManager.insertBattingInfo(strikerBattingInfo);
        striker.setBattingInfo(strikerBattingInfo);
        PlayerBattingInfo nonStrikerBattingInfo = nonStriker.getBattingInfo();
        NorviRex.getInstance().appDataManager.insertBattingInfo(nonStrikerBattingInfo);
        nonStriker.setBattingInfo(nonStrikerBattingInfo);

        // Writes the match's inning columns to the squad record so the stored current inning
        // matches the in-memory match before the next screen reads it.
        NorviRex.getInstance().appDataManager.updateSquadRecord(match.getPkMatchId(), match.getContentValueInning());

        // Reads the launch intent directly, not the restored fromStartMatch field; both come from
        // the same FromStartMatch extra.
        if (getIntent().getExtras().getBoolean("FromStartMatch")) {
            Intent intent = new Intent(StartInningsActivity.this, MatchScoreCardActivity.class);
            intent.putExtra("team_name", AppUtils.getTeamName(match, battingMatchDetail));
            intent.putExtra("match", match);
            intent.putExtra("striker", striker);
            intent.putExtra("non_striker", nonStriker);
            intent.putExtra("select_bowler", bowler);
            intent.putExtra("team_A", battingTeam);
            intent.putExtra("team_B", bowlingTeam);
            intent.putExtra("bat_match_detail", battingMatchDetail);
            intent.putExtra("bowl_match_detail", bowlingMatchDetail);
            intent.putExtra("match_sync_ball", matchSyncBall);
            intent.putExtra("is_live_match_edit_score", isLiveMatchEditScore);
            intent.putExtra("extra_is_video_analyst", isVideoAnalyst);
            intent.putExtra("extra_is_live_streaming", isLiveStreaming);
            // When scoring launched this screen, the scorecard intent is only handed back as the
            // result. Otherwise a new scorecard activity is started with FLAG_ACTIVITY_CLEAR_TOP
            // and this screen closes.
            if (changeInningFromScoring) {
                setResult(RESULT_OK, intent);
                finish();
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
            AppUtils.applyTransition(this, true);
        } else {
            Intent intent = new Intent();
            intent.putExtra("striker", striker);
            intent.putExtra("non_striker", nonStriker);
            intent.putExtra("select_bowler", bowler);
            intent.putExtra("bat_match_detail", battingMatchDetail);
            intent.putExtra("bowl_match_detail", bowlingMatchDetail);
            intent.putExtra("team_name", AppUtils.getTeamName(match, battingMatchDetail));
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    /**
     * Returns early once the settings-help flag is stored. Otherwise the overlay is posted to run
     * 100 ms later on this thread's looper.
     */
    public void displayHelpForSetings(final View v) {
        PreferenceUtil prefs = PreferenceUtil
                .getPrefs(this, PrefKeys.SETTINGS_PREFS);
        boolean alreadyHelpDisplayed = prefs
                .getBoolean("pref_key_innings_changes_settings_help", false);

        if (alreadyHelpDisplayed) {
            return;
        }
        try {

            //Show help overlay only once
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSettingsHelpOverlay(v);
                }
            }, 100);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The help flag is written before the null check, so a call with no anchor still counts as
     * shown and the help never retries.
     */
    public final void showSettingsHelpOverlay(final View anchor) {
        PreferenceUtil.getPrefs(this, PrefKeys.SETTINGS_PREFS).setBoolean("pref_key_innings_changes_settings_help", true);
        if (anchor == null) {
            return;
        }

        ShowcaseListener listener = new ShowcaseListener() {
            @Override
            public void onShowcaseClick(int id, View view) {
                if (id == R.id.tvShowCaseLanguage) {
                    AppUtils.openLanguageSettings(StartInningsActivity.this);
                    dismissShowcase();
                    showSettingsHelpOverlay(anchor);
                } else if (id == anchor.getId()) {
                    dismissShowcase();
                }
            }
        };

        // Any overlay still on screen is dismissed first so only one ShowcaseView is shown at a
        // time.
        if (showcaseView != null) {
            showcaseView.dismiss();
        }

        showcaseView = new ShowcaseView(this, anchor);
        showcaseView.setStyle(1)
                .setTitle(AppUtils.getFormattedText(this, R.string.settings_help_title))
                .setDetail(AppUtils.getFormattedText(this, R.string.settings_help_detail))
                .setPositiveText(AppUtils.getFormattedText(this, R.string.guide_language))
                .setActionListener(R.id.tvShowCaseLanguage, listener)
                .setSecondaryActionListener(anchor.getId(), listener)
                .setRadius(AppUtils.dpToPx(this, -4));

        showcaseView.show();
    }

    public void dismissShowcase() {
        if (showcaseView != null) {
            showcaseView.dismiss();
        }
    }

    /**
     * All three cards hold views with the same ids, so each lookup is scoped to its own card. The
     * names show selection prompts until a player is picked.
     */
    public final void bindPlayerViews() {
        viewFielder1.setOnClickListener(this);
        viewBatsman1.setOnClickListener(this);
        viewBatsman2.setOnClickListener(this);

        strikerImage = (SquaredImageView) viewBatsman1.findViewById(R.id.imgPlayer);
        nonStrikerImage = (SquaredImageView) viewBatsman2.findViewById(R.id.imgPlayer);
        bowlerImage = (SquaredImageView) viewFielder1.findViewById(R.id.imgPlayer);

        strikerName = (TextView) viewBatsman1.findViewById(R.id.tvPlayerName);
        nonStrikerName = (TextView) viewBatsman2.findViewById(R.id.tvPlayerName);
        bowlerName = (TextView) viewFielder1.findViewById(R.id.tvPlayerName);

        strikerName.setText(getString(R.string.select_striker));
        nonStrikerName.setText(getString(R.string.select_non_striker));
        bowlerName.setText(getString(R.string.select_bowler));
    }

    /**
     * Does nothing when match is null. The dialog cannot be cancelled, so the user has to answer
     * it.
     */
    public final void showChangeScorerDialog(String title) {
        if (match != null) {
            ChangeScorerFragment newFragment = ChangeScorerFragment.factory.newInstance();
            Bundle args = new Bundle();
            args.putString("dialog_title", title);
            args.putInt("match_id", match.getPkMatchId());
            newFragment.setArguments(args);
            newFragment.setCancelable(false);
            newFragment.show(getSupportFragmentManager(), "fragment_alert");
        }
    }

    /**
     * Must run after the fields are filled from the intent or bundle, since it reads match and
     * both rows.
     */
    public final void setupViews() {
        tvBatingTeam.setText(getString(R.string.start_inning_batting, AppUtils.getTeamName(match, battingMatchDetail)));
        tvBowlingTeam.setText(getString(R.string.start_inning_bowling, AppUtils.getTeamName(match, bowlingMatchDetail)));

        fabCamera.setVisibility(View.VISIBLE);
        fabCamera.setOnClickListener(this);
        // Forfeit shows only when the match inning value is 2, the batting row exists, is not a
        // follow-on and leads by more than 0, and the current inning is 2 or 3. For example leadBy
        // 45 in current inning 3 shows it, while leadBy 0 hides it.
        if (match.getInning() == 2 && battingMatchDetail != null && battingMatchDetail.getIsFollowOn() == 0 && battingMatchDetail.getLeadBy() > 0 && (match.getCurrentInning() == 2 || match.getCurrentInning() == 3)) {
            btnForfeit.setVisibility(View.VISIBLE);
        } else {
            btnForfeit.setVisibility(View.GONE);
        }
        // A new uploader is built on every call, so a second setupViews replaces the previous
        // helper and any state it held.
        scoringHelper = new MatchMediaUploader(this, match.getPkMatchId(), false);
    }

    /**
     * Needs match and both rows. It also reads both team objects for logos, so battingTeam and
     * bowlingTeam must be set as well.
     */
    public final void openScoreBoard() {
        if (match != null && battingMatchDetail != null && bowlingMatchDetail != null) {
            Intent intent = new Intent(this, ScoreBoardActivity.class);
            intent.putExtra("groundName", NorviRex.getInstance().appDataManager.getGroundName(match.getFkGroundId()));
            intent.putExtra("match", match);
            intent.putExtra("match_id", match.getPkMatchId());
            intent.putExtra("bat_match_detail", battingMatchDetail);
            intent.putExtra("bowl_match_detail", bowlingMatchDetail);

            // When the batting row's team is the bat-first team it fills team1, teamId_A and
            // team_A_logo; otherwise the bowling row does, and the batting row fills the team2
            // slots.
            if (match.getFkBatFirstTeamID() == battingMatchDetail.getFkTeamId()) {
                intent.putExtra("team1", AppUtils.getTeamName(match, battingMatchDetail));
                intent.putExtra("team2", AppUtils.getTeamName(match, bowlingMatchDetail));
                intent.putExtra("teamId_A", battingMatchDetail.getFkTeamId());
                intent.putExtra("teamId_B", bowlingMatchDetail.getFkTeamId());
                intent.putExtra("team_A_logo", battingTeam.getTeamLogoUrl());
                intent.putExtra("team_B_logo", bowlingTeam.getTeamLogoUrl());
            } else {
                intent.putExtra("team2", AppUtils.getTeamName(match, battingMatchDetail));
                intent.putExtra("team1", AppUtils.getTeamName(match, bowlingMatchDetail));
                intent.putExtra("teamId_A", bowlingMatchDetail.getFkTeamId());
                intent.putExtra("teamId_B", battingMatchDetail.getFkTeamId());
                Logger.e("teamBowling", "= " + AppUtils.getTeamName(match, bowlingMatchDetail));
                intent.putExtra("team_A_logo", bowlingTeam.getTeamLogoUrl());
                intent.putExtra("team_B_logo", battingTeam.getTeamLogoUrl());
            }
            startActivity(intent);
            AppUtils.applyTransition(this, true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Calls super first so fragments started for results still receive theirs.
        super.onActivityResult(requestCode, resultCode, data); // pass through for fragments

        switch (requestCode) {
            // Codes 1, 2 and 3 come from the three player pickers. Each builds a fresh info row
            // for the picked player and shows the photo and name on its card.
            case 1:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // A new PlayerBattingInfo replaces whatever the picked player carried:
                        // status SB, position 1, inning taken from the batting row, which must not
                        // be null here.
                        striker = bundle.getParcelable("Selected Player");
                        PlayerBattingInfo playerBatting = new PlayerBattingInfo();
                        playerBatting.setStatus("SB");
                        playerBatting.setOutOther("");
                        playerBatting.setFkTeamId(battingMatchDetail.getFkTeamId());
                        playerBatting.setFkMatchId(match.getPkMatchId());
                        playerBatting.setFkPlayerId(striker.getPkPlayerId());
                        playerBatting.setInning(battingMatchDetail.getInning());
                        playerBatting.setPosition(1);
                        striker.setBattingInfo(playerBatting);
                        AppUtils.loadImage(this, striker.getPhoto(), strikerImage, true, false, -1, false, null, "m", "user_profile/");
                        strikerName.setText(striker.getName());
                    }

                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // Same as the striker case, but with status NSB and position 2.
                        nonStriker = bundle.getParcelable("Selected Player");
                        PlayerBattingInfo playerBatting = new PlayerBattingInfo();
                        playerBatting.setStatus("NSB");
                        playerBatting.setOutOther("");
                        playerBatting.setFkTeamId(battingMatchDetail.getFkTeamId());
                        playerBatting.setFkMatchId(match.getPkMatchId());
                        playerBatting.setFkPlayerId(nonStriker.getPkPlayerId());
                        playerBatting.setInning(battingMatchDetail.getInning());
                        playerBatting.setPosition(2);
                        nonStriker.setBattingInfo(playerBatting);
                        AppUtils.loadImage(this, nonStriker.getPhoto(), nonStrikerImage, true, false, -1, false, null, "m", "user_profile/");
                        nonStrikerName.setText(nonStriker.getName());
                    }

                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        bowler = bundle.getParcelable("Selected Player");
                        // Bowling info starts at overs "0" and 0 runs with both dates set to now.
                        // The inning comes from the batting row, or from the match's current
                        // inning when no batting row exists.
                        PlayerBowlingInfo playerBowling = new PlayerBowlingInfo();
                        playerBowling.setFkTeamId(bowlingMatchDetail.getFkTeamId());
                        playerBowling.setFkMatchId(match.getPkMatchId());
                        playerBowling.setFkPlayerId(bowler.getPkPlayerId());
                        playerBowling.setOvers("0");
                        playerBowling.setRun(0);
                        playerBowling.setCreatedDate(AppUtils.getCurrentTime());
                        playerBowling.setModifiedDate(AppUtils.getCurrentTime());

                        playerBowling.setInning(battingMatchDetail != null ? battingMatchDetail.getInning() : match.getCurrentInning());
                        bowler.setBowlingInfo(playerBowling);
                        AppUtils.loadImage(this, bowler.getPhoto(), bowlerImage, true, false, -1, false, null, "m", "user_profile/");
                        bowlerName.setText(bowler.getName());
                    }
                }
                break;
            // default sits before cases 6 and 21, but Java matches case labels first, so only
            // codes outside 1, 2, 3, 6 and 21 reach the uploader.
            default:
                if (scoringHelper != null) {
                    scoringHelper.handleActivityResult(requestCode, resultCode, data);
                }
                break;
            // Code 6 is the scorecard editor. A good result marks the next sync as an edit sync
            // and starts it without leaving the screen.
            case 6:
                if (resultCode == RESULT_OK) {
                    isEditScore = 1;
                    finishScoring(false, 0, false);
                }
                break;
            // Code 21 comes from both the penalty and the bonus screen and carries the runs and
            // the id of the team they go to.
            case 21:
                if (resultCode == RESULT_OK) {
                    int run = data.getExtras().getInt("run");
                    int teamId = data.getExtras().getInt("teamId");
                    String _endReason = data.getExtras().getString("extra_end_reason");

                    // Row of the side that gets the runs, used only to resolve its name for the
                    // statistics entry.
                    MatchScore battingTeamMatchDetail = battingMatchDetail.getFkTeamId() == teamId ? battingMatchDetail : bowlingMatchDetail;
                    String _teamName = AppUtils.getTeamName(match, battingTeamMatchDetail);

                    NorviRex.getInstance().appDataManager.insertScoreWithStatistics(match, battingMatchDetail, null, run, teamId, _teamName, _endReason);
                    // Runs for the batting side only raise its total. Lead and trail change only
                    // when the bowling side gets runs in a match whose inning value is 2.
                    if (battingMatchDetail.getFkTeamId() == teamId) {
                        battingMatchDetail.updateTotalRun(run, match.getInning());
                        NorviRex.getInstance().appDataManager.updateMatchScore(battingMatchDetail.getPkMatchDetId(), battingMatchDetail.getContentValueScoreUpdate());
                    } else if (bowlingMatchDetail.getFkTeamId() == teamId) {
                        bowlingMatchDetail.updateTotalRun(run, match.getInning());

                        if (match.getInning() == 2) {

                            // Worked cases: leadBy 30 and run 40 give leadRun -10, so trailBy
                            // becomes 10 and leadBy 0; leadBy 30 and run 20 leave leadBy 10. With
                            // no lead and no trail, trailBy becomes the run, and an existing trail
                            // grows by the run.
                            if (battingMatchDetail.getLeadBy() > 0) {
                                int leadRun = battingMatchDetail.getLeadBy() - run;
                                if (leadRun >= 0) {
                                    battingMatchDetail.setLeadBy(leadRun);
                                } else {
                                    battingMatchDetail.setTrailBy(Math.abs(leadRun));
                                    battingMatchDetail.setLeadBy(0);
                                }
                            } else if (battingMatchDetail.getTrailBy() == 0 && battingMatchDetail.getLeadBy() == 0) {
                                battingMatchDetail.setTrailBy(run);
                            } else if (battingMatchDetail.getTrailBy() > 0) {
                                battingMatchDetail.setTrailBy(battingMatchDetail.getTrailBy() + run);
                            }
                            NorviRex.getInstance().appDataManager.updateMatchScore(battingMatchDetail.getPkMatchDetId(), battingMatchDetail.getContentValueScoreUpdate());
                        }

                        NorviRex.getInstance().appDataManager.updateMatchScore(bowlingMatchDetail.getPkMatchDetId(), bowlingMatchDetail.getContentValueScoreUpdate());
                    }
                    // A sync without leaving follows either branch so the new totals reach the
                    // server.
                    finishScoring(false, 0, false);
                }
                break;
        }
    }

    /**
     * From scoring it asks to resume the previous inning. Between innings with both rows it syncs
     * and leaves, and SyncReceiver then shows the leave prompt. In any other case it asks before
     * closing.
     */
    @Override
    public void onBackPressed() {
        if (changeInningFromScoring) {
            showResumeInningDialog();
        } else if (changeInning) {
            if (battingMatchDetail != null && bowlingMatchDetail != null) {
                finishScoring(true, 0, false);
            } else {
                showLeaveConfirmation();
            }
        } else {
            showLeaveConfirmation();
        }
    }

    /**
     * Card taps open the matching picker. The camera button opens the uploader's photo or video
     * choice once setupViews has built it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fabCamera:
                if (scoringHelper != null) {
                    scoringHelper.showPhotoOrVideoDialog();
                }
                break;
            case R.id.viewBatsman1:
                btnSelectStriker(v);
                break;
            case R.id.viewBatsman2:
                btnSelectNonStriker(v);
                break;
            case R.id.viewFielder1:
                btnSelectBowler(v);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The bundle branch and the launch branch are exclusive, and both must complete before
     * setupViews, which needs match and both rows.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.initApp();
        setContentView(R.layout.activity_start_innings);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        bindPlayerViews();
        setTitle(getString(R.string.title_start_innings_activity));


        // A recreation restores everything here and sets stateRestored, so onRestoreInstanceState
        // skips its copy of this work.
        if (savedInstanceState != null) {
            Logger.d("RECALL");
            stateRestored = true;
            fromStartMatch = savedInstanceState.getBoolean("FromStartMatch", false);
            changeInning = savedInstanceState.getBoolean("extra_change_inning", false);
            changeInningFromScoring = savedInstanceState.getBoolean("extra_change_inning_from_scoring", false);
            battingMatchDetail = savedInstanceState.getParcelable("bat_match_detail");
            bowlingMatchDetail = savedInstanceState.getParcelable("bowl_match_detail");
            firstMatchScore = savedInstanceState.getParcelable("matchScoreA");
            secondMatchScore = savedInstanceState.getParcelable("matchScoreB");
            match = savedInstanceState.getParcelable("match");
            battingTeam = savedInstanceState.getParcelable("team_A");
            bowlingTeam = savedInstanceState.getParcelable("team_B");
            teamA = savedInstanceState.getParcelable("teamA");
            teamB = savedInstanceState.getParcelable("teamB");
            striker = savedInstanceState.getParcelable("striker");
            nonStriker = savedInstanceState.getParcelable("nonStriker");
            bowler = savedInstanceState.getParcelable("bowler");
            matchSyncBall = savedInstanceState.getInt("match_sync_ball", 1);
            isLiveMatchEditScore = savedInstanceState.getInt("is_live_match_edit_score", 0);
            isVideoAnalyst = savedInstanceState.getInt("extra_is_video_analyst", 0);
            isLiveStreaming = savedInstanceState.getInt("extra_is_live_streaming", 0);
            resumeScore = savedInstanceState.getBoolean("resume_score", false);

            // The receiver is registered only between innings and is removed again in onDestroy.
            if (changeInning) {
                syncReceiver = new SyncReceiver();
                registerSyncReceiver(syncReceiver);
            }

            // Asks the menu to rebuild so its items follow the restored changeInning flag.
            invalidateOptionsMenu();

            if (striker != null) {
                AppUtils.loadImage(this, striker.getPhoto(), strikerImage, true, false, -1, false, null, "m", "user_profile/");
                strikerName.setText(striker.getName());
            }

            if (nonStriker != null) {
                AppUtils.loadImage(this, nonStriker.getPhoto(), nonStrikerImage, true, false, -1, false, null, "m", "user_profile/");
                nonStrikerName.setText(nonStriker.getName());
            }

            if (bowler != null) {
                AppUtils.loadImage(this, bowler.getPhoto(), bowlerImage, true, false, -1, false, null, "m", "user_profile/");
                bowlerName.setText(bowler.getName());
            }
        } else {
            stateRestored = false;
            fromStartMatch = getIntent().getExtras().getBoolean("FromStartMatch", false);
            changeInning = getIntent().getExtras().getBoolean("extra_change_inning", false);
            changeInningFromScoring = getIntent().getExtras().getBoolean("extra_change_inning_from_scoring", false);
            // FromStartMatch with change inning: rows and teams arrive already ordered as batting
            // and bowling, and the receiver is registered for the sync results.
            if (fromStartMatch) {
                if (changeInning) {
                    battingMatchDetail = getIntent().getParcelableExtra("bat_match_detail");
                    bowlingMatchDetail = getIntent().getParcelableExtra("bowl_match_detail");
                    match = getIntent().getParcelableExtra("match");
                    battingTeam = getIntent().getParcelableExtra("team_A");
                    bowlingTeam = getIntent().getParcelableExtra("team_B");
                    teamA = battingTeam;
                    teamB = bowlingTeam;
                    syncReceiver = new SyncReceiver();
                    matchSyncBall = getIntent().getIntExtra("match_sync_ball", 1);
                    isLiveMatchEditScore = getIntent().getIntExtra("is_live_match_edit_score", 0);
                    isVideoAnalyst = getIntent().getIntExtra("extra_is_video_analyst", 0);
                    isLiveStreaming = getIntent().getIntExtra("extra_is_live_streaming", 0);
                    registerSyncReceiver(syncReceiver);
                } else {
                    teamA = getIntent().getParcelableExtra("team_A");
                    teamB = getIntent().getParcelableExtra("team_B");
                    match = getIntent().getParcelableExtra("match");
                    firstMatchScore = getIntent().getParcelableExtra("bat_match_detail");
                    secondMatchScore = getIntent().getParcelableExtra("bowl_match_detail");
                    matchSyncBall = getIntent().getIntExtra("match_sync_ball", 1);
                    isLiveMatchEditScore = getIntent().getIntExtra("is_live_match_edit_score", 0);
                    isVideoAnalyst = getIntent().getIntExtra("extra_is_video_analyst", 0);
                    isLiveStreaming = getIntent().getIntExtra("extra_is_live_streaming", 0);
                    resumeScore = getIntent().getExtras().getBoolean("resume_score", false);

                    // Resuming keeps the given order. A fresh start forces current inning 1 and
                    // orders the rows by the bat-first team id.
                    if (resumeScore) {
                        battingTeam = teamA;
                        bowlingTeam = teamB;
                        battingMatchDetail = firstMatchScore;
                        bowlingMatchDetail = secondMatchScore;
                    } else {

                        match.setCurrentInning(1);
                        // Example: if the bat-first id equals the first row's team id, that row
                        // bats; then the team object whose pk_teamID equals that row's team id
                        // becomes battingTeam, so team objects and rows agree.
                        if (match.getFkBatFirstTeamID() == firstMatchScore.getFkTeamId()) {
                            battingMatchDetail = firstMatchScore;
                            bowlingMatchDetail = secondMatchScore;
                            if (battingMatchDetail.getFkTeamId() == teamA.getPk_teamID()) {
                                battingTeam = teamA;
                                bowlingTeam = teamB;
                            } else {
                                battingTeam = teamB;
                                bowlingTeam = teamA;
                            }
                        } else {
                            battingMatchDetail = secondMatchScore;
                            bowlingMatchDetail = firstMatchScore;
                            if (battingMatchDetail.getFkTeamId() == teamA.getPk_teamID()) {
                                battingTeam = teamA;
                                bowlingTeam = teamB;
                            } else {
                                battingTeam = teamB;
                                bowlingTeam = teamA;
                            }
                        }
                    }
                }
            } else {
                // Any other caller sends rows and teams already ordered as batting and bowling,
                // and teamA and teamB copy them.
                battingMatchDetail = getIntent().getParcelableExtra("bat_match_detail");
                bowlingMatchDetail = getIntent().getParcelableExtra("bowl_match_detail");
                match = getIntent().getParcelableExtra("match");
                battingTeam = getIntent().getParcelableExtra("team_A");
                bowlingTeam = getIntent().getParcelableExtra("team_B");
                teamA = battingTeam;
                teamB = bowlingTeam;
            }
        }

        setupViews();

        // Target is the bowling side's total plus one, for example 149 gives Target: 150. It is
        // shown only when the inning value is 1 and an innings is changing.
        if (match.getInning() == 1 && changeInning) {
            setTitle(getString(R.string.title_start_innings_activity) + " (Target: " + (bowlingMatchDetail.getTotalRun() + 1) + ")");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_scorecard, menu);
        // Item 0 of menu_scorecard is the parent whose submenu holds every action found below. The
        // whole parent is hidden outside inning changes.
        menuItemScorecard = menu.getItem(0);
        Menu actionMenu = menu.getItem(0).getSubMenu();
        MenuItem menuItemEvent = actionMenu.findItem(R.id.navEvent);
        MenuItem menuItemEndMatch = actionMenu.findItem(R.id.navEndMatch);
        MenuItem menuItemEditScorecard = actionMenu.findItem(R.id.action_edit_scorecard);
        MenuItem menuResumeInning = actionMenu.findItem(R.id.action_resume_inning);
        MenuItem menuChangeScorer = actionMenu.findItem(R.id.action_change_scorer);
        MenuItem menuPenalty = actionMenu.findItem(R.id.action_give_penalty);
        MenuItem menuBonus = actionMenu.findItem(R.id.action_add_bonus);
        MenuItem menuItemPowerPlay = actionMenu.findItem(R.id.navPowerPlay);


        if (changeInning) {
            menuChangeScorer.setVisible(true);
            menuItemScorecard.setVisible(true);
            // Editing the scorecard needs the live edit flag to be 1. Penalty and bonus appear
            // only when the current inning is 2.
            menuItemEditScorecard.setVisible(isLiveMatchEditScore == 1);
            menuItemEvent.setVisible(true);
            menuItemEndMatch.setVisible(true);
            menuPenalty.setVisible(match.getCurrentInning() == 2);
            menuBonus.setVisible(match.getCurrentInning() == 2);
            // Resume is hidden when the inning value is 2. Otherwise it follows
            // changeInningFromScoring, and power play is offered.
            if (match.getInning() == 2) {
                menuResumeInning.setVisible(false);
            } else {
                menuResumeInning.setVisible(changeInningFromScoring);
                menuItemPowerPlay.setVisible(true);
            }
            // Posted so the settings view is looked up after the menu has been built. The help
            // appears only for a change coming from scoring in a match with inning value 1.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    View anchor = findViewById(R.id.action_settings);
                    if (changeInningFromScoring && match != null && match.getInning() == 1) {
                        displayHelpForSetings(anchor);
                    }
                }
            });

        } else {
            menuItemScorecard.setVisible(false);
        }

        return super.onPrepareOptionsMenu(actionMenu);
    }

    /**
     * From API 33 on, the receiver is registered as not exported, so only this app's broadcasts
     * reach it. Older versions use the two-argument call.
     */
    private void registerSyncReceiver(BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter("intent_sync_event_broadcast");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        // Pending media uploads are cancelled when the screen is destroyed.
        ApiClient.cancelRequests("upload_media");
        super.onDestroy();
        // syncReceiver is non-null only when it was registered, so the unregister call always
        // pairs with a registration.
        if (syncReceiver != null) {
            unregisterReceiver(syncReceiver);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home mirrors back, except that the between-innings case syncs and leaves without
        // checking the rows; finishScoring then does nothing if either row is missing.
        if (id == android.R.id.home) {
            if (changeInningFromScoring) {
                showResumeInningDialog();
            } else if (changeInning) {
                finishScoring(true, 0, false);
            } else {
                showLeaveConfirmation();
            }
        } else if (id == R.id.action_scorecard) {
            openScoreBoard();
        } else if (id == R.id.navEvent) {
            // The event dialog gets the match and reports back through onEventSelected, which
            // sends a pause request.
            FragmentManager fm = getSupportFragmentManager();
            MatchEventDialogFragment matchEventDialogFragment = MatchEventDialogFragment.newInstance();
            matchEventDialogFragment.setStyle(1, 0);
            Bundle _b = new Bundle();
            _b.putParcelable("match", match);
            matchEventDialogFragment.setArguments(_b);
            matchEventDialogFragment.show(fm, "fragment_alert");
        } else if (id == R.id.navEndMatch) {
            showEndMatchDialog();
        } else if (id == R.id.action_give_penalty) {
            // Penalty and bonus open the same screen with request code 21 and differ only in
            // extra_is_bonus.
            Intent intent = new Intent(this, PenaltyRunActivityKt.class);
            intent.putExtra("bat_match_detail", battingMatchDetail);
            intent.putExtra("bowl_match_detail", bowlingMatchDetail);
            intent.putExtra("match", match);
            intent.putExtra("extra_is_bonus", false);
            startActivityForResult(intent, 21);
        } else if (id == R.id.action_add_bonus) {
            Intent intent = new Intent(this, PenaltyRunActivityKt.class);
            intent.putExtra("bat_match_detail", battingMatchDetail);
            intent.putExtra("bowl_match_detail", bowlingMatchDetail);
            intent.putExtra("match", match);
            intent.putExtra("extra_is_bonus", true);
            startActivityForResult(intent, 21);
        } else if (id == R.id.action_edit_scorecard) {
            // Editing needs a connection. On OK the code 6 case marks the next sync as an edit
            // sync.
            if (AppUtils.isNetworkConnected(this)) {
                Intent intent = new Intent(this, ScoreboardEditActivityKt.class);
                intent.putExtra("match_id", match.getPkMatchId());
                intent.putExtra("match_inning", match.getInning());
                intent.putExtra("extra_is_live", true);
                intent.putExtra("extra_match_result", getString(R.string.inning_break));
                intent.putExtra("team_A", match.getTeamAName());
                intent.putExtra("team_B", match.getTeamBName());
                intent.putExtra("teamId_A", match.getFkATeamID());
                intent.putExtra("teamId_B", match.getFkBTeamID());
                intent.putExtra("current_inning", match.getCurrentInning());
                startActivityForResult(intent, 6);
            } else {
                AppUtils.showToast(this, getString(R.string.alert_no_internet_found), 1, true);
            }
        } else if (id == R.id.action_resume_inning) {
            showResumeInningDialog();
        } else if (id == R.id.action_change_scorer) {
            showChangeScorerDialog(getString(R.string.change_scorer));
        } else if (id == R.id.navPowerPlay) {
            // Power play needs a connection and a batting row, and the match overs must be an
            // integer string because they are parsed with Integer.parseInt.
            if (AppUtils.isNetworkConnected(this)) {
                Intent intent = new Intent(this, PowerPlaySelectionActivity.class);
                intent.putExtra("match_id", match.getPkMatchId());
                intent.putExtra("teamId", battingMatchDetail.getFkTeamId());
                intent.putExtra("current_inning", battingMatchDetail.getInning());
                intent.putExtra("match_overs", Integer.parseInt(match.getOvers()));
                startActivity(intent);
                AppUtils.applyTransition(this, true);
            } else {
                AppUtils.showToast(this, getString(R.string.alert_no_internet_found), 1, true);
            }
        }

        // Every item falls through to super, so handled items still report the superclass result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The uploader sees permission results first; it exists once setupViews has run.
        if (scoringHelper != null) {
            scoringHelper.onPermissionResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Logger.d("STATE RESTORE");
        // Uploader state is restored before the guard, so it is restored even when onCreate
        // already rebuilt the fields.
        if (scoringHelper != null) {
            scoringHelper.restoreState(savedInstanceState);
        }
        // Runs only if onCreate did not restore. It then repeats the same reads, receiver
        // registration and card refresh, and also calls setupViews.
        if (!stateRestored) {
            stateRestored = true;
            fromStartMatch = savedInstanceState.getBoolean("FromStartMatch", false);
            changeInning = savedInstanceState.getBoolean("extra_change_inning", false);
            changeInningFromScoring = savedInstanceState.getBoolean("extra_change_inning_from_scoring", false);
            battingMatchDetail = savedInstanceState.getParcelable("bat_match_detail");
            bowlingMatchDetail = savedInstanceState.getParcelable("bowl_match_detail");
            firstMatchScore = savedInstanceState.getParcelable("matchScoreA");
            secondMatchScore = savedInstanceState.getParcelable("matchScoreB");
            match = savedInstanceState.getParcelable("match");
            battingTeam = savedInstanceState.getParcelable("team_A");
            bowlingTeam = savedInstanceState.getParcelable("team_B");
            teamA = savedInstanceState.getParcelable("teamA");
            teamB = savedInstanceState.getParcelable("teamB");
            matchSyncBall = savedInstanceState.getInt("match_sync_ball", 1);
            isLiveMatchEditScore = savedInstanceState.getInt("is_live_match_edit_score", 0);
            isVideoAnalyst = savedInstanceState.getInt("extra_is_video_analyst", 0);
            isLiveStreaming = savedInstanceState.getInt("extra_is_live_streaming", 0);
            resumeScore = savedInstanceState.getBoolean("resume_score", false);


            striker = savedInstanceState.getParcelable("striker");
            nonStriker = savedInstanceState.getParcelable("nonStriker");
            bowler = savedInstanceState.getParcelable("bowler");

            if (changeInning) {
                syncReceiver = new SyncReceiver();
                registerSyncReceiver(syncReceiver);
            }

            invalidateOptionsMenu();

            setupViews();

            if (striker != null) {
                AppUtils.loadImage(this, striker.getPhoto(), strikerImage, true, false, -1, false, null, "m", "user_profile/");
                strikerName.setText(striker.getName());
            }

            if (nonStriker != null) {
                AppUtils.loadImage(this, nonStriker.getPhoto(), nonStrikerImage, true, false, -1, false, null, "m", "user_profile/");
                nonStrikerName.setText(nonStriker.getName());
            }

            if (bowler != null) {
                AppUtils.loadImage(this, bowler.getPhoto(), bowlerImage, true, false, -1, false, null, "m", "user_profile/");
                bowlerName.setText(bowler.getName());
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // super runs first, then the uploader adds its own keys to the same bundle.
        super.onSaveInstanceState(outState);

        if (scoringHelper != null) {
            scoringHelper.saveState(outState);
        }
        // Cleared so the next recreation is treated as not yet restored.
        stateRestored = false;

        // Keys match those read in onCreate and onRestoreInstanceState; renaming one here without
        // the readers loses that field on recreation.
        outState.putBoolean("extra_change_inning", changeInning);
        outState.putBoolean("extra_change_inning_from_scoring", changeInningFromScoring);
        outState.putBoolean("FromStartMatch", fromStartMatch);
        outState.putParcelable("bat_match_detail", battingMatchDetail);
        outState.putParcelable("bowl_match_detail", bowlingMatchDetail);
        outState.putParcelable("matchScoreA", firstMatchScore);
        outState.putParcelable("matchScoreB", secondMatchScore);
        outState.putParcelable("match", match);
        outState.putParcelable("team_A", battingTeam);
        outState.putParcelable("team_B", bowlingTeam);
        outState.putParcelable("teamA", teamA);
        outState.putParcelable("teamB", teamB);
        outState.putInt("match_sync_ball", matchSyncBall);
        outState.putInt("is_live_match_edit_score", isLiveMatchEditScore);
        outState.putInt("extra_is_video_analyst", isVideoAnalyst);
        outState.putInt("extra_is_live_streaming", isLiveStreaming);
        outState.putBoolean("resume_score", resumeScore);


        outState.putParcelable("striker", striker);
        outState.putParcelable("nonStriker", nonStriker);
        outState.putParcelable("bowler", bowler);
        Logger.d("STATE SAVE");
    }

    /**
     * Only the action button closes the screen; cancel keeps it open.
     */
    public void showLeaveConfirmation() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View _v) {
                if (_v.getId() == R.id.btnAction) {
                    finish();
                }
            }
        };
        AppUtils.showActionDialog(this, getString(R.string.leve_start_match_title), getString(R.string.alert_msg_confirmed_leave_start_match), true, 3, getString(R.string.btn_warning), getString(R.string.btn_cancel), onClickListener, false);
    }

    /**
     * Confirming finishes with RESULT_CANCELED, so the caller gets no players back.
     */
    public final void showResumeInningDialog() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View _v) {
                if (_v.getId() == R.id.btnAction) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        };
        AppUtils.showActionDialog(this, getString(R.string.resume_previous_inning_title), getString(R.string.resume_previous_inning_msg), true, 3, getString(R.string.btn_warning), getString(R.string.btn_cancel), onClickListener, false);
    }

    /**
     * Past inning 2 the server first removes the current inning's data; at inning 2 or below only
     * the local count changes. Either way the inning drops by one when above 1, an End of Day note
     * is stored and a leaving sync starts with matchEndType 1.
     */
    public final void undoCurrentInning() {
        if (match.getCurrentInning() > 2) {
            final Dialog dialog = AppUtils.showProgressDialog(this, true);
            ApiClient.enqueue("set_end_inning", NorviRex.restClient.removeInningData(AppUtils.getDeviceInfo(this), NorviRex.getInstance().getAccessToken2(), match.getPkMatchId(), match.getCurrentInning()), new ApiCallback() {
                @Override
                public void onApiResult(ErrorResponse err, BaseResponse response) {
                    // On a server error only the progress dialog closes; the inning count and note
                    // stay untouched.
                    if (err != null) {
                        AppUtils.dismissDialog(dialog);
                        Logger.d("err " + err);
                    } else {
                        Logger.d("jsonObject " + ((JsonObject) response.getData()).toString());
                        if (match.getCurrentInning() > 1) {
                            match.setCurrentInning(match.getCurrentInning() - 1);
                        }
                        NorviRex.getInstance().appDataManager.updateSquadRecord(match.getPkMatchId(), match.getContentValueInning());

                        AppUtils.dismissDialog(dialog);
                        ScoringRuleData data = new ScoringRuleData();
                        // Looks up the row for the match and the new current inning minus one, for
                        // example 2 after undoing inning 3 leaves 1. With no row the note is
                        // skipped but the sync still runs.
                        data.battingTeamMatchDetail = NorviRex.getInstance().appDataManager.getMatchScore(match.getPkMatchId(), match.getCurrentInning() - 1);
                        if (data.battingTeamMatchDetail != null) {
                            data.match = match;
                            data.batsmanA = NorviRex.getInstance().appDataManager.findPlayerWithBattingInfo(data.battingTeamMatchDetail.getFkMatchId(), data.battingTeamMatchDetail.getFkTeamId(), data.battingTeamMatchDetail.getInning(), "SB");
                            data.batsmanB = NorviRex.getInstance().appDataManager.findPlayerWithBattingInfo(data.battingTeamMatchDetail.getFkMatchId(), data.battingTeamMatchDetail.getFkTeamId(), data.battingTeamMatchDetail.getInning(), "NSB");
                            NorviRex.getInstance().appDataManager.insertMatchNote(data, "End of Day", 1);
                        }
                        // matchEndType 1 makes SyncReceiver open the final scoreboard after a
                        // successful sync.
                        matchEndType = 1;
                        finishScoring(true, matchEndType, false);
                    }
                }
            });
        } else {
            if (match.getCurrentInning() > 1) {
                match.setCurrentInning(match.getCurrentInning() - 1);
            }
            NorviRex.getInstance().appDataManager.updateSquadRecord(match.getPkMatchId(), match.getContentValueInning());
            ScoringRuleData data = new ScoringRuleData();
            data.battingTeamMatchDetail = NorviRex.getInstance().appDataManager.getMatchScore(match.getPkMatchId(), match.getCurrentInning() - 1);
            if (data.battingTeamMatchDetail != null) {
                data.match = match;
                data.batsmanA = NorviRex.getInstance().appDataManager.findPlayerWithBattingInfo(data.battingTeamMatchDetail.getFkMatchId(), data.battingTeamMatchDetail.getFkTeamId(), data.battingTeamMatchDetail.getInning(), "SB");
                data.batsmanB = NorviRex.getInstance().appDataManager.findPlayerWithBattingInfo(data.battingTeamMatchDetail.getFkMatchId(), data.battingTeamMatchDetail.getFkTeamId(), data.battingTeamMatchDetail.getInning(), "NSB");
                NorviRex.getInstance().appDataManager.insertMatchNote(data, "End of Day", 1);
            }
            matchEndType = 1;
            finishScoring(true, matchEndType, false);
        }
    }

    public final void showEndMatchDialog() {
        // Builds the result dialog: for inning value 1 an abandon box and an all-out box, for
        // value 2 a radio group of draw and team-win options. Two team cards below pick a winner
        // and set the margin text.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.CustomAlertDialogStyle);
        View dialogView = getLayoutInflater().inflate(R.layout.raw_dialog_end_match, null);
        dialogBuilder.setView(dialogView);
        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.setCancelable(true);

        final TextView tvTitle = (TextView) dialogView.findViewById(R.id.tvTitle);
        final TextView tvDesc = (TextView) dialogView.findViewById(R.id.tvDesc);
        final TextView tvDrawnTitle = (TextView) dialogView.findViewById(R.id.tvDrawnTitle);

        final EditText edtReason = (EditText) dialogView.findViewById(R.id.edtReason);
        final CheckBox cbMatchDrawn = (CheckBox) dialogView.findViewById(R.id.cbMatchDrawn);
        final CheckBox cbIsAllOut = (CheckBox) dialogView.findViewById(R.id.cbIsAllOut);

        final RadioGroup rgMatchDrawn = (RadioGroup) dialogView.findViewById(R.id.rgMatchDrawn);
        final RadioButton rbMatchDrawn = (RadioButton) dialogView.findViewById(R.id.rbMatchDrawn);
        final RadioButton rbTeamAWin = (RadioButton) dialogView.findViewById(R.id.rbTeamAWin);
        final RadioButton rbTeamBWin = (RadioButton) dialogView.findViewById(R.id.rbTeamBWin);

        edtReason.setVisibility(View.VISIBLE);
        cbMatchDrawn.setChecked(false);
        cbMatchDrawn.setVisibility(View.VISIBLE);
        cbMatchDrawn.setText(match.getInning() == 1 ? getString(R.string.title_match_abandon) : getString(R.string.opt_match_drawn));

        tvTitle.setText(getString(R.string.title_match_result));
        tvDesc.setText(getString(R.string.title_select_won_team));
        tvDesc.setVisibility(View.VISIBLE);
        tvDrawnTitle.setVisibility(View.VISIBLE);

        final View viewBatsman1 = dialogView.findViewById(R.id.viewBatsman1);
        final View viewBatsman2 = dialogView.findViewById(R.id.viewBatsman2);

        if (match.getInning() == 2) {
            cbMatchDrawn.setVisibility(View.GONE);
            rgMatchDrawn.setVisibility(View.VISIBLE);
            // Radio labels are formatted from team_win_inning_lead with each team's name, and the
            // chosen label is copied into the reason box.
            rbTeamAWin.setText(getString(R.string.team_win_inning_lead, battingTeam.getName()));
            rbTeamBWin.setText(getString(R.string.team_win_inning_lead, bowlingTeam.getName()));

            rgMatchDrawn.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    // Any radio choice clears the card winner, so a radio result and a card result
                    // never stand together.
                    resultTeamId = 0;
                    if (radioGroup.getCheckedRadioButtonId() == rbTeamAWin.getId()) {
                        edtReason.setText(rbTeamAWin.getText().toString());
                        edtReason.setSelection(edtReason.getText().length());
                    } else if (radioGroup.getCheckedRadioButtonId() == rbTeamBWin.getId()) {
                        edtReason.setText(rbTeamBWin.getText().toString());
                        edtReason.setSelection(edtReason.getText().length());
                    } else {
                        edtReason.setText(rbMatchDrawn.getText().toString());
                        edtReason.setSelection(edtReason.getText().length());
                    }
                    markCardUnselected(viewBatsman1);
                    markCardUnselected(viewBatsman2);
                }
            });

        } else {
            cbMatchDrawn.setVisibility(View.VISIBLE);
            cbIsAllOut.setVisibility(View.VISIBLE);
            cbIsAllOut.setChecked(true);
            rgMatchDrawn.setVisibility(View.GONE);
        }

        // Array of one so the card listeners can replace the margin text from inside their
        // anonymous classes.
        final String[] reason = {""};
        // Reset each time the dialog opens so a winner from an earlier dialog does not carry over.
        resultTeamId = 0;

        viewBatsman1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (battingMatchDetail == null) {
                    AppUtils.showToast(StartInningsActivity.this, getString(R.string.something_wrong_try_other), 1, true);
                    return;
                }
                // Margin in wickets: squad count minus one, minus wickets lost; for example a
                // squad of 11 with 3 down gives 7 wickets. Exactly 1 reads 1 wicket, and 0 reads 0
                // wicket.
                int squadCount = NorviRex.getInstance().appDataManager.getSquadCount(battingMatchDetail.getFkMatchId(), battingMatchDetail.getFkTeamId()) - 1;
                int remainWicket = squadCount - battingMatchDetail.getTotalWicket();
                reason[0] = remainWicket > 1 ? remainWicket + " wickets" : remainWicket + " wicket";
                if (match.getInning() == 1) {
                    cbMatchDrawn.setChecked(false);
                } else {
                    rbMatchDrawn.setChecked(false);
                    rbTeamAWin.setChecked(false);
                    rbTeamBWin.setChecked(false);
                    rgMatchDrawn.clearCheck();
                    edtReason.setText("");
                }
                markCardSelected(viewBatsman1);
                markCardUnselected(viewBatsman2);
                // The winner is stored as the batting row's key, which endMatch later maps to its
                // team id.
                resultTeamId = battingMatchDetail.getPkMatchDetId();
            }
        });

        viewBatsman2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (battingMatchDetail == null) {
                    AppUtils.showToast(StartInningsActivity.this, getString(R.string.something_wrong_try_other), 1, true);
                    return;
                }
                // Margin in runs. Inning value 1: revised target when above 0, else the bowling
                // total, minus the batting total, floored at 0; for example 180 less 150 gives 30
                // runs. Value 2: match-wide totals of each team from the store, also floored at 0.
                int targetRuns = bowlingMatchDetail.getRevisedTarget();
                int remainRun = 0;
                if (match.getInning() == 1) {
                    targetRuns = targetRuns > 0 ? targetRuns : bowlingMatchDetail.getTotalRun();
                    remainRun = targetRuns - battingMatchDetail.getTotalRun();
                    remainRun = remainRun < 0 ? 0 : remainRun;
                } else {
                    int bowlingTotalRun = NorviRex.getInstance().appDataManager.getTeamTotalRun(bowlingMatchDetail.getFkTeamId(), match.getPkMatchId());
                    int battingRun = NorviRex.getInstance().appDataManager.getTeamTotalRun(battingMatchDetail.getFkTeamId(), match.getPkMatchId());
                    remainRun = bowlingTotalRun - battingRun;
                    remainRun = remainRun < 0 ? 0 : remainRun;
                }
                reason[0] = remainRun > 1 ? remainRun + " runs" : remainRun + " run";
                if (match.getInning() == 1) {
                    cbMatchDrawn.setChecked(false);
                } else {
                    rbMatchDrawn.setChecked(false);
                    rbTeamAWin.setChecked(false);
                    rbTeamBWin.setChecked(false);
                    rgMatchDrawn.clearCheck();
                    edtReason.setText("");
                }

                markCardSelected(viewBatsman2);
                markCardUnselected(viewBatsman1);
                resultTeamId = bowlingMatchDetail.getPkMatchDetId();
            }
        });

        // Checking draw or abandon clears the card winner and unticks all-out; with inning value 1
        // its label becomes the reason. Unchecking empties the reason.
        cbMatchDrawn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    resultTeamId = 0;
                    markCardUnselected(viewBatsman1);
                    markCardUnselected(viewBatsman2);
                    cbIsAllOut.setChecked(false);
                    if (match.getInning() == 1) {
                        edtReason.setText(cbMatchDrawn.getText().toString());
                        edtReason.setSelection(edtReason.getText().length());
                    }
                } else {
                    edtReason.setText("");
                }
            }
        });

        // All-out and draw or abandon exclude each other: ticking all-out unticks the other box.
        cbIsAllOut.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbMatchDrawn.setChecked(false);
                }
            }
        });
        ImageView imgTeamA = (ImageView) viewBatsman1.findViewById(R.id.imgPlayer);
        ImageView imgTeamB = (ImageView) viewBatsman2.findViewById(R.id.imgPlayer);
        TextView tvPlayerName1 = (TextView) viewBatsman1.findViewById(R.id.tvPlayerName);
        TextView tvPlayerName2 = (TextView) viewBatsman2.findViewById(R.id.tvPlayerName);

        // Card 1 always shows the batting team and card 2 the bowling team, matching the rows
        // their listeners use.
        tvPlayerName1.setText(battingTeam.getName());
        tvPlayerName2.setText(bowlingTeam.getName());

        AppUtils.loadImage(this, battingTeam.getTeamLogoUrl(), imgTeamA, true, false, -1, false, null, "m", "team_logo/");
        AppUtils.loadImage(this, bowlingTeam.getTeamLogoUrl(), imgTeamB, true, false, -1, false, null, "m", "team_logo/");

        Button btnNegative = (Button) dialogView.findViewById(R.id.btnNegative);

        btnNegative.setVisibility(View.VISIBLE);
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        ((Button) dialogView.findViewById(R.id.btnPositive)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The all-out flag is saved before validation, so it is stored even if the dialog
                // then stays open with a toast.
                if (match.getInning() == 1 && cbIsAllOut.isChecked()) {
                    battingMatchDetail.setIsAllOut(1);
                    NorviRex.getInstance().appDataManager.updateMatchScore(battingMatchDetail.getPkMatchDetId(), battingMatchDetail.getContentValues());
                }
                // A card winner ends as Resulted with the margin plus any reason in brackets, for
                // example 30 runs (rain).
                if (resultTeamId != 0) {
                    alertDialog.dismiss();
                    showEndMatchFragment(reason[0] + (AppUtils.isBlank(edtReason.getText().toString()) ? "" : " (" + edtReason.getText().toString() + ")"), "Resulted", resultTeamId);
                } else {
                    // Without a card winner, inning value 1 needs the abandon box and falls back
                    // to Abandoned as text. Value 2 needs a radio choice and a non-blank reason
                    // and ends as Drawn.
                    if (match.getInning() == 1) {
                        if (cbMatchDrawn.isChecked()) {
                            String result = !AppUtils.isBlank(edtReason.getText().toString()) ? edtReason.getText().toString() : "Abandoned";
                            alertDialog.dismiss();
                            showEndMatchFragment(result, "Abandoned", 0);
                        } else {
                            AppUtils.showToast(StartInningsActivity.this, getString(R.string.select_win_team), 1, false);
                        }
                    } else {
                        if (rbMatchDrawn.isChecked() || rbTeamAWin.isChecked() || rbTeamBWin.isChecked()) {
                            if (!AppUtils.isBlank(edtReason.getText().toString())) {
                                alertDialog.dismiss();
                                String _result = edtReason.getText().toString();
                                showEndMatchFragment(_result, "Drawn", 0);
                            } else {
                                AppUtils.showToast(StartInningsActivity.this, getString(R.string.select_win_team), 1, false);
                            }
                        } else {
                            AppUtils.showToast(StartInningsActivity.this, getString(R.string.select_win_team), 1, false);
                        }
                    }

                }
            }
        });

        alertDialog.show();
    }

    /**
     * Upload progress, error and finish callbacks are left empty here.
     */
    @Override
    public void onProgressUpdate(int percentage) {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onEventSelected(String event, String other) {
        // A chosen match event goes straight into a pause request.
        sendPauseInningRequest(event, other);
    }

    @Override
    public void onEventTypeSelected(String event) {

    }

    @Override
    public void onEventNameSelected(String event) {

    }

    @Override
    public void setTitle(CharSequence title) {
        // With an action bar, the whole title is drawn with the typeface named by
        // font_roboto_slab_regular; without one the platform title is used.
        if (getSupportActionBar() != null) {
            SpannableString s = new SpannableString(title);
            s.setSpan(new CustomTypefaceSpan2(this, getString(R.string.font_roboto_slab_regular)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
            AppUtils.setActionBarTitle(s.toString(), getSupportActionBar(), this);
        } else {
            super.setTitle(title);
        }
    }

    @Override
    public void onOverCompleteSelected(boolean next) {
    }

    public final void prepareFollowOnInning() {
        // Works only at current inning 2 or 3. The old bowling row becomes the next batting side
        // and the old batting row the next bowling side; the old batting side's trail becomes the
        // new lead and its lead the new trail, so a lead of 50 gives the new side a trail of 50,
        // with no follow-on.
        if (match.getCurrentInning() == 2 || match.getCurrentInning() == 3) {
            pendingBattingScore = null;
            pendingBowlingScore = null;
            pendingBattingScore = bowlingMatchDetail;
            pendingBowlingScore = battingMatchDetail;
            createNextInningScore(pendingBowlingScore.getTrailBy(), battingMatchDetail.getLeadBy(), false);
        }
    }

    public final void generateScoringToken() {

        // Needs match and tokenPlayer. It posts the match id and the target player id, and on
        // success shows the server message, returns RESULT_OK and closes.
        if (match != null && tokenPlayer != null) {
            JsonObject request = new JsonObject();
            request.addProperty("match_id", match.getPkMatchId());
            request.addProperty("to_player_id", tokenPlayer.getPkPlayerId());

            Logger.d("request " + request.toString());
            final Dialog dialog = AppUtils.showProgressDialog(this, true);
            ApiClient.enqueue("generateScoringToken", NorviRex.restClient.generateScoringToken(AppUtils.getDeviceInfo(this), NorviRex.getInstance().getAccessToken2(), request), new ApiCallback() {
                @Override
                public void onApiResult(ErrorResponse err, BaseResponse response) {
                    // On error the server message is shown and the screen stays open.
                    if (err != null) {
                        AppUtils.dismissDialog(dialog);
                        Logger.d("generateScoringToken err " + err);
                        AppUtils.showToast(StartInningsActivity.this, err.getMessage(), 1, false);
                    } else {
                        AppUtils.dismissDialog(dialog);
                        JsonObject jsonObject = (JsonObject) response.getData();
                        Logger.d("generateScoringToken jsonObject " + jsonObject.toString());
                        try {
                            JSONObject json = new JSONObject(jsonObject.toString());
                            AppUtils.showToast(StartInningsActivity.this, json.optString("message"), 2, false);
                            setResult(RESULT_OK);
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    public void onTokenPlayerSelected(Player player) {
        tokenPlayer = player;
        // With both rows present the token waits for a leaving sync, which SyncReceiver follows
        // with generateScoringToken; otherwise the token is requested at once.
        if (battingMatchDetail != null && bowlingMatchDetail != null) {
            playerSelectedForToken = true;
            finishScoring(true, 0, false);
        } else {
            generateScoringToken();
        }
    }

    public final void markCardSelected(View view) {
        // The view must be a CardView. Selected cards get the green background, the tick and
        // elevation 10, while unselected ones get white, no tick and elevation 4.
        CardView cardView = (CardView) view;
        cardView.setCardBackgroundColor(ContextCompat.getColor(this, R.color.green_background_color));
        view.findViewById(R.id.imgSelected).setVisibility(View.VISIBLE);
        view.findViewById(R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
        cardView.setCardElevation(10);
    }

    public final void markCardUnselected(View view) {
        CardView cardView = (CardView) view;
        cardView.setCardBackgroundColor(ContextCompat.getColor(this, android.R.color.white));
        view.findViewById(R.id.imgSelected).setVisibility(View.GONE);
        view.findViewById(R.id.cvSelectedBackground).setVisibility(View.GONE);
        cardView.setCardElevation(4);
    }

    public final void finishScoring(boolean leaveScoring, int matchEndType, boolean isInningEnd) {
        Bundle bundle = new Bundle();
        // Does nothing unless match and both rows exist. Any running sync service is stopped and a
        // new one started with the match, inning, both team ids and the three flags; SyncReceiver,
        // registered only between innings, reads the outcome. The matchEndType parameter hides the
        // field of the same name.
        if (match != null && battingMatchDetail != null && bowlingMatchDetail != null) {
            bundle.putInt("match_id", match.getPkMatchId());
            bundle.putInt("current_inning", match.getCurrentInning());
            bundle.putInt("teamId_A", battingMatchDetail.getFkTeamId());
            bundle.putInt("teamId_B", bowlingMatchDetail.getFkTeamId());
            bundle.putInt("is_match_end", matchEndType);
            bundle.putBoolean("leave_scoring", leaveScoring);
            bundle.putBoolean("is_inning_end", isInningEnd);
            bundle.putInt("is_edit_score", isEditScore);
            bundle.putString("access_token", NorviRex.getInstance().getAccessToken2());
            stopService(new Intent(StartInningsActivity.this, SyncIntentService.class));
            Intent intentSync = new Intent("android.intent.action.SYNC", null, StartInningsActivity.this, SyncIntentService.class);
            intentSync.putExtra("bundle", bundle);
            startService(intentSync);
        }
    }

    public final void showEndMatchFragment(String wonBy, String reason, int resultTeamId) {
        String _wonBy = wonBy;
        // With inning value 1 the dialog gets exactly the text, reason and winner it was given.
        // With value 2, Drawn and Abandoned pass through, and other results are worked out from
        // stored totals.
        if (match.getInning() == 1) {
            EndMatchDialogFragment matchDialogFragment = EndMatchDialogFragment.newInstance();
            matchDialogFragment.setCancelable(false);
            matchDialogFragment.setStyle(1, 0);

            Bundle _b = new Bundle();
            _b.putParcelable("bat_match_detail", battingMatchDetail);
            _b.putParcelable("bowl_match_detail", bowlingMatchDetail);
            _b.putParcelable("match", match);
            if (reason != null) {
                _b.putString("extra_end_reason", reason);
            }
            if (wonBy != null) {
                _b.putString("wonBy", wonBy);
            }
            if (resultTeamId != 0) {
                _b.putString("team_name", AppUtils.getTeamName(match, resultTeamId == battingMatchDetail.getPkMatchDetId() ? battingMatchDetail : bowlingMatchDetail));
                _b.putInt("win_team_match_detail_id", resultTeamId);
            }

            matchDialogFragment.setArguments(_b);
            matchDialogFragment.show(getSupportFragmentManager(), "Dialog Fragment");

        } else if (match.getInning() == 2) {
            boolean showPopup = false;
            String _reason = "Resulted";
            if (reason != null && (reason.equalsIgnoreCase("Drawn") || reason.equalsIgnoreCase("Abandoned"))) {
                _reason = reason;
                showPopup = true;
            } else {
                // squadCount gives the wicket margin and playerCount the all-out test, so the two
                // checks can use different player counts.
                int squadCount = NorviRex.getInstance().appDataManager.getSquadCount(battingMatchDetail.getFkMatchId(), battingMatchDetail.getFkTeamId());

                int playerCount = NorviRex.getInstance().appDataManager.getActivePlayerCount(battingMatchDetail.getFkMatchId(), battingMatchDetail.getFkTeamId(), battingMatchDetail.getInning());
                if (resultTeamId == 0) {

                    // A follow-on side still trailing in current inning 3: equal match totals make
                    // it Drawn, otherwise the bowling side wins; for example totals of 400 against
                    // 320 read an innings and 80 runs.
                    if (battingMatchDetail.getIsFollowOn() == 1 && match.getCurrentInning() == 3 && battingMatchDetail.getTrailBy() > 0) {
                        int bowlingTotalRun = NorviRex.getInstance().appDataManager.getTeamTotalRun(bowlingMatchDetail.getFkTeamId(), match.getPkMatchId());
                        int battingRun = NorviRex.getInstance().appDataManager.getTeamTotalRun(battingMatchDetail.getFkTeamId(), match.getPkMatchId());
                        int remainRun = bowlingTotalRun - battingRun;
                        if (remainRun == 0) {
                            _wonBy = "Drawn";
                            _reason = _wonBy;
                        } else {
                            resultTeamId = bowlingMatchDetail.getPkMatchDetId();
                            _wonBy = remainRun > 1 ? remainRun + " runs" : remainRun + " run";
                            _wonBy = (match.getCurrentInning() == 3 ? "an innings and " : "") + _wonBy;
                        }
                        Logger.d("reason-1 " + _reason);
                        Logger.d("wonBy-1 " + _wonBy);
                        showPopup = true;
                    } else if (match.getCurrentInning() == 3 && battingMatchDetail.getIsFollowOn() == 0 && battingMatchDetail.getTrailBy() > 0 && battingMatchDetail.getTotalWicket() >= (playerCount - 1)) {

                        int bowlingTotalRun = NorviRex.getInstance().appDataManager.getTeamTotalRun(bowlingMatchDetail.getFkTeamId(), match.getPkMatchId());
                        int battingRun = NorviRex.getInstance().appDataManager.getTeamTotalRun(battingMatchDetail.getFkTeamId(), match.getPkMatchId());
                        int remainRun = bowlingTotalRun - battingRun;
                        if (remainRun == 0) {
                            _wonBy = "Drawn";
                            _reason = _wonBy;
                        } else {
                            resultTeamId = bowlingMatchDetail.getPkMatchDetId();
                            _wonBy = remainRun > 1 ? remainRun + " runs" : remainRun + " run";
                            _wonBy = "an innings and " + _wonBy;
                        }
                        showPopup = true;

                    } else if (match.getCurrentInning() == 4) {
                        int allOutWicket = squadCount - 1;
                        int battingRun = NorviRex.getInstance().appDataManager.getTeamTotalRun(battingMatchDetail.getFkTeamId(), match.getPkMatchId());
                        int bowlingTotalRun = NorviRex.getInstance().appDataManager.getTeamTotalRun(bowlingMatchDetail.getFkTeamId(), match.getPkMatchId());
                        if (battingRun > bowlingTotalRun) {
                            resultTeamId = battingMatchDetail.getPkMatchDetId();
                            int remainWicket = allOutWicket - battingMatchDetail.getTotalWicket();
                            _wonBy = remainWicket > 1 ? remainWicket + " wickets" : remainWicket + " wicket";
                            showPopup = true;
                            Logger.d("reason-2 " + _reason);
                            Logger.d("wonBy-2 " + _wonBy);
                        } else {
                            if (battingMatchDetail.getTotalWicket() < playerCount - 1) {
                                showPopup = false;
                            } else {
                                bowlingTotalRun = NorviRex.getInstance().appDataManager.getTeamTotalRun(bowlingMatchDetail.getFkTeamId(), match.getPkMatchId());
                                battingRun = NorviRex.getInstance().appDataManager.getTeamTotalRun(battingMatchDetail.getFkTeamId(), match.getPkMatchId());
                                int remainRun = bowlingTotalRun - battingRun;
                                if (remainRun == 0) {
                                    _wonBy = "Tie";
                                    _reason = _wonBy;
                                } else {
                                    resultTeamId = bowlingMatchDetail.getPkMatchDetId();
                                    _wonBy = remainRun > 1 ? remainRun + " runs" : remainRun + " run";
                                }
                                Logger.d("reason-3 " + _reason);
                                Logger.d("wonBy-3 " + _wonBy);
                                showPopup = true;
                            }
                        }

                    }
                } else if (resultTeamId == battingMatchDetail.getPkMatchDetId()) {
                    int allOutWicket = squadCount - 1;
                    int remainWicket = allOutWicket - battingMatchDetail.getTotalWicket();
                    _wonBy = remainWicket > 1 ? remainWicket + " wickets" : remainWicket + " wicket";
                    showPopup = true;
                } else if (resultTeamId == bowlingMatchDetail.getPkMatchDetId()) {

                    int bowlingTotalRun = NorviRex.getInstance().appDataManager.getTeamTotalRun(bowlingMatchDetail.getFkTeamId(), match.getPkMatchId());
                    int battingRun = NorviRex.getInstance().appDataManager.getTeamTotalRun(battingMatchDetail.getFkTeamId(), match.getPkMatchId());
                    int remainRun = bowlingTotalRun - battingRun;
                    remainRun = remainRun < 0 ? 0 : remainRun;
                    _wonBy = remainRun > 1 ? remainRun + " runs" : remainRun + " run";
                    showPopup = true;
                }
            }
            // If no branch set showPopup, for example current inning 2 with no winner, no dialog
            // opens.
            if (showPopup) {
                EndMatchDialogFragment matchDialogFragment = EndMatchDialogFragment.newInstance();
                matchDialogFragment.setCancelable(false);
                matchDialogFragment.setStyle(1, 0);

                Bundle _b = new Bundle();
                _b.putParcelable("bat_match_detail", battingMatchDetail);
                _b.putParcelable("bowl_match_detail", bowlingMatchDetail);
                _b.putParcelable("match", match);
                if (_reason != null) {
                    _b.putString("extra_end_reason", _reason);
                }
                if (_wonBy != null) {
                    _b.putString("wonBy", _wonBy);
                    // team_name and the winner key are added only when a winner exists.
                    if (resultTeamId != 0) {
                        _b.putString("team_name", AppUtils.getTeamName(match, resultTeamId == battingMatchDetail.getPkMatchDetId() ? battingMatchDetail : bowlingMatchDetail));
                        _b.putInt("win_team_match_detail_id", resultTeamId);
                    }
                }
                matchDialogFragment.setArguments(_b);

                matchDialogFragment.show(getSupportFragmentManager(), "Dialog Fragment");
            }

        }


    }

    // The next inning's lead is the previous batting side's trail and vice versa
    public final void createNextInningScore(int leadBy, int trailBy, boolean isFollowOn) {
        MatchScore scoreDetail = new MatchScore();

        // Needs pendingBattingScore and pendingBowlingScore set by prepareFollowOnInning. The new
        // row starts at the next inning with every count at zero.
        scoreDetail.setFkMatchId(match.getPkMatchId());
        scoreDetail.setFkTeamId(pendingBattingScore.getFkTeamId());
        scoreDetail.setInning(match.getCurrentInning() + 1);
        scoreDetail.setOversPlayed("0");
        scoreDetail.setTotalRun(0);
        scoreDetail.setTotalExtra(0);
        scoreDetail.setTotalWicket(0);
        scoreDetail.setPenaltyRun(0);
        scoreDetail.setTrailBy(trailBy);
        scoreDetail.setLeadBy(leadBy);
        scoreDetail.setIsDeclare(0);
        scoreDetail.setIsForfeited(0);
        scoreDetail.setIsFollowOn(isFollowOn ? 1 : 0);

        // The row is inserted first, then becomes battingMatchDetail while the pending bowling row
        // becomes bowlingMatchDetail. startNextInning parcels these two.
        NorviRex.getInstance().appDataManager.insertMatchScore(scoreDetail);

        bowlingMatchDetail = pendingBowlingScore;
        battingMatchDetail = scoreDetail;

        startNextInning();
    }

    @Override
    public void endMatch(final String result, final String endType, int resultTeamId) {
        // Returns early without a batting row. Otherwise the row is saved, and result, end type
        // and winning team id go on the match, which is saved too; the winner key maps to the
        // matching row's team id, or 0 when it matches neither.
        if (battingMatchDetail == null) {
            return;
        }

        NorviRex.getInstance().appDataManager.updateMatchScore(battingMatchDetail.getPkMatchDetId(), battingMatchDetail.getContentValues());

        match.setMatchResult(result);
        match.setWinBy(endType);
        this.resultTeamId = resultTeamId;
        if (this.resultTeamId == battingMatchDetail.getPkMatchDetId()) {
            match.setFkWonTeamID(battingMatchDetail.getFkTeamId());
        } else if (this.resultTeamId == bowlingMatchDetail.getPkMatchDetId()) {
            match.setFkWonTeamID(bowlingMatchDetail.getFkTeamId());
        } else {
            match.setFkWonTeamID(0);
        }
        NorviRex.getInstance().appDataManager.updateSquadRecord(match.getPkMatchId(), match.getContentValue());
        // Online, the sync runs with the inning-end flag and keeps the screen open. Offline a
        // dialog offers a retry, which calls endMatch again, or sends the user to the home screen.
        if (AppUtils.isNetworkConnected(this)) {
            resultSubmitted = true;
            finishScoring(false, matchEndType, true);
        } else {

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View _v) {
                    int buttonId = _v.getId();
                    if (buttonId == R.id.btnNegative) {
                        endMatch(result, endType, StartInningsActivity.this.resultTeamId);
                    } else if (buttonId == R.id.btnPositive) {
                        Intent startMain = new Intent(Intent.ACTION_MAIN);
                        startMain.addCategory(Intent.CATEGORY_HOME);
                        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(startMain);
                    }
                }
            };

            AppUtils.showConfirmDialog(this, getString(R.string.sync_fail_no_internet),
                    getString(R.string.sync_fail_msg_no_internet),
                    "", "OK, minimise", "Try Again Now", "", true, onClickListener, true);
        }

    }

    /**
     * Handles the result broadcast of each sync started by finishScoring. Its extras decide
     * between opening the scoreboard, undoing the inning, asking to leave, retrying, or ending the
     * inning on the server.
     */
    public class SyncReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            boolean syncStatus = intent.getExtras().getBoolean("sync_status");
            boolean leaveScoring = intent.getExtras().getBoolean("leave_scoring");
            final boolean isInningEnd = intent.getExtras().getBoolean("is_inning_end");

            Logger.d("receiver", "Got message: " + syncStatus);
            Logger.d("receiver", "leaveScoring " + leaveScoring);

            // Success clears the edit flag. With matchEndType 1 the final scoreboard opens, and an
            // inning-end sync undoes the current inning; both cases stop here.
            if (syncStatus) {
                isEditScore = 0;
                AppUtils.showToast(context, context.getString(R.string.sync_success), 2, false);
                if (matchEndType == 1) {
                    openScoreBoardAndFinish();
                    return;
                } else if (isInningEnd) {
                    undoCurrentInning();
                    return;
                }
            } else {
                AppUtils.showToast(context, context.getString(R.string.sync_unsuccess), 1, false);
            }

            // The rest runs on failure, or on success when neither shortcut above applied.
            if (leaveScoring) {
                // A leaving sync that succeeded either generates the pending token or asks to
                // leave.
                if (syncStatus) {
                    if (playerSelectedForToken) {
                        generateScoringToken();
                    } else {
                        showLeaveConfirmation();
                    }
                } else {
                    boolean isSyncFileFailed = intent.getExtras().getBoolean("extra_sync_file_upload");
                    // A failed file upload at the end of the match gets a single OK that closes
                    // the screen with RESULT_OK.
                    if (matchEndType == 1 && isSyncFileFailed) {
                        View.OnClickListener onClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View _v) {
                                if (_v.getId() == R.id.btnAction) {
                                    StartInningsActivity.this.setResult(RESULT_OK);
                                    finish();
                                }
                            }
                        };
                        AppUtils.showActionDialog(StartInningsActivity.this, getString(R.string.title_sync_failed), getString(R.string.msg_match_complete_and_not_synced), false, 4, getString(R.string.btn_ok), "", onClickListener, false);
                    } else {
                        // Other failures offer retry, which repeats the leaving sync with the same
                        // inning-end flag, or cancel, which asks to leave.
                        View.OnClickListener onClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View _v) {
                                int buttonId = _v.getId();
                                if (buttonId == R.id.btnCancel) {
                                    showLeaveConfirmation();
                                } else if (buttonId == R.id.btnAction) {
                                    finishScoring(true, 0, isInningEnd);
                                }
                            }
                        };

                        // Inside this branch leaveScoring is true, so the dialog always gets style
                        // 3 and a cancel button.
                        AppUtils.showActionDialog(context, getString(R.string.sync_fail_title), getString(R.string.sync_fail_msg), true, leaveScoring ? 3 : 4, getString(R.string.mcam_retry), leaveScoring ? getString(R.string.btn_cancel) : "", onClickListener, false);
                    }
                }
            } else if (isInningEnd) {
                sendEndInningRequest(bowlingMatchDetail.getFkMatchId(), bowlingMatchDetail.getFkTeamId(), resultSubmitted);
            }
        }
    }

    public final void openScoreBoardAndFinish() {
        // Opens the final scoreboard with flags for a finished match and closes this screen. Team
        // order follows the same bat-first rule as openScoreBoard.
        Intent intent = new Intent(this, ScoreBoardActivity.class);
        intent.putExtra("isLiveMatch", false);
        intent.putExtra("showHeroes", true);
        intent.putExtra("extra_delete_match_db", true);
        intent.putExtra("is_match_player", true);
        intent.putExtra("match", match);
        intent.putExtra("groundName", NorviRex.getInstance().appDataManager.getGroundName(match.getFkGroundId()));
        intent.putExtra("match_id", match.getPkMatchId());
        intent.putExtra("bat_match_detail", battingMatchDetail);
        intent.putExtra("bowl_match_detail", bowlingMatchDetail);

        if (match.getFkBatFirstTeamID() == battingMatchDetail.getFkTeamId()) {
            intent.putExtra("team1", AppUtils.getTeamName(match, battingMatchDetail));
            intent.putExtra("team2", AppUtils.getTeamName(match, bowlingMatchDetail));
            intent.putExtra("teamId_A", battingMatchDetail.getFkTeamId());
            intent.putExtra("teamId_B", bowlingMatchDetail.getFkTeamId());
            intent.putExtra("team_A_logo", battingTeam.getTeamLogoUrl());
            intent.putExtra("team_B_logo", bowlingTeam.getTeamLogoUrl());
        } else {
            intent.putExtra("team2", AppUtils.getTeamName(match, battingMatchDetail));
            intent.putExtra("team1", AppUtils.getTeamName(match, bowlingMatchDetail));
            intent.putExtra("teamId_A", bowlingMatchDetail.getFkTeamId());
            intent.putExtra("teamId_B", battingMatchDetail.getFkTeamId());
            intent.putExtra("team_A_logo", bowlingTeam.getTeamLogoUrl());
            intent.putExtra("team_B_logo", battingTeam.getTeamLogoUrl());
        }
        startActivity(intent);
        finish();
        AppUtils.applyTransition(this, true);
    }

    public final void sendStartInningRequest() {
        // Sends the start of the current inning for the batting team with 0 as last field. On
        // success it chains the end request for the same team without swapping, which then builds
        // the next inning.
        SetMatchStartInningRequest request = new SetMatchStartInningRequest(String.valueOf(match.getPkMatchId()), String.valueOf(battingMatchDetail.getFkTeamId()), String.valueOf(match.getCurrentInning()), "0");
        Logger.d("request " + request.toString());
        final Dialog dialog = AppUtils.showProgressDialog(this, true);
        ApiClient.enqueue("set_start_inning", NorviRex.restClient.setMatchStartInning(AppUtils.getDeviceInfo(this), NorviRex.getInstance().getAccessToken2(), request), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse err, BaseResponse response) {
                // On error the local forfeit stays saved but no next inning is built.
                if (err != null) {
                    AppUtils.dismissDialog(dialog);
                    Logger.d("err " + err);
                    AppUtils.showToast(StartInningsActivity.this, err.getMessage(), 1, false);
                    return;
                }
                Logger.d("jsonObject " + ((JsonObject) response.getData()).toString());
                AppUtils.dismissDialog(dialog);
                sendEndInningRequest(match.getPkMatchId(), battingMatchDetail.getFkTeamId(), false);
            }
        });
    }

    public final void sendEndInningRequest(final int matchId, final int teamId, final boolean swapTeamForTest) {
        // The swap flag is sent as 1 or 0. Without swapping, success builds the next inning
        // through prepareFollowOnInning; with swapping, it resends for the bowling side while that
        // side fits the check below, then records End of Day and starts a leaving sync with
        // matchEndType 1.
        SetMatchStartInningRequest request = new SetMatchStartInningRequest(String.valueOf(matchId), String.valueOf(teamId), String.valueOf(match.getCurrentInning()), swapTeamForTest ? "1" : "0");
        Logger.d("request " + request.toString());
        final Dialog dialog = AppUtils.showProgressDialog(this, true);
        ApiClient.enqueue("set_end_inning", NorviRex.restClient.setMatchEndInning(AppUtils.getDeviceInfo(this), NorviRex.getInstance().getAccessToken2(), request), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse err, BaseResponse response) {
                // Errors only show the message; no row or inning count changes.
                if (err != null) {
                    AppUtils.dismissDialog(dialog);
                    Logger.d("err " + err);
                    AppUtils.showToast(StartInningsActivity.this, err.getMessage(), 1, false);
                } else {
                    Logger.d("jsonObject " + ((JsonObject) response.getData()).toString());
                    AppUtils.dismissDialog(dialog);
                    if (swapTeamForTest) {
                        // A side with an empty playing squad whose inning is not closed yet gets an
                        // inning that starts and ends at the same moment, and the request is sent
                        // once more for that side. Its answer then records the end of the day.
                        if (NorviRex.getInstance().appDataManager.getPlayingSquad(bowlingMatchDetail).equalsIgnoreCase("") && AppUtils.isEmptyString(bowlingMatchDetail.getInningEndTime())) {
                            bowlingMatchDetail.setInningStartTime(AppUtils.getCurrentTime());
                            bowlingMatchDetail.setInningEndTime(AppUtils.getCurrentTime());
                            NorviRex.getInstance().appDataManager.updateMatchScore(bowlingMatchDetail.getPkMatchDetId(), bowlingMatchDetail.getContentValues());
                            sendEndInningRequest(bowlingMatchDetail.getFkMatchId(), bowlingMatchDetail.getFkTeamId(), swapTeamForTest);
                        } else {
                            ScoringRuleData data = new ScoringRuleData();
                            // The note lookup uses the current inning minus one, as in
                            // undoCurrentInning.
                            data.battingTeamMatchDetail = NorviRex.getInstance().appDataManager.getMatchScore(match.getPkMatchId(), match.getCurrentInning() - 1);
                            if (data.battingTeamMatchDetail != null) {
                                data.match = match;
                                data.batsmanA = NorviRex.getInstance().appDataManager.findPlayerWithBattingInfo(data.battingTeamMatchDetail.getFkMatchId(), data.battingTeamMatchDetail.getFkTeamId(), data.battingTeamMatchDetail.getInning(), "SB");
                                data.batsmanB = NorviRex.getInstance().appDataManager.findPlayerWithBattingInfo(data.battingTeamMatchDetail.getFkMatchId(), data.battingTeamMatchDetail.getFkTeamId(), data.battingTeamMatchDetail.getInning(), "NSB");
                                NorviRex.getInstance().appDataManager.insertMatchNote(data, "End of Day", 1);
                            }
                            matchEndType = 1;
                            finishScoring(true, matchEndType, false);
                        }
                    } else {
                        prepareFollowOnInning();
                    }

                }
            }
        });
    }

    public final void startNextInning() {
        // Advances the current inning, saves it, syncs without leaving, and reopens this screen as
        // an inning change carrying the new rows and the same from-scoring flag. No transition
        // animation plays.
        pendingBattingScore = null;
        pendingBowlingScore = null;
        // Must run after createNextInningScore set the rows, since the intent below parcels them.
        this.match.setCurrentInning(this.match.getCurrentInning() + 1);

        NorviRex.getInstance().appDataManager.updateSquadRecord(this.match.getPkMatchId(), this.match.getContentValueInning());

        finishScoring(false, 0, false);
        Intent intent = new Intent(StartInningsActivity.this, StartInningsActivity.class);
        intent.putExtra("match", match);
        intent.putExtra("bat_match_detail", battingMatchDetail);
        intent.putExtra("bowl_match_detail", bowlingMatchDetail);
        intent.putExtra("team_A", battingTeam);
        intent.putExtra("team_B", bowlingTeam);
        intent.putExtra("FromStartMatch", true);
        intent.putExtra("extra_change_inning", true);
        intent.putExtra("extra_change_inning_from_scoring", changeInningFromScoring);
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }

    public final void sendPauseInningRequest(final String event, final String other) {
        // Sends the event for the match. The progress dialog closes before the result is checked,
        // on error and success alike.
        MatchPauseRequest request = new MatchPauseRequest(String.valueOf(this.match.getPkMatchId()), event, other);
        Logger.d("request " + request.toString());
        final Dialog dialog = AppUtils.showProgressDialog(this, true);
        ApiClient.enqueue("set_pause_inning", NorviRex.restClient.matchPause(AppUtils.getDeviceInfo(this), NorviRex.getInstance().getAccessToken2(), request), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse err, BaseResponse response) {
                AppUtils.dismissDialog(dialog);
                if (err != null) {
                    Logger.d("err " + err);
                    AppUtils.showToast(StartInningsActivity.this, err.getMessage(), 1, false);
                } else {
                    if (response.getData() != null) {
                        Logger.d("jsonObject " + ((JsonObject) response.getData()).toString());
                    }

                    // Lunch, stumps and the free other event count as leave events and get the
                    // leave dialog; any other event gets the minimise dialog.
                    final boolean leaveBox = event.equalsIgnoreCase(getString(R.string.opt_event_Lunch)) || event.equalsIgnoreCase(getString(R.string.opt_event_stumps)) || event.equalsIgnoreCase(getString(R.string.opt_event_other));
                    NorviRex.getInstance();
                    // Note and sync run only when the store is set, but the dialog below is shown
                    // either way.
                    if (NorviRex.appDataManager != null) {
                        String _event = event;
                        int isEndOfDay = 0;
                        // Stumps is noted as End Of Day with the end-of-day flag 1, other uses the
                        // free text, and any other event keeps its own name.
                        if (event.equalsIgnoreCase(getString(R.string.opt_event_stumps))) {
                            _event = "End Of Day";
                            isEndOfDay = 1;
                        } else if (event.equalsIgnoreCase(getString(R.string.opt_event_other))) {
                            _event = other;
                        }
                        ScoringRuleData data = new ScoringRuleData();
                        data.battingTeamMatchDetail = NorviRex.getInstance().appDataManager.getMatchScore(match.getPkMatchId(), match.getCurrentInning() - 1);
                        if (data.battingTeamMatchDetail != null) {
                            data.match = match;
                            data.batsmanA = NorviRex.getInstance().appDataManager.findPlayerWithBattingInfo(data.battingTeamMatchDetail.getFkMatchId(), data.battingTeamMatchDetail.getFkTeamId(), data.battingTeamMatchDetail.getInning(), "SB");
                            data.batsmanB = NorviRex.getInstance().appDataManager.findPlayerWithBattingInfo(data.battingTeamMatchDetail.getFkMatchId(), data.battingTeamMatchDetail.getFkTeamId(), data.battingTeamMatchDetail.getInning(), "NSB");
                            NorviRex.getInstance().appDataManager.insertMatchNote(data, _event, isEndOfDay);
                        }
                        // Syncs without leaving, passing the current matchEndType.
                        finishScoring(false, matchEndType, false);
                    }
                    View.OnClickListener onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View _v) {
                            switch (_v.getId()) {
                                // btnNatural leaves scoring. btnPositive leaves for leave events,
                                // and otherwise syncs and sends the user to the home screen.
                                case R.id.btnNatural:
                                    finishScoring(true, 0, false);
                                    break;
                                case R.id.btnPositive:
                                    if (leaveBox) {
                                        finishScoring(true, 0, false);
                                    } else {
                                        finishScoring(false, 0, false);

                                        Intent startMain = new Intent(Intent.ACTION_MAIN);
                                        startMain.addCategory(Intent.CATEGORY_HOME);
                                        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(startMain);
                                    }
                                    break;
                            }
                        }
                    };
                    if (leaveBox) {
                        AppUtils.showConfirmDialog(StartInningsActivity.this, getString(R.string.title_match_event), getString(R.string.inning_pause_leave), "*You can resume later", "LEAVE SCORING", "", "", false, onClickListener, true);
                    } else {
                        AppUtils.showConfirmDialog(StartInningsActivity.this, getString(R.string.title_match_event), getString(R.string.inning_pause_minimise), "", "MINIMISE THE APP", "RESUME SCORING", "LEAVE SCORING", false, onClickListener, false);
                    }
                }
            }
        });
    }

}
