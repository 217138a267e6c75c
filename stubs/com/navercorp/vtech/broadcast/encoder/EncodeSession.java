// Stand-in: the capture SDK's encode session (one output stream: its preset, encoders, clock and
// file muxer). The SDK's encoders are absent from the tree and not rebuilt here; the session holds
// its parts, and its muxer records nothing (the file writer is a native library that does not load
// here).
package com.navercorp.vtech.broadcast.encoder;

import com.navercorp.vtech.broadcast.record.MP4Writer;
import com.navercorp.vtech.broadcast.record.StopWatch;
import com.navercorp.vtech.broadcast.util.AudioPtsJitterCorrector;

import java.nio.ByteBuffer;
import java.util.UUID;

public class EncodeSession {
    public final String sessionId = UUID.randomUUID().toString();
    public EncodePreset preset = new EncodePreset();
    public EncoderCore encoder;
    public VideoEncoder videoEncoder;
    public AudioEncoder audioEncoder;
    public TextureMovieEncoder textureEncoder;
    public final Muxer muxer = new Muxer();
    public final StopWatch recordState = new StopWatch();
    public final AudioPtsJitterCorrector syncClock = new AudioPtsJitterCorrector();
    public final Phaser phaser = new Phaser();
    public volatile boolean recording;
    public float volume = 100.0f;

    /** The session's file writer: it only keeps its state, and writes nothing. */
    public static class Muxer {
        private String outputPath;
        private boolean started;

        public void setOutputPath(String path) { outputPath = path; }
        public String getOutputPath() { return outputPath; }
        public void setRecordingPolicy(long maxDuration, long maxSize) { }
        public void applyAvOptions(MP4Writer.AVOptions options) { }
        public int prepareMp4Output(boolean isHevc) { return -1; }
        public int prepareAudioOutput() { return -1; }
        public void startNewOutput() { started = true; }
        public boolean isEnabled() { return outputPath != null; }
        public boolean isStarted() { return started; }
        public boolean isStopping() { return false; }
        public boolean isStopped() { return !started; }
        public boolean hasFreeSpace() { return true; }
        public void writeConfig(byte[] data, int size) { }
        public void writeSampleData(byte[] data, int size) { }
        public void writeSampleData(ByteBuffer data, int offset, int size, int flags, long ptsUs) { }
        public void writeTrackSampleData(ByteBuffer data, boolean mainTrack, int offset, int size, int flags, long ptsUs) { }
        public boolean close() {
            boolean wasStarted = started;
            started = false;
            return wasStarted;
        }
    }

    /** The session's pitch shifter (a native filter): it leaves the samples as they are. */
    public static class Phaser {
        public void Init() { }
        public void Process(ByteBuffer samples, float pitch, int sampleCount, int frameSize, int overlap, int sampleRate) { }
    }
}
