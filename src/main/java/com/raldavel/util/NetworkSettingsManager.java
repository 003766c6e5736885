/*
 * Reports connectivity by querying the system connectivity service on every call.
 */
package com.raldavel.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkSettingsManager {

    /**
     * True when a network connection is up (needs ACCESS_NETWORK_STATE).
     */
    public static boolean connected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null active network, meaning none is active, counts as disconnected.
        return info != null && info.isConnected();
    }
}
