/*
 * Composites touch-triggered stamp animations over a GL frame. onTouch turns view pixels into
 * normalized device coordinates, and addTouchPoint queues them with a start time under the current
 * stamp in animations. On each draw call, every queued touch draws each matching item's current
 * frame with that item's blend mode. Touches whose items have all finished are dropped, and a
 * stamp other than currentStamp is released once its touches are gone. The lock object serializes
 * draw with setCurrentStamp, and the animations monitor guards the map and currentStamp against
 * touch input. The constructor hands the EGL context current on the calling thread to the
 * StampLoader.
 */
package com.navercorp.vtech.broadcast.record.filter.stamp;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.navercorp.vtech.broadcast.record.filter.e.TextureItem;
import com.navercorp.vtech.broadcast.record.gles.Drawable2d;
import com.navercorp.vtech.broadcast.record.gles.GlUtil;
import com.navercorp.vtech.broadcast.record.gles.ShaderProgram;
import com.navercorp.vtech.broadcast.record.gles.ShaderProgram2;
import com.navercorp.vtech.util.opengl.math.Matrix;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;

public class StampFilter {
    private final Drawable2d rectangle = new Drawable2d(Drawable2d.Shape.FULL_RECTANGLE);
    private StampLoader stampLoader;
    private StampMetaInfo currentStamp;
    /**
     * Insertion-ordered, so stamps draw in the order they were first touched; each list holds
     * (start time in ms, NDC point) pairs and never grows past the stamp's getMaxAnimationCount.
     */
    private final Map<StampMetaInfo, ArrayList<Pair<Long, PointF>>> animations = new LinkedHashMap<>();
    /**
     * Not a touch list itself: draw reuses it as a scratch list of expired touches and clears it
     * after each stamp, so no list is allocated per frame.
     */
    private final ArrayList<Pair<Long, PointF>> touchPoints = new ArrayList<>();
    private final Object lock = new Object();

    private Matrix matrix = Matrix.identity();
    private FloatBuffer vertexBuffer = null;
    private ShaderProgram program = new ShaderProgram();
    private ShaderProgram2 textureDrawer = new ShaderProgram2(ShaderProgram2.ProgramType.TEXTURE_2D);

    private int viewWidth, viewHeight;

    public StampFilter(Context context) {
        // Eight floats hold the four (x, y) corners of one quad; buildVertices overwrites this
        // single buffer on every call.
        vertexBuffer = GlUtil.allocateFloatBuffer(8);
        vertexBuffer.position(0);

        // eglGetCurrentContext reads the context bound to this thread, so construction has to
        // happen where the GL context is current for the loader to receive it.
        EGL10 egl10 = (EGL10) EGLContext.getEGL();
        EGLContext egl = egl10.eglGetCurrentContext();

        stampLoader = new StampLoader(context, egl, this);
    }

    /**
     * Only these sizes feed the width/height aspect ratio used in draw for orientation matching
     * and quad sizing.
     */
    public void setSize(int width, int height){
        viewWidth = width;
        viewHeight = height;
    }


    public void release(){
        if (program != null) {
            program.release();
            program = null;
        }
        if (textureDrawer != null) {
            textureDrawer.release();
            textureDrawer = null;
        }

        if (stampLoader != null) {
            stampLoader.release();
            stampLoader = null;
        }
        // currentStamp is skipped here and released once below, so a current stamp that also has
        // queued touches is not released twice.
        synchronized (animations) {
            for (StampMetaInfo info : animations.keySet()) {
                if (info != currentStamp) {
                    info.release();
                }
            }
            animations.clear();
        }
        if (currentStamp != null) {
            currentStamp.release();
            currentStamp = null;
        }
    }



