/*
 * Reacts to only one download callback: when a completed download's info is a KeyedDownloadInfo,
 * it tracks an ImageDownloadEvent built from that info's group key. Every other state callback has
 * an empty body, and completed infos of other types are ignored.
 */
package app.clip.download;

import app.download4.ImageDownloadEvent;

import app.download5.DownloadInfo2;
import app.download5.KeyedDownloadInfo;

import app.tracking.Tracker;

public class DefaultDownloadListener implements DownloadStateListener {

    @Override
    public void onCanceled(DownloadInfo2 info) {
    }

    @Override
    public void onDownloadReady(DownloadInfo2 info) {
    }

    @Override
    public void onDownloading(DownloadInfo2 info) {
    }

    @Override
    public void onCompleted(DownloadInfo2 info) {
        if (info instanceof KeyedDownloadInfo) {
            ImageDownloadEvent event = new ImageDownloadEvent(((KeyedDownloadInfo) info).getGroupKey());
            Tracker.INSTANCE.track(event);
        }
    }

    @Override
    public void onNotEnoughStorage(DownloadInfo2 info) {
    }

    @Override
    public void onError(DownloadInfo2 info) {
    }

    @Override
    public void onWaiting(DownloadInfo2 info) {
    }
}
