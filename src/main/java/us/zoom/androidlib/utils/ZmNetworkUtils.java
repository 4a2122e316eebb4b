/*
 * Both public checks read the active network from ConnectivityManager through getActiveNetwork,
 * which turns a null context or a missing service into null. A network that exists but is not
 * connected counts the same as none.
 */
package us.zoom.androidlib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.Nullable;

/**
 * The device's data connection.
 */
public final class ZmNetworkUtils {
    private ZmNetworkUtils() {
    }

    /** True when a data network is connected. */
    public static boolean hasDataNetwork(@Nullable Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * The kind of the connected data network: 0 none, 1 Wi-Fi or Ethernet, 2 mobile data,
     * 3 any other.
     */
    public static int getDataNetworkType(@Nullable Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Example: a phone on mobile data returns 2; a connected network of TYPE_BLUETOOTH falls
        // to the default and returns 3.
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_ETHERNET:
                return 1;
            case ConnectivityManager.TYPE_MOBILE:
                return 2;
            default:
                return 3;
        }
    }

    @Nullable
    private static NetworkInfo getActiveNetwork(@Nullable Context context) {
        // The null context is checked here, so the public methods need no guard of their own.
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
