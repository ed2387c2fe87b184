/*
 * Plays an animated GIF from a raw resource through Movie, shrunk to fit the measure spec and
 * centred in the view. onMeasure works out scale and the scaled size, onLayout centres the movie
 * from those values, and onDraw advances movieTime from the uptime clock, draws the frame and,
 * while visible, asks for the next frame. pause freezes movieTime and resume moves movieStart back
 * so playback carries on from the frozen frame. The visibility and screen-state callbacks keep
 * visible current, so the redraw loop stops while the view cannot be seen.
 */
package com.norvirex.android.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.norvirex.norvirex.R;

/**
 * GifView類別
 *
 */
public class GifView extends View {

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public Movie movie;
    /**
     * Uptime at which the current loop would have shown frame zero; 0 means not started yet, and
     * updateTime then sets it on the first draw.
     */
    public long movieStart;
    /**
     * Position in milliseconds within the current loop, kept while paused.
     */
    public int movieTime;
    /**
     * left and top are view-pixel offsets that centre the scaled movie.
     */
    public float left;
    public float top;
    public int scaledWidth;
    public int scaledHeight;
    /**
     * Shrink factor from onMeasure, at most 1.
     */
    public float scale;

    public int gifResource;
    /**
     * volatile makes a write from another thread visible to the thread that draws.
     */
    public volatile boolean paused;
    public boolean visible = true;

    @SuppressWarnings("deprecation")
    public final void init(Context context, AttributeSet attrs, int defStyle) {
        if (Build.VERSION.SDK_INT >= 11) {
            // Uses a software layer on API 11 and above, where layer types exist.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Widget_GifView supplies the values when neither the attributes nor the theme set them.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.GifView, defStyle,
                com.norvirex.merhi.R.style.Widget_GifView);
        // index 0: gif resource, index 1: paused flag
        gifResource = typedArray.getResourceId(0, -1);
        paused = typedArray.getBoolean(1, false);
        typedArray.recycle();

        // With no resource attribute movie stays null, so the view measures to its suggested
        // minimum and draws nothing.
        if (gifResource != -1) {
            movie = Movie.decodeStream(getResources().openRawResource(
                    gifResource));
        }
    }

    public void pause() {
        if (!paused) {
            paused = true;
            // One redraw shows the frozen frame without scheduling further frames.
            invalidate();
        }
    }

    public void resume() {
        if (paused) {
            paused = false;
            // Paused at movieTime 400 and resumed at uptime 10000, movieStart becomes 9600, so the
            // next updateTime yields 400 again.
            movieStart = SystemClock.uptimeMillis() - movieTime;
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (movie != null) {
            // Only the running branch schedules the next frame; when paused the frame is drawn
            // once and the loop stops.
            if (!paused) {
                updateTime();
                drawFrame(canvas);
                invalidateIfVisible();
            } else {
                drawFrame(canvas);
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Centres the movie: a 500 px wide view with scaledWidth 300 gives left 100.
        left = (this.getWidth() - scaledWidth) / 2.0f;
        top = (this.getHeight() - scaledHeight) / 2.0f;
        visible = (this.getVisibility() == View.VISIBLE);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie != null) {
            int movieWidth = movie.width();
            int movieHeight = movie.height();

            float scaleH = 1f;
            float scaleW = 1f;

            // The movie is only ever shrunk: an 800x400 movie with 400 px available width gives
            // scaleW 2, and if the height fits, scale 0.5 and a 400x200 size. An UNSPECIFIED mode
            // leaves that axis at 1.
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);
                if (movieWidth > maximumWidth) {
                    scaleW = (float) movieWidth / (float) maximumWidth;
                }
            }

            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                int maximumHeight = MeasureSpec.getSize(heightMeasureSpec);
                if (movieHeight > maximumHeight) {
                    scaleH = (float) movieHeight / (float) maximumHeight;
                }
            }

            scale = 1f / (float) Math.max(scaleH, scaleW);
            scaledWidth = (int) (movieWidth * scale);
            scaledHeight = (int) (movieHeight * scale);
            setMeasuredDimension(scaledWidth, scaledHeight);
        } else {
            setMeasuredDimension(getSuggestedMinimumWidth(),
                    getSuggestedMinimumHeight());
        }
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // A screen that is off counts as not visible, which stops the frame loop.
        visible = (screenState == View.SCREEN_STATE_ON);
        invalidateIfVisible();
    }

    /*
     * @see android.view.View#onVisibilityChanged(android.view.View, int)
     */

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        visible = (visibility == View.VISIBLE);
        invalidateIfVisible();
    }

    /*
     * @see android.view.View#onWindowVisibilityChanged(int)
     */

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        visible = (visibility == View.VISIBLE);
        invalidateIfVisible();
    }

    public void setGifResource(int resourceID) {
        this.gifResource = resourceID;
        // The new movie is decoded at once and requestLayout makes onMeasure recompute scale;
        // movieStart is not reset, so playback continues from the clock position.
        movie = Movie.decodeStream(getResources().openRawResource(
                this.gifResource));
        requestLayout();
    }

    public int getGifResource() {
        return gifResource;
    }

    @TargetApi(16)
    public final void invalidateIfVisible() {
        if (visible) {
            // postInvalidateOnAnimation needs API 16; older versions fall back to invalidate.
            if (Build.VERSION.SDK_INT >= 16) {
                postInvalidateOnAnimation();
            } else {
                invalidate();
            }
        }
    }

    public final void updateTime() {
        long currentTime = SystemClock.uptimeMillis();

        // The first running draw fixes the start time.
        if (movieStart == 0L) {
            movieStart = currentTime;
        }

        int duration = movie.duration();

        // A duration of 0 is replaced by 1000 ms so the modulo below never divides by zero.
        if (duration == 0) {
            duration = 1000;
        }

        // Started at 10000, now 12500 and duration 1000 gives movieTime 500, so the GIF loops.
        movieTime = (int) ((currentTime - movieStart) % duration);
    }

    public final void drawFrame(Canvas canvas) {
        movie.setTime(movieTime);
        canvas.save();
        // The canvas is scaled, so the offsets are divided by scale: left 100 at scale 0.5 draws
        // at 200 movie units, which maps back to 100 px.
        canvas.scale(scale, scale);
        movie.draw(canvas, left / scale, top / scale);
        canvas.restore();
    }
}
