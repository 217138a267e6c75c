/*
 * Bound service that runs queued downloads for DownloadManager, going foreground with a
 * notification for download types that require it. DownloadManager binds it and then calls
 * resumeDownloads, downloadItem, restartItem, showNotification and stopDownloadService through the
 * binder's service reference. A broadcast receiver registered for the whole service lifetime
 * cancels foreground-type downloads from a cancel action, such as one sent from a notification.
 * Each call looks up the task manager of the item's type from the shared DownloadManagers, so
 * queue state lives there rather than in the service.
 */
package com.naver.naveraudio.network.download;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.download3.DownloadType;

import app.download5.DownloadInfo2;

import app.download6.DownloadManagers;

import app.download6.DownloadTaskManager;

import app.notification.DownloadNotification;

import app.notification.DownloadNotificationManager;

import app.util3.StringUtils;

public class DownloadService extends Service {
    private final IBinder binder = new DownloadBinder();

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerCancelReceiver();
    }

    @Override
    public void onDestroy() {
        unregisterCancelReceiver();
        DownloadNotificationManager.INSTANCE.clear();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if it is killed while started.
        return START_STICKY;
    }

    private final BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast lacking the cancel action, a type extra or a key extra is ignored;
            // only types that run as a foreground service are canceled here.
            if (!StringUtils.isEqual(intent.getAction(), "com.naver.naveraudio.ACTION_CANCEL_DOWNLOAD")) {
                return;
            }

            DownloadType downloadType = (DownloadType) intent.getSerializableExtra("DOWNLOAD_TYPE");
            if (downloadType == null) {
                return;
            }

            String key = intent.getStringExtra("DOWNLOAD_KEY");
            if (key == null) {
                return;
            }

            if (downloadType.isForegroundService()) {
                DownloadManager.INSTANCE.cancelDownload(downloadType, key);
            }
        }
    };

    private void startForegroundFor(final DownloadInfo2 info) {
        // Starts the service as well as binding it, so it can be promoted to the foreground;
        // without a notification from obtain, startForeground is skipped.
        ContextCompat.startForegroundService(this, new Intent(this, DownloadService.class));

        DownloadNotification notification = DownloadNotificationManager.INSTANCE.obtain(this, info);
        if (notification != null) {
            startForeground(notification.getNotificationId(), notification.getNotification());
        }
    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    private void registerCancelReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.naver.naveraudio.ACTION_CANCEL_DOWNLOAD");
        // On Android 13 and later the receiver is registered as not exported, so broadcasts from
        // other apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(cancelReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(cancelReceiver, filter);
        }
    }

    private void unregisterCancelReceiver() {
        unregisterReceiver(cancelReceiver);
    }

    /**
     * Called from download manager {@link DownloadManager}
     * once the service is bound; the first queued item of each download type will be downloaded
     */
    public void resumeDownloads() {
        for (DownloadType type: DownloadType.values()) {
            DownloadInfo2 info = getDownloader(type).getFirstDownloadInfo();
            if (info != null) {
                downloadItem(info);
            }
        }
    }

    /**
     * Called from download manager {@link DownloadManager}
     * to update the download notification
     */
    public void showNotification(final DownloadInfo2 info) {
        if (!info.getDownloadType().isForegroundService()) {
            return;
        }
        DownloadNotificationManager.INSTANCE.show(this, info);
    }

    /**
     * Called from download manager {@link DownloadManager}
     * Start of download from foreground service if not running yet
     */
    public void downloadItem(final DownloadInfo2 info) {
        DownloadType type = info.getDownloadType();
        if (type.isForegroundService()) {
            startForegroundFor(info);
        }

        DownloadTaskManager downloader = getDownloader(type);
        // Only one task per download type runs at a time; if one is running, the item stays queued
        // until restartItem picks it up.
        if (!downloader.isAnyRunning()) {
            downloader.startDownload(info);
        }
    }

    /**
     * Called from download manager {@link DownloadManager}
     * after a download has finished, to start the next item in the queue
     */
    public void restartItem(final DownloadInfo2 info) {
        // Looks up the item after the finished item's key in the same type's queue; nothing starts
        // when there is none.
        DownloadInfo2 next = getDownloader(info.getDownloadType()).getNextDownloadInfo(info.getKey());
        if (next != null) {
            downloadItem(next);
        }
    }

    public void stopDownloadService() {
        // Removes the foreground notification before stopping, so no stale progress notification
        // remains.
        stopForeground(true);
        stopSelf();
    }

    @NonNull
    private DownloadTaskManager getDownloader(DownloadType type) {
        return DownloadManagers.INSTANCE.getManagerFor(type);
    }

    /**
     * Lets DownloadManager obtain the service instance directly, which works only for a bind
     * within the same process.
     */
    public class DownloadBinder extends Binder {
        DownloadService getService() {
            return DownloadService.this;
        }
    }
}
