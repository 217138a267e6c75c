/*
 * Wraps the legacy android.hardware.Camera API as a capture device that delivers video frames to a
 * listener, either as NV21 byte arrays from the preview callback or as an external OES GL texture
 * filled through a SurfaceTexture. open picks the camera whose facing matches deviceId and chooses
 * a preview size and frame rate close to the requested format. It also configures focus, zoom,
 * flash and face-detection support, then attaches the requested outputs; startCapture and
 * stopCapture start and stop the preview. The camera field is the shared state the control methods
 * check, and closing the GLTexture output releases the camera for both outputs. When the camera
 * service reports an error, the device closes itself, notifies the listener that the camera was
 * evicted, and polls in the background until the camera can be opened again.
 */
package com.navercorp.vtech.capturedevicelib.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import androidx.annotation.Nullable;

import com.navercorp.vtech.capturedevicelib.CaptureData;
import com.navercorp.vtech.capturedevicelib.CaptureDevice;
import com.navercorp.vtech.capturedevicelib.CaptureDeviceEventListener;
import com.navercorp.vtech.capturedevicelib.CaptureDeviceLibConst;
import com.navercorp.vtech.capturedevicelib.CaptureFormat;
import com.navercorp.vtech.capturedevicelib.DeviceOrientationInfo;
import com.navercorp.vtech.capturedevicelib.InternalCameraDevice;
import com.navercorp.vtech.capturedevicelib.render.gl.DisplayRotationUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static android.opengl.GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
import static android.opengl.GLES20.GL_CLAMP_TO_EDGE;
import static android.opengl.GLES20.GL_LINEAR;
import static android.opengl.GLES20.GL_TEXTURE_MAG_FILTER;
import static android.opengl.GLES20.GL_TEXTURE_MIN_FILTER;
import static android.opengl.GLES20.GL_TEXTURE_WRAP_S;
import static android.opengl.GLES20.GL_TEXTURE_WRAP_T;
import static android.opengl.GLES20.glBindTexture;
import static android.opengl.GLES20.glDeleteTextures;
import static android.opengl.GLES20.glGenTextures;
import static android.opengl.GLES20.glTexParameterf;
import static android.opengl.GLES20.glTexParameteri;

/**
 * open, close, startCapture, stopCapture, release and the orientation methods are synchronized on
 * this instance, so they do not interleave; the zoom, focus, flash and exposure controls are not
 * synchronized.
 */
public class Camera1Device extends CaptureDevice implements InternalCameraDevice {
    private final CameraManager cameraManager;
    /**
     * Id of the camera opened last; updateOrientation reads it to refresh camera info, and the
     * recovery thread retries Camera.open with it after an error.
     */
    private int openedCameraId;
    private Camera camera = null;
    private CaptureFormat.VideoCaptureFormat videoFormat;
    private boolean zoomSupported = false;
    private int maxZoom = 0;
    private List<Integer> zoomRatios = null;
    private boolean flashSupported = false;
    private boolean faceDetectionSupported = false;
    private SurfaceTexture surfaceTexture;
    private HandlerThread textureThread;
    private int textureId = -1;
    /**
     * Handed to callers through getOrientation and refreshed by computeDisplayOrientation on every
     * open and updateOrientation.
     */
    private DeviceOrientationInfo orientationInfo = new MirrorAwareOrientationInfo();
    /**
     * The same two holders are refilled and passed to onStream for every frame: one carries each
     * raw frame and the other each texture frame.
     */
    private CaptureData rawCaptureData = null;
    private CaptureData glCaptureData = null;
    /**
     * Installed on the camera as the last configuration step of open and removed in close before
     * release.
     */
    private CameraErrorCallback errorCallback;

