/*
 * Plays one audio or video track of a media file on its own thread. A MediaExtractor feeds a
 * MediaCodec; decoded audio goes to an AudioTrack (and optionally a listener), and decoded video
 * is rendered to a Surface, paced against the owning playback controller. Other threads drive
 * playback through play, pause, stopPlayback, seek and previewAt, which change a shared state
 * under one lock and wake the decode loop. run() waits while the state is Stop or Pause, applies a
 * pending seek, then decodes. Video tracks keep a second extractor so a single frame can be shown
 * while stopped or paused, and release() frees the extractor and codec on the decode thread.
 */
package com.navercorp.vtech.broadcast.media;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Surface;

import com.navercorp.vtech.broadcast.media.ISimpleMediaPlayer.PlayerStates;
import com.navercorp.vtech.broadcast.record.gles.EglCore2;
import com.navercorp.vtech.broadcast.record.gles.SurfaceSource;
import com.navercorp.vtech.broadcast.util.MediaCodecFactory;
import com.navercorp.vtech.commonlib.AudioProc;

import java.nio.ByteBuffer;

public class SimpleMediaThread extends Thread {
    /**
     * Callbacks run on the decode thread: state changes, decoded audio buffers when the audio
     * callback is enabled, and throttled position updates.
     */
    protected static interface OnSimpleMediaPlayerInnerListener {
        void onStateChanged(TrackType trackType, PlayerStates state);
        void onAudioFrameAvailable(int frameIndex, ByteBuffer buffer, int size, int sampleRate, int channels);
        void onPosition(TrackType trackType, long positionUs);
    }

    public enum TrackType {
        Audio,
        Video
    }

    /**
     * Shared playback controller: run() checks isPaused and isReadOnly on it to decide whether
     * audio is written and how long video frames wait, and calls resume, pause and seekTo on it.
     */
    private final PlaybackControllerFactory.PlaybackController owner;

    private OnSimpleMediaPlayerInnerListener listener;

    private MediaExtractor extractor = null;
    /**
     * Second extractor on the same track, opened only for video, so preview frames are read
     * without moving the playback extractor.
     */
    private MediaExtractor previewExtractor = null;
    private TrackType trackType;
    private int trackIndex = -1;
    private MediaFormat format = null;
    private MediaCodec codec;
    private boolean running = false;
    private boolean audioCallbackEnabled = false;

    /**
     * Target of a pending seek, consumed by run() and then reset to -1.
     */
    private long seekTimeUs = -1;
    /**
     * Set by jumpTo; run() copies it once into its output cutoff at start and then zeroes it.
     */
    private long startTimeUs = 0;
    /**
     * Time the preview extractor must seek to; -1 means it is already positioned for the current
     * preview.
     */
    private long previewTimeUs = 0;

    /**
     * Any value other than 100 passes each audio buffer through AudioProc.ChangeVolume before it
     * is used.
     */
    private int volume = 100;


    private PlayerStates state;
    /**
     * State to return to once a Seek or PreviewSeek has been handled.
     */
    private PlayerStates resumeState;

    /**
     * Held when control calls change state, resumeState, seekTimeUs or previewTimeUs; notify on it
     * wakes run() out of its Stop/Pause wait.
     */
    private Object lock = new Object();

    private boolean ready;

    private Surface surface = null;
    private AudioTrack audioTrack = null;

    /**
     * Opens the file in its own extractor and selects trackIndex; format must describe that track,
     * because run() builds the decoder from it. Throws if the file can't be opened.
     */
    public SimpleMediaThread(PlaybackControllerFactory.PlaybackController owner, OnSimpleMediaPlayerInnerListener listener, TrackType trackType, String filePath, MediaFormat format, int trackIndex) throws Exception {
        extractor = null;
        previewExtractor = null;
        this.trackIndex = -1;
        this.format = null;
        running = false;
        audioCallbackEnabled = false;
        seekTimeUs = -1;
        startTimeUs = 0;
        previewTimeUs = 0;
        volume = 100;
        state = PlayerStates.Stop;
        resumeState = PlayerStates.Stop;
        lock = new Object();
        ready = false;
        surface = null;
        audioTrack = null;
        positionUs = -1;

        this.owner = owner;
        this.listener = listener;
        this.trackType = trackType;

        this.format = format;
        this.trackIndex = trackIndex;

        extractor = new MediaExtractor();
        extractor.setDataSource(filePath);
        extractor.selectTrack(trackIndex);

        if (this.trackType == TrackType.Video) {
            previewExtractor = new MediaExtractor();
            previewExtractor.setDataSource(filePath);
            previewExtractor.selectTrack(trackIndex);
        }


    }

