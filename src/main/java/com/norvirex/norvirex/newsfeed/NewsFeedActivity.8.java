package com.norvirex.norvirex.newsfeed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import com.norvirex.norvirex.Analytics;
import com.norvirex.norvirex.BaseActivity;
import app.network.AppConstants;
import app.match.players.MatchItemListener;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.ToastUtils;
import butterknife.BindView;
import app.logging.core.Logger;
import com.norvirex.android.view.CustomViewPager;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.ContactUsActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.IntroActivity;
import com.norvirex.norvirex.MomentsActivity;
import com.norvirex.norvirex.NewsListingActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.RateNorvirexFragment;
import com.norvirex.norvirex.ResumeScoringActivity;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.VideoYouTubePlayerActivity;
import com.norvirex.norvirex.WhatsNewActivity;
import com.norvirex.norvirex.association.AssociationActivity;
import com.norvirex.norvirex.association.ClubsActivityKt;
import com.norvirex.norvirex.badges.BadgesActivity;
import com.norvirex.norvirex.insights.GiftProLandingActivityKt;
import com.norvirex.norvirex.livecontests.LiveContentsLandingActivity;
import com.norvirex.norvirex.login.PlayerProfileActivity;
import com.norvirex.norvirex.matches.TeamsActivityKt;
import com.norvirex.norvirex.notification.NotificationCategoriesActivityKt;
import com.norvirex.norvirex.premium.PremiumFeatureActivity;
import com.norvirex.norvirex.premium.PremiumFeatureLandingActivity;
import com.norvirex.norvirex.quiz.AllQuizPollActivityKt;
import com.norvirex.norvirex.sidemenu.EmergingCricketActivityKt;
import com.norvirex.norvirex.team.ArrangeMatchActivityKt;
import com.norvirex.norvirex.user.ConnectionsActivityKt;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

/**
 * Home screen that hosts the swipeable pager and both navigation surfaces. It handles side drawer
 * and bottom bar selections through one shared listener method.
 */
public class NewsFeedActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener, MatchItemListener, BottomNavigationView.OnNavigationItemSelectedListener {
    @BindView(com.norvirex.merhi.R.id.viewPager)
    public CustomViewPager viewPager;
    public NavigationView navigationView;
    public String lastTabName;
    public int tabIndex;
    public String countryCode;
    public String emergingPodcastUrl;
    public int liveContestsStatusB;
    public int campaignStarted;
    public int cityId;
    public int matchId;
    public boolean addTeamPending;
    public DrawerLayout drawerLayout;
    public TextView userNameText;
    public NavigationView drawerNavigationView;
    public TextView titleText;
    public int pollStatus;
    public ImageView imageView;

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Items that open a sub-menu keep the drawer open
        boolean isCloseDrawer = true;
        int i = item.getItemId();

