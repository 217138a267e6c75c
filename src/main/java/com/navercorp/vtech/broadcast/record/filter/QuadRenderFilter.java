/*
 * Draws an input texture as a full-viewport quad with a pass-through shader into one of two
 * offscreen frame buffers and returns that buffer's texture. The direction flag picks the buffer,
 * so a caller can alternate targets and read one pass's output in the next. The constructor
 * compiles the program, which needs a current GL context, and setSize must allocate both buffers
 * before render, since the viewport comes from the buffer size. Subclasses can set extra GL state
 * in onPreDraw and onPostDraw, which run around the draw call.
 */
package com.navercorp.vtech.broadcast.record.filter;

import android.content.Context;
import android.opengl.GLES20;

import com.navercorp.vtech.broadcast.record.gles.FrameBufferObject;
import com.navercorp.vtech.broadcast.record.gles.GlUtil;

import java.nio.FloatBuffer;

public class QuadRenderFilter {

	protected Context context = null;
	protected int textureTarget;
	protected int program;

	private static float[] vertexCoords = { 1, 1, 1, -1, -1, 1, -1, -1 };
	/**
	 * Paired with the vertices above, clip x=1 gets u=0 and x=-1 gets u=1, while v follows y, so
	 * the texture is sampled mirrored left to right.
	 */
	private static float[] texCoords = { 0, 1, 0, 0, 1, 1, 1, 0 };
	private final FloatBuffer vertexBuffer = GlUtil.createFloatBuffer(vertexCoords);
	private final FloatBuffer texCoordBuffer = GlUtil.createFloatBuffer(texCoords);
	private int positionAttr;
	private int texCoordAttr;

	private int width;
	private int height;
	private int rotation;
	private int flipMode;

	protected void onPreDraw() {
	}

	protected void onPostDraw() {
	}

	/**
	 * Deletes the program and both buffers, so the object cannot render afterwards.
	 */
	public void release() {
		GLES20.glDeleteProgram(this.program);
		this.program = -1;
		outputTexture = -1;

		frameBufferA.release();
		frameBufferB.release();
	}

	/**
	 * Both buffers get the same size.
	 */
	public void setSize(int width, int height, int rotation, int flipMode) {
		this.width = width;
		this.height = height;
		this.rotation = rotation;
		this.flipMode = flipMode;

		frameBufferA.allocate(this.width, this.height);
		frameBufferB.allocate(this.width, this.height);
	}

	private FrameBufferObject frameBufferA = new FrameBufferObject();
	private FrameBufferObject frameBufferB = new FrameBufferObject();
	/**
	 * Holds the texture returned by the last render, or -1 before any render and after release.
	 */
	private int outputTexture = -1;

	public QuadRenderFilter(Context context) {
		this.context = context;

		textureTarget = GLES20.GL_TEXTURE_2D;
		String vertex = "varying vec2 interp_tc;\n" +
				"\n" +
				"attribute vec4 in_pos;\n" +
				"attribute vec2 in_tc;\n" +
				"\n" +
				"void main() {\n" +
				"  gl_Position = in_pos;\n" +
				"  interp_tc = in_tc;\n" +
				"}\n";

		String fragment = "precision mediump float;\n" +
				"varying highp vec2 interp_tc;\n" +
				"\n" +
				"uniform sampler2D inputTexture;\n" +
				"\n" +
				"uniform float uFlipHorz[1];\n" +
				"\n" +
				"void main()\n" +
				"{\n" +
				"   gl_FragColor = texture2D(inputTexture, interp_tc);}";

		program = GlUtil.createProgram(vertex, fragment);
		// A zero handle is treated as a failed compile or link.
		if (program == 0) {
			throw new RuntimeException("Unable to create program");
		}
		positionAttr = GLES20.glGetAttribLocation(program, "in_pos");
		GlUtil.checkLocation(positionAttr, "in_pos");
		texCoordAttr = GLES20.glGetAttribLocation(program, "in_tc");
		GlUtil.checkLocation(texCoordAttr, "in_tc");
	}

	/**
	 * A true direction renders into frameBufferA and false into frameBufferB; the returned id is
	 * that buffer's texture.
	 */
	public int render(int texture, boolean direction) {
		FrameBufferObject buffer = frameBufferA;
		if (!direction) {
			buffer = frameBufferB;
		}

		GLES20.glViewport(0, 0, buffer.getWidth(), buffer.getHeight());
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, buffer.getFramebufferId());
		GLES20.glUseProgram(program);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
		GLES20.glEnableVertexAttribArray(positionAttr);
		GLES20.glVertexAttribPointer(positionAttr, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
		GLES20.glEnableVertexAttribArray(texCoordAttr);
		GLES20.glVertexAttribPointer(texCoordAttr, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);

		// The hooks run with the program bound, the input on texture unit 0 and both attributes
		// set.
		onPreDraw();
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		onPostDraw();

		GLES20.glDisableVertexAttribArray(positionAttr);
		GLES20.glDisableVertexAttribArray(texCoordAttr);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		GLES20.glUseProgram(0);
		// Rebinding framebuffer 0 sends later draws to the default surface rather than this
		// buffer.
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

		outputTexture = buffer.getTextureId();
		return outputTexture;
	}

}
