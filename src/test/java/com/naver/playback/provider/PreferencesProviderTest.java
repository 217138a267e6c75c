/*
 * Robolectric tests of the preferences content provider, driven through the ContentResolver with
 * key/type URIs under the preferences authority. An insert stores each entry of its ContentValues.
 * A query reads one key back as a one-column row typed by the URI's type segment. A change is
 * announced to observers under the key's own URI. A key never written gives an empty cursor, and
 * an unknown type throws IllegalArgumentException.
 */
package com.naver.playback.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// MainApplication is not in the build yet: the plain Application hosts these tests.
@Config(application = Application.class)
public class PreferencesProviderTest {

    /**
     * Builds the key/type path that the provider parses: the key segment names the setting, and
     * the type segment selects how the cursor column is read.
     */
    private static Uri uri(String key, String type) {
        return Uri.parse("content://com.naver.naveraudio.preferences/" + key + "/" + type);
    }

    /**
     * A setting written through the provider (as the other process does) reads back with its type,
     * and the change is announced under the setting's own URI.
     */
    @Test
    public void settingsWrittenThroughTheProviderReadBackWithTheirType() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContentResolver resolver = app.getContentResolver();
        List<Uri> changed = new ArrayList<>();
        // Registering on the base URI with descendants set to true catches the per-key URI of each
        // change.
        resolver.registerContentObserver(PreferencesProvider.getBaseUri(app), true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                changed.add(uri);
            }
        });

        ContentValues values = new ContentValues();
        values.put("playback_speed", 1.5f);
        // Both values go into one insert addressed to playback_speed, yet lock_screen still reads
        // back, so the insert stores every value in the ContentValues, not only the key named in
        // the URI.
        values.put("lock_screen", true);
        resolver.insert(uri("playback_speed", "float"), values);

        try (Cursor speed = resolver.query(uri("playback_speed", "float"), null, null, null, null)) {
            assertTrue(speed.moveToFirst());
            assertEquals(1.5f, speed.getFloat(0), 0f);
        }
        try (Cursor lock = resolver.query(uri("lock_screen", "boolean"), null, null, null, null)) {
            assertTrue(lock.moveToFirst());
            // A boolean comes back as an int column, with 1 for true.
            assertEquals(1, lock.getInt(0));
        }
        // getPreferenceKey recovers the plain key from buildUri's result, and the observer list
        // must hold that exact URI.
        assertEquals("playback_speed", PreferencesProvider.getPreferenceKey(PreferencesProvider.buildUri(app, "playback_speed")));
        assertTrue(changed.contains(PreferencesProvider.buildUri(app, "playback_speed")));
    }

    /** A setting never written gives an empty cursor; an unknown value type is refused. */
    @Test
    public void missingSettingIsEmptyAndUnknownTypeIsRefused() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

        try (Cursor missing = resolver.query(uri("never_written", "string"), null, null, null, null)) {
            // A key never written yields a cursor with no rows rather than null.
            assertEquals(0, missing.getCount());
        }

        ContentValues values = new ContentValues();
        values.put("name", "x");
        // name is written first so that the failure below comes from the date type and not from a
        // missing key.
        resolver.insert(uri("name", "string"), values);
        try {
            resolver.query(uri("name", "date"), null, null, null, null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
