// Stand-in for the swipe-maker library's swipeable row layout (not served): a plain FrameLayout that
// the list rows' layouts and adapters name.
package com.xenione.libs.swipemaker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
