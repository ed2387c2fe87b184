// Replacement for the list adapter library's 2.x multi-type item (not served): the row type of an item.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
