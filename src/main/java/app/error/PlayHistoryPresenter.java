/*
 * Presenter behind a play-history list. It tracks which episode is current and whether playback is
 * active, and turns playback, download and like events into row refreshes on an EpisodeListModel
 * through an EpisodeListener. setProvider, setListModel and setListener must all be given non-null
 * values before refresh or any event handler does work; until then those calls return early.
 * Events arrive through @Subscribe methods, all on the main thread except the Media update. Row
 * taps start or toggle playback, asking for mobile-data consent first when needed, or cancel a
 * download.
 */
package app.error;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO;
import com.naver.naveraudio.player.model.Media;
import com.naver.playback.PlaybackSource;
import com.naver.playback.PlaybackState;

import app.download3.DownloadState;
import app.download4.EpisodeDownloadEvent;
import app.download7.DownloadFileManager;
import app.event.PlaybackItemChangedEvent;
import app.event.PlaybackProgressEvent;
import app.event.PlaybackStateEvent;
import app.event3.ChannelEpisode;
import app.event3.LikeClipEvent;
import app.playback.media.MediaUtilsKt;
import app.playback3.MediaConversionsKt;
import app.playback3.MobileDataUsageGuard;
import app.playback3.PlaybackCommands;
import app.playback3.PlaybackErrorObserver;
import app.playback3.PlaybackInfo;
import app.playback3.PlaybackManager;
import app.playcount.ValueListener;
import app.tracking.Tracker;
import event.playlist.PlayListItemChangedEvent;
import kotlin.Unit;
import data.model.EpisodeKey;
import like.Likable;
import app.callback.ResponseCallback;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import playlist.PlayList;
import sori.player.SoriPlayerManager;

public class PlayHistoryPresenter implements PlayHistoryPresenterContract {

    /**
     * True while playback is loading, preparing, playing or skipping; refresh also sets it from
     * PlaybackManager.
     */
    private boolean playing;

    /**
     * Media of the current playback source, written by onPlaybackItemChanged on a background
     * thread and read on the main thread by isCurrentlyPlaying.
     */
    private volatile Media media;

    /**
     * Wrapped contract that onBindPlaybackItem and onDataReceived forward to when it is non-null.
     */
    private final PlayHistoryPresenterContract view;

    /**
     * These three are injected through setters, and while any of them is null, refresh and every
     * event handler return early.
     */
    private ActivityProvider provider;
    private EpisodeListener callback;
    private EpisodeListModel model;

    /**
     * Episode the play list reports as current, reloaded by the constructor, refresh and
     * onEpisodeItemChanged. It stays unchanged when that read or its cast throws, because the
     * exception is caught and logged.
     */
    private LocalEpisodeVO currentEpisode;

    @CallSuper
    public void refresh() {
        if (hasMissingDependencies()) return;
        try {
            currentEpisode = (LocalEpisodeVO) PlayList.INSTANCE.getLocalEpisodesFlow().getValue();
        } catch (Exception e) {
            playback.log.Logger2.e(e);
        }
        // Loading counts as playing here, matching updatePlaybackState.
        if (PlaybackManager.INSTANCE.isPlaying() || PlaybackManager.INSTANCE.isPreparingOrLoading()) {
            playing = true;
        } else {
            playing = false;
        }
        // Redraws every row once the current episode and the playing flag are refreshed.
        callback.onDataSetChanged();
    }

    public PlayHistoryPresenter(PlayHistoryPresenterContract view) {
        this.view = view;
        try {
            currentEpisode = (LocalEpisodeVO) PlayList.INSTANCE.getLocalEpisodesFlow().getValue();
        } catch (Exception e) {
            playback.log.Logger2.e(e);
        }
        // Seeds media so isCurrentlyPlaying can tell clip from non-clip sources before any
        // PlaybackItemChangedEvent arrives.
        loadPlaybackSource();
    }

    private boolean hasMissingDependencies() {
        return provider == null || callback == null || model == null;
    }

    /**
     * With pauseFlag set and this episode already playing, the command toggles it; otherwise
     * startPlaybackItem is issued. Both commands run on the io scheduler and report errors to
     * PlaybackErrorObserver.
     */
    public void playEpisode(LocalEpisodeVO episode, boolean pauseFlag) {
        if (episode == null) return;
        Media media = MediaConversionsKt.fromPlayListItemDefault(episode);
        if (pauseFlag && PlaybackManager.INSTANCE.isPlayingEpisode(episode)) {
            PlaybackCommands.togglePlaybackItem(media)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(new PlaybackErrorObserver());
        } else {
            PlaybackCommands.startPlaybackItem(media)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(new PlaybackErrorObserver());
        }
    }

    @Override
    public void onItemSelected(View view, LocalEpisodeVO episodeVO, int position) {

    }

    @Override
    public void setListModel(EpisodeListModel listModel) {
        model = listModel;
    }

