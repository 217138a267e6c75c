/*
 * Handles the sleep-timer alarm. When the action matches, playback is muted if it is playing or
 * still loading, and SleepTimerManager then resets its state and shows the finished notification.
 * Exceptions are logged and not rethrown.
 */
package com.naver.naveraudio.playback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import player2.AudioPlayerManager;

import app.playback3.PlaybackManager;

import playback.log.Logger2;

public class SleepTimerReceiver extends BroadcastReceiver {

    public static final String ACTION_TIMER_COMPLETE =
        SleepTimerReceiver.class.getPackage() + ".action.TIMER_COMPLETE";

    private void handleTimerComplete() {
        PlaybackManager playbackManager = PlaybackManager.INSTANCE;
        // Muting happens only while playback is active or loading, but onTimerFinished always
        // runs.
        if (playbackManager.isPreparingOrLoading() || playbackManager.isPlaying()) {
            AudioPlayerManager.INSTANCE.setMuted(true);
        }
        SleepTimerManager.INSTANCE.onTimerFinished();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (ACTION_TIMER_COMPLETE.equals(intent.getAction())) {
                handleTimerComplete();
            }
        } catch (Exception e) {
            Logger2.tag("SleepTimerReceiver").error(e, "Error processing sleep timer broadcast");
        }
    }
}
