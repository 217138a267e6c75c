/*
 * Composites a source texture and a z-ordered stack of textured quad layers into a framebuffer,
 * using one shader that applies a per-quad MVP matrix and scales alpha by an opacity uniform.
 * Layers are added, removed and re-sorted under lock, and each sort publishes a fresh sorted
 * snapshot that compose reads on every frame. Each Layer keeps its size, placement, scale,
 * rotation and origin, and rebuilds its quad and matrices lazily once marked dirty, for example
 * after setSize changes the view size. In offscreen mode each frame is drawn into a secondary
 * target and then copied into the main target, whose texture becomes the output.
 */
package com.navercorp.vtech.broadcast.record.gles.multi;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.navercorp.vtech.broadcast.record.filter.ImageHelper;
import com.navercorp.vtech.broadcast.record.gles.FlipShaderProgram;
import com.navercorp.vtech.broadcast.record.gles.FrameBufferObject;
import com.navercorp.vtech.broadcast.record.gles.GlUtil;
import com.navercorp.vtech.util.opengl.math.Matrix;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LayerRenderer {
    /**
     * Full-screen quad in triangle-strip order: top-left, bottom-left, top-right, bottom-right.
     */
    private static float[] fullPositions = {-1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f, -1.0f};
    /**
     * The same quad with x negated, so with the shared texCoords the image comes out mirrored left
     * to right.
     */
    private static float[] flippedPositions = {1.0f, 1.0f, 1.0f, -1.0f, -1.0f, 1.0f, -1.0f, -1.0f};
    private static float[] texCoords = {0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f};
    private boolean offscreen = false;
    private FrameBufferObject renderTarget = new FrameBufferObject();
    /**
     * Created only in offscreen mode; layers are drawn here first and then blitted into
     * renderTarget.
     */
    private FrameBufferObject secondaryTarget = null;
    private Matrix mvpMatrix = new Matrix();
    /**
     * Turns external SurfaceTexture layers into a regular texture before compositing; it is
     * resized together with the render targets in setSize.
     */
    private FlipShaderProgram offscreenPool = null;
    private FloatBuffer positionBuffer = null;
    private FloatBuffer flippedPositionBuffer = null;
    private FloatBuffer texCoordBuffer = null;
    private int mvpLocation = -1;
    private int opacityLocation = -1;
    private int positionLocation = -1;
    private int texCoordLocation = -1;
    private int program = -1;
    private GLSurfaceView glView = null;
    private List<Layer> layers = new ArrayList();
    /**
     * Replaced by a new list on every sort instead of being changed in place, so a draw loop
     * already iterating the old snapshot is not disturbed.
     */
    private List<Layer> sortedLayers = new ArrayList();
    /**
     * Texture id produced by the last compose; 0 until compose has run.
     */
    private int outputTexture;
    /**
     * Stays 0 until setSize is called, which makes every layer fail its size check and keep
     * identity matrices.
     */
    private float viewWidth;
    private float viewHeight;
    private float viewOffsetX;
    private float viewOffsetY;
    /**
     * Guards layers and each call to sortLayers, including the one made from Layer.setZOrder.
     */
    private final Object lock = new Object();

    /**
     * Needs a current GL context, since it compiles the program and looks up its locations; a
     * program id of 0 aborts with RuntimeException. The vertex shader multiplies in_pos by
     * uMVPMatrix, and the fragment shader multiplies the sampled alpha by uOpacity.
     */
    public LayerRenderer(GLSurfaceView glView, boolean offscreen) {
        this.offscreen = offscreen;
        if (offscreen) {
            this.secondaryTarget = new FrameBufferObject();
        }
        this.glView = glView;
        this.offscreenPool = new FlipShaderProgram();
        String vertexSource = "varying vec2 interp_tc;\n\nuniform mat4 uMVPMatrix;\nattribute vec4 in_pos;\nattribute vec2 in_tc;\n\nvoid main() {\n  gl_Position = uMVPMatrix * in_pos;\n  interp_tc = in_tc;\n}\n";
        String fragmentSource = "precision mediump float;\nvarying highp vec2 interp_tc;\n \nuniform sampler2D inputTexture;\nuniform float uOpacity;\n \nvoid main()\n{\n   mediump vec4 colorInfo = texture2D(inputTexture, interp_tc);\n   colorInfo.a *= uOpacity;\n\tgl_FragColor = colorInfo;\n}";
        this.program = GlUtil.createProgram(vertexSource, fragmentSource);
        int i = this.program;
        if (i == 0) {
            throw new RuntimeException("Unable to create program");
        }
        this.mvpLocation = GLES20.glGetUniformLocation(i, "uMVPMatrix");
        GlUtil.checkLocation(this.mvpLocation, "uMVPMatrix");
        this.positionLocation = GLES20.glGetAttribLocation(this.program, "in_pos");
        GlUtil.checkLocation(this.positionLocation, "in_pos");
        this.texCoordLocation = GLES20.glGetAttribLocation(this.program, "in_tc");
        GlUtil.checkLocation(this.texCoordLocation, "in_tc");
        this.opacityLocation = GLES20.glGetUniformLocation(this.program, "uOpacity");
        this.positionBuffer = GlUtil.createFloatBuffer(fullPositions);
        this.flippedPositionBuffer = GlUtil.createFloatBuffer(flippedPositions);
        this.texCoordBuffer = GlUtil.createFloatBuffer(texCoords);
    }

    public int getOutputTexture() {
        return this.outputTexture;
    }

    /**
     * Resets opacity to 1 and the MVP to identity, and points both attributes at the full-screen
     * quad, mirrored when flip is set. It serves the background pass and restores state after the
     * flip program has run, and it expects the program to be in use already.
     */
    private void applyDrawState(boolean flip) {
        GLES20.glUniform1f(this.opacityLocation, 1.0f);
        GLES20.glUniformMatrix4fv(this.mvpLocation, 1, false, GlUtil.IDENTITY, 0);
        GlUtil.checkGlError("glUniformMatrix4fv");
        GLES20.glEnableVertexAttribArray(this.positionLocation);
        if (flip) {
            GLES20.glVertexAttribPointer(this.positionLocation, 2, 5126, false, 0, this.flippedPositionBuffer);
        } else {
            GLES20.glVertexAttribPointer(this.positionLocation, 2, 5126, false, 0, this.positionBuffer);
        }
        GLES20.glEnableVertexAttribArray(this.texCoordLocation);
        GLES20.glVertexAttribPointer(this.texCoordLocation, 2, 5126, false, 0, this.texCoordBuffer);
    }

    /**
     * Deletes the program, both render targets and the texture of every non-external layer, then
     * empties the layer list; this needs the GL context to be current.
     */
    public void release(boolean messy) {
        GLES20.glDeleteProgram(this.program);
        this.program = -1;
        this.renderTarget.release();
        FrameBufferObject frameBufferObject = this.secondaryTarget;
        if (frameBufferObject != null) {
            frameBufferObject.release();
        }
        List<Layer> list = this.layers;
        if (list != null) {
            for (Layer layer : list) {
                layer.releaseTexture();
            }
            this.layers.clear();
        }
    }

    /**
     * Reallocates the targets and resizes the flip program only when width, height or an offset
     * has changed, so repeated calls with 1280x720 at (0,0) allocate only once. Every layer is
     * then marked dirty, so its projection is rebuilt against the new view size on its next draw.
     */
    public void setSize(int width, int height, int offsetX, int offsetY) {
        float f = width;
        if (f != this.viewWidth || height != this.viewHeight || offsetX != this.viewOffsetX || offsetY != this.viewOffsetY) {
            this.offscreenPool.setSize(width, height, offsetX, offsetY);
            this.viewWidth = f;
            this.viewHeight = height;
            this.viewOffsetX = offsetX;
            this.viewOffsetY = offsetY;
            this.renderTarget.allocate((int) this.viewWidth, (int) this.viewHeight);
            FrameBufferObject frameBufferObject = this.secondaryTarget;
            if (frameBufferObject != null) {
                frameBufferObject.allocate((int) this.viewWidth, (int) this.viewHeight);
            }
            synchronized (this.lock) {
                for (Layer layer : this.layers) {
                    layer.markDirty();
                }
            }
        }
    }

    /**
     * Sorts by ascending zOrder, so higher values draw later and end up on top; Collections.sort
     * is stable, so layers with equal zOrder keep their insertion order. The caller must hold
     * lock.
     */
    private void sortLayers() {
        Collections.sort(this.layers, new Comparator<Layer>() {
            public int compare(Layer lhs, Layer rhs) {
                if (lhs.getZOrder() > rhs.getZOrder()) {
                    return 1;
                }
                if (lhs.getZOrder() == rhs.getZOrder()) {
                    return 0;
                }
                return -1;
            }
        });
        this.sortedLayers = new ArrayList();
        this.sortedLayers.addAll(this.layers);
    }

    /**
     * Renders one frame: the source texture plus every visible layer, with viewMatrix combined
     * with each layer transform. In offscreen mode the result is drawn into secondaryTarget and
     * copied into renderTarget with the unmirrored quad, and outputTexture is updated afterwards
     * in both modes.
     */
    public void compose(int sourceTexture, float[] viewMatrix, boolean flip) {
        boolean mustRedraw;
        if (this.offscreen) {
            mustRedraw = drawLayers(this.secondaryTarget, sourceTexture, viewMatrix, flip);
            blit(this.secondaryTarget, this.renderTarget, viewMatrix);
        } else {
            mustRedraw = drawLayers(this.renderTarget, sourceTexture, viewMatrix, flip);
        }
        if (mustRedraw) {
            this.outputTexture = this.renderTarget.getTextureId();
        } else {
            this.outputTexture = sourceTexture;
        }
    }

    /**
     * Copies source into sink as a full-screen quad at full opacity with an identity MVP. It sets
     * all the state it needs itself, because drawLayers leaves the program and framebuffer
     * unbound.
     */
    private void blit(FrameBufferObject source, FrameBufferObject sink, float[] flipMatrix) {
        GLES20.glViewport(0, 0, sink.getWidth(), sink.getHeight());
        GLES20.glBindFramebuffer(36160, sink.getFramebufferId());
        GLES20.glUseProgram(this.program);
        GlUtil.checkGlError("glUseProgram");
        GLES20.glActiveTexture(33984);
        GLES20.glBindTexture(3553, source.getTextureId());
        GLES20.glUniform1f(this.opacityLocation, 1.0f);
        GLES20.glUniformMatrix4fv(this.mvpLocation, 1, false, GlUtil.IDENTITY, 0);
        GlUtil.checkGlError("glUniformMatrix4fv");
        GLES20.glEnableVertexAttribArray(this.positionLocation);
        GLES20.glVertexAttribPointer(this.positionLocation, 2, 5126, false, 0, this.positionBuffer);
        GLES20.glEnableVertexAttribArray(this.texCoordLocation);
        GLES20.glVertexAttribPointer(this.texCoordLocation, 2, 5126, false, 0, this.texCoordBuffer);
        GLES20.glDrawArrays(5, 0, 4);
        GLES20.glDisableVertexAttribArray(this.positionLocation);
        GLES20.glDisableVertexAttribArray(this.texCoordLocation);
        GLES20.glBindTexture(3553, 0);
        GLES20.glUseProgram(0);
        GLES20.glBindFramebuffer(36160, 0);
    }

    /**
     * Clears sink, draws sourceTexture full screen as the background, then draws each visible
     * layer in z order with its own alpha, transform and quad buffers. A layer whose texture is
     * still -1, such as a bitmap layer whose upload has not run yet, is skipped.
     */
    private boolean drawLayers(FrameBufferObject sink, int sourceTexture, float[] flipMatrix, boolean flip) {
        // The field is read once, so a sort on another thread during this draw swaps the field
        // without changing the list being iterated.
        List<Layer> layers = this.sortedLayers;
        GLES20.glViewport(0, 0, sink.getWidth(), sink.getHeight());
        GLES20.glBindFramebuffer(36160, sink.getFramebufferId());
        GLES20.glUseProgram(this.program);
        GlUtil.checkGlError("glUseProgram");
        GLES20.glActiveTexture(33984);
        GLES20.glBindTexture(3553, sourceTexture);
        // Clearing before the background pass throws away the previous frame's contents; the
        // background uses a different blend setup from the per-layer one below.
        GLES20.glClear(16384);
        GLES20.glEnable(3042);
        GLES20.glBlendFunc(1, 771);
        applyDrawState(flip);
        GLES20.glDrawArrays(5, 0, 4);
        GLES20.glBindTexture(3553, 0);
        for (Layer layer : layers) {
            if (layer.isVisible()) {
                int renderTexture = layer.textureId;
                if (layer.isExternal()) {
                    try {
                        // If updateTexImage fails, only this layer is skipped for the frame; the
                        // other layers still draw.
                        layer.updateTexImage();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        continue;
                    }
                    // External textures are first resolved through the flip program, then the target is rebound
                    this.offscreenPool.drawTexture(layer.textureId, layer.getTextureTransform());
                    // From here on the layer draws from the flip program's output instead of its
                    // external texture id.
                    renderTexture = this.offscreenPool.getOutputTexture();
                    GLES20.glViewport(0, 0, sink.getWidth(), sink.getHeight());
                    GLES20.glBindFramebuffer(36160, sink.getFramebufferId());
                    GLES20.glUseProgram(this.program);
                    GlUtil.checkGlError("glUseProgram");
                    // This also resets the attribute pointers that the flip pass overwrote; the
                    // layer draw below then points them at the layer's own buffers.
                    applyDrawState(flip);
                }
                if (renderTexture != -1) {
                    // The handle's storyboard is applied before getAlpha and getTransform are read
                    // for this draw.
                    layer.releaseHandle();
                    GLES20.glBindTexture(3553, renderTexture);
                    GLES20.glEnable(3042);
                    GLES20.glBlendFunc(770, 771);
                    GLES20.glUniform1f(this.opacityLocation, layer.getAlpha());
                    Matrix layerMatrix = layer.getTransform();
                    // Starts from the caller's matrix and multiplies it by the layer's ortho-model
                    // matrix, so both apply to every layer.
                    this.mvpMatrix.set(flipMatrix);
                    this.mvpMatrix.multiply(layerMatrix);
                    GLES20.glUniformMatrix4fv(this.mvpLocation, 1, false, this.mvpMatrix.m, 0);
                    GlUtil.checkGlError("glUniformMatrix4fv");
                    // The layer quad is sized in pixels, unlike the unit background quad;
                    // getPositionBuffer first rebuilds it if the layer is dirty.
                    GLES20.glVertexAttribPointer(this.positionLocation, 2, 5126, false, 0, layer.getPositionBuffer());
                    GLES20.glVertexAttribPointer(this.texCoordLocation, 2, 5126, false, 0, layer.getTexCoordBuffer());
                    GLES20.glDrawArrays(5, 0, 4);
                    GlUtil.checkGlError("glDrawArrays");
                    GLES20.glDisable(3042);
                }
            }
        }
        // Attributes, program and framebuffer are released so that later GL work starts from
        // defaults.
        GLES20.glDisableVertexAttribArray(this.positionLocation);
        GLES20.glDisableVertexAttribArray(this.texCoordLocation);
        GLES20.glUseProgram(0);
        GLES20.glBindFramebuffer(36160, 0);
        return true;
    }

    /**
     * Returns false and changes nothing when the rect keeps its bitmap or its node is not in the
     * list. Otherwise it removes the node, deletes its texture unless it is external, and
     * re-sorts; this deletes GL textures while holding the lock, so the GL context must be
     * current.
     */
    public boolean removeLayer(MediaFrameRect rect) {
        synchronized (this.lock) {
            if (rect.getKeepBitmap()) {
                return false;
            }
            if (this.layers.contains(rect.getNode())) {
                this.layers.remove(rect.getNode());
                rect.getNode().releaseTexture();
                sortLayers();
                return true;
            }
            return false;
        }
    }

    /**
     * The layer is added and sorted under lock, then attached to rect outside it. Its texture id
     * is -1 until the queued upload runs, so drawLayers skips it until then.
     */
    public Layer addBitmapLayer(MediaFrameRect rect, Bitmap bitmap) {
        Layer node;
        synchronized (this.lock) {
            node = new Layer(bitmap);
            this.layers.add(node);
            sortLayers();
        }
        rect.attachNode(node);
        return node;
    }

    /**
     * Unlike bitmap layers, width and height stay at -1 until Layer.setSize is called, so the
     * layer stays invisible until then.
     */
    public Layer addTextureLayer(MediaFrameRect rect, int textureId, SurfaceTexture surface, boolean isExternal) {
        Layer node;
        synchronized (this.lock) {
            node = new Layer(textureId, surface, isExternal);
            this.layers.add(node);
            sortLayers();
        }
        rect.attachNode(node);
        return node;
    }

    /**
     * Per-layer quad whose corner positions are rewritten in pixel units by scale, while its
     * texture coordinates stay on the unit square.
     */
    private static class QuadGeometry {
        private static final float[] textureCoords;
        private static final float[] vertexPositions;
        private final FloatBuffer positionBuffer;
        private final FloatBuffer texCoordBuffer;
        private final int stride;
        private final int texStride;
        private final int vertexCount;
        private final int coordsPerVertex = 2;

        private QuadGeometry() {
            this.texStride = 8;
            this.stride = 8;
            this.positionBuffer = GlUtil.createFloatBuffer(vertexPositions);
            this.texCoordBuffer = GlUtil.createFloatBuffer(textureCoords);
            this.vertexCount = vertexPositions.length / 2;
        }

        FloatBuffer getPositionBuffer() {
            return this.positionBuffer;
        }

        FloatBuffer getTexCoordBuffer() {
            return this.texCoordBuffer;
        }

        static {
            // Corners run bottom-left, bottom-right, top-left, top-right, paired with texture
            // coords (0,0), (1,0), (0,1), (1,1) for a triangle strip.
            float[] fArr = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
            vertexPositions = fArr;
            textureCoords = new float[]{0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f};
        }

        /**
         * Rebuilds each corner from the unscaled template rather than from the current buffer, so
         * calls never compound: scale(200, 100) gives x = ±100 and y = ±50, and scale(2, 2) brings
         * back ±1. The absolute put leaves the buffer position unchanged.
         */
        void scale(float targetWidth, float targetHeight) {
            for (int i = 0; i < this.positionBuffer.limit(); i += 2) {
                this.positionBuffer.put(i, (vertexPositions[i] * targetWidth) / 2.0f);
                this.positionBuffer.put(i + 1, (vertexPositions[i + 1] * targetHeight) / 2.0f);
            }
        }
    }

    /**
     * One quad's texture source, size, placement, scale, rotation, alpha, visibility and z order.
     * Geometry setters set dirty, and the getters used during drawing rebuild the quad and
     * matrices first, so changes show up on the next frame.
     */
    public class Layer {
        private MediaFrameRect handle;
        private int textureId = -1;
        private SurfaceTexture surfaceTexture = null;
        /**
         * Scratch array reused on each frame for the SurfaceTexture transform.
         */
        private float[] textureMatrixValues = new float[16];
        private boolean external = false;
        private float width = -1.0f;
        private float height = -1.0f;
        /**
         * With the default of 0.5, a newly sized layer draws at half its width and height.
         */
        private float scale = 0.5f;
        private float translationX = 0.0f;
        private float translationY = 0.0f;
        private float originOffsetX = 0.0f;
        private float originOffsetY = 0.0f;
        private Matrix textureMatrix = new Matrix(Matrix.identity());
        /**
         * Read column-major as GL does, this negates the second texture coordinate and adds 1,
         * mapping t to 1 - t, which flips the external frame vertically.
         */
        private Matrix flipMatrix = new Matrix(new float[]{1.0f, 0.0f, 0.0f, 0.0f, 0.0f, -1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 1.0f});
        private Matrix modelMatrix = new Matrix(Matrix.identity());
        private Matrix orthoMatrix = new Matrix(Matrix.identity());
        private Matrix mvpMatrix = new Matrix(Matrix.identity());
        private float rotation = 0.0f;
        private float alpha = 1.0f;
        private boolean visible = true;
        private final QuadGeometry quad = new QuadGeometry();
        /**
         * Starts false because both constructors call updateMatrices directly.
         */
        private boolean dirty = false;
        private int zOrder = 0;
        private IMediaFrameRect.ScaleOriginPositionX scaleOriginX = IMediaFrameRect.ScaleOriginPositionX.LEFT;
        private IMediaFrameRect.ScaleOriginPositionY scaleOriginY = IMediaFrameRect.ScaleOriginPositionY.TOP;

        /**
         * Texture layers start unsized at -1, so updateMatrices falls back to the unit quad and
         * identity matrices.
         */
        Layer(int textureId, SurfaceTexture surfaceTexture, boolean external) {
            this.external = external;
            this.textureId = textureId;
            this.surfaceTexture = surfaceTexture;
            updateMatrices();
        }

        protected float getAlpha() {
            return this.alpha;
        }

        protected int getZOrder() {
            return this.zOrder;
        }

        /**
         * Works on a copy of the bitmap, which the queued task uploads and then recycles. The size
         * comes from the bitmap, so the layer becomes visible once its texture exists.
         */
        Layer(Bitmap bitmap) {
            this.external = false;
            final Bitmap copy = bitmap.copy(bitmap.getConfig(), false);
            setSize(bitmap.getWidth(), bitmap.getHeight());
            updateMatrices();
            // The texture upload must run on the GL thread
            LayerRenderer.this.glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    Layer.this.textureId = ImageHelper.bitmapToTexture(copy);
                    copy.recycle();
                }
            });
        }

        /**
         * All four values must be positive, so the -1 defaults and an unset view size of 0 both
         * fail.
         */
        private boolean isValidSize(float width, float height, float targetWidth, float targetHeight) {
            return width > 0.0f && height > 0.0f && targetWidth > 0.0f && targetHeight > 0.0f;
        }

        /**
         * Builds ortho times model, where model is three translations, then a rotation by minus
         * the angle in degrees about Z, then a scale of (s, -s). The translations add up to (w·s/2
         * + x − W/2, H/2 − h·s/2 − y), with x and y including the origin offsets. For a 1280x720
         * view and a 200x100 layer at scale 0.5 and translation (0, 0) this gives (-590, 335). If
         * any size is not positive, it falls back to the unit quad with identity matrices.
         */
        private void updateMatrices() {
            // Cleared first, so the getters rebuild only once for each change.
            this.dirty = false;
            float targetWidth = LayerRenderer.this.viewWidth;
            float targetHeight = LayerRenderer.this.viewHeight;
            float width = this.width;
            float height = this.height;
            float actualX = this.translationX + this.originOffsetX;
            float actualY = this.translationY + this.originOffsetY;
            if (isValidSize(width, height, targetWidth, targetHeight)) {
                this.quad.scale(width, height);
                Matrix.createOrthographic(targetWidth, targetHeight, -1.0f, 1.0f, this.orthoMatrix);
                this.modelMatrix.setIdentity();
                this.modelMatrix.translate((width * this.scale) / 2.0f, ((-height) * this.scale) / 2.0f, 0.0f);
                this.modelMatrix.translate(actualX, -actualY, 0.0f);
                this.modelMatrix.translate((-targetWidth) / 2.0f, targetHeight / 2.0f, 0.0f);
                this.modelMatrix.rotateZ((float) (-Math.toRadians(this.rotation)));
                this.modelMatrix.scale(this.scale, -1.0f * this.scale, 1.0f);
                this.mvpMatrix.setIdentity();
                this.mvpMatrix.multiply(this.orthoMatrix);
                this.mvpMatrix.multiply(this.modelMatrix);
                return;
            }
            this.quad.scale(2.0f, 2.0f);
            this.orthoMatrix.setIdentity();
            this.modelMatrix.setIdentity();
            this.mvpMatrix.setIdentity();
        }

        protected void setTranslationY(float y) {
            this.translationY = y;
            this.dirty = true;
        }

        protected void markDirty() {
            this.dirty = true;
        }

        /**
         * Values outside 0..65535 are ignored. The origin offset keeps the chosen edge or center
         * in place: a width of 200 at scale 0.5 gives 50 for CENTER, 100 for RIGHT and 0 for LEFT,
         * and Y works the same with TOP and BOTTOM. The offsets use the width, height and origin
         * set at the time of this call and are not recomputed by setSize or setScaleOrigin.
         */
        protected void setScale(float scale) {
            if (scale >= 0.0f && scale <= 65535.0f) {
                this.scale = scale;
                this.originOffsetX = 0.0f;
                this.originOffsetY = 0.0f;
                if (this.scaleOriginX == IMediaFrameRect.ScaleOriginPositionX.CENTER) {
                    this.originOffsetX = (this.width - (this.width * scale)) / 2.0f;
                } else if (this.scaleOriginX == IMediaFrameRect.ScaleOriginPositionX.RIGHT) {
                    this.originOffsetX = this.width - (this.width * scale);
                }
                if (this.scaleOriginY == IMediaFrameRect.ScaleOriginPositionY.CENTER) {
                    this.originOffsetY = (this.height - (this.height * scale)) / 2.0f;
                } else if (this.scaleOriginY == IMediaFrameRect.ScaleOriginPositionY.BOTTOM) {
                    this.originOffsetY = this.height - (this.height * scale);
                }
                this.dirty = true;
            }
        }

        protected Matrix getTransform() {
            if (this.dirty) {
                updateMatrices();
            }
            return this.mvpMatrix;
        }

        protected FloatBuffer getPositionBuffer() {
            if (this.dirty) {
                updateMatrices();
            }
            return this.quad.getPositionBuffer();
        }

        protected FloatBuffer getTexCoordBuffer() {
            if (this.dirty) {
                updateMatrices();
            }
            return this.quad.getTexCoordBuffer();
        }

        protected boolean isExternal() {
            return this.external;
        }

        /**
         * Only external layers that have a surface latch a new frame, and this must run on the
         * thread whose GL context owns the surface texture.
         */
        protected void updateTexImage() {
            if (this.external && this.surfaceTexture != null) {
                this.surfaceTexture.updateTexImage();
            }
        }

        /**
         * A layer stays hidden until both dimensions have been set, whatever show() says.
         */
        protected boolean isVisible() {
            return this.width != -1.0f && this.height != -1.0f && this.visible;
        }

        protected void show() {
            this.visible = true;
        }

        protected void hide() {
            this.visible = false;
        }

        /**
         * Applies the storyboard of the attached rect and does nothing before setHandle has been
         * called.
         */
        protected void releaseHandle() {
            if (this.handle != null) {
                this.handle.applyStoryboard();
            }
        }

        /**
         * Passed straight to uOpacity with no range check, and it does not mark the layer dirty
         * because it plays no part in the geometry.
         */
        protected void setAlpha(float alpha) {
            this.alpha = alpha;
        }

        protected void setTranslationX(float x) {
            this.translationX = x;
            this.dirty = true;
        }

        /**
         * External textures are left alone; any other texture is deleted and reset to -1, so a
         * second call does nothing.
         */
        protected void releaseTexture() {
            if (isExternal()) {
                return;
            }
            int textureId = this.textureId;
            if (textureId != -1) {
                GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
                this.textureId = -1;
            }
        }

        protected void setRotation(float rotation) {
            this.rotation = rotation;
            this.dirty = true;
        }

        /**
         * drawLayers calls this only for external layers; bitmap layers have no SurfaceTexture.
         */
        protected float[] getTextureTransform() {
            this.surfaceTexture.getTransformMatrix(this.textureMatrixValues);
            this.textureMatrix.setIdentity();
            this.textureMatrix.set(this.textureMatrixValues);
            this.textureMatrix.multiply(this.flipMatrix);
            return this.textureMatrix.m;
        }

        protected void setSize(float width, float height) {
            this.width = width;
            this.height = height;
            this.dirty = true;
        }

        protected void setScaleOrigin(IMediaFrameRect.ScaleOriginPositionX x, IMediaFrameRect.ScaleOriginPositionY y) {
            this.scaleOriginX = x;
            this.scaleOriginY = y;
            this.dirty = true;
        }

        protected void setHandle(MediaFrameRect rect) {
            this.handle = rect;
        }

        /**
         * Re-sorts at once under the renderer's lock, so the next snapshot that drawLayers reads
         * has the new order.
         */
        protected void setZOrder(int zOrder) {
            this.zOrder = zOrder;
            synchronized (LayerRenderer.this.lock) {
                LayerRenderer.this.sortLayers();
            }
        }
    }
}
