/*
 * Turns media-control broadcasts into playback calls: toggle play, play next, cancel by muting,
 * and seek backward or forward by the configured jump. Each branch matches the action string
 * exactly. Any exception is logged and not rethrown.
 */
package com.naver.naveraudio.playback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.naver.naveraudio.player.model.Media;
import com.naver.playback.PlaybackSource;

import app.live.LivePreferences;

import app.playback.media.MediaUtilsKt;

import app.playback3.PlaybackCommands;
import app.playback3.PlaybackManager;
import app.playback3.PlaybackSettings;

import playback.log.Logger2;

import player2.AudioPlayerManager;

import playlist.PlayList;

import rx.scheduler.MainThreadScheduler;

import sori.player.SoriPlayerManager;

public class AudiMetadataViewEventReceiver extends BroadcastReceiver {

    /**
     * Prefix for the two public action constants. For example, ACTION_TOGGLE_PLAY becomes this
     * class's package name plus ".action.TOGGLE_PLAY".
     */
    private static final String packageName = AudiMetadataViewEventReceiver.class.getPackage().getName();

    public static final String ACTION_TOGGLE_PLAY = packageName + ".action.TOGGLE_PLAY";

    public static final String ACTION_PLAY_NEXT = packageName + ".action.PLAY_NEXT";

    /**
     * True only when the current source maps to media that is live, not merely when any media is
     * loaded.
     */
    private boolean hasCurrentMedia() {
        PlaybackSource source = SoriPlayerManager.INSTANCE.getSource();
        Media media = source != null ? MediaUtilsKt.mediaFromSource(source) : null;
        return media != null && MediaUtilsKt.isLive(media);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Logger2.tag("AudiMetadataViewEventReceiver").debug("AudiMetadataViewEventReceiver.onReceive() : " + intent);

            String action = intent.getAction();

            if (ACTION_TOGGLE_PLAY.equals(action)) {
                if (hasCurrentMedia()) {
                    // isPlaying is read before the toggle runs. Playing media, which is about to
                    // pause, is recorded as user-terminated, and paused media as not.
                    boolean isPlaying = PlaybackManager.INSTANCE.isPlaying();
                    LivePreferences.getInstance().setPlaybackTerminatedByUser(isPlaying);
                }
                // The toggle runs on the background scheduler, and subscribe is called with no
                // handlers.
                PlaybackCommands.togglePlay().subscribeOn(MainThreadScheduler.background()).subscribe();

            } else if (ACTION_PLAY_NEXT.equals(action)) {
                PlayList.INSTANCE.playNext(true,true);

            } else if (".action.CANCEL".equals(action)) {
                if (hasCurrentMedia()) {
                    LivePreferences.getInstance().setPlaybackTerminatedByUser(true);
                }
                // Cancel mutes the player rather than stopping it.
                AudioPlayerManager.INSTANCE.setMuted(true);

            } else if (".action.SEEK_BACKWARD".equals(action)) {
                int jumpOption = PlaybackSettings
                    .getInstance()
                    .getLeftJumpOption()
                    .getMillis();
                // Math.max keeps the target at 0 or above, e.g. position 10000 and jump 15000 give
                // 0, not -5000.
                AudioPlayerManager.INSTANCE.seekTo(Math.max(0, AudioPlayerManager.INSTANCE.getPosition() - jumpOption), true);

            } else if (".action.SEEK_FORWARD".equals(action)) {
                int jumpOption = PlaybackSettings
                    .getInstance()
                    .getRightJumpOption()
                    .getMillis();
                // No upper bound is applied here. For example, position 10000 plus jump 30000
                // requests 40000 whatever the clip length.
                AudioPlayerManager.INSTANCE.seekTo(Math.max(0, AudioPlayerManager.INSTANCE.getPosition() + jumpOption), true);
            }
        } catch (Exception e) {
            Logger2.tag("AudiMetadataViewEventReceiver").error(e, "Error processing media control broadcast");
        }
    }
}
