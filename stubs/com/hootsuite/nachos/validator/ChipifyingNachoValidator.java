// Replacement for the chips text field's validator that turns unfinished text into chips (not served);
// here the screens end the text with a terminator themselves before the chips are read.
package com.hootsuite.nachos.validator;

public class ChipifyingNachoValidator implements NachoValidator {
}
