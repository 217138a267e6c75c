/*
 * Thin wrapper that owns one GamePlay3D engine and passes each call straight to it.
 * setResourcePaths loads resources, start starts the engine, stop cancels loading, and prepare
 * renders a frame. setFaceInfo and onOutputSizeChanged feed inputs, and getFrameTexture reads the
 * result. The engine is built in the constructor and dropped in release(), so every other call
 * must come between those two.
 */
package com.navercorp.vtech.broadcast.record.filter.sticker;

import android.content.Context;
import android.util.Log;

import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;

public class StickerFilter {
    private static final String TAG = "f";

    private EGLContext eglContext = EGL10.EGL_NO_CONTEXT;

    private GamePlay3D gamePlay;

    public StickerFilter(Context androidContext, EGLContext eglContext) {
         gamePlay = new GamePlay3D(androidContext);

        this.eglContext = eglContext;
    }

    public int getFrameTexture()
    {
        // The texture the 3D engine rendered its last frame into, not a count of stickers.
        return gamePlay.getFrameTexture();
    }

    public void start() {
          Log.d(TAG, "start()");

          gamePlay.start();
      }

    /**
     * Stopping only cancels the engine's loading; the engine itself is destroyed in release().
     */
    public void stop() {
        Log.d(TAG, "stop()");
        gamePlay.cancelLoading();
    }

      public void release() {
          Log.d(TAG, "release()");

          gamePlay.destroy();
          // After release, gamePlay is null, so any later call on this object throws
          // NullPointerException.
          gamePlay = null;
      }

    public void prepare() {
            gamePlay.renderFrameAndWait();
    }

    public boolean isReady() {
        return gamePlay.isStarted();
    }

    public void setResourcePaths(List<String> packagePaths) {
        Log.d(TAG, "setResourcePath(" + packagePaths +  ")");

        gamePlay.load(packagePaths);
    }

    /**
     * Convenience constructor that takes whichever EGL context is current on the calling thread,
     * so it belongs on the GL thread; with none current the stored value is EGL_NO_CONTEXT.
     */
    public StickerFilter(Context androidContext) {
        this(androidContext, ((EGL10)EGLContext.getEGL()).eglGetCurrentContext());
    }

    public void setFaceInfo(List<FaceInfoExt> faceInfo) {
        gamePlay.setFaceInfos(faceInfo);
    }

    /**
     * Only width and height reach the engine; the rotated dimensions are only logged.
     */
    public void onOutputSizeChanged(int width, int height, int rotatedWidth, int rotatedHeight) {
        Log.d(TAG, "onOutputSizeChanged(" + width + ", " + height + ", " + rotatedWidth + ", " + rotatedHeight + ")");
           gamePlay.resize(width, height);
    }
}
