package com.navercorp.vtech.broadcast.record;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;

import com.navercorp.vtech.broadcast.abp.AdaptiveBitrateAdjuster;
import com.navercorp.vtech.broadcast.abp.AdaptiveBitratePublishControllerPolicy;
import com.navercorp.vtech.broadcast.abp.AdaptiveBitratePublishListener;
import com.navercorp.vtech.broadcast.media.MediaSeekPreviewerImpl;
import com.navercorp.vtech.broadcast.media.TextureMediaPlayer;
import com.navercorp.vtech.broadcast.publisher.RTMPMetaInfo;
import com.navercorp.vtech.broadcast.publisher.RTMPPublisher;
import com.navercorp.vtech.broadcast.publisher.RTMPTimeoutPolicy;
import com.navercorp.vtech.broadcast.encoder.EncodeSession;
import com.navercorp.vtech.broadcast.encoder.EncoderListener;
import com.navercorp.vtech.broadcast.record.audio.AudioProcessMgr;
import com.navercorp.vtech.broadcast.record.filter.ColorFilterHolder;
import com.navercorp.vtech.broadcast.record.filter.ShaderFilterInfo;
import com.navercorp.vtech.broadcast.record.filter.LookupFilter;
import com.navercorp.vtech.broadcast.record.filter.doodle.DoodleFilter;
import com.navercorp.vtech.broadcast.record.filter.d.DrawFilter;
import com.navercorp.vtech.broadcast.record.filter.f.BilateralFilter;
import com.navercorp.vtech.broadcast.record.filter.render.StickerRenderer;
import com.navercorp.vtech.broadcast.record.filter.sticker.StickerFilter2;
import com.navercorp.vtech.broadcast.record.filter.sticker.StickerItemLoader;
import com.navercorp.vtech.broadcast.record.filter.sticker.StickerMetaInfo;
import com.navercorp.vtech.broadcast.record.filter.sticker.processor.StickerProcessor;
import com.navercorp.vtech.broadcast.record.filter.stamp.StampFilter;
import com.navercorp.vtech.broadcast.record.gles.FlipShaderProgram;
import com.navercorp.vtech.broadcast.record.gles.FrameCaptureRenderer;
import com.navercorp.vtech.broadcast.record.gles.FrameDrawer;
import com.navercorp.vtech.broadcast.record.gles.SplitViewRenderer;
import com.navercorp.vtech.broadcast.record.gles.SurfaceSizer;
import com.navercorp.vtech.broadcast.record.gles.VideoTestRenderer;
import com.navercorp.vtech.broadcast.record.gles.multi.LayerRenderer;
import com.navercorp.vtech.broadcast.record.gles.multi.ViewProjectionManager;
import com.navercorp.vtech.broadcast.record.listener.ExtCameraConnectionListener;
import com.navercorp.vtech.broadcast.stats.AnalogListener;
import com.navercorp.vtech.broadcast.stats.Profile;
import com.navercorp.vtech.broadcast.util.ContextHolder;
import com.navercorp.vtech.broadcast.util.FpsCounter;
import com.navercorp.vtech.broadcast.util.FpsLimiter;
import com.navercorp.vtech.broadcast.util.OrientationFilter;
import com.navercorp.vtech.broadcast.util.RTMPBandwidthEstimator;
import com.navercorp.vtech.broadcast.util.VideoRotation;
import com.navercorp.vtech.broadcast.util.VideoTestItem;
import com.navercorp.vtech.broadcast.util.VideoTestSetLoader;
import com.navercorp.vtech.capturedevicelib.CaptureDeviceEventListener;
import com.navercorp.vtech.capturedevicelib.CaptureDeviceMgr;
import com.navercorp.vtech.capturedevicelib.CaptureFormat;
import com.navercorp.vtech.capturedevicelib.DeviceOrientationInfo;
import com.navercorp.vtech.facedetectionlib.FaceInfo;
import com.navercorp.vtech.facedetectionlib.FaceTrackerMgr;
import com.navercorp.vtech.facedetectionlib.SegmentationInfo;
import com.navercorp.vtech.util.ElapsedTimer;
import com.navercorp.vtech.util.SoLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import android.hardware.SensorEvent;
import android.util.Log;
import com.navercorp.vtech.broadcast.encoder.AudioEncoder;
import com.navercorp.vtech.broadcast.record.filter.ShaderFilterManager;
import com.navercorp.vtech.broadcast.record.filter.sticker.StickerEffect;
import com.navercorp.vtech.broadcast.record.gles.GlUtil;
import com.navercorp.vtech.broadcast.record.gles.YuvTextureRenderer;
import com.navercorp.vtech.broadcast.record.gles.multi.MediaFrameRect;
import com.navercorp.vtech.capturedevicelib.CaptureData;
import com.navercorp.vtech.capturedevicelib.CaptureDevice;
import com.navercorp.vtech.capturedevicelib.CaptureDeviceLibConst;
import com.navercorp.vtech.capturedevicelib.camera.ScreenCapture;
import com.navercorp.vtech.util.FileSystem;
import java.nio.ByteBuffer;
import ni.FeatureFlags;
import android.media.MediaCodec;
import android.opengl.EGL14;
import com.navercorp.vtech.broadcast.encoder.EncodePreset;
import com.navercorp.vtech.broadcast.encoder.EncoderCore;
import com.navercorp.vtech.broadcast.media.ISimpleMediaPlayer;
import com.navercorp.vtech.broadcast.record.audio.IAudioProcessMgr;
import com.navercorp.vtech.broadcast.record.filter.ColorFilter;
import com.navercorp.vtech.broadcast.record.filter.FaceFilterManager;
import com.navercorp.vtech.broadcast.record.filter.doodle.IDoodle;
import com.navercorp.vtech.broadcast.record.gles.multi.IMediaFrameRect;
import com.navercorp.vtech.broadcast.record.gles.multi.IMediaOverlayMgr;
import com.navercorp.vtech.broadcast.record.gles.multi.MediaOverlayMgr;
import com.navercorp.vtech.broadcast.stats.AnalogLogger;
import com.navercorp.vtech.broadcast.stats.model.LiveLog;
import java.util.Map;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.widget.FrameLayout;
import androidx.annotation.Nullable;
import com.navercorp.vtech.broadcast.encoder.VideoEncoder;
import com.navercorp.vtech.broadcast.record.filter.sticker.StickerFilter;
import com.navercorp.vtech.broadcast.record.gles.multi.IViewProjectionMgr;
import com.navercorp.vtech.broadcast.util.AudioPtsJitterCorrector;
import javax.microedition.khronos.opengles.GL10;
import android.media.projection.MediaProjection;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import com.navercorp.vtech.broadcast.record.filter.stamp.StampMetaInfo;
import com.navercorp.vtech.util.Profiler;
import app.util5.EventHelper;
import android.net.Uri;
import com.navercorp.vtech.broadcast.encoder.TextureMovieEncoder;
import com.navercorp.vtech.broadcast.record.filter.sticker.OrientationUtil;
import android.opengl.Matrix;
import android.os.AsyncTask;
import android.widget.Toast;
import com.navercorp.vtech.broadcast.record.filter.FilterGroup;
import com.navercorp.vtech.broadcast.record.filter.parsor.FilterParseException;
import com.navercorp.vtech.util.StringUtil;
import com.navercorp.vtech.util.opengl.GLUtil;
import com.navercorp.vtech.broadcast.record.filter.sticker.StickerItemMetaInfo;
import com.navercorp.vtech.capturedevicelib.camera.VideoTest;
import com.navercorp.vtech.capturedevicelib.mic.Internal;
import android.view.Gravity;
import com.navercorp.vtech.broadcast.record.filter.ShaderFilter;
import com.navercorp.vtech.facedetectionlib.FaceDetectionLibConst;
import config.BuildConfig;
import java.util.Collections;
import com.navercorp.vtech.broadcast.record.filter.render.RenderMode;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * AVCaptureMgr manages the video capture and streaming pipeline.
 *
 * <p>It ties together camera capture, video encoding, audio processing, RTMP publishing
 * and GPU rendering with EGL/OpenGL ES.</p>
 */
@TargetApi(18)
public class AVCaptureMgr implements GLSurfaceView.EGLContextFactory, GLSurfaceView.Renderer, EncoderListener {

    /**
     * Public copy of the EGL client-version attribute key; createContext itself passes EGL14's
     * constant to eglCreateContext.
     */
    public final static int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

    /** Video resolution: 720p (1280x720) */
    public final static int VIDEO_RESOLUTION_720P = 0;
    /** Video resolution: 1080p (1920x1080) */
    public final static int VIDEO_RESOLUTION_1080P = 1;
    /** Video resolution: 1440p (2560x1440) */
    public final static int VIDEO_RESOLUTION_1440P = 2;
    /** Video resolution: 2160p (3840x2160) */
    public final static int VIDEO_RESOLUTION_2160P = 3;
    /** Rotation: landscape orientation (0 degrees) */
    public final static int ROTATION_LANDSCAPE = 0;
    /** Rotation: portrait with front camera (90 degrees) */
    public final static int ROTATION_PORTRAIT_FRONT = 90;
    /** Rotation: reverse landscape orientation (180 degrees) */
    public final static int ROTATION_REVERSE_LANDSCAPE = 180;
    /** Rotation: portrait with back camera (270 degrees) */
    public final static int ROTATION_PORTRAIT_BACK = 270;

    /**
     * Specifies which audio recording device to use.
     */
    public enum AudioRecordDevice {
        /** Built-in device microphone */
        INTERNAL,
        /** GoPro external microphone */
        GoPro
    }

    /**
     * Specifies which capture devices should be opened.
     */
    public enum OpenCaptureDevice {
        /** Open both camera and microphone */
        Both,
        /** Open microphone only */
        MicOnly,
        /** Open no capture devices */
        None;

        /**
         * Only Both builds the GL view and camera pipeline in startCamera; MicOnly and None run
         * audio alone, and several broadcast paths branch on this test.
         */
        boolean isBoth() {
            return this == Both;
        }
    }

    static {
        // Registers the native library set with the loader once per class load, before any
        // instance can touch native capture, encode or face-tracking code.
        SoLoader.getSoLoader().updateLibrarySet(ni.NativeLibraries.LIBRARIES);
    }

    /**
     * These four sizes back sizeForIndex through the FIRST..FOURTH aliases: resolution index 0
     * maps to 1280x720, 1 to 1920x1080, 2 to 2560x1440 and 3 to 3840x2160.
     */
    private final static Size SIZE_720P = new Size(1280, 720);
    private final static Size SIZE_1080P = new Size(1920, 1080);
    private final static Size SIZE_1440P = new Size(2560, 1440);
    private final static Size SIZE_2160P = new Size(3840, 2160);
    /**
     * Marks a preview size that has not been configured yet; unPrepare restores it so a later
     * prepare must call configureVideoSize again.
     */
    private final static Size UNSET_PREVIEW_SIZE = new Size(-1, -1);

    public static final int MAX_HAND_NUM = 2;  // 한 프레임에서 동시에 인식할 최대 손 개수

    /**
     * When set, this listener receives every touch on the preview parent, and doodle, stamp and
     * filter touch handling are bypassed.
     */
    private onPipTouchListener pipTouchListener = null;
    /**
     * Camera drawn as the main picture. changeViewMode, switchMainView and the getters read or
     * swap it under cameraLock; releaseCameras nulls it on pause.
     */
    private CAMInfo mainCamInfo = null;
    private CAMInfo subCamInfo = null;
    /**
     * Type of the main camera saved by pauseCapture, releaseCameras or a paused changeViewMode;
     * handleSurfaceCreated turns it back into mainCamInfo. -1 means nothing is saved.
     */
    private int activeViewIndex = -1;
    /**
     * Type of the sub camera, saved and restored the same way as activeViewIndex; -1 means no sub
     * camera is to be restored.
     */
    private int currentCameraId = -1;

    private CaptureDeviceMgr captureDeviceMgr = null;
    private CAMRegistry camInfoProvider = null;
    private ExtCameraConnectionListener extCameraListener = null;
    /**
     * Set by pauseCapture and cleared by resumeRecording and stopCapture; while true,
     * changeViewMode only records the request and the media players stop feeding audio.
     */
    private boolean paused = false;

    private ViewMode viewMode = ViewMode.SINGLE_MODE;

    private final Object cameraLock = new Object();

    private VideoRotation mDefaultRotation = VideoRotation.R0;

    /**
     * Holds the DeviceInfo id of the built-in camera last opened by openGlTextureDevice, and -1
     * after releaseCamera; isFrontCamera treats 1 as front when not in test mode.
     */
    private int activeCount = 1;
    /**
     * Read once at construction; prepare registers a second built-in camera (type 1) only when
     * this is above 1.
     */
    private final int cameraCount = Camera.getNumberOfCameras();

    private CaptureDeviceEventListener captureDeviceEventListener;

    /**
     * Notified when the internal mic opens but its audio encoders fail to initialise.
     */
    AVCaptureErrorListener errorListener = null;

    /**
     * Filter chosen by the caller. Its applied flag stays false until the next drawFrame pushes it
     * into cameraFilter on the GL thread.
     */
    private ShaderFilterInfo shaderFilterInfo = ShaderFilterInfo.getShaderFilterNone();
    /**
     * Previous value of shaderFilterInfo, kept by applyShaderFilter each time a new filter is set.
     */
    private ShaderFilterInfo backShaderFilter = ShaderFilterInfo.getShaderFilterNone();

    /**
     * Holds the ColorFilter that renderFrame draws over every camera texture; created only when
     * the filter example build flag is on.
     */
    private ColorFilterHolder cameraFilter = null;
    private BilateralFilter                 skinSmoothFilter = null;

    /**
     * Returned by isSkinSmoothMode; when true, renderFrame runs skinSmoothFilter over internal
     * type 1 camera textures.
     */
    private boolean cameraReady = false;
    /**
     * Remembers the last radio-mode assets so restoreRadioMode can rebuild them in the new
     * LookupFilters after a surface recreation; disableRadioMode clears it.
     */
    private FilterAssets filterAssets;
    /**
     * Lookup filter applied to the preview texture in drawFrame; its reverse-rotation result also
     * sets hasSurface for the encoder.
     */
    private LookupFilter arFilterChain = null;
    /**
     * Second lookup filter, applied only to the texture sent to encoders, with the front-camera
     * flip flag.
     */
    private LookupFilter encodeFilterChain = null;
    private DrawFilter colorEffect = null;
    private boolean mangaMode = false;
    private CAMInfo pendingCamInfo = null;
    /**
     * When set and currentCamInfo is non-null, renderFrame clears the USB render target before
     * reading it; stopCamera resets it to false for USB cameras.
     */
    private AtomicBoolean mIsReleasing = new AtomicBoolean(false);

    /**
     * Rotation passed to encodeRenderer.setRegion by applyEncodeTransform.
     */
    private int encodeRotation;
    private FrameDrawer wifiCamRenderer;
    private FlipShaderProgram frameRenderer;
    private FrameCaptureRenderer shotRenderer;

    /**
     * Receives raw USB camera frames in onStream and turns them into a texture; guarded by
     * mEncoderLock against release during putFrame.
     */
    private SurfaceSizer mGlRenderTarget = null;
    /**
     * Turns raw test-video frames into a texture; guarded by mPreviewLock so onStream never writes
     * into a released renderer.
     */
    private VideoTestRenderer videoTestRenderer = null;

    private Object mPreviewLock = new Object();
    private Object mEncoderLock = new Object();

    /**
     * Combines the main and sub camera textures according to viewMode into one preview texture.
     */
    private SplitViewRenderer encodeRenderer = null;
    /**
     * Composes the main camera texture with the two media player layers for the preview.
     */
    private LayerRenderer mFrontMultiRenderer = null;
    /**
     * Composes the final texture sent to the encoders. It is released only from the STOPPED or
     * RUNNING capture states, under multiRendererLock.
     */
    private LayerRenderer multiRenderer = null;

    /**
     * Scratch matrix reused for each SurfaceTexture transform read in renderFrame, so nothing is
     * allocated per frame.
     */
    private final float[] mTransformMatrix = new float[16];
    /**
     * Size of the GL surface in pixels, stored by updateViewSize and reused when orientation or
     * capture format changes.
     */
    private int viewWidth;
    private int viewHeight;

    /**
     * Resolution index 0..3 understood by sizeForIndex; volatile because the GL thread and API
     * calls read it.
     */
    private volatile int videoResolution = VIDEO_RESOLUTION_720P;

    /**
     * Capture size of the main camera. It is written from device callbacks and read on the GL
     * thread, hence volatile; getters swap its sides by rotation.
     */
    private volatile Size previewSize = UNSET_PREVIEW_SIZE;

    private AudioProcessMgr audioProcessMgr = null;

    /**
     * Audio source last selected; setAudioRecordDevice maps INTERNAL to stream 0 and the other
     * value to stream 1.
     */
    public AudioRecordDevice mSelectedAudioRecordDevice = AudioRecordDevice.INTERNAL;

    /**
     * Gates drawFrame: false while cameras are being swapped or released, true once changeViewMode
     * finishes. startBroadcast and startVOD need it in camera mode.
     */
    private boolean audioStarted = false;
    /**
     * Holds capture fps multiplied by 1000, taken from the capture format; e.g. 30 fps gives
     * 30000, and readers divide by 1000 to get the frame rate back.
     */
    private int bitrate;

    private final boolean isInitialized;

    /**
     * Guards the publisher and encoder drain state against concurrent stop, empty and query calls.
     */
    private final Object encoderLock;

    /**
     * Session whose video and audio output feeds RTMP; drainEncoder pushes packets only for
     * buffers carrying its sessionId.
     */
    private final EncodeSession mainEncoder;
    /**
     * Session that takes over file recording when setEnableSecondEncoder(true) adds it to
     * encoderSessions.
     */
    private final EncodeSession secondEncoder;

    /**
     * Holds one session, or two when the second encoder is enabled; most loops and
     * getEnableSecondEncoder depend on its length.
     */
    private EncodeSession[] encoderSessions;

    /**
     * Runs the stand-alone bandwidth probe started by startEstimateBandwidth.
     */
    private RTMPBandwidthEstimator bandwidthEstimator;
    private ConnectivityManager connectivityManager;

    /**
     * When true, drained buffers still reach the file but are not pushed to RTMP; stopCapture
     * resets it.
     */
    private boolean encoderStopped;
    /**
     * Records whether broadcasting was on when pauseCapture released the GL objects;
     * handleSurfaceCreated copies it back into broadcasting.
     */
    private boolean isMuted;

    private RTMPTimeoutPolicy timeoutPolicy;
    private RTMPMetaInfo rtmpMetaInfo;
    /**
     * Holds the draw rate computed each second in onDrawFrame; -1.0 before the first measurement
     * and after stopCapture. getLastPreviewFps returns it.
     */
    private AtomicReference<Double> estimatedBitrateRef;
    /**
     * Encoded video output rate from refreshResourceStats, returned by getLastEncodedFps;
     * restartPreview sets it to negative infinity.
     */
    private volatile double bandwidthEstimate;
    private FpsCounter fpsCounter;

    /**
     * One-shot flag passed to encodeFrame. Surface creation and an AR filter asking for reverse
     * rotation set it; feedFrameToEncoders clears it after use.
     */
    private boolean hasSurface;
    /**
     * Number of upcoming drawFrame calls that update textures but return before drawing. A device
     * open sets it to 1; a view-mode switch or a broadcasting surface recreation sets it to 2.
     */
    private int mFaceCount;

    private boolean cameraReopenPending;
    /**
     * Requested flash state; setFlash records it even when no internal device exists or flash is
     * unsupported.
     */
    private boolean flashEnabled;
    private boolean enableZoom;
    private boolean frameReadyFlag;

    /**
     * Face tracker, created in attachGlView only under the filter example build flag; updates and
     * releases happen under faceLock.
     */
    private FaceTrackerMgr faceTracker;
    /**
     * Set by the background initialiser started in handleSurfaceCreated; startFaceDetection2
     * refuses to start until it is true.
     */
    private boolean faceInitialized;
    /**
     * When true, updateFaceTracking skips one frame in every faceFrameInterval frames, using
     * faceFrameCounter as the position.
     */
    private boolean isFaceDetectThrottled;
    private int faceFrameInterval;
    private int faceFrameCounter;
    private boolean isAudioEnabled;

    /**
     * Passed both as the sticker filter's face count and as the tracker's initialisation mode.
     */
    private int faceDetectionMode;

    private StickerTriggerStatusListener stickerTriggerListener;
    private int mStickerIndexValue;

    private StickerUsageStatusListener stickerUsageListener;

    private int mFilterIndex;
    private FilterMode filterMode;

    private StickerRenderer vgxFilter;
    private StickerFilter2 stickerFilter;
    private GLSurfaceView glSurfaceView;

