/*
 * Renders one textured full-screen quad with a GLSL program into a framebuffer owned by the filter
 * and returns that framebuffer's texture. This lets passes be chained by feeding one output into
 * the next. The constructor builds the program and its attribute and matrix locations, and setSize
 * allocates the framebuffer, which render needs. render runs drawQuad, which calls the onDrawStart
 * and onDrawEnd hooks around the draw call so subclasses can bind extra textures. Float uniforms
 * set by name are applied on every draw.
 */
package com.navercorp.vtech.broadcast.record.filter;

import android.content.Context;
import android.opengl.GLES20;

import com.navercorp.vtech.broadcast.record.gles.Drawable2d;
import com.navercorp.vtech.broadcast.record.gles.FrameBufferObject;
import com.navercorp.vtech.broadcast.record.gles.GlUtil;

import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.Map;

public class GlProgramFilter implements ShaderStage {
    protected Context context = null;
    protected int viewWidth;
    protected int viewHeight;
    protected int viewX;
    protected int viewY;
    protected int textureTarget;
    protected int mvpMatrixHandle;
    protected int texMatrixHandle;
    protected int positionHandle;
    protected int texCoordHandle;
    /**
     * Program name. deleteProgram sets it to -1; before the first program is built it holds the
     * int default 0.
     */
    protected int program;
    private int outputTexture = -1;
    private final Drawable2d rectangle =
            new Drawable2d(Drawable2d.Shape.FULL_RECTANGLE);
    private FrameBufferObject framebuffer = new FrameBufferObject();
    /**
     * Float uniforms keyed by name and reapplied on each draw; setting a name again replaces its
     * value.
     */
    private Map<String, Float> uniforms = new HashMap<String, Float>();

    public GlProgramFilter(Context context, String vertexShader, String fragmentShader) {
        this.context = context;
        createProgram(vertexShader, fragmentShader);
    }

    /**
     * The base form returns -1 without drawing; DualInputFilter overrides it.
     */
    public int resolveTarget(int targetSurface, int inputSurface) {
        return -1;
    }

    protected void deleteProgram() {
        if (program != -1) {
            GLES20.glDeleteProgram(program);
            program = -1;
        }
    }

    protected void onDrawStart() {

    }

    protected void onDrawEnd() {

    }

    protected void createProgram(String vertexShader, String fragmentShader) {
        // Any earlier program is deleted first. On the very first call the field is 0, and GL
        // ignores a request to delete program 0.
        deleteProgram();

        this.textureTarget = GLES20.GL_TEXTURE_2D;
        int program = GlUtil.createProgram(vertexShader, fragmentShader);
        this.program = program;
        // A failed build leaves program as 0 and throws before any location is looked up.
        if (program == 0) {
            throw new RuntimeException("Unable to create program");
        }

        // Locations are fetched once here and each is passed to GlUtil.checkLocation; drawQuad
        // reuses them on every frame.
        positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
        GlUtil.checkLocation(positionHandle, "aPosition");
        texCoordHandle = GLES20.glGetAttribLocation(program, "aTextureCoord");
        GlUtil.checkLocation(texCoordHandle, "aTextureCoord");
        mvpMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        GlUtil.checkLocation(mvpMatrixHandle, "uMVPMatrix");
        texMatrixHandle = GLES20.glGetUniformLocation(program, "uTexMatrix");
        GlUtil.checkLocation(texMatrixHandle, "uTexMatrix");
    }

    /**
     * The default shaders copy the input texture. They mirror x when uFlipHorz[0] is above 0.5,
     * otherwise they mirror y when uFlipVert[0] is above 0.5, so with both flags set only x is
     * mirrored.
     */
    public GlProgramFilter(Context context) {
        this(context,
                "uniform mat4 uMVPMatrix;\n" +
                        "uniform mat4 uTexMatrix;\n" +
                        "attribute vec4 aPosition;\n" +
                        "attribute vec4 aTextureCoord;\n" +
                        "varying vec2 vTextureCoord;\n" +
                        "void main() {\n" +
                        "    gl_Position = uMVPMatrix * aPosition;\n" +
                        "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n" +
                        "}\n",

                "precision mediump float;\n" +
                        "uniform sampler2D sTexture;\n" +
                        "varying highp vec2 vTextureCoord;\n" +
                        "uniform float uFlipHorz[1];\n" +
                        "uniform float uFlipVert[1];\n" +
                        "void main() {\n" +
                        "highp vec2 vEditCord = vTextureCoord;\n" +
                        "if (uFlipHorz[0] > 0.5){vEditCord.x = 1.0 - vEditCord.x;}else if (uFlipVert[0] > 0.5){vEditCord.y = 1.0 - vEditCord.y;}" +
                        "vec4 resultVec = texture2D(sTexture,vEditCord);\n" +
                        "gl_FragColor = resultVec;\n" +
                        "}\n"
        );
    }

