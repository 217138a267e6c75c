/*
 * Draws one or two camera textures into an offscreen FrameBufferObject for picture-in-picture or
 * split-screen output. setSize allocates the target and sets the orientation ratio, and setRegion
 * and setViewMode update geometry; all three mark the renderer dirty. The next render() then
 * rebuilds every vertex and texture-coordinate buffer in updateVertices before drawTo uses them.
 * drawTo lays down the first texture, then for PIP a border quad, then the second texture, then
 * for split mode a divider line, and finally an optional statistics overlay. The second view's
 * bounds kept by updateVertices let contains() hit-test it in normalized device coordinates.
 */
package com.navercorp.vtech.broadcast.record.gles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.navercorp.vtech.broadcast.record.AVCaptureMgr;
import com.navercorp.vtech.broadcast.record.filter.ImageHelper;
import com.navercorp.vtech.util.StringUtil;

import java.nio.FloatBuffer;
import java.util.Date;

/**
 * Composites two source textures into an offscreen FrameBufferObject for PIP or split view. Single mode
 * passes srcTexture1 through without drawing. All methods need a current GL context on the calling
 * thread.
 */
public class SplitViewRenderer {

    /**
     * Quads in normalized device coordinates, each four x,y pairs in triangle-strip order:
     * top-left, bottom-left, top-right, bottom-right.
     */
    private static float FULL_SCREEN_VERTICES[] = {
            -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f, -1.0f
    };

    /**
     * The PIP arrays are static and setRegion replaces them, so a region set on one instance
     * applies to every instance.
     */
    private static float PIP_LARGE_VERTICES[] = {
            0.25f, -0.15f, 0.25f, -0.75f, 0.95f, -0.15f, 0.95f, -0.75f
    };

    private static float PIP_SMALL_VERTICES[] = {
            0.24f, -0.34f, 0.24f, -0.96f, 0.96f, -0.34f, 0.96f, -0.96f
    };

    private static float PIP_INSET_VERTICES[] = {
            0.15f, -0.25f, 0.15f, -0.95f, 0.75f, -0.25f, 0.75f, -0.95f
    };

    private static float SPLIT_TOP_VERTICES[] = {
            -1.0f, 1.0f, -1.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f
    };

    private static float SPLIT_BOTTOM_VERTICES[] = {
            -1.0f, 0.0f, -1.0f, -1.0f, 1.0f, 0.0f, 1.0f, -1.0f
    };

    private static float SPLIT_LEFT_VERTICES[] = {
            -1.0f, 1.0f, -1.0f, -1.0f, 0.0f, 1.0f, 0.0f, -1.0f
    };

    private static float SPLIT_RIGHT_VERTICES[] = {
            0.0f, 1.0f, 0.0f, -1.0f, 1.0f, 1.0f, 1.0f, -1.0f
    };
    private static float FULL_TEXCOORDS[] = {
            0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f
    };

    /**
     * Starts all zero, so the PIP border quad is degenerate and draws nothing until setRegion
     * replaces it with the region grown by the line width.
     */
    private static float ZERO_VERTICES[] = {
            0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f
    };

    /**
     * Stored as x,y,z triples: a horizontal divider along y = 0 from x = -1 to 1, used for
     * portrait split.
     */
    private static float SPLIT_LINE_VERTICES[] = {
            -1.0f, 0.0f, 0.0f,  1.0f, 0.0f, 0.0f
    };

    /**
     * Also x,y,z triples, used as vertex positions: a vertical divider along x = 0 from y = 1 to
     * -1, used for landscape split.
     */
    private static float SPLIT_LINE_TEXCOORDS[] = {
            0.0f, 1.0f, 0.0f,  0.0f, -1.0f, 0.0f
    };

    private int viewWidth;
    private int viewHeight;
    private int outputWidth;
    private int outputHeight;

    private FrameBufferObject renderTarget = new FrameBufferObject();

    private FloatBuffer vertexBuffer = null;
    private FloatBuffer pipVertexBuffer = null;
    private FloatBuffer splitVertexBuffer = null;
    private FloatBuffer texCoordBuffer = null;
    private FloatBuffer pipTexCoordBuffer = null;
    private FloatBuffer fullTexCoordBuffer = null;

    /**
     * drawTo branches on this field, while render and updateVertices use the mode passed to
     * render.
     */
    AVCaptureMgr.ViewMode viewMode;
    private boolean dirty = false;

    private int outputTexture;

