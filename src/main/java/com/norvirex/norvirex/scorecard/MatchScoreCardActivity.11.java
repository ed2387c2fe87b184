/*
 * Holds the state of a match scoring screen: which match, team and bowler is current, the over and
 * ball position, pending runs, and flags for the innings, the current ball and leaving. The static
 * fields are shared by every instance of the class and by any other class that reads them, and
 * they last for the whole process rather than one activity instance. The class registers as
 * listener for several dialog fragments, navigation drawer selections, clicks, upload progress and
 * sync events. The view fields are filled by ButterKnife binding.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import androidx.appcompat.app.AppCompatActivity;
import butterknife.BindView;

import com.norvirex.norvirex.SyncListener;
import app.db.scoring.AuditLogTable;
import app.insights.batting.FilterDialogFragment;
import com.norvirex.norvirex.api.ApiCallManager;
import app.network.ApiCallback;
import app.match.upload.MatchMediaUploader;
import com.norvirex.android.base.BaseActivity2;
import app.core.common.showcase.ShowcaseView;
import com.norvirex.android.util.AppUtils;
import app.logging.core.Logger;
import com.norvirex.android.util.CustomTypefaceSpan;
import com.norvirex.android.view.Button;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.CheckUserTokenRequest;
import com.norvirex.norvirex.api.request.MatchPauseRequest;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.request.SetGroundLatLongRequest;
import com.norvirex.norvirex.api.request.SetMatchStartInningRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchAuditLog;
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
 * The class itself is the callback target for each of these interfaces, so listener results all
 * come back to one shared set of fields.
 */
public class MatchScoreCardActivity extends BaseActivity2 implements OverCompleteFragment.OnOverCompleteListener, NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, EndInningDialogFragment.EndInningListener, ChangeMaxOverFragment.ChangeMaxOverListener,
        PenaltyRunFragment.PenaltyRunListener, ProgressRequestBody.UploadCallbacks, MatchEventDialogFragment.MatchEventListener, SyncListener {

    public static Match currentMatch;
    public static MatchScore bowlingMatchDetail;
    public static MatchScore battingMatchDetail;
    /**
     * Created when the class loads, so it is non-null until something assigns it another value.
     */
    public static ScoringRuleData scoringRuleData = new ScoringRuleData();
    public static Player currentBowler;
    public static Player currentBowler2;
    /**
     * Over and ball counting both start at 1, not 0.
     */
    public static int currentOver = 1;
    public static int currentBall = 1;
    public List<BallTypeText> ballTypeTexts;
    public Dialog progressDialog2;
    /**
     * Starts empty and zero, so nothing is pending until a value is set.
     */
    public String pendingMessage = "";
    public ScoreCardGridButtonAdapter gridButtonAdapter;
    public int pendingRuns = 0;
    public int inningIndex = 0;
    public MatchMediaUploader mediaUploader;
    public MatchAuditLog auditLog;
    public ShowcaseView scoreHelper;
    public MatchScore firstInningScore;
    public Team battingTeam;
    public Team bowlingTeam;
    public MatchScore bowlingScore;
    public boolean isLeaveConfirmed = false;
    public boolean isInningsOver = false;
    public boolean isBallInProgress = false;
    /**
     * With no initializer these two start as false, the Java default.
     */
    public boolean isActive;
    public boolean isBowlerChanged;
    /**
     * ButterKnife assigns these only when binding runs, and they are null before that. They cannot
     * be private, because the generated binder sets them directly.
     */
    @BindView(R.id.drawer_layout_match_settings)
    public DrawerLayout drawer;
    @BindView(R.id.btnEndOverInning)
    public Button btnEndOverInning;

    @BindView(R.id.btnEndOverInning1)
    public Button btnEndOverInning1;
}
