/*
 * Requests a single runtime permission by starting the permission library's activity and waiting
 * for its answer over a local broadcast. requestPermission first registers a one-shot receiver for
 * the result action, then starts the activity. The receiver reads the boolean extra, calls
 * onGranted or onDenied on the caller's callback, and unregisters itself whatever happens.
 */
package permission;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.navercorp.android.permissionlib.RuntimePermissionActivity;

public class RuntimePermissionHelper {

    /**
     * At most one of these methods is called per request, and only when the result broadcast
     * carries the checked flag.
     */
    public interface PermissionCallback {
        void onGranted();
        void onDenied();
    }

    public static void requestPermission(
            Context context, String permission, final PermissionCallback callback) {
        final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, Intent intent) {
                try {
                    // A broadcast without extras or without the flag calls neither method. The
                    // finally block still unregisters the receiver, so a later answer goes
                    // unheard.
                    if (intent.getExtras() == null
                            || !intent.hasExtra(
                            "com.nhn.android.runtimepermissionutil.local.broadcast.permission_checked")) {
                        return;
                    }
                    boolean isGranted = intent.getBooleanExtra(
                            "com.nhn.android.runtimepermissionutil.local.broadcast.permission_checked", false);
                    if (!isGranted) {
                        callback.onDenied();
                        return;
                    }
                    callback.onGranted();
                } finally {
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                }
            }
        };

        // The receiver is registered before the activity starts, so a result broadcast sent right
        // away is still received.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(
                "com.nhn.android.runtimepermissionutil.LOCAL_BROADCAST_ACTION"));

        RuntimePermissionActivity.start(context, permission);
    }
}
