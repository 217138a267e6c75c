/*
 * Holds a partial CPU wake lock and a high-performance Wi-Fi lock so playback keeps running with
 * the screen off. acquire creates and takes each lock once while its field is null, and release
 * frees each held lock and clears its field so the next acquire builds a fresh one. Both methods
 * synchronize on the instance.
 */
package com.naver.playback.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

import playback.log.Logger2;

class WakeLockManager {

    private static final String tag = "d";

    private PowerManager.WakeLock wakeLock;
    private WifiManager.WifiLock wifiLock;

    @SuppressLint("WakelockTimeout")
    synchronized void acquire(Context context) {
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
            if (powerManager != null) {
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
                // Not reference counted, so one release frees the lock however many times acquire
                // ran.
                wakeLock.setReferenceCounted(false);
            }
            if (!wakeLock.isHeld()) {
                Logger2.debug("startWakeLock : mWakeLock.acquire");
                wakeLock.acquire();
            }
        }

        if (wifiLock == null) {
            WifiManager wifiManager = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, tag);
                wifiLock.acquire();
            }
        }
    }

    synchronized void release() {
        if (wakeLock != null && wakeLock.isHeld()) {
            Logger2.debug("stopWakeLock : mWakeLock.release");
            wakeLock.release();
            wakeLock = null;
        }
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
            wifiLock = null;
        }
    }
}
