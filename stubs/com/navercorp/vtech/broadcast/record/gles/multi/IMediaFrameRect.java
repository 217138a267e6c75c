// Stand-in: the capture SDK's interface of an overlaid layer's rectangle (absent from the tree);
// part of the renderer, which is not rebuilt.
package com.navercorp.vtech.broadcast.record.gles.multi;

public interface IMediaFrameRect {
    enum ScaleOriginPositionX { LEFT, CENTER, RIGHT }

    enum ScaleOriginPositionY { TOP, CENTER, BOTTOM }

    void hide();

    void setOriginSize(int width, int height);
}
