/*
 * Records which of two teams won the toss and whether that team bats or fields, sends the choice
 * to the server, and then opens StartInningsActivity. onCreate loads the teams and match, either
 * by id from the app data manager or as parcelables, builds one zeroed MatchScore per team, and
 * re-applies any toss already stored on the match. Tapping a team calls rel_teamA or rel_teamB,
 * which clear the bat/field choice and set the toss winner. rel_child_bat and rel_child_bowl then
 * fill in the bat-first and field-first ids and the inning numbers. btnPlay validates the input
 * and calls submitToss, whose success callback saves the scores and match locally and forwards
 * them. A MatchMediaUploader behind the camera button receives the permission, activity-result and
 * saved-state calls.
 */
package com.norvirex.norvirex.matches;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.content.ContextCompat;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.core.common.showcase.ShowcaseListener;
import app.core.common.showcase.ShowcaseView;
import app.core.common.text.span.CustomTypefaceSpan2;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.ToastUtils;
import app.match.upload.MatchMediaUploader;
import app.network.ApiCallback;
import app.network.ApiClient;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.request.UpdateTossDetailsRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.insights.CoinFlipActivityKt;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Team;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.json.JSONException;
import org.json.JSONObject;
import app.logging.core.Logger;

/**
 * View.OnClickListener serves only the camera button, and the upload-progress callback is left
 * empty.
 */
public class TossActivity extends AppCompatActivity implements View.OnClickListener, ProgressRequestBody.UploadCallbacks {

    @BindView(R.id.rel_ball)
    public LinearLayout relBall;

    @BindView(R.id.ivTeamA)
    public CircleImageView ivTeamA;
    @BindView(R.id.ivTeamB)
    public CircleImageView ivTeamB;
    @BindView(R.id.rel_child_bat)
    public RelativeLayout rel_child_bat;
    @BindView(R.id.rel_child_bowl)
    public RelativeLayout rel_child_bowl;
    @BindView(R.id.tvSelectedTeamA)
    public TextView tvSelectedTeamA;
    @BindView(R.id.tvSelectedTeamB)
    public TextView tvSelectedTeamB;
    @BindView(R.id.rel_bat)
    public LinearLayout relBat;
    @BindView(R.id.tvBat)
    public TextView tvBat;
    @BindView(R.id.rel_teamB)
    public LinearLayout rel_ivTeamB;
    @BindView(R.id.rel_teamA)
    public LinearLayout relTeamA;
    @BindView(R.id.layoutOptSelection)
    public LinearLayout LayoutForOptSelection;
    @BindView(R.id.tvBall)
    public TextView tvBall;
    @BindView(R.id.fabCamera)
    public FloatingActionButton fabCamera;
    @BindView(R.id.btnVirtualToss)
    public Button btnVirtualToss;


    /**
     * The selection lives on match: toss-won, bat-first and field-first team ids, where 0 means
     * nothing is chosen yet.
     */
    public Match match;
    public Team teamA;
    public Team teamB;
    /**
     * scoreA always belongs to teamA and scoreB to teamB. Their inning is 1 or 2 once bat/field is
     * chosen, and 0 after resetSelection.
     */
    public MatchScore scoreA;
    public MatchScore scoreB;
    public ShowcaseView showcaseView;

    /**
     * Created in onCreate once match is known. The lifecycle callbacks below check it for null
     * before forwarding.
     */
    public MatchMediaUploader cameraHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.onActivityCreated();

