/*
 * Shows a cricket player's profile as a collapsing header (photo, name, skills, view count) above
 * a tabbed pager of matches, stats, awards, badges, teams, photos, connections and, for other
 * players only, a profile tab. onCreate builds the tabs and requests the profile, and the response
 * callback fills the header, seeds the tournament filter and loads the starting tab. The filter
 * menu fetches filter rows once and opens the filter screen. Its result rebuilds the comma-joined
 * id strings that every tab loader hands to its fragment. Own profiles can pick and upload a new
 * photo, other profiles can be followed, and any profile can be shared as a captioned header
 * image.
 */
package com.norvirex.norvirex.login;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.core.common.text.span.CustomTypefaceSpan2;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.ToastUtils;
import com.norvirex.norvirex.Analytics;
import com.norvirex.norvirex.R;
import app.standings.nrr.MatchesPagerAdapter;
import app.network.ApiCallback;
import app.network.ApiClient;
import app.network.AppConstants;
import app.db.scoring.PlayerTable;
import app.insights.batting.AlertDialogFragment;
import app.gallery.ImagePicker;

import com.crashlytics.android.Crashlytics;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.SplashActivity;
import com.norvirex.norvirex.api.request.PlayerIdRequest;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.filter.FilterPlayerProfileActivity;
import com.norvirex.norvirex.insights.GoProActivityKt;
import com.norvirex.norvirex.insights.PlayerInsighsActivity;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.model.FilterPlayerProfile;
import com.norvirex.norvirex.model.PlayerData;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.scorecard.MediaFragment;
import com.norvirex.norvirex.team.MatchesFragment;
import com.norvirex.norvirex.team.PlayerInfoFragment;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import app.logging.core.Logger;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Listens to both the tab strip and the header buttons. The view fields are injected by
 * ButterKnife.bind in onCreate, so none of them may be touched before that call.
 */
