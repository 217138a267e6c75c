/*
 * Previews single frames of a video file at requested times on a Surface or SurfaceTexture. open()
 * picks the first track whose MIME type starts with "video/", keeps its MediaFormat and a
 * MediaExtractor on that track, and starts a DecodeThread that owns the MediaCodec.
 * setSampleTime() hands a time to that thread, which seeks the shared extractor, flushes the
 * decoder, renders the next decoded frame and then waits for the next request. Call prepare()
 * before open() to set the output target; calling it after open() reopens the current file so the
 * decoder is rebuilt for the new target.
 */
package com.navercorp.vtech.broadcast.media;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import com.navercorp.vtech.broadcast.util.MediaCodecFactory;

import java.nio.ByteBuffer;

/**
 * Implementation of MediaSeekPreviewer.
 */
public class MediaSeekPreviewerImpl implements IMediaSeekPreviewer {
    /**
     * Used only when no Surface was given to prepare(); the decode thread then wraps it in a
     * Surface of its own.
     */
    private SurfaceTexture surfaceTexture;
    private Surface outputSurface;
    private DecodeThread decodeThread = null;
    private String sourcePath;

    /**
     * Set only after open() succeeds; reopen() checks it to decide whether a new output target
     * needs the file opened again.
     */
    private boolean opened = false;
    private MediaExtractor extractor;
    private MediaFormat videoFormat = null;