    /**
     * Abandons a preview in progress by going back to resumeState, so a new seek overrides an
     * unfinished preview; does nothing in any other state. Called from seek() while the lock is
     * already held, which Java monitors allow.
     */
    private void endPreviewSeek() {
        synchronized (lock) {
            if (state != PlayerStates.PreviewSeek) {
                return;
            }
            state = resumeState;
            previewTimeUs = -1;
        }
    }

    private void onAudioReady() {
    }

    /**
     * Sample time of the last sample fed to the decoder, or the jumpTo target; -1 until either
     * happens. Written by the decode thread without locking.
     */
    private long positionUs = -1;
    public long getCurrentPosition() {
        return positionUs;
    }

    /**
     * The notify wakes run() if it is waiting in Stop or Pause.
     */
    public void play() {
        synchronized (lock) {
            state = PlayerStates.Play;
            lock.notify();
        }
    }

    public void stopPlayback() {
        synchronized (lock) {
            state = PlayerStates.Stop;
            lock.notify();
        }
    }

    /**
     * No notify is needed: a waiting loop stays waiting in Pause, and a running loop sees Pause on
     * its next pass.
     */
    public void pause() {
        synchronized (lock) {
            state = PlayerStates.Pause;
        }
    }

    /**
     * play() takes the same lock again, which is allowed because monitors are reentrant.
     */
    protected void resumeIfPaused() {
        synchronized (lock) {
            if (state == PlayerStates.Pause) {
                play();
            }
        }
    }

