// Stand-in: the capture SDK's media overlay manager, which draws image and video overlays through
// a LayerRenderer (absent from the tree); a renderer is not rebuilt: it holds its compositor and
// draws nothing.
package com.navercorp.vtech.broadcast.record.gles.multi;

public class MediaOverlayMgr implements IMediaOverlayMgr {
    private LayerRenderer compositor;

    public void setCompositor(LayerRenderer compositor) { this.compositor = compositor; }

    @Override
    public void refresh() { }

    public void release() { compositor = null; }
}
