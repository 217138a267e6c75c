/*
 * Runs posted Runnables one at a time on a background thread. That thread owns an EGL context that
 * shares objects with a context the caller supplies. init stores the EGL objects, creates the
 * shared context and starts the thread. post places tasks in a queue that holds 10. release drops
 * pending tasks, sets the stop flag, interrupts the thread and waits for it. After leaving its
 * loop, the thread unbinds and destroys its surface and context itself.
 */
package com.navercorp.vtech.broadcast.record.filter.particle.engine.texture.gl;

import android.opengl.EGL14;
import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class GlRunnableHandler {
    private EGL10 egl;
    private EGLContext eglContext;
    private EGLDisplay eglDisplay;
    private EGLConfig eglConfig;

    private BlockingQueue<Runnable> queue;
    private Thread thread = null;

    private boolean stopped = false;


    public GlRunnableHandler() {
        this.stopped = false;
        // With 10 tasks pending, post blocks until the thread takes one.
        this.queue = new LinkedBlockingQueue<>(10);
    }

    private void startThread() {
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                int[] surfaceAttribs = {
                        EGL10.EGL_WIDTH, 1,
                        EGL10.EGL_HEIGHT, 1,
                        EGL14.EGL_TEXTURE_TARGET, EGL14.EGL_NO_TEXTURE,
                        EGL14.EGL_TEXTURE_FORMAT, EGL14.EGL_NO_TEXTURE,
                        EGL10.EGL_NONE
                };

                // A 1x1 pbuffer gives the context a surface it can be made current on.
                EGLSurface eglSurface = egl.eglCreatePbufferSurface(eglDisplay, eglConfig, surfaceAttribs);

                Log.i("GLRunnableHandler", "gl runnable handler thread is started!");
                // If binding fails, the thread returns at once and runs no queued tasks.
                if (!egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
                    Log.e("GLRunnableHandler", "failed to bind shared render context.");
                    return;
                }

                // The flag is checked only between tasks. take() blocks, so the interrupt from
                // stopThread wakes it, the catch below swallows the InterruptedException, and the
                // loop then sees the flag.
                while(stopped != true) {
                    try {
                        Runnable r = queue.take();
                        // An exception from a task is printed and the loop goes on to the next
                        // task.
                        r.run();
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }

                // Unbinds the context before destroying it and its surface.
                egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                egl.eglDestroySurface(eglDisplay, eglSurface);
                egl.eglDestroyContext(eglDisplay, eglContext);
                eglContext = EGL10.EGL_NO_CONTEXT;
                Log.i("GLRunnableHandler", "gl runnable handler thread is finished!");
            }
        });

        thread.start();
    }

    private void stopThread() {
        // Set before the interrupt so the woken thread leaves its loop.
        stopped = true;

        if(thread != null) {
            thread.interrupt();
            try {
                // Waits until the thread has finished its EGL teardown.
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            thread = null;
        }
    }

    /**
     * The passed eglContext becomes the share context, so GL objects created on the worker thread
     * are visible to it.
     */
    public void init(int clientVersion, EGL10 egl10, EGLContext eglContext, EGLDisplay eglDisplay, EGLConfig eglConfig) {
        this.stopped = false;

        this.egl = egl10;
        this.eglDisplay = eglDisplay;
        this.eglConfig = eglConfig;

        // clientVersion is the attribute key, the requested version is always 2
        this.eglContext = egl.eglCreateContext(eglDisplay, eglConfig, eglContext, new int[] {
                clientVersion, 2,
                EGL10.EGL_NONE
        });

        // Started last because the thread reads the fields set above.
        this.startThread();
    }

    public synchronized void release() {
        // Pending tasks are discarded, not run.
        queue.clear();
        this.stopThread();
    }

    public void post(Runnable r) throws InterruptedException {
        // Blocks while the queue is full, and throws InterruptedException if interrupted while
        // waiting.
        queue.put(r);
    }
}
