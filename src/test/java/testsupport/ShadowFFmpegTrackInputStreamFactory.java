package testsupport;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import sori.stream.FFmpegTrackInputStreamFactory;

/**
 * The host has no Android native libraries: the class initializer that loads the FFmpeg core is
 * skipped, keeping the companion through which create() is called, so PublishWorker, which builds
 * its render set-up with each worker, can be made.
 */
@Implements(FFmpegTrackInputStreamFactory.class)
public class ShadowFFmpegTrackInputStreamFactory {
    @Implementation
    protected static void __staticInitializer__() {
        ReflectionHelpers.setStaticField(FFmpegTrackInputStreamFactory.class, "Companion",
            ReflectionHelpers.callConstructor(FFmpegTrackInputStreamFactory.Companion.class));
    }
}
