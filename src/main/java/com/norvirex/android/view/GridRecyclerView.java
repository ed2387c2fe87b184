/*
 * Gives each child grid animation parameters (row, column and their counts) when a
 * GridLayoutManager lays it out, so a GridLayoutAnimationController can delay children by row and
 * column; with any other layout manager, or with no adapter, the default per-index parameters are
 * used.
 */
package com.norvirex.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.GridLayoutAnimationController;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that runs a grid layout animation (row and column delays) over a GridLayoutManager.
 */
public class GridRecyclerView extends RecyclerView {
    public GridRecyclerView(Context context) {
        super(context);
    }

    public GridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void attachLayoutAnimationParameters(View child, ViewGroup.LayoutParams params, int index, int count) {
        if (!(getLayoutManager() instanceof GridLayoutManager) || getAdapter() == null) {
            super.attachLayoutAnimationParameters(child, params, index, count);
            return;
        }
        GridLayoutAnimationController.AnimationParameters animationParams =
                (GridLayoutAnimationController.AnimationParameters) params.layoutAnimationParameters;
        // Created on first use and updated in place on later layout passes.
        if (animationParams == null) {
            animationParams = new GridLayoutAnimationController.AnimationParameters();
            params.layoutAnimationParameters = animationParams;
        }
        int columns = ((GridLayoutManager) getLayoutManager()).getSpanCount();
        animationParams.count = count;
        animationParams.index = index;
        animationParams.columnsCount = columns;
        // Ceiling division: 10 children in 3 columns give 4 rows.
        animationParams.rowsCount = (count + columns - 1) / columns;
        // Counting back from the last child keeps the bottom row full and leaves any short row at
        // the top, right-aligned: with 10 children and 3 columns, index 0 gets column 2, row 0;
        // index 1 gets column 0, row 1; and index 9 gets column 2, row 3.
        int invertedIndex = count - 1 - index;
        animationParams.column = columns - 1 - (invertedIndex % columns);
        animationParams.row = animationParams.rowsCount - 1 - invertedIndex / columns;
    }
}
