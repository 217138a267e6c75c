/*
 * Writes short PCM sample arrays into a file with a 44-byte header that is filled in only when the
 * file is closed. Every file operation runs on one HandlerThread, so opening, each write and close
 * execute in call order, and the constructor queues the open first. Callers only enqueue work:
 * success or failure is reported later through a weakly held Result on the writer thread, after
 * which the thread is stopped and queued work is discarded. A positive position reopens an
 * existing file, keeps its first position bytes and continues writing from there.
 */
package com.naver.audioeditor.core;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.naver.audioeditor.nelo.NeloLogSender;
import common.IoUtils;
import com.naver.audioeditor.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class WavFileWriter {
    private static final String TAG = WavFileWriter.class.getSimpleName();
    private final int channels;
    private final int validBits;
    private final int sampleRate;
    /**
     * Weak, so the writer does not keep the Result alive; once it is collected, outcomes are only
     * logged.
     */
    private final WeakReference<Result> resultRef;
    private final HandlerThread thread = new HandlerThread("WavFileWriter");
    private final Handler handler;
    RandomAccessFile file;
    private String filePath;
    private boolean closed;
    /**
     * Reserves the 44 header bytes when a new file is created and is rebuilt by onMakeHeader on
     * close.
     */
    private byte[] header;

    private WavFileWriter(
            @NonNull Result result,
            int channels,
            int validBits,
            int sampleRate
    ) {
        thread.start();
        this.handler = new Handler(thread.getLooper());
        closed = false;
        header = new byte[44];
        resultRef = new WeakReference<>(result);
        this.channels = channels;
        this.validBits = validBits;
        this.sampleRate = sampleRate;
    }

    public WavFileWriter(
            @NonNull String targetFilePath,
            @NonNull Result result,
            int channels,
            int validBits,
            int sampleRate
    ) {
        this(result, channels, validBits, sampleRate);
        openFile(targetFilePath, 0);
    }

    public WavFileWriter(@NonNull final String targetFilePath,
                         final long position,
                         @NonNull Result result,
                         int channels,
                         int validBits,
                         int sampleRate
    ) {
        this(result, channels, validBits, sampleRate);
        openFile(targetFilePath, position);
    }

    /**
     * File offset for a duration: header plus the frame-aligned PCM size, for example 176444 for
     * one second of 44100 Hz stereo 16-bit.
     */
    public static long toFilePosition(int sampleRate, int channels, int validBits, long durationMs) {
        return 44 + toPcmDataSize(sampleRate, channels, validBits, durationMs);
    }

    public static long toPcmDataSize(int sampleRate, int channels, int validBits, long durationMs) {
        // Bits for the duration, truncated: 44100 Hz, 2 channels, 16 bits and 1000 ms give
        // 1411200.
        long bitSize = ((long) sampleRate * channels * validBits * durationMs) / 1000L;
        LogUtils.d(TAG, "[toFilePosition] bitSize : " + bitSize);
        long frameBitSize = channels * validBits;
        LogUtils.d(TAG, "[toFilePosition] frameBitSize : " + frameBitSize);
        // Rounding down to a multiple of lcm(8, frame bits) lands on both a byte and a frame
        // boundary; 12-bit mono gives 24, so 100 ms at 8000 Hz yields 9600 bits, 400 units and
        // 1200 bytes.
        long gcd = lcm(8L, frameBitSize);
        LogUtils.d(TAG, "[toFilePosition] divisor : " + gcd);
        long multiplier = bitSize / gcd;
        LogUtils.d(TAG, "[toFilePosition] quotient : " + multiplier);
        long pcmSize = (multiplier * gcd) / 8;
        LogUtils.d(TAG, "[toFilePosition] byteSize : " + pcmSize);
        LogUtils.d(TAG, "[toFilePosition] result : " + (44 + pcmSize));
        return pcmSize;
    }

    /**
     * Euclid's algorithm by repeated remainders: gcd(8, 32) passes through the pairs 8 and 32, 32
     * and 8, then 8 and 0, and returns 8; a zero second argument returns the first.
     */
    private static long gcd(long n1, long n2) {
        long result;
        while (true) {
            result = n1;
            n1 = n2;
            if (n1 <= 0) {
                break;
            }
            n2 = result % n1;
        }
        LogUtils.d(TAG, "[gcd] " + result);
        return result;
    }

    private static long lcm(long n1, long n2) {
        // Dividing before multiplying keeps the product small; lcm(8, 32) is 8 * (32 / 8) = 32.
        long result = n1 * (n2 / gcd(n1, n2));
        LogUtils.d(TAG, "[lcm] " + result);
        return result;
    }

    /**
     * Writes the low size bytes of value, least significant first: 16 with size 4 becomes 16, 0,
     * 0, 0 at pos.
     */
    private static void writeLittleEndian(long value, byte[] buf, int pos, int size) {
        int i = 0;
        for (long val = value; i < size; ++i) {
            buf[pos++] = (byte) (255L & val);
            val >>= 8;
        }
    }

    private static String parentPath(@NonNull String path) {
        // The path must contain a slash; without one lastIndexOf gives -1 and substring throws.
        return path.substring(0, path.lastIndexOf("/"));
    }

    public void close() {
        // Once closed, further close and write calls are only reported through sendDebugLog and do
        // nothing.
        if (closed) {
            NeloLogSender.getInstance().sendDebugLog("After Calling close, Can't this method");
        } else {
            if (thread.isAlive()) {
                // closed is set only while the thread lives, and the header task is queued behind
                // every pending write.
                closed = true;
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            // Frames are counted from the bytes actually in the file: 4000 data
                            // bytes of 16-bit stereo give 1000 frames.
                            long dataSize = file.length() - 44;
                            long frameCount = dataSize / ((long) (validBits * channels / 8));
                            onMakeHeader(channels, frameCount, validBits, sampleRate);
                            // The header goes last because the sizes are known only now; seeking
                            // to 0 overwrites the reserved or copied bytes.
                            file.seek(0);
                            file.write(header);
                            file.close();
                            onWriteSuccess();
                        } catch (IOException e) {
                            LogUtils.handleException(e);
                            onWriteFail();
                        }
                    }
                });
            }
        }
    }

    public void write(@Nullable final short[] data) {
        if (closed) {
            NeloLogSender.getInstance().sendDebugLog("After Calling close, Can't this method");
        } else {
            if (thread.isAlive()) {
                // Null or empty arrays are skipped with a log message and queue nothing.
                if (data != null && data.length != 0) {
                    handler.post(new Runnable() {
                        @SuppressWarnings("checkstyle:MagicNumber")
                        public void run() {
                            try {
                                // Each sample takes two bytes, low byte first: -2 becomes 0xFE,
                                // then 0xFF.
                                ByteBuffer buf = ByteBuffer.wrap(new byte[data.length * 2]);

                                for (short frameSample : data) {
                                    buf.put((byte) (frameSample & 255));
                                    short b = (short) (frameSample >> 8);
                                    buf.put((byte) (b & 255));
                                }
                                // One file write per posted array.
                                file.write(buf.array());
                            } catch (IOException e) {
                                LogUtils.handleException(e);
                                LogUtils.d(TAG, "writeShort is fail");
                                // The failure releases the thread, so writes queued after this one
                                // are dropped.
                                onWriteFail();
                                IoUtils.closeQuietly(file);
                            }
                        }
                    });
                } else {
                    LogUtils.d(TAG, "data is null !!!!!!");
                }
            }

        }
    }

    @WorkerThread
    private void onWriteSuccess() {
        LogUtils.d(TAG, "file write success : " + filePath);
        Result listener = resultRef.get();
        if (listener != null) {
            listener.onSuccess(filePath);
        }

        releaseThread();
    }

    private void createOutputFile(String targetFilePath) {
        try {
            File outFile = new File(targetFilePath);
            outFile.createNewFile();
            // rws makes each write reach storage synchronously; the file starts with the reserved
            // header bytes.
            file = new RandomAccessFile(outFile, "rws");
            file.write(header);
            LogUtils.d(TAG, "file created : " + outFile.getAbsolutePath());
        } catch (IOException | SecurityException e) {
            LogUtils.handleException(e);
            onWriteFail();
            IoUtils.closeQuietly(file);
        }
    }

    private void createParentDirs(String targetFilePath) {
        String path = parentPath(targetFilePath);
        File dir = new File(path);
        if (!dir.exists()) {
            // If the directories cannot be made, onWriteFail stops the thread, and openFile then
            // returns because the parent is still missing.
            boolean result = dir.mkdirs();
            if (!result) {
                onWriteFail();
            }
        }
    }

    private void openFile(String targetFilePath, long position) {
        if (thread.isAlive()) {
            handler.post(new Runnable() {
                public void run() {
                    // Runs on the handler thread, so it finishes before any write queued after
                    // construction.
                    createParentDirs(targetFilePath);
                    if (!new File(parentPath(targetFilePath)).exists()) {
                        return;
                    }
                    filePath = targetFilePath;

                    File outFile = new File(filePath);
                    // Zero or a negative position replaces any existing file with a new one
                    // holding only the reserved header.
                    if (position <= 0) {
                        if (outFile.exists()) {
                            outFile.delete();
                        }
                        createOutputFile(filePath);
                    } else {
                        resetExistingOutput(targetFilePath, position);
                    }
                }
            });
        }
    }

    private void resetExistingOutput(String targetFilePath, long position) {
        LogUtils.d(TAG, "resetExistOutput position : " + position);

        try {
            File originFile = new File(targetFilePath);
            File resetFile = new File(targetFilePath + "__temp");
            // The original is moved aside, its first position bytes are copied back under the old
            // name, and writing resumes at position, dropping the rest.
            if (!originFile.renameTo(resetFile)) {
                onWriteFail();
            } else {
                FileChannel src = new FileInputStream(resetFile).getChannel();
                FileChannel dst = new FileOutputStream(originFile).getChannel();
                // For example, position 176444 keeps the old header and one second of 44100 Hz
                // stereo 16-bit audio; close rewrites the header anyway.
                dst.transferFrom(src, 0, position);
                src.close();
                dst.close();
                resetFile.delete();
                file = new RandomAccessFile(originFile, "rws");
                file.seek(position);
                LogUtils.d(TAG, "file created : " + originFile.getAbsolutePath());
            }
        } catch (IOException | SecurityException e) {
            LogUtils.handleException(e);
            onWriteFail();
            IoUtils.closeQuietly(file);
        }
    }

    private void onMakeHeader(int numChannels, long numFrames, int validBits, long sampleRate) {
        LogUtils.d(TAG, "onMakeHeader called");
        LogUtils.d(TAG, "numChannels : " + numChannels);
        LogUtils.d(TAG, "numFrames : " + numFrames);
        LogUtils.d(TAG, "validBits : " + validBits);
        LogUtils.d(TAG, "sampleRate : " + sampleRate);

        // Bytes per frame, rounding bits up to whole bytes: 16-bit stereo gives 2 * 2 = 4, and 12
        // bits also take 2 bytes per channel.
        long blockAlign = ((long) (validBits + 7) / 8) * (long) numChannels;
        long dataSize = numFrames * blockAlign;
        // Fixed four-byte tags go at offsets 0, 8, 12 and 36; offset 4 holds the data size plus
        // the 36 header bytes after it, and offset 40 the data size alone.
        writeLittleEndian(1179011410L, header, 0, 4);
        writeLittleEndian(dataSize + 36L, header, 4, 4);
        writeLittleEndian(1163280727L, header, 8, 4);
        writeLittleEndian(544501094L, header, 12, 4);
        writeLittleEndian(16L, header, 16, 4);
        writeLittleEndian(1L, this.header, 20, 2);
        writeLittleEndian(numChannels, this.header, 22, 2);
        writeLittleEndian(sampleRate, this.header, 24, 4);
        // Byte rate, for example 44100 * 4 = 176400 for 16-bit stereo.
        writeLittleEndian(sampleRate * blockAlign, this.header, 28, 4);
        writeLittleEndian(blockAlign, this.header, 32, 2);
        writeLittleEndian(validBits, this.header, 34, 2);
        writeLittleEndian(1635017060L, this.header, 36, 4);
        writeLittleEndian(dataSize, this.header, 40, 4);
    }

    private void releaseThread() {
        // Drops queued tasks before quitting, so nothing runs after success or failure.
        handler.removeCallbacksAndMessages(null);
        thread.quit();
    }

    @WorkerThread
    private void onWriteFail() {
        LogUtils.d(TAG, "file write fail : " + filePath);
        Result listener = resultRef.get();
        if (listener != null) {
            listener.onFail();
        }

        releaseThread();
    }

    /**
     * Both callbacks run on the writer's HandlerThread, not on the caller's thread.
     */
    public interface Result {
        @WorkerThread
        void onSuccess(@NonNull String filePath);

        @WorkerThread
        void onFail();
    }
}
