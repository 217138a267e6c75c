/*
 * Mirrors episode download progress into the stored local episode and into tracker events, acting
 * only on EpisodeDownloadInfo; every callback returns early for other info types. Most callbacks
 * look up the stored episode by channel and episode number, set its download state, timestamp and,
 * where given, its progress, then flush an EpisodeDownloadEvent carrying the same state. Cancel
 * deletes the stored record instead, and both cancel and error follow their event with a second
 * one in state NONE. Completion also sends a download event, restarts playback of a matching
 * playing clip, caches the thumbnail and posts a history entry. updateLocalEpisodeOnDB is marked
 * @WorkerThread and blocks, so callbacks that reach it must not run on the main thread.
 */
package app.clip.download;

import androidx.annotation.WorkerThread;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO;
import com.naver.naveraudio.network.download.info.EpisodeDownloadInfo;
import com.naver.playback.LoopRange;

import app.util2.ToastUtils;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

import app.live.ModelProviderManager;

import playlist.PlayList;

import app.playrecord.PlayRecordController;

import app.playback3.MediaConversionsKt;
import app.playback3.PlaybackCommands;
import app.playback3.PlaybackErrorObserver;
import app.playback3.PlaybackManager;

import sori.player.SoriPlayerManager;

import app.tracking.Tracker;

import app.download3.DownloadState;

import app.download4.EpisodeDownloadEvent;

import app.download5.DownloadInfo2;

import app.playback.media.PlaybackTarget;

import app.event4.EventFactory;
import app.event4.EventType;

import app.network.NaverApisKt;

import data.model.EpisodeKey;

import app.audio.model.PlayItem;
import com.naver.naveraudio.player.model.Media;
import app.audio.model.PlayItemType;

import app.audiobook.repository.EpisodeRepository;

import app.thumbnail.ThumbnailCache;

import playback.log.Logger2;

public class EldeLiaStateHandler implements DownloadStateListener {

    /**
     * Looks the controller up from ModelProviderManager on every call rather than keeping a
     * reference.
     */
    private PlayRecordController repository() {
        return ModelProviderManager.INSTANCE.getModel(PlayRecordController.class);
    }

    /**
     * Each public callback starts with this check; any info that is not an EpisodeDownloadInfo,
     * null included, is ignored.
     */
    private boolean isEpisodeInfo(DownloadInfo2 downloadInfo) {
        return downloadInfo instanceof EpisodeDownloadInfo;
    }

    /**
     * Non-clip items and items with no stored row both give an empty Maybe, so the downstream
     * doOnSuccess never runs for them. The lookup runs synchronously through execute() on the
     * calling thread.
     */
    private static MaybeSource<LocalEpisodeVO> findClipEpisode(PlayRecordController repository, PlayItem item) throws Exception {
        if (item.getPlayItemType() != PlayItemType.CLIP) {
            return Maybe.empty();
        }
        LocalEpisodeVO local = repository.getLocalEpisode(item.getGroupId(), item.getMemberId()).execute();
        if (local == null) {
            return Maybe.empty();
        }
        return Maybe.just(local);
    }

