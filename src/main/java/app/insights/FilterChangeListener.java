package app.insights;

/**
 * Receives the choice of a filter dialog (FilterDialogFragment) and the filters of the compare
 * screens. Screens name the same callback differently; each other name hands on to one of them.
 */
public interface FilterChangeListener {
    /** The filter id chosen and the key of the filter (the dialog's "filterType"). */
    default void onFilterChanged(Integer selectedId, String filterType) {
        onFilterSelected(selectedId, filterType);
    }

    default void onFilterSelected(Integer selectedId, String filterType) {
    }

    default void onFilterChange(int filterType, int runs, int bowlingType) {
    }

    /** The compare filters: series, venue, opponent, date, inning type and both players. */
    default void onFilterChange(String series, String venue, String opponent, String date, String inningType,
                                Integer playerAId, Integer playerBId) {
    }

    default void onApplied(int playerAId, int playerBId) {
    }
}
