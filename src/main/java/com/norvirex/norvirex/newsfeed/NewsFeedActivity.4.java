package com.norvirex.norvirex.newsfeed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;

import app.core.common.showcase.ShowcaseView;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.ToastUtils;
import com.norvirex.norvirex.Analytics;
import com.norvirex.norvirex.BaseActivity;
import app.standings.nrr.MatchesPagerAdapter;
import app.match.players.MatchItemListener;
import c.h.c.lookingfor.LookingForFragment;
import app.marketplace.feed.MarketPlaceFeedFragment;
import app.network.ApiCallback;
import app.network.ApiClient;
import app.logging.core.Logger;
import com.crashlytics.android.Crashlytics;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.CustomViewPager;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.GlobalSearchActivity;
import com.norvirex.norvirex.MetaDataIntentService;
import com.norvirex.norvirex.MyCricketFragmentHome;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.booking.BookingFragmentHome;
import com.norvirex.norvirex.marketplace.ActivityMarketSearchKt;
import com.norvirex.norvirex.matches.MyMatchTeamSelection;
import com.norvirex.norvirex.matches.StartMatchActivityNew;
import com.norvirex.norvirex.matches.StartMatchSelectionActivity;
import com.norvirex.norvirex.matches.TournamentSelectionActivity;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.notification.NotificationActivity;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import io.fabric.sdk.android.Fabric;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen hosting a five-page pager, fed by the bottom navigation, plus the side drawer and
 * toolbar actions. Toolbar actions such as search and filter route to whichever page is current: 0
 * feed, 1 market, 2 looking-for, 3 booking, 4 my cricket.
 */
public class NewsFeedActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener, MatchItemListener, BottomNavigationView.OnNavigationItemSelectedListener {

    @BindView(com.norvirex.merhi.R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.navigation)
    public BottomNavigationView bottomNavigationView;

    @BindView(R.id.bottomBar)
    public BottomAppBar bottomBar;

    @BindView(com.norvirex.merhi.R.id.lnr_btm)
    public LinearLayout lnrBtm;

    @BindView(com.norvirex.merhi.R.id.viewPager)
    public CustomViewPager viewPager;

