// Stand-in: the capture SDK's EGL window surface over an Android Surface (absent from the tree); a
// renderer is not rebuilt: it makes nothing current and swaps no buffer.
package com.navercorp.vtech.broadcast.record.gles;

import android.view.Surface;

public class SurfaceSource {
    public SurfaceSource(EglCore2 eglCore, Surface surface, boolean releaseSurface) { }

    public void makeCurrent() { }
    public void swapBuffers() { }
    public void releaseResources() { }
}
