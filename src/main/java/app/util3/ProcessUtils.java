/*
 * Queries ActivityManager about this app's own process: its name, and whether the user has
 * restricted it in the background.
 */
package app.util3;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class ProcessUtils {

    @Nullable
    public static String getCurrentProcessName(@NonNull Context context) {
        // Matches the running process list against this process's pid. Returns null when the
        // service is missing, the list is null or no entry matches.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
            if (processes == null) return null;
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == Process.myPid()) {
                    return process.processName;
                }
            }
        }
        return null;
    }

    /**
     * The restriction check exists only from Android P (API 28); earlier versions always report
     * false.
     */
    public static boolean isBackgroundRestricted(@NonNull Context context) {
        final ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return manager != null
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                && manager.isBackgroundRestricted();
    }
}