    /**
     * True once startFaceDetection2 has opened the raw-frame stream; stickers load and draw only
     * while it is set, and stopPreviewCapture clears it.
     */
    private boolean cameraStarted;

    private StickerProcessor mStickerFilter;
    private final Object faceLock;

    /**
     * 현재 사용중인 스티커 정보
     */
    private StickerMetaInfo currentSticker;
    private boolean currentStickerSound;
    private StickerMetaInfo arStickerInfo;
    private boolean arSoundEnabled;

    private StickerMetaInfo lastSticker;
    private boolean hasLastSticker;
    /**
     * Orientation reported by the current video device, used for face tracking input and sticker
     * drawing.
     */
    private DeviceOrientationInfo deviceOrientation;
    private ContextHolder contextHolder;
    private StampFilter stampFilter;
    private boolean isStampEnabled;

    /**
     * EGL10 and EGL14 contexts of an open screen capture. createContext shares with the EGL10 one,
     * and changeVideoBitrate uses the EGL14 one while the view is hidden.
     */
    private EGLContext mEglContextAlt;
    private android.opengl.EGLContext mAndroidEglContext;

    private String currentDeviceId;
    private boolean activationKeyUpdated;
    private boolean flipFrontCameraPostPreview;
    private boolean flipCameraPreview;
    private boolean isFlashOn;


    /**
     * Adaptive bitrate controller created with the publisher when an ABP policy is set;
     * stopStreaming stops it and may dump its log.
     */
    AdaptiveBitrateAdjuster abpController;
    /**
     * Limits the GL frame rate to the main preset's fps; starts at 30.
     */
    private FpsLimiter fpsController;
    /**
     * Set by emptyBuffer and emptyVideoBuffer. drainEncoder then drops video packets until the
     * next key frame, pushes that frame and clears the flag.
     */
    private boolean isFrameDropping;
    private BroadcastStatusListener broadcastStatusListener;
    /**
     * When true, each pushed packet posts its presentation time to broadcastStatusListener on the
     * main thread.
     */
    private boolean audioPublishPtsEnabled;
    /**
     * Millisecond timestamp of the last audio packet pushed to RTMP; pushTimedMetaData stamps
     * metadata just after it.
     */
    private long lastAudioPtsMs;
    private final DoodleFilter doodleFilter;
    private boolean doodleMode;
    /**
     * RELEASED means no screen capture is active; PREPARE means screen capture has opened; RUNNING
     * means its first frame was composed; STOPPED means it closed but multiRenderer has not been
     * released yet.
     */
    private AtomicReference<CaptureState> captureState;
    private TimerTask fpsTimerTask;
    private Timer fpsTimer;

    /**
     * True while audio and video frames are fed to the encoders. Most paths flip it through
     * changeRecordingState, and handleSurfaceCreated restores it from isMuted.
     */
    private boolean broadcasting;

    private String rtmpUrl;

    private RTMPPublisher rtmpPublisher;
    CameraPreviewInfoChangeListener previewInfoListener;
    private String mStreamName;
    private String mStreamKey;

    /**
     * Set at the end of startCamera and cleared by stopCapture; both surface callbacks return
     * early while it is false.
     */
    private boolean isPrepared;

    /**
     * Background players; their decoded audio is written to mixer streams 2 and 3 respectively.
     */
    private TextureMediaPlayer bgPlayerPrimary;
    private TextureMediaPlayer bgPlayerSecondary;
    private MediaSeekPreviewerImpl audioSource;
    private LayerRenderer primaryPlayerRenderer;
    private LayerRenderer secondaryPlayerRenderer;
    /**
     * While true, pause and resume leave the capture pipeline running.
     */
    private AtomicBoolean serviceBound;

    /**
     * Time of the last raw frame given to face tracking; the preview timeout task compares against
     * it.
     */
    private long lastFaceUpdateMs;

    private Object multiRendererLock;
    private ProfilingInfoListener profilingInfoListener;
    private final Object glSurfaceLock;
    private GLSurfaceStatusListener glSurfaceStatusListener;
    private final Object captureDeviceLock;
    private CaptureDeviceStatusListener captureDeviceStatusListener;
    /**
     * Set when a video device opens. The first GL texture frame while broadcasting clears it and
     * reselects the audio record device.
     */
    private volatile boolean mIsCapturing;
    private AtomicBoolean mIsDeviceOpened;
    /**
     * Capture mode passed to prepare; decides between the camera pipeline and audio-only, and
     * whether RTMP starts from audio or video config.
     */
    private OpenCaptureDevice openCaptureDevice;
    /**
     * When true, isFrontCamera, adjustOrientation and attachGlView take their values from the test
     * video list instead of the live camera.
     */
    private boolean faceStartPending;
    private VideoTestSetLoader videoTestSetLoader;
    private ArrayList<VideoTestItem> videoTestItems;
    private int videoTestItemIndex;
    private TestOrientationChangeListener mTestOrientationListener;
    private boolean commentMode;
    private int currentFps;

    private String abpLogFilePath;
    private boolean abpDebugLog;
    private boolean abpEnabled;

    /**
     * Latched once a main video packet begins with a four-byte start code; from then on the
     * publisher is given offset 4 for every video packet.
     */
    private boolean isEncoding;
    private int cachedWidth;
    private int cachedHeight;
    private Profile.Environment profileEnvironment;
    private String appIdentifier;
    private String appName;
    private String appVersionName;

    private boolean extCamMonitoring;
    private final Object frameLock;
    private volatile int frameCount;
    private final ElapsedTimer frameTimer;
    private final ElapsedTimer captureTimer;
    /**
     * Counts onDrawFrame calls since the last one-second sample; onDrawFrame divides it by the
     * elapsed seconds and resets it.
     */
    private volatile int droppedFrameCount;
    private AnalogListener analogListener;
    /**
     * Counts draws since the last profiler report; startProfile turns it into a rate and resets
     * it.
     */
    private AtomicInteger activeCaptureCount;
    /**
     * cycleCount counts frames sent to the encoders; cycleFrameIndex counts draws up to the target
     * fps, at which point cycleCount becomes currentFps.
     */
    private int cycleCount;
    private int cycleFrameIndex;
    private float[] mSensorMatrix;
    /**
     * Recording state for updateRecordingStatus: 0 means start the texture encoders on the next
     * broadcasting frame, 1 means running, 2 means rebind to the current EGL context.
     */
    private int mFrameCount;
    private Handler mainHandler;

    /**
     * One-shot request for applyEncodeTransform; drawFrame applies it at most once and
     * applyEncodeTransform clears it.
     */
    private boolean isAbrEnabled;
    private AdaptiveBitratePublishControllerPolicy abpPolicy;
    private AdaptiveBitratePublishListener abpListener;

    private List<String> cameraIdList;

    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor gyroscope;
    private Sensor gameRotationVector;

    private CaptureFormat.VideoCaptureFormat videoCaptureFormat;

    public interface CaptureDeviceStatusListener {
        void onOpened(CAMInfo cameraInfo);
        void onClosed(CAMInfo cameraInfo);
    }

    public interface AVCaptureErrorListener {
        void OnAVCaptureError();
    }

    public interface StickerUsageStatusListener {
        void onInitFaceTrackerSDK(boolean result);
        void onTimeout();
        void onStickerRepeatHasFinished();
    }

    public interface StickerTriggerStatusListener {
        void onStickerTriggerStatus(boolean triggered, boolean isRepeat, boolean isFinished);
        void onLoadedSticker(StickerMetaInfo stickerMetaInfo);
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

    public interface CameraPreviewInfoChangeListener {
        void onCameraPreviewInfoChanged(int width, int height, int rotation);
    }

    /**
     * Only STICKER reports isEnabled, which is the case in which onOpen starts face detection for
     * an internal camera.
     */
    enum FilterMode {
        NONE(false),
        STICKER(true),
        VGX(false);

        private boolean enabled;

