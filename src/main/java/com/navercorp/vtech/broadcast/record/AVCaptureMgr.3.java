package com.navercorp.vtech.broadcast.record;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.util.Size;
import android.view.View;

import com.navercorp.vtech.broadcast.abp.AdaptiveBitrateAdjuster;
import com.navercorp.vtech.broadcast.abp.AdaptiveBitratePublishControllerPolicy;
import com.navercorp.vtech.broadcast.encoder.EncodePreset;
import com.navercorp.vtech.broadcast.encoder.EncodeSession;
import com.navercorp.vtech.broadcast.encoder.EncoderCore;
import com.navercorp.vtech.broadcast.encoder.EncoderListener;
import com.navercorp.vtech.broadcast.media.ISimpleMediaPlayer;
import com.navercorp.vtech.broadcast.media.MediaSeekPreviewerImpl;
import com.navercorp.vtech.broadcast.media.SimpleMediaPlayer;
import com.navercorp.vtech.broadcast.publisher.RTMPMetaInfo;
import com.navercorp.vtech.broadcast.publisher.RTMPPublisher;
import com.navercorp.vtech.broadcast.publisher.RTMPTimeoutPolicy;
import com.navercorp.vtech.broadcast.record.audio.AudioProcessMgr;
import com.navercorp.vtech.broadcast.record.audio.IAudioProcessMgr;
import com.navercorp.vtech.broadcast.record.filter.ColorFilter;
import com.navercorp.vtech.broadcast.record.filter.ColorFilterHolder;
import com.navercorp.vtech.broadcast.record.filter.FaceFilterManager;
import com.navercorp.vtech.broadcast.record.filter.ShaderFilterInfo;
import com.navercorp.vtech.broadcast.record.filter.doodle.DoodleFilter;
import com.navercorp.vtech.broadcast.record.filter.doodle.IDoodle;
import com.navercorp.vtech.broadcast.record.filter.LookupFilter;
import com.navercorp.vtech.broadcast.record.filter.sticker.StickerFilter2;
import com.navercorp.vtech.broadcast.record.filter.render.StickerRenderer;
import com.navercorp.vtech.broadcast.record.gles.FrameCaptureRenderer;
import com.navercorp.vtech.broadcast.record.gles.SplitViewRenderer;
import com.navercorp.vtech.broadcast.record.gles.multi.IMediaFrameRect;
import com.navercorp.vtech.broadcast.record.gles.multi.IMediaOverlayMgr;
import com.navercorp.vtech.broadcast.record.gles.multi.MediaFrameRect;
import com.navercorp.vtech.broadcast.record.gles.multi.MediaOverlayMgr;
import com.navercorp.vtech.broadcast.record.gles.FrameDrawer;
import com.navercorp.vtech.broadcast.record.listener.ExtCameraConnectionListener;
import com.navercorp.vtech.broadcast.stats.AnalogListener;
import com.navercorp.vtech.broadcast.stats.AnalogLogger;
import com.navercorp.vtech.broadcast.stats.model.LiveLog;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

import features.FeatureFlags;

/**
 * cameraLock guards the camera fields and view switches. encoderLock guards the publisher and
 * encoder output dispatch.
 */
@TargetApi(18)
public class AVCaptureMgr implements GLSurfaceView.EGLContextFactory, GLSurfaceView.Renderer, EncoderListener {

    private static final Size DEFAULT_PREVIEW_SIZE2;

    /**
     * onFileRecodingClose is called from drainEncoder under encoderLock. onAudioFramePublishPtsUs
     * is posted to the main thread.
     */
    public interface BroadcastStatusListener {
        void onFileRecodingStart();

        void onFileRecodingClose(boolean isSuccess);

        void onAudioFramePublishPtsUs(long pts);

        void onAudioRestartFramePtsUs(long pts);
    }

    public enum ViewModeFrameRect {
        STRETCH, UNIFORM, CROP
    }

    public enum ViewMode {
        SINGLE_MODE, DUAL_PIP_MODE, DUAL_SPLIT_MODE
    }

