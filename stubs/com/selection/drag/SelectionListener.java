// Replacement for the drag-selection library's listener (not served): reads and changes the selection.
package com.selection.drag;

public interface SelectionListener {

    void onSelectionChanged(int position, boolean isSelected);

    boolean isSelected(int position);

    boolean isSelectable(int position);
}
