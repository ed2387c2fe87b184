// Replacement for the drag-selection library's touch listener (not served): once made active at a
// position, a drag over the list gives every selectable position between that one and the finger the
// opposite of the start position's selection; lifting the finger ends the drag.
package com.selection.drag;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SelectionManager implements RecyclerView.OnItemTouchListener {

    private final SelectionListener listener;
    private boolean active;
    private boolean selecting;
    private int start;

    private SelectionManager(SelectionListener listener) {
        this.listener = listener;
    }

    public static SelectionManager create(Context context, SelectionListener listener) {
        return new SelectionManager(listener);
    }

    public void setActive(boolean active, int position) {
        this.active = active;
        if (active) {
            start = position;
            selecting = !listener.isSelected(position);
            apply(position);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (active) {
            onTouchEvent(rv, e);
        }
        return active;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            active = false;
            return;
        }
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        int position = child == null ? RecyclerView.NO_POSITION : rv.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        for (int i = Math.min(start, position); i <= Math.max(start, position); i++) {
            apply(i);
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private void apply(int position) {
        if (listener.isSelectable(position) && listener.isSelected(position) != selecting) {
            listener.onSelectionChanged(position, selecting);
        }
    }
}
