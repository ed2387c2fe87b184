/*
 * Makes each character of the shown text fade in one after another. setText wraps every character
 * in its own FadeSpan, records the start time and schedules a frame. Each onDraw then sets every
 * span's progress from the elapsed time and keeps requesting frames until the last character has
 * finished, then calls the listener's onFadeEnd. getText returns the caller's original text, while
 * the spanned copy is what the superclass draws.
 */
package com.norvirex.android.view;

import androidx.core.view.ViewCompat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import ui.text.effect.fade.FadeSpan;
import ui.text.effect.fade.FadeListener;

import com.norvirex.android.R;

import java.io.FileNotFoundException;

public class FadeInTextView extends TextView {

    /**
     * The text as the caller passed it, returned by getText instead of the spanned copy held by
     * the superclass.
     */
    public CharSequence text;
    public SpannableString spannable;
    /**
     * Milliseconds one character takes to fade, and also the delay between the starts of
     * neighbouring characters.
     */
    public long letterDuration;
    public FadeListener listener;
    /**
     * Animation-clock time of the last setText; onDraw measures elapsed time from here.
     */
    public long startTime;
    /**
     * Set by setText and cleared by onDraw once every character has finished.
     */
    public boolean animating = false;
    public Interpolator interpolator;

    public FadeInTextView(Context context) throws FileNotFoundException {
        super(context);
        initDefaults();
    }

    public FadeInTextView(Context context, AttributeSet attrs) throws FileNotFoundException {
        super(context, attrs);
        init(context, attrs);
    }

    public FadeInTextView(Context context, AttributeSet attrs,
                          int defStyle) throws FileNotFoundException {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        interpolator = new DecelerateInterpolator();

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FadeInTextView);
        try {
            // XML layouts default to 120 ms; the finally block recycles the typed array even if
            // the read throws.
            letterDuration = ta.getInteger(R.styleable.FadeInTextView_letterDuration, 120);
        } finally {
            ta.recycle();
        }
    }

    public final void initDefaults() {
        interpolator = new DecelerateInterpolator();
        // Views built in code without attributes get 250 ms, not the 120 ms XML default.
        letterDuration = 250;
    }

    @Override
    @ViewDebug.CapturedViewProperty
    public CharSequence getText() {
        return text;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (animating) {
            long time = AnimationUtils.currentAnimationTimeMillis() - startTime;

            // The span at index i starts fading i letter durations after startTime.
            FadeSpan[] spans = spannable.getSpans(0, spannable.length(), FadeSpan.class);
            final int N = spans.length;

            for (int i = 0; i < N; i++) {
                FadeSpan span = spans[i];

                // Clamps this character's elapsed time to 0..letterDuration; with 120 ms and time
                // 300, span 0 gets 120, span 2 gets 60 (half faded before interpolation) and span
                // 3 gets 0.
                float progress = Math.max(Math.min(time - (i * letterDuration), letterDuration), 0);

                float value = (progress / letterDuration);
                value = interpolator.getInterpolation(value);

                span.setProgress(value);
            }

            // The whole fade lasts N letter durations, so 5 characters at 120 ms end after 600 ms;
            // with empty text N is 0 and the first draw ends it at once.
            if (time < N * letterDuration) {
                ViewCompat.postInvalidateOnAnimation(this);
            } else {
                animating = false;

                if (listener != null) {
                    listener.onFadeEnd();
                }
            }
        }
    }

    /**
     * Duration in milliseconds of fade each letter
     *
     * @param duration – units in milliseconds
     */
    public void setLetterDuration(long duration) {
        this.letterDuration = duration;
    }

    public void setListener(FadeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        this.text = text;

        // The spans are attached to a fresh copy, so the caller's text is not altered.
        spannable = new SpannableString(text);

        // Drops FadeSpans already in the incoming text so each character ends up with exactly one
        // span, keeping onDraw's span count and delays correct.
        FadeSpan[] spans = spannable.getSpans(0, spannable.length(), FadeSpan.class);
        for (FadeSpan span : spans) {
            spannable.removeSpan(span);
        }

        final int N = spannable.length();

        // onFadeStart is called before the spans are set and the text is shown.
        if (this.listener != null) listener.onFadeStart();

        for (int i = 0; i < N; i++) {
            spannable.setSpan(new FadeSpan(), i, i + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // The caller's BufferType is ignored; the text is always stored as spannable so the spans
        // stay live.
        super.setText(spannable, BufferType.SPANNABLE);


        animating = true;

        // Resetting the clock restarts the fade from the first character whenever new text is set.
        startTime = AnimationUtils.currentAnimationTimeMillis();
        ViewCompat.postInvalidateOnAnimation(this);
    }
}