        if (i == R.id.navHome) {
            isCloseDrawer = true;
        } else if (i == R.id.navLiveContests) {
            // Logged-out users get a toast and nothing opens. The drawer still closes, because of
            // the default flag.
            if (NorviRex.getInstance().hasNoUser()) {
                ToastUtils.showToast(this, getString(R.string.please_login_msg));
            } else {
                Intent intent = new Intent(this, LiveContentsLandingActivity.class);
                // Only the exact value 1 counts as started. Zero or any other value passes false.
                intent.putExtra("is_campaign_start", campaignStarted == 1);
                // Same rule as above: only 1 maps to true.
                intent.putExtra("is_sqs_start", liveContestsStatusB == 1);
                startActivity(intent);

                try {
                    // Analytics errors are caught so the contest screen, already started above, is
                    // not affected.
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
            // Falls back to the generic share text when nobody is logged in or no tab name is
            // recorded. Otherwise lastTabName is put into the message.
            String textShare = NorviRex.getInstance().hasNoUser() || AppUtils.isEmptyString(lastTabName) ? getString(R.string.share_app_text) : getString(R.string.share_app_text_message, lastTabName);
            bundleForm.putString("extra_share_text", textShare);
            bundleForm.putBoolean("extra_is_share", true);
            bundleForm.putString("extra_share_content_type", "App share");
            bundleForm.putString("extra_share_content_name", getString(R.string.app_name));
            shareDialogFragment.setArguments(bundleForm);
            // The fragment's own tag is passed as the transaction tag. It is read before the
            // fragment is added.
            shareDialogFragment.show(getSupportFragmentManager(), shareDialogFragment.getTag());

            isCloseDrawer = true;
        } else if (i == R.id.navMyStats) {
            if (NorviRex.getInstance().hasNoUser()) {
                ToastUtils.showToast(this, getString(R.string.please_login_msg));
            } else {
                Intent playerProfileIntent = new Intent(this, PlayerProfileActivity.class);
                playerProfileIntent.putExtra("myProfile", true);
                // Opens the profile at page index 1 instead of the first page.
                playerProfileIntent.putExtra("position", 1);
                // Runs only in the logged-in branch, so a current user is present here.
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
                // The flag is set before navigateToStartMatch so the start-match flow can see that
                // a team should be added. The plain start-match item leaves the flag untouched.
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
                // The result comes back with request code 1001, so any result handling must use
                // that same value.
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
            // Opens the clubs screen at page index 2.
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
                // Set only when the user is logged in, but the default is already true, so the
                // drawer closes in both cases.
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
            // Does nothing but close the drawer.
            isCloseDrawer = true;
        } else if (i == R.id.navFollowUs) {

            // Follow-us sub-menu: every other group is hidden and only grp4 is shown. The sub-menu
            // takes the whole drawer, so any new group must be hidden here too.
            drawerNavigationView.getMenu().setGroupVisible(R.id.grp1, false);
            drawerNavigationView.getMenu().setGroupVisible(R.id.grp2, false);
            drawerNavigationView.getMenu().setGroupVisible(R.id.grp3, false);
            drawerNavigationView.getMenu().setGroupVisible(R.id.grpPlayer, false);
            drawerNavigationView.getMenu().setGroupVisible(R.id.grpTournament, false);
            drawerNavigationView.getMenu().setGroupVisible(R.id.grpHelp, false);
            drawerNavigationView.getMenu().setGroupVisible(R.id.grpTribute, false);
            drawerNavigationView.getMenu().setGroupVisible(R.id.grpPrivacy, false);
            drawerNavigationView.getMenu().setGroupVisible(R.id.grp4, true);

            // Called after the group visibility changes, so the animation runs on the sub-menu
            // contents. The title below is updated to match.
            animateSideMenu(true);
            titleText.setText(getString(R.string.menu_follow_us));
            isCloseDrawer = false;
        } else if (i == R.id.navBooking_ground || i == R.id.navBooking_umpire || i == R.id.navBooking_scorer
                || i == R.id.navBooking_commentator || i == R.id.navBooking_coaching || i == R.id.navBookingOrganizers) {
            // The booking items do nothing but close the drawer.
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

            // About sub-menu: player, tournament and main groups are hidden and the about, help,
            // tribute and privacy groups are shown. grp2 and grp4 are left as they were.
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
            // The tag extra marks the intro as opened from the menu, not from first launch.
            intent.putExtra("tag", true);
            startActivity(intent);
            // The intro uses its own transition helper, unlike the other drawer items.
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
                // This item uses explicit animation resources instead of the shared transition
                // helper used elsewhere.
                overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out);
            }
            isCloseDrawer = true;
        } else if (i == R.id.navFacebook) {
            // Prefer the Facebook app; fall back to the web page
            try {
                // startActivity throws when nothing on the device handles this scheme. That
                // exception sends the user to the web page instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000001")));
            } catch (Exception e) {
                // Runs only when the app link above could not be started.
                openSocialPage(AppConstants.facebookUrl);
            }
        } else if (i == R.id.navTwitter) {
            openSocialPage(AppConstants.twitterUrl);
        } else if (i == R.id.navInstagram) {
            openSocialPage(AppConstants.instagramUrl);
        } else if (i == R.id.navSetPin) {
            isCloseDrawer = true;
            showPinLayout();
        } else if (i == R.id.navResetPin) {
            showConfirmContactDialog(NorviRex.getInstance().getCurrentUser().getMobile(), NorviRex.getInstance().getCurrentUser().getCountryCode());
        } else if (i == R.id.navRateTheApp) {
            FragmentManager fm = getSupportFragmentManager();
            RateNorvirexFragment editNameDialogFragment = RateNorvirexFragment.newInstance("");
            Bundle bundle = new Bundle();
            // matchId is passed even when no match is set, in which case it holds the int default
            // of 0.
            bundle.putInt("match", matchId);
            editNameDialogFragment.setArguments(bundle);
            // Back press and outside taps will not dismiss the dialog, so the user must close it
            // from its own controls.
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

            // Only the positive button logs out. The dialog is dismissed first so it is not left
            // attached while the logout runs.
            final DialogInterface.OnClickListener listener = (dialog, which) -> {
                switch (which) {

                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        invokeLogout(this);
                        break;
                    // Negative only closes the dialog and keeps the session.
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            };

            AppUtils.showAlertDialog(this, getString(R.string.logout_title), getString(R.string.logout_msg),
                    getString(R.string.yes), getString(R.string.no), listener, true);

            // The drawer closes straight away, while the logout confirmation dialog is still
            // showing.
            isCloseDrawer = true;
        } else if (i == R.id.navGiftPro) {
            if (NorviRex.getInstance().hasNoUser()) {
                ToastUtils.showToast(this, getString(R.string.please_login_msg));
            } else {
                startActivity(new Intent(this, GiftProLandingActivityKt.class));
                AppUtils.startActivityTransition(this, true);
            }
        } else if (i == R.id.navNewsFeed) {
            // Starts a fresh copy of this same screen on top of the current one.
            startActivity(new Intent(this, NewsFeedActivity.class));
            AppUtils.startActivityTransition(this, true);
            isCloseDrawer = true;
        } else if (i == R.id.navUpdateApp) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.norvirex.norvirex.alpha")));
            isCloseDrawer = true;
        } else {
            // Bottom navigation: map the item to its pager position
            int position = 0;
            // An id matching none of these cases keeps position 0, so an unexpected item lands on
            // the first tab instead of failing.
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
                // Analytics failures are caught so a logging error cannot block the tab switch.
                // getTitle() is expected to be set for every bottom item.
                Analytics.getInstance(this).logEvent("bottom_navigate_click", "button", item.getTitle().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            Logger.d((Object) ("onNavigationItemSelected ------ " + position + " " + item.getTitle()));
            // Read the current page before setCurrentItem below. Reading it afterwards would
            // always equal position, and every tap would look like a reselect.
            int oldPos = viewPager.getCurrentItem();
            Logger.d((Object) ("oldPos " + oldPos));
            // The false argument switches pages without the smooth scroll animation.
            viewPager.setCurrentItem(position, false);
            // The second argument is true only when the tapped tab is already showing, so a
            // reselect can be told apart from a real tab change.
            initFragment(position, oldPos == position);
            invalidateOptionsMenu();
            // Returns early, so a bottom-bar tap never closes the drawer or logs the
            // side_menu_item_click event further down.
            return true;
        }

        // The drawer stays open for sub-menu items, so the user can pick from the groups just made
        // visible.
        if (isCloseDrawer)
            drawerLayout.closeDrawer(GravityCompat.START);

        // Logged only for drawer items, because bottom-bar items return earlier. Any exception is
        // swallowed so analytics never stops navigation.
        try {
            Analytics.getInstance(this).logEvent(
                    "side_menu_item_click", "item_name", item.getTitle().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

}
