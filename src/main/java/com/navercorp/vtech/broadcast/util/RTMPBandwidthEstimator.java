/*
 * Measures upload bandwidth by publishing a recorded video file to an RTMP server. startEstimate
 * tears down any earlier run, reads the file's track formats, registers a shared RTMP event
 * listener and starts the publisher on the calling thread. The EstimateThread itself starts only
 * when the listener's onStart arrives with the matching publisher handle. The thread pushes every
 * video sample, polls until the publisher's buffer drains or the timeout passes, and reports bytes
 * sent per second of elapsed time. release undoes everything and is also the first step of each
 * new estimate.
 */
package com.navercorp.vtech.broadcast.util;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;

import com.navercorp.vtech.broadcast.publisher.RTMPListener;
import com.navercorp.vtech.broadcast.publisher.RTMPPublisher;
import com.navercorp.vtech.broadcast.stats.AnalogLogger;

import java.nio.ByteBuffer;

public class RTMPBandwidthEstimator {

    /**
     * Created per estimate in startEstimate. It is shared with the EstimateThread, which reads
     * samples from it, and freed in release.
     */
    private MediaExtractor extractor;

    /**
     * At most one estimate thread exists at a time. release interrupts and joins it before
     * clearing the reference.
     */
    private EstimateThread thread = null;
    private MediaFormat videoFormat = null;
    private MediaFormat audioFormat = null;

    private String serverUrl = null;
    private String streamName = null;
    private String token = null;

    /**
     * Created once per instance. It is registered in startEstimate and unregistered in release, so
     * callbacks arrive only while an estimate is set up.
     */
    private RTMPListener.RTMPEventListener rtmpListener = null;

    /**
     * RTMP 띄워지면서 나오는 콜백들 설정
     */

    public RTMPBandwidthEstimator() {

        rtmpListener = new RTMPListener.RTMPEventListener(){

            @Override
            public void onStart(int handle) {
                Log.v("RTMP_EVENT", "RTMPEventListener::onStart()");
                // The handle check ignores start events from other publishers that share the same
                // global listener registry.
                if (thread != null) {
                    if (thread.handle == handle) {
                        thread.start();
                    }
                }
            }

            @Override
            public void onError(int handle, int error) {

            }

            @Override
            public void onStop(int handle) {

            }

            @Override
            public void onInfo(int handle, int info) {

            }

            @Override
            public void onProxyStatus(boolean healthy, int status) {

            }
        };
    }

