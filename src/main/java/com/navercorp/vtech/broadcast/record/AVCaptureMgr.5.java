package com.navercorp.vtech.broadcast.record;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.projection.MediaProjection;
import android.net.ConnectivityManager;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.navercorp.vtech.broadcast.abp.AdaptiveBitrateAdjuster;
import com.navercorp.vtech.broadcast.encoder.EncodePreset;
import com.navercorp.vtech.broadcast.encoder.EncodeSession;
import com.navercorp.vtech.broadcast.encoder.EncoderListener;
import com.navercorp.vtech.broadcast.media.TextureMediaPlayer;
import com.navercorp.vtech.broadcast.publisher.RTMPMetaInfo;
import com.navercorp.vtech.broadcast.publisher.RTMPTimeoutPolicy;
import com.navercorp.vtech.broadcast.record.filter.ColorFilterHolder;
import com.navercorp.vtech.broadcast.record.filter.f.BilateralFilter;
import com.navercorp.vtech.broadcast.record.filter.render.StickerRenderer;
import com.navercorp.vtech.broadcast.record.filter.stamp.StampFilter;
import com.navercorp.vtech.broadcast.record.filter.stamp.StampMetaInfo;
import com.navercorp.vtech.broadcast.record.filter.sticker.StickerFilter2;
import com.navercorp.vtech.broadcast.record.filter.sticker.StickerMetaInfo;
import com.navercorp.vtech.broadcast.record.gles.FrameCaptureRenderer;
import com.navercorp.vtech.broadcast.record.gles.FrameDrawer;
import com.navercorp.vtech.broadcast.record.listener.ExtCameraConnectionListener;
import com.navercorp.vtech.broadcast.stats.AnalogLogger;
import com.navercorp.vtech.broadcast.util.RTMPBandwidthEstimator;
import com.navercorp.vtech.broadcast.util.FpsLimiter;
import com.navercorp.vtech.broadcast.util.VideoTestItem;
import com.navercorp.vtech.broadcast.util.VideoTestSetLoader;
import com.navercorp.vtech.capturedevicelib.CaptureDevice;
import com.navercorp.vtech.capturedevicelib.CaptureDeviceLibConst;
import com.navercorp.vtech.capturedevicelib.CaptureDeviceMgr;
import com.navercorp.vtech.capturedevicelib.CaptureFormat;
import com.navercorp.vtech.util.Profiler;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import app.util5.EventHelper;

@TargetApi(18)
public class AVCaptureMgr implements GLSurfaceView.EGLContextFactory, GLSurfaceView.Renderer, EncoderListener {

    // capture frame rate multiplied by 1000
    private int scaledCaptureFps;
    private FrameDrawer wifiCamRenderer;
    private FrameCaptureRenderer cameraRenderer;
    private RTMPMetaInfo rtmpMetaInfo;
    private String rtmpUrl;
    private String streamName;
    private String streamKey;
    private boolean broadcasting;
    private TextureMediaPlayer mediaPlayer;
    private TextureMediaPlayer secondMediaPlayer;
    private BroadcastStatusListener broadcastStatusListener;
    private ProfilingInfoListener mProfilingInfoListener;
    private GLSurfaceStatusListener glSurfaceStatusListener;
    private CaptureDeviceStatusListener captureDeviceStatusListener;
    private String description;
    private String deviceId;
    private CaptureFormat.VideoCaptureFormat videoCaptureFormat;
    private onPipTouchListener pipTouchListener = null;
    private CaptureDeviceMgr captureDeviceMgr = null;
    private CAMRegistry camInfoProvider = null;
    private ExtCameraConnectionListener extCameraListener = null;
    private boolean paused = false;
    private ColorFilterHolder colorFilterHolder = null;
    private BilateralFilter skinSmoothFilter = null;
    private boolean skinSmoothMode = false;
    private boolean mangaMode = false;
    private CAMInfo extCameraInfo = null;
    private boolean audioStarted = false;
    private final EncodeSession mainEncoder;
    private final EncodeSession secondEncoder;
    private EncodeSession[] encoderSessions;
    private RTMPBandwidthEstimator bandwidthEstimator;
    private ConnectivityManager connectivityManager;
    private boolean vodMode;
    private RTMPTimeoutPolicy timeoutPolicy;
    private boolean flashEnabled;
    private boolean lowFpsForSticker;
    private int stickerFrameSkipInterval;
    private int maxFaces;
    private StickerTriggerStatusListener stickerTriggerListener;
    private int stickerUsageTimeout;
    private StickerUsageStatusListener stickerUsageListener;
    private FilterMode filterMode;
    private StickerRenderer vgxFilter;
    private StickerFilter2 stickerFilter;
    private StampFilter stampFilter;
    private boolean isStampEnabled;
    private String sensetimeActivationKeyPath;
    private boolean activationKeyLoaded;
    private boolean flipFrontCameraPostPreview;
    private boolean flipCameraPreview;
    AdaptiveBitrateAdjuster abpController;
    private FpsLimiter fpsController;
    private boolean doodleMode;
    private AtomicBoolean serviceBound;
    private final Object glSurfaceLock;
    private final Object captureDeviceLock;
    private OpenCaptureDevice openCaptureDevice;
    private boolean testMode;
    private VideoTestSetLoader testSetLoader;
    private ArrayList<VideoTestItem> testItems;
    private int testItemIndex;
    private TestOrientationChangeListener mTestOrientationListener;
    private boolean commentMode;
    private float[] pipSubTextureRect;
    private int pipSubTextureParam;
    private boolean pipSubTextureRectChanged;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor gyroscope;
    private Sensor gameRotationVector;

