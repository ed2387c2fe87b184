/*
 * Holds the state of the match-scoring screen. Static fields keep the current match, both sides'
 * score details, the striker, non-striker and bowler, the ball counter and the scoring rules.
 * Because they are static, every instance of the activity and any other class in the process share
 * one copy, and it outlives a single activity instance. Instance fields hold views bound by
 * ButterKnife and flags for the current innings. The class implements several listener interfaces,
 * so it can be the callback target for over, innings, max-over, penalty, event, upload and sync
 * notifications.
 */
package com.norvirex.norvirex.scorecard;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.norvirex.android.base.BaseActivity2;
import app.core.common.showcase.ShowcaseView;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.norvirex.SyncListener;
import app.match.upload.MatchMediaUploader;
import app.db.scoring.BallStatisticsTable;
import app.db.scoring.BattingDurationTable;
import app.db.scoring.BattingInfoTable;
import app.db.scoring.BowlingInfoTable;
import app.db.scoring.FallOfWicketTable;
import app.db.scoring.MatchNoteTable;
import app.db.scoring.MatchScoreTable;
import app.db.scoring.MatchTable;
import app.db.scoring.OverSummaryTable;
import app.db.scoring.PartnershipTable;
import app.db.scoring.PlayingSquadTable;

import app.logging.core.Logger;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.matches.StartInningsActivity;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.UndoRuleData;
import com.google.android.material.navigation.NavigationView;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each implemented interface adds callbacks that this class must provide, so adding another dialog
 * listener means adding its methods here too.
 */
public class MatchScoreCardActivity extends BaseActivity2 implements OverCompleteFragment.OnOverCompleteListener,
        NavigationView.OnNavigationItemSelectedListener, View.OnClickListener,
        EndInningDialogFragment.OnEndInningListener, ChangeMaxOverFragment.OnMaxOverChangeListener, PenaltyRunFragment.OnPenaltyRunListener,
        ProgressRequestBody.UploadCallbacks, MatchEventDialogFragment.OnMatchEventListener, SyncListener {

    // Maintaining static Data
    public static Match currentMatch;
    public static MatchScore battingMatchDetail;
    public static MatchScore bowlingMatchDetail;
    public static Player striker;
    public static Player nonStriker;
    public static Player currentBowler;
    // scoring rules
    public static ScoringRuleData scoringRuleData = new ScoringRuleData();
    public static UndoRuleData undoRuleData;
    /**
     * This counter is static, so it is not reset when a new activity instance is created. It must
     * be set back to 0 explicitly.
     */
    public static int ballNumber = 0;
    public static Team teamA;
    public static Team teamB;
    public static BallStatistics ballStatistics;
    public static int matchSyncBall;
    public static int isLiveMatchEditScore;
    public static int isVideoAnalyst;
    public static int isLiveStreaming;
    /**
     * ButterKnife fills these fields only when binding runs. Before that they are null. The fields
     * must not be private for the generated binder to assign them.
     */
    @BindView(R.id.layScoring)
    public LinearLayout layScoring;
    @BindView(R.id.rbBetweenWicket)
    public RadioButton rbBetweenWicket;
    @BindView(R.id.rgBowlingSide)
    public RadioGroup rgBowlingSide;
    @BindView(R.id.rbOverWicket)
    public RadioButton rbOverWicket;
    @BindView(R.id.rbRoundWicket)
    public RadioButton rbRoundWicket;
    /**
     * This ID and the bowler-name ID come from the com.norvirex.merhi resource class, not this
     * app's R.
     */
    @BindView(com.norvirex.merhi.R.id.tvTitle)
    public TextView tvTitle;
    @BindView(com.norvirex.merhi.R.id.tvBowlerName)
    public TextView tvBowlerName;
    public MatchMediaUploader cameraHelper;
    public ShowcaseView scoreHelper;
    public ScoreCardGridButtonAdapter gridButtonAdapter;
    public boolean isLowBatteryWarned;
    public Team battingTeam;
    public Team bowlingTeam;
    public List<BallTypeText> ballTypeTexts;
    public boolean isActive;
    /**
     * Innings are counted from 0, so the first innings has index 0.
     */
    public int inningIndex = 0;
    public boolean isInningsOver = false;
    public int dismissalCount = 0;
    /**
     * The field starts at -1 instead of int's default 0.
     */
    public int pendingRequestCode = -1;
    public Dialog progressDialog;
    public boolean isBallInProgress;
    public MatchScore firstInningScore;
    public MatchScore bowlingScore;
}
