/*
 * Declares a scorecard activity that receives callbacks for over completion, innings end,
 * maximum-over changes, penalty runs, match events, navigation, clicks, upload progress and sync.
 * Its public static fields hold match-wide scoring state, including the current match, the bowler,
 * the over and ball counters and the batting and bowling scores, which every instance of the class
 * shares for the life of the process.
 */
package com.norvirex.norvirex.scorecard;

import androidx.appcompat.app.AlertDialog;

import android.app.Dialog;
import android.content.ContentValues;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.norvirex.android.base.BaseActivity2;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.SyncListener;
import app.db.scoring.BattingDurationTable;
import app.db.scoring.BowlingInfoTable;
import app.logging.core.Logger;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.EndOverSummary;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.Team;
import com.google.android.material.navigation.NavigationView;
import java.util.List;

public class MatchScoreCardActivity extends BaseActivity2
        implements OverCompleteFragment.OverCompleteListener, NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener, EndInningDialogFragment.EndInningListener, ChangeMaxOverFragment.ChangeMaxOverListener,
        PenaltyRunFragment.PenaltyRunListener, ProgressRequestBody.UploadCallbacks, MatchEventDialogFragment.MatchEventListener,
        SyncListener {
    /**
     * Rule data is the only static object reference here that starts non-null; the others stay
     * null until assigned.
     */
    public static ScoringRuleData scoringRuleData = new ScoringRuleData();
    public static Match currentMatch;
    public static Player currentBowler;
    /**
     * The over and ball counters start at 1 and the boundary count at 0; being static, they keep
     * their values across activity recreation.
     */
    public static int currentOver = 1, currentBall = 1, boundaryCount = 0;
    public static MatchScore battingMatchDetail;
    public static MatchScore bowlingMatchDetail;
    public static BallStatistics ballStatistics;
    /**
     * This starts null, so reading it before any ball is recorded yields null.
     */
    public static BallStatistics previousBallStatistics = null;
    public static int isLiveMatchEditScore = 0;
    public static int isVideoAnalyst = 0;
    /**
     * Unlike the statics above, these instance flags start false for each new activity instance.
     */
    public boolean isBallInProgress = false;
    public boolean isActive = false;
    public static Team teamA, teamB;
    /**
     * ButterKnife fills these views when the activity is bound, so they are null before binding.
     */
    @BindView(R.id.tvBowlerStat)
    public TextView tvBowlerStat;
    @BindView(com.norvirex.merhi.R.id.tvTitle)
    public TextView tvTitle;
    @BindView(com.norvirex.merhi.R.id.tvTarget)
    public TextView tvTarget;
    public List<BallTypeText> ballTypeTexts;
    public int pendingRequestCode = 0;
}
