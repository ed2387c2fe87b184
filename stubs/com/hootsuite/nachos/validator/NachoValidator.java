// Replacement for the chips text field's validator type (not served).
package com.hootsuite.nachos.validator;

public interface NachoValidator {
}
