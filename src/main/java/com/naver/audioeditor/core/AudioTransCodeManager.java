/*
 * Converts audio between AAC, raw PCM and WAV, and estimates AAC output size, by running each job
 * as a background task through the singleton's inherited releaseAndRunTask and reporting to a
 * typed listener. The public run methods pick a task class by API level: Lollipop and later read
 * codec buffers by index, older devices use the buffer arrays, and the shared abstract bases hold
 * the extractor, codec and muxer pump loops. Every task's runTask first prepares output (parent
 * directories, removing an older output file) and then converts, throwing TaskException with one
 * of the numeric codes on failure. onCancelled deletes partial output. WAV decoding and native AAC
 * encoding go through the AudioEditorManager singleton, which holds one shared file changer and
 * processing state.
 */
package com.naver.audioeditor.core;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.naver.audioeditor.data.ResultFileData;
import com.naver.audioeditor.nelo.NeloLogSender;
import common.IoUtils;
import com.naver.audioeditor.util.LogUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Eagerly created singleton. Callers never construct tasks themselves; they call the run methods,
 * which build the right task subclass and submit it.
 */
public class AudioTransCodeManager extends AsyncTaskManager {

    private static final String TAG = AudioTransCodeManager.class.getSimpleName();

    /**
     * Built when the class loads and never replaced, and the constructor is private, so
     * getInstance always returns this same object.
     */
    private static AudioTransCodeManager instance = new AudioTransCodeManager();

    // error codes passed to TaskException
    private static int ERROR_WAV_OPEN = 1 + 1;
    /**
     * Codes count up from ERROR_WAV_OPEN, which is 2, so ERROR_CREATE_OUTPUT_DIR is 3,
     * ERROR_NATIVE_TRANSCODE is 8 and ERROR_RAW_WRITE is 12. Listeners only see these through
     * TaskException.getErrorCode(), which the listener adapters log.
     */
    private static int ERROR_CREATE_OUTPUT_DIR = ERROR_WAV_OPEN + 1;
    private static int ERROR_SAMPLE_RATE_MISMATCH = ERROR_WAV_OPEN + 2;
    private static int ERROR_CHANNEL_MISMATCH = ERROR_WAV_OPEN + 3;
    private static int ERROR_WAV_IO = ERROR_WAV_OPEN + 4;
    private static int ERROR_ENCODER_INIT = ERROR_WAV_OPEN + 5;
    private static int ERROR_NATIVE_TRANSCODE = ERROR_WAV_OPEN + 6;
    private static int ERROR_AAC_READ = ERROR_WAV_OPEN + 7;
    private static int ERROR_RAW_OUTPUT_DIR = ERROR_WAV_OPEN + 8;
    private static int ERROR_RAW_OPEN_OUTPUT = ERROR_WAV_OPEN + 9;
    private static int ERROR_RAW_WRITE = ERROR_WAV_OPEN + 10;
    private static int ERROR_DECODER_INIT = ERROR_WAV_OPEN + 11;
    private static int ERROR_UNKNOWN_DEQUEUE = ERROR_WAV_OPEN + 12;
    private static int ERROR_WAV_AAC_READ = ERROR_WAV_OPEN + 13;
    private static int ERROR_WAV_OUTPUT_DIR = ERROR_WAV_OPEN + 14;
    private static int ERROR_WAV_CHANGER_INIT = ERROR_WAV_OPEN + 15;
    /**
     * Evaluates to 20; the codes after it continue from there, up to ERROR_RAW_TO_WAV_IO at 25.
     */
    private static int ERROR_WAV_PROCESS = ERROR_WAV_OPEN + 18;
    private static int ERROR_WAV_DECODER_INIT = ERROR_WAV_OPEN + 19;
    private static int ERROR_WAV_UNKNOWN_DEQUEUE = ERROR_WAV_OPEN + 20;
    private static int ERROR_RAW_INPUT_OPEN = ERROR_WAV_OPEN + 21;
    private static int ERROR_WAV_FILE_CREATE = ERROR_WAV_OPEN + 22;
    private static int ERROR_RAW_TO_WAV_IO = ERROR_WAV_OPEN + 23;
    /**
     * ERROR_LAST is 26. ERROR_DEFAULT reuses it as the code for any runtime failure in
     * SoundFileInfoTask.
     */
    private static int ERROR_LAST = ERROR_WAV_OPEN + 24;
    private static int ERROR_DEFAULT = ERROR_LAST;

    public static AudioTransCodeManager getInstance() {
        return instance;
    }

    /**
     * Adapter that turns any TaskException into a no-argument onFail() and ignores progress.
     * onSuccess(ResultFileData) is left to subclasses and receives the estimate built by
     * SoundFileInfoTask.
     */
    public abstract static class SoundFileInfoListener implements TaskListener<Void, ResultFileData> {
        public abstract void onFail();
        @Override
        public final void onFail(@NonNull TaskException e) {
            onFail();
        }
        @Override
        public final void onProgress(@NonNull Void progress) {
        }
    }

    /**
     * Final wrappers log the error code locally and send it to the remote error log before calling
     * the subclass's no-argument onFail(). Success is logged and then forwarded. Progress is
     * dropped, so subclasses cannot observe it.
     */
    public abstract static class AacToRawListener implements TaskListener<Double, Void> {
        public abstract void onFail();
        public abstract void onSuccess();
        @Override
        public final void onFail(@NonNull TaskException exception) {
            LogUtils.d(TAG, "[AacToRawListener] onFai : " + exception.getErrorCode());
            NeloLogSender.getInstance().sendErrorLog("[AacToRawListener] fail : " + exception.getErrorCode());
            onFail();
        }
        @Override
        public final void onSuccess(@NonNull Void result) {
            LogUtils.d(TAG, "[AacToRawListener] onSuccess");
            onSuccess();
        }
        @Override
        public final void onProgress(@NonNull Double progress) {
        }

    }

    /**
     * Same adapter pattern as AacToRawListener, for the decode-to-WAV path: error code logged
     * locally and remotely, then the no-argument hooks are called.
     */
    public abstract static class AacToWavListener implements TaskListener<Double, Void> {
        public abstract void onFail();
        public abstract void onSuccess();
        @Override
        public final void onFail(@NonNull TaskException exception) {
            LogUtils.d(TAG, "[AacToWavListener] onFai : " + exception.getErrorCode());
            NeloLogSender.getInstance().sendErrorLog("[AacToWavListener] fail : " + exception.getErrorCode());
            onFail();
        }
        @Override
        public final void onSuccess(@NonNull Void result) {
            LogUtils.d(TAG, "[AacToWavListener] onSuccess");
            onSuccess();
        }
        @Override
        public final void onProgress(@NonNull Double progress) {
        }

    }


    /**
     * Like the other adapters, but success is forwarded without a log line. Failures still reach
     * the remote error log with their code.
     */
    public abstract static class RawToWavListener implements TaskListener<Double, Void> {
        public abstract void onFail();
        public abstract void onSuccess();
        @Override
        public final void onFail(@NonNull TaskException exception) {
            LogUtils.d(TAG, "[RawToWavListener] onFai : " + exception.getErrorCode());
            NeloLogSender.getInstance().sendErrorLog("[RawToWavListener] fail : " + exception.getErrorCode());
            onFail();
        }
        @Override
        public final void onSuccess(@NonNull Void result) {
            onSuccess();
        }
        @Override
        public final void onProgress(@NonNull Double progress) {
        }
    }

