/*
 * Declares a match scorecard activity that holds the scoring state in fields and implements
 * several listener interfaces, so one instance can be passed as the callback for dialog results,
 * navigation and click events, upload progress and sync. Instance fields hold per-screen state.
 * Static fields are shared by every instance of the class.
 */
package com.norvirex.norvirex.scorecard;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;

import com.norvirex.android.base.BaseActivity2;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceUtil;
import app.core.common.widget.ScoringHelpView;
import com.norvirex.norvirex.SyncListener;
import app.match.upload.MatchMediaUploader;
import app.match.upload.MatchSettingsFragment;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.matches.MatchOfficialSelectionActivity;
import com.norvirex.norvirex.matches.MatchTeamActivity;
import com.norvirex.norvirex.matches.PowerPlaySelectionActivity;
import com.norvirex.norvirex.matches.TeamPlayerActivity;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.scorecardedit.ScoreboardEditActivityKt;
import com.google.android.material.navigation.NavigationView;
import java.util.List;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

public class MatchScoreCardActivity extends BaseActivity2 implements OverCompleteFragment.OverCompleteListener, NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, EndInningDialogFragment.EndInningListener, ChangeMaxOverFragment.MaxOverListener, PenaltyRunFragment.PenaltyRunListener, ProgressRequestBody.UploadCallbacks,MatchEventDialogFragment.MatchEventListener, SyncListener {
    public Team battingTeam;
    /**
     * Both flags start false on each new instance.
     */
    public boolean isBowlerReplaced = false;
    public boolean isRetiredHurt = false;
    public MatchMediaUploader cameraHelper;
    /**
     * Starts at -1, which is outside the non-negative range Android uses for activity request
     * codes.
     */
    public int pendingRequestCode = -1;
    public ScoringHelpView scoreHelper;

    /**
     * ButterKnife fills these fields when binding runs, so they are null before that. They must
     * not be private for ButterKnife to set them.
     */
    @BindView(R.id.drawer_layout_match_settings)
    public DrawerLayout drawer;
    @BindView(R.id.nav_view_match_setting)
    public NavigationView navigationView;
    /**
     * The id comes from a different package's R class from the other bound views.
     */
    @BindView(com.norvirex.merhi.R.id.tvTarget)
    public TextView tvTarget;
    @BindView(R.id.btnOut)
    public TextView btnOut;

    /**
     * Static, so these values outlive any single activity instance and start as null.
     */
    public static MatchScore battingMatchDetail, bowlingMatchDetail;
    public static Match currentMatch;
    /**
     * The only static created when the class loads, so it is never null until something reassigns
     * it.
     */
    public static ScoringRuleData scoringRuleData = new ScoringRuleData();
    public static BallStatistics ballStatistics;
    public static Team teamA, teamB;
    public static Player currentBowler;
    public MatchScore bowlingScore;
    public List<BallTypeText> ballTypeTexts;

}
