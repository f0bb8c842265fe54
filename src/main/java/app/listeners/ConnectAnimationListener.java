/*
 * Restarts the connect screen's text animation each time it ends, so it loops while no VPN is
 * running; once isAnyVpnRunning() is true, or animatorSet is null, the loop stops.
 */
package app.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import de.telsalia.free.activity.MainActivity;

public final class ConnectAnimationListener extends AnimatorListenerAdapter {
    public final MainActivity activity;

    public ConnectAnimationListener(MainActivity act) { activity = act; }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (activity.animatorSet != null && !activity.isAnyVpnRunning()) {
            activity.animatorSet.start();
        }
    }
}
