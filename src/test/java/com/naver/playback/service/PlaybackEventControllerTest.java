/*
 * Robolectric tests of the playback event controller, which sits between a playback service, its
 * media session and the system audio focus. setUp creates a host service, a media session and the
 * controller, and init wires the session, a recording Player and the main looper together. The
 * tests then act through the controller, or through the audio focus listener that Robolectric
 * captured from the last focus request. They check the session state or the calls the Player
 * recorded. Focus changes map to pause, resume or ducking; flag 2 makes transient losses ignored;
 * and a becoming-noisy broadcast pauses playback.
 */
package com.naver.playback.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.media.PlaybackService;
import com.naver.playback.Playback;
import com.naver.playback.PlaybackSnapshot;
import com.naver.playback.PlaybackSource;
import com.naver.playback.PlaybackState;

@RunWith(RobolectricTestRunner.class)
// MainApplication is not in the build yet: the plain Application hosts these tests.
@Config(application = Application.class)
public class PlaybackEventControllerTest {

    /**
     * Concrete service subclass that Robolectric can build and create as the controller's context;
     * onBind returns null, so nothing binds to it.
     */
    public static class HostService extends PlaybackService {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    /** The playback service as the controller sees it; it records what it is told to do. */
    static class Player implements PlaybackEventController.PlaybackController {
        final List<String> calls = new ArrayList<>();
        /**
         * Starts as playing, and pause and play keep this flag in step with their calls, so
         * isPlaying answers as a real player would after each call.
         */
        boolean playing = true;

        @Override public void play() { calls.add("play"); playing = true; }
        @Override public void pause() { calls.add("pause"); playing = false; }
        @Override public boolean isPlaying() { return playing; }
        @Override public void setDucking(boolean ducking) { calls.add("duck " + ducking); }
        @Override public void updateNotification(@Nullable Notification notification, boolean ongoing) { }
        /**
         * Returns the empty snapshot, because the tests feed snapshots to the controller directly.
         */
        @NonNull @Override public PlaybackSnapshot getSnapshot() { return PlaybackSnapshot.EMPTY; }
        @Override public void onFocusChanged(int focusState) { }
    }

    private HostService service;
    private MediaSessionCompat session;
    private PlaybackEventController controller;
    /**
     * JUnit 4 makes a fresh test object for each test, so the recorded calls never carry over
     * between tests.
     */
    private final Player player = new Player();

    @Before
    public void setUp() {
        service = Robolectric.buildService(HostService.class).create().get();
        session = new MediaSessionCompat(service, "test");
        controller = new PlaybackEventController(service);
        // The main looper is passed so that anything the controller posts runs when the tests idle
        // it, as the noisy broadcast test does.
        controller.init(session, player, Looper.getMainLooper());
    }

    /**
     * Robolectric keeps the last audio focus request, whose listener is the one the controller
     * passed when asking for focus, so this is read only after onRequestPlay.
     */
    private AudioManager.OnAudioFocusChangeListener focusListener() {
        AudioManager audioManager = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
        return Shadows.shadowOf(audioManager).getLastAudioFocusRequest().listener;
    }

    /** Starting playback takes audio focus and activates the media session. */
    @Test
    public void playRequestTakesFocusAndActivatesTheSession() {
        controller.onRequestPlay();

        assertTrue(session.isActive());
        // requestAudioFocus returns the granted code, which is the value Robolectric's audio
        // manager gives by default.
        assertEquals(AudioManager.AUDIOFOCUS_REQUEST_GRANTED, controller.requestAudioFocus());

        // A playing snapshot at 1200 ms must become the session's playback state, with state
        // playing and position 1200.
        controller.onSnapshotChanged(new PlaybackSnapshot.PlaybackSnapshotBuilder(
                new Playback(PlaybackSource.empty(), PlaybackState.PLAYING)).setPosition(1200).build());
        PlaybackStateCompat state = session.getController().getPlaybackState();
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state.getState());
        assertEquals(1200, state.getPosition());

        // Reset deactivates the session that the play request activated.
        controller.onRequestReset();
        assertFalse(session.isActive());
    }

    /** A call pauses playback; when the focus comes back, playback resumes. */
    @Test
    public void transientFocusLossPausesAndGainResumes() {
        controller.onRequestPlay();

        // Calling the captured listener drives the same focus path the system would use, so the
        // recorded calls reflect the controller's real reactions.
        focusListener().onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        focusListener().onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);

        assertEquals(List.of("pause", "play"), player.calls);
    }

    /** A notification sound only ducks the volume, and the volume comes back with the focus. */
    @Test
    public void duckingFocusLossLowersAndRestoresTheVolume() {
        controller.onRequestPlay();

        focusListener().onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        focusListener().onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);

        // Ducking never pauses: the loss lowers the volume, and the gain only restores it, with no
        // play call.
        assertEquals(List.of("duck true", "duck false"), player.calls);
    }

    /** Another app taking the focus for good pauses playback, which does not resume by itself. */
    @Test
    public void permanentFocusLossPausesWithoutResuming() {
        controller.onRequestPlay();

        focusListener().onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        // After a permanent loss, the later gain adds nothing, so the controller resumes only
        // after losses it treats as transient.
        focusListener().onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);

        assertEquals(List.of("pause"), player.calls);
    }

    /** Flag 2 makes the controller ignore transient losses. */
    @Test
    public void flaggedFocusLossIsIgnored() {
        // Flags are set before the play request, and with flag 2 the transient loss leaves no
        // recorded call at all.
        controller.setFlags(2);
        controller.onRequestPlay();

        focusListener().onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);

        assertTrue(player.calls.isEmpty());
    }

    /** Unplugging the headphones pauses playback. */
    @Test
    public void headphonesUnpluggedPausePlayback() {
        // The broadcast is delivered through the looper, so idling it is needed before the pause
        // appears; no play request comes first, so the pause does not depend on audio focus having
        // been taken.
        service.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("pause"), player.calls);
    }
}
