/*
 * Runs a two-texture shader pass: the first texture goes through the normal GlProgramFilter draw
 * on unit 0, and a second texture is bound to unit 3 through the draw hooks. resolveTarget stores
 * the second texture and then renders the first, so onDrawStart sees the stored value. The
 * InputOrder value tells FilterChain which of the chain input and the running result goes in which
 * slot.
 */
package com.navercorp.vtech.broadcast.record.filter;

import android.content.Context;
import android.opengl.GLES20;

public class DualInputFilter extends GlProgramFilter {
    /**
     * Location of the second sampler uniform, looked up once at construction under the name
     * inputImageTexture2.
     */
    public int texture2Handle = -1;
    private int secondTexture = -1;
    private InputOrder order = InputOrder.OriginAndTarget;

    public DualInputFilter(Context context, String s) {
        this(context,
                "uniform mat4 uMVPMatrix;\n" +
                        "uniform mat4 uTexMatrix;\n" +
                        "attribute vec4 aPosition;\n" +
                        "attribute vec4 aTextureCoord;\n" +
                        "attribute vec4 inputTextureCoordinate2;\n" +
                        " \n" +
                        "varying vec2 vTextureCoord;\n" +
                        "varying vec2 textureCoordinate2;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = uMVPMatrix * aPosition;\n" +
                        "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n" +
                        "    textureCoordinate2 = (uTexMatrix * inputTextureCoordinate2).xy;\n" +
                        "}",
                s,
                InputOrder.OriginAndTarget
        );
    }

    @Override
    public int resolveTarget(int targetSurface, int inputSurface) {
        // Stored before render because render calls onDrawStart, which binds this texture to unit
        // 3.
        this.secondTexture = inputSurface;
        return super.render(targetSurface);
    }

    @Override
    protected void onDrawStart() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, secondTexture);
        GLES20.glUniform1i(texture2Handle, 3);
    }

    @Override
    protected void onDrawEnd() {
        // Unbinds unit 3 and makes unit 0 active again before drawQuad's own cleanup, which
        // unbinds only the active unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }


    public InputOrder getOrder() {
        return order;
    }

    /**
     * Builds the program through the base constructor first, so the second sampler location can be
     * read from the finished program.
     */
    public DualInputFilter(Context context, String vertextShader, String fragmentShader, InputOrder order) {
        super(context, vertextShader, fragmentShader);
        texture2Handle = GLES20.glGetUniformLocation(super.program, "inputImageTexture2");
        this.order = order;
    }

    public static enum InputOrder {
        OriginAndTarget,
        TargetAndOrigin
    }
}
