package com.navercorp.vtech.broadcast.record;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.util.Size;
import android.widget.Toast;
import com.navercorp.vtech.broadcast.abp.AdaptiveBitrateAdjuster;
import com.navercorp.vtech.broadcast.encoder.AudioEncoder;
import com.navercorp.vtech.broadcast.encoder.EncodePreset;
import com.navercorp.vtech.broadcast.encoder.EncodeSession;
import com.navercorp.vtech.broadcast.encoder.EncoderListener;
import com.navercorp.vtech.broadcast.encoder.TextureMovieEncoder;
import com.navercorp.vtech.broadcast.publisher.RTMPPublisher;
import com.navercorp.vtech.broadcast.record.audio.AudioProcessMgr;
import com.navercorp.vtech.broadcast.record.filter.ColorFilter;
import com.navercorp.vtech.broadcast.record.filter.ColorFilterHolder;
import com.navercorp.vtech.broadcast.record.filter.FilterGroup;
import com.navercorp.vtech.broadcast.record.filter.LookupFilter;
import com.navercorp.vtech.broadcast.record.filter.ShaderFilterInfo;
import com.navercorp.vtech.broadcast.record.filter.ShaderFilterManager;
import com.navercorp.vtech.broadcast.record.filter.doodle.DoodleFilter;
import com.navercorp.vtech.broadcast.record.filter.parsor.FilterParseException;
import com.navercorp.vtech.broadcast.record.filter.stamp.StampFilter;
import com.navercorp.vtech.broadcast.record.filter.sticker.OrientationUtil;
import com.navercorp.vtech.broadcast.record.filter.sticker.StickerMetaInfo;
import com.navercorp.vtech.broadcast.record.gles.FrameCaptureRenderer;
import com.navercorp.vtech.broadcast.record.gles.GlUtil;
import com.navercorp.vtech.broadcast.record.gles.SplitViewRenderer;
import com.navercorp.vtech.broadcast.record.gles.multi.LayerRenderer;
import com.navercorp.vtech.broadcast.record.listener.ExtCameraConnectionListener;
import com.navercorp.vtech.broadcast.stats.AnalogLogger;
import com.navercorp.vtech.broadcast.util.FpsLimiter;
import com.navercorp.vtech.broadcast.util.VideoRotation;
import com.navercorp.vtech.capturedevicelib.CaptureDevice;
import com.navercorp.vtech.capturedevicelib.CaptureDeviceLibConst;
import com.navercorp.vtech.capturedevicelib.CaptureDeviceMgr;
import com.navercorp.vtech.capturedevicelib.CaptureFormat;
import com.navercorp.vtech.facedetectionlib.FaceTrackerMgr;
import com.navercorp.vtech.util.ElapsedTimer;
import com.navercorp.vtech.util.Profiler;
import com.navercorp.vtech.util.StringUtil;
import com.navercorp.vtech.util.opengl.GLUtil;
import config.FeatureFlags;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@TargetApi(18)
public class AVCaptureMgr implements GLSurfaceView.EGLContextFactory, GLSurfaceView.Renderer, EncoderListener {
    private static final String LOGTAG = "MINI";

    private static final Size DEFAULT_PREVIEW_SIZE;
    private static final Size DEFAULT_PREVIEW_SIZE2;


    /**
     * Holds one pair of filter arrays, either bitmaps or strings. bitmapMode says which pair is
     * set; the other pair is always null.
     */
    private static class FilterAssets {

        final Bitmap []left_bitmaps;
        final Bitmap []right_bitmaps;
        final String []left_strings;
        final String []right_strings;
        final boolean bitmapMode;

        public FilterAssets(String [] left_filters, String [] right_filters) {
            this.left_strings = left_filters;
            this.right_strings = right_filters;
            this.left_bitmaps = null;
            this.right_bitmaps = null;
            this.bitmapMode = false;
        }

        public FilterAssets(Bitmap [] left_filters, Bitmap [] right_filters) {

            this.left_bitmaps = left_filters;
            this.right_bitmaps = right_filters;
            this.left_strings = null;
            this.right_strings = null;
            this.bitmapMode = true;
        }
    }

    private enum CaptureState {RELEASED, STOPPED, PREPARE, RUNNING}

    public interface BroadcastStatusListener {
        void onAudioFramePublishPtsUs(long ptsUs);

        void onAudioRestartFramePtsUs(long ptsUs);

