/*
 * Android service that maps intent actions onto PallyconDrmManager calls: start, cancel or delete
 * a download, download or delete a license, and clear all licenses. For a started download, it
 * relays each download-task callback as a broadcast to the receiver class from
 * DrmReceiverRegistry. Each broadcast carries the download key, content id, content type and
 * extras bundle. When the content finishes, a finish callback sets the cookie and then requests
 * the license. Two fields are shared across every download this instance starts: one suppresses
 * the finish event after an error, and the other throttles progress broadcasts. Manager failures
 * are caught and logged, never rethrown.
 */
package com.naver.audio.drm;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pallycon.widevinelibrary.NetworkConnectedException;
import com.pallycon.widevinelibrary.PallyconDownloadException;
import com.pallycon.widevinelibrary.PallyconDownloadTask;

import playback.log.Logger2;

import app.drm.DownloadService;
import app.drm.DrmReceiverRegistry;
import app.drm.PallyconDrmManager;

public class PallyconDrmDownloadService extends DownloadService {
    /**
     * Holds the key of the download whose error callback ran last. onPreExecute and onPostExecute
     * reset it to null. It is one field for the whole service, so a second download running at the
     * same time overwrites it.
     */
    private String pendingDownloadKey;
    /**
     * Wall-clock milliseconds of the last progress broadcast, or of the last onPreExecute; the 500
     * ms throttle measures from this value.
     */
    private long lastProgressTime;

    @Nullable
    @Override
    public IBinder onBind(@NonNull Intent intent) {
        // Binding runs the same action dispatch as a start command, but returns no binder, so a
        // bound client gets no interface to call.
        handleIntent(intent);
        return null;
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        // A null intent carries no action and is ignored. START_NOT_STICKY on both paths means the
        // system does not recreate the service to redeliver work after the process is killed.
        if (intent == null) {
            return Service.START_NOT_STICKY;
        }
        handleIntent(intent);
        return Service.START_NOT_STICKY;
    }

    private void handleIntent(@NonNull Intent intent) {
        // Actions are matched by exact string comparison. A null or unknown action matches no
        // branch, so nothing happens.
        if ("com.naver.audio.drm.REQUEST_START_DOWNLOAD".equals(intent.getAction())) {
            startDownload(intent);
        } else if ("com.naver.audio.drm.REQUEST_CANCEL_DOWNLOAD".equals(intent.getAction())) {
            cancelDownload(intent);
        } else if ("com.naver.audio.drm.REQUEST_DELETE_DOWNLOAD".equals(intent.getAction())) {
            deleteDownload(intent);
        } else if ("com.naver.audio.drm.REQUEST_DOWNLOAD_LICENSE".equals(intent.getAction())) {
            downloadLicense(intent);
        } else if ("com.naver.audio.drm.REQUEST_DELETE_LICENSE".equals(intent.getAction())) {
            deleteLicense(intent);
        } else if ("com.naver.audio.drm.CLEAR_ALL_LICENSE".equals(intent.getAction())) {
            clearAllLicenses();
        }
    }

