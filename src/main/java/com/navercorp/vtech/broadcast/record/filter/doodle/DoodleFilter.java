/*
 * Composites the doodle over incoming video frames with OpenGL ES 2.0. createTexture binds the
 * filter to a GLSurfaceView and records the calling thread. clear, undo and touch calls made from
 * any other thread are queued onto that view, so the core's bitmaps are edited on the same thread
 * that draws. setSize sizes the core, the doodle texture and an offscreen framebuffer. Each
 * drawFrame re-uploads the core's result bitmap when edits marked it dirty, then draws the input
 * frame with the doodle blended on top into that framebuffer.
 */
package com.navercorp.vtech.broadcast.record.filter.doodle;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.util.Log;

import com.navercorp.vtech.broadcast.record.gles.FrameBufferObject;
import com.navercorp.vtech.broadcast.record.gles.GlUtil;
import com.navercorp.vtech.broadcast.record.gles.ProgramDrawer;
import com.navercorp.vtech.broadcast.record.gles.ShaderProgram2;
import com.navercorp.vtech.broadcast.record.gles.Texture2d;
import com.navercorp.vtech.util.opengl.GLUtil;

public class DoodleFilter implements IDoodle {
    private static final String TAG = "b";

    private Texture2d texture;
    private ProgramDrawer drawer;

    private GLSurfaceView surfaceView;
    /**
     * Calls made on this thread run at once; calls from other threads are posted with queueEvent.
     */
    private long ownerThreadId;
    private FrameBufferObject renderTarget = new FrameBufferObject();
    /**
     * The last input texture given to drawFrame. getTextureId returns it while the filter is
     * hidden, so the frame passes through without the doodle.
     */
    private int textureId = -1;

    /**
     * This flag is separate from the core's own flag: it decides whether the result bitmap is
     * uploaded to the GL texture on the next frame.
     */
    private boolean dirty = false;
    private boolean visible = true;

    private DoodleCoreImpl core;

    public DoodleFilter() {

        core = new DoodleCoreImpl();
    }

    private boolean isAttached() {
        return surfaceView != null;
    }

    private void clearCore() {
        core.clear();
        dirty = true;
    }

    private void undoCore() {
        core.undo();
        dirty = true;
    }

