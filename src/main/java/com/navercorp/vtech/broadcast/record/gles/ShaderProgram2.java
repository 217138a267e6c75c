/*
 * Compiles one of two fixed shader pairs and draws a bound 2D texture with it. Positions go
 * through uMVPMatrix and texture coordinates through uTexMatrix, and the color variant multiplies
 * each sample by an interpolated aColor. The constructor builds the program and looks up the
 * attribute and uniform locations once. Each draw runs begin, which binds the program, texture
 * unit 0 and the vertex arrays; then issues the draw call; then runs end, which undoes those
 * bindings. Every call needs the GL context the program was made in to be current.
 */
package com.navercorp.vtech.broadcast.record.gles;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * A GL program that draws a 2D texture with an MVP and a texture matrix; TEXTURE_2D_COLOR also
 * multiplies by a per-vertex color (aColor).
 */
public class ShaderProgram2 {

    public enum TextureTarget {
        TEXTURE_2D, TEXTURE_2D_COLOR
    }

    public enum ProgramType {
        TEXTURE_2D
    }

    /**
     * Texture coordinates are transformed by uTexMatrix before use, so a caller can flip or crop
     * with a matrix. For example, GlUtil.FLIP_MATRIX maps s to 1 - s.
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

    private static final String FRAGMENT_SHADER_2D =
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform sampler2D sTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
            "}\n";

    private static final String VERTEX_SHADER_COLOR =
            "uniform mat4 uMVPMatrix;\n" +
            "uniform mat4 uTexMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "attribute vec4 aColor;\n" +
            "varying vec2 vTextureCoord;\n" +
            "varying vec4 vColor;\n" +
            "void main() {\n" +
            "    gl_Position = uMVPMatrix * aPosition;\n" +
            "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n" +
            "    vColor = aColor;\n" +
            "}\n";

    private static final String FRAGMENT_SHADER_2D_COLOR =
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "varying vec4 vColor;\n" +
            "uniform sampler2D sTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(sTexture, vTextureCoord) * vColor;\n" +
            "}\n";

    /**
     * withColor selects the shader pair and whether aColor is wired up. Otherwise colorLoc stays
     * -1, and end uses that to skip disabling it.
     */
    private final boolean withColor;
    private int programHandle;
    private final int mvpMatrixLoc;
    private final int texMatrixLoc;
    private final int positionLoc;
    private final int textureCoordLoc;
    private final int colorLoc;

    public ShaderProgram2(ProgramType programType) {
        this(TextureTarget.TEXTURE_2D);
    }

    public ShaderProgram2(TextureTarget target) {
        withColor = target == TextureTarget.TEXTURE_2D_COLOR;
        programHandle = withColor
                ? GlUtil.createProgram(VERTEX_SHADER_COLOR, FRAGMENT_SHADER_2D_COLOR)
                : GlUtil.createProgram(VERTEX_SHADER, FRAGMENT_SHADER_2D);
        // The locations are looked up once here and reused for every draw; they stay valid until
        // the program is deleted.
        positionLoc = GLES20.glGetAttribLocation(programHandle, "aPosition");
        textureCoordLoc = GLES20.glGetAttribLocation(programHandle, "aTextureCoord");
        mvpMatrixLoc = GLES20.glGetUniformLocation(programHandle, "uMVPMatrix");
        texMatrixLoc = GLES20.glGetUniformLocation(programHandle, "uTexMatrix");
        colorLoc = withColor ? GLES20.glGetAttribLocation(programHandle, "aColor") : -1;
    }

    public void release() {
        GLES20.glDeleteProgram(programHandle);
        // The handle is set to -1 after deletion, so a later draw has no valid program to use.
        programHandle = -1;
    }

    /** Draws vertexCount vertices from firstVertex as a triangle strip. */
    public void draw(float[] mvpMatrix, FloatBuffer vertexBuffer, int firstVertex, int vertexCount,
                     int coordsPerVertex, int vertexStride, float[] texMatrix, FloatBuffer texBuffer,
                     int textureId, int texStride) {
        begin(mvpMatrix, vertexBuffer, coordsPerVertex, vertexStride, texMatrix, texBuffer, textureId, texStride, null);
        // A triangle strip of n vertices gives n - 2 triangles, so the 4 vertices of Drawable2d's
        // rectangle give 2.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, firstVertex, vertexCount);
        end();
    }

    /** Draws indexCount indices in the given mode, with per-vertex colors when the program has them. */
    public void draw(int mode, float[] mvpMatrix, FloatBuffer vertexBuffer, int coordsPerVertex,
                     int vertexStride, float[] texMatrix, FloatBuffer texBuffer, int textureId,
                     int texStride, FloatBuffer colorBuffer, ShortBuffer indices, int indexCount) {
        begin(mvpMatrix, vertexBuffer, coordsPerVertex, vertexStride, texMatrix, texBuffer, textureId, texStride, colorBuffer);
        // glDrawElements reads indices from the buffer's current position, so the buffer is
        // rewound to start at the first index.
        indices.position(0);
        GLES20.glDrawElements(mode, indexCount, GLES20.GL_UNSIGNED_SHORT, indices);
        end();
    }

    public void drawIndexed(int mode, float[] mvpMatrix, FloatBuffer vertexBuffer, int coordsPerVertex,
                            int vertexStride, float[] texMatrix, FloatBuffer texBuffer, int textureId,
                            int texStride, ShortBuffer indices, int indexCount) {
        // Passes a null color buffer, so aColor is not fed even when the program is the color
        // variant.
        draw(mode, mvpMatrix, vertexBuffer, coordsPerVertex, vertexStride, texMatrix, texBuffer,
                textureId, texStride, null, indices, indexCount);
    }

    private void begin(float[] mvpMatrix, FloatBuffer vertexBuffer, int coordsPerVertex, int vertexStride,
                       float[] texMatrix, FloatBuffer texBuffer, int textureId, int texStride,
                       FloatBuffer colorBuffer) {
        GLES20.glUseProgram(programHandle);
        // Unit 0 is used because the sTexture sampler is never set and so keeps its default value
        // of 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniformMatrix4fv(mvpMatrixLoc, 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(texMatrixLoc, 1, false, texMatrix, 0);
        GLES20.glEnableVertexAttribArray(positionLoc);
        GLES20.glVertexAttribPointer(positionLoc, coordsPerVertex, GLES20.GL_FLOAT, false, vertexStride, vertexBuffer);
        GLES20.glEnableVertexAttribArray(textureCoordLoc);
        // Texture coordinates are always read as 2 floats per vertex, whatever coordsPerVertex
        // says for positions.
        GLES20.glVertexAttribPointer(textureCoordLoc, 2, GLES20.GL_FLOAT, false, texStride, texBuffer);
        // Colors are read as 4 floats per vertex, tightly packed (stride 0), from the start of the
        // buffer.
        if (withColor && colorBuffer != null) {
            colorBuffer.position(0);
            GLES20.glEnableVertexAttribArray(colorLoc);
            GLES20.glVertexAttribPointer(colorLoc, 4, GLES20.GL_FLOAT, false, 0, colorBuffer);
        }
    }

    private void end() {
        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(textureCoordLoc);
        if (colorLoc >= 0) {
            GLES20.glDisableVertexAttribArray(colorLoc);
        }
        // Unbinding the texture and program keeps this draw's bindings from carrying over into
        // unrelated GL calls.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }
}
