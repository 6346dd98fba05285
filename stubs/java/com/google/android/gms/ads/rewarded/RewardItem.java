// Stand-in for Google Mobile Ads com.google.android.gms.ads.rewarded.RewardItem (type only; no reward is granted here).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
