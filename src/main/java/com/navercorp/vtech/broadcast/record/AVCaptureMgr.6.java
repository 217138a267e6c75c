package com.navercorp.vtech.broadcast.record;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.Log;
import android.util.Size;
import android.view.View;

import com.navercorp.vtech.broadcast.abp.AdaptiveBitratePublishControllerPolicy;
import com.navercorp.vtech.broadcast.encoder.EncodePreset;
import com.navercorp.vtech.broadcast.encoder.EncodeSession;
import com.navercorp.vtech.broadcast.encoder.EncoderListener;
import com.navercorp.vtech.broadcast.encoder.TextureMovieEncoder;
import com.navercorp.vtech.broadcast.publisher.RTMPPublisher;
import com.navercorp.vtech.broadcast.record.audio.AudioProcessMgr;
import com.navercorp.vtech.broadcast.record.filter.ColorFilterHolder;
import com.navercorp.vtech.broadcast.record.filter.LookupFilter;
import com.navercorp.vtech.broadcast.record.filter.ShaderFilterInfo;
import com.navercorp.vtech.broadcast.record.filter.ShaderFilterManager;
import com.navercorp.vtech.broadcast.record.filter.f.BilateralFilter;
import com.navercorp.vtech.broadcast.record.filter.doodle.DoodleFilter;
import com.navercorp.vtech.broadcast.record.filter.d.DrawFilter;
import com.navercorp.vtech.broadcast.record.filter.sticker.OrientationUtil;
import com.navercorp.vtech.broadcast.record.filter.sticker.StickerItemLoader;
import com.navercorp.vtech.broadcast.record.filter.sticker.StickerMetaInfo;
import com.navercorp.vtech.broadcast.record.gles.FlipShaderProgram;
import com.navercorp.vtech.broadcast.record.gles.FrameCaptureRenderer;
import com.navercorp.vtech.broadcast.record.gles.FrameDrawer;
import com.navercorp.vtech.broadcast.record.gles.SplitViewRenderer;
import com.navercorp.vtech.broadcast.record.gles.SurfaceSizer;
import com.navercorp.vtech.broadcast.record.gles.YuvTextureRenderer;
import com.navercorp.vtech.broadcast.record.gles.multi.LayerRenderer;
import com.navercorp.vtech.broadcast.stats.AnalogLogger;
import com.navercorp.vtech.broadcast.util.VideoRotation;
import com.navercorp.vtech.capturedevicelib.CaptureData;
import com.navercorp.vtech.capturedevicelib.CaptureDevice;
import com.navercorp.vtech.capturedevicelib.CaptureDeviceMgr;
import com.navercorp.vtech.capturedevicelib.DeviceOrientationInfo;
import com.navercorp.vtech.facedetectionlib.FaceInfo;
import com.navercorp.vtech.facedetectionlib.FaceTrackerMgr;
import com.navercorp.vtech.facedetectionlib.SegmentationInfo;
import features.FeatureFlags;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicReference;

@TargetApi(18)
public class AVCaptureMgr implements GLSurfaceView.EGLContextFactory, GLSurfaceView.Renderer, EncoderListener {
    private static final Size MIN_PREVIEW_SIZE;
    private static final Size SIZE_720P;
    private static final Size SIZE_1440P;
    private static final Size DEFAULT_PREVIEW_SIZE;
    private static final Size DEFAULT_PREVIEW_SIZE2;