    /**
     * Unlike the other adapters, onFail(TaskException) and onSuccess(Void) are not final, so a
     * subclass may override them and skip the logging done here. Progress is still swallowed.
     */
    public abstract static class WavToAacOnNativeListener implements TaskListener<Double, Void> {
        public abstract void onFail();

        public abstract void onSuccess();

        @Override
        public void onFail(@NonNull TaskException exception) {
            LogUtils.d(TAG, "[WavToAacOnNativeListener] onFai : " + exception.getErrorCode());
            NeloLogSender.getInstance().sendErrorLog("[WavToAacOnNativeListener] fail : " + exception.getErrorCode());
            onFail();
        }

        @Override
        public void onSuccess(@NonNull Void result) {
            onSuccess();
        }

        @Override
        public final void onProgress(@NonNull Double progress) {
        }

    }


    /**
     * The only adapter that does not override onProgress, so subclasses get the progress fractions
     * published by AbsWavToAacTask: values between 0 and 1, ending with 1.0.
     */
    public abstract static class WavToAacListener implements TaskListener<Double, Void> {
        public abstract void onFail();
        public abstract void onSuccess();

        @Override
        public final void onFail(@NonNull TaskException exception) {
            LogUtils.d(TAG, "[WavToAacListener] onFai : " + exception.getErrorCode());
            NeloLogSender.getInstance().sendErrorLog("[WavToAacListener] fail : " + exception.getErrorCode());
            onFail();
        }

        @Override
        public final void onSuccess(@NonNull Void result) {
            LogUtils.d(TAG, "[WavToAacListener] onSuccess");
            onSuccess();
        }

    }

    private AudioTransCodeManager() {
    }

    /**
     * Submits a metadata task that reads the file's duration and estimates the AAC size at the
     * given bit rate. The result arrives as ResultFileData.
     */
    public void loadSoundFileInfo(@NonNull SoundFileInfoListener listener, @NonNull String audioFilePath, @NonNull BitRateAac bitRate) {
        releaseAndRunTask(new SoundFileInfoTask(listener, audioFilePath, bitRate));
    }

    /**
     * API 21 and up uses AacToRawTask, which calls getInputBuffer(index) and
     * getOutputBuffer(index). KitKat uses the legacy task, which indexes the
     * getInputBuffers()/getOutputBuffers() arrays. Both run the same AbsAacToRawTask loop.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void runAacToRaw(@NonNull AacToRawListener listener, @NonNull String inputFilePath, @NonNull String outputFilePath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startAacToRaw(listener, inputFilePath, outputFilePath);
        } else {
            runAacToRawLegacy(listener, inputFilePath, outputFilePath);
        }
    }

    /**
     * Same API-level split as runAacToRaw, choosing between the two subclasses of AbsAacToWavTask.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void runAacToWav(@NonNull AacToWavListener listener, @NonNull String inputFilePath, @NonNull String outputFilePath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startAacToWav(listener, inputFilePath, outputFilePath);
        } else {
            runAacToWavLegacy(listener, inputFilePath, outputFilePath);
        }
    }

    /**
     * Defaults describe 16-bit stereo PCM at 44100 Hz. These only size the WAV header and frame
     * count; the raw input itself is never inspected.
     */
    public void runRawToWav(@NonNull RawToWavListener listener, @NonNull String inputFilePath, @NonNull String outputFilePath) {
        runRawToWav(listener, inputFilePath, outputFilePath, 2, 16, 44100);
    }

    /**
     * Positional defaults give sampleRate 44100, sampleBits 2 and channelNum 2. The input WAV must
     * then be 44100 Hz stereo or prepareEncoder fails. sampleBits*channelNum is 4, the byte size
     * of one 16-bit stereo frame, as used in the timestamp formula.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void runWavToAac(@NonNull WavToAacListener listener, @NonNull String inputFilePath, @NonNull String outputFilePath, BitRateAac bitRate) {
        runWavToAac(listener, 44100, 2, 2, inputFilePath, outputFilePath, bitRate);
    }

    /**
     * Has no API gate because the encoding happens inside AudioEditorManager.transCodeAAC. The
     * task only waits for its callback.
     */
    public void runWavToAacOnNative(@NonNull WavToAacOnNativeListener listener, @NonNull String inputFilePath, @NonNull String outputFilePath, BitRateAac bitRate) {
        releaseAndRunTask(new WavToAacOnNativeTask(listener, inputFilePath, outputFilePath, bitRate));
    }

    /**
     * channelNum and sampleBits together give the frame size used to count frames: 2 channels at
     * 16 bits make 4 bytes per frame.
     */
    public void runRawToWav(@NonNull RawToWavListener listener, @NonNull String inputFilePath, @NonNull String outputFilePath,
                            int channelNum, int sampleBits, long sampleRate) {
        releaseAndRunTask(new RawToWavTask(listener, inputFilePath, outputFilePath, channelNum, sampleBits, sampleRate));
    }

    /**
     * sampleRate and channelNum must equal the values in the WAV header, otherwise prepareEncoder
     * throws a mismatch code. sampleBits only enters the presentation-time calculation.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void runWavToAac(@NonNull WavToAacListener listener, int sampleRate,
                            int sampleBits, int channelNum, @NonNull String inputPcmFilePath,
                            @NonNull String outputAacFilePath, BitRateAac bitRate) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startWavToAac(listener, sampleRate, sampleBits, channelNum, inputPcmFilePath, outputAacFilePath, bitRate);
        } else {
            runWavToAacLegacy(listener, sampleRate, sampleBits, channelNum, inputPcmFilePath, outputAacFilePath, bitRate);
        }
    }

    /**
     * Lollipop-only path: WavToAacTask reads encoder buffers by index.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void startWavToAac(@NonNull WavToAacListener listener, int sampleRate,
                               int sampleBits, int channelNum, @NonNull String inputPcmFilePath,
                               @NonNull String outputAacFilePath, BitRateAac bitRate) {
        releaseAndRunTask(new WavToAacTask(listener, sampleRate, sampleBits, channelNum, inputPcmFilePath, outputAacFilePath, bitRate));
    }

    /**
     * KitKat path: the legacy task reads the encoder's buffer arrays. The MediaMuxer and encoder
     * setup are shared with the newer path.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void runWavToAacLegacy(@NonNull WavToAacListener listener, int sampleRate,
                                   int sampleBits, int channelNum, @NonNull String inputPcmFilePath,
                                   @NonNull String outputAacFilePath, BitRateAac bitRate) {
        releaseAndRunTask(new WavToAacLegacyTask(listener, sampleRate, sampleBits, channelNum, inputPcmFilePath, outputAacFilePath, bitRate));
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void runAacToRawLegacy(@NonNull AacToRawListener listener, @NonNull String inputFilePath, @NonNull String outputFilePath) {
        releaseAndRunTask(new AacToRawLegacyTask(listener, inputFilePath, outputFilePath));
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void startAacToRaw(@NonNull AacToRawListener listener, @NonNull String inputFilePath, @NonNull String outputFilePath) {
        releaseAndRunTask(new AacToRawTask(listener, inputFilePath, outputFilePath));
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void runAacToWavLegacy(@NonNull AacToWavListener listener, @NonNull String inputFilePath, @NonNull String outputFilePath) {
        releaseAndRunTask(new AacToWavLegacyTask(listener, inputFilePath, outputFilePath));
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void startAacToWav(@NonNull AacToWavListener listener, @NonNull String inputFilePath, @NonNull String outputFilePath) {
        releaseAndRunTask(new AacToWavTask(listener, inputFilePath, outputFilePath));
    }

    /**
     * Cuts at the last '/', so "/sdcard/out/a.wav" becomes "/sdcard/out". A path with no '/' makes
     * lastIndexOf return -1, and substring then throws StringIndexOutOfBoundsException.
     */
    private static String getParentPath(@NonNull String filePath) {
        return filePath.substring(0, filePath.lastIndexOf("/"));
    }