    private int program;
    private int positionHandle;
    private int texCoordHandle;

    private int lineWidth = 1;
    /**
     * NDC bounds of the second view's quad, taken by updateVertices; in single mode they stay 0.
     */
    float left, right, top, bottom;

    private boolean overlayEnabled = false;
    private int overlayBitrate = 0 ;
    private int overlayAudioBitrate = 0;
    private int overlayFps  = 0;
    private boolean overlayHevc = false;
    private long lastOverlayTime = 0;

    private Paint textPaint = new Paint();
    private Bitmap overlayBitmap;
    private Canvas overlayCanvas;
    private String overlayText;
    private int overlayTexture = -1;

    /**
     * preScale(1, -1) mirrors the overlay bitmap top to bottom when drawOverlay copies it before
     * upload.
     */
    Matrix matrix = new Matrix();

    /**
     * The inputTexture sampler uniform is never set, so it keeps GL's default unit 0; every draw
     * therefore binds its texture on GL_TEXTURE0.
     */
    public SplitViewRenderer() {

        String vertexShader = "varying vec2 interp_tc;\n" +
                "\n" +
                "attribute vec4 in_pos;\n" +
                "attribute vec2 in_tc;\n" +
                "\n" +
                "void main() {\n" +
                "  gl_Position = in_pos;\n" +
                "  interp_tc = in_tc;\n" +
                "}\n";

        StringBuilder shader = new StringBuilder();
        shader.append("precision mediump float;\n");
        shader.append("varying highp vec2 interp_tc;\n");
        shader.append(" \n");
        shader.append("uniform sampler2D inputTexture;\n");
        shader.append(" \n");
        shader.append("void main()\n");
        shader.append("{\n");
        shader.append("   gl_FragColor = texture2D(inputTexture, interp_tc);");
        shader.append("}");


        program = GlUtil.createProgram(vertexShader, shader.toString());
        if (program == 0) {
            throw new RuntimeException("Unable to create program");
        }

        positionHandle = GLES20.glGetAttribLocation(program, "in_pos");
        GlUtil.checkLocation(positionHandle, "in_pos");

        texCoordHandle = GLES20.glGetAttribLocation(program, "in_tc");
        GlUtil.checkLocation(texCoordHandle, "in_tc");

        textPaint.setTextSize(12);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(false);
        textPaint.setARGB(0xff, 0xff, 0, 0);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setSubpixelText(true);

        int w = 256;
        int h = 256;

        overlayBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        overlayCanvas = new Canvas(overlayBitmap);

        matrix.preScale(1.0f, -1.0f);
    }

    /**
     * The first call only records the clock: now stays 0, elapsed is negative and nothing is
     * drawn. After that the bitmap is redrawn and re-uploaded at most once per 1000 ms; other
     * calls keep the last uploaded texture.
     */
    private void drawOverlay(int bitrate, int audioBitrate, int fps, String resolution, boolean hevc) {
        long now = 0;
        if (lastOverlayTime == 0) {
            lastOverlayTime = System.currentTimeMillis();
        }
        else {
            now = System.currentTimeMillis();
        }

        long elapsed = now - lastOverlayTime;
        if (elapsed >= 1000L) {
            Date date = new Date();
            // The Date getters count years from 1900 and months from 0, hence the +1900 and +1
            // adjustments.
            String timestamp = StringUtil.formatForDisplay("%04d%02d%02d_%02d%02d%02d",
                    date.getYear() + 1900, date.getMonth() + 1, date.getDate(),
                    date.getHours(), date.getMinutes(), date.getSeconds());

            lastOverlayTime = now;

            overlayBitmap.eraseColor(0x00000000);
            overlayCanvas.drawText(timestamp, 0.0f, 15.0f, textPaint);
            // Rates arrive in bits per second and print in kbps, e.g. video 2000000 plus audio
            // 128000 prints Total(2128kbps), then Video(2000kbps), Audio(128kbps).
            String string = StringUtil.formatForDisplay("bitrate : Total(%dkbps), fps : %d", (bitrate + audioBitrate) / 1000, fps);
            overlayCanvas.drawText(string, 0.0f, 30.0f, textPaint);
            string = StringUtil.formatForDisplay("Video(%dkbps), Audio(%dkbps)", bitrate / 1000, audioBitrate / 1000);
            overlayCanvas.drawText(string, 0.0f, 45.0f, textPaint);
            overlayCanvas.drawText(resolution, 0.0f, 60.0f, textPaint);
            string = hevc ? "HEVC(H.265)" : "AVC(H.264)";
            overlayCanvas.drawText(string, 0.0f, 75.0f, textPaint);

            Bitmap destBitmap = Bitmap.createBitmap(overlayBitmap, 0, 0, overlayBitmap.getWidth(), overlayBitmap.getHeight(), matrix, true);

            // The texture is created on the first redraw and updated in place afterwards, so one
            // GL texture is reused.
            if (overlayTexture == -1) {
                overlayTexture = ImageHelper.bitmapToTexture(destBitmap);
            }
            else {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, overlayTexture);
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, destBitmap, 0);
            }

