package com.norvirex.norvirex.team;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Taps a list row (or a view in it) as a finger does, so the lists' touch listeners see it. */
public final class RowTap {

    /**
     * Holds static helpers only and is never instantiated.
     */
    private RowTap() {
    }

    /** Lays the list out on a phone-sized screen so its rows exist. */
    public static void layout(RecyclerView rv) {
        // A fixed 720×1280 layout makes the first rows exist. A position off that screen has no
        // view holder, so tap throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
    }

    public static void tap(RecyclerView rv, int adapterPosition, int childId) {
        layout(rv);
        View row = rv.findViewHolderForAdapterPosition(adapterPosition).itemView;
        // A childId of 0 means the whole row; any other value taps that view inside the row.
        View target = childId == 0 ? row : row.findViewById(childId);
        Rect rect = new Rect();
        target.getDrawingRect(rect);
        // The rect is moved into the list's coordinates, because dispatchTouchEvent on the list
        // reads them that way.
        rv.offsetDescendantRectToMyCoords(target, rect);
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY(), 0);
        // Up comes 50 ms after down at the same point, so there is no movement between them.
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, rect.centerX(), rect.centerY(), 0);
        rv.dispatchTouchEvent(down);
        rv.dispatchTouchEvent(up);
    }
}
