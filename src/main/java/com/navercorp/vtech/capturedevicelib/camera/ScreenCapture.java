/*
 * Exposes screen capture as a capture device whose frames are GL textures. A caller supplies a
 * MediaProjection, the EGL objects and a frame buffer size. open() wraps the projection at the
 * requested width, height and fps in a MediaProjectionWrapper and builds a ScreenCaptureThread
 * around it. startCapture() starts that thread and keeps its handler, and stopCapture() or close()
 * ask that handler to shut down. The render thread calls back onTextureFrameAvailable, which
 * passes each texture id to the listener through one reused CaptureData, while zoom, flash,
 * metering and face detection report unsupported or do nothing.
 */
package com.navercorp.vtech.capturedevicelib.camera;

import android.content.Context;
import android.media.projection.MediaProjection;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;

import com.navercorp.vtech.capturedevicelib.CaptureData;
import com.navercorp.vtech.capturedevicelib.CaptureDevice;
import com.navercorp.vtech.capturedevicelib.CaptureDeviceEventListener;
import com.navercorp.vtech.capturedevicelib.CaptureDeviceLibConst;
import com.navercorp.vtech.capturedevicelib.CaptureFormat;
import com.navercorp.vtech.capturedevicelib.DeviceOrientationInfo;
import com.navercorp.vtech.capturedevicelib.render.MediaProjectionWrapper;
import com.navercorp.vtech.capturedevicelib.render.ScreenCaptureThread;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class ScreenCapture extends CaptureDevice {
    /**
     * Stored by setEglObject and read only when open() builds the render thread, so a later
     * setEglObject call does not reach a thread that already exists.
     */
    private EGL10 egl;
    private EGLDisplay eglDisplay;
    private EGLConfig eglConfig;
    private EGLContext eglContext;

    /**
     * Size the render thread draws into, set by setFrameBufferSize; it is separate from the
     * capture width and height, which size the virtual display.
     */
    private int frameBufferWidth;
    private int frameBufferHeight;

    private MediaProjectionWrapper virtualDisplaySource = null;

    /**
     * Handler of the started render thread; it stays null until startCapture succeeds, and
     * stopCapture and close decide between ERR_OK and ERR_CLOSED_DEVICE by testing it.
     */
    private ScreenCaptureThread.RenderHandler renderStopper = null;
    private ScreenCaptureThread renderThread = null;
    /**
     * One CaptureData reused for every frame; onTextureFrameAvailable overwrites its texture id
     * before each onStream call.
     */
    private CaptureData captureData = null;
    /**
     * Must be set through setMediaProjection before open(), otherwise open fails with
     * ERR_CANNOT_OPEN_DEVICE.
     */
    private MediaProjection mediaProjection = null;

    public ScreenCapture(Context context, CaptureDeviceEventListener listener, DeviceInfo deviceInfo, String deviceId) {
        super(context, listener, deviceInfo, deviceId);
        // Only GL textures are advertised, matching the format captureData is built with.
        supportedFormats.add(CaptureData.Format.GLTexture);
        captureData = new CaptureData(CaptureData.Type.VIDEO, CaptureData.Format.GLTexture);
    }

    public void setEglObject(EGL10 egl, EGLDisplay eglDisplay, EGLConfig eglConfig, EGLContext eglContext) {
        this.egl = egl;
        this.eglDisplay = eglDisplay;
        this.eglConfig = eglConfig;
        this.eglContext = eglContext;
    }

    @Override
    protected void startMonitoring() {

    }

    @Override
    protected void stopMonitoring() {

    }

    @Override
    protected void release() {

    }

    @Override
    public boolean isSupportFlashMode() {
        return false;
    }

    @Override
    public CaptureDeviceLibConst.Errno setFlashMode(boolean enable) {
        return null;
    }

    @Override
    public boolean isSupportZoom() {
        return false;
    }

    @Override
    public void scaleZoom(float zoomFactor) {

    }

    @Override
    public void updateTexImage() {

    }

    @Override
    public void updateOrientation() {
        // nothing to do
    }

    @Override
    public synchronized void getTransformMatrix(float[] mat) {
        // Leaves mat unchanged when open() has not yet built a render thread.
        if (renderThread != null) {
            renderThread.getSurfaceTexture().getTransformMatrix(mat);
        }
    }

    @Override
    public boolean runAutoMeteringByArea(float rectCenterXVal, float rectCenterYVal, float rectWidthVal, float rectHeightVal, float touchAreaRate) {
        return false;
    }

    @Override
    public void cancelAutoMetering() {

    }

    @Override
    public boolean getIsMeteringAvailable() {
        return false;
    }

    @Override
    public int[] getExposureCompensationMinMax() {
        return null;
    }

    @Override
    public void setExposureCompensation(int value) {

    }

    @Override
    public int getExposureCompensation() {
        return 0;
    }

    @Override
    public boolean isSupportFaceDetection() {
        return false;
    }

    @Override
    public void faceDetection(Object faceDetectionListener) {

    }

    @Override
    public CaptureFormat getCaptureFormat() {
        return null;
    }

    @Override
    public DeviceOrientationInfo getOrientation() {
        return null;
    }

    @Override
    public synchronized CaptureDeviceLibConst.Errno open(CaptureFormat captureFormat, ArrayList<CaptureData.Format> featureList) {
        // Without a projection nothing can be captured; the failure is both returned and reported
        // to the listener through runOnMainThread.
        if (mediaProjection == null) {
            if (listener != null) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onOpen(ScreenCapture.this, CaptureDeviceLibConst.Errno.ERR_CANNOT_OPEN_DEVICE);
                    }
                });
            }
            return CaptureDeviceLibConst.Errno.ERR_CANNOT_OPEN_DEVICE;
        }

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        // The format must be a VideoCaptureFormat; any other subclass throws ClassCastException at
        // this cast.
        CaptureFormat.VideoCaptureFormat videoCaptureFormat = (CaptureFormat.VideoCaptureFormat) captureFormat;
        int width = ((CaptureFormat.VideoCaptureFormat) captureFormat).width;
        int height = ((CaptureFormat.VideoCaptureFormat) captureFormat).height;
        int fps = ((CaptureFormat.VideoCaptureFormat) captureFormat).fps;

        Log.d("MINI", "[Screen Capture] DisplayInfo - width : " + width + " height : " + height) ;

        // The requested width, height and fps, with the screen density, size the virtual display,
        // while the frame buffer size set earlier goes to the render thread; the thread is only
        // constructed here and is not started.
        virtualDisplaySource = new MediaProjectionWrapper(mediaProjection, width, height, displayMetrics.densityDpi, fps);
        renderThread = new ScreenCaptureThread(virtualDisplaySource, egl, eglDisplay, eglContext, eglConfig, frameBufferWidth, frameBufferHeight, this);

        if (listener != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onOpen(ScreenCapture.this, CaptureDeviceLibConst.Errno.ERR_OK);
                }
            });
        }
        return CaptureDeviceLibConst.Errno.ERR_OK;
    }

    public void setFrameBufferSize(int width, int height) {
        this.frameBufferHeight = height;
        this.frameBufferWidth = width;
    }

    public void setMediaProjection(MediaProjection mediaProjection) {
        this.mediaProjection = mediaProjection;
    }

    public EGLContext getScreenCaptureRenderContext() {
        if (renderThread != null) {
            return renderThread.getEglContext();
        }

        return null;
    }

    public android.opengl.EGLContext getScreenCaptureEGL14RenderContext() {
        if (renderThread != null) {
            return renderThread.getCurrentContext();
        }

        return null;
    }

    @Override
    public synchronized CaptureDeviceLibConst.Errno startCapture() {
        // A thread can be started only once: after its first start its state is no longer NEW, so
        // another open() must build a new thread before capture can start again.
        if (renderThread != null && renderThread.getState() == Thread.State.NEW) {
            renderThread.start();
            // The handler is read only after waitReady returns, so renderStopper refers to the
            // handler of the thread just started.
            renderThread.waitReady();
            this.renderStopper = renderThread.getHandler();
            return CaptureDeviceLibConst.Errno.ERR_OK;
        }

        return CaptureDeviceLibConst.Errno.ERR_CLOSED_DEVICE;
    }

    @Override
    public synchronized CaptureDeviceLibConst.Errno stopCapture() {
        // The shutdown is only requested through the handler; this call does not wait for the
        // thread to finish.
        if (renderStopper != null) {
            renderStopper.requestShutdown();
            return CaptureDeviceLibConst.Errno.ERR_OK;
        }

        return CaptureDeviceLibConst.Errno.ERR_CLOSED_DEVICE;
    }

    @Override
    public synchronized CaptureDeviceLibConst.Errno close(ArrayList<CaptureData.Format> featureList) {
        if (renderStopper != null) {
            renderStopper.requestShutdown();
            if (listener != null) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        listener.onClose(ScreenCapture.this, CaptureDeviceLibConst.Errno.ERR_OK);
                    }
                };

                // onClose runs inline when the caller is the main looper thread and goes through
                // runOnMainThread otherwise.
                if (Thread.currentThread().equals(Looper.getMainLooper().getThread())) {
                    runnable.run();
                } else {
                    runOnMainThread(runnable);
                }
            }

            return CaptureDeviceLibConst.Errno.ERR_OK;
        }

        // Reached when capture was never started, so the listener is told ERR_CLOSED_DEVICE.
        if (listener != null) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    listener.onClose(ScreenCapture.this, CaptureDeviceLibConst.Errno.ERR_CLOSED_DEVICE);
                }
            };

            if (Thread.currentThread().equals(Looper.getMainLooper().getThread())) {
                runnable.run();
            } else {
                runOnMainThread(runnable);
            }
        }

        return CaptureDeviceLibConst.Errno.ERR_CLOSED_DEVICE;
    }

    // Called by the render thread with the texture holding the newest frame
    public void onTextureFrameAvailable(int textureId) {
        // Texture ids 0 and -1 are dropped, so no onStream call is made for them.
        if (listener != null && (textureId != -1 && textureId != 0) ) {
            captureData.put(textureId);
            this.listener.onStream(this, captureData);
        }
    }
}
