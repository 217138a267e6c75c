package app.download4;

import app.download5.DownloadInfo2;

/**
 * Told of every state or progress change of a queued download.
 */
public interface DownloadCallback {
    void onStateChanged(DownloadInfo2 info);
}
