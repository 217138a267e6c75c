package com.navercorp.vtech.broadcast.record.gles.multi;

/**
 * One view of the composed video: a layer rectangle that lives in a LayerRenderer while its
 * manager is attached.
 */
public class ViewProjection {
    private final MediaFrameRect rect = new MediaFrameRect(false);

    public MediaFrameRect getFrameRect() {
        return rect;
    }

    void attach(LayerRenderer renderer) {
    }

    void detach(LayerRenderer renderer) {
        renderer.removeLayer(rect);
    }
}
