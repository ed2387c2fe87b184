/*
 * Declares the state behind a match scoring screen: an Android activity that receives callbacks
 * from several dialog fragments, the navigation drawer, view clicks, upload progress and sync.
 * Match, team, player and scoring-rule state is held in public static fields, so every instance
 * and any class in the process shares it. View references and pending score input stay per
 * instance.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.logging.core.DebugLog;
import com.norvirex.android.base.BaseActivity2;
import com.norvirex.android.util.AppUtils;
import app.main.base.widget.ScoreHelperView;
import com.norvirex.norvirex.SyncListener;
import app.db.scoring.MatchTable;
import app.match.upload.MatchMediaUploader;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Partnership;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.ScoringRule;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.UndoRuleData;
import com.google.android.material.navigation.NavigationView;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MatchScoreCardActivity extends BaseActivity2 implements OverCompleteFragment.OverCompleteListener,
        NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener, EndInningDialogFragment.EndInningListener, ChangeMaxOverFragment.ChangeMaxOverListener,
        PenaltyRunFragment.PenaltyRunListener, ProgressRequestBody.UploadCallbacks,
        MatchEventDialogFragment.MatchEventListener, SyncListener {

    /**
     * Static fields last for as long as the process runs, not just the life of one activity, so
     * values left here carry into the next screen unless something resets them. The reference
     * fields other than scoringRule and scoringRuleData start as null.
     */
    public static UndoRuleData undoRuleData;
    public static boolean inningChanged;
    /**
     * The over and ball counters start at 1, while ballIndex and overIndex below start at the int
     * default of 0.
     */
    public static int currentOver = 1;
    public static int currentBall = 1;
    public static int ballIndex;
    public static int overIndex;
    public static Player striker;
    public static Player nonStriker;
    public static Player currentBowler;
    public static Team teamA;
    public static Team teamB;
    public static Match currentMatch;
    public static MatchScore battingMatchDetail;
    public static MatchScore bowlingMatchDetail;
    public static Partnership partnership;
    /**
     * Both are created when the class loads, so they stay non-null until something assigns null to
     * them.
     */
    public static ScoringRule scoringRule = new ScoringRule();
    public static ScoringRuleData scoringRuleData = new ScoringRuleData();
    public boolean isBowlerChanged = false;
    public int inningIndex = 0;
    /**
     * ButterKnife assigns these view fields when bind is called on this activity; before that they
     * are null.
     */
    @BindView(R.id.tvRunStatics)
    public TextView tvRunStatics;
    @BindView(R.id.progressBarSync)
    public ProgressBar progressBarSync;
    @BindView(R.id.lvItems)
    public RecyclerView lvItems;
    @BindView(R.id.drawer_layout_match_settings)
    public DrawerLayout drawer;
    @BindView(R.id.nav_view_match_setting)
    public NavigationView navigationView;
    public ScoreHelperView scoreHelper;
    public String pendingMessage = "";
    public int pendingRuns = 0;
    public ScoreCardGridButtonAdapter gridButtonAdapter;
    public Dialog progressDialog2;
    public List<BallTypeText> ballTypeTexts;
    public MatchScore firstInningScore;
    public MatchScore bowlingScore;
    public Team battingTeam;
    public Team bowlingTeam;

}
