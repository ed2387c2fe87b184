package com.norvirex.norvirex.booking;

/** The scorers of the chosen cities, listed as the umpires are. */
public class BookScorerFragment extends BookUmpireFragment {
    @Override
    protected String serviceType() {
        // Service type 2 selects scorers in the shared services request.
        return "2";
    }

    @Override
    protected String sortType() {
        return "SCORER";
    }
}
