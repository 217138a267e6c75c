/*
 * Wraps one MediaPlayer and reports loading, failure and end of playback to a StateChangeListener.
 * loadFile resets the player and prepares it asynchronously. PlaybackListener then marks the
 * player prepared, parks it at position 0 and reports the duration. The prepared flag gates
 * position, playing, seek and end checks. endPosition, recorded on completion, lets start() report
 * the end instead of playing again when the position is already there.
 */
package com.naver.audioeditor.core;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;

import androidx.annotation.NonNull;

import com.naver.audioeditor.util.LogUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;

//미디어 플레이어를 한 곳에서 관리하기 위한 클래스.
//상태 변화에 대해서는 이벤트를 전달한다.
public class MediaController {

    private static final String TAG = MediaController.class.getSimpleName();

    public interface StateChangeListener {
        void onLoaded(int duration);

        void onFailed();

        void onEnded();
    }

    /**
     * Receives the player's prepare and completion events, and writes the outer controller's
     * prepared and endPosition fields.
     */
    private class PlaybackListener implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            LogUtils.d(TAG, "[MyMediaPlayerListener] onPrepared");

            prepared = true;

            // Starting and pausing right away leaves the player paused at 0 after prepare, so a
            // later start() plays from the beginning.
            mediaPlayer.start();
            mediaPlayer.pause();
            mediaPlayer.seekTo(0);

            listener.onLoaded(player.getDuration());
        }

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            LogUtils.d(TAG, "[MyMediaPlayerListener] onCompletion (1) : " + mediaPlayer.getCurrentPosition());
            LogUtils.d(TAG, "[MyMediaPlayerListener] onCompletion (2) : " + mediaPlayer.getDuration());

            // Remembered so isEndPosition compares against where playback actually stopped rather
            // than against the duration.
            endPosition = mediaPlayer.getCurrentPosition();

            listener.onEnded();
        }
    }

    /**
     * Only checked in loadFile; if the context has been collected, loadFile returns without
     * loading and without calling onFailed.
     */
    private WeakReference<Context> contextRef;
    private StateChangeListener listener;

    private MediaPlayer player;
    /**
     * True only from onPrepared until the next resetMedia or release; while false, position reads
     * return 0 and seeks are ignored.
     */
    private boolean prepared;

    //재생이 끝났을 때의 position. 재생 완료 시 저장한다.
    //endPosition > 0 이면 재생 시작 전 이 값으로 종료 위치인지 판단한다.
    private int endPosition;

    public MediaController(@NonNull Context context, @NonNull StateChangeListener listener) {
        contextRef = new WeakReference<>(context);
        this.listener = listener;

        player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());

        PlaybackListener playbackListener = new PlaybackListener();
        player.setOnPreparedListener(playbackListener);
        player.setOnCompletionListener(playbackListener);
    }

    public int getCurrentPosition() {
        if (!prepared) {
            return 0;
        }
        return player.getCurrentPosition();
    }

    public boolean isPlaying() {
        if (!prepared) {
            return false;
        }
        return player.isPlaying();
    }

    public void loadFile(String filePath) {
        Context context = contextRef.get();
        if (context == null) {
            LogUtils.d(TAG, "context is null");
            return;
        }

        try {
            // Resets first so a player already holding a source can take a new one, and clears
            // endPosition so the new file's end is judged by its duration.
            resetMedia();
            endPosition = 0;
            player.setDataSource(filePath);
            // The result arrives later through onPrepared; only synchronous errors from
            // setDataSource or prepareAsync reach the catch blocks and onFailed.
            player.prepareAsync();

        } catch (IOException e) {
            LogUtils.printException(e);
            listener.onFailed();

        } catch (IllegalStateException e) {
            LogUtils.printException(e);
            listener.onFailed();
        }

    }

    public void pause() {
        try {
            player.pause();
        } catch (IllegalStateException e) {
            LogUtils.handleException(e);
        }
    }

    public void release() {
        prepared = false;
        player.release();
    }

    public void resetMedia() {
        prepared = false;
        try {
            player.reset();
        } catch (IllegalStateException e) {
            LogUtils.handleException(e);
        }
    }

    public void seekTo(int seekPos) {
        if (!prepared) {
            return;
        }

        LogUtils.d(TAG, "[seekTo] before : " + seekPos);
        player.seekTo(seekPos);
        LogUtils.d(TAG, "[seekTo] after : " + player.getCurrentPosition());

    }

    public void start() {
        // At the end position, onEnded is sent again instead of restarting the player.
        if (!isEndPosition(getCurrentPosition())) {
            player.start();

        } else {
            //재생이 끝난 것으로 간주한다.
            listener.onEnded();
        }
    }

    //현재 위치가 재생 종료 위치인지 판단한다.
    private boolean isEndPosition(int nowPos) {
        if (!prepared) {
            LogUtils.d(TAG, "[isEndPosition] case (1)");
            return false;

        } else if (endPosition > 0) {
            LogUtils.d(TAG, "[isEndPosition] case (2)");
            return (nowPos >= endPosition);

        } else {
            //전체 길이에서 5ms 이내면 끝난 것으로 본다.
            LogUtils.d(TAG, "[isEndPosition] case (3)");
            // Without a recorded end, a position within 5 ms of the duration counts as the end;
            // with duration 60000, any position of 59995 or more returns true.
            return (nowPos >= (player.getDuration() - 5));

        }
    }

}