        setContentView(R.layout.activity_toss);
        ButterKnife.bind(this);
        // Every child of the option-selection layout starts disabled, before any team data is
        // loaded.
        for (int i = 0; i < LayoutForOptSelection.getChildCount(); i++) {
            View child = LayoutForOptSelection.getChildAt(i);
            child.setEnabled(false);
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            // On this path the three records are looked up by id. If any lookup returns null the
            // screen closes and returns at once, skipping the title, camera helper and guide setup
            // below.
            if (bundle.getBoolean("FromMatches", false)) {

                teamA = NorviRex.getInstance().appDataManager.getTeam(bundle.getInt("team1"));
                teamB = NorviRex.getInstance().appDataManager.getTeam(bundle.getInt("team2"));
                match = NorviRex.getInstance().appDataManager.getMatch(bundle.getInt("match_id"));
                if (teamA == null || teamB == null || match == null) {
                    finish();
                    return;
                }
            } else {
                // On this path the objects come straight from the extras, with no null check
                // before they are used just below.
                teamA = bundle.getParcelable("selected_team_a");
                teamB = bundle.getParcelable("selected_team_b");
                match = bundle.getParcelable("match");

            }

            // A team without a logo URL shows R.drawable.about instead.
            if (teamA.getTeamLogoUrl() != null) {
                AppUtils.loadImage(this, teamA.getTeamLogoUrl(), ivTeamA, true, false, -1, false, null, "m", "team_logo/");
            } else {
                ivTeamA.setImageResource(R.drawable.about);
            }
            tvSelectedTeamA.setText(teamA.getName());
            if (teamB.getTeamLogoUrl() != null) {
                AppUtils.loadImage(this, teamB.getTeamLogoUrl(), ivTeamB, true, false, -1, false, null, "m", "team_logo/");
            } else {
                ivTeamB.setImageResource(R.drawable.about);
            }
            tvSelectedTeamB.setText(teamB.getName());

            rel_child_bat.measure(rel_child_bat.getMeasuredWidth(), rel_child_bat.getMeasuredWidth());

            // Both score rows start with zero totals, "0" overs and all flags off, tied to this
            // match and their own team. The inning is set only when bat or field is chosen.
            scoreA = new MatchScore();
            scoreA.setFkMatchId(match.getPkMatchId());
            scoreA.setFkTeamId(teamA.getPk_teamID());
            scoreA.setOversPlayed("0");
            scoreA.setTotalRun(0);
            scoreA.setTotalExtra(0);
            scoreA.setTotalWicket(0);
            scoreA.setPenaltyRun(0);
            scoreA.setTrailBy(0);
            scoreA.setLeadBy(0);
            scoreA.setIsDeclare(0);
            scoreA.setIsForfeited(0);
            scoreA.setIsFollowOn(0);

            scoreB = new MatchScore();
            scoreB.setFkMatchId(match.getPkMatchId());
            scoreB.setFkTeamId(teamB.getPk_teamID());
            scoreB.setOversPlayed("0");
            scoreB.setTotalRun(0);
            scoreB.setTotalExtra(0);
            scoreB.setTotalWicket(0);
            scoreB.setPenaltyRun(0);
            scoreB.setTrailBy(0);
            scoreB.setLeadBy(0);
            scoreB.setIsDeclare(0);
            scoreB.setIsForfeited(0);
            scoreB.setIsFollowOn(0);

            // Restores the highlight for a toss already saved on the match, for example one loaded
            // through the id path.
            updateSelectedTeamHighlight();

        }

        setTitle(getString(R.string.title_toss_activity));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Reads the match id, so this must run after match has been assigned above.
        initCameraHelper();

        fabCamera.setVisibility(View.VISIBLE);
        fabCamera.setOnClickListener(this);

