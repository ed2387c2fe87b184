package com.norvirex.norvirex.listener;

/** Asked for the next page of the list of the given type. */
public interface OnLoadMoreListener {
    /**
     * type names the list that wants its next page, for hosts of several lists.
     */
    void onLoadMore(String type);
}
