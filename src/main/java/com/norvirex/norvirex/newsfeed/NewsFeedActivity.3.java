package com.norvirex.norvirex.newsfeed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.ToastUtils;
import com.norvirex.norvirex.Analytics;
import com.norvirex.norvirex.BaseActivity;
import app.dashboard.topperformers.GoProDialog;
import app.match.players.MatchItemListener;
import app.logging.core.Logger;
import com.crashlytics.android.Crashlytics;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.CustomViewPager;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.booking.BookingFragmentHome;
import com.norvirex.norvirex.login.SignUpActivity;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.team.ArrangeMatchActivityKt;
import com.norvirex.norvirex.user.UserProfileActivityKt;
import com.norvirex.norvirex.yearlyinnings.PlayerYearlyInningsActivityKt;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import io.fabric.sdk.android.Fabric;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

/**
 * Home screen that hosts the tab pager, the side drawer, the bottom navigation with its centre
 * button and the optional PIN prompt. Tab 0 is the feed, tab 3 hosts the booking fragment and tab
 * 4 is opened only by the centre button.
 */
public class NewsFeedActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, MatchItemListener, BottomNavigationView.OnNavigationItemSelectedListener {

    public int playerProgress;
    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;
    public RelativeLayout drawerHeader;
    public String pendingPhotoPath;
    public boolean isNewUser;
    public NewsFeedFragment newsFeedFragment;
    @BindView(com.norvirex.norvirex.R.id.bottomBar)
    public BottomAppBar bottomBar;
    @BindView(com.norvirex.norvirex.R.id.navigation)
    public BottomNavigationView bottomNavigationView;
    public BookingFragmentHome bookingFragment;
    @BindView(com.norvirex.norvirex.R.id.fabCenter)
    public FloatingActionButton fabCenter;
    public ConnectivityReceiver connectivityReceiver;
    public View notificationActionView;
    public int cityId;
    public View filterActionView;
    public RelativeLayout badgeLayout;
    @BindView(com.norvirex.norvirex.R.id.ivAppLogo)
    public ImageView ivAppLogo;
    public TextView titleView;
    public MenuItem filterMenuItem;
    public TextView countText;
    public AppUpdateManager appUpdateManager;
    public CircleImageView profileImage;
    public String deepLinkData;
    @BindView(com.norvirex.norvirex.R.id.layPin)
    public LinearLayout layPin;
    @BindView(com.norvirex.merhi.R.id.layoutNoInternet)
    public LinearLayout layoutNoInternet;
    public CircleImageView profileImage2;
    public ImageView menuLogo;
    public TextView titleText;
    public TextView subtitleText;
    public RelativeLayout bottomLayout;
    public NavigationView navigationView;
    public MenuItem selectedMenuItem;
    @BindView(com.norvirex.merhi.R.id.toolbar)
    public Toolbar toolbar;
    @BindView(com.norvirex.merhi.R.id.tvShowPin)
    public TextView tvShowPin;
    @BindView(com.norvirex.merhi.R.id.viewPager)
    public CustomViewPager viewPager;
    public int lastTabPosition;
    public NavigationView drawerNavigationView;
    public boolean exitPending = false;
    public int selectedPosition;
    public int initialTab;
    public boolean isMenuLoaded;
    public String pendingText;
    public String pendingValue;
    public int profileMode;
    public int pendingCount;

