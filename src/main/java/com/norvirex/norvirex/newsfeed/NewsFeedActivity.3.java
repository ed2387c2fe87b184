/*
 * News feed activity handling drawer, bottom-navigation, click and match-item events; its inner
 * receiver turns each broadcast into a notification-count refresh on the enclosing activity.
 */
package com.norvirex.norvirex.newsfeed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import com.norvirex.norvirex.BaseActivity;
import app.match.players.MatchItemListener;
import app.logging.core.Logger;
import com.norvirex.norvirex.NorviRex;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

public class NewsFeedActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, MatchItemListener, BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * As a non-static inner class, each instance is bound to an enclosing activity instance and
     * calls its methods directly.
     */
    public class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts arriving while hasNoUser reports true are ignored, so no count fetch
            // starts.
            if (!NorviRex.getInstance().hasNoUser()) {
                Logger.d("ON NOTI RECEIVE");
                NewsFeedActivity.this.fetchNotificationCount(false);
            }
        }

    }
}
