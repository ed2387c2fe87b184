/*
 * Runs the home screen: a ViewPager of five fragments (NewsFeedFragment, MarketPlaceFeedFragment,
 * LookingForFragment, BookingFragmentHome, MyCricketFragmentHome), a bottom navigation bar with a
 * centre button, and a navigation drawer with a second panel that slides in over it. onCreate and
 * onNewIntent turn notification payloads and deep links into currentPage, myCricketTab,
 * ecosystemType and deepLinkData. After a delay, handleIntentExtras uses those fields to open the
 * right page and sub-tab. Most page switches call viewPager.setCurrentItem, then initFragment
 * (which caches the fragment, checks its bottom item and loads or refreshes it), then
 * invalidateOptionsMenu (which rebuilds the toolbar actions for that page). Server calls fill
 * shared state read by the drawer, the toolbar and the fragments: side-menu data, pro status,
 * badges, notification count and profile progress. Showcase help guides, a PIN prompt, an in-app
 * update check and a rate prompt run around these flows.
 */
package com.norvirex.norvirex.newsfeed;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.text.method.PasswordTransformationMethod;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.CustomViewPager;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.MyCricketFragmentHome;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.booking.BookingFragmentHome;
import com.norvirex.norvirex.login.SignUpActivity;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.notification.NotificationActivity;
import com.norvirex.norvirex.tournament.TournamentRegistrationActivity;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.appupdate.AppUpdateManager;

import java.util.ArrayList;

import org.json.JSONObject;

import app.logging.core.Logger;
import app.core.common.showcase.ShowcaseView;
import app.core.common.snackbar.SnackBarView;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceUtil;
import app.core.common.util.StringEncryptor;
import com.norvirex.android.util.ToastUtils;
import com.norvirex.norvirex.Analytics;
import com.norvirex.norvirex.BaseActivity;
import app.db.scoring.PlayerTable;
import app.db.scoring.TeamPlayerTable;
import app.db.scoring.TeamTable;
import app.dashboard.topperformers.TeamInviteDialog;
import app.match.players.MatchItemListener;
import c.h.c.lookingfor.LookingForFragment;
import app.marketplace.feed.MarketPlaceFeedFragment;
import app.network.ApiCallback;
import app.network.ApiClient;
import app.standings.nrr.MatchesPagerAdapter;
import app.main.services.login.client.state.SessionManager;
import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.drawable.Animatable;
import android.os.Build;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import butterknife.OnClick;
import com.norvirex.android.util.ProgressAnimation;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.norvirex.norvirex.RateNorvirexFragment;
import com.norvirex.norvirex.WhatsNewActivity;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.request.UpdatePushToken;
import com.norvirex.norvirex.matches.MyMatchTeamSelection;
import com.norvirex.norvirex.team.ArrangeMatchActivityKt;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import java.io.File;
import java.util.List;
import okhttp3.MultipartBody;
import org.json.JSONException;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import androidx.core.content.ContextCompat;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.Task;
import android.content.IntentFilter;
import android.view.Menu;
import android.widget.FrameLayout;
import androidx.core.view.GravityCompat;
import butterknife.ButterKnife;
import app.dashboard.topperformers.GoProDialog;
import com.crashlytics.android.Crashlytics;
import com.norvirex.norvirex.user.UserProfileActivityKt;
import com.norvirex.norvirex.yearlyinnings.PlayerYearlyInningsActivityKt;
import io.fabric.sdk.android.Fabric;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import android.graphics.Paint;
import com.norvirex.norvirex.GlobalSearchActivity;
import com.norvirex.norvirex.MetaDataIntentService;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.marketplace.ActivityMarketSearchKt;
import com.norvirex.norvirex.matches.StartMatchActivityNew;
import com.norvirex.norvirex.matches.StartMatchSelectionActivity;
import com.norvirex.norvirex.matches.TournamentSelectionActivity;
import com.norvirex.norvirex.model.TournamentModel;
import org.json.JSONArray;
import android.content.DialogInterface;
import android.view.SubMenu;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.DialogFragment;
import app.core.common.showcase.ShowcaseListener;
import com.norvirex.norvirex.api.request.SigninPinRequest;
import com.norvirex.norvirex.badges.NewBadgeFragment;
import com.norvirex.norvirex.model.Gamification;
import com.norvirex.norvirex.premium.PremiumFeatureLandingActivity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import com.airbnb.lottie.LottieAnimationView;
import com.norvirex.android.util.CustomTypefaceSpan;
import com.norvirex.norvirex.api.request.ResendOtpRequest;
import com.norvirex.norvirex.insights.GoProActivityKt;
import com.norvirex.norvirex.insights.MyInsightsLandingActivityKt;
import com.norvirex.norvirex.insights.PlayerInsighsActivity;
import com.norvirex.norvirex.login.VerificationActivity;
import com.norvirex.norvirex.user.ClaimTShirtActivityKt;
import com.google.gson.JsonElement;
import androidx.appcompat.app.AlertDialog;
import android.content.res.ColorStateList;
import androidx.fragment.app.Fragment;
import com.norvirex.norvirex.booking.TournamentOrganizersDetailsActivityKt;
import com.norvirex.norvirex.model.Devices;
import com.norvirex.norvirex.model.NewsFeed;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;
import com.google.gson.Gson;
import app.network.AppConstants;
import com.norvirex.norvirex.ContactUsActivity;
import com.norvirex.norvirex.IntroActivity;
import com.norvirex.norvirex.MomentsActivity;
import com.norvirex.norvirex.NewsListingActivity;
import com.norvirex.norvirex.ResumeScoringActivity;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.VideoYouTubePlayerActivity;
import com.norvirex.norvirex.association.AssociationActivity;
import com.norvirex.norvirex.association.ClubsActivityKt;
import com.norvirex.norvirex.badges.BadgesActivity;
import com.norvirex.norvirex.insights.GiftProLandingActivityKt;
import com.norvirex.norvirex.livecontests.LiveContentsLandingActivity;
import com.norvirex.norvirex.login.PlayerProfileActivity;
import com.norvirex.norvirex.matches.TeamsActivityKt;
import com.norvirex.norvirex.notification.NotificationCategoriesActivityKt;
import com.norvirex.norvirex.premium.PremiumFeatureActivity;
import com.norvirex.norvirex.quiz.AllQuizPollActivityKt;
import com.norvirex.norvirex.sidemenu.EmergingCricketActivityKt;
import com.norvirex.norvirex.user.ConnectionsActivityKt;
import com.norvirex.norvirex.matches.TeamProfileActivity;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.Team;

/**
 * Acts as the listener for the drawer menus, the bottom navigation and view clicks, and as the
 * MatchItemListener for match cards, so all navigation from those sources ends up in
 * onNavigationItemSelected, onClick or onMatchSelected below.
 */