    /**
     * Wraps raw little-endian 16-bit PCM in a WAV container. prepareOutput sizes the header from
     * the input length, then writeSamples streams the samples through the same WavFile.
     */
    private static class RawToWavTask extends ListenerTask<Double, Void> {

        private final File inputFile;
        private final File outputFile;
        /**
         * Created in prepareOutput and written and closed in writeSamples, so runTask must call
         * them in that order.
         */
        private WavFile wavFile;
        private final int channels;
        private final int bitsPerSample;
        private final long sampleRate;

        public RawToWavTask(@NonNull RawToWavListener listener, @NonNull String inputFilePath, @NonNull String outputFilePath,
                            int channels, int bitsPerSample, long sampleRate) {
            super(listener);
            inputFile = new File(inputFilePath);
            outputFile = new File(outputFilePath);
            this.channels = channels;
            this.bitsPerSample = bitsPerSample;
            this.sampleRate = sampleRate;
        }

        @Override
        protected Void runTask() throws TaskException {
            prepareOutput();
            writeSamples();
            return null;
        }

        private void prepareOutput() throws TaskException {
            // mkdirs returning false aborts with ERROR_WAV_FILE_CREATE (24) before any output is
            // touched.
            String parentDir = getParentPath(outputFile.getAbsolutePath());
            File parent = new File(parentDir);
            if (!parent.exists()) {
                boolean result = parent.mkdirs();
                if (!result) {
                    throw new TaskException(ERROR_WAV_FILE_CREATE);
                }
            }
            // Any earlier output is removed before WavFile.newWavFile creates the new file.
            if (outputFile.exists()){
                outputFile.delete();
            }

            try {
                // Frame count is input bytes over bytes per frame. With 2 channels and 16 bits
                // that is 4, so a 1,764,000-byte input gives 441,000 frames, which is 10 seconds
                // at 44100 Hz. bitsPerSample below 8 makes the divisor 0 and throws
                // ArithmeticException.
                long numFrames = inputFile.length() / (channels * (bitsPerSample / 8));
                wavFile = WavFile.newWavFile(outputFile, channels, numFrames, bitsPerSample, sampleRate);
            } catch (CoreErrorException e) {
                LogUtils.handleException(e);
                LogUtils.d(TAG, "[RawToWav] onReady : WavFileException occurred in making wav new file");
                throw new TaskException(ERROR_WAV_FILE_CREATE);
            } catch (IOException e) {
                LogUtils.handleException(e);
                LogUtils.d(TAG, "[RawToWav] onReady : IOException occurred in making wav new file");
                throw new TaskException(ERROR_RAW_TO_WAV_IO);
            }

        }

        /**
         * Reads the input in 4000-byte chunks, turns each chunk into shorts, and hands them to
         * wavFile.writeFrames until read reports end of file.
         */
        private void writeSamples() throws TaskException {
            DataInputStream input = null;

            try {
                input = new DataInputStream(new FileInputStream(inputFile));

                // 4000 bytes are exactly 2000 shorts, so shortBuffer always holds a full chunk.
                byte[] pcmBuffer = new byte[4000];
                ByteBuffer byteBuffer = ByteBuffer.allocate(4000);
                short[] shortBuffer = new short[2000];

                int numBytesRead;
                // read returns -1 at end of file; the > 0 test also stops the loop on a zero-byte
                // read.
                while((numBytesRead = input.read(pcmBuffer, 0, 4000)) > 0) {

                    ((Buffer) byteBuffer).clear();
                    // The ByteBuffer is cleared, filled with this chunk, set to little-endian (the
                    // PCM WAV sample order) and rewound, so getShort reads the chunk from its
                    // first byte.
                    byteBuffer.put(pcmBuffer, 0, numBytesRead);
                    byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

                    ((Buffer) byteBuffer).position(0);

                    // Two bytes per short, so a full chunk gives 2000 values. An odd trailing byte
                    // in a short read is not converted.
                    int count = numBytesRead / (Short.SIZE / 8);
                    for (int i = 0; i < count; i++) {
                        shortBuffer[i] = byteBuffer.getShort();
                    }

                    // Frames are counted as numBytesRead / 4, the byte size of a 16-bit stereo
                    // frame. A full chunk gives 1000 frames built from its 2000 shorts.
                    wavFile.writeFrames(shortBuffer, numBytesRead / 4);
                }

            } catch (FileNotFoundException e){
                LogUtils.handleException(e);
                LogUtils.d(TAG, "[RawToWav] onProcess : cannot open input wav file");
                throw new TaskException(ERROR_RAW_INPUT_OPEN);
            } catch (IOException e) {
                LogUtils.handleException(e);
                LogUtils.d(TAG, "[RawToWav] onProcess : IOException is occurred");
                throw new TaskException(ERROR_RAW_TO_WAV_IO);
            } catch (CoreErrorException e) {
                LogUtils.handleException(e);
                LogUtils.d(TAG, "[RawToWav] onProcess : WavFileException is occurred");
                throw new TaskException(ERROR_RAW_TO_WAV_IO);
            } finally {
                // The input stream is closed on both success and failure; closeQuietly also
                // receives null when the open itself failed.
                IoUtils.closeQuietly(input);
            }
            // Closing the WavFile finishes the output after all chunks are written. A close
            // failure is reported with the same I/O code as write failures.
            try {
                wavFile.close();
            } catch (IOException e) {
                LogUtils.handleException(e);
                LogUtils.d(TAG, "[RawToWav] onProcess : failed to close outputWavFile");
                throw new TaskException(ERROR_RAW_TO_WAV_IO);
            }
        }
    }