    /**
     * Sizes a quad around the touch so that it keeps the aspect of one sprite cell on screen.
     * Example: a 512x256 sheet with 2 columns gives 256x256 cells (ratio 1). With scale 0.2 and a
     * 1080x1920 view (aspect 0.5625), the half-width is 0.2 and the half-height is 0.1125. Both
     * are 108 px on screen.
     */
    private FloatBuffer buildVertices(StampItemMetaInfo item, TextureItem textureItem, PointF touchCoord, float aspectRatio) {
        int bitmapHeight = textureItem.getHeight() / item.getRowCount();
        int bitmapWidth = textureItem.getWidth() / item.getColCount();
        float bitmapAspectRatio = (float)bitmapWidth / (float)bitmapHeight;

        float width = item.getScale();
        float height = width / bitmapAspectRatio * aspectRatio;

        // In landscape, both half-extents shrink by the aspect ratio. At 1920x1080 with scale 0.2,
        // the height of 0.3556 becomes 0.2 and the width becomes 0.1125, so the stamp does not
        // grow on wide views.
        if (aspectRatio > 1) {
            width /= aspectRatio;
            height /= aspectRatio;
        }

        float left = touchCoord.x - width;
        float right = touchCoord.x + width;
        float top = touchCoord.y + height;
        float bottom = touchCoord.y - height;

        // Corner order matches the texture coordinates from StampItemMetaInfo: bottom-left,
        // bottom-right, top-left, top-right.
        float[] coords = new float[] {
                left, bottom,       // left, bottom
                right, bottom,      // right, bottom
                left, top,          // left, top
                right, top          // right, top
        };

        vertexBuffer.put(coords);
        vertexBuffer.position(0);

        return vertexBuffer;
    }

    /**
     * An aspect ratio of exactly 1 counts as portrait.
     */
    private boolean matchesOrientation(StampItemMetaInfo.Orientation orientation, float aspectRatio) {
        return orientation == StampItemMetaInfo.Orientation.BOTH ||
                (orientation == StampItemMetaInfo.Orientation.PORTRAIT && aspectRatio <= 1.0f) ||
                (orientation == StampItemMetaInfo.Orientation.LANDSCAPE && aspectRatio > 1.0f);
    }

