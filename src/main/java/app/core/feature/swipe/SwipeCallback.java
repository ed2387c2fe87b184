package app.core.feature.swipe;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The swipe of a list row (in the given drag and swipe directions) handed to a listener with the
 * row's position; rows are not moved by drag.
 */
public class SwipeCallback extends ItemTouchHelper.SimpleCallback {

    /** Told of a row swiped away. */
    public interface OnSwipeListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int swipePosition);
    }

    private final OnSwipeListener listener;

    public SwipeCallback(int dragDirs, int swipeDirs, OnSwipeListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Always false, so a drag never reorders rows even when dragDirs allows one.
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // The position can be RecyclerView.NO_POSITION when the adapter changed since the last
        // layout; listeners should check it before using it.
        listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }
}
