package com.naver.naveraudio.lockscreen;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.playback.PlaybackState;

import app.audio.model.PlayItem;
import app.playback3.PlaybackManager;
import io.reactivex.disposables.Disposable;
import playback.log.Logger2;
import playlist.PlayList;
import playlist.PlaylistManager;
import sori.player.SoriPlayerManager;

/**
 * The lock screen's playback control: plays, pauses and skips through the player, and plays a
 * page's item in the playing list. After each command the listener gets the player's state, so
 * the play button follows at once.
 */
class AudioAnalyzer {

    interface PlaybackListener {
        void onPlaybackState(PlaybackState playState);
    }

    @Nullable
    private PlaybackListener listener;
    @Nullable
    private Disposable loading;

    AudioAnalyzer(@NonNull Context context, @NonNull PlaybackListener listener) {
        this.listener = listener;
    }

    boolean isPlaying() {
        return PlaybackManager.INSTANCE.isPlaying();
    }

    /**
     * Plays the item from the playing list; the item already playing is left as it is.
     */
    void load(@Nullable PlayItem item) {
        if (item == null || item.equals(PlayList.INSTANCE.getCurrentItem())) {
            return;
        }
        if (loading != null) {
            loading.dispose();
        }
        loading = PlaylistManager.INSTANCE.playNow(item, PlayList.INSTANCE.getPlayType())
                .subscribe(this::notifyState, Logger2::error);
    }

    /**
     * Resumes the item playing, or starts the given one when another item is current.
     */
    void play(@Nullable PlayItem item) {
        if (item != null && !item.equals(PlayList.INSTANCE.getCurrentItem())) {
            load(item);
            return;
        }
        SoriPlayerManager.INSTANCE.play();
        notifyState();
    }

    void pause() {
        SoriPlayerManager.INSTANCE.pause();
        notifyState();
    }

    void skipForward() {
        PlaybackManager.INSTANCE.fastForward();
    }

    void skipBackward() {
        PlaybackManager.INSTANCE.rewind();
    }

    /**
     * Detaches from the lock screen; playback itself goes on.
     */
    void stop() {
        if (loading != null) {
            loading.dispose();
            loading = null;
        }
        listener = null;
    }

    private void notifyState() {
        if (listener != null) {
            listener.onPlaybackState(SoriPlayerManager.INSTANCE.getSnapshot().getPlayback().getState());
        }
    }
}