        void onFileRecodingClose(boolean success);

        void onFileRecodingStart();
    }

    /**
     * usesSticker is fixed per constant: only STICKER reports true.
     */
    enum EffectType {
        NONE(false),
        STICKER(true),
        VGX(false);

        private boolean usesSticker;

        EffectType(boolean usesSticker) {
            this.usesSticker = usesSticker;
        }

        public boolean usesSticker() {
            return usesSticker;
        }
    }

    private Context appContext;
    AVCaptureErrorListener errorListener = null;

    private GLSurfaceView glSurfaceView;
    private FrameCaptureRenderer cameraRenderer;
    private FilterAssets filterAssets;
    private String appIdentifier, appName, appVersionName;
    private int viewWidth, viewHeight;
    private Handler mainHandler;
    private String rtmpUrl;
    private CaptureFormat.VideoCaptureFormat videoCaptureFormat;
    private int bitrate;

    AdaptiveBitrateAdjuster abpController;
    private String abpLogFilePath;
    private boolean abpDebugLog;

    private  FpsLimiter fpsController;
    CameraPreviewInfoChangeListener previewInfoListener;
    private BroadcastStatusListener broadcastStatusListener;
    private ProfilingInfoListener mProfilingInfoListener;

    private TimerTask fpsTimerTask;
    private Timer fpsTimer;

    public enum AudioRecordDevice {INTERNAL, GoPro}

    public enum OpenCaptureDevice {
        Both,
        MicOnly,
        None;

        boolean isBoth() {
            return this == Both;
        }
    }



    private AtomicReference<CaptureState> captureState;
    private boolean isPrepared = false;
    private boolean isAbrEnabled;
    private boolean broadcasting, isMuted;
    /**
     * Main and sub camera information
     */
    private CAMInfo mainCamInfo = null, subCamInfo = null;

    private OpenCaptureDevice openCaptureDevice;

    /*
     * Types of the main and sub camera at the time they were released
     * */
    private int activeViewIndex = -1;
    private int currentCameraId = -1;

    private CaptureDeviceMgr captureDeviceMgr = null;
    private CAMRegistry camInfoProvider = null;

    private ExtCameraConnectionListener extCameraListener = null;
    private boolean paused = false;

    private ViewMode viewMode = ViewMode.SINGLE_MODE;
    private final Object cameraLock = new Object();
    private VideoRotation mDefaultResolution = VideoRotation.R0;
    /**
     * Read once when the object is built. stopCapture uses it to decide whether camera slot 1
     * exists to remove.
     */
    private final int cameraCount = Camera.getNumberOfCameras();

    private ShaderFilterInfo shaderFilterInfo = ShaderFilterInfo.getShaderFilterNone();

    private ColorFilterHolder cameraFilter = null;
    private boolean cameraReady = false;
    private LookupFilter arFilterChain = null;
    private LookupFilter encodeFilterChain = null;
    private SplitViewRenderer encodeRenderer = null; // this renderer has both 'viewMode' as Single or Split
    private LayerRenderer mFrontMultiRenderer = null;
    private LayerRenderer multiRenderer = null;


    private final Object encoderLock;
    private boolean encoderStopped;
    private final EncodeSession mainEncoder, secondEncoder;
    private EncodeSession[] encoderSessions;


    private AudioProcessMgr audioProcessMgr = null;
    private boolean audioStarted = false;
    private RTMPPublisher rtmpPublisher;
    private AtomicReference<Double> estimatedBitrateRef;

    private boolean hasSurface;
    private int mFaceCount;
    private boolean flashEnabled;
    private FaceTrackerMgr faceTracker;
    private boolean faceInitialized;

    private StickerMetaInfo arStickerInfo;
    private boolean arSoundEnabled;


    private StickerMetaInfo lastSticker;
    private boolean hasLastSticker;
    private StampFilter stampFilter;
    private boolean flipFrontCameraPostPreview, flipCameraPreview;
    private final DoodleFilter doodleFilter;
    private int cycleCount, cycleFrameIndex, currentFps;

    private final Object frameLock;
    private AtomicInteger activeCaptureCount;

    /**
     * Compares only the audio bitrates of the two presets. Video settings are ignored.
     */
    private boolean isSameAudioBitrate() {
        EncodePreset mainPreset = mainEncoder.preset;
        EncodePreset secondPreset = secondEncoder.preset;
        return mainPreset.mAudioBitrate == secondPreset.mAudioBitrate;
    }

