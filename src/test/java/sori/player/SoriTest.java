/*
 * Checks start-up of the player library through its static entry point. Getters fail before init,
 * and init keeps the audio platform settings, registers the playback configuration with its holder
 * and replaces a proxy port that is already taken. A second test checks how the configuration
 * builder validates the app name and proxy port, and how the configuration survives a round trip
 * through toBuilder. The state set by init is static, so the order of steps in the first test
 * matters. The before-init check has to run first, and the repeated init relies on the first one
 * having succeeded.
 */
package sori.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.naver.audio.service.audioplatform.AudioPlatformInfra;
import com.naver.audio.service.audioplatform.AudioPlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.util.ArrayList;

import app.media.NotificationFactory;
import app.media.PlaybackConfigHolder;
import app.media.PlaybackConfiguration;
import app.media.PlaybackService;
import app.playback.Player2;
import cache.CacheConfig;
import com.naver.playback.PlaybackSource;

@RunWith(RobolectricTestRunner.class)
// MainApplication is not in the build yet: the plain Application hosts these tests.
@Config(application = android.app.Application.class)
public class SoriTest {

    private static PlaybackConfiguration playbackConfiguration() {
        // The player factory throws if it is used, which these tests accept because they only
        // start the library and never create a player.
        return new PlaybackConfiguration.Builder(PlaybackService.class, NotificationFactory.class, false)
                .setPlayerFactory(new app.playback.PlayerFactory() {
                    @Override
                    public Player2 createPlayer(Context context, PlaybackSource source, CacheConfig cacheConfig) {
                        throw new UnsupportedOperationException();
                    }
                })
                .build();
    }

    /**
     * Start-up as the application runs it: the configuration and the audio platform reach the
     * players' side, the playback settings reach their holder, a busy proxy port falls back to a
     * free one in the high range, and a second init is refused.
     */
    @Test
    public void initKeepsTheConfigurationFallsBackToAFreePortAndRunsOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try {
            Sori.getConfiguration();
            fail("getters throw before init");
        } catch (IllegalStateException expected) {
        }

        // Binding to port 0 takes a free port from the system and keeps it occupied for the whole
        // block, so the configured proxy port is known to be busy when init runs.
        try (ServerSocket busy = new ServerSocket(0)) {
            SoriConfiguration configuration = new SoriConfiguration.Builder("AudioClip")
                    .setPlaybackConfiguration(playbackConfiguration())
                    .setProxyPort(busy.getLocalPort())
                    .setAudioPlatformSettings(new AudioPlatformSettings(
                            new AudioPlatformInfra(new AudioPlatformServer()), "9", "key"))
                    .build();
            Sori.init(context, configuration, new ProviderSet(new ArrayList<>(), "DEFAULT_PLAYER"));

            assertTrue(Sori.isInitialized());
            assertEquals("9", Sori.getConfiguration().getAudioPlatformSettings().getServiceId());
            assertEquals("http://localhost:8080/audioplatform/",
                    Sori.getConfiguration().getAudioPlatformSettings().getPlatformConfig().getAudioPlatformServer().getBaseUrl());
            assertTrue(PlaybackConfigHolder.isInitialized());
            int port = Sori.getConfiguration().getProxyPort();
            assertNotEquals(busy.getLocalPort(), port);
            // The replacement port must lie in the top 1000 ports, from 64536 through 65535.
            assertTrue(port >= 64536 && port <= 65535);

            try {
                // The same configuration is passed again, so the refusal comes from the library
                // already being initialized, not from the arguments.
                Sori.init(context, configuration, new ProviderSet(new ArrayList<>(), "DEFAULT_PLAYER"));
                fail("a second init is refused");
            } catch (IllegalStateException expected) {
            }
        }
    }

    /** The builder refuses an empty app name and ports outside 1025..65535; -1 means no proxy. */
    @Test
    public void builderRefusesEmptyNamesAndReservedPorts() {
        try {
            // An empty app name is refused in the builder's constructor, before build is ever
            // called.
            new SoriConfiguration.Builder("");
            fail();
        } catch (IllegalArgumentException expected) {
        }
        SoriConfiguration.Builder builder = new SoriConfiguration.Builder("AudioClip");
        assertEquals(-1, builder.build().getProxyPort());
        // 1024 sits just below the accepted range, and 65536 and 65537 lie above it; each must
        // throw at the setter rather than at build.
        for (int port : new int[] {1024, 65536, 65537}) {
            try {
                builder.setProxyPort(port);
                fail("port " + port);
            } catch (IllegalArgumentException expected) {
            }
        }
        SoriConfiguration configuration = builder.setProxyPort(1025).build();
        // The port survives a round trip through toBuilder and build unchanged.
        assertEquals(1025, configuration.toBuilder().build().getProxyPort());
        // With only a name and a proxy port set, the service reports itself as disabled.
        assertFalse(configuration.isServiceEnabled());
    }
}
