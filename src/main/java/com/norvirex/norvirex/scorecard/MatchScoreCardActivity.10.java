/*
 * Declares the state of a scoring screen activity that registers itself as the listener for
 * several dialog fragments, upload progress, navigation menu selection and view clicks. Static
 * fields keep match, player, score and rule objects at class level, so every instance and any
 * other code in the process share one copy. Instance fields hold per-screen counters and flags.
 * The fields annotated with BindView receive their views only once ButterKnife binding runs.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;

import app.logging.core.Logger;
import app.core.common.showcase.ShowcaseView;
import com.norvirex.android.base.BaseActivity2;
import com.norvirex.android.base.LocationSettingsBuilder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.norvirex.SyncListener;
import app.shared.main.match.ChangeScorerFragment;
import app.match.upload.MatchMediaUploader;
import app.network.ApiCallback;
import app.network.ApiClient;
import com.norvirex.norvirex.scoring.BallProcessor;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.request.UpdateMatchOversRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.matches.TeamPlayerActivity;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Partnership;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.ScoringRule;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.UndoRuleData;
import com.google.android.gms.location.LocationRequest;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing these listener interfaces lets this activity itself serve as the callback target
 * for the over, innings, max-over, penalty-run and match-event dialogs, for upload progress
 * reports and for sync events.
 */
public class MatchScoreCardActivity extends BaseActivity2 implements OverCompleteFragment.OverCompleteListener,
        NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, EndInningDialogFragment.EndInningListener,
        ChangeMaxOverFragment.ChangeMaxOverListener, PenaltyRunFragment.PenaltyRunListener,
        ProgressRequestBody.UploadCallbacks, MatchEventDialogFragment.MatchEventListener, SyncListener {

    /**
     * Because these counters are static, a new activity instance sees whatever a previous one left
     * behind unless it reassigns them; the initial value of 1 applies only when the class is first
     * loaded.
     */
    public static int currentOver = 1;
    public static int currentBall = 1;
    public static int isLiveMatchEditScore = 0;
    public static int isVideoAnalyst = 0;
    public static Player striker, nonStriker, currentBowler;
    public boolean isBowlerChanged = false;

    public static Team teamB;
    public static Match currentMatch;
    public static MatchScore battingMatchDetail, bowlingMatchDetail;

    public static BallStatistics ballStatistics;

    public static int previousBowlerId;

    public static boolean inningChanged;

    public static Partnership partnership;

    /**
     * These three objects are created when the class loads, so they are never null before first
     * use, unlike the other static objects, which stay null until assigned.
     */
    public static ScoringRule scoringRule = new ScoringRule();
    public static ScoringRuleData scoringRuleData = new ScoringRuleData();
    public static BallProcessor ballProcessor = new BallProcessor();


    /**
     * Unlike the static over and ball counters, these instance counters start again at zero in
     * every new activity instance.
     */
    public int currentRuns2 = 0, ballsInOver = 0;
    public String pendingMessage = "";

    public boolean isInningsOver = false;
    public int bowlerChangeMode = 0;
    public boolean isMatchEnd = false;

    public int pendingRuns = 0;
    public int currentInning = 0;
    public ScoreCardGridButtonAdapter gridButtonAdapter;

    /**
     * Starts at 0, while currentBall starts at 1, so the two counters are not interchangeable.
     */
    public static int ballNumber = 0;

    public static UndoRuleData undoRuleData;
    public int editScoreFlag = 0;

    public int pendingRequestCode = -1;
    /**
     * Fields annotated with BindView are null until ButterKnife binds the layout, so code that
     * runs before binding must not touch them.
     */
    @BindView(R.id.rgBowlingSide)
    public RadioGroup rgBowlingSide;

    public MatchMediaUploader cameraHelper;
    public ShowcaseView scoreHelper;
    @BindView(R.id.tvRunStatics)
    public TextView tvRunStatics;

    public Team battingTeam, bowlingTeam;
    public MatchScore bowlingScore;
    public boolean isBallInProgress, isActive;

    @BindView(R.id.layPlayerA)
    public RelativeLayout layPlayerA;

    @BindView(R.id.btnUndo)
    public TextView btnUndo;

    @BindView(R.id.btn_record)
    public ImageButton btnRecord;

    @BindView(R.id.btn_setting)
    public ImageButton btnSetting;
    /**
     * The id for tvTarget is resolved through the R class of com.norvirex.merhi, not the R class
     * imported above.
     */
    @BindView(com.norvirex.merhi.R.id.tvTarget)
    public TextView tvTarget;

    @BindView(R.id.btnEndOverInning)
    public Button btnEndOverInning;

    @BindView(R.id.btnEndOverInning1)
    public Button btnEndOverInning1;

    /**
     * Declared without an initializer, so this list stays null until some code assigns it.
     */
    public List<BallTypeText> ballTypeTexts;


}
