/*
 * Robolectric tests of the default media button receiver. setUp installs a playback configuration
 * whose player factory throws, and tearDown clears the listener on the shared dispatcher singleton
 * so a later test starts with none set. press builds a key-down media button intent and calls
 * onReceive directly. With no listener, the receiver starts the playback service with a command;
 * with a listener, it reports a press count. Headset presses are gathered over a time window
 * before they are dispatched.
 */
package com.naver.playback.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import app.media.NotificationFactory;
import app.media.PlaybackConfigHolder;
import app.media.PlaybackConfiguration;
import app.media.PlaybackService;
import app.playback.Player2;
import app.playback.PlayerFactory;
import cache.CacheConfig;
import com.naver.playback.PlaybackSource;
import control.MediaButtonEventDispatcher;

@RunWith(RobolectricTestRunner.class)
// MainApplication is not in the build yet: the plain Application hosts these tests.
@Config(application = Application.class)
public class DefaultMediaButtonEventReceiverTest {

    private Application app;
    /**
     * Press counts that the dispatcher hands to the listener, in the order they arrive.
     */
    private final List<Integer> dispatched = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PlaybackConfiguration config = new PlaybackConfiguration.Builder(PlaybackService.class, NotificationFactory.class, false)
                .setPlayerFactory(new PlayerFactory() {
                    @Override
                    public Player2 createPlayer(Context context, PlaybackSource source, CacheConfig cacheConfig) {
                        throw new UnsupportedOperationException();
                    }
                })
                .build();
        // PlaybackService is the service class named in this configuration, and it is the
        // component the next-key test expects to be started.
        PlaybackConfigHolder.setConfig(app, config);
    }

    @After
    public void tearDown() {
        MediaButtonEventDispatcher.INSTANCE.setListener(null);
    }

    private void press(Context context, int keyCode) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        // Only a key-down event is sent, and no matching key-up follows it.
        intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        new DefaultMediaButtonEventReceiver().onReceive(context, intent);
    }

    /** With no playback service running, the next key becomes a playNext command to the service. */
    @Test
    public void nextKeyStartsTheServiceWithPlayNext() {
        // No listener is set in this test, so the receiver has nowhere to hand the press and
        // starts the service instead.
        press(app, KeyEvent.KEYCODE_MEDIA_NEXT);

        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(PlaybackService.class.getName(), started.getComponent().getClassName());
        assertEquals("com.naver.playback.ACTION_SERVICE", started.getAction());
        assertEquals("playNext", started.getStringExtra("com.naver.playback.command"));
        assertTrue(started.getBooleanExtra("com.naver.playback.event_from_media_button", false));
    }

    /** A running service gets the presses directly; nothing is started. */
    @Test
    public void runningServiceGetsThePressCount() {
        MediaButtonEventDispatcher.INSTANCE.setListener(dispatched::add);

        press(app, KeyEvent.KEYCODE_MEDIA_PREVIOUS);

        // The previous key arrives as count 3 and is passed on at once, because the assert runs
        // without idling the looper.
        assertEquals(List.of(3), dispatched);
        assertNull(Shadows.shadowOf(app).getNextStartedService());
    }

    /** Two headset presses in a row count as one "next" once the press window has passed. */
    @Test
    public void twoHeadsetPressesSkipToTheNextTrack() {
        MediaButtonEventDispatcher.INSTANCE.setListener(dispatched::add);

        press(app, KeyEvent.KEYCODE_HEADSETHOOK);
        press(app, KeyEvent.KEYCODE_HEADSETHOOK);
        // Headset presses are held back, so after two presses nothing has reached the listener
        // yet.
        assertTrue(dispatched.isEmpty());

        // Advancing the main looper by 600 ms lets the press window's delayed task run, and the
        // two held presses then go out together as a single count of 2.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(List.of(2), dispatched);
    }

    /** Other broadcasts reaching the receiver are dropped. */
    @Test
    public void otherActionsAreIgnored() {
        MediaButtonEventDispatcher.INSTANCE.setListener(dispatched::add);
        Intent intent = new Intent(Intent.ACTION_SCREEN_ON);
        // The intent carries a valid next-key event, so only its wrong action can explain why it
        // is dropped.
        intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));

        new DefaultMediaButtonEventReceiver().onReceive(app, intent);

        assertTrue(dispatched.isEmpty());
        // Neither path runs: no count reaches the listener and no service is started.
        assertNull(Shadows.shadowOf(app).getNextStartedService());
    }
}
