// Stand-in for the in-app update library com.sanojpunchihewa.updatemanager (not served here): a
// small manager over the served Play app-update library. Making it creates Play's AppUpdateManager
// (appUpdateManager) and starts the update check (updateInfoTask); installListener completes a flexible update once it is downloaded. Where
// the Play Store is missing (Robolectric) the check fails or reports no update, and callers take
// that path.
package com.sanojpunchihewa.updatemanager;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;

public class UpdateManager {
    /** Request code of the Play update flow started by UpdateFlowStarter. */
    public static final int REQUEST_CODE = 781;

    /** The shared instance (the caller creates it once). */
    public static UpdateManager instance;

    public final Activity activity;
    /** Update mode: an AppUpdateType, FLEXIBLE (0) or IMMEDIATE (1). */
    public int mode = AppUpdateType.FLEXIBLE;
    /** Play's update manager. */
    public final AppUpdateManager appUpdateManager;
    /** The update check, started when this manager is made. */
    public final Task<AppUpdateInfo> updateInfoTask;
    /** Completes a flexible update once Play has downloaded it; register it with appUpdateManager. */
    public final InstallStateUpdatedListener installListener;

    public UpdateManager(Activity activity) {
        this.activity = activity;
        appUpdateManager = AppUpdateManagerFactory.create(activity);
        updateInfoTask = appUpdateManager.getAppUpdateInfo();
        installListener = this::onInstallState;
    }

    private void onInstallState(InstallState state) {
        int status = state.installStatus();
        if (status == InstallStatus.DOWNLOADED) {
            appUpdateManager.completeUpdate();
        } else if (status == InstallStatus.INSTALLED || status == InstallStatus.FAILED
                || status == InstallStatus.CANCELED) {
            appUpdateManager.unregisterListener(installListener);
        }
    }

    /** What an update check found; UpdateResultForwarder calls one of these. */
    public interface UpdateCheckListener {
        void onCheckFailed(Exception exception);

        void onUpdateAvailable();

        void onNoUpdateAvailable();

        void onUpdateInProgress();
    }
}
