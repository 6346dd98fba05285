/*
 * Reports whether the active network offers Wi-Fi, cellular or VPN transport. It returns false
 * when the connectivity service is unavailable, when the active network has no capabilities, or
 * when none of those three transports is present.
 */
package com.dortelor.onlinemoviedatabase;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

public class NetworkConnection {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean nc = false;

        if (cm != null) {
            NetworkCapabilities nwCap = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (nwCap != null) {

                // Only the transport type is checked, so a Wi-Fi link without internet access
                // still counts as connected, while Ethernet alone counts as not connected.
                if ((
                        nwCap.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                || nwCap.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                || nwCap.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                )) {
                    nc = true;
                }
            }
        }
        return nc;
    }
}