    private int bitrate;
    private FlipShaderProgram frameRenderer;
    private FrameDrawer wifiCamRenderer;
    private FrameCaptureRenderer cameraRenderer;
    private FilterAssets filterAssets;
    CameraPreviewInfoChangeListener previewInfoListener;
    private long lastFaceUpdateMs;
    private TimerTask fpsTimerTask;
    private Timer fpsTimer;
    private DeviceOrientationInfo deviceOrientation;
    private int cachedWidth;
    private int activeCameraId;
    private GLSurfaceView glSurfaceView;
    private int mFrameCount;      // 0: start 1: record 2: pause
    private RTMPPublisher rtmpPublisher;
    private String rtmpUrl;
    private boolean broadcasting;
    private com.navercorp.vtech.broadcast.media.TextureMediaPlayer bgPlayerPrimary;
    private com.navercorp.vtech.broadcast.media.TextureMediaPlayer bgPlayerSecondary;
    private com.navercorp.vtech.broadcast.record.gles.multi.OverlayManager mFrontRenderer;
    private com.navercorp.vtech.broadcast.record.gles.multi.OverlayManager mBackRenderer;
    private StickerItemLoader stickerRenderer;
    private FaceInfo[] faceInfos;
    private SegmentationInfo segmentationInfo;
    private int viewWidth;
    private int viewHeight;
    private String appIdentifier;
    private String appVersionName;
    private Handler mainHandler;
    private onPipTouchListener pipTouchListener = null;
    private CAMInfo mainCamInfo = null;
    private CAMInfo subCamInfo = null;
    private int activeViewIndex = -1;
    private int currentCameraId = -1;
    private CaptureDeviceMgr captureDeviceMgr = null;
    private boolean paused = false;
    private final Object cameraLock = new Object();
    private VideoRotation mDefaultResolution = VideoRotation.R0;
    private int activeCount = 1;
    private final int cameraCount = Camera.getNumberOfCameras();
    AVCaptureErrorListener errorListener = null;
    private ShaderFilterInfo shaderFilterInfo = ShaderFilterInfo.getShaderFilterNone();
    private ShaderFilterInfo backShaderFilter = ShaderFilterInfo.getShaderFilterNone();
    private ColorFilterHolder cameraFilter = null;
    private BilateralFilter skinSmoothFilter = null;
    private boolean mVgxRender = false;
    private LookupFilter arFilterChain = null;
    private LookupFilter encodeFilterChain = null;
    private DrawFilter colorEffect = null;
    private SurfaceSizer mGlRenderTarget = null; // only for encoders other than 0
    private YuvTextureRenderer videoTestRenderer = null;
    private Object mPreviewLock = new Object();
    private Object mEncoderLock = new Object();
    private SplitViewRenderer encodeRenderer = null;
    private LayerRenderer mFrontMultiRenderer = null; // rendering view
    private LayerRenderer multiRenderer = null; // for encoder 0
    private volatile int videoResolution = 0;
    private volatile Size previewSize = DEFAULT_PREVIEW_SIZE2;
    private AudioProcessMgr audioProcessMgr = null;
    private final EncodeSession mainEncoder;
    private EncodeSession[] encoderSessions;
    private boolean isMuted;
    private FaceTrackerMgr faceTracker;
    private boolean faceInitialized;
    private int faceDetectionMode;
    private StickerTriggerStatusListener stickerTriggerListener;
    private int mStickerIndexValue;
    private StickerUsageStatusListener stickerUsageListener;
    private int mFilterIndex;
    private FilterMode filterMode;
    private com.navercorp.vtech.broadcast.record.filter.render.StickerRenderer vgxFilter;
    private com.navercorp.vtech.broadcast.record.filter.sticker.StickerFilter2 stickerFilter;
    private boolean cameraStarted;
    private final Object faceLock;
    private StickerMetaInfo currentSticker;
    private boolean currentStickerSound;
    private StickerMetaInfo arStickerInfo;
    private boolean arSoundEnabled;
    private StickerMetaInfo lastSticker;
    private boolean hasLastSticker;
    private com.navercorp.vtech.broadcast.record.filter.stamp.StampFilter stampFilter;
    private final com.navercorp.vtech.broadcast.record.gles.multi.MediaFrameRect leftPlayerSink;
    private final com.navercorp.vtech.broadcast.record.gles.multi.MediaFrameRect mBackFrameBuffer;
    private final com.navercorp.vtech.broadcast.record.gles.multi.ViewProjectionManager mRenderBuffer;
    private final DoodleFilter doodleFilter;
    private AtomicReference<CaptureState> captureState;
    private Object mPendingValue;
    private boolean faceStartPending;
    // external camera (USB-type camera)
    private boolean extCamMonitoring;
    private float[] mSensorMatrix;
    private int encodeRotation;
    private boolean isAbrEnabled;
    private AdaptiveBitratePublishControllerPolicy abpPolicy;
    private long lastSensorTime;
    private Context appContext;

    // State keeping.
    private enum CaptureState {
        RELEASED, STOPPED, PREPARE, RUNNING
    }

