/*
 * Base Android Service that adds diagnostic logging to the playback service lifecycle. onCreate
 * logs warnings when the app is background-restricted or when BlockedAppChecker finds blocked apps
 * installed. onTrimMemory reacts only to the COMPLETE, RUNNING_LOW and RUNNING_CRITICAL levels. It
 * calls logMemoryWarning, which gathers system memory figures, per-process PSS and the
 * developer-options setting into one warning. Subclasses supply the rest of the Service behaviour.
 */
package app.media;

import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Service;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.os.Debug;
import android.provider.Settings;
import android.util.Log;

import app.util3.ProcessUtils;
import playback.log.DefaultPlaybackWarning;
import playback.log.Logger2;

import java.util.List;

public abstract class PlaybackService extends Service {

    /**
     * 플레이백 서비스가 실행되는 시점에서 수행할 기본 작업 수행
     */
    private void checkStartupWarnings() {
        if (ProcessUtils.isBackgroundRestricted(this)) {
            Logger2.warn(new DefaultPlaybackWarning("BACKGROUND_RESTRICT_WARNING", toString()));
        }

        List<BlockedApp> installedBlackListApps = BlockedApp.BlockedAppChecker.findInstalledBlockedApps(this);
        // Nothing is logged when no blocked app is found; otherwise the warning carries the list's
        // toString.
        if (installedBlackListApps.size() > 0) {
            Logger2.warn(new DefaultPlaybackWarning("BLACK_LIST_APP_INSTALLED_WARNING", installedBlackListApps.toString()));
        }
    }

    private boolean isDeveloperOptionsEnabled() {
        // A missing setting reads as 0, which is reported as false.
        return Settings.Secure.getInt(getApplicationContext().getContentResolver(),
                Settings.Secure.DEVELOPMENT_SETTINGS_ENABLED , 0) != 0;
    }

    /**
     * Any exception while collecting figures is caught and logged, so a failure here never
     * propagates out of onTrimMemory.
     */
    private void logMemoryWarning(int trimLevel) {
        try {
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            // Without the ActivityManager no figures can be read, so only a short warning is
            // logged and no memory report is built.
            if (activityManager == null) {
                Logger2.warn("activityManager == null");
                return;
            }

            StringBuilder sb = new StringBuilder();

            MemoryInfo memoryInfo = new MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            long availMem = memoryInfo.availMem;
            long totalMem = memoryInfo.totalMem;
            long threshold = memoryInfo.threshold;
            boolean lowMemory = memoryInfo.lowMemory;
            sb.append(this)
                    .append("\n Memory is too low or too many bg-services! - [trimLevel : ")
                    .append(trimLevel)
                    .append(", ")
                    .append(availMem)
                    .append("/")
                    .append(totalMem)
                    .append(", ")
                    .append(((float)availMem/(float)totalMem)*100f)
                    .append("%, ")
                    .append(threshold)
                    .append("(")
                    .append(lowMemory)
                    .append(")");



            Debug.MemoryInfo[] list = null;
            List<RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
            if (runningAppProcesses != null && runningAppProcesses.size() > 0) {
                // The pids array keeps the order of runningAppProcesses, so each index refers to
                // the same process in both.
                int[] pids = new int[runningAppProcesses.size()];
                for (int i = 0; i < runningAppProcesses.size(); i++) {
                    RunningAppProcessInfo info = runningAppProcesses.get(i);
                    pids[i] = info.pid;
                }

                // getProcessMemoryInfo returns one entry per pid in the same order, which lets
                // list[i] be labelled with runningAppProcesses.get(i) below.
                Debug.MemoryInfo[] processMemoryInfo = activityManager.getProcessMemoryInfo(pids);
                list = processMemoryInfo;
            }

            // list is non-null only when runningAppProcesses was non-null and non-empty, so the
            // indexed lookup inside this loop has a list to read from.
            if (list != null ) {
                for (int i = 0; i < list.length; i++) {
                    Debug.MemoryInfo info = list[i];
                    sb.append("\n[")
                            .append(runningAppProcesses.get(i).processName)
                            .append(']')
                            .append(" Total Pss : ")
                            .append(info.getTotalPss());
                }
            }

            // Appended last, after the process lines; the setting is read through
            // isDeveloperOptionsEnabled.
            sb.append("\n[Develop Option] : ")
              .append(isDeveloperOptionsEnabled())
              .append("\n");

            Logger2.warn(new DefaultPlaybackWarning("LOW_MEMORY_OR_TOO_MANY_BG_SERVICES_WARNING", sb.toString()));

        } catch (Exception e) {
            Logger2.error(Log.getStackTraceString(e));
        }
    }

    @Override
    public void onCreate() {
        // The framework requires super.onCreate() to be called; the startup checks then run once
        // per service creation.
        super.onCreate();
        checkStartupWarnings();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        /*
        TRIM_MEMORY_COMPLETE(80), TRIM_MEMORY_RUNNING_LOW(10), TRIM_MEMORY_RUNNING_CRITICAL(15) 수준에서
        메모리 상황과 실행 중인 프로세스 정보를 기록한다. */
        if (level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE
                || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW
                || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {// 메모리 부족
            logMemoryWarning(level);
        }
    }

}
