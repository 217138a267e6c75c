package com.navercorp.vtech.broadcast.record.filter;

import android.content.Context;
import android.opengl.GLES20;

import com.navercorp.vtech.broadcast.record.gles.GlUtil;

public class TexelSizeFilter extends DualInputFilter {

    private int texelWidthLocation;
    private int texelHeightLocation;
    private float stepX;
    private float stepY;
    private float scale = 1;

    public TexelSizeFilter(Context applicationContext, String shader) {
        super(applicationContext, shader);
        texelWidthLocation = GLES20.glGetUniformLocation(program, "texelWidth");
        GlUtil.checkLocation(texelWidthLocation, "texelWidth");
        texelHeightLocation = GLES20.glGetUniformLocation(program, "texelHeight");
        GlUtil.checkLocation(texelHeightLocation, "texelHeight");
    }

    /**
     * Steps are the scale as a fraction of the view size; scale 1 at viewWidth 640 gives stepX
     * 1/640.
     */
    public void setScale(float scale) {
        this.scale = scale;
        this.stepX = scale / viewWidth;
        this.stepY = scale / viewHeight;
    }

    @Override
    public void onDrawStart() {
        super.onDrawStart();
        // Steps are uploaded on every draw, so a new scale shows on the next frame.
        GLES20.glUniform1f(texelWidthLocation, stepX);
        GlUtil.checkGlError("glUniform1f");
        GLES20.glUniform1f(texelHeightLocation, stepY);
        GlUtil.checkGlError("glUniform1f");
    }

    @Override
    public void setSize(int x, int y, int width, int height) {
        super.setSize(x, y, width, height);
        // Every resize recomputes the steps for the current scale, also after a setScale made
        // before the first size was known.
        setScale(scale);
    }
}