    /**
     * Acts only while playback is running and the stored episode has the same channel and episode
     * numbers as the finished download; it then restarts that episode from the player's current
     * position, keeping the active loop range, or -1 for both ends when no loop is set.
     */
    private static void sendPlayLog(int channelNo, int episodeNo, LocalEpisodeVO localEpisodeVO) throws Exception {
        if (PlaybackManager.INSTANCE.isPlaying() && localEpisodeVO.getChannelNo() == channelNo && localEpisodeVO.getEpisodeNo() == episodeNo) {
            SoriPlayerManager player = SoriPlayerManager.INSTANCE;

            long startPos;
            long endPos;

            LoopRange loopRange = player.getLoopRange();
            if (loopRange != null) {
                startPos = loopRange.getStartPos();
                endPos = loopRange.getEndPos();
            } else {
                startPos = -1;
                endPos = -1;
            }

            long position = player.getPosition();
            // Writing the position onto the episode first means the Media is built from the same
            // value that is passed as its start position.
            localEpisodeVO.setPlayPosition(position);
            Media item = MediaConversionsKt.fromPlayListItemAt(localEpisodeVO, localEpisodeVO.getPlayPosition(), startPos, endPos);
            // Subscribed on the io scheduler with failures going to PlaybackErrorObserver, so this
            // method returns without waiting for playback to start.
            PlaybackCommands.startPlaybackItem(item).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new PlaybackErrorObserver());
        }
    }

    /**
     * Deletes the stored episode row keyed by channel and episode number, synchronously via
     * execute().
     */
    private void removeDownloadRecord(int channelNo, int episodeNo) {
        repository().deleteEpisode(new EpisodeKey(channelNo, episodeNo)).execute();
    }

    /**
     * Maybe.just has no subscribeOn here, so the lookup and playback restart run on the caller's
     * thread. Errors are logged by doOnError and then dropped by the empty error consumer instead
     * of reaching the caller. Nothing happens when the playlist has no current item.
     */
    private void updatePlayingEpisode(int channelNo, int episodeNo) {
        PlayRecordController repository = ModelProviderManager.INSTANCE.getModel(PlayRecordController.class);
        PlayItem playingItem = PlayList.INSTANCE.getCurrentItem();
        if (playingItem != null) {
            Maybe.just(playingItem)
                    .flatMap(e -> findClipEpisode(repository, e))
                    .doOnSuccess(e -> sendPlayLog(channelNo, episodeNo, e))
                    .doOnError(Logger2::e)
                    .subscribe(e -> { }, t -> { });
        }
    }

    /**
     * Reads the episode by blocking on EpisodeRepository, then writes it back with the new state
     * and the current time. A lookup failure is logged and the update skipped; an empty result
     * makes blockingGet return null, which is also skipped. A downloadFileSize of -1 keeps the
     * stored progress: ready and waiting pass -1, errors pass 0 to reset progress, completion
     * passes the total size.
     */
    @WorkerThread
    private void updateLocalEpisodeOnDB(int channelNo, int episodeNo, long downloadFileSize, DownloadState state) {
        LocalEpisodeVO vo;
        PlaybackTarget.ClipTarget clipKey = new PlaybackTarget.ClipTarget(channelNo, episodeNo);
        try {
            vo = EpisodeRepository.INSTANCE.getEpisode2(clipKey).blockingGet();
        } catch (Exception e) {
            Logger2.logError(e, "[updateLocalEpisodeOnDB] ChannelEpisodeRepository.getChannelEpisode(%s)", clipKey);
            return;
        }

        if (vo == null) {
            Logger2.log("[updateLocalEpisodeOnDB] LocalEpisodeVO must not be null.");
            return;
        }
        vo.setDownloadState(state);
        vo.setDownloadTimestamp(System.currentTimeMillis());
        if (downloadFileSize != -1) {
            vo.setDownloadFileProgress(downloadFileSize);
        }
        repository().updateEpisode(vo).execute();
    }

    /**
     * Unlike the other states, cancel deletes the stored record rather than updating it, then
     * flushes a CANCELED event followed by a NONE event, both with progress 0 and the total size
     * as max.
     */
    @Override
    public void onCanceled(DownloadInfo2 info) {
        if (!isEpisodeInfo(info)) {
            return;
        }

        EpisodeDownloadInfo episodeInfo = (EpisodeDownloadInfo) info;
        int channelNo = episodeInfo.getChannelNo();
        int episodeNo = episodeInfo.getEpisodeNo();
        long totalFileSize = episodeInfo.getTotalFileSize();
        String channelName = episodeInfo.getChannelName();
        String episodeTitle = episodeInfo.getEpisodeTitle();
        removeDownloadRecord(channelNo, episodeNo);

        EpisodeDownloadEvent event = new EpisodeDownloadEvent.Builder().withChannelNo(channelNo)
                .withEpisodeNo(episodeNo)
                .withState(DownloadState.CANCELED)
                .withMax(totalFileSize)
                .withProgress(0)
                .withChannelName(channelName)
                .withEpisodeTitle(episodeTitle)
                .build();
        Tracker tracker = Tracker.INSTANCE;
        tracker.flush(event);

        event = new EpisodeDownloadEvent.Builder().withChannelNo(channelNo)
                .withEpisodeNo(episodeNo)
                .withState(DownloadState.NONE)
                .withMax(totalFileSize)
                .withProgress(0)
                .withChannelName(channelName)
                .withEpisodeTitle(episodeTitle)
                .build();
        tracker.flush(event);
    }

    /**
     * Passes -1 so only state and timestamp change in the store, while the event still reports
     * both sizes, for example progress 0 with max 5000000 before any data arrives.
     */
    @Override
    public void onDownloadReady(DownloadInfo2 info) {
        if (!isEpisodeInfo(info)) {
            return;
        }

        EpisodeDownloadInfo downloadInfo = (EpisodeDownloadInfo) info;
        int channelNo = downloadInfo.getChannelNo();
        int episodeNo = downloadInfo.getEpisodeNo();
        long downloadedFileSize = downloadInfo.getDownloadedFileSize();
        long totalFileSize = downloadInfo.getTotalFileSize();
        DownloadState state = DownloadState.DOWNLOAD_READY;
        updateLocalEpisodeOnDB(channelNo, episodeNo, -1, state);

        EpisodeDownloadEvent event = new EpisodeDownloadEvent.Builder().withChannelNo(channelNo)
                .withEpisodeNo(episodeNo)
                .withState(state)
                .withProgress(downloadedFileSize)
                .withMax(totalFileSize)
                .build();
        Tracker.INSTANCE.flush(event);
    }

    /**
     * Stores the downloaded byte count as progress on each call, so store and event agree: 1200 of
     * 4800 bytes is stored as 1200 and reported as progress 1200 with max 4800.
     */
    @Override
    public void onDownloading(DownloadInfo2 info) {
        if (!isEpisodeInfo(info)) {
            return;
        }

        EpisodeDownloadInfo downloadInfo = (EpisodeDownloadInfo) info;
        int channelNo = downloadInfo.getChannelNo();
        int episodeNo = downloadInfo.getEpisodeNo();
        long downloadedFileSize = downloadInfo.getDownloadedFileSize();
        long totalFileSize = downloadInfo.getTotalFileSize();
        DownloadState state = DownloadState.DOWNLOADING;
        updateLocalEpisodeOnDB(channelNo, episodeNo, downloadedFileSize, state);

        EpisodeDownloadEvent event = new EpisodeDownloadEvent.Builder().withChannelNo(channelNo)
                .withEpisodeNo(episodeNo)
                .withState(state)
                .withProgress(downloadedFileSize)
                .withMax(totalFileSize)
                .build();
        Tracker.INSTANCE.flush(event);
    }

    /**
     * Steps run in order: store COMPLETED with progress equal to the total size, send a DOWNLOAD
     * episode event, restart the matching clip if it is playing, flush the tracker event, cache
     * the thumbnail, then post the history entry. The history post runs on the io scheduler and
     * onErrorComplete drops any failure, so it cannot surface from this callback.
     */
    @Override
    public void onCompleted(DownloadInfo2 info) {
        if (!isEpisodeInfo(info)) {
            return;
        }

        EpisodeDownloadInfo episodeInfo = (EpisodeDownloadInfo) info;
        int channelNo = episodeInfo.getChannelNo();
        int episodeNo = episodeInfo.getEpisodeNo();
        long totalFileSize = episodeInfo.getTotalFileSize();
        String channelName = episodeInfo.getChannelName();
        String episodeTitle = episodeInfo.getEpisodeTitle();
        DownloadState state = DownloadState.COMPLETED;
        updateLocalEpisodeOnDB(channelNo, episodeNo, totalFileSize, state);

        EventFactory.createEpisodeEvent(channelNo, episodeNo, EventType.DOWNLOAD).send();

        updatePlayingEpisode(channelNo, episodeNo);

        EpisodeDownloadEvent event = new EpisodeDownloadEvent.Builder().withChannelNo(channelNo)
                .withEpisodeNo(episodeNo)
                .withState(state)
                .withMax(totalFileSize)
                .withProgress(totalFileSize)
                .withChannelName(channelName)
                .withEpisodeTitle(episodeTitle)
                .build();
        Tracker.INSTANCE.flush(event);

        // Thumbnail Caching
        ThumbnailCache.save(channelNo, episodeNo, episodeInfo.getThumbnailUrl());

        // Download History
        NaverApisKt.getAudioClipApi()
                .postEldeLiaHistory(channelNo, episodeNo)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .onErrorComplete()
                .subscribe();
    }

    /**
     * Shows the toast and flushes the event but leaves the stored episode unchanged; the event
     * carries only channel, episode and state, with no size or progress.
     */
    @Override
    public void onNotEnoughStorage(DownloadInfo2 info) {
        if (!isEpisodeInfo(info)) {
            return;
        }
        ToastUtils.showToastResource(R.string.not_enough_storage);

        EpisodeDownloadInfo downloadInfo = (EpisodeDownloadInfo) info;
        int channelNo = downloadInfo.getChannelNo();
        int episodeNo = downloadInfo.getEpisodeNo();
        DownloadState state = DownloadState.NOT_ENOUGH_STORAGE;

        EpisodeDownloadEvent event = new EpisodeDownloadEvent.Builder().withChannelNo(channelNo)
                .withEpisodeNo(episodeNo)
                .withState(state)
                .build();
        Tracker.INSTANCE.flush(event);
    }

    /**
     * Stores ERROR with progress reset to 0, then flushes one event object twice, first as ERROR
     * and then mutated to NONE.
     */
    @Override
    public void onError(DownloadInfo2 info) {
        if (!isEpisodeInfo(info)) {
            return;
        }

        EpisodeDownloadInfo episodeInfo = (EpisodeDownloadInfo) info;
        int channelNo = episodeInfo.getChannelNo();
        int episodeNo = episodeInfo.getEpisodeNo();
        long totalFileSize = episodeInfo.getTotalFileSize();
        String channelName = episodeInfo.getChannelName();
        String episodeTitle = episodeInfo.getEpisodeTitle();

        DownloadState state = DownloadState.ERROR;
        updateLocalEpisodeOnDB(channelNo, episodeNo, 0, state);

        EpisodeDownloadEvent event = new EpisodeDownloadEvent.Builder().withChannelNo(channelNo)
                .withEpisodeNo(episodeNo)
                .withState(state)
                .withMax(totalFileSize)
                .withProgress(0)
                .withChannelName(channelName)
                .withEpisodeTitle(episodeTitle)
                .build();
        Tracker tracker = Tracker.INSTANCE;
        tracker.flush(event);
        // the same event is sent again to reset the state
        event.setState(DownloadState.NONE);
        tracker.flush(event);
    }

    /**
     * Like ready, passes -1 so stored progress is kept, and the event carries only channel,
     * episode and state.
     */
    @Override
    public void onWaiting(DownloadInfo2 info) {
        if (!isEpisodeInfo(info)) {
            return;
        }

        EpisodeDownloadInfo downloadInfo = (EpisodeDownloadInfo) info;
        int channelNo = downloadInfo.getChannelNo();
        int episodeNo = downloadInfo.getEpisodeNo();
        DownloadState state = DownloadState.WAITING;
        updateLocalEpisodeOnDB(channelNo, episodeNo, -1, state);

        EpisodeDownloadEvent event = new EpisodeDownloadEvent.Builder().withChannelNo(channelNo)
                .withEpisodeNo(episodeNo)
                .withState(state)
                .build();
        Tracker.INSTANCE.flush(event);
    }
}
