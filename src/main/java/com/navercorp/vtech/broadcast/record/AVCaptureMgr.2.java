package com.navercorp.vtech.broadcast.record;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.Log;
import android.util.Size;
import android.view.View;

import com.navercorp.vtech.broadcast.abp.AdaptiveBitrateAdjuster;
import com.navercorp.vtech.broadcast.abp.AdaptiveBitratePublishControllerPolicy;
import com.navercorp.vtech.broadcast.abp.AdaptiveBitratePublishListener;
import com.navercorp.vtech.broadcast.encoder.AudioEncoder;
import com.navercorp.vtech.broadcast.encoder.EncodeSession;
import com.navercorp.vtech.broadcast.encoder.EncoderListener;
import com.navercorp.vtech.broadcast.publisher.RTMPTimeoutPolicy;
import com.navercorp.vtech.broadcast.record.audio.AudioProcessMgr;
import com.navercorp.vtech.broadcast.record.filter.ShaderFilterInfo;
import com.navercorp.vtech.broadcast.record.filter.ShaderFilterManager;
import com.navercorp.vtech.broadcast.record.filter.f.BilateralFilter;
import com.navercorp.vtech.broadcast.record.filter.doodle.DoodleFilter;
import com.navercorp.vtech.broadcast.record.filter.render.StickerRenderer;
import com.navercorp.vtech.broadcast.record.filter.stamp.StampFilter;
import com.navercorp.vtech.broadcast.record.filter.sticker.StickerFilter2;
import com.navercorp.vtech.broadcast.record.filter.sticker.StickerMetaInfo;
import com.navercorp.vtech.broadcast.record.filter.sticker.effect.StickerEffect;
import com.navercorp.vtech.broadcast.record.gles.FrameDrawer;
import com.navercorp.vtech.broadcast.record.gles.GlUtil;
import com.navercorp.vtech.broadcast.record.gles.SurfaceSizer;
import com.navercorp.vtech.broadcast.record.gles.YuvTextureRenderer;
import com.navercorp.vtech.broadcast.record.gles.multi.MediaFrameRect;
import com.navercorp.vtech.broadcast.record.gles.multi.ViewProjectionManager;
import com.navercorp.vtech.broadcast.record.listener.ExtCameraConnectionListener;
import com.navercorp.vtech.broadcast.util.FpsCounter;
import com.navercorp.vtech.broadcast.util.FpsLimiter;
import com.navercorp.vtech.broadcast.util.OrientationFilter;
import com.navercorp.vtech.broadcast.util.RTMPBandwidthEstimator;
import com.navercorp.vtech.broadcast.util.VideoTestItem;
import com.navercorp.vtech.broadcast.util.VideoTestSetLoader;
import com.navercorp.vtech.capturedevicelib.CaptureData;
import com.navercorp.vtech.capturedevicelib.CaptureDevice;
import com.navercorp.vtech.capturedevicelib.CaptureDeviceEventListener;
import com.navercorp.vtech.capturedevicelib.CaptureDeviceLibConst;
import com.navercorp.vtech.capturedevicelib.CaptureDeviceMgr;
import com.navercorp.vtech.capturedevicelib.DeviceOrientationInfo;
import com.navercorp.vtech.capturedevicelib.camera.ScreenCapture;
import com.navercorp.vtech.facedetectionlib.FaceTrackerMgr;
import com.navercorp.vtech.util.ElapsedTimer;
import com.navercorp.vtech.util.FileSystem;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import javax.microedition.khronos.egl.EGLContext;

import ni.FeatureFlags;

