// Stand-in for androidx.core:core-ktx's View extensions (core-ktx is not served): the visibility
// properties that the screens use.
package androidx.core.view

import android.view.View

/** Visible when true; gone when set false. */
inline var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        visibility = if (value) View.VISIBLE else View.GONE
    }

/** Gone when true; visible when set false. */
inline var View.isGone: Boolean
    get() = visibility == View.GONE
    set(value) {
        visibility = if (value) View.GONE else View.VISIBLE
    }
