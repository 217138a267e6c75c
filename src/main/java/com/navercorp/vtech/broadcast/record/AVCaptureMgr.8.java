package com.navercorp.vtech.broadcast.record;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.navercorp.vtech.broadcast.abp.AdaptiveBitratePublishControllerPolicy;
import com.navercorp.vtech.broadcast.abp.AdaptiveBitratePublishListener;
import com.navercorp.vtech.broadcast.encoder.EncoderListener;
import com.navercorp.vtech.broadcast.encoder.TextureMovieEncoder;
import com.navercorp.vtech.broadcast.publisher.RTMPMetaInfo;
import com.navercorp.vtech.broadcast.publisher.RTMPPublisher;
import com.navercorp.vtech.broadcast.publisher.RTMPTimeoutPolicy;
import com.navercorp.vtech.broadcast.record.audio.AudioProcessMgr;
import com.navercorp.vtech.broadcast.record.filter.sticker.StickerItemMetaInfo;
import com.navercorp.vtech.broadcast.record.filter.sticker.StickerMetaInfo;
import com.navercorp.vtech.broadcast.record.gles.FrameDrawer;
import com.navercorp.vtech.broadcast.record.gles.GlRenderTarget;
import com.navercorp.vtech.broadcast.record.gles.multi.MultiRenderer;
import com.navercorp.vtech.broadcast.record.gles.multi.RenderBuffer;
import com.navercorp.vtech.broadcast.stats.AnalogListener;
import com.navercorp.vtech.broadcast.stats.AnalogLogger;
import com.navercorp.vtech.broadcast.stats.Profile;
import com.navercorp.vtech.broadcast.util.FpsCounter;
import com.navercorp.vtech.broadcast.util.VideoTestItem;
import com.navercorp.vtech.capturedevicelib.CaptureData;
import com.navercorp.vtech.capturedevicelib.CaptureDevice;
import com.navercorp.vtech.capturedevicelib.CaptureDeviceLibConst;
import com.navercorp.vtech.capturedevicelib.CaptureDeviceMgr;
import com.navercorp.vtech.capturedevicelib.CaptureFormat;
import com.navercorp.vtech.capturedevicelib.DeviceOrientationInfo;
import com.navercorp.vtech.capturedevicelib.camera.VideoTest;
import com.navercorp.vtech.capturedevicelib.mic.Internal;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import javax.microedition.khronos.egl.EGLContext;

@TargetApi(18)
public class AVCaptureMgr implements GLSurfaceView.EGLContextFactory, GLSurfaceView.Renderer, EncoderListener {
    private static final Size FIRST_VIDEO_SIZE;
    private static final Size SECOND_VIDEO_SIZE;
    private static final Size THIRD_VIDEO_SIZE;
    private static final Size FOURTH_VIDEO_SIZE;

    private CaptureDeviceMgr captureDeviceMgr = null;
    private DeviceOrientationInfo deviceOrientation;
    private int viewWidth;
    private int viewHeight;

    /**
     * The states are declared in lifecycle order. onFrameDrawn moves PREPARE to RUNNING on the
     * first drawn frame.
     */
    private static enum CaptureState {
        RELEASED,
        STOPPED,
        PREPARE,
        RUNNING
    }

    private AtomicReference<CaptureState> captureState;
    private Object renderLock;

    private Context appContext;
    private int bitrate;
    private com.navercorp.vtech.broadcast.media.TextureMediaPlayer bgPlayerPrimary, bgPlayerSecondary;

    private boolean broadcasting;
    private final com.navercorp.vtech.broadcast.encoder.EncodeSession mainEncoder;
    private com.navercorp.vtech.broadcast.encoder.EncodeSession[] encoderSessions;

    private EGLContext mEglContext;
    private OpenCaptureDevice openCaptureDevice;
    private GLSurfaceView glSurfaceView;

    private CaptureFormat.VideoCaptureFormat videoCaptureFormat;

