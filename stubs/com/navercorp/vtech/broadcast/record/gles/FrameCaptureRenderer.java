// Stand-in: GL renderer of the capture SDK that draws the camera frame and grabs preview shots
// (absent from the tree); a renderer is not rebuilt: it draws nothing and grabs no frame.
package com.navercorp.vtech.broadcast.record.gles;

import com.navercorp.vtech.broadcast.encoder.VideoEncoder;
import com.navercorp.vtech.broadcast.record.AVCaptureMgr;
import com.navercorp.vtech.broadcast.record.filter.ShaderFilter;

public class FrameCaptureRenderer {
    private AVCaptureMgr.ViewModeFrameRect viewMode;

    public FrameCaptureRenderer(ShaderFilter filter) { }

    public void setSize(int viewWidth, int viewHeight, int outputWidth, int outputHeight) { }
    public void draw(int textureId, boolean flipX, boolean flipY, float[] matrix) { }
    public void grabFrame(VideoEncoder.FrameGrabCallback callback) { }
    public void setViewModeFrameRect(AVCaptureMgr.ViewModeFrameRect viewMode) { this.viewMode = viewMode; }
    public AVCaptureMgr.ViewModeFrameRect getViewMode() { return viewMode; }
    public void release() { }
}
