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
    private Context appContext;
    private BroadcastReceiver receiver;

    public MatchSyncHelper(final Context context, int matchId, boolean leaveScoring) {
        this.matchId = matchId;
        if (context instanceof SyncListener) {
            final SyncListener listener = (SyncListener) context;
            appContext = context.getApplicationContext();
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    if (intent.getIntExtra("match_id", MatchSyncHelper.this.matchId) == MatchSyncHelper.this.matchId) {
                        listener.onSyncEnd();
                    }
                }
            };
            appContext.registerReceiver(receiver, new IntentFilter("intent_sync_event_broadcast"));
        }
    }

    /** Stops following the syncs, so the screen is let go; it calls this when it is destroyed. */
    public void release() {
        if (receiver != null) {
            appContext.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
