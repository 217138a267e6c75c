// Stand-in: a frame size of the UVCCamera library (com.serenegiant, not on any registry).
package com.serenegiant.usb;

public class Size {
    public int type;
    public int width;
    public int height;
    public float fps;

    public Size(int type, int width, int height, float fps) {
        this.type = type;
        this.width = width;
        this.height = height;
        this.fps = fps;
    }

    public float getCurrentFrameRate() {
        return fps;
    }
}