    /**
     * Installed by open only for the RawBytes_noCpy output, and receives NV21 preview frames.
     */
    protected Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] bytes, Camera camera) {
            // The identity check drops frames from any Camera object other than the current one,
            // such as one already released by close.
            if (camera != null && Camera1Device.this.camera == camera) {
                if (listener != null) {
                    if (rawCaptureData == null) {
                        return;
                    }

                    rawCaptureData.put(bytes);
                    listener.onStream(Camera1Device.this, rawCaptureData);
                }
            }
        }
    };

    /**
     * open registers this with a Handler on textureThread, so it runs on that thread. It only
     * announces that a frame is ready; the consumer must call updateTexImage on the thread that
     * owns the GL context to latch the frame into textureId.
     */
    private SurfaceTexture.OnFrameAvailableListener frameAvailableListener = new SurfaceTexture.OnFrameAvailableListener() {
        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            if (listener != null) {
                glCaptureData.put(textureId);
                listener.onStream(Camera1Device.this, glCaptureData);
            }
        }
    };

    /**
     * supportedFormats advertises both outputs, and the two CaptureData holders are created once
     * here and reused across every open and close.
     */
    public Camera1Device(Context context, CaptureDeviceEventListener listener, DeviceInfo deviceInfo, String cpuAbi) {
        super(context, listener, deviceInfo, cpuAbi);

        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        errorCallback = new CameraErrorCallback();

        supportedFormats.add(CaptureData.Format.GLTexture);
        supportedFormats.add(CaptureData.Format.RawBytes_noCpy);

        rawCaptureData = new CaptureData(CaptureData.Type.VIDEO, CaptureData.Format.RawBytes_noCpy);
        glCaptureData = new CaptureData(CaptureData.Type.VIDEO, CaptureData.Format.GLTexture);
    }

    /**
     * Handles a camera service error by tearing down both outputs, starting the background poll
     * for the camera to return, and posting NOTI_CAMERA_EVICTED to the listener.
     */
    private final class CameraErrorCallback implements Camera.ErrorCallback {

        @Override
        public void onError(int error, Camera camera) {
            Log.d("MINI", "error: " + error);

            ArrayList<CaptureData.Format> formats = new ArrayList<>();
            formats.add(CaptureData.Format.GLTexture);
            formats.add(CaptureData.Format.RawBytes_noCpy);

            try {
                // Closing both formats releases the Camera object and the GL texture resources;
                // any failure is printed and ignored, so the eviction notice below is still sent.
                close(formats);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The poll runs on its own thread, so this callback returns at once instead of
            // blocking until the camera comes back.
            waitForCameraAvailable();
            notifyListener(CaptureDeviceLibConst.Notification.NOTI_CAMERA_EVICTED);
        }
    }

    /**
     * For an unmirrored (back camera) stream the stored orientation is negated modulo 360, so 90
     * becomes 270 and 0 stays 0 rather than 360; mirrored values are returned unchanged.
     */
    private class MirrorAwareOrientationInfo extends DeviceOrientationInfo {
        @Override
        public int getOrientation() {
            if (!mIsMirrored) {
                return (360 - mOrientation) % 360;
            }
            return mOrientation;
        }
    }

    /**
     * Computes the angle passed to Camera.setDisplayOrientation from the sensor orientation and
     * the display rotation, treated as degrees. As a side effect it stores mirroring, sensor
     * orientation and the result in orientationInfo.
     */
    private int computeDisplayOrientation(Camera.CameraInfo cameraInfo) {
        int displayRotation = DisplayRotationUtil.getDisplayRotation(context);
        int degrees;

        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera: sensor angle and display rotation are added, and the sum is negated to
            // undo the mirror. For example, sensor 270 with rotation 0 gives 270, then (360 - 270)
            // % 360 = 90.
            degrees = (cameraInfo.orientation + displayRotation) % 360;
            degrees = (360 - degrees) % 360;
            orientationInfo.setIsMirrored(true);
        } else {  // back-facing
            // Back camera: the rotation is subtracted, with 360 added so the left side of the
            // modulo is never negative; sensor 90 with rotation 270 gives (90 - 270 + 360) % 360 =
            // 180.
            degrees = (cameraInfo.orientation - displayRotation + 360) % 360;
            orientationInfo.setIsMirrored(false);
        }

        orientationInfo.setCameraOrientation(cameraInfo.orientation);
        orientationInfo.setOrientation(degrees);

        return degrees;
    }

    // Retries opening the camera once a second until it succeeds, then reports it as available.
    private void waitForCameraAvailable() {
        (new Thread(new Runnable() {
            @Override
            public void run() {
                Camera cam = null;
                boolean isAvailable = false;

                // Any exception from Camera.open, such as the camera still being held by another
                // client, is printed and leads to another one-second wait.
                while (!isAvailable) {
                    try {
                        Thread.sleep(1000);

                        cam = Camera.open(openedCameraId);
                        isAvailable = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The probe instance is released at once, so the camera is free for the listener
                // to reopen after NOTI_CAMERA_AVAILABLE.
                cam.release();

                notifyListener(CaptureDeviceLibConst.Notification.NOTI_CAMERA_AVAILABLE);
            }
        })).start();
    }

    /**
     * Requires an open camera, because camera is dereferenced without a check. A non-null argument
     * must be a Camera.FaceDetectionListener or the cast throws, and a null argument unregisters
     * the listener before stopping detection. Failures surface as Error, not as an error code.
     */
    @Override
    public void faceDetection(Object faceDetectionListener) {
        if (faceDetectionListener == null) {
            camera.setFaceDetectionListener(null);

            try {
                camera.stopFaceDetection();
            } catch (Exception e) {
                throw new Error("Stop Face detection failed");
            }
        } else {
            camera.setFaceDetectionListener((Camera.FaceDetectionListener) faceDetectionListener);

            try {
                camera.startFaceDetection();
            } catch (Exception e) {
                throw new Error("Start Face detection failed");
            }
        }
    }

    @Override
    protected void startMonitoring() {

    }

    @Override
    protected void stopMonitoring() {

    }

    /**
     * Closing both formats removes the preview callback, stops the preview, releases the camera
     * and frees the GL texture.
     */
    @Override
    protected synchronized void release() {
        ArrayList<CaptureData.Format> formats = new ArrayList<>();
        formats.add(CaptureData.Format.RawBytes_noCpy);
        formats.add(CaptureData.Format.GLTexture);

        close(formats);
    }

    /**
     * Opening has two stages: the camera is opened and configured only while camera is null, and
     * then each requested output is attached. A second call with the camera already open therefore
     * only adds outputs. Only the GLTexture branch sets opened and posts onOpen, and it calls GLES
     * functions, so it must run on a thread with a current GL context.
     */
    @Override
    public synchronized CaptureDeviceLibConst.Errno open(CaptureFormat format, ArrayList<CaptureData.Format> formats) {
        if (camera == null) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            try {
                // findCameraId matches by facing; a result of -1 leaves camera null, so the method
                // returns ERR_CANNOT_OPEN_DEVICE below.
                int cameraId = findCameraId();
                if (cameraId >= 0) {
                    Camera.getCameraInfo(cameraId, cameraInfo);
                    camera = Camera.open(cameraId);
                    openedCameraId = cameraId;
                }
            } catch (Exception e) {
                e.printStackTrace();

                // A failed Camera.open, such as when the camera is held elsewhere, is reported
                // first as eviction and then as ERR_CANNOT_OPEN_DEVICE.
                notifyListener(CaptureDeviceLibConst.Notification.NOTI_CAMERA_EVICTED);
            }

            if (camera == null) {
                return CaptureDeviceLibConst.Errno.ERR_CANNOT_OPEN_DEVICE;
            }

            // cameraInfo is valid here, because camera can only be non-null after getCameraInfo
            // for the same id has succeeded.
            int displayOrientation = computeDisplayOrientation(cameraInfo);
            camera.setDisplayOrientation(displayOrientation);

            Camera.Parameters parameters = camera.getParameters();

            // Only VIDEO formats are accepted; for anything else the just-opened camera is
            // released and nulled, so a later open starts from scratch.
            if (format.getCaptureType() != CaptureFormat.CaptureType.VIDEO) {
                camera.release();
                camera = null;
                return CaptureDeviceLibConst.Errno.ERR_UNSUPPORTED_CAPTURE_FORMAT;
            }

            CaptureFormat.VideoCaptureFormat videoCaptureFormat = (CaptureFormat.VideoCaptureFormat) format;
            // videoFormat records the chosen size with the rate from resolveFrameRate. That rate
            // can differ from the one applyFrameRate applies below, because applyFrameRate uses
            // the requested fps.
            CaptureFormat.VideoCaptureFormat newCamFormat = selectPreviewFormat(videoCaptureFormat);
            videoFormat = newCamFormat;
            parameters.setPreviewSize(newCamFormat.width, newCamFormat.height);
            // NV21 is the layout of the byte arrays delivered to previewCallback.
            parameters.setPreviewFormat(ImageFormat.NV21);

            // video stabilization
            if (parameters.isVideoStabilizationSupported()) {
                parameters.setVideoStabilization(true);
            }

            // zoom setting
            zoomSupported = parameters.isZoomSupported();
            if (zoomSupported) {
                maxZoom = parameters.getMaxZoom();
                // getZoomRatios can throw NumberFormatException; zoom is then reported unsupported
                // and the zoom fields are reset, so scaleZoom does nothing.
                try {
                    zoomRatios = parameters.getZoomRatios();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    zoomSupported = false;
                    maxZoom = 0;
                    zoomRatios = null;
                }
            }

            // enable auto focus mode
            List<String> supportedFocusModes = parameters.getSupportedFocusModes();
            // Focus preference is continuous video, then continuous picture, then auto; if none is
            // listed, the device default stays.
            if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            } else if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }

            List<String> supportedFlashModes = parameters.getSupportedFlashModes();
            // A null or empty list, or one holding only FLASH_MODE_OFF, means the torch cannot be
            // turned on, so setFlashMode then changes nothing.
            if (supportedFlashModes == null || supportedFlashModes.isEmpty() || (supportedFlashModes.size() == 1 && supportedFlashModes.get(0).equals(Camera.Parameters.FLASH_MODE_OFF))) {
                flashSupported = false;
            } else {
                flashSupported = true;
            }

            // Face detection counts as supported only when the hardware can report at least one
            // face.
            faceDetectionSupported = parameters.getMaxNumDetectedFaces() > 0;

            parameters.setRecordingHint(true);

            applyFrameRate(parameters, videoCaptureFormat.getFps());

            // All settings above are collected in one Parameters object and pushed in this single
            // call.
            camera.setParameters(parameters);

            camera.setErrorCallback(errorCallback);
        }

        // The raw output only installs the preview callback; it neither sets opened nor posts
        // onOpen.
        if (formats.contains(CaptureData.Format.RawBytes_noCpy)) {
            Log.d("MINI", "RawBytes Open");
            camera.setPreviewCallback(previewCallback);
            openedFormats.add(CaptureData.Format.RawBytes_noCpy);
        }

        // The thread is created here but started only after the SurfaceTexture exists, and its
        // looper then hosts the frame listener.
        if (formats.contains(CaptureData.Format.GLTexture)) {
            textureThread = new HandlerThread("Camera Internal");

            int[] textureHandles = new int[1];
            // Generates one external OES texture with linear filtering and edge clamping; camera
            // frames are streamed into it through the SurfaceTexture.
            glGenTextures(1, textureHandles, 0);
            glBindTexture(GL_TEXTURE_EXTERNAL_OES, textureHandles[0]);
            glTexParameterf(GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
            glTexParameterf(GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
            glTexParameteri(GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
            glTexParameteri(GL_TEXTURE_EXTERNAL_OES, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);

            textureId = textureHandles[0];
            Log.d("MINI", "[Internal Front] mTextureId : " + textureId);

            surfaceTexture = new SurfaceTexture(textureId);
            textureThread.start();
            surfaceTexture.setOnFrameAvailableListener(frameAvailableListener, new Handler(textureThread.getLooper()));

            try {
                // The texture must be attached before startCapture starts the preview. On
                // IOException the method returns an error without adding GLTexture to
                // openedFormats.
                camera.setPreviewTexture(surfaceTexture);
            } catch (IOException ioe) {
                return CaptureDeviceLibConst.Errno.ERR_CANNOT_OPEN_DEVICE;
            }

            openedFormats.add(CaptureData.Format.GLTexture);
            // onOpen is posted to the main thread, so the listener does not run inside this
            // synchronized method.
            opened = true;

            if (listener != null) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onOpen(Camera1Device.this, CaptureDeviceLibConst.Errno.ERR_OK);
                    }
                });
            }
        }

        return CaptureDeviceLibConst.Errno.ERR_OK;
    }

    /**
     * Returns the first camera index whose facing constant equals deviceId, or -1 when no camera
     * matches or none exist.
     */
    private synchronized int findCameraId() {
        Camera.CameraInfo camInfo = new Camera.CameraInfo();
        int numberOfCameras = Camera.getNumberOfCameras();

        for (int cameraId = 0; cameraId < numberOfCameras; cameraId++) {
            Camera.getCameraInfo(cameraId, camInfo);
            if (camInfo.facing == deviceId) {
                return cameraId;
            }
        }

        return -1;
    }

    /**
     * Reads the current zoom index, or 0 when the camera is closed; scaleZoom uses it as an index
     * into zoomRatios.
     */
    private int getCurrentZoom() {
        if (camera == null) {
            return 0;
        }

        Camera.Parameters parameters = camera.getParameters();
        if (parameters != null) {
            return parameters.getZoom();
        }

        return 0;
    }

    /**
     * Closing RawBytes_noCpy only detaches the preview callback and leaves the camera open.
     * Closing GLTexture stops the preview and releases the camera, which also ends the raw output.
     * onClose is posted only when a camera was present here.
     */
    @Override
    public synchronized CaptureDeviceLibConst.Errno close(ArrayList<CaptureData.Format> formats) {
        if (formats.contains(CaptureData.Format.RawBytes_noCpy)) {
            if (camera != null) {
                try {
                    camera.setPreviewCallback(null);
                } catch (Exception e) {
                    Log.v("TEST", e.toString());
                }

                openedFormats.remove(CaptureData.Format.RawBytes_noCpy);
            }
        }

        if (formats.contains(CaptureData.Format.GLTexture)) {
            if (camera != null) {
                Log.d("MINI", "[Internal Front] Close : ");

                try {
                    // The preview is stopped before the texture is detached and the camera
                    // released; exceptions in this block are logged.
                    camera.stopPreview();

                    try {
                        camera.setPreviewTexture(null);
                    } catch (Exception e) {
                        Log.v("TEST", e.toString());
                    }

                    // The error callback is removed before release, so no eviction handling stays
                    // attached to a released camera.
                    camera.setErrorCallback(null);
                    camera.release();

                    camera = null;
                    Log.d("MINI", "Release Camera Device");
                } catch (Exception e) {
                    Log.v("TEST", e.toString());
                }

                if (textureThread != null) {
                    textureThread.quit();
                }

                // glDeleteTextures needs the GL context current on this thread. The SurfaceTexture
                // is then released and nulled, so getTransformMatrix and updateTexImage do nothing
                // afterwards.
                if (surfaceTexture != null) {
                    int[] textures = new int[1];
                    textures[0] = textureId;

                    glDeleteTextures(1, textures, 0);
                    surfaceTexture.release();
                    surfaceTexture = null;
                }

                if (listener != null) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onClose(Camera1Device.this, CaptureDeviceLibConst.Errno.ERR_OK);
                        }
                    });
                }
            }

            // opened is cleared even when the camera was already null.
            opened = false;

            openedFormats.remove(CaptureData.Format.GLTexture);
        }

        return CaptureDeviceLibConst.Errno.ERR_OK;
    }

    /**
     * Sets streaming and starts the preview, after which frames reach the listener through the
     * outputs open attached; with no camera only the flag changes.
     */
    @Override
    public synchronized CaptureDeviceLibConst.Errno startCapture() {
        streaming = true;

        if (camera != null) {
            camera.startPreview();
        }

        return CaptureDeviceLibConst.Errno.ERR_OK;
    }

    /**
     * A failing stopPreview is only logged, and streaming is cleared regardless.
     */
    @Override
    public synchronized CaptureDeviceLibConst.Errno stopCapture() {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (Exception e) {
                Log.v("TEST", e.toString());
            }
        }

        streaming = false;

        return CaptureDeviceLibConst.Errno.ERR_OK;
    }

    /**
     * Returns a whole-fps rate the camera supports. Ranges from getSupportedPreviewFpsRange are in
     * thousandths of fps, so the request is scaled by 1000. A range containing the request returns
     * it unchanged; otherwise the nearest range endpoint wins.
     */
    private int resolveFrameRate(int frameRate, Camera.Parameters parameters) {
        int fpsValue = frameRate * 1000;
        int minerr = Integer.MAX_VALUE;
        int best = fpsValue;

        for (int[] range : parameters.getSupportedPreviewFpsRange()) {
            if (range[0] <= fpsValue && range[1] >= fpsValue) {
                return fpsValue / 1000;
            }
            // Example: a request of 30 gives 30000; for a single range [15000, 24000], err =
            // min(15000, 6000) = 6000, and since 30000 is not below 15000 the upper end is kept,
            // so 24 is returned.
            int err = Math.min(Math.abs(fpsValue - range[0]), Math.abs(range[1] - fpsValue));
            if (err < minerr) {
                minerr = err;
                // The endpoint on the request's side is taken: the lower end when the request is
                // below the range, the upper end otherwise.
                best = fpsValue < range[0] ? range[0] : range[1];
            }
        }

        return best / 1000;
    }

    /**
     * Picks a supported preview size for the requested format and pairs it with the rate from
     * resolveFrameRate; it reads parameters from camera, so it runs only after Camera.open.
     */
    private CaptureFormat.VideoCaptureFormat selectPreviewFormat(CaptureFormat.VideoCaptureFormat videoCaptureFormat) {
        // select preview size
        Camera.Parameters parameters = camera.getParameters();
        double vcw = videoCaptureFormat.width;
        double vch = videoCaptureFormat.height;
        double aspect = vcw / vch;
        List<Camera.Size> supportedSizes = parameters.getSupportedPreviewSizes();

        double diffAspect = Double.MAX_VALUE;
        // minYDiff holds the requested height and candidates are ranked by their height's distance
        // from it; diffAspect stores the best height distance so far, not an aspect difference.
        int minYDiff = videoCaptureFormat.height;
        Camera.Size selected = null;
        for (Camera.Size size : supportedSizes) {
            double candidateAspect = ((double) size.width) / size.height;
            if (Math.abs(candidateAspect - aspect) <= 0.1) { // approximately same aspect
                // Example: for 1280x720 (aspect 1.78), 1920x1080 has distance 360 and 1280x720
                // distance 0, while 640x480 (aspect 1.33) is skipped, so 1280x720 wins. Ties keep
                // the earlier size because the test is strict.
                if (Math.abs(size.height - minYDiff) < diffAspect) {
                    diffAspect = Math.abs(size.height - minYDiff);
                    selected = size;
                }
            }
        }

        // When no size matches the aspect, the closest height wins regardless of shape, e.g.
        // 640x480 over 320x240 for a 720-high request.
        if (selected == null) {
            double mindiff = Double.MAX_VALUE;
            for (Camera.Size size : supportedSizes) {
                if (Math.abs(size.height - minYDiff) < mindiff) {
                    mindiff = Math.abs(size.height - minYDiff);
                    selected = size;
                }
            }
        }

        int fps = resolveFrameRate(videoCaptureFormat.fps, parameters);
        CaptureFormat.VideoCaptureFormat result;
        // selected is still null only when the camera lists no preview sizes, and the requested
        // size is then kept.
        if (selected == null) {
            result = new CaptureFormat.VideoCaptureFormat().setParams(videoCaptureFormat.width, videoCaptureFormat.height, fps);
        } else {
            result = new CaptureFormat.VideoCaptureFormat().setParams(selected.width, selected.height, fps);
        }

        return result;
    }

    /**
     * Fallback for cameras without a matching fixed fps range: uses the older single-rate list,
     * and if fps is absent the default rate stays and only a warning is logged.
     */
    private void setFrameRate(Camera.Parameters parameters, int fps) {
        if (parameters.getSupportedPreviewFrameRates().contains(fps)) {
            parameters.setPreviewFrameRate(fps);
            parameters.setRecordingHint(true);
        } else {
            Log.w("MINI", getDesc() + " does not support preview with " + fps + " fps");
        }
    }

    /**
     * Fixes the rate only when a range has both ends equal to fps*1000, e.g. [30000, 30000] for 30
     * fps; variable ranges such as [15000, 30000] are never chosen here.
     */
    private void applyFrameRate(Camera.Parameters params, int fps) {
        List<int[]> supportedFpsRanges = params.getSupportedPreviewFpsRange();
        int newFps = fps * 1000;

        for (int[] pair : supportedFpsRanges) {
            if (pair[0] == pair[1] && pair[0] == newFps) {
                params.setPreviewFpsRange(newFps, newFps);

                return;
            }
        }

        setFrameRate(params, fps);
    }

    /**
     * Ends a tap-to-focus started by runAutoMeteringByArea and returns to continuous video focus
     * when supported; otherwise the mode stays auto.
     */
    @Override
    public void cancelAutoMetering() {
        if (camera != null) {
            camera.cancelAutoFocus();

            Camera.Parameters parameters = camera.getParameters();
            if (parameters != null) {
                List<String> supportedFocusModes = parameters.getSupportedFocusModes();
                if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                    camera.setParameters(parameters);
                }
            }
        }
    }

    /**
     * Copies the SurfaceTexture transform for the last latched frame into dest; dest is untouched
     * while the GL output is closed.
     */
    @Override
    public void getTransformMatrix(float[] dest) {
        if (surfaceTexture != null) {
            surfaceTexture.getTransformMatrix(dest);
        }
    }

    /**
     * Latches the newest camera frame into textureId; it must run on the thread holding the GL
     * context, and exceptions are printed, not thrown.
     */
    @Override
    public void updateTexImage() {
        if (surfaceTexture != null) {
            try {
                surfaceTexture.updateTexImage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Metering is offered only when both continuous video focus, to return to, and auto focus, for
     * the tap, are supported.
     */
    @Override
    public boolean getIsMeteringAvailable() {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters == null) {
                return false;
            }

            List<String> supportedFocusModes = parameters.getSupportedFocusModes();

            if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO) && supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Maps a touch point in view coordinates to a box 100 view pixels wide around it in the
     * camera's -1000..1000 area space, then runs one auto focus pass. The last argument is
     * ignored. Returns false when the camera is closed, auto focus is missing, or applying the
     * parameters fails.
     */
    @Override
    public boolean runAutoMeteringByArea(float touchX, float touchY, float viewWidth, float viewHeight, float ignored) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters == null) {
                return false;
            }

            List<String> supportedFocusMode = parameters.getSupportedFocusModes();
            if (!supportedFocusMode.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                return false;
            }

            // focus metering
            int newTouchOffsetX = 50;
            int newTouchOffsetY = 50;
            int left, top, right, bottom;
            // Each edge is scaled from 0..viewWidth or 0..viewHeight to -1000..1000. Example: a
            // 1000x2000 view touched at (500, 1000) gives left -100, right 100, top -50, bottom
            // 50.
            left = Math.max((int) (((touchX - newTouchOffsetX) / viewWidth) * 2000 - 1000), -1000);
            top = Math.max((int) (((touchY - newTouchOffsetY) / viewHeight) * 2000 - 1000), -1000);
            right = Math.max((int) (((touchX + newTouchOffsetX) / viewWidth) * 2000 - 1000), -1000);
            bottom = Math.max((int) (((touchY + newTouchOffsetY) / viewHeight) * 2000 - 1000), -1000);
            // Clamping keeps touches near an edge in range; a touch at (0, 0) in that view yields
            // -1100 on the left, clamped to -1000.
            left = Math.min(left, 1000);
            top = Math.min(top, 1000);
            right = Math.min(right, 1000);
            bottom = Math.min(bottom, 1000);
            Rect focusRect = new Rect(left, top, right, bottom);
            // A single area with the maximum weight, 1000, serves both focus and metering.
            Camera.Area focusArea = new Camera.Area(focusRect, 1000);
            ArrayList<Camera.Area> focusAreas = new ArrayList<>();
            focusAreas.add(focusArea);
            // end focus metering

            String mode = Camera.Parameters.FOCUS_MODE_AUTO;

            parameters.setFocusMode(mode);

            if (parameters.getMaxNumMeteringAreas() > 0) {
                parameters.setMeteringAreas(focusAreas);
            }

            if (parameters.getMaxNumFocusAreas() > 0) {
                parameters.setFocusAreas(focusAreas);
            }

            try {
                camera.setParameters(parameters);
                // autoFocus starts with no callback, so completion is not reported, and the focus
                // mode stays auto until cancelAutoMetering.
                camera.autoFocus(null);
            } catch (Exception e) {
                e.printStackTrace();

                return false;
            }

            Log.d("AutoFocusMetering", focusRect.toString());

            return true;
        }

        return false;
    }

    /**
     * Uses index as given, relying on applyZoom's clamping; a rejected setParameters is only
     * printed.
     */
    private void setCameraZoom(int index) {
        if (camera == null) {
            return;
        }

        Camera.Parameters parameters = camera.getParameters();
        if (parameters != null) {
            parameters.setZoom(index);

            try {
                camera.setParameters(parameters);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Multiplies the current zoom ratio by scale and snaps the result to a zoomRatios index.
     * Ratios are in hundredths, so 100 means 1.0x. Results at or below 1.0x go to index 0, and
     * results at or above the ratio at maxZoom go to maxZoom.
     */
    @Override
    public void scaleZoom(float scale) {
        if (isSupportZoom()) {
            int curIndex;
            float curZoomValue;

            curIndex = getCurrentZoom();
            curZoomValue = (float) zoomRatios.get(curIndex) / 100;
            curZoomValue *= scale;

            if (curZoomValue <= 1.0f) {
                curIndex = 0;
            } else if (curZoomValue >= ((float) zoomRatios.get(maxZoom) / 100)) {
                curIndex = maxZoom;
            } else {
                // Zooming out walks down to the first ratio not above the target, and zooming in
                // walks up to the first ratio not below it. Example: with ratios 100, 120, 150,
                // 200 at index 1, scale 1.5 targets 1.8x and stops at 200, index 3; from there,
                // scale 0.9 targets 1.8x and stops at 150, index 2.
                if (scale <= 1.0f) {

                    for (int i = curIndex; i >= 0; i--) {
                        float zoomValue = (float) zoomRatios.get(i) / 100;
                        if (zoomValue <= curZoomValue) {
                            curIndex = i;
                            break;
                        }
                    }
                } else {
                    for (int i = curIndex; i < zoomRatios.size(); i++) {
                        float zoomValue = (float) zoomRatios.get(i) / 100;
                        if (zoomValue >= curZoomValue) {
                            curIndex = i;
                            break;
                        }
                    }
                }
            }

            applyZoom(curIndex);
        }
    }

    /**
     * Clamps index into 0..maxZoom before applying it, so -1 becomes 0.
     */
    private void applyZoom(int index) {
        if (index < 0) {
            index = 0;
        } else if (index > maxZoom) {
            index = maxZoom;
        }

        if (isSupportZoom()) {
            setCameraZoom(index);
        }
    }

    @Override
    public boolean isSupportZoom() {
        return zoomSupported;
    }

    @Override
    public boolean isSupportFlashMode() {
        return flashSupported;
    }

    /**
     * Uses torch mode, so the light stays on while streaming. Returns ERR_CLOSED_DEVICE when
     * closed; when flash is unsupported it returns ERR_OK without changing anything, and a
     * rejected setParameters maps to ERR_UNSUPPORTED_OPERATION.
     */
    @Override
    public CaptureDeviceLibConst.Errno setFlashMode(boolean isFlashModeOn) {
        if (camera == null) {
            return CaptureDeviceLibConst.Errno.ERR_CLOSED_DEVICE;
        }

        if (flashSupported) {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters == null) {
                return CaptureDeviceLibConst.Errno.ERR_OK;
            }

            parameters.setFlashMode(isFlashModeOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);

            try {
                camera.setParameters(parameters);
            } catch (RuntimeException runtimeException) {
                return CaptureDeviceLibConst.Errno.ERR_UNSUPPORTED_OPERATION;
            }
        }

        return CaptureDeviceLibConst.Errno.ERR_OK;
    }

    /**
     * Call after the display rotates: recomputes the display orientation for openedCameraId and
     * refreshes orientationInfo; failures are only logged.
     */
    @Override
    public synchronized void updateOrientation() {
        if (camera != null) {
            try {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                android.hardware.Camera.getCameraInfo(openedCameraId, cameraInfo);
                int displayOrientation = computeDisplayOrientation(cameraInfo);
                camera.setDisplayOrientation(displayOrientation);
            } catch (Exception e) {
                Log.e("MINI", "Camera is occupied by others");
            }
        }
    }

    @Override
    public synchronized DeviceOrientationInfo getOrientation() {
        return orientationInfo;
    }

    /**
     * Returns {min, max} exposure compensation steps, or null when the camera is closed.
     */
    @Override
    public int[] getExposureCompensationMinMax() {
        if (camera != null) {
            Camera.Parameters params = camera.getParameters();
            if (params != null) {
                return new int[]{
                        params.getMinExposureCompensation(),
                        params.getMaxExposureCompensation()};
            }
        }

        return null;
    }

    /**
     * ev is passed on unchecked, so it should lie within getExposureCompensationMinMax;
     * Camera.setParameters rejects invalid values with a RuntimeException.
     */
    @Override
    public void setExposureCompensation(int ev) {
        if (camera != null) {
            Camera.Parameters params = camera.getParameters();

            if (params != null) {
                params.setExposureCompensation(ev);
                camera.setParameters(params);
            }
        }
    }

    /**
     * Returns 0, the neutral exposure step, when the camera is closed.
     */
    @Override
    public int getExposureCompensation() {
        if (camera != null) {
            Camera.Parameters params = camera.getParameters();
            if (params != null) {
                return params.getExposureCompensation();
            }
        }

        return 0;
    }

    @Override
    public boolean isSupportFaceDetection() {
        return faceDetectionSupported;
    }

    /**
     * Null until the first open gets past the capture type check; after that, it holds the size
     * chosen by selectPreviewFormat.
     */
    @Override
    public synchronized CaptureFormat getCaptureFormat() {
        return videoFormat;
    }

    /**
     * Reports preview sizes as {width, height} pairs along with the fps ranges. If no camera is
     * open, the matching one is opened just for this query and released afterwards; null is
     * returned when none matches.
     */
    @Override
    @Nullable
    public synchronized InternalCameraDevice.SupportInfo getSupportInfo() {
        Camera cam = camera;
        boolean openAndClose = cam == null;

        if (openAndClose) {
            int cameraId = findCameraId();
            if (cameraId < 0)
                return null;
            cam = Camera.open(cameraId);
            if (cam == null)
                return null;
        }
        Camera.Parameters params = cam.getParameters();
        List<Camera.Size> supportedPreviewSizes = params.getSupportedPreviewSizes();
        List<int[]> supportedSizes = new ArrayList<int[]>(supportedPreviewSizes.size());
        for (Camera.Size size : supportedPreviewSizes) {
            supportedSizes.add(new int[]{size.width, size.height});
        }

        List<int[]> supportedFpsRanges = params.getSupportedPreviewFpsRange();

        if (openAndClose) {
            cam.release();
        }

        return new InternalCameraDevice.SupportInfo(supportedSizes, supportedFpsRanges);
    }

    /**
     * Posts the notification to the main thread, and does nothing when there is no listener.
     */
    private void notifyListener(final CaptureDeviceLibConst.Notification notification) {
        if (listener == null)
            return;

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onNotify(Camera1Device.this, notification);
            }
        });
    }
}