    /**
     * NORMAL composites with premultiplied alpha, MULTIPLY scales the destination by the source
     * colour, ADDITIVE sums both, and SCREEN adds source to destination times one minus source.
     */
    private void setBlendMode(StampItemMetaInfo.BlendType type) {
        switch (type) {
            case NORMAL:
                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                break;
            case MULTIPLY:
                GLES20.glBlendFunc(GLES20.GL_DST_COLOR, GLES20.GL_ZERO);
                break;
            case ADDITIVE:
                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE);
                break;
            case SCREEN:
                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_COLOR);
                break;
            default:
                break;
        }
    }

    /**
     * Returns texName unchanged in every case; stamps are blended on top while the program is
     * begun with that texture.
     */
    public int draw(int texName) {
        synchronized (lock) {
            synchronized (animations) {
                // Early exit skips enabling blending and beginning the program when nothing is
                // queued.
                if (animations.isEmpty()) {
                    return texName;
                }
            }

            GLES20.glEnable(GLES20.GL_BLEND);
            program.begin(texName);

            synchronized (animations) {
                for (Iterator<StampMetaInfo> itAnimation = animations.keySet().iterator(); itAnimation.hasNext(); ) {
                    StampMetaInfo animation = itAnimation.next();
                    ArrayList<Pair<Long, PointF>> touchPoints = animations.get(animation);
                    // The local touchPoints above shadows the field; expired refers to the field's
                    // scratch list.
                    ArrayList<Pair<Long, PointF>> expired = this.touchPoints;

                    for (Pair<Long, PointF> touch : touchPoints) {
                        long timeStarted = touch.first;
                        PointF touchCoords = touch.second;
                        boolean expiredStamp = true;
                        // Sampled once per touch, so all items of one touch use the same instant.
                        long timeStamp = System.currentTimeMillis();
                        for (int i = 0; i < animation.getSizeOfItems(); i++) {
                            StampItemMetaInfo item = animation.getItem(i);

                            // A skipped item does not clear expiredStamp, so a touch whose items
                            // all mismatch the orientation expires on this frame.
                            if (!matchesOrientation(item.getOrientation(), ((float) viewWidth / viewHeight))) {
                                continue;
                            }
                            // Animation is over half a frame before its total duration
                            if (timeStamp - timeStarted >= (long) (1000 * (double) item.getFrameCount() / (double) item.getFps()) - (long) (0.5 * (1000d / item.getFps()))) {
                                // Example: 24 frames at 24 fps gives 1000 ms minus (long) 20.8 =
                                // 20, a cutoff of 980 ms. Beyond that, the rounding in
                                // frameIndexAt would yield 24 % 24 = 0 and replay the first frame.
                                continue;
                            }

                            int frameIndex = item.frameIndexAt(timeStamp, timeStarted);
                            if (frameIndex != -1) {
                                TextureItem textureItem = item.getTextureItem(frameIndex);
                                // A texture that is not loaded yet (-1) draws nothing.
                                // expiredStamp is still cleared below, so the touch waits for the
                                // texture instead of expiring.
                                if (textureItem != null && textureItem.loadTexture() != -1) {
                                    FloatBuffer vertices;
                                    // Fullscreen items ignore the touch point and cover the whole
                                    // view.
                                    if (item.isFullscreen()) {
                                        vertices = rectangle.getVertexArray();
                                    } else {
                                        vertices = buildVertices(item, textureItem, touchCoords, (float) viewWidth / viewHeight);
                                    }

                                    // The rotation is in degrees, negated and converted to radians
                                    // about Z.
                                    matrix.setIdentity();
                                    matrix.rotateZ((float) Math.toRadians(-item.getRotation()));

                                    setBlendMode(item.getBlendType());

                                    // Counts and strides come from the full rectangle on both
                                    // paths; this works because buildVertices writes the same four
                                    // two-float vertices.
                                    textureDrawer.draw(matrix.m, vertices, 0, rectangle.getVertexCount(),
                                            rectangle.getCoordsPerVertex(), rectangle.getVertexStride(), GlUtil.IDENTITY,
                                            item.getTexCoords(frameIndex, textureItem), textureItem.loadTexture(), rectangle.getTexCoordStride());
                                }
                                expiredStamp = false;
                            }
                        }
                        if (expiredStamp) {
                            expired.add(touch);
                        }
                    }
                    // Removal happens after the loop, because removing from the list while
                    // iterating it would throw ConcurrentModificationException.
                    for (Pair<Long, PointF> e : expired) {
                        touchPoints.remove(e);
                    }
                    expired.clear();
                    // Only the map iterator can remove an entry mid-iteration. The current stamp
                    // keeps its entry, even when empty, so later touches reuse it.
                    if (touchPoints.isEmpty() && animation != currentStamp) {
                        animation.release();
                        itAnimation.remove();
                    }
                }
            }
            program.end();
            GLES20.glDisable(GLES20.GL_BLEND);
        }
        return texName;
    }

    /**
     * The stamp is handed to the loader. Calls after release are logged and ignored.
     */
    public void loadStamp2(StampMetaInfo stamp, boolean registered){
        if (stampLoader == null) {
            Log.w("StampFilter", "loadStamp() is called after release.");
            return;
        }
        stampLoader.requestLoad(stamp, registered);
    }

    public void setCurrentStamp(StampMetaInfo animation) {
        synchronized (lock) {
            synchronized (animations) {
                StampMetaInfo prev = currentStamp;
                currentStamp = animation;
                // A previous stamp still in animations is not released here, because draw releases
                // it once its touches end.
                if (prev != null && prev != currentStamp && !animations.containsKey(prev)) {
                    prev.release();
                }
            }
        }
    }

    public void onTouch(View v, MotionEvent event) {

            // Pixels map to NDC with y flipped. On a 1080x1920 view, a touch at (810, 0) becomes
            // (0.5, 1), the top edge.
            float x = (2f * event.getX() / v.getWidth()) - 1;
            float y = 1f - (2f * event.getY() / v.getHeight());

        addTouchPoint(x, y);
    }

    /**
     * Only the animations monitor is taken, so touches can queue while draw waits on lock. Touches
     * beyond getMaxAnimationCount are dropped.
     */
    private void addTouchPoint(float x, float y) {
        synchronized (animations) {
            if (currentStamp == null) {
                return;
            }

            if (!animations.containsKey(currentStamp)) {
                // The capacity is the most touches this stamp will ever hold.
                animations.put(currentStamp, new ArrayList<Pair<Long, PointF>>(currentStamp.getMaxAnimationCount()));
            }

            ArrayList<Pair<Long, PointF>> touchPoints = animations.get(currentStamp);
            if (touchPoints.size() < currentStamp.getMaxAnimationCount()) {
                touchPoints.add(new Pair<>(System.currentTimeMillis(), new PointF(x, y)));
            }
        }
    }
}
