/*
 * Describes the active network connection. initialize checks ACCESS_NETWORK_STATE once and caches
 * the answer in a static flag. getCurrentNetwork reads that flag and, only when it is set,
 * collects details from ConnectivityManager and TelephonyManager into a NetworkInformation. For a
 * mobile connection it maps the radio technology code to a coarse generation. Callers always get
 * an object back, with type NONE whenever no detail could be read.
 */
package com.navercorp.vtech.broadcast.stats.sysinfo;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

public class NetworkInfo {

    @SuppressWarnings("unused")
    private final static String TAG = NetworkInfo.class.getSimpleName();
    /**
     * Stays false until initialize is called; getCurrentNetwork then skips all collection.
     */
    private static boolean sIsPermissionGranted = false;

    /**
     * Filled only through private setters from NetworkInfo, so outside callers can read these
     * values but not change them.
     */
    public static class NetworkInformation {

        /**
         * Left null until a setter runs, but every path in NetworkInfo sets it at least to NONE
         * before returning.
         */
        private NetworkStatus networkType;
        private String broadband = null;
        private String networkCountry = null;
        private boolean roaming = false;

        private void setNetworkType(NetworkStatus networkType) {
            this.networkType = networkType;
        }

        private void setBroadband(String broadband) {
            this.broadband = broadband;
        }

        public String getBroadband() {
            return broadband;
        }

        public String getNetworkCountry() {
            return networkCountry;
        }

        public NetworkStatus getNetworkType() {
            return networkType;
        }

        public boolean isRoaming() {
            return roaming;
        }

        private void setNetworkCountry(String networkCountry) {
            this.networkCountry = networkCountry;
        }

        private void setRoaming(boolean roaming) {
            this.roaming = roaming;
        }
    }

    public enum NetworkStatus {
        LTE,
        MOBILE_3G,
        MOBILE_2G,
        WIFI,
        NOT_FOUND,
        NONE
    }

    /**
     * Call this before getCurrentNetwork, and again if the permission changes at runtime.
     */
    public static void initialize(Context context) {
        int network_state =
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE);

        sIsPermissionGranted = network_state == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Never returns null. Without the permission the result has type NONE and the other fields
     * keep their defaults: null strings and no roaming.
     */
    public static @NonNull NetworkInformation getCurrentNetwork(ConnectivityManager connectivityManager,
                                                                TelephonyManager telephonyManager) {

        NetworkInformation networkInformation = null;
        if (sIsPermissionGranted) {
            networkInformation = collectNetworkInfo(connectivityManager, telephonyManager);
        } else {
            networkInformation = new NetworkInformation();
            networkInformation.setNetworkType(NetworkStatus.NONE);
            Log.w(TAG, "need permission! {ACCESS_NETWORK_STATE}");
        }
        return networkInformation;
    }

    private static @NonNull NetworkInformation collectNetworkInfo(ConnectivityManager connectivityManager,
                                                                  TelephonyManager telephonyManager) {
        NetworkInformation networkInformation = new NetworkInformation();
        // NONE is the answer for every early return below: a missing manager or no active network.
        networkInformation.setNetworkType(NetworkStatus.NONE);

        if (connectivityManager == null || telephonyManager == null) {
            return networkInformation;
        }

        android.net.NetworkInfo info = connectivityManager.getActiveNetworkInfo();

        // With no active network the country, roaming and broadband fields are left unset.
        if (info == null) {
            return networkInformation;
        }

        // Only Wi-Fi and mobile are classified. Other connection types, such as ethernet, keep
        // NONE but still get country, roaming and operator filled below.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            networkInformation.setNetworkType(NetworkStatus.WIFI);
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            setMobileNetworkStatus(telephonyManager, networkInformation);
        }

        // Gives the ISO 3166-1 country code of the registered network, which is read even on
        // Wi-Fi.
        networkInformation.setNetworkCountry(telephonyManager.getNetworkCountryIso());
        networkInformation.setRoaming(info.isRoaming());

        String operator = telephonyManager.getNetworkOperator();
        // getNetworkOperator returns MCC followed by MNC, and the MCC is three digits. Dropping
        // the first three characters therefore keeps only the MNC: "45005" becomes "05".
        if (!TextUtils.isEmpty(operator)) {
            networkInformation.setBroadband(operator.substring(3));
        }

        return networkInformation;
    }

    /**
     * Overwrites the NONE default with a generation derived from the telephony network type code.
     */
    private static void setMobileNetworkStatus(@NonNull TelephonyManager telephonyManager,
                                               @NonNull NetworkInformation networkInformation) {
        int networkType;
        try {
            // If reading the type needs a permission the app lacks, the code falls back to
            // UNKNOWN, which the switch maps to NOT_FOUND.
            networkType = telephonyManager.getNetworkType();
        } catch (SecurityException e) {
            networkType = TelephonyManager.NETWORK_TYPE_UNKNOWN;
        }
        // Codes are grouped by generation: CDMA/GPRS/EDGE-era codes give 2G, EVDO/HSPA/UMTS-era
        // codes give 3G, and only LTE gives LTE.
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GPRS:
                networkInformation.setNetworkType(NetworkStatus.MOBILE_2G);
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_UMTS:
                networkInformation.setNetworkType(NetworkStatus.MOBILE_3G);
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                networkInformation.setNetworkType(NetworkStatus.LTE);
                break;
            // Any code not listed above, including NETWORK_TYPE_UNKNOWN, is reported as NOT_FOUND
            // rather than NONE.
            default:
                networkInformation.setNetworkType(NetworkStatus.NOT_FOUND);
        }
    }
}
