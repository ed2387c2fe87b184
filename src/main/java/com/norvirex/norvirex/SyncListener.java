package com.norvirex.norvirex;

/** TEMP (h3charts): only what ScoringCallback needs; h3ui writes the real SyncListener. */
public interface SyncListener {
    void onSyncEnd();
}