public class NewsFeedActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, MatchItemListener,
        BottomNavigationView.OnNavigationItemSelectedListener {

    @BindView(com.norvirex.merhi.R.id.toolbar)
    public Toolbar toolbar;
    @BindView(com.norvirex.norvirex.R.id.fabCenter)
    public FloatingActionButton fabCenter;
    @BindView(com.norvirex.norvirex.R.id.navigation)
    public BottomNavigationView bottomNavigationView;
    @BindView(com.norvirex.norvirex.R.id.bottomBar)
    public BottomAppBar bottomBar;
    @BindView(com.norvirex.merhi.R.id.viewPager)
    public CustomViewPager viewPager;
    @BindView(com.norvirex.norvirex.R.id.ivAppLogo)
    public ImageView ivAppLogo;

    /**
     * Assigned in onCreateOptionsMenu to the count text inside the notification action view, so it
     * changes each time the options menu is rebuilt; setBadgeCount does nothing visible while it
     * is still null.
     */
    public TextView titleView;
    public TextView proBadge;
    @BindView(com.norvirex.merhi.R.id.layMain)
    public RelativeLayout layMain;
    @BindView(com.norvirex.merhi.R.id.btnRetry)
    public android.widget.Button btnRetry;
    @BindView(com.norvirex.merhi.R.id.layoutNoInternet)
    public LinearLayout layoutNoInternet;
    /**
     * Taken from the drawer header in setupNavigationMenu, not bound by ButterKnife; onResume
     * checks profileImage for null before loading the photo.
     */
    public CircleImageView profileImage, drawerProfileImage;
    public TextView userNameText, settingsText, notificationText;
    public TextView versionText, cityText;
    public ImageView headerIcon;

    public RelativeLayout drawerHeader;
    /**
     * First bound from the layout, then replaced in setupNavigationMenu by the drawer header's
     * progressBarProfile, so updateProgressBar and updateProUi work on the header bar.
     */
    @BindView(com.norvirex.merhi.R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(com.norvirex.merhi.R.id.tvPhoneNumber)
    public TextView tvPhoneNumber;
    @BindView(com.norvirex.merhi.R.id.lnr_btm)
    public LinearLayout lnrBtm;

    @BindView(com.norvirex.norvirex.R.id.btn_Login)
    public TextView btnLogin;

    /**
     * Built by setupViewPager in a fixed order: 0 feed, 1 market place, 2 looking-for, 3 booking
     * (ecosystem), 4 my cricket. Every numeric page index in this class relies on that order.
     */
    public MatchesPagerAdapter fragmentAdapter;

    @BindView(com.norvirex.norvirex.R.id.layPin)
    public LinearLayout layPin;
    @BindView(com.norvirex.merhi.R.id.tvShowPin)
    public TextView tvShowPin;
    @BindView(com.norvirex.norvirex.R.id.etPin)
    public EditText etPin;

    /**
     * The page handleIntentExtras opens; set by handleDeepLink, by the extra_parent_position extra
     * and by a restored instance state, and 0 (the feed) when nothing sets it.
     */
    public int currentPage = 0;

    /**
     * Page taken from the launching intent's "position" extra; setupViewPager only logs it, while
     * onNewIntent switches to it directly when it is above 0.
     */
    public int initialTab;

    /**
     * Last local profile image path that loadUserProfileImage has handled; comparing the stored
     * path with it decides whether another upload is needed.
     */
    public String pendingPhotoPath;
    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;
    public NavigationView navigationView;
    public NavigationView drawerNavigationView;

    /**
     * Cached references to the pager's fragments, filled lazily by initFragment or restored by
     * setupViewPager(Bundle); code that uses them checks for null because they stay null until
     * that page is first initialised.
     */
    public NewsFeedFragment newsFeedFragment;
    public LookingForFragment lookingFragment;
    public MarketPlaceFeedFragment marketFragment;
    public MyCricketFragmentHome myCricketFragment;
    /** The server's time of the market and looking-for tabs' last first page. */
    public Long serverDateTime;
    public BookingFragmentHome bookingFragment;
    /**
     * The one showcase guide on screen; each help method hides or dismisses the current guide
     * before creating a new one, so two guides never overlap.
     */
    public ShowcaseView guideView;

    /**
     * Drawer menu items whose visibility updateProUi switches with pro status: navBecomePro shown
     * to free users and navMyInsights to pro users.
     */
    public MenuItem becomeProItem;
    public RelativeLayout badgeLayout, profileLayout;
    public LinearLayout optionsLayout;
    /**
     * Count text inside the filter action view, assigned in onCreateOptionsMenu and written by
     * setCountBadge with the active page's filter count.
     */
    public TextView countText;
    /**
     * Action views of the filter and notification toolbar items; they are inflated again on every
     * menu rebuild, so their click listeners are set again each time.
     */
    public View filterActionView, notificationActionView;
    /**
     * Holds the navMyInsights drawer item, not a toolbar filter item; updateProUi shows it only to
     * pro users.
     */
    public MenuItem filterMenuItem;
    public TextView expiryNoteText;
    @BindView(com.norvirex.merhi.R.id.btnSubmit)
    public Button btnSubmit;
    @BindView(com.norvirex.merhi.R.id.btnMaybeLate)
    public Button btnMaybeLate;
    public int tabIndex;
    /**
     * campaignStarted holds is_refer_and_earn_start from the side-menu data and decides, with
     * liveContestsStatusB, whether the live contests item is visible; tournamentInvitationId is
     * filled from a decrypted intent extra.
     */
    public int campaignStarted = 0, tournamentInvitationId;
    public ProgressBar loadingProgressBar;
    public boolean isPinShown;
    public boolean isFirstLoad;
    public boolean isDrawerReady = false;
    public ConnectivityReceiver connectivityReceiver;
    /**
     * Set to true by checkAppVersion when the stored app version differs from "1.2"; loadNewBadges
     * then sends the new version to the server with requestAppVersionUpdate.
     */
    public boolean isPaused;
    /**
     * Play Core update manager, created in onCreate; checkInAppUpdate and the update snackbar
     * depend on it being created first.
     */
    public AppUpdateManager appUpdateManager;
    public JSONObject extraData;
    public Long lastSyncTime;
    public Long lastRefreshTime;
    /**
     * proPlanType and accentColor come from the side-menu pro data and style the drawer.
     * lastTabName holds the invite_code, countryCode holds emerging_feed_url, and ecosystemType
     * starts at "7" until a deep link names an ecosystem type.
     */
    public String proPlanType = "", proPlanValue = "", deepLinkData, accentColor = "#E19316", promoCode = "",
            lastTabName = "", countryCode = "", ecosystemType = "7";
    /**
     * playerProgress is the profile completion percentage from fetchPlayerProgress; profileMode
     * holds user_year_story from the side menu; badgeCount is the unread notification count kept
     * across toolbar rebuilds.
     */
    public int playerProgress = 0, profileMode = 0, profileModeValue = 0, cityId = 0, badgeCount = 0;
    public MenuItem selectedMenuItem;
    /**
     * addTeamPending makes the next navigateToStartMatch open team creation instead of match
     * start; exitPending opens the two-second window in which a second back press on the feed
     * leaves the app.
     */
    public boolean addTeamPending = false, exitPending = false;
    /**
     * teamInvitationId above 0 makes handleIntentExtras show the team invite dialog; myCricketTab
     * picks the sub-tab (0 to 3) opened when currentPage is 4.
     */
    public int teamInvitationId = 0, myCricketTab = 0;
    /**
     * Timestamp from the extra_time_stamp extra of an invitation, passed to TeamInviteDialog with
     * the team id.
     */
    public long lastUpdateMillis = 0L;
    /**
     * Request codes matched in onActivityResult. TOURNAMENT_ADDED is the literal 1 passed by
     * navigateToStartMatch, LOGIN_REQUEST_CODE is used for WhatsNewActivity,
     * RESET_PIN_REQUEST_CODE for the OTP verification screen, and APP_UPDATE_REQUEST_CODE for the
     * Play update flow.
     */
    private static final int TOURNAMENT_ADDED = 1;
    private static final int LOGIN_REQUEST_CODE = 2;
    private static final int APP_UPDATE_REQUEST_CODE = 5;
    private static final int RESET_PIN_REQUEST_CODE = 4;
    public TextView tvHeadingText;
    public String emergingPodcastUrl;
    public int bookingStatus;
    /**
     * Read from the launching intent's new_user extra and passed on to WhatsNewActivity.
     */
    public boolean isNewUser;
    public int liveContestsStatusA;
    /**
     * Holds match_count from the side-menu data and is passed as the "match" argument to the rate
     * dialog.
     */
    public int matchId;
    public TextView badgeText;
    public ImageView imageView;
    /**
     * Profile-progress strip in the drawer header; updateProgressBar expands or collapses it, and
     * it stays hidden for guests.
     */
    public LinearLayout footerLayout;
    /**
     * Border shown around the drawer profile picture when profileMode is 2; it is hidden again
     * once the yearly story has been opened.
     */
    public CircleImageView profileImage2;
    public ImageView menuLogo;
    /**
     * Title of the sliding sub-panel, set to the name of the section (follow us or about) that
     * opened it.
     */
    public TextView titleText;
    public TextView subtitleText;
    public RelativeLayout bottomLayout;
    public int lastTabPosition;
    public int selectedPosition;
    public boolean isMenuLoaded;
    public String pendingText;
    public String pendingValue;
    public int pendingCount;
    public MenuItem toolbarMenuItem;
    public Long startTime;
    /**
     * Whole side-menu response kept for later; initFragment passes it to showOrganizerPopup each
     * time the booking page is initialised, and it is null until fetchSideMenuData succeeds.
     */
    public JSONObject organizerPopupData;
    /**
     * Cleared by requestAppVersionUpdate when the server answers.
     */
    public boolean isFlagged;
    public RelativeLayout rtlGoPro;
    public TextView imgSettings;
    public TextView tvUname;
    /**
     * Holds is_sqs from the side-menu data; a value of 1 makes the live contests item visible and
     * is passed to the live contests screen.
     */
    public int liveContestsStatusB;
    public int active;
    /**
     * When true, the next initFragment for the market page refreshes its feed and then clears this
     * flag through setMarketSelected(false).
     */
    public boolean isNotificationSet;
    public int hasCityId;
    public int lastPosition;
    public AppUpdateManager updateManager;
    public TextView subtitleView;
    /**
     * Set by setupViewPager(Bundle) so the first initFragment for my cricket re-reads the fragment
     * from the adapter and calls loadTabData even if the field was restored.
     */
    public boolean isTeamInvite;
    public int pageIndex;
    public int pendingTab;
    public int requestCode;
    public int pollStatus;

    /**
     * Registered in onCreate for the "intent_notification_broadcast" action and unregistered in
     * onDestroy; each broadcast refetches the unread notification count.
     */
    public class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Guests have no account to count notifications for, so the request is skipped for
            // them.
            if (!NorviRex.getInstance().hasNoUser()) {
                Logger.log("ON NOTI RECEIVE");
                fetchNotificationCount(false);
            }
        }
    }

    public NewsFeedActivity() {
        new ArrayList<>();
    }

    /**
     * Blanks the stored session data and clears the SessionManager state; reached only through
     * clearIfLoggedOut, after its permission check passes.
     */
    public final void clearSessionData() {
        PreferenceUtil.edit(NewsFeedActivity.this, PrefKeys.APP_PREFS).put(PrefKeys.KEY_SESSION_DATA, "");
        SessionManager.getInstance().clear(NewsFeedActivity.this);
    }

    /**
     * Logs the user out: local team, player and team-player rows and the user row are deleted
     * first, then preferences are cleared and the sign-up screen is started in a fresh task.
     */
    public final void logout() {
        // The user is read before deleteUser runs, so the access token for the sign-out call is
        // still available.
        User user = NorviRex.getInstance().getCurrentUser();
        NorviRex.getInstance();
        NorviRex.appDataManager.deleteAllRows(TeamTable.TABLE_NAME);
        NorviRex.getInstance();
        NorviRex.appDataManager.deleteUser(NorviRex.getInstance().getCurrentUser());
        NorviRex.getInstance();
        NorviRex.appDataManager.deleteAllRows(PlayerTable.TABLE_NAME);
        NorviRex.getInstance();
        NorviRex.appDataManager.deleteAllRows(TeamPlayerTable.TABLE_NAME);

        // With no cached user there is no token to sign out with, so only the local user
        // preferences are cleared before leaving.
        if (user == null) {
            PreferenceUtil.edit(NewsFeedActivity.this, PrefKeys.USER_PREFS).clear();
            Intent intent = new Intent(NewsFeedActivity.this, SignUpActivity.class);
            // NEW_TASK together with CLEAR_TASK removes this activity and everything under it, so
            // Back from sign-up cannot return to the home screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {

            /*Sign out on the server, then clear cached preferences and user data...*/
            final ProgressDialog progressDialog = AppUtils.showProgressDialog(NewsFeedActivity.this, getString(com.norvirex.norvirex.R.string.logging_out), false);
            // The call is registered as "sign_out", the name onDestroy uses to cancel it.
            ApiClient.call("sign_out", NorviRex.restClient.signOut(AppUtils.getDeviceInfo(NewsFeedActivity.this), user.getAccessToken()), new ApiCallback() {
                @Override
                public void onApiResult(ErrorResponse err, BaseResponse results) {
                    /*Stop progress*/
                    AppUtils.dismissProgressDialog(progressDialog);

                    // The callback clears local state without checking err, so the user is logged
                    // out locally whether or not the server call succeeded.
                    PreferenceUtil.edit(NewsFeedActivity.this, PrefKeys.USER_PREFS).clear();
                    PreferenceUtil.edit(NewsFeedActivity.this, PrefKeys.APP_PREFS).put(PrefKeys.KEY_SESSION_DATA, "");
                    PreferenceUtil.edit(NewsFeedActivity.this, PrefKeys.USER_PREFS).put("pref_news_feed_data", "");
                    PreferenceUtil.edit(NewsFeedActivity.this, PrefKeys.USER_PREFS).put("key_app_version", "");
                    PreferenceUtil.edit(NewsFeedActivity.this, PrefKeys.USER_PREFS).put("key_eco_system_city_id", 0);
                    //reset pref on logout
                    PreferenceUtil.edit(NewsFeedActivity.this, PrefKeys.USER_PREFS).remove("sync_date_time");
                    // After the preference keys are reset one by one, the app-level user data is
                    // cleared before the sign-up screen opens.
                    NorviRex.getInstance().clearUserData();
                    Intent intent = new Intent(NewsFeedActivity.this, SignUpActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    NewsFeedActivity.this.startActivity(intent);
                }
            });
        }
    }


    /**
     * Opens the looking-for page after showing its options help; guests get the login-required
     * prompt and stay where they are.
     */
    public void openMatchesTabIfReady() {
        if (lookingFragment == null) {
            // Position 2 of the adapter is the LookingForFragment, given the order used by
            // setupViewPager.
            lookingFragment = (LookingForFragment) fragmentAdapter.getItem(2);
        }

        if (lookingFragment != null) {
            if (NorviRex.getInstance().hasNoUser()) {

                AppUtils.showLoginRequired(NewsFeedActivity.this);

            } else {
                lookingFragment.showOptionsHelp();
                // The one-second delay lets the options help from showOptionsHelp appear before
                // the page switch and the menu rebuild.
                new Handler().postDelayed(new Runnable() {
                    public void run() {

                        viewPager.setCurrentItem(2, false);
                        initFragment(2, false);
                        NewsFeedActivity.this.invalidateOptionsMenu();
                    }
                }, 1000);

            }
        }

    }

    /**
     * Switches to the booking page (position 3) and, half a second later, returns the booking
     * fragment to its list view.
     */
    public void openBookingTab() {
        if (viewPager != null) {
            currentPage = 3;
            viewPager.setCurrentItem(currentPage, false);
            initFragment(currentPage, false);
            NewsFeedActivity.this.invalidateOptionsMenu();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delayed task can run after the activity has started finishing, so it
                    // returns without touching the fragment.
                    if (isFinishing()) {
                        return;
                    }

                    // isAdded makes sure resetToList only runs on a fragment that is attached to
                    // the activity.
                    if (bookingFragment != null && bookingFragment.isAdded()) {
                        bookingFragment.resetToList();
                    }
                }
            }, 500);
        }
    }

    /**
     * Switches to my cricket (position 4); half a second later, once the page has settled, the
     * fragment is reset to its upcoming view.
     */
    public void openMyCricketTab() {
        viewPager.setCurrentItem(4, false);
        initFragment(4, false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (myCricketFragment != null) {
                    myCricketFragment.resetToUpcoming();
                }
            }
        }, 500);
    }

    /**
     * Opens tournament registration for logged-in users and marks the tournament prompt as seen;
     * guests only see a login toast.
     */
    public void openTournamentRegistration() {
        if (NorviRex.getInstance().hasNoUser()) {
            ToastUtils.showToast(NewsFeedActivity.this, getString(com.norvirex.norvirex.R.string.please_login_msg));
        } else {
            try {
                // Analytics failures are caught so they cannot stop the screen from opening.
                Analytics.getInstance(NewsFeedActivity.this).logEvent("register_tournament", new String[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }

            startActivity(new Intent(NewsFeedActivity.this, TournamentRegistrationActivity.class));
            AppUtils.setTournamentSeen(NewsFeedActivity.this, true);
        }
    }

    /**
     * Clears session data only when checkStoragePermissions finds write, read and camera access
     * all granted; otherwise it asks for the missing ones and returns.
     */
    public final void clearIfLoggedOut() {
        if (!checkStoragePermissions()) {
            return;
        } else {
            this.clearSessionData();
        }
    }

    /**
     * Switches to my cricket and, after 500 ms, selects sub-tab 2; used when myCricketTab is 2.
     */
    public void openMyCricketSection() {
        viewPager.setCurrentItem(4, false);
        initFragment(4, false);
        NewsFeedActivity.this.invalidateOptionsMenu();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (myCricketFragment != null) {
                    myCricketFragment.selectTab(2);
                }
            }
        }, 500);
    }

    /**
     * Same flow as openMyCricketSection but selects sub-tab 3; used when myCricketTab is 3.
     */
    public void openMyCricketStats() {
        viewPager.setCurrentItem(4, false);
        initFragment(4, false);
        NewsFeedActivity.this.invalidateOptionsMenu();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (myCricketFragment != null) {
                    myCricketFragment.selectTab(3);
                }
            }
        }, 500);
    }

    /**
     * Puts the booking fragment's teamCount on the toolbar filter badge; onCreateOptionsMenu calls
     * it when page 3 is showing.
     */
    public final void updateBookingProgress() {
        if (bookingFragment == null) {
            return;
        }
        setCountBadge(bookingFragment.teamCount);
    }

    /**
     * Applies page and invitation data from getIntent() one second after it is called. onCreate
     * (through setupViewPager), handleDeepLink and a successful return from WhatsNewActivity all
     * call it.
     */
    public final void handleIntentExtras() {
        //apply tab selection and invitation data passed in the launching intent
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    // extra_parent_position sets currentPage; without it, currentPage keeps the
                    // value handleDeepLink or a saved state gave it.
                    if (!isFinishing() && NewsFeedActivity.this.getIntent().hasExtra("extra_parent_position")) {
                        setCurrentPage(NewsFeedActivity.this, NewsFeedActivity.this.getIntent().getIntExtra("extra_parent_position", 0));
                        Logger.log("POS-- " + currentPage);
                        if (NewsFeedActivity.this.getIntent().hasExtra("extra_invite_team_id")) {
                            String data = getIntent().getStringExtra("extra_invite_team_id");
                            String timeStamp = getIntent().getStringExtra("extra_time_stamp");
                            Logger.log("team data " + data);
                            Logger.log("timeStamp data " + timeStamp + " Current " + System.currentTimeMillis());
                            // The invitation id arrives encrypted; it is decrypted and parsed as
                            // an int. A failed parse throws, and the catch below skips the page
                            // switch too.
                            String dataString1 = StringEncryptor.decrypt(data);

                            Logger.log("team data decrypt  " + dataString1);
                            // Long.parseLong throws on a null or missing timestamp; the catch
                            // below absorbs that, and any invitation dialog then still depends on
                            // the earlier value of teamInvitationId.
                            setLastUpdateMillis(NewsFeedActivity.this, Long.parseLong(timeStamp));
                            setTeamInvitationId(NewsFeedActivity.this, Integer.parseInt(dataString1));
                        } else if (NewsFeedActivity.this.getIntent().hasExtra("extra_invite_tournament_id")) {
                            String data = getIntent().getStringExtra("extra_invite_tournament_id");
                            String timeStamp = getIntent().getStringExtra("extra_time_stamp");
                            Logger.log("tournament data " + data);
                            Logger.log("timeStamp data " + timeStamp + " Current " + System.currentTimeMillis());
                            String dataString1 = StringEncryptor.decrypt(data);
                            Logger.log("tournament data decrypt  " + dataString1);
                            setLastUpdateMillis(NewsFeedActivity.this, Long.parseLong(timeStamp));
                            // Only the team invitation opens a dialog further down; the tournament
                            // invitation id is just stored.
                            setTournamentInvitationId(NewsFeedActivity.this, Integer.parseInt(dataString1));
                        }
                    }
                    // child_position picks the my cricket sub-tab the same way handleDeepLink does
                    // from the URL.
                    if (!isFinishing() && NewsFeedActivity.this.getIntent().hasExtra("child_position")) {
                        setMyCricketTab(NewsFeedActivity.this, NewsFeedActivity.this.getIntent().getIntExtra("child_position", 0));
                        Logger.log("POS-- " + currentPage);
                    }

                    if (viewPager != null) {
                        // Example: a deep link path of /my-cricket/all-matches sets currentPage 4
                        // and myCricketTab 2, which leads to openMyCricketSection and selectTab(2)
                        // half a second after the page switch.
                        if (currentPage == 4) {
                            if (myCricketTab == 0) {
                                openMyCricketOverview();
                            } else if (myCricketTab == 1) {
                                showMyCricketTab();
                            } else if (myCricketTab == 2) {
                                openMyCricketSection();
                            } else if (myCricketTab == 3) {
                                openMyCricketStats();
                            }

                        } else if (currentPage == 3) {
                            // The booking page goes through openBookingFragment so the ecosystem
                            // type from a deep link is applied as well.
                            openBookingFragment();
                        } else {
                            // Any other page, including the default 0, is opened directly without
                            // a sub-tab.
                            viewPager.setCurrentItem(currentPage, false);
                            initFragment(currentPage, false);
                            NewsFeedActivity.this.invalidateOptionsMenu();
                        }
                    } else {
                        Logger.log("viewPager null");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                Logger.log("teamInvitationId " + teamInvitationId);
                // This check sits outside the try block, so a team invitation set before the
                // parsing step can still show its dialog even if a later step threw.
                if (teamInvitationId > 0) {
                    TeamInviteDialog teamInviteDialog = new TeamInviteDialog();
                    Bundle bundle = new Bundle();
                    bundle.putInt("teamId", teamInvitationId);
                    bundle.putLong("extra_time_stamp", lastUpdateMillis);
                    teamInviteDialog.setArguments(bundle);
                    teamInviteDialog.show(getSupportFragmentManager(), "");
                }

            }
        }, 1000);
    }

    /**
     * Switches to the booking page; half a second later the fragment selects the ecosystem
     * category given by ecosystemType, which handleDeepLink may have set from the URL.
     */
    public final void openBookingFragment() {
        viewPager.setCurrentItem(3, false);
        initFragment(3, false);
        NewsFeedActivity.this.invalidateOptionsMenu();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (bookingFragment != null) {
                    bookingFragment.selectEcoSystemByType(ecosystemType);
                }
            }
        }, 500);
    }

    /**
     * Puts the looking-for fragment's active filter count on the toolbar badge; called when page 2
     * is showing.
     */
    public final void updateMatchesProgress() {
        if (lookingFragment == null) {
            return;
        }
        setCountBadge(lookingFragment.getFilterCount());
    }

    /**
     * Unlike the other tab helpers, this calls setCurrentItem without false, so the pager animates
     * the move to page 2.
     */
    public void openMatchesTab() {
        viewPager.setCurrentItem(2);
        initFragment(2, false);
        NewsFeedActivity.this.invalidateOptionsMenu();
    }

    /**
     * Puts the market fragment's selected filter count on the badge; called when page 1 is
     * showing.
     */
    public final void updateScoreProgress() {

        if (marketFragment == null)
            return;
        setCountBadge(marketFragment.getSelectedFilterCount());
    }

    /**
     * Position 1 in the adapter is the MarketPlaceFeedFragment, so this opens the market page.
     */
    public void openFeedTab() {
        viewPager.setCurrentItem(1, false);
        initFragment(1, false);
        NewsFeedActivity.this.invalidateOptionsMenu();
    }

    /**
     * Switches to my cricket and selects sub-tab 0 after 500 ms; this is the default when
     * myCricketTab is 0.
     */
    public void openMyCricketOverview() {
        viewPager.setCurrentItem(4, false);
        initFragment(4, false);
        NewsFeedActivity.this.invalidateOptionsMenu();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (myCricketFragment != null) {
                    myCricketFragment.selectTab(0);
                }
            }
        }, 500);

    }

    /**
     * Tells the server that the newly earned badges have been shown; loadNewBadges calls it right
     * after the badge dialog appears, and the result is only logged.
     */
    public final void setNewlyBadgesView() {
        ApiClient.call("set_newly_badges_view", NorviRex.restClient.setNewlyAchievedGamification(AppUtils.getDeviceInfo(this),
                NorviRex.getInstance().getAccessToken2()), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse err, BaseResponse results) {
                if (err != null) {
                    Logger.log("err " + err);
                    return;
                }

                Logger.log("Resp " + results);
            }
        });
    }

    /**
     * Shown once a flexible update has finished downloading; OK calls completeUpdate, which asks
     * Play Core to install the downloaded update and restart the app.
     */
    public final void showUpdateDownloadedDialog() {
        AppUtils.showSnackBar(NewsFeedActivity.this, SnackBarView.MessagePosition.BOTTOM, 0L, getString(com.norvirex.norvirex.R.string.update_downloaded), "", 2,
                false, getString(com.norvirex.norvirex.R.string.btn_ok), new SnackBarView.SnackBarCallback() {
                    @Override
                    public void onAction(SnackBarView v) {
                        appUpdateManager.completeUpdate();
                        v.dismiss();
                    }
                }, "", null);

    }

    /**
     * Called from onCreateOptionsMenu on the feed page, after notificationActionView has been
     * assigned from the fresh menu.
     */
    public final void setupNotificationClick() {
        // Puts the remembered count back on the newly inflated badge, because each menu rebuild
        // creates a new, empty view.
        setBadgeCount(badgeCount);
        //to set the click listener on the notification
        notificationActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NorviRex.getInstance().hasNoUser()) {
                    ToastUtils.showToast(NewsFeedActivity.this, getString(com.norvirex.norvirex.R.string.please_login_msg));
                } else {
                    Intent intent = new Intent(NewsFeedActivity.this, NotificationActivity.class);
                    startActivity(intent);
                    AppUtils.setNotificationSeen(NewsFeedActivity.this, true);
                    setBadgeCount(0);
                }
            }
        });
    }



    /**
     * Animates the drawer header's progress bar from its current value to playerProgress over one
     * second, and shows the percentage as text.
     */
    public final void updateProgressBar() {
        // At 0 the bar and its text are left alone, and only the visibility branch below runs.
        if (playerProgress > 0) {
            ProgressAnimation anim = new ProgressAnimation(progressBar, progressBar.getProgress(), playerProgress);
            anim.setDuration(1000);
            progressBar.startAnimation(anim);
            badgeText.setText(playerProgress + "%");
        }

        // At exactly 100 the percentage gives way to an animated check mark after one second, and
        // the strip collapses after three seconds.
        if (playerProgress == 100) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    badgeText.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);

                    // Animatable instance
                    Animatable animation = (Animatable) imageView.getDrawable();

                    // Start the Animation
                    if (animation != null)
                        animation.start();
                }
            }, 1000);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtils.collapse(footerLayout);
                }
            }, 3000);
        } else {
            // Below 100 the percentage stays visible and a collapsed strip is expanded again, for
            // example after a profile edit lowered the score.
            badgeText.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            if (footerLayout.getVisibility() == View.GONE) {
                AppUtils.expand(footerLayout);
            }
        }
    }


    /**
     * Shows on the filter badge the count that belongs to the my cricket sub-tab now showing;
     * currentTab values 0 to 3 map to four different filter counts, and any other value leaves the
     * badge unchanged.
     */
    public final void syncBottomNavigation() {
        if (myCricketFragment == null) {
            return;
        }

        if (myCricketFragment.currentTab == 0) {
            setCountBadge(myCricketFragment.myMatchesFilterCount);
        } else if (myCricketFragment.currentTab == 1) {
            setCountBadge(myCricketFragment.liveFilterCount);
        } else if (myCricketFragment.currentTab == 2) {
            setCountBadge(myCricketFragment.tournamentFilterCount);
        } else if (myCricketFragment.currentTab == 3) {
            setCountBadge(myCricketFragment.titleFilterCount);
        }
    }

    /**
     * Switches to my cricket and selects sub-tab 1 after 500 ms; used when myCricketTab is 1 and
     * by the tournament drawer item.
     */
    public void showMyCricketTab() {
        viewPager.setCurrentItem(4, false);
        initFragment(4, false);
        invalidateOptionsMenu();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (myCricketFragment != null) {
                    myCricketFragment.selectTab(1);
                }
            }
        }, 500);
    }

    /**
     * Replaces the bottom bar and centre button with the PIN entry strip and makes this activity
     * handle its three buttons in onClick. getCurrentUser must not be null here, because the phone
     * number is read from it.
     */
    public final void showPinLayout() {
        bottomBar.setVisibility(View.GONE);
        fabCenter.setVisibility(View.GONE);
        layPin.setVisibility(View.VISIBLE);
        tvShowPin.setOnClickListener(this);
        btnMaybeLate.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        User user = NorviRex.getInstance().getCurrentUser();
        // Shows the number the PIN belongs to, as country code, a space and the mobile number.
        tvPhoneNumber.setText(user.getCountryCode() + " " + user.getMobile());
        // The keyboard's Done action acts like pressing Submit, so validation and the server call
        // happen in one place.
        etPin.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    btnSubmit.performClick();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Builds the pager from new fragments on a fresh start; setupViewPager(Bundle) is the restore
     * path.
     */
    public final void setupViewPager() {
        // The fragments are added in a fixed order, and every numeric page index used elsewhere in
        // this class assumes that order.
        fragmentAdapter = new MatchesPagerAdapter(getSupportFragmentManager(), 5);
        fragmentAdapter.addFragment(new NewsFeedFragment(), getString(com.norvirex.norvirex.R.string.feed));
        fragmentAdapter.addFragment(new MarketPlaceFeedFragment(), getString(com.norvirex.norvirex.R.string.market_place));
        fragmentAdapter.addFragment(new LookingForFragment(), getString(com.norvirex.norvirex.R.string.looking));
        fragmentAdapter.addFragment(new BookingFragmentHome(), getString(com.norvirex.norvirex.R.string.eco_system));
        fragmentAdapter.addFragment(new MyCricketFragmentHome(), getString(com.norvirex.norvirex.R.string.my_cricket));
        // The offscreen limit equals the page count (5), so all five fragments stay created and
        // the cached fragment fields stay attached while other pages show.
        viewPager.setOffscreenPageLimit(fragmentAdapter.getCount());
        viewPager.setAdapter(fragmentAdapter);
        // setCurrentItem fires onPageSelected before initFragment runs, so the old bottom item is
        // unchecked here and initFragment then checks the new one.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Logger.d("onPageSelected");
                if (selectedMenuItem != null) {
                    selectedMenuItem.setChecked(false);
                } else {
                    // Before any item has been recorded, the first bottom item is unchecked
                    // instead.
                    bottomNavigationView.getMenu().getItem(0).setChecked(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The tab from the intent or deep link is applied after the adapter exists, because
        // handleIntentExtras drives viewPager.
        handleIntentExtras();
        Logger.d("positionTab " + initialTab);


        // deepLinkData names an action rather than a page; each action except tournament
        // registration needs a logged-in user.
        if (!AppUtils.isEmptyString(deepLinkData)) {
            if (deepLinkData.equalsIgnoreCase("START_MATCH")) {
                if (NorviRex.getInstance().hasNoUser()) {
                    ToastUtils.showWarning(this, getString(com.norvirex.norvirex.R.string.please_login_msg));
                } else {
                    navigateToStartMatch();
                }
            } else if (deepLinkData.equalsIgnoreCase("ADD_TOURNAMENT")) {
                openTournamentRegistration();
            } else if (deepLinkData.equalsIgnoreCase("CHALLENGE_FOR_MATCH")) {
                if (NorviRex.getInstance().hasNoUser()) {
                    ToastUtils.showWarning(this, getString(com.norvirex.norvirex.R.string.please_login_msg));
                } else {
                    Intent intent = new Intent(this, ArrangeMatchActivityKt.class);
                    startActivity(intent);
                    AppUtils.activityChangeAnimationSlide(this, true);
                }
            }
        }
    }

    /**
     * Shows the non-cancelable rate dialog, passing matchId (the match_count from the side menu);
     * it does nothing once the activity is finishing.
     */
    public final void showRateDialog() {
        if (!isFinishing()) {
            FragmentManager fm = getSupportFragmentManager();

            RateNorvirexFragment alertDialogFragment = RateNorvirexFragment.newInstance("");
            Bundle args = new Bundle();
            args.putInt("match", matchId);
            alertDialogFragment.setArguments(args);
            // Not cancelable, so the dialog can only be closed through its own buttons.
            alertDialogFragment.setCancelable(false);
            alertDialogFragment.show(fm, "fragment_alert");
        }
    }

    /**
     * Guest check shared by callers that start a match; the work itself is in
     * navigateToStartMatch.
     */
    public void startMatchIfLoggedIn() {
        if (NorviRex.getInstance().hasNoUser()) {
            ToastUtils.showWarning(this, getString(com.norvirex.norvirex.R.string.please_login_msg));
        } else {
            navigateToStartMatch();
        }
    }


    /**
     * Sends the app version "1.2" to the server; loadNewBadges calls it when checkAppVersion found
     * a different stored version.
     */
    public final void requestAppVersionUpdate() {
        String device = AppUtils.getDeviceId(this);
        String accessToken = NorviRex.getInstance().getAccessToken2();

        ApiCallback callback = new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse errorResponse, BaseResponse response) {
                // isFlagged is cleared before the error check, so it resets on failure as well as
                // on success.
                setFlagged(NewsFeedActivity.this, false);
                if (errorResponse != null) {
                    Logger.e("update-app-version err " + errorResponse, new Object[0]);
                    return;
                }
                JsonObject jsonObject1 = (JsonObject) response.getData();
                if (jsonObject1 != null) {
                    Logger.e("update-app-version succ " + jsonObject1.toString(), new Object[0]);
                }
            }
        };

        // Registered as "update-app-version", the name onDestroy cancels.
        ApiClient.call("update-app-version", NorviRex.restClient.setAppVersion(device, accessToken,
                AppUtils.getDeviceId(this), "1.2"), callback);
    }

    /**
     * Bound by ButterKnife to the tvLogin view; it opens sign-up and finishes this screen, so Back
     * does not return here.
     */
    @OnClick(com.norvirex.norvirex.R.id.tvLogin)
    public void btn_Login(View view) {
        Intent intent = new Intent(this, SignUpActivity.class);
        startActivity(intent);
        finish();
        AppUtils.activityChangeAnimationSlide(this, true);
    }

    /**
     * Uploads a profile picture saved locally and shows it, or, when no local path is stored,
     * shows the server photo and the user's name.
     */
    public final void loadUserProfileImage() {
        String filePath = PreferenceUtil.getInstance(this, PrefKeys.PREF_FILE_IMAGE).getString(PrefKeys.KEY_IMAGE_PATH);
        // A non-empty KEY_IMAGE_PATH means a picture was saved locally but has not been uploaded
        // yet; a successful upload blanks the key.
        if (!filePath.equalsIgnoreCase("")) {
            Logger.e("filePath", "= " + filePath);
            if (!AppUtils.isEmptyString(filePath)) {
                File cacheFile = new File(filePath);
                // Example: on the first onResume with a stored path, pendingPhotoPath is null, so
                // the picture is uploaded; on the next resume both strings match and nothing is
                // sent.
                if (pendingPhotoPath == null) {
                    Logger.e("userImagePath null", "= " + filePath);
                    pendingPhotoPath = filePath;
                    uploadProfilePic();
                    AppUtils.loadImage(this, "", profileImage, false, false, -1,
                            true, cacheFile, "s", "default/");
                } else if (!AppUtils.isEmptyString(pendingPhotoPath) && !pendingPhotoPath.equalsIgnoreCase(filePath)) {
                    pendingPhotoPath = filePath;
                    uploadProfilePic();
                    AppUtils.loadImage(this, "", profileImage, false, false, -1,
                            true, cacheFile, "", "");
                }
                // Remembering the path stops the same picture from being uploaded again on every
                // resume.
                pendingPhotoPath = filePath;
            }
        } else {
            // With no pending picture, the name and server photo are shown in the drawer header.
            User user = NorviRex.getInstance().getCurrentUser();
            tvUname.setText(user.getName());
            AppUtils.loadImage(this, user.getProfilePhoto(), profileImage, false, false, -1, false, null, "s", "user_profile/");
        }
    }

    /**
     * Sends the Firebase push token and then loads side-menu data, so fetchSideMenuData follows
     * this call whether or not a token exists or the upload succeeds.
     */
    public void updatePushToken() {
        String token = null;
        try {
            // Any failure while getting the token is swallowed and leaves token null, which the
            // next check treats as empty.
            token = FirebaseInstanceId.getInstance().getToken();
            Logger.d("token >> " + token);
        } catch (Exception e) {
        }

        // With no token, the upload is skipped and only the side-menu request is made.
        if (AppUtils.isEmptyString(token)) {
            fetchSideMenuData();
            return;
        }

        UpdatePushToken ob = new UpdatePushToken(token);
        // The callback ignores the result; its job is to start fetchSideMenuData once the token
        // request has finished.
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse errorResponse, BaseResponse baseResponse) {
                fetchSideMenuData();
            }
        };


        ApiClient.call("update_push_token", NorviRex.restClient.updatePushToken(AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), ob), callback);
    }


    /**
     * Uploads the picture at pendingPhotoPath as multipart data and, on success, stores the
     * returned URL as the user's profile photo.
     */
    public final void uploadProfilePic() {
        try {
            File f = new File(pendingPhotoPath);
            MultipartBody.Part body = ProgressRequestBody.createMultipartBodyPart(f, null);
            String accessToken = null;
            // The access token is only sent for a logged-in user; a guest sends null.
            if (!NorviRex.getInstance().hasNoUser()) {
                accessToken = NorviRex.getInstance().getAccessToken2();
            }
            // The progress dialog is dismissed first in the callback, on both the error and the
            // success path.
            Dialog progressDialog = AppUtils.showProgress(this, true);
            ApiCallback callback = new ApiCallback() {
                @Override
                public void onApiResult(ErrorResponse errorResponse, BaseResponse response) {
                    AppUtils.dismissProgress(progressDialog);
                    if (errorResponse != null) {
                        Logger.d("err " + errorResponse);
                        ToastUtils.showError(NewsFeedActivity.this, errorResponse.getMessage());
                        return;
                    }

                    JsonObject result = (JsonObject) response.getData();
                    Logger.d("uploadPlayerProfilePic " + result);

                    try {
                        // Blanking KEY_IMAGE_PATH tells loadUserProfileImage that nothing is
                        // pending any more, so it switches to the server photo.
                        PreferenceUtil.getInstance(NewsFeedActivity.this, PrefKeys.PREF_FILE_IMAGE).putString(PrefKeys.KEY_IMAGE_PATH, "");
                        User user = NorviRex.getInstance().getCurrentUser();
                        JSONObject object = new JSONObject(result.toString());
                        // The new URL is written to the local user object and to the app's current
                        // user, saved as JSON, and inserted into PlayerTable, so the cached player
                        // row shows it too.
                        if (user != null) {
                            user.setProfilePhoto(object.optString("url"));
                            NorviRex.getInstance().getCurrentUser().setProfilePhoto(object.optString("url"));
                            NorviRex.getInstance().saveCurrentUser(user.toJson());

                            NorviRex.getInstance().appDataManager.insertRows(PlayerTable.CONTENT_URI, new ContentValues[]{user.getContentValue()});
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
            ApiClient.call("upload_media", NorviRex.restClient.uploadMedia(AppUtils.getDeviceId(this), accessToken, NorviRex.getInstance().getCurrentUser().getUserId(), null,
                    null, null, null, null, null,
                    null, null, null, null, null, body), callback);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Accepts any text exactly four characters long; for example "123" and "12345" fail and "1234"
     * passes. The characters themselves are not checked here.
     */
    public final boolean isPinValid() {
        return !AppUtils.isEmptyString(etPin.getText().toString()) && etPin.getText().toString().length() == 4;
    }

    /**
     * Returns true only when write, read and camera access are all granted. Otherwise it requests
     * the missing ones with request code 3 and returns false at once, without waiting for the
     * user's answer.
     */
    public final boolean checkStoragePermissions() {
        // Before API 23 these permissions are granted at install time, so the check is skipped and
        // true is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionStorageCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int permissionStorageCheck1 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int permissionCameraCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

            List<String> listPermissionsNeeded = new ArrayList<>();
            if (permissionStorageCheck != PackageManager.PERMISSION_GRANTED)
                listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (permissionStorageCheck1 != PackageManager.PERMISSION_GRANTED)
                listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);

            if (permissionCameraCheck != PackageManager.PERMISSION_GRANTED)
                listPermissionsNeeded.add(Manifest.permission.CAMERA);

            if (!listPermissionsNeeded.isEmpty()) {
                requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 3);
                return false;
            }
        }
        return true;
    }

    /**
     * Asks Play Core for update information and starts a flexible update when one is available.
     */
    public final void checkInAppUpdate() {
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                Logger.d("update-- " + appUpdateInfo.updateAvailability());
                Logger.d("update status -- " + appUpdateInfo.installStatus());
                // 2 is Play Core's UPDATE_AVAILABLE.
                if (appUpdateInfo.updateAvailability() == 2) {
                    // Request the update.
                    Logger.d("update available");
                    try {
                        // Update type 0 is Play Core's FLEXIBLE type, which downloads in the
                        // background; the user's answer returns to onActivityResult under
                        // APP_UPDATE_REQUEST_CODE.
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 0, NewsFeedActivity.this, APP_UPDATE_REQUEST_CODE);
                        // The listener watches the download; install status 11 is DOWNLOADED, at
                        // which point the snackbar offers to finish the install.
                        appUpdateManager.registerListener(new InstallStateUpdatedListener() {
                            @Override
                            public void onStateUpdate(InstallState state) {
                                Logger.d("status " + state.installStatus());
                                if (state.installStatus() == 11) {
                                    showUpdateDownloadedDialog();
                                }
                            }
                        });
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                } else if (appUpdateInfo.updateAvailability() == 3) {
                    if (appUpdateInfo.installStatus() == 11)
                        showUpdateDownloadedDialog();
                }
            }
        });
        appUpdateInfoTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Logger.d(" update err" + e.getMessage());
                e.printStackTrace();
            }
        });

        appUpdateInfoTask.addOnCompleteListener(new OnCompleteListener<AppUpdateInfo>() {
            @Override
            public void onComplete(Task<AppUpdateInfo> task) {
                Logger.d("update complete ");

            }
        });
    }


    /**
     * Clears the app's cache directory when its size passes 95 MB.
     */
    public final void checkCacheSize() {
        long cacheSize = calculateFolderSize(getCacheDir());
        // Example: 100,000,000 bytes / 1,048,576 = 95.367, rounded to one decimal gives 95.4,
        // which is above 95, so the cache is cleared.
        float catFileSize = (float) (cacheSize / (1024.0f * 1024.0f));
        catFileSize = Math.round(catFileSize * 10.0f) / 10.0f;
        Logger.d("cache dir size in mb " + catFileSize);
        if (catFileSize > 95) {
            clearCache(this);
        }
    }

    /**
     * Returns at once when the home notification help has already been marked as seen.
     */
    public void showNotificationHelp() {
        if (PreferenceUtil.getInstance(this, PrefKeys.PREF_FILE_APP).getBoolean("key_notification_help_home", false)) {
            return;
        }

        if (NorviRex.getInstance().hasNoUser()) {
        }
    }

    /**
     * Compares the stored app version with "1.2" and then either loads new badges or opens the
     * what's-new screen; the stored value is updated to "1.2" only for logged-in users.
     */
    public final void checkAppVersion() {
        String appVersion = PreferenceUtil.getInstance(NewsFeedActivity.this, PrefKeys.PREF_FILE_APP).getString("key_app_version");
        Logger.e("appVersion>> " + appVersion, new Object[0]);
        Logger.e("BuildConfig.VERSION_NAME >> 1.2", new Object[0]);
        // With no stored version (a fresh install or after logout), a logged-in user just stores
        // "1.2" and gets the badge check with reason 1, and no what's-new screen.
        if (AppUtils.isEmptyString(appVersion)) {
            if (!NorviRex.getInstance().hasNoUser()) {
                PreferenceUtil.getInstance(NewsFeedActivity.this, PrefKeys.PREF_FILE_APP).putString("key_app_version", "1.2");
                loadNewBadges(1);
            }
        } else {
            // Any stored value other than "1.2", even "1.2.7", marks the version as changed so
            // loadNewBadges reports the new version to the server.
            if (!appVersion.equalsIgnoreCase("1.2")) {
                isPaused = true;
            }

            if (!AppUtils.isEmptyString(appVersion)) {
                double lastVersion = 0;
                double newVersion = 0;
                try {
                    // Only major.minor is compared: a stored "1.1.5" becomes 1.1, so it differs
                    // from 1.2 and the what's-new screen opens; a stored "1.2.7" becomes 1.2,
                    // which is treated as the same version.
                    if (appVersion.contains(".")) {
                        String[] appVersionSplit = appVersion.split("\\.");
                        lastVersion = Double.parseDouble(appVersionSplit[0] + "." + appVersionSplit[1]);
                    } else {
                        lastVersion = Double.parseDouble(appVersion);
                    }

                    // Parsing the fixed "1.2" the same way keeps both values at the same two-part
                    // precision.
                    String[] newVersionSplit = "1.2".split("\\.");
                    newVersion = Double.parseDouble(newVersionSplit[0] + "." + newVersionSplit[1]);

                    Logger.d(" last  " + lastVersion);
                    Logger.d(" NEW  " + newVersion);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!NorviRex.getInstance().hasNoUser()) {
                        PreferenceUtil.getInstance(NewsFeedActivity.this, PrefKeys.PREF_FILE_APP).putString("key_app_version", "1.2");

                    }

                    Intent intent = new Intent(this, WhatsNewActivity.class);
                    intent.putExtra("new_user", isNewUser);
                    startActivityForResult(intent, LOGIN_REQUEST_CODE);
                    AppUtils.activityChangeAnimationBottom(this, true);
                }


                // Same major.minor: the stored version is updated and the badge check runs at
                // once.
                if (lastVersion == newVersion) {
                    if (!NorviRex.getInstance().hasNoUser()) {
                        PreferenceUtil.getInstance(NewsFeedActivity.this, PrefKeys.PREF_FILE_APP).putString("key_app_version", "1.2");
                        loadNewBadges(1);
                    }
                } else {
                    if (!NorviRex.getInstance().hasNoUser()) {
                        PreferenceUtil.getInstance(NewsFeedActivity.this, PrefKeys.PREF_FILE_APP).putString("key_app_version", "1.2");
                    }

                    // A different version opens what's-new for LOGIN_REQUEST_CODE; its OK result
                    // loads badges with reason 2 and re-applies the intent extras.
                    Intent intent = new Intent(this, WhatsNewActivity.class);
                    intent.putExtra("new_user", isNewUser);
                    startActivityForResult(intent, LOGIN_REQUEST_CODE);
                    AppUtils.activityChangeAnimationBottom(this, true);
                }
            } else {
                if (!NorviRex.getInstance().hasNoUser()) {
                    PreferenceUtil.getInstance(NewsFeedActivity.this, PrefKeys.PREF_FILE_APP).putString("key_app_version", "1.2");
                }
                Intent intent = new Intent(this, WhatsNewActivity.class);
                intent.putExtra("new_user", isNewUser);
                startActivityForResult(intent, LOGIN_REQUEST_CODE);
                AppUtils.activityChangeAnimationBottom(this, true);
            }
        }
    }

    /**
     * Sends each result code to its handler. A code started by a fragment's page is forwarded to
     * that fragment, looked up from the adapter if the field is still null.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.e("MatchesActivityonActivityResult code " + requestCode, new Object[0]);
        Logger.d(" FRAGMENT SIZE " + getSupportFragmentManager().getFragments().size() + " adapter  " + fragmentAdapter.getCount());


        // Every branch except the app update one needs RESULT_OK; a cancelled screen changes
        // nothing.
        if (resultCode == Activity.RESULT_OK) {
            // TOURNAMENT_ADDED is the literal 1 that navigateToStartMatch passes with
            // TournamentSelectionActivity; the chosen tournament id is taken on to team selection.
            if (requestCode == TOURNAMENT_ADDED) {

                int tournamentId = data.getIntExtra("tournament_id", 0);
                Intent intent = new Intent(NewsFeedActivity.this, MyMatchTeamSelection.class);
                intent.putExtra("displayAddFragment", true);
                intent.putExtra("MainActivity", true);
                intent.putExtra("tournament_id", tournamentId);
                intent.putExtra("activity_title", getString(com.norvirex.norvirex.R.string.title_teams));
                startActivity(intent);
                AppUtils.activityChangeAnimationSlide(NewsFeedActivity.this, true);

            } else if (requestCode == LOGIN_REQUEST_CODE) {
                // Returning from what's-new: logged-in users get the badge check with reason 2,
                // and the pending tab or invitation from the intent is applied.
                if (!NorviRex.getInstance().hasNoUser()) {
                    loadNewBadges(2);
                }
                handleIntentExtras();

            } else if (requestCode == MarketPlaceFeedFragment.Companion.getPostRequestCode()
                    || requestCode == MarketPlaceFeedFragment.Companion.getPostRequestCode()
                    || requestCode == MarketPlaceFeedFragment.Companion.getSellerProfileRequestCode()) {
                if (marketFragment == null) {
                    marketFragment = (MarketPlaceFeedFragment) fragmentAdapter.getFragment(1);
                }
                // Market page codes go to the fragment at position 1, whether it was cached
                // earlier or just looked up here.
                if (marketFragment != null) {
                    marketFragment.onActivityResult(requestCode, resultCode, data);
                }
            } else if (requestCode == LookingForFragment.Companion.getPostRequestCode()
                    || requestCode == LookingForFragment.Companion.getFilterRequestCode()) {
                // Looking-for codes go to the fragment at position 2 in the same way.
                if (lookingFragment == null) {
                    lookingFragment = (LookingForFragment) fragmentAdapter.getFragment(2);
                }

                if (lookingFragment != null) {
                    lookingFragment.onActivityResult(requestCode, resultCode, data);
                }
            } else if (requestCode == 55) {
                if (data != null && data.hasExtra("ecosystemType") && data.getExtras().getBoolean("ecosystemType")) {
                    openBookingTab();
                }
            } else if (requestCode == RESET_PIN_REQUEST_CODE) {
                // the number is verified: the new PIN is asked for as the PIN prompt does
                showPinLayout();
            }
        } else if (requestCode == APP_UPDATE_REQUEST_CODE) {
            Logger.d(" result app update");
            // Reached when the update flow did not return OK; the stored decline count goes up by
            // one.
            int countUp = PreferenceUtil.getInstance(this, PrefKeys.PREF_FILE_APP).getInteger("pref_key_app_update_count") + 1;
            PreferenceUtil.getInstance(this, PrefKeys.PREF_FILE_APP).putInteger("pref_key_app_update_count", countUp);
        }
    }

    /**
     * Back first closes drawer layers, then returns to the feed from any other page, and on the
     * feed either leaves or needs a second press within two seconds.
     */
    @Override
    public void onBackPressed() {

        try {
            // With the drawer open, Back slides the sub-panel out if it is showing and otherwise
            // closes the drawer, so only one layer closes per press.
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                if (drawerNavigationView.getVisibility() == View.VISIBLE) {
                    animateSideMenu(false);
                } else {
                    drawerLayout.closeDrawer(GravityCompat.START);
                }
                return;
            }

            if (viewPager.getCurrentItem() > 0) {
                if (viewPager.getCurrentItem() == 3) {

                    // On the booking page, Back closes an open detail (a child fragment) before
                    // leaving the page; with no child fragments it returns to the feed.
                    if (bookingFragment.getChildFragmentManager().getFragments().size() == 0) {
                        viewPager.setCurrentItem(0, false);
                        initFragment(0, false);
                        invalidateOptionsMenu();
                    } else {
                        bookingFragment.resetToList();
                    }

                } else {
                    viewPager.setCurrentItem(0, false);
                    initFragment(0, false);
                    invalidateOptionsMenu();
                }

            } else {

                // When the feed's first item is fully visible, the list is at the top, so Back
                // leaves at once.
                if (newsFeedFragment != null && newsFeedFragment.layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    finish();
                    return;
                }

                // A second press inside the two-second window leaves the app.
                if (exitPending) {
                    finish();
                    return;
                }

                // The first press opens the window and asks the feed to refresh if stale; the
                // delayed task closes the window after 2000 ms.
                exitPending = true;

                if (newsFeedFragment != null)
                    newsFeedFragment.refreshIfStale();
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitPending = false;
                    }
                }, 2000);


            }

        } catch (Exception e) {
            // Any failure while handling Back, for example a fragment that is not ready, finishes
            // the activity instead of crashing it.
            finish();
            e.printStackTrace();
        }

    }

    /**
     * Bound by ButterKnife to the centre button, which always opens my cricket (position 4).
     */
    @OnClick(com.norvirex.norvirex.R.id.fabCenter)
    public void onFabCenterClick() {
        try {
            Analytics.getInstance(this).logEvent("bottom_navigate_click", "button", "My Cricket");
        } catch (Exception e) {
            e.printStackTrace();
        }

        int oldPos = viewPager.getCurrentItem();
        Logger.d("oldPos " + oldPos);
        viewPager.setCurrentItem(4, false);
        // A tap while already on my cricket counts as a reselect, so initFragment refreshes the
        // current sub-tab.
        initFragment(4, oldPos == 4);
        invalidateOptionsMenu();

    }

    /**
     * Handles the PIN strip buttons, the drawer header views and the app logo, which are all given
     * this activity as their click listener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Submit needs a network connection and a valid four-character PIN before setPin sends
            // it.
            case com.norvirex.merhi.R.id.btnSubmit: {
                if (AppUtils.isNetworkConnected(this)) {
                    AppUtils.hideKeyboard(this, etPin);
                    if (!isPinValid()) {
                        ToastUtils.showError(this, getString(com.norvirex.norvirex.R.string.error_set_pin_msg));
                    } else {
                        setPin(etPin.getText().toString());
                    }
                } else {
                    ToastUtils.showError(this, getString(com.norvirex.norvirex.R.string.alert_no_internet_found));
                }
            }
            break;
            // "Maybe later" restores the bottom bar and then runs the version check that onCreate
            // skipped when it showed the PIN prompt.
            case com.norvirex.merhi.R.id.btnMaybeLate: {
                layPin.setVisibility(View.GONE);
                bottomBar.setVisibility(View.VISIBLE);
                fabCenter.setVisibility(View.VISIBLE);
                checkAppVersion();
            }

            break;
            // Tapping the drawer picture sends guests to sign-up; for users it depends on whether
            // a real photo is set and on profileMode.
            case com.norvirex.norvirex.R.id.imgVUser: {
                if (NorviRex.getInstance().hasNoUser()) {
                    Intent menuActivity = new Intent(NewsFeedActivity.this, SignUpActivity.class);
                    startActivity(menuActivity);
                    finish();
                    AppUtils.animateTransition(NewsFeedActivity.this, true);
                } else {
                    // With the default photo, pendingPhotoPath is cleared so the next
                    // loadUserProfileImage treats any stored picture as new. clearIfLoggedOut then
                    // checks permissions.
                    if (NorviRex.getInstance().getCurrentUser().getProfilePhoto().contains("default.png")) {
                        pendingPhotoPath = null;
                        clearIfLoggedOut();

                    } else {
                        // profileMode 2 (user_year_story from the side menu) opens the yearly
                        // innings story for 2019. The mode then drops to 1 so the border and story
                        // highlight go away.
                        if (profileMode == 2) {
                            Intent intent = new Intent(NewsFeedActivity.this, PlayerYearlyInningsActivityKt.class);
                            intent.putExtra("playerId", NorviRex.getInstance().getCurrentUser().getUserId());
                            intent.putExtra("year", "2019");
                            startActivity(intent);
                            AppUtils.animateTransition(NewsFeedActivity.this, true);
                            try {
                                Analytics.getInstance(NewsFeedActivity.this).logEvent("side_menu_story", new String[0]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            profileMode = 1;
                            if (newsFeedFragment != null && newsFeedFragment.isAdded())
                                newsFeedFragment.refreshStory();
                            profileImage2.setVisibility(View.GONE);
                        } else {
                            Intent intent = new Intent(NewsFeedActivity.this, UserProfileActivityKt.class);
                            intent.putExtra("myProfile", true);
                            intent.putExtra("edit", true);
                            intent.putExtra("playerId", NorviRex.getInstance().getCurrentUser().getUserId());

                            startActivity(intent);
                            AppUtils.animateTransition(NewsFeedActivity.this, true);
                        }
                        drawerLayout.closeDrawer(GravityCompat.START);
                    }
                }
            }
            break;
            // The header layout and the settings arrow both open the user's own profile in edit
            // mode.
            case com.norvirex.merhi.R.id.layHeader:
            case com.norvirex.norvirex.R.id.imgVSettings: {
                if (NorviRex.getInstance().hasNoUser()) {
                    Intent menuActivity = new Intent(NewsFeedActivity.this, SignUpActivity.class);
                    startActivity(menuActivity);
                    finish();
                    AppUtils.animateTransition(NewsFeedActivity.this, true);
                } else {
                    Intent intent = new Intent(NewsFeedActivity.this, UserProfileActivityKt.class);
                    intent.putExtra("myProfile", true);
                    intent.putExtra("edit", true);
                    intent.putExtra("playerId", NorviRex.getInstance().getCurrentUser().getUserId());
                    startActivity(intent);
                    AppUtils.animateTransition(NewsFeedActivity.this, true);
                }
                drawerLayout.closeDrawer(GravityCompat.START);
            }
            break;
            // The app logo opens the go-pro dialog for free users only; pro users get no action.
            case com.norvirex.norvirex.R.id.ivAppLogo: {
                if (NorviRex.getInstance().hasNoUser()) {
                    ToastUtils.showInfo(NewsFeedActivity.this, getString(com.norvirex.norvirex.R.string.please_login_msg));
                } else {

                    if (NorviRex.getInstance().getCurrentUser().getIsPro() == 0) {
                        try {
                            Analytics.getInstance(this).logEvent("home_screen_top_bar_click", new String[0]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        GoProDialog goProDialog = new GoProDialog();
                        goProDialog.show(getSupportFragmentManager(), "");
                    }

                }
            }
            break;
            // Which state to switch to is decided by comparing the label with the show_pin string.
            case com.norvirex.merhi.R.id.tvShowPin: {
                if (tvShowPin.getText().toString().equalsIgnoreCase(getString(com.norvirex.norvirex.R.string.show_pin))) {
                    setPinVisible(true);
                    tvShowPin.setText(getString(com.norvirex.norvirex.R.string.hide_pin));
                } else {
                    setPinVisible(false);
                    tvShowPin.setText(getString(com.norvirex.norvirex.R.string.show_pin));
                }

            }
            break;
        }
    }

    /**
     * The order matters: intent payloads are read before setContentView, views are bound right
     * after it, then the drawer, the PIN or version step, the user calls, the pager, and finally
     * the delayed update check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Analytics and the crash reporter are initialised first, so events and crashes from the
        // rest of onCreate are recorded.
        Analytics.getInstance(NewsFeedActivity.this);
        Fabric.with(this, new Crashlytics());
        if (getIntent().getExtras() != null) {
            Logger.d("getIntent().getExtras() " + getIntent().getExtras());
            // A data URI containing "https" is treated as a web deep link; any other extras are
            // read as a notification payload.
            if (getIntent().getData() != null && getIntent().getData().toString().contains("https")) {
                handleDeepLink(getIntent());
            } else {
                Intent redirectIntent = null;
                Bundle bundle = getIntent().getExtras();
                // A notification payload carries an id and a type; AppUtils builds the screen it
                // leads to and the notification is marked as read.
                String id = bundle.getString("id");
                if (id != null) {
                    redirectIntent = AppUtils.getRedirectIntent(NewsFeedActivity.this, bundle.getString("type"), id, 0, true, true);
                    AppUtils.markNotificationRead(NewsFeedActivity.this);
                }
                if (redirectIntent != null) {
                    if (redirectIntent.getClass().getSimpleName().equalsIgnoreCase("NewsFeedActivity")) {
                        initialTab = redirectIntent.getExtras().getInt("position");
                        deepLinkData = redirectIntent.getExtras().getString("extra_type");
                    } else {
                        startActivity(redirectIntent);
                    }
                }

                if (getIntent().hasExtra("new_user"))
                    isNewUser = getIntent().getBooleanExtra("new_user", false);

                // initialTab is read from "position" only when nothing earlier in this method has
                // set it.
                if (initialTab == 0 && getIntent().hasExtra("position")) {
                    initialTab = getIntent().getExtras().getInt("position", 0);
                }
            }
        } else {
            // An intent with no extras may still carry a deep link URI.
            handleDeepLink(getIntent());
        }

        setContentView(com.norvirex.norvirex.R.layout.activity_news_feed);
        ButterKnife.bind(NewsFeedActivity.this);
        // Logged-in users with no cityId extra use the city from their profile; every other case
        // reads pref_city_id.
        cityId = getIntent().getIntExtra("cityId", 0);

        if (cityId == 0 && !NorviRex.getInstance().hasNoUser())
            cityId = NorviRex.getInstance().getCurrentUser().getCityId();
        else
            cityId = PreferenceUtil.getInstance(NewsFeedActivity.this, PrefKeys.PREF_FILE).getInteger("pref_city_id");

        // The toolbar becomes the action bar with its title hidden, and the drawer toggle is
        // synced so the hamburger icon matches the drawer state.
        setSupportActionBar(toolbar);
        getSupportActionBar().setElevation(0f);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        drawerLayout = (DrawerLayout) findViewById(com.norvirex.merhi.R.id.drawer_layout);

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, com.norvirex.norvirex.R.string.navigation_drawer_open, com.norvirex.norvirex.R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();


        navigationView = findViewById(com.norvirex.norvirex.R.id.nav_view);
        drawerNavigationView = findViewById(com.norvirex.norvirex.R.id.nav_sub_book);
        // Both drawers get a top margin equal to the status bar height; they share this one
        // LayoutParams object.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) navigationView.getLayoutParams();
        params.setMargins(0, AppUtils.getStatusBarHeight(this), 0, 0);
        navigationView.setLayoutParams(params);
        drawerNavigationView.setLayoutParams(params);

        ivAppLogo.setOnClickListener(this);

        // setupNavigationMenu must run after both navigation views are found, because it reads
        // their menus and header views.
        setupNavigationMenu();

        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                // Each time the drawer opens for a logged-in user, the pro styling is applied
                // again, and 1.5 seconds later the profile progress is refreshed or re-animated.
                if (!NorviRex.getInstance().hasNoUser()) {
                    notificationText.setVisibility(View.VISIBLE);
                    invokeUpdateProUi(NewsFeedActivity.this, NorviRex.getInstance().getCurrentUser());
                    (new Handler()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // After a profile edit the flag is cleared and progress is fetched
                            // again from the server; otherwise the bar is only re-animated while
                            // it is below 100.
                            if (PreferenceUtil.getInstance(NewsFeedActivity.this, PrefKeys.PREF_FILE).getBoolean("is_update_profile", false)) {

                                PreferenceUtil.getInstance(NewsFeedActivity.this, PrefKeys.PREF_FILE).putBoolean("is_update_profile", false);
                                invokeFetchPlayerProgress(NewsFeedActivity.this, true);
                            } else {
                                NewsFeedActivity activity = NewsFeedActivity.this;
                                if (activity.playerProgress < 100) {
                                    activity.updateProgressBar();
                                }
                            }
                        }
                    }, 1500);


                }

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            // Closing the drawer also hides the sub-panel, so the next open starts on the main
            // menu.
            @Override
            public void onDrawerClosed(View drawerView) {
                drawerNavigationView.setVisibility(View.GONE);
            }
        });
        initViews();
        initBottomNavigation();
        setPinVisible(false);
        layoutNoInternet.setVisibility(View.GONE);
        // The PIN prompt is skipped for guests, for users who already set a PIN, and on the first
        // launch. Because the first-launch flag is cleared just below, a user without a PIN sees
        // the prompt from the second launch on.
        if (NorviRex.getInstance().hasNoUser()
                || (PreferenceUtil.getInstance(this, PrefKeys.PREF_FILE).getBoolean("pref_is_set_pin", false))
                || PreferenceUtil.getInstance(this, PrefKeys.PREF_FILE).getBoolean("key_is_first_time_user", true)) {
            layPin.setVisibility(View.GONE);
            checkAppVersion();
        } else {
            showPinLayout();
        }

        // key_is_first_time_user defaults to true, so it reads true until this line has run once.
        PreferenceUtil.getInstance(this, PrefKeys.PREF_FILE).putBoolean("key_is_first_time_user", false);

        layoutNoInternet.setVisibility(View.GONE);

        if (!NorviRex.getInstance().hasNoUser()) {
            User user = NorviRex.getInstance().getCurrentUser();

            // For logged-in users the push token upload starts here, and fetchSideMenuData follows
            // it.
            updatePushToken();

            Analytics.getInstance(this).setUserProperty("City",
                    NorviRex.getInstance().appDataManager.getCityName(user.getCityId()));
            Analytics.getInstance(this).setUserProperty("Pro_User", "" + user.getIsPro());

        } else {
            // Guests start the help guide sequence from the menu button.
            showMenuHelp();
            Analytics.getInstance(this).setUserProperty("City",
                    NorviRex.getInstance().appDataManager.getCityName(PreferenceUtil.getInstance(this, PrefKeys.PREF_FILE).getInteger("pref_city_id")));
        }

        // The receiver lets other parts of the app ask for the notification count to be refreshed
        // while this screen exists.
        connectivityReceiver = new ConnectivityReceiver();
        registerReceiver(connectivityReceiver, new IntentFilter("intent_notification_broadcast"));
        bottomNavigationView.setOnNavigationItemSelectedListener(this);

        // Swiping is off, so pages change only through the navigation code paths.
        viewPager.setPagingEnabled(false);
        // A saved state restores the existing fragments instead of creating new ones, which avoids
        // a second set of fragments beside the restored ones.
        if (savedInstanceState == null) {
            Logger.d("savedInstanceState null");
            setupViewPager();
        } else {
            setupViewPager(savedInstanceState);
            Logger.d("savedInstanceState not null");
        }

        // The update check waits five seconds and is skipped if the activity is already finishing.
        appUpdateManager = AppUpdateManagerFactory.create(this);
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing())
                    return;

                int updateCount = PreferenceUtil.getInstance(NewsFeedActivity.this, PrefKeys.PREF_FILE).getInteger("pref_key_app_update_count");

                // Example: a stored count of 1 is written as 2 and no check runs, then 2 becomes
                // 3, and the launch after that finds 3 (a multiple of 3) and checks again.
                if (updateCount == 0 || updateCount % 3 == 0) {

                    checkInAppUpdate();
                } else {
                    updateCount = updateCount + 1;

                    PreferenceUtil.getInstance(NewsFeedActivity.this, PrefKeys.PREF_FILE).putValue("pref_key_app_update_count", updateCount);
                }
            }
        }, 5000);

        // Cache size is checked at the end, and any failure there is ignored.
        try {
            checkCacheSize();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on every invalidateOptionsMenu: it inflates the menu again, rebinds the badge views,
     * and sets which toolbar actions the current page shows.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(com.norvirex.norvirex.R.menu.main, menu);
        MenuItem settings = menu.findItem(com.norvirex.norvirex.R.id.action_notification);
        MenuItem settingsSearch = menu.findItem(com.norvirex.norvirex.R.id.action_search);
        MenuItem settingsFilter = menu.findItem(com.norvirex.norvirex.R.id.action_filter);

        // Both action views are custom layouts with a txtCount badge; these references replace the
        // ones from the previous inflation.
        filterActionView = settingsFilter.getActionView();
        countText = (TextView) filterActionView.findViewById(com.norvirex.norvirex.R.id.txtCount);

        notificationActionView = settings.getActionView();
        titleView = (TextView) notificationActionView.findViewById(com.norvirex.norvirex.R.id.txtCount);
        badgeLayout = (RelativeLayout) notificationActionView.findViewById(com.norvirex.norvirex.R.id.layBall);
        Logger.d("onCreateOptionsMenu");
        // Page 0 shows notifications and search; pages 1 to 4 show the filter with their own
        // count, and search is shown on pages 1 and 4 only.
        switch (viewPager.getCurrentItem()) {
            case 0:
                settings.setVisible(true);
                settingsFilter.setVisible(false);
                settingsSearch.setVisible(true);
                setupNotificationClick();
                break;
            case 1:
                settings.setVisible(false);
                settingsFilter.setVisible(true);
                settingsSearch.setVisible(true);
                updateScoreProgress();

                break;
            case 2:
                settings.setVisible(false);
                settingsFilter.setVisible(true);
                settingsSearch.setVisible(false);
                updateMatchesProgress();

                break;
            case 3:
                settings.setVisible(false);
                settingsFilter.setVisible(true);
                settingsSearch.setVisible(false);
                updateBookingProgress();

                break;
            case 4:
                settings.setVisible(false);
                settingsFilter.setVisible(true);
                settingsSearch.setVisible(true);
                syncBottomNavigation();

                break;
        }


        // The market page uses its own search icon; every other page uses the grey one.
        if (settingsSearch != null) {
            if (viewPager.getCurrentItem() == 1)
                settingsSearch.setIcon(com.norvirex.norvirex.R.drawable.market_search);
            else
                settingsSearch.setIcon(com.norvirex.norvirex.R.drawable.ic_search_gray_20);
        }
        // The filter view was just inflated again, so its click listener is set once more.
        setFilterClickListener();
        return true;
    }


    /**
     * The named calls are cancelled so their callbacks do not run against a destroyed activity;
     * get_player_progress, upload_media, resend_otp and get_newly_badges are not in this list.
     */
    @Override
    public void onDestroy() {
        ApiClient.cancelCall("get-gamification-detail");
        ApiClient.cancelCall("get-tournaments-by-scorer");
        ApiClient.cancelCall("set_newly_badges_view");
        ApiClient.cancelCall("sign_out");
        ApiClient.cancelCall("update_push_token");
        ApiClient.cancelCall("get-notifications-count");
        ApiClient.cancelCall("set_pin");
        ApiClient.cancelCall("get_side_menu_data");
        ApiClient.cancelCall("update-app-version");
        super.onDestroy();
        // The receiver is only unregistered if onCreate got far enough to create it.
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.e("onLowMemory ");

    }

    /**
     * Handles a new launch intent while this screen already exists; the pager is already built, so
     * tab requests are applied at once instead of through setupViewPager.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // handleIntentExtras reads the extras through getIntent()
        setIntent(intent);
        Analytics.getInstance(NewsFeedActivity.this);
        Fabric.with(this, new Crashlytics());
        Logger.d("NEW INNTET MAIN " + intent.getExtras());
        Logger.d("NEW INNTET MAIN URI " + intent.getData());
        // Same split as in onCreate: an https URI is a deep link, and other extras are a
        // notification payload or a tab request.
        if (intent.getExtras() != null) {
            Logger.d("getIntent().getExtras() " + getIntent().getExtras());
            if (intent.getData() != null && intent.getData().toString().contains("https"))
                handleDeepLink(intent);
            else {
                Intent redirectIntent = null;
                Bundle bundle = intent.getExtras();
                String id = bundle.getString("id");
                // A notification id leads to its target screen, which is started directly from
                // here.
                if (id != null) {
                    redirectIntent = AppUtils.getRedirectIntent(NewsFeedActivity.this, bundle.getString("type"), id, 0, true, true);
                    AppUtils.markNotificationRead(NewsFeedActivity.this);
                }
                if (redirectIntent != null) {
                    startActivity(redirectIntent);
                } else if (intent.hasExtra("position") || intent.hasExtra("extra_type")) {

                    initialTab = intent.getExtras().getInt("position");
                    deepLinkData = intent.getExtras().getString("extra_type");
                    // Only positions above 0 switch the page; a position of 0 leaves the current
                    // page as it is.
                    if (initialTab > 0) {
                        viewPager.setCurrentItem(initialTab, false);
                        initFragment(initialTab, false);
                        invalidateOptionsMenu();
                    }
                    // Runs the same deep-link actions as setupViewPager, which only runs once in
                    // onCreate.
                    if (!AppUtils.isEmptyString(deepLinkData)) {
                        if (deepLinkData.equalsIgnoreCase("START_MATCH")) {
                            if (NorviRex.getInstance().hasNoUser()) {
                                ToastUtils.showInfo(NewsFeedActivity.this, getString(com.norvirex.norvirex.R.string.please_login_msg));
                            } else {
                                navigateToStartMatch();
                            }
                        } else if (deepLinkData.equalsIgnoreCase("ADD_TOURNAMENT")) {

                            openTournamentRegistration();
                        } else if (deepLinkData.equalsIgnoreCase("CHALLENGE_FOR_MATCH")) {
                            if (NorviRex.getInstance().hasNoUser()) {
                                ToastUtils.showInfo(NewsFeedActivity.this, getString(com.norvirex.norvirex.R.string.please_login_msg));
                            } else {
                                Intent intentMatches = new Intent(NewsFeedActivity.this, ArrangeMatchActivityKt.class);
                                startActivity(intentMatches);
                                AppUtils.animateTransition(this, true);
                            }
                        }
                    }
                }
            }
        } else {
            handleDeepLink(intent);
        }
    }

    /**
     * Opens notifications or the search screen that fits the current page; every path then falls
     * through to the superclass.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_notification) {
            if (NorviRex.getInstance().hasNoUser()) {
                ToastUtils.showToast(this, getString(R.string.please_login_msg));
            } else {
                startActivity(new Intent(this, NotificationActivity.class));
                AppUtils.startActivityAnimation(this, true);
                setBadgeCount(0);
            }
        } else if (id == R.id.action_search) {
            if (viewPager.getCurrentItem() == 0) {
                Intent intent = new Intent(this, GlobalSearchActivity.class);
                intent.putExtra("extra_search_type", "");
                // Feed search is started for request code 55, so a result can switch to the
                // booking page in onActivityResult.
                startActivityForResult(intent, 55);
                AppUtils.startActivityAnimation(this, true);

                try {
                    Analytics.getInstance(this).logEvent("global_search_visit", "type", "Feed");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (viewPager.getCurrentItem() == 1) {
                startActivity(new Intent(this, ActivityMarketSearchKt.class));
                AppUtils.startActivityAnimation(this, true);
                try {
                    Analytics.getInstance(this).logEvent("global_search_visit", "type", "Market");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (viewPager != null && viewPager.getCurrentItem() == 4 && myCricketFragment != null && myCricketFragment.pagerTournament != null) {
                if ((myCricketFragment.pagerTournament.getCurrentItem() == 0) || (myCricketFragment.pagerTournament.getCurrentItem() == 2)) {
                    Intent intent = new Intent(this, GlobalSearchActivity.class);
                    intent.putExtra("extra_search_type", getString(R.string.title_matches));
                    startActivity(intent);
                    AppUtils.startActivityAnimation(this, true);

                    try {
                        Analytics.getInstance(this).logEvent("global_search_visit", "type", "Matches");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Intent intent = new Intent(this, GlobalSearchActivity.class);
                    intent.putExtra("extra_search_type", getString(R.string.title_tournament));
                    startActivity(intent);
                    AppUtils.startActivityAnimation(this, true);
                    try {
                        Analytics.getInstance(this).logEvent("global_search_visit", "type", "Tournaments");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends a filter tap to the fragment on the current page; on the market page the filter action
     * changes the location.
     */
    public final void setFilterClickListener() {
        filterActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewPager != null) {
                    if (viewPager.getCurrentItem() == 1) {
                        if (marketFragment != null && marketFragment.isAdded()) {
                            marketFragment.changeLocation();
                        }
                    } else if (viewPager.getCurrentItem() == 2) {
                        if (lookingFragment != null && lookingFragment.isAdded()) {
                            lookingFragment.openFilter();
                        }
                    } else if (viewPager.getCurrentItem() == 3) {
                        if (bookingFragment != null && bookingFragment.isAdded()) {
                            bookingFragment.openFilter();
                        }
                    } else if (viewPager.getCurrentItem() == 4) {
                        if (myCricketFragment != null && myCricketFragment.isAdded()) {
                            // On my cricket inner pages 0 and 1, guests get a login toast instead
                            // of the filter screen.
                            if (myCricketFragment.pagerTournament != null && (myCricketFragment.pagerTournament.getCurrentItem() == 0 || myCricketFragment.pagerTournament.getCurrentItem() == 1) && NorviRex.getInstance().hasNoUser()) {
                                ToastUtils.showToast(NewsFeedActivity.this, getString(R.string.please_login_msg));
                            } else {
                                myCricketFragment.openFilterScreen();
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onStop() {
        // The new badges are loaded again in onRestart; the other requests are cancelled in
        // onDestroy, so they still complete while another screen is open.
        ApiClient.cancelCall("get_newly_badges");
        super.onStop();
    }

    /**
     * Exceptions from super.onPause are caught and logged so they do not crash the app.
     */
    @Override
    public void onPause() {
        try {
            super.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the user comes back to this screen, badges are checked again on the feed page, and the
     * rate prompt may be shown.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        Logger.logFormatted("onRestart", new Object[0]);

        // Badges are only checked on the feed page (reason 3), because onStop cancelled the
        // earlier request.
        if (!NorviRex.getInstance().hasNoUser() && viewPager != null && viewPager.getCurrentItem() == 0) {
            loadNewBadges(3);
        }
        // The rate prompt is considered only while MetaDataIntentService is not running.
        if (!AppUtils.isServiceRunning(NewsFeedActivity.this, MetaDataIntentService.class)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Long scoringTime = PreferenceUtil.getInstance(NewsFeedActivity.this, PrefKeys.PREF_NAME).getLong(PrefKeys.KEY_SCORING_TIME, 0);
                    // The prompt must be enabled and not already done.
                    if (!PreferenceUtil.getInstance(NewsFeedActivity.this, PrefKeys.PREF_NAME).getBoolean(PrefKeys.KEY_PROMPT_DONE, false)) {
                        if (PreferenceUtil.getInstance(NewsFeedActivity.this, PrefKeys.PREF_NAME).getBoolean(PrefKeys.KEY_PROMPT_ENABLED, false)) {
                            // Example: with a stored scoring time T, the dialog shows once the
                            // clock reaches T + 604,800,000 ms, for instance eight days later.
                            if (scoringTime > 0) {
                                // at least one week after the stored time
                                if (System.currentTimeMillis() >= (scoringTime + 604800000L)) {
                                    showRateDialog();
                                }
                            } else {
                                // With no scoring time stored, more than five recorded launches
                                // are needed, so a count of 6 shows the dialog and 5 does not.
                                if (PreferenceUtil.getInstance(NewsFeedActivity.this, PrefKeys.PREF_NAME).getInteger("key_app_launch") > 5) {
                                    showRateDialog();
                                }
                            }
                        }
                    }
                }
            }, 400);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Logger.log(" onRestoreInstanceState restore");
    }

    /**
     * Each return to the screen reloads the profile picture (which may upload a new one), and for
     * a logged-in user hides the guest sign-in strip and rebuilds the toolbar.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.log("onResume");
        Analytics.getInstance(this);
        Fabric.with(this, new Crashlytics());

        // profileImage comes from the drawer header, so it is checked for null before use.
        if (!NorviRex.getInstance().hasNoUser() && profileImage != null) {
            loadUserProfileImage();
        }

        if (!NorviRex.getInstance().hasNoUser()) {
            lnrBtm.setVisibility(View.GONE);
            invalidateOptionsMenu();
        }
    }

    /**
     * Saves the five fragments under fixed keys for setupViewPager(Bundle), and always saves the
     * current page as "position".
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Fragments are only saved when the feed fragment is in the fragment manager; for a field
        // still null, the fragment from the adapter is saved instead.
        if (fragmentAdapter != null && getSupportFragmentManager().getFragments().contains(newsFeedFragment)) {
            getSupportFragmentManager().putFragment(outState, "newsfeed", newsFeedFragment == null ? fragmentAdapter.getFragmentAt(0) : newsFeedFragment);
            getSupportFragmentManager().putFragment(outState, "market", marketFragment == null ? fragmentAdapter.getFragmentAt(1) : marketFragment);
            getSupportFragmentManager().putFragment(outState, "looking", lookingFragment == null ? fragmentAdapter.getFragmentAt(2) : lookingFragment);
            getSupportFragmentManager().putFragment(outState, "ecosystem", bookingFragment == null ? fragmentAdapter.getFragmentAt(3) : bookingFragment);
            getSupportFragmentManager().putFragment(outState, "myCricket", myCricketFragment == null ? fragmentAdapter.getFragmentAt(4) : myCricketFragment);
        }
        outState.putInt("position", viewPager.getCurrentItem());
        Logger.log(" onSaveInstanceState save");
    }

    /**
     * Second step of the help sequence: if the bottom-nav help was seen it moves on to the
     * notification check, otherwise it shows the bottom bar guide after 100 ms.
     */
    public void showBottomNavHelp() {
        if (PreferenceUtil.getInstance(this, PrefKeys.PREF_NAME).getBoolean("pref_bottom_nav_with_eco_help", false)) {
            showNotificationHelp();
            return;
        }
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    invokeBottomNavHelp2(NewsFeedActivity.this, bottomBar);
                }
            }, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the filter guide on the filter action after 100 ms, unless it was already seen.
     */
    public void showMatchFilterHelp() {
        if (PreferenceUtil.getInstance(this, PrefKeys.PREF_NAME).getBoolean("pref_key_match_filter_help", false)) {
            return;
        }
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    invokeMatchFilterHelp(NewsFeedActivity.this, filterActionView);
                }
            }, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as showMatchFilterHelp but checks the looking-for flag; both guides use the same title
     * and text.
     */
    public void showLookingFilterHelp() {
        if (PreferenceUtil.getInstance(this, PrefKeys.PREF_NAME).getBoolean("pref_key_looking_filter_help", false)) {
            return;
        }
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    invokeLookingFilterHelp(NewsFeedActivity.this, filterActionView);
                }
            }, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Points the "go back" guide at the bottom bar's action_matches item, unless it was already
     * seen.
     */
    public void showEcoBackHelp() {
        if (PreferenceUtil.getInstance(this, PrefKeys.PREF_NAME).getBoolean("pref_bottom_nav_eco_back_help", false)) {
            return;
        }
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showBottomNavHelp(bottomNavigationView.findViewById(R.id.action_matches));
                }
            }, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * First step of the help sequence: the drawer is closed; if the menu help was seen, the
     * sequence moves to bottom-nav help, otherwise the drawer guide is shown after 700 ms.
     */
    public void showMenuHelp() {
        drawerLayout.closeDrawer(GravityCompat.START);
        if (PreferenceUtil.getInstance(this, PrefKeys.PREF_NAME).getBoolean("key_menu_help_feed_home", false)) {
            showBottomNavHelp();
            return;
        }

        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The guide points at the toolbar's second child view and is marked as seen in
                    // the same step.
                    showNavigationGuideFor(NewsFeedActivity.this, toolbar.getChildAt(1));
                    PreferenceUtil.getInstance(NewsFeedActivity.this, PrefKeys.PREF_NAME).putBoolean("key_menu_help_feed_home", true);
                }
            }, 700);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the notification guide on the toolbar bell after 500 ms and marks it seen;
     * fetchNotificationCount calls it only when asked to and the count is above 0.
     */
    public void showNotificationHelp2() {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    invokeDrawerHelp(NewsFeedActivity.this, notificationActionView);
                    PreferenceUtil.getInstance(NewsFeedActivity.this, PrefKeys.PREF_NAME).putBoolean("key_notification_help_home", true);
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the tournaments the user scores for and picks the next screen from that list and
     * from addTeamPending.
     */
    public final void navigateToStartMatch() {
        final Dialog dialog = AppUtils.showProgress(this, true);
        ApiClient.makeCall("get-tournaments-by-scorer", NorviRex.restClient.getTournamentsByScorer(AppUtils.getDeviceId(NewsFeedActivity.this),
                NorviRex.getInstance().getAccessToken2()), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse errorResponse, BaseResponse baseResponse) {
                AppUtils.dismissProgress(dialog);
                // On a server error the plain match start screen opens, so the user can still
                // start a match.
                if (errorResponse != null) {
                    Logger.log("err " + errorResponse);
                    Intent intent = new Intent(NewsFeedActivity.this, StartMatchActivityNew.class);
                    startActivity(intent);
                    AppUtils.startActivityAnimationSlide(NewsFeedActivity.this, true);
                    return;
                }

                try {
                    Intent intent;
                    // Each element of the response array becomes a TournamentModel.
                    JSONArray ids = new JSONArray(baseResponse.getData().toString());

                    ArrayList<TournamentModel> arrayList = new ArrayList<>();
                    for (int i = 0; i < ids.length(); i++) {
                        TournamentModel tournamentModel = new TournamentModel(ids.getJSONObject(i));
                        arrayList.add(tournamentModel);
                    }

                    // addTeamPending is set by the "add your team" drawer item and is cleared
                    // here, so it affects one call only.
                    if (addTeamPending) {
                        addTeamPending = false;
                        if (arrayList.size() > 0) {
                            intent = new Intent(NewsFeedActivity.this, TournamentSelectionActivity.class);
                            intent.putParcelableArrayListExtra("tournaments", arrayList);
                            startActivityForResult(intent, 1);
                            AppUtils.startActivityAnimationSlide(NewsFeedActivity.this, true);
                        } else {
                            intent = new Intent(NewsFeedActivity.this, MyMatchTeamSelection.class);
                            intent.putExtra("displayAddFragment", true);
                            intent.putExtra("MainActivity", true);
                            intent.putExtra("activity_title", getString(R.string.title_teams));
                            startActivity(intent);
                            AppUtils.startActivityAnimationSlide(NewsFeedActivity.this, true);
                        }

                    } else {
                        // With tournaments, the user first picks one to start a match in; with
                        // none, the plain start screen opens.
                        if (arrayList.size() > 0) {
                            intent = new Intent(NewsFeedActivity.this, StartMatchSelectionActivity.class);
                            intent.putParcelableArrayListExtra("tournaments", arrayList);
                            startActivity(intent);
                            AppUtils.startActivityAnimationSlide(NewsFeedActivity.this, true);
                        } else {
                            intent = new Intent(NewsFeedActivity.this, StartMatchActivityNew.class);
                            startActivity(intent);
                            AppUtils.startActivityAnimationSlide(NewsFeedActivity.this, true);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads side-menu data into fields and drawer items; the notification count request runs from
     * here even when this call fails.
     */
    public final void fetchSideMenuData() {
        ApiClient.makeCall("get_side_menu_data", NorviRex.restClient.getSideMenuData(AppUtils.getDeviceId(NewsFeedActivity.this),
                NorviRex.getInstance().getAccessToken2(), -1), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // The count is fetched only when the badge shows 0, so a count already on screen
                // is not requested again.
                if (!NorviRex.getInstance().hasNoUser() && badgeCount == 0)
                    fetchNotificationCount(false);

                if (errorResponse != null) {
                    Logger.log("err " + errorResponse);
                    return;
                }

                try {
                    // The whole response is kept in organizerPopupData for the booking page's
                    // organizer popup.
                    organizerPopupData = baseResponse.getJsonObject();
                    Logger.log("side menu " + organizerPopupData.toString());
                    // The static setters store the refer-and-earn and sqs flags in campaignStarted
                    // and liveContestsStatusB.
                    setCampaignStarted(NewsFeedActivity.this, organizerPopupData.optInt("is_refer_and_earn_start"));
                    setLiveContestsStatusB(NewsFeedActivity.this, organizerPopupData.optInt("is_sqs"));

                    // match_count, invite_code and the two feed URLs are kept in matchId,
                    // lastTabName, countryCode and emergingPodcastUrl.
                    matchId = organizerPopupData.optInt("match_count");
                    setLastTabName(NewsFeedActivity.this, organizerPopupData.optString("invite_code"));
                    setCountryCode(NewsFeedActivity.this, organizerPopupData.optString("emerging_feed_url"));
                    setEmergingPodcastUrl(NewsFeedActivity.this, organizerPopupData.optString("emerging_feed_podcast_url"));

                    MenuItem item = navigationView.getMenu().findItem(R.id.navLiveContests);
                    MenuItem emerging_feed = navigationView.getMenu().findItem(R.id.navEmergingCricket);
                    if (!NorviRex.getInstance().hasNoUser()) {
                        // Live contests show for users when either flag is 1; for guests the
                        // item's visibility is left as it is.
                        item.setVisible(campaignStarted == 1 || liveContestsStatusB == 1);
                    }
                    // The emerging cricket item hides only when both the feed URL and the podcast
                    // URL are empty.
                    emerging_feed.setVisible(!(AppUtils.isEmptyString(countryCode) && AppUtils.isEmptyString(emergingPodcastUrl)));

                    // The pro section of the response updates the stored user and the drawer
                    // styling.
                    handleProResponseFor(NewsFeedActivity.this, organizerPopupData);
                    // user_year_story of 2 shows the story border around the drawer picture.
                    profileMode = organizerPopupData.optInt("user_year_story");
                    profileImage2.setVisibility(profileMode == 2 ? View.VISIBLE : View.GONE);

                    if (newsFeedFragment != null && newsFeedFragment.isAdded())
                        newsFeedFragment.updateBorderVisibility();

                    // A pro expiry note, when present, is shown underlined under the header; an
                    // empty one hides the text.
                    if (!AppUtils.isEmptyString(organizerPopupData.optString("pro_expiry_note"))) {
                        expiryNoteText.setVisibility(View.VISIBLE);
                        expiryNoteText.setText(organizerPopupData.optString("pro_expiry_note"));
                        expiryNoteText.setPaintFlags(expiryNoteText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    } else {
                        expiryNoteText.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Hides the current showcase guide, if there is one.
     */
    public void refreshHelpFragment() {
        if (null != guideView) guideView.hide();
    }

    /**
     * Wires both drawer menus to this activity, sets their fonts, fills the drawer header for a
     * guest or a user, and places tags on some items.
     */
    public final void setupNavigationMenu() {
        navigationView.setNavigationItemSelectedListener(this);
        drawerNavigationView.setNavigationItemSelectedListener(this);

        // Main drawer items and their sub-items get the semi-bold font at 1.1 times size; the
        // sub-panel below uses the regular font.
        Menu menu = navigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem mi = menu.getItem(i);
            final SubMenu subMenu = mi.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    applySemiBoldMenuItemFont(subMenu.getItem(j));
                }
            }
            applySemiBoldMenuItemFont(mi);
        }

        Menu menuRight = drawerNavigationView.getMenu();
        for (int i = 0; i < menuRight.size(); i++) {
            final MenuItem mi = menuRight.getItem(i);
            final SubMenu subMenu = mi.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    applyMenuItemFont(subMenu.getItem(j));
                }
            }
            applyMenuItemFont(mi);
        }

        // Set PIN, reset PIN and logout start hidden here.
        MenuItem itemLogout = menu.findItem(R.id.navLogOut);
        MenuItem itemSetPin = menu.findItem(R.id.navSetPin);
        MenuItem itemResetPin = menu.findItem(R.id.navResetPin);


        itemSetPin.setVisible(false);
        itemResetPin.setVisible(false);
        itemLogout.setVisible(false);

        // The update item only appears when the launching intent says an update exists; its title
        // shows the stored new version.
        if (getIntent().hasExtra("is_app_update_available") && getIntent().getBooleanExtra("is_app_update_available", false)) {
            menu.findItem(R.id.navUpdateApp).setVisible(true);
            menu.findItem(R.id.navUpdateApp).setTitle(getString(R.string.menu_app_update, PreferenceUtil.getInstance(this, PrefKeys.PREFS_NAME).getString("pref_new_app_version")));
        }
        final MenuItem quiz = menu.findItem(R.id.navQuiz);
        final MenuItem poll = menu.findItem(R.id.navPoll);

        MenuItem liveContest = menu.findItem(R.id.navLiveContests);
        becomeProItem = menu.findItem(R.id.navBecomePro);
        filterMenuItem = menu.findItem(R.id.navMyInsights);


        boolean isGuest = NorviRex.getInstance().hasNoUser();
        // campaignStarted and liveContestsStatusB are still 0 at this point in onCreate, so this
        // hides live contests until fetchSideMenuData shows it again.
        if (!isGuest) {

            liveContest.setVisible(campaignStarted == 1 || liveContestsStatusB == 1);

        }

        // Header
        View header = navigationView.getHeaderView(0);
        // The header views are looked up from the main drawer's first header view; fields such as
        // progressBar and notificationText are reassigned here.
        profileImage = (CircleImageView) header.findViewById(R.id.imgVUser);
        profileImage2 = (CircleImageView) header.findViewById(R.id.imgPlayerBorder);
        drawerHeader = header.findViewById(com.norvirex.merhi.R.id.layHeader);
        drawerHeader.setOnClickListener(this);
        imageView = (ImageView) header.findViewById(com.norvirex.merhi.R.id.check);
        imgSettings = (TextView) header.findViewById(R.id.imgVSettings);
        imgSettings.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, AppUtils.getDrawable(R.drawable.ic_right_arrow_white, this), null);

        footerLayout = header.findViewById(com.norvirex.merhi.R.id.layProgress);
        tvUname = (TextView) header.findViewById(R.id.tvUname);

        progressBar = (ProgressBar) header.findViewById(com.norvirex.merhi.R.id.progressBarProfile);
        badgeText = (TextView) header.findViewById(com.norvirex.merhi.R.id.tvPercentage);
        notificationText = (TextView) header.findViewById(R.id.tvUserType);
        proBadge = header.findViewById(R.id.tvProDuration);
        expiryNoteText = header.findViewById(R.id.tvExpiryNote);
        rtlGoPro = header.findViewById(R.id.rtlGoPro);
        TextView tvPhone = header.findViewById(R.id.tvUserPhone);
        User user = NorviRex.getInstance().getCurrentUser();
        // The go-pro strip in the header opens the pro landing screen for everyone.
        rtlGoPro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent proIntent = new Intent(NewsFeedActivity.this, PremiumFeatureLandingActivity.class);
                startActivity(proIntent);
                AppUtils.animateTransition(NewsFeedActivity.this, true);
            }
        });
        header.setOnClickListener(this);
        // Guests see a sign-in prompt in the header: no settings or progress strip, a guest
        // picture, and a header click that opens sign-up and finishes this screen.
        if (NorviRex.getInstance().hasNoUser()) {
            imgSettings.setVisibility(View.GONE);
            footerLayout.setVisibility(View.GONE);
            profileImage.setImageResource(R.drawable.ic_guest_player);
            tvUname.setText(getString(R.string.sign_in).toUpperCase());
            tvUname.setTextColor(getResources().getColor(R.color.win_team));
            tvPhone.setText(getString(R.string.label_guest_description));
            // This listener replaces the one set just above, so a guest's header tap goes to
            // sign-up instead of onClick.
            header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent signInIntent = new Intent(NewsFeedActivity.this, SignUpActivity.class);
                    startActivity(signInIntent);
                    finish();
                    AppUtils.animateTransition(NewsFeedActivity.this, true);
                }
            });
            notificationText.setVisibility(View.GONE);
            filterMenuItem.setVisible(false);
            becomeProItem.setVisible(true);
        } else {
            // For users, the header shows name, phone and photo. Profile progress is fetched, and
            // the picture and settings arrow are handled by onClick.
            imgSettings.setVisibility(View.VISIBLE);
            footerLayout.setVisibility(View.VISIBLE);
            imgSettings.setOnClickListener(this);

            profileImage.setOnClickListener(this);
            AppUtils.loadImage(this, user.getProfilePhoto(), profileImage, false, false, -1,
                    false, null, "s", "user_profile/");

            tvUname.setText(user.getName());
            tvPhone.setText(user.getMobile());
            fetchPlayerProgress(false);
            notificationText.setVisibility(View.VISIBLE);
            updateProUi(user);
        }

        // Each of these items has an ImageView as its action view; the tags set below ("free",
        // "new", "pro", arrow) are drawn in it.
        ImageView premiumCheck = (ImageView) MenuItemCompat.getActionView(navigationView.getMenu().findItem(R.id.navPremium));
        ImageView followUs = (ImageView) MenuItemCompat.getActionView(navigationView.getMenu().findItem(R.id.navFollowUs));
        ImageView about = (ImageView) MenuItemCompat.getActionView(navigationView.getMenu().findItem(R.id.navAboutNorviRex));
        ImageView bookingOrganizersIcon = (ImageView) MenuItemCompat.getActionView(navigationView.getMenu().findItem(R.id.navBookingOrganizers));
        ImageView tournamentReg = (ImageView) MenuItemCompat.getActionView(navigationView.getMenu().findItem(R.id.navTournamentRegistration));
        ImageView cricketShops = (ImageView) MenuItemCompat.getActionView(drawerNavigationView.getMenu().findItem(R.id.navCricketShops));
        ImageView updateApp = (ImageView) MenuItemCompat.getActionView(navigationView.getMenu().findItem(R.id.navUpdateApp));
        ImageView startMatch = (ImageView) MenuItemCompat.getActionView(navigationView.getMenu().findItem(R.id.navStartMatch));
        ImageView livestreams = (ImageView) MenuItemCompat.getActionView(navigationView.getMenu().findItem(R.id.navEmergingCricket));
        ImageView giftPro = (ImageView) MenuItemCompat.getActionView(navigationView.getMenu().findItem(R.id.navGiftPro));
        ImageView becomePro = (ImageView) MenuItemCompat.getActionView(navigationView.getMenu().findItem(R.id.navBecomePro));

        tournamentReg.setImageResource(R.drawable.free_tag_new);
        startMatch.setImageResource(R.drawable.free_tag_new);
        becomePro.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        becomePro.setImageResource(R.drawable.side_menu_pro_tag);
        bookingOrganizersIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        bookingOrganizersIcon.setImageResource(R.drawable.new_badge);
        livestreams.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        livestreams.setImageResource(R.drawable.new_badge);
        about.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        about.setImageResource(R.drawable.right_arrow);
        followUs.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        followUs.setImageResource(R.drawable.right_arrow);
        cricketShops.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        cricketShops.setImageResource(R.drawable.new_badge);
        updateApp.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        updateApp.setImageResource(R.drawable.new_badge);
        giftPro.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        giftPro.setImageResource(R.drawable.new_badge);

        // The sub-panel's header acts as a back bar: tapping it slides the panel out.
        View footer = drawerNavigationView.getHeaderView(0);
        titleText = (TextView) footer.findViewById(com.norvirex.merhi.R.id.tvTitle);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSideMenu(NewsFeedActivity.this, false);
            }
        });
    }

    /**
     * Static helpers that forward to instance methods; callers pass the activity explicitly.
     */
    public static void invokeUpdateProUi(NewsFeedActivity activity, User user) {
        activity.updateProUi(user);
    }

    public static void invokeFetchPlayerProgress(NewsFeedActivity activity, boolean refresh) {
        activity.fetchPlayerProgress(refresh);
    }

    public static void invokeBottomNavHelp2(NewsFeedActivity activity, View view) {
        activity.showBottomNavHelp2(view);
    }

    public static void invokeDrawerHelp(NewsFeedActivity activity, View view) {
        activity.showDrawerHelp(view);
    }

    public static void invokeLookingFilterHelp(NewsFeedActivity activity, View view) {
        activity.showLookingFilterHelp(view);
    }

    public static void invokeMatchFilterHelp(NewsFeedActivity activity, View view) {
        activity.showMatchFilterHelp(view);
    }

    /**
     * Sets the market refresh flag and selects the market bottom item. That routes through
     * onNavigationItemSelected to initFragment, which reads the flag, refreshes the market feed
     * and clears it again.
     */
    public final void setMarketSelected(boolean isNotificationSet) {
        try {
            this.isNotificationSet = isNotificationSet;
            bottomNavigationView.setSelectedItemId(R.id.action_market);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches badges earned since the last check and shows them in one dialog. norvirexId is
     * only logged; the request uses the device id and the current access token.
     */
    public final void loadNewBadges(int norvirexId) {

        Logger.d("number " + norvirexId);

        String apiname = "get_newly_badges";

        // The request is named "get_newly_badges", which onStop cancels, so badges are asked for
        // again in onRestart.
        ApiClient.makeCall(apiname, NorviRex.restClient.getNewlyAchievedGamification(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2()), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse err, BaseResponse res) {

                // On error, the app version update is still sent when the version changed, and
                // the menu help is shown, so the guide sequence continues even without badge data.
                if (err != null) {
                    Logger.d("err " + err);

                    Logger.e("isUpdateAppVersion>> " + isPaused, new Object[0]);
                    if (isPaused) {
                        requestAppVersionUpdate();
                    }
                    showMenuHelp();
                    return;
                }

                try {
                    JSONArray jsonArray = res.getJsonArray();
                    Logger.d("Badges " + jsonArray);

                    ArrayList<Gamification> arrayList = new ArrayList<>();
                    // All earned badges are shown together in one dialog, and the server is then
                    // told they were viewed.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        // crate array of badges
                        for (int i = 0; i < jsonArray.length(); i++) {
                            arrayList.add(new Gamification(jsonArray.getJSONObject(i)));
                        }


                        FragmentManager fm = getSupportFragmentManager();
                        NewBadgeFragment newBadgeFragment = NewBadgeFragment.newInstance();
                        newBadgeFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("badges_list", arrayList);
                        newBadgeFragment.setArguments(bundle);
                        newBadgeFragment.show(fm, "fragment_alert");
                        setNewlyBadgesView();
                    }


                    Logger.e("isUpdateAppVersion>> " + isPaused, new Object[0]);
                    // On success, too, the new app version is reported when checkAppVersion
                    // flagged a version change.
                    if (isPaused) {
                        requestAppVersionUpdate();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * The argument is not read; the call always opens the booking tab.
     */
    public void refreshCounts(int hasMobile) {
        openBookingTab();
    }

    /**
     * Runs the update on the UI thread so callers on other threads can use it; 0 hides the badge
     * and any other value is shown as text, for example 3 as "3". Before the menu exists countText
     * is null and the call does nothing.
     */
    public void setCountBadge(final int count) {
        if (countText != null) runOnUiThread(new Runnable() {
            public void run() {
                if (count == 0) {
                    countText.setVisibility(View.GONE);
                } else {
                    countText.setVisibility(View.VISIBLE);
                    countText.setText(Integer.toString(count));
                }

            }
        });
    }

    public void setBadgeCount(final int count) {
        // The count is stored even when the badge view is not inflated yet, so
        // setupNotificationClick can show it later.
        badgeCount = count;
        if (titleView != null) runOnUiThread(new Runnable() {
            public void run() {
                if (count == 0) {
                    titleView.setVisibility(View.GONE);
                } else {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(Integer.toString(count));
                    // Any count other than 0 also shakes the bell to draw attention.
                    Animation animShake = AnimationUtils.loadAnimation(NewsFeedActivity.this, R.anim.shake_view);
                    badgeLayout.startAnimation(animShake);

                }

            }
        });
    }

    /**
     * Saves the PIN on the server for the current user, then closes the PIN strip and continues
     * with the version check.
     */
    public final void setPin(String pin) {
        final Dialog dialog = AppUtils.showProgressDialog(this, true);
        // Only the PIN is sent; the first two request fields are null.
        SigninPinRequest request = new SigninPinRequest(null, null, pin);
        ApiClient.makeCall("set_pin", NorviRex.restClient.createUpdatePinPassword(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(), request), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse error, BaseResponse response) {
                AppUtils.dismissProgressDialog(dialog);
                if (error != null) {
                    Logger.d("error: %s", error);
                    ToastUtils.showToast(NewsFeedActivity.this, error.getMessage());
                    return;
                }

                Logger.e("SET PIN RESPONSE: %s" + response);

                //save to prefs
                PreferenceUtil.getInstance(NewsFeedActivity.this, PrefKeys.PREFS_NAME).putBoolean("pref_is_set_pin", true);

                // The PIN strip is closed and the bottom bar restored only on success, so after an
                // error the user can try again.
                layPin.setVisibility(View.GONE);
                bottomBar.setVisibility(View.VISIBLE);
                fabCenter.setVisibility(View.VISIBLE);
                checkAppVersion();
                try {
                    // The server's message is shown in a success dialog whose OK button opens my
                    // cricket.
                    JSONObject jsonObject = new JSONObject(response.getData().toString());

                    DialogInterface.OnClickListener buttonCancelClickListener = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if (id == DialogInterface.BUTTON_POSITIVE) {
                                dialog.dismiss();
                                openMyCricketTab();
                            }
                        }
                    };


                    AppUtils.showAlertDialog(NewsFeedActivity.this, getString(R.string.title_success), jsonObject.optString("message"), "OK", "", buttonCancelClickListener, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Static setters that write one field and return the value written; other methods use them to
     * update state on a passed-in activity.
     */
    public static int setMyCricketTab(NewsFeedActivity activity, int value) {
        activity.myCricketTab = value;
        return value;
    }

    public static void invokeFeedItemHelp(NewsFeedActivity activity, View view) {
        activity.showFeedItemHelp(view);
    }

    public static boolean setFlagged(NewsFeedActivity activity, boolean value) {
        activity.isFlagged = value;
        return value;
    }

    public static int setActive(NewsFeedActivity activity, int value) {
        activity.active = value;
        return value;
    }

    public static int setHasCityId(NewsFeedActivity activity, int value) {
        activity.hasCityId = value;
        return value;
    }

    public static int setCityId(NewsFeedActivity activity, int value) {
        activity.cityId = value;
        return value;
    }

    /**
     * Slides the sub-panel in or out through animateSideMenu.
     */
    public static void toggleSideMenu(NewsFeedActivity activity, boolean isShowing) {
        activity.animateSideMenu(isShowing);
    }

    public static int setCampaignStarted(NewsFeedActivity activity, int value) {
        activity.campaignStarted = value;
        return value;
    }

    public static int setLiveContestsStatusB(NewsFeedActivity activity, int value) {
        activity.liveContestsStatusB = value;
        return value;
    }

    /**
     * Slides the sub-panel over the main drawer over 250 ms. Visibility is set at once and
     * fillAfter is false, so the final state comes from the visibility and not from the animation.
     */
    public final void animateSideMenu(boolean isShowing) {
        if (isShowing) {
            // Example: with a drawer 800 px wide, showing moves the panel from x = 800 to 0, and
            // hiding moves it from 0 to 800.
            TranslateAnimation anim = new TranslateAnimation(
                    navigationView.getWidth(), 0, 0, 0);
            anim.setDuration(250);
            anim.setFillAfter(false);
            drawerNavigationView.startAnimation(anim);
            drawerNavigationView.setVisibility(View.VISIBLE);
        } else {
            TranslateAnimation anim = new TranslateAnimation(
                    0, navigationView.getWidth(), 0, 0);
            anim.setDuration(250);
            anim.setFillAfter(false);
            drawerNavigationView.startAnimation(anim);
            drawerNavigationView.setVisibility(View.GONE);
        }
    }

    // show navigation drawer help to user
    public final void showNavigationGuide(final View anchor) {
        // The drawer is closed so the guide can point at the toolbar without the drawer covering
        // it; with no anchor nothing is shown.
        drawerLayout.closeDrawer(GravityCompat.START);
        if (anchor == null) return;
        ShowcaseListener showcaseListener = new ShowcaseListener() {
            @Override
            public void onShowcaseClick(int showcaseId, View viewClicked) {
                // The language link changes the language and shows the same guide again, so its
                // text appears in the new language.
                if (showcaseId == R.id.tvShowCaseLanguage) {
                    AppUtils.changeLanguage(NewsFeedActivity.this);
                    refreshHelpFragment();
                    showNavigationGuideFor(NewsFeedActivity.this, anchor);
                } else if (showcaseId == anchor.getId()) {
                    refreshHelpFragment();
                    showBottomNavHelp();
                } else if (showcaseId == com.norvirex.merhi.R.id.btnSkip) {
                    refreshHelpFragment();
                }
            }
        };


        // The old guide is hidden first, so only one guide is on screen.
        if (guideView != null) {
            guideView.hide();
        }

        guideView = new ShowcaseView(this, anchor);
        guideView.setShowcaseType(0).setTitle(AppUtils.getLocalizedString(this, R.string.side_menu_title))
                .setDescription(AppUtils.getLocalizedString(this, R.string.side_menu_main_help)).
                setLinkText(AppUtils.getLocalizedString(this, R.string.guide_language)).
                setLinkClickListener(R.id.tvShowCaseLanguage, showcaseListener).
                setTargetClickListener(anchor.getId(), showcaseListener).
                setDismissible(true).
                setSkipVisible(true).
                setTargetPadding((float) AppUtils.dpToPx(this, 4));

        guideView.show();
    }

    /**
     * Shows the notification guide at the given view, with a language button that shows it again
     * after a change; it does nothing when the view is null.
     */
    public final void showDrawerHelp(final View view) {
        if (view == null)
            return;

        drawerLayout.closeDrawer(Gravity.START);

        // Page 0 is passed to the guide; showBottomNavHelp2 passes page 1.
        final int page = 0;
        ShowcaseListener listener = new ShowcaseListener() {
            @Override
            public void onShowcaseClick(int id, View v) {
                if (id == com.norvirex.norvirex.R.id.tvShowCaseLanguage) {
                    AppUtils.openLanguageSelection(NewsFeedActivity.this);
                    refreshHelpFragment();
                    invokeDrawerHelp(NewsFeedActivity.this, view);
                } else if (id == com.norvirex.merhi.R.id.btnSkip) {
                    refreshHelpFragment();
                }
            }
        };
        // The guide from an earlier step is dismissed before this one is created.
        if (guideView != null)
            guideView.dismiss();

        guideView = new ShowcaseView(this, view);
        guideView.setPage(page)
                .setTitle(AppUtils.getFormattedString(this, com.norvirex.norvirex.R.string.notification_help_title, new Object[0]))
                .setMessage(AppUtils.getFormattedString(this, com.norvirex.norvirex.R.string.notification_help, new Object[0]))
                .setButtonText(AppUtils.getFormattedString(this, com.norvirex.norvirex.R.string.guide_language, new Object[0]))
                .setButtonListener(com.norvirex.norvirex.R.id.tvShowCaseLanguage, listener)
                .setViewListener(view.getId(), listener)
                .setDismissOnTouch(true)
                .setBlockTouch(false)
                .setRadius(AppUtils.dpToPx(this, 4));

        guideView.show();
    }

    /**
     * Static forwarders so lambdas and listeners can start the navigation guide or the OTP flow.
     */
    public static void showNavigationGuideFor(NewsFeedActivity nwsFeedActivity, View view) {
        nwsFeedActivity.showNavigationGuide(view);
    }

    public static String setCountryCode(NewsFeedActivity nwsFeedActivity, String countryCode) {
        nwsFeedActivity.countryCode = countryCode;
        return countryCode;
    }

    public static String setEmergingPodcastUrl(NewsFeedActivity nwsFeedActivity, String url) {
        nwsFeedActivity.emergingPodcastUrl = url;
        return url;
    }

    public static void resendOtpFor(NewsFeedActivity nwsFeedActivity, String mobile, String countryCode) {
        nwsFeedActivity.resendOtp(mobile, countryCode);
    }

    /**
     * Restores the five fragments the fragment manager saved under the keys from
     * onSaveInstanceState, creates new ones for any missing key, then returns to the saved page.
     */
    public final void setupViewPager(Bundle savedInstanceState) {
        try {
            newsFeedFragment = (NewsFeedFragment) getSupportFragmentManager().getFragment(savedInstanceState, "newsfeed");
            marketFragment = (MarketPlaceFeedFragment) getSupportFragmentManager().getFragment(savedInstanceState, "market");
            lookingFragment = (LookingForFragment) getSupportFragmentManager().getFragment(savedInstanceState, "looking");
            bookingFragment = (BookingFragmentHome) getSupportFragmentManager().getFragment(savedInstanceState, "ecosystem");
            myCricketFragment = (MyCricketFragmentHome) getSupportFragmentManager().getFragment(savedInstanceState, "myCricket");

            // The adapter gets the same order as on a fresh start, so page indices keep their
            // meaning after restore.
            fragmentAdapter = new MatchesPagerAdapter(getSupportFragmentManager(), 5);
            fragmentAdapter.addFragment(newsFeedFragment == null ? new NewsFeedFragment() : newsFeedFragment,
                    getString(com.norvirex.norvirex.R.string.feed));
            fragmentAdapter.addFragment(marketFragment == null ? new MarketPlaceFeedFragment() : marketFragment,
                    getString(com.norvirex.norvirex.R.string.market_place));
            fragmentAdapter.addFragment(lookingFragment == null ? new LookingForFragment() : lookingFragment,
                    getString(com.norvirex.norvirex.R.string.looking));
            fragmentAdapter.addFragment(bookingFragment == null ? new BookingFragmentHome() : bookingFragment,
                    getString(com.norvirex.norvirex.R.string.eco_system));
            fragmentAdapter.addFragment(myCricketFragment == null ? new MyCricketFragmentHome() : myCricketFragment,
                    getString(com.norvirex.norvirex.R.string.my_cricket));
            // Forces the next my cricket initFragment to reload its tab data.
            isTeamInvite = true;
            viewPager.setOffscreenPageLimit(fragmentAdapter.getCount());
            viewPager.setAdapter(fragmentAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    Logger.d("onPageSelected");
                    if (selectedMenuItem != null)
                        selectedMenuItem.setChecked(false);
                    else
                        bottomNavigationView.getMenu().getItem(0).setChecked(false);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A missing "position" reads as 0, the feed; this runs after the try block, so it also
        // runs if the restore above failed.
        currentPage = savedInstanceState.getInt("position");
        viewPager.setCurrentItem(currentPage, false);

        // Initialisation is delayed 500 ms so the restored fragments can attach first; pages other
        // than 0 are treated as a reselect and refresh their content.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initFragment(currentPage, (currentPage != 0));
            }
        }, 500);
        invalidateOptionsMenu();
    }

    /**
     * Gives the item's title the regular font from assets, across the whole title; any failure
     * leaves the title as it is.
     */
    public final void applyMenuItemFont(MenuItem menuItem) {
        try {
            SpannableString spannableString = new SpannableString(menuItem.getTitle());
            Typeface typeface = Typeface.createFromAsset(getAssets(), getString(com.norvirex.norvirex.R.string.font_sourcesans_pro_regular));
            spannableString.setSpan(new CustomTypefaceSpan("", typeface), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            menuItem.setTitle(spannableString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String setLastTabName(NewsFeedActivity nwsFeedActivity, String name) {
        nwsFeedActivity.lastTabName = name;
        return name;
    }

    public static void handleProResponseFor(NewsFeedActivity newsFeedActivity, JSONObject data) {
        newsFeedActivity.handleProResponse(data);
    }

    public static long setLastUpdateMillis(NewsFeedActivity nwsFeedActivity, long lastUpdateMillis) {
        nwsFeedActivity.lastUpdateMillis = lastUpdateMillis;
        return lastUpdateMillis;
    }

    // Picks the start tab, and the sub-tab or ecosystem type, from the deep link path
    public final void handleDeepLink(Intent intent) {
        // The path segments decide the page; the later checks pick the ecosystem type or my
        // cricket sub-tab.
        Uri data = intent.getData();
        Logger.d("URI " + data);
        if (data != null) {
            List<String> params = data.getPathSegments();
            if (params != null && params.size() > 0) {
                // The checks run in a fixed order, so a path with both "market" and "looking"
                // opens the market page.
                if (params.contains("market")) {
                    currentPage = 1;
                } else if (params.contains("looking")) {
                    currentPage = 2;
                } else if (params.contains("ecosystem")) {
                    currentPage = 3;

                    // Example: a path of /ecosystem/grounds sets currentPage 3 and ecosystemType
                    // "GROUND", which openBookingFragment then selects.
                    if (params.contains("academies"))
                        ecosystemType = "ACADEMY";
                    else if (params.contains("grounds"))
                        ecosystemType = "GROUND";
                    else if (params.contains("shops"))
                        ecosystemType = "SHOP";
                    else if (params.contains("organisers"))
                        ecosystemType = "ORGANISER";
                    else if (params.contains("scorers"))
                        ecosystemType = "SCORER";
                    else if (params.contains("umpires"))
                        ecosystemType = "UMPIRE";
                    else if (params.contains("commentators"))
                        ecosystemType = "COMMENTATOR";
                } else if (params.contains("my-cricket")) {
                    currentPage = 4;

                    // my-matches, my-tournaments, all-matches and all-tournaments map to sub-tabs
                    // 0 to 3, which handleIntentExtras dispatches.
                    if (params.contains("my-matches"))
                        myCricketTab = 0;
                    else if (params.contains("my-tournaments"))
                        myCricketTab = 1;
                    else if (params.contains("all-matches"))
                        myCricketTab = 2;
                    else if (params.contains("all-tournaments"))
                        myCricketTab = 3;
                } else if (params.contains("add-tournament")) {
                    // add-tournament opens registration at once instead of choosing a page.
                    openTournamentRegistration();
                }

                // Every non-empty path reaches handleIntentExtras, which applies the chosen page
                // one second later.
                handleIntentExtras();
            }
        }
    }

    /**
     * Routes a tap on a pro feature: guests get a toast, trial and free users go to the go-pro
     * screen, and paid users go to insights (the yearly plan opens the insights landing screen).
     */
    public void openProFeature(String proFromTag, String proFromType) {
        if (NorviRex.getInstance().hasNoUser()) {
            ToastUtils.showToast(this, getString(com.norvirex.norvirex.R.string.please_login_msg));
        } else if (NorviRex.getInstance().getCurrentUser().getIsPro() == 1) {
            // A trial pro is still sent to the purchase screen with the promo code and origin
            // tags.
            if (PreferenceUtil.getPrefs(this, PrefKeys.PREFS).getInt("pref_is_trial_pro") == 1) {
                Intent intent = new Intent(this, GoProActivityKt.class);
                intent.putExtra("insights_promo_code", promoCode);
                intent.putExtra("pro_from_tag", proFromTag);
                intent.putExtra("isProFromType", proFromType);
                intent.putExtra("isProFromTypeId", NorviRex.getInstance().getCurrentUser().getUserId());
                startActivity(intent);
                AppUtils.setPromptShown(this, true);
            } else if (proPlanType.equalsIgnoreCase("yearly")) {
                Intent intent = new Intent(this, MyInsightsLandingActivityKt.class);
                intent.putExtra("pro_from_tag", proFromTag);
                intent.putExtra("playerId", NorviRex.getInstance().getCurrentUser().getUserId());
                startActivity(intent);
                AppUtils.setPromptShown(this, true);
            } else {
                Intent intent = new Intent(this, PlayerInsighsActivity.class);
                intent.putExtra("pro_from_tag", proFromTag);
                intent.putExtra("playerId", NorviRex.getInstance().getCurrentUser().getUserId());
                startActivity(intent);
                AppUtils.setPromptShown(this, true);
            }
        } else {
            Intent intent1 = new Intent(this, GoProActivityKt.class);
            intent1.putExtra("insights_promo_code", promoCode);
            intent1.putExtra("pro_from_tag", proFromTag);
            intent1.putExtra("isProFromType", proFromType);
            intent1.putExtra("isProFromTypeId", NorviRex.getInstance().getCurrentUser().getUserId());
            startActivity(intent1);
            AppUtils.setPromptShown(this, true);
        }

        // The drawer is closed after every route, including the guest toast.
        drawerLayout.closeDrawer(Gravity.START);
    }

    /**
     * Asks the server to resend the OTP for the given number, then opens verification in reset
     * mode for RESET_PIN_REQUEST_CODE.
     */
    public final void resendOtp(String mobileno, String cCode) {
        ResendOtpRequest resendOtpRequest = new ResendOtpRequest(mobileno, cCode);
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse error, BaseResponse baseResponse) {
                if (error != null) {
                    Logger.d("ERROR " + error);
                    ToastUtils.showError(NewsFeedActivity.this, error.getMessage());
                } else {
                    Logger.d("otp response: %s" + baseResponse);
                    String message = ((JsonObject) baseResponse.getData()).get("message").getAsString();
                    Intent intent = new Intent(NewsFeedActivity.this, VerificationActivity.class);
                    intent.putExtra("extra_is_reset_flow", true);
                    // A five-digit code found in the server message is passed on with the
                    // verification screen; when findMatch returns null, nothing extra is added.
                    String otpText = AppUtils.findMatch(message, "\\d{5}");
                    if (otpText != null)
                        intent.putExtra("otp_from_api_response", otpText);
                    // A successful verification returns to onActivityResult, which shows the PIN
                    // strip so a new PIN can be entered.
                    startActivityForResult(intent, RESET_PIN_REQUEST_CODE);
                }
            }
        };
        ApiClient.execute("resend_otp", NorviRex.restClient.resendOtp(AppUtils.getApiHeaders(this), resendOtpRequest), callback);
    }

    /**
     * Shows the gift popup built from the server's popup fields; its button opens the claim
     * t-shirt screen.
     */
    public void showIntroYearlyStory(JSONObject popupDialog) {
        // Any showcase guide is hidden first so it does not sit over the dialog.
        refreshHelpFragment();
        if(isFinishing()){
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(NewsFeedActivity.this, com.norvirex.norvirex.R.style.DialogStyle);
        View dialogView = LayoutInflater.from(NewsFeedActivity.this).inflate(com.norvirex.norvirex.R.layout.dialog_intro_yearly_story, null);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();

        // The transparent window background lets the dialog layout draw its own shape.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);

        ImageView ivBg = dialogView.findViewById(com.norvirex.merhi.R.id.ivBg);
        TextView tvTitle = dialogView.findViewById(com.norvirex.merhi.R.id.tvTitle);
        TextView tvMessage = dialogView.findViewById(com.norvirex.merhi.R.id.tvMessage);
        android.widget.Button btnAdd = dialogView.findViewById(com.norvirex.norvirex.R.id.btnWatchNow);
        LottieAnimationView lottieView = dialogView.findViewById(com.norvirex.norvirex.R.id.lottieViewCalender);
        LottieAnimationView lottieFireView = dialogView.findViewById(com.norvirex.norvirex.R.id.lottieViewFireWords);
        ImageView btnClose = dialogView.findViewById(com.norvirex.merhi.R.id.btnClose);
        lottieView.setAnimationFromUrl("https://media.app-host.example/android_resources/gift_box_yellow.json");
        lottieFireView.setVisibility(View.GONE);
        tvTitle.setText(popupDialog.optString("popup_title"));
        btnAdd.setText(popupDialog.optString("popup_button_text"));
        // popup_body is rendered as HTML; title and button text are set as plain text.
        tvMessage.setText(Html.fromHtml(popupDialog.optString("popup_body")));
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                // The button closes the dialog, opens the claim screen and marks the prompt as
                // shown.
                Intent intent = new Intent(NewsFeedActivity.this, ClaimTShirtActivityKt.class);
                startActivity(intent);
                AppUtils.setPromptShown(NewsFeedActivity.this, true);

                try {
                    Analytics.getInstance(NewsFeedActivity.this).logEvent("claim_tshirt_popup", new String[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Fetches the unread notification count and shows it on the bell; with showNotificationHelp
     * true and a count above 0, the bell guide follows.
     */
    public void fetchNotificationCount(final boolean showNotificationHelp) {
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse error, BaseResponse baseResponse) {
                if (error != null) {
                    Logger.d("ERROR " + error.getMessage());
                } else {
                    JsonElement response = ((JsonObject) baseResponse.getData());
                    Logger.d("object " + response.toString());
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(response.toString());
                        // A missing "count" reads as 0, which hides the badge.
                        int count = jsonObject.optInt("count");
                        setBadgeCount(count);
                        if (showNotificationHelp && badgeCount > 0)
                            showNotificationHelp2();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        ApiClient.execute("get-notifications-count", NorviRex.restClient.getNotificationsCount(AppUtils.getApiHeaders(this),
                NorviRex.getInstance().getAccessToken2(), NorviRex.getInstance().getCurrentUser().getUserId()), callback);
    }

    /**
     * Fetches the profile completion percentage and the user's country. The parameter decides
     * whether a full 100 % still animates.
     */
    public final void fetchPlayerProgress(final boolean hideNotificationHelp) {
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse error, BaseResponse baseResponse) {
                if (error != null) {
                    Logger.d("err " + error);
                } else {
                    JSONObject response;
                    try {
                        response = baseResponse.getJsonObject();
                        Logger.d("player progress " + response.toString());
                        playerProgress = response.optInt("progress");
                        int countryId = response.optInt("country_id");
                        // A positive country id is saved to the current user, to its stored JSON
                        // and to the cached player row.
                        if (countryId > 0 && !NorviRex.getInstance().hasNoUser()) {
                            User user = NorviRex.getInstance().getCurrentUser();
                            user.setCountryId(countryId);
                            JsonObject userStr = user.toJson();
                            NorviRex.getInstance().saveCurrentUser(userStr);
                            ContentValues profileValue = user.getContentValue();
                            NorviRex.getInstance().getAppDataManager().insertRows(PlayerTable.CONTENT_URI, new ContentValues[]{profileValue});
                        }

                        // Example: progress 100 with false hides the strip at once; with true
                        // (after a profile edit) the bar animates to 100, shows the check mark and
                        // collapses after three seconds.
                        if (hideNotificationHelp || playerProgress != 100) {
                            updateProgressBar();
                        } else {
                            footerLayout.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        ApiClient.execute("get_player_progress", NorviRex.restClient.getPlayerProgress(AppUtils.getApiHeaders(this),
                NorviRex.getInstance().getAccessToken2(), NorviRex.getInstance().getCurrentUser().getUserId()), callback);
    }

    /**
     * Asks the user to confirm the phone number before an OTP is sent for a PIN reset.
     */
    public final void showConfirmContactDialog(final String conatct, final String cCode) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(com.norvirex.norvirex.R.layout.dialog_confirm_contact);

        TextView mobile = dialog.findViewById(com.norvirex.norvirex.R.id.txt_phone);
        TextView message = dialog.findViewById(com.norvirex.norvirex.R.id.txt_mesg);
        mobile.setText(getString(com.norvirex.norvirex.R.string.phone_number_with_country_code, cCode, conatct));
        message.setText(getString(com.norvirex.norvirex.R.string.rest_pin_confirm_msg));

        TextView btnEdit = dialog.findViewById(com.norvirex.norvirex.R.id.dialog_txt_edit);
        btnEdit.setText(getString(com.norvirex.norvirex.R.string.btn_cancel));
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView tvOk = dialog.findViewById(com.norvirex.norvirex.R.id.dialog_txt_yes);
        tvOk.setText(getString(com.norvirex.norvirex.R.string.btn_send_code));
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Confirming starts resendOtp for the same number and country code.
                resendOtpFor(NewsFeedActivity.this, conatct, cCode);
            }
        });
        dialog.show();
    }

    /**
     * Adds up the sizes of all files below the directory, going into subdirectories recursively.
     */
    public final long calculateFolderSize(File directory) {
        long length = 0;
        for (File file : directory.listFiles()) {
            if (file != null && file.isDirectory()) {
                length += calculateFolderSize(file);
            } else if (file != null && file.isFile()) {
                length += file.length();
            }
        }

        return length;
    }

    /**
     * Like applyMenuItemFont but with the semi-bold font and 1.1 times the text size.
     */
    public final void applySemiBoldMenuItemFont(MenuItem menuItem) {
        try {
            SpannableString spannableString = new SpannableString(menuItem.getTitle());
            Typeface typeface = Typeface.createFromAsset(getAssets(), getString(com.norvirex.norvirex.R.string.font_sourcesans_pro_semibold));
            spannableString.setSpan(new CustomTypefaceSpan("", typeface), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(1.1f), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            menuItem.setTitle(spannableString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bottom bar guide. The seen-flag is saved before the null check, so this step is marked done
     * even when there is no anchor.
     */
    public final void showBottomNavHelp2(final View view) {
        drawerLayout.closeDrawer(Gravity.START);
        PreferenceUtil.getPrefs(this, PrefKeys.PREFS).putBoolean("pref_bottom_nav_with_eco_help", true);
        if (view == null) {
            return;
        }

        final int page = 1;
        ShowcaseListener listener = new ShowcaseListener() {
            @Override
            public void onShowcaseClick(int id, View v) {
                // The language button shows the same guide again after the change; tapping the bar
                // only hides the guide.
                if (id == com.norvirex.norvirex.R.id.tvShowCaseLanguage) {
                    AppUtils.openLanguageSelection(NewsFeedActivity.this);
                    refreshHelpFragment();
                    invokeBottomNavHelp2(NewsFeedActivity.this, view);
                } else if (id == view.getId()) {
                    refreshHelpFragment();
                }
            }
        };

        if (guideView != null)
            guideView.dismiss();

        guideView = new ShowcaseView(this, view);
        guideView.setPage(page)
                .setTitle(AppUtils.getFormattedString(this, com.norvirex.norvirex.R.string.bottom_nav, new Object[0]))
                .setMessage(AppUtils.getFormattedString(this, com.norvirex.norvirex.R.string.bottom_help, new Object[0]))
                .setButtonText(AppUtils.getFormattedString(this, com.norvirex.norvirex.R.string.guide_language, new Object[0]))
                .setButtonListener(com.norvirex.norvirex.R.id.tvShowCaseLanguage, listener)
                .setViewListener(view.getId(), listener)
                .setRadius(AppUtils.dpToPx(this, -4));

        guideView.show();
    }

    /**
     * Filter guide for the match lists. It closes the drawer and marks the guide seen before the
     * null check, as the other guides do.
     */
    public final void showMatchFilterHelp(final View anchor) {
        drawerLayout.closeDrawer(GravityCompat.START);
        PreferenceUtil.getPreferences(this, PrefKeys.PREFS_NAME).putBoolean("pref_key_match_filter_help", true);

        if (anchor == null)
            return;

        // The language action shows the same guide again; tapping the filter only hides it.
        final ShowcaseListener showcaseListener = (actionId, showCaseView) -> {
            if (actionId == R.id.tvShowCaseLanguage) {
                AppUtils.applyLanguage(NewsFeedActivity.this);
                refreshHelpFragment();
                invokeMatchFilterHelp(NewsFeedActivity.this, anchor);
            } else if (actionId == anchor.getId()) {
                refreshHelpFragment();
            }
        };

        if (guideView != null)
            guideView.dismiss();

        guideView = new ShowcaseView(this, anchor);
        guideView.setStyle(1)
                .setTitle(AppUtils.getString(this, R.string.match_filter_help))
                .setDescription(AppUtils.getString(this, R.string.match_filter_detail))
                .setNeutralText(AppUtils.getString(this, R.string.guide_language))
                .setButtonListener(R.id.tvShowCaseLanguage, showcaseListener)
                .addClickListener(anchor.getId(), showcaseListener)
                .setOffset(AppUtils.dpToPx(this, -4));

        guideView.show();
    }

    /**
     * Shows the claim-organiser dialog at most once, and only when the side-menu data says the
     * user has an organizer profile and includes popup data.
     */
    public final void showOrganizerPopup(JSONObject data) {
        if (data == null)
            return;

        // show organizer popup
        JSONObject organizerData = data.optJSONObject("organizer_popup_data");
        // organizer popup flag
        int isOrganizerPopupShow = data.optInt("is_having_organizer_profile");
        // Both the flag and the nested popup object are needed; the stored preference then stops
        // it from showing a second time.
        if (isOrganizerPopupShow == 1 && organizerData != null) {
            // organizer flag
            boolean isShowed = PreferenceUtil.getPreferences(this, PrefKeys.PREFS_NAME).getBoolean(
                    "key_show_claim_organiser_dialog", false);
            if (isShowed) {
                return;
            }

            // Only the positive button does something, and only with a tournament organizer id
            // above 0; it opens that organizer's details.
            View.OnClickListener organizerClickListener = view -> {
                int tournamentId = organizerData.optInt("tournament_organizer_id");

                if (view.getId() == com.norvirex.merhi.R.id.btnPositive) {
                    if (tournamentId > 0) {
                        Intent intent = new Intent(NewsFeedActivity.this, TournamentOrganizersDetailsActivityKt.class);
                        intent.putExtra("ecosystemId", tournamentId);
                        startActivity(intent);
                    }
                }
            };

            // organizer flag
            PreferenceUtil.getPreferences(this, PrefKeys.PREFS_NAME).putBoolean("key_show_claim_organiser_dialog", true);
            // The preference is saved before the dialog opens, so the popup counts as shown even
            // if the user leaves without a choice.
            AppUtils.showDialog(this, R.drawable.tournament_organiser_graphic,
                    (organizerData.optString("popup_title")),
                    (organizerData.optString("pop_description")),
                    (organizerData.optString("button_2_text")),
                    (organizerData.optString("button_1_text")),
                    organizerClickListener,
                    false);
        }
    }

    /**
     * Deletes the app cache directory and everything in it; errors are logged and ignored.
     */
    public final void clearCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteRecursive(dir);
        } catch (Exception e) { e.printStackTrace();}
    }

    /**
     * Looking-for filter guide; it marks itself seen first and, with an anchor, shows the same
     * text as the match filter guide.
     */
    public final void showLookingFilterHelp(final View anchor) {
        PreferenceUtil.getPreferences(this, PrefKeys.PREFS_NAME).putBoolean("pref_key_looking_filter_help", true);

        if (anchor == null)
            return;

        final ShowcaseListener showcaseListener = (actionId, showCaseView) -> {
            if (actionId == R.id.tvShowCaseLanguage) {
                AppUtils.applyLanguage(NewsFeedActivity.this);
                refreshHelpFragment();
                invokeLookingFilterHelp(NewsFeedActivity.this, anchor);
            } else if (actionId == anchor.getId()) {
                refreshHelpFragment();
            }

        };

        if (guideView != null)
            guideView.dismiss();

        guideView = new ShowcaseView(this, anchor);
        guideView.setStyle(1)
                .setTitle(AppUtils.getString(this, R.string.match_filter_help))
                .setDescription(AppUtils.getString(this, R.string.match_filter_detail))
                .setNeutralText(AppUtils.getString(this, R.string.guide_language))
                .setButtonListener(R.id.tvShowCaseLanguage, showcaseListener)
                .addClickListener(anchor.getId(), showcaseListener)
                .setOffset(AppUtils.dpToPx(this, -4));

        guideView.show();
    }

    /**
     * Deletes children depth first, then the directory itself, and stops at the first entry that
     * cannot be deleted.
     */
    public final boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            for (String child : fileOrDirectory.list())
                if (!deleteRecursive(new File(fileOrDirectory, child))) {
                    return false;
                }
            // Returns whether the now-empty directory itself could be deleted.
            return fileOrDirectory.delete();
        }

        if (fileOrDirectory != null && fileOrDirectory.isFile()) {
            return fileOrDirectory.delete();
        }
        // Null, or a path that is neither a file nor a directory, returns false.
        return false;
    }

    /**
     * Opens the screen that fits a tapped match card: a scoreboard for played matches or the
     * upcoming-match info screen.
     */
    public final void openMatchScreen(final NewsFeed.Match match) {
        // Abandoned and walkover results are matched against localized strings,
        // case-insensitively.
        if (match.getMatchResult().equalsIgnoreCase(getString(R.string.abandoned)) || match.getWinby().equalsIgnoreCase(getString(R.string.walkover))) {
            // Such a match with innings from either team still has a scoreboard; without any
            // innings only the match info is shown.
            if ((match.getTeamAInnings() != null && match.getTeamAInnings().size() > 0) || (match.getTeamBInnings() != null && match.getTeamBInnings().size() > 0)) {
                Intent intent = new Intent(this, ScoreBoardActivity.class);
                intent.putExtra("isLiveMatch", false);
                intent.putExtra("showHeroes", true);
                intent.putExtra("fromMatch", true);
                // The team that batted first goes into the team1 and teamId_A slots. For example,
                // if team B batted first, B is sent as team1 and A as team2.
                if (match.getBatFirstTeamId() == match.getTeamAId()) {
                    intent.putExtra("team1", (match.getTeamA()));
                    intent.putExtra("team2", (match.getTeamB()));
                    intent.putExtra("teamId_A", match.getTeamAId());
                    intent.putExtra("teamId_B", match.getTeamBId());
                    intent.putExtra("team_A_logo", match.getTeamALogo());
                    intent.putExtra("team_B_logo", match.getTeamBLogo());
                } else {
                    intent.putExtra("team1", (match.getTeamB()));
                    intent.putExtra("team2", (match.getTeamA()));
                    intent.putExtra("teamId_A", match.getTeamBId());
                    intent.putExtra("teamId_B", match.getTeamAId());
                    intent.putExtra("team_A_logo", match.getTeamBLogo());
                    intent.putExtra("team_B_logo", match.getTeamALogo());
                }
                intent.putExtra("groundName", (match.getGroundName()));
                intent.putExtra("match_id", (match.getMatchId()));
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, UpcomingMatchInfoActivityKt.class);
                intent.putExtra("matchId", (match.getMatchId()));
                intent.putExtra("team1", (match.getTeamA()));
                intent.putExtra("team2", (match.getTeamB()));
                intent.putExtra("team_A", match.getTeamAId());
                intent.putExtra("team_B", match.getTeamBId());
                intent.putExtra("tournament_id", match.getTournamentId());
                startActivity(intent);
            }
            AppUtils.applyActivityTransition(this, true);
        } else {
            Intent intent = new Intent(this, ScoreBoardActivity.class);
            // Type 1 opens the scoreboard as live without heroes; other types open it as finished
            // with heroes.
            if (match.getType() == 1) {
                intent.putExtra("isLiveMatch", true);
                intent.putExtra("showHeroes", false);
            } else {
                intent.putExtra("isLiveMatch", false);
                intent.putExtra("showHeroes", true);
            }
            intent.putExtra("fromMatch", true);
            if (match.getBatFirstTeamId() == match.getTeamAId()) {
                intent.putExtra("team1", (match.getTeamA()));
                intent.putExtra("team2", (match.getTeamB()));
                intent.putExtra("teamId_A", match.getTeamAId());
                intent.putExtra("teamId_B", match.getTeamBId());
                intent.putExtra("team_A_logo", match.getTeamALogo());
                intent.putExtra("team_B_logo", match.getTeamBLogo());
            } else {
                intent.putExtra("team1", (match.getTeamB()));
                intent.putExtra("team2", (match.getTeamA()));
                intent.putExtra("teamId_A", match.getTeamBId());
                intent.putExtra("teamId_B", match.getTeamAId());
                intent.putExtra("team_A_logo", match.getTeamBLogo());
                intent.putExtra("team_B_logo", match.getTeamALogo());
            }

            intent.putExtra("groundName", (match.getGroundName()));
            intent.putExtra("match_id", (match.getMatchId()));
            startActivity(intent);
            AppUtils.applyActivityTransition(this, true);
        }
    }

    /**
     * Prepares the page at position: checks its bottom item, caches the fragment, and loads it on
     * first use. isFromOnResume means the same page was selected again, so its content is
     * refreshed.
     */
    public void initFragment(int position, boolean isFromOnResume) {
        // The centre button returns to grey here and is coloured with the accent only in the my
        // cricket branch below.
        fabCenter.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(NewsFeedActivity.this, R.color.dark_gray)));
        fabCenter.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)));
        Logger.d("initFragment pos " + position);
        // Any page switch hides the guest sign-in strip.
        lnrBtm.setVisibility(View.GONE);
        if (fragmentAdapter != null) {
            // The fragment's type decides the branch, so each branch also works for fragments
            // restored from a saved state.
            Fragment fragment = fragmentAdapter.getItem(position);
            if (fragment instanceof NewsFeedFragment) {
                // Feed and market check the bottom item with the same index as the page.
                bottomNavigationView.getMenu().getItem(position).setChecked(true);
                selectedMenuItem = bottomNavigationView.getMenu().getItem(position);
                // On first use the feed loads only if the fragment is attached, otherwise it is
                // only logged; once cached, it reloads only while it has no response yet.
                if (newsFeedFragment == null) {
                    newsFeedFragment = (NewsFeedFragment) fragmentAdapter.getItem(position);

                    if (newsFeedFragment != null && newsFeedFragment.isAdded()) {
                        Logger.d("call feed");
                        newsFeedFragment.loadFeedIfNeeded();
                    } else {
                        Logger.d(" not call feed " + newsFeedFragment.isAdded());
                    }
                } else {
                    // A cached feed with no lastResponse (for example, an earlier load failed) is
                    // asked to load again.
                    if (newsFeedFragment.lastResponse == null && newsFeedFragment.isAdded()) {
                        newsFeedFragment.loadFeedIfNeeded();
                    }
                    Logger.d(" newsFeedFragment not null  ");
                }
                if (newsFeedFragment != null && isFromOnResume) {
                    newsFeedFragment.refreshIfStale();
                }
            }
            if (fragment instanceof MarketPlaceFeedFragment) {
                bottomNavigationView.getMenu().getItem(position).setChecked(true);
                selectedMenuItem = bottomNavigationView.getMenu().getItem(position);
                bottomNavigationView.getMenu().findItem(R.id.action_market).setChecked(true);
                // The first visit to the market page reloads its feed.
                if (marketFragment == null) {
                    marketFragment = (MarketPlaceFeedFragment) fragmentAdapter.getItem(position);
                    marketFragment.reloadFeed();
                }
                // A pending market refresh (from setMarketSelected) is handled here and then
                // cleared.
                if (marketFragment != null && isNotificationSet) {
                    marketFragment.refreshFeedIfStale();
                    setMarketSelected(false);
                }

                if (marketFragment != null) {
                    if (isFromOnResume) {
                        marketFragment.refreshFeedIfStale();
                    }
                }
            }

            if (fragment instanceof LookingForFragment) {

                // The bottom menu order differs from the pager: looking-for (page 2) checks item
                // 3, booking (page 3) checks item 4, and my cricket (page 4) checks item 2.
                bottomNavigationView.getMenu().getItem(3).setChecked(true);
                selectedMenuItem = bottomNavigationView.getMenu().getItem(3);


                bottomNavigationView.getMenu().findItem(R.id.action_looking).setChecked(true);

                // The fragment is cached on the first visit and reloads then; later visits only
                // refresh on a reselect.
                if (lookingFragment == null) {
                    lookingFragment = (LookingForFragment) fragmentAdapter.getItem(position);
                    lookingFragment.reloadIfAdded();
                }

                if (lookingFragment != null) {
                    if (isFromOnResume) {
                        lookingFragment.refreshFeed();
                    }
                }
            }
            if (fragment instanceof BookingFragmentHome) {
                bottomNavigationView.getMenu().getItem(4).setChecked(true);
                selectedMenuItem = bottomNavigationView.getMenu().getItem(4);

                if (bookingFragment == null) {
                    bookingFragment = (BookingFragmentHome) fragmentAdapter.getItem(position);
                    bookingFragment.reload();
                }
                if (bookingFragment != null) {
                    if (isFromOnResume) {
                        bookingFragment.resetToList();
                    }
                }

                // Each visit to the booking page offers the organizer popup, which does nothing
                // before side-menu data arrives or once it has been shown.
                showOrganizerPopup(organizerPopupData);

            }

            if (fragment instanceof MyCricketFragmentHome) {

                bottomNavigationView.getMenu().getItem(2).setChecked(true);
                selectedMenuItem = bottomNavigationView.getMenu().getItem(2);

                // The centre button takes the accent colour only while my cricket is showing.
                fabCenter.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(NewsFeedActivity.this, R.color.colorAccent)));

                fabCenter.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)));

                // After a restore, isTeamInvite forces a fresh lookup and loadTabData once, even
                // though the field was restored.
                if (myCricketFragment == null || isTeamInvite) {
                    // or isTeamInvite open my cricket.
                    isTeamInvite = false;
                    myCricketFragment = (MyCricketFragmentHome) fragmentAdapter.getItem(position);
                    myCricketFragment.loadTabData();
                }
                if (myCricketFragment != null) {
                    if (isFromOnResume) {
                        myCricketFragment.refreshCurrentTab();
                    }
                }

                // The search help for my cricket is offered only while the fragment is attached.
                if (myCricketFragment != null && myCricketFragment.isAdded()) {
                    myCricketFragment.showSearchHelp();
                }
            }
        }
    }

    /**
     * Go-pro entry from the drawer: trial users see the purchase screen, paid pro users go to
     * their own profile, and free users see the purchase screen with the origin tag and promo
     * code.
     */
    public void openGoPro(String handler, String isProFromTypeId) {
        if (NorviRex.getInstance().hasNoUser()) {
            ToastUtils.showToast(this, getString(R.string.please_login_msg));
        } else {
            if (NorviRex.getInstance().getCurrentUser().getIsPro() == 1) {
                if (PreferenceUtil.getPreferences(this, PrefKeys.PREFS_NAME).getInt("pref_is_trial_pro") == 1) {
                    Intent intent = new Intent(NewsFeedActivity.this, GoProActivityKt.class);
                    intent.putExtra("insights_promo_code", promoCode);
                    intent.putExtra("pro_from_tag", handler);
                    intent.putExtra("isProFromType", isProFromTypeId);
                    intent.putExtra("isProFromTypeId", NorviRex.getInstance().getCurrentUser().getUserId());
                    startActivity(intent);
                    AppUtils.applyActivityTransition(this, true);
                } else {
                    // Paid pro users have nothing to buy, so their profile opens in edit mode
                    // instead.
                    Intent intent = new Intent(this, UserProfileActivityKt.class);
                    intent.putExtra("pro_from_tag", "pro_from_tag");
                    intent.putExtra("myProfile", true);
                    intent.putExtra("edit", true);
                    intent.putExtra("playerId", NorviRex.getInstance().getCurrentUser().getUserId());
                    startActivity(intent);
                    AppUtils.applyActivityTransition(this, true);
                }

            } else {
                Intent intent = new Intent(NewsFeedActivity.this, GoProActivityKt.class);
                intent.putExtra("insights_promo_code", promoCode);
                intent.putExtra("pro_from_tag", handler);
                intent.putExtra("isProFromType", isProFromTypeId);
                intent.putExtra("isProFromTypeId", NorviRex.getInstance().getCurrentUser().getUserId());
                startActivity(intent);
                AppUtils.applyActivityTransition(this, true);


            }
        }
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Switches the drawer, the app logo and the header between pro and free styles. proPlanType
     * and accentColor must be set before this call, as handleProResponse does.
     */
    public final void updateProUi(User user) {
        if (user != null && user.getIsPro() == 1) {
            notificationText.setText(getString(R.string.pro));
            // Only the monthly plan shows the plan-duration badge.
            if (proPlanType.equalsIgnoreCase("monthly")) {
                proBadge.setVisibility(View.VISIBLE);
            } else {
                proBadge.setVisibility(View.GONE);
            }
            ivAppLogo.setImageResource(R.drawable.norvirex_pro_modal_logo);
            if (filterMenuItem != null) {
                filterMenuItem.setVisible(true);
            }

            if (becomeProItem != null) {
                becomeProItem.setVisible(false);
            }

            // A server colour that is not valid falls back to the light yellow resource.
            if (AppUtils.isValidColor(accentColor)) {
                drawerHeader.setBackgroundColor(Color.parseColor(accentColor));
            } else {
                drawerHeader.setBackgroundColor(ContextCompat.getColor(this, R.color.yellow_light));
            }
            // Pro users get a dark drawer with white icons and text on both panels.
            navigationView.setBackgroundColor(ContextCompat.getColor(this, R.color.pie_text));
            navigationView.setItemBackgroundResource(R.drawable.drawer_item_color_gray);
            navigationView.setItemIconTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)));
            navigationView.setItemTextColor(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)));

            drawerNavigationView.setBackgroundColor(ContextCompat.getColor(this, R.color.pie_text));
            drawerNavigationView.setItemBackgroundResource(R.drawable.drawer_item_color_gray);
            drawerNavigationView.setItemIconTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)));
            drawerNavigationView.setItemTextColor(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)));
            progressBar.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.progress_gradient_pro));
        } else {

            // Free users and a null user get the light drawer, the go-pro logo and the become-pro
            // item.
            proBadge.setVisibility(View.GONE);

            drawerHeader.setBackgroundColor(ContextCompat.getColor(this, R.color.dark_gray));

            navigationView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            navigationView.setItemBackgroundResource(R.drawable.drawer_item_color);
            navigationView.setItemIconTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.drawer_item_icon)));
            navigationView.setItemTextColor(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.drawer_item_text)));

            drawerNavigationView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            drawerNavigationView.setItemBackgroundResource(R.drawable.drawer_item_color);
            drawerNavigationView.setItemIconTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.drawer_item_icon)));
            drawerNavigationView.setItemTextColor(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.drawer_item_text)));

            notificationText.setText(getString(R.string.free_user));
            ivAppLogo.setImageResource(R.drawable.logo_go_pro_button);
            if (filterMenuItem != null) {
                filterMenuItem.setVisible(false);
            }

            if (becomeProItem != null) {
                becomeProItem.setVisible(true);
            }
            progressBar.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.progress_gradient));

        }
    }


    /**
     * Applies the pro fields of the side-menu response: trial flags go to preferences, pro, device
     * and seller flags go to the saved user, and the styling is applied again.
     */
    public final void handleProResponse(JSONObject jsonResponse) {
        JSONObject jsonObject = jsonResponse.optJSONObject("insights");
        JSONObject giftJsonObject = jsonResponse.optJSONObject("gift_pro_popup");

        // Guests have no user to update, so nothing is applied for them.
        if (NorviRex.getInstance().hasNoUser()) {
            return;
        }

        // The trial flags are stored where openGoPro and openProFeature read pref_is_trial_pro.
        PreferenceUtil.getPreferences(NewsFeedActivity.this, PrefKeys.PREFS_NAME)
                .put("pref_is_trial_pro", jsonResponse.optInt("is_trial_pro"));
        PreferenceUtil.getPreferences(NewsFeedActivity.this, PrefKeys.PREFS_NAME)
                .put("pref_is_trial_check", jsonResponse.optInt("is_trial_check"));


        Devices devices = new Gson().fromJson(jsonObject.toString(), Devices.class);

        // The user is changed and saved before updateProUi, so the styling reflects the new pro
        // flag.
        User user = NorviRex.getInstance().getCurrentUser();
        user.setIsPro(jsonResponse.optInt("is_pro"));
        user.setIsValidDevice(jsonResponse.optInt("is_valid_device"));
        user.setSellerId(jsonResponse.optInt("seller_id"));
        NorviRex.getInstance().saveCurrentUser(user.toJson());

        notificationText.setVisibility(View.VISIBLE);

        // Colour and plan type are set before updateProUi, which reads them.
        accentColor = jsonResponse.optString("pro_screen_color");
        proPlanType = jsonResponse.optString("pro_plan_type");
        updateProUi(user);


        // The gift popup needs a gifted pro subscription, no t-shirt claimed yet, and popup data;
        // showGiftProDialog then allows it only once.
        if (jsonResponse.optInt("is_pro") == 1 && jsonResponse.optInt("is_gift_pro") == 1 && jsonResponse.optInt("is_claim_tshirt") == 0 && !NorviRex.getInstance().hasNoUser() && giftJsonObject != null) {
            showGiftProDialog(giftJsonObject);
        }
    }

    /**
     * Handles both the drawer menus and the bottom navigation; drawer items fall through to
     * closing the drawer and logging analytics, and bottom items return early.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Items that open a sub-menu keep the drawer open
        boolean isCloseDrawer = true;
        int i = item.getItemId();

        // Each drawer item either opens a screen, shows a guest toast, or opens the sub-panel.
        if (i == R.id.navHome) {
            isCloseDrawer = true;
        } else if (i == R.id.navLiveContests) {
            if (NorviRex.getInstance().hasNoUser()) {
                ToastUtils.showToast(this, getString(R.string.please_login_msg));
            } else {
                Intent intent = new Intent(this, LiveContentsLandingActivity.class);
                intent.putExtra("is_campaign_start", campaignStarted == 1);
                intent.putExtra("is_sqs_start", liveContestsStatusB == 1);
                startActivity(intent);

                try {
                    Analytics.getInstance(this).logEvent("side_menu_live_contest");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (i == R.id.navShareApp) {
            ShareBottomSheetFragment shareDialogFragment = ShareBottomSheetFragment.newInstance(null);
            Bundle bundleForm = new Bundle();
            bundleForm.putString("extra_share_type", "text/plain");
            bundleForm.putString("dialog_title", "Share via");
            // The share text includes the invite code (kept in lastTabName) for logged-in users
            // who have one, and uses the generic text otherwise.
            String textShare = NorviRex.getInstance().hasNoUser() || AppUtils.isEmptyString(lastTabName) ? getString(R.string.share_app_text) : getString(R.string.share_app_text_message, lastTabName);
            bundleForm.putString("extra_share_text", textShare);
            bundleForm.putBoolean("extra_is_share", true);
            bundleForm.putString("extra_share_content_type", "App share");
            bundleForm.putString("extra_share_content_name", getString(R.string.app_name));
            shareDialogFragment.setArguments(bundleForm);
            shareDialogFragment.show(getSupportFragmentManager(), shareDialogFragment.getTag());

            isCloseDrawer = true;
        } else if (i == R.id.navMyStats) {
            if (NorviRex.getInstance().hasNoUser()) {
                ToastUtils.showToast(this, getString(R.string.please_login_msg));
            } else {
                Intent playerProfileIntent = new Intent(this, PlayerProfileActivity.class);
                playerProfileIntent.putExtra("myProfile", true);
                playerProfileIntent.putExtra("position", 1);
                playerProfileIntent.putExtra("playerId", NorviRex.getInstance().getCurrentUser().getUserId());
                startActivity(playerProfileIntent);
                AppUtils.startActivityTransition(this, true);
            }
        } else if (i == R.id.navMatches) {
            openMyCricketOverview();
            isCloseDrawer = true;
        } else if (i == R.id.navStartMatch) {
            if (NorviRex.getInstance().hasNoUser()) {
                ToastUtils.showToast(this, getString(R.string.please_login_msg));
            } else {
                navigateToStartMatch();
            }
            isCloseDrawer = true;
        } else if (i == R.id.navArrangeMatch) {
            if (NorviRex.getInstance().hasNoUser()) {
                ToastUtils.showToast(this, getString(R.string.please_login_msg));
            } else {
                startActivity(new Intent(this, ArrangeMatchActivityKt.class));
                AppUtils.startActivityTransition(this, true);
            }
        } else if (i == R.id.navAddYourTeam) {
            if (NorviRex.getInstance().hasNoUser()) {
                ToastUtils.showToast(this, getString(R.string.please_login_msg));
            } else {
                // The flag makes navigateToStartMatch open team creation instead of match start.
                addTeamPending = true;
                navigateToStartMatch();
            }
        } else if (i == R.id.navTeams) {
            if (NorviRex.getInstance().hasNoUser()) {
                ToastUtils.showToast(this, getString(R.string.please_login_msg));
            } else {
                Intent intent = new Intent(this, TeamsActivityKt.class);
                intent.putExtra("MainActivity", true);
                intent.putExtra("displayAddFragment", false);
                intent.putExtra("activity_title", getString(R.string.title_teams));
                // 1001 has no branch in onActivityResult.
                startActivityForResult(intent, 1001);
                AppUtils.startActivityTransition(this, true);
            }

            isCloseDrawer = true;
        } else if (i == R.id.navTournament) {
            showMyCricketTab();
        } else if (i == R.id.navAssociation) {
            startActivity(new Intent(this, AssociationActivity.class));
            AppUtils.startActivityTransition(this, true);
            isCloseDrawer = true;
        } else if (i == R.id.navClubs) {
            Intent intent = new Intent(this, ClubsActivityKt.class);
            intent.putExtra("position", 2);
            startActivity(intent);
            AppUtils.startActivityTransition(this, true);
            isCloseDrawer = true;
        } else if (i == R.id.navResumeScoring) {
            if (NorviRex.getInstance().hasNoUser()) {
                ToastUtils.showToast(this, getString(R.string.please_login_msg));
            } else {
                Intent intent = new Intent(NewsFeedActivity.this, ResumeScoringActivity.class);
                startActivity(intent);
                AppUtils.startActivityTransition(this, true);
                isCloseDrawer = true;
            }
        } else if (i == R.id.navBadges) {
            Intent intent = new Intent(NewsFeedActivity.this, BadgesActivity.class);
            startActivity(intent);
            AppUtils.startActivityTransition(this, true);
            isCloseDrawer = true;
        } else if (i == R.id.navLawsOfCricket) {
            openUrl(getString(R.string.laws_of_cricket));
        } else if (i == R.id.navHelpFaqs) {
            openWebLink("https://sportsapp.example/faq-mobile", R.string.title_help_faqs);
        } else if (i == R.id.navQuiz) {
            if (NorviRex.getInstance().hasNoUser()) {
                ToastUtils.showToast(this, getString(R.string.please_login_msg));
            } else {
                Intent intent = new Intent(this, AllQuizPollActivityKt.class);
                intent.putExtra("extra_is_quiz", true);
                startActivity(intent);
                AppUtils.startActivityTransition(this, true);
            }
        } else if (i == R.id.navPoll) {
            if (NorviRex.getInstance().hasNoUser()) {
                ToastUtils.showToast(this, getString(R.string.please_login_msg));
            } else {
                Intent intent = new Intent(this, AllQuizPollActivityKt.class);
                intent.putExtra("extra_is_quiz", false);
                startActivity(intent);
                AppUtils.startActivityTransition(this, true);
            }
        } else if (i == R.id.navCricketTips) {
            openWebLink("https://sportsapp.example/cricket-tips?type=m", R.string.cricket_tips);
        } else if (i == R.id.navCricketShops) {
            isCloseDrawer = true;
        } else if (i == R.id.navFollowUs) {

            // Follow us hides every other group in the sub-panel and shows only grp4 before the
            // panel slides in.
            drawerNavigationView.getMenu().setGroupVisible(R.id.grp1, false);
            drawerNavigationView.getMenu().setGroupVisible(R.id.grp2, false);
            drawerNavigationView.getMenu().setGroupVisible(R.id.grp3, false);
            drawerNavigationView.getMenu().setGroupVisible(R.id.grpPlayer, false);
            drawerNavigationView.getMenu().setGroupVisible(R.id.grpTournament, false);
            drawerNavigationView.getMenu().setGroupVisible(R.id.grpHelp, false);
            drawerNavigationView.getMenu().setGroupVisible(R.id.grpTribute, false);
            drawerNavigationView.getMenu().setGroupVisible(R.id.grpPrivacy, false);
            drawerNavigationView.getMenu().setGroupVisible(R.id.grp4, true);

            animateSideMenu(true);
            titleText.setText(getString(R.string.menu_follow_us));
            // The drawer stays open because the sub-panel is shown on top of it.
            isCloseDrawer = false;
        } else if (i == R.id.navBooking_ground || i == R.id.navBooking_umpire || i == R.id.navBooking_scorer
                || i == R.id.navBooking_commentator || i == R.id.navBooking_coaching || i == R.id.navBookingOrganizers) {
            isCloseDrawer = true;
        } else if (i == R.id.navEmergingCricket) {
            Intent intent = new Intent(this, EmergingCricketActivityKt.class);
            intent.putExtra("extra_emerging_feed_url", countryCode);
            intent.putExtra("extra_emerging_feed_podcast_url", emergingPodcastUrl);
            startActivity(intent);
            AppUtils.startActivityTransition(this, true);
        } else if (i == R.id.navNews) {
            Intent intent = new Intent(this, NewsListingActivity.class);
            intent.putExtra("cityId", cityId);
            startActivity(intent);
            AppUtils.startActivityTransition(this, true);
            isCloseDrawer = true;
        } else if (i == R.id.navTribute) {
            Intent intent = new Intent(this, VideoYouTubePlayerActivity.class);
            intent.putExtra("extra_video_id", "imw4MyTvIEU");
            startActivity(intent);
            AppUtils.startActivityTransition(this, true);
            isCloseDrawer = true;
        } else if (i == R.id.navContact) {
            Intent intent = new Intent(NewsFeedActivity.this, ContactUsActivity.class);
            intent.putExtra("extra_contact_type", "HOME");
            startActivity(intent);
            AppUtils.startActivityTransition(this, true);
            isCloseDrawer = true;
        } else if (i == R.id.navPremium) {
            startActivity(new Intent(NewsFeedActivity.this, PremiumFeatureLandingActivity.class));
            AppUtils.startActivityTransition(this, true);
            isCloseDrawer = true;
        } else if (i == R.id.navAboutNorviRex) {

            // About shows the about, help, tribute and privacy groups. grp2 and grp4 keep whatever
            // state the last section left them in.
            drawerNavigationView.getMenu().setGroupVisible(R.id.grp1, false);
            drawerNavigationView.getMenu().setGroupVisible(R.id.grpPlayer, false);
            drawerNavigationView.getMenu().setGroupVisible(R.id.grpTournament, false);
            drawerNavigationView.getMenu().setGroupVisible(R.id.grp3, true);
            drawerNavigationView.getMenu().setGroupVisible(R.id.grpHelp, true);
            drawerNavigationView.getMenu().setGroupVisible(R.id.grpTribute, true);
            drawerNavigationView.getMenu().setGroupVisible(R.id.grpPrivacy, true);

            animateSideMenu(true);
            titleText.setText(getString(R.string.menu_about_norvirex));

            isCloseDrawer = false;
        } else if (i == R.id.navMatchMoments) {
            startActivity(new Intent(this, MomentsActivity.class));
            AppUtils.startActivityTransition(this, true);

            isCloseDrawer = true;
        } else if (i == R.id.navSuperSponsor) {
            Intent intent = new Intent(NewsFeedActivity.this, PremiumFeatureActivity.class);
            intent.putExtra("PREMIUM_FEATURE_TYPE", "SUPER_SPONSOR");
            startActivity(intent);
            AppUtils.startActivityTransition(this, true);

            isCloseDrawer = true;
        } else if (i == R.id.navPowerPromote) {
            Intent intent = new Intent(NewsFeedActivity.this, PremiumFeatureActivity.class);
            intent.putExtra("PREMIUM_FEATURE_TYPE", "POWER_PROMOTE");
            startActivity(intent);
            AppUtils.startActivityTransition(this, true);

            isCloseDrawer = true;
        } else if (i == R.id.navWhiteLabel) {
            Intent intent = new Intent(NewsFeedActivity.this, PremiumFeatureActivity.class);
            intent.putExtra("PREMIUM_FEATURE_TYPE", "WHITE_LABEL_APP");
            startActivity(intent);
            AppUtils.startActivityTransition(this, true);

            isCloseDrawer = true;
        } else if (i == R.id.navMatchInsights) {
            openGoPro("SIDE_MENU_GO_PRO", "match");

            isCloseDrawer = true;
        } else if (i == R.id.navPro) {
            openGoPro("SIDE_MENU_GO_PRO", "player");

            isCloseDrawer = true;
        } else if (i == R.id.navMyInsights) {
            openProFeature("SIDE_MENU_MY_INSIGHT", "player");
            isCloseDrawer = true;
        } else if (i == R.id.navBecomePro) {
            openGoPro("SIDE_MENU_GO_PRO", "player");
            isCloseDrawer = true;
        } else if (i == R.id.navAbout) {
            openUrl(getString(R.string.about_us_link, "https://sportsapp.example"));
            isCloseDrawer = true;
        } else if (i == R.id.navChTShirt) {
            openUrl(getString(R.string.ch_t_shirt_link));
            isCloseDrawer = true;
        } else if (i == R.id.navTournamentRegistration) {
            openTournamentRegistration();
            isCloseDrawer = true;
        } else if (i == R.id.navprivacy) {
            openUrl("https://sportsapp.example" + getString(R.string.privacy_policy_url));
            isCloseDrawer = true;
        } else if (i == R.id.navTerm) {
            openUrl("https://sportsapp.example" + getString(R.string.term_of_service_url));
            isCloseDrawer = true;
        } else if (i == R.id.navPaidTerm) {
            openUrl("https://sportsapp.example" + getString(R.string.paid_service_team_url));
            isCloseDrawer = true;
        } else if (i == R.id.navAppIntro) {
            Intent intent = new Intent(this, IntroActivity.class);
            intent.putExtra("tag", true);
            startActivity(intent);
            AppUtils.startIntroTransition(this, true);
            isCloseDrawer = true;
        } else if (i == R.id.navWhatsNew) {
            startActivity(new Intent(this, WhatsNewActivity.class));
            isCloseDrawer = true;
        } else if (i == R.id.navFindFriend) {
            if (NorviRex.getInstance().hasNoUser()) {
                ToastUtils.showToast(this, getString(R.string.please_login_msg));
            } else {
                Intent intent = new Intent(this, ConnectionsActivityKt.class);
                intent.putExtra("isFromSource", "Side Menu");
                startActivity(intent);
                overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out);
            }
            isCloseDrawer = true;
        } else if (i == R.id.navFacebook) {
            // Prefer the Facebook app; fall back to the web page
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000001")));
            } catch (Exception e) {
                openSocialPage(AppConstants.facebookUrl);
            }
        } else if (i == R.id.navTwitter) {
            openSocialPage(AppConstants.twitterUrl);
        } else if (i == R.id.navInstagram) {
            openSocialPage(AppConstants.instagramUrl);
        } else if (i == R.id.navSetPin) {
            isCloseDrawer = true;
            // Shows the PIN strip over the bottom bar, the same prompt onCreate uses.
            showPinLayout();
        } else if (i == R.id.navResetPin) {
            // Reset PIN first asks the user to confirm the number, then sends an OTP.
            showConfirmContactDialog(NorviRex.getInstance().getCurrentUser().getMobile(), NorviRex.getInstance().getCurrentUser().getCountryCode());
        } else if (i == R.id.navRateTheApp) {
            FragmentManager fm = getSupportFragmentManager();
            RateNorvirexFragment editNameDialogFragment = RateNorvirexFragment.newInstance("");
            Bundle bundle = new Bundle();
            bundle.putInt("match", matchId);
            editNameDialogFragment.setArguments(bundle);
            editNameDialogFragment.setCancelable(false);
            editNameDialogFragment.show(fm, "fragment_alert");
        } else if (i == R.id.navNotificationPref) {
            if (NorviRex.getInstance().hasNoUser()) {
                ToastUtils.showToast(this, getString(R.string.please_login_msg));
            } else {
                startActivity(new Intent(this, NotificationCategoriesActivityKt.class));
                AppUtils.startActivityTransition(this, true);
            }
        } else if (i == R.id.navLogOut) {

            // Logout happens only after the user confirms in the dialog; No just closes it.
            final DialogInterface.OnClickListener listener = (dialog, which) -> {
                switch (which) {

                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        logout();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            };

            AppUtils.showAlertDialog(this, getString(R.string.logout_title), getString(R.string.logout_msg),
                    getString(R.string.yes), getString(R.string.no), listener, true);

            isCloseDrawer = true;
        } else if (i == R.id.navGiftPro) {
            if (NorviRex.getInstance().hasNoUser()) {
                ToastUtils.showToast(this, getString(R.string.please_login_msg));
            } else {
                startActivity(new Intent(this, GiftProLandingActivityKt.class));
                AppUtils.startActivityTransition(this, true);
            }
        } else if (i == R.id.navNewsFeed) {
            startActivity(new Intent(this, NewsFeedActivity.class));
            AppUtils.startActivityTransition(this, true);
            isCloseDrawer = true;
        } else if (i == R.id.navUpdateApp) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.norvirex.norvirex.alpha")));
            isCloseDrawer = true;
        } else {
            // Bottom navigation: map the item to its pager position
            int position = 0;
            // Bottom items map to pager positions; an unknown id stays at position 0.
            switch (item.getItemId()) {
                case R.id.action_feed:
                    position = 0;
                    break;

                case R.id.action_market:
                    position = 1;
                    break;

                case R.id.action_looking:
                    position = 2;
                    break;

                case R.id.action_matches:
                    position = 3;
                    break;

                case R.id.action_tournament:
                    position = 4;
                    break;
            }

            try {
                Analytics.getInstance(this).logEvent("bottom_navigate_click", "button", item.getTitle().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            Logger.d("onNavigationItemSelected ------ " + position + " " + item.getTitle());
            int oldPos = viewPager.getCurrentItem();
            Logger.d("oldPos " + oldPos);
            viewPager.setCurrentItem(position, false);
            // Selecting the page already showing counts as a reselect, so initFragment refreshes
            // it.
            initFragment(position, oldPos == position);
            invalidateOptionsMenu();
            // Bottom items return here, so the drawer is not closed and no side-menu analytics
            // event is logged.
            return true;
        }

        // isCloseDrawer is false only for the two items that open the sub-panel.
        if (isCloseDrawer)
            drawerLayout.closeDrawer(GravityCompat.START);

        try {
            // Every drawer item, including the guest toast cases, logs its title as a side-menu
            // click.
            Analytics.getInstance(this).logEvent(
                    "side_menu_item_click", "item_name", item.getTitle().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * A match card tapped in a fragment's list is opened through the same routing as everywhere
     * else.
     */
    @Override
    public void onMatchSelected(int position, NewsFeed.Match match, MultipleMatchItem matchItem) {
        openMatchScreen(match);
    }

    /**
     * Shows the gift popup the first time only; the flag is saved before the dialog opens.
     */
    public final void showGiftProDialog(JSONObject responseBody) {
        if (!PreferenceUtil.getInstance(this, PrefKeys.APP_PREF).getBoolean("key_show_gift_pro_dialog", false)) {
            PreferenceUtil.getInstance(this, PrefKeys.APP_PREF).putBoolean("key_show_gift_pro_dialog", true);

            showIntroYearlyStory(responseBody);
        }
    }

    public final void showBottomNavHelp(View anchor) {
        // 8388611 is the start gravity of the drawer
        drawerLayout.closeDrawer(8388611);

        // The seen-flag is saved before the anchor check, so this help counts as shown even when
        // there is no view to point at.
        PreferenceUtil.getInstance(this, PrefKeys.APP_PREF).putBoolean("pref_bottom_nav_eco_back_help", true);
        if (anchor == null) {
            return;
        }
        ShowcaseListener showcaseListener = new ShowcaseListener() {
            @Override
            public void onShowcaseClick(int id, View view) {
                if (id == R.id.tvShowCaseLanguage) {
                    AppUtils.showLanguageSelection(NewsFeedActivity.this);
                    refreshHelpFragment();
                    // After a language change the same guide is shown again in the new language.
                    showBottomNavHelp(anchor);

                } else if (id == anchor.getId()) {
                    refreshHelpFragment();

                }
            }
        };

        if (guideView != null) {
            guideView.dismiss();
        }
        guideView = new ShowcaseView(this, anchor);
        guideView.setFocusShape(1).setTitle(AppUtils.getLocalizedString(this, R.string.go_back))
                .setDescription(AppUtils.getLocalizedString(this, R.string.eco_go_back))
                .setActionText(AppUtils.getLocalizedString(this, R.string.guide_language))
                .setActionClickListener(R.id.tvShowCaseLanguage, showcaseListener)
                .setTargetClickListener(anchor.getId(), showcaseListener)
                .setRadiusOffset((float) AppUtils.convertDpToPixels(this, -4));
        guideView.show();
    }

    /**
     * Opens the team's profile with the Team object passed as an extra and highlighting on.
     */
    public void openTeamProfile(Team team) {
        Intent teamIntent = new Intent(this, TeamProfileActivity.class);
        teamIntent.putExtra("team_name", team);
        teamIntent.putExtra("extra_is_highlight", true);
        startActivity(teamIntent);
    }

    /**
     * Static setters for the fields handleIntentExtras fills from the intent.
     */
    public static int setCurrentPage(NewsFeedActivity activity, int value) {
        activity.currentPage = value;
        return value;
    }

    public static int setTeamInvitationId(NewsFeedActivity activity, int value) {
        activity.teamInvitationId = value;
        return value;
    }

    public static int setTournamentInvitationId(NewsFeedActivity activity, int value) {
        activity.tournamentInvitationId = value;
        return value;
    }

    /**
     * Shows the PIN typed in the prompt as digits, or hides it behind dots.
     */
    public final void setPinVisible(boolean isVisible) {
        // A null transformation shows the digits as typed; the password transformation shows dots.
        etPin.setTransformationMethod(isVisible ? null : PasswordTransformationMethod.getInstance());
        // Changing the transformation can move the cursor, so it is placed after the last
        // character again.
        etPin.setSelection(etPin.getText().length());
    }

    /**
     * The sign-in strip at the bottom is shown to guests only.
     */
    public final void initViews() {
        // Runs in onCreate; onResume and initFragment hide the strip again later for users.
        lnrBtm.setVisibility(NorviRex.getInstance().hasNoUser() ? View.VISIBLE : View.GONE);
    }

    /**
     * The home opens on its first tab, the feed, checked in the bottom navigation.
     */
    public final void initBottomNavigation() {
        // The first bottom item is recorded as selected so that onPageSelected has an item to
        // uncheck on the first page change.
        selectedMenuItem = bottomNavigationView.getMenu().getItem(0);
        selectedMenuItem.setChecked(true);
    }

    /**
     * Marks the feed card help as seen and, given an anchor, points a showcase guide at that card,
     * as the other help guides do.
     */
    public final void showFeedItemHelp(final View anchor) {
        // The flag is saved before the anchor check, so the help counts as seen even without a
        // card to point at.
        PreferenceUtil.getInstance(this, PrefKeys.APP_PREF).putBoolean("pref_feed_item_help", true);
        if (anchor == null) {
            return;
        }
        ShowcaseListener showcaseListener = new ShowcaseListener() {
            @Override
            public void onShowcaseClick(int id, View view) {
                if (id == R.id.tvShowCaseLanguage) {
                    AppUtils.showLanguageSelection(NewsFeedActivity.this);
                    refreshHelpFragment();
                    showFeedItemHelp(anchor);
                } else if (id == anchor.getId()) {
                    refreshHelpFragment();
                }
            }
        };
        if (guideView != null) {
            guideView.dismiss();
        }
        guideView = new ShowcaseView(this, anchor);
        guideView.setFocusShape(1).setTitle(AppUtils.getLocalizedString(this, R.string.feed_item_help_title))
                .setDescription(AppUtils.getLocalizedString(this, R.string.feed_item_help))
                .setActionText(AppUtils.getLocalizedString(this, R.string.guide_language))
                .setActionClickListener(R.id.tvShowCaseLanguage, showcaseListener)
                .setTargetClickListener(anchor.getId(), showcaseListener)
                .setRadiusOffset((float) AppUtils.convertDpToPixels(this, -4));
        guideView.show();
    }
}
