/*
 * Turns download state updates for BgmEpisodeDownloadInfo into DownloadRecord entries sent to
 * Tracker, and every callback ignores any other info type. Each tracked record carries the state
 * plus the channel and episode numbers, and records differ in their size fields. Ready and
 * downloading send the downloaded and total sizes, completed sends the total as both progress and
 * max along with the file path, error sends progress 0, and not-enough-storage sends no sizes.
 * Cancellation records nothing.
 */
package app.clip.download;

import com.naver.naveraudio.R;

import app.download3.DownloadState;
import app.download4.DownloadRecord;
import app.download5.BgmEpisodeDownloadInfo;
import app.download5.DownloadInfo2;
import app.tracking.Tracker;
import app.util2.ToastUtils;

import java.io.File;

/**
 * Each callback checks the runtime type first, so the casts that follow cannot throw
 * ClassCastException.
 */
class DownloadNotifier implements DownloadStateListener {
    @Override
    public void onWaiting(DownloadInfo2 info) {
        if (!isBgmEpisodeInfo(info)) {
            return;
        }

        BgmEpisodeDownloadInfo bgmEpisodeDownloadInfo = (BgmEpisodeDownloadInfo) info;

        int channelNo = bgmEpisodeDownloadInfo.getChannelNo();
        int episodeNo = bgmEpisodeDownloadInfo.getEpisodeNo();

        DownloadRecord record = DownloadRecord.newBuilder(DownloadState.WAITING)
                .withChannelNo(channelNo)
                .withEpisodeNo(episodeNo)
                .build();

        Tracker.INSTANCE.track(record);
    }

    @Override
    public void onDownloadReady(DownloadInfo2 info) {
        if (!isBgmEpisodeInfo(info)) {
            return;
        }

        BgmEpisodeDownloadInfo bgmEpisodeDownloadInfo = (BgmEpisodeDownloadInfo) info;

        int channelNo = bgmEpisodeDownloadInfo.getChannelNo();
        int episodeNo = bgmEpisodeDownloadInfo.getEpisodeNo();
        // Both sizes are taken from the info and passed to the builder unchanged.
        long progress = bgmEpisodeDownloadInfo.getDownloadedFileSize();
        long max = bgmEpisodeDownloadInfo.getTotalFileSize();

        DownloadRecord record = DownloadRecord.newBuilder(DownloadState.DOWNLOAD_READY)
                .withChannelNo(channelNo)
                .withEpisodeNo(episodeNo)
                .withProgress(progress)
                .withMax(max)
                .build();

        Tracker.INSTANCE.track(record);
    }

    @Override
    public void onDownloading(DownloadInfo2 info) {
        if (!isBgmEpisodeInfo(info)) {
            return;
        }

        BgmEpisodeDownloadInfo bgmEpisodeDownloadInfo = (BgmEpisodeDownloadInfo) info;

        int channelNo = bgmEpisodeDownloadInfo.getChannelNo();
        int episodeNo = bgmEpisodeDownloadInfo.getEpisodeNo();
        long progress = bgmEpisodeDownloadInfo.getDownloadedFileSize();
        long max = bgmEpisodeDownloadInfo.getTotalFileSize();

        DownloadRecord record = DownloadRecord.newBuilder(DownloadState.DOWNLOADING)
                .withChannelNo(channelNo)
                .withEpisodeNo(episodeNo)
                .withProgress(progress)
                .withMax(max)
                .build();

        Tracker.INSTANCE.track(record);
    }

    @Override
    public void onCompleted(DownloadInfo2 info) {
        if (!isBgmEpisodeInfo(info)) {
            return;
        }

        BgmEpisodeDownloadInfo bgmEpisodeDownloadInfo = (BgmEpisodeDownloadInfo) info;

        int channelNo = bgmEpisodeDownloadInfo.getChannelNo();
        int episodeNo = bgmEpisodeDownloadInfo.getEpisodeNo();
        // Only the total size is read here, and the record reports progress equal to max, e.g. max
        // 2048000 and progress 2048000.
        long max = bgmEpisodeDownloadInfo.getTotalFileSize();

        // Joins the directory and the file name with File's separator, e.g. path /data/bgm and
        // name a.mp3 give /data/bgm/a.mp3; this full path is stored through withChannelName.
        File file = new File(bgmEpisodeDownloadInfo.getPath(), bgmEpisodeDownloadInfo.getFileName());

        DownloadRecord record = DownloadRecord.newBuilder(DownloadState.COMPLETED)
                .withChannelNo(channelNo)
                .withEpisodeNo(episodeNo)
                .withMax(max)
                .withProgress(max)
                .withChannelName(file.getPath())
                .build();

        Tracker.INSTANCE.track(record);
    }

    @Override
    public void onCanceled(DownloadInfo2 info) {
        // Only the type check runs, and no record is tracked for cancellation.
        if (!isBgmEpisodeInfo(info)) {
            return;
        }
    }

    @Override
    public void onError(DownloadInfo2 info) {
        if (!isBgmEpisodeInfo(info)) {
            return;
        }

        BgmEpisodeDownloadInfo bgmEpisodeDownloadInfo = (BgmEpisodeDownloadInfo) info;

        int channelNo = bgmEpisodeDownloadInfo.getChannelNo();
        int episodeNo = bgmEpisodeDownloadInfo.getEpisodeNo();
        // Progress is reported as 0 whatever was downloaded before the failure, while max keeps
        // the total size.
        long max = bgmEpisodeDownloadInfo.getTotalFileSize();

        DownloadRecord record = DownloadRecord.newBuilder(DownloadState.ERROR)
                .withChannelNo(channelNo)
                .withEpisodeNo(episodeNo)
                .withMax(max)
                .withProgress(0)
                .build();

        Tracker.INSTANCE.track(record);
    }

    @Override
    public void onNotEnoughStorage(DownloadInfo2 info) {
        if (!isBgmEpisodeInfo(info)) {
            return;
        }

        // Shows not_enough_storage in addition to the download_failed toast that
        // DownloadEventDispatcher shows for this state before calling here.
        ToastUtils.showToastResource(R.string.not_enough_storage);

        BgmEpisodeDownloadInfo bgmEpisodeDownloadInfo = (BgmEpisodeDownloadInfo) info;

        int channelNo = bgmEpisodeDownloadInfo.getChannelNo();
        int episodeNo = bgmEpisodeDownloadInfo.getEpisodeNo();

        DownloadRecord record = DownloadRecord.newBuilder(DownloadState.NOT_ENOUGH_STORAGE)
                .withChannelNo(channelNo)
                .withEpisodeNo(episodeNo)
                .build();

        Tracker.INSTANCE.track(record);
    }

    /**
     * Also false for null, because instanceof rejects null, so every callback ignores a null info.
     */
    private boolean isBgmEpisodeInfo(DownloadInfo2 info) {
        return info instanceof BgmEpisodeDownloadInfo;
    }
}
