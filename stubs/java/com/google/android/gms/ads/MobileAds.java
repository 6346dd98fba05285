// Stand-in for Google Mobile Ads com.google.android.gms.ads.MobileAds: initialization reports completion.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    private MobileAds() {}

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Answers at once; the real SDK answers later.
        listener.onInitializationComplete(new InitializationStatus());
    }
}
