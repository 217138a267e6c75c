/*
 * Draws one static image as a textured quad over a frame buffer, placed and scaled from the
 * sticker meta info and the screen's aspect ratio. The texture, texture-coordinate buffer and
 * shader program are loaded at construction and again in onSurfaceCreated, and each load sets
 * ready. onFrameBufferReady draws only while ready is set. update clears it, and release calls
 * update before deleting the texture. The transform is rebuilt every frame from the current screen
 * size.
 */
package com.navercorp.vtech.broadcast.record.filter.scene;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.SensorEvent;
import android.opengl.GLES20;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.navercorp.vtech.broadcast.record.filter.ImageHelper;
import com.navercorp.vtech.broadcast.record.filter.SceneFilter;
import com.navercorp.vtech.broadcast.record.filter.sticker.StickerItemMetaInfo;
import com.navercorp.vtech.broadcast.record.gles.Drawable2d;
import com.navercorp.vtech.broadcast.record.gles.FrameBufferObject;
import com.navercorp.vtech.broadcast.record.gles.GlUtil;
import com.navercorp.vtech.broadcast.record.gles.ProgramDrawer;
import com.navercorp.vtech.broadcast.record.gles.ShaderProgram2;
import com.navercorp.vtech.broadcast.util.VideoRotation;
import com.navercorp.vtech.util.opengl.GLUtil;
import com.navercorp.vtech.util.opengl.math.Matrix;
import com.navercorp.vtech.util.opengl.math.Vector2;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class StickerFilter implements SceneFilter {
    private StickerItemMetaInfo info;
    private int textureId;
    private ProgramDrawer drawable;
    private boolean ready = false;
    private Matrix transform = new Matrix();
    private Context context;

    private int screenWidth;
    private int screenHeight;

    private int imageWidth;
    private int imageHeight;

    private FloatBuffer texCoordBuffer = null;

    public StickerFilter(Context context, StickerItemMetaInfo info,
                         int screenWidth, int screenHeight) {
        this.context = context;
        this.info = info;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        // -1 means no texture, which is also what loadTexture returns if the bitmap cannot be
        // read.
        this.textureId = -1;

        loadResources(context, info);
        ready = true;
    }


    /**
     * For example, 720x1280 gives 0.5625. This is float division, so a zero height gives Infinity
     * rather than an exception.
     */
    private float getAspect() {
        return (float)screenWidth / (float)screenHeight;
    }

    @Override
    public void release() {
        // Clears ready so any later onFrameBufferReady draws nothing.
        update();

        // Only a positive id is deleted, which skips the -1 failure value.
        if(textureId > 0) {
            ImageHelper.deleteTexture(textureId);
        }

        texCoordBuffer = null;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void draw() {
    }

    @Override
    public void update() {
        ready = false;
    }

    @Override
    public void setEnabled(boolean enable) {

    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        // Reloads the texture, buffer and program for the new surface, then turns drawing back on.
        loadResources(context, info);
        ready = true;
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        // Only the aspect ratio is derived from these values, and the next frame's transform picks
        // it up.
        this.screenWidth = width;
        this.screenHeight = height;
    }

    @Override
    public void setRenderMode(VideoRotation renderMode) {

    }

    @Override
    public void onTouchEvent(View v, MotionEvent event) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {

    }

    @Override
    public void onFrameBufferReady(FrameBufferObject frameBufferObject) {
        if(ready != true) {
            return;
        }

        updateTransform(transform, info);

        // GL_ONE with GL_ONE_MINUS_SRC_ALPHA is the blend for colors already multiplied by alpha.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        ShaderProgram2 program = drawable.getProgram();
        Drawable2d drawable2d = drawable.getGeometry();

        // The texture matrix is identity, and the coordinates from index 0 cover the whole image.
        program.draw(transform.m,
                drawable2d.getVertexArray(), 0,
                drawable2d.getVertexCount(), drawable2d.getCoordsPerVertex(), drawable2d.getVertexStride(),
                GLUtil.IDENTITY_MATRIX, buildTexCoords(0), textureId, 0);

        // Restores GL state so the blend and the program do not leak into later drawing.
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glUseProgram(0);
    }

    /**
     * Rows and columns are fixed at 1, so index 0 gives l=0, t=0, w=1 and h=1, and the corners are
     * (0,1), (1,1), (0,0), (1,0).
     */
    private FloatBuffer buildTexCoords(int indexOfSprite) {
        int rows = 1;
        int columns = 1;

        int rowIndex = indexOfSprite / columns;
        int colIndex = indexOfSprite % columns;

        float l = colIndex * 1.0f / columns;
        float t = rowIndex * 1.0f / rows;

        float w = 1.0f / columns;
        float h = 1.0f / rows;


        float[] texCoord = new float[] {
                l,       t + h,
                l + w,   t + h,
                l,       t,
                l + w,   t
        };
        // put moves the position to 8, and the reset returns it to 0. Without the reset, the next
        // call's put would overflow this 8-float buffer.
        texCoordBuffer.put(texCoord);
        ((Buffer) texCoordBuffer).position(0);

        return texCoordBuffer;
    }

    private void loadResources(Context context, StickerItemMetaInfo info) {
        this.textureId = loadTexture(context, info);

        // 8 floats hold 4 corners times (u, v).
        texCoordBuffer = GlUtil.allocateFloatBuffer(4 * 2);
        ((Buffer) texCoordBuffer).position(0);

        ShaderProgram2 program = new ShaderProgram2(ShaderProgram2.TextureTarget.TEXTURE_2D);
        drawable =  new ProgramDrawer(program);
    }

    private void updateTransform(@NonNull Matrix transform, @NonNull StickerItemMetaInfo info) {
        // sx is the configured scale, and sy is adjusted so the image keeps its own aspect ratio
        // on screen.
        float sx = computeScale(info, getAspect());
        float sy = computeHeight(info, getAspect());
        Vector2 tr = computeTranslation(info, getAspect());

        transform.setIdentity();
        transform.translate(tr.x, tr.y, 0.0f);
        transform.scale(sx, sy, 1.0f);
    }

    private int loadTexture(Context context, StickerItemMetaInfo info) {
        // Only the first resource file name is used, and it is loaded from the app assets.
        Bitmap bitmap = ImageHelper.loadBitmapFromAsset(context, info.getResourceFileNames().get(0));

        int tid = -1;
        if(bitmap != null) {
            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();

            tid = ImageHelper.bitmapToTexture(bitmap);

            bitmap.recycle();
        } else {
            Log.e("StickerItemLoader", "Failed to read " + info.getResourceFileNames().get(0));
        }

        return tid;
    }

    /**
     * For example, scale 0.5, a 200x100 image (ratio 2) and aspect 0.5625 give 0.5 / 2 * 0.5625 =
     * 0.140625.
     */
    private float computeHeight(StickerItemMetaInfo info, float aspect) {
        float imageRatio = (float)imageWidth / (float)imageHeight;

        return computeScale(info, aspect) / imageRatio * aspect;
    }

    /**
     * The aspect is ignored, and the meta info's scale is returned as is.
     */
    private float computeScale(StickerItemMetaInfo info, float aspect) {
        return info.getScale();
    }

    private Vector2 computeTranslation(StickerItemMetaInfo info, float aspect) {
        Vector2 tr = new Vector2();


        // TOP and BOTTOM move y by the computed height, and LEFT and RIGHT move x by the scale.
        // For example, TOP with height 0.14 gives y = 0.86, and any other anchor leaves both at 0.
        switch(info.getAnchorType()) {
            case TOP:
                tr.y = 1.0f - computeHeight(info, aspect);
                break;

            case BOTTOM:
                tr.y = -1.0f + computeHeight(info, aspect);
                break;

            case LEFT:
                tr.x = -1.0f + computeScale(info, aspect);
                break;

            case RIGHT:
                tr.x = 1.0f - computeScale(info, aspect);
                break;

            default:
                break;
        }

        // The offsets are doubled because clip space spans 2 units. For example, translateX 0.1
        // adds 0.2. Y is negated and scaled by the aspect, so a positive translateY lowers tr.y.
        tr.x += info.getTranslateX() * 2.0f;
        tr.y += -info.getTranslateY() * 2.0f * aspect;

        return tr;
    }
}
