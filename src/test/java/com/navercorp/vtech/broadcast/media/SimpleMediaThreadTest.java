/*
 * Checks that an audio decode thread, once it is parked in the WAITING state inside its own run
 * method, ends when release is called from the test thread. Robolectric's shadow codec registers
 * an AAC decoder that copies input to output. The shadow extractor serves a 4096-byte track under
 * the path, so the thread has media to open. The test polls the thread's state before releasing it
 * and joins with a timeout afterwards.
 */
package com.navercorp.vtech.broadcast.media;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.media.MediaFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;

/** J81: a track's decode thread, released from another thread while it waits stopped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SimpleMediaThreadTest {

    @Test
    public void releaseFromAnotherThreadEndsTheDecodeThreadWaitingStopped() throws Exception {
        String path = "/sdcard/clip.m4a";
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1);
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_AUDIO_AAC,
                new ShadowMediaCodec.CodecConfig(1024, 1024, (in, out) -> out.put(in)));
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, new byte[4096]);

        SimpleMediaThread thread = new SimpleMediaThread(
                PlaybackControllerFactory.create(new PlaybackControllerFactory.RecordingState(), false),
                null, SimpleMediaThread.TrackType.Audio, path, format, 0);
        thread.start();
        // The 10 s deadline bounds the poll, so a thread that never reaches its wait fails the
        // assertion instead of hanging the run.
        long deadline = System.currentTimeMillis() + 10_000L;
        while (!waitingInRun(thread) && System.currentTimeMillis() < deadline) {
            Thread.sleep(10L);
        }
        assertTrue(waitingInRun(thread));

        thread.release();
        thread.join(5_000L);
        assertFalse(thread.isAlive());
    }

    /**
     * The thread counts only if it is WAITING and SimpleMediaThread.run is among its top four
     * stack frames, so a wait that happens elsewhere does not pass.
     */
    private static boolean waitingInRun(Thread thread) {
        return thread.getState() == Thread.State.WAITING && Arrays.stream(thread.getStackTrace()).limit(4)
                .anyMatch(frame -> frame.getClassName().equals(SimpleMediaThread.class.getName())
                        && frame.getMethodName().equals("run"));
    }
}
