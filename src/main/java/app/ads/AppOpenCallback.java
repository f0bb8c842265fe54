package app.ads;

import de.telsalia.free.Tool.AppOpenManager;

public final class AppOpenCallback extends android.support.v4.media.a_2 {
    public final AppOpenManager manager;

    public AppOpenCallback(AppOpenManager manager) {
        this.manager = manager;
    }

    @Override
    public final void e() {
        AppOpenManager m = manager;
        m.appOpenAd = null;
        AppOpenManager.isAdShowing = false;
        m.loadAd();
    }

    @Override
    public final void f() {
    }

    @Override
    public final void g() {
        AppOpenManager.isAdShowing = true;
    }
}
