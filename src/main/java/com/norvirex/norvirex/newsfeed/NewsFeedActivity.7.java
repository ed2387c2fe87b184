package com.norvirex.norvirex.newsfeed;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import app.core.common.showcase.ShowcaseListener;
import app.core.common.showcase.ShowcaseView;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.ToastUtils;
import com.norvirex.norvirex.BaseActivity;
import app.standings.nrr.MatchesPagerAdapter;
import c.h.c.lookingfor.LookingForFragment;
import app.marketplace.feed.MarketPlaceFeedFragment;
import app.match.players.MatchItemListener;
import app.logging.core.Logger;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.MyCricketFragmentHome;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.booking.BookingFragmentHome;
import com.norvirex.norvirex.booking.TournamentOrganizersDetailsActivityKt;
import com.norvirex.norvirex.insights.GoProActivityKt;
import com.norvirex.norvirex.model.Devices;
import com.norvirex.norvirex.model.NewsFeed;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;
import com.norvirex.norvirex.user.UserProfileActivityKt;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import java.io.File;

import org.json.JSONObject;

/**
 * Hosts the home screen's bottom-navigation tabs (feed, marketplace, my cricket, looking-for,
 * booking), the side drawer, first-run showcase guides and the pro/free styling of the drawer and
 * logo.
 */
