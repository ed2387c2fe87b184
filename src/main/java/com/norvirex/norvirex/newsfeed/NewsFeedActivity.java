package com.norvirex.norvirex.newsfeed;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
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

    public TextView titleView;
    public TextView proBadge;
    @BindView(com.norvirex.merhi.R.id.layMain)
    public RelativeLayout layMain;
    @BindView(com.norvirex.merhi.R.id.btnRetry)
    public android.widget.Button btnRetry;
    @BindView(com.norvirex.merhi.R.id.layoutNoInternet)
    public LinearLayout layoutNoInternet;
    public CircleImageView profileImage, drawerProfileImage;
    public TextView userNameText, settingsText, notificationText;
    public TextView versionText, cityText;
    public ImageView headerIcon;

    public RelativeLayout drawerHeader;
    @BindView(com.norvirex.merhi.R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(com.norvirex.merhi.R.id.tvPhoneNumber)
    public TextView tvPhoneNumber;
    @BindView(com.norvirex.merhi.R.id.lnr_btm)
    public LinearLayout lnrBtm;

    @BindView(com.norvirex.norvirex.R.id.btn_Login)
    public TextView btnLogin;

    public MatchesPagerAdapter fragmentAdapter;

    @BindView(com.norvirex.norvirex.R.id.layPin)
    public LinearLayout layPin;
    @BindView(com.norvirex.merhi.R.id.tvShowPin)
    public TextView tvShowPin;

    public int currentPage = 0;

    public int initialTab;

    public String pendingPhotoPath;
    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;
    public NavigationView navigationView;
    public NavigationView filterNavigationView;

    public NewsFeedFragment newsFeedFragment;
    public LookingForFragment lookingFragment;
    public MarketPlaceFeedFragment marketFragment;
    public MyCricketFragmentHome myCricketFragment;
    public BookingFragmentHome bookingFragment;
    public ShowcaseView showcaseView;

    public MenuItem becomeProItem;
    public RelativeLayout badgeLayout, profileLayout;
    public LinearLayout optionsLayout;
    public TextView countText;
    public View filterActionView, notificationActionView;
    public MenuItem filterMenuItem;
    public TextView expiryNoteText;
    @BindView(com.norvirex.merhi.R.id.btnSubmit)
    public Button btnSubmit;
    @BindView(com.norvirex.merhi.R.id.btnMaybeLate)
    public Button btnMaybeLate;
    public int tabIndex;
    public int campaignStarted = 0, tournamentInvitationId;
    public ProgressBar loadingProgressBar;
    public boolean isPinShown;
    public boolean isFirstLoad;
    public boolean isDrawerReady = false;
    public ConnectivityReceiver connectivityReceiver;
    public boolean isPaused;
    public AppUpdateManager appUpdateManager;
    public JSONObject extraData;
    public Long lastSyncTime;
    public Long lastRefreshTime;
    public String proPlanType = "", proPlanValue = "", deepLinkData, accentColor = "#E19316", promoCode = "",
            lastTabNameValue = "", countryCodeValue = "", ecosystemType = "7";
    public int playerProgress = 0, profileMode = 0, profileModeValue = 0, cityId = 0, badgeCount = 0;
    public MenuItem selectedMenuItem;
    public boolean addTeamPending = false, exitPending = false;
    public int teamInvitationId = 0, myCricketTab = 0;
    public long lastUpdateMillis = 0L;

    /**
     * Refreshes the notification count whenever the registered broadcast arrives.
     */
    public class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Notification counts are fetched only for a signed-in user. The false flag is passed
            // on to fetchNotificationCount.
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
     * Blanks the stored session data and then clears the session manager for this context.
     */
    public final void clearSessionData() {
        PreferenceUtil.edit(NewsFeedActivity.this, PrefKeys.APP_PREFS).put(PrefKeys.KEY_SESSION_DATA, "");
        SessionManager.getInstance().clear(NewsFeedActivity.this);
    }

    /**
     * Local tables are cleared before the server sign-out, so cached teams and players are gone
     * even if the request never completes.
     */
    public final void logout() {
        User user = NorviRex.getInstance().getCurrentUser();
        NorviRex.getInstance();
        NorviRex.appDataManager.clearTable(TeamTable.TABLE_NAME);
        // The result of getInstance() is discarded. These calls only ensure the singleton exists
        // before its static appDataManager is used.
        NorviRex.getInstance();
        // The current user is deleted here, but the user read at the top of the method is still
        // held for the sign-out request below.
        NorviRex.appDataManager.deleteUser(NorviRex.getInstance().getCurrentUser());
        NorviRex.getInstance();
        NorviRex.appDataManager.clearTable(PlayerTable.TABLE_NAME);
        NorviRex.getInstance();
        NorviRex.appDataManager.clearTable(TeamPlayerTable.TABLE_NAME);

        // With no user, there is no access token to sign out with. Only local preferences are
        // cleared, and the back stack is replaced with the sign-up screen.
        if (user == null) {
            PreferenceUtil.edit(NewsFeedActivity.this, PrefKeys.USER_PREFS).clear();
            Intent intent = new Intent(NewsFeedActivity.this, SignUpActivity.class);
            // NEW_TASK combined with CLEAR_TASK removes every existing activity, so back cannot
            // return to the feed.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {

            /*Sign out on the server, then clear cached preferences and user data...*/
            final ProgressDialog progressDialog = AppUtils.showProgressDialog(NewsFeedActivity.this, getString(com.norvirex.norvirex.R.string.logging_out), false);
            // Local data is cleared in the callback whatever the result, so the user is logged out
            // locally even when the server call fails.
            ApiClient.call("sign_out", NorviRex.restClient.signOutRequest(AppUtils.getDeviceInfo(NewsFeedActivity.this), user.getAccessToken()), new ApiCallback() {
                @Override
                public void onApiResult(ErrorResponse err, BaseResponse results) {
                    /*Stop progress*/
                    AppUtils.dismissProgressDialog(progressDialog);

                    PreferenceUtil.edit(NewsFeedActivity.this, PrefKeys.USER_PREFS).clear();
                    PreferenceUtil.edit(NewsFeedActivity.this, PrefKeys.APP_PREFS).put(PrefKeys.KEY_SESSION_DATA, "");
                    PreferenceUtil.edit(NewsFeedActivity.this, PrefKeys.USER_PREFS).put("pref_news_feed_data", "");
                    PreferenceUtil.edit(NewsFeedActivity.this, PrefKeys.USER_PREFS).put("key_app_version", "");
                    // The ecosystem city id is reset to 0 rather than removed, so readers see 0
                    // after logout.
                    PreferenceUtil.edit(NewsFeedActivity.this, PrefKeys.USER_PREFS).put("key_eco_system_city_id", 0);
                    //reset pref on logout
                    PreferenceUtil.edit(NewsFeedActivity.this, PrefKeys.USER_PREFS).remove("sync_date_time");
                    // This runs after the preferences are cleared, so a relaunch cannot restore
                    // the session from stale prefs.
                    NorviRex.getInstance().clearUserData();
                    Intent intent = new Intent(NewsFeedActivity.this, SignUpActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    NewsFeedActivity.this.startActivity(intent);
                }
            });
        }
    }


    public void openMatchesTabIfReady() {
        if (lookingFragment == null) {
            // Index 2 of the pager adapter is assumed to hold the LookingForFragment. The cast
            // fails if the tab order changes.
            lookingFragment = (LookingForFragment) fragmentAdapter.getItem(2);
        }

        if (lookingFragment != null) {
            if (NorviRex.getInstance().hasNoUser()) {

                AppUtils.showLoginRequired(NewsFeedActivity.this);

            } else {
                lookingFragment.openPostOptions();
                // The post options are opened first. The pager switch waits one second, and the
                // delayed task does not check isFinishing().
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

    public void openBookingTab() {
        if (viewPager != null) {
            // currentPage is updated as well, unlike the other tab helpers, so later code that
            // reads currentPage sees the booking tab.
            currentPage = 3;
            viewPager.setCurrentItem(currentPage, false);
            initFragment(currentPage, false);
            NewsFeedActivity.this.invalidateOptionsMenu();
            // The half-second delay gives the fragment time to attach. Because isAdded() is
            // checked, resetToList is skipped if the fragment is not attached yet.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }

                    if (bookingFragment != null && bookingFragment.isAdded()) {
                        bookingFragment.resetToList();
                    }
                }
            }, 500);
        }
    }

    public void openMyCricketTab() {
        viewPager.setCurrentItem(4, false);
        initFragment(4, false);
        // Unlike the sibling helpers, this one does not invalidate the options menu.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (myCricketFragment != null) {
                    myCricketFragment.resetToUpcoming();
                }
            }
        }, 500);
    }

    public void openTournamentRegistration() {
        if (NorviRex.getInstance().hasNoUser()) {
            ToastUtils.showToast(NewsFeedActivity.this, getString(com.norvirex.norvirex.R.string.please_login_msg));
        } else {
            try {
                Analytics.getInstance(NewsFeedActivity.this).logEvent("register_tournament", new String[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }

            startActivity(new Intent(NewsFeedActivity.this, TournamentRegistrationActivity.class));
            AppUtils.setTournamentSeen(NewsFeedActivity.this, true);
        }
    }

    public final void clearIfLoggedOut() {
        // Session data is cleared only when the storage permission check passes. Otherwise nothing
        // is done.
        if (!checkStoragePermissions()) {
            return;
        } else {
            this.clearSessionData();
        }
    }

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

    public final void updateBookingProgress() {
        if (bookingFragment == null) {
            return;
        }
        // The badge shows the booking fragment's teamCount. Nothing happens until the fragment
        // exists.
        setCountBadge(bookingFragment.teamCount);
    }

    public final void handleIntentExtras() {
        //apply tab selection and invitation data passed in the launching intent
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    // Runs one second after being scheduled, so every step re-checks isFinishing()
                    // before touching the activity. Any parse failure in the try block is caught
                    // below, but the team invite dialog check still runs after it.
                    if (!isFinishing() && NewsFeedActivity.this.getIntent().hasExtra("extra_parent_position")) {
                        setCurrentPage(NewsFeedActivity.this, NewsFeedActivity.this.getIntent().getIntExtra("extra_parent_position", 0));
                        Logger.log("POS-- " + currentPage);
                        if (NewsFeedActivity.this.getIntent().hasExtra("extra_invite_team_id")) {
                            String data = getIntent().getStringExtra("extra_invite_team_id");
                            String timeStamp = getIntent().getStringExtra("extra_time_stamp");
                            Logger.log("team data " + data);
                            Logger.log("timeStamp data " + timeStamp + " Current " + System.currentTimeMillis());
                            // The invite extra is decrypted before use. Integer.parseInt below
                            // throws if the decrypted text is not a plain integer, or if it is
                            // null. That exception lands in the catch block and leaves the
                            // invitation id unchanged.
                            String dataString1 = StringEncryptor.decrypt(data);

                            Logger.log("team data decrypt  " + dataString1);
                            // extra_time_stamp must be a decimal string. A missing or non-numeric
                            // value throws here, before the invitation id is set.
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
                            setTournamentInvitationId(NewsFeedActivity.this, Integer.parseInt(dataString1));
                        }
                    }
                    if (!isFinishing() && NewsFeedActivity.this.getIntent().hasExtra("child_position")) {
                        setSelectedChildPosition(NewsFeedActivity.this, NewsFeedActivity.this.getIntent().getIntExtra("child_position", 0));
                        Logger.log("POS-- " + currentPage);
                    }

                    // Pages 4 and 3 are routed through helpers that also pick a sub-tab after a
                    // delay. Every other index is shown directly. Example: extra_parent_position 4
                    // with myCricketTab 3 opens the stats tab of My Cricket.
                    if (viewPager != null) {
                        if (currentPage == 4) {
                            // A myCricketTab value outside 0 to 3 selects no page at all on page
                            // 4.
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
                            openBookingFragment();
                        } else {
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
                // Only a positive id shows the dialog. The default value of 0 means no team invite
                // was passed.
                if (teamInvitationId > 0) {
                    TeamInviteDialog teamInviteDialog = new TeamInviteDialog();
                    Bundle bundle = new Bundle();
                    bundle.putInt("teamId", teamInvitationId);
                    bundle.putLong("extra_time_stamp", lastUpdateMillis);
                    teamInviteDialog.setArguments(bundle);
                    // The dialog is shown with an empty tag, so it cannot be looked up later by
                    // tag.
                    teamInviteDialog.show(getSupportFragmentManager(), "");
                }

            }
        }, 1000);
    }

    public final void openBookingFragment() {
        viewPager.setCurrentItem(3, false);
        initFragment(3, false);
        NewsFeedActivity.this.invalidateOptionsMenu();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (bookingFragment != null) {
                    // The ecosystem is chosen by the ecosystemType string, which defaults to "7".
                    bookingFragment.selectEcoSystemByType(ecosystemType);
                }
            }
        }, 500);
    }

    public final void updateMatchesProgress() {
        if (lookingFragment == null) {
            return;
        }
        // The badge mirrors the filter count of the looking-for fragment.
        setCountBadge(lookingFragment.filterCount);
    }

    public void openMatchesTab() {
        // This call uses the animated two-argument-free form, unlike the other tab switches.
        viewPager.setCurrentItem(2);
        initFragment(2, false);
        NewsFeedActivity.this.invalidateOptionsMenu();
    }

    public final void updateScoreProgress() {

        if (marketFragment == null)
            return;
        // The badge mirrors the selected filter count of the marketplace fragment.
        setCountBadge(marketFragment.selectedFilterCount);
    }

    public void openFeedTab() {
        viewPager.setCurrentItem(1, false);
        initFragment(1, false);
        NewsFeedActivity.this.invalidateOptionsMenu();
    }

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

    public final void setNewlyBadgesView() {
        ApiClient.call("set_newly_badges_view", NorviRex.restClient.setNewlyBadges(AppUtils.getDeviceInfo(this),
                NorviRex.getInstance().getAccessToken()), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse err, BaseResponse results) {
                // The result is only logged. Failures are not surfaced to the user.
                if (err != null) {
                    Logger.log("err " + err);
                    return;
                }

                Logger.log("Resp " + results);
            }
        });
    }

    public final void showUpdateDownloadedDialog() {
        AppUtils.showSnackBar(NewsFeedActivity.this, SnackBarView.MessagePosition.BOTTOM, 0L, getString(com.norvirex.norvirex.R.string.update_downloaded), "", 2,
                false, getString(com.norvirex.norvirex.R.string.btn_ok), new SnackBarView.SnackBarCallback() {
                    @Override
                    public void onAction(SnackBarView v) {
                        // completeUpdate installs the downloaded update and restarts the app. The
                        // snackbar is given a duration of 0.
                        appUpdateManager.completeUpdate();
                        v.dismiss();
                    }
                }, "", null);

    }

    public final void setupNotificationClick() {
        // The saved badge count is reapplied before the click listener is attached.
        // notificationActionView must already be inflated at this point.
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
                    // Opening notifications marks them seen and zeroes the badge locally, without
                    // waiting for the server.
                    AppUtils.setNotificationSeen(NewsFeedActivity.this, true);
                    setBadgeCount(0);
                }
            }
        });
    }
}
