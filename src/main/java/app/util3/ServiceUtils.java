/*
 * Checks for and starts Android services. Failures are caught and logged so they never reach the
 * caller; a failed foreground start is also reported.
 */
package app.util3;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.util.List;

import app.media.PlaybackConfigHolder;
import app.media.PlaybackConfiguration;
import playback.log.DefaultPlaybackError;
import playback.log.Logger2;

public class ServiceUtils {

    public static boolean isServiceRunning(
            @NonNull Context context,
            @NonNull Class<?> serviceClass
    ) {
        ActivityManager manager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) return false;

        // Integer.MAX_VALUE asks for the whole list; a service matches when its class name equals
        // the given class's full name.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) return false;

        for (ActivityManager.RunningServiceInfo serviceInfo : services) {
            if (serviceClass.getName().equals(serviceInfo.service.getClassName())) return true;
        }

        return false;
    }

    public static void startForegroundServiceSafely(
            @NonNull Context context,
            @NonNull Intent intent
    ) {
        try {
            final PlaybackConfiguration config = PlaybackConfigHolder.getConfig();
            // A missing config counts as allowed; only a config that sets the flag blocks the
            // foreground path.
            final boolean isServiceExecutionAllowed = config == null
                    || !config.isPreventServiceExecutionOnBg();

            // The foreground start is used only when the config allows it and the app is not
            // background-restricted. Otherwise a plain startService is tried, and its exceptions
            // are dropped silently.
            if (isServiceExecutionAllowed && !ProcessUtils.isBackgroundRestricted(context)) {
                ContextCompat.startForegroundService(context, intent);
                Logger2.info("## ContextCompat.startForegroundService() : " + intent.getAction());
            } else {
                try {
                    context.startService(intent);
                    Logger2.info("## context.startService() : " + intent.getAction());
                } catch (Exception ignored) {
                }
            }
            Logger2.flush();
        } catch (RuntimeException e) {
            String stackTrace = Log.getStackTraceString(e);
            Logger2.error(stackTrace);
            Logger2.report(new DefaultPlaybackError("FOREGROUND_SERVICE_ERROR", stackTrace));
        }
    }

    /**
     * Plain start; a RuntimeException is logged only, with no report.
     */
    public static void startServiceSafely(
            @NonNull Context context,
            @NonNull Intent intent
    ) {
        try {
            context.startService(intent);
        } catch (RuntimeException e) {
            Logger2.error(Log.getStackTraceString(e));
        }
    }
}