    public interface BroadcastStatusListener {
        void onAudioFramePublishPtsUs(long ptsUs);

        void onAudioRestartFramePtsUs(long ptsUs);

        void onFileRecodingClose(boolean error);

        void onFileRecodingStart();
    }

    public enum BroadcastResult {
        OK,
        ERROR,
        OK_NOTENOUGH_STORAGE,
        ALREADY,
        CONTEXTFAILED
    }

    /**
     * Exactly one pair is set: either the string arrays or the bitmap arrays. bitmapMode tells
     * which; the other pair is null.
     */
    private static class FilterAssets {
        final Bitmap[] leftBitmaps;
        final Bitmap[] rightBitmaps;
        final String[] leftStrings;
        final String[] rightStrings;
        final boolean bitmapMode;

        public FilterAssets(String[] leftStrings, String[] rightStrings) {
            this.leftStrings = leftStrings;
            this.rightStrings = rightStrings;
            this.leftBitmaps = null;
            this.rightBitmaps = null;
            this.bitmapMode = false;
        }

        public FilterAssets(Bitmap[] leftBitmaps, Bitmap[] rightBitmaps) {
            this.leftBitmaps = leftBitmaps;
            this.rightBitmaps = rightBitmaps;
            this.leftStrings = null;
            this.rightStrings = null;
            this.bitmapMode = true;
        }
    }

    public enum OpenCaptureDevice {
        Both,
        MicOnly,
        None;

        /**
         * MicOnly and None both return false here, so callers compare with MicOnly separately.
         */
        boolean isBoth() {
            return this == Both;
        }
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

    /**
     * Only STICKER counts as enabled. VGX is a distinct mode whose isEnabled is still false.
     */
    enum FilterMode {
        NONE(false),
        STICKER(true),
        VGX(false);

        private boolean enabled;

