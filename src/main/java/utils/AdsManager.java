package utils;

import android.app.Activity;

import ads.AdManager;

/** MainActivity's name for ads.AdManager, built for its screen. */
public class AdsManager extends AdManager {

    public AdsManager(Activity activity) {
        super(activity);
    }
}
