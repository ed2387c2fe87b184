/*
 * Builds a bar in code, with a bold title and a message stacked beside an optional action button,
 * and attaches it to the activity's android.R.id.content as a full-width child at the top or the
 * bottom. Each setter returns the bar so calls can be chained. Position and duration are read only
 * inside show(), so they must be set before it is called. show() posts dismissTask when a duration
 * is set, and dismiss() cancels that task and detaches the bar. Builder creates one bar and
 * forwards a subset of the setters to it.
 */
package app.core.common.snackbar;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * A bar with a title, a message and an action button, shown over the top or the bottom of a
 * screen's content until its action, a tap (when dismissible) or its duration ends it.
 */
public class SnackBarView extends LinearLayout {
    /**
     * These are read only by setType. Any other value, such as the 0 the constructor passes, gives
     * the information colours.
     */
    public static final int TYPE_ERROR = 1;
    public static final int TYPE_SUCCESS = 2;

    public enum MessagePosition {
        TOP, BOTTOM
    }

    /** The action button was tapped; screens know it under either name. */
    public interface SnackBarCallback {
        default void onAction(SnackBarView snackBar) {
            onOkClicked(snackBar);
        }

        default void onOkClicked(SnackBarView snackBar) {
        }
    }

    private final Activity activity;
    private final TextView titleView;
    private final TextView messageView;
    private final Button actionButton;
    /**
     * Read only in show() to choose Gravity.TOP or Gravity.BOTTOM for the layout params, so
     * changing it on a bar that is already attached has no effect until the bar is dismissed and
     * shown again.
     */
    private MessagePosition position = MessagePosition.BOTTOM;
    private long duration;
    private SnackBarCallback callback;
    /**
     * Kept as a single instance so that removeCallbacks in dismiss() cancels exactly the delayed
     * run that show() posted.
     */
    private final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public SnackBarView(Activity activity) {
        super(activity);
        this.activity = activity;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Converts 12 dp to pixels with the display density. For example, a density of 2.0 gives
        // 24 px of padding on every side.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(VERTICAL);
        titleView = new TextView(activity);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        messageView = new TextView(activity);
        texts.addView(titleView);
        texts.addView(messageView);
        // Width 0 with weight 1 gives the text column all the width the button leaves, so a long
        // message wraps instead of pushing the button out.
        addView(texts, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        actionButton = new Button(activity);
        // Stays hidden until setButtonText receives non-empty text.
        actionButton.setVisibility(GONE);
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a callback is set, the bar stays shown after the tap and closes only if the
                // callback calls dismiss(). Without a callback, the button closes the bar itself.
                if (callback != null) {
                    callback.onAction(SnackBarView.this);
                } else {
                    dismiss();
                }
            }
        });
        addView(actionButton);
        // setType(0) applies the default background and white texts. setTitle("") hides the title
        // row, so a bar with only a message has no blank line above it.
        setType(0);
        setTitle("");
    }

    public SnackBarView setPosition(MessagePosition position) {
        this.position = position;
        return this;
    }

    /** Milliseconds the bar stays; 0 keeps it until it is dismissed. */
    public SnackBarView setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public SnackBarView setTitle(CharSequence title) {
        titleView.setText(title);
        // The text is set even when the row is hidden, so a null or empty title only collapses the
        // row.
        titleView.setVisibility(title == null || title.length() == 0 ? GONE : VISIBLE);
        return this;
    }

    public SnackBarView setMessage(CharSequence message) {
        messageView.setText(message);
        return this;
    }

    /** {@link #TYPE_ERROR}, {@link #TYPE_SUCCESS} or else information: the bar's colours. */
    public SnackBarView setType(int type) {
        setBackgroundColor(type == TYPE_ERROR ? 0xFFD32F2F : type == TYPE_SUCCESS ? 0xFF388E3C : 0xFF323232);
        // Text colours are reset to white here, so calling setType after setTextColor undoes the
        // custom colour. Call setTextColor last.
        titleView.setTextColor(Color.WHITE);
        messageView.setTextColor(Color.WHITE);
        return this;
    }

    /** Whether a tap on the bar dismisses it. */
    public SnackBarView setDismissible(boolean dismissible) {
        // Passing false clears the bar's click listener, so a tap on the bar itself does nothing.
        setOnClickListener(dismissible ? new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        } : null);
        return this;
    }

    public SnackBarView setButtonText(CharSequence text) {
        actionButton.setText(text);
        actionButton.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
        return this;
    }

    public SnackBarView setCallback(SnackBarCallback callback) {
        this.callback = callback;
        return this;
    }

    public SnackBarView setTypeface(Typeface typeface) {
        // The title keeps its bold style on top of the new typeface, while the message takes the
        // typeface plainly.
        titleView.setTypeface(typeface, Typeface.BOLD);
        messageView.setTypeface(typeface);
        return this;
    }

    /** Size of the message, in sp. */
    public SnackBarView setTextSize(float size) {
        // Only the message changes size; the title keeps its default size.
        messageView.setTextSize(size);
        return this;
    }

    /** Colour resource of the texts. */
    public SnackBarView setTextColor(int colorRes) {
        // colorRes must be a colour resource id, not a colour value, because ContextCompat
        // resolves it against the activity.
        int color = ContextCompat.getColor(activity, colorRes);
        titleView.setTextColor(color);
        messageView.setTextColor(color);
        return this;
    }

    public void show() {
        // Returns early when the bar is already attached, so a second call neither adds the view
        // twice nor starts a second timer.
        if (getParent() != null) {
            return;
        }
        // The bar is added on top of the screen's own layout inside the content frame, so it
        // overlays the content rather than resizing it.
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, position == MessagePosition.TOP ? Gravity.TOP : Gravity.BOTTOM));
        // A duration of 0 or less posts no timer, and the bar stays until dismiss() is called.
        if (duration > 0) {
            postDelayed(dismissTask, duration);
        }
    }

    public void dismiss() {
        // The pending timer is cancelled first so it cannot fire later. A second call finds no
        // parent and does nothing more.
        removeCallbacks(dismissTask);
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /** Sets up a bar step by step; {@link #build()} gives it. */
    public static class Builder {
        /**
         * The bar is created in the constructor, and build() returns that same instance every
         * time. Title, type, duration and dismissibility are set on the returned bar with its own
         * setters.
         */
        private final SnackBarView bar;

        public Builder(Activity activity) {
            bar = new SnackBarView(activity);
        }

        public Builder setPosition(MessagePosition position) {
            bar.setPosition(position);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            bar.setMessage(message);
            return this;
        }

        public Builder setTypeface(Typeface typeface) {
            bar.setTypeface(typeface);
            return this;
        }

        public Builder setTextSize(float size) {
            bar.setTextSize(size);
            return this;
        }

        public Builder setTextColor(int colorRes) {
            bar.setTextColor(colorRes);
            return this;
        }

        public Builder setButtonText(CharSequence text) {
            bar.setButtonText(text);
            return this;
        }

        public Builder setCallback(SnackBarCallback callback) {
            bar.setCallback(callback);
            return this;
        }

        /**
         * Returns the bar without showing it; the caller must still call show().
         */
        public SnackBarView build() {
            return bar;
        }
    }
}
