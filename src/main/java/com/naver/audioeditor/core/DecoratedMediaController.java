/*
 * Plays a main track through the inherited player and a second track through an inner player,
 * keeping the second in step with the first. The second track starts with the main one only after
 * activateBgm, pauses whenever the main one pauses, follows every main seek, and restarts from
 * zero when it ends while the main one still plays.
 */
package com.naver.audioeditor.core;

import android.content.Context;

import androidx.annotation.NonNull;

import com.naver.audioeditor.util.LogUtils;

public class DecoratedMediaController extends MediaController {

    private static final String TAG = "DecoratedMediaController";

    private MediaController bgmController;
    private int loadedDuration;
    private boolean bgmActive;

    public DecoratedMediaController(Context context, @NonNull StateChangeListener stateChangeListener) {
        super(context, stateChangeListener);

        // The inner player's callbacks record its length and restart it at its end.
        bgmController = new MediaController(context, new MediaController.StateChangeListener() {
            @Override
            public void onLoaded(int duration) {
                LogUtils.d(TAG, "onLoaded : " + duration);

                loadedDuration = duration;

                // Once the inner length is known, a running playback is re-seeked to its current
                // position so the inner player can be aligned with it.
                if (bgmActive && isPlaying()) {
                    seekTo(getCurrentPosition());
                    start();
                }
            }

            @Override
            public void onEnded() {
                LogUtils.d(TAG, "onEnded");

                if (bgmActive && isPlaying()) {
                    bgmController.seekTo(0);
                    bgmController.start();
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * The one-path form loads only the main track and is final so subclasses cannot change that.
     */
    @Override
    public final void loadFile(@NonNull String filePath) {
        super.loadFile(filePath);
    }

    /**
     * Main goes to the inherited player, sub to the inner one.
     */
    public void loadFile(@NonNull String main, @NonNull String sub) {
        super.loadFile(main);
        bgmController.loadFile(sub);
    }

    @Override
    public int getCurrentPosition() {
        return super.getCurrentPosition();
    }

    @Override
    public void start() {
        super.start();

        // The inner player starts only while the second track is active.
        if (bgmActive) {
            bgmController.start();
        }
    }

    @Override
    public void pause() {
        super.pause();
        // Pausing the inner player is done whether or not it is active.
        bgmController.pause();
    }

    @Override
    public boolean isPlaying() {
        return super.isPlaying();
    }

    @Override
    public void seekTo(int positionMs) {
        super.seekTo(positionMs);
        // Every main seek also moves the inner player.
        isEndPosition(positionMs);
    }

    @Override
    public void release() {
        super.release();
        bgmController.release();
    }

    // 메인 재생 위치에 맞춰 bgm 재생 위치를 이동 (bgm 길이를 넘으면 반복 위치로)
    private void isEndPosition(int positionMs) {
        // A length of zero or less means the inner track has not reported loading, so there is
        // nothing to align yet.
        if (loadedDuration <= 0) {
            return;
        }

        // Positions past the inner length wrap: with length 30000 and position 70000 the inner
        // player seeks to 10000.
        bgmController.seekTo(positionMs > loadedDuration ? positionMs % loadedDuration : positionMs);
    }

    public void activateBgm() {
        bgmActive = true;

        // Aligns first, then matches the main player's play or pause state.
        isEndPosition(super.getCurrentPosition());

        if (super.isPlaying()) {
            bgmController.start();
        } else {
            bgmController.pause();
        }
    }

    public void deactivateBgm() {
        bgmActive = false;
        bgmController.pause();
    }
}
