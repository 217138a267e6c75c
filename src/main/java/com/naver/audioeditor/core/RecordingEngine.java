/*
 * Captures microphone PCM on a single background thread and hands each chunk, as a short array, to
 * every registered RecordingResult, echoing it to a streaming AudioTrack while playing is set. The
 * recording flag is shared between callers and the loop: startRecording sets it and queues a
 * RecordingLoop, and stopRecording clears it so the loop exits after its current read. release
 * clears it too and queues the freeing of recorder and track behind any running loop; it shuts the
 * executor down, so it ends the engine's use.
 */
package com.naver.audioeditor.core;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import androidx.annotation.NonNull;

import com.naver.audioeditor.util.LogUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

class RecordingEngine {
    private int bufferSize;
    private boolean playing;
    private AudioRecord recorder;
    /**
     * Copy-on-write, so listeners can be added or removed from other threads while the loop
     * iterates a snapshot.
     */
    private Set<RecordingResult> listeners;
    private Executor executor;
    private AtomicBoolean recording;
    private AudioTrack track;

    RecordingEngine(
            int sampleRate,
            int channelCount,
            int audioEncoding
    ) {
        // Measured in bytes; the same size serves the recorder buffer and the playback track
        // buffer, and, divided by five, sets the read chunk.
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelCount, audioEncoding);
        recorder = new AudioRecord(
                MediaRecorder.AudioSource.MIC,
                sampleRate,
                channelCount,
                audioEncoding,
                bufferSize
        );
        listeners = new CopyOnWriteArraySet<>();
        executor = Executors.newSingleThreadExecutor();
        recording = new AtomicBoolean(false);

        init();

        int channel;
        // Only mono and stereo input masks are accepted. Anything else releases the recorder
        // and throws.
        if (AudioFormat.CHANNEL_IN_MONO == channelCount) {
            channel = AudioFormat.CHANNEL_OUT_MONO;
        } else if (AudioFormat.CHANNEL_IN_STEREO == channelCount) {
            channel = AudioFormat.CHANNEL_OUT_STEREO;
        } else {
            recorder.release();
            throw new IllegalArgumentException("this channelConfig is not supported");
        }
        track = new AudioTrack.Builder()
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build())
                .setAudioFormat(new AudioFormat.Builder()
                        .setEncoding(audioEncoding)
                        .setSampleRate(sampleRate)
                        .setChannelMask(channel)
                        .build())
                .setBufferSizeInBytes(bufferSize)
                .setTransferMode(AudioTrack.MODE_STREAM)
                .build();
    }

    private void init() {
    }

    public void addListener(@NonNull RecordingResult resultListener) {
        listeners.add(resultListener);
    }

    public void changeGain(double volume) {
    }

    public void clearListeners() {
        listeners.clear();
    }

    public boolean isRecording() {
        return recording.get();
    }

    public void mute() {
        playing = false;
        // Flushing after the pause discards audio already queued, so a later play starts from live
        // input rather than stale samples.
        if (AudioTrack.PLAYSTATE_PAUSED != track.getPlayState()) {
            track.pause();
            track.flush();
        }
    }

    public void play() {
        playing = true;
        if (AudioTrack.PLAYSTATE_PLAYING != track.getPlayState()) {
            track.play();
        }
    }

    public void release() {
        recording.set(false);
        // The recorder and track are freed on the recording thread, after any running loop ends.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    recorder.release();
                    track.release();
                } catch (IllegalStateException e) {
                    LogUtils.handleException(e);
                }
                recorder = null;
                track = null;
            }
        });
        // The already queued release task still runs after shutdown, but a later startRecording
        // would be rejected by the executor.
        if (executor instanceof ExecutorService) {
            ((ExecutorService) executor).shutdown();
        }
        // Listeners are cleared at once, so chunks the loop reads before it notices the cleared
        // flag reach nobody.
        clearListeners();
    }

    public void removeListener(@NonNull RecordingResult resultListener) {
        listeners.remove(resultListener);
    }


    public void startRecording() {
        recording.set(true);
        // A second call while a loop runs queues another loop, which starts only after the first
        // ends and reads only if the flag is still set then.
        executor.execute(new RecordingLoop());
    }

    public void stopRecording() {
        recording.set(false);
    }


    private void notifyRecorded(short[] pcm) {
        for (RecordingResult listener : listeners) {
            listener.onRecorded(pcm);
        }
    }

    private void notifyError() {
        for (RecordingResult listener : listeners) {
            listener.onError();
        }
    }

    private class RecordingLoop implements Runnable {

        /**
         * Returns the same array when the read filled it, so listeners may get the very buffer the
         * next read overwrites and must copy it to keep it; a read of 500 into an 800-short buffer
         * yields a new 500-element copy.
         */
        private short[] trimBuffer(short[] buffer, int count) {
            if (buffer.length != count) {
                return Arrays.copyOf(buffer, count);
            } else {
                return buffer;
            }
        }

        @Override
        public void run() {
            // Checked again because stopRecording or release may have run between queueing and
            // this point.
            if (!recording.get()) {
                return;
            }

            recorder.startRecording();

            // If the recorder did not enter the recording state, listeners get onError and no read
            // is attempted.
            if (AudioRecord.RECORDSTATE_RECORDING != recorder.getRecordingState()) {
                notifyError();
                return;
            }

            // Chunk length in shorts: with a bufferSize of 4000 bytes each read asks for 800
            // samples, well under the recorder's buffer.
            int size = bufferSize / 5;
            short[] buffer = new short[size];
            while (recording.get()) {
                int count = recorder.read(buffer, 0, buffer.length);
                // A negative count is an AudioRecord error code; it ends the loop after onError.
                if (count < 0) {
                    notifyError();
                    break;
                }

                if (playing) {
                    track.write(buffer, 0, count);
                }
                notifyRecorded(trimBuffer(buffer, count));
            }

            // Stops only if still recording, covering both a cleared flag and a read error.
            if (AudioRecord.RECORDSTATE_RECORDING == recorder.getRecordingState()) {
                recorder.stop();
            }
        }

    }

}
