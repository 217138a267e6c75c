package com.naver.playback.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowService;

import app.media.NotificationFactory;
import app.media.PlaybackConfigHolder;
import app.media.PlaybackConfiguration;
import app.playback.Player2;
import cache.CacheConfig;
import com.naver.playback.PlaybackSource;

@RunWith(RobolectricTestRunner.class)
// MainApplication is not in the build yet: the plain Application hosts these tests.
@Config(application = Application.class)
public class MediaPlaybackServiceTest {

    /**
     * Background playback: every start puts the service in the foreground with a notification
     * (a start from the media button or the notification must not be killed), and a restart by
     * the system without an intent leaves the foreground again.
     */
    @Test
    public void eachStartGoesToTheForegroundAndASystemRestartLeavesIt() {
        Context context = RuntimeEnvironment.getApplication();
        PlaybackConfiguration config = new PlaybackConfiguration.Builder(MediaPlaybackService.class, NotificationFactory.class, false)
                .setPlayerFactory(new app.playback.PlayerFactory() {
                    @Override
                    public Player2 createPlayer(Context c, PlaybackSource source, CacheConfig cacheConfig) {
                        throw new UnsupportedOperationException();
                    }
                })
                .build();
        PlaybackConfigHolder.setConfig(context, config);
        PlaybackConfigHolder.awaitInitialized();

        ServiceController<MediaPlaybackService> controller = Robolectric.buildService(MediaPlaybackService.class).create();
        MediaPlaybackService service = controller.get();
        ShadowService shadow = Shadows.shadowOf(service);

        Intent pause = new Intent(context, MediaPlaybackService.class)
                .setAction("com.naver.playback.ACTION_SERVICE")
                .putExtra("com.naver.playback.command", "pause");
        service.onStartCommand(pause, 0, 1);
        assertNotNull(shadow.getLastForegroundNotification());
        assertFalse(shadow.isForegroundStopped());

        service.onStartCommand(null, 0, 2);
        assertTrue(shadow.isForegroundStopped());
        controller.destroy();
    }
}
