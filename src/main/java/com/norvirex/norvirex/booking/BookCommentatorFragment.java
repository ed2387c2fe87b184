package com.norvirex.norvirex.booking;

/** The commentators of the chosen cities, listed as the umpires are. */
public class BookCommentatorFragment extends BookUmpireFragment {
    @Override
    protected String serviceType() {
        // Service type 3 selects commentators in the shared services request.
        return "3";
    }

    @Override
    protected String sortType() {
        return "COMMENTATOR";
    }
}
