package com.navercorp.nid.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.navercorp.nid.login.api.model.LoginErrorCode;

/**
 * Connectivity as the login requests report it ("network" parameter), and the dialog that asks
 * the user to connect before a request.
 */
public final class NetworkState {

    public static final String WIFI = "wifi";
    public static final String MOBILE = "cell";
    public static final String OTHER = "other";
    public static final String NONE = "none";

    /**
     * Told whether the device is connected once the user has answered the dialog.
     */
    public interface NetworkStateCallback {
        void onResult(boolean isConnected);
    }

    private NetworkState() {
    }

    public static String getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return NONE;
        }
        Network network = manager.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : manager.getNetworkCapabilities(network);
        if (capabilities == null) {
            // Without capabilities the older network description tells the state.
            android.net.NetworkInfo info = manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return NONE;
            }
            return info.getType() == ConnectivityManager.TYPE_WIFI ? WIFI : MOBILE;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return WIFI;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return MOBILE;
        }
        return OTHER;
    }

    public static boolean isConnected(Context context) {
        return !NONE.equals(getNetworkState(context));
    }

    /**
     * True when connected. Otherwise, with showDialog and an activity context, asks the user to
     * connect and tells the callback the outcome.
     */
    public static boolean checkConnectivity(Context context, boolean showDialog, NetworkStateCallback callback) {
        if (isConnected(context)) {
            return true;
        }
        if (showDialog && context instanceof Activity && !((Activity) context).isFinishing()) {
            new AlertDialog.Builder(context)
                    .setMessage(LoginErrorCode.COMMON_SIGNIN_CONNECTION_ERROR.getValue(context))
                    .setPositiveButton(android.R.string.ok, new NetworkDialogOkListener(context, callback))
                    .setNegativeButton(android.R.string.cancel, new NetworkDialogCancelListener(context, callback))
                    .setOnCancelListener(new NetworkDialogDismissListener(context, callback))
                    .show();
        }
        return false;
    }

    /**
     * The user says the device is connected now: the callback gets the actual state.
     */
    public static void onOkClick(Context context, NetworkStateCallback callback, DialogInterface dialog, int which) {
        dialog.dismiss();
        if (callback != null) {
            callback.onResult(isConnected(context));
        }
    }

    public static void onCancelClick(Context context, NetworkStateCallback callback, DialogInterface dialog, int which) {
        dialog.dismiss();
        if (callback != null) {
            callback.onResult(false);
        }
    }

    public static void onDialogCancel(Context context, NetworkStateCallback callback, DialogInterface dialog) {
        if (callback != null) {
            callback.onResult(false);
        }
    }
}
