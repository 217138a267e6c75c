package testsupport;

import app.waveform.FFmpegWaveformLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host has no Android native libraries: the class initializer that loads the FFmpeg core is
 * skipped, so the editor's Koin module can be built while the app starts.
 */
@Implements(FFmpegWaveformLoader.class)
public class ShadowFFmpegWaveformLoader {
    @Implementation
    protected static void __staticInitializer__() {
    }
}
