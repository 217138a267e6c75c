package com.navercorp.vtech.broadcast.record;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaCodec;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import androidx.annotation.Nullable;

import com.navercorp.vtech.broadcast.abp.AdaptiveBitrateAdjuster;
import com.navercorp.vtech.broadcast.abp.AdaptiveBitratePublishControllerPolicy;
import com.navercorp.vtech.broadcast.abp.AdaptiveBitratePublishListener;
import com.navercorp.vtech.broadcast.encoder.EncodeSession;
import com.navercorp.vtech.broadcast.encoder.EncoderListener;
import com.navercorp.vtech.broadcast.publisher.RTMPMetaInfo;
import com.navercorp.vtech.broadcast.publisher.RTMPPublisher;
import com.navercorp.vtech.broadcast.publisher.RTMPTimeoutPolicy;
import com.navercorp.vtech.broadcast.record.filter.ColorFilter;
import com.navercorp.vtech.broadcast.record.filter.ColorFilterHolder;
import com.navercorp.vtech.broadcast.record.filter.ShaderFilterManager;
import com.navercorp.vtech.broadcast.record.filter.f.BilateralFilter;
import com.navercorp.vtech.broadcast.record.filter.d.DrawFilter;
import com.navercorp.vtech.broadcast.record.filter.render.RenderMode;
import com.navercorp.vtech.broadcast.record.filter.render.StickerRenderer;
import com.navercorp.vtech.broadcast.record.filter.sticker.StickerFilter2;
import com.navercorp.vtech.broadcast.record.filter.sticker.StickerItemMetaInfo;
import com.navercorp.vtech.broadcast.record.filter.sticker.StickerMetaInfo;
import com.navercorp.vtech.broadcast.record.filter.sticker.StickerItemLoader;
import com.navercorp.vtech.broadcast.record.filter.sticker.face.FaceStickerFilter;
import com.navercorp.vtech.broadcast.record.gles.YuvTextureRenderer;
import com.navercorp.vtech.broadcast.record.gles.FrameDrawer;
import com.navercorp.vtech.broadcast.record.gles.WifiFrameDrawer;
import com.navercorp.vtech.broadcast.record.gles.SurfaceSizer;
import com.navercorp.vtech.broadcast.record.gles.multi.LayerRenderer;
import com.navercorp.vtech.broadcast.util.OrientationFilter;
import com.navercorp.vtech.capturedevicelib.CaptureData;
import com.navercorp.vtech.capturedevicelib.CaptureDevice;
import com.navercorp.vtech.capturedevicelib.CaptureFormat;
import com.navercorp.vtech.capturedevicelib.DeviceOrientationInfo;
import com.navercorp.vtech.facedetectionlib.FaceInfo;
import com.navercorp.vtech.facedetectionlib.FaceTrackerMgr;
import com.navercorp.vtech.facedetectionlib.SegmentationInfo;

import features.FeatureFlags;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import javax.microedition.khronos.egl.EGLContext;

/**
 * Acts as the GL renderer and EGL context factory, rendering capture frames through the filter
 * chain and feeding encoders, file recording and RTMP publishing.
 */
@TargetApi(18)
public class AVCaptureMgr implements GLSurfaceView.EGLContextFactory, GLSurfaceView.Renderer, EncoderListener {

    private static final String PUSCH_KEY = "NAVERRTMP";

    private enum CaptureState {
        RELEASED,
        STOPPED,
        PREPARE,
        RUNNING,
    }

    private static final String TAG = "MINI";