    // Opens the internal microphone unless no capture device is wanted
    private void openInternalMic() {
        if (openCaptureDevice == OpenCaptureDevice.None) {
            return;
        }

        if (captureDeviceMgr != null) {
            CaptureDevice micDevice = captureDeviceMgr.getCaptureDevice(CaptureDevice.DeviceInfo.INTERNAL_MIC);
            if (micDevice != null && !micDevice.isOpen()) {
                micDevice.open(null, null);
            }
        }
    }

    // Create Encoder Sinks - TextureMovieEncoder
    private void prepareEncoderSinks() {
        for (EncodeSession encodeInfo : encoderSessions) {
            if (encodeInfo.textureEncoder != null) {
                continue;
            }
            TextureMovieEncoder textureEncoder = new TextureMovieEncoder();
            textureEncoder.sessionId = encodeInfo.sessionId;
            encodeInfo.textureEncoder = textureEncoder;
        }

        // A shader filter chosen before the sinks existed is applied again so that it also reaches
        // the new encoders.
        if (!shaderFilterInfo.equals(ShaderFilterInfo.getShaderFilterNone())) {
            resetShaderFilter();
        }
    }

    /**
     * The stored info is cleared to None before it is applied again, and applyShaderFilter
     * receives the previous value. The color filter's alpha is saved first and written back onto
     * whatever info is current afterwards, so the user's opacity survives the reapply.
     */
    private void resetShaderFilter() {
        ShaderFilterInfo filterInfo = shaderFilterInfo;
        float alpha = 1.0f;
        if (filterInfo.isColorFilter()) {
            alpha = filterInfo.getColorFilter().getAlpha();
        }
        shaderFilterInfo = ShaderFilterInfo.getShaderFilterNone();
        applyShaderFilter(filterInfo);
        if (shaderFilterInfo.isColorFilter()) {
            shaderFilterInfo.getColorFilter().setAlpha(alpha);
        }
    }

    /**
     * Main camera type 20 records audio from the GoPro device; every other type uses the internal
     * mic. With no main camera the setting is left unchanged.
     */
    private void updateAudioRecordDevice() {
        if (mainCamInfo != null) {
            if (mainCamInfo.type() == 20) {
                setAudioRecordDevice(AudioRecordDevice.GoPro);
            } else {
                setAudioRecordDevice(AudioRecordDevice.INTERNAL);
            }
        }
    }


    /**
     * Every session gets a mono, 44100 Hz AudioEncoder with a 16384-byte buffer at its preset's
     * audio bitrate. A failing session is logged and skipped, so the others are still set up. The
     * result is false if any session failed.
     */
    private boolean initAudioEncoders() {
        boolean result = true;
        for (EncodeSession encodeSession : encoderSessions) {
            try {
                encodeSession.syncClock.reset();
                final String sessionId = encodeSession.sessionId;
                final int audioBitrate = encodeSession.preset.mAudioBitrate;
                final int audioChannelCount = 1;
                final int audioSampleRate = 44100;
                final int audioBufferSize = 16384;
                encodeSession.audioEncoder = new AudioEncoder(sessionId, audioBitrate, audioChannelCount, audioSampleRate, audioBufferSize, this);
                encodeSession.phaser.Init();

                // Only the main session clears the audio processor's streams, so they are cleared
                // once per init and not once per session.
                if (encodeSession == mainEncoder && audioProcessMgr != null) {
                    audioProcessMgr.clearStreams();
                }

            } catch (Exception e) {
                Log.e(LOGTAG, "Failed Init Audio Encoder" + e);
                result = false;
            }
        }
        return result;
    }