    /**
     * KitKat variant: buffers come from getInputBuffers()/getOutputBuffers() arrays indexed by the
     * index the codec dequeued.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private static class AacToRawLegacyTask extends AbsAacToRawTask {

        AacToRawLegacyTask(@NonNull AacToRawListener listener, @NonNull String inputFilePath, @NonNull String outputFilePath) {
            super(listener, inputFilePath, outputFilePath);
        }

        @Override
        ByteBuffer getInputBuffer(int index) {
            return codec.getInputBuffers()[index];
        }

        @Override
        ByteBuffer getOutputBuffer(int index) {
            return codec.getOutputBuffers()[index];
        }

    }

    /**
     * KitKat variant of the decode-to-WAV task, using the array form of buffer access.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private static class AacToWavLegacyTask extends AbsAacToWavTask {

        AacToWavLegacyTask(@NonNull AacToWavListener listener, @NonNull String inputFilePath, @NonNull String outputFilePath) {
            super(listener, inputFilePath, outputFilePath);
        }

        @Override
        ByteBuffer getInputBuffer(int index) {
            return codec.getInputBuffers()[index];
        }

        @Override
        ByteBuffer getOutputBuffer(int index) {
            return codec.getOutputBuffers()[index];
        }

    }

    /**
     * KitKat variant of the encoder task. The encoder field is set by prepareEncoder in the base
     * class before any buffer is requested.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private static class WavToAacLegacyTask extends AbsWavToAacTask {

        WavToAacLegacyTask(@NonNull WavToAacListener listener, int sampleRate, int sampleBits,
                           int channelNum, @NonNull String inputFilePath, @NonNull String outputFilePath, BitRateAac bitRate) {
            super(listener, sampleRate, sampleBits, channelNum, inputFilePath, outputFilePath, bitRate);
        }

        @Override
        ByteBuffer getInputBuffer(int index) {
            return encoder.getInputBuffers()[index];
        }

        @Override
        ByteBuffer getOutputBuffer(int index) {
            return encoder.getOutputBuffers()[index];
        }

    }

    /**
     * Lollipop variant: getInputBuffer(index)/getOutputBuffer(index) return the buffer for one
     * dequeued index.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static class AacToRawTask extends AbsAacToRawTask {

        AacToRawTask(@NonNull AacToRawListener listener, @NonNull String inputFilePath, @NonNull String outputFilePath) {
            super(listener, inputFilePath, outputFilePath);
        }

        @Override
        ByteBuffer getInputBuffer(int index) {
            return codec.getInputBuffer(index);
        }

        @Override
        ByteBuffer getOutputBuffer(int index) {
            return codec.getOutputBuffer(index);
        }
    }

    /**
     * Lollipop variant of the decode-to-WAV task, reading buffers by index.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static class AacToWavTask extends AbsAacToWavTask {

        AacToWavTask(@NonNull AacToWavListener listener, @NonNull String inputFilePath, @NonNull String outputFilePath) {
            super(listener, inputFilePath, outputFilePath);
        }

        @Override
        ByteBuffer getInputBuffer(int index) {
            return codec.getInputBuffer(index);
        }

        @Override
        ByteBuffer getOutputBuffer(int index) {
            return codec.getOutputBuffer(index);
        }
    }

    /**
     * Lollipop variant of the encoder task, reading buffers by index.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static class WavToAacTask extends AbsWavToAacTask {

        WavToAacTask(@NonNull WavToAacListener listener, int sampleRate,
                     int sampleBits, int channelNum, @NonNull String inputFilePath,
                     @NonNull String outputFilePath, BitRateAac bitRate) {
            super(listener, sampleRate, sampleBits, channelNum, inputFilePath, outputFilePath, bitRate);
        }

        @Override
        ByteBuffer getInputBuffer(int index) {
            return encoder.getInputBuffer(index);
        }

        @Override
        ByteBuffer getOutputBuffer(int index) {
            return encoder.getOutputBuffer(index);
        }
    }

    /**
     * Decodes the first audio track of a container with MediaExtractor and an AAC MediaCodec
     * decoder, and writes the decoded PCM bytes, with no header, to a FileChannel. Subclasses only
     * supply buffer access for their API level.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private abstract static class AbsAacToRawTask extends ListenerTask<Double, Void> {

        private final File inputFile;
        private final File outputFile;
        /**
         * Read from the selected track and only logged; the raw output has no header to record
         * them in.
         */
        private int sampleRate;
        private int channelNum;

        private FileChannel outputChannel;
        private MediaExtractor extractor;
        /**
         * Protected so the API-level subclasses can fetch its buffers. Assigned in prepareCodec.
         */
        protected MediaCodec codec;

        AbsAacToRawTask(@NonNull AacToRawListener listener, @NonNull String inputFilePath, @NonNull String outputFilePath) {
            super(listener);
            inputFile = new File(inputFilePath);
            outputFile = new File(outputFilePath);
            LogUtils.d(TAG, "inputFilePath >>> " + inputFilePath);
            LogUtils.d(TAG, "outputFilePath >>> " + outputFilePath);
        }

        abstract ByteBuffer getInputBuffer(int index);

        abstract ByteBuffer getOutputBuffer(int index);

        @Override
        protected Void runTask() throws TaskException {
            prepareCodec();
            transcode();
            return null;
        }

        private void prepareCodec() throws TaskException {

            // mkdirs returning false aborts with ERROR_RAW_OUTPUT_DIR (10).
            String parentDir = getParentPath(outputFile.getAbsolutePath());
            File parent = new File(parentDir);
            if (!parent.exists()) {
                boolean result = parent.mkdirs();
                if (!result) {
                    throw new TaskException(ERROR_RAW_OUTPUT_DIR);
                }
            }
            if (outputFile.exists()) {
                outputFile.delete();
            }

            // Only the stream's channel is kept; it is closed at the end of transcode.
            try {
                FileOutputStream fos = new FileOutputStream(outputFile);
                outputChannel = fos.getChannel();
            } catch (FileNotFoundException e) {
                LogUtils.handleException(e);
                LogUtils.d(TAG, "[AbsAacToRaw] onReady : failed to make file channel");
                throw new TaskException(ERROR_RAW_OPEN_OUTPUT);
            }

            // Holds the last format examined: the first audio track if one exists, otherwise the
            // last track, with nothing selected. With zero tracks it stays null when passed to
            // configure.
            MediaFormat selectedFormat = null;

            try {
                extractor = new MediaExtractor();
                extractor.setDataSource(inputFile.getAbsolutePath());

                for (int i = 0; i < extractor.getTrackCount(); i++) {
                    MediaFormat format = extractor.getTrackFormat(i);
                    selectedFormat = format;

                    String mime = format.getString(MediaFormat.KEY_MIME);

                    if (mime.startsWith("audio/")) {
                        extractor.selectTrack(i);
                        LogUtils.d(TAG, "[AbsAacToRaw] selected format : " + format);
                        sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                        channelNum = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                        LogUtils.d(TAG, "[AbsAacToRaw] sampleRate : " + sampleRate);
                        LogUtils.d(TAG, "[AbsAacToRaw] channelNum : " + channelNum);
                        break;
                    }
                }
            } catch (IOException e) {
                LogUtils.handleException(e);
                LogUtils.d(TAG, "[AbsAacToRaw] onReady : IOException occurred in Input file");
                throw new TaskException(ERROR_AAC_READ);
            }

            try {
                // The decoder is always created for AAC, whatever the selected track's MIME type
                // says.
                codec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
                codec.configure(selectedFormat, null, null, 0);
                codec.start();
            } catch (IOException e) {
                LogUtils.handleException(e);
                LogUtils.d(TAG, "[AbsAacToRaw] onReady : IOException occurred in Media class");
                throw new TaskException(ERROR_DECODER_INIT);
            }

        }

