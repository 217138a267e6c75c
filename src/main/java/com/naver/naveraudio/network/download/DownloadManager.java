/*
 * Singleton that queues downloads in per-type task managers and drives a bound DownloadService to
 * run them. startDownload enqueues an item and either binds the service, whose connection callback
 * resumes the first queued item of each type, or hands the item to an already-bound service. Every
 * task state change comes back through handleStateChange, which forwards it to the event
 * dispatcher and then updates the queue, the notification and the service. Completed, canceled and
 * failed items are removed from their queue so that updateService can start the next one or stop
 * the service.
 */
package com.naver.naveraudio.network.download;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.naveraudio.MainApplication;

import app.clip.download.DownloadEventDispatcher;

import app.download3.DownloadState;

import app.download3.DownloadType;

import app.download5.DownloadInfo2;

import app.download6.DownloadManagers;

import app.download6.DownloadTaskManager;

import app.monitor.NeloLogger;

import app.download4.DownloadCallback;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public enum DownloadManager {
    INSTANCE;

    private final DownloadEventDispatcher stateHandler = new DownloadEventDispatcher();

    /**
     * Passed to each enqueue call, so all state changes of queued tasks arrive in
     * handleStateChange.
     */
    private final DownloadCallback stateListener = this::handleStateChange;

    @Nullable
    private DownloadService service;

    /**
     * Synchronized because state callbacks may come from other threads; in the code here only
     * items that ended in error are written, keyed by their key in insertion order.
     */
    private Map<String, DownloadInfo2> activeDownloads = Collections.synchronizedMap(new LinkedHashMap<>());

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            try {
                DownloadService.DownloadBinder downloadBinder = (DownloadService.DownloadBinder) binder;
                service = downloadBinder.getService();
                // Runs once the service is bound, which starts the first queued item of each type,
                // including the item whose enqueue triggered the binding.
                service.resumeDownloads();
            }
            catch (ClassCastException e) {
                NeloLogger.INSTANCE.logWarning(DownloadManager.class.getSimpleName(), Log.getStackTraceString(e));
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg) {}
    };

    private DownloadTaskManager getDownloader(DownloadType type) {
        return DownloadManagers.INSTANCE.getManagerFor(type);
    }

    public void cancelDownload(final DownloadType type, final String key) {
        DownloadTaskManager downloader = getDownloader(type);
        if (downloader.contains(key)) {
            downloader.cancelDownload(key);
        }
    }

    public boolean hasDownload(String key, DownloadType downloadType) {
        return getDownloader(downloadType).contains(key);
    }

    /**
     * Invalid items are dropped before they reach any queue. A valid item is always enqueued
     * first, so the service can find it whether it is started now or after binding.
     */
    public void startDownload(final @NonNull DownloadInfo2 info) {
        if (info.isInvalid()) {
            return;
        }

        DownloadTaskManager downloader = getDownloader(info.getDownloadType());
        downloader.enqueue(info, stateListener);

        // While unbound, nothing is started here; the connection callback later resumes the
        // queues. Once bound, the item is sent only if no task of its type is running, otherwise
        // it waits in the queue.
        if (service == null) {
            Context context = MainApplication.getInstance();

            Intent intent = new Intent(context, DownloadService.class);
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } else if (!downloader.isAnyRunning()) {
            service.downloadItem(info);
        }
    }

    /**
     * Stops the service when no download is queued,
     * otherwise starts the next queued item of the same download type.
     */
    private void updateService(DownloadInfo2 info) {
        if (service == null) {
            return;
        }

        // If other types still have queued items but this type's queue is empty, neither branch
        // runs and the service keeps going for those other types.
        if (!hasActiveDownloads()) {
            service.stopDownloadService();
        } else if (getDownloader(info.getDownloadType()).hasDownloads()) {
            service.restartItem(info);
        }
    }

    private boolean hasActiveDownloads() {
        for (DownloadType type: DownloadType.values()) {
            if (getDownloader(type).hasDownloads()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Forwards a state change of the download task to the event dispatcher
     * and handles it for the queue and the service.
     */
    private void handleStateChange(DownloadInfo2 info) {
        stateHandler.dispatchAsync(info);
        dispatchState(info);
    }

    private void clearDownloads(DownloadType type) {
        getDownloader(type).clear();
    }

    private void storeDownload(DownloadInfo2 info) {
        getDownloader(info.getDownloadType()).remove(info);
    }

    private void dispatchState(DownloadInfo2 info) {
        DownloadState state = info.getDownloadState();
        DownloadType downloadType = info.getDownloadType();

        // Running out of storage discards the whole queue of that type, not just the current item,
        // and stops the service.
        if (DownloadState.isNotEnoughStorage(state)) {
            // stop downloading
            clearDownloads(downloadType);
            if (service != null) {
                service.stopDownloadService();
            }
        }
        else if (DownloadState.isDownloadingOrReady(state)) {
            // update notification
            if (service != null) {
                service.showNotification(info);
            }
        }
        else if (DownloadState.isCompleted(state)) {
            // to next download and update notification
            storeDownload(info);

            if (service != null) {
                service.showNotification(info);
            }

            updateService(info);
        }
        else if (DownloadState.isCanceled(state)) {
            // to next download
            storeDownload(info);
            updateService(info);
        }
        else if (DownloadState.isError(state)) {
            // to next download
            storeDownload(info);
            // Unlike completed or canceled items, a failed item is kept in activeDownloads after
            // leaving its queue.
            activeDownloads.put(info.getKey(), info);
            updateService(info);
        }
    }
}
