// Stand-in: GL renderer of the capture SDK that draws the Wi-Fi camera's frame (absent from the
// tree); a renderer is not rebuilt: it draws nothing and hands its input texture on.
package com.navercorp.vtech.broadcast.record.gles;

import com.navercorp.vtech.broadcast.record.AVCaptureMgr;

public class FrameDrawer {
    private int outputTexture;
    private AVCaptureMgr.ViewModeFrameRect viewMode;

    public void setSize(int viewWidth, int viewHeight, int outputWidth, int outputHeight) { }
    public void render(int textureId, float[] matrix) { outputTexture = textureId; }
    public int getOutputTexture() { return outputTexture; }
    public void setViewModeFrameRect(AVCaptureMgr.ViewModeFrameRect viewMode) { this.viewMode = viewMode; }
    public AVCaptureMgr.ViewModeFrameRect getViewMode() { return viewMode; }
    public void release(boolean messy) { }
}