    // region Pallycon DRM
    private void startDownload(@NonNull Intent intent) {
        // A missing or empty key ends the request after a log line, with no broadcast sent.
        final String DOWNLOAD_KEY = intent.getStringExtra("DOWNLOAD_KEY");
        if (TextUtils.isEmpty(DOWNLOAD_KEY)) {
            Logger2.error("download content key == null");
            return;
        }

        // Read as a String here and copied unchanged into every event; deleteDownload reads this
        // same extra name with getIntExtra instead.
        String contentType = intent.getStringExtra("PALLYCON_CONTENT_TYPE");

        final String DOWNLOAD_CONTENT_ID = intent.getStringExtra("PALLYCON_CONTENT_ID");
        final String CONTENT_URI = intent.getStringExtra("PALLYCON_CONTENT_URI");
        final String CONTENT_LICENSE_URL = intent.getStringExtra("PALLYCON_CONTENT_LICENSE_URL");
        final String COOKIE = intent.getStringExtra("PALLYCON_COOKIE");

        // This bundle is forwarded untouched as DOWNLOAD_EXTRAS in every event for this download.
        final Bundle backToTheFutureDrmExtras = intent.getBundleExtra("PALLYCON_CONTENT_EXTRAS");

        try {
            // Any exception thrown while starting the download, such as from parsing the URI,
            // reaches the outer catch and is only logged; no error event is broadcast in that
            // case.
            PallyconDrmManager.INSTANCE.startDownload(this, DOWNLOAD_KEY, Uri.parse(CONTENT_URI), new PallyconDownloadTask.PallyconDownloadEventListener() {
                // Set when this download reports an error. Unlike pendingDownloadKey, it belongs to
                // this download alone.
                private boolean errorReported;

                @Override
                public void onPreExecute() {
                    // Clears a key left by an earlier failed download, so that stale value cannot
                    // suppress this download's finish event.
                    pendingDownloadKey = null;
                    Class<?> receiverClass = DrmReceiverRegistry.getReceiverClass();
                    Intent onPreExecuteEvent = new Intent(PallyconDrmDownloadService.this, receiverClass);
                    onPreExecuteEvent.setAction("com.naver.audio.drm.ACTION_PALLYCON_DOWNLOAD_STATE_STARTED");
                    onPreExecuteEvent.putExtra("DOWNLOAD_EVENT_DOWNLOAD_TYPE", contentType);
                    onPreExecuteEvent.putExtra("DOWNLOAD_EVENT_DOWNLOAD_KEY", DOWNLOAD_KEY);
                    onPreExecuteEvent.putExtra("DOWNLOAD_EVENT_CONTENT_ID", DOWNLOAD_CONTENT_ID);
                    onPreExecuteEvent.putExtra("DOWNLOAD_EXTRAS", backToTheFutureDrmExtras);
                    sendBroadcast(onPreExecuteEvent);
                    // Seeds the throttle, so the first progress broadcast can only come 500 ms or
                    // more after the start event.
                    lastProgressTime = System.currentTimeMillis();
                }

                @Override
                public void onProgressUpdate(String fileName, long downloadedSize, long totalSize, int percent, int totalCount, int currentCount) {
                    Logger2.verbose("onProgressUpdate() called with: fileName = [" + fileName + "], downloadedSize = [" + downloadedSize + "], totalSize = [" + totalSize + "], percent = [" + percent + "], totalCount = [" + totalCount + "], currentCount = [" + currentCount + "]");
                    // Forwards to the four-argument overload, mapping totalCount to count and
                    // currentCount to countCurrent; the byte sizes are only logged.
                    onProgressUpdate(fileName, totalCount, currentCount, percent);
                }

                @Override
                public void onProgressUpdate(String currentFileName, int count, int countCurrent, int percent) {
                    Logger2.verbose("onProgressUpdate() called with: fileName = [" + currentFileName + "], totalCount = [" + count + "], currentCount = [" + countCurrent + "], percent = [" + percent + "]");
                    long now = System.currentTimeMillis();
                    // progress broadcasts are throttled to one per 500 ms
                    if ((now - lastProgressTime) < 500) {
                        // Example: with lastProgressTime at 1000 and now at 1400, the gap of 400
                        // is below 500, so the update is dropped. At 1500 the update is sent, and
                        // 1500 becomes the new mark. Dropped percents are never resent.
                        return;
                    }
                    Class<?> receiverClass = DrmReceiverRegistry.getReceiverClass();
                    Intent onProgressUpdateEvent = new Intent(PallyconDrmDownloadService.this, receiverClass);
                    onProgressUpdateEvent.setAction("com.naver.audio.drm.ACTION_PALLYCON_DOWNLOAD_STATE_PROGRESS");
                    onProgressUpdateEvent.putExtra("DOWNLOAD_EVENT_DOWNLOAD_TYPE", contentType);
                    onProgressUpdateEvent.putExtra("DOWNLOAD_EVENT_DOWNLOAD_KEY", DOWNLOAD_KEY);
                    onProgressUpdateEvent.putExtra("DOWNLOAD_EVENT_CONTENT_ID", DOWNLOAD_CONTENT_ID);
                    onProgressUpdateEvent.putExtra("DOWNLOAD_PROGRESS", percent);
                    onProgressUpdateEvent.putExtra("DOWNLOAD_EXTRAS", backToTheFutureDrmExtras);
                    sendBroadcast(onProgressUpdateEvent);
                    lastProgressTime = now;
                }

                @Override
                public void onPostExecute() {
                    // a failed download already reported its error, so no finish event is sent for it
                    if (errorReported || TextUtils.equals(pendingDownloadKey, DOWNLOAD_KEY)) {
                        // Both branches leave the shared key cleared, so the next download starts
                        // without suppression.
                        pendingDownloadKey = null;
                    } else {
                        // Only the finish event also carries the content URL and the license URL.
                        Class<?> receiverClass = DrmReceiverRegistry.getReceiverClass();
                        Intent onPostExecuteEvent = new Intent(PallyconDrmDownloadService.this, receiverClass);
                        onPostExecuteEvent.setAction("com.naver.audio.drm.ACTION_PALLYCON_DOWNLOAD_STATE_FINISHED");
                        onPostExecuteEvent.putExtra("DOWNLOAD_EVENT_DOWNLOAD_TYPE", contentType);
                        onPostExecuteEvent.putExtra("DOWNLOAD_EVENT_DOWNLOAD_KEY", DOWNLOAD_KEY);
                        onPostExecuteEvent.putExtra("DOWNLOAD_EVENT_CONTENT_ID", DOWNLOAD_CONTENT_ID);
                        onPostExecuteEvent.putExtra("DOWNLOAD_EVENT_CONTENT_URL", CONTENT_URI);
                        onPostExecuteEvent.putExtra("DOWNLOAD_CONTENT_LICENSE_URL", CONTENT_LICENSE_URL);
                        onPostExecuteEvent.putExtra("DOWNLOAD_EXTRAS", backToTheFutureDrmExtras);
                        sendBroadcast(onPostExecuteEvent);
                    }
                }

                @Override
                public void onCancelled() {
                    // Cancellation does not touch the error flag or the shared key; it only
                    // broadcasts the canceled action.
                    Class<?> receiverClass = DrmReceiverRegistry.getReceiverClass();
                    Intent onCancelledEvent = new Intent(PallyconDrmDownloadService.this, receiverClass);
                    onCancelledEvent.setAction("com.naver.audio.drm.ACTION_PALLYCON_DOWNLOAD_STATE_CANCELED");
                    onCancelledEvent.putExtra("DOWNLOAD_EVENT_DOWNLOAD_TYPE", contentType);
                    onCancelledEvent.putExtra("DOWNLOAD_EVENT_DOWNLOAD_KEY", DOWNLOAD_KEY);
                    onCancelledEvent.putExtra("DOWNLOAD_EVENT_CONTENT_ID", DOWNLOAD_CONTENT_ID);
                    onCancelledEvent.putExtra("DOWNLOAD_EXTRAS", backToTheFutureDrmExtras);
                    sendBroadcast(onCancelledEvent);
                }

                @Override
                public void onNetworkError(NetworkConnectedException e) {
                    Logger2.error(Log.getStackTraceString(e));
                    // Setting both the shared key and this download's flag makes onPostExecute
                    // skip the finish broadcast for this download.
                    pendingDownloadKey = DOWNLOAD_KEY;
                    errorReported = true;
                    Class<?> receiverClass = DrmReceiverRegistry.getReceiverClass();
                    Intent onNetworkErrorEvent = new Intent(PallyconDrmDownloadService.this, receiverClass);
                    onNetworkErrorEvent.setAction("com.naver.audio.drm.ACTION_PALLYCON_DOWNLOAD_STATE_ERROR");
                    onNetworkErrorEvent.putExtra("DOWNLOAD_EVENT_DOWNLOAD_TYPE", contentType);
                    onNetworkErrorEvent.putExtra("DOWNLOAD_EVENT_DOWNLOAD_KEY", DOWNLOAD_KEY);
                    onNetworkErrorEvent.putExtra("DOWNLOAD_EVENT_CONTENT_ID", DOWNLOAD_CONTENT_ID);
                    onNetworkErrorEvent.putExtra("DOWNLOAD_EXTRAS", backToTheFutureDrmExtras);
                    sendBroadcast(onNetworkErrorEvent);
                }

                @Override
                public void onPallyconDownloadError(PallyconDownloadException e) {
                    Logger2.error(Log.getStackTraceString(e));
                    // This matches the network-error path, including the action string, so
                    // receivers cannot tell the two failures apart by action.
                    pendingDownloadKey = DOWNLOAD_KEY;
                    errorReported = true;
                    Class<?> receiverClass = DrmReceiverRegistry.getReceiverClass();
                    Intent onDownloadErrorEvent = new Intent(PallyconDrmDownloadService.this, receiverClass);
                    onDownloadErrorEvent.setAction("com.naver.audio.drm.ACTION_PALLYCON_DOWNLOAD_STATE_ERROR");
                    onDownloadErrorEvent.putExtra("DOWNLOAD_EVENT_DOWNLOAD_TYPE", contentType);
                    onDownloadErrorEvent.putExtra("DOWNLOAD_EVENT_DOWNLOAD_KEY", DOWNLOAD_KEY);
                    onDownloadErrorEvent.putExtra("DOWNLOAD_EVENT_CONTENT_ID", DOWNLOAD_CONTENT_ID);
                    onDownloadErrorEvent.putExtra("DOWNLOAD_EXTRAS", backToTheFutureDrmExtras);
                    sendBroadcast(onDownloadErrorEvent);
                }
            }, null, new PallyconDownloadTask.PallyconDownloadFinishCallback() {
                @Override
                public void onDownloadFinish() {
                    Logger2.debug("onDownloadFinish()");
                    try {
                        PallyconDrmManager.INSTANCE.setCookie(PallyconDrmDownloadService.this, COOKIE);
                        PallyconDrmManager.INSTANCE.downloadLicense(PallyconDrmDownloadService.this, CONTENT_LICENSE_URL, CONTENT_URI, DOWNLOAD_CONTENT_ID);
                    } catch (Exception e) {
                        Logger2.error(Log.getStackTraceString(e));
                    }
                }
            });
        } catch (Exception e) {
            Logger2.error(Log.getStackTraceString(e));
        }
    }