public class NewsFeedActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener,
        MatchItemListener, BottomNavigationView.OnNavigationItemSelectedListener {

    public DrawerLayout drawerLayout;
    public ProgressBar progressBar;
    public TextView notificationText;
    public TextView proBadge;
    public MatchesPagerAdapter fragmentAdapter;
    public NewsFeedFragment newsFeedFragment;
    public MarketPlaceFeedFragment marketFragment;
    @BindView(R.id.navigation)
    public BottomNavigationView bottomNavigationView;
    public LookingForFragment lookingFragment;
    public MyCricketFragmentHome myCricketFragment;
    public BookingFragmentHome bookingFragment;
    public ShowcaseView guideView;
    @BindView(R.id.fabCenter)
    public FloatingActionButton fabCenter;
    public int cityId;
    @BindView(R.id.ivAppLogo)
    public ImageView ivAppLogo;
    public TextView titleView;
    public MenuItem selectedMenuItem;
    @BindView(com.norvirex.merhi.R.id.lnr_btm)
    public LinearLayout lnrBtm;
    public CircleImageView profileImage;
    public ImageView imageView;
    public RelativeLayout drawerHeader;
    public MenuItem becomeProItem;
    public NavigationView navigationView;
    public MenuItem filterMenuItem;
    public JSONObject organizerPopupData;
    public NavigationView drawerNavigationView;
    public boolean isTeamInvite;
    public int requestCode;
    public String promoCode;
    public boolean isNotificationSet;
    public String accentColor;
    public String proPlanType;

    /**
     * Marks the match-filter guide as seen before the null check, so a missing anchor still
     * suppresses the guide on later launches.
     */
    public final void showMatchFilterHelp(final View anchor) {
        drawerLayout.closeDrawer(GravityCompat.START);
        PreferenceUtil.getPreferences(this, PrefKeys.PREFS_NAME).putBoolean("pref_key_match_filter_help", true);

        if (anchor == null)
            return;

        // Choosing the language button re-applies the language, refreshes the help fragment and
        // reopens the anchor view, so the guide shows in the new language. Tapping the anchor
        // itself only refreshes.
        final ShowcaseListener showcaseListener = (actionId, showCaseView) -> {
            if (actionId == R.id.tvShowCaseLanguage) {
                AppUtils.applyLanguage(NewsFeedActivity.this);
                refreshHelpFragment();
                handleViewOpen(NewsFeedActivity.this, anchor);
            } else if (actionId == anchor.getId()) {
                refreshHelpFragment();
            }
        };

        // Only one showcase is kept in guideView, so any guide still on screen is dismissed before
        // a new one replaces the reference.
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
     * Shows the claim-organizer dialog at most once per install. Null data, a flag other than 1 or
     * a missing "organizer_popup_data" object all show nothing.
     */
    public final void showOrganizerPopup(JSONObject data) {
        if (data == null)
            return;

        // show organizer popup
        JSONObject organizerData = data.optJSONObject("organizer_popup_data");
        // organizer popup flag
        int isOrganizerPopupShow = data.optInt("is_having_organizer_profile");
        if (isOrganizerPopupShow == 1 && organizerData != null) {
            // organizer flag
            boolean isShowed = PreferenceUtil.getPreferences(this, PrefKeys.PREFS_NAME).getBoolean(
                    "key_show_claim_organiser_dialog", false);
            // Once the preference is true the dialog is never shown again, even if the server
            // keeps sending the flag.
            if (isShowed) {
                return;
            }

            // Only the positive button navigates, and only when the id is above zero. optInt gives
            // 0 for a missing key, so nothing opens in that case.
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
            // The button texts are passed as button_2 then button_1, and this order decides which
            // label sits on which button.
            AppUtils.showDialog(this, R.drawable.tournament_organiser_graphic,
                    (organizerData.optString("popup_title")),
                    (organizerData.optString("pop_description")),
                    (organizerData.optString("button_2_text")),
                    (organizerData.optString("button_1_text")),
                    false,
                    organizerClickListener);
        }
    }

    /**
     * Any exception while clearing the cache is only printed, so a partial delete fails quietly.
     */
    public final void clearCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteRecursive(dir);
        } catch (Exception e) { e.printStackTrace();}
    }

    /**
     * Same flow as showMatchFilterHelp, but it leaves the drawer open. The language button calls
     * handleViewClose instead of handleViewOpen. The title and description use the match-filter
     * strings.
     */
    public final void showLookingFilterHelp(final View anchor) {
        PreferenceUtil.getPreferences(this, PrefKeys.PREFS_NAME).putBoolean("pref_key_looking_filter_help", true);

        if (anchor == null)
            return;

        final ShowcaseListener showcaseListener = (actionId, showCaseView) -> {
            if (actionId == R.id.tvShowCaseLanguage) {
                AppUtils.applyLanguage(NewsFeedActivity.this);
                refreshHelpFragment();
                handleViewClose(NewsFeedActivity.this, anchor);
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
     * Deletes depth-first, because a directory can only be removed once it is empty. It returns
     * false for null or for a path that does not exist, and it stops at the first child that
     * fails, leaving the other entries in place.
     */
    public final boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            // File.list() returns null when the directory cannot be read, and the loop would then
            // throw. clearCache catches that.
            for (String child : fileOrDirectory.list())
                if (!deleteRecursive(new File(fileOrDirectory, child))) {
                    return false;
                }
            return fileOrDirectory.delete();
        }

        if (fileOrDirectory != null && fileOrDirectory.isFile()) {
            return fileOrDirectory.delete();
        }
        return false;
    }

    /**
     * Abandoned and walkover matches open the scoreboard only if some innings were recorded.
     * Otherwise they open the upcoming-match info screen. Every other match opens the scoreboard,
     * live when getType() is 1.
     */
    public final void openMatchScreen(final NewsFeed.Match match) {
        // The result text is compared with localized strings, so a server value in another
        // language will not match. A null result or winby throws here.
        if (match.getMatchResult().equalsIgnoreCase(getString(R.string.abandoned)) || match.getWinby().equalsIgnoreCase(getString(R.string.walkover))) {
            if ((match.getTeamAInnings() != null && match.getTeamAInnings().size() > 0) || (match.getTeamBInnings() != null && match.getTeamBInnings().size() > 0)) {
                Intent intent = new Intent(this, ScoreBoardActivity.class);
                intent.putExtra("isLiveMatch", false);
                intent.putExtra("showHeroes", true);
                intent.putExtra("fromMatch", true);
                // The scoreboard expects team1/teamId_A to be the side that batted first, so the
                // teams are swapped when team B batted first. The upcoming-match screen gets them
                // in stored order.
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
     * Selects the bottom tab for the page at position. Each fragment is cached on first sight and
     * loaded once, and is refreshed again only when called from onResume. The FAB returns to gray
     * unless My Cricket is selected.
     */
    public void initFragment(int position, boolean isFromOnResume) {
        fabCenter.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(NewsFeedActivity.this, R.color.dark_gray)));
        fabCenter.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)));
        Logger.d("initFragment pos " + position);
        lnrBtm.setVisibility(View.GONE);
        if (fragmentAdapter != null) {
            Fragment fragment = fragmentAdapter.getItem(position);
            if (fragment instanceof NewsFeedFragment) {
                // The feed and market tabs use position as the menu index, but looking-for,
                // booking and my cricket use fixed indexes 3, 4 and 2, so the pager order and the
                // menu order must stay in step.
                bottomNavigationView.getMenu().getItem(position).setChecked(true);
                selectedMenuItem = bottomNavigationView.getMenu().getItem(position);
                // The first time, the feed is loaded only if the fragment is already attached.
                // Later passes retry the load while lastResponse is still null.
                if (newsFeedFragment == null) {
                    newsFeedFragment = (NewsFeedFragment) fragmentAdapter.getItem(position);

                    if (newsFeedFragment != null && newsFeedFragment.isAdded()) {
                        Logger.d("call feed");
                        newsFeedFragment.loadFeedIfNeeded();
                    } else {
                        Logger.d(" not call feed " + newsFeedFragment.isAdded());
                    }
                } else {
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
                bottomNavigationView.setSelectedItemId(R.id.action_market);
                if (marketFragment == null) {
                    marketFragment = (MarketPlaceFeedFragment) fragmentAdapter.getItem(position);
                    marketFragment.reloadFeed();
                }
                // After a notification selects the market tab, it is refreshed once and the flag
                // is cleared through setMarketSelected(false).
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

                bottomNavigationView.getMenu().getItem(3).setChecked(true);
                selectedMenuItem = bottomNavigationView.getMenu().getItem(3);


                bottomNavigationView.setSelectedItemId(R.id.action_looking);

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

                // The booking tab is where the organizer popup can appear. It still shows at most
                // once because of its stored flag.
                showOrganizerPopup(organizerPopupData);

            }

            if (fragment instanceof MyCricketFragmentHome) {

                bottomNavigationView.getMenu().getItem(2).setChecked(true);
                selectedMenuItem = bottomNavigationView.getMenu().getItem(2);

                fabCenter.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(NewsFeedActivity.this, R.color.colorAccent)));

                fabCenter.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)));

                // A pending team invite forces My Cricket to reload even if it was cached, and the
                // invite flag is consumed here.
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

                if (myCricketFragment != null && myCricketFragment.isAdded()) {
                    myCricketFragment.showSearchHelp();
                }
            }
        }
    }

    /**
     * Users without a login get a toast. Pro users on a trial (pref_is_trial_pro == 1) still see
     * the Go Pro screen. Full pro users go to their own profile in edit mode instead. The drawer
     * is closed in every case.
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
                    // "isProFromTypeId" carries the current user's id, while "isProFromType"
                    // carries the caller's type id argument.
                    intent.putExtra("isProFromTypeId", NorviRex.getInstance().getCurrentUser().getUserId());
                    startActivity(intent);
                    AppUtils.applyActivityTransition(this, true);
                } else {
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
     * Applies either the pro or the free look to the logo, drawer header, both navigation views,
     * menu items and progress bar. A null user gets the free look.
     */
    public final void updateProUi(User user) {
        if (user != null && user.getIsPro() == 1) {
            notificationText.setText(getString(R.string.pro));
            // A null proPlanType throws here. handleProResponse always sets it before calling,
            // because optString never returns null.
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

            // The server accent colour is used only if it validates. Otherwise a fixed light
            // yellow is used, so parseColor does not throw.
            if (AppUtils.isValidColor(accentColor)) {
                drawerHeader.setBackgroundColor(Color.parseColor(accentColor));
            } else {
                drawerHeader.setBackgroundColor(ContextCompat.getColor(this, R.color.yellow_light));
            }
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
     * Stores the trial flags and updates the pro, device and seller fields of the cached user
     * before restyling the UI. When no user is signed in, nothing is stored.
     */
    public final void handleProResponse(JSONObject jsonResponse) {
        JSONObject jsonObject = jsonResponse.optJSONObject("insights");
        JSONObject giftJsonObject = jsonResponse.optJSONObject("gift_pro_popup");

        if (NorviRex.getInstance().hasNoUser()) {
            return;
        }

        // optInt writes 0 for a missing key, so an absent field resets the stored trial flags to
        // 0, not leaving the old value.
        PreferenceUtil.getPreferences(NewsFeedActivity.this, PrefKeys.PREFS_NAME)
                .put("pref_is_trial_pro", jsonResponse.optInt("is_trial_pro"));
        PreferenceUtil.getPreferences(NewsFeedActivity.this, PrefKeys.PREFS_NAME)
                .put("pref_is_trial_check", jsonResponse.optInt("is_trial_check"));


        // A response without an "insights" object throws on toString here, before the user is
        // updated.
        Devices devices = new Gson().fromJson(jsonObject.toString(), Devices.class);

        User user = NorviRex.getInstance().getCurrentUser();
        user.setIsPro(jsonResponse.optInt("is_pro"));
        user.setIsValidDevice(jsonResponse.optInt("is_valid_device"));
        user.setSellerId(jsonResponse.optInt("seller_id"));
        // The changed user is saved right away, so getIsPro() checks elsewhere, such as openGoPro,
        // see the new status.
        NorviRex.getInstance().saveCurrentUser(user.toJson());

        notificationText.setVisibility(View.VISIBLE);

        accentColor = jsonResponse.optString("pro_screen_color");
        proPlanType = jsonResponse.optString("pro_plan_type");
        updateProUi(user);


        // The gift dialog needs pro and gift both set to 1, the t-shirt not yet claimed and a
        // popup payload present.
        if (jsonResponse.optInt("is_pro") == 1 && jsonResponse.optInt("is_gift_pro") == 1 && jsonResponse.optInt("is_claim_tshirt") == 0 && !NorviRex.getInstance().hasNoUser() && giftJsonObject != null) {
            showGiftProDialog(giftJsonObject);
        }
    }
}
