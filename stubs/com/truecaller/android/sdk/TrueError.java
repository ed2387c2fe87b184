// Stand-in for the Truecaller sign-in SDK's error (not served): the reason no profile was shared.
package com.truecaller.android.sdk;

public class TrueError {

    private final int errorType;

    public TrueError(int errorType) {
        this.errorType = errorType;
    }

    public int getErrorType() {
        return errorType;
    }
}
