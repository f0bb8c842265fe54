package de.telsalia.free.activity;

import com.sanojpunchihewa.updatemanager.UpdateManager;

public final class UpdateListener implements UpdateManager.UpdateCheckListener {
    @Override
    public void onCheckFailed(Exception exception) {
    }

    @Override
    public void onUpdateAvailable() {
    }

    @Override
    public void onNoUpdateAvailable() {
    }

    @Override
    public void onUpdateInProgress() {
    }
}
