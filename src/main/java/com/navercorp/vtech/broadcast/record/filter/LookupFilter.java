/*
 * Overlays a time-animated image sequence. When enabled, process draws the current frame of a
 * TextureSource into a framebuffer owned by the filter and returns that texture; otherwise it
 * returns the input texture unchanged. setAssets or setBitmaps install two arrays and enable the
 * filter. process, on the GL thread, rebuilds the texture list when the source changes, when the
 * filter turns on, or when the view orientation flips, and it deletes the textures on the first
 * frame after disable. The enabled, orientation and source-changed flags are AtomicBooleans, so a
 * thread other than the one calling process can set them.
 */
package com.navercorp.vtech.broadcast.record.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.navercorp.vtech.broadcast.record.gles.Drawable2d;
import com.navercorp.vtech.broadcast.record.gles.FrameBufferObject;
import com.navercorp.vtech.broadcast.record.gles.GlUtil;

import java.nio.FloatBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public class LookupFilter {

    protected int program;
    private int viewWidth;
    private int viewHeight;
    private int outputTexture = -1;

    private final Drawable2d rectangle =
            new Drawable2d(Drawable2d.Shape.FULL_RECTANGLE);

    private FrameBufferObject framebuffer = new FrameBufferObject();

    private int currentIndex = 0;
    /**
     * One texture name per frame, 0 until uploaded. The array is null when no source is loaded,
     * and bindSourceTexture then binds nothing.
     */
    private int[] textures = null;
    private String[] assetNames = null;
    private Bitmap[] bitmaps = null;

    private TextureSource source = new TextureSource();

    private long lastSwitchTime = 0;
    private long switchInterval = 0;

    protected Context context;
    protected int target;

    protected int positionHandle;
    protected int texCoordHandle;
    protected int texMatrixHandle;

    /**
     * Used only in process: it becomes true once a source is loaded and drawn, and it is how
     * process notices the change from enabled to disabled.
     */
    private boolean sourceActive = false;
    private AtomicBoolean enabled = new AtomicBoolean(false);
    private AtomicBoolean portrait = new AtomicBoolean(false);
    /**
     * Set by setAssets and setBitmaps and consumed by process with getAndSet, so each new source
     * triggers exactly one rebuild.
     */
    private AtomicBoolean sourceChanged = new AtomicBoolean(false);

    /**
     * A single result object is reused on every process call, so a caller holding it sees its
     * fields change on the next call.
     */
    private FilterResult result = new FilterResult();

    public LookupFilter(Context context) {
        this.context = context;
        this.target = GLES20.GL_TEXTURE_2D;
        int program = GlUtil.createProgram(
                "" +
                        "uniform mat4 uTexMatrix;\n" +
                        "attribute vec4 aPosition;\n" +
                        "attribute vec4 aTextureCoord;\n" +
                        "varying vec2 vTextureCoord;\n" +
                        "void main() {\n" +
                        "    gl_Position = aPosition;\n" +
                        "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n" +
                        "}\n",

                "" +
                        "precision mediump float;\n" +
                        "uniform sampler2D sTexture;\n" +
                        "uniform sampler2D sTexture0;\n" +
                        "uniform sampler2D sTexture1;\n" +
                        "varying highp vec2 vTextureCoord;\n" +
                        "void main(){\n" +
                        "    vec2 lookupPosition = vTextureCoord;\n" +
                        "    lookupPosition.y = 1.0 - lookupPosition.y;\n" +
                        "    vec3 texColour = texture2D(sTexture1, lookupPosition).rgb;\n" +
                        "    vec4 resultVec = vec4(texColour, 1.0);\n" +
                        "    gl_FragColor = resultVec;\n" +
                        "}\n"
        );

        this.program = program;
        if (program == 0) {
            throw new RuntimeException("Unable to create program");
        }

        positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
        GlUtil.checkLocation(positionHandle, "aPosition");
        texCoordHandle = GLES20.glGetAttribLocation(program, "aTextureCoord");
        GlUtil.checkLocation(texCoordHandle, "aTextureCoord");
        texMatrixHandle = GLES20.glGetUniformLocation(program, "uTexMatrix");
        GlUtil.checkLocation(texMatrixHandle, "uTexMatrix");
    }

    private void deleteTextures() {
        if (textures != null) {
            GLES20.glDeleteTextures(textures.length, textures, 0);
            textures = null;
        }
    }

    public void setBitmaps(Bitmap[] portrait, Bitmap[] landscape) {
        // Ignored while the filter is enabled, so disable must come first to replace the source.
        // sourceChanged makes the next process call rebuild the textures.
        if (enabled.get()) {
            return;
        }
        source.setBitmaps(portrait, landscape);
        sourceChanged.set(true);
        enabled.set(true);
    }

    public void disable() {
        // Only clears the flag; the next process call deletes the textures on the GL thread.
        enabled.set(false);
    }

    protected void bindSourceTexture() {
        if (this.textures == null) {
            return;
        }

        // The sampler location is looked up on each bind; the value 2 set below matches unit
        // GL_TEXTURE2.
        int sampler = GLES20.glGetUniformLocation(program, "sTexture1");

        // texture unit 2
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);

        // animate texture
        if (this.textures.length > 1) {
            // Frames advance by wall-clock time only when there is more than one. The first call
            // records the time, then the index moves once more than switchInterval ms have passed:
            // 1000 ms over 4 frames gives 250 ms per frame, and index 3 wraps to 0. At most one
            // step is taken per call, however long the gap.
            long currentTime = System.currentTimeMillis();
            if (this.lastSwitchTime == 0) {
                this.lastSwitchTime = currentTime;
            } else if ((currentTime - this.lastSwitchTime) > this.switchInterval) {
                this.currentIndex++;
                if (this.currentIndex >= this.textures.length) {
                    this.currentIndex = 0;
                }
                this.lastSwitchTime = currentTime;
            }
        }

        // Frames are uploaded when first displayed; asset frames are decoded from assets at that
        // point.
        if (this.textures[this.currentIndex] == 0) {
            Bitmap bitmap = null;
            if (this.source.getSourceType() == TextureSource.SourceType.ASSET) {
                bitmap = ImageHelper.loadBitmapFromAsset(this.context, this.assetNames[this.currentIndex]);
            } else {
                bitmap = this.bitmaps[this.currentIndex];
            }
            this.textures[this.currentIndex] = ImageHelper.bitmapToTexture(bitmap);
        }

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textures[this.currentIndex]);
        GLES20.glUniform1i(sampler, 2);
    }

    protected void onDrawEnd() {

    }

    public void release() {
        deleteTextures();
        GLES20.glDeleteProgram(this.program);
        this.program = -1;
        this.outputTexture = -1;

        framebuffer.release();
    }

    public void setAssets(String[] portrait, String[] landscape) {
        if (enabled.get()) {
            return;
        }
        source.setAssets(portrait, landscape);
        sourceChanged.set(true);
        enabled.set(true);
    }

    public boolean isEnabled() {
        return enabled.get();
    }

    private void updateSource(boolean portrait) {
        // Drops the old textures before the new set is built, so frames from the previous
        // orientation or source are not shown.
        deleteTextures();

        // The orientation selects which of the source's two arrays the getters below return.
        source.setSwapped(portrait);
        int interval = source.getInterval();

        int length;

        if (source.getSourceType() == TextureSource.SourceType.ASSET) {
            this.assetNames = source.getAssets();
            length = assetNames.length;
        } else {
            this.bitmaps = source.getBitmaps();
            length = bitmaps.length;
        }

        this.textures = new int[length];
        this.currentIndex = 0;
        this.lastSwitchTime = 0;
        // Integer division: the source interval, 1000 ms unless changed, over 3 frames gives 333
        // ms per frame.
        this.switchInterval = interval / length;
    }

    public void setSize(int width, int height, int x, int y) {
        this.viewWidth = width;
        this.viewHeight = height;
        // Only the size is kept; the frame's output texture comes from this framebuffer, so it
        // must be allocated before an enabled process call.
        framebuffer.allocate(width, height);
    }

    /**
     * Per-call outcome of process. textureId is the texture to use next, and released is true only
     * on the call that deleted the textures after a disable.
     */
    public class FilterResult {
        public int textureId;
        public boolean released;
        public boolean reverseRotationRequired;

        protected FilterResult() {
            textureId = -1;
            released = false;
        }
    }

    public FilterResult process(int inputTexture, boolean bIsCameraFacing) {
        // Portrait means the view is taller than it is wide; a square view counts as landscape.
        boolean newPortrait = (viewWidth < viewHeight);
        result.released = false;

        if (enabled.get()) {
            // Sources are rebuilt when the filter turns on, new sources are set, or the orientation
            // flips. Otherwise the uploaded textures are reused.
            if (sourceChanged.getAndSet(false) || !sourceActive || (newPortrait != portrait.get())) {
                updateSource(newPortrait);
                portrait.set(newPortrait);
            }

            sourceActive = true;
            result.textureId = drawQuad(
                    rectangle.getVertexArray(), 0, rectangle.getVertexCount(), rectangle.getCoordsPerVertex(), rectangle.getVertexStride(),
                    rectangle.getTexCoordArray(), inputTexture, rectangle.getTexCoordStride(),
                    bIsCameraFacing);
        } else {
            // Textures are deleted once, on the first disabled frame after an active one, and
            // released reports that frame.
            if (sourceActive) {
                result.released = true;
                deleteTextures();
            }
            sourceActive = false;
            // While disabled the input passes through with no draw.
            result.textureId = inputTexture;
        }

        return result;
    }

    private int drawQuad(FloatBuffer vertexArray, int vertexOffset, int vertexCount, int coordsPerVertex, int vertexStride, FloatBuffer texCoordArray, int textureId, int texCoordStride, boolean bIsCameraFacing) {
        GLES20.glViewport(0, 0, framebuffer.getWidth(), framebuffer.getHeight());
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer.getFramebufferId());
        GLES20.glUseProgram(this.program);
        // Clears before drawing so the framebuffer holds only this frame.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);

        // Flip the texture coordinates when requested, otherwise use them as they are.
        if (bIsCameraFacing) {
            GLES20.glUniformMatrix4fv(texMatrixHandle, 1, false, GlUtil.FLIP_MATRIX, 0);
        } else {
            GLES20.glUniformMatrix4fv(texMatrixHandle, 1, false, GlUtil.IDENTITY, 0);
        }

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

        // Bind the texture
        this.bindSourceTexture();

        // Draw the rect.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, vertexOffset, vertexCount);
        GlUtil.checkGlError("glDrawArrays");

        // Hook run after the draw while the program and attributes are still bound; empty here.
        onDrawEnd();

        // Done - disable vertex/texture attribs.
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(texCoordHandle);

        // Disable the program
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        // Returns the framebuffer texture. The shader reads only sTexture1, so the result is the
        // current sequence frame with y mirrored and alpha 1.0, and the input bound on unit 0 is
        // not sampled.
        this.outputTexture = framebuffer.getTextureId();
        return outputTexture;
    }
}