    private String appVersionName;
    private String appName;
    private String appIdentifier;
    private Profile.Environment profileEnvironment;
    private AnalogListener analogListener;
    private Handler mainHandler;

    private int activeCount = 1;
    private int activeCameraId;
    private CAMInfo mainCamInfo = null;
    private CAMInfo subCamInfo = null;
    private CAMInfo usbCamInfo = null;
    private boolean paused = false;
    private final Object mPendingValue = new Object();
    private boolean mGlRendererPaused = false;
    private boolean cameraStarted;
    private boolean frameReadyFlag;
    private boolean cameraReopenPending;
    private boolean flashEnabled;
    com.navercorp.vtech.broadcast.abp.AdaptiveBitrateAdjuster abpController;
    private AdaptiveBitratePublishControllerPolicy abpPolicy;
    private AdaptiveBitratePublishListener abpListener;
    private FpsCounter frameQueue;

    private FrameDrawer wifiCamRenderer;
    private GlRenderTarget mGlRenderTarget = null;
    private MultiRenderer multiRenderer = null;
    private final RenderBuffer mRenderBuffer;
    private volatile Size previewSize = DEFAULT_PREVIEW_SIZE;
    private AudioProcessMgr audioProcessMgr = null;

    private volatile double bandwidthEstimate;

    CameraPreviewInfoChangeListener previewInfoListener;

    /**
     * Holds two image sources, given either as strings or as bitmaps.
     */
    private static class ImageSet {
        final Bitmap[] primaryBitmaps;
        final Bitmap[] secondaryBitmaps;
        final String[] primaryPaths;
        final String[] secondaryPaths;
        /**
         * Exactly one pair is set, paths or bitmaps, and isBitmap tells which one; the other pair
         * is null.
         */
        final boolean isBitmap;

        public ImageSet(String[] primaryPaths, String[] secondaryPaths) {
            this.primaryPaths = primaryPaths;
            this.secondaryPaths = secondaryPaths;
            primaryBitmaps = null;
            secondaryBitmaps = null;
            isBitmap = false;
        }

        public ImageSet(Bitmap[] primaryBitmaps, Bitmap[] secondaryBitmaps) {
            this.primaryBitmaps = primaryBitmaps;
            this.secondaryBitmaps = secondaryBitmaps;
            primaryPaths = null;
            secondaryPaths = null;
            isBitmap = true;
        }
    }

    public interface CameraPreviewInfoChangeListener {
        void onCameraPreviewInfoChanged(int width, int height, int frameRate);
    }

    private void refreshResourceStats() {
        // The counter is started lazily on the first frame. bandwidthEstimate holds the measured
        // fps and is updated only when a full interval has elapsed.
        if (!frameQueue.isValid()) {
            frameQueue.start();
        }
        frameQueue.increment();
        final boolean intervalPassed = frameQueue.isIntervalElapsed();
        if (intervalPassed) {
            double fps = frameQueue.measureFps();
            bandwidthEstimate = fps;
        }
    }

    private void configureVideoSize(int desiredVideoSize) {
        Size previewSize = sizeForIndex(desiredVideoSize);
        final int vw = previewSize.getWidth();
        final int vh = previewSize.getHeight();
        // The frame rate is always fixed at 30 here, whatever size index is chosen.
        videoCaptureFormat = new CaptureFormat.VideoCaptureFormat().setParams(vw, vh, 30);
        setPreviewSize(previewSize);
    }

    private void logAnalytics() throws RuntimeException {
        // Analytics start only when isBoth() holds and all four profile fields are set. Otherwise
        // the method logs and returns without starting.
        if (!openCaptureDevice.isBoth()) {
            Log.e("MINI", "mOpenCaptureDevice.containCamera() == false, not ready for Analog logging");
            return;
        }

        if (appVersionName == null || appName == null || appIdentifier == null || profileEnvironment == null) {
            Log.e("MINI", "not ready for Analog logging");
            return;
        }

        final Profile profile = new Profile.ProfileBuilder()
                .setEnvironment(profileEnvironment)
                .setAppVersion(appIdentifier)
                .setDeviceId(appVersionName)
                .setSdkVersion("2.1.8.9.20190820.1700")
                .setServiceId(appName)
                .build();

        AnalogLogger.start(appContext, profile, analogListener, mainHandler);
        AnalogLogger.collectCameraInfo(getAvailableCamList().values(), captureDeviceMgr);
    }

