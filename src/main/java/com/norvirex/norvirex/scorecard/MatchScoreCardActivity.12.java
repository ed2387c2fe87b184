/*
 * Receives MQTT alert broadcasts for the scoring screen of the match being scored, and holds the
 * scoring state the screen works from. Most of that state is static, so it is shared by every
 * instance of the activity and outlives any one of them. The inner receiver keeps only messages
 * whose topic belongs to the current match, reads the JSON "event" field, and calls the matching
 * handler with the enclosing activity.
 */
package com.norvirex.norvirex.scorecard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.norvirex.android.base.BaseActivity2;
import com.norvirex.android.util.AppUtils;
import app.core.scoring.ScoringCallback;
import com.norvirex.norvirex.scoring.BallProcessor;
import com.norvirex.norvirex.scoring.BallState;
import app.logging.core.Logger;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerBattingInfo;
import com.norvirex.norvirex.model.PlayingSquad;
import com.norvirex.norvirex.model.ScoringRule;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.UndoRuleData;
import com.google.android.material.navigation.NavigationView;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also the callback target for the listed dialog-fragment, navigation, upload-progress and scoring
 * interfaces.
 */
public class MatchScoreCardActivity extends BaseActivity2 implements OverCompleteFragment.OverCompleteListener,
        NavigationView.OnNavigationItemSelectedListener, View.OnClickListener,
        EndInningDialogFragment.EndInningListener, ChangeMaxOverFragment.ChangeMaxOverListener,
        PenaltyRunFragment.PenaltyRunListener, ProgressRequestBody.UploadCallbacks,
        MatchEventDialogFragment.MatchEventListener, ScoringCallback {
    /**
     * Both rule objects are created when the class loads, so they are non-null before any match
     * data arrives.
     */
    public static ScoringRule scoringRule = new ScoringRule();
    public static ScoringRuleData scoringRuleData = new ScoringRuleData();
    public String inningEndReason = "";
    public boolean isMatchEvent = false;
    /**
     * The receiver reads currentMatch, so it must be set before an alert broadcast arrives.
     */
    public static Player striker, nonStriker, currentBowler;
    public static Match currentMatch;
    public List<BallTypeText> ballTypeTexts;
    public static MatchScore battingMatchDetail;
    public static UndoRuleData undoRuleData;
    public Team battingTeam;
    public String matchEvent = "";
    public String matchEventDescription = "";
    public boolean isInningEnd = false, isMatchEnd = false, isDlsApplied = false, isLeavePending = false;
    public int allOutCount = 0;
    public static BallStatistics ballStatistics;
    public boolean isRetiredHurt = false;
    public static BallState ballState;
    public static BallProcessor ballProcessor = new BallProcessor();
    /**
     * Starts with no earlier ball and a ball count of zero.
     */
    public static BallStatistics previousBallStatistics = null;
    public static int ballNumber = 0;

    /**
     * Non-static inner class, so it can pass the enclosing activity to the handlers.
     */
    public class MqttEventReceiver extends BroadcastReceiver {

        public MqttEventReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            // topic must be present, since startsWith is called on it directly.
            String topic = intent.getStringExtra("extra_topic");
            String message = intent.getStringExtra("extra_mqtt_msg");

            // If the prefix were "alerts/" and the match id 42, a topic such as
            // "alerts/42/battery" passes and topics for other matches are ignored.
            if (topic.startsWith(NorviRex.getInstance().scorerAlertTopicPrefix + currentMatch.getPkMatchId())) {

                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // A missing "event" key matches neither check below, so nothing is done.
                    String event = jsonObject.optString("event");
                    if (event.equalsIgnoreCase("batteryLow")) {
                        handleLowBattery(MatchScoreCardActivity.this);
                    }
                    if (event.equalsIgnoreCase("streamingStops")) {
                        handleStreamingStopped(MatchScoreCardActivity.this);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
