/*
 * Enum singleton that answers on-demand questions about the active network through
 * ConnectivityManager. init must be called first with any Context; it keeps only the application
 * context, and getNetworkStatus or isNetworkAvailable throw IllegalStateException until then.
 * Nothing is cached: every query reads the current active network and its capabilities.
 */
package app.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

@SuppressLint("StaticFieldLeak")
public enum NetworkStatusManager {

    INSTANCE;

    /**
     * Holds the application context, not the caller's, which is why the static field leak warning
     * is suppressed on the enum.
     */
    private Context appContext;
    private boolean initialized;

    private ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @NonNull
    private NetworkStatus resolveNetworkStatus(@NonNull ConnectivityManager connectivityManager) {
        // Missing capabilities or network info, as when there is no active network, both mean
        // UNAVAILABLE.
        Network network = connectivityManager.getActiveNetwork();
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
        if (capabilities == null) {
            return NetworkStatus.UNAVAILABLE;
        }

        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
        if (networkInfo == null) {
            return NetworkStatus.UNAVAILABLE;
        }

        // Wi-Fi is tested before cellular, so a network reporting both transports is
        // CONNECTED_WIFI; one with neither, such as Ethernet, is CONNECTED_OTHER.
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return NetworkStatus.CONNECTED_WIFI;
        }

        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return NetworkStatus.CONNECTED_MOBILE;
        }

        return NetworkStatus.CONNECTED_OTHER;
    }

    @NonNull
    private NetworkStatus queryNetworkStatus() {
        ConnectivityManager connectivityManager = getConnectivityManager();
        // A missing system service is treated as no network rather than an error.
        if (connectivityManager == null) {
            return NetworkStatus.UNAVAILABLE;
        }

        return resolveNetworkStatus(connectivityManager);
    }

    private void ensureInitialized() {
        if (!initialized) {
            throw new IllegalStateException("NetworkStatusManager not initialized");
        }
    }

    public NetworkStatus getNetworkStatus() {
        ensureInitialized();
        return queryNetworkStatus();
    }

    /**
     * Calling init again replaces the stored context; the initialized flag is never cleared.
     */
    public void init(@NonNull Context context) {
        appContext = context.getApplicationContext();
        initialized = true;
    }

    public boolean isNetworkAvailable() {
        ensureInitialized();
        // Any of the three CONNECTED values counts as available.
        return queryNetworkStatus() != NetworkStatus.UNAVAILABLE;
    }

    /** As isNetworkAvailable. */
    public boolean isConnected() {
        return isNetworkAvailable();
    }

    public enum NetworkStatus {

        CONNECTED_WIFI,
        CONNECTED_MOBILE,
        CONNECTED_OTHER,
        UNAVAILABLE
    }
}
