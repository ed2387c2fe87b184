package com.norvirex.norvirex.newsfeed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.norvirex.norvirex.BaseActivity;
import app.match.players.MatchItemListener;
import app.network.ApiCallback;
import app.network.ApiClient;
import app.core.common.showcase.ShowcaseListener;
import app.core.common.showcase.ShowcaseView;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.ToastUtils;
import app.logging.core.Logger;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.SigninPinRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.badges.NewBadgeFragment;
import com.norvirex.norvirex.login.SignUpActivity;
import com.norvirex.norvirex.model.Gamification;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.premium.PremiumFeatureLandingActivity;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFeedActivity extends BaseActivity implements
        NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, MatchItemListener, BottomNavigationView.OnNavigationItemSelectedListener {

    public DrawerLayout mDrawerLayout;
    public boolean isFlagged;
    public ProgressBar progressBar;
    public TextView tvPercentage;
    public RelativeLayout rtlGoPro;
    public TextView tvUserType;
    public TextView proUserText;
    public TextView expiresProText;
    public TextView imgSettings;
    public LinearLayout layProgress;
    @BindView(R.id.bottomBar)
    public BottomAppBar bottomBar;
    @BindView(R.id.navigation)
    public BottomNavigationView bottomNavigationView;
    public ShowcaseView guideView;
    @BindView(R.id.fabCenter)
    public FloatingActionButton fabCenter;
    public int currentPage;
    public RelativeLayout badgeLayout;
    public TextView titleView;
    public TextView countText;
    public CircleImageView imgVPlayer;
    @BindView(R.id.layPin)
    public LinearLayout layPin;
    public CircleImageView imgPlayerBorder;
    public ImageView check;
    public TextView tvUname;
    public TextView titleText;
    public RelativeLayout drawerHeader;
    public MenuItem becomeProMenuItem;
    public NavigationView navigationView;
    public MenuItem filterMenuItem;
    public int cityId;
    public NavigationView drawerNavigationView;
    public int campaignStarted;
    public int liveContestsStatusB;
    public int badgeCount;
    public int active;
    public int myCricketTab;
    public boolean isNotificationSet;
    public String accentColor;
    public int hasCityId;

    /**
     * Hooks both navigation views to this activity, applies fonts, sets item visibility from user
     * state and intent extras, fills the drawer header, and tags menu items with badge images.
     * campaignStarted and liveContestsStatusB must be set before this runs, because they are read
     * once here.
     */
    public final void setupNavigationMenu() {
        navigationView.setNavigationItemSelectedListener(this);
        drawerNavigationView.setNavigationItemSelectedListener(this);

        // Left menu items get the semi-bold font and right menu items get the regular one;
        // sub-menu items are styled before their parent item.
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

        MenuItem itemLogout = menu.findItem(R.id.navLogOut);
        MenuItem itemSetPin = menu.findItem(R.id.navSetPin);
        MenuItem itemResetPin = menu.findItem(R.id.navResetPin);


        // Set PIN, Reset PIN and Log Out are always hidden here, whether or not a user is signed
        // in; only the update, contest, insights and pro items change with state below.
        itemSetPin.setVisible(false);
        itemResetPin.setVisible(false);
        itemLogout.setVisible(false);

        // The update item is shown only when the launching intent carries is_app_update_available
        // set to true; its title includes the version string stored under pref_new_app_version.
        if (getIntent().hasExtra("is_app_update_available") && getIntent().getBooleanExtra("is_app_update_available", false)) {
            menu.findItem(R.id.navUpdateApp).setVisible(true);
            menu.findItem(R.id.navUpdateApp).setTitle(getString(R.string.menu_app_update, PreferenceUtil.getInstance(this, PrefKeys.PREFS_NAME).getString("pref_new_app_version")));
        }
        final MenuItem quiz = menu.findItem(R.id.navQuiz);
        final MenuItem poll = menu.findItem(R.id.navPoll);

        MenuItem liveContest = menu.findItem(R.id.navLiveContests);
        becomeProMenuItem = menu.findItem(R.id.navBecomePro);
        filterMenuItem = menu.findItem(R.id.navMyInsights);


        // For a guest the live contest item keeps its visibility from the menu resource; for a
        // signed-in user it is shown when either campaignStarted or liveContestsStatusB equals 1,
        // so both at 0 hide it.
        boolean isGuest = NorviRex.getInstance().hasNoUser();
        if (!isGuest) {

            liveContest.setVisible(campaignStarted == 1 || liveContestsStatusB == 1);

        }

        // Header
        View header = navigationView.getHeaderView(0);
        imgVPlayer = (CircleImageView) header.findViewById(R.id.imgVUser);
        imgPlayerBorder = (CircleImageView) header.findViewById(R.id.imgPlayerBorder);
        drawerHeader = header.findViewById(com.norvirex.merhi.R.id.layHeader);
        drawerHeader.setOnClickListener(this);
        check = (ImageView) header.findViewById(com.norvirex.merhi.R.id.check);
        imgSettings = (TextView) header.findViewById(R.id.imgVSettings);
        imgSettings.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, AppUtils.getDrawable(R.drawable.ic_right_arrow_white, this), null);

        layProgress = header.findViewById(com.norvirex.merhi.R.id.layProgress);
        tvUname = (TextView) header.findViewById(R.id.tvUname);

        progressBar = (ProgressBar) header.findViewById(com.norvirex.merhi.R.id.progressBarProfile);
        tvPercentage = (TextView) header.findViewById(com.norvirex.merhi.R.id.tvPercentage);
        tvUserType = (TextView) header.findViewById(R.id.tvUserType);
        proUserText = header.findViewById(R.id.tvProDuration);
        expiresProText = header.findViewById(R.id.tvExpiryNote);
        rtlGoPro = header.findViewById(R.id.rtlGoPro);
        TextView tvPhone = header.findViewById(R.id.tvUserPhone);
        // user is only dereferenced in the signed-in branch; for a guest it is read but not used.
        User user = NorviRex.getInstance().getCurrentUser();
        rtlGoPro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent proIntent = new Intent(NewsFeedActivity.this, PremiumFeatureLandingActivity.class);
                startActivity(proIntent);
                AppUtils.animateTransition(NewsFeedActivity.this, true);
            }
        });
        // This click listener is replaced in the guest branch below, so a guest tap opens sign-up
        // instead of calling onClick.
        header.setOnClickListener(this);
        if (NorviRex.getInstance().hasNoUser()) {
            imgSettings.setVisibility(View.GONE);
            layProgress.setVisibility(View.GONE);
            imgVPlayer.setImageResource(R.drawable.ic_guest_player);
            tvUname.setText(getString(R.string.sign_in).toUpperCase());
            tvUname.setTextColor(getResources().getColor(R.color.win_team));
            tvPhone.setText(getString(R.string.label_guest_description));
            header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent signInIntent = new Intent(NewsFeedActivity.this, SignUpActivity.class);
                    startActivity(signInIntent);
                    // The feed is finished after launching sign-up, so pressing back from sign-up
                    // does not come back to the guest feed.
                    finish();
                    AppUtils.animateTransition(NewsFeedActivity.this, true);
                }
            });
            tvUserType.setVisibility(View.GONE);
            filterMenuItem.setVisible(false);
            becomeProMenuItem.setVisible(true);
        } else {
            imgSettings.setVisibility(View.VISIBLE);
            layProgress.setVisibility(View.VISIBLE);
            imgSettings.setOnClickListener(this);

            imgVPlayer.setOnClickListener(this);
            AppUtils.loadImage(this, user.getProfilePhoto(), imgVPlayer, false, false, -1,
                    false, null, "s", "user_profile/");

            tvUname.setText(user.getName());
            tvPhone.setText(user.getMobile());
            // Loads the profile progress without forcing a refresh; the header progress layout is
            // only visible for signed-in users.
            fetchPlayerProgress(false);
            tvUserType.setVisibility(View.VISIBLE);
            updateProUi(user);
        }

        // Every item looked up here is expected to declare an ImageView action view in the menu
        // resource; otherwise the calls below fail on null or on the cast.
        ImageView premiumCheck = (ImageView) MenuItemCompat.getActionView(navigationView.getMenu().findItem(R.id.navPremium));
        ImageView followUs = (ImageView) MenuItemCompat.getActionView(navigationView.getMenu().findItem(R.id.navFollowUs));
        ImageView about = (ImageView) MenuItemCompat.getActionView(navigationView.getMenu().findItem(R.id.navAboutNorviRex));
        ImageView bookingOrganizersIcon = (ImageView) MenuItemCompat.getActionView(navigationView.getMenu().findItem(R.id.navBookingOrganizers));
        ImageView tournamentReg = (ImageView) MenuItemCompat.getActionView(navigationView.getMenu().findItem(R.id.navTournamentRegistration));
        // Cricket Shops is the only one of these items taken from the right-hand menu rather than
        // the left one.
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

        // Tapping anywhere on the right-hand menu's header slides that menu closed again.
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
     * The static invoke and set helpers below forward to instance members, so code holding the
     * activity as a parameter can reach them. Each setter returns the value it stored.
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
     * The flag is stored before selecting the market tab, so the selection handler can read it.
     * Any exception from the selection is printed and ignored, leaving the flag set.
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

        Logger.d((Object) ("number " + norvirexId));

        String apiname = "get_newly_badges";

        ApiClient.makeCall(apiname, NorviRex.restClient.getNewlyBadges(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2()), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse err, BaseResponse res) {

                // On error, the bottom progress helper still runs when the activity is paused, and
                // the menu help is shown, so the guide sequence continues even without badge data.
                if (err != null) {
                    Logger.d((Object) ("err " + err));

                    Logger.e("isUpdateAppVersion>> " + isPaused(NewsFeedActivity.this), new Object[0]);
                    if (isPaused(NewsFeedActivity.this)) {
                        invokeBottomProgress(NewsFeedActivity.this);
                    }
                    showMenuHelp();
                    return;
                }

                try {
                    JSONArray jsonArray = res.getJsonArray();
                    Logger.d((Object) ("Badges " + jsonArray));

                    ArrayList<Gamification> arrayList = new ArrayList<>();
                    // The dialog is shown only when at least one badge arrives; an empty or null
                    // array skips both the dialog and the badge update call.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        // crate array of badges
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // A malformed entry throws JSONException and the catch below drops the
                            // whole list, so no dialog appears and the paused check after the loop
                            // is skipped too.
                            arrayList.add(new Gamification(jsonArray.getJSONObject(i)));
                        }


                        FragmentManager fm = getSupportFragmentManager();
                        NewBadgeFragment newBadgeFragment = NewBadgeFragment.newInstance();
                        newBadgeFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("badges_list", arrayList);
                        newBadgeFragment.setArguments(bundle);
                        newBadgeFragment.show(fm, "fragment_alert");
                        invokeBadgesUpdate(NewsFeedActivity.this);
                    }


                    // Repeats the paused check from the error path, so both outcomes end in the
                    // same follow-up.
                    Logger.e("isUpdateAppVersion>> " + isPaused(NewsFeedActivity.this), new Object[0]);
                    if (isPaused(NewsFeedActivity.this)) {
                        invokeBottomProgress(NewsFeedActivity.this);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * hasMobile is ignored; every refresh simply opens the booking tab.
     */
    public void refreshCounts(int hasMobile) {
        openBookingTab();
    }

    /**
     * The UI thread is used because this can be called from background callbacks. A count of zero
     * hides the label instead of showing 0. Nothing happens before countText is bound.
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

    /**
     * The count is stored even when titleView is not bound yet, so it is available later. The
     * shake animation only plays for a non-zero count.
     */
    public void setBadgeCount(final int count) {
        badgeCount = count;
        if (titleView != null) runOnUiThread(new Runnable() {
            public void run() {
                if (count == 0) {
                    titleView.setVisibility(View.GONE);
                } else {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(Integer.toString(count));
                    Animation animShake = AnimationUtils.loadAnimation(NewsFeedActivity.this, R.anim.shake_view);
                    badgeLayout.startAnimation(animShake);

                }

            }
        });
    }

    /**
     * Sends the PIN with the other request fields null. A progress dialog blocks input until the
     * call returns, and it is dismissed on both success and error.
     */
    public final void setPin(String pin) {
        final Dialog dialog = AppUtils.showProgressDialog(this, true);
        SigninPinRequest request = new SigninPinRequest(null, null, pin);
        ApiClient.makeCall("set_pin", NorviRex.restClient.setUserPin(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(), request), new ApiCallback() {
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

                // Hiding the PIN layout brings back the bottom bar and the centre button that were
                // hidden while it was shown.
                layPin.setVisibility(View.GONE);
                bottomBar.setVisibility(View.VISIBLE);
                fabCenter.setVisibility(View.VISIBLE);
                invokeRefreshView(NewsFeedActivity.this);
                try {
                    // The success message comes from the response data's message field; a missing
                    // field shows an empty message.
                    JSONObject jsonObject = new JSONObject(response.getData().toString());

                    DialogInterface.OnClickListener buttonCancelClickListener = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // My Cricket is refreshed only after the user confirms with the
                            // positive button, not when the dialog is shown.
                            if (id == DialogInterface.BUTTON_POSITIVE) {
                                dialog.dismiss();
                                invokeMyCricketRefresh(NewsFeedActivity.this);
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
     * Slides the right-hand menu in from, or out to, a distance equal to the left navigation
     * view's width, over 250 ms. Fill-after is off and visibility is set right after the animation
     * starts, so the view's final state comes from its visibility.
     */
    public final void animateSideMenu(boolean isShowing) {
        if (isShowing) {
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
        // The drawer is opened before the anchor check, so a null anchor still opens the drawer
        // but shows no guide.
        mDrawerLayout.closeDrawer(GravityCompat.START);
        if (anchor == null) return;
        ShowcaseListener showcaseListener = new ShowcaseListener() {
            @Override
            public void onShowcaseClick(int showcaseId, View viewClicked) {
                // The language link switches language and then reopens the guide. A tap on the
                // target moves on to the bottom navigation help, and Skip only refreshes the help
                // screen.
                if (showcaseId == R.id.tvShowCaseLanguage) {
                    AppUtils.changeLanguage(NewsFeedActivity.this);
                    refreshHelpFragment();
                    invokeLanguageGuide(NewsFeedActivity.this, anchor);
                } else if (showcaseId == anchor.getId()) {
                    refreshHelpFragment();
                    showBottomNavHelp();
                } else if (showcaseId == com.norvirex.merhi.R.id.btnSkip) {
                    refreshHelpFragment();
                }
            }
        };


        // Any guide already on screen is hidden first, so two overlays never stack.
        if (guideView != null) {
            guideView.hide();
        }

        guideView = new ShowcaseView(this, anchor);
        // Type 0 with 4 dp target padding. Dismissible and Skip visible let the user leave the
        // guide at any step.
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

}
