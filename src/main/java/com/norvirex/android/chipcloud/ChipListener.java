package com.norvirex.android.chipcloud;

/** Told of taps on the chips of a {@link ChipCloud}, by the chip's index. */
public interface ChipListener {
    /**
     * index is the chip's place in its ChipCloud, counted from 0.
     */
    void chipSelected(int index);

    void chipUnhighlighted(int index);

    void chipsCleared();
}
