package c.h.b.o;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Tells a list's screen when the list moves away from its top (onLoadMoreEnd) and when it is
 * scrolled back to the top (onRefreshed), once each way, so a header can shrink and expand with it.
 */
public abstract class PullRefreshListener extends RecyclerView.OnScrollListener {

    /**
     * Starts true, because a list is first shown at its top. The first scroll down therefore fires
     * onLoadMoreEnd.
     */
    private boolean atTop = true;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0 && atTop) {
            atTop = false;
            onLoadMoreEnd();
        } else if (dy < 0 && !atTop && !recyclerView.canScrollVertically(-1)) {
            // A scroll up counts as back at the top only when the list can scroll no further up. A
            // scroll up in mid-list changes nothing.
            atTop = true;
            onRefreshed();
        }
    }

    public abstract void onRefreshed();

    public abstract void onLoadMoreEnd();
}