    /**
     * Holds either names or bitmaps for the left and right sides. bitmapMode tells which pair is
     * set, and the other pair is null.
     */
    private static class FilterAssets {
        public FilterAssets(String[] _left, String[] _right) {
            leftStrings = _left;
            rightStrings = _right;
            leftBitmaps = null;
            rightBitmaps = null;
            bitmapMode = false;
        }
        public FilterAssets(Bitmap[] _left, Bitmap[] _right) {
            leftBitmaps = _left;
            rightBitmaps = _right;
            leftStrings = null;
            rightStrings = null;
            bitmapMode = true;
        }
        final Bitmap[] leftBitmaps;
        final Bitmap[] rightBitmaps;
        final String[] leftStrings;
        final String[] rightStrings;
        final boolean bitmapMode;
    }

    public enum WifiCam {
        GOPRO,
        YIACTION,
        DJI
    }

    /**
     * Only STICKER needs face tracking.
     */
    enum FilterMode {
        NONE(false),
        STICKER(true),
        VGX(false);

        private boolean needsFaceTracking;

        FilterMode(boolean needsFaceTracking) {
            this.needsFaceTracking = needsFaceTracking;
        }

        public boolean needsFaceTracking() {
            return needsFaceTracking;
        }
    }

    /**
     * Capture is stopped before the device manager and players are torn down. Resolution and
     * preview size go back to their defaults.
     */
    public synchronized void unPrepare() {
        Log.d("MINI", "Invoke UnPrepare()");
        stopCapture();
        if (captureDeviceMgr != null) {
            captureDeviceMgr.deinitAll();
            captureDeviceMgr = null;
        }
        if (bgPlayerPrimary != null) {
            bgPlayerPrimary.close();
            bgPlayerPrimary = null;
        }
        if (bgPlayerSecondary != null) {
            bgPlayerSecondary.close();
            bgPlayerSecondary = null;
        }
        leftPlayerSink.hide();
        mBackFrameBuffer.hide();
        if (mFrontRenderer != null) {
            mFrontRenderer.release();
            mFrontRenderer = null;
        }
        if (mBackRenderer != null) {
            mBackRenderer.release();
            mBackRenderer = null;
        }
        mRenderBuffer.reset();
        AnalogLogger.release();

        videoResolution = 0;
        previewSize = DEFAULT_PREVIEW_SIZE2;
    }

    public void unregExtCamMonitoring(){
        // The flag is cleared even when there is no device manager.
        extCamMonitoring = false;
        if (captureDeviceMgr != null) { captureDeviceMgr.disableMonitoring(CaptureDevice.DeviceInfo.USB); }
    }

    /**
     * Each WifiCam value maps to the matching DeviceInfo. Nothing happens without a device
     * manager.
     */
    public void unregWifiCamMonitoring(WifiCam p_WifiCam) {
        if (p_WifiCam == WifiCam.GOPRO)
        {
            if (captureDeviceMgr != null) { captureDeviceMgr.disableMonitoring(CaptureDevice.DeviceInfo.GOPRO); }
        }
        if (p_WifiCam == WifiCam.YIACTION)
        {
            if (captureDeviceMgr != null) { captureDeviceMgr.disableMonitoring(CaptureDevice.DeviceInfo.YIACTION); }
        }
        if (p_WifiCam == WifiCam.DJI)
        {
            if (captureDeviceMgr != null) { captureDeviceMgr.disableMonitoring(CaptureDevice.DeviceInfo.DJI); }
        }
    }

