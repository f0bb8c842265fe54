// Stand-in for the in-app update library com.sanojpunchihewa.updatemanager (not served here): hands
// the result of the update check on to an UpdateManager.UpdateCheckListener.
package com.sanojpunchihewa.updatemanager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.UpdateAvailability;

public class UpdateResultForwarder implements OnCompleteListener<AppUpdateInfo> {
    public final UpdateManager.UpdateCheckListener listener;

    public UpdateResultForwarder(UpdateManager.UpdateCheckListener listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete(Task<AppUpdateInfo> task) {
        if (!task.isSuccessful()) {
            listener.onCheckFailed(task.getException());
            return;
        }
        int availability = task.getResult().updateAvailability();
        if (availability == UpdateAvailability.UPDATE_AVAILABLE) {
            listener.onUpdateAvailable();
        } else if (availability == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            listener.onUpdateInProgress();
        } else {
            listener.onNoUpdateAvailable();
        }
    }
}