    /**
     * Runs under cameraLock and releases the mic first. The first pass handles camera types 0 and
     * 1 through releaseCamera and stopPreviewCapture. The second pass closes types 20, 30 and 31
     * as capture devices and stops type 10 with stopCamera2. Each released type is kept in
     * activeViewIndex (main) or currentCameraId (sub). Other types are left untouched.
     */
    private void releaseCameras() {
        synchronized (cameraLock) {
            releaseMic();
            if (mainCamInfo != null && (mainCamInfo.type() == 1 || mainCamInfo.type() == 0)) {
                activeViewIndex = mainCamInfo.type();
                releaseCamera(mainCamInfo);
                mainCamInfo = null;
                stopPreviewCapture();
            }

            if (subCamInfo != null && (subCamInfo.type() == 1 || subCamInfo.type() == 0)) {
                currentCameraId = subCamInfo.type();
                releaseCamera(subCamInfo);
                subCamInfo = null;
                stopPreviewCapture();
            }

            if (mainCamInfo != null) {
                if (mainCamInfo.type() == 20 || mainCamInfo.type() == 31 || mainCamInfo.type() == 30) {
                    activeViewIndex = mainCamInfo.type();
                    closeCaptureDevice(mainCamInfo);
                    mainCamInfo = null;
                } else if (mainCamInfo.type() == 10) {
                    activeViewIndex = mainCamInfo.type();
                    stopCamera2(mainCamInfo);
                    mainCamInfo = null;
                }
            }

            if (subCamInfo != null) {
                if (subCamInfo.type() == 20 || subCamInfo.type() == 31 || subCamInfo.type() == 30) {
                    currentCameraId = subCamInfo.type();
                    closeCaptureDevice(subCamInfo);
                    subCamInfo = null;
                } else if (subCamInfo.type() == 10) {
                    currentCameraId = subCamInfo.type();
                    stopCamera2(subCamInfo);
                    subCamInfo = null;
                }
            }
        }
    }

    /**
     * Runs under frameLock. The mic is closed only when stopCapture returns ERR_OK; otherwise it
     * stays open.
     */
    private void releaseMic() {
        Log.d(LOGTAG, "Release MIC");
        synchronized (frameLock) {
            if (captureDeviceMgr != null) {
                CaptureDevice micDevice = captureDeviceMgr.getCaptureDevice(CaptureDevice.DeviceInfo.INTERNAL_MIC);
                if (micDevice != null && micDevice.isOpen()) {
                    if(micDevice.stopCapture() == CaptureDeviceLibConst.Errno.ERR_OK) {
                        Log.d(LOGTAG, "MIC Device Stop Success");
                        micDevice.close(null);
                    }
                }
            }
        }
    }

    /**
     * True for a display rotation of 0 or 180. Without a context it also returns true.
     */
    private boolean isPreviewRotationAligned() {
        if (appContext == null) {
            Log.e(LOGTAG, "mContext is null");
            return true;
        }
        int displayRotation = OrientationUtil.getDisplayRotation(appContext);
        return displayRotation % 180 == 0;
    }

    private boolean isCaptureRotationAligned() {
        if (appContext == null) {
            Log.e(LOGTAG, "mContext is null");
            return true;
        }
        int captureRotation = OrientationUtil.getActivityDegrees(appContext);
        return captureRotation % 180 == 0;
    }


    private int getStickerRotation() {
        return OrientationUtil.getDisplayDegrees(appContext);
    }

    /**
     * Runs only while the current info is not yet marked applied, so a filter change reaches
     * cameraFilter once and not on every frame.
     */
    private void applyPendingShaderFilter() {
        if (!shaderFilterInfo.isApplied()) {
            if (shaderFilterInfo.isColorFilter()) {
                cameraFilter.setColorFilter(shaderFilterInfo.getColorFilter());
            } else if (cameraFilter != null) {
                cameraFilter.setColorFilter(null);
            }
            shaderFilterInfo.setApplied(true);
        }
    }