    /**
     * An open failure is printed and nothing is written. The text is encoded with the platform
     * default charset.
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
     * Runs the current source's texture through the filter chain and returns the final texture id,
     * or -1 when there is no camera info or no active wifi camera. The order is source, effects,
     * manga or skin smoothing, color filter, sticker or VGX.
     */
    private int renderFrame(CAMInfo camInfo, boolean front, boolean segmentationEnabled) throws Exception {
        if (camInfo == null) {
            return -1;
        }
        int textureId = -1;
        CaptureDevice captureDevice = null;

        int captureType;

        if (camInfo.type() == 10) {
            // While releasing, the render target is cleared so the released camera's last frame is
            // not shown.
            if (currentCamInfo != null && mIsReleasing.get()) {
                mGlRenderTarget.clear();
            }
            textureId = mGlRenderTarget.getTextureId();
        } else if (CAMInfo.isWifiCam(camInfo.type())) {
            // [WifiCam] update texture (render and return textureID)
            captureDevice = getCaptureDeviceFor(camInfo);
            // Without a device the previous transform matrix is reused.
            if (captureDevice != null) {
                captureDevice.getTransformMatrix(mTransformMatrix);
            }

            if (activeCameraId == -1) {
                return -1;
            }

            wifiCamRenderer.render(activeCameraId, mTransformMatrix);

            textureId = wifiCamRenderer.getOutputTexture();
        } else {
            // A null capture device leaves textureId at -1, and it still passes through the
            // filters below.
            captureDevice = getCaptureDeviceFor(camInfo);
            if (captureDevice != null) {
                if (captureDevice.getDeviceInfo() == CaptureDevice.DeviceInfo.VIDEO_TEST) {
                    captureDevice.getTransformMatrix(mTransformMatrix);
                    videoTestRenderer.render(mTransformMatrix);
                    textureId = videoTestRenderer.getOutputTexture();
                } else {
                    // mTextureId -1 means the texture was never set; rendering a camera frame
                    // without it is an error.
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

        // Effects run for USB and wifi cameras, or when the capture state is RELEASED.
        if (FeatureFlags.effectsEnabled && (isExternalCam || captureState.get() == CaptureState.RELEASED)) {
            textureId = ShaderFilterManager.getInstance().renderEffects(textureId);
        }

        if (!isExternalCam) {
            // Manga mode takes priority. Skin smoothing runs only for camera type 1, and only once
            // the camera is ready.
            if (mangaMode && colorEffect != null) {
                textureId = colorEffect.draw(textureId);
            } else if (cameraReady) {
                if (skinSmoothFilter != null && camInfo.type() == 1) {
                    textureId = skinSmoothFilter.apply(textureId);
                }
            }
        }

        // The color filter is the only stage applied to every source, external cameras included.
        ColorFilter out = cameraFilter != null ? cameraFilter.getColorFilter() : null;
        if (out != null) {
            out.drawFrame(textureId, front);
            textureId = out.getTexture();
        }

        // Stickers apply only to camera types 0, 1 and 21, and need face data. They are skipped in
        // VGX mode, where vgxFilter draws instead.
        if (!isExternalCam && (camInfo.type() == 0 || camInfo.type() == 1 || camInfo.type() == 21) && cameraStarted &&
                faceInfos != null && !filterMode.equals(FilterMode.VGX)) {

            if (mStickerFilter != null) {
                // faceLock guards faceInfos and segmentationInfo against concurrent writes from
                // updateFaceTracking.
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

        if (!isExternalCam && vgxFilter != null && filterMode.equals(FilterMode.VGX)) {
            textureId = vgxFilter.getTextureId(textureId);
        }

        return textureId;
    }

    private void feedFrameToEncoders(final float[] textureMatrix) {
        if (!broadcasting) {
            return;
        }

        // A negative PTS on any session stops the whole loop. Later sessions get no frame, and
        // hasSurface stays unchanged.
        for (EncodeSession session : encoderSessions) {
            long ptsUsec = session.recordState.getPtsUs();
            if (ptsUsec < 0) {
                return;
            }

            if (multiRenderer != null) {
                session.textureEncoder.encodeFrame(textureMatrix, ptsUsec, abpEnabled, abpPolicy != null, false, false, hasSurface);
            }
        }

        // hasSurface is a one-shot flag: it is passed to the encoders once and cleared after one
        // fed frame.
        if (multiRenderer != null) {
            hasSurface = false;
        }
    }

    public interface BroadcastStatusListener {
        void onAudioRestartFramePtsUs(long audioPrevFrameTimeUs);
        void onAudioFramePublishPtsUs(long audioFramePtsUs);
        void onFileRecodingStart();
        void onFileRecodingClose(boolean isFileRecodingCanceled);
    }

    private void handleEncodedVideo(EncodeSession session, ByteBuffer bytesBuffer, MediaCodec.BufferInfo bufferInfo) {
        byte[] bytes = new byte[bufferInfo.size];
        bytesBuffer.get(bytes, bufferInfo.offset, bufferInfo.size);

        // The file session's config goes to the muxer before the encoderStopped check, so file
        // recording still gets it after encoding has stopped. A stopped muxer drops the buffer
        // entirely.
        if (session == getRealFileEncoderSession()) {
            if (session.muxer.isStopped()) {
                return;
            }

            session.muxer.writeConfig(bytes, bytes.length);
        }

        if (encoderStopped) {
            return;
        }

        // The publisher starts only once, on the first codec config from the main encoder. Later
        // configs see rtmpPublisher set and skip this block.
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
            // Each scan finds the next four-byte 00 00 00 01 start code and keeps the index just
            // past it. The split assumes exactly three units, VPS then SPS then PPS; three-byte
            // start codes are not recognised.
            for (int i = 0; i < bytes.length - 4; i++) {
                if (bytes[i] == 0 && bytes[i + 1] == 0 && bytes[i + 2] == 0 && bytes[i + 3] == 1) {
                    vpsStartIndex = i + 4;
                    break;
                }
                // When no start code is found, the index ends at bytes.length - 4.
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

            // Worked example: config 00 00 00 01 V V 00 00 00 01 S S S 00 00 00 01 P P (19 bytes)
            // gives starts 4, 10 and 17, so the lengths are 10-4-4=2, 17-4-10=3 and 19-17=2.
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
            // Width and height are swapped when capture and output rotation differ.
            if (isCaptureRotationAligned()) {
                options.v_width = mainEncoder.preset.mOutputWidth;
                options.v_height = mainEncoder.preset.mOutputHeight;
            } else {
                options.v_width = mainEncoder.preset.mOutputHeight;
                options.v_height = mainEncoder.preset.mOutputWidth;
            }
            // Frame rate and audio format (44100 Hz, mono, 16-bit) are sent as fixed values; only
            // the bitrates and key frame interval come from the preset.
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
            // Adaptive bitrate runs only when a policy was given, and only after the publisher has
            // started.
            if (abpPolicy != null) {
                abpController = new AdaptiveBitrateAdjuster(this, abpPolicy, abpListener);
                abpController.start();
            }
            sendAnalogLog();
        }
    }

    /**
     * filterMode becomes VGX only when vgxFilter accepts the render mode named by the item.
     */
    private boolean applyBuiltInFilter(StickerMetaInfo info) {
        StickerItemMetaInfo itemInfo = findItemMetaInfo(info);
        if (itemInfo != null) {
            if (vgxFilter == null) {
                return false;
            }
            if (!vgxFilter.setRenderMode(RenderMode.fromName(itemInfo.getName()))) {
                return false;
            }
            filterMode = FilterMode.VGX;
            vgxFilter.setStickerMetaInfo(info);
            return true;
        }
        return false;
    }

    /**
     * A null info clears stickers and returns true. A built-in filter switches to VGX mode and
     * returns true even if applyBuiltInFilter fails. Otherwise this returns true only when the
     * camera has started; before that, the sticker filter is prepared but nothing is loaded.
     */
    private boolean setSticker(StickerMetaInfo info, boolean loadImmediately, boolean repeat) {
        if (!FeatureFlags.effectsEnabled) {
            return false;
        }
        if (info == null) {
            filterMode = FilterMode.NONE;
            releaseStickerFilter();
            releaseSensors("sticker");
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

    private void updateFaceTracking(byte[] frame) {
        if (!FeatureFlags.effectsEnabled) {
            return;
        }
        if (faceTracker == null) {
            Log.w(TAG, "FaceTrackerMgr object is null");
            return;
        }
        lastFaceUpdateMs = System.currentTimeMillis();
        // Worked example: with faceFrameInterval 3, the counter goes 0 and 1 (track), then 2 (skip
        // and reset). lastFaceUpdateMs is stamped even on skipped frames.
        if (isFaceDetectThrottled) {
            // skips one frame in every faceFrameInterval frames
            if (faceFrameInterval - 1 == faceFrameCounter) {
                faceFrameCounter = 0;
                return;
            }
            faceFrameCounter++;
        }
        synchronized (faceLock) {
            if (orientationTracker != null) {
                int orientation = orientationTracker.getOrientation();
                if (faceTracker != null && deviceOrientation != null) {
                    faceTracker.update(frame, convertRotation(orientation), deviceOrientation.getIsMirrored(),
                            deviceOrientation.getOrientation());
                }
            }
            // segmentationInfo is reset every update, so stale segmentation never outlives a
            // segmentation-off switch.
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
     * The raw list is copied into a new list of capture formats before it is handed to the device.
     */
    private void openDevice(CaptureDevice device, List list) {
        device.open(videoCaptureFormat, new ArrayList<CaptureData.Format>(list));
    }

    /**
     * Every call adds the user, so the same name can appear more than once. Listeners are
     * registered only on the first activation. The rate 1 is SensorManager.SENSOR_DELAY_GAME.
     */
    private void acquireSensors(String user) {
        sensorUsers.add(user);
        if (orientationTracker == null) {
            // The orientation filter is created even when there is no SensorManager; face tracking
            // needs it to update.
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
     * Prefers the given handler, then the calling thread's looper, then the main looper.
     */
    private static Handler resolveHandler(@Nullable Handler handler) {
        if (handler != null) {
            return handler;
        }
        Looper looper = Looper.myLooper();
        return new Handler(looper == null ? Looper.getMainLooper() : looper);
    }

    /**
     * Holds either strings or bitmaps, never both; bitmapMode tells which pair is set and the
     * other pair is null.
     */
    private static class FilterAssets {
        public FilterAssets(String[] leftStrings, String[] rightStrings) {
            this.leftStrings = leftStrings;
            this.rightStrings = rightStrings;
            this.leftBitmaps = null;
            this.rightBitmaps = null;
            this.bitmapMode = false;
        }

        public FilterAssets(Bitmap[] leftStrings, Bitmap[] rightStrings) {
            this.leftBitmaps = leftStrings;
            this.rightBitmaps = rightStrings;
            this.leftStrings = null;
            this.rightStrings = null;
            this.bitmapMode = true;
        }

        final String [] leftStrings;
        final String [] rightStrings;

        final Bitmap [] leftBitmaps;
        final Bitmap [] rightBitmaps;

        final boolean bitmapMode;
    }

    /**
     * Only STICKER reports enabled.
     */
    enum FilterMode {
        NONE(false),
        STICKER (true),
        VGX(false);

        private boolean enabled;

        FilterMode(boolean b) {
            this.enabled = b;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    public enum WifiCam {
        GOPRO,
        YIACTION,
        DJI
    }

    public enum BroadcastResult {
        OK,
        ERROR,
        OK_NOTENOUGH_STORAGE,
        ALREADY,
        CONTEXTFAILED
    }

    public enum AudioRecordDevice {
        INTERNAL,
        GoPro
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface VideoResolution {}

    public interface TestOrientationChangeListener {
        void onOrientationChangeListener(int direction);
    }

    public interface GrabPreviewShotListener {
        void OnGrabbedFrame(Bitmap image, long timestamp);
    }

    public enum ViewModeFrameRect {
        STRETCH, //stretch
        UNIFORM, //ratio kept uniform
        CROP,    //ratio kept uniform, but either length is now large than the screen
    }

    public enum ViewMode {
        SINGLE_MODE,
        DUAL_PIP_MODE,  // PIP (Picture in Picture)
        DUAL_SPLIT_MODE // SPLIT (multi views)
    }

    public enum OpenCaptureDevice {
        Both,
        MicOnly,
        None;

        boolean isBoth() {
            return this == Both;
        }
    }

    public interface StickerUsageStatusListener {
        void onInitFaceTrackerSDK(boolean success);

        void onStickerRepeatHasFinished();
        void onTimeout();
    }

    public interface StickerTriggerStatusListener {
        void onLoadedSticker(StickerMetaInfo s);
        void onStickerTriggerStatus(boolean faceTriggered, boolean mouthTriggered, boolean eyeTriggered);
    }

    public interface CameraPreviewInfoChangeListener {
        void onCameraPreviewInfoChanged(int previewWidth, int previewHeight, int previewSensorRotation);
    }
    CameraPreviewInfoChangeListener previewInfoListener;

    public interface GLSurfaceStatusListener {
        void onSurfaceChanged();
        void onSurfaceCreated();
    }

    public interface CaptureDeviceStatusListener {
        void onOpened(CAMInfo camInfo);
        void onClosed(CAMInfo camInfo);
    }

    public interface onPipTouchListener {
        boolean onTouchEventListener(View view, MotionEvent event);
    }

    public interface ProfilingInfoListener {
        void onFpsProfiler(double fps);
    }

    public interface AVCaptureErrorListener {
        void OnAVCaptureError();
    }

    private EncodeSession[] encoderSessions;
    private final EncodeSession mainEncoder;
    private boolean encoderStopped;
    private boolean abpEnabled;
    AdaptiveBitrateAdjuster abpController;
    private AdaptiveBitratePublishControllerPolicy abpPolicy;
    private AdaptiveBitratePublishListener abpListener;
    private RTMPTimeoutPolicy timeoutPolicy;
    private boolean hasSurface;

    AVCaptureErrorListener errorListener = null;

    private FaceTrackerMgr faceTracker;
    private OrientationFilter orientationTracker;
    private boolean isFaceDetectThrottled;
    private FaceInfo[] faceInfos;
    private SegmentationInfo segmentationInfo;
    private int faceFrameInterval;
    private int faceFrameCounter;
    private long lastFaceUpdateMs;
    private ColorFilterHolder cameraFilter = null;

    private boolean paused = false;

    private StickerRenderer vgxFilter;
    private FilterMode filterMode;
    private StickerFilter2 stickerFilter;
    private StickerItemLoader stickerRenderer;
    private DeviceOrientationInfo deviceOrientation;
    private boolean cameraStarted;

    private BilateralFilter skinSmoothFilter = null;
    private boolean cameraReady = false;
    private DrawFilter colorEffect = null;
    private FaceStickerFilter mStickerFilter;
    /**
     * Guards face tracker updates, faceInfos, segmentationInfo and sticker drawing.
     */
    private final Object faceLock;

    private String outputPath;
    private CaptureFormat.VideoCaptureFormat videoCaptureFormat;

    private SensorManager sensorManager;

    private Sensor gameRotationVector;
    private Sensor accelerometer;
    private Sensor gyroscope;
    private List<String> sensorUsers;
    private boolean isSensorActive;
    /**
     * -1 means no active wifi camera; renderFrame then returns -1.
     */
    private int activeCameraId;
    private int mTextureId;

    private WifiFrameDrawer wifiCamRenderer;
    private RTMPPublisher rtmpPublisher;
    private String rtmpUrl;
    private RTMPMetaInfo rtmpMetaInfo;
    private String mStreamName;
    private String mStreamKey;
    /**
     * Atomic because the state is read on the GL thread.
     */
    private AtomicReference<CaptureState> captureState;
    private long lastSensorTime;
    private int activeCount = 1;
    private boolean mangaMode = false;
    private CAMInfo currentCamInfo = null;
    private AtomicBoolean mIsReleasing = new AtomicBoolean(false);
    private EGLContext eglContext;
    private boolean broadcasting;

    private SurfaceSizer mGlRenderTarget = null;
    private YuvTextureRenderer videoTestRenderer = null;
    private FrameDrawer frameRenderer;
    private LayerRenderer multiRenderer = null;
    /**
     * 4x4 texture transform, overwritten by each frame's capture device and reused if none is
     * available.
     */
    private final float[] mTransformMatrix = new float[16];

    private SensorEventListener sensorListener;
}
