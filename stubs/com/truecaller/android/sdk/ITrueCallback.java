// Stand-in for the Truecaller sign-in SDK's callback (not served). No client is ever started here, so
// no profile arrives; a caller that asks gets onFailureProfileShared.
package com.truecaller.android.sdk;

public interface ITrueCallback {

    void onSuccessProfileShared(TrueProfile profile);

    void onFailureProfileShared(TrueError error);

    void onOtpRequired();
}