    @Override
    public void clear() {
        if( !isAttached() ) {
            Log.w(TAG, "DoodleFilter.createTexture() MUST be called first!");
            return;
        }

        // Comparing thread ids keeps core edits on the GL thread, where drawFrame also reads the
        // bitmaps.
        if( ownerThreadId != Thread.currentThread().getId() )
            surfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    clearCore();
                }
            });
        else
            clearCore();
    }

    @Override
    public int getColor() {
        return core.getColor();
    }

    @Override
    public boolean getIsShow() {
        return visible;
    }

    @Override
    public float getStrokeWidth() {
        return core.getStrokeWidth();
    }

    @Override
    public IDoodle.Style getStyle() {
        return core.getStyle();
    }

    @Override
    public void hide() {
        visible = false;
    }

    @Override
    public void setColor(int color) {
        // The style, color and width setters run on the caller's thread and do not mark the filter
        // dirty, so they show from the next stroke on.
        core.setColor(color);
    }

    @Override
    public void setStrokeWidth(float width) {
        core.setStrokeWidth(width);
    }

    @Override
    public void setStyle(IDoodle.Style style, Bitmap bitmap) {
        core.setStyle(style, bitmap);
    }

    @Override
    public void show() {
        visible = true;
    }

    @Override
    public void undo() {
        if( !isAttached() ) {
            Log.w(TAG, "DoodleFilter.createTexture() MUST be called first!");
            return;
        }

        if( ownerThreadId != Thread.currentThread().getId() )
            surfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    undoCore();
                }
            });
        else
            undoCore();
    }

    private void applyTouch(float x, float y, int action) {
        core.handleTouch(x, y, action);
        dirty = true;
    }

    public void onTouch(float x, float y, int action) {
        if( !isAttached() ) {
            Log.w(TAG, "DoodleFilter.createTexture() MUST be called first!");
            return;
        }

        // Touches made while hidden are dropped, not queued.
        if( !visible ) return;

        if( ownerThreadId != Thread.currentThread().getId() )
            surfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    applyTouch(x, y, action);
                }
            });
        else
            applyTouch(x, y, action);
    }

    public int getTextureId() {
        if( !isAttached() ) {
            Log.w(TAG, "DoodleFilter.createTexture() MUST be called first!");
            return -1;
        }
        // While hidden, drawFrame stops rendering into the framebuffer, so the untouched input
        // texture is handed on instead.
        return visible ? renderTarget.getTextureId() : textureId;
    }

    public void createTexture(GLSurfaceView sv) {
        if( isAttached() ) {
            Log.w(TAG, "DoodleFilter.createTexture() has been already called!");
            return;
        }

        surfaceView = sv;
        ownerThreadId = Thread.currentThread().getId();

        // create texture
        texture = new Texture2d();
        // The doodle texture has no size yet, so setSize must follow before drawFrame can upload
        // anything.
        drawer = new ProgramDrawer(new ShaderProgram2(ShaderProgram2.TextureTarget.TEXTURE_2D));
        dirty = true;
    }

    public void release() {
        if( !isAttached() ) {
            Log.w(TAG, "DoodleFilter.createTexture() MUST be called first!");
            return;
        }
        // Detaching first makes every guarded method log and return until createTexture runs
        // again; the core's bitmaps and strokes are kept.
        surfaceView = null;
        ownerThreadId = 0;

        if (texture != null) {
            texture.release();
            texture = null;
        }

        if (drawer != null) {
            drawer.release(true);
            drawer = null;
        }

        renderTarget.release();
    }

    public void setSize(int w, int h) {
        if( !isAttached() ) {
            Log.w(TAG, "DoodleFilter.createTexture() MUST be called first!");
            return;
        }

        core.setSize(w, h);

        if( texture == null )
            texture = new Texture2d(w, h);
        else
            texture.setSize(w, h);
        // The framebuffer gets the same size as the doodle bitmap, so the upload and the composite
        // both cover the whole target.
        renderTarget.allocate(w, h);
        dirty = true;
    }

    public void drawFrame(int textureId) {
        if( !isAttached() ) {
            Log.w(TAG, "DoodleFilter.createTexture() MUST be called first!");
            return;
        }

        // Recorded before the visibility check so that getTextureId can return it while the filter
        // is hidden.
        this.textureId = textureId;

        if( !visible )
             return;

        // Frames without edits skip the upload, and the GL texture keeps the previous doodle.
        if( dirty ) {
            core.refresh();
            uploadTexture();
            dirty = false;
        }

        // The input frame changes on every call, so the composite is redrawn each frame even when
        // the doodle did not change.
        renderToTarget(textureId, renderTarget);
    }

    private void uploadTexture() {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.getTextureId());
        // texSubImage2D writes into existing storage from offset 0,0, so the result bitmap must
        // match the size given to the texture in setSize.
        GLUtils.texSubImage2D(
                GLES20.GL_TEXTURE_2D,
                0 /*mipmap*/,
                0 /*xOffset*/,
                0 /*yOffset*/,
                core.getResultBitmap());
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    private void renderToTarget(int textureId, FrameBufferObject dst) {

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, dst.getFramebufferId());
        GLES20.glViewport(0, 0, dst.getWidth(), dst.getHeight());
        // Draw the input frame into the framebuffer, then the doodle on top of it.
        drawer.draw(textureId, GlUtil.IDENTITY);
        drawTexture();

        // Restore the default framebuffer.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    private void drawTexture() {
        GLES20.glEnable(GLES20.GL_BLEND);
        // The ONE / ONE_MINUS_SRC_ALPHA factors treat the doodle colors as already multiplied by
        // alpha, which is how ARGB_8888 bitmaps store them. Fully transparent pixels therefore
        // leave the input frame unchanged.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        drawer.draw(texture.getTextureId(), GLUtil.VFLIP_TEX_MATRIX);
        // Blending is switched off again so that later draws in the same context are not blended.
        GLES20.glDisable(GLES20.GL_BLEND);
    }
}