    /**
     * Paints the surface once with transparent black through a temporary EGL context, so the last
     * video frame does not stay on screen; errors are only printed.
     */
    protected void clearSurface() {
        if (surface == null) {
            return;
        }

        try {
            EglCore2 eglCore = new EglCore2();
            SurfaceSource surfaceSource = new SurfaceSource(eglCore, surface, false);

            surfaceSource.makeCurrent();
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            surfaceSource.swapBuffers();
            surfaceSource.releaseResources();

            eglCore.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This runs from run()'s finally block. Called from another thread while the loop runs, it
     * interrupts the loop (also out of the Stop/Pause wait) and waits until that finally block has
     * freed everything on the decode thread.
     */
    public void release() {
        // Clearing running makes the loop condition fail at its next check as well as the
        // interrupt.
        running = false;

        if (Thread.currentThread() != this && isAlive()) {
            interrupt();
            try {
                join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // Returning here leaves the freeing to the decode thread, whose finally block calls
            // release() again and takes the path below.
            return;
        }

        // Reached on the decode thread itself, or when this thread was never started or has
        // already finished.
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
        if (codec != null) {
            // A failing stop() is caught so the codec is still released.
            try {
                codec.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            codec.release();
            codec = null;
        }
        clearSurface();

        surface = null;
    }

    /**
     * Returns -1 once release() has dropped the extractor, as well as at end of stream.
     */
    protected long getSampleTime() {
        if (extractor != null) {
            return extractor.getSampleTime();
        }
        return -1;
    }

    /**
     * Sets up the decoder (plus an AudioTrack for audio), then each pass waits while in
     * Stop/Pause, applies a pending seek, and either decodes one preview frame or moves one input
     * sample in and at most one output buffer out. Any exception or interrupt ends the loop, and
     * release() then frees resources on this thread.
     */
    @Override
    public void run() {
        running = true;

        int inputIndex;
        int outputIndex;
        int inputSize;
        int channelCount = -1;
        int sampleRate = -1;
        MediaCodec.BufferInfo bufferInfo;
        boolean isInputEOS = false;
        boolean isOutputEOS = false;
        long renderTimeUs;

        long lastPositionUs = 0;
        long startTimeoffset = 0;

        try {
            if (this.trackType == TrackType.Audio) {
                codec = MediaCodecFactory.createAudioDecoder(format);
            } else {
                codec = MediaCodecFactory.createVideoDecoder(format, surface);
            }
            if (this.trackType == TrackType.Audio) {
                // Any channel count other than 1 is played as stereo; the AudioTrack streams
                // 16-bit PCM with the minimum buffer size for that format.
                sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                int channelMask = (channelCount == 1) ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
                int minSize = AudioTrack.getMinBufferSize(sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT);
                audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT, minSize, AudioTrack.MODE_STREAM);
                onAudioReady();
                audioTrack.play();
            }

            bufferInfo = new MediaCodec.BufferInfo();
            owner.resume();

            // startTimeoffset is the cutoff at or below which decoded output is dropped, so
            // jumpTo(3000000) before start hides decoded frames up to 3 s.
            startTimeoffset = startTimeUs;
            startTimeUs = 0;

            if (listener != null) {
                listener.onStateChanged(trackType, PlayerStates.Loaded);
            }

            while( !Thread.currentThread().isInterrupted() && running) {
                synchronized (lock) {
                    // A while loop, because a wakeup can leave the state unchanged; each pass in
                    // Stop rewinds again.
                    while (state == PlayerStates.Stop || state == PlayerStates.Pause) {
                        // Play -> Stop
                        // Play -> Pause

                        if (state == PlayerStates.Stop) {
                            owner.resume();

                            // Rewinding and flushing make the next Play start from the beginning
                            // with no stale buffers; EOS flags, cutoff and position throttle are
                            // reset with it.
                            extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                            codec.flush();
                            Log.d("MediaThread", trackType + " Stopped");

                            startTimeoffset = 0;
                            isOutputEOS = isInputEOS = false;
                            lastPositionUs = 0;
                        } else if (owner.isPaused()) {
                            owner.seekTo(System.nanoTime());
                        }

                        // An interrupt from release() raises InterruptedException here, which
                        // leaves the loop through the outer catch.
                        lock.wait();
                    }
                }

                synchronized (lock) {
                    if (state == PlayerStates.Seek) {
                        state = resumeState;

                        // Decoding restarts at the sync frame before seekTimeUs, so the target
                        // becomes the cutoff: seeking to 5000000 with a sync frame at 4000000
                        // decodes 4 s to 5 s without showing it.
                        startTimeoffset = seekTimeUs;

                        extractor.seekTo(seekTimeUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                        seekTimeUs = -1;

                        owner.resume();
                        // Flush discards buffers queued from the old position.
                        codec.flush();

                        // A video seek while paused turns into a preview at the target, so one
                        // frame appears although playback stays paused.
                        if (resumeState == PlayerStates.Pause && this.trackType == TrackType.Video) {
                            previewTimeUs = startTimeoffset;
                            state = PlayerStates.PreviewSeek;
                        }
                        // Without this reset, a seek from 10000000 back to 2000000 would give a
                        // negative difference and no onPosition until past 10250000.
                        lastPositionUs = 0;
                    }


                }

                // In this branch isOutputEOS marks that the preview extractor ran out of samples;
                // it is cleared when a new preview time arrives.
                if (state == PlayerStates.PreviewSeek && previewExtractor != null) {
                    // Decode from the preview extractor until one frame has been rendered
                    if (previewTimeUs != -1) {
                        previewExtractor.seekTo(previewTimeUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                        isOutputEOS = false;
                    }
                    // Cleared so later passes keep reading from where the preview extractor stands
                    // instead of seeking again.
                    previewTimeUs = -1;

                    if (!isOutputEOS) {
                        inputIndex = codec.dequeueInputBuffer(10000);
                        if (inputIndex > -1) {
                            ByteBuffer inputBuffer = codec.getInputBuffer(inputIndex);
                            inputSize = previewExtractor.readSampleData(inputBuffer, 0);
                            int flags = 0;
                            if (inputSize == -1) {
                                flags = MediaCodec.BUFFER_FLAG_END_OF_STREAM;
                                inputSize = 0;
                                isOutputEOS = true;
                            } else {
                                previewExtractor.advance();
                            }
                            // Preview samples are queued with time 0, so the first decoded output
                            // is shown whatever its real time.
                            codec.queueInputBuffer(inputIndex, 0, inputSize, 0, flags);
                        }
                    }

                    try {
                        outputIndex = codec.dequeueOutputBuffer(bufferInfo, 0);
                        if (outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                            // Status codes repeat the pass, still in PreviewSeek, until a real
                            // frame arrives.
                            continue;
                        } else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                            continue;
                        } else if (outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                            continue;
                        }

                        // The first real frame is rendered and PreviewSeek ends: back to Pause
                        // when resumeState is Pause, otherwise Stop, whose wait rewinds the
                        // playback extractor.
                        codec.releaseOutputBuffer(outputIndex, true);
                        if (resumeState == PlayerStates.Pause) {
                            state = PlayerStates.Pause;
                        } else {
                            state = PlayerStates.Stop;
                        }
                        if (listener != null) {
                            listener.onStateChanged(trackType, state);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Process Input Buffer
                    if (!isInputEOS) {
                        // The 10 ms timeout bounds how long a pass blocks when the codec has no
                        // free input buffer.
                        inputIndex = codec.dequeueInputBuffer(10000);
                        if (inputIndex > -1) {
                            ByteBuffer inputBuffer = codec.getInputBuffer(inputIndex);
                            inputSize = extractor.readSampleData(inputBuffer, 0);
                            // At end of stream getSampleTime returns -1, which becomes the
                            // end-of-stream buffer's timestamp.
                            renderTimeUs = extractor.getSampleTime();
                            if (listener != null) {
                                // onPosition fires only for samples more than 250 ms past the last
                                // report: after 1000000, 1250000 is skipped and 1260000 is
                                // reported.
                                if (renderTimeUs - lastPositionUs > 250000) {
                                    listener.onPosition(trackType, renderTimeUs);
                                    lastPositionUs = renderTimeUs;
                                }
                            }

                            int flags = 0;
                            if (inputSize == -1) {
                                flags = MediaCodec.BUFFER_FLAG_END_OF_STREAM;
                                inputSize = 0;
                                isInputEOS = true;
                            } else {
                                // Only real samples update positionUs, so it keeps the last sample
                                // time after end of stream.
                                positionUs = extractor.getSampleTime();
                                extractor.advance();
                            }
                            codec.queueInputBuffer(inputIndex, 0, inputSize, renderTimeUs, flags);
                        }
                    }

                    // Output draining is skipped only when owner.isPaused() is false and
                    // owner.isReadOnly() is true; input keeps being queued meanwhile.
                    boolean readOnly = owner.isPaused();
                    if (!readOnly && owner.isReadOnly()) {
                        continue;
                    }

                    try {
                        // Process Output Buffer
                        outputIndex = codec.dequeueOutputBuffer(bufferInfo, 0);

                        // With a zero timeout, a pass with nothing ready ends here and input is
                        // fed again.
                        if (outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED
                                || outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED
                                || outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                            continue;
                        }

                        // The comparison is strict, so with cutoff 0 a frame stamped exactly 0 is
                        // dropped too.
                        if (bufferInfo.presentationTimeUs > startTimeoffset) {
                            int size = 0;

                            ByteBuffer outputBuffer = codec.getOutputBuffer(outputIndex);

                            if (this.trackType == TrackType.Audio) {
                                if (owner.isPaused()) {
                                    // Sample frames per channel of 16-bit PCM: 4096 bytes of
                                    // stereo gives 4096 / 2 / 2 = 1024, passed as the callback's
                                    // first argument.
                                    size = bufferInfo.size / 2 / channelCount;

                                    outputBuffer.position(0);

                                    if (volume != 100) {
                                        AudioProc.ChangeVolume(outputBuffer, bufferInfo.size, volume, true);
                                    }

                                    // Each consumer gets the buffer from position 0, since a
                                    // previous step may have moved it.
                                    outputBuffer.position(0);
                                    if (audioCallbackEnabled) {
                                        listener.onAudioFrameAvailable(size, outputBuffer, bufferInfo.size, sampleRate, channelCount);
                                    }

                                    outputBuffer.position(0);
                                    if (audioTrack != null) {
                                        audioTrack.write(outputBuffer, bufferInfo.size, 0);
                                    }
                                } else {
                                    // When owner.isPaused() is false the buffer is not written; it
                                    // is released below after owner.pause() is called.
                                    owner.pause();
                                }
                            }

                            // Buffers are rendered only when a surface is set; otherwise they are
                            // just returned to the codec.
                            codec.releaseOutputBuffer(outputIndex, surface != null);

                            if (this.trackType == TrackType.Video) {
                                if (!owner.isPaused()) {
                                    owner.pause();
                                }

                                // Whole milliseconds of frame time minus owner position and
                                // cutoff: pts 6000000, cutoff 5000000 and owner position 900000
                                // give 6000 - (900 + 5000) = 100 ms. The frame is already released
                                // for render before this wait.
                                long sleepTimeMs = bufferInfo.presentationTimeUs / 1000 - (owner.getPosition() / 1000 + startTimeoffset / 1000);

                                if (sleepTimeMs > 0) {
                                    Thread.sleep(sleepTimeMs);
                                }
                            }

                        } else {
                            codec.releaseOutputBuffer(outputIndex, false);
                        }

                        // End of stream switches to Stop; the next pass's wait rewinds to 0 and
                        // clears both EOS flags.
                        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            synchronized (lock) {
                                state = PlayerStates.Stop;
                                isInputEOS = false;
                                if (listener != null) {
                                    listener.onStateChanged(trackType, state);
                                }
                            }
                        }
                    } catch (InterruptedException e) {
                        // Rethrown so an interrupt during the frame sleep ends the loop instead of
                        // being printed and ignored by the catch below.
                        throw e;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

        }
        catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Running on this thread, release() takes its freeing path rather than joining.
            release();
        }
    }

    /**
     * run() creates the video decoder with the surface held at that moment, so this must come
     * before start() for frames to be drawn; later it only changes whether buffers are rendered
     * and what clearSurface paints.
     */
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    /**
     * Read by the decode thread without locking; when enabled, the listener must be non-null
     * because it is called without a check.
     */
    public void setAudioCallbackEnabled(boolean enabled) {
        audioCallbackEnabled = enabled;
    }


    /**
     * Repeated seeks before run() handles one keep the first pre-seek state: Play, seek, seek
     * still resumes Play, and only the last target is used. The notify lets a seek take effect
     * from Stop or Pause.
     */
    public void seek(long timeUs) {
        synchronized (lock) {
            endPreviewSeek();

            seekTimeUs = timeUs;

            if (state != PlayerStates.Seek) {
                resumeState = state;
            }
            state = PlayerStates.Seek;
            lock.notify();
        }
    }

    /**
     * Ignored unless this is a video track in Stop; run() then decodes one frame at timeUs from
     * the preview extractor.
     */
    public void previewAt(long timeUs) {
        if (previewExtractor == null || trackType != TrackType.Video)
            return;

        synchronized (lock) {
            if (state != PlayerStates.Stop)
                return;

            previewTimeUs = timeUs;
            state = PlayerStates.PreviewSeek;
            lock.notify();
        }
    }

    /**
     * Moves the playback extractor without the lock and sets positionUs at once; startTimeUs
     * changes the output cutoff only if set before run() starts, since run() reads it once.
     */
    public void jumpTo(long timeUs) {
        if (extractor == null) {
            return;
        }

        extractor.seekTo(timeUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);

        startTimeUs = timeUs;
        positionUs = timeUs;

        owner.resume();
    }

    public void setVolume(int volume) {
        // Applies from the next decoded audio buffer; 100 skips volume processing.
        this.volume = volume;

        onAudioReady();

    }


}
