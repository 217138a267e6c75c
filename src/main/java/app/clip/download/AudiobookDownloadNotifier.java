/*
 * Each of the seven listener callbacks passes its matching DownloadState to one private track
 * method, so they differ only in the state they report. track builds a new event on every call
 * from the chapter's fields and sends it to Tracker. No state is kept between calls.
 */
package app.clip.download;

import app.download3.DownloadState;
import app.download4.AudiobookChapter2;
import app.download5.AudiobookDownloadInfo;
import app.download5.DownloadInfo2;
import app.tracking.Tracker;

import java.io.File;

/**
 * Reports each state of a non-DRM audiobook chapter download as an AudiobookChapter2 event. Any
 * other DownloadInfo2, including null, is ignored.
 */
class AudiobookDownloadNotifier implements DownloadStateListener {
    @Override
    public void onWaiting(DownloadInfo2 info) {
        track(info, DownloadState.WAITING);
    }

    @Override
    public void onDownloadReady(DownloadInfo2 info) {
        track(info, DownloadState.DOWNLOAD_READY);
    }

    @Override
    public void onDownloading(DownloadInfo2 info) {
        track(info, DownloadState.DOWNLOADING);
    }

    @Override
    public void onCompleted(DownloadInfo2 info) {
        track(info, DownloadState.COMPLETED);
    }

    @Override
    public void onCanceled(DownloadInfo2 info) {
        track(info, DownloadState.CANCELED);
    }

    @Override
    public void onError(DownloadInfo2 info) {
        track(info, DownloadState.ERROR);
    }

    @Override
    public void onNotEnoughStorage(DownloadInfo2 info) {
        track(info, DownloadState.NOT_ENOUGH_STORAGE);
    }

    private void track(DownloadInfo2 info, DownloadState state) {
        // instanceof is false for null, so a null info returns here as well.
        if (!(info instanceof AudiobookDownloadInfo)) {
            return;
        }
        AudiobookDownloadInfo chapter = (AudiobookDownloadInfo) info;
        AudiobookChapter2 event = new AudiobookChapter2(chapter.getAudiobookId(), chapter.getChapterNo());
        event.setState(state);
        // The path joins the chapter's directory and file name, so directory /a/b with name c.mp3
        // gives /a/b/c.mp3.
        event.setPath(new File(chapter.getPath(), chapter.getFileName()).getPath());
        event.setTitle(chapter.getChapterTitle());
        event.setThumbnailUrl(chapter.getThumbnailUrl());
        // A completed chapter reads as full, whatever the last progress report was.
        long total = chapter.getTotalFileSize();
        // For a last report of 900 of 1000 bytes, a completed event carries 1000 and any other
        // state carries 900.
        event.setDownloadedBytes(state == DownloadState.COMPLETED ? total : chapter.getDownloadedFileSize());
        event.setTotalBytes(total);
        Tracker.INSTANCE.track(event);
    }
}