        /**
         * Each pass feeds at most one compressed sample to the decoder, then drains at most one
         * output buffer. Both waits last up to 5000 microseconds (5 ms). The loop ends when an
         * output buffer carries the end-of-stream flag.
         */
        void transcode() throws TaskException {

            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();


            boolean inputEos = false;
            boolean outputEos = false;

            while (!outputEos) {

                if (!inputEos) {
                    // A negative index means no input buffer was free within 5 ms; the pass then
                    // goes straight to draining output.
                    int inputIdx = codec.dequeueInputBuffer(1000 * 5);

                    if (inputIdx >= 0) {
                        ByteBuffer inputBuffer = getInputBuffer(inputIdx);

                        ((Buffer) inputBuffer).clear();
                        // After clear the remaining space is the buffer's full capacity. A
                        // zero-capacity buffer restarts the loop without queueing it and without
                        // draining output that pass.
                        int capacity = inputBuffer.remaining();

                        if (capacity <= 0) {
                            continue;
                        }

                        // A negative size means the extractor has no more samples. An empty buffer
                        // flagged end-of-stream is queued once and feeding stops.
                        int sampleSize = extractor.readSampleData(inputBuffer, 0);
                        if (sampleSize < 0) {
                            codec.queueInputBuffer(inputIdx, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputEos = true;
                        } else {
                            // The extractor's own timestamp goes with the sample, and advance()
                            // moves to the next sample only after this one is queued.
                            long presentationTimeUs = extractor.getSampleTime();
                            codec.queueInputBuffer(inputIdx, 0, sampleSize, presentationTimeUs, 0);
                            extractor.advance();
                        }
                    }
                }

                // Output is polled every pass, even while input is still being fed, so the decoder
                // does not fill up.
                int outputIdx = codec.dequeueOutputBuffer(bufferInfo, 1000 * 5);

                // The new output format is only logged. The raw file has no header, so the PCM
                // layout is never recorded.
                if (outputIdx == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    LogUtils.d(TAG, "[AbsAacToRaw] MediaCodec.INFO_OUTPUT_FORMAT_CHANGED");
                    MediaFormat changedFormat = codec.getOutputFormat();
                    LogUtils.d(TAG, "[AbsAacToRaw] changedFormat : " + changedFormat.toString());

                } else if (outputIdx == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    LogUtils.d(TAG, "[AbsAacToRaw] MediaCodec.INFO_TRY_AGAIN_LATER");
                } else if (outputIdx >= 0) {
                    ByteBuffer outputBuffer = getOutputBuffer(outputIdx);

                    // A null buffer leaves the loop and goes straight to the release steps below.
                    if (outputBuffer == null) {
                        break;
                    }

                    ((Buffer) outputBuffer).position(bufferInfo.offset);
                    ((Buffer) outputBuffer).limit(bufferInfo.offset + bufferInfo.size);

                    // Position and limit were set to offset..offset+size so the channel writes
                    // exactly the decoded bytes. Only buffers with no flags are written, which
                    // leaves out codec-config and end-of-stream buffers.
                    if (bufferInfo.flags == 0 && bufferInfo.size > 0) {
                        try {
                            outputChannel.write(outputBuffer);
                        } catch (IOException e) {
                            LogUtils.handleException(e);
                            LogUtils.d(TAG, "[AbsAacToRaw] onProcess : IOException occurred in Wav File");
                            throw new TaskException(ERROR_RAW_WRITE);
                        }
                    }

                    // Every dequeued output index is handed back to the codec, whether it was
                    // written or not, so the decoder can reuse it.
                    codec.releaseOutputBuffer(outputIdx, false);

                    ((Buffer) outputBuffer).clear();

                    // End of stream is checked after the release, so the final buffer is still
                    // returned before the loop ends.
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        LogUtils.d(TAG, "[AbsAacToRaw] outputEos >>> true set");
                        outputEos = true;
                    }

                } else {
                    // Any other negative index, such as MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED,
                    // aborts with ERROR_UNKNOWN_DEQUEUE (14).
                    throw new TaskException(ERROR_UNKNOWN_DEQUEUE);
                }

            }

            // Reached after end of stream or a null output buffer: stops and releases the decoder,
            // releases the extractor and closes the output channel.
            codec.stop();
            codec.release();

            extractor.release();

            IoUtils.closeQuietly(outputChannel);
        }

