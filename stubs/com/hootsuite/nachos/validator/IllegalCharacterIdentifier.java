// Replacement for the chips text field's illegal character test (not served).
package com.hootsuite.nachos.validator;

public interface IllegalCharacterIdentifier {
    boolean isCharacterIllegal(Character c);
}
