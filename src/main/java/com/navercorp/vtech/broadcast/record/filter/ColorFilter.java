/*
 * Runs on one GL context in this order: prepare, then createFrameBuffer with the output size, then
 * drawFrame once per frame with getTexture to read the result, and finally release. drawFrame ends
 * by unbinding textures on units 1 and 0, the program and the framebuffer, so callers inherit no
 * bindings from it.
 */
package com.navercorp.vtech.broadcast.record.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.navercorp.vtech.broadcast.record.gles.FrameBufferObject;
import com.navercorp.vtech.broadcast.record.gles.GlUtil;

import java.nio.FloatBuffer;

/**
 * A color filter: maps each source pixel through a mapping image (sTexture1) with the fragment
 * shader a subclass gives, blended with the source by alpha (mixPercent). prepare builds the
 * program and loads the mapping image on the GL thread; drawFrame renders into its own frame
 * buffer, whose texture getTexture returns.
 */
public abstract class ColorFilter {
    /**
     * uMVPMatrix is always identity here, so positions pass through unchanged. uTexMatrix is
     * either identity or the mirror matrix.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;\n" +
            "uniform mat4 uTexMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "    gl_Position = uMVPMatrix * aPosition;\n" +
            "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n" +
            "}\n";

    /**
     * Corners in triangle-strip order (bottom left, bottom right, top left, top right). Each
     * TEX_COORDS pair matches the corner at the same index, so the whole source covers the output.
     */
    private static final float[] VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] TEX_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private final Context context;
    private final String mappingPath;
    private final boolean isAsset;
    private final FloatBuffer vertexBuffer = GlUtil.createFloatBuffer(VERTICES);
    private final FloatBuffer texCoordBuffer = GlUtil.createFloatBuffer(TEX_COORDS);
    private final FrameBufferObject frameBuffer = new FrameBufferObject();

    /**
     * 0 until prepare. createProgram also returns 0 on failure, and release treats 0 as nothing to
     * delete.
     */
    private int program = 0;
    /**
     * -1 until prepare, and also -1 when the mapping image could not be read, because
     * bitmapToTexture returns -1 for a null bitmap.
     */
    private int mappingTexture = -1;
    private float alpha = 1.0f;

    protected ColorFilter(Context context, String mappingPath, boolean isAsset) {
        this.context = context;
        this.mappingPath = mappingPath;
        this.isAsset = isAsset;
    }

    /** Samples sTexture0 (source) and sTexture1 (mapping) at vTextureCoord, mixed by mixPercent. */
    protected abstract String getFragmentShader();

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /**
     * Must run with the GL context current, because it compiles shaders and uploads the mapping
     * image as a texture.
     */
    public void prepare() {
        program = GlUtil.createProgram(VERTEX_SHADER, getFragmentShader());
        Bitmap mapping = isAsset ? ImageHelper.loadBitmapFromAsset(context, mappingPath)
                : ImageHelper.loadBitmap(mappingPath);
        mappingTexture = ImageHelper.bitmapToTexture(mapping);
    }

    /**
     * FrameBufferObject returns early when the size is unchanged, so repeated calls with the same
     * size do no GL work.
     */
    public void createFrameBuffer(int width, int height) {
        frameBuffer.allocate(width, height);
    }

    public int getTexture() {
        return frameBuffer.getTextureId();
    }

    /** Renders textureId through the mapping into the frame buffer; front mirrors s. */
    public void drawFrame(int textureId, boolean front) {
        // Needs createFrameBuffer first, since the viewport comes from the buffer's size, which is
        // 0 by 0 before allocation.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer.getFramebufferId());
        GLES20.glViewport(0, 0, frameBuffer.getWidth(), frameBuffer.getHeight());
        GLES20.glUseProgram(program);

        // The source goes on unit 0 and the mapping on unit 1, matching the sampler values 0 and 1
        // set for sTexture0 and sTexture1.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "sTexture0"), 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mappingTexture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "sTexture1"), 1);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "mixPercent"), alpha);
        // Locations are looked up by name on every draw. A name the subclass shader lacks yields
        // -1, and GL ignores glUniform calls with location -1.
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMVPMatrix"), 1, false, GlUtil.IDENTITY, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false,
                front ? GlUtil.FLIP_MATRIX : GlUtil.IDENTITY, 0);

        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTextureCoord");
        GLES20.glEnableVertexAttribArray(position);
        // A stride of 8 bytes is two 4-byte floats per vertex, for both attributes.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 8, texCoordBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);

        // Unbinding unit 1 first leaves unit 0 active afterwards.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /**
     * Resets every id after deleting it, so a second call deletes nothing more, and prepare and
     * createFrameBuffer can build everything again.
     */
    public void release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
        ImageHelper.deleteTexture(mappingTexture);
        mappingTexture = -1;
        frameBuffer.release();
    }
}