    @Override
    public void setSize(int width, int height, int x, int y) {
        this.viewWidth = width;
        this.viewHeight = height;
        this.viewX = x;
        this.viewY = y;
        // The output size follows the view size. render draws into this framebuffer, so setSize
        // has to run before the first render.
        framebuffer.allocate(width, height);
    }

    @Override
    public int render(int inputTexture) {
        // Both matrices are identity, so the quad fills the framebuffer and the texture
        // coordinates are used as given.
        drawQuad(
                framebuffer, GlUtil.IDENTITY,
                rectangle.getVertexArray(), 0, rectangle.getVertexCount(), rectangle.getCoordsPerVertex(), rectangle.getVertexStride(),
                GlUtil.IDENTITY, rectangle.getTexCoordArray(), inputTexture, rectangle.getTexCoordStride());

        // Output is the framebuffer's texture, so a later render overwrites what an earlier caller
        // received.
        this.outputTexture = framebuffer.getTextureId();

        return outputTexture;
    }

    private void drawQuad(FrameBufferObject dstFramebuffer, float[] mvpMatrix, FloatBuffer vertexArray, int vertexOffset, int vertexCount, int coordsPerVertex, int vertexStride, float[] texMatrix, FloatBuffer texCoordArray, int textureId, int texCoordStride) {
        GLES20.glViewport(0, 0, dstFramebuffer.getWidth(), dstFramebuffer.getHeight());
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, dstFramebuffer.getFramebufferId());
        GLES20.glUseProgram(program);
        GlUtil.checkGlError("glUseProgram");

        // Uniform locations are looked up by name on each draw. A name the program lacks gives -1,
        // and glUniform1f ignores location -1.
        for (Map.Entry<String, Float> entry : uniforms.entrySet()) {
            int handle = GLES20.glGetUniformLocation(program, entry.getKey());
            GLES20.glUniform1f(handle, entry.getValue());
        }

        // The input always goes to unit 0, which the sampler sTexture reads at its default value
        // 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(textureTarget, textureId);
        // Load the model-view-projection matrix into the program.
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        GlUtil.checkGlError("glUniformMatrix4fv");

        // Load the texture coordinate transform matrix into the program.
        GLES20.glUniformMatrix4fv(texMatrixHandle, 1, false, texMatrix, 0);
        GlUtil.checkGlError("glUniformMatrix4fv");

        // Enable the "aPosition" vertex attribute.
        GLES20.glEnableVertexAttribArray(positionHandle);
        GlUtil.checkGlError("glEnableVertexAttribArray");

        // Connect vertexBuffer to "aPosition".
        GLES20.glVertexAttribPointer(positionHandle, coordsPerVertex, GLES20.GL_FLOAT, false, vertexStride, vertexArray);
        GlUtil.checkGlError("glVertexAttribPointer");

        // Enable the "aTextureCoord" vertex attribute.
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        GlUtil.checkGlError("glEnableVertexAttribArray");

        // Connect texBuffer to "aTextureCoord".
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, texCoordStride, texCoordArray);
        GlUtil.checkGlError("glVertexAttribPointer");

        // Subclass hook before drawing
        onDrawStart();

        // Draw the rect.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, vertexOffset, vertexCount);
        GlUtil.checkGlError("glDrawArrays");

        // Runs after the draw but before the attributes and bindings are reset, so a subclass can
        // undo its own texture bindings while the program is still current.
        onDrawEnd();

        // Done - disable vertex/texture attribs.
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(texCoordHandle);

        // Disable the program
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // Restores program 0 and the default framebuffer so the next pass or on-screen draw starts
        // from a neutral state.
        GLES20.glUseProgram(0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }


    @Override
    public void release() {
        deleteProgram();

        // After release the program is -1 and the framebuffer is released; nothing in this class
        // rebuilds them.
        outputTexture = -1;
        framebuffer.release();
    }

    public void setUniform(String name, float value) {
        uniforms.put(name, value);
    }
}
