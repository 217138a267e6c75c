/*
 * Callbacks for a download's states, one per state; DownloadEventDispatcher calls the one matching
 * the current state.
 */
package app.clip.download;

import app.download5.DownloadInfo2;

public interface DownloadStateListener {
    void onWaiting(DownloadInfo2 info);
    void onDownloadReady(DownloadInfo2 info);
    void onDownloading(DownloadInfo2 info);
    void onCompleted(DownloadInfo2 info);
    void onCanceled(DownloadInfo2 info);
    void onError(DownloadInfo2 info);
    void onNotEnoughStorage(DownloadInfo2 info);
}
