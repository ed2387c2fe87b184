// Replacement for one chip of the chips text field (not served).
package com.hootsuite.nachos.chip;

public interface Chip {
    CharSequence getText();
}
