// Stand-in: GL shader program of the capture SDK that flips a texture (absent from the tree); a
// renderer is not rebuilt: it draws nothing and hands its input texture on.
package com.navercorp.vtech.broadcast.record.gles;

public class FlipShaderProgram {
    private int outputTexture;

    public void setSize(int viewWidth, int viewHeight, int outputWidth, int outputHeight) { }
    public void drawTexture(int textureId, float[] matrix) { outputTexture = textureId; }
    public int getOutputTexture() { return outputTexture; }
    public void release(boolean messy) { }
}