        /**
         * Removes the partial raw file on cancellation. The result argument is not used.
         */
        @Override
        protected void onCancelled(Void result) {
            LogUtils.d(TAG, "[AbsAacToRaw] onCancelled called");
            if (outputFile.exists()) {
                LogUtils.d(TAG, "[AbsAacToRaw] file deleted : " + outputFile.getAbsolutePath());
                outputFile.delete();
            }
        }
    }


    /**
     * Same extractor/decoder pump as the raw task, but decoded PCM goes to AudioEditorManager's
     * WAV file changer instead of a file channel. The changer is opened on the output path in
     * prepareCodec and released at the end of transcode.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private abstract static class AbsAacToWavTask extends ListenerTask<Double, Void> {

        private final File inputFile;
        private final File outputFile;
        /**
         * Taken from the chosen track and only logged; the WAV layout is left to the file changer.
         */
        private int sampleRate;
        private int channelNum;

        private MediaExtractor extractor;
        protected MediaCodec codec;

        AbsAacToWavTask(@NonNull AacToWavListener listener, @NonNull String inputFilePath, @NonNull String outputFilePath) {
            super(listener);
            inputFile = new File(inputFilePath);
            outputFile = new File(outputFilePath);
            LogUtils.d(TAG, "inputFilePath >>> " + inputFilePath);
            LogUtils.d(TAG, "outputFilePath >>> " + outputFilePath);
        }

        abstract ByteBuffer getInputBuffer(int index);

        abstract ByteBuffer getOutputBuffer(int index);

        @Override
        protected Void runTask() throws TaskException {
            prepareCodec();
            transcode();
            return null;
        }

        private void prepareCodec() throws TaskException {

            // mkdirs returning false aborts with ERROR_WAV_OUTPUT_DIR (16).
            String parentDir = getParentPath(outputFile.getAbsolutePath());
            File parent = new File(parentDir);
            if (!parent.exists()) {
                boolean result = parent.mkdirs();
                if (!result) {
                    throw new TaskException(ERROR_WAV_OUTPUT_DIR);
                }
            }
            if (outputFile.exists()) {
                outputFile.delete();
            }

            // The shared changer has to be opened on the output path before any decoded data is
            // passed on. A false result aborts with ERROR_WAV_CHANGER_INIT (17) before the
            // extractor or codec exist.
            boolean result = AudioEditorManager.getInstance().initWavFileChanger(outputFile.getAbsolutePath());

            if (!result) {
                LogUtils.d(TAG, "[AbsAacToWav] onReady : failed to initWavFileChanger");
                throw new TaskException(ERROR_WAV_CHANGER_INIT);
            }

            // Same track choice as the raw task: the first audio track, otherwise the last format
            // seen, or null when there are no tracks.
            MediaFormat selectedFormat = null;

            try {
                extractor = new MediaExtractor();
                extractor.setDataSource(inputFile.getAbsolutePath());

                for (int i = 0; i < extractor.getTrackCount(); i++) {
                    MediaFormat format = extractor.getTrackFormat(i);
                    selectedFormat = format;

                    String mime = format.getString(MediaFormat.KEY_MIME);

                    if (mime.startsWith("audio/")) {
                        extractor.selectTrack(i);
                        LogUtils.d(TAG, "[AbsAacToWav] selected format : " + format);
                        sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                        channelNum = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                        LogUtils.d(TAG, "[AbsAacToWav] sampleRate : " + sampleRate);
                        LogUtils.d(TAG, "[AbsAacToWav] channelNum : " + channelNum);
                        break;
                    }
                }
            } catch (IOException e) {
                LogUtils.handleException(e);
                LogUtils.d(TAG, "[AbsAacToWav] onReady : IOException occurred in Input file");
                throw new TaskException(ERROR_WAV_AAC_READ);
            }

            try {
                // Always an AAC decoder. Setup failures map to ERROR_WAV_DECODER_INIT (21).
                codec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
                codec.configure(selectedFormat, null, null, 0);
                codec.start();
            } catch (IOException e) {
                LogUtils.handleException(e);
                LogUtils.d(TAG, "[AbsAacToWav] onReady : IOException occurred in Media class");
                throw new TaskException(ERROR_WAV_DECODER_INIT);
            }

        }

        /**
         * Feeding and draining work as in the raw task. Each decoded buffer goes to processWavFile
         * together with a scratch buffer, and the file changer is released after the codec and
         * extractor.
         */
        void transcode() throws TaskException {

            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();


            boolean inputEos = false;
            boolean outputEos = false;

            // A 10240-byte direct buffer passed with its position and limit on every
            // processWavFile call. It is cleared after each output buffer, so every call sees
            // position 0 and limit 10240.
            ByteBuffer leftByteBuffer = ByteBuffer.allocateDirect(10240);

            while (!outputEos) {

                if (!inputEos) {
                    // Waits up to 5000 microseconds for a free input buffer.
                    int inputIdx = codec.dequeueInputBuffer(1000 * 5);

                    if (inputIdx >= 0) {
                        ByteBuffer inputBuffer = getInputBuffer(inputIdx);

                        ((Buffer) inputBuffer).clear();
                        int capacity = inputBuffer.remaining();

                        if (capacity <= 0) {
                            continue;
                        }

                        // A negative size means no more samples: one empty end-of-stream buffer is
                        // queued and feeding stops.
                        int sampleSize = extractor.readSampleData(inputBuffer, 0);
                        if (sampleSize < 0) {
                            codec.queueInputBuffer(inputIdx, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputEos = true;
                        } else {
                            long presentationTimeUs = extractor.getSampleTime();
                            codec.queueInputBuffer(inputIdx, 0, sampleSize, presentationTimeUs, 0);
                            extractor.advance();
                        }
                    }
                }

                // Drained each pass, so decoding keeps pace with feeding.
                int outputIdx = codec.dequeueOutputBuffer(bufferInfo, 1000 * 5);

                // The format change is only logged; processWavFile gets no format information.
                if (outputIdx == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    LogUtils.d(TAG, "[AbsAacToWav] MediaCodec.INFO_OUTPUT_FORMAT_CHANGED");
                    MediaFormat changedFormat = codec.getOutputFormat();
                    LogUtils.d(TAG, "[AbsAacToWav] changedFormat : " + changedFormat.toString());

                } else if (outputIdx == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    LogUtils.d(TAG, "[AbsAacToWav] MediaCodec.INFO_TRY_AGAIN_LATER");
                } else if (outputIdx >= 0) {
                    ByteBuffer outputBuffer = getOutputBuffer(outputIdx);

                    // A null buffer exits the loop to the cleanup steps.
                    if (outputBuffer == null) {
                        break;
                    }

                    // A nonzero offset is only logged; processWavFile receives the offset and uses
                    // it instead of a moved position.
                    if (bufferInfo.offset != 0) {
                        LogUtils.d(TAG, "[AbsAacToWav] onProcess info.offset : " + bufferInfo.offset);
                        LogUtils.d(TAG, "[AbsAacToWav] onProcess info.size : " + bufferInfo.size);
                    }

                    // Only flagless buffers with data are processed. Unlike the raw task, the
                    // region is given as offset and size and the buffer's limit is passed
                    // unchanged. A false result aborts with ERROR_WAV_PROCESS (20).
                    if (bufferInfo.flags == 0 && bufferInfo.size > 0) {
                        boolean processResult = AudioEditorManager.getInstance().processWavFile(outputBuffer, bufferInfo.offset, bufferInfo.size, outputBuffer.limit(),
                                leftByteBuffer, 0L, leftByteBuffer.position(), leftByteBuffer.limit());
                        if (!processResult) {
                            LogUtils.d(TAG, "[AbsAacToWav] onProcess : failed to processing");
                            throw new TaskException(ERROR_WAV_PROCESS);
                        }
                    }

                    // The index goes back to the codec before the next dequeue so the decoder can
                    // reuse it.
                    codec.releaseOutputBuffer(outputIdx, false);

                    ((Buffer) outputBuffer).clear();

                    ((Buffer) leftByteBuffer).clear();

                    // The end-of-stream flag on the drained buffer ends the loop after its data
                    // was handled.
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        LogUtils.d(TAG, "[AbsAacToWav] outputEos >>> true set");
                        outputEos = true;
                    }

                } else {
                    // Other negative indices abort with ERROR_WAV_UNKNOWN_DEQUEUE (22).
                    throw new TaskException(ERROR_WAV_UNKNOWN_DEQUEUE);
                }

            }

            // Codec and extractor are released first; the file changer is closed last.
            codec.stop();
            codec.release();

            extractor.release();

            // Pairs with initWavFileChanger in prepareCodec.
            AudioEditorManager.getInstance().releaseWavFileChanger();

        }

        /**
         * Deletes the partial WAV if the task is cancelled.
         */
        @Override
        protected void onCancelled(Void result) {
            LogUtils.d(TAG, "[AbsAacToWav] onCancelled called");
            if (outputFile.exists()) {
                LogUtils.d(TAG, "[AbsAacToWav] file deleted : " + outputFile.getAbsolutePath());
                outputFile.delete();
            }
        }
    }

    /**
     * Wraps AudioEditorManager.transCodeAAC, which reports through a callback, as a blocking task:
     * runTask waits on a one-count latch that the callback releases, for at most 90 seconds.
     */
    private static class WavToAacOnNativeTask extends ListenerTask<Double, Void> {

        private final String inputPath;
        private final String outputPath;
        private final BitRateAac bitRate;
        /**
         * Written on the callback's thread and read by runTask after the latch is released;
         * countDown and await give the read a happens-before edge.
         */
        private AudioEditorManager.Result callback;
        private CountDownLatch latch;
        /**
         * Starts false, so a timeout or a missing callback counts as failure.
         */
        private boolean succeeded;

        WavToAacOnNativeTask(@NonNull WavToAacOnNativeListener listener, @NonNull String inputPath, @NonNull String outputPath, BitRateAac bitRate) {
            super(listener);
            this.inputPath = inputPath;
            this.outputPath = outputPath;
            this.bitRate = bitRate;
        }

        @Override
        protected Void runTask() throws TaskException {
            // Refuses to start while AudioEditorManager is already processing, failing at once
            // with ERROR_NATIVE_TRANSCODE (8).
            if (AudioEditorManager.getInstance().isProcessing()) {
                throw new TaskException(ERROR_NATIVE_TRANSCODE);
            }
            // The output path is used as given, not made absolute, so it must contain a '/'.
            String parentDir = getParentPath(outputPath);
            File parent = new File(parentDir);
            if (!parent.exists()) {
                boolean result = parent.mkdirs();
                if (!result) {
                    throw new TaskException(ERROR_CREATE_OUTPUT_DIR);
                }
            }

            // Callback and latch are created before transCodeAAC runs, so a callback that fires
            // immediately still finds them.
            callback = new NativeResultCallback();
            latch = new CountDownLatch(1);
            AudioEditorManager.getInstance().transCodeAAC(callback, inputPath, outputPath, bitRate);

            try {
                LogUtils.d(TAG, "[WavToAacOnNative] start waiting");
                // Waits up to 90 seconds. The boolean result is ignored; after a timeout succeeded
                // is still false unless onSuccess already ran.
                latch.await(80 + 10, TimeUnit.SECONDS);
                LogUtils.d(TAG, "[WavToAacOnNative] waiting release");
            } catch (InterruptedException e) {
                LogUtils.handleException(e);
            }

            // Any outcome other than onSuccess before the wait ended is reported as
            // ERROR_NATIVE_TRANSCODE.
            if (!succeeded) {
                LogUtils.d(TAG, "[WavToAacOnNative] fail");
                throw new TaskException(ERROR_NATIVE_TRANSCODE);
            }
            LogUtils.d(TAG, "[WavToAacOnNative] success");
            return null;
        }

        /**
         * Deletes whatever the native side wrote to outputPath so far.
         */
        @Override
        protected void onCancelled(Void result) {
            LogUtils.d(TAG, "[WavToAacOnNative] onCancelled called");
            File file = new File(outputPath);
            if (file.exists()) {
                LogUtils.d(TAG, "[WavToAacOnNative] file deleted : " + file.getAbsolutePath());
                file.delete();
            }
        }

        /**
         * Inner, non-static class, so it writes the enclosing task's succeeded and latch. Each
         * method sets the flag before countDown, so the waiting thread sees the final value.
         */
        private class NativeResultCallback implements AudioEditorManager.Result {

            @Override
            public void onFail(int val) {
                LogUtils.d(TAG, "[WavToAacOnNative] onFail called");
                succeeded = false;
                latch.countDown();
            }

            @Override
            public void onSuccess() {
                LogUtils.d(TAG, "[WavToAacOnNative] onSuccess called");
                succeeded = true;
                latch.countDown();
            }

        }

    }

    /**
     * Reads PCM from a WAV file through WavFile's FileChannel, encodes it with an AAC-LC
     * MediaCodec and writes it into an MPEG-4 file with MediaMuxer. Progress is published as bytes
     * read over the input size. Subclasses only choose how encoder buffers are fetched.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private abstract static class AbsWavToAacTask extends ListenerTask<Double, Void> {

        /**
         * Opened in prepareEncoder, which also takes inputChannel from it. Both are closed at the
         * end of transcode.
         */
        private WavFile wavFile;

        private final int sampleRate;
        private final int channelNum;
        private final int sampleBits;

        private final File inputFile;

        private final File outputFile;
        private FileChannel inputChannel;
        /**
         * Created in prepareEncoder. Its track is added, and the muxer started, only when the
         * encoder reports its output format.
         */
        protected MediaMuxer muxer;
        protected MediaCodec encoder;
        private final BitRateAac bitRate;
        /**
         * Whole-file length, taken once in the constructor, and used only as the progress
         * denominator.
         */
        private long inputSize;

        AbsWavToAacTask(@NonNull WavToAacListener listener, int sampleRate,
                        int sampleBits, int channelNum, @NonNull String inputFilePath,
                        @NonNull String outputFilePath, BitRateAac bitRate) {
            super(listener);
            this.sampleRate = sampleRate;
            this.sampleBits = sampleBits;
            this.channelNum = channelNum;

            inputFile = new File(inputFilePath);
            outputFile = new File(outputFilePath);
            this.bitRate = bitRate;
            inputSize = inputFile.length();
            LogUtils.d(TAG, "inputFilePath >>> " + inputFilePath);
            LogUtils.d(TAG, "outputFilePath >>> " + outputFilePath);
        }

        abstract ByteBuffer getInputBuffer(int index);

        abstract ByteBuffer getOutputBuffer(int index);

        @Override
        protected Void runTask() throws TaskException {
            // prepareEncoder opens the input, muxer and encoder that transcode uses.
            prepareEncoder();
            transcode();
            return null;
        }

        private void prepareEncoder() throws TaskException {

            // mkdirs returning false aborts with ERROR_CREATE_OUTPUT_DIR (3).
            String parentDir = getParentPath(outputFile.getAbsolutePath());
            File parent = new File(parentDir);
            if (!parent.exists()) {
                boolean result = parent.mkdirs();
                if (!result) {
                    throw new TaskException(ERROR_CREATE_OUTPUT_DIR);
                }
            }
            if (outputFile.exists()) {
                outputFile.delete();
            }

            try {
                // Header values are compared with the caller's arguments: sampleRate mismatch
                // gives code 4, channel mismatch gives code 5.
                wavFile = WavFile.openWavFile(inputFile);

                if (sampleRate != wavFile.getSampleRate()) {
                    LogUtils.d(TAG, "[AbsWavToAac] sample rate different");
                    throw new TaskException(ERROR_SAMPLE_RATE_MISMATCH);
                }
                if (channelNum != wavFile.getNumChannels()) {
                    LogUtils.d(TAG, "[AbsWavToAac] channel num different");
                    throw new TaskException(ERROR_CHANNEL_MISMATCH);
                }

                // Encoding reads from this channel as WavFile left it positioned.
                inputChannel = wavFile.getFileChannel();

            } catch (CoreErrorException e) {
                LogUtils.handleException(e);
                LogUtils.d(TAG, "[AbsWavToAac] onReady : cannot open input wav file");
                // closeQuietly also receives inputChannel while it is still null, when opening the
                // file failed.
                IoUtils.closeQuietly(inputChannel);
                throw new TaskException(ERROR_WAV_OPEN);
            } catch (IOException e) {
                LogUtils.handleException(e);
                LogUtils.d(TAG, "[AbsWavToAac] onReady : IOException occurred in WavFile");
                IoUtils.closeQuietly(inputChannel);
                throw new TaskException(ERROR_WAV_IO);
            }

            try {
                // The output file is opened by the muxer here. The audio track is only added after
                // the encoder's format change.
                muxer = new MediaMuxer(outputFile.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

                final MediaFormat outputFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channelNum);
                // getBitRate() is scaled by 1000, so a value of 128 configures 128000 bits per
                // second.
                outputFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
                outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate.getBitRate() * 1000);

                encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
                encoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                // A setup failure closes the WAV channel and reports ERROR_ENCODER_INIT (7).
                encoder.start();

            } catch (IOException e) {
                LogUtils.handleException(e);
                LogUtils.d(TAG, "[AbsWavToAac] onReady : IOException occurred in Media class");
                IoUtils.closeQuietly(inputChannel);
                throw new TaskException(ERROR_ENCODER_INIT);
            }

        }

        /**
         * Each pass queues one chunk of PCM to the encoder and drains one output buffer into the
         * muxer, publishing progress every twelfth pass that drains a buffer or a format change,
         * and 1.0 at the end.
         */
        void transcode() throws TaskException {

            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            boolean inputEos = false;
            boolean outputEos = false;
            // Timestamp in microseconds for the next queued chunk, advanced from the running byte
            // count.
            double presentationTimeUs = 0d;

            // Stays 0 until addTrack returns the real index at the format change.
            int audioTrackIdx = 0;
            int totalBytesRead = 0;
            // Counts passes since the last progress publish.
            int progressTries = 0;
            while (!outputEos) {

                if (!inputEos) {

                    // Waits up to 5000 microseconds for a free encoder input buffer.
                    int inputIdx = encoder.dequeueInputBuffer(1000 * 5);

                    if (inputIdx >= 0) {
                        ByteBuffer inputBuffer = getInputBuffer(inputIdx);

                        ((Buffer) inputBuffer).clear();
                        int capacity = inputBuffer.remaining();

                        // A zero-capacity buffer restarts the loop before reading or draining.
                        if (capacity <= 0) {
                            continue;
                        }

                        int bytesRead = 0;
                        try {
                            // Fills the encoder buffer from the channel up to its capacity. -1
                            // signals end of file.
                            bytesRead = inputChannel.read(inputBuffer);
                        } catch (IOException e) {
                            LogUtils.handleException(e);
                            LogUtils.d(TAG, "[AbsWavToAac] onProcess : IOException occurred in Wav File");
                            throw new TaskException(ERROR_WAV_IO);
                        }

                        if (bytesRead < 0) {
                            LogUtils.d(TAG, "[AbsWavToAac] inputEos >>> true set");
                            // End of input is marked with an empty buffer carrying the last
                            // computed timestamp.
                            encoder.queueInputBuffer(inputIdx, 0, 0, (long) presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputEos = true;
                        } else {

                            totalBytesRead += bytesRead;
                            // Each chunk is stamped with the time at which it starts, and the
                            // running total is updated first for the next one.
                            encoder.queueInputBuffer(inputIdx, 0, bytesRead, (long) presentationTimeUs, 0);

                            // Frames read times one million over the rate. With sampleBits 2 and
                            // channelNum 2, 17,640 bytes give 4410 frames, so 4410 * 1000000 /
                            // 44100 = 100,000 us. Integer division truncates before the multiply.
                            presentationTimeUs = (totalBytesRead / (sampleBits * channelNum) * 1000000L / sampleRate);

                        }
                    }
                }

                // Output is polled every pass so encoded data reaches the muxer while input is
                // still being fed.
                int outputIdx = encoder.dequeueOutputBuffer(bufferInfo, 1000 * 5);

                // The muxer can only start once the track is added from the encoder's real format,
                // and it must be started before writeSampleData.
                if (outputIdx == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    LogUtils.d(TAG, "[AbsWavToAac] MediaCodec.INFO_OUTPUT_FORMAT_CHANGED");
                    MediaFormat changedFormat = encoder.getOutputFormat();
                    LogUtils.d(TAG, "[AbsWavToAac] changedFormat : " + changedFormat.toString());
                    audioTrackIdx = muxer.addTrack(changedFormat);
                    LogUtils.d(TAG, "[AbsWavToAac] audioTrackIdx : " + audioTrackIdx);
                    muxer.start();
                } else if (outputIdx == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    LogUtils.d(TAG, "[AbsWavToAac] MediaCodec.INFO_TRY_AGAIN_LATER");
                    // Skips the progress block, so passes with no output do not count toward the
                    // next publish.
                    continue;
                } else if (outputIdx >= 0) {
                    ByteBuffer outputBuffer = getOutputBuffer(outputIdx);

                    // A null buffer leaves the loop to the final publish and cleanup.
                    if (outputBuffer == null) {
                        break;
                    }

                    ((Buffer) outputBuffer).position(bufferInfo.offset);
                    ((Buffer) outputBuffer).limit(bufferInfo.offset + bufferInfo.size);

                    // Position and limit mark exactly the encoded bytes. Only flagless buffers are
                    // written, so codec-config data reaches the muxer through the format given to
                    // addTrack rather than as a sample.
                    if (bufferInfo.flags == 0 && bufferInfo.size > 0) {
                        muxer.writeSampleData(audioTrackIdx, outputBuffer, bufferInfo);
                    }

                    // The index is returned to the encoder whether or not it was written.
                    encoder.releaseOutputBuffer(outputIdx, false);

                    ((Buffer) outputBuffer).clear();

                    // The end-of-stream flag on a drained buffer ends the loop once that buffer is
                    // released.
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        LogUtils.d(TAG, "[AbsWavToAac] outputEos >>> true set");
                        outputEos = true;
                    }

                } else {
                    // Other negative indices abort with ERROR_NATIVE_TRANSCODE (8), the same code
                    // the native path uses.
                    throw new TaskException(ERROR_NATIVE_TRANSCODE);
                }

                // report progress only once every few loop iterations
                if (progressTries++ <= 10) {
                    continue;
                }

                // Fraction of the file length read so far: 882,022 of 1,764,044 bytes publishes
                // 0.5.
                double progress = (double) totalBytesRead / (double) inputSize;

                LogUtils.d(TAG, "[AbsWavToAac] totalBytesRead : " + totalBytesRead);
                LogUtils.d(TAG, "[AbsWavToAac] inputByteSize : " + inputSize);
                LogUtils.d(TAG, "[AbsWavToAac] progress : " + progress);

                publish(progress);
                progressTries = 0;
            }

            // A final 1.0 is always published once the loop ends.
            publish((double) 1);

            // Any IllegalStateException from stopping or releasing the encoder or muxer is only
            // logged, so a stop failure does not fail the task.
            try {
                encoder.stop();
                encoder.release();
                muxer.stop();
                muxer.release();
            } catch (IllegalStateException e) {
                LogUtils.handleException(e);
            }


            // The channel is closed before the WavFile that owns it; a failure closing the WavFile
            // is only printed.
            IoUtils.closeQuietly(inputChannel);

            try {
                wavFile.close();
            } catch (IOException io) {
                LogUtils.printException(io);
            }
        }

        /**
         * Deletes the partial MP4 output if the task is cancelled.
         */
        @Override
        protected void onCancelled(Void result) {
            LogUtils.d(TAG, "[AbsWavToAac] onCancelled called");
            if (outputFile.exists()) {
                LogUtils.d(TAG, "[AbsWavToAac] file deleted : " + outputFile.getAbsolutePath());
                outputFile.delete();
            }
        }
    }

    /**
     * Estimates the size of an AAC file for a given duration and bit rate, without decoding, from
     * the duration that MediaMetadataRetriever reports.
     */
    private static class SoundFileInfoTask extends ListenerTask<Void, ResultFileData> {
        private final String audioPath;
        private final BitRateAac bitRate;

        public SoundFileInfoTask(@NonNull SoundFileInfoListener listener, @NonNull String audioPath, BitRateAac bitRate) {
            super(listener);
            this.audioPath = audioPath;
            this.bitRate = bitRate;
        }

        @Override
        protected ResultFileData runTask() throws TaskException {
            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(audioPath);
                // The duration string is in milliseconds. A missing value makes parseLong throw
                // NumberFormatException, and that RuntimeException, like a bad path in
                // setDataSource, is turned into ERROR_DEFAULT (26).
                long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                LogUtils.d(TAG, "duration : " + duration);


                // bps(bit rate per second) = (size(bytes) x 8) / duration(second)
                // size(bytes) = bps x duration(second) / 8
                //             = bitRate(kbps) * 1024 x duration(millis) / 1000 / 8

                double size = (double) duration / (double) 1000 * (bitRate.getBitRate() * 1024) / 8;
                // For 60,000 ms at a bit rate of 128: 60 * 131072 / 8 = 983,040 bytes.
                LogUtils.d(TAG, "size : " + size);

                // A fixed 5000 bytes is added on top, so the 60-second example becomes 988,040.
                final double MARGIN = 5 * 1000;

                size += MARGIN;
                LogUtils.d(TAG, "size(expected) : " + size);

                // Duration is passed in whole seconds by integer division (59,999 ms becomes 59),
                // and the size estimate is truncated to a long.
                return new ResultFileData(audioPath, duration / 1000, (long) size);
            } catch (RuntimeException e) {
                throw new TaskException(ERROR_DEFAULT);
            }
        }
    }

}
