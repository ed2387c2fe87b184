// Replacement for the stories progress bar (not served): one bar per story, each filled over the story
// duration; when a bar is full the listener hears onNext and the next one starts, and after the last
// one onComplete. skip() and reverse() move one story on or back; bindViews() lays out empty bars anew.
package com.teresaholfeld.stories;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * At most one animator runs at a time. current is -1 before the first story starts and
 * storiesCount once the last has finished; skip and reverse do nothing in either state.
 */
public class StoriesProgressView extends LinearLayout {

    private static final int MAX = 1000;

    private int storiesCount;
    private long storyDuration = 2000;
    private StoriesListener listener;
    private int current = -1;
    private ValueAnimator animator;

    public StoriesProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setStoriesCount(int storiesCount) {
        this.storiesCount = storiesCount;
        bindViews();
    }

    /** Stops the running story and lays out empty bars, one a story, to start again from the first. */
    public void bindViews() {
        stop();
        current = -1;
        removeAllViews();
        for (int i = 0; i < storiesCount; i++) {
            ProgressBar bar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            bar.setMax(MAX);
            addView(bar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    public void setStoryDuration(long duration) {
        this.storyDuration = duration;
    }

    public void setStoriesListener(StoriesListener listener) {
        this.listener = listener;
    }

    public void startStories() {
        play(0);
    }

    public void pause() {
        if (animator != null) {
            animator.pause();
        }
    }

    public void resume() {
        if (animator != null) {
            animator.resume();
        }
    }

    public void skip() {
        if (current >= 0 && current < storiesCount) {
            finish(current);
        }
    }

    /**
     * On the first story this returns without calling onPrev. The library instead calls onPrev and
     * starts the first story over.
     */
    public void reverse() {
        if (current <= 0 || current >= storiesCount) {
            return;
        }
        bar(current).setProgress(0);
        bar(current - 1).setProgress(0);
        if (listener != null) {
            listener.onPrev();
        }
        play(current - 1);
    }

    public void destroy() {
        stop();
        listener = null;
    }

    private ProgressBar bar(int index) {
        return (ProgressBar) getChildAt(index);
    }

    private void stop() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }

    private void play(final int index) {
        stop();
        current = index;
        if (index >= storiesCount) {
            return;
        }
        for (int i = 0; i < storiesCount; i++) {
            bar(i).setProgress(i < index ? MAX : 0);
        }
        animator = ValueAnimator.ofInt(0, MAX);
        animator.setDuration(storyDuration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                bar(index).setProgress((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finish(index);
            }
        });
        animator.start();
    }

    private void finish(int index) {
        stop();
        bar(index).setProgress(MAX);
        if (index + 1 < storiesCount) {
            if (listener != null) {
                listener.onNext();
            }
            play(index + 1);
        } else {
            current = storiesCount;
            if (listener != null) {
                listener.onComplete();
            }
        }
    }

    public interface StoriesListener {

        void onNext();

        void onPrev();

        void onComplete();
    }
}
