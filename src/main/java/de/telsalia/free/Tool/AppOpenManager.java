/*
 * Registers itself for every activity's lifecycle events and uses them for two things: a count of
 * started activities that detects the app coming to the foreground, and currentActivity, the
 * screen an ad is shown over. A foreground arrival calls showAdIfAvailable, which shows a loaded
 * ad or, when none is held, starts loadAd so that the next arrival can show one. isLoadingAd and
 * appOpenAd together keep at most one load in flight and one ad held.
 */
package de.telsalia.free.Tool;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.ads.AppConfigUtils;
import app.ads.AppOpenCallback;

/**
 * The app-open ad (App creates the one instance). While the config enables it ("admobset_adopen")
 * and gives an ad unit, an ad is kept loaded and shown when the app comes to the foreground (its first
 * started activity: counted here, as ProcessLifecycleOwner needs the androidx-startup provider that this
 * build's manifest has no merger to add); AppOpenCallback clears it and loads the next one when it is dismissed.
 */
public final class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    /**
     * While true, started and resumed activities do not replace currentActivity and
     * showAdIfAvailable does nothing.
     */
    public static boolean isAdShowing = false;
    public AppOpenAd appOpenAd = null;
    public boolean isLoadingAd = false;
    public Activity currentActivity;
    /**
     * Activities started but not yet stopped; for example, A starts (0 to 1, ad shown), B starts
     * (1 to 2), A stops (2 to 1).
     */
    public int startedActivities = 0;
    public final Application application;

    public AppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    public static boolean isEnabled() {
        return AppConfigUtils.db.getBoolean("admobset_adopen") && !AppConfigUtils.getAppOpenAdId(true).isEmpty();
    }

    public void loadAd() {
        // Skips the load while another is running, while an unshown ad is held, or when the config
        // gives no ad.
        if (isLoadingAd || appOpenAd != null || !isEnabled()) {
            return;
        }
        isLoadingAd = true;
        AppOpenAd.load(application, AppConfigUtils.getAppOpenAdId(false), new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AppOpenAd ad) {
                        appOpenAd = ad;
                        isLoadingAd = false;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i("AppOpenManager", loadAdError.getMessage());
                        // A failed load leaves appOpenAd null, so the next foreground arrival
                        // tries again.
                        isLoadingAd = false;
                    }
                });
    }

    public void showAdIfAvailable() {
        if (isAdShowing || currentActivity == null) {
            return;
        }
        if (appOpenAd == null) {
            loadAd();
            return;
        }
        appOpenAd.setFullScreenContentCallback(new AppOpenCallback(this));
        appOpenAd.show(currentActivity);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        if (!isAdShowing) {
            currentActivity = activity;
        }
        // Compares the count from before the increment, so only the 0 to 1 step shows an ad.
        if (startedActivities++ == 0) {
            showAdIfAvailable();
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        if (!isAdShowing) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // Keeps the count from going below zero.
        if (startedActivities > 0) {
            startedActivities--;
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Drops the destroyed activity so that no ad is shown over it.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
