/*
 * Shows a text tooltip in a PopupWindow dropped below an anchor view and reports what happens to
 * it to a FilterSelectionListener through a ChartEvent that carries the builder's id.
 * TooltipBuilder only collects settings, and make, show(Context, builder) and attach only wrap it.
 * Nothing appears until the instance method show or display is called. That call either reports
 * onTooltipRemoved when the anchor is not in a window, or shows the popup, reports onTooltipShown
 * and arms the timed close. Each close goes through close, which reports onTooltipStateChanged
 * before dismissing; the popup's dismiss listener then reports onTooltipHidden.
 */
package app.widget.tooltip;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.common.widget.filter.listener.ChartEvent;
import app.common.widget.filter.listener.FilterSelectionListener;

/**
 * The insights screens' help tooltip: a text in a popup below its anchor view, shown for the
 * builder's duration (0: until touched), telling its listener when it is shown, closed and
 * hidden, or that it failed because its anchor is not on screen.
 */
public class CompareAdapters {
    public enum ToolTipPosition { BOTTOM }

    public enum ToolTipAnimation { DEFAULT, FADE, TIMED }

    /** What a tooltip shows and where; every setter returns the builder. */
    public static class TooltipBuilder {
        /**
         * The only value fixed at construction; the ChartEvent passes it to the listener.
         */
        final int id;
        /**
         * Passed to the TextView as its default style resource; 0 means no style resource.
         */
        int styleId;
        View anchor;
        /**
         * Milliseconds before the timed close; 0, the default, leaves the tooltip up until a touch
         * or another dismissal closes it.
         */
        long duration;
        CharSequence text;
        FilterSelectionListener listener;
        Typeface typeface;
        /**
         * Both default to true, so a touch outside and a tap on the text each close the tooltip
         * unless turned off.
         */
        boolean cancelable = true;
        boolean dismissOnTouch = true;
        /**
         * False by default, so the popup does not take focus from the screen behind it.
         */
        boolean focusable;

        public TooltipBuilder(int id) {
            this.id = id;
        }

        public TooltipBuilder withStyleId(int styleId) {
            this.styleId = styleId;
            return this;
        }

        public TooltipBuilder withStyle(int styleId) {
            return withStyleId(styleId);
        }

        public TooltipBuilder setStyle(int styleId) {
            return withStyleId(styleId);
        }

        public TooltipBuilder anchor(View view, ToolTipPosition position) {
            anchor = view;
            return this;
        }

        public TooltipBuilder setAnchor(View view, ToolTipPosition position) {
            return anchor(view, position);
        }

        public TooltipBuilder anchorTo(View view, ToolTipPosition position) {
            return anchor(view, position);
        }

        /** Shown for duration ms, then hidden; the popup appears without animation. */
        public TooltipBuilder withAnimation(ToolTipAnimation animation, long duration) {
            this.duration = duration;
            return this;
        }

        public TooltipBuilder animation(ToolTipAnimation animation, long duration) {
            return withAnimation(animation, duration);
        }

        public TooltipBuilder setAnimation(ToolTipAnimation animation, long duration) {
            return withAnimation(animation, duration);
        }

        /** No arrow is drawn: the popup stands right below its anchor. */
        public TooltipBuilder showArrow(boolean show) {
            return this;
        }

        public TooltipBuilder withArrow(boolean show) {
            return showArrow(show);
        }

        public TooltipBuilder setArrow(boolean show) {
            return showArrow(show);
        }

        public TooltipBuilder setShowArrow(boolean show) {
            return showArrow(show);
        }

        public TooltipBuilder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public TooltipBuilder setText(CharSequence text) {
            return text(text);
        }

        /** No overlay is drawn on the anchor. */
        public TooltipBuilder showOverlay(boolean show) {
            return this;
        }

        public TooltipBuilder withOverlay(boolean show) {
            return showOverlay(show);
        }

        public TooltipBuilder withCallback(FilterSelectionListener listener) {
            this.listener = listener;
            return this;
        }

        public TooltipBuilder callback(FilterSelectionListener listener) {
            return withCallback(listener);
        }

        public TooltipBuilder setListener(FilterSelectionListener listener) {
            return withCallback(listener);
        }

        /** The popup is always kept on screen. */
        public TooltipBuilder fitToScreen(boolean fit) {
            return this;
        }

