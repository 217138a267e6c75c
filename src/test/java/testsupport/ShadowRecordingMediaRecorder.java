package testsupport;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host has no microphone and its MediaRecorder writes nothing: this one creates the output file
 * that the recorder was given, as a device does when recording is prepared.
 */
@Implements(MediaRecorder.class)
public class ShadowRecordingMediaRecorder extends ShadowMediaRecorder {
    @RealObject
    private MediaRecorder recorder;

    @Override
    @Implementation
    protected void prepare() {
        super.prepare();
        File file = ReflectionHelpers.getField(recorder, "mFile");
        try {
            file.createNewFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
