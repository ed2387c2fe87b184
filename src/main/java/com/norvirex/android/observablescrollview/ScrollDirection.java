package com.norvirex.android.observablescrollview;

/** The way a list moved during one touch: UP when its content scrolled on, DOWN when back. */
public enum ScrollDirection {
    /**
     * STOP when the offset is the same at touch up as it was at touch down.
     */
    STOP, UP, DOWN
}
