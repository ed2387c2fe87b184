/*
 * A live cricket scoring screen that keeps the current match, batting and bowling team details,
 * ball statistics and the over and ball counters in static fields, so other scoring code reads
 * them without holding a reference to this activity. Its instance fields track per-screen state,
 * such as the inning index, the target label, pending catches and the reason an inning ended. It
 * implements several dialog and fragment listener interfaces, so those dialogs report back to it.
 * An inner broadcast receiver turns scorer alert messages for the current match into battery or
 * streaming handlers.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.norvirex.android.base.BaseActivity2;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.SyncListener;
import com.norvirex.norvirex.scoring.BallState;
import app.match.upload.MatchMediaUploader;
import app.logging.core.Logger;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.ScoringRule;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.Team;
import com.google.android.material.navigation.NavigationView;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchScoreCardActivity extends BaseActivity2 implements OverCompleteFragment.OverCompleteListener, NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, EndInningDialogFragment.EndInningListener, ChangeMaxOverFragment.ChangeMaxOverListener, PenaltyRunFragment.PenaltyRunListener, ProgressRequestBody.UploadCallbacks, MatchEventDialogFragment.MatchEventListener, SyncListener {
    public static int matchStatus;
    public static Match currentMatch;//  currently live match
    public static MatchScore battingMatchDetail; // batting team info
    public static MatchScore bowlingMatchDetail; // bowling team info
    public static BallStatistics ballStatistics; // Current ball stats
    public static BallState ballState;// object of internal ball state management
    /**
     * This field and the one below are created when the class loads, so they start non-null,
     * unlike the other static match fields.
     */
    public static ScoringRule scoringRule = new ScoringRule();
    public static ScoringRuleData scoringRuleData = new ScoringRuleData();
    public static int ballNumber = 0;
    public static Player nonStriker;
    public static int overNumber = 1;
    public Team battingTeam;
    @BindView(com.norvirex.merhi.R.id.tvTarget)
    public TextView tvTarget;
    public int currentRuns2 = 0, inningIndex = 0;
    public Dialog progressDialog;
    public boolean isDirty;
    public boolean isCatchPending;
    public String inningEndReason = "";
    public boolean isLeaveConfirmed = false;
    public MatchMediaUploader cameraHelper;
    public List<BallTypeText> ballTypeTexts;
    /**
     * Helper class for receiving MQTT events
     */
    public class MqttEventReceiver extends BroadcastReceiver {
        public MqttEventReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            String topic = intent.getStringExtra("extra_topic");
            String mqttMessage = intent.getStringExtra("extra_mqtt_msg");

            // The expected prefix is built from currentMatch's id, so currentMatch must be set
            // before a broadcast arrives.
            if (topic.startsWith(NorviRex.getInstance().scorerAlertTopicPrefix + currentMatch.getPkMatchId())) {
                try {
                    // optString returns an empty string when "event" is absent, so neither check
                    // below matches and the message is ignored.
                    String event = new JSONObject(mqttMessage).optString("event");

                    // The two checks are independent and case-insensitive, so "BATTERYLOW" also
                    // triggers the handler.
                    if (event.equalsIgnoreCase("batteryLow"))
                        handleLowBattery(MatchScoreCardActivity.this);

                    if (event.equalsIgnoreCase("streamingStops"))
                        handleStreamingStopped(MatchScoreCardActivity.this);
                } catch (JSONException e) {
                    // Malformed JSON only prints a stack trace, and no handler runs.
                    e.printStackTrace();
                }
            }
        }
    }

}
