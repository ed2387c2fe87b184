package com.norvirex.android.messagebar;

import android.app.Activity;

import app.core.common.snackbar.SnackBarView;

/**
 * The snack bar under the names the message bar callers use: a gravity for its place and an
 * action listener that is handed this bar.
 */
public class MessageBar extends SnackBarView {

    public enum Gravity {
        TOP, BOTTOM
    }

    public interface OnActionTapListener {
        void onActionTapped(MessageBar bar);
    }

    public MessageBar(Activity activity) {
        super(activity);
    }

    public MessageBar setGravity(Gravity gravity) {
        // Anything but TOP, null included, puts the bar at the bottom.
        setPosition(gravity == Gravity.TOP ? MessagePosition.TOP : MessagePosition.BOTTOM);
        return this;
    }

    public MessageBar setOnActionTapListener(final OnActionTapListener listener) {
        // A null listener clears the callback. Otherwise the action hands on this MessageBar, not
        // the plain snack bar.
        setCallback(listener == null ? null : new SnackBarCallback() {
            @Override
            public void onAction(SnackBarView snackBar) {
                listener.onActionTapped(MessageBar.this);
            }
        });
        return this;
    }
}
