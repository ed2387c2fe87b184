package com.norvirex.android.messagebar;

import android.app.Activity;

import app.core.common.snackbar.SnackBarView;

/** TEMP: the members AppUtils calls, until h3ui's MessageBar is merged. */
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
        return this;
    }

    public MessageBar setOnActionTapListener(OnActionTapListener listener) {
        return this;
    }
}