    /**
     * Only STICKER reports enabled.
     */
    enum FilterMode {
        NONE(false),
        STICKER(true),
        VGX(false);

        private boolean enabled;
        FilterMode(boolean enable) {
            this.enabled = enable;
        }

        public boolean isEnabled() { return enabled; }
    }

    private String appIdentifier;
    private String appName;

    private AnalogListener analogListener;

    CameraPreviewInfoChangeListener cameraPreviewInfoChangeListener;

    // Cameras
    private CAMInfo mainCamInfo = null;
    private CAMInfo subCamInfo = null;
    /**
     * While paused, set from the main camera's type().
     */
    private int activeViewIndex = -1;
    /**
     * While paused, set from the sub camera's type().
     */
    private int currentCameraId = -1;

    private CAMRegistry camInfoProvider = null;
    private ExtCameraConnectionListener extCameraListener = null;

    private boolean paused = false;
    private ViewMode viewMode = ViewMode.SINGLE_MODE;
    private final Object cameraLock = new Object();
    private final int cameraCount = Camera.getNumberOfCameras();

    private RTMPMetaInfo rtmpMetaInfo;
    private RTMPPublisher rtmpPublisher;
    private String rtmpUrl;
    private String mStreamName;
    private String mStreamKey;
    private RTMPTimeoutPolicy timeoutPolicy;

    AVCaptureErrorListener errorListener = null;

    // Rendering
    private GLSurfaceView glSurfaceView;
    private FrameDrawer wifiCamDrawer;
    private FrameCaptureRenderer cameraRenderer;

    // EGL
    private EGL10 egl;
    private EGLDisplay eglDisplay;
    private EGLConfig eglConfig;
    private EGLContext eglContext;

    // Filters
    private ShaderFilterInfo shaderFilterInfo = ShaderFilterInfo.getShaderFilterNone();

    private ColorFilterHolder cameraFilter = null;
    private LookupFilter arFilterChain = null;
    private LookupFilter encodeFilterChain = null;
    private FilterAssets filterAssets;

    // Encoder
    private SplitViewRenderer encodeRenderer = null;

    private volatile int videoResolution = 0;
    private volatile Size previewSize = DEFAULT_PREVIEW_SIZE2;

    // AudioController
    private AudioProcessMgr audioProcessMgr = null;
    private boolean audioStarted = false;

    private final Object encoderLock = new Object();
    private final EncodeSession mainEncoder;
    private final EncodeSession secondEncoder;
    private EncodeSession[] encoderSessions;

    private boolean broadcasting;
    private boolean encoderStopped;
    private AtomicReference<Double> estimatedBitrateRef;
    private volatile double bandwidthEstimate;

    private int mFaceCount;

    private boolean enableZoom;
    private FilterMode filterMode;

    private StickerRenderer vgxFilter;
    private StickerFilter2 stickerFilter;

    private EGLContext mEglContextAlt;
    private android.opengl.EGLContext mAndroidEglContext;

    // Media players and overlays
    private SimpleMediaPlayer bgPlayerPrimary;
    private SimpleMediaPlayer bgPlayerSecondary;
    private MediaSeekPreviewerImpl audioSource;
    private MediaOverlayMgr mFrontRenderer;
    private MediaOverlayMgr mBackRenderer;

    private final MediaFrameRect leftPlayerSink;
    private final MediaFrameRect mBackFrameBuffer;

    AdaptiveBitrateAdjuster abpController;
    /**
     * Set by emptyBuffer and emptyVideoBuffer, and cleared in drainEncoder when a video key frame
     * is pushed.
     */
    private boolean isFrameDropping;
    private boolean audioPublishPtsEnabled;
    private long lastAudioPtsMs;
    private BroadcastStatusListener broadcastStatusListener;

    private final DoodleFilter doodleFilter;

    private AtomicReference<CaptureState> captureState;
    private OpenCaptureDevice openCaptureDevice;
    private boolean abpEnabled;
    /**
     * Latched once the first inspected video buffer starts with 00 00 00 01.
     */
    private boolean isEncoding;
    private int currentFps;
    private AdaptiveBitratePublishControllerPolicy abpPolicy;

