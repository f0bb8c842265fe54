// Stand-in for the Google Mobile Ads SDK (not served here): the reward the stand-in's rewarded ads
// grant (no twin in the real SDK, where the reward comes from the ad unit's settings).
package com.google.android.gms.ads.rewarded;

public final class TestReward implements RewardItem {
    public static final TestReward ONE = new TestReward(1, "reward");

    private final int amount;
    private final String type;

    public TestReward(int amount, String type) {
        this.amount = amount;
        this.type = type;
    }

    @Override
    public int getAmount() {
        return amount;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return amount + " " + type;
    }
}
