package app.core.common.snackbar;

import android.app.Activity;
import android.widget.LinearLayout;

/** TEMP: the members AppUtils calls, until h3ui's SnackBarView is merged. */
public class SnackBarView extends LinearLayout {
    public enum MessagePosition {
        TOP, BOTTOM
    }

    public interface SnackBarCallback {
        default void onAction(SnackBarView snackBar) {
        }
    }

    public SnackBarView(Activity activity) {
        super(activity);
    }

    public SnackBarView setPosition(MessagePosition position) {
        return this;
    }

    public SnackBarView setDuration(long duration) {
        return this;
    }

    public SnackBarView setTitle(CharSequence title) {
        return this;
    }

    public SnackBarView setMessage(CharSequence message) {
        return this;
    }

    public SnackBarView setType(int type) {
        return this;
    }

    public SnackBarView setDismissible(boolean dismissible) {
        return this;
    }

    public SnackBarView setButtonText(CharSequence text) {
        return this;
    }

    public SnackBarView setCallback(SnackBarCallback callback) {
        return this;
    }

    public void show() {
    }
}
