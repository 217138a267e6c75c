/*
 * Collects PCM audio from numbered input streams, converts it to 16-bit mono 44.1 kHz when a rate
 * and channel count are given, buffers it per stream, and has a background thread hand one frame
 * at a time to a listener. startStreams must run first: it stops the previous thread, replaces
 * every buffer, marks one stream as primary and starts a new thread. Writers push into the
 * matching StreamBuffer under its ring buffer lock, while the thread blocks on the primary buffer
 * until a full frame arrives, so the primary stream's writes set the output pace. With two or more
 * requested types the frames are mixed using per-type gains; otherwise frames are forwarded one
 * stream at a time. The mixed volume is applied to everything dispatched, and the stopped listener
 * is called when the thread ends.
 */
package com.navercorp.vtech.broadcast.record.audio;

import android.util.Log;
import android.util.SparseArray;

import com.navercorp.vtech.commonlib.AudioProc;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public class AudioProcessMgr implements IAudioProcessMgr {

    /**
     * Keyed by stream type and rebuilt by startStreams, which adds the primary stream last.
     */
    private final SparseArray<StreamBuffer> streams = new SparseArray<>();
    private MixerThread mixThread = null;
    /**
     * Incremented on each thread start and handed to the new MixerThread.
     */
    private int generation = 0;
    /**
     * Per-type mix gains, indexed by the low stream type numbers; types at or beyond its length
     * mix at full gain.
     */
    private final float[] typeGains;

    /**
     * Volume applied to every dispatched frame; 100 leaves the data untouched.
     */
    private int mixedVolume = 100;
    private final int[] streamVolumes;
    private OnAudioFrameAvailableListener availableListener;
    private OnAudioFrameStoppedListener stoppedListener;

    public AudioProcessMgr(OnAudioFrameAvailableListener availableListener,
                           OnAudioFrameStoppedListener stoppedListener) {
        this.availableListener = availableListener;
        this.stoppedListener = stoppedListener;
        typeGains = new float[4];

        typeGains[AUDIO_STREAM_INTERNAL] = 1.0f;
        typeGains[AUDIO_STREAM_WIFI] = 1.0f;
        // Media types mix at half level; 0.5 becomes 50 once converted to the integer gain passed
        // to the mixer.
        typeGains[AUDIO_STREAM_MEDIA] = 0.5f;
        typeGains[AUDIO_STREAM_MEDIA2] = 0.5f;

        // Holds CUSTOM + 10 = 20 entries, so only stream types 0 to 19 can be read or set; any
        // other type throws ArrayIndexOutOfBoundsException here and in readFrame.
        streamVolumes = new int[AUDIO_STREAM_CUSTOM + 10];

        int i;
        for (i = 0; i < streamVolumes.length; ++i) {
            streamVolumes[i] = 100;
        }
    }

    @Override
    public int getMixedStreamVolume() {
        return mixedVolume;
    }

    @Override
    public int getStreamVolume(int streamType) {
        return streamVolumes[streamType];
    }

    @Override
    public void setMixedStreamVolume(int volume) {
        this.mixedVolume = volume;
    }

    @Override
    public void setStreamVolume(int streamType, int volume) {
        this.streamVolumes[streamType] = volume;
    }

    private void notifyStopped() {
        if (this.stoppedListener != null) {
            this.stoppedListener.onAudioFrameStopped();
        }
    }

    /**
     * Empties every stream's buffered data without stopping the thread; exceptions are only
     * printed.
     */
    public void clearStreams() {

        try {
            for (int i = 0; i < streams.size(); ++i) {
                int key = streams.keyAt(i);
                StreamBuffer streamBuffer = streams.get(key, null);

                if (streamBuffer != null) {
                    streamBuffer.reset();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The interrupt ends the mixer's wait in readFrame with InterruptedException, and join returns
     * only once it has stopped dispatching; the field is cleared even if join throws.
     */
    public void stopThread() {
        try {
            if (mixThread != null) {
                mixThread.interrupt();
                mixThread.join();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mixThread = null;
        }
    }

    public void startStreams(int frameSize, int primaryStream, int... streamTypes) {

        // The old thread has to be gone before the buffers it reads are replaced.
        stopThread();

        for (int i = 0; i < streams.size(); ++i) {
            StreamBuffer old = streams.valueAt(i);
            // Holding the ring buffer lock keeps a concurrent pushFrames from using the converter
            // while it is released.
            synchronized (old.ringBuffer) {
                if (old.converter != null) {
                    old.converter.release();
                    old.converter = null;
                }
            }
        }

        streams.clear();

        // Decides the thread's mode: two or more requested types are mixed into one frame, a
        // single type is forwarded as is.
        boolean multiStream = streamTypes.length > 1;
        boolean hasPrimary = false;
        // create buffers for all streams
        for (int type : streamTypes) {
            // The primary is skipped here so it is created exactly once below, whether it was
            // listed once, twice or not at all.
            if (type != primaryStream) {
                StreamBuffer inputBuffer = new StreamBuffer(type, multiStream, false, false, frameSize);
                streams.put(type, inputBuffer);
            } else {
                hasPrimary = true;
            }
        }

        // hasInput is true only if the primary type was among streamTypes; otherwise the mixer
        // seeds each mix with silence instead of the primary's data.
        StreamBuffer primaryBuffer = new StreamBuffer(primaryStream, multiStream, true, hasPrimary, frameSize);
        streams.put(primaryStream, primaryBuffer);

        // Always true after stopThread, so each call starts a fresh thread with generation 1, 2, 3
        // and so on.
        if (mixThread == null) {
            mixThread = new MixerThread();
            mixThread.configure(this, ++generation, frameSize, multiStream);
            mixThread.start();
        }
    }

    /**
     * Bytes are passed on as 48 kHz stereo with a frame size argument of 1024, so they go through
     * the converter; writes to a type not started are dropped.
     */
    public void writeBytes(int streamType, byte[] data, int dataSize) {
        if (streams.get(streamType, null) != null) {
            StreamBuffer stream = streams.get(streamType);

            ByteBuffer bb = ByteBuffer.allocateDirect(dataSize);
            bb.put(data);
            bb.position(0);
            stream.pushFrames(1024, bb, 48000, 2);
        }
    }

    /**
     * The -1 rate and channels make pushFrames store the bytes unconverted, so they must already
     * be 16-bit mono 44.1 kHz; dataSize is used as the end offset.
     */
    public void writeBuffer(int streamType, ByteBuffer buffer, int dataSize) {
        writeFrames(streamType, -1, buffer, dataSize, -1, -1);
    }

    /**
     * offset acts as the byte count: data from position 0 up to offset is pushed, then the
     * caller's limit is restored but not its position.
     */
    public void writeFrames(int streamType,
                            int frameSize,
                            ByteBuffer buffer,
                            int offset,
                            int sampleRate,
                            int channels) {
        if (streams.get(streamType, null) != null) {
            StreamBuffer stream = streams.get(streamType);

            buffer.position(0);
            int limit = buffer.limit();
            buffer.limit(offset);
            stream.pushFrames(frameSize, buffer, sampleRate, channels);
            buffer.limit(limit);
        }
    }

    /**
     * Runs on the mixer thread; the mixed volume is applied to the buffer before the listener sees
     * it, and the buffer is reused for later frames.
     */
    private void dispatchFrame(ByteBuffer buffer, int dataSize) {
        applyVolume(buffer, dataSize, mixedVolume);

        if (this.availableListener != null) {
            this.availableListener.onAudioFrameAvailable(buffer, dataSize);
        }
    }

    /**
     * Returns early at 100 so unity volume skips processing; any other value is handed to
     * AudioProc.ChangeVolume with the same buffer.
     */
    private void applyVolume(ByteBuffer buffer, int dataSize, int volume) {
        if (volume == 100) {
            return;
        }

        AudioProc.ChangeVolume(buffer, dataSize, volume, true);
    }

    public interface OnAudioFrameAvailableListener {
        void onAudioFrameAvailable(ByteBuffer buffer, int dataSize);
    }

    public interface OnAudioFrameStoppedListener {
        void onAudioFrameStopped();
    }

    /**
     * Per-stream store: pushFrames appends converted bytes at the end of ringBuffer and readFrame
     * removes one frame from the front, both under the ringBuffer lock.
     */
    protected class StreamBuffer {
        protected final boolean primary;
        protected final boolean hasInput;
        protected final boolean multiStream;
        private final int streamType;
        private final byte[] scratch;
        private final ByteBuffer convBuffer;
        /**
         * Buffered bytes sit in [0, limit), so limit is the byte count; capacity is 50 frames and
         * the oldest bytes are dropped on overflow.
         */
        private final ByteBuffer ringBuffer;
        /**
         * Returned by readFrame and overwritten on the next call, so the frame must be consumed
         * before reading again.
         */
        private final ByteBuffer outBuffer;
        private final int frameSize;
        private AudioProc converter = null;

        public StreamBuffer(int streamType, boolean multiStream, boolean primary, boolean hasInput, int frameSize) {
            this.frameSize = frameSize;

            this.scratch = new byte[frameSize * 5];

            this.primary = primary;
            this.hasInput = hasInput;
            this.multiStream = multiStream;
            this.streamType = streamType;

            ringBuffer = ByteBuffer.allocateDirect(frameSize * 50);
            ringBuffer.order(ByteOrder.LITTLE_ENDIAN);
            outBuffer = ByteBuffer.allocateDirect(frameSize * 2);
            outBuffer.order(ByteOrder.LITTLE_ENDIAN);
            // Starts empty: a limit of 0 means no buffered bytes.
            ringBuffer.limit(0);
            // Capacity of 240 frames; a single push, converted or copied, has to fit in it.
            convBuffer = ByteBuffer.allocateDirect(frameSize * 12 * 20);
        }

        /**
         * Reads one frame; blocks while the primary stream has no full frame buffered.
         *
         * @return the frame with the stream volume applied, or null if not enough data
         */
        public ByteBuffer readFrame() throws InterruptedException {

            // Only the primary stream blocks here; pushFrames notifies once a full frame is
            // buffered, and an interrupt ends the wait with InterruptedException.
            synchronized (ringBuffer) {
                while (primary && ringBuffer.limit() < frameSize) {
                    ringBuffer.wait();
                }
            }
            // The lock is released between the two blocks, so the size is checked again: a reset
            // in between, or a non-primary stream short of a frame, returns null.
            synchronized (ringBuffer) {
                if (ringBuffer.limit() < frameSize) {
                    return null;
                }
                // 버퍼가 너무 작음. 일단 간단히 방어만 함
                ringBuffer.position(0);
                ringBuffer.get(scratch, 0, frameSize);
                // compact moves the remaining bytes to index 0 and leaves position at their count;
                // for example, limit 5000 with frameSize 2048 keeps 2952 bytes, which becomes the
                // new limit.
                ringBuffer.compact();
                ringBuffer.limit(ringBuffer.position());
                ringBuffer.position(0);

                outBuffer.clear();
                outBuffer.position(0);
                outBuffer.put(scratch, 0, frameSize);
                outBuffer.limit(frameSize);
                outBuffer.position(0);

                // The per-type volume is applied to the copy, leaving the ring buffer data
                // unscaled.
                applyVolume(outBuffer, frameSize, streamVolumes[streamType]);

                return outBuffer;
            }
        }

        /**
         * Releases a converter still held when the buffer is collected.
         */
        @Override
        protected void finalize() throws Throwable {
            super.finalize();
            if (converter != null) {
                converter.release();
                converter = null;
            }
        }

        /**
         * Drops all buffered bytes but keeps the converter.
         */
        public void reset() {

            synchronized (ringBuffer) {
                ringBuffer.clear();
                ringBuffer.limit(0);

                outBuffer.clear();
                outBuffer.limit(0);
            }
        }

        public void pushFrames(int frameSize, ByteBuffer buffer, int sampleRate, int channels) {
            // -1, as sent by writeBuffer, means the stream's own frame size.
            if (frameSize == -1) {
                frameSize = this.frameSize;
            }
            synchronized (ringBuffer) {

                if (buffer.limit() == 0) {
                    return;
                }
                convBuffer.clear();
                convBuffer.position(0);
                // convert to 16bit 1channel 44100hz when the input differs
                if (sampleRate != -1 && channels != -1 &&
                        (44100 != sampleRate || 1 != channels)) {
                    // The converter is kept while compareParameters accepts the incoming rate and
                    // channels; otherwise it is released and a new one is created.
                    if (converter == null ||
                            !converter.compareParameters(sampleRate, channels)) {
                        if (converter != null) {
                            converter.release();
                            converter = null;
                        }
                        converter = new AudioProc();
                        converter.create(sampleRate,
                                channels,
                                AudioProc.SampleFormat.AV_SAMPLE_FMT_S16,
                                44100,
                                1,
                                AudioProc.SampleFormat.AV_SAMPLE_FMT_S16);
                    }
                    buffer.position(0);
                    // The returned count of bytes written into convBuffer becomes its limit.
                    int written = converter.convert(buffer, buffer.limit(), frameSize, convBuffer);
                    convBuffer.limit(written);
                } else {
                    // Callers set the position to 0 first, so the copied count matches
                    // buffer.limit().
                    convBuffer.put(buffer);
                    convBuffer.limit(buffer.limit());
                }
                convBuffer.position(0);
                // Overflow keeps the newest data: with capacity 102400, 100000 buffered and 4096
                // incoming, shift is 1696, so the oldest 1696 bytes are discarded and 98304 remain
                // before the append.
                if (ringBuffer.limit() + convBuffer.limit() > ringBuffer.capacity()) {
                    // shift
                    int shift = ringBuffer.limit() + convBuffer.limit() - ringBuffer.capacity();
                    int limit = ringBuffer.limit();

                    ringBuffer.position(shift);
                    ringBuffer.compact();
                    ringBuffer.limit(limit - shift);
                }
                // Appends after the existing bytes by growing the limit by the new byte count.
                ringBuffer.position(ringBuffer.limit());
                ringBuffer.limit(ringBuffer.limit() + convBuffer.limit());
                ringBuffer.put(convBuffer);

                // Only the primary waits in readFrame, so only it needs waking.
                if (primary && ringBuffer.limit() >= this.frameSize) {
                    ringBuffer.notify();
                }
            }
        }

    }

    /**
     * Holds the manager only through a WeakReference; if it is collected, get() returns null and
     * the resulting NullPointerException ends the loop.
     */
    protected static class MixerThread extends Thread {

        private int generation = -1;
        private int bufferSize = -1;
        private WeakReference<AudioProcessMgr> mgrRef;

        /**
         * False sends each stream's frame separately; true sums all streams into one frame per
         * pass.
         */
        public boolean mixing = false;

        protected void configure(AudioProcessMgr mgr, int generation, int bufferSize, boolean mixing) {
            this.mgrRef = new WeakReference<>(mgr);
            this.generation = generation;
            this.bufferSize = bufferSize;
            this.mixing = mixing;
        }

        @Override
        public void run() {
            try {
                Log.d(this.getName(), "Start");

                // These three buffers are allocated once per run and reused on every pass, each
                // one frame (bufferSize bytes) long.
                ByteBuffer outBuffer = ByteBuffer.allocateDirect(bufferSize);
                outBuffer.order(ByteOrder.LITTLE_ENDIAN);
                ShortBuffer shortArray = outBuffer.asShortBuffer();

                ByteBuffer mixed16Bit = ByteBuffer.allocateDirect(bufferSize);
                mixed16Bit.order(ByteOrder.LITTLE_ENDIAN);

                // Zero samples stand in for any stream with no frame ready.
                ByteBuffer silence = ByteBuffer.allocateDirect(bufferSize);
                silence.position(0);
                for (int i = 0; i < bufferSize; i++) {
                    silence.put((byte) 0);
                }
                while (true) {

                    // Checked before and after each pass, so an interrupt that arrives outside a
                    // wait still ends the loop.
                    if (isInterrupted()) {
                        break;
                    }

                    if (!mixing) {
                        // Here the primary's readFrame blocks until it has a frame, which paces
                        // the loop.
                        for (int i = 0; i < mgrRef.get().streams.size(); ++i) {
                            int streamType = mgrRef.get().streams.keyAt(i);

                            StreamBuffer stream = mgrRef.get().streams.get(streamType);
                            ByteBuffer current = stream.readFrame();

                            // When other streams exist, the primary's frame has already been read,
                            // so it is consumed but not sent.
                            if (stream.primary && mgrRef.get().streams.size() != 1) {
                                continue;
                            }

                            if (current != null) {
                                mgrRef.get().dispatchFrame(current, current.limit());
                            } else {
                                mgrRef.get().dispatchFrame(silence, silence.limit());
                            }
                        }
                    } else {
                        // output 16bit 1channel 44100 hz
                        outBuffer.clear();
                        outBuffer.position(0);
                        mixed16Bit.clear();
                        mixed16Bit.position(0);

                        // first ends at the primary's index so it is processed first and seeds
                        // mixed16Bit; keys are sorted, so with types 0, 1 and primary 2 the order
                        // of indexes is 2, 0, 1.
                        int count = mgrRef.get().streams.size();
                        int first = 0;
                        for (int j = 0; j < count; ++j) {
                            if (mgrRef.get().streams.valueAt(j).primary) {
                                first = j;
                            }
                        }
                        for (int k = 0; k < count; ++k) {
                            int i = (first + k) % count;
                            int streamType = mgrRef.get().streams.keyAt(i);

                            StreamBuffer stream = mgrRef.get().streams.get(streamType);
                            // For example, MEDIA (2) uses 0.5, passed as 50, and CUSTOM (10) lies
                            // past the table and uses 1.0, i.e. 100.
                            float gain = stream.streamType < mgrRef.get().typeGains.length
                                    ? mgrRef.get().typeGains[stream.streamType] : 1.0f;
                            outBuffer.position(0);
                            mixed16Bit.position(0);

                            ByteBuffer current = stream.readFrame();

                            // The primary writes its frame, or silence when it has no input, into
                            // mixed16Bit and scales it by its own gain; later streams are mixed on
                            // top.
                            if (stream.primary) {
                                if (stream.hasInput && current != null) {
                                    mixed16Bit.put(current);
                                } else {
                                    silence.position(0);

                                    mixed16Bit.put(silence);
                                }
                                mgrRef.get().applyVolume(mixed16Bit, mixed16Bit.limit(), (int) (gain * 100));
                                continue;
                            }

                            // A non-primary stream without a full frame contributes silence, so
                            // the mix still completes.
                            if (current == null) {
                                silence.position(0);
                                silence.position(0);
                                current = silence;
                            }

                            // mix 16bit 1channel 44100hz
                            AudioProc.Mix(mixed16Bit,
                                    mixed16Bit.limit(),
                                    current,
                                    current.limit(),
                                    (int) (gain * 100),
                                    true);
                        }
                        shortArray.position(0);
                        outBuffer.put(mixed16Bit);
                        outBuffer.position(0);
                        // The listener receives bufferSize bytes, with the mixed volume applied in
                        // dispatchFrame.
                        mgrRef.get().dispatchFrame(outBuffer, bufferSize);
                    }
                    if (isInterrupted()) {
                        break;
                    }
                }
            } catch (InterruptedException e) {
                // This is the normal way a stopThread call ends the loop.
                Log.d("AudioProcessMgr","Interrupted Thread");
            } catch (NullPointerException e) {
                e.printStackTrace();
                Log.d("AudioProcessMgr",e.getMessage() + " Garbage Collector collect outer reference !");
            } catch (Exception e) {
                Log.e("AudioProcessMgr", "Mixer loop ended", e);
            } finally {
                // Runs on every exit path, including interrupts and errors, as long as the manager
                // is still reachable.
                if (mgrRef.get() != null) {
                    mgrRef.get().notifyStopped();
                }
            }
            Log.d(this.getName(), "Close");
        }
    }
}