        public TooltipBuilder floating(boolean floating) {
            return fitToScreen(floating);
        }

        public TooltipBuilder typeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public TooltipBuilder setTypeface(Typeface typeface) {
            return typeface(typeface);
        }

        /** A touch outside closes the tooltip. */
        public TooltipBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** A touch on the tooltip closes it. */
        public TooltipBuilder setDismissOnTouch(boolean dismiss) {
            dismissOnTouch = dismiss;
            return this;
        }

        public TooltipBuilder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        /**
         * Returns the same builder, not a copy: setter calls made before show still change what
         * show reads.
         */
        public TooltipBuilder build() {
            return this;
        }
    }

    private final Context context;
    private final TooltipBuilder builder;
    private final ChartEvent event;
    private PopupWindow popup;

    private CompareAdapters(Context context, TooltipBuilder builder) {
        this.context = context;
        this.builder = builder;
        // One event object is reused for every callback of this tooltip.
        event = new ChartEvent(builder.id);
    }

    public static CompareAdapters make(Context context, TooltipBuilder builder) {
        return new CompareAdapters(context, builder);
    }

    public static CompareAdapters show(Context context, TooltipBuilder builder) {
        return make(context, builder);
    }

    public static CompareAdapters attach(Context context, TooltipBuilder builder) {
        return make(context, builder);
    }

    public void show() {
        FilterSelectionListener listener = builder.listener;
        // A missing or detached anchor has nowhere to drop from, so the listener hears
        // onTooltipRemoved and no popup is made; popup stays null, so a later close does nothing.
        if (builder.anchor == null || !builder.anchor.isAttachedToWindow()) {
            if (listener != null) {
                listener.onTooltipRemoved(event);
            }
            return;
        }
        // Uses the context given to make, so the style is resolved against that context's theme.
        TextView textView = new TextView(context, null, 0, builder.styleId);
        textView.setText(builder.text);
        if (builder.typeface != null) {
            textView.setTypeface(builder.typeface);
        }
        popup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(builder.focusable);
        // The popup delivers touches outside it to the interceptor as ACTION_OUTSIDE only when it
        // is outside-touchable, so this follows cancelable.
        popup.setOutsideTouchable(builder.cancelable);
        popup.setTouchInterceptor((View v, MotionEvent e) -> {
            boolean inside = e.getAction() != MotionEvent.ACTION_OUTSIDE;
            // Because && binds tighter than ||, the tooltip closes on a finger lift inside when
            // dismissOnTouch is set, or on an outside touch when cancelable is set. Example: with
            // cancelable true and dismissOnTouch false, a tap outside arrives as ACTION_OUTSIDE,
            // so inside is false and close(true, false) runs, while a tap on the text is left
            // alone.
            if (e.getAction() == MotionEvent.ACTION_UP && builder.dismissOnTouch || !inside && builder.cancelable) {
                close(true, inside);
                // Returning true consumes the touch, so the popup does not handle it as well.
                return true;
            }
            // Other events, such as the ACTION_DOWN of a tap, pass on to the popup.
            return false;
        });
        // Runs on every dismissal, so when close ends the tooltip, onTooltipHidden comes after
        // onTooltipStateChanged.
        popup.setOnDismissListener(() -> {
            if (listener != null) {
                listener.onTooltipHidden(event);
            }
        });
        // Without offsets, the popup sits below the anchor, aligned to its left edge.
        popup.showAsDropDown(builder.anchor);
        if (listener != null) {
            listener.onTooltipShown(event);
        }
        // The timed close reports fromUser false and no inside touch; if the user already closed
        // the tooltip, close returns at its first check.
        if (builder.duration > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> close(false, false), builder.duration);
        }
    }

    public void display() {
        show();
    }

    /** Closes the tooltip; the listener hears whether the user closed it and touched inside. */
    private void close(boolean fromUser, boolean containsTouch) {
        // Stops a second close, such as a timed close after the user's, and a close after show
        // returned before creating the popup.
        if (popup == null || !popup.isShowing()) {
            return;
        }
        // Reported before dismiss, so the listener learns how the tooltip was closed before it
        // hears onTooltipHidden.
        if (builder.listener != null) {
            builder.listener.onTooltipStateChanged(event, fromUser, containsTouch);
        }
        popup.dismiss();
    }
}
