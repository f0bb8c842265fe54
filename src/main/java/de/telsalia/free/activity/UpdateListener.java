package de.telsalia.free.activity;

import com.sanojpunchihewa.updatemanager.UpdateManager;

public final class UpdateListener implements UpdateManager.b_2 {
    @Override
    public void a(Exception exception) {
    }

    @Override
    public void b() {
    }

    @Override
    public void c() {
    }

    @Override
    public void d() {
    }
}