        FilterMode(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    public interface CaptureDeviceStatusListener {
        void onClosed(CAMInfo camInfo);

        void onOpened(CAMInfo camInfo);
    }

    public interface GLSurfaceStatusListener {
        void onSurfaceChanged();

        void onSurfaceCreated();
    }

    public interface TestOrientationChangeListener {
        void onOrientationChangeListener(int orientation);
    }

    public interface onPipTouchListener {
        /**
         * Called when the onPipTouchListener has been touched.
         *
         * @param v     The view the touch event has been dispatched to.
         * @param event The MotionEvent object containing full information about
         *              the event.
         */
        boolean onTouchEventListener(View v, MotionEvent event);
    }

    public interface StickerUsageStatusListener {
        void onInitFaceTrackerSDK(boolean success);

        void onStickerRepeatHasFinished();

        void onTimeout();
    }

    public interface StickerTriggerStatusListener {
        void onLoadedSticker(StickerMetaInfo meta);

        void onStickerTriggerStatus(boolean hasTrigger, boolean isLoaded, boolean isAttached);
    }

    public interface ProfilingInfoListener {
        void onFpsProfiler(double avgEncodedCPUMS);
    }

    public void setCaptureDeviceStatusListener(CaptureDeviceStatusListener listener) {
        // Listener setters take the same lock as the code that reads each listener.
        synchronized (captureDeviceLock) {
            this.captureDeviceStatusListener = listener;
        }
    }

    public void setCommentMode(boolean mode) {
        commentMode = mode;
    }

    public void setConnectivityManager(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }

    /**
     * The IllegalStateException thrown when AnalogLogger is not ready is logged and swallowed.
     */
    public void setContentId(@NonNull String contentId, @Nullable String subId) {
        try {
            AnalogLogger.setContentId(contentId, subId);
        } catch (IllegalStateException e) {
            Log.e("MINI", "AnalogLogger is not ready");
        }
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDoodleMode(boolean doodleMode) {
        this.doodleMode = doodleMode;
    }

    /**
     * The main encoder is always element 0. Start and stop loops act only on the sessions in this
     * array, so changing it mid-recording changes which sessions get reset.
     */
    public void setEnableSecondEncoder(boolean enable) {
        if (enable) {
            encoderSessions = new EncodeSession[]{mainEncoder, secondEncoder};
        } else {
            encoderSessions = new EncodeSession[]{mainEncoder};
        }
    }

    public void setExposureCompensation(final int value) {
        if (getInternalCaptureDevice() != null) {
            getInternalCaptureDevice().setExposureCompensation(value);
        }
    }

    public void setExtCameraConnectionListener(ExtCameraConnectionListener listener) {
        extCameraListener = listener;
    }

    public void setFileRecodingPolicy(long maxDuration, long maxSize) {
        getRealFileEncoderSession().muxer.setRecordingPolicy(maxDuration, maxSize);
    }

    public void setFilterValue(int frame) {
        // Frame values are ignored unless VGX mode is active.
        if (filterMode == FilterMode.VGX) {
            vgxFilter.setFrame(frame);
        }
    }

    public void setFlash(boolean enable) {
        // The requested state is stored before the device checks. toggleFlashMode therefore flips
        // it even when no device is open or flash is unsupported.
        flashEnabled = enable;
        CaptureDevice captureDevice = getInternalCaptureDevice();
        if (captureDevice == null) {
            return;
        }
        if (!captureDevice.isSupportFlashMode()) {
            return;
        }

        // An unsupported operation is only logged, and flashEnabled keeps the requested value.
        if (captureDevice.setFlashMode(flashEnabled) == CaptureDeviceLibConst.Errno.ERR_UNSUPPORTED_OPERATION) {
            Log.d("MINI", "Can't turn the flash on !");
        }
    }

    public void setGLSurfaceStatusListener(GLSurfaceStatusListener listener) {
        synchronized (glSurfaceLock) {
            this.glSurfaceStatusListener = listener;
        }
    }

    public void setHFlipCameraPreview(boolean h) {
        flipCameraPreview = h;
    }

    public void setHFlipFrontCameraPostPreview(boolean h) {
        flipFrontCameraPostPreview = h;
    }

    public void setMainEncoderPreset(EncodePreset preset) {
        mainEncoder.preset = preset;
        // The fps limiter and the bitrate adjuster follow only the main preset's fps. A second
        // encoder preset does not change them.
        fpsController.setCurrentFps(preset.getFPS());
        // The field is read once so that the null check and the call use the same reference.
        AdaptiveBitrateAdjuster abpController = this.abpController;
        if (abpController != null) {
            abpController.changeFps(preset.getFPS());
        }
    }

    public void setMangaMode(boolean mode) {
        mangaMode = mode;
    }

    public void setMaxFaces(int maxFaces) {
        this.maxFaces = maxFaces;
    }

    public void setOnPipTouchListener(onPipTouchListener listener) {
        pipTouchListener = listener;
    }

    public void setOnTestOrientationChangeListener(TestOrientationChangeListener listener) {
        mTestOrientationListener = listener;
    }

    public void setPlayerRestoreBgState(boolean restore) {
        if (mediaPlayer != null) {
            mediaPlayer.setRestoreBgState(restore);
        }
        if (secondMediaPlayer != null) {
            secondMediaPlayer.setRestoreBgState(restore);
        }
    }

    public void setPreviewViewMode(ViewModeFrameRect rect) {
        if (cameraRenderer != null) {
            cameraRenderer.setViewModeFrameRect(rect);
        }
    }

    public void setProfilingInfoListener(ProfilingInfoListener listener) {
        mProfilingInfoListener = listener;
    }

    public void setSecondEncoderPreset(EncodePreset preset) {
        secondEncoder.preset = preset;
    }

    public void setSensetimeActivationKeyPath(String path) {
        sensetimeActivationKeyPath = path;
        // A new path marks the activation key as not loaded.
        activationKeyLoaded = false;
    }

    public void setSensorManager(SensorManager sensorManager) {
        this.sensorManager = sensorManager;
        // 1, 4 and 15 are Sensor.TYPE_ACCELEROMETER, TYPE_GYROSCOPE and TYPE_GAME_ROTATION_VECTOR.
        // getDefaultSensor returns null for any sensor the device lacks. sensorManager must not be
        // null.
        accelerometer = sensorManager.getDefaultSensor(1);
        gyroscope = this.sensorManager.getDefaultSensor(4);
        gameRotationVector = this.sensorManager.getDefaultSensor(15);
    }

    public void setServiceBound(boolean bound) {
        serviceBound.set(bound);
    }

    public void setSkinSmoothMode(boolean enabled) {
        skinSmoothMode = enabled;
    }

    public void setSkinSmoothOpacity(float level) {
        if (skinSmoothFilter != null) {
            skinSmoothFilter.setStrength(level);
        }
    }

    public boolean setStamp(StampMetaInfo stampInfo, boolean isRemote) {
        if (stampFilter != null) {
            // A null stampInfo turns the stamp off but is still passed to the filter. With no
            // stamp filter, false is returned and nothing changes.
            isStampEnabled = stampInfo != null;
            stampFilter.loadStamp2(stampInfo, isRemote);
            return true;
        }

        return false;
    }

    public boolean setSticker(StickerMetaInfo si) {
        return setSticker(si, false);
    }

    public void setStickerTriggerStatusListener(StickerTriggerStatusListener triggerStatusListener) {
        stickerTriggerListener = triggerStatusListener;
        if (stickerFilter != null) {
            stickerFilter.setTriggerStatusListener(triggerStatusListener);
        }
    }

    public void setStickerUsageStatusListener(StickerUsageStatusListener listener) {
        stickerUsageListener = listener;
    }

    // sub texture rect (x, y, width, height) used in pip mode
    public void setSubTextureRectForPIPMode(float x, float y, float width, float height, int param) {
        // Values are written into the existing array rather than a new one. The changed flag is
        // set only after all five values.
        float[] rect = pipSubTextureRect;
        rect[0] = x;
        rect[1] = y;
        rect[2] = width;
        rect[3] = height;
        pipSubTextureParam = param;
        pipSubTextureRectChanged = true;
    }

    public void setTestMode(ArrayList<String> items) {
        testMode = true;
        testSetLoader = new VideoTestSetLoader(items);
        testItems = testSetLoader.loadItems();
        // With an empty item list, testItemIndex keeps whatever value it had before.
        if (!testItems.isEmpty()) {
            testItemIndex = 0;
        }
    }

    public void setTimeoutForStickerUsage(int timeoutMs) {
        stickerUsageTimeout = timeoutMs;
    }

    public void setTouchFilter(StickerMetaInfo si) {
        setTouchFilter(si, true);
    }

    // interval of frames to skip so stickers are drawn at about 24 fps
    public void setUseLowFpsForDrawingSticker(boolean enabled) {
        lowFpsForSticker = enabled;
        if (enabled) {
            // scaledCaptureFps holds fps times 1000, so 30000 becomes 30. Division truncates, so
            // 29970 becomes 29.
            int fps = scaledCaptureFps / 1000;
            // Worked example: at 30 fps this gives 30 / (30 - 24) = 5, and one frame in five of 30
            // is the 6 frames above 24. Integer division rounds down, so 60 fps gives 60 / 36 = 1.
            stickerFrameSkipInterval = fps / (fps - 24);
        } else {
            stickerFrameSkipInterval = 0;
        }
    }

    public void setVgxResouceMap(EventHelper.Callback resourceMap) {
        EventHelper.register(resourceMap);
    }

    public void setWifiCamViewMode(ViewModeFrameRect rect) {
        if (wifiCamRenderer != null) {
            wifiCamRenderer.setViewModeFrameRect(rect);
        }
    }

    public synchronized BroadcastResult startBroadcast(@NonNull RTMPMetaInfo rtmpMetaInfo,
                                                       @NonNull RTMPTimeoutPolicy timeoutPolicy,
                                                       @NonNull String outputUrl, String streamName, String streamKey, String localPath) {
        BroadcastResult broadcastResult = BroadcastResult.OK;
        // A second call while broadcasting returns ALREADY without touching any stored state.
        if (broadcasting) {
            return BroadcastResult.ALREADY;
        }

        // The SDK version is stamped into the caller's metadata object before it is kept.
        rtmpMetaInfo.putSDKVersion("2.1.8.9.20190820.1700");
        this.rtmpMetaInfo = rtmpMetaInfo;
        this.timeoutPolicy = timeoutPolicy;
        vodMode = false;

        // for File recording
        getRealFileEncoderSession().muxer.setOutputPath(localPath);

        this.rtmpUrl = outputUrl;
        this.streamName = streamName;
        this.streamKey = streamKey;

        // The internal mic is opened only once audio has started. Without it, the Both branch
        // reports ERROR.
        if (audioStarted) {
            openInternalMic();
        }

        if (openCaptureDevice.isBoth()) {
            if (audioStarted) {
                getRealFileEncoderSession().muxer.startNewOutput();
                if (!getRealFileEncoderSession().muxer.hasFreeSpace()) {
                    broadcastResult = BroadcastResult.OK_NOTENOUGH_STORAGE;
                } else {
                    MP4Writer.AVOptions opt = new MP4Writer.AVOptions();
                    // When the capture rotation is not aligned with the preset, the output width
                    // and height are swapped. For example, a 1280x720 preset is written as 720
                    // wide by 1280 high. Rotate then stays 0 because the swap already accounts for
                    // orientation.
                    if (isCaptureRotationAligned()) {
                        opt.videoHeight = getRealFileEncoderSession().preset.mOutputHeight;
                        opt.videoWidth = getRealFileEncoderSession().preset.mOutputWidth;
                    } else {
                        opt.videoHeight = getRealFileEncoderSession().preset.mOutputWidth;
                        opt.videoWidth = getRealFileEncoderSession().preset.mOutputHeight;
                    }
                    Log.e("MINI", " StartBroadcast : Video Width - "+opt.videoWidth+" Video Height - "+opt.videoHeight);
                    // Same scaling as elsewhere: 30000 becomes 30 frames per second in the MP4
                    // header.
                    opt.videoFPS = scaledCaptureFps / 1000;
                    // Audio is always described as 44100 Hz mono, whatever the preset says.
                    opt.audioSampleRate = 44100;
                    opt.numAudioChannels = 1;
                    opt.rotate = 0;
                    getRealFileEncoderSession().muxer.applyAvOptions(opt);

                    // Codec type 2 selects a different MP4 video track setup. Any nonzero return
                    // counts as failure, which releases the mic and reports CONTEXTFAILED.
                    if (getRealFileEncoderSession().muxer.prepareMp4Output(getRealFileEncoderSession().preset.mCodecType == 2)
                            != 0) {
                        Log.d("MINI", "startBroadcast: failed : prepareAVFormatContext");
                        releaseMic();
                        broadcastResult = BroadcastResult.CONTEXTFAILED;
                    } else {
                        if (broadcastStatusListener != null) {
                            broadcastStatusListener.onFileRecodingStart();
                        }
                    }
                }
            } else {
                broadcastResult = BroadcastResult.ERROR;
            }

            Log.d("MINI", "startBroadcast: succeed");

            // In the Both case, the file session is reset and recording is switched on whatever
            // broadcastResult holds. The caller sees file-side problems only through the returned
            // value.
            getRealFileEncoderSession().recordState.reset();
            changeRecordingState(true);
        } else {
            if (openCaptureDevice == OpenCaptureDevice.MicOnly) {
                // With no output path, nothing is prepared, recording state is left unchanged, and
                // OK is returned.
                if (getRealFileEncoderSession().muxer.getOutputPath() != null) {
                    getRealFileEncoderSession().muxer.startNewOutput();
                    if (!getRealFileEncoderSession().muxer.hasFreeSpace()) {
                        broadcastResult = BroadcastResult.OK_NOTENOUGH_STORAGE;
                    } else {
                        MP4Writer.AVOptions opt = new MP4Writer.AVOptions();
                        opt.audioSampleRate = 44100;
                        opt.numAudioChannels = 1;
                        getRealFileEncoderSession().muxer.applyAvOptions(opt);

                        if (getRealFileEncoderSession().muxer.prepareAudioOutput() != 0) {
                            Log.d("MINI", "startBroadcast: failed : prepareAudioFormatContext");
                            releaseMic();
                            broadcastResult = BroadcastResult.CONTEXTFAILED;
                        } else {
                            if (broadcastStatusListener != null) {
                                broadcastStatusListener.onFileRecodingStart();
                            }
                        }
                    }
                }
            } else {
                // With no capture device open, no file output is prepared. Only the audio encoders
                // start and recording is switched on.
                initAudioEncoders();
                changeRecordingState(true);
            }
        }

        return broadcastResult;
    }

    public boolean startEstimateBandwidth(RTMPBandwidthEstimator.RTMPBWEstimateListener listener, int timeoutMs,
                                          String url, String streamName, String streamKey, String option) {
        return bandwidthEstimator.startEstimate(listener, timeoutMs, url, streamName, streamKey, option);
    }

    public void startPreviewExtCamera(CAMInfo camInfo) {
        if(camInfo == null) {
            Log.e("MINI", "startPreviewExtCamera - camInfo object is null");
            return;
        }
        extCameraInfo = camInfo;
        changeViewMode(ViewMode.SINGLE_MODE, camInfo, null);
    }

    public void startProfile() {
        startProfile(1000);
    }

    public boolean startScreenCapture(@NonNull MediaProjection mediaProjection) {
        CaptureDevice.DeviceInfo nDeviceInfo = CaptureDevice.DeviceInfo.SCREEN_CAPTURE;
        Log.d("MINI", " START Screen Capture");
        return openScreenCapture(nDeviceInfo, mediaProjection);
    }

    /**
     * Every failure here returns at once. vodMode and recording state change only after the MP4
     * output has been prepared.
     */
    public BroadcastResult startVOD(String localPath) {
        BroadcastResult broadcastResult = BroadcastResult.OK;
        if (broadcasting) {
            return BroadcastResult.ALREADY;
        }

        getRealFileEncoderSession().muxer.setOutputPath(localPath);
        Log.d("StartVOD", localPath);

        if (audioStarted) {
            openInternalMic();

            getRealFileEncoderSession().muxer.startNewOutput();
            if (!getRealFileEncoderSession().muxer.hasFreeSpace()) {
                return BroadcastResult.OK_NOTENOUGH_STORAGE;
            }

            MP4Writer.AVOptions opt = new MP4Writer.AVOptions();
            if (isCaptureRotationAligned()) {
                opt.videoHeight = getRealFileEncoderSession().preset.mOutputHeight;
                opt.videoWidth = getRealFileEncoderSession().preset.mOutputWidth;
            } else {
                opt.videoHeight = getRealFileEncoderSession().preset.mOutputWidth;
                opt.videoWidth = getRealFileEncoderSession().preset.mOutputHeight;
            }
            Log.e("MINI", " StartVod : Video Width - "+opt.videoWidth+" Video Height - "+opt.videoHeight);
            opt.videoFPS = scaledCaptureFps / 1000;
            opt.audioSampleRate = 44100;
            opt.numAudioChannels = 1;
            opt.rotate = 0;
            getRealFileEncoderSession().muxer.applyAvOptions(opt);

            if (getRealFileEncoderSession().muxer.prepareMp4Output(getRealFileEncoderSession().preset.mCodecType == 2) != 0) {
                Log.d("MINI", "startBroadcast: failed : prepareAVFormatContext");
                releaseMic();
                return BroadcastResult.CONTEXTFAILED;
            }

            if (broadcastStatusListener != null) {
                broadcastStatusListener.onFileRecodingStart();
            }
        } else {
            return BroadcastResult.ERROR;
        }

        Log.d("MINI", "startVOD: succeed");

        // Unlike startBroadcast, every active encoder session is reset, not just the file session.
        for (EncodeSession es : encoderSessions) {
            es.recordState.reset();
        }

        vodMode = true;

        changeRecordingState(true);

        return broadcastResult;
    }

    /**
     * The broadcasting flag is cleared first, and recording state is turned off only after
     * streaming has stopped and every session is cleared.
     */
    public synchronized void stopBroadcast() {
        Log.v("MINI", "stopBroadcast");
        broadcasting = false;
        restartPreview(false);

        stopStreaming();
        isMuted = false;
        for (EncodeSession session : encoderSessions) {
            session.recording = false;
            session.recordState.reset();
        }

        changeRecordingState(false);
    }

    /**
     * This only restarts the preview. The broadcasting flag and encoder sessions are left as they
     * are.
     */
    public synchronized void stopEncoding() {
        restartPreview(true);
    }

    public void stopPreviewExtCamera(CAMInfo camInfo) {
        // The view reverts to SINGLE_MODE with camInfo only when an external camera is set and it
        // is not camInfo, the main camera or the sub camera. camInfo, mainCamInfo and subCamInfo
        // must be non-null here. extCameraInfo is not cleared.
        if(extCameraInfo != null
           && !camInfo.equals(extCameraInfo)
           && !mainCamInfo.equals(extCameraInfo)
           && !subCamInfo.equals(extCameraInfo)) {
            changeViewMode(ViewMode.SINGLE_MODE, camInfo, null);
        }
    }

    public void stopProfile() {
        Profiler.stop();
    }

    public boolean stopScreenCapture() {
        return closeDevice(CaptureDevice.DeviceInfo.SCREEN_CAPTURE);
    }

    /**
     * Unlike stopBroadcast, this does not stop streaming.
     */
    public synchronized void stopVOD() {
        Log.v("MINI", "stopVOD");
        broadcasting = false;
        restartPreview(false);

        vodMode = false;
        isMuted = false;

        for (EncodeSession session : encoderSessions) {
            session.recording = false;
            session.recordState.reset();
        }

        changeRecordingState(false);
    }

    public boolean supportCameraSwitch() {
        // True only with at least two cameras. camInfoProvider must be set before this is called.
        return camInfoProvider.getCameras().size() > 1;
    }

    public void switchCameraViewParent(FrameLayout destParent, int index, FrameLayout oldParent) {
        if (glSurfaceView == null) {
            return;
        }

        // Capture is paused before the view leaves its parent, and it resumes only after the view
        // is attached to destParent.
        pauseCapture();

        Log.d("MINI", "SwitchCameraViewParent!!!");
        ViewGroup parent = (ViewGroup) glSurfaceView.getParent();
        // Android throws IllegalStateException when adding a view that still has a parent, so the
        // view is removed first.
        if (parent != null) {
            parent.removeView(glSurfaceView);
        }
        destParent.addView(glSurfaceView, index, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        revealCameraView();
        attachTouchListener(destParent);
        resumeRecording(true);
    }

    /**
     * Swapping main and sub only makes sense with two views, so single mode returns early.
     */
    public void switchMainView() {
        if (viewMode == ViewMode.SINGLE_MODE) {
            return;
        }

        // The swap happens under cameraLock so readers never see both fields holding the same
        // camera. The audio device is updated afterwards, outside the lock.
        synchronized (cameraLock) {
            CAMInfo tmp = mainCamInfo;
            mainCamInfo = subCamInfo;
            subCamInfo = tmp;
        }
        updateAudioRecordDevice();
    }

    public void toggleFlashMode() {
        setFlash(!flashEnabled);
    }
}
