// Stand-in for the in-app update library com.sanojpunchihewa.updatemanager (not served here): when
// the update check finds an update allowed in the manager's mode, it starts Play's update flow;
// an update already downloaded is completed. A failed check is only logged.
package com.sanojpunchihewa.updatemanager;

import android.content.IntentSender;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

public class UpdateFlowStarter implements OnCompleteListener<AppUpdateInfo> {
    private static final String TAG = "InAppUpdateManager";

    public final UpdateManager manager;

    public UpdateFlowStarter(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onComplete(Task<AppUpdateInfo> task) {
        if (!task.isSuccessful()) {
            Log.d(TAG, "Update check failed: " + task.getException());
            return;
        }
        AppUpdateInfo info = task.getResult();
        if (info.installStatus() == InstallStatus.DOWNLOADED) {
            manager.appUpdateManager.completeUpdate();
            return;
        }
        int availability = info.updateAvailability();
        boolean available = availability == UpdateAvailability.UPDATE_AVAILABLE
                && info.isUpdateTypeAllowed(manager.mode);
        boolean resume = availability == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
                && manager.mode == AppUpdateType.IMMEDIATE;
        if (!available && !resume) {
            Log.d(TAG, "No update to start");
            return;
        }
        try {
            manager.appUpdateManager.startUpdateFlowForResult(info, manager.activity,
                    AppUpdateOptions.newBuilder(manager.mode).build(), UpdateManager.REQUEST_CODE);
        } catch (IntentSender.SendIntentException e) {
            Log.d(TAG, "Could not start the update flow", e);
        }
    }
}
