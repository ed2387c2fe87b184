/*
 * Holds the scoring screen's match state and reacts to match events that arrive as broadcasts.
 * Match, team, player and ball counters live in static fields, so every instance and any other
 * class in the process read and write one shared copy. Per-screen flags, views and helpers are
 * instance fields. An inner broadcast receiver reads a topic and a JSON message from each intent,
 * keeps only topics for the current match, and raises a battery or streaming alert on the
 * enclosing activity.
 */
package com.norvirex.norvirex.scorecard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.norvirex.android.base.BaseActivity2;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceUtil;
import app.core.common.widget.ShowcaseHelper;
import app.core.scoring.ScoringCallback;
import app.db.scoring.BowlingInfoTable;
import app.match.upload.MatchMediaUploader;
import com.norvirex.norvirex.scoring.BallState;
import app.logging.core.Logger;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Partnership;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerBattingInfo;
import com.norvirex.norvirex.model.PlayerBowlingInfo;
import com.norvirex.norvirex.model.ScoringRule;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.UndoRuleData;
import com.google.android.material.navigation.NavigationView;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the listener interfaces of several dialogs and fragments, plus navigation, click,
 * upload progress and scoring callbacks, so the activity itself can be handed to each of them as
 * the callback target.
 */
public class MatchScoreCardActivity extends BaseActivity2 implements OverCompleteFragment.OverCompleteListener, NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, EndInningDialogFragment.EndInningListener, ChangeMaxOverFragment.ChangeMaxOverListener, PenaltyRunFragment.PenaltyRunListener, ProgressRequestBody.UploadCallbacks, MatchEventDialogFragment.MatchEventListener, ScoringCallback {


    /**
     * Counters start at over 1, ball 1 and zero runs. Because they are static, they keep their
     * values after the activity is destroyed for as long as the process lives, so a new scoring
     * session sees the last values unless they are reset.
     */
    public static int currentOver = 1, currentBall = 1, currentRuns = 0, boundaryCount = 0, ballCount = 0;
    public static int previousBowlerId;
    public static int matchSyncBall;
    public static int isLiveMatchEditScore;
    public static int isVideoAnalyst;
    public static int isLiveStreaming;
    public static Player striker = null, nonStriker, currentBowler;
    public static Team teamA, teamB;
    public static Match currentMatch;
    public static MatchScore battingMatchDetail;
    public static MatchScore bowlingMatchDetail;
    public static BallStatistics ballStatistics;
    public static BallState ballState;
    public static Partnership partnership;
    public boolean isBowlerChanged = false;
    public static UndoRuleData undoRuleData;
    /**
     * These two are created eagerly so they are non-null before any rule is loaded, unlike
     * undoRuleData and previousBallStatistics, which stay null until they are assigned.
     */
    public static ScoringRule scoringRule = new ScoringRule();
    public static ScoringRuleData scoringRuleData = new ScoringRuleData();
    public static BallStatistics previousBallStatistics = null;
    public List<BallTypeText> ballTypeTexts;
    public int battingTeamId = 0;
    public static boolean inningChanged = false;
    public String resumeOver = "";
    public static int ballNumber = 0;
    public int inningIndex = 0;
    public int replaceBatsmanId = 0;
    public boolean isActive;
    public String pendingMessage = "";

    public boolean isMatchEvent = false;
    public boolean isInningEnd = false;
    public boolean isMatchEnd = false;

    public MatchScore firstInningScore;
    public MatchScore bowlingScore;
    public Team battingTeam;
    public Team bowlingTeam;
    public MatchMediaUploader cameraHelper;
    public int pendingRequestCode = -1;

    public ScoreCardGridButtonAdapter gridButtonAdapter;
    public ShowcaseHelper scoreHelper;

    /**
     * ButterKnife fills these view fields only when binding runs for this activity, and they are
     * null before that.
     */
    @BindView(com.norvirex.norvirex.R.id.btnEndOverInning)
    public Button btnEndOverInning;

    @BindView(com.norvirex.norvirex.R.id.btnEndOverInning1)
    public Button btnEndOverInning1;

    @BindView(com.norvirex.merhi.R.id.tvBowlerName)
    public TextView tvBowlerName;

    @BindView(com.norvirex.norvirex.R.id.tvBowlerStat)
    public TextView tvBowlerStat;

    @BindView(com.norvirex.norvirex.R.id.rbBetweenWicket)
    public RadioButton rbBetweenWicket;

    @BindView(com.norvirex.norvirex.R.id.rbOverWicket)
    public RadioButton rbOverWicket;

    @BindView(com.norvirex.norvirex.R.id.rbRoundWicket)
    public RadioButton rbRoundWicket;

    @BindView(com.norvirex.norvirex.R.id.tvRunStatics)
    public TextView tvRunStatics;


    // Reacts to MQTT events published for the current match
    public class MqttMessageReceiver extends BroadcastReceiver {
        public MqttMessageReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            String topic = intent.getStringExtra("extra_topic");
            String message = intent.getStringExtra("extra_mqtt_msg");
            // Only topics that begin with the prefix followed directly by the current match id are
            // handled, and all others are ignored. For example, with match id 42, a topic must
            // start with the prefix and then 42. currentMatch must already be set when a broadcast
            // arrives, because its id is read here.
            if (topic.startsWith(NorviRex.getInstance().mqttTopicPrefix + MatchScoreCardActivity.currentMatch.getPkMatchId())) {
                try {
                    // optString returns an empty string when the message has no event key, so
                    // neither alert fires. A message that is not valid JSON throws instead and
                    // goes to the catch.
                    String event = new JSONObject(message).optString("event");
                    if (event.equalsIgnoreCase("batteryLow")) {
                        // The receiver is an inner class, so MatchScoreCardActivity.this is the
                        // activity instance that created it and serves as the alert's context.
                        MatchScoreCardActivity.showBatteryLowAlert(MatchScoreCardActivity.this);
                    }
                    if (event.equalsIgnoreCase("streamingStops")) {
                        MatchScoreCardActivity.showStreamingStoppedAlert(MatchScoreCardActivity.this);
                    }
                } catch (JSONException e) {
                    // A malformed message is only printed, and the broadcast is then dropped
                    // without showing any alert.
                    e.printStackTrace();
                }
            }
        }
    }
}
