/*
 * Wraps a PowerManager wake lock as a process-wide singleton with its own HandlerThread for timed
 * release. The constructor builds the lock, thread and handler only when the app holds WAKE_LOCK;
 * otherwise every acquire and release is a no-op. acquire(timeOut) takes the lock and posts
 * mReleaser to drop it after the delay. release cancels that pending post and drops the lock if it
 * is held. close quits the thread and clears the singleton, so getWakeLock builds a new one.
 */
package com.navercorp.npush;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;

public class WakeLockWrapper {
    private PowerManager pm = null;
    private PowerManager.WakeLock wakeLock = null;

    private Handler wakeLockHandler;
    private HandlerThread wakeLockHandlerThread;
    private static WakeLockWrapper wakeLockWrapper;

    WakeLockWrapper(Context mContext, int flag, String key) {
        if (hasWakeLockPermission(mContext)) {
            pm = ((PowerManager) mContext.getSystemService(Context.POWER_SERVICE));
            wakeLock = pm.newWakeLock(flag, key);

            wakeLockHandlerThread = new HandlerThread("FCM_WakeLock");
            wakeLockHandlerThread.start();
            wakeLockHandler = new Handler(wakeLockHandlerThread.getLooper());
        }
    }

    /**
     * After the first call, flag and key are ignored; the first caller's values stay until close.
     */
    public static synchronized WakeLockWrapper getWakeLock(Context mContext, int flag, String key) {
        if (wakeLockWrapper == null) {
            wakeLockWrapper = new WakeLockWrapper(mContext, flag, key);
        }
        return wakeLockWrapper;
    }

    public static synchronized boolean hasWakeLockPermission(Context mContext) {
        boolean permission = false;
        if (PackageManager.PERMISSION_GRANTED == mContext.getPackageManager().checkPermission("android.permission.WAKE_LOCK", mContext.getPackageName())) {
            permission = true;
        }
        return permission;
    }

    private synchronized boolean isWakeLockAvailable() {
        return (wakeLock != null) && (!wakeLock.isHeld());
    }

    private synchronized boolean isAvailable() {
        // The lock is acquired only while the screen is off; with the screen on, acquire does
        // nothing.
        return (pm != null) && (!pm.isScreenOn());
    }

    public synchronized void acquire() {
        if (!isAvailable()) return;
        if (isWakeLockAvailable()) {
            wakeLock.acquire();
            FcmLogger.warn("[FcmBaseIntentService] WakeLock : Acquiring wakelock");
        }
    }

    public synchronized void acquire(long timeOut) {
        if (!isAvailable()) return;
        // An already-held lock is not acquired again, so repeated calls never stack the lock's
        // reference count.
        if (isWakeLockAvailable()) {
            wakeLock.acquire();
            FcmLogger.warn("[FcmBaseIntentService] WakeLock : Acquiring wakelock");
            // mReleaser runs on the helper thread after timeOut milliseconds; release removes it
            // if the lock is released sooner.
            wakeLockHandler.postDelayed(mReleaser, timeOut);

        }
    }

    Runnable mReleaser = new Runnable() {
        @Override
        public void run() {
            release();
        }
    };

    public void close() {
        if (wakeLockHandlerThread != null) {
            // Quitting the thread does not drop a held lock, so callers release first, as
            // onHandleIntent does.
            wakeLockHandlerThread.quit();
            wakeLockWrapper = null;
        }
    }

    public synchronized void release() {
        if ((wakeLockHandler != null) && (wakeLock != null)) {
            try {
                wakeLockHandler.removeCallbacks(mReleaser);
                if (wakeLock.isHeld() == true) {
                    wakeLock.release();
                    FcmLogger.warn("[FcmBaseIntentService] WakeLock : Releasing wakelock");
                }
            } catch (Exception ig) {
                FcmLogger.e(ig);
            }
        }
    }
}
