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
import com.navercorp.vtech.broadcast.record.gles.multi.OverlayManager;
import com.navercorp.vtech.broadcast.record.gles.multi.PlayerFrameSink;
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

/**
 * AVCaptureMgr manages the video capture and streaming pipeline.
 *
 * <p>It ties together camera capture, video encoding, audio processing, RTMP publishing
 * and GPU rendering with EGL/OpenGL ES.</p>
 */
@TargetApi(18)
public class AVCaptureMgr implements GLSurfaceView.EGLContextFactory, GLSurfaceView.Renderer, EncoderListener {

    /**
     * EGL10 defines no key for the requested client API version, so it is declared here with the
     * value of EGL's standard EGL_CONTEXT_CLIENT_VERSION attribute. It belongs in an
     * eglCreateContext attribute list as a key followed by its value, and the list ends with
     * EGL_NONE.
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
         * This is true only for Both. MicOnly and None both return false.
         */
        boolean isBoth() {
            return this == Both;
        }
    }

    static {
        // This runs once, when the class is first loaded, so the native library set is registered
        // before any constructor or static member of this class is used.
        SoLoader.getSoLoader().updateLibrarySet(ni.NativeLibraries.LIBRARIES);
    }

    /**
     * These are landscape width x height values, in the same order as VIDEO_RESOLUTION_720P
     * through VIDEO_RESOLUTION_2160P (0 to 3).
     */
    private final static Size SIZE_720P = new Size(1280, 720);
    private final static Size SIZE_1080P = new Size(1920, 1080);
    private final static Size SIZE_1440P = new Size(2560, 1440);
    private final static Size SIZE_2160P = new Size(3840, 2160);
    /**
     * This is a sentinel for a preview size that has not been chosen yet. A real size has positive
     * dimensions, so -1 x -1 never matches one, and Size.equals compares by width and height.
     */
    private final static Size UNSET_PREVIEW_SIZE = new Size(-1, -1);

    public static final int MAX_HAND_NUM = 2;  // 한 프레임에서 동시에 인식할 최대 손 개수

    private onPipTouchListener pipTouchListener = null;
    private CAMInfo mainCamInfo = null;
    private CAMInfo subCamInfo = null;
    /**
     * -1 means no view is active. Valid indexes start at 0.
     */
    private int activeViewIndex = -1;
    /**
     * -1 is never a camera id, because Camera ids run from 0 to getNumberOfCameras() - 1.
     */
    private int currentCameraId = -1;

    private CaptureDeviceMgr captureDeviceMgr = null;
    private CamInfoListProvider camInfoProvider = null;
    private ExtCameraConnectionListener extCameraListener = null;
    private boolean paused = false;

    /**
     * A new instance starts with a single view. Dual modes have to be selected explicitly.
     */
    private ViewMode viewMode = ViewMode.SINGLE_MODE;

    private final Object cameraLock = new Object();

    private VideoRotation mDefaultRotation = VideoRotation.R0;

    private int activeCount = 1;
    /**
     * This is read once, when the instance is constructed. Later changes in the number of cameras
     * are not reflected here.
     */
    private final int cameraCount = Camera.getNumberOfCameras();

    private CaptureDeviceEventListener captureDeviceEventListener;

    AVCaptureErrorListener errorListener = null;

    /**
     * Both filters start as the "none" shader filter rather than null.
     */
    private ShaderFilterInfo shaderFilterInfo = ShaderFilterInfo.getShaderFilterNone();
    private ShaderFilterInfo backShaderFilter = ShaderFilterInfo.getShaderFilterNone();

    private ColorFilterHolder cameraFilter = null;
    private BilateralFilter                 skinSmoothFilter = null;

    private boolean cameraReady = false;
    private FilterAssets filterAssets;
    private LookupFilter arFilterChain = null;
    private LookupFilter encodeFilterChain = null;
    private DrawFilter colorEffect = null;
    private boolean mangaMode = false;
    private CAMInfo pendingCamInfo = null;
    /**
     * This is atomic so that a single compareAndSet can both test and claim the releasing flag.
     */
    private AtomicBoolean mIsReleasing = new AtomicBoolean(false);

    private int encodeRotation;
    private FrameDrawer wifiCamRenderer;
    private FlipShaderProgram frameRenderer;
    private FrameCaptureRenderer shotRenderer;

    private SurfaceSizer mGlRenderTarget = null;
    private VideoTestRenderer videoTestRenderer = null;

    private Object mPreviewLock = new Object();
    private Object mEncoderLock = new Object();

    private SplitViewRenderer encodeRenderer = null;
    private ViewProjectionManager mFrontMultiRenderer = null;
    private ViewProjectionManager multiRenderer = null;

    /**
     * These 16 floats hold one 4x4 matrix. The array is final, so its reference never changes, but
     * its contents can.
     */
    private final float[] mTransformMatrix = new float[16];
    private int viewWidth;
    private int viewHeight;

    /**
     * This holds one of the VIDEO_RESOLUTION_* values, 0 to 3. Volatile makes a change from one
     * thread visible to the others.
     */
    private volatile int videoResolution = VIDEO_RESOLUTION_720P;

    /**
     * This starts at UNSET_PREVIEW_SIZE. Volatile makes a newly assigned Size visible to other
     * threads, but replacing it together with another field is not atomic.
     */
    private volatile Size previewSize = UNSET_PREVIEW_SIZE;

    private AudioProcessMgr audioProcessMgr = null;

    public AudioRecordDevice mSelectedAudioRecordDevice = AudioRecordDevice.INTERNAL;

    private boolean audioStarted = false;
    private int bitrate;

    /**
     * Final fields such as this one must be assigned exactly once in every constructor.
     */
    private final boolean isInitialized;

    private final Object encoderLock;

    private final EncodeSession mainEncoder;
    private final EncodeSession secondEncoder;

    private EncodeSession[] encoderSessions;

    private RTMPBandwidthEstimator bandwidthEstimator;
    private ConnectivityManager connectivityManager;

    private boolean encoderStopped;
    private boolean isMuted;

    private RTMPTimeoutPolicy timeoutPolicy;
    private RTMPMetaInfo rtmpMetaInfo;
    /**
     * compareAndSet on a reference to a boxed Double compares object identity, not numeric value.
     * Two equal Double values held in separate objects do not match.
     */
    private AtomicReference<Double> estimatedBitrateRef;
    /**
     * A plain double field may be read or written in two 32-bit halves. Declaring it volatile
     * makes each single read and write atomic and visible to other threads.
     */
    private volatile double bandwidthEstimate;
    private FpsCounter frameQueue;

    private boolean hasSurface;
    private int mFaceCount;

    private boolean cameraReopenPending;
    private boolean flashEnabled;
    private boolean enableZoom;
    private boolean frameReadyFlag;

    private FaceTrackerMgr faceTracker;
    private boolean faceInitialized;
    private boolean isFaceDetectThrottled;
    private int faceFrameInterval;
    private int faceFrameCounter;
    private boolean isAudioEnabled;

    private int faceDetectionMode;

    private StickerTriggerStatusListener stickerTriggerListener;
    private int mStickerIndexValue;

    private StickerUsageStatusListener stickerUsageListener;

    private int mFilterIndex;
    private FilterMode filterMode;

    private StickerRenderer vgxFilter;
    private StickerFilter2 stickerFilter;
    private GLSurfaceView glSurfaceView;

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
    private DeviceOrientationInfo deviceOrientation;
    private ContextHolder contextHolder;
    private StampFilter stampFilter;
    private boolean isStampEnabled;

    private EGLContext mEglContextAlt;
    private android.opengl.EGLContext mAndroidEglContext;

    private String currentDeviceId;
    private boolean activationKeyUpdated;
    private boolean flipFrontCameraPostPreview;
    private boolean flipCameraPreview;
    private boolean isFlashOn;

    private final PlayerFrameSink leftPlayerSink;
    private final PlayerFrameSink mBackFrameBuffer;
    private final OverlayManager projectionManager;

    AdaptiveBitrateAdjuster abpController;
    private FpsLimiter fpsController;
    private boolean isFrameDropping;
    private BroadcastStatusListener broadcastStatusListener;
    private boolean audioPublishPtsEnabled;
    private long lastAudioPtsMs;
    private final DoodleFilter doodleFilter;
    private boolean doodleMode;
    /**
     * Holding the state in an AtomicReference lets a transition be made with compareAndSet, so two
     * threads cannot both move away from the same state.
     */
    private AtomicReference<CaptureState> captureState;
    private TimerTask fpsTimerTask;
    private Timer fpsTimer;

    private boolean broadcasting;

    private String rtmpUrl;

    private RTMPPublisher rtmpPublisher;
    CameraPreviewInfoChangeListener previewInfoListener;
    private String mStreamName;
    private String mStreamKey;

    private boolean isPrepared;

    private TextureMediaPlayer bgPlayerPrimary;
    private TextureMediaPlayer bgPlayerSecondary;
    private MediaSeekPreviewerImpl audioSource;
    private LayerRenderer primaryPlayerRenderer;
    private LayerRenderer secondaryPlayerRenderer;
    private AtomicBoolean serviceBound;

    private long lastFaceUpdateMs;

    private Object mPendingValue;
    private ProfilingInfoListener profilingInfoListener;
    private final Object glSurfaceLock;
    private GLSurfaceStatusListener glSurfaceStatusListener;
    private final Object captureDeviceLock;
    private CaptureDeviceStatusListener captureDeviceStatusListener;
    private volatile boolean mIsCapturing;
    private AtomicBoolean mIsDeviceOpened;
    private OpenCaptureDevice openCaptureDevice;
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

    private boolean isEncoding;
    private int cachedWidth;
    private int cachedHeight;
    private Profile.Environment profileEnvironment;
    private String appIdentifier;
    private String appName;
    private String appVersionName;

    private boolean extCamMonitoring;
    private final Object frameLock;
    /**
     * Volatile makes each single read and write visible across threads, but ++ is a separate read
     * and write. Concurrent increments from more than one thread can therefore be lost unless they
     * go through a lock or an atomic.
     */
    private volatile int frameCount;
    private final ElapsedTimer frameTimer;
    private final ElapsedTimer captureTimer;
    /**
     * Counts under the same rule as frameCount: only single reads and writes are atomic, not
     * read-modify-write updates.
     */
    private volatile int droppedFrameCount;
    private AnalogListener analogListener;
    private AtomicInteger activeCaptureCount;
    private int cycleCount;
    private int cycleFrameIndex;
    private float[] mSensorMatrix;
    private int mFrameCount;
    private Handler mainHandler;

    private boolean isAbrEnabled;
    private AdaptiveBitratePublishControllerPolicy abpPolicy;
    private AdaptiveBitratePublishListener abpListener;

    private List<String> cameraIdList;

    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor gyroscope;
    private Sensor gameRotationVector;

    private CaptureFormat.VideoCaptureFormat videoCaptureFormat;

    /**
     * This reports the CAMInfo of the device that was opened or closed.
     */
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

    /**
     * The PIP and SPLIT modes both show two camera views, arranged differently.
     */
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
     * Only STICKER reports isEnabled() as true. NONE and VGX both report false.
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
        /**
         * The Us suffix marks presentation timestamps in microseconds.
         */
        void onAudioFramePublishPtsUs(long pts);
        void onAudioRestartFramePtsUs(long pts);
        void onFileRecodingStart();
        void onFileRecodingClose(boolean isSuccess);
    }

    private StickerItemLoader stickerItemLoader;

    private boolean isSensorActive;
    private SensorEventListener sensorListener;
    private long lastSensorTime;
    private OrientationFilter orientationTracker;
    private Context appContext;

    private EGL10 egl;

    private EGLDisplay eglDisplay;
    private EGLConfig eglConfig;

    private EGLContext eglContext;
    private FaceInfo[] faceInfos;
    private SegmentationInfo segmentationInfo;

    /**
     * Each constructor fills exactly one pair, either the strings or the bitmaps, and leaves the
     * other pair null. bitmapMode tells which pair is set. The arrays are stored by reference, and
     * the code does not check that left and right have the same length.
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

    /**
     * The declaration order fixes ordinal(): RELEASED is 0 and RUNNING is 3.
     */
    private enum CaptureState {
        RELEASED,
        STOPPED,
        PREPARE,
        RUNNING
    }

}