    /**
     * Close decoder thread and release MediaExtractor and MediaFormat.
     */
    @Override
    public void close() {
        opened = false;
        try {
            if (decodeThread != null) {
                // Interrupting wakes the thread out of lock.wait() and ends its loop; join() waits
                // until the codec is released, so the extractor below is not released while the
                // thread still reads from it.
                decodeThread.interrupt();
                decodeThread.join();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            decodeThread = null;
        }
        videoFormat = null;
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
    }

    /**
     * Decoding thread. Decoder is initialized when the thread started.
     * Step 1. requestSeek()
     * Step 2. Extractor seeks to sampleTime
     * Step 3. Decoder decodes sampleTime.
     */
    class DecodeThread extends Thread {
        private Surface surface;
        /**
         * -1 means no seek is pending; a newer request overwrites an older one not yet taken, so
         * only the latest time is decoded.
         */
        private long pendingSeekTime;
        private boolean running = false;
        private Object lock = new Object();

        DecodeThread(final Surface surface) {
            this.surface = surface;
            pendingSeekTime = -1;
        }

        /**
         * Wakes the thread only if it is waiting after a rendered frame; if it is busy, it picks
         * the value up at the top of its next pass.
         */
        void requestSeek(long sampleTime) {
            synchronized (lock) {
                pendingSeekTime = sampleTime;
                lock.notify();
            }
        }

        @Override
        public void run() {
            // Local copy, so the finally block can release a Surface this thread created without
            // touching the field.
            Surface surface = this.surface;
            boolean createdSurface = false;

            MediaCodec mediaCodec = null;
            try {
                running = true;
                videoFormat.getString(MediaFormat.KEY_MIME);
                if (this.surface == null && surfaceTexture != null) {
                    createdSurface = true;
                    surface = new Surface(surfaceTexture);
                }
                mediaCodec = MediaCodecFactory.createVideoDecoder(videoFormat, surface);

                ByteBuffer[] inputBuffers = mediaCodec.getInputBuffers();
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

                // After a frame has been rendered, wait for the next seek request
                boolean frameRendered = false;
                while (!Thread.currentThread().isInterrupted() && running) {
                    long seekTime;
                    synchronized (lock) {
                        // Before the first frame the loop keeps feeding input without waiting, so
                        // an opening frame is shown; after a frame it waits, and the pending check
                        // covers a request that arrived before wait() was reached.
                        if (frameRendered) {
                            if (pendingSeekTime == -1) {
                                lock.wait();
                            }
                            frameRendered = false;
                        }
                        seekTime = pendingSeekTime;
                        pendingSeekTime = -1;
                    }

                    // SEEK_TO_CLOSEST_SYNC lands on a sync sample near the requested time, and
                    // flush() drops frames queued from the old position so the next output comes
                    // from the new one.
                    if (seekTime != -1) {
                        extractor.seekTo(seekTime, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                        mediaCodec.flush();
                    }


                    // decode
                    int inputBufIndex = mediaCodec.dequeueInputBuffer(10000L);
                    // A negative index means no input buffer freed up within the 10000 µs (10 ms)
                    // timeout, and the pass repeats.
                    if (inputBufIndex > -1) {
                        int chunkSize;
                        ByteBuffer inputBuf = inputBuffers[inputBufIndex];
                        chunkSize = extractor.readSampleData(inputBuf, 0);

                        // One sample per pass is queued with the extractor's timestamp; output is
                        // polled once without waiting, and status codes such as
                        // INFO_TRY_AGAIN_LATER are skipped so only a real buffer index is
                        // rendered.
                        mediaCodec.queueInputBuffer(inputBufIndex, 0, chunkSize, extractor.getSampleTime(), 0);
                        int outputBufferIndex = mediaCodec.dequeueOutputBuffer(info, 0);
                        if (outputBufferIndex != MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED &&
                                outputBufferIndex != MediaCodec.INFO_OUTPUT_FORMAT_CHANGED &&
                                outputBufferIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
                            // Passing true renders the buffer to the decoder's Surface; marking
                            // the frame makes the next pass wait for a seek request.
                            mediaCodec.releaseOutputBuffer(outputBufferIndex, true);
                            frameRendered = true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Only a Surface built here from surfaceTexture is released; one passed in by the
                // caller stays with the caller.
                if (createdSurface) {
                    surface.release();
                    surface = null;
                }
                if (mediaCodec != null) {
                    // stop() may throw; catching it lets release() still run.
                    try {
                        mediaCodec.stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mediaCodec.release();
                    mediaCodec = null;
                }
            }
        }
    }

    /**
     * Get height of media
     * @return height of video
     */
    @Override
    public int getHeight() {
        // -1 when no file is open.
        if (extractor == null || videoFormat == null) {
            return -1;
        }
        // A rotation of 90 or 270 degrees turns the frame on its side, so width and height swap;
        // e.g. a 1920x1080 track with rotation 90 reports height 1920.
        if (isRotated(videoFormat)) {
            return videoFormat.getInteger(MediaFormat.KEY_WIDTH);
        }
        return videoFormat.getInteger(MediaFormat.KEY_HEIGHT);
    }

    /**
     * Get width of media
     * @return width of video
     */
    @Override
    public int getWidth() {
        if (extractor == null || videoFormat == null) {
            return -1;
        }
        if (isRotated(videoFormat)) {
            return videoFormat.getInteger(MediaFormat.KEY_HEIGHT);
        }
        return videoFormat.getInteger(MediaFormat.KEY_WIDTH);
    }

    /**
     * open file
     * @param sourcePath file name that will open
     * @return true for success open file otherwise false
     */
    @Override
    public boolean open(String sourcePath) {
        // Any previous file and decoder are released first, so open() may be called again on the
        // same object.
        close();

        extractor = new MediaExtractor();

        try {
            extractor.setDataSource(sourcePath);
            for (int index = 0; index < extractor.getTrackCount(); ++index) {
                MediaFormat format = extractor.getTrackFormat(index);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("video/")) {
                    videoFormat = format;
                    extractor.selectTrack(index);
                    break;
                }
            }
            // No video track found: the extractor is released and no thread is started.
            if (videoFormat == null) {
                extractor.release();
                extractor = null;
                return false;
            }
            // The thread takes the current outputSurface; if that is null, it falls back to
            // surfaceTexture when it runs.
            decodeThread = new DecodeThread(outputSurface);
            decodeThread.start();
            opened = true;
            this.sourcePath = sourcePath;
            return true;
        } catch (Exception e) {
            close();
            return false;
        }
    }

    /**
     * Prepare preview
     * @param surface surface that will preview
     */
    @Override
    public void prepare(Surface surface) {
        // If a file is open, it is reopened so a new decoder is created for this Surface.
        outputSurface = surface;
        reopen();
    }

    /**
     * set a position that want to preview
     * @param sampleTime position
     */
    @Override
    public void setSampleTime(long sampleTime) {
        // Ignored when nothing is open.
        if (decodeThread != null) {
            decodeThread.requestSeek(sampleTime);
        }
    }

    private void reopen() {
        if (opened) {
            open(sourcePath);
        }
    }

    /**
     * Prepare preview
     * @param st surface that will preview
     */
    @Override
    public void prepare(SurfaceTexture st) {
        surfaceTexture = st;
        reopen();
    }

    private boolean isRotated(MediaFormat mediaFormat) {
        int rotation = 0;
        try {
            // Reads the key from the open track's format; when it is absent, the error is logged
            // and the angle stays 0, meaning not rotated.
            rotation = videoFormat.getInteger("rotation-degrees");
        } catch (Exception e) {
            Log.e("MediaSeekPreviewer", "failed to read rotation-degrees");
        }

        // Both signs are accepted, so 270 and -90 both count as rotated.
        if (rotation == 90 || rotation == -90
                || rotation == 270 || rotation == -270) {
            return true;
        } else {
            return false;
        }
    }
}
