package com.navercorp.vtech.broadcast.record;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.projection.MediaProjection;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.util.Size;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import com.navercorp.vtech.broadcast.encoder.EncodeSession;
import com.navercorp.vtech.broadcast.encoder.EncoderListener;
import com.navercorp.vtech.broadcast.media.ISimpleMediaPlayer;
import com.navercorp.vtech.broadcast.media.MediaSeekPreviewerImpl;
import com.navercorp.vtech.broadcast.media.TextureMediaPlayer;
import com.navercorp.vtech.broadcast.record.audio.AudioProcessMgr;
import com.navercorp.vtech.broadcast.record.filter.ColorFilter;
import com.navercorp.vtech.broadcast.record.filter.ColorFilterHolder;
import com.navercorp.vtech.broadcast.record.filter.ShaderFilter;
import com.navercorp.vtech.broadcast.record.filter.ShaderFilterInfo;
import com.navercorp.vtech.broadcast.record.filter.ShaderFilterManager;
import com.navercorp.vtech.broadcast.record.filter.LookupFilter;
import com.navercorp.vtech.broadcast.record.filter.doodle.DoodleFilter;
import com.navercorp.vtech.broadcast.record.filter.d.DrawFilter;
import com.navercorp.vtech.broadcast.record.filter.f.BilateralFilter;
import com.navercorp.vtech.broadcast.record.filter.stamp.StampFilter;
import com.navercorp.vtech.broadcast.record.filter.sticker.StickerFilter2;
import com.navercorp.vtech.broadcast.record.filter.sticker.StickerItemLoader;
import com.navercorp.vtech.broadcast.record.filter.render.StickerRenderer;
import com.navercorp.vtech.broadcast.record.gles.FrameCaptureRenderer;
import com.navercorp.vtech.broadcast.record.gles.FlipShaderProgram;
import com.navercorp.vtech.broadcast.record.gles.SplitViewRenderer;
import com.navercorp.vtech.broadcast.record.gles.SurfaceSizer;
import com.navercorp.vtech.broadcast.record.gles.YuvTextureRenderer;
import com.navercorp.vtech.broadcast.record.gles.FrameDrawer;
import com.navercorp.vtech.broadcast.record.gles.multi.LayerRenderer;
import com.navercorp.vtech.broadcast.record.gles.multi.MediaFrameRect;
import com.navercorp.vtech.broadcast.record.gles.multi.OverlayManager;
import com.navercorp.vtech.broadcast.record.gles.multi.ViewProjectionManager;
import com.navercorp.vtech.broadcast.stats.AnalogListener;
import com.navercorp.vtech.broadcast.stats.AnalogLogger;
import com.navercorp.vtech.broadcast.util.VideoRotation;
import com.navercorp.vtech.broadcast.util.ContextHolder;
import com.navercorp.vtech.broadcast.util.FpsCounter;
import com.navercorp.vtech.broadcast.util.OrientationFilter;
import com.navercorp.vtech.capturedevicelib.CaptureData;
import com.navercorp.vtech.capturedevicelib.CaptureDevice;
import com.navercorp.vtech.capturedevicelib.CaptureDeviceLibConst;
import com.navercorp.vtech.capturedevicelib.CaptureDeviceMgr;
import com.navercorp.vtech.capturedevicelib.CaptureFormat;
import com.navercorp.vtech.capturedevicelib.camera.ScreenCapture;
import com.navercorp.vtech.facedetectionlib.FaceDetectionLibConst;
import com.navercorp.vtech.facedetectionlib.FaceTrackerMgr;
import config.BuildConfig;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

