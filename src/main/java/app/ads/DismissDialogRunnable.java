/*
 * Dismisses AppConfigUtils.progressDialog only when it exists and is showing, so running it more
 * than once does no harm.
 */
package app.ads;

public final class DismissDialogRunnable implements Runnable {
    public static final DismissDialogRunnable INSTANCE = new DismissDialogRunnable();

    @Override
    public final void run() {
        if (AppConfigUtils.progressDialog != null && AppConfigUtils.progressDialog.isShowing()) {
            AppConfigUtils.progressDialog.dismiss();
        }
    }
}