    @Override
    public void setListener(EpisodeListener callback) {
        this.callback = callback;
    }

    @Override
    public boolean isCurrentlyPlaying(LocalEpisodeVO episodeVO) {
        // When the source is known and is not a clip, no row counts as playing; when there is no
        // media yet, only the playing flag and equality with currentEpisode decide.
        if (media != null && !MediaUtilsKt.isClip(media)) return false;
        return playing && currentEpisode != null && currentEpisode.equals(episodeVO);
    }

    @CallSuper
    public void registerBus() {
        Tracker.INSTANCE.enqueue(this);
    }

    @CallSuper
    public void unregisterBus() {
        Tracker.INSTANCE.dequeue(this);
    }

    @Override
    public void onReady() {

    }

    @Override
    public void onDetailClicked(View view, LocalEpisodeVO episodeVO, int position) {
        // Cancels any download of the tapped episode, keyed by its channel and episode numbers.
        DownloadFileManager.cancelEpisodeDownload(episodeVO.getChannelNo(), episodeVO.getEpisodeNo());
    }

    @Override
    public final void playOrDownload(View view, LocalEpisodeVO episodeVO, int position) {
        // provider must be set before this call; with no host activity nothing happens, because
        // the consent dialog needs one.
        if (provider.getHostActivity() == null) {
            return;
        }
        // Plays at once when mobile data use is already allowed or the file is fully downloaded;
        // otherwise the user is asked, and confirming calls onPlayConfirmed.
        if (MobileDataUsageGuard.isMobileDataPlaybackAllowed() || DownloadState.isCompleted(episodeVO.getDownloadState())) {
            playEpisode(episodeVO, false);
        } else {
            MobileDataUsageGuard.alertMobileDataUsage(provider.getHostActivity(), R.string.allow_and_play, () -> onPlayConfirmed(view, episodeVO, position));
        }
    }

    @Override
    public void downloadEpisode(View view, LocalEpisodeVO episodeVO, int position) {
        // Same gate as playOrDownload, but pauseFlag is true, so a tap on the episode already
        // playing toggles it; provider is used without a check, so it must be set.
        if (MobileDataUsageGuard.isMobileDataPlaybackAllowed() || DownloadState.isCompleted(episodeVO.getDownloadState())) {
            playEpisode(episodeVO, true);
        } else {
            MobileDataUsageGuard.alertMobileDataUsage(provider.getHostActivity(), R.string.allow_and_play, () -> onDownloadConfirmed(view, episodeVO, position));
        }
    }

    /**
     * Confirmation callback; re-entering playOrDownload checks the gate again. Returns null as the
     * Unit result.
     */
    private Unit onPlayConfirmed(View view, LocalEpisodeVO episodeVO, int position) {
        playOrDownload(view, episodeVO, position);
        return null;
    }

    /**
     * Confirmation callback for downloadEpisode, which re-enters it so the gate is checked again
     * and returns null as the Unit result.
     */
    private Unit onDownloadConfirmed(View view, LocalEpisodeVO episodeVO, int position) {
        downloadEpisode(view, episodeVO, position);
        return null;
    }

    @Override
    public void onDetached() {
    }

    /**
     * Writes the reported position into the current episode's row and redraws that row, for
     * example index 3 with 42000 gives setPlayPosition(42000) and onItemChanged(3). When the
     * current episode is not in the list, it only calls onCurrentEpisodeChanged.
     */
    private void updatePosition(int position) {
        int cursor = model.indexOf(currentEpisode);
        if (cursor == -1) {
            callback.onCurrentEpisodeChanged(currentEpisode);
        } else {
            LocalEpisodeVO episode = model.getItem(cursor);
            if (episode != null) {
                episode.setPlayPosition(position);
                callback.onItemChanged(cursor);
            }
        }
    }

    private void loadPlaybackSource() {
        PlaybackSource origin = SoriPlayerManager.INSTANCE.getSource();
        if (origin != null) {
            Media media = MediaUtilsKt.mediaFromSource(origin);
            this.media = media;
        }
    }

