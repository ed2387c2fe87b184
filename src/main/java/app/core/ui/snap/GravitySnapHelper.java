/*
 * Snapping to start or end is decided once in the constructor from the gravity. When a scroll
 * settles, findSnapView chooses the child to align, and calculateDistanceToFinalSnap gives the
 * scroll that brings that child's edge to the padded edge of the list. Both methods share lazily
 * created OrientationHelpers, one for each axis. LayoutManagers other than LinearLayoutManager
 * fall back to LinearSnapHelper's centre snapping.
 */
package app.core.ui.snap;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps the item nearest an edge of a list (Gravity.START/TOP or END/BOTTOM) to that edge when a
 * scroll ends. Without snapLastItem, a list scrolled to its end stays there.
 */
public class GravitySnapHelper extends LinearSnapHelper {
    private final boolean snapToStart;
    private final boolean snapLastItem;
    private OrientationHelper verticalHelper;
    private OrientationHelper horizontalHelper;

    public GravitySnapHelper(int gravity, boolean snapLastItem) {
        // Any other value, such as END, RIGHT or BOTTOM, selects end snapping.
        this.snapToStart = gravity == Gravity.START || gravity == Gravity.LEFT || gravity == Gravity.TOP;
        this.snapLastItem = snapLastItem;
    }

    /**
     * Each orientation's helper is created once and cached. The cached helper stays bound to the
     * first LayoutManager passed in, so each RecyclerView needs its own instance of this class.
     */
    private OrientationHelper helper(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager.canScrollHorizontally()) {
            if (horizontalHelper == null) {
                horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
            }
            return horizontalHelper;
        }
        if (verticalHelper == null) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        OrientationHelper helper = helper(layoutManager);
        // For example, with start snapping, an item whose decorated start is at 40 px and a start
        // padding of 16 px gives a distance of 24, which scrolls forward. An item already partly
        // past the edge gives a negative distance.
        int distance = snapToStart ? helper.getDecoratedStart(targetView) - helper.getStartAfterPadding()
                : helper.getDecoratedEnd(targetView) - helper.getEndAfterPadding();
        int[] out = new int[2];
        // Only the axis the manager scrolls along gets the distance; the other axis stays 0.
        out[layoutManager.canScrollHorizontally() ? 0 : 1] = distance;
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return super.findSnapView(layoutManager);
        }
        LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
        OrientationHelper helper = helper(manager);
        // For an empty list, last is -1, which matches the -1 that the visibility lookup returns.
        // Without snapLastItem, nothing snaps.
        int last = manager.getItemCount() - 1;
        if (snapToStart) {
            if (!snapLastItem && manager.findLastCompletelyVisibleItemPosition() == last) {
                return null;
            }
            int first = manager.findFirstVisibleItemPosition();
            View child = manager.findViewByPosition(first);
            if (child == null) {
                return null;
            }
            // the first item, or the next one when less than half of the first shows
            if (helper.getDecoratedEnd(child) >= helper.getDecoratedMeasurement(child) / 2 || first == last) {
                return child;
            }
            return manager.findViewByPosition(first + 1);
        }
        // This mirrors the start case: a list showing its first item completely stays where it is
        // unless snapLastItem is set.
        if (!snapLastItem && manager.findFirstCompletelyVisibleItemPosition() == 0) {
            return null;
        }
        int lastVisible = manager.findLastVisibleItemPosition();
        View child = manager.findViewByPosition(lastVisible);
        if (child == null) {
            return null;
        }
        // The visible part of the child is the total space minus its start. For example, with 1000
        // px of space, a start at 920 px and a height of 200 px, 80 < 100, so the item before it
        // is chosen.
        if (helper.getTotalSpace() - helper.getDecoratedStart(child) >= helper.getDecoratedMeasurement(child) / 2 || lastVisible == 0) {
            return child;
        }
        return manager.findViewByPosition(lastVisible - 1);
    }
}