    /**
     * Draws nothing until audio has started. While the state is RELEASED, the frame rate is
     * limited first.
     */
    private void drawFrame() {
        float [] composeMtx = GlUtil.IDENTITY;
        float [] transformedMtx = composeMtx;

        if (!audioStarted) {
            return;
        }

        if (captureState.get() == CaptureState.RELEASED) {
            fpsController.limitFrameRate();
        }

        CaptureDevice mainCaptureDevice = getCaptureDeviceFor(mainCamInfo);
        CaptureDevice subCaptureDevice = getCaptureDeviceFor(subCamInfo);

        // Both camera textures are updated before the face-count check, so a skipped frame still
        // consumes the latest camera images.
        if (mainCaptureDevice != null) {
            mainCaptureDevice.updateTexImage();
        }

        if (subCaptureDevice != null) {
            subCaptureDevice.updateTexImage();
        }

        updateRecordingStatus();
        // While mFaceCount is positive, each frame lowers it by one and returns before any
        // rendering.
        if (mFaceCount > 0) {
            mFaceCount--;
            return;
        }

        applyPendingShaderFilter();

        int mainTexId, subTexId;
        int reTextureId;
        boolean frontRenderReverseTextureCoordinate;

        // Skip this frame if a camera fails to render
        try {
            mainTexId = renderFrame(mainCamInfo, true, flipCameraPreview);
            subTexId  = renderFrame(subCamInfo, false, false);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        float [] previewComposeMtx = composeMtx;

        if (mainEncoder.textureEncoder == null) {
            return;
        }

        // Frames go to the encoders only in the RELEASED state and only when the main texture
        // encoder reports idle.
        final boolean isFrameIdle = captureState.get() == CaptureState.RELEASED && mainEncoder.textureEncoder.isFrameIdle();

        if (captureState.get() == CaptureState.RELEASED && isFrameIdle) {
            TextureMovieEncoder.RecordConfig recordConfig = mainEncoder.textureEncoder.getConfig();
            if (recordConfig != null) {
                Size previewSize = getPreviewSize();
                // Rotation is applied only when both record offsets differ from the preview size.
                // The encode matrix rotates by captureDegrees - displayDegrees and the preview by
                // the negative of that. Example: capture 90 and display 0 give +90 for encoding
                // and -90 for the preview.
                if (recordConfig.getOffsetX() != previewSize.getWidth() && recordConfig.getOffsetY() != previewSize.getHeight()) {
                    int displayDegrees = OrientationUtil.getDisplayDegrees(appContext);
                    int captureDegrees = OrientationUtil.getActivityDegrees(appContext);
                    transformedMtx = new float[16];
                    previewComposeMtx = new float[16];
                    Matrix.setIdentityM(transformedMtx, 0);
                    Matrix.setIdentityM(previewComposeMtx, 0);

                    int degreeGap = captureDegrees - displayDegrees;
                    int reverseCaptureDegree = -degreeGap;

                    if (multiRenderer != null) { // Recover Render Size
                        multiRenderer.setSize(recordConfig.getOffsetX(), recordConfig.getOffsetY(), viewWidth, viewHeight);
                    }

                    if (mFrontMultiRenderer != null) {
                        mFrontMultiRenderer.setSize(recordConfig.getOffsetX(), recordConfig.getOffsetY(), viewWidth, viewHeight);
                    }

                    Matrix.rotateM(transformedMtx, 0, degreeGap, 0f, 0f, 1f);
                    Matrix.rotateM(previewComposeMtx, 0, reverseCaptureDegree, 0f, 0f, 1f);
                }
            }
        }

        if (isAbrEnabled) {
            applyEncodeTransform();
        }

        mFrontMultiRenderer.compose(mainTexId, previewComposeMtx, flipCameraPreview);
        reTextureId = mFrontMultiRenderer.getOutputTexture();

        // The bitrate overlay is drawn only in the RELEASED state with ABP debug logging on. Codec
        // type 2 is passed as HEVC.
        if (captureState.get() == CaptureState.RELEASED && abpDebugLog && abpController != null) {
            boolean isHevc = mainEncoder.preset.mCodecType == 2;
            encodeRenderer.setOverlay(
                    abpController.getCurrentVideoBitrate(),
                    abpController.getInitialAudioBitrate(),
                    abpController.getCurrentFps(),
                    abpController.getCurrentState().toString(),
                    isHevc);
        }
        encodeRenderer.render(reTextureId, subTexId, viewMode);
        reTextureId = encodeRenderer.getOutputTexture();

        doodleFilter.drawFrame(reTextureId);
        reTextureId = doodleFilter.getTextureId();

        if (stampFilter != null) {
            stampFilter.draw(reTextureId);
        }

        // Flipping after the preview applies to the front camera only. The back camera is never
        // flipped here.
        if (isFrontCamera()) {
            frontRenderReverseTextureCoordinate = flipFrontCameraPostPreview;
        } else {
            frontRenderReverseTextureCoordinate = false;
        }

        boolean reverseRotationRequired = false;
        if (arFilterChain != null) {
            LookupFilter.FilterResult filterResult = arFilterChain.process(reTextureId, false);
            reTextureId = filterResult.textureId;
            reverseRotationRequired = filterResult.reverseRotationRequired;
            // hasSurface is set to true here but never cleared in this method.
            if (reverseRotationRequired) {
                hasSurface = reverseRotationRequired;
            }
        }

        // currentFps counts the frames sent to the encoders over one cycle of getCurrentFps()
        // frames. Example: with a limit of 30, after 30 frames of which 28 were idle, currentFps
        // becomes 28 and the next cycle starts at index 1.
        if (captureState.get() == CaptureState.RELEASED) {
            if (cycleFrameIndex < fpsController.getCurrentFps()) {
                cycleFrameIndex++;
            } else {
                currentFps = cycleCount;
                cycleCount = 0;
                cycleFrameIndex = 1;
            }

            if (isFrameIdle) {
                int streamTextureId = reTextureId;
                // The encode filter chain runs only on the stream path, so its effect reaches the
                // encoders but not the screen.
                if (encodeFilterChain != null) {
                    LookupFilter.FilterResult streamingFilterResult = encodeFilterChain.process(reTextureId, frontRenderReverseTextureCoordinate);
                    streamTextureId = streamingFilterResult.textureId;
                }

                multiRenderer.compose(streamTextureId, previewComposeMtx, frontRenderReverseTextureCoordinate);
                int finalOutputTextureId = multiRenderer.getOutputTexture();

                // Send encode texture to encoder
                for (EncodeSession encoderSession : encoderSessions) {
                    if (encoderSession.textureEncoder != null) {
                        encoderSession.textureEncoder.sendTextureId(finalOutputTextureId);
                    }
                }

                feedFrameToEncoders(transformedMtx);
                cycleCount++;
            }
        }

        // Draw To screen
        cameraRenderer.draw(reTextureId, false, false, GLUtil.IDENTITY_MATRIX);
    }


    public void applyColorFilter(final ColorFilter colorFilter) {
        ShaderFilterInfo shaderFilterInfo = new ShaderFilterInfo(colorFilter);
        applyShaderFilter(shaderFilterInfo);
    }

    /**
     * The sticker fields are stored on the calling thread, while the sticker itself is set on the
     * GL thread. A parse failure is shown in toasts posted to the main thread. Nothing happens
     * without a GL view or with sticker filters disabled.
     */
    public void setARFilter(final StickerMetaInfo sticker, final boolean enabled) {
        if (glSurfaceView != null && FeatureFlags.stickerFiltersEnabled) {
            arStickerInfo = sticker;
            arSoundEnabled = enabled;

            if (sticker != null) {
                addUsageEvent("arfilter");
            } else {
                unregisterSensor("arfilter");
            }

            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    try {
                        FilterGroup.FilterType filterType = FilterGroup.FilterType.AR_FILTER;
                        ShaderFilterManager.getInstance().setSticker(appContext, filterType, sticker, enabled);
                    } catch (FilterParseException e) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(appContext, "parsing 실패. 다음 파일을 수정해주세요.", Toast.LENGTH_LONG).show();
                                String msg = "FILENAME: " + e.getFileName();
                                msg += " \nFIELD: " + e.getField();
                                msg += " \nVALUE: " + e.getValue();
                                Toast.makeText(appContext, msg, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            });
        }
    }