        showVirtualTossHelpOnce();
    }

    // Shows the virtual toss guide only the first time this screen is opened
    public void showVirtualTossHelpOnce() {
        if (PreferenceUtil.getInstance(this, PrefKeys.PREF_NAME).getBoolean("key_virtual_toss", false)) {
            return;
        }


        try {
            // The guide appears after a 1000 ms delay, but the flag is written at once. If the
            // screen is left within that second, the guide is not offered again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showHelpOverlay(btnVirtualToss);
                }
            }, 1000);
            PreferenceUtil.getInstance(this, PrefKeys.PREF_NAME).putBoolean("key_virtual_toss", true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void initCameraHelper() {
        cameraHelper = new MatchMediaUploader(this, match.getPkMatchId(), false);
    }

    /**
     * Clears both bat/field highlights, both first-team ids and both innings, but leaves the toss
     * winner as it is. The team handlers set the new winner after calling this.
     */
    public final void resetSelection() {
        tvBall.setSelected(false);
        relBall.setBackgroundColor(Color.WHITE);
        tvBat.setSelected(false);
        relBat.setBackgroundColor(Color.WHITE);
        match.setFkBatFirstTeamID(0);
        match.setFkFieldFirstTeamID(0);
        scoreA.setInning(0);
        scoreB.setInning(0);
    }

    @OnClick(R.id.btnPlay)
    public void btnPlay(View view) {
        if (validateTossInput()) {
            submitToss();
        }
    }

    @OnClick(R.id.btnVirtualToss)
    public void btnVirtualToss(View view) {
        startActivity(new Intent(this, CoinFlipActivityKt.class));
        AppUtils.applyActivityTransition(this, true);

    }

    /**
     * Checks run in order: network, then toss winner, then bat-first team. Field-first needs no
     * separate check because the bat and bowl handlers always set both ids together.
     */
    public final boolean validateTossInput() {
        if (!AppUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, getString(R.string.error_internet));
            return false;
        }

        if (match.getFkTossWonTeamID() == 0) {
            ToastUtils.showToast(this, getString(R.string.select_team_toss_won));
            return false;
        }


        if (match.getFkBatFirstTeamID() == 0) {
            ToastUtils.showToast(this, getString(R.string.select_team_fielf_or_bat));
            return false;
        }

        return true;
    }


    /**
     * Only the dialog's btnAction button closes the screen. Clicks with any other id do nothing in
     * this listener.
     */
    public void showLeaveConfirmation() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.btnAction) {
                    finish();
                    AppUtils.applyFinishTransition(TossActivity.this);
                }
            }
        };

        AppUtils.showAlertDialog(this, getString(R.string.leve_start_match_title),
                getString(R.string.alert_msg_confirmed_leave_start_match),
                true, 3, getString(R.string.btn_warning),
                getString(R.string.btn_cancel), listener, false);
    }

    /**
     * Example: toss won by teamA with id 12 and bat-first 12. Both ids are saved, rel_teamA resets
     * them to 0, and since the saved bat-first is 12, rel_child_bat sets bat-first 12, field-first
     * to teamB's id and innings A=1, B=2. A toss id that matches neither team highlights nothing.
     */
    public final void updateSelectedTeamHighlight() {
        if (match.getFkTossWonTeamID() != 0) {
            // Selecting the toss winner clears the bat/field choice, so remember it first
            int batFirstTeamId = match.getFkBatFirstTeamID();
            int fieldFirstTeamId = match.getFkFieldFirstTeamID();
            if (match.getFkTossWonTeamID() == teamA.getPk_teamID()) {
                rel_teamA(tvSelectedTeamA);
                if (batFirstTeamId == teamA.getPk_teamID()) {
                    rel_child_bat(rel_child_bat);
                } else if (fieldFirstTeamId == teamA.getPk_teamID()) {
                    rel_child_bowl(rel_child_bowl);
                }
            } else if (match.getFkTossWonTeamID() == teamB.getPk_teamID()) {
                rel_teamB(tvSelectedTeamB);
                if (batFirstTeamId == teamB.getPk_teamID()) {
                    rel_child_bat(rel_child_bat);
                } else if (fieldFirstTeamId == teamB.getPk_teamID()) {
                    rel_child_bowl(rel_child_bowl);
                }
            }
        }
    }

    public final void submitToss() {
        final Dialog dialog = AppUtils.showProgress(this, true);
        String optedTo;
        // Example: teamA (id 12) wins and chooses to bowl. Bat-first then holds teamB's id, which
        // differs from 12, so optedTo is "field".
        if (match.getFkTossWonTeamID() == match.getFkBatFirstTeamID()) {
            optedTo = "bat";
        } else {
            optedTo = "field";
        }
        UpdateTossDetailsRequest requestBody = new UpdateTossDetailsRequest(match.getPkMatchId(), match.getFkTossWonTeamID(), optedTo);
        Logger.d("TOSS REQUEST " + requestBody.toString());
        // The call is tagged "update_toss", the same tag onDestroy passes to ApiClient.cancel. The
        // device id and access token go in with the request body.
        ApiClient.request("update_toss", NorviRex.restClient.updateTossDetails(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(), requestBody), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse err, BaseResponse response) {
                // The progress dialog is hidden first, on both the error and success paths.
                AppUtils.hideProgress(dialog);
                // On an error only the message is shown, and the screen stays open so the user can
                // press Play again.
                if (err != null) {
                    Logger.d("err " + err);
                    ToastUtils.showToast(TossActivity.this, err.getMessage());
                } else {

                    int matchSyncBall = 0;
                    int isVideoAnalyst = 0;
                    int isLiveMatchEditScore = 0;
                    int isLiveStreamingEnable = 0;
                    JSONObject jsonObject = null;
                    try {
                        // If the data cannot be parsed, all four flags stay 0. jsonObject also
                        // stays null, and the log call below prints null.
                        jsonObject = new JSONObject(response.getData().toString());
                        matchSyncBall = jsonObject.optInt("match_score_sync_ball");
                        isVideoAnalyst = jsonObject.optInt("is_video_analyst");
                        isLiveMatchEditScore = jsonObject.optInt("is_live_match_edit_score");
                        isLiveStreamingEnable = jsonObject.optInt("is_live_streaming_enable");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Logger.d("jsonObject " + jsonObject);

                    // Old summary rows for this match are deleted before the two fresh score rows
                    // are inserted. The squad record is then updated from the match's content
                    // values, which now include the toss choice.
                    NorviRex.getInstance().appDataManager.deleteMatchSummaryRecords(match.getPkMatchId());
                    NorviRex.getInstance().appDataManager.insertMatchScore(scoreA);
                    NorviRex.getInstance().appDataManager.insertMatchScore(scoreB);

                    NorviRex.getInstance().appDataManager.updateSquadRecord(match.getPkMatchId(), match.getContentValueAll());

                    // The four flags go in as ints. optInt gives 0 for a missing key, and parsing
                    // failures also leave 0.
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("team_A", teamA);
                    bundle.putParcelable("team_B", teamB);
                    bundle.putParcelable("match", match);
                    bundle.putParcelable("bat_match_detail", scoreA);
                    bundle.putParcelable("bowl_match_detail", scoreB);
                    bundle.putBoolean("FromStartMatch", true);
                    bundle.putInt("match_sync_ball", matchSyncBall);
                    bundle.putInt("is_live_match_edit_score", isLiveMatchEditScore);
                    bundle.putInt("extra_is_video_analyst", isVideoAnalyst);
                    bundle.putInt("extra_is_live_streaming", isLiveStreamingEnable);
                    Intent openScreen = new Intent(TossActivity.this, StartInningsActivity.class);
                    openScreen.putExtras(bundle);

                    startActivity(openScreen);
                    // Finishing removes this screen from the back stack, so going back from the
                    // innings screen does not return to the toss.
                    finish();
                    AppUtils.applyActivityTransition(TossActivity.this, true);
                }
            }
        });
    }


    @Override
    public void onProgressUpdate(int percentage) {

    }

    /**
     * Back asks for confirmation instead of leaving straight away.
     */
    @Override
    public void onBackPressed() {
        showLeaveConfirmation();
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home shows the same confirmation, and super's result is still returned for every item.
        if (item.getItemId() == android.R.id.home) {
            showLeaveConfirmation();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results reach the uploader before the default handling runs.
        if (cameraHelper != null) {
            cameraHelper.onPermissionResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Same toss-winner check as in validateTossInput, used to block a bat/field choice before any
     * winner is picked.
     */
    public final boolean checkTossWonSelected() {
        if (match.getFkTossWonTeamID() == 0) {
            ToastUtils.showToast(this, getString(R.string.select_team_toss_won));
            return false;
        }
        return true;
    }

    /**
     * The winner bats: if teamA won, A gets inning 1 and B inning 2, and if teamB won, the
     * reverse. The highlight is applied before the winner id is matched against either team.
     */
    @OnClick({R.id.rel_child_bat})
    public void rel_child_bat(View view) {

        if (checkTossWonSelected()) {
            tvBat.setSelected(true);
            tvBall.setSelected(false);
            relBall.setBackgroundColor(Color.WHITE);
            relBat.setBackgroundColor(ContextCompat.getColor(TossActivity.this, R.color.green_background_color));
            if (match.getFkTossWonTeamID() == teamA.getPk_teamID()) {
                match.setFkBatFirstTeamID(teamA.getPk_teamID());
                match.setFkFieldFirstTeamID(teamB.getPk_teamID());
                scoreA.setInning(1);
                scoreB.setInning(2);
            } else if (match.getFkTossWonTeamID() == teamB.getPk_teamID()) {
                match.setFkBatFirstTeamID(teamB.getPk_teamID());
                match.setFkFieldFirstTeamID(teamA.getPk_teamID());
                scoreA.setInning(2);
                scoreB.setInning(1);
            } else {
                ToastUtils.showToast(this, getString(R.string.msg_select_toss_won_team));
            }
        }
    }

    /**
     * Mirror of the bat handler, in which the winner fields. If teamA won, teamB bats first, so B
     * gets inning 1 and A inning 2.
     */
    @OnClick({R.id.rel_child_bowl})
    public void rel_child_bowl(View view) {
        if (checkTossWonSelected()) {
            tvBall.setSelected(true);
            tvBat.setSelected(false);
            relBat.setBackgroundColor(Color.WHITE);
            relBall.setBackgroundColor(ContextCompat.getColor(TossActivity.this, R.color.green_background_color));
            if (match.getFkTossWonTeamID() == teamA.getPk_teamID()) {
                match.setFkBatFirstTeamID(teamB.getPk_teamID());
                match.setFkFieldFirstTeamID(teamA.getPk_teamID());
                scoreA.setInning(2);
                scoreB.setInning(1);
            } else if (match.getFkTossWonTeamID() == teamB.getPk_teamID()) {
                match.setFkBatFirstTeamID(teamA.getPk_teamID());
                match.setFkFieldFirstTeamID(teamB.getPk_teamID());
                scoreA.setInning(1);
                scoreB.setInning(2);
            } else {
                ToastUtils.showToast(this, getString(R.string.msg_select_toss_won_team));
            }
        }
    }

    /**
     * Resets any bat/field choice, clears team B's highlight, marks team A, and only then records
     * A as the toss winner. Team A's own text colour is left unchanged.
     */
    @OnClick({R.id.rel_teamA})
    public void rel_teamA(View view) {
        resetSelection();
        tvSelectedTeamB.setTextColor(Color.BLACK);
        tvSelectedTeamB.setBackgroundColor(Color.WHITE);
        rel_ivTeamB.setBackgroundColor(Color.WHITE);
        relTeamA.setBackgroundColor(ContextCompat.getColor(TossActivity.this, R.color.green_background_color));
        match.setFkTossWonTeamID(teamA.getPk_teamID());
    }


    /**
     * Mirror of rel_teamA for team B. It uses the same reset, so switching winners always discards
     * the earlier bat/field choice.
     */
    @OnClick({R.id.rel_teamB})
    public void rel_teamB(View view) {
        resetSelection();
        tvSelectedTeamA.setTextColor(Color.BLACK);
        tvSelectedTeamA.setBackgroundColor(Color.WHITE);
        relTeamA.setBackgroundColor(Color.WHITE);
        rel_ivTeamB.setBackgroundColor(ContextCompat.getColor(TossActivity.this, R.color.green_background_color));
        match.setFkTossWonTeamID(teamB.getPk_teamID());
    }

    /**
     * Lets the uploader restore its own state after the activity is recreated.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (cameraHelper != null) {
            cameraHelper.restoreState(savedInstanceState);
        }
    }

    /**
     * Paired with onRestoreInstanceState, so the uploader's state survives recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraHelper != null) {
            cameraHelper.saveState(outState);
        }
    }

    /**
     * Results from screens that the uploader started are handed back to it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (cameraHelper != null) {
            cameraHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * With an action bar, the whole title gets the Roboto Slab span, and its plain string is also
     * passed to AppUtils.setActionBarTitle. Without one, the default title handling is used.
     */
    @Override
    public void setTitle(CharSequence title) {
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
    public void onDestroy() {

        // Pending toss requests are cancelled when the screen is destroyed, so a toss sent just
        // before the app is left still ends.
        ApiClient.cancel("update_toss");
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Only the camera button is handled here. The other buttons use the @OnClick bindings.
        if (view.getId() == R.id.fabCamera) {
            if (cameraHelper != null) {
                cameraHelper.showPhotoOrVideoDialog();
            }
        }
    }

    /**
     * Any overlay already shown is hidden first, so only one is on screen at a time. The language
     * button switches the guide language, hides the overlay and calls this method again to rebuild
     * it with the new localized strings. Tapping the anchor just hides it, and a null anchor shows
     * nothing.
     */
    public final void showHelpOverlay(final View anchor) {

        if (anchor == null)
            return;

        ShowcaseListener showcaseListener = new ShowcaseListener() {
            @Override
            public void onShowcaseClick(int viewID, View v) {
                if (viewID == R.id.tvShowCaseLanguage) {
                    AppUtils.switchGuideLanguage(TossActivity.this);
                    showcaseView.hide();
                    showHelpOverlay(anchor);
                } else if (viewID == anchor.getId()) {
                    if (showcaseView != null)
                        showcaseView.hide();
                }
            }
        };


        if (showcaseView != null)
            showcaseView.hide();

        showcaseView = new ShowcaseView(this, anchor);
        // Type 1 overlay with a title, description and language button, and zero padding around
        // the anchor, converted from dp.
        showcaseView.setShowcaseType(1).setTitle(AppUtils.getLocalizedString(this, R.string.virtual_toss_help_title)).setDescription(AppUtils.getLocalizedString(this, R.string.virtual_toss_help)).setButtonText(AppUtils.getLocalizedString(this, R.string.guide_language)).setButtonClickListener(R.id.tvShowCaseLanguage, showcaseListener).setTargetClickListener(anchor.getId(), showcaseListener).setTargetPadding((float) AppUtils.dpToPx(this, 0));

        showcaseView.show();
    }

}
