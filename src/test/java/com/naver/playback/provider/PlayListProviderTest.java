/*
 * Robolectric tests of the playlist content provider. configure installs a playback configuration
 * whose playlist proxy is the resolver under test, and the tests then reach the provider only
 * through the app's ContentResolver. A track query by path segment returns an empty cursor with
 * the resolved track in its extras, or no cursor when the resolver returns null. The
 * handle_media_button call reports result_done according to whether the resolver supports the
 * command. NextOnly and the app's own playlist proxy are the two resolvers used.
 */
package com.naver.playback.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.media.NotificationFactory;
import app.media.PlaybackConfigHolder;
import app.media.PlaybackConfiguration;
import app.media.PlaybackContext;
import app.media.PlaybackService;
import app.media.PlaybackSourcePreparer;
import app.media.TrackResolver;
import app.playback.Player2;
import app.playback.PlayerFactory;
import cache.CacheConfig;
import com.naver.playback.MetadataSource;
import com.naver.playback.PlaybackSource;
import com.naver.playback.TrackItem;
import com.naver.playback.logreport.LogReportAgentsFactory;
import playlist.PlayListProxy;

@RunWith(RobolectricTestRunner.class)
// MainApplication is not in the build yet: the plain Application hosts these tests.
@Config(application = Application.class)
public class PlayListProviderTest {

    /**
     * Authority root for every provider path; queries append a segment such as next_track_item,
     * while calls pass the root as it is.
     */
    private static final Uri BASE = Uri.parse("content://com.naver.naveraudio.playlist/");

    /**
     * Minimal track that carries only an id; the playback hooks throw, so a test that reaches them
     * fails loudly.
     */
    static class Track extends TrackItem {
        private final long id;

        Track(long id) {
            this.id = id;
        }

        @NonNull
        @Override
        public PlaybackSourcePreparer createSourcePreparer() {
            throw new UnsupportedOperationException();
        }

        @NonNull
        @Override
        public MetadataSource getMetadataSource() {
            throw new UnsupportedOperationException();
        }

        @Override
        public LogReportAgentsFactory createLogReportAgentsFactory() {
            return null;
        }

        @Override
        public long getTrackId() {
            // The value returned here is what the cursor extras must give back, 7 for NextOnly.
            return id;
        }
    }

    /** Serves track 7 as the next one and takes the "play_next" media button command. */
    static class NextOnly implements TrackResolver {
        /**
         * Only play_next is supported, so handle_media_button reports done for it and not for
         * play_prev.
         */
        @Override public boolean supportsCommand(@NonNull String command) { return "play_next".equals(command); }
        @Override public Bundle onCommand(@NonNull String arg, @NonNull Bundle extra) { return null; }
        @Override public TrackItem resolveRandom(@NonNull PlaybackContext c) { return null; }
        @Override public TrackItem resolveFirst(@NonNull PlaybackContext c) { return null; }
        @Override public TrackItem resolvePrevious(@NonNull PlaybackContext c) { return null; }
        /**
         * resolveNext is the only method that returns a track; resolvePrevious returns null, which
         * the provider turns into a null cursor.
         */
        @Override public TrackItem resolveNext(@NonNull PlaybackContext c) { return new Track(7); }
        @Override public TrackItem resolveLast(@NonNull PlaybackContext c) { return null; }
    }

    /**
     * The configuration is set on the application before any provider access; the player factory
     * throws so that any path trying to create a player fails the test.
     */
    private ContentResolver configure(TrackResolver resolver) {
        Context app = RuntimeEnvironment.getApplication();
        PlaybackConfigHolder.setConfig(app, new PlaybackConfiguration.Builder(PlaybackService.class, NotificationFactory.class, false)
                .setPlayerFactory(new PlayerFactory() {
                    @Override
                    public Player2 createPlayer(Context context, PlaybackSource source, CacheConfig cacheConfig) {
                        throw new UnsupportedOperationException();
                    }
                })
                .setPlayListProxy(resolver)
                .build());
        return app.getContentResolver();
    }

    /** The playback service asks for the next track; it comes back in the cursor's extras. */
    @Test
    public void nextTrackComesBackInTheCursorExtras() {
        ContentResolver resolver = configure(new NextOnly());

        // Since only resolveNext returns a track, getting track 7 back shows that next_track_item
        // is served by resolveNext.
        Cursor cursor = resolver.query(Uri.withAppendedPath(BASE, "next_track_item"), null, null, null, null);

        assertNotNull(cursor);
        // Zero rows, because the track travels only in the extras bundle and not as cursor
        // columns.
        assertEquals(0, cursor.getCount());
        Bundle extras = cursor.getExtras();
        // The bundle needs a class loader that can see TrackItem subclasses before getParcelable
        // reads the trackItem entry.
        extras.setClassLoader(TrackItem.class.getClassLoader());
        TrackItem item = extras.getParcelable("trackItem");
        assertEquals(7, item.getTrackId());
        // A track the resolver does not have gives no cursor at all.
        assertNull(resolver.query(Uri.withAppendedPath(BASE, "prev_track_item"), null, null, null, null));
    }

    /** A media button command is reported as handled only when the resolver takes it. */
    @Test
    public void mediaButtonCommandIsDoneOnlyWhenTheResolverTakesIt() {
        ContentResolver resolver = configure(new NextOnly());

        // onCommand returns null for every command, so the result_done flag follows
        // supportsCommand for the argument: play_next is taken and play_prev is not.
        assertTrue(resolver.call(BASE, "handle_media_button", "play_next", null).getBoolean("result_done"));
        assertFalse(resolver.call(BASE, "handle_media_button", "play_prev", null).getBoolean("result_done"));
    }

    /** The app's own proxy declines: the service then handles next/previous through broadcasts. */
    @Test
    public void appPlaylistProxyDeclinesEverything() {
        // With the app's proxy, the current track query gives no cursor and play_next is not
        // taken, so both paths fall back to their negative answers.
        ContentResolver resolver = configure(new PlayListProxy());

        assertNull(resolver.query(Uri.withAppendedPath(BASE, "cur_track_item"), null, null, null, null));
        assertFalse(resolver.call(BASE, "handle_media_button", "play_next", null).getBoolean("result_done"));
    }
}