    public void applyColorFilter(ShaderFilterInfo.ShaderTypes type, String filterName, boolean enable) {
        applyShaderFilter(new ShaderFilterInfo(type, filterName, enable));
    }

    public void cancelAutoMetering() {
        if (getInternalCaptureDevice() != null){
            getInternalCaptureDevice().cancelAutoMetering();
        }
    }

    /**
     * Ignored unless broadcasting. The change runs on the GL thread through queueEvent, so
     * eglGetCurrentContext there returns the view's context. If the view is GONE, or is INVISIBLE
     * without a screen capture context, nothing changes.
     */
    public void changeVideoBitrate(final boolean enable, final int bitrate, final int minBitrate, final int maxBitrate,
                                   int frameRate, final boolean force, final int step) {
        if (broadcasting) {
            GLSurfaceView glSurfaceView = this.glSurfaceView;
            if (glSurfaceView != null) {
                glSurfaceView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        // The encoder may have been released between queueing and running.
                        if (mainEncoder.encoder == null) {
                            return;
                        }
                        // A hidden preview renders through the screen capture context instead of the view's own
                        if (AVCaptureMgr.this.glSurfaceView.getVisibility() == View.INVISIBLE && mAndroidEglContext != null) {
                            Log.d("MINI", "[ChangeVideoBitrate] : EGLScreenCaptureContext");
                            mainEncoder.encoder.changeBitrate(enable, bitrate, minBitrate, maxBitrate, force, step, mAndroidEglContext);
                        } else if (AVCaptureMgr.this.glSurfaceView.getVisibility() == View.VISIBLE) {
                            Log.d("MINI", "[ChangeVideoBitrate] : EGLglViewContext");
                            mainEncoder.encoder.changeBitrate(enable, bitrate, minBitrate, maxBitrate, force, step, EGL14.eglGetCurrentContext());
                        }
                    }
                });
            }
        }
    }

    /**
     * Repeating the current resolution does nothing. Any other value reopens the cameras with the
     * current view mode and cameras.
     */
    public void changeVideoResolution(int resolution) {
        if (this.videoResolution == resolution) {
            return;
        }
        this.videoResolution = resolution;
        applyVideoResolution(resolution);
        changeViewMode(viewMode, mainCamInfo, subCamInfo);
    }

    /**
     * Runs under cameraLock. While paused it only records the request. Otherwise it closes both
     * current cameras, opens the requested ones, and resets audio.
     */
    public void changeViewMode(ViewMode viewMode, CAMInfo mainCam, CAMInfo subCam) {
        Log.d("MINI", "@@@ENTER_Change View Mode Called");
        CAMInfo.printInput(mainCam, subCam, this.mainCamInfo, this.subCamInfo);
        synchronized (cameraLock) {
            if (paused) {
                // Remember the request; cameras are opened once capture resumes
                Log.d("MINI", "PauseStatus");
                this.viewMode = viewMode;
                if (mainCam != null) {
                    activeViewIndex = mainCam.type();
                    Log.d("MINI", "Main Cam Type : " + mainCam.desc());
                }
                if (subCam != null) {
                    currentCameraId = subCam.type();
                    Log.d("MINI", "Main Sub Type : " + subCam.desc());
                }
                return;
            }
            // Both previous cameras are released before any camera is opened, so a device that
            // stays in use is not open twice.
            CAMInfo previousMainCam = this.mainCamInfo;
            if (previousMainCam != null) {
                closeCamera(previousMainCam);
                this.mainCamInfo = null;
            }
            CAMInfo previousSubCam = this.subCamInfo;
            if (previousSubCam != null) {
                closeCamera(previousSubCam);
                this.subCamInfo = null;
            }
            // audioStarted stays false across the switch and becomes true only after
            // audioProcessMgr.reset().
            audioStarted = false;
            this.viewMode = viewMode;
            ViewMode singleMode = ViewMode.SINGLE_MODE;
            if (viewMode == singleMode) {
                this.subCamInfo = null;
                this.mainCamInfo = openCamera(mainCam);
            } else if (subCam != null) {
                if (subCam.equals(mainCam)) {
                    // The same camera requested for both views is opened once, and both fields
                    // then refer to that one object.
                    this.subCamInfo = this.mainCamInfo = openCamera(mainCam);
                } else {
                    this.mainCamInfo = openCamera(mainCam);
                    this.subCamInfo = openCamera(subCam);
                }
            } else {
                // A dual mode requested without a sub camera falls back to SINGLE_MODE.
                // encodeRenderer receives this adjusted mode.
                this.viewMode = singleMode;
                this.mainCamInfo = openCamera(mainCam);
                this.subCamInfo = null;
            }
            encodeRenderer.setViewMode(this.viewMode);
            ViewMode currentViewMode = this.viewMode;
            // Both dual modes force the wifi camera drawer to CROP.
            if ((currentViewMode == ViewMode.DUAL_PIP_MODE || currentViewMode == ViewMode.DUAL_SPLIT_MODE) && wifiCamDrawer != null) {
                setWifiCamViewMode(ViewModeFrameRect.CROP);
            }
            audioProcessMgr.reset();
            audioStarted = true;
            mFaceCount = 2;
            StickerFilter2 stickerFilter = this.stickerFilter;
            if (stickerFilter != null) {
                stickerFilter.setFrontCamera(isFrontCamera());
            }
            if (FeatureFlags.enabled) {
                FaceFilterManager.getInstance().setFrontCamera(isFrontCamera());
            }
        }
        Log.d("MINI", "@@@EXIT_Change View Mode Called");
    }

    @Deprecated
    public void connectGoPro() {}

    /**
     * Expects both filter chains to be non-null.
     */
    public void disableRadioMode() {
        filterAssets = null;
        arFilterChain.disable();
        encodeFilterChain.disable();
    }


    /**
     * Returns false without changes when radio mode is already on. The flash is switched off
     * before the assets are applied to both filter chains.
     */
    public boolean enableRadioModeFromAsset(int resourceId, String[] colorDicPath, String[] lutPath) {
        if (isRadioMode()) return false;
        if (isFlashOn()) setFlash(false);
        filterAssets = new FilterAssets(colorDicPath, lutPath);
        arFilterChain.setAssets(lutPath, colorDicPath);
        encodeFilterChain.setAssets(lutPath, colorDicPath);
        return true;
    }

    /**
     * Same rules as enableRadioModeFromAsset, but with bitmaps.
     */
    public boolean enableRadioModeFromBitmap(int resourceId, Bitmap[] colorDicBitmap, Bitmap[] lutBitmap) {
        if (isRadioMode()) return false;
        if (isFlashOn()) setFlash(false);
        filterAssets = new FilterAssets(colorDicBitmap, lutBitmap);
        arFilterChain.setBitmaps(colorDicBitmap, lutBitmap);
        encodeFilterChain.setBitmaps(colorDicBitmap, lutBitmap);
        return true;
    }

    /**
     * Creates an OpenGL ES 2 context. When mEglContextAlt is set, the new context shares objects
     * with it. The display, config and context are kept in fields.
     */
    @Override
    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
        int[] attr = { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE };
        EGLContext context;

        if (mEglContextAlt == null) {
            context = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attr);
        } else {
            context = egl.eglCreateContext(display, eglConfig, mEglContextAlt, attr);
        }

        this.egl = egl;
        eglDisplay = display;
        this.eglConfig = eglConfig;
        eglContext = context;

        return context;
    }

    /**
     * The fields set in createContext are left as they are.
     */
    @Override
    public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
        egl.eglDestroyContext(display, context);
    }

    /**
     * Called for every encoded buffer, under encoderLock. encoderIndex 1 is the video track, which
     * goes out as FLV tag 9; any other index is audio, tag 8. The session is the one whose
     * sessionId matches, or null if none matches. Audio buffers are routed to secondEncoder
     * instead whenever two sessions exist.
     */
    @Override
    public void drainEncoder(String sessionId, int encoderIndex, ByteBuffer byteBufferOutputData, final MediaCodec.BufferInfo bufferInfo) {
        synchronized (encoderLock) {
            boolean isEncodeBySessionId = mainEncoder.sessionId.equals(sessionId);
            EncodeSession[] encodeSessionArr = this.encoderSessions;
            int length = encodeSessionArr.length;
            int sessionIndex = 0;
            int i = 0;
            EncodeSession hdCameEncodeSession;
            while (true) {
                if (i >= length) {
                    hdCameEncodeSession = null;
                    break;
                }
                hdCameEncodeSession = encodeSessionArr[i];
                if (hdCameEncodeSession.sessionId.equals(sessionId)) {
                    break;
                }
                i++;
            }
            boolean isMainEncoder;
            if (encoderIndex == 1) {
                isMainEncoder = true;
            } else {
                isMainEncoder = false;
            }
            EncodeSession session = (!isMainEncoder && getEnableSecondEncoder()) ? secondEncoder : hdCameEncodeSession;

            // Codec-config buffers never reach the publisher or muxer as samples. On the video
            // track they are applied only once the encoder has started, and codec type 2 takes
            // applyCodecConfig instead of the default path.
            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                if (isMainEncoder) {
                    EncoderCore encoderCore = session.encoder;
                    if (encoderCore == null || !encoderCore.isStarted()) {
                        return;
                    }
                    if (session.preset.mCodecType == 2) {
                        if (isMainEncoder) {
                            applyCodecConfig(session, byteBufferOutputData, bufferInfo);
                        } else if (shouldShareCodecConfig()) {
                            EncodeSession[] sessions = this.encoderSessions;
                            int sessionCount = sessions.length;
                            for (; sessionIndex < sessionCount; sessionIndex++) {
                                applyCodecConfig(sessions[sessionIndex], byteBufferOutputData, bufferInfo);
                            }
                        } else {
                            applyCodecConfig(session, byteBufferOutputData, bufferInfo);
                        }
                    } else if (isMainEncoder) {
                        applyDefaultCodecConfig(session, byteBufferOutputData, bufferInfo);
                    } else if (shouldShareCodecConfig()) {
                        EncodeSession[] sessions = this.encoderSessions;
                        int sessionCount = sessions.length;
                        for (; sessionIndex < sessionCount; sessionIndex++) {
                            applyDefaultCodecConfig(sessions[sessionIndex], byteBufferOutputData, bufferInfo);
                        }
                    } else {
                        applyDefaultCodecConfig(session, byteBufferOutputData, bufferInfo);
                    }
                } else if (!openCaptureDevice.isBoth() && rtmpPublisher == null && isEncodeBySessionId) {
                    RTMPPublisher.RTMPOptions options = new RTMPPublisher.RTMPOptions();
                    RTMPTimeoutPolicy timeoutPolicy = this.timeoutPolicy;
                    options.p_retryIntervalMS = timeoutPolicy.mRetryIntervalMs;
                    options.p_retryTimeoutMS = timeoutPolicy.mRetryTimeoutMs;
                    options.p_sendTimeoutMS = timeoutPolicy.mSendTimeoutMs;
                    options.p_recvTimeoutMS = timeoutPolicy.mRecvTimeoutMs;
                    options.a_sampleRate = 44100;
                    options.a_channels = 1;
                    options.a_sampleSize = 16;
                    options.a_bitrate = mainEncoder.preset.mAudioBitrate;
                    RTMPPublisher publisher = rtmpPublisher = new RTMPPublisher();
                    // Null stream name or key is passed on as an empty string.
                    if (mStreamName == null) {
                        mStreamName = "";
                    }
                    if (mStreamKey == null) {
                        mStreamKey = "";
                    }
                    publisher.Start(options, rtmpUrl, mStreamName, mStreamKey, "SAMPLERTMP", rtmpMetaInfo.toString(), null, null);
                    Log.d("MINI", "RTMPPublisher version : " + this.rtmpPublisher.GetVersion());
                }
                return;
            }

            // Narrows the buffer to the valid payload; the publisher and muxer both read within
            // this window.
            byteBufferOutputData.position(bufferInfo.offset);
            byteBufferOutputData.limit(bufferInfo.offset + bufferInfo.size);

            if (isMainEncoder) {
                refreshResourceStats();
            }

            // Only buffers of the main session are published, and nothing is published once
            // encoderStopped is set.
            if (rtmpPublisher != null && !encoderStopped && isEncodeBySessionId) {
                // FLV tag types: 9 = video, 8 = audio
                int packetType;
                boolean isKeyFrame;
                if (isMainEncoder) {
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_SYNC_FRAME) != 0) {
                        isKeyFrame = true;
                    } else {
                        isKeyFrame = false;
                    }
                    // Ends up true exactly when the latest video frame was a key frame.
                    abpEnabled = false;
                    if (isKeyFrame) {
                        abpEnabled = true;
                    }
                    packetType = 9;
                } else {
                    packetType = 8;
                    isKeyFrame = false;
                }
                int offset;
                if (isMainEncoder) {
                    if (!isEncoding) {
                        // Reading 8 bytes requires bufferInfo.size of at least 8; a shorter buffer
                        // throws BufferUnderflowException.
                        byte[] streamBuffer = new byte[8];
                        byteBufferOutputData.get(streamBuffer);
                        // Skip the Annex-B start code once the stream is known to carry one
                        if (streamBuffer[0] == 0 && streamBuffer[1] == 0 && streamBuffer[2] == 0 && streamBuffer[3] == 1) {
                            isEncoding = true;
                        }
                    }
                    // isEncoding only latches to true. From then on, every video buffer is pushed
                    // from offset 4, past the 4-byte start code.
                    if (isEncoding) {
                        offset = 4;
                    } else {
                        offset = 0;
                    }
                } else {
                    offset = 0;
                }
                // After emptyBuffer or emptyVideoBuffer, video frames are discarded until the next
                // key frame. That key frame is pushed and ends the dropping; audio is never held
                // back.
                if (isMainEncoder && isFrameDropping) {
                    if (isKeyFrame) {
                        rtmpPublisher.PushBuffer(packetType, byteBufferOutputData, offset, bufferInfo.size, bufferInfo.presentationTimeUs / 1000, isKeyFrame);
                        isFrameDropping = false;
                    }
                } else {
                    rtmpPublisher.PushBuffer(packetType, byteBufferOutputData, offset, bufferInfo.size, bufferInfo.presentationTimeUs / 1000, isKeyFrame);
                    // Stored in milliseconds with truncating division, for example 1234567 us
                    // becomes 1234 ms.
                    if (packetType == 8) {
                        lastAudioPtsMs = bufferInfo.presentationTimeUs / 1000;
                    }
                    if (audioPublishPtsEnabled) {
                        // The flag is checked again on the main thread because it may be cleared
                        // before the runnable runs. The listener receives microseconds, not the
                        // millisecond value pushed.
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!audioPublishPtsEnabled) {
                                    return;
                                }
                                if (broadcastStatusListener != null) {
                                    broadcastStatusListener.onAudioFramePublishPtsUs(bufferInfo.presentationTimeUs);
                                }
                            }
                        });
                    }
                }

                // Logging failures are caught so that a statistics error cannot stop the drain.
                if (AnalogLogger.isInitialized()) {
                    try {
                        LiveLog liveLog = new LiveLog();
                        liveLog.setTimestamp(bufferInfo.presentationTimeUs / 1000);
                        liveLog.setFps(currentFps);
                        liveLog.setConnectionRtt(rtmpPublisher.GetRTT());
                        AnalogLogger.recordLiveLog(liveLog);
                    } catch (Exception e) {
                        Log.e("MINI", "an error occurred while logging the current streaming quality statistics", e);
                    }
                }
            }

            // Only the file session writes to the muxer: the second session when two exist,
            // otherwise the main one.
            if (session == getRealFileEncoderSession() && session.muxer.isEnabled()) {
                if (session.muxer.isStarted()) {
                    // Without both, samples go to the muxer's single-track write. With both, each
                    // sample is written with its track flag.
                    if (!openCaptureDevice.isBoth()) {
                        session.muxer.writeSampleData(byteBufferOutputData, bufferInfo.offset, bufferInfo.size, bufferInfo.flags, bufferInfo.presentationTimeUs);
                    } else if (isMainEncoder) {
                        session.muxer.writeTrackSampleData(byteBufferOutputData, isMainEncoder, bufferInfo.offset, bufferInfo.size, bufferInfo.flags, bufferInfo.presentationTimeUs);
                    } else {
                        session.muxer.writeTrackSampleData(byteBufferOutputData, isMainEncoder, bufferInfo.offset, bufferInfo.size, bufferInfo.flags, bufferInfo.presentationTimeUs);
                    }

                } else if (!session.muxer.isStopping()) {
                    BroadcastStatusListener broadcastStatusListener = this.broadcastStatusListener;
                    if (broadcastStatusListener != null) {
                        broadcastStatusListener.onFileRecodingClose(true);
                    }
                }
            }
        }
    }

    /**
     * Does not set isFrameDropping, since audio is pushed without waiting for a key frame.
     */
    public void emptyAudioBuffer() {
        synchronized (encoderLock) {
            if (rtmpPublisher != null) {
                rtmpPublisher.EmptyAudioBuffer();
            }
        }
    }

    /**
     * Publishing resumes only at the next video key frame.
     */
    public void emptyBuffer() {
        synchronized (encoderLock) {
            if (rtmpPublisher != null) {
                isFrameDropping = true;
                rtmpPublisher.EmptyBuffer();
            }
        }
    }

    public void emptyVideoBuffer() {
        synchronized (encoderLock) {
            if (rtmpPublisher != null) {
                isFrameDropping = true;
                rtmpPublisher.EmptyVideoBuffer();
            }
        }
    }

    public void enableZoom(boolean enable) {
        enableZoom = enable;
    }

    public String getABPLogMsg() {
        return abpController != null ? abpController.getLogText() : "";
    }

    public AdaptiveBitratePublishControllerPolicy getABPPolicy() {
        return abpPolicy;
    }

    public Map<Integer, CAMInfo> getAvailableCamList() {
        return camInfoProvider.getCameras();
    }

    /**
     * -1 when no publisher exists.
     */
    public int getBufferBytes() {
        synchronized (encoderLock) {
            return rtmpPublisher == null ? -1 : rtmpPublisher.GetBufferBytes();
        }
    }

    /**
     * -1 when no publisher exists.
     */
    public int getBufferDuration() {
        synchronized (encoderLock) {
            return rtmpPublisher == null ? -1 : rtmpPublisher.GetBufferDuration();
        }
    }

    @Deprecated
    public float getBulgeScale() {
        // Distortion scale times 10, for example 0.25 gives 2.5; 0 without a sticker filter.
        return (stickerFilter != null ? stickerFilter.getDistortionScale() : 0.0f) * 10.0f;
    }

    public ColorFilter getCurrentColorFilter() {
        if (shaderFilterInfo != null) {
            return shaderFilterInfo.getColorFilter();
        }
        return null;
    }

    public int getCurrentFps() {
        return currentFps;
    }

    public ViewMode getCurrentViewMode() {
        return viewMode;
    }

    public IDoodle getDoodle() {
        return doodleFilter;
    }

    /**
     * Two sessions mean the second one is used for file recording and for audio.
     */
    public boolean getEnableSecondEncoder() {
        return encoderSessions.length == 2;
    }

    public int getExposureCompensation() {
        return getInternalCaptureDevice() != null ? getInternalCaptureDevice().getExposureCompensation() : 0;
    }

    public int[] getExposureCompensationMinMax() {
        return getInternalCaptureDevice() != null ? getInternalCaptureDevice().getExposureCompensationMinMax() : null;
    }

    /**
     * Only meaningful in VGX mode, where vgxFilter must be set; -1 otherwise.
     */
    public int getFilterValue() {
        if (filterMode == FilterMode.VGX) {
            return vgxFilter.getCount();
        }
        return -1;
    }

    public int getInternalCameraCnt() {
        return cameraCount;
    }

    public boolean getIsMeteringAvailable() {
        return getInternalCaptureDevice() != null ? getInternalCaptureDevice().getIsMeteringAvailable() : false;
    }

    public double getLastEncodedFps() {
        return bandwidthEstimate;
    }

    public double getLastPreviewFps() {
        return estimatedBitrateRef.get();
    }

    // Main Cam Info Getters
    public CAMInfo getMainCamObj() {
        synchronized (cameraLock) {
            return mainCamInfo;
        }
    }

    public EncodePreset getMainEncoderPreset() {
        return mainEncoder.preset;
    }

    public IMediaOverlayMgr getMediaOverlayMgr() {
        return mFrontRenderer;
    }

    public ISimpleMediaPlayer getMediaPlayer() {
        return bgPlayerPrimary;
    }

    public ISimpleMediaPlayer getMediaPlayer2() {
        return bgPlayerSecondary;
    }

    public IMediaFrameRect getMediaPlayerMediaRect() {
        return leftPlayerSink;
    }

    public IMediaFrameRect getMediaPlayerMediaRect2() {
        return mBackFrameBuffer;
    }

    public MediaSeekPreviewerImpl getMediaPreviewer() {
        return audioSource;
    }

    public IMediaOverlayMgr getPostPreviewMediaOverlayMgr() {
        return mBackRenderer;
    }

    public IAudioProcessMgr getAudioProcessMgr() {
        return audioProcessMgr;
    }

    /**
     * Swaps width and height when capture rotation is aligned, for example 1280x720 gives
     * 720x1280.
     */
    public Size getActivityPreviewSize() {
        Size previewSize = this.previewSize;
        return isCaptureRotationAligned() ? new Size(previewSize.getHeight(), previewSize.getWidth()) : previewSize;
    }

    /**
     * Same swap as getActivityPreviewSize, but decided by preview rotation.
     */
    public Size getPreviewSize() {
        Size previewSize = this.previewSize;
        return isPreviewRotationAligned() ? new Size(previewSize.getHeight(), previewSize.getWidth()) : previewSize;
    }

    public ViewModeFrameRect getPreviewViewMode() {
        FrameCaptureRenderer openCaptureRenderer = this.cameraRenderer;
        return openCaptureRenderer != null ? openCaptureRenderer.getViewMode() : null;
    }

    public RTMPPublisher getRTMPPublisher() {
        synchronized (encoderLock) {
            return rtmpPublisher;
        }
    }

    public EncodeSession getRealFileEncoderSession() {
        return getEnableSecondEncoder() ? secondEncoder : mainEncoder;
    }

    /**
     * There is no -1 fallback here, so call it only while a publisher exists.
     */
    public int getRtt() {
        synchronized (encoderLock) {
            return rtmpPublisher.GetRTT();
        }
    }

    /**
     * True only in PREPARE and RUNNING.
     */
    public boolean getScreenCaptureEnabled() {
        return (captureState.get() == CaptureState.STOPPED || captureState.get() == CaptureState.RELEASED) ? false : true;
    }

    public EncodePreset getSecondEncoderPreset() {
        return secondEncoder.preset;
    }

    private enum CaptureState {
        RELEASED, STOPPED, PREPARE, RUNNING
    }

    /**
     * Exactly one pair is set: paths or bitmaps, as bitmapMode tells. The left array holds color
     * dictionaries and the right array holds LUTs.
     */
    private static class FilterAssets {
        final Bitmap[] leftBitmaps;
        final boolean bitmapMode;
        final String[] leftStrings;
        final Bitmap[] rightBitmaps;
        final String[] rightStrings;

        public FilterAssets(String[] colorDicPath, String[] lutPath) {
            this.leftStrings = colorDicPath;
            this.rightStrings = lutPath;
            this.leftBitmaps = null;
            this.rightBitmaps = null;
            this.bitmapMode = false;
        }

        public FilterAssets(Bitmap[] colorDicBitmap, Bitmap[] lutBitmap) {
            this.leftBitmaps = colorDicBitmap;
            this.rightBitmaps = lutBitmap;
            this.leftStrings = null;
            this.rightStrings = null;
            this.bitmapMode = true;
        }
    }

}
