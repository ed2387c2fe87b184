/*
 * Keeps the live scoring state of a match in static fields, so any class can read the current
 * teams, players, match scores, ball state and scoring rules, while inning progress stays in
 * instance fields. An inner broadcast receiver filters MQTT messages to the current match and
 * routes battery-low and streaming-stopped events to the activity's handlers.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.norvirex.norvirex.SyncListener;
import app.db.scoring.PartnershipTable;
import com.norvirex.norvirex.scoring.BallProcessor;
import com.norvirex.norvirex.scoring.BallState;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Partnership;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.ScoringRule;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.UndoRuleData;
import com.google.android.material.navigation.NavigationView;
import com.norvirex.android.base.BaseActivity2;
import app.network.AppConstants;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PreferenceUtil;
import java.util.List;
import app.logging.core.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchScoreCardActivity extends BaseActivity2 implements OverCompleteFragment.OverCompleteListener,
        NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener, EndInningDialogFragment.EndInningListener,
        ChangeMaxOverFragment.ChangeMaxOverListener, PenaltyRunFragment.PenaltyRunListener,
        ProgressRequestBody.UploadCallbacks,
        MatchEventDialogFragment.MatchEventListener, SyncListener {

    /**
     * Static fields are shared by every instance and every reader, and stay null until assigned.
     */
    public static Player currentBowler;
    public static Team teamA;
    public static Team teamB;
    public static Match currentMatch;
    public static MatchScore battingMatchDetail;
    public static MatchScore bowlingMatchDetail;
    public static Player nonStriker;
    public static Player striker;
    public static BallStatistics ballStatistics;
    public static BallState ballState;
    /**
     * Created when the class loads, so these two are never null before anyone assigns them.
     */
    public static ScoringRule scoringRule = new ScoringRule();
    public static BallProcessor ballProcessor = new BallProcessor();
    public MatchScore firstInningScore;
    public MatchScore bowlingScore;

    public Team battingTeam;
    public Team bowlingTeam;

    public boolean isDirty;
    /**
     * Starts as an empty string, not null, so it can be compared or concatenated before a reason
     * is set.
     */
    public String inningEndReason = "";
    public int inningIndex = 0;
    public Dialog progressDialog;
    public static int previousBowlerId;
    public static UndoRuleData undoRuleData;
    public static BallStatistics previousBallStatistics = null;
    public static int ballNumber = 0;
    public boolean isCatchPending;

    public List<BallTypeText> ballTypeTexts;

    /**
     * Declared as an inner class, not a static one, so it can pass the enclosing activity to the
     * handlers.
     */
    public class MqttEventReceiver extends BroadcastReceiver {

        public MqttEventReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String topic = intent.getStringExtra("extra_topic");
            String message = intent.getStringExtra("extra_mqtt_msg");
            // Matches topics that begin with the prefix joined to the match id, for example prefix
            // "t/" and id 7 give "t/7". Both the topic extra and currentMatch must be non-null
            // when a message arrives.
            if (topic.startsWith(NorviRex.getInstance().mqttTopicPrefix + MatchScoreCardActivity.currentMatch.getPkMatchId())) {
                try {
                    JSONObject jdata = new JSONObject(message);
                    // optString returns an empty string when "event" is missing, so neither branch
                    // below runs.
                    String event = jdata.optString("event");
                    if (event.equalsIgnoreCase("batteryLow")) {
                        handleLowBattery(MatchScoreCardActivity.this);
                    }
                    // This is a separate check rather than an else, and both checks ignore case.
                    if (event.equalsIgnoreCase("streamingStops")) {
                        handleStreamingStopped(MatchScoreCardActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public int pendingRequestCode = -1;

}
