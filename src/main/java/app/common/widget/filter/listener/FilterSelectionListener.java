package app.common.widget.filter.listener;

/**
 * Hears a help tooltip (CompareAdapters): shown, hidden, closed (shown-by-user and
 * touched-inside flags) and failed. Screens name each event differently; each other name hands
 * on to the next, so a screen overrides whichever name it uses.
 */
public interface FilterSelectionListener {
    /**
     * Each chain forwards to the next name: shown goes to onFilterSelected. An override stops its
     * chain there unless it calls on, so only names before it reach it.
     */
    default void onTooltipShown(ChartEvent event) {
        onHelpIconUpdate(event);
    }

    default void onHelpIconUpdate(ChartEvent event) {
        onChartEvent(event);
    }

    default void onChartEvent(ChartEvent event) {
        onFilterCleared(event);
    }

    default void onFilterCleared(ChartEvent event) {
        onFilterSelected(event);
    }

    default void onFilterSelected(ChartEvent event) {
    }

    /**
     * The hidden chain ends at onItemUnselected.
     */
    default void onTooltipHidden(ChartEvent event) {
        onTooltipDismissed(event);
    }

    default void onTooltipDismissed(ChartEvent event) {
        onToolTipClosed(event);
    }

    default void onToolTipClosed(ChartEvent event) {
        onItemUnselected(event);
    }

    default void onItemUnselected(ChartEvent event) {
    }

    /**
     * The closed chain carries both flags through to onFilterChanged.
     */
    default void onTooltipStateChanged(ChartEvent event, boolean fromUser, boolean containsTouch) {
        onTooltipHidden(event, fromUser, containsTouch);
    }

    /**
     * A separate overload from the one-argument onTooltipHidden, in a different chain.
     */
    default void onTooltipHidden(ChartEvent event, boolean fromUser, boolean containsTouch) {
        onItemSelectionChanged(event, fromUser, containsTouch);
    }

    default void onItemSelectionChanged(ChartEvent event, boolean fromUser, boolean containsTouch) {
        onFilterChanged(event, fromUser, containsTouch);
    }

    default void onFilterChanged(ChartEvent event, boolean fromUser, boolean containsTouch) {
    }

    /**
     * A two-name chain ending at onTooltipClicked.
     */
    default void onTooltipRemoved(ChartEvent event) {
        onTooltipClicked(event);
    }

    default void onTooltipClicked(ChartEvent event) {
    }
}
