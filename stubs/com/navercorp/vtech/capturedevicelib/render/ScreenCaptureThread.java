// Stand-in: the screen capture render thread (an EGL renderer that draws the virtual display's
// frames into a texture). A renderer is not rebuilt here: this thread runs a looper until shutdown
// and delivers no frames.
package com.navercorp.vtech.capturedevicelib.render;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;

import com.navercorp.vtech.capturedevicelib.camera.ScreenCapture;

import java.util.concurrent.CountDownLatch;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class ScreenCaptureThread extends Thread {

    public static class RenderHandler extends Handler {
        RenderHandler(Looper looper) {
            super(looper);
        }

        public void requestShutdown() {
            getLooper().quitSafely();
        }
    }

    private final EGLContext sharedContext;
    private final CountDownLatch ready = new CountDownLatch(1);
    private volatile RenderHandler handler;
    private SurfaceTexture surfaceTexture;

    /**
     * In this stub the constructor keeps only the shared context and ignores the source, the EGL
     * handles, the size and the owner, so nothing is set up to render.
     */
    public ScreenCaptureThread(MediaProjectionWrapper source, EGL10 egl, EGLDisplay display, EGLContext context,
                               EGLConfig config, int width, int height, ScreenCapture owner) {
        this.sharedContext = context;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new RenderHandler(Looper.myLooper());
        ready.countDown();
        Looper.loop();
    }

    public void waitReady() {
        try {
            ready.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public RenderHandler getHandler() {
        return handler;
    }

    public synchronized SurfaceTexture getSurfaceTexture() {
        if (surfaceTexture == null) {
            surfaceTexture = new SurfaceTexture(0);
        }
        return surfaceTexture;
    }

    public EGLContext getEglContext() {
        return sharedContext;
    }

    /**
     * This stub always returns null.
     */
    public android.opengl.EGLContext getCurrentContext() {
        return null;
    }
}