    private boolean isPreviewSmall() {
        Size previewSize = this.previewSize;
        // The limit is 1280 × 720 = 921600 pixels. A 1280x720 preview counts as small, and
        // 1920x1080 (2073600) does not.
        return previewSize.getWidth() * previewSize.getHeight() <= (1280 * 720);
    }

    @Nullable
    private CAMInfo prepareCamera2(@Nullable CAMInfo camObj) {
        if (camObj == null) {
            Log.e("MINI", "prepareCamera() - camObj is null object.");
            return null;
        }

        // The device type decides how it is opened: internal cameras, USB, action cameras and the
        // test source each take their own path. Unknown types open nothing, yet camObj is still
        // returned.
        final CaptureDevice dev = captureDeviceMgr.getCaptureDevice(camObj.type());
        final CaptureDevice.DeviceInfo deviceInfo = dev.getDeviceInfo();
        if (deviceInfo == CaptureDevice.DeviceInfo.INTERNAL_FRONT || deviceInfo == CaptureDevice.DeviceInfo.INTERNAL_BACK) {
            openCaptureDevice(deviceInfo);
        } else if (deviceInfo == CaptureDevice.DeviceInfo.USB) {
            startDeviceOpen(deviceInfo);
            // Only the USB path records the camera in usbCamInfo. stopCamera2 clears it again.
            usbCamInfo = camObj;
        } else if (deviceInfo == CaptureDevice.DeviceInfo.GOPRO || deviceInfo == CaptureDevice.DeviceInfo.YIACTION
                || deviceInfo == CaptureDevice.DeviceInfo.DJI) {
            openFinalDevice(deviceInfo);
        } else if (deviceInfo == CaptureDevice.DeviceInfo.VIDEO_TEST) {
            // For the test source, the orientation is announced before the test video is
            // configured and opened.
            notifyOrientationChanged();

            setTestVideoSource(deviceInfo);
        }

        return camObj;
    }

