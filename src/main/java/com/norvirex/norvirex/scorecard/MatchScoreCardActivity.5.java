/*
 * Holds the state of a match scoring screen as fields of an activity: view references injected by
 * ButterKnife's @BindView, and scoring values such as the current over and ball, the batsmen and
 * bowler, the match, both teams' scores, ball statistics, the partnership and the scoring rules.
 * Most scoring fields are static, so one copy is shared by every instance of the activity and
 * keeps its value when a new instance is created. The class also registers as listener for several
 * dialog fragments, the navigation view, clicks, upload progress and sync, so all of those
 * callbacks reach this shared state.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.norvirex.android.base.BaseActivity2;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.SyncListener;
import app.network.ApiCallback;
import app.network.ApiClient;
import app.logging.core.Logger;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.request.SetMatchStartInningRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Partnership;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.ScoringRule;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.Team;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;

/**
 * This is used for show scorecard and update score of particular match using scoring rule
 */
public class MatchScoreCardActivity extends BaseActivity2 implements OverCompleteFragment.OverCompleteListener, NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, EndInningDialogFragment.EndInningListener, ChangeMaxOverFragment.MaxOverListener, PenaltyRunFragment.PenaltyRunListener, ProgressRequestBody.UploadCallbacks, MatchEventDialogFragment.MatchEventListener, SyncListener {

    // Common parameter
    public static int currentOver = 1;  // Current over
    /**
     * Both counters start at 1, not 0, so the first delivery is over 1, ball 1; being static, they
     * are not reset just by creating a new activity instance.
     */
    public static int currentBall = 1;  // Current ball in same over

    /**
     * Bound fields stay null until ButterKnife binds the inflated layout, and they cannot be
     * private because the generated binder assigns them directly.
     */
    @BindView(com.norvirex.norvirex.R.id.tvRunStatics)
    public TextView tvRunStatics;
    @BindView(com.norvirex.norvirex.R.id.tvOverStatics)
    public TextView tvOverStatics;
    public static int isLiveMatchEditScore = 0;
    public static int isLiveStreaming = 0;

    // Batsmen & Bowler information
    @BindView(com.norvirex.merhi.R.id.tvBowlerName)
    public TextView tvBowlerName;
    @BindView(com.norvirex.norvirex.R.id.tvBowlerStat)
    public TextView tvBowlerStat;
    /**
     * An instance field, unlike the static players below, so each new activity instance starts it
     * at false.
     */
    public boolean isBowlerChanged = false;
    public static Player striker;
    public static Player nonStriker;
    public static int previousBowlerId = 0;
    public static Player currentBowler;

    @BindView(com.norvirex.norvirex.R.id.tvStrikerName)
    public TextView tvStrikerName;
    @BindView(com.norvirex.norvirex.R.id.tvStrikerRunAndBall)
    public TextView tvStrikerRunAndBall;
    @BindView(com.norvirex.norvirex.R.id.tvNonStrikerName)
    public TextView tvNonStrikerName;
    @BindView(com.norvirex.norvirex.R.id.tvNonStrikerRunAndBall)
    public TextView tvNonStrikerRunAndBall;


    public Team battingTeam;
    public Team bowlingTeam;

    @BindView(com.norvirex.norvirex.R.id.progressBarSync)
    public ProgressBar progressBarSync;

    public static Match currentMatch;  // Current match
    public static MatchScore battingMatchDetail;
    public static MatchScore bowlingMatchDetail;
    /**
     * Both statistics references start as null, so readers must handle the case where no value has
     * been assigned yet.
     */
    public static BallStatistics ballStatistics = null;

    public static BallStatistics previousBallStatistics = null;
    public static Partnership partnership;

    /**
     * Created eagerly so these references are never null at startup, and as statics, a single rule
     * set is shared by every instance.
     */
    public static ScoringRule scoringRule = new ScoringRule();
    public static ScoringRuleData scoringRuleData = new ScoringRuleData();


    //grid button
    public List<BallTypeText> ballTypeTexts;
    public ScoreCardGridButtonAdapter gridButtonAdapter;

    public static boolean inningChanged = false;

    /**
     * Defaults to false, like the other primitive instance fields left without an initializer.
     */
    public boolean dataChanged;
    public MatchScore matchScore;

    public String lastStatKey = "";

    public int inningIndex = 0;
    public String pendingMessage="";


    public int pendingRequestCode = -1;

    public int pendingRuns=0;
    @BindView(com.norvirex.merhi.R.id.tvTitle)
    public TextView tvTitle;

}
