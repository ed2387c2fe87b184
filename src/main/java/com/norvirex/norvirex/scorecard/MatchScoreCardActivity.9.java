/*
 * Holds the scorecard screen's bound views, the scoring state that other classes can read through
 * static fields, and a broadcast receiver that turns alert messages for the match being scored
 * into battery and streaming warnings. The receiver checks each broadcast's topic against the
 * current match, parses the message body as JSON and dispatches on its event name. Because it
 * reads the static currentMatch, that field must be set before any broadcast is delivered.
 */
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

/**
 * Registers as the callback target for the over-complete, end-inning, max-over, penalty,
 * match-event and sync listeners, for upload progress, and for click and navigation-item events,
 * so those components report back to this one activity.
 */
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

    /**
     * These static fields let other classes read the current match, its teams and scores without
     * an activity reference; they stay null until assigned.
     */
    public static Team teamA;
    public static Team teamB;
    public static Match currentMatch;
    public static MatchScore battingMatchDetail;
    public static MatchScore bowlingMatchDetail;
    public static BallStatistics ballStatistics;
    public static BallState ballState;
    /**
     * Created eagerly, so scoringRuleData is non-null even before any match data is loaded.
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


    /**
     * An inner class rather than a static one, so onReceive can call the activity's handlers
     * through MatchScoreCardActivity.this.
     */
    public class MqttEventReceiver extends BroadcastReceiver {
        public MqttEventReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            String topic = intent.getStringExtra("extra_topic");
            String mqttMessage = intent.getStringExtra("extra_mqtt_msg");
            // Acts only on topics that begin with the scorer alert prefix followed by the current
            // match id, so with match id 42 only alerts sent under the prefix plus 42 get through.
            if (topic.startsWith(NorviRex.getInstance().scorerAlertTopicPrefix + currentMatch.getPkMatchId())) {
                try {
                    JSONObject jsonObject = new JSONObject(mqttMessage);
                    // optString returns an empty string when "event" is missing, so neither check
                    // below matches and nothing happens.
                    String event = jsonObject.optString("event");
                    // The two checks are separate ifs, not else-if, and ignore case.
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

}
