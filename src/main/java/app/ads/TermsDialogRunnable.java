/*
 * Runs on MainActivity once the splash phase ends. On the first run it shows the non-cancelable
 * terms dialog, records the terms as shown and starts loading interstitial slot 1. On later runs
 * it may ask for a rating. In both cases it then swaps the splash layout for the main layout, and
 * it does nothing when no MainActivity instance is live.
 */
package app.ads;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.dynofreevpn.app.R;
import de.telsalia.free.activity.MainActivity;

import app.listeners.DismissAlertClickListener;
import app.listeners.DismissDialogClickListener;
import app.listeners.ShareConfirmDialogListener;

public final class TermsDialogRunnable implements Runnable {
    public static final TermsDialogRunnable INSTANCE = new TermsDialogRunnable();

    @Override
    public final void run() {
        MainActivity activity = MainActivity.instance;
        if (activity != null) {
            View contentView;
            if (AppConfigUtils.db.getBoolean("terms_of_service")) {
                // ask for a rating at most once per hour
                if (AppConfigUtils.db.getInt("hour_set_rate") != AppConfigUtils.getHour()) {
                    // Neither answer is remembered; only the stored hour value below keeps the
                    // prompt from coming back right away.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(R.string.thinks_about_app);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.good, new ShareConfirmDialogListener(activity));
                    builder.setNegativeButton(R.string.bad, new DismissDialogClickListener());
                    builder.show();
                    // Storing the current getHour value right after showing means a later run that
                    // gets the same value skips the prompt.
                    AppConfigUtils.db.putInt("hour_set_rate", AppConfigUtils.getHour());
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setCancelable(false);
                // Inflated with a null parent because the dialog, not a view group, hosts the
                // view.
                contentView = activity.getLayoutInflater().inflate(
                        R.layout.terms, null
                );
                builder.setView(contentView);
                View agreeButton = (LinearLayout) contentView.findViewById(
                        R.id.btn_agree
                );

                // The dialog is created before the Agree button is wired, so the listener can hold
                // it and dismiss it.
                AlertDialog dialog = builder.create();
                agreeButton.setOnClickListener(new DismissAlertClickListener(dialog));
                TextView termsTextView = (TextView) contentView.findViewById(R.id.txt_terms);
                termsTextView.setClickable(true);
                // Together with setClickable, LinkMovementMethod makes the anchors in the HTML
                // text open on tap.
                termsTextView.setMovementMethod(LinkMovementMethod.getInstance());
                termsTextView.setText(Html.fromHtml("by using application you agree the <a href='https://app-legal.example/terms.html'> Terms of service</a> and <a href='https://app-legal.example/privacy.html'> privacy policy</a>"));
                dialog.show();

                // Stored as soon as the dialog is shown, not when Agree is pressed, so the terms
                // are never shown a second time.
                AppConfigUtils.db.putBoolean("terms_of_service", true);

                // loadInterstitial1 shows the ad as soon as it loads, so the first ad comes up
                // without waiting for Agree.
                AppConfigUtils.pendingRequest.loadInterstitial1();
            }
            // Runs on both branches, so the main layout appears even when no dialog is shown.
            View layout = activity.findViewById(R.id.layout_main);
            layout.setVisibility(View.VISIBLE);
            contentView = activity.findViewById(R.id.splash_layout);
            contentView.setVisibility(View.GONE);
        }
    }
}