    public boolean setSticker(final StickerMetaInfo sticker, final boolean enabled) {
        return applySticker(sticker, enabled, false);
    }

    /**
     * Same flow as setARFilter, for the touch filter type. No usage event or sensor call is made
     * here.
     */
    public void setTouchFilter(final StickerMetaInfo sticker, final boolean enabled) {
        if (glSurfaceView != null && FeatureFlags.stickerFiltersEnabled) {
            lastSticker = sticker;
            hasLastSticker = enabled;

            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    try {
                        FilterGroup.FilterType filterType = FilterGroup.FilterType.TOUCH_FILTER;
                        ShaderFilterManager.getInstance().setSticker(appContext, filterType, sticker, enabled);
                    } catch (FilterParseException e) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(appContext, "parsing 실패. 다음 파일을 수정해주세요.", Toast.LENGTH_LONG).show();
                                String msg = "FILENAME: " + e.getFileName();
                                msg += " \nFIELD: " + e.getField();
                                msg += " \nVALUE: " + e.getValue();
                                Toast.makeText(appContext, msg, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            });
        }
    }

    public void startProfile(int interval) {
        Profiler.ReportListener reportListener = new Profiler.ReportListener() {
            private ElapsedTimer timer = new ElapsedTimer();

            @Override
            public void onProfileReport(Profiler.Report report) {
                float fps = 0;
                if (!timer.isValid()) {
                    timer.start();
                    activeCaptureCount.set(0);
                } else {
                    long delta = timer.restart();
                    fps = activeCaptureCount.get() / (delta / 1000f);
                    activeCaptureCount.set(0);

                    if (mProfilingInfoListener != null) {
                        mProfilingInfoListener.onFpsProfiler(fps);
                    }
                }

                String logTxt = String.valueOf(fps);
                logTxt += " ";
                // The dalvik and native allocation figures are divided by 1024 before logging.
                logTxt += (((double) report.dalvikAllocated) / 1024);
                logTxt += " ";
                logTxt += (((double) report.nativeAllocated) / 1024);
                logTxt += " ";
                logTxt += report.userUsage;
                logTxt += " ";
                logTxt += report.kernelUsage;
                logTxt += " ";
                logTxt += report.batteryLevel;
                logTxt += " ";
                logTxt += report.thermalLevel;
                logTxt += " ";
                logTxt += report.gpuUtilization;
                logTxt += " ";
                Log.d(LOGTAG, logTxt);
            }
        };
        Profiler.start(interval, reportListener, appContext);
    }

    private void stopStreaming() {
        // Runs under encoderLock. The ABP log is read from the controller and written to the file
        // before stop() and before the reference is cleared.
        synchronized (encoderLock) {
            if (abpController != null) {
                if (abpDebugLog && abpLogFilePath != null && !abpLogFilePath.isEmpty()) {
                    String schemeInfo = rtmpUrl + '\n' +
                            StringUtil.formatForProgram(
                                    "Width : %d, Height : %d, Video bitrate : %d\n",
                                    mainEncoder.preset.mOutputWidth,
                                    mainEncoder.preset.mOutputHeight,
                                    mainEncoder.preset.mVideoBitrate
                            );

                    String totalLogText = schemeInfo;
                    String abpLogText = abpController.getLogText();
                    totalLogText += abpLogText;
                    writeTextToFile(abpLogFilePath, totalLogText);
                }
                abpController.stop();
                abpController = null;
            }

            if (rtmpPublisher != null) {
                rtmpPublisher.Stop();
                rtmpPublisher = null;
            }

            if (AnalogLogger.isInitialized() && AnalogLogger.isStreaming()) {
                AnalogLogger.stopStreaming(System.currentTimeMillis());
            }
        }
    }

    /**
     * The listener hears about the file close only when muxer.close() returns false, and then with
     * success set to false.
     */
    private void notifyFileRecordingClosed() {
        synchronized (encoderLock) {
            EncodeSession encodeSession = getRealFileEncoderSession();
            if (encodeSession.muxer.close()) {
                return;
            }

            if (broadcastStatusListener != null) {
                broadcastStatusListener.onFileRecodingClose(false);
            }
        }
    }

    /**
     * The order here is: close the file recording, stop streaming, reset flags, pause capture,
     * drop the cameras, release the face tracker, then cancel the fps timer. The bitrate estimate
     * is reset to -1.
     */
    private void stopCapture() {
        Log.d(LOGTAG, "stopCapture");
        encoderStopped = false;
        notifyFileRecordingClosed();
        stopStreaming();
        broadcasting = false;
        isMuted = false;

        isPrepared = false;
        pauseCapture();

        flashEnabled = false;
        paused = false;
        estimatedBitrateRef.set(-1d);

        if (camInfoProvider != null) {
            camInfoProvider.removeCam(0);
            // Slot 1 is removed only when the device has more than one camera.
            if (cameraCount > 1) {
                camInfoProvider.removeCam(1);
            }
        }
        final Object lock = new Object();

        // The face tracker is released through the GL thread's queue on a background task. The
        // calling thread blocks on lock until that task notifies in its finally block, so any
        // exception still wakes it.
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (faceInitialized && faceTracker != null) {
                                    releaseFaceTracker();
                                    Log.d(LOGTAG, " Destroy the Initialize Tracker");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                synchronized (lock) {
                                    lock.notify();
                                }
                            }
                        }
                    });
                }
            });
            try {
                synchronized (lock) {
                    lock.wait();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (fpsTimer != null) {
            fpsTimer.cancel();
            fpsTimer = null;
        }
        if (fpsTimerTask != null) {
            fpsTimerTask.cancel();
            fpsTimerTask = null;
        }
    }

}
