/*
 * Draws an input texture over a full-screen rectangle, lowering its alpha by a single-channel
 * segmentation mask. updateMask must run before draw, because draw reads the mask texture's id.
 * The mask texture and its byte buffer are created on the first update and created again whenever
 * the mask size changes. Separate matrices place the input and the mask, so the mask can be
 * aligned apart from the image.
 */
package com.navercorp.vtech.broadcast.record.filter.sticker;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLES30;

import androidx.annotation.NonNull;

import com.navercorp.vtech.broadcast.record.gles.Drawable2d;
import com.navercorp.vtech.broadcast.record.gles.GlUtil;
import com.navercorp.vtech.broadcast.record.gles.Texture2d;
import com.navercorp.vtech.facedetectionlib.SegmentationInfo;
import com.navercorp.vtech.util.opengl.BufferFactory;
import com.navercorp.vtech.util.opengl.GLUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public class SegmentationRenderer {
    protected int programId;

    protected int texCoordLocation;
    protected int mvpMatrixLocation;
    protected int texMatrixLocation;
    private int segTexMatrixLocation;
    private int segTextureLocation;
    protected int viewWidth;
    protected int viewHeight;

    protected int textureTarget;
    protected int positionLocation;
    private Context context;
    /**
     * A full-screen rectangle drawn as a triangle strip, which supplies both the positions and the
     * texture coordinates.
     */
    private final Drawable2d rectangle = new Drawable2d(Drawable2d.Shape.FULL_RECTANGLE);
    private int originalTextureLocation;

    private Texture2d segmentationTexture;
    private int segWidth;
    private int segHeight;
    private ByteBuffer segBuffer;

    public SegmentationRenderer(Context context) {
        this.context = context;

        textureTarget = GLES20.GL_TEXTURE_2D;
        // Both outputs come from the same aTextureCoord, transformed by two matrices, so one quad
        // samples both textures.
        String vertex =
            "uniform mat4 uMVPMatrix;\n" +
                "uniform mat4 uTexMatrix;\n" +
                "uniform mat4 uSegTexMatrix;\n" +
                "attribute vec4 aPosition;\n" +
                "attribute vec4 aTextureCoord;\n" +
                "varying vec2 vTextureCoord;\n" +
                "varying vec2 vSegTextureCoord;\n" +
                "void main() {\n" +
                "    gl_Position = uMVPMatrix * aPosition;\n" +
                "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n" +
                "    vSegTextureCoord = (uSegTexMatrix * aTextureCoord).xy;\n" +
                "}\n";
        // A luminance texture samples as r = byte/255. A mask byte of 255 over an input alpha of 1
        // gives alpha 0, while a mask of 0 leaves the input unchanged.
        String fragment = "precision mediump float;\n" +
                "uniform sampler2D segmentationTexture;\n" +
                "uniform sampler2D sTexture0;\n" +
                "varying vec2 vTextureCoord;\n" +
                "varying vec2 vSegTextureCoord;\n" +
                "void main()\n" +
                "{\n" +
                "    highp vec4 segmentationTextureColor = texture2D(segmentationTexture, vSegTextureCoord);\n" +
                "    highp float alpha = segmentationTextureColor.r;\n" +
                "\n" +
                "    highp vec4 originalTextureColor = texture2D(sTexture0, vTextureCoord);\n" +
                "    mediump vec4 result = vec4(originalTextureColor.rgb, originalTextureColor.a - alpha);\n" +
                "\n" +
                "        gl_FragColor = result;\n" +
                "\n" +
                "}";

        programId = GlUtil.createProgram(vertex, fragment);
        // GlUtil.createProgram returns 0 on failure, and this turns that into an exception at
        // construction.
        if (programId == 0) {
            throw new RuntimeException("Unable to create program");
        }

        positionLocation = GLES20.glGetAttribLocation(programId, "aPosition");
        // Each lookup is checked right away, so a renamed shader variable fails at construction
        // rather than drawing nothing.
        GlUtil.checkLocation(positionLocation, "aPosition");
        texCoordLocation = GLES20.glGetAttribLocation(programId, "aTextureCoord");
        GlUtil.checkLocation(texCoordLocation, "aTextureCoord");
        mvpMatrixLocation = GLES20.glGetUniformLocation(programId, "uMVPMatrix");
        GlUtil.checkLocation(mvpMatrixLocation, "uMVPMatrix");
        texMatrixLocation = GLES20.glGetUniformLocation(programId, "uTexMatrix");
        GlUtil.checkLocation(texMatrixLocation, "uTexMatrix");
        segTexMatrixLocation = GLES20.glGetUniformLocation(programId, "uSegTexMatrix");
        GlUtil.checkLocation(segTexMatrixLocation, "uSegTexMatrix");
        segTextureLocation = GLES20.glGetUniformLocation(programId, "segmentationTexture");
        GlUtil.checkLocation(segTextureLocation, "segmentationTexture");

        originalTextureLocation = GLES20.glGetUniformLocation(programId, "sTexture0");
        GlUtil.checkLocation(originalTextureLocation, "sTexture0");
    }



    /**
     * Only records the size; no GL resources depend on it.
     */
    public void setViewSize(int width, int height, int widthMax, int heightMax) {
        this.viewWidth = width;
        this.viewHeight = height;
    }

    public void updateMask(@NonNull SegmentationInfo segmentation) {
        // Reallocates on the first call or when the mask dimensions change, and releases the old
        // texture first.
        if(segmentationTexture == null
            || segWidth != segmentation.getSegImageWidth()
            || segHeight != segmentation.getSegImageHeight()) {

            segWidth = segmentation.getSegImageWidth();
            segHeight = segmentation.getSegImageHeight();

            if(segmentationTexture != null) {
                segmentationTexture.release();
            }

            segmentationTexture = new Texture2d(segWidth, segHeight, GLES30.GL_LUMINANCE);
            // One byte per pixel for the single luminance channel, so a 256x256 mask takes 65536
            // bytes.
            segBuffer = BufferFactory.createByteBuffer(segWidth * segHeight);
        }

        // put advances the buffer position. Resetting it to 0 makes the upload read from the first
        // byte.
        segBuffer.put(segmentation.getImageData());
        ((Buffer) segBuffer).position(0);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, segmentationTexture.getTextureId());
        // Rewrites the whole mask in place without reallocating. The texture is left bound on
        // whichever unit is active.
        GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, segWidth, segHeight, GLES30.GL_LUMINANCE, GLES30.GL_UNSIGNED_BYTE, segBuffer);
    }

    public void draw(int textureId, float[] segTextureMatrix) {
        // An id of 0 or less is treated as no input, and nothing is drawn.
        if(textureId <= 0){
            return;
        }
        // The same identity matrix serves as both the MVP and the input texture matrix; only the
        // mask uses a caller-supplied matrix.
        float[] tmp = GLUtil.IDENTITY_MATRIX;
        drawQuad(tmp, rectangle.getVertexArray(), 0, rectangle.getVertexCount(), rectangle.getCoordsPerVertex(), rectangle.getVertexStride(), tmp, rectangle.getTexCoordArray(), textureId, rectangle.getTexCoordStride(), segmentationTexture.getTextureId(), segTextureMatrix);
    }
    private void drawQuad(float[] mvpMatrix, FloatBuffer position, int offset, int count, int xdim, int stride, float[] texMatrix, FloatBuffer texCoords, int texture, int texStride, int segtexture, float[] segTexMatrix) {

        GLES20.glUseProgram(programId);
        GlUtil.checkGlError("glUseProgram");

        // Unit 0 holds the input and unit 1 holds the mask. The sampler uniforms are set to match
        // those unit numbers.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(textureTarget, texture);
        GLES20.glUniform1i(originalTextureLocation, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(textureTarget, segtexture);
        GLES20.glUniform1i(segTextureLocation, 1);

        GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0);
        GlUtil.checkGlError("glUniformMatrix4fv");
        GLES20.glUniformMatrix4fv(texMatrixLocation, 1, false, texMatrix, 0);
        GlUtil.checkGlError("glUniformMatrix4fv");
        GLES20.glUniformMatrix4fv(segTexMatrixLocation, 1, false, segTexMatrix, 0);
        GlUtil.checkGlError("glUniformMatrix4fv");

        GLES20.glEnableVertexAttribArray(positionLocation);
        GlUtil.checkGlError("glEnableVertexAttribArray");
        GLES20.glVertexAttribPointer(positionLocation, xdim, GLES20.GL_FLOAT, false,
                stride, position);
        GlUtil.checkGlError("glVertexAttribPointer");

        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GlUtil.checkGlError("glEnableVertexAttribArray");
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false,
                texStride, texCoords);
        GlUtil.checkGlError("glVertexAttribPointer");


        // The rectangle's vertices are laid out for GL_TRIANGLE_STRIP.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, offset, count);
        GlUtil.checkGlError("glDrawArrays");

        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);

        // Unbinds both units and leaves unit 0 active, so later code finds texture state cleared.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }

    public void release() {
        if(segmentationTexture != null) {
            segmentationTexture.release();
        }

        // The -1 check keeps a second release from deleting the program again.
        if(programId != -1) {
            GLES20.glDeleteProgram(programId);
            programId = -1;
        }
    }
}
