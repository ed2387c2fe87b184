/*
 * Declares the news feed activity with an inner broadcast receiver that, whenever a user is
 * present, asks the enclosing activity to fetch its notification count again.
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
     * Non-static inner class, so each receiver is tied to one activity instance and calls its
     * methods directly.
     */
    public class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // When no user is set, the broadcast is ignored and no fetch starts.
            if (!NorviRex.getInstance().hasNoUser()) {
                Logger.d("ON NOTI RECEIVE");
                NewsFeedActivity.this.fetchNotificationCount(false);
            }
        }
    }
}
