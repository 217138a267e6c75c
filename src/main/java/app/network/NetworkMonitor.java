/*
 * Enum singleton that keeps a cached coarse network state and reacts to connectivity broadcasts.
 * Touching INSTANCE runs the constructor once, which takes the ConnectivityManager from the
 * application context, reads the current state and registers a receiver. On each broadcast the
 * receiver recomputes the state and, only when it changed, stores it, logs it, asks
 * SyncFailRetryManager to retry when the new state is WIFI or MOBILE, and tracks a
 * NetworkChangeEvent. isConnected and isDisconnected do not use the cached state; they query the
 * active network each time.
 */
package app.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import app.event.NetworkChangeEvent;
import app.tracking.Tracker;

import com.naver.naveraudio.MainApplication;
import com.naver.naveraudio.legacy.enums.NetworkState;

import playback.log.Logger2;

import playhistory.SyncFailRetryManager;

@Deprecated
public enum NetworkMonitor {

    INSTANCE;

    private final ConnectivityManager connectivityManager;

    private final String tag = NetworkMonitor.class.getSimpleName();

    private BroadcastReceiver receiver;

    /**
     * Overwritten in the constructor by queryNetworkState, so the MOBILE default is never observed
     * from outside.
     */
    private NetworkState state = NetworkState.MOBILE;

    NetworkMonitor() {
        connectivityManager = (ConnectivityManager) MainApplication.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        state = queryNetworkState();
        // Registration happens after state is set, so the first broadcast compares against the
        // real starting state rather than the field default.
        registerReceiver();

    }

    /**
     * Maps the active network's legacy type to NetworkState: TYPE_MOBILE gives MOBILE, TYPE_WIFI
     * and TYPE_WIMAX give WIFI, and any other type, such as TYPE_ETHERNET, gives NONE, as does
     * having no active network.
     */
    private NetworkState queryNetworkState() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null) {
            switch (info.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    return NetworkState.MOBILE;
                case ConnectivityManager.TYPE_WIFI:
                case ConnectivityManager.TYPE_WIMAX:
                    return NetworkState.WIFI;
                default:
                    return NetworkState.NONE;
            }
        } else {
            return NetworkState.NONE;
        }
    }

    private void registerReceiver() {

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                NetworkState newState = queryNetworkState();
                // Duplicate broadcasts that leave the state unchanged are ignored, so a repeat
                // WIFI notification triggers neither a retry nor tracking.
                if (state == newState) {
                    return;
                }

                // The cached state is updated before the action check, so it changes for any
                // received intent, although the filter below registers only CONNECTIVITY_ACTION.
                state = newState;
                Logger2.info("NetworkChanged : " + newState);

                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                    // A retry is attempted only on a transition into a connected state; a
                    // transition to NONE is tracked but does not retry.
                    if (state == NetworkState.WIFI || state == NetworkState.MOBILE) {
                        SyncFailRetryManager.INSTANCE.checkAndRetry();
                    }
                    Tracker.INSTANCE.track(new NetworkChangeEvent(state));
                }

            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        Context context = MainApplication.getInstance().getApplicationContext();

        // From Android 13 on the receiver is registered with RECEIVER_NOT_EXPORTED, so other apps
        // cannot send to it; earlier releases use the overload without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, intentFilter);
        }
    }

    public boolean isDisconnected() {
        return !isConnected();
    }


    public boolean isConnected() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting already counts as connected here.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }
}