    private void cancelDownload(@NonNull Intent intent) {
        // Unlike startDownload, the key is not checked; a missing key is passed straight to
        // cancelDownload.
        String DOWNLOAD_KEY = intent.getStringExtra("DOWNLOAD_KEY");
        PallyconDrmManager.INSTANCE.cancelDownload(DOWNLOAD_KEY);
    }

    private void deleteDownload(@NonNull Intent intent) {
        // Only content type 5 is acted on. A missing extra reads as 0, so the request does
        // nothing.
        final int downloadType = intent.getIntExtra("PALLYCON_CONTENT_TYPE", 0);
        if (downloadType == 5) {
            String DOWNLOAD_KEY = intent.getStringExtra("DOWNLOAD_KEY");
            String CONTENT_URI = intent.getStringExtra("PALLYCON_CONTENT_URI");
            try {
                // Cancel runs before delete, so a running download stops before it is removed. If
                // cancel throws, the delete is skipped because both calls share one try block.
                PallyconDrmManager.INSTANCE.cancelDownload(DOWNLOAD_KEY);
                PallyconDrmManager.INSTANCE.deleteDownload(this, DOWNLOAD_KEY, Uri.parse(CONTENT_URI));
            } catch (Exception e) {
                Logger2.error(Log.getStackTraceString(e));
            }
        }
    }

