// Stand-in: the capture SDK's rectangle of an overlaid video or bitmap layer (absent from the
// tree); part of the renderer, which is not rebuilt: it keeps its layer node and size, and has no
// storyboard animation.
package com.navercorp.vtech.broadcast.record.gles.multi;

public class MediaFrameRect implements IMediaFrameRect {
    private final boolean keepBitmap;
    private LayerRenderer.Layer node;
    private boolean hidden;
    private int originWidth;
    private int originHeight;

    public MediaFrameRect(boolean keepBitmap) {
        this.keepBitmap = keepBitmap;
    }

    public boolean getKeepBitmap() { return keepBitmap; }
    public LayerRenderer.Layer getNode() { return node; }
    public void attachNode(LayerRenderer.Layer node) { this.node = node; }
    public void applyStoryboard() { }

    @Override
    public void hide() { hidden = true; }

    @Override
    public void setOriginSize(int width, int height) {
        originWidth = width;
        originHeight = height;
    }
}
