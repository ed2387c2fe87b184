// Stand-in for Play Core's in-app update manager (not served): there is no store here, so it always
// reports no update available and never starts an update flow.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.tasks.Task;

public class AppUpdateManager {

    /** Update availability "not available" with install status "unknown". */
    private static final int UPDATE_NOT_AVAILABLE = 1;
    private static final int INSTALL_STATUS_UNKNOWN = 0;

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        return Task.forResult(new AppUpdateInfo(UPDATE_NOT_AVAILABLE, INSTALL_STATUS_UNKNOWN));
    }

    public boolean startUpdateFlowForResult(AppUpdateInfo info, int updateType, Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        return false;
    }

    /**
     * Keeps no listener, so onStateUpdate is never called, unlike Play Core.
     */
    public void registerListener(InstallStateUpdatedListener listener) {
    }

    public Task<Void> completeUpdate() {
        return Task.forFailure(new IllegalStateException("no downloaded update to install"));
    }
}