            destBitmap.recycle();
        }
    }

    public int getOutputTexture() {
        return outputTexture;
    }

    /**
     * Converts a rectangle in a virtual pixel space (origin top-left, y down) to NDC. E.g. virtual
     * 1000x2000 with x=250, y=500, width 500, height 1000 gives left -0.5, top 0.5, right 0.5,
     * bottom -0.5. isPIP selects the quad used for portrait output (PIP_LARGE) over the one for
     * landscape (PIP_INSET).
     */
    public void setRegion(int virtualWidth, int virtualHeight, float x, float y, float width, float height, int lineWidth, boolean isPIP) {

        float left = 2 * x / virtualWidth - 1.0f;
        float top =  (virtualHeight - y) * 2.0f / virtualHeight - 1.0f;
        float right = 2 * width / virtualWidth + left;
        float bottom = -(height * 2.0f / virtualHeight) + top;

        float vertices[] = {
                left, top, left, bottom, right, top, right, bottom
        };

        if(isPIP)
            PIP_LARGE_VERTICES = vertices;
        else
            PIP_INSET_VERTICES = vertices;

        this.lineWidth = lineWidth;

        // One pixel of line width in NDC per axis, e.g. lineWidth 4 on a 1000-wide space gives
        // 0.008 horizontally.
        float lineWidthW = 2 * (float)lineWidth / virtualWidth;
        float lineWidthH = 2 * (float)lineWidth / virtualHeight;

        // The region grown by the line width on every side; drawTo draws it with texture 0 bound
        // just before the inset, so only the margin stays visible as a frame.
        ZERO_VERTICES = new float[]{left - lineWidthW, top + lineWidthH,   left - lineWidthW, bottom - lineWidthH,   right + lineWidthW, top + lineWidthH,   right + lineWidthW, bottom - lineWidthH};

        dirty = true;
    }

    /**
     * The values are read on every drawTo pass; once set, overlayEnabled stays true.
     */
    public void setOverlay(int bitrate, int audioBitrate, int fps, String resolution, boolean hevc) {
        overlayEnabled = true;
        overlayBitrate = bitrate;
        overlayAudioBitrate = audioBitrate;
        overlayFps = fps;
        overlayText = resolution;
        overlayHevc = hevc;
    }

    public void setViewMode(AVCaptureMgr.ViewMode viewMode) {
        dirty = true;
        this.viewMode = viewMode;
    }

    /**
     * x and y must be in NDC, not pixels, and are compared against the bounds from the last
     * updateVertices.
     */
    public boolean contains(float x, float y) {
        return (this.left <= x && this.right >= x) && (this.bottom <= y && this.top >= y);
    }

    public void release(boolean overlay) {
        GLES20.glDeleteProgram(program);
        program = -1;
        if (overlayTexture != -1) {
            GLES20.glDeleteTextures(1, new int[]{overlayTexture}, 0);
            overlayTexture = -1;
        }
        // After the bitmap is recycled, drawOverlay can no longer draw, so the instance can't
        // render with the overlay again.
        overlayBitmap.recycle();
        renderTarget.release();
    }

    public void setSize(int viewWidth, int viewHeight, int outputWidth, int outputHeight) {

        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;

        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;

        // The render target takes the view size, while outputWidth and outputHeight drive the
        // orientation choice and the crop in createTexCoordBuffer.
        renderTarget.allocate(viewWidth, viewHeight);

        dirty = true;
    }

    public void render(int srcTexture1, int srcTexture2, AVCaptureMgr.ViewMode mode) {

        // The rebuild uses this mode argument, not the viewMode field.
        if (dirty) {
            updateVertices(mode);
        }

        if (mode == AVCaptureMgr.ViewMode.SINGLE_MODE) {
            outputTexture = srcTexture1;
        } else {
            drawTo(renderTarget, srcTexture1, srcTexture2);

            outputTexture = renderTarget.getTextureId();
        }
    }

    private void drawTo(FrameBufferObject renderTarget, int srcTexture1, int srcTexture2) {

        GLES20.glViewport(0, 0, renderTarget.getWidth(), renderTarget.getHeight());
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, renderTarget.getFramebufferId());

        // ONE / ONE_MINUS_SRC_ALPHA blends the first texture as premultiplied alpha over what the
        // framebuffer already holds.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        GLES20.glUseProgram(program);
        GlUtil.checkGlError("glUseProgram");

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, srcTexture1);

        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);

        GLES20.glEnableVertexAttribArray(texCoordHandle);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // Blending is off for the border, second view and divider, so they overwrite the pixels
        // beneath them.
        GLES20.glDisable(GLES20.GL_BLEND);

        // -1 means no second source: only the first quad and the optional overlay are drawn.
        if (srcTexture2 != -1) {

            // The border quad goes down before the inset so the inset covers its middle.
            if (viewMode == AVCaptureMgr.ViewMode.DUAL_PIP_MODE) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

                GLES20.glEnableVertexAttribArray(positionHandle);
                GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, splitVertexBuffer);

                GLES20.glEnableVertexAttribArray(texCoordHandle);
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, fullTexCoordBuffer);

                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            }

            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, srcTexture2);

            GLES20.glEnableVertexAttribArray(positionHandle);
            GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, pipVertexBuffer);

            GLES20.glEnableVertexAttribArray(texCoordHandle);
            GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, pipTexCoordBuffer);

            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GlUtil.checkGlError("glDrawArrays");

            if (viewMode == AVCaptureMgr.ViewMode.DUAL_SPLIT_MODE) {
                // split view divider line
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

                GLES20.glEnableVertexAttribArray(positionHandle);
                // splitVertexBuffer is read here as two 3-float vertices with a 12-byte stride for
                // GL_LINES.
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, splitVertexBuffer);

                GLES20.glLineWidth(lineWidth);

                GLES20.glDrawArrays(GLES20.GL_LINES, 0, 2);

                // Restores a 2-float position pointer so the overlay draw below reuses the second
                // view's quad.
                GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, pipVertexBuffer);
            }
        }

        if (overlayEnabled) {
            drawOverlay(overlayBitrate, overlayAudioBitrate, overlayFps, overlayText, overlayHevc);

            if (overlayTexture != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, overlayTexture);

                GLES20.glEnable(GLES20.GL_BLEND);
                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

                // No pointers are set for the overlay: it reuses the last ones bound, the second
                // view's quad when srcTexture2 was drawn, otherwise the full first quad.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

                GLES20.glDisable(GLES20.GL_BLEND);
            }
        }

        // Restoring the default framebuffer and unbinding program and texture leaves later GL work
        // on this context unaffected by this pass.
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(texCoordHandle);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }


    /**
     * ratio at or above 1 counts as landscape: PIP uses PIP_INSET and split puts the views left
     * and right. Below 1 PIP uses PIP_LARGE and split stacks them top and bottom. E.g. output
     * 1280x720 gives 1.78, a left/right split with a vertical divider.
     */
    private void updateVertices(AVCaptureMgr.ViewMode mode) {

        float vertices[] = new float[8];
        float ratio = (float) outputWidth / outputHeight;

        if (mode == AVCaptureMgr.ViewMode.SINGLE_MODE) {

            // Single mode builds no PIP or split buffers, and render never calls drawTo in that
            // mode.
            vertexBuffer = GlUtil.createFloatBuffer(FULL_SCREEN_VERTICES);
            texCoordBuffer = GlUtil.createFloatBuffer(FULL_TEXCOORDS);

        } else if (mode == AVCaptureMgr.ViewMode.DUAL_PIP_MODE) {

            vertexBuffer = GlUtil.createFloatBuffer(FULL_SCREEN_VERTICES);
            texCoordBuffer = GlUtil.createFloatBuffer(FULL_TEXCOORDS);

            if (ratio >= 1.0) {
                pipVertexBuffer = GlUtil.createFloatBuffer(PIP_INSET_VERTICES);
                pipTexCoordBuffer = createTexCoordBuffer(PIP_INSET_VERTICES);
                System.arraycopy(PIP_INSET_VERTICES, 0, vertices, 0, PIP_INSET_VERTICES.length);
            } else {
                pipVertexBuffer = GlUtil.createFloatBuffer(PIP_LARGE_VERTICES);
                pipTexCoordBuffer = createTexCoordBuffer(PIP_LARGE_VERTICES);
                System.arraycopy(PIP_LARGE_VERTICES, 0, vertices, 0, PIP_LARGE_VERTICES.length);
            }

            // In PIP mode splitVertexBuffer holds the border quad; in split mode it holds the
            // divider line.
            splitVertexBuffer = GlUtil.createFloatBuffer(ZERO_VERTICES);

        } else if (mode == AVCaptureMgr.ViewMode.DUAL_SPLIT_MODE) {

            if (ratio >= 1.0) {
                vertexBuffer = GlUtil.createFloatBuffer(SPLIT_LEFT_VERTICES);
                texCoordBuffer = createTexCoordBuffer(SPLIT_LEFT_VERTICES);

                pipVertexBuffer = GlUtil.createFloatBuffer(SPLIT_RIGHT_VERTICES);
                pipTexCoordBuffer = createTexCoordBuffer(SPLIT_RIGHT_VERTICES);

                System.arraycopy(SPLIT_RIGHT_VERTICES, 0, vertices, 0, SPLIT_RIGHT_VERTICES.length);

                splitVertexBuffer = GlUtil.createFloatBuffer(SPLIT_LINE_TEXCOORDS);
            } else {
                vertexBuffer = GlUtil.createFloatBuffer(SPLIT_TOP_VERTICES);
                texCoordBuffer = createTexCoordBuffer(SPLIT_TOP_VERTICES);

                pipVertexBuffer = GlUtil.createFloatBuffer(SPLIT_BOTTOM_VERTICES);
                pipTexCoordBuffer = createTexCoordBuffer(SPLIT_BOTTOM_VERTICES);

                System.arraycopy(SPLIT_BOTTOM_VERTICES, 0, vertices, 0, SPLIT_BOTTOM_VERTICES.length);

                splitVertexBuffer = GlUtil.createFloatBuffer(SPLIT_LINE_VERTICES);
            }
        }

        // vertices holds a copy of the second view's quad, giving contains() its bounds; in single
        // mode it stays all zeros.
        this.left = vertices[0];
        this.right = vertices[4];
        this.top = vertices[1];
        this.bottom = vertices[3];

        // Used for the PIP border quad, which needs no crop.
        fullTexCoordBuffer = GlUtil.createFloatBuffer(FULL_TEXCOORDS);

        dirty = false;
    }

    // crops the texture coordinates so the view keeps its aspect ratio inside the given region
    private FloatBuffer createTexCoordBuffer(float vertices[]) {
        // Region size in output pixels, from NDC span times half the output size. E.g.
        // SPLIT_LEFT_VERTICES with 1280x720 output gives width 640 and height 720.
        float width = (vertices[4] - vertices[0]) * outputWidth / 2.0f;
        float height = (vertices[1] - vertices[3]) * outputHeight / 2.0f;

        if (width > 1.0f && height > 1.0f && viewWidth > 1 && viewHeight > 1) {

            float sourceRatio = width / height;
            float destRatio = (float) viewWidth / viewHeight;

            float top = 0.0f;
            float left = 0.0f;

            // The longer side is cropped equally at both ends. Tracing the example with a 1280x720
            // view: sourceRatio 0.889 < destRatio 1.778, so left = (1 - 0.5) / 2 = 0.25 and the
            // middle half of the texture width is shown.
            if (sourceRatio > destRatio) {
                top = (1.0f - destRatio / sourceRatio) / 2.0f;
            } else {
                left = (1.0f - sourceRatio / destRatio) / 2.0f;
            }

            // top is always below 0.5 here, so it always becomes 1 - top. The first (top-left)
            // vertex therefore gets the higher t coordinate, matching FULL_TEXCOORDS.
            if (top < 0.5) top = 1 - top;

            float left2 = 1 - left, top2 = top;
            float left3 = left, top3 = 1 - top;
            float left4 = 1 - left, top4 = 1 - top;

            // The example yields (0.25,1), (0.25,0), (0.75,1), (0.75,0), in the same vertex order
            // as the quad.
            float texCoords[] = {
                    left, top, left3, top3, left2, top2, left4, top4
            };

            return GlUtil.createFloatBuffer(texCoords);
        }

        // null is returned when the region or view is at most one pixel, such as before setSize
        // has supplied sizes.
        return null;
    }
}
