// Stand-in: GL 2D texture of the capture SDK (absent from the tree); a renderer is not rebuilt:
// it allocates no texture.
package com.navercorp.vtech.broadcast.record.gles;

public class Texture2d {
    private int width;
    private int height;

    public Texture2d() {
        this(0, 0);
    }

    public Texture2d(int width, int height) {
        this(width, height, 0);
    }

    public Texture2d(int width, int height, int format) {
        this.width = width;
        this.height = height;
    }

    public int getTextureId() { return 0; }
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
    public void release() { }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
}
