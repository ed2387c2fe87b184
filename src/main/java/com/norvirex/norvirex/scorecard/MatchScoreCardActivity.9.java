package com.norvirex.norvirex.scorecard;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.norvirex.android.base.BaseActivity2;
import app.core.common.showcase.ShowcaseView;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.SyncListener;
import app.match.upload.MatchMediaUploader;
import com.norvirex.norvirex.scoring.BallState;
import app.network.ApiCallback;
import app.network.ApiClient;
import app.logging.core.Logger;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.Team;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchScoreCardActivity extends BaseActivity2 implements OverCompleteFragment.OverCompleteListener
        , NavigationView.OnNavigationItemSelectedListener
        , View.OnClickListener
        , EndInningDialogFragment.EndInningListener
        , ChangeMaxOverFragment.MaxOverListener
        , PenaltyRunFragment.PenaltyListener, ProgressRequestBody.UploadCallbacks, MatchEventDialogFragment.MatchEventListener, SyncListener {

    //region butterknife view binding
    @BindView(R.id.layPlayerA)
    public RelativeLayout layPlayerA;
    @BindView(R.id.layPlayerB)
    public RelativeLayout layPlayerB;

    @BindView(R.id.tvStrikerName)
    public TextView tvStrikerName;

    @BindView(R.id.tvNonStrikerName)
    public TextView tvNonStrikerName;
    public String autoSync = "";

    @BindView(com.norvirex.merhi.R.id.tvTitle)
    public TextView tvTitle;
    //endregion

    public static int currentOver = 1;
    public static int currentBall = 1;
    public static Player currentBowler2;
    public List<BallTypeText> ballTypeTexts;
    public MatchMediaUploader cameraHelper;
    public ShowcaseView showcaseView;
    public MatchScore firstInningScore;
    public MatchScore bowlingScore;

    public Team battingTeam;
    public Team bowlingTeam;
    public boolean isBowlerChanged = false;
    public int currentRuns2 = 0;

    public static Team teamA;
    public static Team teamB;
    public static Match currentMatch;
    public static MatchScore battingMatchDetail;
    public static MatchScore bowlingMatchDetail;
    public static BallStatistics ballStatistics;
    public static BallState ballState;
    /**
     * This starts as an empty rules object, so batsmanA and batsmanB are null until they are
     * filled in.
     */
    public static ScoringRuleData scoringRuleData = new ScoringRuleData();
    public boolean isMatchEnd = false;

    @BindView(R.id.btnHighlightStriker)
    public CircleImageView btnHighlightStriker;
    @BindView(R.id.btnHighlightNonStriker)
    public CircleImageView btnHighlightNonStriker;

    public int pendingRuns = 0;
    public ScoreCardGridButtonAdapter gridButtonAdapter;

    public boolean isBallInProgress;


    public class MqttEventReceiver extends BroadcastReceiver {
        public MqttEventReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            String topic = intent.getStringExtra("extra_topic");
            String mqttMessage = intent.getStringExtra("extra_mqtt_msg");
            // Only messages whose topic starts with the scorer-alert prefix followed by this
            // match's id are handled. Events are compared case-insensitively, and both checks run
            // independently.
            if (topic.startsWith(NorviRex.getInstance().scorerAlertTopicPrefix + currentMatch.getPkMatchId())) {
                try {
                    JSONObject jsonObject = new JSONObject(mqttMessage);
                    String event = jsonObject.optString("event");
                    if (event.equalsIgnoreCase("batteryLow"))
                    {
                        handleLowBattery(MatchScoreCardActivity.this);
                    }
                    if (event.equalsIgnoreCase("streamingStops"))
                    {
                        handleStreamingStopped(MatchScoreCardActivity.this);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }


    public final void updateBatsmanHighlight() {
        // The striker is highlighted in orange and the other batter is dimmed. If neither batter
        // is marked as striker, the colours are left unchanged.
        if (scoringRuleData.batsmanA != null && scoringRuleData.batsmanA.getBattingInfo().isStriker()) {
            btnHighlightStriker.setImageResource(R.color.orange_dark);
            btnHighlightNonStriker.setImageResource(R.color.white_20_opacity);
            tvStrikerName.setTextColor(ContextCompat.getColor(MatchScoreCardActivity.this, R.color.orange_dark));
            tvNonStrikerName.setTextColor(ContextCompat.getColor(MatchScoreCardActivity.this, R.color.white));
        } else if (scoringRuleData.batsmanB != null && scoringRuleData.batsmanB.getBattingInfo().isStriker()) {
            btnHighlightNonStriker.setImageResource(R.color.orange_dark);
            btnHighlightStriker.setImageResource(R.color.white_20_opacity);
            tvNonStrikerName.setTextColor(ContextCompat.getColor(MatchScoreCardActivity.this, R.color.orange_dark));
            tvStrikerName.setTextColor(ContextCompat.getColor(MatchScoreCardActivity.this, R.color.white));
        }
        // When batsmanA is missing, only layPlayerA is hidden and layPlayerB keeps its current
        // visibility. Both layouts are shown only when both batsmen are set.
        if (scoringRuleData.batsmanA == null) {
            layPlayerA.setVisibility(View.INVISIBLE);
        } else {
            if (scoringRuleData.batsmanB == null) {
                layPlayerB.setVisibility(View.INVISIBLE);
            } else {
                layPlayerA.setVisibility(View.VISIBLE);
                layPlayerB.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Creates and displays the "End Match" confirmation dialog.
     * This dialog allows the user to input result details, select the winning team,
     * or mark the match as "Drawn" or "Abandoned".
     */
    public final void showEndMatchDialog() {
        // The match-end flag is reset each time the dialog opens.
        isMatchEnd = false;

        // Initialize the AlertDialog builder with a custom style
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialogStyle);
        View dialogView = getLayoutInflater().inflate(R.layout.raw_dialog_end_match, null);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        // The dialog is not cancelable, so it closes only through the negative button or a
        // successful positive click.
        alertDialog.setCancelable(false);

        // Initialize various UI elements within the dialog
        TextView tvTitle = dialogView.findViewById(com.norvirex.merhi.R.id.tvTitle);
        TextView tvDesc = dialogView.findViewById(com.norvirex.merhi.R.id.tvDesc);
        TextView tvDrawnTitle = dialogView.findViewById(R.id.tvDrawnTitle);
        com.norvirex.android.view.EditText edtReason = dialogView.findViewById(R.id.edtReason);

        com.norvirex.android.view.CheckBox cbMatchDrawn = dialogView.findViewById(R.id.cbMatchDrawn);
        com.norvirex.android.view.CheckBox cbIsAllOut = dialogView.findViewById(R.id.cbIsAllOut);
        RadioGroup rgMatchDrawn = dialogView.findViewById(R.id.rgMatchDrawn);
        RadioButton rbMatchDrawn = dialogView.findViewById(R.id.rbMatchDrawn);
        RadioButton rbTeamAWin = dialogView.findViewById(R.id.rbTeamAWin);
        RadioButton rbTeamBWin = dialogView.findViewById(R.id.rbTeamBWin);

        // Show the reason input field and uncheck the "Match Drawn" checkbox initially
        edtReason.setVisibility(View.VISIBLE);
        cbMatchDrawn.setChecked(false);

        // Set up the "Match Drawn" checkbox and label based on the match inning
        cbMatchDrawn.setVisibility(View.VISIBLE);
        // In inning 1 the checkbox means "abandoned", and in later innings it means "drawn". The
        // positive button treats it accordingly.
        cbMatchDrawn.setText(
                getString(currentMatch.getInning() == 1 ? R.string.title_match_abandon : R.string.opt_match_drawn)
        );

        // Set default labels for match result selection
        tvTitle.setText(getString(R.string.title_match_result));
        tvDesc.setText(getString(R.string.title_select_won_team));
        tvDesc.setVisibility(View.VISIBLE);
        tvDrawnTitle.setVisibility(View.VISIBLE);

        // Views for a result by wickets and by runs
        final View batsman1Call = dialogView.findViewById(com.norvirex.merhi.R.id.viewBatsman1);
        View batsman2Call = dialogView.findViewById(com.norvirex.merhi.R.id.viewBatsman2);

        // If the match is in its second inning, set up specific team win options
        if (currentMatch.getInning() == 2) {
            cbMatchDrawn.setVisibility(View.GONE);
            rgMatchDrawn.setVisibility(View.VISIBLE);

            // Set up labels for Team A and Team B win options
            rbTeamAWin.setText(getString(R.string.team_win_inning_lead, teamA.getName()));
            rbTeamBWin.setText(getString(R.string.team_win_inning_lead, teamB.getName()));

            // Handle radio group selection to update edtReason
            rgMatchDrawn.setOnCheckedChangeListener((radioGroup, i) -> {
                // Choosing any radio option clears the stored winner id, so a later positive click
                // is handled by the inning-2 drawn branch rather than as "Resulted".
                setPendingRuns(MatchScoreCardActivity.this, 0);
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

                Logger.d("WIN ID " + getCurrentRuns(MatchScoreCardActivity.this));

                showGuideView(MatchScoreCardActivity.this, batsman1Call);
                showGuideView(MatchScoreCardActivity.this, batsman2Call);
            });
        } else {
            // For first inning, set up "Match Drawn" and "All Out" checkboxes
            cbMatchDrawn.setVisibility(View.VISIBLE);
            cbIsAllOut.setVisibility(View.VISIBLE);
            cbIsAllOut.setChecked(true);
            rgMatchDrawn.setVisibility(View.GONE);
        }

        // Handle click listeners for Wickets and Runs options
        String[] wicketText = {""};
        currentRuns2 = 0;

        View.OnClickListener batsmanWicket = view ->
        {
            // The wickets available are the squad count minus one, because the last batter cannot
            // bat alone. With a squad of 11 and 3 wickets down, this gives 10 - 3 = 7, so the
            // label reads "7 wickets".
            int totalWickets = NorviRex.getInstance().appDataManager.getSquadCount(battingMatchDetail.getFkMatchId(), battingMatchDetail.getFkTeamId()) - 1;
            int totalWicketToDeclareResult = totalWickets - battingMatchDetail.getTotalWicket();
            // Only values above 1 take the plural, so 1, 0 and negative counts all read "wicket".
            wicketText[0] = totalWicketToDeclareResult > 1 ? totalWicketToDeclareResult + " wickets" : totalWicketToDeclareResult + " wicket";

            if (currentMatch.getInning() == 1) {
                cbMatchDrawn.setChecked(false);
            } else {
                rbMatchDrawn.setChecked(false);
                rbTeamAWin.setChecked(false);
                rbTeamBWin.setChecked(false);
                rgMatchDrawn.clearCheck();

                edtReason.setText(""); // Clear EditText content
            }
            showCoachMark(MatchScoreCardActivity.this, batsman1Call);
            showGuideView(MatchScoreCardActivity.this, batsman2Call);
            // The selected side's match-detail id is stored as pending runs, and the positive
            // button reads it back through getCurrentRuns. Any non-zero value means a winner was
            // picked, and 0 means none was.
            setPendingRuns(MatchScoreCardActivity.this, battingMatchDetail.getPkMatchDetId());
        };
        batsman1Call.setOnClickListener(batsmanWicket);

        // Set up click listener for Runs option
        View.OnClickListener batsmanRun = view ->
        {
            // A revised target takes precedence when it is positive. Otherwise the bowling side's
            // total run count is used as the target.
            int teamTargetRuns = bowlingMatchDetail.getRevisedTarget();
            teamTargetRuns = teamTargetRuns > 0 ? teamTargetRuns : bowlingMatchDetail.getTotalRun();

            // In inning 1 the margin is the target minus the batting total, for example 150 - 120
            // = 30 runs. In inning 2 it is the difference between the two teams' stored match
            // totals.
            int totalRunsToDeclareMatchResult = (currentMatch.getInning() == 1) ?
                    teamTargetRuns - battingMatchDetail.getTotalRun() :
                    NorviRex.getInstance().appDataManager.getTeamTotalRun(bowlingMatchDetail.getFkTeamId(), currentMatch.getPkMatchId()) -
                            NorviRex.getInstance().appDataManager.getTeamTotalRun(battingMatchDetail.getFkTeamId(), currentMatch.getPkMatchId());

            // A negative margin is clamped to 0, so the text never shows a negative run count.
            totalRunsToDeclareMatchResult = totalRunsToDeclareMatchResult < 0 ? 0 : totalRunsToDeclareMatchResult;
            wicketText[0] = totalRunsToDeclareMatchResult > 1 ? totalRunsToDeclareMatchResult + " runs" : totalRunsToDeclareMatchResult + " run";

            if (currentMatch.getInning() == 1) {
                cbMatchDrawn.setChecked(false);
            } else {
                rbMatchDrawn.setChecked(false);
                rbTeamAWin.setChecked(false);
                rbTeamBWin.setChecked(false);
                rgMatchDrawn.clearCheck();
                edtReason.setText(""); // Clear EditText content
            }

            showCoachMark(MatchScoreCardActivity.this, batsman2Call);
            showGuideView(MatchScoreCardActivity.this, batsman1Call);
            setPendingRuns(MatchScoreCardActivity.this, bowlingMatchDetail.getPkMatchDetId());
        };
        batsman2Call.setOnClickListener(batsmanRun);

        // Set up "Match Drawn" checkbox listener
        cbMatchDrawn.setOnCheckedChangeListener((compoundButton, b) ->
        {
            if (b) {
                // Marking the match drawn or abandoned clears the winner selection and unchecks
                // "All Out", so the two outcomes stay exclusive.
                setPendingRuns(MatchScoreCardActivity.this, 0);
                showGuideView(MatchScoreCardActivity.this, batsman1Call);
                showGuideView(MatchScoreCardActivity.this, batsman2Call);
                cbIsAllOut.setChecked(false);
            } else {
                edtReason.setText("");
            }
        });

        // Set up "All Out" checkbox listener to update cbMatchDrawn accordingly
        cbIsAllOut.setOnCheckedChangeListener((compoundButton, b) ->
        {
            // Checking "All Out" unchecks drawn/abandoned. Together with the drawn listener, this
            // keeps at most one of the two boxes checked.
            if (b) {
                cbMatchDrawn.setChecked(false);
            }
        });

        //region display batting and bowling team name and logo
        ImageView imgBat = batsman1Call.findViewById(com.norvirex.merhi.R.id.imgPlayer);
        ImageView imgBowl = batsman2Call.findViewById(com.norvirex.merhi.R.id.imgPlayer);
        TextView tvBattingTeamName = batsman1Call.findViewById(com.norvirex.merhi.R.id.tvPlayerName);
        TextView tvBowlingTeamName = batsman2Call.findViewById(com.norvirex.merhi.R.id.tvPlayerName);
        tvBattingTeamName.setText(teamA != null ? teamA.getName() : "");
        tvBowlingTeamName.setText(teamB != null ? teamB.getName() : "");
        AppUtils.loadImage(this, teamA != null ? teamA.getTeamLogoUrl() : "", imgBat, false, false, -1, false, null, "m", "team_logo/");
        AppUtils.loadImage(this, teamB != null ? teamB.getTeamLogoUrl() : "", imgBowl, false, false, -1, false, null, "m", "team_logo/");
        //endregion

        // Handle dialog's negative button to dismiss the dialog
        Button btnNegative = dialogView.findViewById(com.norvirex.merhi.R.id.btnNegative);
        btnNegative.setVisibility(View.VISIBLE);
        btnNegative.setOnClickListener(view -> alertDialog.dismiss());

        // Handle dialog's positive button to validate inputs and process match result
        Button btnPositive = dialogView.findViewById(com.norvirex.merhi.R.id.btnPositive);
        btnPositive.setOnClickListener(view ->
        {
            // The all-out flag is written to local storage before any validation below. It stays
            // saved even if the dialog then shows a toast and remains open.
            if (currentMatch.getInning() == 1 && cbIsAllOut.isChecked()) {
                battingMatchDetail.setIsAllOut(1);
                NorviRex.getInstance().appDataManager.updateMatchScore(battingMatchDetail.getPkMatchDetId(), battingMatchDetail.getContentValues());
            }

            Logger.d("WIN ID >> " + getCurrentRuns(MatchScoreCardActivity.this));
            // Validate dialog inputs
            if (getCurrentRuns(MatchScoreCardActivity.this) != 0)
            {
                alertDialog.dismiss();
                String resultText = wicketText[0] + (AppUtils.isEmptyString(edtReason.getText().toString()) ? "" : " (" + edtReason.getText().toString() + ")");

                updateInningDetails(MatchScoreCardActivity.this, resultText, "Resulted", MatchScoreCardActivity.getCurrentRuns(MatchScoreCardActivity.this));
            } else if (currentMatch.getInning() == 1) {
                // If it's the first inning, handle abandoned matches
                if (cbMatchDrawn.isChecked()) {
                    // If the reason is left empty, an abandoned match falls back to the text
                    // "Abandoned".
                    String reason = !AppUtils.isEmptyString(edtReason.getText().toString()) ? edtReason.getText().toString() : "Abandoned";
                    alertDialog.dismiss();
                    updateInningDetails(MatchScoreCardActivity.this, reason, "Abandoned", 0);
                } else {
                    // Show a message asking to select a winning team
                    AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.select_win_team), 1, false);
                }
            } else {
                // If it's the second inning, validate team selection
                if (!(rbMatchDrawn.isChecked() || rbTeamAWin.isChecked() || rbTeamBWin.isChecked())) {
                    // If no team is selected, show a message asking to select a winning team
                    AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.select_win_team), 1, false);
                } else if (!AppUtils.isEmptyString(edtReason.getText().toString())) {
                    // If a team is selected, update inning details with the result
                    alertDialog.dismiss();
                    String resultText = edtReason.getText().toString();
                    updateInningDetails(MatchScoreCardActivity.this, resultText, "Drawn", 0);
                } else {
                    // If reason is empty, show a message asking to select a winning team
                    AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.select_win_team), 1, false);
                }
            }
        });
        // Display the dialog
        alertDialog.show();
    }


    public final void transferScoringRights() {
        // Without a match or a target player there is nothing to transfer, so the method returns
        // without showing progress.
        if (currentMatch == null || currentBowler2 == null)
            return;

        JsonObject params = new JsonObject();
        params.addProperty("match_id", currentMatch.getPkMatchId());
        params.addProperty("to_player_id", currentBowler2.getPkPlayerId());
        Logger.d("request " + params.toString());
        Dialog progressDialog = AppUtils.showProgress(this, true);

        ApiCallback responseCallback = new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse errorResponse, BaseResponse apiResponse) {
                // The progress dialog is dismissed on both the error path and the success path.
                if (errorResponse != null) {
                    AppUtils.dismissProgressDialog(progressDialog);
                    Logger.d("generateScoringToken err " + errorResponse);
                    AppUtils.showToast(MatchScoreCardActivity.this, errorResponse.getMessage(), 1, false);
                } else {
                    AppUtils.dismissProgressDialog(progressDialog);
                    JsonObject object = (JsonObject) apiResponse.getData();
                    Logger.d("generateScoringToken jsonObject " + object.toString());
                    try {
                        JSONObject jsonData = new JSONObject(object.toString());
                        AppUtils.showToast(MatchScoreCardActivity.this, jsonData.optString("message"), 2, false);

                        // On success the activity finishes with RESULT_OK, so the caller can tell
                        // the scoring rights were handed over.
                        MatchScoreCardActivity.this.setResult(RESULT_OK);
                        MatchScoreCardActivity.this.finish();
                        MatchScoreCardActivity.this.logMatchAudit("leave_scoring_sync_success_change_scorer");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        };

        ApiClient.makeApiCall("generateScoringToken", NorviRex.restClient.generateScoringToken(AppUtils.getDeviceId(this)
                , NorviRex.getInstance().getAccessToken2(), params), responseCallback);
    }

    public String getCurrentBallText() {
        // Worked example: currentOver 3 and currentBall 2 give "2.2", and currentOver 3 with
        // currentBall 0 gives "2". The over part is always currentOver minus one, so currentOver
        // is 1-based and the text counts completed overs.
        String ballText = "" + (currentOver - 1) + (currentBall != 0 ? ("." + currentBall) : "");
        Logger.d("Current BALL " + ballText);
        return ballText;
    }

}
