// Stand-in for Google Mobile Ads com.google.android.gms.ads.FullScreenContentCallback (no-op by default).
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdFailedToShowFullScreenContent(AdError adError) {}
    public void onAdShowedFullScreenContent() {}
    public void onAdDismissedFullScreenContent() {}
}
