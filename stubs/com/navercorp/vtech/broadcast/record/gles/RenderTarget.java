// Stand-in: GL framebuffer target of the capture SDK (absent from the tree); a renderer is not
// rebuilt: it keeps its size and allocates no framebuffer or texture.
package com.navercorp.vtech.broadcast.record.gles;

public class RenderTarget {
    private int width;
    private int height;

    public void allocate(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getTextureId() { return 0; }
    public int getFramebufferId() { return 0; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public void release() { }
}