public class PlayerProfileActivity extends BaseActivity implements TabLayout.OnTabSelectedListener
        , View.OnClickListener {

    /**
     * Request code for the photo-picker permission batch (storage write, storage read and camera);
     * onRequestPermissionsResult opens the picker from this code.
     */
    public static final int REQUEST_STORAGE_PERMISSION_CODE = 1;
    /**
     * Request code used only by the share flow; a grant leads straight to shareView on the header
     * layout.
     */
    public static final int REQUEST_WRITE_STORAGE_PERMISSION_CODE = 102;
    /**
     * Set true when the camera permission is already held or is granted in the result callback.
     * Nothing here resets it, so once true the picker opens after any later result for
     * REQUEST_STORAGE_PERMISSION_CODE.
     */
    public boolean cameraGranted = false;
    /**
     * onActivityResult reads the six filter lists back only for this code together with RESULT_OK.
     */
    public static final int FILTER_REQUEST_CODE = 501;
    public static final String TAG = "PlayerProfile";
    @BindView(com.norvirex.merhi.R.id.toolbar)
    public Toolbar toolbar;
    @BindView(com.norvirex.merhi.R.id.drawer_layout)
    public DrawerLayout drawerLayout;
    @BindView(R.id.tabLayoutPlayer)
    public TabLayout tabLayoutScoreCard;
    @BindView(R.id.pagerPlayer)
    public ViewPager viewPager;
    @BindView(com.norvirex.merhi.R.id.layoutNoInternet)
    public LinearLayout layoutNoInternet;
    @BindView(com.norvirex.merhi.R.id.btnRetry)
    public Button btnRetry;
    @BindView(com.norvirex.merhi.R.id.imgPlayer)
    public ImageView imgPlayer;
    @BindView(com.norvirex.merhi.R.id.btnFollow)
    public Button btnFollow;
    @BindView(R.id.btnParticipate)
    public Button btnParticipate;
    @BindView(com.norvirex.merhi.R.id.app_bar_layout)
    public AppBarLayout appBarLayout;
    @BindView(com.norvirex.merhi.R.id.tvPlayerName)
    public TextView tvPlayerName;
    @BindView(com.norvirex.merhi.R.id.collapsing_toolbar)
    public CollapsingToolbarLayout collapsing_toolbar;
    @BindView(com.norvirex.merhi.R.id.viewDivider)
    public View divider;
    @BindView(R.id.fabShare)
    public FloatingActionButton fabShare;
    @BindView(com.norvirex.merhi.R.id.layoutcollapse)
    public RelativeLayout layoutcollapse;
    @BindView(R.id.container)
    public RelativeLayout layoutPlayerProfile;
    @BindView(R.id.tvViewer)
    public TextView tvViewer;
    @BindView(R.id.imgPremiumIcon)
    public ImageView imgPremiumIcon;
    @BindView(R.id.tvSkills)
    public TextView tvSkills;
    @BindView(com.norvirex.merhi.R.id.imgBlurBackground)
    public ImageView imgBlurBackground;
    @BindView(com.norvirex.merhi.R.id.ivCamera)
    public ImageView ivCamera;
    @BindView(com.norvirex.merhi.R.id.ivProTag)
    public ImageView ivProTag;
    @BindView(com.norvirex.merhi.R.id.tvAssociationTag)
    public TextView tvAssociationTag;
    /**
     * Badge text inside the filter menu item's action view. It is null until onCreateOptionsMenu
     * runs, and updateFilterCount does nothing while it is null.
     */
    public TextView filterCountView;
    /**
     * Built in the profile callback and assigned only after every setter has run. While it is
     * null, follow clicks, the full-size photo viewer and followUnfollowPlayer all do nothing.
     */
    public PlayerData playerData;
    public MatchesPagerAdapter pagerAdapter;
    /**
     * Cached tab fragments. A non-null reference means loadTabData has already pushed filters to
     * that tab, so the tab is skipped until reloadFragments clears the reference.
     */
    public MatchesFragment matchesFragment;
    public StateFragment stateFragment;
    public AwardFragment awardFragment;
    public TeamFragment teamFragment;
    public BadgesFragment badgesFragment;
    public MediaFragment mediaFragment;
    public ConnectionsFragment connectionsFragment;
    public PlayerInfoFragment playerInfoFragment;
    public int playerId;
    public int cityId;
    /**
     * Set from is_follow in the profile response. followUnfollowPlayer flips it between 0 and 1
     * after a successful call; 1 is shown as following.
     */
    public int followStatus;
    public boolean isMyProfile;
    /**
     * Raw profile response, handed together with playerData to the profile tab in loadTabData.
     */
    public JSONObject profileJson;
    /**
     * Filter choices exchanged with the filter screen as parcelable lists; onActivityResult
     * replaces each list with what that screen returns.
     */
    public ArrayList<FilterModel> matchInningFilters = new ArrayList<>();
    public ArrayList<FilterModel> ballTypeFilters = new ArrayList<>();
    public ArrayList<FilterModel> teamFilters = new ArrayList<>();
    public ArrayList<FilterModel> tournamentFilters = new ArrayList<>();
    public ArrayList<FilterModel> oversFilters = new ArrayList<>();
    public ArrayList<FilterModel> yearFilters = new ArrayList<>();
    /**
     * Association id and year from the launching intent. When either one is set, getFilterData
     * keeps only the rows that match both.
     */
    public String associationYears = null;
    public String associationId;
    /**
     * Last image path seen in onResume. It starts empty, so a leftover stored path at the first
     * resume is only recorded and not uploaded. It is set to null before a pick so that the next
     * non-empty path is uploaded.
     */
    public String userImagePath = "";
    public String playerName = "Profile";
    public boolean editMode;
    public int position;
    /**
     * Passed to the filter screen. Only key 0 is filled, with the teams title, in onCreate.
     */
    public HashMap<Integer, String> filterMap = new HashMap<>();
    /**
     * Comma-joined selected ids for each filter kind, or null for no filter. Every tab loader
     * forwards these strings to its fragment.
     */
    public String teamIds = null;
    public String tournamentIds = null, ballTypeIds = null, matchInningIds = null;
    public String oversIds = null;
    public String yearIds = null;
    /**
     * Filter rows from the last filter-data response. When non-empty, the filter button opens the
     * screen directly instead of fetching again.
     */
    public ArrayList<FilterPlayerProfile> playerFilterProfiles = new ArrayList<>();
    public SpannableString titleSpan;
    /**
     * Number of active filters. It is shown on the menu badge and passed to the stats, awards and
     * teams tabs. The profile response and each filter-data or filter-screen result recompute it.
     */
    public int filterCount = 0;
    /**
     * Share link built by the share menu action; shareView uses its presence to pick the deep-link
     * message variant.
     */
    public String shareUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Analytics.getTracker(this);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_player_profile);
        // Binding must come before any use of the annotated view fields below.
        ButterKnife.bind(this);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.black_text));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Launch extras choose the player, start tab and edit mode. Without playerId, the screen
        // shows the signed-in user's own profile. With no user either, playerId stays 0 and
        // isMyProfile stays false.
        if (getIntent().hasExtra("playerId")) {
            playerId = getIntent().getIntExtra("playerId", 0);
            associationId = getIntent().getStringExtra("association_id");
            associationYears = getIntent().getStringExtra("associations_years");
            isMyProfile = getIntent().getBooleanExtra("myProfile", false);
            position = getIntent().getIntExtra("position", 0);
            editMode = getIntent().getBooleanExtra("edit", false);
        } else {
            if (!NorviRex.getInstance().hasNoUser()) {
                playerId = NorviRex.getInstance().getCurrentUser().getUserId();
                isMyProfile = true;
            }
        }
        AppUtils.setupActivity(this);
        Logger.e("PLAYER ID ", "IS " + playerId);

        collapsing_toolbar.setTitle(" ");
        // The title starts as the placeholder name and is rebuilt once the profile response
        // supplies the real name.
        setTitleSpan(playerName);

        tabLayoutScoreCard.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayoutScoreCard.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayoutScoreCard.addOnTabSelectedListener(this);

        FragmentManager fragmentManager = getSupportFragmentManager();
        Logger.d("POS " + position);
        pagerAdapter = new MatchesPagerAdapter(fragmentManager, tabLayoutScoreCard.getTabCount());

        // The add order fixes the positions that loadTabData switches on: 0 matches, 1 stats, 2
        // awards, 3 badges, 4 teams, 5 photos, 6 connections, 7 profile. Reordering these calls
        // needs the same change there.
        pagerAdapter.addFragment(new MatchesFragment(), getString(R.string.tab_title_matches));
        pagerAdapter.addFragment(new StateFragment(), getString(R.string.tab_title_stats));
        pagerAdapter.addFragment(new AwardFragment(), getString(R.string.tab_title_awards));
        pagerAdapter.addFragment(new BadgesFragment(), getString(R.string.tab_title_badges));
        pagerAdapter.addFragment(new TeamFragment(), getString(R.string.tab_title_teams));
        pagerAdapter.addFragment(new MediaFragment(), getString(R.string.tab_title_photos));
        pagerAdapter.addFragment(new ConnectionsFragment(), getString(R.string.tab_title_connections));
        // The profile tab exists only when viewing someone else, so own profiles have 7 tabs and
        // others have 8. This moves the targets of the "tab count minus one" and "minus two"
        // lookups elsewhere in the class.
        if (!isMyProfile) {
            pagerAdapter.addFragment(new PlayerInfoFragment(), getString(R.string.tab_title_profile));
        }

        // Keeps every page alive, so the fragment references cached by loadTabData are not torn
        // down by swiping away.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        tabLayoutScoreCard.setupWithViewPager(viewPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutScoreCard));
        // Jumps to the requested start tab. Its data is loaded later by the profile callback, not
        // here.
        viewPager.setCurrentItem(position);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
        viewPager.startAnimation(anim);

        // The share button is hidden, and its handler only shows an under-development message.
        fabShare.setVisibility(View.GONE);
        fabShare.setOnClickListener(view -> ToastUtils.showInfo(PlayerProfileActivity.this, getString(R.string.msg_under_development)));

        layoutNoInternet.setVisibility(View.GONE);

        btnFollow.setOnClickListener(this);
        btnParticipate.setOnClickListener(this);
        ivCamera.setOnClickListener(this);
        btnFollow.setVisibility(View.VISIBLE);
        btnRetry.setOnClickListener(this);

        // When offline, shows the no-internet layout, whose retry callback repeats the profile
        // request; otherwise requests the profile at once.
        if (!AppUtils.isNetworkAvailable(this)) {
            showNoInternetLayout(com.norvirex.merhi.R.id.layoutNoInternet, R.id.container, view -> getPlayerProfile());
        } else {
            getPlayerProfile();
        }

        // Own profile: shows the stored name at once, hides follow, and lets both the camera icon
        // and the photo start a new pick. Other profiles open the loaded photo full size, and only
        // after playerData exists.
        if (isMyProfile && !NorviRex.getInstance().hasNoUser() && NorviRex.getInstance().getCurrentUser() != null) {
            playerName = NorviRex.getInstance().getCurrentUser().getName();
            tvPlayerName.setText(playerName);
            btnFollow.setVisibility(View.GONE);
            ivCamera.setVisibility(View.VISIBLE);
            imgPlayer.setOnClickListener(v -> {
                // Clearing the path before picking makes onResume treat the next chosen file as
                // new and upload it.
                userImagePath = null;
                selectProfileImage();
            });
        } else {
            ivCamera.setVisibility(View.GONE);
            imgPlayer.setOnClickListener(v -> {
                if (playerData != null) {
                    AppUtils.showFullImage(this, playerData.getProfilePhoto());
                }
            });
        }

        // Also hides follow when the id passed in the intent equals the signed-in user's own id.
        if (!NorviRex.getInstance().hasNoUser() && NorviRex.getInstance().getCurrentUser().getUserId() == playerId) {
            btnFollow.setVisibility(View.GONE);
        }

        filterMap.put(0, getString(R.string.title_teams));

        // The drawer stays closed and cannot be swiped open on this screen.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // The pro-badge button starts hidden with no icons, although its click flow in onClick
        // stays wired.
        btnParticipate.setVisibility(View.GONE);
        btnParticipate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * Styles the follow button from followStatus. It hides the button when no user is signed in,
     * but still applies the text, colours and background.
     */
    public final void updateFollowButton() {
        if (NorviRex.getInstance().hasNoUser())
            btnFollow.setVisibility(View.GONE);

        if (followStatus == 1) {
            btnFollow.setText(getString(R.string.following));
            btnFollow.setTextColor(getResources().getColor(R.color.gray_text));
            btnFollow.setBackgroundResource(R.drawable.ripple_btn_from_gallary_corner);
        } else {
            btnFollow.setText(getString(R.string.follow));
            btnFollow.setTextColor(getResources().getColor(R.color.white));
            btnFollow.setBackgroundResource(R.drawable.ripple_btn_following_corner);
        }
    }

    /**
     * Returns true when the picker may open now, which is always the case below API 23. On API 23
     * and above it requests every missing storage or camera permission in one batch and returns
     * false, leaving onRequestPermissionsResult to continue. Example: with only CAMERA missing, a
     * one-element request goes out under REQUEST_STORAGE_PERMISSION_CODE.
     */
    public final boolean checkAndRequestPermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int permissionCheck2 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int permissionCheckCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

            List<String> reqPermission = new ArrayList<>();
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                reqPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (permissionCheck2 != PackageManager.PERMISSION_GRANTED) {
                reqPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            if (permissionCheckCamera != PackageManager.PERMISSION_GRANTED) {
                reqPermission.add(Manifest.permission.CAMERA);
            } else {
                // Records a camera permission that is already held, so a later result callback for
                // a storage-only request still opens the picker.
                cameraGranted = true;
            }

            if (!reqPermission.isEmpty()) {
                requestPermissions(reqPermission.toArray(new String[reqPermission.size()]), REQUEST_STORAGE_PERMISSION_CODE);
                return false;
            }
        }
        return true;
    }

    /**
     * Sends follow when followStatus is 0 and unfollow otherwise, for the loaded player. Nothing
     * happens before the profile has loaded.
     */
    public final void followUnfollowPlayer() {
        if (playerData == null)
            return;
        PlayerIdRequest request = new PlayerIdRequest(String.valueOf(playerData.getPlayerId()));
        Call<JsonObject> call;
        if (followStatus == 0) {
            call = NorviRex.restClient.followPlayer(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(), request);
            // A failure in the analytics call is caught, so it cannot stop the follow request from
            // being sent.
            try {
                Analytics.getTracker(this).logEvent("global_follow_click", "destination", "player", "destinationId", String.valueOf(playerData.getPlayerId()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            call = NorviRex.restClient.unfollowPlayer(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(), request);

        }
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // Errors are only logged; the button keeps its current state.
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    return;
                }

                JsonObject jsonObject = (JsonObject) baseResponse.getData();
                if (jsonObject != null) {

                    Logger.d("jsonObject " + jsonObject.toString());
                    // State is toggled locally on any non-null data instead of being read from the
                    // response. For example, 0 becomes 1 and the success toast shows, while 1
                    // becomes 0 without a toast.
                    followStatus = followStatus == 1 ? 0 : 1;

                    if (followStatus == 1) {
                        ToastUtils.showSuccess(PlayerProfileActivity.this, "", getString(R.string.follow_player_msg));
                    }
                    updateFollowButton();
                    // Refreshes the connections tab with the current filters. With no cached
                    // reference, it takes the adapter item at tab count minus two and casts it.
                    if (connectionsFragment == null) {
                        connectionsFragment = (ConnectionsFragment) pagerAdapter.getItem(tabLayoutScoreCard.getTabCount() - 2);
                        if (connectionsFragment != null) {
                            connectionsFragment.applyFilters(playerId, teamIds, tournamentIds, ballTypeIds, matchInningIds);
                        }
                    } else {
                        connectionsFragment.applyFilters(playerId, teamIds, tournamentIds, ballTypeIds, matchInningIds);
                    }
                }
            }
        };

        // The tag lets onStop cancel this call.
        ApiClient.enqueue("follow-player", call, callback);
    }

    /**
     * Joins the names, not the ids, of checked ball types with commas and adds one to filterCount
     * per checked entry. Returns null when nothing is checked or the list is null. Example:
     * checked names A and C give "A,C" and raise filterCount by 2.
     */
    public final String getSelectedBallTypes() {
        String selectedIds = null;
        if (ballTypeFilters != null && ballTypeFilters.size() > 0) {
            for (int i = 0; i < ballTypeFilters.size(); i++) {
                FilterModel filter = ballTypeFilters.get(i);
                if (filter.isCheck()) {
                    filterCount++;
                    if (AppUtils.isEmptyString(selectedIds)) {
                        selectedIds = filter.getName();
                    } else {
                        selectedIds = selectedIds + "," + filter.getName();
                    }
                }
            }
        }
        return selectedIds;
    }

    /**
     * Fetches the player's filter rows, builds the tournament filter list with current selections
     * checked, redraws the badge and opens the filter screen. The progress dialog is dismissed on
     * both success and error.
     */
    public void getFilterData() {
        Dialog progressIndicator = AppUtils.showProgress(this, true);
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse errorResponse, BaseResponse baseResponse) {
                AppUtils.dismissProgress(progressIndicator);
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    ToastUtils.showError(PlayerProfileActivity.this, errorResponse.getMessage());
                    return;
                }
                try {
                    // Counting restarts from zero for this response.
                    filterCount = 0;

                    JSONArray array = baseResponse.getJsonArray();
                    Logger.d("", "onApiResponse: " + array);
                    playerFilterProfiles.clear();

                    for (int i = 0; i < array.length(); i++) {
                        String associationid = array.getJSONObject(i).optString("association_id");
                        String associationYear = array.getJSONObject(i).optString("association_year_id");
                        // With an association from the intent, only rows whose association id and
                        // year both match (case ignored) are kept, and each new tournament id is
                        // appended to tournamentIds and counted. Without an association, every row
                        // is kept and tournamentIds is left as it is.
                        if ((associationYears != null || associationId != null) && (associationid != null || associationYear != null)) {
                            if (associationid.equalsIgnoreCase(associationId) && associationYear.equalsIgnoreCase(associationYears)) {
                                FilterPlayerProfile filterPlayerProfile = new FilterPlayerProfile(array.getJSONObject(i));
                                // Example: with tournamentIds null and matching rows for
                                // tournaments 7, 9, 7, the result is "7,9" and filterCount 2,
                                // because containsTournamentId finds the repeated 7.
                                if (AppUtils.isEmptyString(tournamentIds)) {
                                    filterCount++;
                                    tournamentIds = filterPlayerProfile.getTournamentId();
                                } else if (!containsTournamentId(tournamentIds, filterPlayerProfile.getTournamentId())) {
                                    filterCount++;
                                    tournamentIds += "," + filterPlayerProfile.getTournamentId();
                                }
                                playerFilterProfiles.add(filterPlayerProfile);
                            }
                        } else {
                            FilterPlayerProfile filterPlayerProfile = new FilterPlayerProfile(array.getJSONObject(i));
                            playerFilterProfiles.add(filterPlayerProfile);
                        }
                    }

                    // Rebuilt from scratch. Rows without a tournament id are skipped, and a
                    // tournament is pre-checked when its id is already in tournamentIds.
                    tournamentFilters = new ArrayList<>();
                    for (int j = 0; j < playerFilterProfiles.size(); j++) {

                        FilterPlayerProfile filterPlayerProfile = playerFilterProfiles.get(j);
                        if (!AppUtils.isEmptyString(filterPlayerProfile.getTournamentId())) {
                            FilterModel filterModel2 = new FilterModel();
                            if (tournamentIds != null && containsTournamentId(tournamentIds, filterPlayerProfile.getTournamentId())) {
                                filterModel2.setCheck(true);
                            } else
                                filterModel2.setCheck(false);
                            filterModel2.setId(filterPlayerProfile.getTournamentId());
                            filterModel2.setName(filterPlayerProfile.getTournamentName());
                            tournamentFilters.add(filterModel2);
                        }
                    }
                    // drop duplicate tournaments, keeping the first occurrence of each id
                    Map<Integer, FilterModel> hashMap = new LinkedHashMap<Integer, FilterModel>();
                    // Keys keep the order of their first appearance, but put replaces the value,
                    // so for a repeated id the model kept is the last one. Ids must be decimal
                    // integers; Integer.parseInt throws NumberFormatException otherwise, and that
                    // is not a JSONException.
                    for (FilterModel name : tournamentFilters) {
                        hashMap.put(Integer.parseInt(name.getId()), name);
                    }
                    tournamentFilters.clear();
                    tournamentFilters.addAll(hashMap.values());
                    // Adds one per checked tournament, on top of the counts made in the row loop
                    // above.
                    for (FilterModel tournament : tournamentFilters) {
                        if (tournament.isCheck()) {
                            filterCount++;
                        }
                    }
                    // Redraws the menu so the badge shows the new count, then opens the filter
                    // screen.
                    invalidateOptionsMenu();
                    openFilterScreen();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        ApiClient.enqueue("player_filter_data", NorviRex.restClient.getPlayerFilterData(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(), playerId), callback);
    }

    /**
     * Loads the profile, fills the header and playerData, refreshes the signed-in user's pro
     * flags, seeds the tournament filter and loads the starting tab. setupCollapsingToolbar runs
     * after an error and after a parsed response, but not when the response has no data.
     */
    public final void getPlayerProfile() {
        final Dialog progressIndicator = AppUtils.showProgress(this, true);

        ApiCallback callback = new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    AppUtils.dismissProgress(progressIndicator);
                    Logger.d("err " + errorResponse);
                    ToastUtils.showError(PlayerProfileActivity.this, errorResponse.getMessage());
                    setupCollapsingToolbar();
                } else {
                    JsonObject jsonObject = (JsonObject) baseResponse.getData();
                    if (jsonObject == null) {
                        AppUtils.dismissProgress(progressIndicator);
                        ToastUtils.showError(PlayerProfileActivity.this, "Please try again.");
                        return;
                    }
                    try {
                        // Converts the Gson object into an org.json object, so the opt getters
                        // below return defaults for missing keys instead of throwing.
                        JSONObject objUser = new JSONObject(jsonObject.toString());
                        Logger.d("getPlayerProfileApi " + objUser);
                        profileJson = objUser;
                        PlayerData playerData = new PlayerData();
                        playerData.setPlayerId(objUser.optString("player_id"));
                        playerData.setName(objUser.optString("name"));
                        // A missing city_id defaults to 1, and a missing is_follow defaults to 0
                        // (not following).
                        cityId = objUser.optInt("city_id", 1);
                        followStatus = objUser.optInt("is_follow", 0);
                        // Builds the skills line. Example: role "Batsman", hand "Right", style
                        // "Off" give "Batsman\nRight, Off". With only the hand "Right" the result
                        // is "Right, ". When all three are empty the line is hidden.
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(objUser.optString("playing_role"));
                        if (!AppUtils.isEmptyString(stringBuilder.toString())) {
                            stringBuilder.append("\n");
                        }
                        stringBuilder.append(objUser.optString("batting_hand"));
                        if (!AppUtils.isEmptyString(stringBuilder.toString())) {
                            stringBuilder.append(", ");
                        }
                        stringBuilder.append(objUser.optString("bowling_style"));
                        if (AppUtils.isEmptyString(stringBuilder.toString())) {
                            tvSkills.setVisibility(View.GONE);
                        } else {
                            tvSkills.setVisibility(View.VISIBLE);
                            tvSkills.setText(stringBuilder.toString());
                        }
                        // The view count line appears only for positive totals; zero or a missing
                        // value hides it.
                        int totalViews = objUser.optInt("total_views");
                        if (totalViews > 0) {
                            tvViewer.setVisibility(View.VISIBLE);
                            tvViewer.setText(getString(R.string.views, String.valueOf(totalViews)));
                        } else {
                            tvViewer.setVisibility(View.GONE);
                        }
                        tvPlayerName.setText(playerData.getName());

                        playerName = playerData.getName();
                        setTitleSpan(playerName);

                        playerData.setProfilePhoto(objUser.optString("profile_photo"));

                        // With no photo, the placeholder drawable fills both the blurred backdrop
                        // and the avatar; otherwise the URL feeds both loaders.
                        if (AppUtils.isEmptyString(playerData.getProfilePhoto())) {
                            AppUtils.loadBlurImage(PlayerProfileActivity.this, "", R.drawable.ic_placeholder_player, null, 600, 200, imgBlurBackground);
                            imgPlayer.setImageResource(R.drawable.ic_placeholder_player);

                        } else {

                            AppUtils.loadBlurImage(PlayerProfileActivity.this, playerData.getProfilePhoto(), -1, null, -1, -1, imgBlurBackground);

                            AppUtils.loadProfileImage(PlayerProfileActivity.this, playerData.getProfilePhoto(), imgPlayer, false, false, -1, false, null, "m", "user_profile/");
                        }
                        // Runs before the new playerData is stored in the field; it reads only
                        // followStatus, which is already set above.
                        updateFollowButton();

                        playerData.setDob(objUser.optString("dob"));
                        playerData.setPlayerSkill(objUser.optString("player_skill"));
                        playerData.setCityName(objUser.optString("city_name"));
                        playerData.setBattingHand(objUser.optString("batting_hand"));
                        playerData.setPlayingRole(objUser.optString("playing_role"));
                        playerData.setBowlingTypeCode(objUser.optString("bowling_type_code"));
                        playerData.setBowlingStyle(objUser.optString("bowling_style"));
                        playerData.setCountryId(objUser.optString("country_code"));
                        playerData.setPlayingRoleId(objUser.optInt("playing_role_id"));
                        playerData.setBowlingTypeId(objUser.optInt("bowling_type_id"));
                        playerData.setIsPlayerPro(objUser.optInt("is_player_pro"));
                        playerData.setAge(objUser.optString("age"));
                        playerData.setGender(objUser.optInt("gender"));

                        // Publishing to the field only after every setter has run means other
                        // methods never see a half-filled PlayerData.
                        PlayerProfileActivity.this.playerData = playerData;

                        // The signed-in user's pro and valid-device flags are refreshed from this
                        // response and saved; the pro-badge click in onClick later checks both.
                        if (!NorviRex.getInstance().hasNoUser()) {
                            User user = NorviRex.getInstance().getCurrentUser();
                            user.setIsPro(objUser.optInt("is_pro"));
                            user.setIsValidDevice(objUser.optInt("is_valid_device"));
                            NorviRex.getInstance().saveCurrentUser(user.toJson());
                        }

                        if (objUser.optInt("is_player_pro") == 1) {
                            ivProTag.setVisibility(View.VISIBLE);
                        } else {
                            ivProTag.setVisibility(View.GONE);
                        }

                        if (!AppUtils.isEmptyString(objUser.optString("association_tag"))) {
                            tvAssociationTag.setVisibility(View.VISIBLE);
                            tvAssociationTag.setText(objUser.optString("association_tag"));
                        } else {
                            tvAssociationTag.setVisibility(View.GONE);
                            tvAssociationTag.setText("");
                        }

                        // Explicit tournament_ids seed the filter and the badge: "3,8,11" splits
                        // into 3 entries, so filterCount becomes 3. Otherwise
                        // association_tournament_ids is used without changing the count, and an
                        // empty result becomes null, meaning no filter.
                        tournamentIds = objUser.optString("tournament_ids");
                        if (!AppUtils.isEmptyString(tournamentIds)) {
                            filterCount = tournamentIds.split(",").length;
                            updateFilterCount(filterCount);
                            invalidateOptionsMenu();
                        } else {
                            tournamentIds = objUser.optString("association_tournament_ids");
                        }

                        if (AppUtils.isEmptyString(tournamentIds))
                            tournamentIds = null;

                        // Loads the starting tab. Starting on stats also loads matches first:
                        // position 1 calls loadTabData(0) and then loadTabData(1).
                        if (position == 0) {
                            loadTabData(position);
                        } else if (position == 1) {
                            loadTabData(0);
                            loadTabData(position);
                        } else {
                            loadTabData(position);
                        }

                        // Edit mode jumps to the last tab, which is the profile tab for other
                        // players and connections on one's own profile.
                        if (editMode) {
                            viewPager.setCurrentItem(tabLayoutScoreCard.getTabCount() - 1);
                        }

                        // For one's own profile, also copies the fetched player fields into the
                        // stored user.
                        if (isMyProfile && !NorviRex.getInstance().hasNoUser() && NorviRex.getInstance().getCurrentUser() != null) {
                            Analytics.getTracker(PlayerProfileActivity.this).logEvent("player_profile_visit", "tab_name", "own_profile");
                            updateLocalUser(playerData);
                        } else {
                            Analytics.getTracker(PlayerProfileActivity.this).logEvent("Users_Viewing_Other_Users_Profiles", "tab_name", "others_profile");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AppUtils.dismissProgress(progressIndicator);
                    setupCollapsingToolbar();
                }
            }
        };

        // A maxLength of zero or below is sent as -1: 0 gives -1, while 25 is sent as 25.
        Call<JsonObject> call = NorviRex.restClient.getPlayerProfileInfo(AppUtils.getDeviceId(PlayerProfileActivity.this),
                NorviRex.getInstance().getAccessToken2(), playerId, AppConstants.maxLength <= 0 ? -1 : AppConstants.maxLength);

        ApiClient.enqueue("get_player_profile", call, callback);
    }

    /**
     * Clears the stored image path before launching the picker, so onResume uploads only if a
     * non-empty path is stored again by the time it runs.
     */
    public final void openImagePicker() {
        PreferenceUtil.getInstance(this, PrefKeys.PREF_NAME).putString(PrefKeys.KEY_IMAGE_PATH, "");
        ImagePicker.getInstance().pickImage(PlayerProfileActivity.this);
    }

    /**
     * Handles the filter screen result. It replaces all six lists, rebuilds the id strings (each
     * call adds its checked entries to the freshly reset filterCount), updates the badge and
     * reloads the visible tab. Example: 2 tournaments and 1 team checked give filterCount 3.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == FILTER_REQUEST_CODE) {
            if (data != null) {
                filterCount = 0;
                tournamentFilters = data.getParcelableArrayListExtra("tournaments");
                teamFilters = data.getParcelableArrayListExtra("teams");
                ballTypeFilters = data.getParcelableArrayListExtra("ball_type");
                matchInningFilters = data.getParcelableArrayListExtra("match_inning");
                oversFilters = data.getParcelableArrayListExtra("overs");
                yearFilters = data.getParcelableArrayListExtra("year");
                // All six calls add to filterCount, so the reset just above must come first.
                tournamentIds = getSelectedIds(tournamentFilters);
                teamIds = getSelectedIds(teamFilters);
                ballTypeIds = getSelectedBallTypes();
                matchInningIds = getSelectedIds(matchInningFilters);
                oversIds = getSelectedIds(oversFilters);
                yearIds = getSelectedIds(yearFilters);

                if (filterCount > 0) {
                    updateFilterCount(filterCount);
                } else {
                    updateFilterCount(0);
                }
                invalidateOptionsMenu();
                // Only the visible tab reloads now; the other cleared tabs reload when next
                // selected.
                reloadFragments();
            }
        }
    }

    /**
     * Starts SplashActivity when AppUtils reports this as the last activity, then finishes with
     * RESULT_OK. The exit event is logged after finishing, and its failure is caught.
     */
    @Override
    public void onBackPressed() {
        if (AppUtils.isLastActivity(this)) {
            Intent intent5 = new Intent(this, SplashActivity.class);
            startActivity(intent5);
        }

        this.setResult(RESULT_OK);
        AppUtils.finishActivity(this);

        try {
            Analytics.getTracker(this).logEvent("player_profile_visit", "action", "exit");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.d(TAG, "on new intent : " + intent.getExtras());
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        int id = view.getId();
        if (id == com.norvirex.merhi.R.id.btnFollow) {
            // Needs a loaded profile and a signed-in user. When already following, a confirmation
            // dialog appears and only its action button sends the unfollow; when not following,
            // follow is sent at once.
            if (playerData != null && !NorviRex.getInstance().hasNoUser()) {
                if (followStatus == 1) {
                    View.OnClickListener adapterOnClickListener = v -> {
                        if (v.getId() == com.norvirex.merhi.R.id.btnAction) {
                            followUnfollowPlayer();
                        }
                    };
                    AppUtils.showAlertDialog(PlayerProfileActivity.this, getString(R.string.following),
                            getString(R.string.alert_msg_unfollow, playerData.getName()),
                            true, 3,
                            getString(R.string.btn_warning),
                            getString(R.string.btn_cancel), adapterOnClickListener, false);
                } else {
                    followUnfollowPlayer();
                }
            }
        } else if (id == R.id.btnParticipate) { //btnParticipate consider as pro badge click
            // Pro badge flow: guests get a login prompt; pro users on a valid device open
            // insights; pro users on another device get an alert dialog; everyone else goes to the
            // upgrade screen.
            if (NorviRex.getInstance().hasNoUser()) {
                ToastUtils.showInfo(this, getString(R.string.please_login_msg));
            } else {
                User mUser = NorviRex.getInstance().getCurrentUser();
                if (mUser.getIsPro() == 1) {
                    if (mUser.getIsValidDevice() == 1) {
                        // Insights open when the matches tab was never loaded, or when its adapter
                        // holds data. A loaded matches tab with a null adapter or an empty list
                        // shows the no-insights message instead.
                        if (matchesFragment == null || (matchesFragment.adapter != null && matchesFragment.adapter.getData().size() > 0)) {
                            intent = new Intent(PlayerProfileActivity.this, PlayerInsighsActivity.class);
                            intent.putExtra("pro_from_tag", PlayerProfileActivity.class.getSimpleName());
                            intent.putExtra("playerId", playerId);
                            startActivity(intent);
                        } else {
                            ToastUtils.showInfo(this, getString(R.string.no_player_insights));
                        }
                    } else {
                        FragmentManager fm = getSupportFragmentManager();
                        AlertDialogFragment alertDialogCratePlayer = AlertDialogFragment.Companion.newInstance();
                        alertDialogCratePlayer.setStyle(1, 0);
                        alertDialogCratePlayer.setCancelable(true);
                        alertDialogCratePlayer.show(fm, "fragment_alert");
                    }
                } else {
                    intent = new Intent(PlayerProfileActivity.this, GoProActivityKt.class);
                    intent.putExtra("pro_from_tag", "PLAYER_PROFILE_PRO");
                    intent.putExtra("isProFromType", "player");
                    intent.putExtra("isProFromTypeId", playerId);
                    startActivity(intent);
                    AppUtils.startActivityTransition(this, true);
                }
            }
        } else if (id == com.norvirex.merhi.R.id.ivCamera) {
            // Same pick path as tapping the photo: clear the path, then request permissions or
            // open the picker.
            userImagePath = null;
            selectProfileImage();
        }
    }

    /**
     * Inflates the menu, binds the badge view and applies the current count, and routes taps on
     * the filter action view either to the cached screen or to a fresh fetch.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_book_ground, menu);
        MenuItem item = menu.findItem(R.id.action_share);
        MenuItem itemFilter = menu.findItem(R.id.action_filter);
        itemFilter.setVisible(true);
        // The filter item uses a custom action view, so taps arrive on the listener below and not
        // in onOptionsItemSelected.
        View notificationsBadged = menu.findItem(R.id.action_filter).getActionView();

        filterCountView = (TextView) notificationsBadged.findViewById(R.id.txtCount);
        updateFilterCount(filterCount);

        notificationsBadged.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Analytics.getTracker(PlayerProfileActivity.this).logEvent("player_profile_visit", "action", "filter");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (playerFilterProfiles.size() > 0) {
                    openFilterScreen();
                } else {
                    getFilterData();
                }

            }
        });

        item.setVisible(true);
        return true;
    }

    /**
     * Posts to the UI thread, so callbacks on any thread may call it. A count of 0 hides the
     * badge; any other count is shown as text.
     */
    public void updateFilterCount(final int count) {
        if (filterCountView != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (count == 0) {
                        filterCountView.setVisibility(View.GONE);
                    } else {
                        filterCountView.setVisibility(View.VISIBLE);
                        filterCountView.setText(Integer.toString(count));
                    }
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_share:
                // The share link ends in playerId and playerName, with every space turned into a
                // hyphen, so "First Last" becomes "First-Last". Storage permission is checked
                // before sharing.
                shareUrl = "https://app.example/player-profile/" + playerId + "/" + playerName;
                shareUrl = shareUrl.replace(" ", "-");
                checkStoragePermissionAndShare();

                try {
                    Analytics.getTracker(PlayerProfileActivity.this).logEvent("player_profile_visit", "action", "share");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case android.R.id.home:
                // Same exit path as onBackPressed.
                if (AppUtils.isLastActivity(this)) {
                    Intent intent5 = new Intent(this, SplashActivity.class);
                    startActivity(intent5);
                }

                this.setResult(RESULT_OK);
                AppUtils.finishActivity(this);

                try {
                    Analytics.getTracker(this).logEvent("player_profile_visit", "action", "exit");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Clears the six filter-driven tab caches and reloads only the visible tab. The others pick up
     * the new filters through onTabSelected when next shown.
     */
    public final void reloadFragments() {
        matchesFragment = null;
        stateFragment = null;
        awardFragment = null;
        teamFragment = null;
        badgesFragment = null;
        mediaFragment = null;
        loadTabData(viewPager.getCurrentItem());
    }

    /**
     * Sends the current filter lists and cached filter rows to the filter screen. Its result comes
     * back in onActivityResult under FILTER_REQUEST_CODE.
     */
    public void openFilterScreen() {

        Intent intent = new Intent(this, FilterPlayerProfileActivity.class);
        intent.putExtra("filterMap", filterMap);
        intent.putExtra("playerId", playerId);
        intent.putExtra("title", "Stats");
        intent.putExtra("tournaments", tournamentFilters);
        intent.putExtra("teams", teamFilters);
        intent.putExtra("ball_type", ballTypeFilters);
        intent.putExtra("match_inning", matchInningFilters);
        intent.putExtra("overs", oversFilters);
        intent.putExtra("year", yearFilters);
        intent.putParcelableArrayListExtra("filter_data", playerFilterProfiles);

        startActivityForResult(intent, FILTER_REQUEST_CODE);
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    /**
     * Opens the picker only when permissions are already held; otherwise
     * onRequestPermissionsResult continues the flow.
     */
    public final void selectProfileImage() {
        if (checkAndRequestPermissions()) {
            openImagePicker();
        }
    }

    /**
     * Collapses the app bar with animation after a 100 ms delay, posted to the looper of the
     * calling thread.
     */
    public void expandAppBar() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                appBarLayout.setExpanded(false, true);
            }
        }, 100);
    }

    /**
     * Applies the Roboto Slab typeface span to the action bar title. Without an action bar, it
     * falls back to the platform title.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (getSupportActionBar() != null) {
            SpannableString s = new SpannableString(title);
            CustomTypefaceSpan2 span = new CustomTypefaceSpan2(this, getString(R.string.font_roboto_slab_regular));
            s.setSpan(span, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
            AppUtils.setActionBarTitle(s.toString(), getSupportActionBar(), this);
        } else {
            super.setTitle(title);
        }
    }

    /**
     * Loads data for the selected tab, collapses the header for every tab except the first and the
     * last, and logs the tab name in upper case.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
        Logger.d("Pos ---" + tab.getPosition() + " " + tab.getText());

        loadTabData(tab.getPosition());
        // With 8 tabs, positions 1 to 6 collapse the header while 0 and 7 leave it alone. With 7
        // tabs, position 6 is the one left alone.
        if (tab.getPosition() > 0 && tab.getPosition() != tabLayoutScoreCard.getTabCount() - 1) {
            Logger.d("count  " + tabLayoutScoreCard.getTabCount());
            expandAppBar();
        }

        try {
            Analytics.getTracker(this).logEvent("player_cricket_profile_visit", "tabName", tab.getText().toString().toUpperCase(), "playerId", String.valueOf(playerId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Pushes the current filters to the fragment at pos only once, because the cached reference
     * blocks repeat calls. An unknown pos does nothing.
     */
    public final void loadTabData(int pos) {
        switch (pos) {
            case 0:
                if (matchesFragment == null) {
                    matchesFragment = (MatchesFragment) pagerAdapter.getItem(pos);
                    if (matchesFragment != null) {
                        matchesFragment.applyFilters(playerId, teamIds, tournamentIds, ballTypeIds, matchInningIds, oversIds, yearIds);
                    }
                }
                break;
            case 1:
                if (stateFragment == null) {
                    stateFragment = (StateFragment) pagerAdapter.getItem(pos);
                    if (stateFragment != null) {
                        stateFragment.updateArguments(playerId, teamIds, tournamentIds, ballTypeIds, matchInningIds, oversIds, yearIds, filterCount);
                    }
                }
                break;
            case 2:
                if (awardFragment == null) {
                    awardFragment = (AwardFragment) pagerAdapter.getItem(pos);
                    if (awardFragment != null) {
                        awardFragment.updateAwards(playerId, teamIds, tournamentIds, ballTypeIds, matchInningIds, oversIds, yearIds, filterCount);
                    }
                }
                break;
            case 3:
                if (badgesFragment == null) {
                    badgesFragment = (BadgesFragment) pagerAdapter.getItem(pos);
                    if (badgesFragment != null) {
                        badgesFragment.applyFilters(playerId, teamIds, tournamentIds, ballTypeIds, matchInningIds, playerData);
                    }
                }
                break;
            case 4:
                if (teamFragment == null) {
                    teamFragment = (TeamFragment) pagerAdapter.getItem(pos);
                    if (teamFragment != null) {
                        teamFragment.applyFilter(playerId, teamIds, tournamentIds, ballTypeIds, matchInningIds, oversIds, yearIds, filterCount);
                    }
                }
                break;
            case 5:
                if (mediaFragment == null) {
                    mediaFragment = (MediaFragment) pagerAdapter.getItem(pos);
                    if (mediaFragment != null) {
                        mediaFragment.resetMediaFilters(playerId, teamIds, tournamentIds, ballTypeIds, matchInningIds, oversIds, yearIds);
                    }
                }
                break;
            case 6:
                if (connectionsFragment == null) {
                    connectionsFragment = (ConnectionsFragment) pagerAdapter.getItem(pos);
                    if (connectionsFragment != null) {
                        connectionsFragment.applyFilters(playerId, teamIds, tournamentIds, ballTypeIds, matchInningIds);
                    }
                }
                break;
            case 7:
                if (playerInfoFragment == null) {
                    playerInfoFragment = (PlayerInfoFragment) pagerAdapter.getItem(pos);
                    if (playerInfoFragment != null) {
                        // The profile tab gets the parsed data and the raw JSON instead of
                        // filters.
                        playerInfoFragment.setProfile(playerData, profileJson);
                    }
                }
                break;
        }
    }

    /**
     * Cancels the four request tags this screen enqueues before the activity stops.
     */
    @Override
    public void onStop() {
        ApiClient.cancel("upload_media");
        ApiClient.cancel("get_player_profile");
        ApiClient.cancel("follow-player");
        ApiClient.cancel("player_filter_data");
        super.onStop();
    }


    /**
     * For the picker batch, logs each granted permission and records the camera grant. For the
     * share code, it shares or reports a denial. Other codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        String permission;
        int pos;
        switch (requestCode) {
            case REQUEST_STORAGE_PERMISSION_CODE:
                if (grantResults.length > 0) {
                    for (pos = 0; pos < permissions.length; pos++) {

                        permission = permissions[pos];

                        if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            if (grantResults[pos] == PackageManager.PERMISSION_GRANTED) {
                                Logger.e("msg", "storage granted");
                            }

                        } else if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            if (grantResults[pos] == PackageManager.PERMISSION_GRANTED) {
                                Logger.e("msg", "READ granted");
                            }

                        } else if (permission.equals(Manifest.permission.CAMERA)) {
                            if (grantResults[pos] == PackageManager.PERMISSION_GRANTED) {
                                Logger.e("msg", "CAMERA granted");
                                cameraGranted = true;
                            }
                        }
                    }

                }
                // The picker opens whenever camera is granted, whatever happened to the storage
                // permissions.
                if (cameraGranted) {
                    openImagePicker();
                }

                break;
            case REQUEST_WRITE_STORAGE_PERMISSION_CODE:
                // Rechecks the permission itself instead of reading grantResults, then shares the
                // header layout or shows an error.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    if (layoutcollapse != null)
                        shareView(layoutcollapse);
                } else {
                    ToastUtils.showError(PlayerProfileActivity.this, getString(R.string.permission_not_granted));
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reads the path stored under KEY_IMAGE_PATH, which openImagePicker resets to empty before
        // each launch.
        String filePath = PreferenceUtil.getInstance(this, PrefKeys.PREF_NAME).getString(PrefKeys.KEY_IMAGE_PATH);
        if (!filePath.equalsIgnoreCase("")) {
            Logger.e("filePath", "= " + filePath);
            if (!AppUtils.isEmptyString(filePath)) {
                File file = new File(filePath);
                // A null userImagePath means a pick started here, so the file is uploaded and
                // shown. A different non-empty path also uploads. The initial empty value only
                // records the path, so a stale stored path is not uploaded on first resume.
                if (userImagePath == null) {
                    Logger.e("userImagePath null", "= " + filePath);

                    userImagePath = filePath;
                    uploadProfilePicture();
                    AppUtils.loadProfileImage(this, "", imgPlayer, false, false, -1, true, file, "", "");
                    AppUtils.loadBlurImage(this, "", -1, file, -1, -1, imgBlurBackground);
                } else if (!AppUtils.isEmptyString(userImagePath) && !userImagePath.equalsIgnoreCase(filePath)) {
                    userImagePath = filePath;
                    uploadProfilePicture();
                    AppUtils.loadProfileImage(this, "", imgPlayer, false, false, -1, true, file, "", "");
                    AppUtils.loadBlurImage(this, "", -1, file, -1, -1, imgBlurBackground);
                }
                // Recording the path means a later resume with the same path does not upload
                // again.
                userImagePath = filePath;
            }
        }
    }

    /**
     * Adds a listener that shows the styled title only near full collapse. Each call adds one more
     * listener.
     */
    public final void setupCollapsingToolbar() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Example: scroll range 600, toolbar 56 and tabs 48 give a threshold of -496, so
                // offset -500 shows the title and -400 blanks it.
                if (verticalOffset <= -appBarLayout.getTotalScrollRange() + toolbar.getHeight() + tabLayoutScoreCard.getHeight()) {
                    collapsing_toolbar.setTitle(titleSpan);
                    Typeface mTypeFace = Typeface.createFromAsset(getAssets(), getString(R.string.font_roboto_slab_regular));
                    collapsing_toolbar.setCollapsedTitleTypeface(mTypeFace);
                } else {
                    collapsing_toolbar.setTitle(" ");
                }
            }
        });
    }

    /**
     * Below API 23, or with write permission held, it shares at once. Otherwise it shows an
     * explanation dialog first.
     */
    public final void checkStoragePermissionAndShare() {
        if (Build.VERSION.SDK_INT < 23) {
            shareView(layoutcollapse);
        } else {
            if (ContextCompat.checkSelfPermission(PlayerProfileActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareView(layoutcollapse);
            } else {
                // Only the dialog's action button requests the permission; the result arrives in
                // onRequestPermissionsResult under REQUEST_WRITE_STORAGE_PERMISSION_CODE.
                View.OnClickListener adapterOnClickListener = view -> {
                    if (view.getId() == com.norvirex.merhi.R.id.btnAction) {
                        requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE_PERMISSION_CODE);
                    }
                };

                AppUtils.showPermissionDialog(PlayerProfileActivity.this, R.drawable.files_graphic,
                        getString(R.string.permission_title), getString(R.string.file_permission_msg),
                        getString(R.string.im_ok), getString(R.string.not_now), adapterOnClickListener, false);
            }
        }


    }

    /**
     * Uploads the file at userImagePath as a multipart part, with a progress dialog dismissed on
     * both outcomes.
     */
    public final void uploadProfilePicture() {
        MultipartBody.Part fileBody = ProgressRequestBody.createMultipartBodyPart(new File(userImagePath), null);

        final Dialog progressDialog = AppUtils.showProgress(this, true);
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse errorResponse, BaseResponse baseResponse) {
                AppUtils.dismissProgress(progressDialog);
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    ToastUtils.showError(PlayerProfileActivity.this, errorResponse.getMessage());
                    return;
                }

                JsonObject jsonObject = (JsonObject) baseResponse.getData();
                Logger.d("uploadPlayerProfilePic " + jsonObject);
                try {
                    // The returned url is written to both the user read here and the singleton's
                    // current user, then saved and inserted into the player table.
                    User user = NorviRex.getInstance().getCurrentUser();
                    JSONObject json = new JSONObject(jsonObject.toString());
                    user.setProfilePhoto(json.optString("url"));
                    NorviRex.getInstance().getCurrentUser().setProfilePhoto(json.optString("url"));
                    NorviRex.getInstance().saveCurrentUser(user.toJson());
                    NorviRex.getInstance().appDataManager.insertRows(PlayerTable.CONTENT_URI, new ContentValues[] {user.getContentValue()});
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        // Guests send a null token. Every optional media field is null; only playerId and the file
        // part are set.
        Call<JsonObject> call = NorviRex.restClient.uploadMedia(AppUtils.getDeviceId(this),
                NorviRex.getInstance().hasNoUser() ? null : NorviRex.getInstance().getAccessToken2(), playerId, null, null,
                null, null, null, null, null, null, null, null,
                null, fileBody);

        ApiClient.enqueue("upload_media", call, callback);
    }

    /**
     * Joins the ids of checked filters with commas and adds one to filterCount per checked entry.
     * Returns null for a null, empty or fully unchecked list. Example: checked ids 4 and 9 give
     * "4,9" and raise filterCount by 2.
     */
    public final String getSelectedIds(ArrayList<FilterModel> filters) {
        String selectedIds = null;
        if (filters != null && filters.size() > 0) {
            for (int i = 0; i < filters.size(); i++) {
                FilterModel filter = filters.get(i);
                if (filter.isCheck()) {
                    filterCount++;
                    if (AppUtils.isEmptyString(selectedIds))
                        selectedIds = filter.getId();
                    else {
                        selectedIds = selectedIds + "," + filter.getId();
                    }
                }
            }
        }
        return selectedIds;
    }

    public final void shareView(View view) {
        try {
            // Captures the view as drawn at its current size; a zero width or height makes
            // createBitmap throw, and the catch below swallows it.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
                    view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);

            // Copies the capture onto a second bitmap, which appendWebsiteFooter then draws the
            // logo on.
            Bitmap whiteBGBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvasBg = new Canvas(whiteBGBitmap);
            canvasBg.drawBitmap(bitmap, 0, 0, null);

            bitmap = appendWebsiteFooter(whiteBGBitmap);

            // The caption's section title is chosen by the current tab index, so this string array
            // is indexed the same way as the tabs.
            String[] playerProfileTitle = getResources().getStringArray(R.array.player_profile_array);
            String shareMessage = "";
            if (!AppUtils.isEmptyString(shareUrl)) {
                if (isMyProfile) {
                    shareMessage = getString(R.string.share_my_profile_deep_link, shareUrl) + " " + getString(R.string.share_via_app);
                } else {
                    shareMessage = getString(R.string.share_player_profile_deep_link_message,
                            playerProfileTitle[viewPager.getCurrentItem()], playerName, shareUrl) + " "
                            + getString(R.string.share_via_app);
                }
            } else {
                if (isMyProfile) {
                    shareMessage = getString(R.string.share_my_profile)
                            + " " + getString(R.string.share_via_app);
                } else {
                    shareMessage = getString(R.string.share_player_profile_message, playerProfileTitle[viewPager.getCurrentItem()], playerName) + " "
                            + getString(R.string.share_via_app);
                }
            }

            // The share sheet receives the composed bitmap and, through the bundle, the image MIME
            // type, caption and analytics labels.
            ShareBottomSheetFragment shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(bitmap);
            Bundle bundle = new Bundle();
            bundle.putString("extra_share_type", "image/*");
            bundle.putString("dialog_title", "Share via");
            bundle.putString("extra_share_text", shareMessage);
            bundle.putBoolean("extra_is_share", true);
            bundle.putString("extra_share_content_type", "Player stats share");
            bundle.putString("extra_share_content_name", playerName);

            shareBottomSheetFragment.setArguments(bundle);
            shareBottomSheetFragment.show(getSupportFragmentManager(), shareBottomSheetFragment.getTag());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the logo onto the input bitmap, builds an 80 px footer strip with the website text,
     * and stacks both into a new, taller bitmap.
     */
    public final Bitmap appendWebsiteFooter(Bitmap bitmap) {
        try {
            //add app logo on the top of image.
            Canvas canvas = new Canvas(bitmap);

            Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.norvirex_logo_white);
            // Centres the logo horizontally, 20 px from the top of the input bitmap, which is
            // changed in place.
            canvas.drawBitmap(logoBitmap, bitmap.getWidth() / 2 - logoBitmap.getWidth() / 2, 20, null);

            //add text at the bottom of image.
            int footerHeight = 80;
            // The strip is as wide as the input and is filled with the background colour before
            // the text is drawn.
            Bitmap footerBitmap = Bitmap.createBitmap(canvas.getWidth(), footerHeight, Bitmap.Config.ARGB_8888);
            Canvas canvasBottomFooter = new Canvas(footerBitmap);

            Typeface mTypeFace = Typeface.createFromAsset(getAssets(), getString(R.string.font_sourcesans_pro_regular));
            Paint paintBottomText = new Paint();
            paintBottomText.setColor(ContextCompat.getColor(this, R.color.black_text));
            paintBottomText.setTextAlign(Paint.Align.CENTER);
            paintBottomText.setTypeface(mTypeFace);
            paintBottomText.setTextSize(40);
            canvasBottomFooter.drawColor(ContextCompat.getColor(this, R.color.background_color));
            // The text baseline sits at y 30 in the strip, centred horizontally, at size 40 in
            // Source Sans Pro.
            canvasBottomFooter.drawText(getString(R.string.website_link), canvasBottomFooter.getWidth() / 2, 30, paintBottomText);

            // Example: a 1080 by 800 input and a 150 px tall logo give a 1080 by 880 result, with
            // the input drawn from y 150 and the footer from y 820.
            Bitmap finalBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight() + footerBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas finalCanvas = new Canvas(finalBitmap);
            finalCanvas.drawBitmap(bitmap, 0, logoBitmap.getHeight(), null);

            finalCanvas.drawBitmap(footerBitmap, 0, bitmap.getHeight() + 20, null);

            return finalBitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null when any drawing step throws.
        return null;
    }

    /**
     * Copies the fetched batting, bowling, role and photo fields into the signed-in user, saves
     * it, and inserts its row into the player table. It assumes a current user exists, which the
     * caller checks.
     */
    public final void updateLocalUser(PlayerData playerData) {
        User oldUSer = NorviRex.getInstance().getCurrentUser();
        oldUSer.setBattingHand(playerData.getBattingHand());
        oldUSer.setBowlingType(playerData.getBowlingStyle());
        oldUSer.setPkBowlingTypeId(playerData.getBowlingTypeId());
        oldUSer.setPkPlayingRoleId(playerData.getPlayingRoleId());
        oldUSer.setPlayerRole(playerData.getPlayingRole());
        oldUSer.setProfilePhoto(playerData.getProfilePhoto());

        NorviRex.getInstance().saveCurrentUser(oldUSer.toJson());
        NorviRex.getInstance().appDataManager.insertRows(PlayerTable.CONTENT_URI, new ContentValues[] {oldUSer.getContentValue()});
    }

    /**
     * Stores the styled title that the collapsing toolbar shows once the header is nearly
     * collapsed.
     */
    public final void setTitleSpan(String title) {
        titleSpan = new SpannableString(title);
        CustomTypefaceSpan2 span = new CustomTypefaceSpan2(this, getString(R.string.font_roboto_slab_regular));
        titleSpan.setSpan(span, 0, titleSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Splits ids on commas and compares each trimmed part with id exactly. Example: "12, 15"
     * contains "15", but "12" does not contain "1".
     */
    private boolean containsTournamentId(String ids, String id) {
        for (String part : ids.split(",")) {
            if (part.trim().equals(id)) {
                return true;
            }
        }
        return false;
    }
}
