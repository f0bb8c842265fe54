package de.telsalia.free.activity;

import de.telsalia.free.App;

import utils.AppUtils;

public final class ConnectifyCheckRunnable implements Runnable {
    @Override
    public void run() {
        AppUtils.connectifyChecked = true;
        AppUtils.v2ray.checkConnectify(App.instance);
    }
}
