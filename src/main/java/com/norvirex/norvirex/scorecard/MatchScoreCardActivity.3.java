/*
 * Holds the state of a match scoring screen. The static fields keep the live match: teams,
 * batters, bowler, over and ball counters, and the scoring rules. Any class can reach them without
 * an instance, and they keep their values across activity instances for as long as the process
 * lives. The instance fields keep state for one screen: bound views, the progress dialog, button
 * data, and the counters for resuming and in-progress input. The class takes callbacks from
 * several dialog, fragment, upload and sync listener interfaces, so those components report back
 * into this one object.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.norvirex.android.base.BaseActivity2;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.norvirex.SyncListener;
import app.common.scoring.dialog.RunTypeDialogFragment;
import app.logging.core.Logger;
import butterknife.BindView;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.matches.StartInningsActivity;
import com.norvirex.norvirex.matches.TeamPlayerActivity;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayingSquad;
import com.norvirex.norvirex.model.ScoringRule;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.UndoRuleData;
import com.google.android.material.navigation.NavigationView;
import java.util.List;

public class MatchScoreCardActivity extends BaseActivity2 implements OverCompleteFragment.OnOverCompleteListener, NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, EndInningDialogFragment.OnEndInningListener, ChangeMaxOverFragment.OnMaxOverChangeListener, PenaltyRunFragment.OnPenaltyRunListener, ProgressRequestBody.UploadCallbacks, MatchEventDialogFragment.OnMatchEventListener, SyncListener {
    /**
     * Static, so this value and every static field below are shared by all instances and stay set
     * after an activity is destroyed, until something overwrites them.
     */
    public static UndoRuleData undoRuleData;
    public static boolean inningChanged;
    /**
     * The over and ball counters start at 1, not 0, so the first delivery of a fresh process reads
     * as over 1, ball 1.
     */
    public static int currentOver = 1;
    public static int currentBall = 1;
    public static int matchSyncBall;
    public static int isLiveMatchEditScore;
    public static int isVideoAnalyst;
    public static int isLiveStreaming;
    public static Player striker;
    public static Player nonStriker;
    public static Player currentBowler;
    public static Team teamA;
    public static Team teamB;
    public static Match currentMatch;
    public static MatchScore battingMatchDetail;
    public static MatchScore bowlingMatchDetail;
    public static BallStatistics ballStatistics;
    /**
     * The scoring rule objects are created when the class loads, so they are non-null before any
     * match data is assigned. The player, team and match fields stay null until assigned.
     */
    public static ScoringRule scoringRule = new ScoringRule();
    public static ScoringRuleData scoringRuleData = new ScoringRuleData();
    public static BallStatistics previousBallStatistics = null;
    public Dialog progressDialog;
    public List<BallTypeText> ballTypeTexts;
    public ScoreCardGridButtonAdapter scoreCardGridButtonAdapter;
    public boolean isScoringStarted;
    public MatchScore savedMatchScore;
    public Team savedTeam;
    /**
     * ButterKnife assigns these views only when binding runs for this activity. Before that they
     * are null.
     */
    @BindView(com.norvirex.merhi.R.id.tvTarget)
    public TextView tvTarget;
    @BindView(com.norvirex.merhi.R.id.tvTitle)
    public TextView tvTitle;
    public String resumeOver = "";
    public int inningIndex = 0;
    public int ballsInOver = 0;
    public String pendingMessage = "";
    public int selectedRun = 0;
    public boolean isLeaveConfirmed = false;
    public long mLastClickTime = 0L;
}