/**
 * Acts as the GLSurfaceView renderer and context factory. Its GL callbacks run on the GL thread,
 * and other work is posted there with queueEvent.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class AVCaptureMgr
        implements GLSurfaceView.EGLContextFactory, GLSurfaceView.Renderer, EncoderListener {

    public interface onPipTouchListener {
        boolean onTouchEventListener(View v, MotionEvent event);
    }

    private static final Size MIN_PREVIEW_SIZE;
    private static final Size DEFAULT_PREVIEW_SIZE2;
    private onPipTouchListener pipTouchListener = null;
    private CAMInfo mainCamInfo = null;
    private CAMInfo subCamInfo = null;
    private int activeViewIndex = -1;
    private int currentCameraId = -1;
    private CaptureDeviceMgr captureDeviceMgr = null;
    private CAMRegistry camInfoProvider = null;
    private boolean paused = false;
    private ViewMode viewMode = ViewMode.SINGLE_MODE;

    private GLSurfaceView glSurfaceView;
    private EGL10 egl;
    private EGLDisplay eglDisplay;
    private EGLConfig eglConfig;
    private EGLContext eglContext;
    private int viewWidth, viewHeight;
    private String appIdentifier, appName;
    private AnalogListener analogListener;
    private CaptureFormat.VideoCaptureFormat videoCaptureFormat;
    private Context appContext;

    private boolean isPrepared;
    private boolean isMuted;
    private boolean broadcasting;
    private int cachedWidth;
    private final Object cameraLock = new Object();

    private VideoRotation mDefaultResolution = VideoRotation.R0;
    private int activeCameraId;
    private boolean cameraReopenPending;
    private int mFaceCount;
    private int activeCount = 1;

    AVCaptureErrorListener errorListener = null;

    private enum CaptureState {
        RELEASED, STOPPED, PREPARE, RUNNING
    }

    private ShaderFilterInfo shaderFilterInfo = ShaderFilterInfo.getShaderFilterNone();
    private ShaderFilterInfo backShaderFilter = ShaderFilterInfo.getShaderFilterNone();
    private ColorFilterHolder cameraFilter = null;
    private BilateralFilter skinSmoothFilter = null;
    private LookupFilter arFilterChain = null;
    private LookupFilter encodeFilterChain = null;
    private DrawFilter colorEffect = null;
    private AtomicBoolean mIsReleasing = new AtomicBoolean(false);

    private SurfaceSizer mGlRenderTarget = null;
    private YuvTextureRenderer videoTestRenderer = null;
    private SplitViewRenderer encodeRenderer = null;
    private LayerRenderer mFrontMultiRenderer = null;
    private LayerRenderer multiRenderer = null;
    private OverlayManager mFrontRenderer;
    private OverlayManager mBackRenderer;

    private volatile Size previewSize = DEFAULT_PREVIEW_SIZE2;

    CameraPreviewInfoChangeListener previewInfoListener;

    private AudioProcessMgr audioProcessMgr = null;
    private boolean audioStarted = false;

    private final Object encoderLock;
    private final EncodeSession mainEncoder;

    private volatile double bandwidthEstimate;

    private FpsCounter frameQueue;
    private boolean hasSurface;
    private FrameCaptureRenderer cameraRenderer;

    private FlipShaderProgram frameRenderer;

    private FrameDrawer wifiCamRenderer;

    private MediaSeekPreviewerImpl audioSource;
    private ContextHolder mOrientationFilter;

    private int mFrameCount;
    private FaceTrackerMgr faceTracker;
    private boolean faceInitialized;
    private int faceDetectionMode;

    private StickerTriggerStatusListener stickerTriggerListener;
    private StickerUsageStatusListener stickerUsageListener;

    private StickerRenderer vgxFilter;
    private StickerFilter2 stickerFilter;
    private StickerItemLoader stickerRenderer;

    private StampFilter stampFilter;

    private boolean isStampEnabled;

    private String currentDeviceId = null;
    private boolean activationKeyUpdated = false;

    private final MediaFrameRect leftPlayerSink;
    private final MediaFrameRect mBackFrameBuffer;
    private TextureMediaPlayer bgPlayerPrimary;
    private TextureMediaPlayer bgPlayerSecondary;

    private final ViewProjectionManager mRenderBuffer;

    private final DoodleFilter doodleFilter;
    private boolean doodleMode = false;

    private Object mPendingValue;
    private OpenCaptureDevice openCaptureDevice;
    private boolean faceStartPending;

    private boolean extCamMonitoring;
    private int currentFps;

    private boolean isSensorActive;

    private List<String> cameraIdList;

    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor gyroscope;
    private Sensor gameRotationVector;
    private OrientationFilter orientationTracker;

    private long lastSensorTime;
    private SensorEventListener sensorListener;

    /**
     * Exactly one pair is set: strings when bitmapMode is false, bitmaps when it is true.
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
            bitmapMode = false;
        }

        public FilterAssets(Bitmap[] leftBitmaps, Bitmap[] rightBitmaps) {
            this.leftBitmaps = leftBitmaps;
            this.rightBitmaps = rightBitmaps;
            this.leftStrings = null;
            this.rightStrings = null;
            bitmapMode = true;
        }
    }

    /**
     * Only Both attaches the GL preview view. MicOnly and None start audio alone.
     */
    public enum OpenCaptureDevice {
        Both,
        MicOnly,
        None;

        boolean isBoth() {
            return this == Both;
        }
    }

    /**
     * Only STICKER reports itself as enabled.
     */
    enum FilterMode {
        NONE(false), STICKER(true), VGX(false);

        private boolean enabled;

        FilterMode(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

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
                // The releasing flag is cleared before the USB device stops. Types not listed
                // above are ignored.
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
     * Collections.singletonList is immutable and openDevice takes an ArrayList, so a mutable copy
     * is passed. Opening runs on the GL thread.
     */
    private void openDeviceOnGl(final CaptureDevice dev) {
        final List<CaptureData.Format> formats = Collections.singletonList(CaptureData.Format.RawBytes_noCpy);
        glSurfaceView.queueEvent(() -> openDevice(dev, new ArrayList<>(formats)));
    }

    /**
     * Sensors stay registered until the last camera id is removed. Removing an id that is not
     * listed does nothing.
     */
    private void unregisterSensor(String camId) {
        if (cameraIdList.contains(camId))
            cameraIdList.remove(camId);
        if (!cameraIdList.isEmpty())
            return;
        // The isSensorActive guard makes a repeated call after full unregistration do nothing.
        if (sensorManager == null || !isSensorActive)
            return;
        // lastSensorTime is reset to -1 so the next registration starts without a previous
        // timestamp.
        lastSensorTime = -1;
        isSensorActive = false;
        sensorManager.unregisterListener(sensorListener, accelerometer);
        sensorManager.unregisterListener(sensorListener, gyroscope);
        sensorManager.unregisterListener(sensorListener, gameRotationVector);
        orientationTracker = null;
    }

    /**
     * A set pipTouchListener takes every event and always returns true, whatever it returns.
     * Without it, doodle, then stamp, then the shader filter manager are tried in that order.
     */
    private boolean dispatchPipTouch(View v, MotionEvent event) {
        if (pipTouchListener == null) {
            if (!BuildConfig.ENABLE_FILTER_EXAMPLE)
                return false;
            if (doodleMode && doodleFilter != null) {
                // Coordinates are normalized to the view, 0..1. For example, x=540 in a 1080-wide
                // view gives 0.5.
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

            // Returning false on ACTION_DOWN means Android sends no further events of that gesture
            // to this view.
            return false;
        }

        pipTouchListener.onTouchEventListener(v, event);

        return true;
    }

    private void attachTouchListener(FrameLayout fVMainCam) {
        fVMainCam.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d("TAG", "onTouch() in AVCaptureMgr");
                return dispatchPipTouch(v, event);
            }
        });
    }

    private void startCamera(final FrameLayout fVMainCam, final int viewIndex, OpenCaptureDevice openCaptureDevice) {
        mFrontRenderer = new OverlayManager();
        mBackRenderer = new OverlayManager();

        (bgPlayerPrimary = new TextureMediaPlayer()).addDirectListener(new ISimpleMediaPlayer.OnSimpleMediaPlayerListener() {
            @Override
            public void onAudioFrameAvailable(int channelCount, ByteBuffer samples, int sizeInBytes, int sampleRate, int pts) {
                // While paused, audio from the players is dropped, not queued. Source index 2 is
                // the primary player.
                if (paused) return;
                audioProcessMgr.writeFrames(2, channelCount, samples, sizeInBytes, sampleRate, pts);
            }

            @Override
            public void onMediaChanged(boolean isVideo, boolean isAudio, int width, int height) {
                // The video size from the player becomes the layer's origin size, so the layer
                // scales correctly.
                if (leftPlayerSink != null && isVideo)
                    leftPlayerSink.setOriginSize(width, height);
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
                // Source index 3 is the secondary player.
                audioProcessMgr.writeFrames(3, channelCount, samples, sizeInBytes, sampleRate, pts);
            }

            @Override
            public void onMediaChanged(boolean isVideo, boolean isAudio, int width, int height) {
                if (mBackFrameBuffer != null && isVideo)
                    mBackFrameBuffer.setOriginSize(width, height);
            }

            @Override
            public void onStateChanged(ISimpleMediaPlayer.PlayerStates state) {
            }

            @Override
            public void onPosition(long posSec) {
            }
        });

        mOrientationFilter = new ContextHolder(appContext);

        // -1 marks that no surface exists yet. handleSurfaceCreated resets it to 0.
        mFrameCount = -1;
        changeRecordingState(false);

        this.audioSource = new MediaSeekPreviewerImpl();

        this.openCaptureDevice = openCaptureDevice;

        // Without Both, no GL view is attached and only audio processing starts. mainCamInfo is
        // cleared.
        if (!openCaptureDevice.isBoth()) {
            mainCamInfo = null;
            startAudioProcessing();
        } else {
            attachGlView(fVMainCam, viewIndex);
        }

        // This is set last, so handleSurfaceCreated proceeds only after startCamera has finished.
        isPrepared = true;
    }

    private void attachGlView(FrameLayout fVMainCam, int viewIndex) {
        attachTouchListener(fVMainCam);

        cachedWidth = -1;
        activeCameraId = -1;
        cameraReopenPending = false;

        // A pending face start registers a "Video Test" camera under id 21 and makes it the main
        // camera.
        if (faceStartPending) {
            camInfoProvider.addCamera(21, 1, "Video Test");
            mainCamInfo = camInfoProvider.getCamInfo(21);
        }

        if (BuildConfig.ENABLE_FILTER_EXAMPLE)
            faceTracker = new FaceTrackerMgr(appContext);

        if (null == glSurfaceView) {

            // GLSurfaceView only accepts the client version and context factory before
            // setRenderer, and throws IllegalStateException otherwise, so this order must be kept.
            // RENDERMODE_WHEN_DIRTY means frames are drawn only when a render is requested.
            glSurfaceView = new GLSurfaceView(fVMainCam.getContext());
            glSurfaceView.setEGLContextClientVersion(2);
            glSurfaceView.setEGLContextFactory(this);
            glSurfaceView.setRenderer(this);
            glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            glSurfaceView.setDebugFlags(GLSurfaceView.DEBUG_CHECK_GL_ERROR | GLSurfaceView.DEBUG_LOG_GL_CALLS);
        } else
            glSurfaceView.onResume();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        try {
            // A View can have only one parent, and addView throws IllegalStateException if the
            // view is still attached elsewhere, so it is detached from its old parent first. The
            // finally block also removes it from fVMainCam, so addView always gets a detached
            // view.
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

    private void restartPreview(boolean isFront) {
        // Stopping the frame queue, resetting the estimate and preparing sinks happen under
        // encoderLock so the encoder never sees a half-reset state. The file-closed notice is sent
        // after the lock is released.
        synchronized (encoderLock) {
            frameQueue.stop();
            // Negative infinity compares lower than any real estimate.
            bandwidthEstimate = Double.NEGATIVE_INFINITY;

            releaseMic();

            notifyPausing2(isFront);
            prepareEncoderSinks();
        }

        notifyFileRecordingClosed();
    }

    private void applyShaderFilter(final ShaderFilterInfo shaderFilterInfo) {
        if (!BuildConfig.ENABLE_FILTER_EXAMPLE)
            return;

        // The previous filter is kept in backShaderFilter. The new one starts unapplied.
        backShaderFilter = this.shaderFilterInfo;
        this.shaderFilterInfo = shaderFilterInfo;
        this.shaderFilterInfo.setApplied(false);

        // Only non-Custom color filters get a ColorFilter built here, sized to the current
        // preview.
        if (this.shaderFilterInfo.isColorFilter() && this.shaderFilterInfo.getShaderType() != ShaderFilterInfo.ShaderTypes.Custom) {
            // previewSize is volatile and may be replaced at any time. It is read once so width
            // and height come from the same Size.
            Size previewSize = this.previewSize;
            ColorFilter filter = ColorFilterHolder.createFilter(appContext, this.shaderFilterInfo.getShaderType(),
                    previewSize.getWidth(), previewSize.getHeight(),
                    this.shaderFilterInfo.getPath(), this.shaderFilterInfo.isAsset(), 0);
            this.shaderFilterInfo.setColorFilter(filter);
        }
    }

    private boolean openGlTextureDevice(CaptureDevice.DeviceInfo devInfo) {
        if (captureDeviceMgr == null || devInfo == null)
            return false;

        final ArrayList<CaptureData.Format> captureFormats = new ArrayList<>();
        captureFormats.add(CaptureData.Format.GLTexture);
        final CaptureDevice dev = captureDeviceMgr.getCaptureDevice(devInfo);

        // Opening is queued to the GL thread, so true means queued, not opened. activeCount is
        // updated before the device actually opens.
        glSurfaceView.queueEvent(() -> openDevice(dev, captureFormats));
        activeCount = devInfo.id;
        return true;
    }

    /**
     * A device that is already open is left as is, so repeated queued opens do nothing.
     */
    private void openDevice(CaptureDevice dev, ArrayList captureFormats) {
        if (!dev.isOpen())
            dev.open(videoCaptureFormat, captureFormats);
    }

    private void handleSurfaceCreated(GL10 gl, EGLConfig config) {
        Log.d("MINI", "onSurfaceCreated");

        // startCamera sets isPrepared last, so a surface created earlier gets no renderers.
        if (!isPrepared) {
            Log.e("MINI", "mIsPrepared == false");
            return;
        }

        // The microphone opens at surface creation only when isMuted was true.
        broadcasting = isMuted;

        // set active cameras
        synchronized (cameraLock) {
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

        prepareEncoderSinks();

        mFrameCount = 0;
        hasSurface = true;
        if (broadcasting) {
            mFaceCount = 2;
            openInternalMic();
        }

        // onSurfaceCreated runs on the GL thread with the context current, and GL objects do not
        // survive a lost context. All renderers and filters are rebuilt here on every surface
        // creation.
        cameraRenderer = new FrameCaptureRenderer(new ShaderFilter(appContext));

        frameRenderer = new FlipShaderProgram();
        wifiCamRenderer = new FrameDrawer();

        encodeRenderer = new SplitViewRenderer();

        mFrontMultiRenderer = new LayerRenderer(glSurfaceView,
                false);
        // mPendingValue must be non-null before the surface is created, or this synchronized block
        // throws NullPointerException.
        synchronized (mPendingValue) {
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

        // Textures must exist before the layers below take their ids and SurfaceTextures.
        bgPlayerPrimary.initTexture();
        bgPlayerSecondary.initTexture();

        mFrontMultiRenderer.addTextureLayer(leftPlayerSink, bgPlayerPrimary.getTextureId(), bgPlayerPrimary.getSurfaceTexture(), true);
        mFrontMultiRenderer.addTextureLayer(mBackFrameBuffer, bgPlayerSecondary.getTextureId(), bgPlayerSecondary.getSurfaceTexture(), true);

        mRenderBuffer.attach(glSurfaceView, multiRenderer);

        if (BuildConfig.ENABLE_FILTER_EXAMPLE) {
            ShaderFilterManager.getInstance().setConfig(isFrontCamera(), mDefaultResolution);
            ShaderFilterManager.getInstance().setEglState(EGL14.EGL_CONTEXT_CLIENT_VERSION, egl, eglContext, eglDisplay, eglConfig);
            ShaderFilterManager.getInstance().onSurfaceCreated(gl, config);
        }

        // This runs only after every renderer above exists, since the view mode wires cameras into
        // them.
        changeViewMode(viewMode, mainCamInfo, subCamInfo);

        currentFps = mainEncoder.preset.getFPS();

        if (extCamMonitoring)
            captureDeviceMgr.enableMonitoring(CaptureDevice.DeviceInfo.USB);

        Runnable initFaceTrackerRunnable = new Runnable() {
            @Override
            public void run() {
                if (!faceInitialized) {
                    // previewSize is read once for the same reason, so width and height match.
                    Size previewSize = AVCaptureMgr.this.previewSize;
                    FaceDetectionLibConst.Errno errno = faceTracker.initialize(currentDeviceId, activationKeyUpdated,
                            previewSize.getWidth(), previewSize.getHeight(),
                            faceDetectionMode);
                    // Every result except ERR_FAILED_INIT_FACETRACKER counts as initialized. This
                    // runs on the AsyncTask executor, off the GL thread.
                    if (errno != FaceDetectionLibConst.Errno.ERR_FAILED_INIT_FACETRACKER) {
                        faceInitialized = true;
                    } else {
                        faceInitialized = false;
                    }
                    if (stickerUsageListener != null)
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // The listener is checked again on the main thread because it may
                                // be cleared after the post.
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

        if (!AnalogLogger.isInitialized())
            return;

        // AnalogLogger can report initialized and still throw IllegalStateException here. In that
        // case GPU info is skipped and the method returns.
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

    private boolean openScreenCapture(@NonNull CaptureDevice.DeviceInfo devInfo,
                                      @NonNull MediaProjection projection) {
        if (captureDeviceMgr == null)
            return false;

        Size previewSize = getActivityPreviewSize();
        int videoWidth = previewSize.getWidth();
        int videoHeight = previewSize.getHeight();
        // Screen capture always asks for 30 fps at the activity preview size.
        CaptureFormat.VideoCaptureFormat videoCaptureFormat = new CaptureFormat.VideoCaptureFormat().setParams(videoWidth, videoHeight, 30);

        CaptureDevice dev = captureDeviceMgr.getCaptureDevice(devInfo);
        ArrayList<CaptureData.Format> captureFormats = new ArrayList<>();
        captureFormats.add(CaptureData.Format.GLTexture);

        // devInfo must name a screen capture device, or this cast throws ClassCastException. The
        // device gets this EGL context so its frames arrive as GL textures in the same context.
        ScreenCapture sc = (ScreenCapture) dev;
        sc.setMediaProjection(projection);
        sc.setEglObject(egl, eglDisplay, eglConfig, eglContext);
        sc.setFrameBufferSize(videoWidth, videoHeight);

        CaptureDeviceLibConst.Errno errno = dev.open(videoCaptureFormat, captureFormats);

        // Only ERR_OK counts as success. Any other errno returns false without closing the device.
        return errno == CaptureDeviceLibConst.Errno.ERR_OK;
    }

    private void updateViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;

        Size previewSize = getPreviewSize();
        int previewWidth = previewSize.getWidth();
        int previewHeight = previewSize.getHeight();

        // When aligned, width and height are swapped only for wifiCamRenderer. For example, a
        // 1280x720 preview becomes 720x1280.
        boolean changed = isPreviewRotationAligned();
        int actualPreviewWidth = changed ? previewHeight : previewWidth;
        int actualPreviewHeight = changed ? previewWidth : previewHeight;

        Log.e("MINI", "onSurfaceChanged Preview Width x Height : " + previewWidth + "x" + previewHeight);
        Log.e("MINI", "onSurfaceChanged Screen Width x Height : " + viewWidth + "x" + viewHeight);

        // Before the surface exists the renderers are null. The view size is still stored, but
        // nothing is resized.
        if (null == cameraRenderer) {
            return;
        }

        cameraRenderer.setSize(previewWidth, previewHeight, viewWidth, viewHeight);
        frameRenderer.setSize(previewWidth, previewHeight, viewWidth, viewHeight);
        // wifiCamRenderer takes the view size first and the preview size second, unlike the other
        // renderers.
        wifiCamRenderer.setSize(viewWidth, viewHeight, actualPreviewWidth, actualPreviewHeight);
        encodeRenderer.setSize(previewWidth, previewHeight, viewWidth, viewHeight);
        mFrontMultiRenderer.setSize(previewWidth, previewHeight, viewWidth, viewHeight);

        // multiRenderer is resized only while capture is RELEASED.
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
}
