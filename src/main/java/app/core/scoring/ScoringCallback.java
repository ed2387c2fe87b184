package app.core.scoring;

import com.norvirex.norvirex.SyncListener;

/**
 * The scoring screen's sync callback under the name some of its files give it: it stands where
 * the others implement SyncListener, so it is that interface.
 */
public interface ScoringCallback extends SyncListener {
}
