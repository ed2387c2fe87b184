package com.norvirex.norvirex;

import com.norvirex.norvirex.model.Player;

/**
 * Told when a sync of the scoring data ends, and of a result picked for a ball (a fielder for a
 * type of event, with its runs). Each screen takes the callback it needs.
 */
public interface SyncListener {
    default void onSyncEnd() {
    }

    /**
     * run is boxed, so it may be null. Both callbacks do nothing unless overridden.
     */
    default void onSyncResult(String type, Player player, Integer run) {
    }
}
