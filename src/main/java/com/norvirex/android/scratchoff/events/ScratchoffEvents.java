package com.norvirex.android.scratchoff.events;

/** What a scratch card reports while it is scratched. */
public class ScratchoffEvents {

    /**
     * Called from the touch handler on each down and move.
     */
    public interface Listener {
        /** The share of the card scratched away so far, from 0 to 1. */
        void onScratchProgress(double progress);
    }
}