@TargetApi(18)
public class AVCaptureMgr
    implements GLSurfaceView.EGLContextFactory,
        GLSurfaceView.Renderer,
        EncoderListener {

  private static final Size DEFAULT_CAPTURE_SIZE;

  private FrameDrawer frameDrawer;
  CameraPreviewInfoChangeListener previewInfoListener;
  private DeviceOrientationInfo deviceOrientation;
  private int cameraTextureId;
  private int wifiCamTextureId;
  private GLSurfaceView glSurfaceView;
  private boolean broadcasting;
  private CaptureDeviceStatusListener captureDeviceStatusListener;
  private String appName;
  private String appVersionName;
  private String appIdentifier;
  private Handler mainHandler;
  private CAMInfo mainCamInfo = null;
  private int activeViewIndex = -1;
  private CaptureDeviceMgr captureDeviceMgr = null;
  private CAMRegistry camInfoProvider = null;
  private ExtCameraConnectionListener extCameraListener = null;
  private ViewMode viewMode = ViewMode.SINGLE_MODE;
  AVCaptureErrorListener errorListener = null;
  private ShaderFilterInfo shaderFilterInfo = ShaderFilterInfo.getShaderFilterNone();
  private BilateralFilter skinSmoothFilter = null;
  private CAMInfo usbCamInfo = null;
  /**
   * Set once, on the first raw USB frame, and never cleared here.
   */
  private AtomicBoolean usbStreamStarted = new AtomicBoolean(false);
  private SurfaceSizer mGlRenderTarget = null;
  private YuvTextureRenderer videoTestRenderer = null;
  private Object mPreviewLock = new Object();
  private Object mEncoderLock = new Object();
  /**
   * Volatile because the GL thread reads it inside queued events.
   */
  private volatile Size previewSize = AVCaptureMgr.DEFAULT_PREVIEW_SIZE2;
  private AudioProcessMgr audioProcessMgr = null;
  private final boolean enabledByDefault;
  private final Object encoderSessionLock;
  private final EncodeSession mainEncoder;
  private final EncodeSession subEncoder;
  private EncodeSession[] encoderSessions;
  private RTMPBandwidthEstimator bandwidthEstimator;
  private ConnectivityManager connectivityManager;
  private boolean encoderStopped;
  private boolean isMuted;
  private RTMPTimeoutPolicy timeoutPolicy;
  private AtomicReference<Double> currentBitrate;
  private volatile double lastBitrate;
  private FpsCounter fpsCounter;
  private boolean screenCaptureReady;
  private int mFaceCount;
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
  private FilterMode filterMode;
  private StickerRenderer stickerRenderer;
  private StickerFilter2 stickerFilter;
  private boolean cameraStarted;
  private StickerEffect stickerEffect;
  private final Object stickerLock;
  private StickerMetaInfo firstStickerInfo;
  private boolean firstStickerChanged;
  private StickerMetaInfo secondStickerInfo;
  private boolean secondStickerChanged;
  private StickerMetaInfo thirdStickerInfo;
  private boolean thirdStickerChanged;
  private StampFilter stampFilter;
  private boolean stampEnabled;
  private EGLContext mEglContextAlt;
  private android.opengl.EGLContext mAndroidEglContext;
  private String stickerPath;
  private boolean previewVisible;
  private boolean pipEnabled;
  private boolean swapViews;
  private boolean drawPreview;
  private final MediaFrameRect mainFrameRect;
  private final MediaFrameRect subFrameRect;
  private final ViewProjectionManager viewProjectionManager;
  AdaptiveBitrateAdjuster bitrateAdjuster;
  private FpsLimiter fpsLimiter;
  private boolean frameDropEnabled;
  private boolean frameLimited;
  private long lastFrameTime;
  private final DoodleFilter doodleFilter;
  private boolean doodleEnabled;
  private AtomicReference<CaptureState> captureState;
  private AtomicBoolean serviceBound;
  private Object serviceLock;
  private final Object listenerLock;
  private final Object captureDeviceLock;
  private volatile boolean mIsCapturing;
  private CaptureDeviceEventListener captureDeviceEventListener;
  private AtomicBoolean reopenCameraPending;
  private OpenCaptureDevice openCaptureDevice;
  private boolean videoTestMode;
  private VideoTestSetLoader cameraInfoMgr;
  private ArrayList<VideoTestItem> cameraList;
  private int cameraListIndex;
  private TestOrientationChangeListener testOrientationListener;
  private boolean orientationLocked;
  private boolean orientationChanged;
  private boolean rotationPending;
  private boolean autoRotate;
  private final Object frameCountLock;
  private volatile int frameCount;
  private final ElapsedTimer fpsTimer;
  private final ElapsedTimer bitrateTimer;
  private volatile int droppedFrameCount;
  private AtomicInteger pendingFrameCount;
  private boolean fixedFrameRate;
  private int targetFps;
  private int rotation;
  private int scaleMode;
  private float[] backgroundColor;
  private int zoomLevel;
  private boolean abpStarted;
  private AdaptiveBitratePublishControllerPolicy abpPolicy;
  private AdaptiveBitratePublishListener abpListener;
  private boolean abpRunning;
  private List<String> cameraIdList;
  private SensorManager sensorManager;
  private Sensor accelerometer;
  private Sensor gyroscope;
  private Sensor magneticField;
  private OrientationFilter orientationFilter;
  private long lastSensorTimestamp;
  private SensorEventListener sensorEventListener;
  private Context appContext;

  /**
   * RELEASED is the start state; onOpen of a screen capture sets PREPARE and its onClose sets
   * STOPPED.
   */
  private enum CaptureState {
    RELEASED,
    STOPPED,
    PREPARE,
    RUNNING
  }

  public enum OpenCaptureDevice {
    /**
     * Picks which capture devices are opened; the constructor defaults to Both.
     */
    Both, MicOnly, None;

    boolean isBoth()     { return this == Both; }
  }

  public AVCaptureMgr(Context appContext) {
    enabledByDefault = true;
    encoderSessionLock = new Object();
    mainEncoder = new EncodeSession();
    subEncoder = new EncodeSession();
    // Only sessions in this array are reached by the loops that release audio encoders and stop
    // recording; subEncoder is not in it at construction.
    encoderSessions = new EncodeSession[]{mainEncoder};
    bandwidthEstimator = new RTMPBandwidthEstimator();
    connectivityManager = null;
    encoderStopped = false;
    isMuted = false;
    timeoutPolicy = new RTMPTimeoutPolicy();
    // Starts at -1.0 rather than null, so get() always returns a value.
    currentBitrate = new AtomicReference<>(new Double(-1.0));
    // Any real bitrate compares greater than this start value.
    lastBitrate = Double.NEGATIVE_INFINITY;
    fpsCounter = new FpsCounter();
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
    // Both the limiter and targetFps start at 30.
    fpsLimiter = new FpsLimiter(30);
    frameDropEnabled = false;
    frameLimited = false;
    lastFrameTime = 0L;
    doodleFilter = new DoodleFilter();
    doodleEnabled = false;
    // Capture state starts RELEASED until a device is opened.
    captureState = new AtomicReference<>(CaptureState.RELEASED);
    serviceBound = new AtomicBoolean(false);
    serviceLock = new Object();
    listenerLock = new Object();
    captureDeviceLock = new Object();
    mIsCapturing = false;
    // Device callbacks call camInfoProvider and extCameraListener without a null check on most
    // paths, so both must be set before any device reports an event.
    captureDeviceEventListener = new CaptureDeviceEventListener() {
      @Override
      public void onAttachDevice(
          CaptureDevice captureDevice, CaptureDeviceLibConst.Errno status) {
        Log.d("MINI", "onAttach : " + captureDevice.getDesc());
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
        if (captureDevice.getDeviceInfo() == CaptureDevice.DeviceInfo.USB) {
          // Only the registry entry under id 10 is removed, and usbCamInfo is cleared together
          // with it so both stay in step.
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
        if (captureDevice.getDeviceTypes().contains(CaptureDevice.DeviceType.VIDEO)) {
          if (status == CaptureDeviceLibConst.Errno.ERR_OK) {
            if(CAMInfo.isExteranlCam(captureDevice.getDeviceId()))
              extCameraListener.onClose(
                  captureDevice.getDeviceId()
              );

            if(captureDevice.getDeviceInfo() == CaptureDevice.DeviceInfo.SCREEN_CAPTURE){
              captureDevice.stopCapture();
              // A close that arrives after release must not move the state back to STOPPED, so
              // RELEASED is left as it is.
              if(captureState.get() != CaptureState.RELEASED)
                captureState.set(CaptureState.STOPPED);
              // These contexts came from the screen capture device in onOpen and must not outlive
              // it.
              mEglContextAlt = null;
              mAndroidEglContext = null;
            }

            if(captureDevice.getDeviceInfo() == CaptureDevice.DeviceInfo.VIDEO_TEST){
              Log.d("MINI", "Stop Video Test!!!");

              // Move on to the next video test item, or -1 once the list is done
              cameraListIndex = ( cameraListIndex < cameraList.size() -1) ? ++cameraListIndex : -1;

              // On -1 the test run ends; otherwise the next item opens through a switch to single
              // view mode with the main camera.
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

        if (captureDevice.getDeviceTypes().contains(CaptureDevice.DeviceType.AUDIO)
            && captureDevice.getDeviceInfo() ==
            CaptureDevice.DeviceInfo.INTERNAL_MIC) {

          if (status == CaptureDeviceLibConst.Errno.ERR_OK) {
            Log.d("MINI", "shutdown Audio Encoder");
            // Each audio encoder is released and its field set to null, so a second close skips
            // sessions that were already cleared.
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
          // Detaching a USB device also switches the external microphone off.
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
        if (captureDevice.getDeviceInfo() == CaptureDevice.DeviceInfo.GOPRO) {
          // For GoPro devices only the dual-stack connect start and cannot-connect notifications
          // reach the listener; extCameraListener may be null on these paths.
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
        // Internal camera notifications always reach extCameraListener when it is set, after any
        // restart handling above.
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

        if (captureDevice.getDeviceTypes().contains(CaptureDevice.DeviceType.VIDEO)) {
          if (status == CaptureDeviceLibConst.Errno.ERR_OK) {
            // Flash and zoom support always reflect the video device that opened most recently.
            flashSupported = captureDevice.isSupportFlashMode();
            zoomSupported = captureDevice.isSupportZoom();
            // Set here and consumed by the first GLTexture frame in onStream; if no broadcast is
            // running then, the flag stays set until one starts.
            mIsCapturing = true;
            // Capture starts before the format is read; screen capture skips
            // onCaptureFormatChanged.
            captureDevice.startCapture();

            if(!(captureDevice.getDeviceInfo() == CaptureDevice.DeviceInfo.SCREEN_CAPTURE)) {
              onCaptureFormatChanged(captureDevice);
            }

            // A device that reports no orientation keeps the one from the previous device.
            if (captureDevice.getOrientation() != null) {
              deviceOrientation = captureDevice.getOrientation();
            }
            mFaceCount = 1;

            if(CAMInfo.isInternalCam(captureDevice.getDeviceId())){
              // Face detection starts only for an internal camera, only when cameraStarted is
              // false, and only if the current filter mode needs it.
              if (!cameraStarted) {
                 if(filterMode.isEnabled()) startFaceDetection2();
              }
            }
            if(captureDevice.getDeviceInfo() == CaptureDevice.DeviceInfo.SCREEN_CAPTURE){
              // Screen capture moves the state to PREPARE and exposes its render contexts; the
              // matching onClose drops both and sets STOPPED.
              captureState.set(CaptureState.PREPARE);
              mEglContextAlt = ((ScreenCapture) captureDevice).getScreenCaptureRenderContext();
              mAndroidEglContext = ((ScreenCapture) captureDevice).getScreenCaptureEGL14RenderContext();
              screenCaptureReady = true;
            }

            if(CAMInfo.isExteranlCam(captureDevice.getDeviceId()))
              extCameraListener.onOpen(
                  captureDevice.getDeviceId()
              );

            if(captureDevice.getDeviceInfo() == CaptureDevice.DeviceInfo.VIDEO_TEST
                && status == CaptureDeviceLibConst.Errno.ERR_OK){
              if (glSurfaceView != null) {
                // setFrameSize runs on the GL thread, and previewSize is read when the event runs,
                // so the renderer gets the size current at that moment.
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
        if (captureDevice.getDeviceTypes().contains(CaptureDevice.DeviceType.AUDIO)
            && captureDevice.getDeviceInfo() ==
            CaptureDevice.DeviceInfo.INTERNAL_MIC && status == CaptureDeviceLibConst.Errno.ERR_OK) {
          Log.d("MINI", " Mic is opened ");
          // Audio encoders are set up before startCapture so no microphone frame arrives without
          // an encoder; on failure the mic is closed again and the error listener is told.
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
            // The device is closed with no callback argument after the audio encoders fail to
            // start.
            captureDevice.close(null);
            if(errorListener != null) errorListener.OnAVCaptureError();
            Log.d("MINI", " Audio Encoder Failed");
          }
        }
      }

      @Override
      public void onStream(CaptureDevice captureDevice, CaptureData data) {
        if (captureDevice.getDeviceTypes().contains(CaptureDevice.DeviceType.VIDEO)) {
            if (data.getFormat() == CaptureData.Format.GLTexture) {
              // First frame after opening while broadcasting
              if (mIsCapturing && broadcasting) {
                // Clear the flag before calling updateAudioRecordDevice so the call runs once per
                // open, on the first GL texture frame, and only while broadcasting.
                mIsCapturing = false;
                updateAudioRecordDevice();
              }

              if (CAMInfo.isInternalCam(captureDevice.getDeviceId())){
                cameraTextureId = data.getTextureId();
                // The internal camera always requests a render, while the wifi and USB cameras do
                // so only in single view mode.
                glSurfaceView.requestRender();
              }

              if(CAMInfo.isWifiCam(captureDevice.getDeviceId())){
                wifiCamTextureId = data.getTextureId();
                if (viewMode == ViewMode.SINGLE_MODE) {
                  glSurfaceView.requestRender();
                }
              }

              if(captureDevice.getDeviceInfo() == CaptureDevice.DeviceInfo.SCREEN_CAPTURE
                  && broadcasting && mainEncoder.textureEncoder != null) {
                onFrameDrawn(data.getTextureId(), GlUtil.IDENTITY);
              }
            }

            if (data.getFormat() == CaptureData.Format.RawBytes_noCpy) {
              if (CAMInfo.isInternalCam(captureDevice.getDeviceId())) {
                updateFaceTracker(
                    data.getRawData()
                );
              }

              if(captureDevice.getDeviceInfo() == CaptureDevice.DeviceInfo.USB){
                // Checking first avoids writing the flag on every frame.
                if(!usbStreamStarted.get()) {
                  usbStreamStarted.set(true);
                }
                // mEncoderLock guards mGlRenderTarget, so frames are not pushed while the target
                // is replaced.
                synchronized(mEncoderLock) {
                  if (mGlRenderTarget != null) {
                    mGlRenderTarget.putFrame(data.getRawByteBuffer());
                  }
                  if (viewMode == ViewMode.SINGLE_MODE && mGlRenderTarget != null) {
                    glSurfaceView.requestRender();
                  }
                }
              }
              if(captureDevice.getDeviceInfo() == CaptureDevice.DeviceInfo.VIDEO_TEST){
                // mPreviewLock guards videoTestRenderer for the same reason.
                synchronized(mPreviewLock) {
                  if(videoTestRenderer != null){
                    videoTestRenderer.putFrame(data.getRawData());
                    glSurfaceView.requestRender();
                  }
                }
                updateFaceTracker(
                    data.getRawData()
                );
              }
            }
        }


        if (captureDevice.getDeviceTypes().contains(
            CaptureDevice.DeviceType.AUDIO)) {
          // GoPro audio is written with first argument 1 and the internal mic with 0; the two
          // sources use different values.
          if (captureDevice.getDeviceInfo() == CaptureDevice.DeviceInfo.GOPRO &&
              data.getFormat() == CaptureData.Format.RawBytes ) {
            audioProcessMgr.writeBytes(
                1,
                data.getRawData(),
                data.getRawData().length);
          }
          if (captureDevice.getDeviceInfo() == CaptureDevice.DeviceInfo.INTERNAL_MIC  &&
              data.getFormat() == CaptureData.Format.RawBytes_noCpy) {
            // The length comes from the capture data, not from the buffer's capacity.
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
    fpsTimer = new ElapsedTimer();
    bitrateTimer = new ElapsedTimer();
    droppedFrameCount = 0;
    pendingFrameCount = new AtomicInteger(0);
    fixedFrameRate = false;
    targetFps = 30;
    rotation = 0;
    scaleMode = 1;
    // All four components start at 0.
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
    // Each sensor consumer is checked for null; the shader filter manager receives events only
    // while not released and when the feature flag is on.
    sensorEventListener = new SensorEventListener() {
      @Override
      public void onAccuracyChanged(Sensor sensor, int accuracy) {}

      @Override
      public void onSensorChanged(SensorEvent event) {
        if (stickerFilter != null) {
          stickerFilter.onSensorChanged(event);
        }
        if (orientationFilter != null) {
          orientationFilter.onSensorChanged(event);
        }
        if (!isReleased() && FeatureFlags.ENABLED) {
          ShaderFilterManager.getInstance().onSensorChanged(event);
        }
      }
    };
    this.appContext = appContext;
    FileSystem.install(appContext);
    // Processed frames go to the audio encoder; when frames stop, every session in encoderSessions
    // is marked as not recording.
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
              for(EncodeSession encoderSession : encoderSessions) {
                // The recording flag is cleared before the record state is stopped.
                encoderSession.recording = false;
                encoderSession.recordState.stop();
              }
          }
        });
  }
}
