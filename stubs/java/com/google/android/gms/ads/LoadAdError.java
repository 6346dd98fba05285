// Stand-in for Google Mobile Ads com.google.android.gms.ads.LoadAdError: the "no fill" answer every load gets here.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    /** Error code 3 of the real SDK: the ad request succeeded but no ad was returned. */
    public static LoadAdError noFill() {
        return new LoadAdError(3, "No fill.");
    }

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
