package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.File;

import app.media.PlaybackConfigHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Picked and captured images go out through the app's FileProvider (manifest and file_paths): a
 * copy in the cache and a camera file get content URIs, and a file outside the provider's paths
 * gets none. A missing camera file is logged with its path.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FilePickerHelperTest {

    @Test
    public void pickedAndCapturedImagesAreSharedOthersAreNot() throws Exception {
        // One test: FileProvider keeps the paths of the first application it served for good.
        Context context = RuntimeEnvironment.getApplication();
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(context.getContentResolver())
                .registerInputStream(picked, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        Uri copy = FilePickerHelper.copyUriToCache(context, picked);
        assertEquals("content", copy.getScheme());
        assertEquals("com.example.audio.fileprovider", copy.getAuthority());
        assertEquals("uploads", copy.getPathSegments().get(0));
        File cached = new File(context.getCacheDir(), copy.getLastPathSegment());
        assertEquals(3, cached.length());

        File camera = FilePickerHelper.createCameraFile(context);
        Uri uri = FilePickerHelper.getFileUri(context, camera);
        assertEquals("/uploads/camera_uploads/" + camera.getName(), uri.getPath());
        assertNull(FilePickerHelper.getFileUri(context, new File(context.getFilesDir(), "private.txt")));
    }

    @Test
    public void aMissingCameraFileIsLoggedWithTheFormatFilledIn() {
        Context context = RuntimeEnvironment.getApplication();
        // Once the playback configuration is set (null will do), the log reaches logcat.
        PlaybackConfigHolder.setConfig(context, null);

        assertNull(FilePickerHelper.getCameraResultUris(context, null));

        assertTrue(ShadowLog.getLogsForTag("g").stream()
                .anyMatch(item -> item.msg.endsWith("Camera file is null, doesn't exist, or is empty: null")));
    }
}
