// Stand-in for the Google Mobile Ads SDK (not served here): rewarded.RewardItem (amount and type).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();

    String getType();
}