        FilterMode(boolean isEnabled) {
            enabled = isEnabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    public interface ProfilingInfoListener {
        void onFpsProfiler(double fps);
    }

    public interface TestOrientationChangeListener {
        void onOrientationChangeListener(int orientationChange);
    }

    public interface onPipTouchListener {
        boolean onTouchEventListener(View v, MotionEvent event);
    }

    public interface BroadcastStatusListener {
        void onAudioFramePublishPtsUs(long pts);
        void onAudioRestartFramePtsUs(long pts);
        void onFileRecodingStart();
        void onFileRecodingClose(boolean isSuccess);
    }

    private StickerItemLoader stickerItemLoader;

    /**
     * True between acquireSensors registering the three listeners and unregisterSensor removing
     * them.
     */
    private boolean isSensorActive;
    private SensorEventListener sensorListener;
    private long lastSensorTime;
    /**
     * Orientation estimator fed by sensor events; updateFaceTracking only runs the tracker while
     * it exists.
     */
    private OrientationFilter orientationTracker;
    private Context appContext;

    /**
     * EGL objects captured in createContext and reused by the sticker loader, screen capture and
     * shader filter manager.
     */
    private EGL10 egl;

    private EGLDisplay eglDisplay;
    private EGLConfig eglConfig;

    private EGLContext eglContext;
    /**
     * Faces from the last tracker update, read by renderFrame under faceLock; an empty array means
     * detection has started but found nothing yet.
     */
    private FaceInfo[] faceInfos;
    private SegmentationInfo segmentationInfo;

    /**
     * Radio-mode assets, given either as paths or as bitmaps. The enable methods store the colour
     * dictionary as left and the lookup table as right, and restoreRadioMode passes them back in
     * the same order.
     */
    private static class FilterAssets {
        final String[] leftStrings;
        final String[] rightStrings;
        final Bitmap[] leftBitmaps;
        final Bitmap[] rightBitmaps;
        final boolean bitmapMode;

        public FilterAssets(String[] left, String[] right) {
            leftStrings = left;
            rightStrings = right;
            leftBitmaps = null;
            rightBitmaps = null;
            bitmapMode = false;
        }

        public FilterAssets(Bitmap[] left, Bitmap[] right) {
            leftStrings = null;
            rightStrings = null;
            leftBitmaps = left;
            rightBitmaps = right;
            bitmapMode = true;
        }
    }

    private enum CaptureState {
        RELEASED,
        STOPPED,
        PREPARE,
        RUNNING
    }

  private static final Size DEFAULT_CAPTURE_SIZE = SIZE_720P;

  private FrameDrawer frameDrawer;
  /**
   * Last GL texture id delivered by the internal camera.
   */
  private int cameraTextureId;
  /**
   * Last GL texture id delivered by a Wi-Fi camera.
   */
  private int wifiCamTextureId;
  /**
   * Camera entry of the USB device being opened; cleared when the USB camera stops or its attach
   * is cancelled.
   */
  private CAMInfo usbCamInfo = null;
  /**
   * Set once the first raw USB frame arrives.
   */
  private AtomicBoolean usbStreamStarted = new AtomicBoolean(false);
  private final boolean enabledByDefault;
  private volatile double lastBitrate;
  /**
   * Set when the screen capture device opens and its shared EGL contexts have been captured.
   */
  private boolean screenCaptureReady;
  /**
   * Refreshed on every video device open from that device's capabilities; isSupportFlash and
   * isSupportZoom report them.
   */
  private boolean flashSupported;
  private boolean flashOn;
  private boolean previewEnabled;
  private boolean zoomSupported;
  private FaceTrackerMgr faceTrackerMgr;
  private boolean faceTrackingEnabled;
  private boolean faceTrackingRunning;
  private int faceDetectCount;
  private int faceMissCount;
  private boolean faceTrackingAllowed;
  private int stickerTriggerThreshold;
  private StickerTriggerStatusListener stickerTriggerStatusListener;
  private int stickerUsageInterval;
  private StickerUsageStatusListener stickerUsageStatusListener;
  private int filterLevel;
  private StickerItemLoader stickerRenderer;
  private StickerEffect stickerEffect;
  private final Object stickerLock;
  private StickerMetaInfo firstStickerInfo;
  private boolean firstStickerChanged;
  private StickerMetaInfo secondStickerInfo;
  private boolean secondStickerChanged;
  private StickerMetaInfo thirdStickerInfo;
  private boolean thirdStickerChanged;
  private boolean stampEnabled;
  private String stickerPath;
  private boolean previewVisible;
  private boolean pipEnabled;
  private boolean swapViews;
  private boolean drawPreview;
  /**
   * Placement rectangles of the two player layers in mFrontMultiRenderer; player media changes set
   * their origin sizes.
   */
  private final MediaFrameRect mainFrameRect;
  private final MediaFrameRect subFrameRect;
  /**
   * Attached to multiRenderer on surface creation and reattached when screen capture starts
   * running; unPrepare resets it.
   */
  private final ViewProjectionManager viewProjectionManager;
  AdaptiveBitrateAdjuster bitrateAdjuster;
  private boolean frameDropEnabled;
  private boolean frameLimited;
  private long lastFrameTime;
  private boolean doodleEnabled;
  private Object serviceLock;
  private final Object listenerLock;
  /**
   * Set when the internal camera becomes available while the view is hidden, so the restart is
   * left for later.
   */
  private AtomicBoolean reopenCameraPending;
  private boolean videoTestMode;
  private VideoTestSetLoader cameraInfoMgr;
  /**
   * Video test items; cameraListIndex points at the current one and becomes -1 after the last.
   */
  private ArrayList<VideoTestItem> cameraList;
  private int cameraListIndex;
  private TestOrientationChangeListener testOrientationListener;
  private boolean orientationLocked;
  private boolean orientationChanged;
  private boolean rotationPending;
  private boolean autoRotate;
  private final Object frameCountLock;
  private final ElapsedTimer bitrateTimer;
  private boolean fixedFrameRate;
  private int targetFps;
  private int rotation;
  private int scaleMode;
  private float[] backgroundColor;
  private int zoomLevel;
  private boolean abpStarted;
  private boolean abpRunning;
  private Sensor magneticField;
  private OrientationFilter orientationFilter;
  private long lastSensorTimestamp;

  /**
   * Only builds state and the two listeners; nothing opens until prepare is called.
   */
  public AVCaptureMgr(Context appContext) {
    isInitialized = true;
    enabledByDefault = true;
    encoderLock = new Object();
    faceLock = new Object();
    glSurfaceLock = new Object();
    frameLock = new Object();
    frameTimer = new ElapsedTimer();
    mainEncoder = new EncodeSession();
    secondEncoder = new EncodeSession();
    // Only sessions in this array are reached by the loops that release audio encoders and stop
    // recording; secondEncoder is not in it at construction.
    encoderSessions = new EncodeSession[]{mainEncoder};
    // Used only by startEstimateBandwidth, independent of the broadcast publisher.
    bandwidthEstimator = new RTMPBandwidthEstimator();
    connectivityManager = null;
    encoderStopped = false;
    isMuted = false;
    timeoutPolicy = new RTMPTimeoutPolicy();
    // -1.0 marks that no draw rate has been measured yet.
    estimatedBitrateRef = new AtomicReference<>(new Double(-1.0));
    lastBitrate = Double.NEGATIVE_INFINITY;
    fpsCounter = new FpsCounter();
    // One lock guards multiRenderer under both names.
    renderLock = multiRendererLock = new Object();
    mIsDeviceOpened = new AtomicBoolean(false);
    sensorUsers = new ArrayList<>();
    screenCaptureReady = false;
    mFaceCount = 0;
    flashSupported = false;
    flashOn = false;
    previewEnabled = true;
    zoomSupported = false;
    faceTrackerMgr = null;
    faceTrackingEnabled = false;
    faceTrackingRunning = false;
    faceDetectCount = 0;
    faceMissCount = 0;
    faceTrackingAllowed = true;
    stickerTriggerThreshold = 5;
    stickerTriggerStatusListener = null;
    stickerUsageInterval = 5000;
    stickerUsageStatusListener = null;
    filterLevel = 0;
    // No sticker or built-in filter is active until setSticker chooses one.
    filterMode = FilterMode.NONE;
    stickerRenderer = null;
    stickerFilter = null;
    cameraStarted = false;
    stickerEffect = null;
    stickerLock = new Object();
    firstStickerInfo = null;
    firstStickerChanged = false;
    secondStickerInfo = null;
    secondStickerChanged = false;
    thirdStickerInfo = null;
    thirdStickerChanged = false;
    stampFilter = null;
    stampEnabled = false;
    mEglContextAlt = null;
    mAndroidEglContext = null;
    stickerPath = null;
    previewVisible = true;
    pipEnabled = false;
    swapViews = false;
    drawPreview = true;
    mainFrameRect = new MediaFrameRect(true);
    subFrameRect = new MediaFrameRect(true);
    viewProjectionManager = new ViewProjectionManager();
    bitrateAdjuster = null;
    // Frame limiter starts at 30 fps; setMainEncoderPreset changes it.
    fpsController = new FpsLimiter(30);
    frameDropEnabled = false;
    frameLimited = false;
    lastFrameTime = 0L;
    doodleFilter = new DoodleFilter();
    doodleEnabled = false;
    // RELEASED is the state with no screen capture, in which drawFrame itself feeds the encoders.
    captureState = new AtomicReference<>(CaptureState.RELEASED);
    serviceBound = new AtomicBoolean(false);
    serviceLock = new Object();
    listenerLock = new Object();
    captureDeviceLock = new Object();
    mIsCapturing = false;
    // Every capture device reports through this listener; each callback branches on device type,
    // DeviceInfo or device id.
    captureDeviceEventListener = new CaptureDeviceEventListener() {
      @Override
      public void onAttachDevice(
          CaptureDevice captureDevice, CaptureDeviceLibConst.Errno status) {
        Log.d("MINI", "onAttach : " + captureDevice.getDesc());
        // A successful attach registers the device in the camera registry under its device id
        // before the external listener hears of it.
        if (status == CaptureDeviceLibConst.Errno.ERR_OK) {
          camInfoProvider.addCamera(
              captureDevice.getDeviceId(),
              0,
              captureDevice.getDesc()
          );
          extCameraListener.onAttach(
              captureDevice.getDeviceId(),
              0,
              captureDevice.getDesc()
          );
        }
        else { extCameraListener.onError(
            captureDevice.getDeviceId(),
            CAMInfo.DeviceError.ATTACH_ERR,
            CAMInfo.parseStatusError(status));
        }
      }

      @Override
      public void onCancel(CaptureDevice captureDevice) {
        Log.d("MINI", "onCancel : " + captureDevice.getDesc());
        // Only a cancelled USB attach changes state: the USB camera entry, type 10, is removed and
        // its info cleared.
        if (captureDevice.getDeviceInfo() == CaptureDevice.DeviceInfo.USB) {
          if (camInfoProvider.getCamInfo(10) != null) {
            camInfoProvider.removeCam(10);
            usbCamInfo = null;
          }
          extCameraListener.onCancel();
        }
      }

      @Override
      public void onClose(CaptureDevice captureDevice, CaptureDeviceLibConst.Errno status) {
        Log.d("MINI", "onClose : " + captureDevice.getDesc());
        // Video close handling; a failed close is reported as CLOSE_ERR instead.
        if (captureDevice.getDeviceTypes().contains(CaptureDevice.DeviceType.VIDEO)) {
          if (status == CaptureDeviceLibConst.Errno.ERR_OK) {
            if(CAMInfo.isExteranlCam(captureDevice.getDeviceId()))
              extCameraListener.onClose(
                  captureDevice.getDeviceId()
              );

            // Closing screen capture stops its stream and drops the shared EGL contexts, so the
            // next createContext makes an unshared context.
            if(captureDevice.getDeviceInfo() == CaptureDevice.DeviceInfo.SCREEN_CAPTURE){
              captureDevice.stopCapture();
              // STOPPED keeps multiRenderer alive until releaseResources frees it; an already
              // RELEASED state is left as is.
              if(captureState.get() != CaptureState.RELEASED)
                captureState.set(CaptureState.STOPPED);
              mEglContextAlt = null;
              mAndroidEglContext = null;
            }

            if(captureDevice.getDeviceInfo() == CaptureDevice.DeviceInfo.VIDEO_TEST){
              Log.d("MINI", "Stop Video Test!!!");

              // Move on to the next video test item, or -1 once the list is done
              cameraListIndex = ( cameraListIndex < cameraList.size() -1) ? ++cameraListIndex : -1;

              // After the last test item the index is -1 and nothing reopens; otherwise the main
              // camera reopens in single mode to play the next item.
              if(cameraListIndex == -1)
                Log.d("MINI", "Video Test 완료!!!");
              else {
                Log.d("MINI", "새로운 Video Test 시작!!!");
                changeViewMode(ViewMode.SINGLE_MODE, mainCamInfo, null);
              }
            }

            synchronized(captureDeviceLock) {
              if (captureDeviceStatusListener != null) {
                captureDeviceStatusListener.onClosed(
                    camInfoProvider.getCamInfo(captureDevice.getDeviceId())
                );
              }
            }
          }
          else { extCameraListener.onError(
              captureDevice.getDeviceId(),
              CAMInfo.DeviceError.CLOSE_ERR,
              CAMInfo.parseStatusError(status));
          }
        }

        // Closing the internal mic releases each session's audio encoder and nulls it, so
        // initAudioEncoders builds fresh ones on the next open. Only sessions in encoderSessions
        // are reached.
        if (captureDevice.getDeviceTypes().contains(CaptureDevice.DeviceType.AUDIO)
            && captureDevice.getDeviceInfo() ==
            CaptureDevice.DeviceInfo.INTERNAL_MIC) {

          if (status == CaptureDeviceLibConst.Errno.ERR_OK) {
            Log.d("MINI", "shutdown Audio Encoder");
            for (EncodeSession encoderSession : encoderSessions) {
              AudioEncoder audioEncoder = encoderSession.audioEncoder;
              if(audioEncoder != null) {
                audioEncoder.release();
                encoderSession.audioEncoder = null;
              }
            }
            synchronized (captureDeviceLock) {
              if (captureDeviceStatusListener != null) {
                captureDeviceStatusListener.onClosed(
                    camInfoProvider.getCamInfo(captureDevice.getDeviceId())
                );
              }
            }
          }
          else { extCameraListener.onError(
              captureDevice.getDeviceId(),
              CAMInfo.DeviceError.CLOSE_ERR,
              CAMInfo.parseStatusError(status));
          }
        }
      }

      @Override
      public void onDetachDevice(
          CaptureDevice captureDevice, CaptureDeviceLibConst.Errno status) {
        Log.d("MINI", "onDetatch : " + captureDevice.getDesc());
        if (status == CaptureDeviceLibConst.Errno.ERR_OK)  {
          camInfoProvider.removeCam(captureDevice.getDeviceId());
          extCameraListener.onDetach(
              captureDevice.getDeviceId(),
              0
          );
          // A detached USB device sets the mic back to its non-external state.
          if (captureDevice.getDeviceInfo() == CaptureDevice.DeviceInfo.USB) {
            setExternalMic(false);
          }
        }
        else { extCameraListener.onError(
            captureDevice.getDeviceId(),
            CAMInfo.DeviceError.DETACH_ERR,
            CAMInfo.parseStatusError(status));
        }
      }

      @Override
      public void onNotify(CaptureDevice captureDevice,
          CaptureDeviceLibConst.Notification notification) {
        // Wi-Fi camera notifications: a dual-stack connect start is reported as a prepare for
        // camera type 20, and a failed connect as a device notice.
        if (captureDevice.getDeviceInfo() == CaptureDevice.DeviceInfo.GOPRO) {
          if (notification == CaptureDeviceLibConst.Notification.NOTI_DUALSTACK_CONNECT_START
              && extCameraListener != null) {
            extCameraListener.onPrepare(20, -1, "GoPro Wifi");
          }
          if (notification == CaptureDeviceLibConst.Notification.NOTI_DUALSTACK_CANNOT_CONNECT
              && extCameraListener != null) {
            extCameraListener.onDeviceNoti(captureDevice.getDeviceId(),
                CAMInfo.parseDeviceNoti(notification));
          }
        }
        if (captureDevice.getDeviceInfo() == CaptureDevice.DeviceInfo.YIACTION
            && notification == CaptureDeviceLibConst.Notification.ERROR_YIACTION_NOT_CONNECT
            && extCameraListener != null) {
          extCameraListener.onDeviceNoti(captureDevice.getDeviceId(),
              CAMInfo.parseDeviceNoti(notification));
        }
        // Notices for built-in cameras; only NOTI_CAMERA_AVAILABLE changes state, and every notice
        // is forwarded when a listener is set.
        if (CAMInfo.isInternalCam(captureDevice.getDeviceId())) {
          if (notification == CaptureDeviceLibConst.Notification.NOTI_CAMERA_EVICTED) {
            Log.e("MINI", "[Camera Noti] : Camera is now unavailable");
          }
          if (notification == CaptureDeviceLibConst.Notification.NOTI_CAMERA_AVAILABLE) {
            Log.e("MINI", "[Camera Noti] : Camera is now availalbe");
            // Restart the camera now if the preview is shown, otherwise remember to do it later
            if (glSurfaceView.getVisibility() == View.VISIBLE) {
              stopCameraCapture();
              startCameraCapture();
            } else {
              reopenCameraPending.set(true);
            }
          }
          if (extCameraListener != null) {
            extCameraListener.onDeviceNoti(captureDevice.getDeviceId(),
                CAMInfo.parseDeviceNoti(notification));
          }
        }
      }

      @Override
      public void onOpen(CaptureDevice captureDevice, CaptureDeviceLibConst.Errno status) {

        Log.d("MINI", "onOpen : " + captureDevice.getDesc());

        // Successful video open: capabilities are recorded, capture starts, and the preview size
        // follows the device's format, except for screen capture, which is sized by
        // openScreenCapture.
        if (captureDevice.getDeviceTypes().contains(CaptureDevice.DeviceType.VIDEO)) {
          if (status == CaptureDeviceLibConst.Errno.ERR_OK) {
            flashSupported = captureDevice.isSupportFlashMode();
            zoomSupported = captureDevice.isSupportZoom();
            // Lets the first GL frame while broadcasting reselect the audio source for the newly
            // opened camera.
            mIsCapturing = true;
            captureDevice.startCapture();

            if(!(captureDevice.getDeviceInfo() == CaptureDevice.DeviceInfo.SCREEN_CAPTURE)) {
              onCaptureFormatChanged(captureDevice);
            }

            if (captureDevice.getOrientation() != null) {
              deviceOrientation = captureDevice.getOrientation();
            }
            // Skips one drawn frame so the first frame from the new device is latched before
            // drawing.
            mFaceCount = 1;

            // Face detection starts only for a built-in camera, only in sticker mode, and only if
            // it is not already running.
            if(CAMInfo.isInternalCam(captureDevice.getDeviceId())){
              if (!cameraStarted) {
                 if(filterMode.isEnabled()) startFaceDetection2();
              }
            }
            // Screen capture moves to PREPARE; onFrameDrawn turns that into RUNNING on its first
            // frame.
            if(captureDevice.getDeviceInfo() == CaptureDevice.DeviceInfo.SCREEN_CAPTURE){
              captureState.set(CaptureState.PREPARE);
              mEglContextAlt = ((ScreenCapture) captureDevice).getScreenCaptureRenderContext();
              mAndroidEglContext = ((ScreenCapture) captureDevice).getScreenCaptureEGL14RenderContext();
              screenCaptureReady = true;
            }

            if(CAMInfo.isExteranlCam(captureDevice.getDeviceId()))
              extCameraListener.onOpen(
                  captureDevice.getDeviceId()
              );

            // For the test video the renderer size is set on the GL thread from the preview size,
            // and the current sticker is reapplied.
            if(captureDevice.getDeviceInfo() == CaptureDevice.DeviceInfo.VIDEO_TEST
                && status == CaptureDeviceLibConst.Errno.ERR_OK){
              if (glSurfaceView != null) {
                glSurfaceView.queueEvent(new Runnable() {
                  @Override
                  public void run() {
                    final Size size = previewSize;
                    videoTestRenderer.setFrameSize(size.getWidth(), size.getHeight());
                  }
                });
              }

              applyStickerFilter();
            }
            // The status listener is read and called under captureDeviceLock so
            // setCaptureDeviceStatusListener cannot swap it mid-call.
            synchronized(captureDeviceLock) {
              if (captureDeviceStatusListener != null) {
                captureDeviceStatusListener.onOpened(
                    camInfoProvider.getCamInfo(captureDevice.getDeviceId())
                );
              }
            }
          }
          else { extCameraListener.onError(
              captureDevice.getDeviceId(),
              CAMInfo.DeviceError.OPEN_ERR,
              CAMInfo.parseStatusError(status));
          }
        }
        // The internal mic only starts streaming after every session's audio encoder is built; if
        // that fails the mic is closed again and the error listener is called.
        if (captureDevice.getDeviceTypes().contains(CaptureDevice.DeviceType.AUDIO)
            && captureDevice.getDeviceInfo() ==
            CaptureDevice.DeviceInfo.INTERNAL_MIC && status == CaptureDeviceLibConst.Errno.ERR_OK) {
          Log.d("MINI", " Mic is opened ");
          if(initAudioEncoders()) {
            Log.d("MINI", " Start Capturing ");
            captureDevice.startCapture();
            synchronized (captureDeviceLock) {
              if (captureDeviceStatusListener != null) {
                captureDeviceStatusListener.onOpened(
                    camInfoProvider.getCamInfo(captureDevice.getDeviceId())
                );
              }
            }
          }
          else{
            captureDevice.close(null);
            if(errorListener != null) errorListener.OnAVCaptureError();
            Log.d("MINI", " Audio Encoder Failed");
          }
        }
      }

      @Override
      public void onStream(CaptureDevice captureDevice, CaptureData data) {
        // Video frames arrive either as GL textures (camera previews, screen capture) or as raw
        // bytes (face tracking input, USB, test video).
        if (captureDevice.getDeviceTypes().contains(CaptureDevice.DeviceType.VIDEO)) {
            if (data.getFormat() == CaptureData.Format.GLTexture) {
              // First frame after opening while broadcasting
              if (mIsCapturing && broadcasting) {
                mIsCapturing = false;
                updateAudioRecordDevice();
              }

              // Built-in camera textures drive rendering: the view renders only on request, so
              // each new frame triggers one drawFrame.
              if (CAMInfo.isInternalCam(captureDevice.getDeviceId())){
                cameraTextureId = mTextureId = data.getTextureId();
                glSurfaceView.requestRender();
              }

              // Wi-Fi textures trigger a render only in single mode; in dual modes the internal
              // camera's frames drive rendering.
              if(CAMInfo.isWifiCam(captureDevice.getDeviceId())){
                wifiCamTextureId = activeCameraId = data.getTextureId();
                if (viewMode == ViewMode.SINGLE_MODE) {
                  glSurfaceView.requestRender();
                }
              }

              // Screen capture frames bypass drawFrame and go straight to the encoders through
              // onFrameDrawn, but only while broadcasting with a texture encoder present.
              if(captureDevice.getDeviceInfo() == CaptureDevice.DeviceInfo.SCREEN_CAPTURE
                  && broadcasting && mainEncoder.textureEncoder != null) {
                onFrameDrawn(data.getTextureId(), GlUtil.IDENTITY);
              }
            }

            if (data.getFormat() == CaptureData.Format.RawBytes_noCpy) {
              if (CAMInfo.isInternalCam(captureDevice.getDeviceId())) {
                updateFaceTracking(
                    data.getRawData()
                );
              }

              // USB frames are copied into the render target under mEncoderLock, which
              // releaseResources also holds, so the target cannot be freed mid-copy.
              if(captureDevice.getDeviceInfo() == CaptureDevice.DeviceInfo.USB){
                if(!usbStreamStarted.get()) {
                  usbStreamStarted.set(true);
                }
                synchronized(mEncoderLock) {
                  if (mGlRenderTarget != null) {
                    mGlRenderTarget.putFrame(data.getRawByteBuffer());
                  }
                  if (viewMode == ViewMode.SINGLE_MODE && mGlRenderTarget != null) {
                    glSurfaceView.requestRender();
                  }
                }
              }
              // Test video frames feed both the YUV renderer and face tracking.
              if(captureDevice.getDeviceInfo() == CaptureDevice.DeviceInfo.VIDEO_TEST){
                synchronized(mPreviewLock) {
                  if(videoTestRenderer != null){
                    videoTestRenderer.putFrame(data.getRawData());
                    glSurfaceView.requestRender();
                  }
                }
                updateFaceTracking(
                    data.getRawData()
                );
              }
            }
        }


        // Audio goes into numbered mixer streams: Wi-Fi camera audio into stream 1, internal mic
        // audio into stream 0.
        if (captureDevice.getDeviceTypes().contains(
            CaptureDevice.DeviceType.AUDIO)) {
          if (captureDevice.getDeviceInfo() == CaptureDevice.DeviceInfo.GOPRO &&
              data.getFormat() == CaptureData.Format.RawBytes ) {
            audioProcessMgr.writeBytes(
                1,
                data.getRawData(),
                data.getRawData().length);
          }
          if (captureDevice.getDeviceInfo() == CaptureDevice.DeviceInfo.INTERNAL_MIC  &&
              data.getFormat() == CaptureData.Format.RawBytes_noCpy) {
            audioProcessMgr.writeBuffer(
                0,
                data.getRawByteBuffer(),
                data.getLength());
          }
        }
      }

    }; // .captureDeviceEventListener
    reopenCameraPending = new AtomicBoolean(false);
    openCaptureDevice = OpenCaptureDevice.Both;
    videoTestMode = false;
    cameraInfoMgr = null;
    cameraList = null;
    cameraListIndex = -1;
    testOrientationListener = null;
    orientationLocked = false;
    orientationChanged = false;
    rotationPending = false;
    autoRotate = true;
    frameCountLock = new Object();
    frameCount = 0;
    captureTimer = new ElapsedTimer();
    bitrateTimer = new ElapsedTimer();
    droppedFrameCount = 0;
    activeCaptureCount = new AtomicInteger(0);
    fixedFrameRate = false;
    targetFps = 30;
    rotation = 0;
    scaleMode = 1;
    backgroundColor = new float[4];
    zoomLevel = 1;
    abpStarted = false;
    abpPolicy = null;
    abpListener = null;
    abpRunning = false;
    cameraIdList = new ArrayList<>();
    sensorManager = null;
    accelerometer = null;
    gyroscope = null;
    magneticField = null;
    orientationFilter = null;
    lastSensorTimestamp = -1L;
    // Fans sensor events out to the sticker filter, the orientation tracker and, unless capture is
    // released, the shader filter manager.
    sensorListener = new SensorEventListener() {
      @Override
      public void onAccuracyChanged(Sensor sensor, int accuracy) {}

      @Override
      public void onSensorChanged(SensorEvent event) {
        if (stickerFilter != null) {
          stickerFilter.onSensorEvent(event);
        }
        if (orientationTracker != null) {
          orientationTracker.onSensorChanged(event);
        }
        if (!isReleased() && FeatureFlags.ENABLED) {
          ShaderFilterManager.getInstance().onSensorChanged(event);
        }
      }
    };
    this.appContext = appContext;
    FileSystem.install(appContext);
    // Mixed audio frames go to passFrameToAudioEncoder; a stop clears each session's recording
    // flag so the next frame restarts its audio clock.
    this.audioProcessMgr = new AudioProcessMgr(
        new AudioProcessMgr.OnAudioFrameAvailableListener() {
          @Override
          public void onAudioFrameAvailable(ByteBuffer byteBuffer, int byteBufferLength) {
            passFrameToAudioEncoder(byteBuffer, byteBufferLength);
          }
        },
        new AudioProcessMgr.OnAudioFrameStoppedListener() {
          @Override
          public void onAudioFrameStopped() {
              // Only sessions currently in encoderSessions are marked stopped.
              for(EncodeSession encoderSession : encoderSessions) {
                encoderSession.recording = false;
                encoderSession.recordState.stop();
              }
          }
        });
  }

    private static final Size DEFAULT_PREVIEW_SIZE2 = UNSET_PREVIEW_SIZE;

    public enum ViewModeFrameRect {
        STRETCH, UNIFORM, CROP
    }

    CameraPreviewInfoChangeListener cameraPreviewInfoChangeListener;
    private FrameDrawer wifiCamDrawer;
    private FrameCaptureRenderer cameraRenderer;
    private MediaOverlayMgr mFrontRenderer;
    private MediaOverlayMgr mBackRenderer;

    /**
     * Wraps the arguments in a ShaderFilterInfo; the filter is built at once and applied on the
     * next drawn frame.
     */
    public void applyColorFilter(ShaderFilterInfo.ShaderTypes type, String filterName, boolean enable) {
        applyShaderFilter(new ShaderFilterInfo(type, filterName, enable));
    }

    /**
     * Does nothing when neither the main nor the sub camera is a built-in one.
     */
    public void cancelAutoMetering() {
        if (getInternalCaptureDevice() != null){
            getInternalCaptureDevice().cancelAutoMetering();
        }
    }

    /**
     * Ignored unless broadcasting. The change runs on the GL thread because changeBitrate is given
     * an EGL context that must be current there.
     */
    public void changeVideoBitrate(final boolean enable, final int bitrate, final int minBitrate, final int maxBitrate,
                                   int frameRate, final boolean force, final int step) {
        if (broadcasting) {
            GLSurfaceView glSurfaceView = this.glSurfaceView;
            if (glSurfaceView != null) {
                glSurfaceView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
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
     * Ignored when the index is unchanged; otherwise the capture format is rebuilt and the same
     * cameras reopen through changeViewMode.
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
     * Closes the current cameras and opens the requested ones under cameraLock. While paused it
     * only records the mode and camera types for handleSurfaceCreated.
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
            // Previous cameras stop first; each stopCamera variant picks a close path by camera
            // type.
            CAMInfo previousMainCam = this.mainCamInfo;
            if (previousMainCam != null) {
                stopCamera(previousMainCam);
                this.mainCamInfo = null;
            }
            CAMInfo previousSubCam = this.subCamInfo;
            if (previousSubCam != null) {
                stopCamera(previousSubCam);
                this.subCamInfo = null;
            }
            // Clearing audioStarted makes drawFrame return early until the new cameras are
            // prepared.
            audioStarted = false;
            this.viewMode = viewMode;
            ViewMode singleMode = ViewMode.SINGLE_MODE;
            // Single mode drops the sub camera. A dual mode with the same camera twice opens it
            // once and shares the info. A dual mode without a sub camera falls back to single.
            if (viewMode == singleMode) {
                this.subCamInfo = null;
                this.mainCamInfo = prepareCamera2(mainCam);
            } else if (subCam != null) {
                if (subCam.equals(mainCam)) {
                    this.subCamInfo = this.mainCamInfo = prepareCamera2(mainCam);
                } else {
                    this.mainCamInfo = prepareCamera2(mainCam);
                    this.subCamInfo = prepareCamera2(subCam);
                }
            } else {
                this.viewMode = singleMode;
                this.mainCamInfo = prepareCamera2(mainCam);
                this.subCamInfo = null;
            }
            // The split renderer always receives the final mode, which may be single after the
            // fallback.
            encodeRenderer.setViewMode(this.viewMode);
            ViewMode currentViewMode = this.viewMode;
            // Dual modes crop the Wi-Fi camera picture to fill its region.
            if ((currentViewMode == ViewMode.DUAL_PIP_MODE || currentViewMode == ViewMode.DUAL_SPLIT_MODE) && wifiCamDrawer != null) {
                setWifiCamViewMode(ViewModeFrameRect.CROP);
            }
            // Mixer streams are cleared so audio from the old sources is not mixed into the new
            // ones.
            audioProcessMgr.clearStreams();
            audioStarted = true;
            // Two frames are skipped so the newly opened cameras have latched textures before
            // drawing resumes.
            mFaceCount = 2;
            StickerFilter2 stickerFilter = this.stickerFilter;
            // Sticker and face filters are told whether the camera is front-facing, using
            // isFrontCamera.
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
     * Clears the saved assets too, so restoreRadioMode will not re-enable radio mode after a
     * surface recreation.
     */
    public void disableRadioMode() {
        filterAssets = null;
        arFilterChain.disable();
        encodeFilterChain.disable();
    }


    /**
     * Returns false if radio mode is already on, and turns the flash off first. The assets are
     * stored so restoreRadioMode can reapply them; the resource id is not used.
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
     * Bitmap variant of enableRadioModeFromAsset, with the same return rules and the same
     * saved-asset behaviour.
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
     * Builds a client-version-2 context. When a screen capture render context exists the new
     * context shares with it, so the screen capture textures can be drawn. The EGL objects are
     * kept for later sharing.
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
     * Destroys only the given context; the EGL objects saved by createContext stay as they are.
     */
    @Override
    public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
        egl.eglDestroyContext(display, context);
    }

    /**
     * Codec output callback for every session. Config buffers start the publisher or the file
     * config; media buffers are pushed to RTMP and written to the file session's muxer, all under
     * encoderLock.
     */
    @Override
    public void drainEncoder(String sessionId, int encoderIndex, ByteBuffer byteBufferOutputData, final MediaCodec.BufferInfo bufferInfo) {
        synchronized (encoderLock) {
            // RTMP only carries buffers from the main session; second-session output only reaches
            // the file.
            boolean isEncodeBySessionId = mainEncoder.sessionId.equals(sessionId);
            EncodeSession[] encodeSessionArr = this.encoderSessions;
            int length = encodeSessionArr.length;
            int sessionIndex = 0;
            int i = 0;
            EncodeSession hdCameEncodeSession;
            // Linear search for the session with this id; it ends as null when none matches.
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
            // encoderIndex 1 marks video output; any other value is treated as audio, matching the
            // FLV tag choice below.
            if (encoderIndex == 1) {
                isMainEncoder = true;
            } else {
                isMainEncoder = false;
            }
            // Audio from a second encoder is routed to secondEncoder directly; everything else
            // goes to the session found by id.
            EncodeSession session = (!isMainEncoder && getEnableSecondEncoder()) ? secondEncoder : hdCameEncodeSession;

            // Codec config buffers are never pushed as media; they configure the publisher or the
            // file and then return.
            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                if (isMainEncoder) {
                    EncoderCore encoderCore = session.encoder;
                    // A video config is ignored while the session's encoder is missing or not
                    // started.
                    if (encoderCore == null || !encoderCore.isStarted()) {
                        return;
                    }
                    // Codec type 2 configs go to handleEncodedVideo, which parses three parameter
                    // sets; other codec types go to sendEncodedFrame, which parses two.
                    if (session.preset.mCodecType == 2) {
                        if (isMainEncoder) {
                            handleEncodedVideo(session, byteBufferOutputData, bufferInfo);
                        } else if (shouldShareCodecConfig()) {
                            EncodeSession[] sessions = this.encoderSessions;
                            int sessionCount = sessions.length;
                            for (; sessionIndex < sessionCount; sessionIndex++) {
                                handleEncodedVideo(sessions[sessionIndex], byteBufferOutputData, bufferInfo);
                            }
                        } else {
                            handleEncodedVideo(session, byteBufferOutputData, bufferInfo);
                        }
                    } else if (isMainEncoder) {
                        sendEncodedFrame(session, byteBufferOutputData, bufferInfo);
                    } else if (shouldShareCodecConfig()) {
                        EncodeSession[] sessions = this.encoderSessions;
                        int sessionCount = sessions.length;
                        for (; sessionIndex < sessionCount; sessionIndex++) {
                            sendEncodedFrame(sessions[sessionIndex], byteBufferOutputData, bufferInfo);
                        }
                    } else {
                        sendEncodedFrame(session, byteBufferOutputData, bufferInfo);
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

            // Restricts the buffer to this sample's bytes before it is pushed or written.
            byteBufferOutputData.position(bufferInfo.offset);
            byteBufferOutputData.limit(bufferInfo.offset + bufferInfo.size);

            if (isMainEncoder) {
                // Counts video outputs for the encoded-fps estimate.
                refreshResourceStats();
            }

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
                    // abpEnabled follows the latest video packet, true only for a key frame;
                    // feedFrameToEncoders forwards it to the encoder.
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
                    // Until a start code is seen, the first eight bytes are read to check for one;
                    // after that every video packet is pushed with offset 4.
                    if (!isEncoding) {
                        byte[] streamBuffer = new byte[8];
                        byteBufferOutputData.get(streamBuffer);
                        // Skip the Annex-B start code once the stream is known to carry one
                        if (streamBuffer[0] == 0 && streamBuffer[1] == 0 && streamBuffer[2] == 0 && streamBuffer[3] == 1) {
                            isEncoding = true;
                        }
                    }
                    if (isEncoding) {
                        offset = 4;
                    } else {
                        offset = 0;
                    }
                } else {
                    offset = 0;
                }
                // While dropping, video packets are discarded until a key frame, which is pushed
                // and ends the drop; audio packets are never dropped.
                if (isMainEncoder && isFrameDropping) {
                    if (isKeyFrame) {
                        rtmpPublisher.PushBuffer(packetType, byteBufferOutputData, offset, bufferInfo.size, bufferInfo.presentationTimeUs / 1000, isKeyFrame);
                        isFrameDropping = false;
                    }
                } else {
                    rtmpPublisher.PushBuffer(packetType, byteBufferOutputData, offset, bufferInfo.size, bufferInfo.presentationTimeUs / 1000, isKeyFrame);
                    // Tracks the last pushed audio time in milliseconds, e.g. presentationTimeUs
                    // 12345678 gives 12345, for use by pushTimedMetaData.
                    if (packetType == 8) {
                        lastAudioPtsMs = bufferInfo.presentationTimeUs / 1000;
                    }
                    // The flag is checked again on the main thread so a listener disabled in
                    // between receives nothing.
                    if (audioPublishPtsEnabled) {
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

                // A quality sample goes to the logger per pushed packet; any failure is logged and
                // never stops publishing.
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

            // File output only comes from the file session, the second encoder when it is enabled
            // and the main one otherwise.
            if (session == getRealFileEncoderSession() && session.muxer.isEnabled()) {
                if (session.muxer.isStarted()) {
                    // Without a camera the muxer gets a single track; with a camera each sample is
                    // tagged as video (true) or audio (false).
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
     * Clears the publisher's queued audio without touching video; a no-op before publishing
     * starts.
     */
    public void emptyAudioBuffer() {
        synchronized (encoderLock) {
            if (rtmpPublisher != null) {
                rtmpPublisher.EmptyAudioBuffer();
            }
        }
    }

    /**
     * Clears all queued data and turns on frame dropping, so video resumes only at the next key
     * frame.
     */
    public void emptyBuffer() {
        synchronized (encoderLock) {
            if (rtmpPublisher != null) {
                isFrameDropping = true;
                rtmpPublisher.EmptyBuffer();
            }
        }
    }

    /**
     * Clears queued video and turns on frame dropping so the stream restarts at a key frame.
     */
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

    /**
     * Empty string when no ABP controller is running.
     */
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
     * Returns -1 when no publisher exists, before publishing starts or after it stops.
     */
    public int getBufferBytes() {
        synchronized (encoderLock) {
            return rtmpPublisher == null ? -1 : rtmpPublisher.GetBufferBytes();
        }
    }

    public int getBufferDuration() {
        synchronized (encoderLock) {
            return rtmpPublisher == null ? -1 : rtmpPublisher.GetBufferDuration();
        }
    }

    /**
     * Inverse of setBulgeScale's 0.1 scaling; e.g. a distortion scale of 0.05 reads back as 0.5.
     */
    @Deprecated
    public float getBulgeScale() {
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
     * True exactly when setEnableSecondEncoder(true) put both sessions in the array.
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
     * Returns -1 unless a built-in VGX filter is active.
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

    /**
     * Encoded video output rate, not a bandwidth; negative infinity after restartPreview.
     */
    public double getLastEncodedFps() {
        return bandwidthEstimate;
    }

    /**
     * Per-second draw rate measured in onDrawFrame; -1.0 before the first sample.
     */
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
        return mainFrameRect;
    }

    public IMediaFrameRect getMediaPlayerMediaRect2() {
        return subFrameRect;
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
     * Swaps the sides when the activity rotation is 0 or 180; e.g. a 1280x720 capture at rotation
     * 0 reads as 720x1280.
     */
    public Size getActivityPreviewSize() {
        Size previewSize = this.previewSize;
        return isCaptureRotationAligned() ? new Size(previewSize.getHeight(), previewSize.getWidth()) : previewSize;
    }

    /**
     * Same as getActivityPreviewSize but uses the display rotation instead of the activity
     * rotation.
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

    /**
     * The second session records the file when it is enabled; otherwise the main session does both
     * RTMP and file.
     */
    public EncodeSession getRealFileEncoderSession() {
        return getEnableSecondEncoder() ? secondEncoder : mainEncoder;
    }

    public int getRtt() {
        synchronized (encoderLock) {
            return rtmpPublisher.GetRTT();
        }
    }

    /**
     * True while screen capture is PREPARE or RUNNING.
     */
    public boolean getScreenCaptureEnabled() {
        return (captureState.get() == CaptureState.STOPPED || captureState.get() == CaptureState.RELEASED) ? false : true;
    }

    public EncodePreset getSecondEncoderPreset() {
        return secondEncoder.preset;
    }

    private static final Size DEFAULT_VIDEO_SIZE = SIZE_720P;
    private static final Size DEFAULT_PREVIEW_SIZE = UNSET_PREVIEW_SIZE;

    public boolean getServiceBound() {
        return serviceBound.get();
    }
    private String extraAppInfo;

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

    /**
     * Reads the field once so a concurrent stop cannot null it between the check and the call; 0
     * without a publisher.
     */
    public int getUploadEstimatedBandwidthKbps() {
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
        return viewProjectionManager;
    }


    public boolean hasExtCamera() {
        return camInfoProvider.isExternalCamConnected();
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

    /**
     * Returns false when there is no video encoder, no listener, or no broadcast. The bitmap is
     * delivered on the given handler, the caller's looper, or the main looper.
     */
    public boolean grabPreviewShotFromEncoder(final GrabPreviewShotListener listener, @Nullable Handler handler) {
        final Handler callbackHandler = resolveHandler(handler);
        VideoEncoder videoEncoder = mainEncoder.videoEncoder;
        if (videoEncoder == null) {
            return false;
        }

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

    /**
     * Throws until the GL objects exist; the listener receives the current thread time in place of
     * the grab timestamp.
     */
    public void grabPreviewShotFromPreviewer(final GrabPreviewShotListener listener, @Nullable Handler handler) {
        if (cameraRenderer == null) {
            throw new IllegalStateException("GL resource unavailable");
        }

        final Handler callbackHandler = resolveHandler(handler);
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

    /**
     * A hidden view makes changeVideoBitrate use the screen capture context and makes
     * camera-available notices defer their restart.
     */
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

    /**
     * In test mode the current test item decides; otherwise the camera counts as front only when
     * activeCount is 1.
     */
    public boolean isFrontCamera() {
        boolean isFront = true;
        if (faceStartPending == false) {
            if (activeCount != 1) {
                isFront = false;
            }
        } else {
            VideoTestItem cameraInfo = cameraList.get(cameraListIndex);
            if (cameraInfo != null) {
                isFront = cameraInfo.isFront();
            }
        }
        return isFront;
    }

    /**
     * False without a renderer or in single mode. Otherwise the point becomes device coordinates,
     * e.g. view 1080x1920 and touch (540, 480) give (0.0, 0.5), and the split renderer decides.
     */
    public boolean isInSubTextureCoord(float x, float y) {
        SplitViewRenderer renderer = encodeRenderer;
        if (renderer == null) {
            return false;
        }

        if (viewMode == ViewMode.SINGLE_MODE) {
            return false;
        }

        // convert view coordinates into normalized device coordinates (-1..1, y up)
        float normalizedX = x * 2.0f / viewWidth - 1.0f;
        int height = viewHeight;
        return renderer.contains(normalizedX, (height - y) * 2.0f / height - 1.0f);
    }

    public boolean isMangaMode() {
        return mangaMode;
    }

    /**
     * False for null info or an unknown device; otherwise the device's own answer.
     */
    public boolean isMeteringAvailable(CAMInfo info) {
        if (info == null) {
            return false;
        }

        CaptureDevice captureDevice = getCaptureDeviceFor(info);
        if (captureDevice != null) {
            return captureDevice.getIsMeteringAvailable();
        }
        return false;
    }

    public boolean isPrepared() {
        return isPrepared;
    }

    /**
     * Reflects the preview lookup filter, so it is false before surface creation.
     */
    public boolean isRadioMode() {
        if (arFilterChain != null) {
            return arFilterChain.isEnabled();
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
        return flashSupported;
    }

    public boolean isSupportFlashMode(CAMInfo info) {
        if (info == null) {
            return false;
        }

        CaptureDevice captureDevice = getCaptureDeviceFor(info);
        if (captureDevice != null) {
            return captureDevice.isSupportFlashMode();
        }
        return false;
    }

    public boolean isSupportZoom() {
        return zoomSupported;
    }

    public boolean isSupportZoomMode(CAMInfo info) {
        if (info == null) {
            return false;
        }

        CaptureDevice captureDevice = getCaptureDeviceFor(info);
        if (captureDevice != null) {
            return captureDevice.isSupportZoom();
        }
        return false;
    }

    /**
     * Draws under cameraLock, then updates two counters: a draw rate sampled once a second and the
     * profiler's draw count.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        synchronized (cameraLock) {
            renderFrame();
        }

        // The first call only starts the timer; later calls sample once at least a second has
        // passed. E.g. 31 draws over 1.02 s store about 30.4.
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

        // activeCaptureCount feeds startProfile; droppedFrameCount feeds the one-second sample
        // above.
        activeCaptureCount.incrementAndGet();
        droppedFrameCount++;
    }

    /**
     * Ignored until prepare finished. Otherwise resizes every renderer, refreshes the device
     * orientation and tells the listener on the main thread.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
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

        // The listener is captured under glSurfaceLock, then posted to the main looper so it never
        // runs on the GL thread.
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

    /**
     * Rebuilds GL state through handleSurfaceCreated, then tells the listener on the main thread.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        handleSurfaceCreated(gl, config);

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

    /**
     * Stamps a mixed PCM buffer with a presentation time per session, then queues it into the
     * audio codecs. Returns the outcome for the last session, false when that session has no
     * encoder or nothing is broadcasting.
     */
    public boolean passFrameToAudioEncoder(ByteBuffer byteBuff, int byteBuffCount) {
        final boolean combineStream = isSameAudioBitrate();
        // With equal audio bitrates only the main session's codec is fed; otherwise every
        // session's codec gets the buffer.
        final EncodeSession[] encoders = combineStream ? new EncodeSession[]{mainEncoder} : encoderSessions;

        boolean ret = true;

        long ptsUs = 0;

        // Timestamp pass: every session advances its clock, even when only the main codec will be
        // fed.
        for (final EncodeSession encodeSession : encoderSessions) {
            if (encodeSession.audioEncoder == null || !broadcasting) {
                ret = false;
                continue;
            }

            // An empty buffer counts as success and advances no clock.
            if (byteBuffCount == 0) {
                ret = true;
                continue;
            }

            final long calculatedPtsUs;
            boolean restartFrame = false;

            {
                // A session that is not recording starts here: its clock is marked and a restart
                // is reported with the first timestamp.
                if (!encodeSession.recording) {
                    encodeSession.recording = true;
                    encodeSession.recordState.mark();
                    restartFrame = true;
                }

                // audio is 44100 Hz, 16-bit mono
                long elapsed = encodeSession.recordState.elapsedMicros();
                // Bytes become samples for 16-bit mono, e.g. 2048 bytes give 1024 samples, about
                // 23.2 ms at 44100 Hz; the corrector turns the elapsed time into a smoothed
                // timestamp.
                calculatedPtsUs = encodeSession.syncClock.correctPts(elapsed, byteBuffCount / 2, 44100);
                encodeSession.recordState.setOffsetMicros(calculatedPtsUs +
                    AudioPtsJitterCorrector.calculateBufferDuration(byteBuffCount / 2, 44100) * 2);

                ptsUs = calculatedPtsUs;
            }

            // NOTE: Notify restarting audio track
            if (restartFrame) {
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
            if (encodeSession.audioEncoder == null) {
                continue;
            }
            // Skips the buffer when no codec input slot is free rather than waiting.
            ByteBuffer[] codecInputArray = encodeSession.audioEncoder.getInputBuffers();
            final int ibId = encodeSession.audioEncoder.dequeueInputBuffer();

            if (ibId >= 0) {
                codecInputArray[ibId].clear();
                byteBuff.position(0);

                codecInputArray[ibId].put(byteBuff);

                // A volume other than 100 is applied as a factor, e.g. 150 scales by 1.5.
                if (encodeSession.volume != 100.0f) {
                    encodeSession.phaser.Process(codecInputArray[ibId], encodeSession.volume / 100.0f, byteBuffCount / 2, 1024, 4, 44100);
                }
                // queue
                encodeSession.audioEncoder.queueInputBuffer(ibId, 0, byteBuffCount, ptsUs, 0);
            }
        }

        return ret;
    }

    /**
     * Skipped while service-bound, so capture keeps running for a bound service.
     */
    public void pause() {
        if (serviceBound.get() == false) {
            pauseCapture();
            if (FeatureFlags.FILTER_ENABLED) {
                ShaderFilterManager.getInstance().update();
            }
        }
    }

    /**
     * Creates the capture device manager, registers the built-in cameras, sizes the capture and
     * builds the view. With more than one camera the front camera (type 1) is the default unless
     * cameraId names a registered camera.
     */
    public void prepare(FrameLayout layout, int captureOrientation, OpenCaptureDevice openCaptureDevice, int cameraId, int videoResolution) {
        Log.v("MINI", "Broadcast SDK version : 2.1.8.9.20190820.1700");

        captureDeviceMgr = new CaptureDeviceMgr(appContext);
        // None mode passes true to the manager's init; the other modes pass false.
        if (openCaptureDevice == OpenCaptureDevice.None) {
            captureDeviceMgr.init(captureDeviceEventListener, connectivityManager, true);
        } else {
            captureDeviceMgr.init(captureDeviceEventListener, connectivityManager, false);
        }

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

        this.videoResolution = videoResolution;
        configureVideoSize(videoResolution);

        // Analytics setup failures are logged and never stop preparation.
        try {
            logAnalytics();
        } catch (RuntimeException e) {
            Log.e("MINI", "a RuntimeException has occurred while preparing AnalogLogger", e);
        }

        startCamera(layout, captureOrientation, openCaptureDevice);
    }

    /**
     * Only valid in None mode, where the caller supplies PCM; frames are written to mixer stream 0
     * and dropped unless broadcasting.
     */
    public void pushAudioStream(ByteBuffer audioBuffer, int bufferSize) throws Exception {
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
        audioProcessMgr.writeBuffer(0, audioBuffer, bufferSize);
    }

    /**
     * Ignored unless publishing. The value is Base64-encoded and stamped one millisecond after the
     * last audio packet, e.g. 12345 gives 12346.
     */
    public void pushTimedMetaData(String key, byte[] value) {
        if (broadcasting == false) {
            Log.e("MINI", "IsBroadcast == false");
            return;
        }

        if (rtmpPublisher == null) {
            Log.e("MINI", "RTMP == null");
            return;
        }

        String encodedbase64String = Base64.encodeToString(value, 0);
        rtmpPublisher.PushTimedMetaData(key, encodedbase64String, lastAudioPtsMs + 1);
    }

    public void regExtCamMonitoring() {
        extCamMonitoring = true;
    }

    /**
     * Sets the retry count and interval, then turns on monitoring for the chosen Wi-Fi camera
     * type.
     */
    public void regWifiCamMonitoring(WifiCam wifiCam, int retryCnt, int interval) {
        if (wifiCam == WifiCam.GOPRO) {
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

    /**
     * Skipped while service-bound. stopCameraCapture leads to resumeRecording(false), which
     * resumes the GL view and both players.
     */
    public void resume() {
        if (serviceBound.get() == false) {
            stopCameraCapture();
        }
        if (FeatureFlags.FILTER_ENABLED) {
            ShaderFilterManager.getInstance().draw();
        }
    }

    /**
     * Shows the view. If a device was flagged as opened, capture is paused and resumed so the
     * pipeline is rebuilt for the visible view.
     */
    public void revealCameraView() {
        if (glSurfaceView != null) {
            glSurfaceView.setVisibility(View.VISIBLE);
            if (mIsDeviceOpened.get()) {
                mIsDeviceOpened.set(false);
                pauseCapture();
                stopCameraCapture();
            }
        }
    }

    /**
     * Returns false without metering support. The rectangle is remapped for display rotation 0 and
     * 270 and passed unchanged for other rotations.
     */
    public boolean runAutoMeteringByArea(float inputSx, float inputSy, float inputEx, float inputEy, float tolerance) {
        if (!getIsMeteringAvailable()) {
            return false;
        }

        float rotationMatrixSx = 0f;
        float rotationMatrixSy = 0f;
        float rotationMatrixEx = 0f;
        float rotationMatrixEy = 0f;

        if (getInternalCaptureDevice() != null) {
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

    /**
     * Zooms only when zoom is enabled and the built-in device supports it.
     */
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

    /**
     * Ignored while broadcasting; the policy is used when the next publisher is created.
     */
    public void setABPPolicy(AdaptiveBitratePublishControllerPolicy abpPolicy, AdaptiveBitratePublishListener listener) {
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

    /**
     * Both appIdentifier and appName receive the appName argument.
     */
    public void setAppInfo(Profile.Environment environment, String ver, String appName) {
        profileEnvironment = environment;
        appVersionName = ver;
        appIdentifier = appName;
        this.appName = appName;
    }

    /**
     * Stores the value in each session's volume, clamped to 50..200; e.g. 30 becomes 50 and 250
     * becomes 200.
     */
    public void setAudioPitch(int pitch) {
        for (EncodeSession encodeSession : encoderSessions) {
            encodeSession.volume = (float) pitch;
            if (encodeSession.volume < (float) 50) {
                encodeSession.volume = (float) 50;
            } else if (encodeSession.volume > (float) 200) {
                encodeSession.volume = (float) 200;
            }
        }
    }

    /**
     * Single mode mixes streams 0 or 1 with the player streams 2 and 3, chosen by device. Dual
     * modes mix all four streams.
     */
    public void setAudioRecordDevice(AudioRecordDevice device) {
        mSelectedAudioRecordDevice = device;
        if (viewMode == ViewMode.SINGLE_MODE) {
            if (mSelectedAudioRecordDevice == AudioRecordDevice.INTERNAL) {
                audioProcessMgr.startStreams(1024, 0, 0, 2, 3);
            } else {
                audioProcessMgr.startStreams(1024, 0, 1, 2, 3);
            }
        } else {
            audioProcessMgr.startStreams(1024, 0, new int[]{0, 1, 2, 3});
        }
    }

    public void setBroadcastStatusListener(BroadcastStatusListener listener, boolean publishAudioPts) {
        broadcastStatusListener = listener;
        audioPublishPtsEnabled = publishAudioPts;
    }

    /**
     * Scales by 0.1 and clamps to 0..0.1; e.g. 0.5 becomes 0.05 and 2.0 becomes 0.1.
     */
    @Deprecated
    public void setBulgeScale(float scale) {
        if (stickerFilter != null) {
            scale *= 0.1f;
            scale = Math.min(scale, 0.1f);
            scale = Math.max(scale, 0.0f);
            stickerFilter.setDistortionScale(scale);
        }
    }

    public void setCameraPreviewInfoChangeListener(CameraPreviewInfoChangeListener listener) {
        previewInfoListener = listener;
    }

    public enum WifiCam {
        GOPRO,
        YIACTION,
        DJI
    }

    public interface GrabPreviewShotListener {
        public void OnGrabbedFrame(Bitmap bmp, long timeMs);
    }

    // capture frame rate multiplied by 1000
    private int scaledCaptureFps;
    private String streamName;
    private String streamKey;
    private TextureMediaPlayer mediaPlayer;
    private TextureMediaPlayer secondMediaPlayer;
    private ProfilingInfoListener mProfilingInfoListener;
    private String description;
    private String deviceId;
    private ColorFilterHolder colorFilterHolder = null;
    private boolean skinSmoothMode = false;
    private CAMInfo extCameraInfo = null;
    private boolean vodMode;
    private boolean lowFpsForSticker;
    private int stickerFrameSkipInterval;
    private int maxFaces;
    private int stickerUsageTimeout;
    private String sensetimeActivationKeyPath;
    private boolean activationKeyLoaded;
    private boolean testMode;
    private VideoTestSetLoader testSetLoader;
    private ArrayList<VideoTestItem> testItems;
    private int testItemIndex;
    private float[] pipSubTextureRect = new float[4];
    private int pipSubTextureParam;
    private boolean pipSubTextureRectChanged;

    public enum BroadcastResult {
        OK,
        ERROR,
        OK_NOTENOUGH_STORAGE,
        ALREADY,
        CONTEXTFAILED
    }

    public void setCaptureDeviceStatusListener(CaptureDeviceStatusListener listener) {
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
     * Replaces the session array, which changes the file session and which sessions get audio,
     * textures and record-state resets.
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

    /**
     * Applies to whichever session currently records the file, so the second-encoder choice should
     * be made first.
     */
    public void setFileRecodingPolicy(long maxDuration, long maxSize) {
        getRealFileEncoderSession().muxer.setRecordingPolicy(maxDuration, maxSize);
    }

    public void setFilterValue(int frame) {
        if (filterMode == FilterMode.VGX) {
            vgxFilter.setFrame(frame);
        }
    }

    /**
     * The requested state is kept even when no built-in device exists or flash is unsupported.
     */
    public void setFlash(boolean enable) {
        flashEnabled = enable;
        CaptureDevice captureDevice = getInternalCaptureDevice();
        if (captureDevice == null) {
            return;
        }
        if (!captureDevice.isSupportFlashMode()) {
            return;
        }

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

    /**
     * Also updates the frame limiter and a running ABP controller to the preset's fps.
     */
    public void setMainEncoderPreset(EncodePreset preset) {
        mainEncoder.preset = preset;
        fpsController.setCurrentFps(preset.getFPS());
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

    /**
     * A new key path marks the key as not yet loaded.
     */
    public void setSensetimeActivationKeyPath(String path) {
        sensetimeActivationKeyPath = path;
        activationKeyLoaded = false;
    }

    /**
     * Looks up the three sensors acquireSensors registers; the ids are the platform's
     * accelerometer, gyroscope and game rotation vector types.
     */
    public void setSensorManager(SensorManager sensorManager) {
        this.sensorManager = sensorManager;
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

    /**
     * Returns false until the stamp filter exists; a null stamp turns stamp mode off.
     */
    public boolean setStamp(StampMetaInfo stampInfo, boolean isRemote) {
        if (stampFilter != null) {
            isStampEnabled = stampInfo != null;
            stampFilter.loadStamp2(stampInfo, isRemote);
            return true;
        }

        return false;
    }

    public boolean setSticker(StickerMetaInfo si) {
        return setSticker(si, false);
    }

    /**
     * Also wires the listener into an existing sticker filter; handleSurfaceCreated wires it into
     * later ones.
     */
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
        // Stores the rectangle and marks it changed for the PIP renderer.
        float[] rect = pipSubTextureRect;
        rect[0] = x;
        rect[1] = y;
        rect[2] = width;
        rect[3] = height;
        pipSubTextureParam = param;
        pipSubTextureRectChanged = true;
    }

    /**
     * Loads the test list; the index is only reset when the list is non-empty.
     */
    public void setTestMode(ArrayList<String> items) {
        testMode = true;
        testSetLoader = new VideoTestSetLoader(items);
        testItems = testSetLoader.loadItems();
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
            // E.g. scaledCaptureFps 30000 gives fps 30 and an interval of 30 / 6 = 5.
            int fps = scaledCaptureFps / 1000;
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

    /**
     * Starts recording, and with a camera also prepares the MP4 file. The RTMP publisher is not
     * created here; drainEncoder creates it from the first codec config. Returns ALREADY when
     * broadcasting.
     */
    public synchronized BroadcastResult startBroadcast(@NonNull RTMPMetaInfo rtmpMetaInfo,
                                                       @NonNull RTMPTimeoutPolicy timeoutPolicy,
                                                       @NonNull String outputUrl, String streamName, String streamKey, String localPath) {
        BroadcastResult broadcastResult = BroadcastResult.OK;
        if (broadcasting) {
            return BroadcastResult.ALREADY;
        }

        rtmpMetaInfo.putSDKVersion("2.1.8.9.20190820.1700");
        this.rtmpMetaInfo = rtmpMetaInfo;
        this.timeoutPolicy = timeoutPolicy;
        vodMode = false;

        // for File recording
        getRealFileEncoderSession().muxer.setOutputPath(localPath);

        this.rtmpUrl = outputUrl;
        this.mStreamName = streamName;
        this.mStreamKey = streamKey;

        // Opening the mic triggers onOpen, which builds the audio encoders.
        if (audioStarted) {
            openInternalMic();
        }

        // Camera mode needs audioStarted, that is cameras ready; the file size swaps width and
        // height when the capture rotation is not aligned.
        if (openCaptureDevice.isBoth()) {
            if (audioStarted) {
                getRealFileEncoderSession().muxer.startNewOutput();
                if (!getRealFileEncoderSession().muxer.hasFreeSpace()) {
                    broadcastResult = BroadcastResult.OK_NOTENOUGH_STORAGE;
                } else {
                    MP4Writer.AVOptions opt = new MP4Writer.AVOptions();
                    if (isCaptureRotationAligned()) {
                        opt.videoHeight = getRealFileEncoderSession().preset.mOutputHeight;
                        opt.videoWidth = getRealFileEncoderSession().preset.mOutputWidth;
                    } else {
                        opt.videoHeight = getRealFileEncoderSession().preset.mOutputWidth;
                        opt.videoWidth = getRealFileEncoderSession().preset.mOutputHeight;
                    }
                    Log.e("MINI", " StartBroadcast : Video Width - "+opt.videoWidth+" Video Height - "+opt.videoHeight);
                    // bitrate holds fps × 1000, so this gives the capture fps, e.g. 30000 gives
                    // 30.
                    opt.videoFPS = bitrate / 1000;
                    opt.audioSampleRate = 44100;
                    opt.numAudioChannels = 1;
                    opt.rotate = 0;
                    getRealFileEncoderSession().muxer.applyAvOptions(opt);

                    // Codec type 2 asks the muxer for the HEVC layout. A failed prepare releases
                    // the mic and reports CONTEXTFAILED.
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

            getRealFileEncoderSession().recordState.reset();
            changeRecordingState(true);
        } else {
            // MicOnly records an audio-only file only when an output path was set.
            if (openCaptureDevice == OpenCaptureDevice.MicOnly) {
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
                // None mode builds the audio encoders here, since no mic opens to do it.
                initAudioEncoders();
                changeRecordingState(true);
            }
        }

        return broadcastResult;
    }

    /**
     * Runs the separate estimator; it does not use or create the broadcast publisher.
     */
    public boolean startEstimateBandwidth(RTMPBandwidthEstimator.RTMPBWEstimateListener listener, int timeoutMs,
                                          String url, String streamName, String streamKey, String option) {
        return bandwidthEstimator.startEstimate(listener, timeoutMs, url, streamName, streamKey, option);
    }

    /**
     * Remembers the camera as the external preview and opens it alone in single mode.
     */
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

    /**
     * Opens screen capture with the projection; success is the device's open result.
     */
    public boolean startScreenCapture(@NonNull MediaProjection mediaProjection) {
        CaptureDevice.DeviceInfo nDeviceInfo = CaptureDevice.DeviceInfo.SCREEN_CAPTURE;
        Log.d("MINI", " START Screen Capture");
        return openScreenCapture(nDeviceInfo, mediaProjection);
    }

    /**
     * Local-only recording. It needs cameras ready, prepares the MP4 file as startBroadcast does,
     * and resets the record state of every session.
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
            opt.videoFPS = bitrate / 1000;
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

        for (EncodeSession es : encoderSessions) {
            es.recordState.reset();
        }

        vodMode = true;

        changeRecordingState(true);

        return broadcastResult;
    }

    /**
     * broadcasting is cleared first so the frame and audio paths stop feeding encoders, then
     * encoders are rebuilt, the publisher stops, and the record clocks reset.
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
     * Rebuilds the encoders without resetting mFrameCount, so recording restarts with the next
     * broadcasting frame.
     */
    public synchronized void stopEncoding() {
        restartPreview(true);
    }

    /**
     * Switches back to camInfo only when an external preview was started and none of camInfo, main
     * or sub is that camera.
     */
    public void stopPreviewExtCamera(CAMInfo camInfo) {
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

    /**
     * Returns true only when the device reports ERR_OK for the close.
     */
    public boolean stopScreenCapture() {
        return closeDevice(CaptureDevice.DeviceInfo.SCREEN_CAPTURE);
    }

    /**
     * Ends local recording like stopBroadcast, without touching the publisher.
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
        return camInfoProvider.getCameras().size() > 1;
    }

    /**
     * Capture is paused while the view moves to the new parent, then resumed without resuming the
     * players.
     */
    public void switchCameraViewParent(FrameLayout destParent, int index, FrameLayout oldParent) {
        if (glSurfaceView == null) {
            return;
        }

        pauseCapture();

        Log.d("MINI", "SwitchCameraViewParent!!!");
        ViewGroup parent = (ViewGroup) glSurfaceView.getParent();
        if (parent != null) {
            parent.removeView(glSurfaceView);
        }
        destParent.addView(glSurfaceView, index, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        revealCameraView();
        attachTouchListener(destParent);
        resumeRecording(true);
    }

    /**
     * Swaps main and sub under cameraLock, then reselects the audio source for the new main
     * camera.
     */
    public void switchMainView() {
        if (viewMode == ViewMode.SINGLE_MODE) {
            return;
        }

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

    private static final Size MIN_PREVIEW_SIZE = SIZE_720P;
    private int activeCameraId;
    private VideoRotation mDefaultResolution = VideoRotation.R0;
    private boolean mVgxRender = false;

    /**
     * Stops capture and releases every device, player and overlay; resolution and preview size
     * return to defaults.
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
        mainFrameRect.hide();
        subFrameRect.hide();
        if (mFrontRenderer != null) {
            mFrontRenderer.release();
            mFrontRenderer = null;
        }
        if (mBackRenderer != null) {
            mBackRenderer.release();
            mBackRenderer = null;
        }
        viewProjectionManager.reset();
        AnalogLogger.release();

        videoResolution = 0;
        previewSize = DEFAULT_PREVIEW_SIZE2;
    }

    public void unregExtCamMonitoring(){
        extCamMonitoring = false;
        if (captureDeviceMgr != null) { captureDeviceMgr.disableMonitoring(CaptureDevice.DeviceInfo.USB); }
    }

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

    /**
     * Refreshes the main device's orientation; a visible view also resizes its renderers on the GL
     * thread.
     */
    public void updateDeviceOrientation() {
        if( mainCamInfo != null ) {
            CaptureDevice l_CaptureDevice = getCaptureDeviceFor(mainCamInfo);
            if( l_CaptureDevice != null ) {
                Log.e("MINI", "[Device] Update Orientation");
                l_CaptureDevice.updateOrientation();
                deviceOrientation = l_CaptureDevice.getOrientation();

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

    /**
     * Nothing happens unless the display rotation changed. A change updates filter render mode,
     * clears the doodle and refreshes the device orientation.
     */
    public void updateOrientation() {
        if( mFilterIndex == OrientationUtil.getDisplayDegrees(appContext)) {
            return;
        }
        mFilterIndex = OrientationUtil.getDisplayDegrees(appContext);
        if( FeatureFlags.FILTERS_ENABLED ) {
            ShaderFilterManager.getInstance().setRenderMode(VideoRotation.fromDegrees(mFilterIndex));
        }
        mDefaultResolution = VideoRotation.fromDegrees(mFilterIndex);
        if (doodleFilter != null) {
            doodleFilter.clear();
        }
        updateDeviceOrientation();
    }

    /**
     * Output size swaps when the capture rotation is not aligned; the request flag is cleared so
     * this runs once per request.
     */
    private void applyEncodeTransform() {
        EncodePreset preset = mainEncoder.preset;
        int outputWidth = preset.mOutputWidth;
        int outputHeight = preset.mOutputHeight;
        if (!isCaptureRotationAligned()) {
            outputWidth = preset.mOutputHeight;
            outputHeight = preset.mOutputWidth;
        }
        encodeRenderer.setRegion(outputWidth, outputHeight, mSensorMatrix[0], mSensorMatrix[1], mSensorMatrix[2], mSensorMatrix[3], encodeRotation, isCaptureRotationAligned() );
        isAbrEnabled = false;
    }

    /**
     * Runs each drawn frame. While broadcasting, state 0 starts a texture encoder per session,
     * state 2 rebinds them to this thread's context, and any other state except 1 throws.
     */
    private void updateRecordingStatus() {
        if (broadcasting) {
        switch (mFrameCount) {
            case 0:
                Log.d("MINI", "START recording");
                for (EncodeSession session : encoderSessions) {
                    int targetwidth = session.preset.mOutputWidth;
                    int targetheight = session.preset.mOutputHeight;

                    Size activityPreviewSize = getActivityPreviewSize();
                    int width = activityPreviewSize.getWidth();
                    int height = activityPreviewSize.getHeight();

                    // Each encoder shares the GL thread's current context so it can read the
                    // composed texture; the capture fps comes from bitrate / 1000.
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

                    // A missing texture encoder keeps the state at 0, so starting is retried next
                    // frame.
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
            // Resuming rebinds existing encoders to the new context instead of restarting them.
            case 2:
                Log.d("MINI", "RESUME recording");
                for (EncodeSession session : encoderSessions) {
                    session.textureEncoder.updateSharedContext(EGL14.eglGetCurrentContext());
                }
                mFrameCount = 1;
                break;
            default:
                throw new RuntimeException("unknown status " + mFrameCount);
        }
        }
    }

    /**
     * Logs the stream URL and publisher version, then the start with the ABP policy name or null.
     */
    private void sendAnalogLog() {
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

    /**
     * Saves the sticker in use before GL objects are released, so applyStickerFilter can reapply
     * it later.
     */
    private void refreshStickerInfo() {
        switch (filterMode) {
            case STICKER:
                if (stickerFilter != null) {
                    currentSticker = stickerFilter.getCurrentSticker();
                    currentStickerSound = stickerRenderer.isFilterEnabled();
                }
                break;
            case VGX:
                if (vgxFilter != null) {
                    currentSticker = vgxFilter.getStickerMetaInfo();
                }
                break;
            case NONE:
                currentSticker = null;
                break;
            default:
                break;
        }
    }

    /**
     * Reapplies the saved sticker with repeat set to true.
     */
    private void applyStickerFilter() {
        setSticker(currentSticker, currentStickerSound, true);
    }

    private void applyArFilter() {
        setARFilter(arStickerInfo, arSoundEnabled);
    }

    private void applyTouchFilter() {
        setTouchFilter(lastSticker, hasLastSticker);
    }

    /**
     * Starts face detection for the main camera only when filters are enabled, it is not already
     * running, and the tracker is initialised.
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

        if (cameraStarted ) {
            Log.w("MINI", "startFaceDetection() - mUseFaceDetection is false");
            return false;
        }

        if (!faceInitialized) {
            Log.w("MINI", "startFaceDetection() - mInitializedUls is false");
            return false;
        }

        // An empty array lets renderFrame draw the sticker before the first detection result.
        faceInfos = new FaceInfo[0];

        stickerFilter.setFaceCount(faceDetectionMode);

        Log.d("MINI", "Current Internal Device : "+l_CaptureDevice.toString());

        // For previews of at most 1280x720 and outside test mode, the raw-frame stream is also
        // opened to feed the tracker.
        if( !faceStartPending &&  isPreviewSmall() ) {
            openDeviceOnGl(l_CaptureDevice);
        }
        cameraStarted = true;
        stickerFilter.setTriggerStatusListener(stickerTriggerListener);
        // The frame timeout only runs for small previews.
        if( isPreviewSmall() ) {
            startPreviewTimeout();
        }
        return true;
    }

    // Reports a timeout when no preview frame arrived within stickerUsageTimeout ms.
    private void startPreviewTimeout() {
        fpsTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (System.currentTimeMillis() - lastFaceUpdateMs <= stickerUsageTimeout) {
                    return;
                }

                Log.w("MINI", "Timeout - Preview Callback");

                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyTimeout();
                    }
                });

                // The task cancels its own timer, so at most one timeout is reported per start.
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

        // First check after 1 s, then every second.
        fpsTimer = new Timer();
        fpsTimer.schedule(fpsTimerTask, 1000L, 1000L);
        lastFaceUpdateMs = System.currentTimeMillis();
    }

    /**
     * Prefers the main camera when it is a built-in one, then the sub camera; null when neither
     * is.
     */
    private CaptureDevice getInternalCaptureDevice() {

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

    /**
     * True within 300 ms of the sensors being registered.
     */
    private boolean isRecentlyStarted() {
        return System.currentTimeMillis() < lastSensorTime + 300L;
    }

    /**
     * Closes only the raw-frame stream of the built-in camera, leaving its texture stream open,
     * and clears face data and the timeout timer.
     */
    private void stopPreviewCapture() {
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
     * Maps 180 to 8, 90 and 270 to 1, and anything else to 0.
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

    /**
     * Saves camera types for restoration, pauses players and audio, and queues GL-side teardown
     * before the view pauses.
     */
    private void pauseCapture() {
        Log.d("MINI", "Pause !!!");
        paused = true;

        if( mainCamInfo != null ){
            activeViewIndex = mainCamInfo.type();
        }
        if( subCamInfo != null ) {
            currentCameraId = subCamInfo.type();
        }

        if (bgPlayerPrimary != null) {
            bgPlayerPrimary.pauseInternal(true, false);
        }
        if (bgPlayerSecondary != null) {
            bgPlayerSecondary.pauseInternal(true, false);
        }

        audioProcessMgr.stopThread();
        if (glSurfaceView != null) {
            // Runs on the GL thread because the renderers and textures being released belong to
            // its context.
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    releaseCameras();

                    refreshStickerInfo();

                    if (stickerFilter != null && filterMode.equals(FilterMode.STICKER)) {
                        StickerMetaInfo sticker = stickerFilter.getCurrentSticker();
                        if (sticker != null) {
                            if (sticker.hasSound()) {
                                int i = 0;
                                while (i < sticker.getSizeOfSoundItems()) {
                                    sticker.getSoundItem(i).stopSound();
                                    i++;
                                }
                            }
                        }
                    }

                    releaseResources();
                    // Remembers the broadcast state so handleSurfaceCreated can restore it after
                    // the release.
                    isMuted = broadcasting;

                    changeRecordingState(false);
                }
            });
            glSurfaceView.onPause();
        }
    }

    /**
     * Cached size and Wi-Fi texture id are reset, so Wi-Fi rendering returns -1 until a new
     * texture arrives.
     */
    private void resumeCapture() {
        cachedWidth = -1; // force to reset
        activeCameraId = -1; // force to reset

        if (glSurfaceView != null) {
            glSurfaceView.onResume();
        }

    }

    /**
     * Leads to resumeRecording(false); resume and camera-available notices reach resumption
     * through this.
     */
    private void stopCameraCapture() {
        resumeRecording(false);
    }

    private void startCameraCapture() {
        resumeCapture();
    }

    private boolean isReleased() {
        return captureState.get() == CaptureState.RELEASED;
    }

    private void applyVideoResolution(int resolution) {
        configureVideoSize(resolution);
    }

    /** With a second encoder, a codec config buffer goes to every session. */
    private boolean shouldShareCodecConfig() {
        return encoderSessions.length > 1;
    }

    private void prepareStickerFilter() {
        if (stickerFilter != null) {
            stickerFilter.setEnabled(true);
        }
    }

    private void releaseStickerFilter() {
        if (stickerFilter != null) {
            stickerFilter.clearSticker();
            stickerFilter.setEnabled(false);
        }
    }

    /**
     * Logs any failure so one bad frame does not end the GL thread's draw call.
     */
    private void renderFrame() {
        try {
            drawFrame();
        } catch (Exception e) {
            Log.e(TAG, "renderFrame", e);
        }
    }

    /**
     * Reapplies saved radio-mode assets to the LookupFilters built on surface creation; the
     * resource id argument is not used.
     */
    private void restoreRadioMode() {
        if (filterAssets != null) {
            if( filterAssets.bitmapMode) {
                enableRadioModeFromBitmap(1000, filterAssets.leftBitmaps, filterAssets.rightBitmaps);
            } else {
                enableRadioModeFromAsset(1000, filterAssets.leftStrings, filterAssets.rightStrings);
            }
        }
    }

    /**
     * Releases every GL object in order; runs on the GL thread during pauseCapture.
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

        // The doodle filter is shared for the object's lifetime, so only its GL resources are
        // freed.
        doodleFilter.release();

        if (bgPlayerPrimary != null) {
            bgPlayerPrimary.releaseTexture();
        }
        if (bgPlayerSecondary != null) {
            bgPlayerSecondary.releaseTexture();
        }
        // Detaching the projection manager before multiRenderer may be released keeps it from
        // using a freed renderer.
        viewProjectionManager.detach();
        // Held on multiRendererLock so the state check and the multiRenderer release act as one step.
        // multiRenderer is freed only from STOPPED or RUNNING, and the state then becomes
        // RELEASED; PREPARE and RELEASED leave both untouched.
        synchronized (multiRendererLock) {
        // Stops and drops every texture encoder and resets mFrameCount to 0, so the next
        // broadcasting frame after recreation starts recording anew.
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

    private static final String LOGTAG = "MINI";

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

    /**
     * Equal audio bitrates let both sessions share the main codec's input.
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
            // Opens only a closed mic; onOpen then builds the audio encoders and starts capture.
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

        // A chosen filter is rebuilt with its opacity, since it belonged to the previous context.
        if (!shaderFilterInfo.equals(ShaderFilterInfo.getShaderFilterNone())) {
            resetShaderFilter();
        }
    }

    /**
     * Clears the current filter before reapplying it, so applyShaderFilter records the empty
     * filter as previous and builds a fresh filter carrying the saved opacity.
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
     * Main camera type 20 selects the non-INTERNAL device (stream 1); any other main camera
     * selects INTERNAL (stream 0); no main camera changes nothing.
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
     * Builds a 44100 Hz mono audio encoder with a 16384-byte buffer per session and resets its
     * clock. Returns false if any session fails, but still tries the rest.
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
     * Releases the mic, then each camera by type: built-in ones through releaseCamera, Wi-Fi ones
     * through closeCaptureDevice, USB through stopCamera2. Each type is saved for restoration.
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
     * Closes the mic only after a successful stop; the close callback then releases the audio
     * encoders.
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
     * True for display rotations 0 and 180, and also without a context.
     */
    private boolean isPreviewRotationAligned() {
        if (appContext == null) {
            Log.e(LOGTAG, "mContext is null");
            return true;
        }
        int displayRotation = OrientationUtil.getDisplayRotation(appContext);
        return displayRotation % 180 == 0;
    }

    /**
     * Activity-rotation variant of isPreviewRotationAligned.
     */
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
     * Pushes a changed filter into cameraFilter once, on the GL thread; a non-colour filter clears
     * it.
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
     * Per-frame pipeline: update textures, render main and sub, compose, filter and overlay, feed
     * encoders when due, and draw to the screen.
     */
    private void drawFrame() {
        float [] composeMtx = GlUtil.IDENTITY;
        float [] transformedMtx = composeMtx;

        if (!audioStarted) {
            return;
        }

        // The frame rate is limited only while captureState is RELEASED.
        if (captureState.get() == CaptureState.RELEASED) {
            fpsController.limitFrameRate();
        }

        CaptureDevice mainCaptureDevice = getCaptureDeviceFor(mainCamInfo);
        CaptureDevice subCaptureDevice = getCaptureDeviceFor(subCamInfo);

        // Textures are latched before the early returns, so frames are consumed even when skipped.
        if (mainCaptureDevice != null) {
            mainCaptureDevice.updateTexImage();
        }

        if (subCaptureDevice != null) {
            subCaptureDevice.updateTexImage();
        }

        updateRecordingStatus();
        // Skipped frames still ran updateRecordingStatus and latched textures above.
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

        // Without a texture encoder nothing is composed or drawn this frame.
        if (mainEncoder.textureEncoder == null) {
            return;
        }

        // Camera frames reach the encoders only in RELEASED state, and only when the encoder is
        // idle. PREPARE, RUNNING and STOPPED belong to screen capture, whose frames take
        // onFrameDrawn.
        final boolean isFrameIdle = captureState.get() == CaptureState.RELEASED && mainEncoder.textureEncoder.isFrameIdle();

        if (captureState.get() == CaptureState.RELEASED && isFrameIdle) {
            TextureMovieEncoder.RecordConfig recordConfig = mainEncoder.textureEncoder.getConfig();
            if (recordConfig != null) {
                Size previewSize = getPreviewSize();
                if (recordConfig.getOffsetX() != previewSize.getWidth() && recordConfig.getOffsetY() != previewSize.getHeight()) {
                    int displayDegrees = OrientationUtil.getDisplayDegrees(appContext);
                    int captureDegrees = OrientationUtil.getActivityDegrees(appContext);
                    transformedMtx = new float[16];
                    previewComposeMtx = new float[16];
                    Matrix.setIdentityM(transformedMtx, 0);
                    Matrix.setIdentityM(previewComposeMtx, 0);

                    // E.g. capture 90 and display 0 give 90 for the encoder matrix and -90 for the
                    // preview composition.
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

        // Preview composition uses the possibly counter-rotated matrix and the preview flip flag.
        mFrontMultiRenderer.compose(mainTexId, previewComposeMtx, flipCameraPreview);
        reTextureId = mFrontMultiRenderer.getOutputTexture();

        // With ABP debug on, bitrate, fps and state are drawn over the encoded picture.
        if (captureState.get() == CaptureState.RELEASED && abpDebugLog && abpController != null) {
            boolean isHevc = mainEncoder.preset.mCodecType == 2;
            encodeRenderer.setOverlay(
                    abpController.getCurrentVideoBitrate(),
                    abpController.getInitialAudioBitrate(),
                    abpController.getCurrentFps(),
                    abpController.getCurrentState().toString(),
                    isHevc);
        }
        // Main and sub textures are merged into one per viewMode.
        encodeRenderer.render(reTextureId, subTexId, viewMode);
        reTextureId = encodeRenderer.getOutputTexture();

        doodleFilter.drawFrame(reTextureId);
        reTextureId = doodleFilter.getTextureId();

        if (stampFilter != null) {
            stampFilter.draw(reTextureId);
        }

        // The post-preview flip only applies to the front camera.
        if (isFrontCamera()) {
            frontRenderReverseTextureCoordinate = flipFrontCameraPostPreview;
        } else {
            frontRenderReverseTextureCoordinate = false;
        }

        boolean reverseRotationRequired = false;
        // The AR filter's reverse-rotation request sets hasSurface for the next encoded frame.
        if (arFilterChain != null) {
            LookupFilter.FilterResult filterResult = arFilterChain.process(reTextureId, false);
            reTextureId = filterResult.textureId;
            reverseRotationRequired = filterResult.reverseRotationRequired;
            if (reverseRotationRequired) {
                hasSurface = reverseRotationRequired;
            }
        }

        // E.g. at target 30 fps, after 30 draws the number of frames sent becomes currentFps and
        // counting restarts.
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

                // The texture ids are given to each encoder first; the matrix and timestamps
                // follow in feedFrameToEncoders.
                feedFrameToEncoders(transformedMtx);
                cycleCount++;
            }
        }

        // Draw To screen
        cameraRenderer.draw(reTextureId, false, false, GLUtil.IDENTITY_MATRIX);
    }


    /**
     * Wraps the ready ColorFilter; it is applied on the next drawn frame.
     */
    public void applyColorFilter(final ColorFilter colorFilter) {
        ShaderFilterInfo shaderFilterInfo = new ShaderFilterInfo(colorFilter);
        applyShaderFilter(shaderFilterInfo);
    }

    /**
     * Saves the sticker for reapplication, holds or releases the sensors, and loads it on the GL
     * thread. Nothing happens without a view or with sticker filters disabled.
     */
    public void setARFilter(final StickerMetaInfo sticker, final boolean enabled) {
        if (glSurfaceView != null && FeatureFlags.stickerFiltersEnabled) {
            arStickerInfo = sticker;
            arSoundEnabled = enabled;

            if (sticker != null) {
                acquireSensors("arfilter");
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
        return setSticker(sticker, enabled, false);
    }

    /**
     * Touch-filter variant of setARFilter; it saves the sticker but does not touch sensors.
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

    /**
     * Each report gives a draw rate from the draws since the previous report and logs memory, CPU,
     * battery, thermal and GPU figures. The first report only starts the timer.
     */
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

    /**
     * With ABP debug and a log path, writes the URL, size and bitrate line and the ABP log before
     * stopping; then the publisher and the logger's streaming record stop.
     */
    private void stopStreaming() {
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
     * A successful close returns silently; a failed one reports false to the listener.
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
     * Full stop: closes the file, stops streaming, pauses capture, unregisters built-in cameras,
     * and waits for the face tracker to be released off the GL thread.
     */
    private void stopCapture() {
        Log.d(LOGTAG, "stopCapture");
        encoderStopped = false;
        notifyFileRecordingClosed();
        stopStreaming();
        broadcasting = false;
        isMuted = false;

        isPrepared = false;
        // pauseCapture queues the GL teardown before the face tracker release below.
        pauseCapture();

        flashEnabled = false;
        paused = false;
        estimatedBitrateRef.set(-1d);

        if (camInfoProvider != null) {
            camInfoProvider.removeCam(0);
            if (cameraCount > 1) {
                camInfoProvider.removeCam(1);
            }
        }
        // The caller blocks until the background release signals; the loop guards against waking
        // before the flag is set.
        final Object lock = new Object();
        final boolean[] released = { false };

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
                                    released[0] = true;
                                    lock.notify();
                                }
                            }
                        }
                    });
                }
            });
            try {
                synchronized (lock) {
                    while (!released[0]) {
                        lock.wait();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Both the timer and its task are cancelled and dropped.
        if (fpsTimer != null) {
            fpsTimer.cancel();
            fpsTimer = null;
        }
        if (fpsTimerTask != null) {
            fpsTimerTask.cancel();
            fpsTimerTask = null;
        }
    }

    private static final Size FIRST_VIDEO_SIZE = SIZE_720P;
    private static final Size SECOND_VIDEO_SIZE = SIZE_1080P;
    private static final Size THIRD_VIDEO_SIZE = SIZE_1440P;
    private static final Size FOURTH_VIDEO_SIZE = SIZE_2160P;
    private Object renderLock;

    private EGLContext mEglContext;
    private boolean mGlRendererPaused = false;

    /**
     * Holds two image sources, given either as strings or as bitmaps.
     */
    private static class ImageSet {
        final Bitmap[] primaryBitmaps;
        final Bitmap[] secondaryBitmaps;
        final String[] primaryPaths;
        final String[] secondaryPaths;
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

    /**
     * Starts the counter on first use; a new rate is stored only when its interval has passed.
     */
    private void refreshResourceStats() {
        if (!fpsCounter.isValid()) {
            fpsCounter.start();
        }
        fpsCounter.increment();
        final boolean intervalPassed = fpsCounter.isIntervalElapsed();
        if (intervalPassed) {
            double fps = fpsCounter.measureFps();
            bandwidthEstimate = fps;
        }
    }

    /**
     * Capture format and preview size come from the resolution index, always at 30 fps; an unknown
     * index throws.
     */
    private void configureVideoSize(int desiredVideoSize) {
        Size previewSize = sizeForIndex(desiredVideoSize);
        final int vw = previewSize.getWidth();
        final int vh = previewSize.getHeight();
        videoCaptureFormat = new CaptureFormat.VideoCaptureFormat().setParams(vw, vh, 30);
        setPreviewSize(previewSize);
    }

    /**
     * Runs only in Both mode with full app info; starts the logger and records camera details.
     */
    private void logAnalytics() throws RuntimeException {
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

    /**
     * True up to 1280x720 pixels (921600); 1080p and above return false.
     */
    private boolean isPreviewSmall() {
        Size previewSize = this.previewSize;
        return previewSize.getWidth() * previewSize.getHeight() <= (1280 * 720);
    }

    /**
     * Opens the device in the way its kind needs and returns the same info; null input returns
     * null.
     */
    @Nullable
    private CAMInfo prepareCamera2(@Nullable CAMInfo camObj) {
        if (camObj == null) {
            Log.e("MINI", "prepareCamera() - camObj is null object.");
            return null;
        }

        final CaptureDevice dev = captureDeviceMgr.getCaptureDevice(camObj.type());
        final CaptureDevice.DeviceInfo deviceInfo = dev.getDeviceInfo();
        if (deviceInfo == CaptureDevice.DeviceInfo.INTERNAL_FRONT || deviceInfo == CaptureDevice.DeviceInfo.INTERNAL_BACK) {
            openGlTextureDevice(deviceInfo);
        } else if (deviceInfo == CaptureDevice.DeviceInfo.USB) {
            startDeviceOpen(deviceInfo);
            usbCamInfo = camObj;
        } else if (deviceInfo == CaptureDevice.DeviceInfo.GOPRO || deviceInfo == CaptureDevice.DeviceInfo.YIACTION
                || deviceInfo == CaptureDevice.DeviceInfo.DJI) {
            openFinalDevice(deviceInfo);
        } else if (deviceInfo == CaptureDevice.DeviceInfo.VIDEO_TEST) {
            notifyOrientationChanged();

            setTestVideoSource(deviceInfo);
        }

        return camObj;
    }

    /**
     * The close runs on the GL thread; resetting activeCameraId makes Wi-Fi rendering return -1.
     */
    private void closeCaptureDevice(@NonNull CAMInfo camObj) {
        if (captureDeviceMgr != null) {
            final CaptureDevice dev = captureDeviceMgr.getCaptureDevice(camObj.type());
            if (dev.isOpen()) {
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

    /**
     * Starts the mixer with the internal stream 0 and player streams 2 and 3.
     */
    private void startAudioProcessing() {
        audioStarted = true;
        audioProcessMgr.startStreams(1024, 0, 0, 2, 3);
    }

    /**
     * Stops each running texture encoder and drops it; noReset false also resets mFrameCount to 0
     * so recording restarts.
     */
    private void notifyPausing2(boolean noReset) {
        for (com.navercorp.vtech.broadcast.encoder.EncodeSession session : this.encoderSessions) {
            final TextureMovieEncoder videoEncoder = session.textureEncoder;
            if (videoEncoder != null) {
                if (videoEncoder.isRunning()) {
                    session.textureEncoder.requestStop();
                }
                Log.e("MINI", "notifyPausing() - videoEncoder = null ignoring this one.");
                if (noReset == false) {
                    mFrameCount = 0;
                }
                session.textureEncoder = null;
            }
        }
    }

    /**
     * Stops and closes the USB raw stream, then sets the mic back to its non-external state.
     */
    private void stopCamera2(@Nullable CAMInfo camObj) {
        if (camObj != null) {
            CaptureDevice dev = captureDeviceMgr.getCaptureDevice(camObj.type());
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
     * Maps 0..3 to the four sizes and throws for anything else.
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

    /**
     * Flash is turned off before the close, which is queued on the GL thread because the texture
     * stream belongs to its context.
     */
    private void releaseCamera(CAMInfo camObj) {
        if (camObj != null) {

            final CaptureDevice dev = captureDeviceMgr.getCaptureDevice(camObj.type());
            final ArrayList<CaptureData.Format> formatList = new ArrayList<>();
            formatList.add(CaptureData.Format.GLTexture);
            formatList.add(CaptureData.Format.RawBytes_noCpy);

            if (flashEnabled) {
                flashEnabled = false;
                dev.setFlashMode(false);
            }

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

            // Clearing audioStarted keeps drawFrame idle until the next changeViewMode finishes.
            audioStarted = false;
            cameraStarted = false;
            frameReadyFlag = false;
            cameraReopenPending = false;

            Log.d("MINI", "releaseCamera : " + camObj.desc());
        }
    }

    /**
     * Runs the task on the main looper whatever thread calls it.
     */
    private void postToMainThread(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * USB opens with raw frames on the GL thread, and the mic is marked external.
     */
    private boolean startDeviceOpen(CaptureDevice.DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return false;
        }

        if (isFlashOn()) {
            setFlash(false);
        }

        final ArrayList<CaptureData.Format> formatList = new ArrayList<>();
        formatList.add(CaptureData.Format.RawBytes_noCpy);
        final CaptureDevice dev = captureDeviceMgr.getCaptureDevice(deviceInfo);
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

    /**
     * Null when the info or the manager is missing.
     */
    private CaptureDevice getCaptureDeviceFor(CAMInfo cam) {
        CaptureDevice ret = null;
        if (cam != null && captureDeviceMgr != null) {
            ret = captureDeviceMgr.getCaptureDevice(cam.type());
        }
        return ret;
    }
    private ArrayList<VideoTestItem> mTestCameraList;
    private int mTestCameraIdx;

    /**
     * Reports the current test item's orientation code to the listener.
     */
    private void notifyOrientationChanged() {
        if (mTestCameraList != null) {
            VideoTestItem item = mTestCameraList.get(mTestCameraIdx);
            if (item != null && mTestOrientationListener != null) {
                mTestOrientationListener.onOrientationChangeListener(toOrientationCode(item.getVideoOrientation()));
            }
        }
    }

    /**
     * Casts the internal mic device to set its external flag.
     */
    private void setExternalMic(boolean isExternal) {
        if (captureDeviceMgr != null) {
            CaptureDevice dev = captureDeviceMgr.getCaptureDevice(CaptureDevice.DeviceInfo.INTERNAL_MIC);
            Internal i = (Internal) dev;
            i.setIsExternal(isExternal);
        }
    }

    /**
     * Applies a new capture format under multiRendererLock: a main device updates the preview size
     * and fps, a sub device resizes its Wi-Fi or USB renderer.
     */
    private void onCaptureFormatChanged(CaptureDevice device) {
        synchronized (multiRendererLock) {
            if (mainCamInfo != null && mainCamInfo.type() == device.getDeviceId()) {
                final CaptureFormat.VideoCaptureFormat captureFormat = (CaptureFormat.VideoCaptureFormat) device.getCaptureFormat();
                final int videoWidth = captureFormat.getWidth();
                final int videoHeight = captureFormat.getHeight();
                setPreviewSize(new Size(videoWidth, videoHeight));
                // Stores fps × 1000, e.g. 30 fps gives 30000.
                bitrate = ((CaptureFormat.VideoCaptureFormat) device.getCaptureFormat()).fps * 1000;

                Log.d("MINI", "Main Cam Obj : " + mainCamInfo.desc() + " Width : " + videoWidth + " Height : " + videoHeight + " FPS : " + bitrate);
                if (previewInfoListener != null) {
                    previewInfoListener.onCameraPreviewInfoChanged(videoWidth, videoHeight, bitrate);
                }

                // Renderer resizing runs on the GL thread, where those objects live.
                glSurfaceView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        updateViewSize(viewWidth, viewHeight);
                    }
                });

                if (CAMInfo.isUSBCam(device.getDeviceId())) {
                    // Java monitors are reentrant, so taking multiRendererLock again on the same
                    // thread does not deadlock.
                    synchronized (multiRendererLock) {
                        if (glSurfaceView != null) {
                            glSurfaceView.queueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    Log.d("MINI", "USB Preview Size is set up");
                                    Size previewSize = AVCaptureMgr.this.previewSize;

                                    mGlRenderTarget.setInputSize(previewSize.getWidth(), previewSize.getHeight());
                                }
                            });
                        }
                    }
                }
            }
            // Sub-camera sizes only resize the renderer drawing that camera.
            if (subCamInfo != null && subCamInfo.type() == device.getDeviceId()) {
                final int subCamWidth = ((CaptureFormat.VideoCaptureFormat) device.getCaptureFormat()).width;
                final int subCamHeight = ((CaptureFormat.VideoCaptureFormat) device.getCaptureFormat()).height;

                if (CAMInfo.isWifiCam(device.getDeviceId())) {
                    glSurfaceView.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            wifiCamRenderer.setSize(viewWidth, viewHeight, subCamWidth, subCamHeight);
                        }
                    });
                }

                if (CAMInfo.isUSBCam(device.getDeviceId())) {
                    synchronized (multiRendererLock) {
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

    /**
     * Wi-Fi cameras open with a texture stream on the GL thread; flash is turned off first.
     */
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

    /**
     * Closes the texture stream; returns true only on ERR_OK.
     */
    private boolean closeDevice(@NonNull CaptureDevice.DeviceInfo deviceInfo) {
        if (captureDeviceMgr == null) {
            return false;
        }

        boolean ret = false;
        final CaptureDevice device = captureDeviceMgr.getCaptureDevice(deviceInfo);
        final ArrayList<CaptureData.Format> formatList = new ArrayList<>();
        formatList.add(CaptureData.Format.GLTexture);

        if (device.close(formatList) == CaptureDeviceLibConst.Errno.ERR_OK) {
            ret = true;
        }

        return ret;
    }

    /**
     * Configures the test device from the current test item and opens it at once.
     */
    private boolean setTestVideoSource(CaptureDevice.DeviceInfo deviceInfo) {
        if (captureDeviceMgr == null) {
            return false;
        }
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

    /**
     * Clears paused and resumes the view; players resume only when mirrorMode is false.
     */
    private void resumeRecording(boolean mirrorMode) {
        Log.d("MINI", "resume !!!");

        paused = false;

        resumeCapture();
        if (mirrorMode == false) {
            if (bgPlayerPrimary != null) {
                bgPlayerPrimary.doResume(true);
            }
            if (bgPlayerSecondary != null) {
                bgPlayerSecondary.doResume(true);
            }
        }
    }

    /**
     * Handles a non-HEVC config: writes it to the file session's muxer and, for the main session
     * without a publisher, splits SPS and PPS to start RTMP.
     */
    private void sendEncodedFrame(com.navercorp.vtech.broadcast.encoder.EncodeSession session, ByteBuffer encodedData, MediaCodec.BufferInfo bufferInfo) {
        int encodedSize = bufferInfo.size;
        final byte[] bytes = new byte[bufferInfo.size];
        encodedData.get(bytes, bufferInfo.offset, encodedSize);

        // record part
        if (session == getRealFileEncoderSession()) {
            if (session.muxer.isStopped()) {
                return;
            }
            // Config bytes go to the muxer before the encoderStopped check, so the file is
            // configured even when RTMP is off.
            session.muxer.writeSampleData(bytes, encodedSize);
        }

        // A stopped encoder leaves RTMP untouched.
        if (encoderStopped) {
            return;
        }

        // live (rtmp) part: the first output of the main session carries sps/pps
        if (rtmpPublisher == null && session == mainEncoder) {
            if (bytes[0] == 0 && bytes[1] == 0 && bytes[2] == 0 && bytes[3] == 1) {
                Log.d("MINI", "parsing sps/pps");
            } else {
                Log.d("MINI", "not sps/pps data");
            }
            // position just after the second start code, where the pps begins
            int ppsStartPos = 4;
            // E.g. 18 bytes laid out as start code, 6 SPS bytes, start code, 4 PPS bytes: the scan
            // finds the second start code at 10, so PPS starts at 14, SPS is 14 - 8 = 6 bytes from
            // index 4, and PPS is 4 bytes.
            for (int j = 4; j < encodedSize - 4; j++) {
                if (bytes[j] == 0 && bytes[j + 1] == 0 && bytes[j + 2] == 0 && bytes[j + 3] == 1) {
                    ppsStartPos += 4;
                    break;
                }
                ppsStartPos++;
            }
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

            if (isCaptureRotationAligned()) {
                rtmpOptions.v_width = mainEncoder.preset.mOutputWidth;
                rtmpOptions.v_height = mainEncoder.preset.mOutputHeight;
            } else {
                rtmpOptions.v_width = mainEncoder.preset.mOutputHeight;
                rtmpOptions.v_height = mainEncoder.preset.mOutputWidth;
            }
            // The RTMP frame rate is fixed at 30 whatever the preset's fps.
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

            // An ABP controller starts only with a policy set before the broadcast.
            if (abpPolicy != null) {
                abpController = new com.navercorp.vtech.broadcast.abp.AdaptiveBitrateAdjuster(this, abpPolicy, abpListener);
                abpController.start2();
            }

            sendAnalogLog();
        }
    }

    /**
     * In test mode returns the item's gyro direction. Otherwise adjusts by camera orientation,
     * where XOR 2 swaps 0 and 2 or 1 and 3; e.g. 1 on an unmirrored 270 camera becomes 3.
     */
    private int adjustOrientation(int gyroOrientation) {
        int ret = gyroOrientation;

        if (faceStartPending) {
            VideoTestItem item = mTestCameraList.get(mTestCameraIdx);
            if (item != null) {
                return item.getGyroDirection();
            }
        }

        if (deviceOrientation.getIsMirrored()) {
            if (deviceOrientation.getCameraOrientation() == 90) {
                if (ret == 0 || ret == 2) {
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

    /**
     * Screen capture path: composes the texture into multiRenderer and feeds idle encoders, under
     * renderLock.
     */
    private void onFrameDrawn(int textureId, float[] textureMtx) {
        // Texture ids 0 and -1 are skipped.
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

            // The first frame after PREPARE reattaches the projection manager and moves the state
            // to RUNNING.
            if (captureState.get() == CaptureState.PREPARE) {
                viewProjectionManager.detach();
                viewProjectionManager.attach(glSurfaceView, multiRenderer);
                captureState.set(CaptureState.RUNNING);
            }

            Size previewSize = getActivityPreviewSize();

            // Input and output both use the activity preview size.
            multiRenderer.setSize(previewSize.getWidth(), previewSize.getHeight(), previewSize.getWidth(), previewSize.getHeight());
            multiRenderer.compose(textureId, textureMtx, false);

            com.navercorp.vtech.broadcast.encoder.EncodeSession[] curEncoderSessions = this.encoderSessions;
            for (com.navercorp.vtech.broadcast.encoder.EncodeSession session : curEncoderSessions) {
                TextureMovieEncoder textureEncoder = session.textureEncoder;
                if (textureEncoder != null && textureEncoder.isFrameIdle()) {
                    session.textureEncoder.sendTextureId(multiRenderer.getOutputTexture());
                }
            }

            feedFrameToEncoders(textureMtx);
        }
    }

    /**
     * Returns the first BUILT_IN item or null.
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

    private ContextHolder appContextHolder;

    private void stopCamera(CAMInfo camInfo) {
        if (camInfo == null)
            return;

        // 0, 1: built-in cameras; 10: USB camera; 20, 30, 31: Wi-Fi cameras
        switch (camInfo.type()) {
            case 0:
            case 1:
                releaseCamera(camInfo);
                break;
            case 10:
                Log.d("MINI", "***STOP USB Camera");
                mIsReleasing.set(false);
                stopCamera2(camInfo);
                break;
            case 20:
            case 30:
            case 31:
                Log.d("MINI", "STOP WIFI Camera");
                closeCaptureDevice(camInfo);
                break;
        }
    }

    /**
     * Opens the raw-frame stream on the GL thread.
     */
    private void openDeviceOnGl(final CaptureDevice dev) {
        final List<CaptureData.Format> formats = Collections.singletonList(CaptureData.Format.RawBytes_noCpy);
        glSurfaceView.queueEvent(() -> openDevice(dev, new ArrayList<>(formats)));
    }

    /**
     * Sensors stay registered until the last user is removed. Removing a user that is not
     * listed does nothing.
     */
    private void unregisterSensor(String camId) {
        // E.g. acquiring "sticker" twice then unregistering it once leaves one entry, so the
        // sensors stay registered.
        if (sensorUsers.contains(camId))
            sensorUsers.remove(camId);
        if (!sensorUsers.isEmpty())
            return;
        if (sensorManager == null || !isSensorActive)
            return;
        lastSensorTime = -1;
        isSensorActive = false;
        sensorManager.unregisterListener(sensorListener, accelerometer);
        sensorManager.unregisterListener(sensorListener, gyroscope);
        sensorManager.unregisterListener(sensorListener, gameRotationVector);
        orientationTracker = null;
    }

    /**
     * A PIP listener takes every touch. Otherwise, under the filter example flag, touches go in
     * turn to doodle, stamp (on ACTION_DOWN only) or the active shader filter.
     */
    private boolean dispatchPipTouch(View v, MotionEvent event) {
        if (pipTouchListener == null) {
            if (!BuildConfig.ENABLE_FILTER_EXAMPLE)
                return false;
            if (doodleMode && doodleFilter != null) {
                // Doodle coordinates are normalised to 0..1 of the view size.
                float x = event.getX() / v.getWidth();
                float y = event.getY() / v.getHeight();

                int flag = event.getAction();

                doodleFilter.onTouch(x, y, flag);

                return true;
            } else if (isStampEnabled && stampFilter != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                stampFilter.onTouch(v, event);

                return true;
            } else if (ShaderFilterManager.getInstance().isActive()) {
                ShaderFilterManager.getInstance().onTouchEvent(v, event);
                return true;
            }

            return false;
        }

        pipTouchListener.onTouchEventListener(v, event);

        return true;
    }

    /**
     * Every touch on the parent passes through dispatchPipTouch.
     */
    private void attachTouchListener(FrameLayout fVMainCam) {
        fVMainCam.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d("TAG", "onTouch() in AVCaptureMgr");
                return dispatchPipTouch(v, event);
            }
        });
    }

    /**
     * Builds overlay managers and players; their audio reaches mixer streams 2 and 3 unless
     * paused. In Both mode the GL view is attached; otherwise audio starts alone.
     */
    private void startCamera(final FrameLayout fVMainCam, final int viewIndex, OpenCaptureDevice openCaptureDevice) {
        mFrontRenderer = new MediaOverlayMgr();
        mBackRenderer = new MediaOverlayMgr();

        (bgPlayerPrimary = new TextureMediaPlayer()).addDirectListener(new ISimpleMediaPlayer.OnSimpleMediaPlayerListener() {
            @Override
            public void onAudioFrameAvailable(int channelCount, ByteBuffer samples, int sizeInBytes, int sampleRate, int pts) {
                if (paused) return;
                audioProcessMgr.writeFrames(2, channelCount, samples, sizeInBytes, sampleRate, pts);
            }

            @Override
            public void onMediaChanged(boolean isVideo, boolean isAudio, int width, int height) {
                if (mainFrameRect != null && isVideo)
                    mainFrameRect.setOriginSize(width, height);
            }

            @Override
            public void onStateChanged(ISimpleMediaPlayer.PlayerStates state) {
            }

            @Override
            public void onPosition(long posSec) {
            }
        });
        (bgPlayerSecondary = new TextureMediaPlayer()).addDirectListener(new ISimpleMediaPlayer.OnSimpleMediaPlayerListener() {
            @Override
            public void onAudioFrameAvailable(int channelCount, ByteBuffer samples, int sizeInBytes, int sampleRate, int pts) {
                if (paused) return;
                audioProcessMgr.writeFrames(3, channelCount, samples, sizeInBytes, sampleRate, pts);
            }

            @Override
            public void onMediaChanged(boolean isVideo, boolean isAudio, int width, int height) {
                if (subFrameRect != null && isVideo)
                    subFrameRect.setOriginSize(width, height);
            }

            @Override
            public void onStateChanged(ISimpleMediaPlayer.PlayerStates state) {
            }

            @Override
            public void onPosition(long posSec) {
            }
        });

        appContextHolder = new ContextHolder(appContext);

        // -1 is outside the states updateRecordingStatus accepts; handleSurfaceCreated sets 0
        // before drawing.
        mFrameCount = -1;
        changeRecordingState(false);

        this.audioSource = new MediaSeekPreviewerImpl();

        this.openCaptureDevice = openCaptureDevice;

        if (!openCaptureDevice.isBoth()) {
            mainCamInfo = null;
            startAudioProcessing();
        } else {
            attachGlView(fVMainCam, viewIndex);
        }

        isPrepared = true;
    }

    /**
     * Creates the GL view once, with this as both context factory and renderer, and moves it under
     * the given parent.
     */
    private void attachGlView(FrameLayout fVMainCam, int viewIndex) {
        attachTouchListener(fVMainCam);

        cachedWidth = -1;
        activeCameraId = -1;
        cameraReopenPending = false;

        if (faceStartPending) {
            camInfoProvider.addCamera(21, 1, "Video Test");
            mainCamInfo = camInfoProvider.getCamInfo(21);
        }

        if (BuildConfig.ENABLE_FILTER_EXAMPLE)
            faceTracker = new FaceTrackerMgr(appContext);

        if (null == glSurfaceView) {

            glSurfaceView = new GLSurfaceView(fVMainCam.getContext());
            glSurfaceView.setEGLContextClientVersion(2);
            glSurfaceView.setEGLContextFactory(this);
            glSurfaceView.setRenderer(this);
            // Frames render only when requested, and onStream requests one per camera frame.
            glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            glSurfaceView.setDebugFlags(GLSurfaceView.DEBUG_CHECK_GL_ERROR | GLSurfaceView.DEBUG_LOG_GL_CALLS);
        } else
            glSurfaceView.onResume();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        // The view is detached from any old parent before being added, since a view can have only
        // one.
        try {
            if (glSurfaceView.getParent() != null)
                ((ViewGroup) glSurfaceView.getParent()).removeView(glSurfaceView);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            fVMainCam.removeView(glSurfaceView);
        }

        fVMainCam.addView(glSurfaceView, viewIndex, params);
        audioStarted = false;

    }

    /**
     * Under encoderLock, resets the fps count, releases the mic, drops the encoders and builds
     * fresh sinks; the file is closed afterwards.
     */
    private void restartPreview(boolean isFront) {
        synchronized (encoderLock) {
            fpsCounter.stop();
            bandwidthEstimate = Double.NEGATIVE_INFINITY;

            releaseMic();

            notifyPausing2(isFront);
            prepareEncoderSinks();
        }

        notifyFileRecordingClosed();
    }

    /**
     * Under the filter example flag, stores the new filter as not yet applied and builds its
     * ColorFilter at preview size unless it is Custom.
     */
    private void applyShaderFilter(final ShaderFilterInfo shaderFilterInfo) {
        if (!BuildConfig.ENABLE_FILTER_EXAMPLE)
            return;

        backShaderFilter = this.shaderFilterInfo;
        this.shaderFilterInfo = shaderFilterInfo;
        this.shaderFilterInfo.setApplied(false);

        if (this.shaderFilterInfo.isColorFilter() && this.shaderFilterInfo.getShaderType() != ShaderFilterInfo.ShaderTypes.Custom) {
            Size previewSize = this.previewSize;
            ColorFilter filter = ColorFilterHolder.createFilter(appContext, this.shaderFilterInfo.getShaderType(),
                    previewSize.getWidth(), previewSize.getHeight(),
                    this.shaderFilterInfo.getPath(), this.shaderFilterInfo.isAsset(), 0);
            this.shaderFilterInfo.setColorFilter(filter);
        }
    }

    /**
     * The texture stream opens on the GL thread; activeCount records the device id.
     */
    private boolean openGlTextureDevice(CaptureDevice.DeviceInfo devInfo) {
        if (captureDeviceMgr == null || devInfo == null)
            return false;

        final ArrayList<CaptureData.Format> captureFormats = new ArrayList<>();
        captureFormats.add(CaptureData.Format.GLTexture);
        final CaptureDevice dev = captureDeviceMgr.getCaptureDevice(devInfo);

        glSurfaceView.queueEvent(() -> openDevice(dev, captureFormats));
        activeCount = devInfo.id;
        return true;
    }

    /**
     * Opens with the current capture format only when not already open.
     */
    private void openDevice(CaptureDevice dev, ArrayList captureFormats) {
        if (!dev.isOpen())
            dev.open(videoCaptureFormat, captureFormats);
    }

    /**
     * Rebuilds all GL objects for the new context, restores cameras and broadcast state saved by
     * pauseCapture, and reopens cameras.
     */
    private void handleSurfaceCreated(GL10 gl, EGLConfig config) {
        Log.d("MINI", "onSurfaceCreated");

        if (!isPrepared) {
            Log.e("MINI", "mIsPrepared == false");
            return;
        }

        // Restores the broadcast state saved when pauseCapture released the GL objects.
        broadcasting = isMuted;

        // set active cameras
        synchronized (cameraLock) {
            // Saved types become camera infos; with none saved, the front camera (1) is used, then
            // the rear (0).
            if (activeViewIndex != -1)
                mainCamInfo = camInfoProvider.getCamInfo(activeViewIndex);
            if (currentCameraId != -1)
                subCamInfo = camInfoProvider.getCamInfo(currentCameraId);

            if (mainCamInfo == null && subCamInfo == null) {
                mainCamInfo = camInfoProvider.getCamInfo(1);
                if (mainCamInfo == null)
                    mainCamInfo = camInfoProvider.getCamInfo(0);
            }
        }

        // Fresh texture sinks are needed because the old encoders were dropped with the old
        // context.
        prepareEncoderSinks();

        mFrameCount = 0;
        hasSurface = true;
        if (broadcasting) {
            // A restored broadcast skips two frames and reopens the mic.
            mFaceCount = 2;
            openInternalMic();
        }

        cameraRenderer = new FrameCaptureRenderer(new ShaderFilter(appContext));

        frameRenderer = new FlipShaderProgram();
        wifiCamRenderer = new FrameDrawer();

        encodeRenderer = new SplitViewRenderer();

        mFrontMultiRenderer = new LayerRenderer(glSurfaceView,
                false);
        // multiRenderer is created under its lock, since screen capture frames read it under the
        // same lock.
        synchronized (multiRendererLock) {
            multiRenderer = new LayerRenderer(glSurfaceView, true);
        }
        mGlRenderTarget = new SurfaceSizer();

        videoTestRenderer = new YuvTextureRenderer();

        mFrontRenderer.setCompositor(mFrontMultiRenderer);
        mFrontRenderer.refresh();
        mBackRenderer.setCompositor(multiRenderer);
        mBackRenderer.refresh();

        if (BuildConfig.ENABLE_FILTER_EXAMPLE) {
            stickerFilter = new StickerFilter2(appContext);
            stickerFilter.setTriggerStatusListener(stickerTriggerListener);
            stickerFilter.setUsageStatusListener(stickerUsageListener);

            vgxFilter = new StickerRenderer(appContext, gl);

            arFilterChain = new LookupFilter(appContext);
            encodeFilterChain = new LookupFilter(appContext);

            skinSmoothFilter = new BilateralFilter(appContext);
            colorEffect = new DrawFilter(appContext);

            cameraFilter = new ColorFilterHolder(appContext);
            stickerRenderer = new StickerItemLoader(egl, eglContext, eglDisplay, eglConfig, appContext, stickerFilter);

            stampFilter = new StampFilter(appContext);
        }

        doodleFilter.createTexture(glSurfaceView);

        bgPlayerPrimary.initTexture();
        bgPlayerSecondary.initTexture();

        // Both player textures become layers of the preview compositor.
        mFrontMultiRenderer.addTextureLayer(mainFrameRect, bgPlayerPrimary.getTextureId(), bgPlayerPrimary.getSurfaceTexture(), true);
        mFrontMultiRenderer.addTextureLayer(subFrameRect, bgPlayerSecondary.getTextureId(), bgPlayerSecondary.getSurfaceTexture(), true);

        viewProjectionManager.attach(glSurfaceView, multiRenderer);

        if (BuildConfig.ENABLE_FILTER_EXAMPLE) {
            ShaderFilterManager.getInstance().setConfig(isFrontCamera(), mDefaultResolution);
            ShaderFilterManager.getInstance().setEglState(EGL14.EGL_CONTEXT_CLIENT_VERSION, egl, eglContext, eglDisplay, eglConfig);
            ShaderFilterManager.getInstance().onSurfaceCreated(gl, config);
        }

        // Reopens the saved cameras, which turns audioStarted back on.
        changeViewMode(viewMode, mainCamInfo, subCamInfo);

        currentFps = mainEncoder.preset.getFPS();

        if (extCamMonitoring)
            captureDeviceMgr.enableMonitoring(CaptureDevice.DeviceInfo.USB);

        // Tracker initialisation runs on a background thread and reports its result on the main
        // thread.
        Runnable initFaceTrackerRunnable = new Runnable() {
            @Override
            public void run() {
                if (!faceInitialized) {
                    Size previewSize = AVCaptureMgr.this.previewSize;
                    FaceDetectionLibConst.Errno errno = faceTracker.initialize(currentDeviceId, activationKeyUpdated,
                            previewSize.getWidth(), previewSize.getHeight(),
                            faceDetectionMode);
                    if (errno != FaceDetectionLibConst.Errno.ERR_FAILED_INIT_FACETRACKER) {
                        faceInitialized = true;
                    } else {
                        faceInitialized = false;
                    }
                    if (stickerUsageListener != null)
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (stickerUsageListener != null)
                                    stickerUsageListener.onInitFaceTrackerSDK(faceInitialized);
                            }
                        });
                }
            }
        };
        if (BuildConfig.ENABLE_FILTER_EXAMPLE) {
            AsyncTask.execute(initFaceTrackerRunnable);

            applyStickerFilter();
            applyArFilter();
            applyTouchFilter();

            restoreRadioMode();
        }

        // GPU info is collected only when the logger is ready and its policy allows it.
        if (!AnalogLogger.isInitialized())
            return;

        boolean policyEnabled;
        try {
            policyEnabled = AnalogLogger.isPolicyEnabled();
        } catch (IllegalStateException e) {
            Log.w("MINI", "AnalogLogger has not been initialized");
            return;
        }
        if (policyEnabled)
            AnalogLogger.collectGpuInfo();
    }

    /**
     * Sizes the screen capture to the activity preview at 30 fps and gives it this class's EGL
     * objects for sharing.
     */
    private boolean openScreenCapture(@NonNull CaptureDevice.DeviceInfo devInfo,
                                      @NonNull MediaProjection projection) {
        if (captureDeviceMgr == null)
            return false;

        Size previewSize = getActivityPreviewSize();
        int videoWidth = previewSize.getWidth();
        int videoHeight = previewSize.getHeight();
        CaptureFormat.VideoCaptureFormat videoCaptureFormat = new CaptureFormat.VideoCaptureFormat().setParams(videoWidth, videoHeight, 30);

        CaptureDevice dev = captureDeviceMgr.getCaptureDevice(devInfo);
        ArrayList<CaptureData.Format> captureFormats = new ArrayList<>();
        captureFormats.add(CaptureData.Format.GLTexture);

        ScreenCapture sc = (ScreenCapture) dev;
        sc.setMediaProjection(projection);
        sc.setEglObject(egl, eglDisplay, eglConfig, eglContext);
        sc.setFrameBufferSize(videoWidth, videoHeight);

        CaptureDeviceLibConst.Errno errno = dev.open(videoCaptureFormat, captureFormats);

        return errno == CaptureDeviceLibConst.Errno.ERR_OK;
    }

    /**
     * Stores the view size and resizes every renderer; does nothing further until the renderers
     * exist.
     */
    private void updateViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;

        Size previewSize = getPreviewSize();
        int previewWidth = previewSize.getWidth();
        int previewHeight = previewSize.getHeight();

        // The Wi-Fi renderer gets the preview sides swapped when the display rotation is 0 or 180.
        boolean changed = isPreviewRotationAligned();
        int actualPreviewWidth = changed ? previewHeight : previewWidth;
        int actualPreviewHeight = changed ? previewWidth : previewHeight;

        Log.e("MINI", "onSurfaceChanged Preview Width x Height : " + previewWidth + "x" + previewHeight);
        Log.e("MINI", "onSurfaceChanged Screen Width x Height : " + viewWidth + "x" + viewHeight);

        if (null == cameraRenderer) {
            return;
        }

        cameraRenderer.setSize(previewWidth, previewHeight, viewWidth, viewHeight);
        frameRenderer.setSize(previewWidth, previewHeight, viewWidth, viewHeight);
        wifiCamRenderer.setSize(viewWidth, viewHeight, actualPreviewWidth, actualPreviewHeight);
        encodeRenderer.setSize(previewWidth, previewHeight, viewWidth, viewHeight);
        mFrontMultiRenderer.setSize(previewWidth, previewHeight, viewWidth, viewHeight);

        // multiRenderer takes the view size only when no screen capture is active, since
        // onFrameDrawn sizes it otherwise.
        if (captureState.get() == CaptureState.RELEASED) {
            multiRenderer.setSize(previewWidth, previewHeight, viewWidth, viewHeight);
        }

        if (BuildConfig.ENABLE_FILTER_EXAMPLE) {
            stickerFilter.setSurfaceSize(previewWidth, previewHeight, viewWidth, viewHeight);
            vgxFilter.setViewport(previewWidth, previewHeight, viewWidth, viewHeight);
        }

        mGlRenderTarget.setSize(viewWidth, viewHeight);
        videoTestRenderer.setSize(viewWidth, viewHeight);

        if (BuildConfig.ENABLE_FILTER_EXAMPLE) {
            cameraFilter.setSize(previewWidth, previewHeight, viewWidth, viewHeight);
            arFilterChain.setSize(previewWidth, previewHeight, viewWidth, viewHeight);
            encodeFilterChain.setSize(previewWidth, previewHeight, viewWidth, viewHeight);
            skinSmoothFilter.setSize(previewWidth, previewHeight, viewWidth, viewHeight);
            colorEffect.setSize(previewWidth, previewHeight, viewWidth, viewHeight);

            stampFilter.setSize(previewWidth, previewHeight);

            ShaderFilterManager.getInstance().createFrameBuffer(previewWidth, previewHeight);
        }

        doodleFilter.setSize(previewWidth, previewHeight);
    }

    private static final String PUSCH_KEY = "NAVERRTMP";

    private static final String TAG = "MINI";

    /**
     * Overwrites the file; an open failure is only logged.
     */
    private void writeTextToFile(String fname, String text) {
        FileOutputStream sps = null;
        try {
            sps = new FileOutputStream(fname);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (sps != null) {
            try {
                sps.write(text.getBytes());
                sps.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Renders one camera into a texture: USB from the render target, Wi-Fi through its renderer,
     * built-in from mTextureId. Effects, colour filter and stickers follow. Null info returns -1.
     */
    private int renderFrame(CAMInfo camInfo, boolean front, boolean segmentationEnabled) throws Exception {
        if (camInfo == null) {
            return -1;
        }
        int textureId = -1;
        CaptureDevice captureDevice = null;

        int captureType;

        if (camInfo.type() == 10) {
            if (currentCamInfo != null && mIsReleasing.get()) {
                mGlRenderTarget.clear();
            }
            textureId = mGlRenderTarget.getTextureId();
        } else if (CAMInfo.isWifiCam(camInfo.type())) {
            // [WifiCam] update texture (render and return textureID)
            captureDevice = getCaptureDeviceFor(camInfo);
            if (captureDevice != null) {
                captureDevice.getTransformMatrix(mTransformMatrix);
            }

            // -1 means no Wi-Fi texture has arrived since the last reset.
            if (activeCameraId == -1) {
                return -1;
            }

            wifiCamRenderer.render(activeCameraId, mTransformMatrix);

            textureId = wifiCamRenderer.getOutputTexture();
        } else {
            captureDevice = getCaptureDeviceFor(camInfo);
            if (captureDevice != null) {
                if (captureDevice.getDeviceInfo() == CaptureDevice.DeviceInfo.VIDEO_TEST) {
                    captureDevice.getTransformMatrix(mTransformMatrix);
                    videoTestRenderer.render(mTransformMatrix);
                    textureId = videoTestRenderer.getOutputTexture();
                } else {
                    // A missing built-in texture throws, and drawFrame skips the frame.
                    if (mTextureId == -1) {
                        throw new Exception("mTextureId is -1");
                    }

                    captureDevice.getTransformMatrix(mTransformMatrix);
                    frameRenderer.drawTexture(mTextureId, mTransformMatrix);

                    textureId = frameRenderer.getOutputTexture();
                }
            }
        }

        captureType = camInfo.type();
        boolean isExternalCam = CAMInfo.isUSBCam(captureType) || CAMInfo.isWifiCam(captureType);

        // Shader effects run for external cameras, and for built-in ones only in RELEASED state.
        if (FeatureFlags.effectsEnabled && (isExternalCam || captureState.get() == CaptureState.RELEASED)) {
            textureId = ShaderFilterManager.getInstance().renderEffects(textureId);
        }

        // Manga and skin smoothing apply only to built-in cameras; skin smoothing only to type 1.
        if (!isExternalCam) {
            if (mangaMode && colorEffect != null) {
                textureId = colorEffect.draw(textureId);
            } else if (cameraReady) {
                if (skinSmoothFilter != null && camInfo.type() == 1) {
                    textureId = skinSmoothFilter.process(textureId);
                }
            }
        }

        ColorFilter out = cameraFilter != null ? cameraFilter.getColorFilter() : null;
        if (out != null) {
            out.drawFrame(textureId, front);
            textureId = out.getTexture();
        }

        // Stickers draw only for camera types 0, 1 and 21, after detection started, outside VGX
        // mode.
        if (!isExternalCam && (camInfo.type() == 0 || camInfo.type() == 1 || camInfo.type() == 21) && cameraStarted &&
                faceInfos != null && !filterMode.equals(FilterMode.VGX)) {

            if (mStickerFilter != null) {
                synchronized (faceLock) {
                    mStickerFilter.draw(textureId, faceInfos, isFrontCamera(), -1);
                }
                textureId = mStickerFilter.getOutputTexture();
            } else {
                synchronized (faceLock) {
                    stickerFilter.drawFrame(textureId, faceInfos, segmentationInfo, deviceOrientation.getOrientation(),
                            segmentationEnabled);
                    textureId = stickerFilter.getOutputTextureId();
                }
            }
        }

        // VGX built-in filters run for built-in cameras only.
        if (!isExternalCam && vgxFilter != null && filterMode.equals(FilterMode.VGX)) {
            textureId = vgxFilter.getTextureId(textureId);
        }

        return textureId;
    }

    /**
     * Encodes the texture already given to each encoder. It stops at the first session whose
     * record clock gives a negative timestamp, and only while broadcasting.
     */
    private void feedFrameToEncoders(final float[] textureMatrix) {
        if (!broadcasting) {
            return;
        }

        for (EncodeSession session : encoderSessions) {
            long ptsUsec = session.recordState.getPtsUs();
            if (ptsUsec < 0) {
                return;
            }

            if (multiRenderer != null) {
                session.textureEncoder.encodeFrame(textureMatrix, ptsUsec, abpEnabled, abpPolicy != null, false, false, hasSurface);
            }
        }

        // hasSurface is sent to one frame only.
        if (multiRenderer != null) {
            hasSurface = false;
        }
    }

    /**
     * Handles an HEVC config: writes it to the file session's muxer and, for the main session,
     * splits VPS, SPS and PPS to start the HEVC publisher.
     */
    private void handleEncodedVideo(EncodeSession session, ByteBuffer bytesBuffer, MediaCodec.BufferInfo bufferInfo) {
        byte[] bytes = new byte[bufferInfo.size];
        bytesBuffer.get(bytes, bufferInfo.offset, bufferInfo.size);

        if (session == getRealFileEncoderSession()) {
            if (session.muxer.isStopped()) {
                return;
            }

            session.muxer.writeConfig(bytes, bytes.length);
        }

        if (encoderStopped) {
            return;
        }

        if (rtmpPublisher == null && session == mainEncoder) {
            StringBuilder hex = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                byte b = bytes[i];
                hex.append(String.format("%02x ", (int) b & 0xFF));
            }
            Log.d(TAG, "videoConfig size : " + bufferInfo.size);
            Log.d(TAG, hex.toString());

            if (bytes[0] == 0 && bytes[1] == 0 && bytes[2] == 0 && bytes[3] == 1) {
                Log.d(TAG, "parsing vps/sps/pps");
            } else {
                Log.d(TAG, "not vps/sps/pps data");
            }

            // split the codec config at its start codes
            int vpsStartIndex = 0;
            // E.g. start code, 3 VPS bytes, start code, 5 SPS bytes, start code, 2 PPS bytes (22
            // bytes) give starts 4, 11 and 20; lengths are 11 - 4 - 4 = 3, 20 - 4 - 11 = 5 and 22
            // - 20 = 2.
            for (int i = 0; i < bytes.length - 4; i++) {
                if (bytes[i] == 0 && bytes[i + 1] == 0 && bytes[i + 2] == 0 && bytes[i + 3] == 1) {
                    vpsStartIndex = i + 4;
                    break;
                }
                vpsStartIndex += 1;
            }

            int spsStartIndex = vpsStartIndex;
            for (int i = vpsStartIndex; i < bytes.length - 4; i++) {
                if (bytes[i] == 0 && bytes[i + 1] == 0 && bytes[i + 2] == 0 && bytes[i + 3] == 1) {
                    spsStartIndex = i + 4;
                    break;
                }
                spsStartIndex += 1;
            }

            int ppsStartIndex = spsStartIndex;
            for (int i = spsStartIndex; i < bytes.length - 4; i++) {
                if (bytes[i] == 0 && bytes[i + 1] == 0 && bytes[i + 2] == 0 && bytes[i + 3] == 1) {
                    ppsStartIndex = i + 4;
                    break;
                }
                ppsStartIndex += 1;
            }

            byte[] vps = new byte[spsStartIndex - 4 - vpsStartIndex];
            byte[] sps = new byte[ppsStartIndex - 4 - spsStartIndex];
            byte[] pps = new byte[bytes.length - ppsStartIndex];
            System.arraycopy(bytes, vpsStartIndex, vps, 0, vps.length);
            System.arraycopy(bytes, spsStartIndex, sps, 0, sps.length);
            System.arraycopy(bytes, ppsStartIndex, pps, 0, pps.length);
            RTMPPublisher.RTMPOptions options = new RTMPPublisher.RTMPOptions();
            options.p_retryIntervalMS = timeoutPolicy.mRetryIntervalMs;
            options.p_retryTimeoutMS = timeoutPolicy.mRetryTimeoutMs;
            options.p_sendTimeoutMS = timeoutPolicy.mSendTimeoutMs;
            options.p_recvTimeoutMS = timeoutPolicy.mRecvTimeoutMs;
            if (isCaptureRotationAligned()) {
                options.v_width = mainEncoder.preset.mOutputWidth;
                options.v_height = mainEncoder.preset.mOutputHeight;
            } else {
                options.v_width = mainEncoder.preset.mOutputHeight;
                options.v_height = mainEncoder.preset.mOutputWidth;
            }
            // Frame rate fixed at 30 as in the AVC path.
            options.v_framerate = 30;
            options.v_bitrate = mainEncoder.preset.mVideoBitrate;
            options.v_keyFrameInterval = mainEncoder.preset.mKeyFrameInterval;
            options.a_sampleRate = 44100;
            options.a_channels = 1;
            options.a_sampleSize = 16;
            options.a_bitrate = mainEncoder.preset.mAudioBitrate;
            rtmpPublisher = new RTMPPublisher();
            Log.d(TAG, "RTMPPublisher version : " + rtmpPublisher.GetVersion());
            rtmpPublisher.StartHEVC(options, rtmpUrl, mStreamName, mStreamKey, PUSCH_KEY, rtmpMetaInfo.toString(), vps, sps, pps);
            Log.d(TAG, "RTMPPublisher start : HEVC(H.265), " + rtmpUrl);
            if (abpPolicy != null) {
                abpController = new AdaptiveBitrateAdjuster(this, abpPolicy, abpListener);
                abpController.start2();
            }
            sendAnalogLog();
        }
    }

    /**
     * Switches to VGX only when a built-in item exists and the VGX renderer supports its mode.
     */
    private boolean applyBuiltInFilter(StickerMetaInfo info) {
        StickerItemMetaInfo itemInfo = findBuiltInSticker(info);
        if (itemInfo != null) {
            if (vgxFilter == null) {
                return false;
            }
            if (!vgxFilter.supports(RenderMode.fromName(itemInfo.getName()))) {
                return false;
            }
            filterMode = FilterMode.VGX;
            vgxFilter.setSticker(info);
            return true;
        }
        return false;
    }

    /**
     * Null turns stickers off and frees sensors. Built-in stickers use VGX. Others set sticker
     * mode but load only once detection started; otherwise false is returned.
     */
    private boolean setSticker(StickerMetaInfo info, boolean loadImmediately, boolean repeat) {
        if (!FeatureFlags.effectsEnabled) {
            return false;
        }
        if (info == null) {
            filterMode = FilterMode.NONE;
            releaseStickerFilter();
            unregisterSensor("sticker");
            if (faceTracker != null) {
                faceTracker.setEnableSegmentation(false);
            }
            return true;
        }
        if (info.isBuiltInFilter()) {
            filterMode = FilterMode.VGX;
            releaseStickerFilter();
            applyBuiltInFilter(info);
            return true;
        }
        synchronized (faceLock) {
            if (info.getNeedSegmentationInfo()) {
                faceTracker.setEnableSegmentation(true);
            } else {
                faceTracker.setEnableSegmentation(false);
            }
            filterMode = FilterMode.STICKER;
            prepareStickerFilter();
            if (cameraStarted) {
                stickerRenderer.load(info, loadImmediately, repeat);
                acquireSensors("sticker");
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the face tracker on a raw frame when effects are enabled, optionally skipping frames,
     * and stores faces and segmentation under faceLock.
     */
    private void updateFaceTracking(byte[] frame) {
        if (!FeatureFlags.effectsEnabled) {
            return;
        }
        if (faceTracker == null) {
            Log.w(TAG, "FaceTrackerMgr object is null");
            return;
        }
        lastFaceUpdateMs = System.currentTimeMillis();
        // E.g. an interval of 3 processes counters 0 and 1 and skips at 2, one frame in three.
        if (isFaceDetectThrottled) {
            // skips one frame in every faceFrameInterval frames
            if (faceFrameInterval - 1 == faceFrameCounter) {
                faceFrameCounter = 0;
                return;
            }
            faceFrameCounter++;
        }
        // Tracking needs the orientation tracker, which only exists while sensors are held.
        synchronized (faceLock) {
            if (orientationTracker != null) {
                int orientation = orientationTracker.getOrientation();
                if (faceTracker != null && deviceOrientation != null) {
                    faceTracker.update(frame, adjustOrientation(orientation), deviceOrientation.getIsMirrored(),
                            deviceOrientation.getOrientation());
                }
            }
            if (faceTracker != null && orientationTracker != null) {
                faceInfos = faceTracker.getFaces();
                segmentationInfo = null;
                if (faceTracker.isSegmentationEabled()) {
                    segmentationInfo = faceTracker.getSegmentationInfo();
                }
            }
        }
    }

    /**
     * Copies the format list before opening.
     */
    private void openDevice(CaptureDevice device, List list) {
        device.open(videoCaptureFormat, new ArrayList<CaptureData.Format>(list));
    }

    /**
     * Adds a user and registers all three sensors on first use, at rate 1, the platform's game
     * delay.
     */
    private void acquireSensors(String user) {
        sensorUsers.add(user);
        if (orientationTracker == null) {
            orientationTracker = new OrientationFilter();
        }
        if (sensorManager != null && !isSensorActive) {
            lastSensorTime = System.currentTimeMillis();
            isSensorActive = true;
            sensorManager.registerListener(sensorListener, gameRotationVector, 1);
            sensorManager.registerListener(sensorListener, accelerometer, 1);
            sensorManager.registerListener(sensorListener, gyroscope, 1);
        }
    }

    /**
     * Uses the given handler, else the caller's looper, else the main looper.
     */
    private static Handler resolveHandler(@Nullable Handler handler) {
        if (handler != null) {
            return handler;
        }
        Looper looper = Looper.myLooper();
        return new Handler(looper == null ? Looper.getMainLooper() : looper);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface VideoResolution {}

    private String outputPath;
    /**
     * Users holding the sensors; duplicates are allowed and each removal drops one.
     */
    private List<String> sensorUsers;
    /**
     * Latest built-in camera texture id, set in onStream; renderFrame throws while it is -1.
     */
    private int mTextureId;
    private CAMInfo currentCamInfo = null;
}