    private void closeCaptureDevice(@NonNull CAMInfo camObj) {
        if (captureDeviceMgr != null) {
            final CaptureDevice dev = captureDeviceMgr.getCaptureDevice(camObj.type());
            if (dev.isOpen()) {
                // Closing runs on the GL thread, and activeCameraId becomes -1 only after the
                // close has run.
                glSurfaceView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        dev.close(null);
                        activeCameraId = -1;
                    }
                });
            }
        }
    }

    AVCaptureErrorListener errorListener = null;
    private boolean audioStarted = false;

    private void startAudioProcessing() {
        audioStarted = true;
        audioProcessMgr.startStreams(1024, 0, 0, 2, 3);
    }

    private void notifyPausing2(boolean noReset) {
        // The stop request is sent only to running encoders, but every non-null encoder reference
        // is cleared. The frame counter is reset unless noReset is set.
        for (com.navercorp.vtech.broadcast.encoder.EncodeSession tmp : this.encoderSessions) {
            final TextureMovieEncoder videoEncoder = tmp.textureEncoder;
            if (videoEncoder != null) {
                if (videoEncoder.isRunning()) {
                    tmp.textureEncoder.requestStop();
                }
                Log.e("MINI", "notifyPausing() - videoEncoder = null ignoring this one.");
                if (noReset == false) {
                    mFrameCount = 0;
                }
                tmp.textureEncoder = null;
            }
        }
    }

    private void stopCamera2(@Nullable CAMInfo camObj) {
        if (camObj != null) {
            CaptureDevice dev = captureDeviceMgr.getCaptureDevice(camObj.type());
            // Capture is stopped before the device is closed. Afterwards the mic is switched back
            // from external.
            if (dev.isStreaming()) {
                dev.stopCapture();
            }

            ArrayList<CaptureData.Format> formatList = new ArrayList<>();
            formatList.add(CaptureData.Format.RawBytes_noCpy);
            if (dev.isOpen()) {
                dev.close(formatList);
            }
            usbCamInfo = null;
            setExternalMic(false);
        }
    }

    private void changeRecordingState(boolean isOn) {
        Log.d("MINI", "changeRecordingState: was " + broadcasting + " now " + isOn);
        broadcasting = isOn;
    }

    /**
     * Only indices 0..3 are accepted. Anything else throws IllegalArgumentException.
     */
    private static Size sizeForIndex(int desiredVideoSize) {
        if (desiredVideoSize == 0) {
            return FIRST_VIDEO_SIZE;
        } else if (desiredVideoSize == 1) {
            return SECOND_VIDEO_SIZE;
        } else if (desiredVideoSize == 2) {
            return THIRD_VIDEO_SIZE;
        } else if (desiredVideoSize == 3) {
            return FOURTH_VIDEO_SIZE;
        }
        throw new IllegalArgumentException("invalid desiredVideoSize");
    }

    private void releaseCamera(CAMInfo camObj) {
        if (camObj != null) {

            final CaptureDevice dev = captureDeviceMgr.getCaptureDevice(camObj.type());
            final ArrayList<CaptureData.Format> formatList = new ArrayList<>();
            formatList.add(CaptureData.Format.GLTexture);
            formatList.add(CaptureData.Format.RawBytes_noCpy);

            // The flash is turned off on the calling thread before the close is queued, while the
            // device is still open.
            if (flashEnabled) {
                flashEnabled = false;
                dev.setFlashMode(false);
            }

            // The close runs later on the GL thread, so the state flags below are reset before the
            // device has actually closed.
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    dev.close(formatList);
                }
            });

            activeCount = -1;
            if (cameraStarted) {
                stopPreviewCapture();
            }

            audioStarted = false;
            cameraStarted = false;
            frameReadyFlag = false;
            cameraReopenPending = false;

            Log.d("MINI", "releaseCamera : " + camObj.desc());
        }
    }

    private void postToMainThread(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private boolean startDeviceOpen(CaptureDevice.DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return false;
        }

        // The flash is switched off before another device is opened.
        if (isFlashOn()) {
            setFlash(false);
        }

        final ArrayList<CaptureData.Format> formatList = new ArrayList<>();
        formatList.add(CaptureData.Format.RawBytes_noCpy);
        final CaptureDevice dev = captureDeviceMgr.getCaptureDevice(deviceInfo);
        // The open is queued to the GL thread only when the device is not already open. The mic is
        // marked external in either case.
        if (!dev.isOpen()) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    dev.open(videoCaptureFormat, formatList);
                }
            });
        }
        setExternalMic(true);
        return true;
    }

    private CaptureDevice getCaptureDeviceFor(CAMInfo cam) {
        CaptureDevice ret = null;
        if (cam != null && captureDeviceMgr != null) {
            ret = captureDeviceMgr.getCaptureDevice(cam.type());
        }
        return ret;
    }

    private TestOrientationChangeListener mTestOrientationListener;
    private ArrayList<VideoTestItem> mTestCameraList;
    private int mTestCameraIdx;
    private boolean faceStartPending;

    private void notifyOrientationChanged() {
        // Does nothing when there is no test list. An out-of-range mTestCameraIdx throws
        // IndexOutOfBoundsException.
        if (mTestCameraList != null) {
            VideoTestItem item = mTestCameraList.get(mTestCameraIdx);
            if (item != null && mTestOrientationListener != null) {
                mTestOrientationListener.onOrientationChangeListener(toOrientationCode(item.getVideoOrientation()));
            }
        }
    }

    private void setExternalMic(boolean isExternal) {
        if (captureDeviceMgr != null) {
            CaptureDevice dev = captureDeviceMgr.getCaptureDevice(CaptureDevice.DeviceInfo.INTERNAL_MIC);
            // The INTERNAL_MIC device is assumed to be an Internal instance. Any other type throws
            // ClassCastException.
            Internal i = (Internal) dev;
            i.setIsExternal(isExternal);
        }
    }

    private void onCaptureFormatChanged(CaptureDevice device) {
        synchronized (mPendingValue) {
            if (mainCamInfo != null && mainCamInfo.type() == device.getDeviceId()) {
                final CaptureFormat.VideoCaptureFormat captureFormat = (CaptureFormat.VideoCaptureFormat) device.getCaptureFormat();
                final int videoWidth = captureFormat.getWidth();
                final int videoHeight = captureFormat.getHeight();
                setPreviewSize(new Size(videoWidth, videoHeight));
                // The bitrate field receives fps × 1000; for example, 30 fps gives 30000. The same
                // value is passed to the listener as frameRate.
                bitrate = ((CaptureFormat.VideoCaptureFormat) device.getCaptureFormat()).fps * 1000;

                Log.d("MINI", "Main Cam Obj : " + mainCamInfo.desc() + " Width : " + videoWidth + " Height : " + videoHeight + " FPS : " + bitrate);
                if (previewInfoListener != null) {
                    previewInfoListener.onCameraPreviewInfoChanged(videoWidth, videoHeight, bitrate);
                }

                // View resizing is queued to the GL thread, and viewWidth/viewHeight are read when
                // the event runs, not now.
                glSurfaceView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        updateViewSize(viewWidth, viewHeight);
                    }
                });

                if (CAMInfo.isUSBCam(device.getDeviceId())) {
                    // Java monitors are reentrant, so taking mPendingValue again on the same
                    // thread does not deadlock.
                    synchronized (mPendingValue) {
                        if (glSurfaceView != null) {
                            glSurfaceView.queueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    Log.d("MINI", "USB Preview Size is set up");
                                    // previewSize is read inside the GL event, so it picks up the
                                    // size set by setPreviewSize above.
                                    Size previewSize = AVCaptureMgr.this.previewSize;

                                    mGlRenderTarget.setInputSize(previewSize.getWidth(), previewSize.getHeight());
                                }
                            });
                        }
                    }
                }
            }
            // This is checked independently of the main camera, so one device matching both main
            // and sub updates both paths.
            if (subCamInfo != null && subCamInfo.type() == device.getDeviceId()) {
                final int subCamWidth = ((CaptureFormat.VideoCaptureFormat) device.getCaptureFormat()).width;
                final int subCamHeight = ((CaptureFormat.VideoCaptureFormat) device.getCaptureFormat()).height;

                // Wifi and USB sub-cameras size different targets. Any other sub-camera type gets
                // no resize.
                if (CAMInfo.isWifiCam(device.getDeviceId())) {
                    glSurfaceView.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            wifiCamRenderer.setSize(viewWidth, viewHeight, subCamWidth, subCamHeight);
                        }
                    });
                }

                if (CAMInfo.isUSBCam(device.getDeviceId())) {
                    synchronized (mPendingValue) {
                        glSurfaceView.queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                mGlRenderTarget.setInputSize(subCamWidth, subCamHeight);
                            }
                        });
                    }
                }
            }
        }
    }

    private void openFinalDevice(CaptureDevice.DeviceInfo deviceInfo) {
        cameraReopenPending = false;
        if (isFlashOn()) {
            setFlash(false);
        }

        if (captureDeviceMgr != null) {
            final CaptureDevice device = captureDeviceMgr.getCaptureDevice(deviceInfo);
            final ArrayList<CaptureData.Format> formatList = new ArrayList<>();
            formatList.add(CaptureData.Format.GLTexture);
            Log.d("MINI", "Final Dev " + device.toString());
            // Without a GLSurfaceView the open is silently skipped, because opening has to run as
            // a GL event.
            if (glSurfaceView != null) {
                glSurfaceView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        device.open(videoCaptureFormat, formatList);
                    }
                });
            }
        }
    }

    private boolean closeDevice(@NonNull CaptureDevice.DeviceInfo deviceInfo) {
        if (captureDeviceMgr == null) {
            return false;
        }

        boolean ret = false;
        final CaptureDevice device = captureDeviceMgr.getCaptureDevice(deviceInfo);
        final ArrayList<CaptureData.Format> formatList = new ArrayList<>();
        formatList.add(CaptureData.Format.GLTexture);

        // True only when close reports ERR_OK. Unlike the other close paths, this one closes on
        // the calling thread.
        if (device.close(formatList) == CaptureDeviceLibConst.Errno.ERR_OK) {
            ret = true;
        }

        return ret;
    }

    private boolean setTestVideoSource(CaptureDevice.DeviceInfo deviceInfo) {
        if (captureDeviceMgr == null) {
            return false;
        }
        // Needs mTestCameraList to be non-null and mTestCameraIdx in range. The device is opened
        // directly on the calling thread.
        final VideoTest device = (VideoTest) captureDeviceMgr.getCaptureDevice(deviceInfo);
        final ArrayList<CaptureData.Format> formatList = new ArrayList<>();
        formatList.add(CaptureData.Format.GLTexture);

        device.setVideoPath(mTestCameraList.get(mTestCameraIdx).getFileName(),
                mTestCameraList.get(mTestCameraIdx).getVideoWidth(),
                mTestCameraList.get(mTestCameraIdx).getVideoHeight(),
                mTestCameraList.get(mTestCameraIdx).getGyroDirection(),
                mTestCameraList.get(mTestCameraIdx).getVideoOrientation(),
                mTestCameraList.get(mTestCameraIdx).getRepeat(),
                mTestCameraList.get(mTestCameraIdx).isFront());
        device.open(videoCaptureFormat, formatList);

        return true;
    }

    private void resumeRecording(boolean mirrorMode) {
        Log.d("MINI", "resume !!!");

        paused = false;

        resumeCapture();
        // In mirror mode the background players are left paused. Only capture is resumed.
        if (mirrorMode == false) {
            if (bgPlayerPrimary != null) {
                bgPlayerPrimary.doResume(true);
            }
            if (bgPlayerSecondary != null) {
                bgPlayerSecondary.doResume(true);
            }
        }
    }

    private int mFrameCount;
    private boolean encoderStopped;
    private RTMPTimeoutPolicy timeoutPolicy;
    private RTMPPublisher rtmpPublisher;
    private String rtmpUrl;
    private String mStreamKey, mStreamName;
    private RTMPMetaInfo rtmpMetaInfo;

    private void sendEncodedFrame(com.navercorp.vtech.broadcast.encoder.EncodeSession session, ByteBuffer encodedData, MediaCodec.BufferInfo bufferInfo) {
        int encodedSize = bufferInfo.size;
        final byte[] bytes = new byte[bufferInfo.size];
        encodedData.get(bytes, bufferInfo.offset, encodedSize);

        // record part
        if (session == getRealFileEncoderSession()) {
            if (session.muxer.isStopped()) {
                return;
            }
            session.muxer.writeSampleData(bytes, encodedSize);
        }

        // Only the live part below is cut off by encoderStopped.
        if (encoderStopped) {
            return;
        }

        // live (rtmp) part: the first output of the main session carries sps/pps
        if (rtmpPublisher == null && session == mainEncoder) {
            // The leading 0,0,0,1 start code is only logged, not enforced. The slicing below
            // always skips the first 4 bytes as if it were present.
            if (bytes[0] == 0 && bytes[1] == 0 && bytes[2] == 0 && bytes[3] == 1) {
                Log.d("MINI", "parsing sps/pps");
            } else {
                Log.d("MINI", "not sps/pps data");
            }
            // position just after the second start code, where the pps begins
            int ppsStartPos = 4;
            // The scan stops 4 bytes short of the end so that bytes[j + 3] stays in range. Each
            // non-matching byte advances ppsStartPos by one, and a match adds the 4 start-code
            // bytes, so on a match ppsStartPos = j + 4.
            for (int j = 4; j < encodedSize - 4; j++) {
                if (bytes[j] == 0 && bytes[j + 1] == 0 && bytes[j + 2] == 0 && bytes[j + 3] == 1) {
                    ppsStartPos += 4;
                    break;
                }
                ppsStartPos++;
            }
            // Worked example: with a 4-byte start code, a 10-byte SPS at 4..13 and a second start
            // code at 14..17, the loop leaves ppsStartPos at 18. The SPS is then 18 - 8 = 10 bytes
            // copied from offset 4, and the PPS is everything from 18 to the end.
            byte[] sps = new byte[ppsStartPos - 8];
            System.arraycopy(bytes, 4, sps, 0, sps.length);
            byte[] pps = new byte[encodedSize - ppsStartPos];
            System.arraycopy(bytes, ppsStartPos, pps, 0, pps.length);

            final RTMPPublisher.RTMPOptions rtmpOptions = new RTMPPublisher.RTMPOptions();

            // timeouts
            rtmpOptions.p_retryIntervalMS = timeoutPolicy.mRetryIntervalMs;
            rtmpOptions.p_retryTimeoutMS = timeoutPolicy.mRetryTimeoutMs;
            rtmpOptions.p_sendTimeoutMS = timeoutPolicy.mSendTimeoutMs;
            rtmpOptions.p_recvTimeoutMS = timeoutPolicy.mRecvTimeoutMs;

            // The output width and height are swapped when capture rotation is not aligned, so the
            // announced stream size matches the rotated picture.
            if (isCaptureRotationAligned()) {
                rtmpOptions.v_width = mainEncoder.preset.mOutputWidth;
                rtmpOptions.v_height = mainEncoder.preset.mOutputHeight;
            } else {
                rtmpOptions.v_width = mainEncoder.preset.mOutputHeight;
                rtmpOptions.v_height = mainEncoder.preset.mOutputWidth;
            }
            rtmpOptions.v_framerate = 30;
            rtmpOptions.v_bitrate = mainEncoder.preset.mVideoBitrate;
            rtmpOptions.v_keyFrameInterval = mainEncoder.preset.mKeyFrameInterval;
            rtmpOptions.a_sampleRate = 44100;
            rtmpOptions.a_channels = 1;
            rtmpOptions.a_sampleSize = 16;
            rtmpOptions.a_bitrate = mainEncoder.preset.mAudioBitrate;

            rtmpPublisher = new RTMPPublisher();

            if (mStreamName == null) {
                mStreamName = "";
            }

            if (mStreamKey == null) {
                mStreamKey = "";
            }
            Log.d("MINI", "RTMPPublisher version : " + rtmpPublisher.GetVersion());
            rtmpPublisher.Start(rtmpOptions, rtmpUrl, mStreamName, mStreamKey, "NAVERRTMP", rtmpMetaInfo.toString(), sps, pps);
            Log.d("MINI", "RTMPPublisher start : AVC(H.264), " + rtmpUrl);

            // The adaptive bitrate controller is created only after the publisher has started, and
            // only when a policy was supplied.
            if (abpPolicy != null) {
                abpController = new com.navercorp.vtech.broadcast.abp.AdaptiveBitrateAdjuster(this, abpPolicy, abpListener);
                abpController.start();
            }

            sendAnalogLog();
        }
    }

    private int adjustOrientation(int gyroOrientation) {
        int ret = gyroOrientation;

        // While faceStartPending is set, the test item's gyro direction replaces the computed
        // value entirely. That needs mTestCameraList and mTestCameraIdx to be valid.
        if (faceStartPending) {
            VideoTestItem item = mTestCameraList.get(mTestCameraIdx);
            if (item != null) {
                return item.getGyroDirection();
            }
        }

        // A camera orientation of 0 forces a fixed code: 3 when mirrored, 1 otherwise. Any other
        // unmirrored orientation besides 270 returns the input unchanged.
        if (deviceOrientation.getIsMirrored()) {
            if (deviceOrientation.getCameraOrientation() == 90) {
                if (ret == 0 || ret == 2) {
                    // Codes 0..3 are quarter turns. XOR with 2 adds half a turn: 0↔2 and 1↔3. With
                    // a mirrored 90° camera only the 0/2 pair flips, and with a mirrored 270°
                    // camera only the 1/3 pair flips.
                    ret ^= 2;
                }
            } else if (deviceOrientation.getCameraOrientation() == 270) {
                if (ret == 1 || ret == 3) {
                    ret ^= 2;
                }
            } else if (deviceOrientation.getCameraOrientation() == 0) {
                ret = 3;
            } else {
                Log.e("MINI", "Unknown Camera Orientation Device cannot activate Tracker");
            }
        } else {
            if (deviceOrientation.getCameraOrientation() == 270) {
                ret ^= 2;
            } else if (deviceOrientation.getCameraOrientation() == 0) {
                ret = 1;
            }
        }
        return ret;
    }

    private boolean abpDebugLog;

    private void onFrameDrawn(int textureId, float[] textureMtx) {
        // Texture ids 0 and -1 mean no frame, so nothing is drawn or encoded for them.
        if (textureId == -1 || textureId == 0) {
            return;
        }
        if (abpDebugLog && abpController != null) {
            Log.d("MINI", "***ABP Info Start***");
            Log.d("MINI", "Current Video Bitrate  : " + abpController.getCurrentVideoBitrate());
            Log.d("MINI", "Current Audio Bitrate  : " + abpController.getInitialAudioBitrate());
            Log.d("MINI", "Current FPS  : " + abpController.getCurrentFps());
            Log.d("MINI", "FPS  : " + abpController.getCurrentFps());
            Log.d("MINI", "ABP State  : " + abpController.getCurrentState().toString());
            Log.d("MINI", "***ABP Info End***");
        }

        synchronized (renderLock) {
            if (multiRenderer == null) {
                return;
            }

            // The first frame after PREPARE re-attaches the render buffer and moves to RUNNING, so
            // this re-attach happens once per prepare and not every frame.
            if (captureState.get() == CaptureState.PREPARE) {
                mRenderBuffer.detach();
                mRenderBuffer.attach(glSurfaceView, multiRenderer);
                captureState.set(CaptureState.RUNNING);
            }

            Size previewSize = getActivityPreviewSize();

            // The preview size is used both as input and output size, so composing does no scaling
            // between them.
            multiRenderer.setSize(previewSize.getWidth(), previewSize.getHeight(), previewSize.getWidth(), previewSize.getHeight());
            multiRenderer.compose(textureId, textureMtx, false);

            com.navercorp.vtech.broadcast.encoder.EncodeSession[] curEncoderSessions = this.encoderSessions;
            for (com.navercorp.vtech.broadcast.encoder.EncodeSession session : curEncoderSessions) {
                TextureMovieEncoder textureEncoder = session.textureEncoder;
                // An encoder still busy with the previous texture skips this frame instead of
                // blocking the GL thread.
                if (textureEncoder != null && textureEncoder.isFrameIdle()) {
                    session.textureEncoder.sendTextureId(multiRenderer.getOutputTexture());
                }
            }

            feedFrameToEncoders(textureMtx);
        }
    }

    /**
     * Returns the first BUILT_IN item in list order, or null if there is none.
     */
    private StickerItemMetaInfo findBuiltInSticker(StickerMetaInfo item) {
        for (StickerItemMetaInfo itemInfo : item.getItemList()) {
            switch (itemInfo.getDrawType()) {
                case BUILT_IN:
                    return itemInfo;
            }
        }
        return null;
    }

    public interface TestOrientationChangeListener {
        public void onOrientationChangeListener(int direction);
    }

    private onPipTouchListener pipTouchListener = null;

}