    private void deleteLicense(@NonNull Intent intent) {
        // Extras are passed to the manager without checks; any exception is logged.
        String CONTENT_LICENSE_URL = intent.getStringExtra("PALLYCON_CONTENT_LICENSE_URL");
        String CONTENT_URI = intent.getStringExtra("PALLYCON_CONTENT_URI");
        String CONTENT_ID = intent.getStringExtra("PALLYCON_CONTENT_ID");
        try {
            PallyconDrmManager.INSTANCE.deleteLicense(this, CONTENT_LICENSE_URL, CONTENT_URI, CONTENT_ID);
        } catch (Exception e) {
            Logger2.error(Log.getStackTraceString(e));
        }
    }

    private void clearAllLicenses() {
        try {
            // Clears every license in one manager call; no event is broadcast either way.
            PallyconDrmManager.INSTANCE.clearLicenses(this);
        } catch (Exception e) {
            Logger2.error(Log.getStackTraceString(e));
        }
    }

    private void downloadLicense(@NonNull Intent intent) {
        // Uses the same three extras as deleteLicense, but unlike onDownloadFinish it does not set
        // a cookie before the request.
        String CONTENT_LICENSE_URL = intent.getStringExtra("PALLYCON_CONTENT_LICENSE_URL");
        String CONTENT_URI = intent.getStringExtra("PALLYCON_CONTENT_URI");
        String CONTENT_ID = intent.getStringExtra("PALLYCON_CONTENT_ID");
        try {
            PallyconDrmManager.INSTANCE.downloadLicense(this, CONTENT_LICENSE_URL, CONTENT_URI, CONTENT_ID);
        } catch (Exception e) {
            Logger2.error(Log.getStackTraceString(e));
        }
    }
    // endregion
}
