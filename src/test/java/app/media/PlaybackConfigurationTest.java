/*
 * Checks how the playback configuration is built, stored in its global holder and read back, and
 * the default retry rules of the network request policy. The builder takes the service and
 * notification classes and a debug flag, needs a player factory before build and rejects a null
 * policy. The holder is set with a context and awaited before it is read.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.playback.Player2;
import app.playback.PlayerFactory;
import cache.CacheConfig;
import com.naver.playback.PlaybackSource;

@RunWith(RobolectricTestRunner.class)
// MainApplication is not in the build yet: the plain Application hosts these tests.
@Config(application = android.app.Application.class)
public class PlaybackConfigurationTest {

    /**
     * The configuration the app builds at start-up: the player factory is required, the other
     * settings fall back to defaults, and the holder hands it to the playback classes.
     */
    @Test
    public void startUpConfigurationReachesTheHolder() {
        // The factory throws if asked for a player; the test only checks that the built
        // configuration keeps this same instance.
        PlayerFactory factory = new PlayerFactory() {
            @Override
            public Player2 createPlayer(Context context, PlaybackSource source, CacheConfig cacheConfig) {
                throw new UnsupportedOperationException();
            }
        };
        // The third argument is the debug flag; false here is what isDebugMode reads back.
        PlaybackConfiguration config = new PlaybackConfiguration.Builder(PlaybackService.class, NotificationFactory.class, false)
                .setPlayerFactory(factory)
                .setNetworkRequestPolicy(new NetworkRequestPolicy(120, 1000))
                .build();
        Context context = RuntimeEnvironment.getApplication();
        PlaybackConfigHolder.setConfig(context, config);
        // Waiting here means isInitialized and getConfig are read only after the holder has
        // finished with the config.
        PlaybackConfigHolder.awaitInitialized();

        assertTrue(PlaybackConfigHolder.isInitialized());
        assertSame(config, PlaybackConfigHolder.getConfig());
        assertSame(factory, config.getAudioPlayerFactory());
        // With the arguments 120 and 1000, maxRetryCount reads 120 and getRetryDelay(5) reads
        // 1000.
        assertEquals(120, config.getNetworkRequestPolicy().getMaxRetryCount());
        assertEquals(1000, config.getNetworkRequestPolicy().getRetryDelay(5));
        // No log report DAO was set on the builder, so this non-null value is one the
        // configuration supplies itself.
        assertNotNull(config.getLogReportDao());
        assertFalse(config.isDebugMode());
    }

    @Test
    public void builderRefusesAMissingPlayerFactoryAndANullPolicy() {
        PlaybackConfiguration.Builder builder = new PlaybackConfiguration.Builder(PlaybackService.class, NotificationFactory.class, true);
        try {
            // A null policy is refused at once by the setter, not later at build.
            builder.setNetworkRequestPolicy(null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            // No player factory was set, so build throws IllegalArgumentException.
            builder.build();
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void onlyThrottlingAndGatewayErrorsAreRetried() {
        // The default policy allows three retries; of the statuses tried, 503 and 429 are
        // retryable and 500 and 404 are not.
        NetworkRequestPolicy policy = new NetworkRequestPolicy();
        assertEquals(3, policy.getMaxRetryCount());
        assertTrue(policy.isRetryableStatus(503));
        assertTrue(policy.isRetryableStatus(429));
        assertFalse(policy.isRetryableStatus(500));
        assertFalse(policy.isRetryableStatus(404));
    }
}
