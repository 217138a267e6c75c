/*
 * Base fragment for screens that play audio: it owns a DecoratedMediaController and a
 * TickScheduler, both created in onCreate and released in onDestroy, so the protected helpers can
 * only be used between those two calls. Playback starts through autoSeekAndStartMediaPosition,
 * which seeks, stores an end bound in playLimitPosition and then starts both the tick and the
 * player. Each tick copies the player's position into currentPosition and reports it through
 * onMediaTick until the bound is reached. Reaching the bound, a player end, a failure or a load is
 * passed to subclasses through the abstract onMedia callbacks.
 */
package com.naver.audioeditor.ui.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.naver.audioeditor.component.StepController;
import com.naver.audioeditor.core.DecoratedMediaController;
import com.naver.audioeditor.core.MediaController;
import com.naver.audioeditor.core.TickScheduler;
import com.naver.audioeditor.util.LogUtils;

public abstract class MediaFragment<T extends StepController> extends BaseFragment<T> {

    private final static String TAG = MediaFragment.class.getSimpleName();

    private TickScheduler tickScheduler;
    private DecoratedMediaController mediaController;

    /**
     * Last known playback position, set by every seek, every tick and on completion; subclasses
     * read it through getCurrentPosition instead of asking the player.
     */
    private int currentPosition;
    /**
     * End bound for the current play run; the tick stops playback once the player reaches it, and
     * onLoaded resets it to the full duration.
     */
    private int playLimitPosition;

    /**
     * Margin that autoSeekAndStartMediaPosition uses to treat playback as finished: with an end of
     * 1000, a current position of 996 fails 996 < 995 and restarts from the start position, while
     * 990 resumes.
     */
    protected final int CORRECTION_VALUE = 5;


    protected void activateBgm() {
        mediaController.activateBgm();
    }

    /**
     * Plays from the cached position up to position; because the cached position is passed as both
     * current and start, both branches of the three-argument form resume from the same place.
     */
    protected void autoSeekAndStartMediaPosition(final int position) {
        LogUtils.d(TAG, "[autoSeekAndStartMediaPosition] by current position!!");
        autoSeekAndStartMediaPosition(getCurrentPosition(), getCurrentPosition(), position);
    }

    protected void deactivateBgm() {
        mediaController.deactivateBgm();
    }

    protected int getCurrentPosition() {
        return currentPosition;
    }

    protected boolean isMediaPlaying() {
        return mediaController.isPlaying();
    }

    protected void loadMediaFile(String filePath) {
        mediaController.loadFile(filePath);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final TickListener tickListener = new TickListener();
        tickScheduler = new TickScheduler(tickListener);

        final MediaStateListener mediaStateListener = new MediaStateListener();
        mediaController = new DecoratedMediaController(getContext(), mediaStateListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mediaController.release();
        tickScheduler.release();
    }

    /**
     * Pausing also stops the tick, so currentPosition keeps the last ticked value until the next
     * seek or start.
     */
    protected void pauseMedia() {
        stopMedia();
    }

    protected void resetMedia() {
        mediaController.resetMedia();
    }

    /**
     * The cached position is updated before the seek, so getCurrentPosition already returns the
     * target even if no tick follows.
     */
    protected void seekMediaPosition(final int seekPosition) {
        LogUtils.d(TAG, "[seekMediaPosition] position : " + seekPosition);

        setCurrentPosition(seekPosition);
        mediaController.seekTo(seekPosition);
    }

    protected void loadMediaFile(String filePath, String volumeJSon) {
        mediaController.loadFile(filePath, volumeJSon);

    }

    @UiThread
    protected abstract void onMediaCompleted(int duration);

    @UiThread
    protected abstract void onMediaFailed();

    @UiThread
    protected abstract void onMediaLoaded(int duration);

    @UiThread
    protected abstract void onMediaTick(int realPosition);

    /**
     * Pauses the player and stops the tick together, so no tick runs against a paused player;
     * pause, end, failure and limit handling all use it.
     */
    private void stopMedia() {
        mediaController.pause();
        tickScheduler.stopTick();
    }

    /**
     * Both branches seek and start with the same end bound; only the start point differs.
     */
    protected void autoSeekAndStartMediaPosition(final int currentPosition, final int startPosition, final int endPosition) {
        LogUtils.d(TAG, "[autoSeekAndStartMediaPosition] position : " + currentPosition);
        LogUtils.d(TAG, "[autoSeekAndStartMediaPosition] startPosition : " + startPosition);
        LogUtils.d(TAG, "[autoSeekAndStartMediaPosition] endPosition : " + endPosition);

        // Near the end: restart from the start position instead of the current one
        if (currentPosition < endPosition - CORRECTION_VALUE) {
            seekMediaPosition(currentPosition);
            startMedia(currentPosition, endPosition);

        } else {
            seekMediaPosition(startPosition);
            startMedia(startPosition, endPosition);
        }
    }

    /**
     * A seek past the limit throws IllegalArgumentException, while an equal seek and limit is
     * accepted. The limit is stored before ticking starts, so the first tick compares against the
     * new bound, and the tick is started before the player.
     */
    private void startMedia(int seekPosition, int playLimitPosition) {
        if (seekPosition > playLimitPosition) {
            throw new IllegalArgumentException("playLimitPosition must be greater than seek");
        }

        LogUtils.d(TAG, "[startMedia] seek : " + seekPosition);
        LogUtils.d(TAG, "[startMedia] playLimitPosition : " + playLimitPosition);

        this.playLimitPosition = playLimitPosition;
        seekMediaPosition(seekPosition);
        tickScheduler.startTick();
        mediaController.start();
    }

    private void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    /**
     * Relays player state changes; onEnded and onFailed stop ticking first, so no onMediaTick
     * follows the final callback.
     */
    private class MediaStateListener implements MediaController.StateChangeListener {

        @Override
        public void onEnded() {
            LogUtils.d(TAG, "[MyStateChangeListener] onEnded : " + playLimitPosition);
            stopMedia();

            setCurrentPosition(playLimitPosition);
            onMediaCompleted(playLimitPosition);
        }

        @Override
        public void onFailed() {
            LogUtils.d(TAG, "[MyStateChangeListener] onFailed");
            stopMedia();

            onMediaFailed();
        }

        @Override
        public void onLoaded(int duration) {
            LogUtils.d(TAG, "[MyStateChangeListener] duration : " + duration);

            // A fresh load rewinds to zero and makes the whole file playable by setting the limit
            // to its duration.
            seekMediaPosition(0);
            playLimitPosition = duration;

            onMediaLoaded(duration);
        }
    }

    private class TickListener implements TickScheduler.Listener {

        @Override
        public void tick() {
            final int realCurrentPosition = mediaController.getCurrentPosition();

            LogUtils.d(TAG, "[MyMediaScheduleListener] tick >>> realCurrentPosition : " + realCurrentPosition);
            LogUtils.d(TAG, "[MyMediaScheduleListener] tick >>> endPosition : " + playLimitPosition);

            // Reaching the limit clamps the cached position to it: with a limit of 5000 and the
            // player at 5030, currentPosition becomes 5000 and onMediaCompleted(5000) fires
            // instead of a tick.
            if (realCurrentPosition >= playLimitPosition) {
                setCurrentPosition(playLimitPosition);
                stopMedia();
                onMediaCompleted(playLimitPosition);

            } else {
                setCurrentPosition(realCurrentPosition);
                onMediaTick(realCurrentPosition);
            }
        }
    }
}
