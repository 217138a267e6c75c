/*
 * Plays a file of raw I420 frames as a video capture device. setVideoPath records the path, the
 * size and the orientation settings; open() sizes one frame buffer and opens the file;
 * startCapture() posts MSG_START to PlaybackHandler, which schedules a Timer task. Every 30 ms
 * that task reads one frame with readDataYUVChunk, which hands the shared buffer to the listener
 * through deliverFrame. When a read returns nothing or mIsClose is set, the task closes the
 * stream, reports onClose and cancels its timer. getTransformMatrix builds a texture matrix from
 * the mirrored flag and the orientation value.
 */
package com.navercorp.vtech.capturedevicelib.camera;

import android.content.Context;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Message;

import com.navercorp.vtech.capturedevicelib.CaptureData;
import com.navercorp.vtech.capturedevicelib.CaptureDevice;
import com.navercorp.vtech.capturedevicelib.CaptureDeviceEventListener;
import com.navercorp.vtech.capturedevicelib.CaptureDeviceLibConst;
import com.navercorp.vtech.capturedevicelib.CaptureFormat;
import com.navercorp.vtech.capturedevicelib.DeviceOrientationInfo;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class VideoTest extends CaptureDevice {
    private String videoPath = null;
    private int videoWidth = 0, videoHeight = 0, frameByteSize = 0;
    private InputStream inputStream;
    private BufferedInputStream bufferedInputStream;
    /**
     * Created in the constructor with the no-argument Handler constructor, so the looper of the
     * constructing thread processes MSG_START and MSG_STOP.
     */
    private PlaybackHandler handler2 = null;
    /**
     * Set by either setVideoPath overload; open() refuses with ERR_NOT_EXIST_DEVICE until it is
     * true.
     */
    private boolean sourceConfigured = false;
    /**
     * Holds exactly one frame of frameByteSize bytes; it is allocated in open(), handed to
     * captureData for every frame as the same array, and set to null by close().
     */
    private byte[] frameBuffer = null;
    private DeviceOrientationInfo orientationInfo = new VideoOrientationInfo();

    private CaptureData captureData = null;
    /**
     * Set by close() and stopCapture() and cleared by a successful open(); the timer task checks
     * it after each read and ends playback once it is true.
     */
    public AtomicBoolean mIsClose = new AtomicBoolean(false);

    public VideoTest(Context context, CaptureDeviceEventListener listener, DeviceInfo deviceInfo, String deviceId) {
        super(context, listener, deviceInfo, deviceId);

        supportedFormats.add(CaptureData.Format.GLTexture);
        supportedFormats.add(CaptureData.Format.RawBytes_noCpy);
        captureData = new CaptureData(CaptureData.Type.VIDEO, CaptureData.Format.RawBytes_noCpy);

        handler2 = new PlaybackHandler(this);
    }

    @Override
    protected void startMonitoring() {

    }

    @Override
    protected void stopMonitoring() {

    }

    @Override
    protected void release() {

    }

    @Override
    public boolean isSupportFlashMode() {
        return false;
    }

    @Override
    public CaptureDeviceLibConst.Errno setFlashMode(boolean enable) {
        return null;
    }

    @Override
    public boolean isSupportZoom() {
        return false;
    }

    @Override
    public void scaleZoom(float zoomFactor) {

    }

    @Override
    public void updateTexImage() {

    }

    @Override
    public void updateOrientation() {

    }

    public static final int ROTATION_LANDSCAPE = 0;
    public static final int ROTATION_PORTRAIT_BACK = 270;
    public static final int ROTATION_PORTRAIT_FRONT = 90;
    public static final int ROTATION_REVERSE_LANDSCAPE = 180;

    /**
     * Column-major 4x4 matrices in the layout android.opengl.Matrix uses: transposeMatrix swaps x
     * and y, and through their last-column translation flipVerticalMatrix maps y to 1 - y and
     * flipHorizontalMatrix maps x to 1 - x.
     */
    private static final float[] transposeMatrix= { 0f, 1f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f };
    private static final float[] identityMatrix= { 1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f };
    private static final float[] flipVerticalMatrix= { 1f, 0f, 0f, 0f, 0f, -1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 1f, 0f, 1f };
    private static final float[] flipHorizontalMatrix= { -1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f, 0f, 1f, 0f, 0f, 1f };

    /**
     * Scratch matrix rebuilt on every getTransformMatrix call and then copied out to the caller.
     */
    float[] transformMatrix = new float[16];
    private int displayRotation;
    private int orientation;
    private int cropMode;
    private boolean mirrored;

    @Override
    public void getTransformMatrix(float[] matrix) {
        // Each multiplyMM puts its constant on the left, so a later step acts on a texture
        // coordinate after the earlier ones. Example, not mirrored at ROTATION_PORTRAIT_BACK:
        // (0.2, 0.3) becomes (0.2, 0.7) after the vertical flip, then (0.8, 0.7) after the
        // horizontal flip, then (0.7, 0.8) after the swap.
        Matrix.setIdentityM(transformMatrix, 0);

        // Mirrored sources handle 90, 0 and 180; any other orientation, including 270, leaves the
        // identity.
        if (mirrored) {
            if (orientation == ROTATION_PORTRAIT_FRONT) {    // Portrait mode 90 degrees
                Matrix.multiplyMM(transformMatrix, 0, transposeMatrix, 0, transformMatrix, 0);
                Matrix.multiplyMM(transformMatrix, 0, flipVerticalMatrix, 0, transformMatrix, 0);
            } else if (orientation == ROTATION_LANDSCAPE) {    // Normal Landscape
                Matrix.multiplyMM(transformMatrix, 0, flipHorizontalMatrix, 0, transformMatrix, 0);
                Matrix.multiplyMM(transformMatrix, 0, flipVerticalMatrix, 0, transformMatrix, 0);
            } else if(orientation == ROTATION_REVERSE_LANDSCAPE) {  // Reverse Landscape
                Matrix.setIdentityM(transformMatrix, 0);
            }
        } else {
            // Unmirrored sources handle 270, 0 and 180; 90 or any other value leaves the identity.
            if (orientation == ROTATION_PORTRAIT_BACK) {    // Portrait mode 270 degrees
                Matrix.multiplyMM(transformMatrix, 0, flipVerticalMatrix, 0, transformMatrix, 0);
                Matrix.multiplyMM(transformMatrix, 0, flipHorizontalMatrix, 0, transformMatrix, 0);
                Matrix.multiplyMM(transformMatrix, 0, transposeMatrix, 0, transformMatrix, 0);
            } else if (orientation == ROTATION_LANDSCAPE) {    // Normal Landscape
                Matrix.multiplyMM(transformMatrix, 0, flipVerticalMatrix, 0, transformMatrix, 0);
            } else if (orientation == ROTATION_REVERSE_LANDSCAPE) {    // Reverse Landscape
                Matrix.multiplyMM(transformMatrix, 0, flipHorizontalMatrix, 0, transformMatrix, 0);
            }
        }

        // Copies all 16 values, so matrix must hold at least 16 floats.
        System.arraycopy(transformMatrix, 0, matrix, 0, transformMatrix.length);
    }

    @Override
    public boolean runAutoMeteringByArea(float rectCenterXVal, float rectCenterYVal, float rectWidthVal, float rectHeightVal, float touchAreaRate) {
        return false;
    }

    @Override
    public void cancelAutoMetering() {

    }

    @Override
    public boolean getIsMeteringAvailable() {
        return false;
    }

    @Override
    public int[] getExposureCompensationMinMax() {
        return null;
    }

    @Override
    public void setExposureCompensation(int value) {

    }

    @Override
    public int getExposureCompensation() {
        return 0;
    }

    @Override
    public boolean isSupportFaceDetection() {
        return false;
    }

    @Override
    public void faceDetection(Object faceDetectionListener) {

    }

    /**
     * Built only by the seven-argument setVideoPath; the three-argument overload leaves it
     * unchanged.
     */
    private CaptureFormat.VideoCaptureFormat captureFormat;

    @Override
    public CaptureFormat getCaptureFormat() {
        return captureFormat;
    }

    private class VideoOrientationInfo extends DeviceOrientationInfo {
        @Override
        public int getOrientation() {
            return mOrientation;
        }
    }

    @Override
    public DeviceOrientationInfo getOrientation() {
        return orientationInfo;
    }

    @Override
    public CaptureDeviceLibConst.Errno open(CaptureFormat captureFormat, ArrayList<CaptureData.Format> featureList) {
        // Either setVideoPath overload passes this check, and the width and height it stored size
        // the frame below.
        if (!sourceConfigured) {
            if (this.listener != null) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onOpen(VideoTest.this, CaptureDeviceLibConst.Errno.ERR_NOT_EXIST_DEVICE);
                    }
                });
            }
            return CaptureDeviceLibConst.Errno.ERR_NOT_EXIST_DEVICE;
        }

        // one I420 frame: full-size luma plane plus two quarter-size chroma planes
        int lumaSize = videoWidth * videoHeight;
        int chromaSize = lumaSize / 4;
        // Example: 640x480 gives a luma plane of 307200 bytes and chroma planes of 76800 bytes
        // each, so frameByteSize is 460800.
        frameByteSize = lumaSize + chromaSize + chromaSize;
        frameBuffer = new byte[frameByteSize];
        try {
            // A stream left from an earlier open is closed first, so reopening starts again from
            // the first byte of the file.
            if (bufferedInputStream != null) {
                bufferedInputStream.close();
            }
            // FileInputStream throws here when the path cannot be opened, which sends
            // ERR_UNABLE_TO_OPEN to the listener and the caller.
            inputStream = new FileInputStream(videoPath);
            bufferedInputStream = new BufferedInputStream(inputStream);

        } catch (Exception e) {
            e.printStackTrace();
            if (this.listener != null) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onOpen(VideoTest.this, CaptureDeviceLibConst.Errno.ERR_UNABLE_TO_OPEN);
                    }
                });
            }
            return CaptureDeviceLibConst.Errno.ERR_UNABLE_TO_OPEN;
        }
        if (this.listener != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onOpen(VideoTest.this, CaptureDeviceLibConst.Errno.ERR_OK);
                }
            });
        }
        // Clearing the flag after a successful open lets the timer task keep reading instead of
        // ending on its first tick.
        mIsClose.set(false);
        return CaptureDeviceLibConst.Errno.ERR_OK;
    }

    /**
     * Returns false at end of stream or when not opened. deliverFrame() runs only when read
     * returned bytes. On a short read, the tail of frameBuffer still holds the previous frame's bytes.
     */
    public synchronized boolean readDataYUVChunk() {
        boolean retVal = false;
        int numOfBytes = 0;

        // Before open() or after close() one of these is missing, so the method returns false
        // without reading.
        if (bufferedInputStream != null && frameByteSize != 0 && frameBuffer != null) {

            try {
                // read one frame from the stream and hand it to the listener
                numOfBytes = bufferedInputStream.read(frameBuffer, 0, frameByteSize);
                if (numOfBytes > 0) {
                    deliverFrame();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A read that threw leaves numOfBytes at 0, so an I/O error also ends playback through
            // the false result.
            retVal = !(numOfBytes == -1 || numOfBytes == 0);
        }
        return retVal;
    }

    @Override
    public synchronized CaptureDeviceLibConst.Errno close(ArrayList<CaptureData.Format> featureList) {
        // close and readDataYUVChunk both lock this object, so a timer read never overlaps the
        // release of the streams here.
        mIsClose.set(true);
        try {
            // Any exception here, including one from a stream that was never opened, is printed
            // and skips the rest of the block; frameBuffer is still cleared below.
            inputStream.close();
            bufferedInputStream.close();
            inputStream = null;
            bufferedInputStream = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        frameBuffer = null;
        return CaptureDeviceLibConst.Errno.ERR_OK;
    }

    public void closeInputStreamBuffer() {
        // Passes null for the feature list; close does not read it.
        close(null);
        if (this.listener != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onClose(VideoTest.this, CaptureDeviceLibConst.Errno.ERR_OK);
                }
            });
        }
    }

    /**
     * Called only from readDataYUVChunk while it holds the lock, just after frameBuffer has been
     * filled.
     */
    private void deliverFrame() {
        if (this.listener != null && captureData != null) {
            captureData.put(frameBuffer);
            this.listener.onStream(this, captureData);
        }
    }

    /**
     * Also records the orientation data read by getTransformMatrix and getOrientation, and builds
     * a capture format of the given size at 30 fps.
     */
    public void setVideoPath(String path, int width, int height, int displayRotation, int orientation, int cropMode, boolean isMirrored) {
        videoPath = path;
        videoWidth = width;
        videoHeight = height;
        this.displayRotation = displayRotation;
        this.orientation = orientation;
        this.cropMode = cropMode;
        this.mirrored = isMirrored;
        orientationInfo.setIsMirrored(mirrored);
        orientationInfo.setOrientation(this.orientation);
        captureFormat = new CaptureFormat.VideoCaptureFormat().setParams(videoWidth, videoHeight, 30);
        sourceConfigured = true;
    }

    /**
     * Sets only the source; mirrored, orientation and the capture format keep whatever values they
     * had before.
     */
    public void setVideoPath(String path, int width, int height) {
        videoPath = path;
        videoWidth = width;
        videoHeight = height;
        sourceConfigured = true;
    }

    @Override
    public CaptureDeviceLibConst.Errno startCapture() {
        // Returns before playback begins; the timer is started later, when the handler's looper
        // handles MSG_START.
        handler2.sendMessage(handler2.obtainMessage(handler2.MSG_START));
        return null;
    }

    @Override
    public CaptureDeviceLibConst.Errno stopCapture() {

        handler2.sendMessage(handler2.obtainMessage(handler2.MSG_STOP));
        // Setting the flag here means a tick that runs before MSG_STOP is handled closes the
        // stream and reports onClose.
        mIsClose.set(true);
        return null;
    }


    private static final class PlaybackHandler extends Handler {
        /**
         * Instance constants used as the what codes of the handler's messages.
         */
        public final int MSG_STOP = 0;
        public final int MSG_START = 1;
        /**
         * Held weakly, so pending messages and the timer do not keep the device reachable; once
         * the reference is cleared, the task stops its own timer.
         */
        private final WeakReference<VideoTest> videoRef;

        private Timer timer;
        private TimerTask timerTask;

        private PlaybackHandler(VideoTest ref) {
            videoRef = new WeakReference<>(ref);
        }

        // Starts or stops the timer that reads and delivers a frame every 30 ms
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_STOP:
                    stopTimer();
                    break;
                case MSG_START:
                    // Any earlier timer is cancelled first, so a repeated MSG_START does not leave
                    // two timers reading the same stream.
                    stopTimer();
                    timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            final VideoTest ref = videoRef.get();
                            if (ref == null) {
                                stopTimer();
                                return;
                            }
                            // The read runs before the flag check, so after a stop request the
                            // next tick still delivers one frame before the stream is closed.
                            if (!ref.readDataYUVChunk() || ref.mIsClose.get()) {
                                ref.closeInputStreamBuffer();
                                stopTimer();
                            }
                        }
                    };
                    timer = new Timer();
                    // Fixed-delay schedule: the first run is immediate and each later run comes 30
                    // ms after the previous one, so there are at most about 33 reads a second.
                    timer.schedule(timerTask, 0, 30);
                    break;
            }
        }

        /**
         * Synchronized because it is called both from the handler's thread and from the Timer
         * thread inside the task.
         */
        public synchronized void stopTimer() {

            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
        }
    }
}
