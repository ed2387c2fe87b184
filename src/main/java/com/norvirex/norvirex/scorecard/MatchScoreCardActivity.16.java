/*
 * Holds the scoring screen's match state and receives alert messages for it. Static fields keep
 * the current match, teams, players, innings scores and ball state, so other code can read them
 * without a reference to this activity. Instance fields track dialogs, pending sync flags and
 * battery warnings. The class implements the listener interfaces of several dialog fragments,
 * upload progress and sync, so those callbacks arrive on the activity itself. The inner receiver
 * parses messages for the current match and passes battery and streaming events to static
 * handlers, so currentMatch must be set before any message arrives.
 */
package com.norvirex.norvirex.scorecard;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.norvirex.android.base.BaseActivity2;
import app.core.common.showcase.ShowcaseView;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.Analytics;
import com.norvirex.norvirex.SyncListener;
import com.norvirex.norvirex.scoring.BallState;
import app.match.upload.MatchMediaUploader;
import app.logging.core.Logger;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Partnership;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.sync.SyncIntentService;
import com.google.android.material.navigation.NavigationView;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchScoreCardActivity extends BaseActivity2 implements OverCompleteFragment.OverCompleteListener, NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, EndInningDialogFragment.EndInningListener, ChangeMaxOverFragment.ChangeMaxOverListener, PenaltyRunFragment.PenaltyRunListener
        , ProgressRequestBody.UploadCallbacks, MatchEventDialogFragment.MatchEventListener, SyncListener {

    /**
     * These static fields belong to the class, not to one activity instance, so they hold their
     * values across instances of the screen while the process lives.
     */
    public static Player striker;
    public static Player currentBowler;
    public static Team teamA;
    public static Team teamB;
    public static Match currentMatch;
    public static MatchScore battingMatchDetail;
    public static MatchScore bowlingMatchDetail;
    public static BallStatistics ballStatistics;
    public static BallState ballState;
    public static Partnership partnership;
    /**
     * Only this static field is created at declaration, so it is never null before a match is
     * loaded, unlike the other static fields.
     */
    public static ScoringRuleData scoringRuleData = new ScoringRuleData();
    public BroadcastReceiver batteryReceiver;
    public boolean isDirty;
    public boolean isCatchPending;
    public Dialog progressDialog;
    public List<BallTypeText> ballTypeTexts;
    public MatchMediaUploader cameraHelper;
    public ShowcaseView scoreHelper;
    public ScoreCardGridButtonAdapter gridButtonRecyclerviewAdapter;
    /**
     * this will show progress dialog on complete over and run out request
     */
    public Dialog progressDialog2;
    public boolean isBowlerChanged;
    public boolean isLowBatteryWarned;
    @BindView(R.id.ivLowBattery)
    public ImageView ivLowBattery;
    public boolean isActive;
    public MatchScore firstInningScore;
    public MatchScore bowlingScore;
    public Team battingTeam;
    public Team bowlingTeam;
    @BindView(R.id.progressBarSync)
    public ProgressBar progressBarSync;
    @BindView(com.norvirex.merhi.R.id.tvTarget)
    public TextView tvTarget;
    /**
     * These flags and counters start at false, zero or empty text, so a fresh activity begins with
     * no run out, event or pending inning end.
     */
    public boolean isRunOutInProgress = false;
    public int matchDetId = 0;
    public int matchEndFlag = 0;
    public int inningIndex = 0;
    public String matchSummary = "";
    public String inningEndReason = "";
    public int bowlerChangeMode = 0;
    /**
     * pause inning pending
     */
    public boolean isMatchEvent = false;
    public String matchEvent = "";
    public String longitude = "";
    /**
     * true if score sync is pending on end of inning
     */
    public boolean isInningEnd = false;
    /**
     * true if score sync is pending on end of match
     */
    public boolean isMatchEnd = false;
    /**
     * true if score sync is pending after DLS is applied
     */
    public boolean isDlsApplied = false;
    /**
     * true if leave scoring is pending
     */
    public int pendingRuns = 0;
    public int editScoreFlag = 0;

    /**
     * Receives MQTT scorer alert from streaming app
     */
    public class MqttEventReceiver extends BroadcastReceiver {
        /**
         * The no-argument constructor creates the receiver. Because the class is inner and not
         * static, it still needs an enclosing activity instance to construct it.
         */
        public MqttEventReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            // Both values are read from the intent extras. The topic extra must be present,
            // because the next line calls startsWith on it.
            String intentTopic = intent.getStringExtra("extra_topic");
            String mqttMessage = intent.getStringExtra("extra_mqtt_msg");

            // The check is a prefix test on the alert prefix joined with the match id. For
            // example, with prefix P and id 42, the topics P42 and P42/x both pass. Messages for
            // other matches are ignored.
            if (intentTopic.startsWith(NorviRex.getInstance().scorerAlertTopicPrefix + MatchScoreCardActivity.currentMatch.getPkMatchId())) {
                try {
                    JSONObject jsonObject = new JSONObject(mqttMessage);
                    // optString returns an empty string when "event" is missing, so such a message
                    // matches neither event check and does nothing.
                    String event = jsonObject.optString("event");
                    // Both checks run on their own and ignore letter case, so "BatteryLow" is
                    // handled the same as "batteryLow".
                    if (event.equalsIgnoreCase("batteryLow")) {
                        // MatchScoreCardActivity.this passes the enclosing activity to the static
                        // handler, which gets no instance of its own.
                        MatchScoreCardActivity.handleLowBattery(MatchScoreCardActivity.this);
                    }
                    if (event.equalsIgnoreCase("streamingStops")) {
                        MatchScoreCardActivity.handleStreamingStopped(MatchScoreCardActivity.this);
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }
}