    /**
     * Asks for the playback position asynchronously; the response re-checks dependencies because
     * they may have changed by the time it arrives, and the position is truncated to int. Errors
     * are ignored.
     */
    private void requestPlaybackPosition() {
        PlaybackManager.INSTANCE.getPlaybackInfoProvider().enqueue(new ResponseCallback<PlaybackInfo>() {
            @Override
            public void onResponse(PlaybackInfo response) {
                if (isNotReady(PlayHistoryPresenter.this)) return;
                updatePlayPosition(PlayHistoryPresenter.this, (int) response.getPosition());
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Maps a state onto the playing flag and redraws the current row only when the flag flips. For
     * example, PLAYING after LOADING_SOURCE changes nothing, while any unlisted state after
     * PLAYING sets false and redraws once.
     */
    private void updatePlaybackState(PlaybackState state) {
        boolean prevCurrentlyPlaying = playing;
        switch (state) {
            case LOADING_SOURCE:
            case PREPARING_SOURCE:
            case PLAYING:
            case SKIPPED:
                playing = true;
                break;
            default:
                playing = false;
                break;
        }
        if (prevCurrentlyPlaying != playing) {
            refreshCurrentItem();
        }
    }

    /**
     * Redraws the row of currentEpisode when that episode is in the list.
     */
    private void refreshCurrentItem() {
        int cursor = model.indexOf(currentEpisode);
        if (cursor != -1) {
            callback.onItemChanged(cursor);
        }
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlaybackStateChanged(PlaybackStateEvent event) {
        if (hasMissingDependencies()) {
            return;
        }
        PlaybackState state = event.getState();
        updatePlaybackState(state);
        // Every state other than PLAYING also fetches the position once; during PLAYING, progress
        // events trigger the fetch instead.
        if (state != PlaybackState.PLAYING) {
            requestPlaybackPosition();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlaybackPositionChanged(PlaybackProgressEvent event) {
        if (hasMissingDependencies()) {
            return;
        }
        requestPlaybackPosition();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEvent(EpisodeDownloadEvent event) {
        playback.log.Logger2.d("[onDownloadEvent] %s", event.toString());
        if (hasMissingDependencies()) return;
        // Verify
        int cursor = model.indexOfEpisode(event.getChannelNo(), event.getEpisodeNo());
        if (cursor == -1) return;
        LocalEpisodeVO episode = model.getItem(cursor);
        if (episode == null) return;
        DownloadState state = event.getState();
        // A missing state is stored as NONE, so the row never holds a null state.
        if (state == null) {
            state = DownloadState.NONE;
        }
        // Update
        episode.setDownloadFileDuration(event.getMax());
        episode.setDownloadFileProgress(event.getProgress());
        episode.setDownloadState(state);
        callback.onItemChanged(cursor);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadRemovedEvent(ChannelEpisode event) {
        playback.log.Logger2.d("[onDownloadRemovedEvent] %s", event.toString());
        if (hasMissingDependencies()) return;
        // Verify
        int cursor = model.indexOfEpisode(event.getChannelNo(), event.getEpisodeNo());
        if (cursor == -1) return;
        LocalEpisodeVO episode = model.getItem(cursor);
        if (episode == null) return;
        // Update
        episode.setDownloadFileProgress(0);
        episode.setDownloadState(DownloadState.NONE);
        callback.onItemChanged(cursor);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEpisodeItemChanged(PlayListItemChangedEvent event) {
        if (hasMissingDependencies()) return;
        // Redraws the previous current episode's row before currentEpisode is replaced, so that
        // row no longer compares as playing; the new episode is only announced through
        // onCurrentEpisodeChanged.
        refreshCurrentItem();
        try {
            currentEpisode = (LocalEpisodeVO) PlayList.INSTANCE.getLocalEpisodesFlow().getValue();
        } catch (Exception e) {
            playback.log.Logger2.e(e);
        }
        callback.onCurrentEpisodeChanged(currentEpisode);
    }

    /**
     * Static bridge called from the anonymous ResponseCallback in requestPlaybackPosition.
     */
    static void updatePlayPosition(PlayHistoryPresenter presenter, int position) {
        presenter.updatePosition(position);
    }

    @Override
    public io.reactivex.Completable prepareDownload(LocalEpisodeVO episodeVO, int position) {
        // Completes at once, and nothing is prepared.
        return io.reactivex.Completable.complete();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeClipEvent(LikeClipEvent event) {
        if (hasMissingDependencies()) return;
        // Redraws the liked episode's row only when that episode is in the list.
        int cursor = model.indexOfEpisode(event.getChannelNo(), event.getEpisodeNo());
        if (cursor == -1) return;
        callback.onItemChanged(cursor);
    }

    @Override
    public void onBindPlaybackItem(@NonNull EpisodeKey episodeKey, @NonNull Likable playbackItem) {
        if (view != null) {
            view.onBindPlaybackItem(episodeKey, playbackItem);
        }
    }

    @Override
    public void onDataReceived(String target, ValueListener listener) {
        if (view != null) {
            view.onDataReceived(target, listener);
        }
    }

    /**
     * Must be set before playOrDownload or downloadEpisode is called.
     */
    public void setProvider(ActivityProvider provider) {
        this.provider = provider;
    }

    /**
     * Static readiness check used by the ResponseCallback.
     */
    static boolean isNotReady(PlayHistoryPresenter presenter) {
        return presenter.hasMissingDependencies();
    }

    // Media Events
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onPlaybackItemChanged(PlaybackItemChangedEvent event) {
        // Runs on a background thread, and because media is volatile, main-thread readers see the
        // new value.
        media = event.getMedia();
    }
}
