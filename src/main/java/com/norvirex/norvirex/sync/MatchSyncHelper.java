package com.norvirex.norvirex.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.norvirex.norvirex.SyncListener;

/**
 * Follows the scoring syncs of one match for a screen: when a sync of that match ends, a screen
 * that is a {@link SyncListener} is told (onSyncEnd).
 */
public class MatchSyncHelper {
    private final int matchId;

    /**
     * Only a context that implements SyncListener gets a receiver; any other context is ignored.
     */
    public MatchSyncHelper(final Context context, int matchId, boolean leaveScoring) {
        this.matchId = matchId;
        if (context instanceof SyncListener) {
            final SyncListener listener = (SyncListener) context;
            // Registered on the application context, so it is tied to the application's lifetime,
            // not the screen's.
            context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    // A broadcast without match_id falls back to this match's id and so counts as
                    // this match.
                    if (intent.getIntExtra("match_id", MatchSyncHelper.this.matchId) == MatchSyncHelper.this.matchId) {
                        listener.onSyncEnd();
                    }
                }
            }, new IntentFilter("intent_sync_event_broadcast"));
        }
    }
}
