package app.common.widget.filter.listener;

/** A tooltip's event as its listener gets it: which tooltip (the id it was built with). */
public class ChartEvent {
    /**
     * Tells apart tooltips that share one listener.
     */
    private final int tooltipId;

    public ChartEvent(int tooltipId) {
        this.tooltipId = tooltipId;
    }

    public int getTooltipId() {
        return tooltipId;
    }
}