    // Release variables and unregister listener
    public void release() {
        try {
            if (thread != null) {
                thread.interrupt();
                // Joining a thread that was never started returns at once, so this does not block
                // when onStart never arrived.
                thread.join();
                // A thread still in state NEW never ran, so its finally block never stopped the
                // publisher. The publisher is stopped here instead.
                if (thread.getState() == Thread.State.NEW && thread.publisher != null) {
                    thread.publisher.Stop();
                    thread.publisher = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            thread = null;
        }

        if (extractor != null) {
            extractor.release();
            extractor = null;
        }

        // Unregistering keeps stale onStart callbacks from reaching a thread that has been
        // released.
        RTMPListener.unregisterListener(rtmpListener);

        videoFormat = null;
        audioFormat = null;

    }

    /**
     * Tears down any earlier estimate first. Returns false when the file cannot be opened or read,
     * or has no video track, and in that case the listener gets no callbacks.
     */
    public boolean startEstimate(RTMPBWEstimateListener listener, int timeoutSec,
                                 String url, String name, String token, String path) {

        //RTMP 라이브가 켜져있으니 하나만 할 수 있도록 함
        release();

        serverUrl = url;
        streamName = name;
        this.token = token;

        // 시작되면, 디바이스에 저장되는 path에 있는 비디오와 오디오를 가져온다
        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(path);

            // If the file has several audio or video tracks, the last track of each kind wins.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);

                if (mime.startsWith("audio")) {
                    audioFormat = format;
                } else if (mime.startsWith("video")) {
                    videoFormat = format;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // A file with audio only is rejected, since the publisher setup needs the video dimensions
        // and codec config.
        if (videoFormat == null) {
            return false;
        }

        RTMPListener.registerListener(rtmpListener);

        thread = new EstimateThread();
        // The publisher is started on the calling thread. Pushing data waits until the RTMP layer
        // reports onStart for the returned handle.
        thread.startPublisher(listener, timeoutSec);

        return true;
    }


    public class EstimateThread extends Thread {
        private RTMPPublisher publisher = null;
        private int timeoutSec = -1;
        private RTMPBWEstimateListener listener = null;
        public int handle = -1;

        /**
         * Builds publisher options from the video and audio formats captured in startEstimate, so
         * it must run after those fields are set.
         */
        public void startPublisher(RTMPBWEstimateListener listener, int timeoutSec) {

            this.listener = listener;
            this.timeoutSec = timeoutSec;

            publisher = new RTMPPublisher();

            ////////////////////////////////////////////////////////////
            // Get info
            int v_width, v_height, v_framerate;
            v_width = videoFormat.getInteger(MediaFormat.KEY_WIDTH);
            v_height = videoFormat.getInteger(MediaFormat.KEY_HEIGHT);
            // 30 fps is kept whenever the format has no KEY_FRAME_RATE entry, because getInteger
            // then throws and the exception is swallowed.
            v_framerate = 30;
            try {
                v_framerate = videoFormat.getInteger(MediaFormat.KEY_FRAME_RATE);
                Log.d("mMediaFormatVideo", "No FPS");
            } catch (Exception e) {
                e.printStackTrace();
            }

            RTMPPublisher.RTMPOptions options = new RTMPPublisher.RTMPOptions();

            options.v_width = v_width;
            options.v_height = v_height;
            options.v_framerate = v_framerate;
            options.v_bitrate = 0;
            options.v_keyFrameInterval = 1;

            // Audio options are filled only when the file has an audio track, even though run
            // never pushes audio samples.
            if (audioFormat != null) {
                int a_sampleRate = audioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                int a_channels = audioFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                options.a_sampleRate = a_sampleRate;
                options.a_channels = a_channels;
                options.a_sampleSize = 1024;
            }

            options.p_retryTimeoutMS = 100;
            options.p_recvTimeoutMS = 3000;
            options.p_sendTimeoutMS = 3000;

            // The codec-specific buffers csd-0 and csd-1 are copied in full, from position to
            // limit, into arrays passed to Start as SPS and PPS.
            ByteBuffer sps = videoFormat.getByteBuffer("csd-0");
            byte[] sps_bytes = new byte[sps.limit()];
            sps.get(sps_bytes);

            ByteBuffer pps = videoFormat.getByteBuffer("csd-1");
            byte[] pps_bytes = new byte[pps.limit()];
            pps.get(pps_bytes);

            // The returned handle is what the onStart callback is matched against before the
            // thread is started.
            handle = publisher.Start(options, serverUrl, streamName, token, "EXAMPLERTMP", "defaultPublisherInfo", sps_bytes, pps_bytes);
        }


        @Override
        public void run() {

            long startTimeMillis = 0;
            int sentBytes = 0;

            try {
                final int VIDEO_BUFFER_SIZE = 2 * 1024 * 1024;
                // Each sample is read into this 2 MiB direct buffer, which is reused, so a single
                // sample larger than that cannot be read whole.
                ByteBuffer buffer = ByteBuffer.allocateDirect(VIDEO_BUFFER_SIZE);
                int sampleSize = 0;
                long presentationTimeUs = 0;
                long currentTimeMillis;
                boolean started = false;

                // Tracks are selected in order, and audio tracks are unselected and skipped. Only
                // video tracks are sent.
                for (int i = 0; i < extractor.getTrackCount(); i++) {
                    extractor.selectTrack(i);

                    MediaFormat format = extractor.getTrackFormat(i);
                    String mime = format.getString(MediaFormat.KEY_MIME);

                    // 오디오 트랙은 선택을 해제하고 건너뛴다
                    if (mime.startsWith("audio")) {
                        extractor.unselectTrack(i);
                        continue;
                    }

                    do {
                        // The limit is reset to full capacity before each read, because the
                        // previous iteration shrank it to that sample's size.
                        buffer.limit(buffer.capacity());
                        // readSampleData returns a negative value at the end of the stream, which
                        // ends the do-while loop for this track.
                        sampleSize = extractor.readSampleData(buffer, 0);
                        if (sampleSize > 0) {
                            // process video buffer
                            buffer.position(0);
                            buffer.limit(sampleSize);
                            presentationTimeUs = extractor.getSampleTime();
                            int flag = extractor.getSampleFlags();

                            // A sample counts as a key frame only when its flags equal exactly 1,
                            // the sync-sample flag.
                            boolean bKeyFrame = (flag == 1) ? true : false;
                            // The presentation time is converted from microseconds to milliseconds
                            // by integer division: 1,533,333 us becomes 1533.
                            publisher.PushBuffer(9, buffer, 0, sampleSize, presentationTimeUs / 1000, bKeyFrame);
                            // The timing window starts at the first pushed sample, and
                            // onEstimateStart fires once at that point.
                            if (started == false) {
                                startTimeMillis = System.currentTimeMillis();
                                listener.onEstimateStart();
                                started = true;
                            }
                            extractor.advance();
                        }
                    } while (sampleSize > 0);
                }

                while (true) {
                    sentBytes = publisher.GetSendBytes();
                    int duration = publisher.GetBufferDuration();

                    currentTimeMillis = System.currentTimeMillis();
                    // A timeout of zero or less disables this limit. For example, timeoutSec 10
                    // ends polling once 10,000 ms have passed since the first sample.
                    if (timeoutSec > 0 && (currentTimeMillis - startTimeMillis) >= timeoutSec * 1000) {
                        Log.d("Timeout", "timeout");
                        break;
                    }
                    Thread.sleep(10);
                    // Polling also ends once the publisher reports no buffered duration left,
                    // meaning all pushed data has gone out.
                    if (duration <= 0) {
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                long elapsedTimeMillis = System.currentTimeMillis() - startTimeMillis;
                long bytesSent = sentBytes / elapsedTimeMillis;
                // Bandwidth is bytes per second. For example, 500,000 bytes over 2,000 ms gives
                // 250,000 bytes per second.
                double bandwidth = sentBytes / (elapsedTimeMillis/1000.0);

                if (AnalogLogger.isInitialized()) {
                    // AnalogLogger receives the value in bits per second: 250,000 bytes per second
                    // is recorded as 2,000,000.
                    AnalogLogger.recordBandwidth((long) (bandwidth * 8), System.currentTimeMillis());
                }
                // This runs in finally, so the listener gets onEstimateEnd even when pushing or
                // polling threw.
                listener.onEstimateEnd(bandwidth);
                if (publisher != null) {
                    // The publisher is cleared after stopping, so a later release sees it as null
                    // and does not stop it a second time.
                    publisher.Stop();
                    publisher = null;
                }
            }
            Log.d("Complete", "Complete");

        }
    }

    /**
     * Both callbacks run on the EstimateThread, not on the thread that called startEstimate.
     */
    public interface RTMPBWEstimateListener {
        void onEstimateStart();
        void onEstimateEnd(double bytesPerSecond);
    }


}
