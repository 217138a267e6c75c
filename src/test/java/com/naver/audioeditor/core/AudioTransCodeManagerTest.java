/*
 * Converts a raw PCM file to WAV through the audio tool's singleton and reads the outcome from its
 * listener callbacks. The result arrives asynchronously. Each test therefore waits by polling the
 * listener while draining the Robolectric main looper, where a callback may be posted.
 */
package com.naver.audioeditor.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * J79: the audio tool turns a raw PCM recording into a WAV file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AudioTransCodeManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * success stays null until a callback runs; it is volatile because it may be set off the test
     * thread.
     */
    private static class Result extends AudioTransCodeManager.RawToWavListener {
        volatile Boolean success;

        @Override
        public void onFail() {
            success = false;
        }

        @Override
        public void onSuccess() {
            success = true;
        }
    }

    /**
     * Polls at most 500 times, 10 ms apart (about 5 s). On timeout success stays null, so the
     * assertion fails instead of the test hanging.
     */
    private static void await(Result result) throws InterruptedException {
        for (int i = 0; i < 500 && result.success == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void rawToWavWritesHeaderAndEverySample() throws Exception {
        byte[] pcm = new byte[10_000];
        for (int i = 0; i < pcm.length; i++) {
            // i * 7 cast to byte wraps every 256 values, so neighbouring bytes differ and a shift
            // of a few bytes fails the comparison.
            pcm[i] = (byte) (i * 7);
        }
        File raw = folder.newFile("rec.raw");
        Files.write(raw.toPath(), pcm);
        // out/ does not exist yet, so success also requires the parent directory to be created.
        File wav = new File(folder.getRoot(), "out/rec.wav");

        Result result = new Result();
        AudioTransCodeManager.getInstance().runRawToWav(result, raw.getPath(), wav.getPath());
        await(result);

        assertEquals(Boolean.TRUE, result.success);
        byte[] out = Files.readAllBytes(wav.toPath());
        // Canonical 44-byte little-endian WAV header: channels at offset 22, sample rate at 24,
        // bits per sample at 34, data size at 40.
        ByteBuffer header = ByteBuffer.wrap(out, 0, 44).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(out, 0, 4, "US-ASCII"));
        assertEquals("WAVE", new String(out, 8, 4, "US-ASCII"));
        assertEquals(2, header.getShort(22));
        assertEquals(44100, header.getInt(24));
        assertEquals(16, header.getShort(34));
        // The data size equals the 10,000 raw bytes, which is 2,500 stereo 16-bit frames.
        assertEquals(pcm.length, header.getInt(40));
        // The samples follow the header unchanged.
        assertArrayEquals(pcm, Arrays.copyOfRange(out, 44, out.length));
    }

    @Test
    public void missingRawFileFails() throws Exception {
        File wav = new File(folder.getRoot(), "none.wav");
        Result result = new Result();
        // absent.raw is never created, so the conversion must report failure.
        AudioTransCodeManager.getInstance().runRawToWav(result,
                new File(folder.getRoot(), "absent.raw").getPath(), wav.getPath());
        await(result);

        assertEquals(Boolean.FALSE, result.success);
    }
}