    @Override
    public void onBackPressed() {

        try {
            // An open drawer takes the back press first. If the secondary navigation panel is
            // showing it is animated away, otherwise the drawer closes, and the press ends either
            // way.
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                if (drawerNavigationView.getVisibility() == View.VISIBLE) {
                    animateSideMenu(false);
                } else {
                    drawerLayout.closeDrawer(GravityCompat.START);
                }
                return;
            }

            // Any tab other than 0 returns to tab 0 on back instead of leaving the activity.
            if (viewPager.getCurrentItem() > 0) {
                if (viewPager.getCurrentItem() == 3) {

                    // On the booking tab, back first unwinds the booking screens. Only once the
                    // child fragment manager holds no fragments does it switch to tab 0.
                    if (bookingFragment.getChildFragmentManager().getFragments().size() == 0) {
                        viewPager.setCurrentItem(0, false);
                        initFragment(0, false);
                        // The options menu depends on the current page, so it is rebuilt after
                        // every page change.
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

                // When the feed list's layout manager reports 0, back finishes the activity at
                // once without the double-press step.
                if (newsFeedFragment != null && newsFeedFragment.layoutManager.I() == 0) {
                    finish();
                    return;
                }

                // A second back press within the 2000 ms window finishes the activity.
                if (exitPending) {
                    finish();
                    return;
                }

                // A first press only arms the exit flag and, when the feed fragment exists, calls
                // refreshIfStale. The delayed task below disarms the flag after 2000 ms.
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
            // Any exception during back handling, such as a null drawer or fragment, finishes the
            // activity so back never stalls.
            finish();
            e.printStackTrace();
        }

    }

    @OnClick(com.norvirex.norvirex.R.id.fabCenter)
    public void onFabCenterClick() {
        try {
            Analytics.getInstance(this).logEvent("bottom_navigate_click", "button", "My Cricket");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The page index is read before switching to tab 4, so initFragment can tell whether the
        // centre button was pressed while tab 4 was already showing.
        int oldPos = viewPager.getCurrentItem();
        Logger.d("oldPos " + oldPos);
        viewPager.setCurrentItem(4, false);
        initFragment(4, oldPos == 4);
        invalidateOptionsMenu();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.norvirex.merhi.R.id.btnSubmit: {
                if (AppUtils.isNetworkConnected(this)) {
                    AppUtils.hideKeyboard(this, pinEditText);
                    // The PIN is sent only with a network connection and only after isPinValid
                    // passes. Each failure shows its own error message.
                    if (!isPinValid()) {
                        ToastUtils.showError(this, getString(com.norvirex.norvirex.R.string.error_set_pin_msg));
                    } else {
                        setPin(pinEditText.getText().toString());
                    }
                } else {
                    ToastUtils.showError(this, getString(com.norvirex.norvirex.R.string.alert_no_internet_found));
                }
            }
            break;
            // Skipping the PIN hides the prompt, restores the bottom bar and centre button, and
            // then runs the version check that was held back while the prompt was shown.
            case com.norvirex.merhi.R.id.btnMaybeLate: {
                layPin.setVisibility(View.GONE);
                bottomBar.setVisibility(View.VISIBLE);
                fabCenter.setVisibility(View.VISIBLE);
                checkAppVersion();
            }

            break;
            case com.norvirex.norvirex.R.id.imgVUser: {
                // Without a signed-in user this goes to sign-up and finishes this activity, so
                // back will not return here.
                if (NorviRex.getInstance().hasNoUser()) {
                    Intent menuActivity = new Intent(NewsFeedActivity.this, SignUpActivity.class);
                    startActivity(menuActivity);
                    finish();
                    AppUtils.animateTransition(NewsFeedActivity.this, true);
                } else {
                    // A profile photo path containing "default.png" does not open a profile
                    // screen. It clears the pending photo path and calls clearIfLoggedOut.
                    if (NorviRex.getInstance().getCurrentUser().getProfilePhoto().contains("default.png")) {
                        pendingPhotoPath = null;
                        clearIfLoggedOut();

                    } else {
                        // When profileMode is 2, the avatar opens the yearly innings screen for
                        // the fixed year "2019". It then sets the mode to 1 and hides the second
                        // avatar, so later taps open the normal profile.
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
            case com.norvirex.norvirex.R.id.ivAppLogo: {
                if (NorviRex.getInstance().hasNoUser()) {
                    ToastUtils.showInfo(NewsFeedActivity.this, getString(com.norvirex.norvirex.R.string.please_login_msg));
                } else {

                    // The upgrade dialog opens only for users whose getIsPro is 0. For other
                    // signed-in users the tap does nothing.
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
            case com.norvirex.merhi.R.id.tvShowPin: {
                // The toggle state is read from the label text, so the show_pin and hide_pin
                // strings must stay distinct ignoring case.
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

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Analytics.getInstance(NewsFeedActivity.this);
        Fabric.with(this, new Crashlytics());
        // For extras with an https data URI, the deep link handler is used. For other extras, an
        // "id" extra means a notification tap, which is resolved through a redirect intent.
        if (getIntent().getExtras() != null) {
            Logger.d("getIntent().getExtras() " + getIntent().getExtras());
            if (getIntent().getData() != null && getIntent().getData().toString().contains("https")) {
                handleDeepLink(getIntent());
            } else {
                Intent redirectIntent = null;
                Bundle bundle = getIntent().getExtras();
                String id = bundle.getString("id");
                if (id != null) {
                    redirectIntent = AppUtils.getRedirectIntent(NewsFeedActivity.this, bundle.getString("type"), id, 0, true, true);
                    AppUtils.markNotificationRead(NewsFeedActivity.this);
                }
                if (redirectIntent != null) {
                    // This compares the redirect Intent object's own class name, not the target
                    // component's. An Intent's class name is "Intent" unless a subclass is
                    // returned, so in the usual case the redirect is started.
                    if (redirectIntent.getClass().getSimpleName().equalsIgnoreCase("NewsFeedActivity")) {
                        initialTab = redirectIntent.getExtras().getInt("position");
                        deepLinkData = redirectIntent.getExtras().getString("extra_type");
                    } else {
                        startActivity(redirectIntent);
                    }
                }

                if (getIntent().hasExtra("new_user"))
                    isNewUser = getIntent().getBooleanExtra("new_user", false);

                // A "position" extra is used only when the redirect did not already choose a
                // non-zero tab.
                if (initialTab == 0 && getIntent().hasExtra("position")) {
                    initialTab = getIntent().getExtras().getInt("position", 0);
                }
            }
        } else {
            handleDeepLink(getIntent());
        }

        setContentView(com.norvirex.norvirex.R.layout.activity_news_feed);
        ButterKnife.bind(NewsFeedActivity.this);
        cityId = getIntent().getIntExtra("cityId", 0);

        // An explicit cityId extra is used as given. For a missing or zero value, a signed-in
        // user's city is used, and otherwise the stored preference. A non-zero extra also falls to
        // the else branch, so it is overwritten by the preference.
        if (cityId == 0 && !NorviRex.getInstance().hasNoUser())
            cityId = NorviRex.getInstance().getCurrentUser().getCityId();
        else
            cityId = PreferenceUtil.getInstance(NewsFeedActivity.this, PrefKeys.PREF_FILE).getInteger("pref_city_id");

        setSupportActionBar(toolbar);
        getSupportActionBar().setElevation(0f);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        drawerLayout = (DrawerLayout) findViewById(com.norvirex.merhi.R.id.drawer_layout);

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, com.norvirex.norvirex.R.string.navigation_drawer_open, com.norvirex.norvirex.R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // This syncs the hamburger icon with the drawer's current open or closed state after the
        // toggle is attached.
        drawerToggle.syncState();


        navigationView = findViewById(com.norvirex.norvirex.R.id.nav_view);
        drawerNavigationView = findViewById(com.norvirex.norvirex.R.id.nav_sub_book);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) navigationView.getLayoutParams();
        // Both navigation panels share these params, pushed down by the status bar height so their
        // content starts below it.
        params.setMargins(0, AppUtils.getStatusBarHeight(this), 0, 0);
        navigationView.setLayoutParams(params);
        drawerNavigationView.setLayoutParams(params);

        ivAppLogo.setOnClickListener(this);

        setupNavigationMenu();

        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                if (!NorviRex.getInstance().hasNoUser()) {
                    NewsFeedActivity.getNotificationText(NewsFeedActivity.this).setVisibility(View.VISIBLE);
                    NewsFeedActivity.bindUser(NewsFeedActivity.this, NorviRex.getInstance().getCurrentUser());
                    (new Handler()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (PreferenceUtil.getInstance(NewsFeedActivity.this, PrefKeys.PREF_FILE).getBoolean("is_update_profile", false)) {

                                PreferenceUtil.getInstance(NewsFeedActivity.this, PrefKeys.PREF_FILE).putBoolean("is_update_profile", false);
                                NewsFeedActivity.setDrawerOpen(NewsFeedActivity.this, true);
                            } else {
                                NewsFeedActivity activity = NewsFeedActivity.this;
                                if (activity.playerProgress < 100) {
                                    NewsFeedActivity.invokeBottomProgress(activity);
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

            @Override
            public void onDrawerClosed(View drawerView) {
                // The secondary panel is hidden whenever the drawer closes, so the drawer always
                // reopens on the main menu.
                drawerNavigationView.setVisibility(View.GONE);
            }
        });
        initViews();
        initBottomNavigation();
        setPinVisible(false);
        layoutNoInternet.setVisibility(View.GONE);
        // The PIN prompt is skipped for signed-out users, users who already set a PIN, and first
        // launches, where the preference defaults to true. The flag is then cleared below, so the
        // prompt can appear from the second launch on.
        if (NorviRex.getInstance().hasNoUser()
                || (PreferenceUtil.getInstance(this, PrefKeys.PREF_FILE).getBoolean("pref_is_set_pin", false))
                || PreferenceUtil.getInstance(this, PrefKeys.PREF_FILE).getBoolean("key_is_first_time_user", true)) {
            layPin.setVisibility(View.GONE);
            checkAppVersion();
        } else {
            showPinLayout();
        }

        PreferenceUtil.getInstance(this, PrefKeys.PREF_FILE).putBoolean("key_is_first_time_user", false);

        layoutNoInternet.setVisibility(View.GONE);

        if (!NorviRex.getInstance().hasNoUser()) {
            User user = NorviRex.getInstance().getCurrentUser();

            updatePushToken();

            Analytics.getInstance(this).setUserProperty("City",
                    NorviRex.getInstance().appDataManager.getCityName(user.getCityId()));
            Analytics.getInstance(this).setUserProperty("Pro_User", "" + user.getIsPro());

        } else {
            showMenuHelp();
            Analytics.getInstance(this).setUserProperty("City",
                    NorviRex.getInstance().appDataManager.getCityName(PreferenceUtil.getInstance(this, PrefKeys.PREF_FILE).getInteger("pref_city_id")));
        }

        connectivityReceiver = new ConnectivityReceiver();
        // The receiver listens for the app's own "intent_notification_broadcast" action and
        // refreshes the notification count. It is unregistered in onDestroy.
        registerReceiver(connectivityReceiver, new IntentFilter("intent_notification_broadcast"));
        bottomNavigationView.setOnNavigationItemSelectedListener(this);

        // Swiping is disabled, so pages change only through the bottom navigation, the centre
        // button or back.
        viewPager.setPagingEnabled(false);
        // After a restore, the pager state is rebuilt from the saved bundle instead of creating
        // fresh pages.
        if (savedInstanceState == null) {
            Logger.d("savedInstanceState null");
            setupViewPager();
        } else {
            restoreViewPager(savedInstanceState);
            Logger.d("savedInstanceState not null");
        }

        appUpdateManager = AppUpdateManagerFactory.create(this);
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // This delayed task can fire after the user has left, so it returns early once the
                // activity is finishing.
                if (isFinishing())
                    return;

                // The update check runs when the stored count is 0 or a multiple of 3. Otherwise
                // the count is incremented. For example, 1 becomes 2 and 2 becomes 3, and the
                // check runs on the next launch. This code never raises the count past a multiple
                // of 3 itself.
                int updateCount = PreferenceUtil.getInstance(NewsFeedActivity.this, PrefKeys.PREF_FILE).getInteger("pref_key_app_update_count");

                if (updateCount == 0 || updateCount % 3 == 0) {

                    NewsFeedActivity.invokeLayoutUpdate(NewsFeedActivity.this);
                } else {
                    updateCount = updateCount + 1;

                    PreferenceUtil.getInstance(NewsFeedActivity.this, PrefKeys.PREF_FILE).putValue("pref_key_app_update_count", updateCount);
                }
            }
        }, 5000);

        try {
            checkCacheSize();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(com.norvirex.norvirex.R.menu.main, menu);
        MenuItem settings = menu.findItem(com.norvirex.norvirex.R.id.action_notification);
        MenuItem settingsSearch = menu.findItem(com.norvirex.norvirex.R.id.action_search);
        MenuItem settingsFilter = menu.findItem(com.norvirex.norvirex.R.id.action_filter);

        filterActionView = (View) settingsFilter.getActionView();
        countText = (TextView) filterActionView.findViewById(com.norvirex.norvirex.R.id.txtCount);

        notificationActionView = (View) settings.getActionView();
        titleView = (TextView) notificationActionView.findViewById(com.norvirex.norvirex.R.id.txtCount);
        badgeLayout = (RelativeLayout) notificationActionView.findViewById(com.norvirex.norvirex.R.id.layBall);
        Logger.d("onCreateOptionsMenu");
        // Menu items are shown according to the current page, and each page also refreshes its own
        // progress or state here. Pages outside 0 to 4 keep the XML defaults.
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


        if (settingsSearch != null) {
            if (viewPager.getCurrentItem() == 1)
                settingsSearch.setIcon(com.norvirex.norvirex.R.drawable.market_search);
            else
                settingsSearch.setIcon(com.norvirex.norvirex.R.drawable.ic_search_gray_20);
        }
        setFilterClickListener();
        return true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // This is null only if onCreate failed before registration. Unregistering a receiver that
        // was never registered would throw.
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.e("onLowMemory ");

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Analytics.getInstance(NewsFeedActivity.this);
        Fabric.with(this, new Crashlytics());
        Logger.d("NEW INNTET MAIN " + intent.getExtras());
        Logger.d("NEW INNTET MAIN URI " + intent.getData());
        // This mirrors onCreate for an activity that is already running, except that a resolved
        // redirect is always started and "position" or "extra_type" extras switch tabs
        // immediately.
        if (intent.getExtras() != null) {
            Logger.d("getIntent().getExtras() " + getIntent().getExtras());
            if (intent.getData() != null && intent.getData().toString().contains("https"))
                handleDeepLink(intent);
            else {
                Intent redirectIntent = null;
                Bundle bundle = intent.getExtras();
                String id = bundle.getString("id");
                if (id != null) {
                    redirectIntent = AppUtils.getRedirectIntent(NewsFeedActivity.this, bundle.getString("type"), id, 0, true, true);
                    AppUtils.markNotificationRead(NewsFeedActivity.this);
                }
                if (redirectIntent != null) {
                    startActivity(redirectIntent);
                } else if (intent.hasExtra("position") || intent.hasExtra("extra_type")) {

                    initialTab = intent.getExtras().getInt("position");
                    deepLinkData = intent.getExtras().getString("extra_type");
                    // Tab 0 is already the default, so only a positive index triggers a page
                    // switch and a menu rebuild.
                    if (initialTab > 0) {
                        viewPager.setCurrentItem(initialTab, false);
                        initFragment(initialTab, false);
                        invalidateOptionsMenu();
                    }
                    // Extra types that need an account show a login message for signed-out users
                    // instead of opening the screen.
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
     * This is an inner class, so it holds a reference to the activity. Notification counts are
     * fetched only while a user is signed in.
     */
    public class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!NorviRex.getInstance().hasNoUser()) {
                Logger.d("ON NOTI RECEIVE");
                NewsFeedActivity.this.fetchNotificationCount(false);
            }
        }

    }
}
