package com.navercorp.vtech.broadcast.record;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.Nullable;

import com.navercorp.vtech.broadcast.abp.AdaptiveBitratePublishControllerPolicy;
import com.navercorp.vtech.broadcast.abp.AdaptiveBitratePublishListener;
import com.navercorp.vtech.broadcast.encoder.EncodeSession;
import com.navercorp.vtech.broadcast.encoder.EncoderListener;
import com.navercorp.vtech.broadcast.encoder.VideoEncoder;
import com.navercorp.vtech.broadcast.publisher.RTMPPublisher;
import com.navercorp.vtech.broadcast.record.audio.AudioProcessMgr;
import com.navercorp.vtech.broadcast.record.filter.CameraFilter;
import com.navercorp.vtech.broadcast.record.filter.LookupFilter;
import com.navercorp.vtech.broadcast.record.filter.ShaderFilterManager;
import com.navercorp.vtech.broadcast.record.filter.smooth.SkinSmoothFilter;
import com.navercorp.vtech.broadcast.record.filter.sticker.StickerFilter;
import com.navercorp.vtech.broadcast.record.filter.sticker.StickerMetaInfo;
import com.navercorp.vtech.broadcast.record.gles.FrameCaptureRenderer;
import com.navercorp.vtech.broadcast.record.gles.FrameDrawer;
import com.navercorp.vtech.broadcast.record.gles.MultiViewRenderer;
import com.navercorp.vtech.broadcast.record.gles.multi.IViewProjectionMgr;
import com.navercorp.vtech.broadcast.record.gles.multi.ViewProjectionMgr;
import com.navercorp.vtech.broadcast.stats.AnalogListener;
import com.navercorp.vtech.broadcast.stats.Profile;
import com.navercorp.vtech.broadcast.util.AudioPtsJitterCorrector;
import com.navercorp.vtech.broadcast.util.ExternalCameraInfo;
import com.navercorp.vtech.capturedevicelib.CaptureDevice;
import com.navercorp.vtech.capturedevicelib.CaptureDeviceEventListener;
import com.navercorp.vtech.capturedevicelib.CaptureDeviceMgr;
import com.navercorp.vtech.capturedevicelib.DeviceOrientationInfo;
import com.navercorp.vtech.util.ElapsedTimer;
import config.FeatureFlags;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

