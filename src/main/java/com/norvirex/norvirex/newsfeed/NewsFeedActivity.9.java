package com.norvirex.norvirex.newsfeed;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import androidx.drawerlayout.widget.DrawerLayout;

import app.core.common.showcase.ShowcaseListener;
import app.core.common.showcase.ShowcaseView;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.norvirex.BaseActivity;
import app.match.players.MatchItemListener;
import app.logging.core.Logger;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.matches.TeamProfileActivity;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.NewsFeed;
import com.norvirex.norvirex.model.Team;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import org.json.JSONObject;

public class NewsFeedActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, MatchItemListener, BottomNavigationView.OnNavigationItemSelectedListener {

    public DrawerLayout drawerLayout;
    public ImageView imageView;
    public NavigationView navigationView;
    public TextView titleText;
    public ShowcaseView guideView;
    public TextView titleView;
    public CircleImageView profileImage2;
    public int cityId;
    public int selectedPosition;

    @Override
    public void onMatchSelected(int position, NewsFeed.Match match, MultipleMatchItem matchItem) {
        openMatchScreen(match);
    }

    public final void showGiftProDialog(JSONObject responseBody) {
        // The flag is written before the story is shown, so it appears at most once per preference
        // store, even if showing it fails.
        if (!PreferenceUtil.getInstance(this, PrefKeys.APP_PREF).getBoolean("key_show_gift_pro_dialog", false)) {
            PreferenceUtil.getInstance(this, PrefKeys.APP_PREF).putBoolean("key_show_gift_pro_dialog", true);

            showIntroYearlyStory(responseBody);
        }
    }

    /**
     * Marks the bottom-navigation help as seen and, given an anchor, points a showcase guide at
     * that anchor.
     */
    public final void showBottomNavHelp(View anchor) {
        // 8388611 is the start gravity of the drawer
        drawerLayout.closeDrawer(8388611);

        // The flag is set before the null check, so the help counts as seen even when no anchor is
        // given and nothing is shown.
        PreferenceUtil.getInstance(this, PrefKeys.APP_PREF).putBoolean("pref_bottom_nav_eco_back_help", true);
        if (anchor == null) {
            return;
        }
        // One listener serves both the action text and the target, so it branches on the clicked
        // id.
        ShowcaseListener showcaseListener = new ShowcaseListener() {
            @Override
            public void onShowcaseClick(int id, View view) {
                if (id == R.id.tvShowCaseLanguage) {
                    // After a language change, the help fragment is refreshed before the anchor is
                    // handled again, so the new language shows.
                    AppUtils.showLanguageSelection(NewsFeedActivity.this);
                    refreshHelpFragment();
                    NewsFeedActivity.handleView(NewsFeedActivity.this, anchor);

                } else if (id == anchor.getId()) {
                    refreshHelpFragment();

                }
            }
        };

        // An open guide is dismissed first so guides never stack over each other.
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

    public void openTeamProfile(Team team) {
        Intent teamIntent = new Intent(this, TeamProfileActivity.class);
        // The whole Team object goes under the key "team_name", so the receiving screen must read
        // that key.
        teamIntent.putExtra("team_name", team);
        teamIntent.putExtra("extra_is_highlight", true);
        startActivity(teamIntent);
    }

    public class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Notification counts are fetched only when a user exists; other broadcasts are
            // ignored.
            if (!NorviRex.getInstance().hasNoUser()) {
                Logger.d("ON NOTI RECEIVE");
                NewsFeedActivity.this.fetchNotificationCount(false);
            }
        }
    }
}