    public void updateDeviceOrientation() {
        if( mainCamInfo != null ) {
            CaptureDevice l_CaptureDevice = getCaptureDeviceFor(mainCamInfo);
            if( l_CaptureDevice != null ) {
                Log.e("MINI", "[Device] Update Orientation");
                l_CaptureDevice.updateOrientation();
                deviceOrientation = l_CaptureDevice.getOrientation();

                // The view size update is queued on the GL thread and only while the view is
                // visible. It reuses the last stored view size.
                if( glSurfaceView!=null && glSurfaceView.getVisibility() == View.VISIBLE ) {
                    glSurfaceView.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            updateViewSize(viewWidth, viewHeight);
                        }
                    });
                }
            }
        }
    }

    public void updateOrientation() {
        // mFilterIndex holds the last display rotation in degrees. An unchanged rotation returns
        // before filters, doodle or device are touched.
        if( mFilterIndex == OrientationUtil.getDisplayDegrees(appContext)) {
            return;
        }
        mFilterIndex = OrientationUtil.getDisplayDegrees(appContext);
        if( FeatureFlags.FILTERS_ENABLED ) {
            ShaderFilterManager.getInstance().setRenderMode(VideoRotation.fromDegrees(mFilterIndex));
        }
        mDefaultResolution = VideoRotation.fromDegrees(mFilterIndex);
        // The doodle is cleared on every rotation change.
        if (doodleFilter != null) {
            doodleFilter.clear();
        }
        updateDeviceOrientation();
    }

    private void applyEncodeTransform() {
        EncodePreset preset = mainEncoder.preset;
        int outputWidth = preset.mOutputWidth;
        int outputHeight = preset.mOutputHeight;
        // When capture and rotation are not aligned, the region uses swapped dimensions, e.g. a
        // 1280x720 preset gives a 720x1280 region. mSensorMatrix must hold at least four values.
        if (!isCaptureRotationAligned()) {
            outputWidth = preset.mOutputHeight;
            outputHeight = preset.mOutputWidth;
        }
        encodeRenderer.setRegion(outputWidth, outputHeight, mSensorMatrix[0], mSensorMatrix[1], mSensorMatrix[2], mSensorMatrix[3], encodeRotation, isCaptureRotationAligned() );
        // ABR is turned off every time the encode transform is reapplied.
        isAbrEnabled = false;
    }

    private void updateRecordingStatus() {
        if (broadcasting) {
        // Nothing happens unless broadcasting. This must run on the thread whose EGL context the
        // encoders share, since eglGetCurrentContext returns the context current on the calling
        // thread.
        switch (mFrameCount) {
            case 0:
                Log.d("MINI", "START recording");
                for (EncodeSession session : encoderSessions) {
                    int targetwidth = session.preset.mOutputWidth;
                    int targetheight = session.preset.mOutputHeight;

                    Size activityPreviewSize = getActivityPreviewSize();
                    int width = activityPreviewSize.getWidth();
                    int height = activityPreviewSize.getHeight();

                    // The second bitrate value is divided by 1000, e.g. 128000 becomes 128. The
                    // rotation flag is the inverse of isCaptureRotationAligned.
                    TextureMovieEncoder.RecordConfig config = new TextureMovieEncoder.RecordConfig(
                            appContext,
                            session.preset.mCodecType,
                            session.preset.mH264Profile,
                            session.preset.mVideoBitrateMode,
                            width,
                            height,
                            targetwidth,
                            targetheight,
                            session.preset.mVideoBitrate,
                            bitrate / 1000,
                            session.preset.mKeyFrameInterval,
                            !isCaptureRotationAligned(),
                            EGL14.eglGetCurrentContext(),
                            this);

                    // A session without an encoder sets the state back to 0 so a later call starts
                    // again. The state is overwritten for every session, so after the loop it
                    // reflects the last session in the array.
                    if (session.textureEncoder == null) {
                        mFrameCount = 0;
                    } else {
                        session.textureEncoder.startRecording2(config);

                        Log.e("MINI", " updateRecordingStatus : preview Width - " + width + " preview Height - " + height);
                        Log.e("MINI", " updateRecordingStatus : Encoding Width - " + targetwidth + " Encoding Height - " + targetheight);

                        mFrameCount = 1;
                    }
                }
                break;
            case 1:
                // DO NOTHING
                break;
            case 2:
                Log.d("MINI", "RESUME recording");
                // Resume expects every session to have a non-null encoder. Each one is rebound to
                // the EGL context current now, which may differ from the one used before the
                // pause.
                for (EncodeSession session : encoderSessions) {
                    session.textureEncoder.updateSharedContext(EGL14.eglGetCurrentContext());
                }
                mFrameCount = 1;
                break;
            default:
                // Any state other than 0, 1 or 2 aborts with an exception.
                throw new RuntimeException("unknown status " + mFrameCount);
        }
        }
    }

    private void sendAnalogLog() {
        // Runs only once AnalogLogger is initialized. An IllegalStateException is logged and
        // swallowed so it never reaches the caller. The policy name is null when no ABR policy is
        // set.
        if (AnalogLogger.isInitialized()) {
            try {
                AnalogLogger.recordRequest(
                        Uri.parse(rtmpUrl),
                        rtmpPublisher.GetVersion()
                );
                AnalogLogger.startStreaming(
                        abpPolicy == null ? null : abpPolicy.mPolicyName,
                        System.currentTimeMillis()
                );
            } catch (IllegalStateException e) {
                Log.e("MINI", "AnalogLogger is in an illegal state", e);
            }
        }
    }

    private void refreshStickerInfo() {
        // Snapshots the active sticker so applyStickerFilter can apply it again. The sound flag is
        // read only in STICKER mode, and VGX keeps the previous value. stickerRenderer must be
        // non-null whenever stickerFilter is.
        switch (filterMode) {
            case STICKER:
                if (stickerFilter != null) {
                    currentSticker = stickerFilter.getCurrentSticker();
                    currentStickerSound = stickerRenderer.isSoundEnabled();
                }
                break;
            case VGX:
                if (vgxFilter != null) {
                    currentSticker = vgxFilter.getCurrentSticker();
                }
                break;
            case NONE:
                currentSticker = null;
                break;
            default:
                break;
        }
    }

    private void applyStickerFilter() {
        applySticker(currentSticker, currentStickerSound, true);
    }

    private void applyArFilter() {
        setARFilter(arStickerInfo, arSoundEnabled);
    }

    private void applyTouchFilter() {
        setTouchFilter(lastSticker, hasLastSticker);
    }

    /**
     * Returns false without side effects when filters are off, the main camera has no device,
     * detection already runs, or the tracker is not initialized. stickerFilter must be non-null
     * past these checks.
     */
    private synchronized boolean startFaceDetection2() {
        // check start conditions
        if (FeatureFlags.FILTERS_ENABLED == false) {
            return false;
        }

        CaptureDevice l_CaptureDevice = getCaptureDeviceFor(mainCamInfo);
        if( l_CaptureDevice == null ){
            return false;
        }

        // A second start is refused until stopPreviewCapture clears cameraStarted.
        if (cameraStarted ) {
            Log.w("MINI", "startFaceDetection() - mUseFaceDetection is false");
            return false;
        }

        if (!faceInitialized) {
            Log.w("MINI", "startFaceDetection() - mInitializedUls is false");
            return false;
        }

        // An empty array rather than null, so readers see zero faces until tracking reports.
        faceInfos = new FaceInfo[0];

        stickerFilter.setFaceCount(faceDetectionMode);

        Log.d("MINI", "Current Internal Device : "+l_CaptureDevice.toString());

        // The device is opened on GL only for the small preview and only when no start is pending.
        // The timeout watchdog likewise runs only for the small preview.
        if( !faceStartPending &&  isPreviewSmall() ) {
            openDeviceOnGl(l_CaptureDevice);
        }
        cameraStarted = true;
        stickerFilter.setTriggerStatusListener(stickerTriggerListener);
        if( isPreviewSmall() ) {
            startPreviewTimeout();
        }
        return true;
    }

    // Reports a timeout when no preview frame arrived within mStickerIndexValue ms.
    private void startPreviewTimeout() {
        // The first check runs after 1 s and then every second on the timer thread. The timeout is
        // posted to the main thread and the timer is then cancelled, so a stall is reported once.
        // For example, with 3000 it fires at the first tick more than 3000 ms after
        // lastFaceUpdateMs.
        fpsTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (System.currentTimeMillis() - lastFaceUpdateMs <= mStickerIndexValue) {
                    return;
                }

                Log.w("MINI", "Timeout - Preview Callback");

                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyTimeout();
                    }
                });

                if (fpsTimer != null) {
                    fpsTimer.cancel();
                    fpsTimer = null;
                }
            }

            private void notifyTimeout() {
                if (stickerUsageListener != null) {
                    stickerUsageListener.onTimeout();
                }
            }
        };

        fpsTimer = new Timer();
        fpsTimer.schedule(fpsTimerTask, 1000L, 1000L);
        // Set at scheduling so the first check measures from now, not from an earlier update.
        lastFaceUpdateMs = System.currentTimeMillis();
    }

    private CaptureDevice getInternalCaptureDevice() {

        // Prefers the main camera, then the sub camera, and returns only internal front or back
        // devices. captureDeviceMgr must be non-null whenever either CAMInfo is set.
        if( mainCamInfo != null && (captureDeviceMgr.getCaptureDevice(mainCamInfo.type()).getDeviceInfo() == CaptureDevice.DeviceInfo.INTERNAL_FRONT
                    || captureDeviceMgr.getCaptureDevice(mainCamInfo.type()).getDeviceInfo() == CaptureDevice.DeviceInfo.INTERNAL_BACK )) {
            return getCaptureDeviceFor(mainCamInfo);
        }else {
            if( subCamInfo != null && (captureDeviceMgr.getCaptureDevice(subCamInfo.type()).getDeviceInfo() == CaptureDevice.DeviceInfo.INTERNAL_FRONT
                    || captureDeviceMgr.getCaptureDevice(subCamInfo.type()).getDeviceInfo() == CaptureDevice.DeviceInfo.INTERNAL_BACK )) {
                return getCaptureDeviceFor(subCamInfo);
            }else{
                return null;
            }
        }
    }

    private boolean isRecentlyStarted() {
        // True for 300 ms after lastSensorTime.
        return System.currentTimeMillis() < lastSensorTime + 300L;
    }

    private void stopPreviewCapture() {
        // Closed under cameraLock, and only the RawBytes_noCpy format is released.
        synchronized (cameraLock) {
            CaptureDevice l_CaptureDevice = getInternalCaptureDevice();
            if (l_CaptureDevice != null) {
                ArrayList<CaptureData.Format>  formats = new ArrayList<CaptureData.Format>();
                formats.add(CaptureData.Format.RawBytes_noCpy);
                l_CaptureDevice.close(formats);
            }
        }

        if (faceInfos != null) {
            faceInfos = null;
        }
        if (segmentationInfo != null) {
            segmentationInfo = null;
        }

        // Clearing cameraStarted lets startFaceDetection2 run again. Both the task and the timer
        // are cancelled so no earlier timeout fires later.
        cameraStarted = false;
        if (fpsTimerTask != null) {
            fpsTimerTask.cancel();
            fpsTimerTask = null;
        }

        if (fpsTimer != null) {
            fpsTimer.cancel();
            fpsTimer = null;
        }
    }

    private void releaseFaceTracker() {
        if (faceTracker != null) {
            // Deinitialized under faceLock. Setting faceInitialized to false makes
            // startFaceDetection2 refuse until the tracker is set up again.
            synchronized (faceLock) {
                faceTracker.deinitialize();
                faceTracker = null;
                faceInitialized = false;
            }
        }
    }

    private void setPreviewSize(Size size) {
        previewSize = size;
    }

    /**
     * 180 gives 8, 90 and 270 give 1, and 0 or any other value, negatives included, gives 0.
     */
    private int toOrientationCode(int degrees) {
        switch (degrees) {
            case 180:
                return 8;
            case 90:
            case 270:
                return 1;
            case 0:
            default:
                return 0;
        }
    }

    private void pauseCapture() {
        Log.d("MINI", "Pause !!!");
        paused = true;

        // A missing CAMInfo leaves the previously saved camera type in place.
        if( mainCamInfo != null ){
            activeViewIndex = mainCamInfo.type();
        }
        if( subCamInfo != null ) {
            currentCameraId = subCamInfo.type();
        }

        // The players are only paused here. Their textures are freed in releaseResources, and they
        // are closed only in unPrepare.
        if (bgPlayerPrimary != null) {
            bgPlayerPrimary.pauseInternal(true, false);
        }
        if (bgPlayerSecondary != null) {
            bgPlayerSecondary.pauseInternal(true, false);
        }

        audioProcessMgr.stopThread();
        if (glSurfaceView != null) {
            // The GL teardown is queued before onPause so it runs on the GL thread while the EGL
            // context still exists. GLSurfaceView drains queued events before it pauses its render
            // thread.
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    pauseCameras();

                    refreshStickerInfo();

                    if (stickerFilter != null && filterMode.equals(FilterMode.STICKER)) {
                        StickerMetaInfo sticker = stickerFilter.getCurrentSticker();
                        if (sticker != null) {
                            if (sticker.hasSound()) {
                                int i2 = 0;
                                while (i2 < sticker.getSizeOfSoundItems()) {
                                    sticker.getSoundItem(i2).stopSound();
                                    i2++;
                                }
                            }
                        }
                    }

                    releaseResources();
                    // Records whether a broadcast was running at the moment of pausing.
                    isMuted = broadcasting;

                    changeRecordingState(false);
                }
            });
            glSurfaceView.onPause();
        }
    }

    private void resumeCapture() {
        cachedWidth = -1; // force to reset
        activeCameraId = -1; // force to reset

        if (glSurfaceView != null) {
            glSurfaceView.onResume();
        }

    }

    private void stopCameraCapture() {
        resumeRecording(false);
    }

    private void restoreRadioMode() {
        // Applies radio mode again from whichever source FilterAssets was built with. Nothing
        // happens when it was never set.
        if (filterAssets != null) {
            if( filterAssets.bitmapMode) {
                enableRadioModeFromBitmap(1000, filterAssets.leftBitmaps, filterAssets.rightBitmaps);
            } else {
                enableRadioModeFromAsset(1000, filterAssets.leftStrings, filterAssets.rightStrings);
            }
        }
    }

    /**
     * Releases GL objects, so it must run on the GL thread, as in the task queued by pauseCapture.
     * mGlRenderTarget and videoTestRenderer are cleared under mEncoderLock and mPreviewLock
     * respectively.
     */
    private void releaseResources() {
        if (cameraRenderer != null) {
            cameraRenderer.release();
            cameraRenderer = null;
        }
        if (frameRenderer != null) {
            frameRenderer.release(false);
            frameRenderer = null;
        }
        if (wifiCamRenderer != null) {
            wifiCamRenderer.release(false);
            wifiCamRenderer = null;
        }


        synchronized (mEncoderLock) {
            if (mGlRenderTarget != null) {
                mGlRenderTarget.release(false);
                mGlRenderTarget = null;
            }
        }

        synchronized (mPreviewLock) {
            if (videoTestRenderer != null) {
                videoTestRenderer.release(false);
                videoTestRenderer = null;
            }
        }
        if (encodeRenderer != null) {
            encodeRenderer.release(false);
            encodeRenderer = null;
        }
        if (mFrontMultiRenderer != null) {
            mFrontMultiRenderer.release(false);
            mFrontMultiRenderer = null;
        }

        if (vgxFilter != null) {
            vgxFilter.release();
            vgxFilter = null;
        }
        if (stickerFilter != null) {
            stickerFilter.release(faceInitialized);
            stickerFilter = null;
        }

        if (arFilterChain != null) {
            arFilterChain.release();
            arFilterChain = null;
        }
        
        if (encodeFilterChain != null) {
            encodeFilterChain.release();
            encodeFilterChain = null;
        }

        if (skinSmoothFilter != null) {
            skinSmoothFilter.release();
            skinSmoothFilter = null;
        }
        if (colorEffect != null) {
            colorEffect.release();
            colorEffect = null;
        }

        if (cameraFilter != null) {
            cameraFilter.release();
            cameraFilter = null;
        }

        if (stickerRenderer != null) {
            stickerRenderer.release();
            stickerRenderer = null;
        }
        if (stampFilter != null) {
            stampFilter.release();
            stampFilter = null;
        }

        // doodleFilter is final and released unconditionally, so it must never be null.
        doodleFilter.release();

        // Only textures are freed; the players stay open until unPrepare.
        if (bgPlayerPrimary != null) {
            bgPlayerPrimary.releaseTexture();
        }
        if (bgPlayerSecondary != null) {
            bgPlayerSecondary.releaseTexture();
        }
        mRenderBuffer.detach();
        // Held on mPendingValue so the state check and the multiRenderer release act as one step.
        // multiRenderer is freed only from STOPPED or RUNNING, and the state then becomes
        // RELEASED; PREPARE and RELEASED leave both untouched.
        synchronized (mPendingValue) {
        notifyPausing2(false);
            if (captureState.get() == CaptureState.STOPPED ||
                    captureState.get() == CaptureState.RUNNING) {
                if (multiRenderer != null) {
                    multiRenderer.release(false);
                    multiRenderer = null;
                }
                captureState.set(CaptureState.RELEASED);
            }
        }

        if (FeatureFlags.FILTERS_ENABLED) {
            ShaderFilterManager.getInstance().release();
        }
    }
}