    public NavigationView navigationView;
    public RelativeLayout badgeLayout;
    public View notificationActionView;
    public View filterActionView;
    public MenuItem becomeProItem;
    public MenuItem toolbarMenuItem;
    public DrawerLayout drawerLayout;
    public CircleImageView profileImage;
    public Long startTime;
    public int pendingCount;
    public ProgressBar progressBar;
    public boolean exitPending = false;
    public ShowcaseView guideView;
    public boolean addTeamPending;
    public int tabIndex;
    public String countryCode;
    public int cityId;
    public TextView titleView;
    public NewsFeedFragment newsFeedFragment;
    public MarketPlaceFeedFragment marketFragment;
    public MatchesPagerAdapter fragmentAdapter;
    public long lastUpdateMillis;
    public CircleImageView profileImage2;
    public int profileMode;
    public RelativeLayout bottomLayout;
    public RelativeLayout drawerHeader;
    public ImageView imageView;
    public TextView titleText;
    public String accentColor;
    public String proPlanType;
    public LookingForFragment lookingFragment;
    public MyCricketFragmentHome myCricketFragment;
    public BookingFragmentHome bookingFragment;
    public JSONObject organizerPopupData;
    public int matchId;
    public int bookingStatus;

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_notification) {
            // Guests get a login prompt instead of the notification screen.
            if (NorviRex.getInstance().hasNoUser()) {
                ToastUtils.showToast(this, getString(R.string.please_login_msg));
            } else {
                startActivity(new Intent(this, NotificationActivity.class));
                AppUtils.startActivityAnimation(this, true);
                // The badge is cleared as the notification screen opens, before it loads anything.
                setBadgeCount(0);
            }
        } else if (id == R.id.action_search) {
            if (viewPager.getCurrentItem() == 0) {
                Intent intent = new Intent(this, GlobalSearchActivity.class);
                intent.putExtra("extra_search_type", "");
                // Only the feed search is started for a result, with request code 55. The other
                // searches use plain startActivity.
                startActivityForResult(intent, 55);
                AppUtils.startActivityAnimation(this, true);

                try {
                    // Analytics failures are caught and printed so a logging error never stops the
                    // navigation that already started.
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
                // On the tournament pager, positions 0 and 2 search matches and every other
                // position searches tournaments.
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
     * The filter icon is shared by pages 1 to 4. Each branch acts only when its fragment exists
     * and is added, so a tap before the page is attached does nothing. Page 0 has no filter.
     */
    public final void setFilterClickListener() {
        filterActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewPager != null) {
                    if (viewPager.getCurrentItem() == 1) {
                        if (marketFragment != null && marketFragment.isAdded()) {
                            marketFragment.openFilter();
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
                            // On my cricket, tournament tabs 0 and 1 need a signed-in user. Other
                            // tabs open the filter even for guests.
                            if (myCricketFragment.pagerTournament != null && (myCricketFragment.pagerTournament.getCurrentItem() == 0 || myCricketFragment.pagerTournament.getCurrentItem() == 1) && NorviRex.getInstance().hasNoUser()) {
                                ToastUtils.showToast(NewsFeedActivity.this, getString(R.string.please_login_msg));
                            } else {
                                myCricketFragment.openFilter();
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onStop() {
        // These tags match the ones passed to ApiClient.makeCall, so stopping the screen cancels
        // its pending requests and their callbacks never reach a stopped activity. A new request
        // tag must be added here too.
        ApiClient.cancelCall("get-gamification-detail");
        ApiClient.cancelCall("get-tournaments-by-scorer");
        ApiClient.cancelCall("get_newly_badges");
        ApiClient.cancelCall("set_newly_badges_view");
        ApiClient.cancelCall("sign_out");
        ApiClient.cancelCall("update_push_token");
        ApiClient.cancelCall("get-notifications-count");
        ApiClient.cancelCall("set_pin");
        ApiClient.cancelCall("get_side_menu_data");
        ApiClient.cancelCall("update-app-version");
        super.onStop();
    }

    @Override
    public void onPause() {
        // Exceptions from the superclass pause are caught and printed, not rethrown.
        try {
            super.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Logger.logFormatted("onRestart", new Object[0]);

        // New badges are reloaded on return only for a signed-in user on the feed page.
        if (!NorviRex.getInstance().hasNoUser() && viewPager != null && viewPager.getCurrentItem() == 0) {
            loadNewBadges(3);
        }
        if (!AppUtils.isServiceRunning(NewsFeedActivity.this, MetaDataIntentService.class)) {
            // The check runs 400 ms later, only when the metadata service is not running. All
            // three preference gates must pass: the prompt not yet done, the prompt enabled, and
            // then either the time rule or the launch rule.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Long scoringTime = PreferenceUtil.getInstance(NewsFeedActivity.this, PrefKeys.PREF_NAME).getLong(PrefKeys.KEY_SCORING_TIME, 0);
                    if (!PreferenceUtil.getInstance(NewsFeedActivity.this, PrefKeys.PREF_NAME).getBoolean(PrefKeys.KEY_PROMPT_DONE, false)) {
                        if (PreferenceUtil.getInstance(NewsFeedActivity.this, PrefKeys.PREF_NAME).getBoolean(PrefKeys.KEY_PROMPT_ENABLED, false)) {
                            if (scoringTime > 0) {
                                // at least one week after the stored time
                                if (System.currentTimeMillis() >= (scoringTime + 604800000L)) {
                                    invokeRefreshTab(NewsFeedActivity.this);
                                }
                            } else {
                                // Without a scoring time, the prompt needs more than five recorded
                                // launches; exactly five is not enough.
                                if (PreferenceUtil.getInstance(NewsFeedActivity.this, PrefKeys.PREF_NAME).getInteger("key_app_launch") > 5) {
                                    invokeRefreshTab(NewsFeedActivity.this);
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

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("onResume");
        Analytics.getInstance(this);
        Fabric.with(this, new Crashlytics());

        // The profile image is reloaded only after the view exists and a user is signed in.
        if (!NorviRex.getInstance().hasNoUser() && profileImage != null) {
            loadUserProfileImage();
        }

        // Once signed in, the bottom login strip is hidden and the menu is rebuilt so toolbar
        // items reflect the user.
        if (!NorviRex.getInstance().hasNoUser()) {
            lnrBtm.setVisibility(View.GONE);
            invalidateOptionsMenu();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Fragments are stored only when the feed fragment is attached to the fragment manager. A
        // null field falls back to the adapter's fragment at the same position, so each key keeps
        // its page order: 0 newsfeed through 4 myCricket.
        if (fragmentAdapter != null && getSupportFragmentManager().getFragments().contains(newsFeedFragment)) {
            getSupportFragmentManager().putFragment(outState, "newsfeed", newsFeedFragment == null ? fragmentAdapter.getFragmentAt(0) : newsFeedFragment);
            getSupportFragmentManager().putFragment(outState, "market", marketFragment == null ? fragmentAdapter.getFragmentAt(1) : marketFragment);
            getSupportFragmentManager().putFragment(outState, "looking", lookingFragment == null ? fragmentAdapter.getFragmentAt(2) : lookingFragment);
            getSupportFragmentManager().putFragment(outState, "ecosystem", bookingFragment == null ? fragmentAdapter.getFragmentAt(3) : bookingFragment);
            getSupportFragmentManager().putFragment(outState, "myCricket", myCricketFragment == null ? fragmentAdapter.getFragmentAt(4) : myCricketFragment);
        }
        // The page position is always saved, even when the fragments are not. This line needs the
        // pager to be bound.
        outState.putInt("position", viewPager.getCurrentItem());
        Logger.log(" onSaveInstanceState save");
    }

    /**
     * Each help method checks its "seen" preference first and returns at once if set. Otherwise it
     * posts the guide with a short delay so the target view has been laid out. This one chains to
     * the notification help when the bottom-nav help was already seen.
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
                    onViewTapped(NewsFeedActivity.this, bottomBar);
                }
            }, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showMatchFilterHelp() {
        if (PreferenceUtil.getInstance(this, PrefKeys.PREF_NAME).getBoolean("pref_key_match_filter_help", false)) {
            return;
        }
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    handleViewOpen(NewsFeedActivity.this, filterActionView);
                }
            }, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showLookingFilterHelp() {
        if (PreferenceUtil.getInstance(this, PrefKeys.PREF_NAME).getBoolean("pref_key_looking_filter_help", false)) {
            return;
        }
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    handleViewClose(NewsFeedActivity.this, filterActionView);
                }
            }, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showEcoBackHelp() {
        if (PreferenceUtil.getInstance(this, PrefKeys.PREF_NAME).getBoolean("pref_bottom_nav_eco_back_help", false)) {
            return;
        }
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    handleView(NewsFeedActivity.this, bottomNavigationView.findViewById(R.id.action_matches));
                }
            }, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The drawer is closed before the tooltip, which targets the toolbar's child at index 1. The
     * seen flag is written only after the 700 ms delay, so leaving the screen before then shows
     * the help again.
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
                    showMenuTooltip(NewsFeedActivity.this, toolbar.getChildAt(1));
                    PreferenceUtil.getInstance(NewsFeedActivity.this, PrefKeys.PREF_NAME).putBoolean("key_menu_help_feed_home", true);
                }
            }, 700);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other help methods, this has no seen-flag check and always shows the guide. It
     * sets the flag itself after 500 ms.
     */
    public void showNotificationHelp2() {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showGuide(NewsFeedActivity.this, notificationActionView);
                    PreferenceUtil.getInstance(NewsFeedActivity.this, PrefKeys.PREF_NAME).putBoolean("key_notification_help_home", true);
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the tournaments this user scores and picks the next screen from the result. The
     * progress dialog is dismissed first on every path.
     */
    public final void navigateToStartMatch() {
        final Dialog dialog = AppUtils.showProgress((Context) this, true);
        ApiClient.makeCall("get-tournaments-by-scorer", NorviRex.restClient.getTournamentsByScorer(AppUtils.getDeviceId(NewsFeedActivity.this),
                NorviRex.getInstance().getAccessToken2()), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse errorResponse, BaseResponse baseResponse) {
                AppUtils.dismissProgress(dialog);
                // On a request error it still opens the plain start-match screen, so the user is
                // never left without a route.
                if (errorResponse != null) {
                    Logger.log("err " + errorResponse);
                    Intent intent = new Intent(NewsFeedActivity.this, StartMatchActivityNew.class);
                    startActivity(intent);
                    AppUtils.startActivityAnimationSlide(NewsFeedActivity.this, true);
                    return;
                }

                try {
                    Intent intent;
                    // The data is parsed from its string form. A JSON error only prints the stack
                    // trace and opens nothing.
                    JSONArray ids = new JSONArray(baseResponse.getData().toString());

                    ArrayList<TournamentModel> arrayList = new ArrayList<>();
                    for (int i = 0; i < ids.length(); i++) {
                        TournamentModel tournamentModel = new TournamentModel(ids.getJSONObject(i));
                        arrayList.add(tournamentModel);
                    }

                    // The pending add-team flag is used once and cleared whether or not
                    // tournaments came back. Tournament selection then returns with request code
                    // 1. With none, team selection opens in add mode.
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
                        // Any tournament routes to the selection screen; an empty list goes
                        // straight to starting a match.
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
     * Side-menu data comes with request id -1. The notification count is fetched before the error
     * check, so it still runs when this call fails. It is fetched only for a signed-in user whose
     * badge is 0.
     */
    public final void fetchSideMenuData() {
        ApiClient.makeCall("get_side_menu_data", NorviRex.restClient.getSideMenuData(AppUtils.getDeviceId(NewsFeedActivity.this),
                NorviRex.getInstance().getAccessToken2(), -1), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (!NorviRex.getInstance().hasNoUser() && getBadgeCount(NewsFeedActivity.this) == 0)
                    fetchNotificationCount(false);

                if (errorResponse != null) {
                    Logger.log("err " + errorResponse);
                    return;
                }

                try {
                    organizerPopupData = baseResponse.getJsonObject();
                    Logger.log("side menu " + organizerPopupData.toString());
                    setLiveContestsA(NewsFeedActivity.this, organizerPopupData.optInt("is_refer_and_earn_start"));
                    setLiveContestsB(NewsFeedActivity.this, organizerPopupData.optInt("is_sqs"));

                    // The match count from the response is stored in matchId.
                    matchId = organizerPopupData.optInt("match_count");
                    setInviteCode(NewsFeedActivity.this, organizerPopupData.optString("invite_code"));
                    setEmergingFeedUrl(NewsFeedActivity.this, organizerPopupData.optString("emerging_feed_url"));
                    setEmergingFeedPodcastUrl(NewsFeedActivity.this, organizerPopupData.optString("emerging_feed_podcast_url"));

                    MenuItem item = navigationView.getMenu().findItem(R.id.navLiveContests);
                    MenuItem emerging_feed = navigationView.getMenu().findItem(R.id.navEmergingCricket);
                    if (!NorviRex.getInstance().hasNoUser()) {
                        // The live-contests item is left untouched for guests. A user sees it when
                        // either position flag equals 1.
                        item.setVisible(getSelectedParentPosition(NewsFeedActivity.this) == 1 || getSelectedChildPosition(NewsFeedActivity.this) == 1);
                    }
                    // Emerging cricket is hidden only when both texts are empty.
                    emerging_feed.setVisible(!(AppUtils.isEmptyString(getTournamentInviteData(NewsFeedActivity.this)) && AppUtils.isEmptyString(getStartTimeText(NewsFeedActivity.this))));

                    applySideMenuData(NewsFeedActivity.this, organizerPopupData);
                    profileMode = organizerPopupData.optInt("user_year_story");
                    // The second profile image shows only for user_year_story equal to 2.
                    profileImage2.setVisibility(profileMode == 2 ? View.VISIBLE : View.GONE);

                    if (newsFeedFragment != null && newsFeedFragment.isAdded())
                        newsFeedFragment.updateBorderVisibility();

                    // An empty or missing expiry note hides the pin text. Otherwise it shows
                    // underlined.
                    if (!AppUtils.isEmptyString(organizerPopupData.optString("pro_expiry_note"))) {
                        getPinText(NewsFeedActivity.this).setVisibility(View.VISIBLE);
                        getPinText(NewsFeedActivity.this).setText(organizerPopupData.optString("pro_expiry_note"));
                        getPinText(NewsFeedActivity.this).setPaintFlags(getPinText(NewsFeedActivity.this).getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    } else {
                        getPinText(NewsFeedActivity.this).setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void refreshHelpFragment() {
        // Safe to call before any guide was created; it does nothing then.
        if (null != guideView) guideView.hide();
    }
}
