// Stand-in: GL renderer of the capture SDK that draws test video frames (absent from the tree); a
// renderer is not rebuilt: it draws nothing and has no texture.
package com.navercorp.vtech.broadcast.record.gles;

public class VideoTestRenderer {
    public void setSize(int width, int height) { }
    public void setFrameSize(int width, int height) { }
    public void putFrame(byte[] frame) { }
    public void render(float[] matrix) { }
    public int getOutputTexture() { return 0; }
    public void release(boolean messy) { }
}