/**
 * Acts as the GLSurfaceView renderer and EGL context factory and as the encoders' listener. The GL
 * callbacks run on the GL thread, while listener callbacks are posted to the main looper.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class AVCaptureMgr implements GLSurfaceView.EGLContextFactory, GLSurfaceView.Renderer, EncoderListener {
    private static final Size DEFAULT_VIDEO_SIZE;
    private static final Size DEFAULT_PREVIEW_SIZE;
    private FrameDrawer wifiCamRenderer;
    private FrameCaptureRenderer cameraRenderer;
    CameraPreviewInfoChangeListener previewInfoListener;
    private DeviceOrientationInfo deviceOrientation;
    private GLSurfaceView glSurfaceView;
    private RTMPPublisher rtmpPublisher;
    private boolean broadcasting;
    private boolean isPrepared;
    private BroadcastStatusListener broadcastStatusListener;
    private GLSurfaceStatusListener glSurfaceStatusListener;
    private EGLContext eglContext;
    private String abpLogFilePath;
    private int viewWidth;
    private int viewHeight;

    public boolean getServiceBound() {
        return serviceBound.get();
    }

    private Profile.Environment profileEnvironment;
    private String appIdentifier;
    private String appVersionName;
    private String extraAppInfo;
    private AnalogListener analogListener;
    private Handler mainHandler;
    private onPipTouchListener pipTouchListener = null;

    private CAMInfo mainCamInfo = null;
    private CAMInfo subCamInfo = null;
    private int currentCameraId = -1;

    public float getSkinSmoothOpacity() {
        if (skinSmoothFilter != null) {
            return skinSmoothFilter.getStrength();
        }
        return -1.0f; //return negative value if skinSmoothFilter not ready.
    }

    public CAMInfo getSubCamObj() {
        synchronized (cameraLock) {
            return subCamInfo;
        }
    }

    public int getUploadEstimatedBandwidthKbps() {
        // Read into a local once so the field cannot become null between the check and the call.
        RTMPPublisher publisher = rtmpPublisher;
        if (publisher != null) {
            return publisher.GetEstimatedBandwidthKbps();
        }
        return 0;
    }

    public String getVersion() {
        return "2.1.8.9.20190820.1700";
    }

    public int getVideoResolution() {
        return videoResolution;
    }

    public IViewProjectionMgr getViewProjectionMgr() {
        return mRenderBuffer;
    }

    private CaptureDeviceMgr captureDeviceMgr = null;

    private CAMRegistry camInfoProvider = null;

    private ViewMode viewMode = ViewMode.SINGLE_MODE;
    private final Object cameraLock = new Object();
    /**
     * Starts at 1, which isFrontCamera reads as front.
     */
    private int activeCount = 1;

    /**
     * cameraCount as in a constant counter to check physical cameras
     */
    private final int cameraCount = Camera.getNumberOfCameras();

    AVCaptureErrorListener errorListener = null;

    private CameraFilter cameraFilter = null;
    private SkinSmoothFilter skinSmoothFilter = null;
    private boolean cameraReady = false;

    private LookupFilter arFilterChain = null;
    private boolean mangaMode = false;
    private MultiViewRenderer encodeRenderer = null;

    private volatile int videoResolution = 0;

    private AudioProcessMgr audioProcessMgr = null;

    public AudioRecordDevice mSelectedAudioRecordDevice = AudioRecordDevice.INTERNAL;

    private final EncodeSession mainEncoder;
    private EncodeSession[] encoderSessions;

    private ConnectivityManager connectivityManager;
    private AtomicReference<Double> estimatedBitrateRef;

    private boolean cameraReopenPending;
    private boolean flashEnabled;
    private boolean enableZoom;
    private boolean frameReadyFlag;
    private boolean isAudioEnabled;
    private StickerFilter stickerFilter;
    private boolean isStampEnabled;

    private final ViewProjectionMgr mRenderBuffer;

    private boolean audioPublishPtsEnabled;
    private long lastAudioPtsMs;

    private boolean doodleMode;

    private AtomicBoolean serviceBound;
    private final Object glSurfaceLock;

    private CaptureDeviceEventListener captureDeviceEventListener;
    private AtomicBoolean mIsDeviceOpened;

    private OpenCaptureDevice openCaptureDevice;

    private boolean faceStartPending;
    private ArrayList<ExternalCameraInfo> cameraList;
    private int cameraListIndex;

    private boolean abpDebugLog;
    private boolean extCamMonitoring;

    private final ElapsedTimer captureTimer;
    private volatile int droppedFrameCount;

    private AtomicInteger activeCaptureCount;

    private AdaptiveBitratePublishControllerPolicy abpPolicy;
    private AdaptiveBitratePublishListener abpListener;

    private Context appContext;

    private enum CaptureState {
        RELEASED,
        STOPPED,
        PREPARE,
        RUNNING
    }

    public boolean hasExtCamera() {
        // camInfoProvider is created in prepare, so calling this earlier throws.
        return camInfoProvider.hasExtCam();
    }

    public boolean hasWifiCamera() {
        return camInfoProvider.hasWifiCam();
    }

    public ViewModeFrameRect getWifiCamViewMode() {
        if (wifiCamRenderer != null) {
            return wifiCamRenderer.getViewMode();
        }
        return null;
    }

    public boolean grabPreviewShotFromEncoder(final GrabPreviewShotListener listener, @Nullable Handler handler) {
        final Handler callbackHandler = getCallbackHandler(handler);
        VideoEncoder videoEncoder = mainEncoder.videoEncoder;
        if (videoEncoder == null) {
            return false;
        }

        // Grabs only while broadcasting with a listener. True means a grab was requested; the
        // bitmap arrives later on the callback handler.
        if (broadcasting && listener != null) {
            videoEncoder.grabFrame(new VideoEncoder.FrameGrabCallback() {
                @Override
                public void onFrameGrabbed(final Bitmap bitmap, final long timestamp) {
                    callbackHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.OnGrabbedFrame(bitmap, timestamp);
                        }
                    });
                }
            });
            return true;
        }
        return false;
    }

    public void grabPreviewShotFromPreviewer(final GrabPreviewShotListener listener, @Nullable Handler handler) {
        // Valid only after the GL resources exist. Otherwise this throws instead of returning.
        if (cameraRenderer == null) {
            throw new IllegalStateException("GL resource unavailable");
        }

        final Handler callbackHandler = getCallbackHandler(handler);
        cameraRenderer.grabFrame(new VideoEncoder.FrameGrabCallback() {
            @Override
            public void onFrameGrabbed(final Bitmap bitmap, long timestamp) {
                callbackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.OnGrabbedFrame(bitmap, SystemClock.currentThreadTimeMillis());
                    }
                });
            }
        });
    }

    public void hideCameraView() {
        if (glSurfaceView != null) {
            glSurfaceView.setVisibility(View.INVISIBLE);
        }
    }

    public boolean isBroadcast() {
        return broadcasting;
    }

    public boolean isDoodleMode() {
        return doodleMode;
    }

    public boolean isEnableZoom() {
        return enableZoom;
    }

    public boolean isFlashOff() {
        return !flashEnabled;
    }

    public boolean isFlashOn() {
        return flashEnabled;
    }

    public boolean isFrontCamera() {
        // Without faceStartPending, only an activeCount of 1 counts as front. A null entry in
        // cameraList leaves the answer at front.
        boolean isFront = true;
        if (faceStartPending == false) {
            if (activeCount != 1) {
                isFront = false;
            }
        } else {
            // cameraListIndex must be within cameraList, or get() throws.
            ExternalCameraInfo cameraInfo = cameraList.get(cameraListIndex);
            if (cameraInfo != null) {
                isFront = cameraInfo.isFrontFacing();
            }
        }
        return isFront;
    }

    public boolean isInSubTextureCoord(float x, float y) {
        // Read into a local once so the null check and the call see the same renderer.
        MultiViewRenderer renderer = encodeRenderer;
        if (renderer == null) {
            return false;
        }

        // A single view has no sub texture, so no point can hit one.
        if (viewMode == ViewMode.SINGLE_MODE) {
            return false;
        }

        // convert view coordinates into normalized device coordinates (-1..1, y up)
        float normalizedX = x * 2.0f / viewWidth - 1.0f;
        int height = viewHeight;
        // Y is flipped because view y grows downward. With viewHeight 1000, y=0 maps to 1 and
        // y=1000 maps to -1.
        return renderer.isInSubTexture(normalizedX, (height - y) * 2.0f / height - 1.0f);
    }

    public boolean isMangaMode() {
        return mangaMode;
    }

    public boolean isMeteringAvailable(CAMInfo info) {
        if (info == null) {
            return false;
        }

        CaptureDevice captureDevice = findCaptureDevice(info);
        if (captureDevice != null) {
            return captureDevice.getIsMeteringAvailable();
        }
        return false;
    }

    public boolean isPrepared() {
        return isPrepared;
    }

    public boolean isRadioMode() {
        if (arFilterChain != null) {
            return arFilterChain.isRadioMode();
        }
        return false;
    }

    public boolean isSkinSmoothMode() {
        return cameraReady;
    }

    public boolean isStampMode() {
        return isStampEnabled;
    }

    public boolean isSupportFlash() {
        return cameraReopenPending;
    }

    public boolean isSupportFlashMode(CAMInfo info) {
        if (info == null) {
            return false;
        }

        CaptureDevice captureDevice = findCaptureDevice(info);
        if (captureDevice != null) {
            return captureDevice.isSupportFlashMode();
        }
        return false;
    }

    public boolean isSupportZoom() {
        return frameReadyFlag;
    }

    public boolean isSupportZoomMode(CAMInfo info) {
        if (info == null) {
            return false;
        }

        CaptureDevice captureDevice = findCaptureDevice(info);
        if (captureDevice != null) {
            return captureDevice.isSupportZoom();
        }
        return false;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Rendering holds cameraLock, the same lock getSubCamObj takes, so sub camera state cannot
        // change in the middle of a frame.
        synchronized (cameraLock) {
            renderFrame();
        }

        // Frame rate over windows of at least one second. The first frame only starts the timer.
        // Nanoseconds are cut to whole milliseconds before dividing, so 31 frames over
        // 1,033,900,000 ns gives 31 / 1.033 ≈ 30.01.
        if (captureTimer.isValid() == false) {
            captureTimer.start();
        } else {
            long nanoSecondsElapsed = captureTimer.nsecsElapsed();

            if (nanoSecondsElapsed >= 1000 * 1000 * 1000) { // NOTE: 1 second elapsed!!
                captureTimer.start();

                long msElapsed = nanoSecondsElapsed / (1000 * 1000);
                float elapsedSeconds = msElapsed / 1000.0f;

                double fps = droppedFrameCount / elapsedSeconds;
                estimatedBitrateRef.set(fps);
                Log.d("FPS", "FPS=" + fps);

                droppedFrameCount = 0;
            }
        }

        // These counters go up after the window check, so the frame that closes a window is
        // counted in the next one.
        activeCaptureCount.incrementAndGet();
        droppedFrameCount++;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Surface changes before prepare are ignored, so the view size and orientation stay unset
        // until a later change.
        if (isPrepared == false) {
            Log.e("MINI", "mIsPrepared == false");
            return;
        }

        updateViewSize(width, height);

        if (FeatureFlags.FILTER_ENABLED) {
            ShaderFilterManager.getInstance().onSurfaceChanged(gl, width, height);
        }

        CaptureDevice captureDevice = getInternalCaptureDevice();
        if (captureDevice != null) {
            deviceOrientation = captureDevice.getOrientation();
        }

        // The listener is captured under glSurfaceLock and called on the main thread, not the GL
        // thread. Replacing it afterwards does not affect a call already posted.
        synchronized (glSurfaceLock) {
            if (glSurfaceStatusListener != null) {
                final GLSurfaceStatusListener listener = glSurfaceStatusListener;
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSurfaceChanged();
                    }
                });
            }
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        initGlResources(gl, config);

        // The same hand-off as in onSurfaceChanged: GL resources are created first, then the main
        // thread is notified.
        synchronized (glSurfaceLock) {
            if (glSurfaceStatusListener != null) {
                final GLSurfaceStatusListener listener = glSurfaceStatusListener;
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSurfaceCreated();
                    }
                });
            }
        }
    }

    public boolean passFrameToAudioEncoder(ByteBuffer byteBuff, int byteBuffCount) {
        // When isSameAudioBitrate holds, only mainEncoder is fed and the other sessions get no
        // input. Otherwise every session in encoderSessions is fed.
        final boolean combineStream = isSameAudioBitrate();
        final EncodeSession[] encoders = combineStream ? new EncodeSession[]{mainEncoder} : encoderSessions;

        boolean ret = true;

        // One ptsUs is shared by every session. Buffers queued in the second loop all get the
        // value computed by the last session that reached the pts step, or 0 if none did.
        long ptsUs = 0;

        for (final EncodeSession encodeSession : encoderSessions) {
            if (encodeSession.audioEncoder == null || !broadcasting) {
                ret = false;
                continue;
            }

            // An empty buffer counts as success but does not advance any session's clock.
            if (byteBuffCount == 0) {
                ret = true;
                continue;
            }

            final long calculatedPtsUs;
            boolean restartFrame = false;

            {
                // The first buffer after recording begins marks the clock and is flagged so the
                // listener learns the restart pts.
                if (!encodeSession.recording) {
                    encodeSession.recording = true;
                    encodeSession.recordState.mark();
                    restartFrame = true;
                }

                // audio is 44100 Hz, 16-bit mono
                long elapsed = encodeSession.recordState.elapsedMicros();
                // Two bytes per 16-bit mono sample. A 2048-byte buffer is 1024 samples, about
                // 23,220 µs at 44100 Hz.
                calculatedPtsUs = encodeSession.syncClock.correctPts(elapsed, byteBuffCount / 2, 44100);
                encodeSession.recordState.setOffsetMicros(calculatedPtsUs +
                    AudioPtsJitterCorrector.calculateBufferDuration(byteBuffCount / 2, 44100) * 2);

                ptsUs = calculatedPtsUs;
            }

            // NOTE: Notify restarting audio track
            if (restartFrame) {
                // Copied into a final local for the posted Runnable. The listener is read when the
                // Runnable runs, so a listener cleared in the meantime is skipped.
                final long finalPtsUs = ptsUs;
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (broadcastStatusListener != null) {
                            broadcastStatusListener.onAudioRestartFramePtsUs(finalPtsUs);
                        }
                    }
                });
            }
        }

        // NOTE: This is to feed real-time audio buffer into media codecs
        for (EncodeSession encodeSession : encoders) {
            ByteBuffer[] codecInputArray = encodeSession.audioEncoder.getInputBuffers();
            final int ibId = encodeSession.audioEncoder.dequeueInputBuffer();

            // A negative index means no input buffer is free. This audio is then dropped for that
            // session, and the return value does not reflect it.
            if (ibId >= 0) {
                codecInputArray[ibId].clear();
                // put() advances the source position, so it is rewound for each session. Without
                // this, every session after the first would copy nothing.
                byteBuff.position(0);

                codecInputArray[ibId].put(byteBuff);

                // A volume of 100 is unity and skips processing. Otherwise the gain is volume /
                // 100, so 150 gives 1.5. setAudioPitch keeps volume within 50..200.
                if (encodeSession.volume != 100.0f) {
                    encodeSession.phaser.Process(codecInputArray[ibId], encodeSession.volume / 100.0f, byteBuffCount / 2, 1024, 4, 44100);
                }
                // queue
                encodeSession.audioEncoder.queueInputBuffer(ibId, 0, byteBuffCount, ptsUs, 0);
            }
        }

        return ret;
    }

    public void pause() {
        // While the service is bound, capture keeps running and filters are not updated.
        if (serviceBound.get() == false) {
            pauseCapture();
            if (FeatureFlags.FILTER_ENABLED) {
                ShaderFilterManager.getInstance().update();
            }
        }
    }

    public void prepare(FrameLayout layout, int captureOrientation, OpenCaptureDevice openCaptureDevice, int cameraId, int videoResolution) {
        Log.v("MINI", "Broadcast SDK version : 2.1.8.9.20190820.1700");

        captureDeviceMgr = new CaptureDeviceMgr(appContext);
        // With None, no device is opened and audio arrives through pushAudioStream instead.
        if (openCaptureDevice == OpenCaptureDevice.None) {
            captureDeviceMgr.init(captureDeviceEventListener, connectivityManager, true);
        } else {
            captureDeviceMgr.init(captureDeviceEventListener, connectivityManager, false);
        }

        // Id 0, the rear camera, is always registered. Id 1 is added and becomes the default only
        // when more than one camera exists. A requested cameraId that is not registered keeps the
        // default, so with one camera a request for 1 stays on 0.
        camInfoProvider = new CAMRegistry();
        camInfoProvider.addCamera(0, 0, "Rear-Facing Camera");
        mainCamInfo = camInfoProvider.getCamInfo(0);
        if (cameraCount > 1) {
            camInfoProvider.addCamera(1, 1, "Front Camera");
            mainCamInfo = camInfoProvider.getCamInfo(1);
        }
        CAMInfo tgtCamInfo = camInfoProvider.getCamInfo(cameraId);
        if (tgtCamInfo != null) {
            mainCamInfo = tgtCamInfo;
        }

        // Stored before configureVideoSize and before the camera starts, so getVideoResolution
        // already reports it.
        this.videoResolution = videoResolution;
        configureVideoSize(videoResolution);

        // Analytics failures are only logged, so prepare still goes on to start the camera.
        try {
            logAnalytics();
        } catch (RuntimeException e) {
            Log.e("MINI", "a RuntimeException has occurred while preparing AnalogLogger", e);
        }

        startCamera(layout, captureOrientation, openCaptureDevice);
    }

    public void pushAudioStream(ByteBuffer audioBuffer, int bufferSize) throws Exception {
        // Valid only when prepared with OpenCaptureDevice.None. Any other mode throws.
        if (openCaptureDevice != OpenCaptureDevice.None) {
            throw new Exception("OpenCaptureDevice.None mode only");
        }

        if (broadcasting == false) {
            Log.e("MINI", "IsBroadcast == false");
            return;
        }

        if (audioProcessMgr == null) {
            Log.e("MINI", "AudioProcessMgr == null");
            return;
        }
        // Caller audio is always written to stream 0.
        audioProcessMgr.writeBuffer(0, audioBuffer, bufferSize);
    }

    public void pushTimedMetaData(String key, byte[] value) {
        if (broadcasting == false) {
            Log.e("MINI", "IsBroadcast == false");
            return;
        }

        if (rtmpPublisher == null) {
            Log.e("MINI", "RTMP == null");
            return;
        }

        // Flag 0 is Base64.DEFAULT, which inserts line terminators into the encoded text.
        String encodedbase64String = Base64.encodeToString(value, 0);
        // Stamped one millisecond after lastAudioPtsMs.
        rtmpPublisher.PushTimedMetaData(key, encodedbase64String, lastAudioPtsMs + 1);
    }

    public void regExtCamMonitoring() {
        extCamMonitoring = true;
    }

    public void regWifiCamMonitoring(WifiCam wifiCam, int retryCnt, int interval) {
        if (wifiCam == WifiCam.GOPRO) {
            // Each camera gets its retry count and interval before monitoring is enabled. This
            // needs captureDeviceMgr, which prepare creates.
            captureDeviceMgr.getCaptureDevice(CaptureDevice.DeviceInfo.GOPRO).setTimeoutForChecking(retryCnt, interval);
            captureDeviceMgr.enableMonitoring(CaptureDevice.DeviceInfo.GOPRO);
        }
        if (wifiCam == WifiCam.YIACTION) {
            captureDeviceMgr.getCaptureDevice(CaptureDevice.DeviceInfo.YIACTION).setTimeoutForChecking(retryCnt, interval);
            captureDeviceMgr.enableMonitoring(CaptureDevice.DeviceInfo.YIACTION);
        }
        if (wifiCam == WifiCam.DJI) {
            captureDeviceMgr.getCaptureDevice(CaptureDevice.DeviceInfo.DJI).setTimeoutForChecking(retryCnt, interval);
            captureDeviceMgr.enableMonitoring(CaptureDevice.DeviceInfo.DJI);
        }
    }

    public void resume() {
        // The capture stop is skipped while the service is bound, but the filter draw runs either
        // way.
        if (serviceBound.get() == false) {
            stopCameraCapture();
        }
        if (FeatureFlags.FILTER_ENABLED) {
            ShaderFilterManager.getInstance().draw();
        }
    }

    public void revealCameraView() {
        if (glSurfaceView != null) {
            glSurfaceView.setVisibility(View.VISIBLE);
            // The flag is cleared before pausing and stopping, so a repeated reveal does not stop
            // capture twice.
            if (mIsDeviceOpened.get()) {
                mIsDeviceOpened.set(false);
                pauseCapture();
                stopCameraCapture();
            }
        }
    }

    public boolean runAutoMeteringByArea(float inputSx, float inputSy, float inputEx, float inputEy, float tolerance) {
        if (!isAudioEnabled) {
            return false;
        }

        float rotationMatrixSx = 0f;
        float rotationMatrixSy = 0f;
        float rotationMatrixEx = 0f;
        float rotationMatrixEy = 0f;

        if (getInternalCaptureDevice() != null) {
            // Only rotations 0 and 270 remap the area. Every other rotation passes the coordinates
            // through unchanged.
            if (getStickerRotation() == 0) {
                rotationMatrixSx = inputSy;
                rotationMatrixSy = inputEx - inputSx;
                rotationMatrixEx = inputEy;
                rotationMatrixEy = inputEx;
            } else if (getStickerRotation() == 270) {
                rotationMatrixSx = inputEx - inputSx;
                rotationMatrixSy = inputEy - inputSy;
                rotationMatrixEx = inputEx;
                rotationMatrixEy = inputEy;
            } else {
                rotationMatrixSx = inputSx;
                rotationMatrixSy = inputSy;
                rotationMatrixEx = inputEx;
                rotationMatrixEy = inputEy;
            }

            if (getInternalCaptureDevice() != null && getInternalCaptureDevice().runAutoMeteringByArea(rotationMatrixSx, rotationMatrixSy, rotationMatrixEx, rotationMatrixEy, tolerance)) {
                return true;
            }
        }
        return false;
    }

    public void scaleZoom(float scale) {
        if (enableZoom == false) return;

        Log.d("MINI", "Zoom!!!!");

        CaptureDevice captureDevice = getInternalCaptureDevice();
        if (captureDevice == null) return;

        if (captureDevice.isSupportZoom() == false) {
            return;
        }

        captureDevice.scaleZoom(scale);
    }


    public void setABPDebugMode(boolean abpDebug) {
        abpDebugLog = abpDebug;
    }

    public void setABPLogFilePath(String path) {
        abpLogFilePath = path;
    }

    public void setABPPolicy(AdaptiveBitratePublishControllerPolicy abpPolicy, AdaptiveBitratePublishListener listener) {
        // Ignored while broadcasting, so a new policy and listener only apply to a later
        // broadcast.
        if (broadcasting)
            return;

        this.abpPolicy = abpPolicy;
        this.abpListener = listener;
    }

    public void setARFilter(StickerMetaInfo metaInfo) {
        setARFilter(metaInfo, true);
    }

    public void setAVCaptureErrorListener(AVCaptureErrorListener listener) {
        errorListener = listener;
    }

    public void setAnalogListener(AnalogListener listener, Handler handler) {
        this.analogListener = listener;
        this.mainHandler = handler;
    }

    public void setAppInfo(Profile.Environment environment, String ver, String appName) {
        profileEnvironment = environment;
        appVersionName = ver;
        appIdentifier = appName;
    }

    public void setAudioPitch(int pitch) {
        // Clamped to 50..200 for every session: 30 becomes 50 and 250 becomes 200.
        for (EncodeSession encodeSession : encoderSessions) {
            encodeSession.volume = (float) pitch;
            if (encodeSession.volume < (float) 50) {
                encodeSession.volume = (float) 50;
            } else if (encodeSession.volume > (float) 200) {
                encodeSession.volume = (float) 200;
            }
        }
    }

    public void setAudioRecordDevice(AudioRecordDevice device) {
        mSelectedAudioRecordDevice = device;
        // In single mode, the third argument of startStreams is the only thing that depends on the
        // selected device. Other view modes open multi streams over indexes 0 to 3.
        // audioProcessMgr must already exist.
        if (viewMode == ViewMode.SINGLE_MODE) {
            if (mSelectedAudioRecordDevice == AudioRecordDevice.INTERNAL) {
                audioProcessMgr.startStreams(1024, 0, 0, 2, 3);
            } else {
                audioProcessMgr.startStreams(1024, 0, 1, 2, 3);
            }
        } else {
            audioProcessMgr.startMultiStreams(1024, 0, new int[]{0, 1, 2, 3});
        }
    }

    public void setBroadcastStatusListener(BroadcastStatusListener listener, boolean publishAudioPts) {
        broadcastStatusListener = listener;
        audioPublishPtsEnabled = publishAudioPts;
    }

    @Deprecated
    public void setBulgeScale(float scale) {
        if (stickerFilter != null) {
            // The input is scaled by 0.1 and then held within 0..0.1. For example 0.5 gives 0.05,
            // 3 gives 0.1 and -1 gives 0.
            scale *= 0.1f;
            scale = Math.min(scale, 0.1f);
            scale = Math.max(scale, 0.0f);
            stickerFilter.setDistortionScale(scale);
        }
    }

    public void setCameraPreviewInfoChangeListener(CameraPreviewInfoChangeListener listener) {
        previewInfoListener = listener;
    }

    public interface BroadcastStatusListener {
        void onFileRecodingStart();

        void onFileRecodingClose(boolean retryAvailable);

        void onAudioFramePublishPtsUs(long ptsUs);

        void onAudioRestartFramePtsUs(long ptsUs);
    }

    public enum AudioRecordDevice {
        INTERNAL,
        GoPro
    }

    public interface CameraPreviewInfoChangeListener {
        public void onCameraPreviewInfoChanged(int cameraId, int cameraFacing, int fps);
    }

    /**
     * Exactly one pair is set, either strings or bitmaps. bitmapMode tells which pair is set; the
     * other pair is null.
     */
    private static class FilterAssets {
        final String[] leftStrings;
        final String[] rightStrings;

        final Bitmap[] leftBitmaps;
        final Bitmap[] rightBitmaps;

        final boolean bitmapMode;

        public FilterAssets(String[] leftStrings, String[] rightStrings) {
            this.leftStrings = leftStrings;
            this.rightStrings = rightStrings;

            this.leftBitmaps = null;
            this.rightBitmaps = null;

            bitmapMode = false;
        }

        public FilterAssets(Bitmap[] leftBitmaps, Bitmap[] rightBitmaps) {
            this.leftStrings = null;
            this.rightStrings = null;

            this.leftBitmaps = leftBitmaps;
            this.rightBitmaps = rightBitmaps;

            bitmapMode = true;
        }
    }

    /***
     * 카메라를 오픈할 대상의 모드 목록.
     */
    public enum OpenCaptureDevice {
        Both,    // 모든 기기를 연다
        MicOnly, // 마이크만 연다
        None;    // 기기를 열지 않고, 입력을 직접 넣는다

        boolean isBoth() {
            return Both == this;
        }
    }

    public enum WifiCam {
        GOPRO,
        YIACTION,
        DJI
    }

    public enum ViewModeFrameRect {
        STRETCH,
        UNIFORM,
        CROP
    }

    public enum ViewMode {
        SINGLE_MODE,
        DUAL_PIP_MODE,
        DUAL_SPLIT_MODE
    }

    public interface GLSurfaceStatusListener {
        void onSurfaceCreated();

        void onSurfaceChanged();
    }

    /**
     * Callback interface to notify about an error during capture.
     */
    public interface AVCaptureErrorListener {
        /**
         * Invoked when AVCaptureMgr runs into an error during capture.
         */
        public void OnAVCaptureError();
    }

    public interface GrabPreviewShotListener {
        public void OnGrabbedFrame(Bitmap bmp, long timeMs);
    }
}
