/*
 * Checks connectivity through Android system services. isWifiConnected asks the WifiManager
 * whether Wi-Fi is on and associated. isNetworkConnected chooses by API level between scanning
 * every network (Lollipop and later) and checking only the Wi-Fi and mobile types.
 */
package com.drabenix.wawaji.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.drabenix.wawaji.WaApplication;

public class NetworkUtil {
    public static boolean isWifiConnected() {
        WifiManager wm = (WifiManager) WaApplication.getInstance().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wm.isWifiEnabled()) {
            // A network id of -1 means Wi-Fi is enabled but not associated with any configured
            // network.
            return wm.getConnectionInfo().getNetworkId() != -1;
        }
        return false;
    }

    public static boolean isNetworkConnected(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return isConnectedLollipop(context);
        }
        return isConnectedBelowLollipop(context);
    }

    private static boolean isConnectedBelowLollipop(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A device without the radio has no info for that type.
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        Boolean isWifi = wifi != null && wifi.isConnected();
        Boolean isMobile = mobile != null && mobile.isConnected();
        // On older releases only Wi-Fi and mobile are considered, so an Ethernet-only link reports
        // false.
        return isWifi || isMobile;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean isConnectedLollipop(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Network[] networks = cm.getAllNetworks();
        new StringBuilder();
        boolean connected = false;
        // Stops at the first network whose info reports connected; an empty network array gives
        // false.
        for (int i = 0; i < networks.length; i++) {
            if (cm.getNetworkInfo(networks[i]).isConnected()) {
                connected = true;
                break;
            }
        }
        return connected;
    }
}
