package shared.core.app;

/** A screen of filters whose choices are applied when the user asks. */
public interface ApplyFilter {
    /**
     * Called each time the user asks for the current choices to be applied.
     */
    void onApplyFilter();
}
