package com.norvirex.android.scratchoff;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.norvirex.android.scratchoff.events.ScratchoffEvents;

/**
 * A scratch card: the scratch view covers the view behind it; touches scratch it away with a
 * round brush (its radius in dp set by attach). The share scratched (a grid of the card's cells
 * the brush has touched) goes to the listener; once it reaches threshold the card counts as
 * revealed: with autoReveal the cover goes away, and onRevealed runs, once. A touch observer set
 * with setTouchListener sees each touch first. pause stops scratching, resume starts it again;
 * release lets the cover's touches go until resume; destroy ends the card.
 */
public class ScratchoffController implements View.OnTouchListener {
    /**
     * The card is checked as 20 by 20 cells, 400 in all. Each cell is 1/400 of the progress.
     */
    private static final int GRID = 20;

    /**
     * A share of cells from 0 to 1. At 0.5 the card is revealed at 200 of 400 cells.
     */
    public double threshold = 0.5;
    public boolean autoReveal;
    public ScratchoffEvents.Listener listener;

    private final Context context;
    private float brushRadius;
    private Runnable onRevealed;
    private View scratchView;
    private View behindView;
    private View.OnTouchListener touchObserver;
    private final boolean[] scratched = new boolean[GRID * GRID];
    private int scratchedCount;
    private boolean paused;
    private boolean revealed;

    public ScratchoffController(Context context) {
        this.context = context;
        // A 25dp brush unless attach is called again.
        attach(context, 25);
    }

    /** Sets the brush radius, in dp of the given context's screen. */
    public void attach(Context context, int brushRadiusDp) {
        brushRadius = brushRadiusDp * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRevealed(Runnable onRevealed) {
        this.onRevealed = onRevealed;
    }

    public void setViews(View scratchView, View behindView) {
        this.scratchView = scratchView;
        this.behindView = behindView;
        // The controller takes the scratch view's touches. Any touch listener the view had is
        // replaced.
        scratchView.setOnTouchListener(this);
    }

    public void setTouchListener(View.OnTouchListener observer) {
        touchObserver = observer;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        // Touches come back, but an observer dropped by release stays dropped until set again.
        paused = false;
        if (scratchView != null) {
            scratchView.setOnTouchListener(this);
        }
    }

    public void release() {
        touchObserver = null;
        if (scratchView != null) {
            scratchView.setOnTouchListener(null);
        }
    }

    public void destroy() {
        release();
        // After destroy, setViews must run again before the card is used.
        scratchView = null;
        behindView = null;
        listener = null;
        onRevealed = null;
    }

    public boolean isRevealed() {
        return revealed;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The observer sees every touch, even while paused or revealed. Its return value is
        // ignored.
        if (touchObserver != null) {
            touchObserver.onTouch(view, event);
        }
        // Touches are consumed even when nothing is scratched, so they don't reach the views
        // behind. A view not yet laid out has no cells to scratch.
        if (paused || revealed || view.getWidth() == 0 || view.getHeight() == 0) {
            return true;
        }
        int action = event.getActionMasked();
        // Only the point under the finger is scratched, not the path between two moves. Up and
        // cancel scratch nothing.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            scratch(view, event.getX(), event.getY());
        }
        return true;
    }

    private void scratch(View view, float x, float y) {
        float cellWidth = view.getWidth() / (float) GRID;
        float cellHeight = view.getHeight() / (float) GRID;
        for (int row = 0; row < GRID; row++) {
            for (int col = 0; col < GRID; col++) {
                // A cell is scratched when its centre lies within the brush. E.g. on a 400 px card
                // cells are 20 px, and a 25dp brush at density 2 reaches centres within 50 px.
                float dx = (col + 0.5f) * cellWidth - x;
                float dy = (row + 0.5f) * cellHeight - y;
                // A cell counts once, so scratchedCount is the number of distinct cells.
                if (!scratched[row * GRID + col] && dx * dx + dy * dy <= brushRadius * brushRadius) {
                    scratched[row * GRID + col] = true;
                    scratchedCount++;
                }
            }
        }
        double progress = scratchedCount / (double) (GRID * GRID);
        if (listener != null) {
            // Reported on every down and move, even when nothing new was scratched.
            listener.onScratchProgress(progress);
        }
        if (progress >= threshold) {
            // revealed stops any further scratching, so this block runs once.
            revealed = true;
            if (autoReveal) {
                // With autoReveal off the cover stays visible.
                view.setVisibility(View.GONE);
            }
            if (onRevealed != null) {
                onRevealed.run();
            }
        }
    }
}
