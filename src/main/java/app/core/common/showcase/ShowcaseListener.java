package app.core.common.showcase;

import android.view.View;

/** Told of a click on a showcase: the id of what was clicked (the target or one of its buttons) and that view. */
public interface ShowcaseListener {
    /**
     * id is the clicked view's id, even when this is the fallback listener.
     */
    void onShowcaseClick(int id, View view);
}
