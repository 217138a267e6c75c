/*
 * Composites sticker effects onto camera frames with OpenGL ES, drawing each pass into one
 * offscreen framebuffer whose texture becomes the output. drawFrame first copies the input texture
 * into that framebuffer. Then, under stickerLock, it keeps the detected faces, sorts them by width
 * and renumbers them, updates per-face trigger timestamps, dispatches every item of the current
 * sticker to a renderer chosen by its draw type, and plays or stops its sounds. setSurfaceSize
 * must allocate the targets and camera matrices, and setFaceCount must size the timestamp arrays,
 * before a frame is drawn with a sticker set. Trigger and load events are posted to the main
 * looper.
 */
package com.navercorp.vtech.broadcast.record.filter.sticker;

import android.content.Context;
import android.hardware.SensorEvent;
import android.opengl.GLES20;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.navercorp.vtech.broadcast.record.AVCaptureMgr;
import com.navercorp.vtech.broadcast.record.filter.ColorFilter;
import com.navercorp.vtech.broadcast.record.filter.QuadRenderFilter;
import com.navercorp.vtech.broadcast.record.filter.c.TwoPassBlurFilter;
import com.navercorp.vtech.broadcast.record.filter.d.DrawFilter;
import com.navercorp.vtech.broadcast.record.filter.e.TextureItem;
import com.navercorp.vtech.broadcast.record.gles.Drawable2d;
import com.navercorp.vtech.broadcast.record.gles.GlUtil;
import com.navercorp.vtech.broadcast.record.gles.ProgramDrawer;
import com.navercorp.vtech.broadcast.record.gles.FrameBufferObject;
import com.navercorp.vtech.broadcast.record.gles.ShaderProgram2;
import com.navercorp.vtech.broadcast.record.gles.TextureRenderer;
import com.navercorp.vtech.facedetectionlib.FaceInfo;
import com.navercorp.vtech.facedetectionlib.SegmentationInfo;
import com.navercorp.vtech.util.opengl.BufferFactory;
import com.navercorp.vtech.util.opengl.GLUtil;
import com.navercorp.vtech.util.opengl.math.Matrix;
import com.navercorp.vtech.util.opengl.math.Quaternion;
import com.navercorp.vtech.util.opengl.math.Vector2;
import com.navercorp.vtech.util.opengl.math.Vector3;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * stickerLock guards currentSticker: setSticker, clearSticker and release swap it under the lock,
 * and drawFrame reads it under the same lock, so a sticker is never released in the middle of a
 * frame.
 */
public class StickerFilter2 {
    /**
     * Volatile because setFrontCamera may be called from another thread; it is read only when a
     * COLOR item is drawn.
     */
    private volatile boolean frontCamera;

    private Context context;
    /**
     * Main composite target: the input frame is copied here first, every item draws into or over
     * it, and its texture id is published as outputTextureId.
     */
    private FrameBufferObject renderTarget = new FrameBufferObject();
    private ProgramDrawer glRenderer;

    private int frameWidth;
    private int frameHeight;

    private int outputWidth;
    private int outputHeight;

    private float outputAspect;

    /**
     * Stays -1 until the first drawFrame; clearSticker sets it back to -1.
     */
    private int outputTextureId = -1;

    private StickerMetaInfo currentSticker = null;

    /**
     * projectionMatrix and viewMatrix are rebuilt in setSurfaceSize; modelMatrix is scratch for
     * composeModelMatrix and itemMatrix is reused for each textured item, so all of them hold
     * state only within one draw.
     */
    private final Matrix projectionMatrix = new Matrix();
    private final Matrix viewMatrix = new Matrix();
    private final Matrix modelMatrix = new Matrix();
    private final Matrix itemMatrix = new Matrix();

    private float[] landmarkSource = new float[212];
    private FloatBuffer landmarkSourceBuffer;
    private float[] landmarkTarget = new float[212];
    private FloatBuffer landmarkTargetBuffer;

    private ShortBuffer indexBuffer;

    /**
     * Filled by extendLandmarks and then copied into shapeBuffer; its length must match the 292
     * floats that extendLandmarks asserts.
     */
    private float[] shapeArray = new float[InputStream2.SKIN_VERTICES.length];
    private FloatBuffer shapeBuffer;

    private FaceStickerRenderer distortionFilter;
    private QuadRenderFilter mirrorFilter;
    private StickerFilter stickerRenderer3d;
    private TextureRenderer textureRenderer;
    private DrawFilter cartoonFilter;
    private SegmentationRenderer segmentationFilter;
    private TwoPassBlurFilter blurFilter;

    /**
     * Reused every frame: filterDetectedFaces clears and refills it, so it holds only the current
     * frame's faces.
     */
    private ArrayList<FaceInfo> detectedFaces = new ArrayList<>();
    private int faceCount = 0;

    /**
     * Per-face trigger timestamps in milliseconds, indexed by the face index that
     * filterDetectedFaces assigns. 0 means not triggered, a positive value is the time the trigger
     * began, and -1 on the mouth-open-begin and eye-blink arrays means used up until re-armed.
     * Each array has faceCount entries, so a face index at or above faceCount throws.
     */
    private long[] faceDetectTimes;
    private long[] mouthOpenTimes;
    private long[] mouthCloseTimes;
    private long[] mouthOpenBeginTimes;
    private long[] mouthOpenBeginExclusiveTimes;
    private long[] eyeBlinkTimes;
    private long[] eyeBlinkExclusiveTimes;
    /**
     * Length of one repeat cycle, copied from the sticker by resetTriggerTimes; isRepeatAllowed
     * divides the elapsed time by it.
     */
    private float maxTotalTime = 0;
    /**
     * started and startTime are set by the first detected face after a sticker loads.
     * repeatFinished latches once the repeat count runs out, and only resetTriggerTimes clears it.
     */
    private boolean started = false;
    private long startTime = 0;
    private boolean repeatFinished = false;
    /**
     * Start of the current loop for ALWAYS-triggered background items; one value is shared by all
     * of them.
     */
    private long alwaysStartTime = 0;
    private long noFaceStartTime = 0; // FACE_NONE trigger start time
    private long faceGoneTime = 0; // FACE_GONE trigger time
    private int previousFaceCount = 0; // Previous frame's face count

    private AVCaptureMgr.StickerTriggerStatusListener triggerStatusListener = null;
    private AVCaptureMgr.StickerUsageStatusListener usageStatusListener = null;

    /**
     * Holds aggregated trigger flags for the current frame; one instance in triggerState remembers
     * what was last reported, so listeners hear only changes.
     */
    private static class TriggerState {
        public boolean faceDetected = false;
        public boolean mouthOpened = false;
        public boolean eyeBlinked = false;

        public TriggerState() {
        }

        public boolean isNone() {
            return !(faceDetected | mouthOpened | eyeBlinked);
        }

        public boolean equalsState(@NonNull TriggerState other) {
            return (faceDetected == other.faceDetected) && (mouthOpened == other.mouthOpened) && (eyeBlinked == other.eyeBlinked);
        }

        public void copyFrom(@NonNull TriggerState other) {
            faceDetected = other.faceDetected;
            mouthOpened = other.mouthOpened;
            eyeBlinked = other.eyeBlinked;
        }
    }

    private TriggerState triggerState = new TriggerState();
    /**
     * Set by setSticker and cleared at the end of drawItems. For one frame it forces trigger
     * timestamps to reset, the ALWAYS loop to restart and the trigger status to be reported.
     */
    private boolean stickerChanged = false;

    private final Object stickerLock = new Object();
    private final FrameBufferObject colorRenderTarget = new FrameBufferObject();
    private float eyesWidthScale = 1.4f;
    /**
     * Sorts ascending by face width, so after filterDetectedFaces the narrowest detected face gets
     * index 0.
     */
    private Comparator<FaceInfo> faceWidthComparator = new Comparator<FaceInfo>() {
        @Override
        public int compare(FaceInfo first, FaceInfo second) {
            return Float.compare(first.getFaceWidth(), second.getFaceWidth());
        }
    };

    /**
     * Collects faces over consecutive FACE_3D items; it is drawn and emptied only at an item whose
     * hasNextSticker3d is false.
     */
    private final List<FaceInfoExt> faces3d = new ArrayList<>();


    /**
     * Builds the shared quad drawer, the landmark and shape buffers and every sub-renderer; none
     * of them has a size until setSurfaceSize.
     */
    public StickerFilter2(Context context) {
        this.context = context;
        glRenderer = new ProgramDrawer(new ShaderProgram2(ShaderProgram2.TextureTarget.TEXTURE_2D));

        landmarkSourceBuffer = BufferFactory.createFloatBuffer(landmarkSource.length);
        landmarkTargetBuffer = BufferFactory.createFloatBuffer(landmarkTarget.length);

        indexBuffer = BufferFactory.createShortBuffer(InputStream2.MESH_INDICES);
        shapeBuffer = BufferFactory.createFloatBuffer(shapeArray.length);

        distortionFilter = new FaceStickerRenderer(this.context);
        mirrorFilter = new QuadRenderFilter(this.context);
        stickerRenderer3d = new StickerFilter(this.context);
        textureRenderer = new TextureRenderer();
        cartoonFilter = new DrawFilter(this.context);
        segmentationFilter = new SegmentationRenderer(this.context);
        blurFilter = new TwoPassBlurFilter(this.context);

    }

    private float getAspectRatio() {
        // Frame aspect, width over height: below 1 is treated as portrait by setSurfaceSize and
        // composeModelMatrix.
        return frameWidth / (float) frameHeight;
    }

    /**
     * Dereferences currentSticker, so it must be called only after a sticker is assigned, as
     * setSticker does.
     */
    private void resetTriggerTimes() {
        started = false;
        startTime = 0;
        repeatFinished = false;
        maxTotalTime = currentSticker.getMaxTotalTime();
    }

    /**
     * A repeat count of 0 means the sticker plays without limit and skips the start and repeat
     * checks in drawItems.
     */
    private boolean isRepeatForever() {
        return (currentSticker.getRepeat() == 0);
    }

    private void stopAllSounds() {
        // Reads the field once into a local so the null check and the loop see the same sticker.
        final StickerMetaInfo s = currentSticker;
        if (s == null) {
            return;
        }
        final List<SoundItemMetaInfo> l = s.getSoundItemList();
        for (SoundItemMetaInfo info : l) {
            info.stopSound();
        }
    }

    public void onSensorEvent(SensorEvent event) {

    }

    public void setFrontCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
    }

    public StickerMetaInfo getCurrentSticker() {
        return currentSticker;
    }

    public int getOutputTextureId() {
        return outputTextureId;
    }

    public float getDistortionScale() {
        if (distortionFilter != null) {
            return distortionFilter.getBulgeScale();
        }
        return 0;
    }

    public void setTriggerStatusListener(AVCaptureMgr.StickerTriggerStatusListener listener) {
        this.triggerStatusListener = listener;
    }

    public void setEnabled(boolean enabled) {
    }

    /**
     * Only 90 and 270 count as portrait; any other value, including 0 and 180, is landscape.
     */
    private boolean isPortraitRotation(int rotation) {
        return ((rotation == 90) || (rotation == 270));
    }

    /**
     * Clears all seven timestamps for one face; faceIndex must be below faceCount.
     */
    private void resetFaceTimes(int faceIndex) {
        faceDetectTimes[faceIndex] = 0;
        mouthOpenTimes[faceIndex] = 0;
        mouthOpenBeginTimes[faceIndex] = 0;
        mouthCloseTimes[faceIndex] = 0;
        mouthOpenBeginExclusiveTimes[faceIndex] = 0;
        eyeBlinkTimes[faceIndex] = 0;
        eyeBlinkExclusiveTimes[faceIndex] = 0;
    }

    public void setUsageStatusListener(AVCaptureMgr.StickerUsageStatusListener listener) {
        this.usageStatusListener = listener;
    }

    /**
     * Longest total animation time over all items, or 0 for a sticker without items; it bounds how
     * long FACE_GONE and MOUTH_OPEN_BEGIN stay active.
     */
    private long getLongestItemDuration(StickerMetaInfo info) {
        long longest = 0;
        for (StickerItemMetaInfo item : info.getItemList()) {
            longest = Math.max(longest, (long) item.getTotalAnimationTimeMs());
        }
        return longest;
    }

    /**
     * Frees the framebuffers, the drawer and every sub-renderer and nulls the sub-renderers.
     * keepSticker leaves currentSticker loaded, and the lock is taken only when the sticker is
     * dropped.
     */
    public void release(boolean keepSticker) {
        renderTarget.release();
        glRenderer.release(true);
        textureRenderer.release();

        if (!keepSticker) {
            synchronized (stickerLock) {
                if (currentSticker != null) {
                    Log.d("StickerFilter", "StickerFilter Release");
                    currentSticker.release();
                    currentSticker = null;
                }
            }
        }

        if (distortionFilter != null) {
            distortionFilter.release();
            distortionFilter = null;
        }
        if (mirrorFilter != null) {
            mirrorFilter.release();
            mirrorFilter = null;
        }
        colorRenderTarget.release();

        if (stickerRenderer3d != null) {
            stickerRenderer3d.release();
            stickerRenderer3d = null;
        }

        if (cartoonFilter != null) {
            cartoonFilter.release();
            cartoonFilter = null;
        }

        if (segmentationFilter != null) {
            segmentationFilter.release();
            segmentationFilter = null;
        }

        if (blurFilter != null) {
            blurFilter.release();
            blurFilter = null;
        }
    }

    /**
     * The width comes from the landmark group named by the location type; locations outside the
     * eye, nose and mouth groups use the eyes width times 1.4. Dividing by cos(yaw) widens the
     * sticker as the head turns: at a yaw of 60 degrees, cos is 0.5, so the width doubles.
     */
    private float getFaceLocationWidth(@NonNull FaceInfo faceInfo, StickerItemMetaInfo.FACE_LOCATION_TYPE faceLocationType) {
        float width;
        switch (faceLocationType) {
        case EYE_RT:
        case EYE_RB:
        case EYE_LT:
        case EYE_LB:
            width = faceInfo.getEyeWidth();
            break;
        case NOSE_L:
        case NOSE_R:
            width = faceInfo.getNoseWidth();
            break;
        case MOUTH:
        case MOUTH_T:
        case MOUTH_B:
            width = faceInfo.getMouthWidth();
            break;
        default:
            width = faceInfo.getEyesWidth() * 1.4f;
            break;
        }

        return width
            / (float)Math.cos(faceInfo.getYawRadian()) ;
    }

    private void drawCartoon(StickerItemMetaInfo itemInfo) {
        // The cartoon filter reads the composite texture and renders elsewhere; its result is then
        // drawn over the whole render target with the identity matrix.
        int texId = cartoonFilter.draw(renderTarget.getTextureId());

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, renderTarget.getFramebufferId());
        glRenderer.draw(texId, GLUtil.IDENTITY_MATRIX);
    }

    /**
     * Offsets are in the -1..1 range of the frame. An anchor pulls the centre in from an edge by
     * the item's scale on that axis: BOTTOM with an aspect scale of 0.3 gives y = -0.7.
     * Translations are fractions of the frame, doubled to span 2 units, and Y is negated so that
     * positive values move down. For example, translateY 0.1 at aspect 0.5625 gives -0.2 * 0.5625
     * = -0.1125.
     */
    private Vector2 computeItemOffset(StickerItemMetaInfo itemInfo, TextureItem textureItem, float itemAspectRation) {
        Vector2 offset = new Vector2();
        switch (itemInfo.getAnchorType()) {
        case BOTTOM:
            offset.y = - 1f + getItemAspectScale(itemInfo, textureItem, itemAspectRation);
            break;
        case TOP:
            offset.y = 1f - getItemAspectScale(itemInfo, textureItem, itemAspectRation);
            break;
        case LEFT:
            offset.x = - 1f + getItemScale(itemInfo, itemAspectRation);
            break;
        case RIGHT:
            offset.x = 1f - getItemScale(itemInfo, itemAspectRation);
            break;
        }

        offset.x += (itemInfo.getTranslateX() * 2f);
        offset.y += (- itemInfo.getTranslateY() * 2f) * itemAspectRation;
        return offset;
    }

    /**
     * Must run before drawFrame and again on any size change: it allocates both framebuffers at
     * the frame size, passes frame and output sizes to each sub-renderer, and rebuilds the
     * projection and view.
     */
    public void setSurfaceSize(int width, int height, int outputWidth, int outputHeight) {
        this.frameWidth = width;
        this.frameHeight = height;
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
        this.outputAspect = outputWidth / (float) outputHeight;

        renderTarget.allocate(width, height);

        colorRenderTarget.allocate(frameWidth, frameHeight);

        distortionFilter.setSize(width, height, outputWidth, outputHeight);
        mirrorFilter.setSize(width, height, outputWidth, outputHeight);

        stickerRenderer3d.onOutputSizeChanged(width, height, outputWidth, outputHeight);

        segmentationFilter.setViewSize(frameWidth, frameHeight, outputWidth, outputHeight);

        blurFilter.setSize(frameWidth, frameHeight, outputWidth, outputHeight);

        cartoonFilter.setSize(width, height, outputWidth, outputHeight);

        float aspect = getAspectRatio();
        // Both branches use a 45-degree perspective with near 0.001 and far 1000; they differ only
        // in how far along +Z the camera sits looking at the origin.
        if (aspect < 1) {
            // Portrait
            Matrix.createPerspective(45,
                aspect, 0.001f, 1000f, projectionMatrix);
            Matrix.createLookAt(0, 0, 4.3f,
                0, 0, 0,
                0, 1, 0, viewMatrix);
        } else {
            // Landscape
            Matrix.createPerspective(45,
                aspect, 0.001f, 1000, projectionMatrix);
            Matrix.createLookAt(0, 0, 2.41875f,
                0, 0, 0,
                0, 1, 0, viewMatrix);
        }
    }

    private void drawBlur(StickerItemMetaInfo itemInfo) {
        // The blurred result is copied back over the composite; the viewport is reset to the
        // render target size before that copy.
        int texId = blurFilter.draw(renderTarget.getTextureId());
        GLES20.glViewport(0, 0, renderTarget.getWidth(), renderTarget.getHeight());
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, renderTarget.getFramebufferId());

        glRenderer.draw(texId, GLUtil.IDENTITY_MATRIX);
    }

    /**
     * Adds each face whose trigger timestamp for this item is positive to the front of faces3d.
     * Rendering waits until an item reports no following 3D sticker, so a run of FACE_3D items
     * becomes one prepare and one draw. If the 3D renderer is not ready, the collected faces are
     * dropped.
     */
    private void draw3dFaces(List<FaceInfo> faceInfos, StickerItemMetaInfo itemInfo) {
        for (FaceInfo faceInfo : faceInfos) {
            long ti = getTriggerTime(itemInfo.getTriggerType(), faceInfo.getFaceIndex());
            if (ti <= 0) {
                continue;
            }

            faces3d.add(0, new FaceInfoExt(faceInfo, itemInfo.get3DNodeIndex()));
        }

        if (!itemInfo.hasNextSticker3d()) {
            if (!stickerRenderer3d.isReady()) {
                faces3d.clear();
                return;
            }

            stickerRenderer3d.setFaceInfo(faces3d);
            stickerRenderer3d.prepare();

            int stickerTex = stickerRenderer3d.getFrameTexture();

            GLES20.glEnable(GLES20.GL_BLEND);
            // The 3D frame texture is blended with ONE and ONE_MINUS_SRC_ALPHA, the
            // premultiplied-alpha form.
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            glRenderer.draw(stickerTex, GLUtil.IDENTITY_MATRIX);
            GLES20.glDisable(GLES20.GL_BLEND);

            faces3d.clear();
        }
    }

    /**
     * Reallocates all seven timestamp arrays at the new size, zero-filled, so every face trigger
     * restarts. It also clears the ALWAYS, FACE_NONE and FACE_GONE clocks. Face indices used later
     * must stay below this count.
     */
    public void setFaceCount(int faceCount) {
        this.faceCount = faceCount;

        if (faceDetectTimes != null) {
            faceDetectTimes = null;
        }
        if (mouthOpenTimes != null) {
            mouthOpenTimes = null;
        }
        if (mouthCloseTimes != null) {
            mouthCloseTimes = null;
        }
        if (mouthOpenBeginTimes != null) {
            mouthOpenBeginTimes = null;
        }
        if (mouthOpenBeginExclusiveTimes != null) {
            mouthOpenBeginExclusiveTimes = null;
        }
        if (eyeBlinkTimes != null) {
            eyeBlinkTimes = null;
        }
        if (eyeBlinkExclusiveTimes != null) {
            eyeBlinkExclusiveTimes = null;
        }

        faceDetectTimes = new long[faceCount];
        mouthOpenTimes = new long[faceCount];
        mouthCloseTimes = new long[faceCount];
        mouthOpenBeginTimes = new long[faceCount];
        mouthOpenBeginExclusiveTimes = new long[faceCount];
        eyeBlinkTimes = new long[faceCount];
        eyeBlinkExclusiveTimes = new long[faceCount];

        alwaysStartTime = 0;
        noFaceStartTime = 0;
        faceGoneTime = 0;

    }

    /**
     * Stops the 3D renderer before releasing the sticker and marks the output as unset. The lock
     * is reentrant, so setSticker can call this while it already holds stickerLock.
     */
    public void clearSticker() {
        synchronized (stickerLock) {
            if (currentSticker != null) {
                stickerRenderer3d.stop();
                currentSticker.release();
                currentSticker = null;
                outputTextureId = -1;
            }
        }
    }

    /**
     * Setting a new sticker releases the previous one, and null just clears. resetTriggerTimes and
     * the 3D setup also run under stickerLock. Only the first
     * resource file of each FACE_3D item is passed, and the 3D renderer starts only if there is at
     * least one.
     */
    protected void setSticker(StickerMetaInfo meta) {
        synchronized (stickerLock) {
            if (meta == null) {
                clearSticker();
                currentSticker = null;
                return;
            }

            if (currentSticker != null) {
                clearSticker();
            }

            currentSticker = meta;

            stickerChanged = true;

            resetTriggerTimes();

            final List<String> paths = new ArrayList<>();

            for (int i = 0; i < currentSticker.getSizeOfItems(); i++) {
                final StickerItemMetaInfo meta3d= currentSticker.getItem(i);
                if (meta3d.getDrawType() == StickerItemMetaInfo.DRAW_TYPE.FACE_3D) {
                    // Only the first resource name is used, so a FACE_3D item with an empty name
                    // list throws IndexOutOfBoundsException here while the lock is held.
                    paths.add(meta3d.getResourceFileNames().get(0));
                }
            }

            if (!paths.isEmpty()) {
                stickerRenderer3d.setResourcePaths(paths);
                stickerRenderer3d.start();
            }
        }

        // Posted after the lock is released. The runnable reads currentSticker when it runs, so it
        // reports whichever sticker is loaded then and nothing if the sticker was cleared in
        // between.
        if (triggerStatusListener != null) {
            Handler mainHandler = new Handler(context.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    final StickerMetaInfo loaded = currentSticker;
                    if (triggerStatusListener != null && loaded != null) {
                        triggerStatusListener.onLoadedSticker(loaded);
                    }
                }
            });
        }
    }

    /**
     * The input is always copied into the render target first, so without a sticker the output is
     * the unchanged frame. One currentTime is used for the whole frame. The order of filtering,
     * updating trigger times, drawing and playing sounds matters: the later steps rely on the face
     * indices and timestamps set by the earlier ones.
     */
    public void drawFrame(int textureId, @NonNull FaceInfo[] faceInfos, @Nullable SegmentationInfo segmentationInfo,
                          int outputRotation, boolean mirror) {

        GLES20.glViewport(0, 0, renderTarget.getWidth(), renderTarget.getHeight());
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, renderTarget.getFramebufferId());
        glRenderer.draw(textureId, GLUtil.IDENTITY_MATRIX);

        synchronized (stickerLock) {
            if (currentSticker != null) {
                long currentTime = System.currentTimeMillis();
                filterDetectedFaces(faceInfos, detectedFaces);
                updateTriggerTimes(currentTime, currentSticker, detectedFaces);
                drawItems(currentTime, detectedFaces, segmentationInfo, textureId, outputRotation, mirror);
                playSounds(detectedFaces);
            }
        }

        // Binds the default framebuffer again so later GL work does not draw into the composite by
        // mistake.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        outputTextureId = renderTarget.getTextureId();
    }

    /**
     * Null input empties the list. Otherwise only detected faces are kept, sorted by width, and
     * renumbered 0..n-1. With widths 120 and 80, the 80-wide face becomes index 0 and the other
     * index 1. A face whose index changes this way can report isUpdatedFaceIndex, which makes
     * updateItemTriggerTimes clear its timestamps.
     */
    private void filterDetectedFaces(@Nullable FaceInfo[] faceInfos, @NonNull ArrayList<FaceInfo> detectedFaces) {
        if (faceInfos == null) {
            detectedFaces.clear();
            return;
        }

        int faceIndex = 0;
        detectedFaces.clear();
        for (FaceInfo faceInfo : faceInfos) {
            if (faceInfo.isDetectedFace()) {
                detectedFaces.add(faceInfo);
            }
        }

        if (detectedFaces.size() > 1) {
            Collections.sort(detectedFaces, faceWidthComparator);
        }

        for (FaceInfo faceInfo : detectedFaces) {
            if (faceInfo.isDetectedFace()) {
                faceInfo.setFaceIndex(faceIndex);
            }

            ++faceIndex;
        }
    }

    /**
     * Dispatches one item by draw type. A BACKGROUND item draws only when the output's portrait
     * state matches its orientation: rotation 90 with a PORTRAIT item gives true XOR true = false,
     * so it draws, while rotation 0 with a PORTRAIT item is skipped. BUILT_IN draws nothing, and
     * an unknown type throws.
     */
    private void drawItem(long currentTime, @NonNull ArrayList<FaceInfo> detectedFaces, @Nullable SegmentationInfo segmentationInfo,
                          int textureId, StickerItemMetaInfo itemInfo, int outputRotation, boolean mirror) {
        switch (itemInfo.getDrawType()) {
            case FACE_DISTORTION:
                drawFaceDistortions(detectedFaces, itemInfo, outputRotation);
                break;

            case FACE_SKIN:
                drawFaceSkins(detectedFaces, itemInfo);
                break;

            case FACE:
                drawFaceItems(currentTime, detectedFaces, itemInfo);
                break;

            case SEGMENTED_CAPTURE_IMAGE:
                if (segmentationInfo != null) {
                    drawSegmentation(textureId, segmentationInfo);
                }
                break;

            case BACKGROUND: {
                boolean isPortrait = isPortraitRotation(outputRotation);
                if (isPortrait ^ (itemInfo.getOrientation() == StickerItemMetaInfo.Orientation.PORTRAIT)) {
                    break;
                }

                drawStickerItem(detectedFaces, itemInfo, mirror);

                break;
            }

            case BUILT_IN:
                break;

            case COLOR:
                drawColorFilter(itemInfo);
                break;

            case CARTOON:
                drawCartoon(itemInfo);
                break;

            case FACE_3D:
                draw3dFaces(detectedFaces, itemInfo);
                break;

            case BLUR:
                drawBlur(itemInfo);
                break;

            default:
                throw new IllegalArgumentException("Invalid DRAW_TYPE: " + itemInfo.getDrawType());
        }
    }

    private void drawItems(long currentTime, @NonNull ArrayList<FaceInfo> detectedFaces, @Nullable SegmentationInfo segmentationInfo,
                           int textureId, int outputRotation, boolean mirror) {

        // Combines the flags of all faces. When no face is detected, mouth open or blinking, the
        // face-detect and mouth timestamps of every face are cleared.
        final TriggerState newTriggerState = getTriggerState(detectedFaces);

        if (newTriggerState.isNone()) {
            Arrays.fill(faceDetectTimes, 0);
            Arrays.fill(mouthOpenTimes, 0);
            Arrays.fill(mouthCloseTimes, 0);
        }

        // The segmentation mask is updated once per frame before any item draws, and only when the
        // sticker asks for it and a mask was supplied.
        if (currentSticker.getNeedSegmentationInfo() && segmentationInfo != null) {
            segmentationFilter.updateMask(segmentationInfo);
        }

        if (isRepeatForever()) {
            for (StickerItemMetaInfo itemInfo : currentSticker.getItemList()) {
                drawItem(currentTime, detectedFaces, segmentationInfo, textureId, itemInfo, outputRotation, mirror);
            }
        } else {
            if (!repeatFinished) {
                if (started) {
                    if (isRepeatAllowed(currentTime)) {
                        for (StickerItemMetaInfo itemInfo : currentSticker.getItemList()) {
                            drawItem(currentTime, detectedFaces, segmentationInfo, textureId, itemInfo, outputRotation, mirror);
                        }
                    } else {
                        repeatFinished = true;
                        if (usageStatusListener != null) {
                            usageStatusListener.onStickerRepeatHasFinished();
                        }
                    }
                }
            }
        }

        // The trigger status goes to the listener when the sticker has just changed or the flags
        // differ from the last report. The posted runnable reads the shared triggerState when it
        // runs on the main thread.
        if (stickerChanged || !newTriggerState.equalsState(triggerState)) {
            triggerState.copyFrom(newTriggerState);
            stickerChanged = false;

            if (triggerStatusListener != null) {
                Handler mainHandler = new Handler(context.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (triggerStatusListener != null) {
                            triggerStatusListener.onStickerTriggerStatus(triggerState.faceDetected, triggerState.mouthOpened, triggerState.eyeBlinked);
                        }
                    }
                });
            }
        }
    }

    /**
     * Counts repeats as elapsed time over cycle length. With maxTotalTime 2000 and repeat 3, 5500
     * ms gives 2.75 and is allowed; 6000 ms gives 3.0 and is not.
     */
    private boolean isRepeatAllowed(long currentTime) {
        int repeat = currentSticker.getRepeat();
        if (isRepeatForever()) return true;

        final float totalPassTime = (currentTime - startTime);
        final float currentRepeat = totalPassTime / maxTotalTime;

        return currentRepeat < repeat;
    }

    /**
     * For each face, the item pass runs first and may reset or use up that face's timestamps; the
     * face pass then records new ones. After that, FACE_NONE starts on the first empty frame and
     * keeps its time, and FACE_GONE is stamped only when the previous frame had faces. Both clear
     * as soon as a face appears.
     */
    private void updateTriggerTimes(long triggerTime, StickerMetaInfo stickerMetaInfo, List<FaceInfo> faces) {
        for (FaceInfo faceInfo : faces) {
            for (StickerItemMetaInfo itemInfo : stickerMetaInfo.getItemList()) {
                updateItemTriggerTimes(faceInfo, itemInfo, triggerTime);
            }
            updateFaceTriggerTimes(faceInfo, triggerTime);
        }

        // Reset faceGoneTime once the longest item animation has elapsed
        long faceGoneTimeStart = faceGoneTime;
        if (faceGoneTimeStart > 0) {
            // FACE_GONE ends after the longest item animation: gone at 1000 with a longest
            // duration of 1500, it clears on the first frame after 2500.
            long faceGoneDuration = getLongestItemDuration(stickerMetaInfo);
            if (triggerTime - faceGoneTimeStart > faceGoneDuration) {
                faceGoneTime = 0;
            }
        }

        // Handle FACE_NONE and FACE_GONE trigger timing
        if (faces.isEmpty()) {
            if (noFaceStartTime == 0) {
                noFaceStartTime = triggerTime;
            }
            if (previousFaceCount > 0 && faceGoneTime == 0) {
                faceGoneTime = triggerTime;
            }
        } else {
            noFaceStartTime = 0;
            faceGoneTime = 0;
        }
        previousFaceCount = faces.size();
    }

    /**
     * Frame-based length of one item's playback, taken at the sticker's maximum frame count; it is
     * the expiry window used for timestamps and for the ALWAYS loop.
     */
    private float getItemFrameTime(StickerMetaInfo stickerMetaInfo, StickerItemMetaInfo itemMetaInfo) {
        return itemMetaInfo.getTimeMsForFrameCount(stickerMetaInfo.getMaxFrameCount());
    }

    /**
     * A face's triggers expire when any positive timestamp is older than the item's frame time; -1
     * and 0 never count. With a frame time of 1000 and a mouth opened at 5000, the check at 6200
     * sees 1200 > 1000 and returns true, and the caller then clears all seven timestamps for that
     * face.
     */
    private boolean isTriggerExpired(int faceIndex, long currentTimeMs, long itemFrameTimeMs) {
        long triggerTime = faceDetectTimes[faceIndex];
        if (triggerTime > 0 && (itemFrameTimeMs < (currentTimeMs - triggerTime))) {
            return true;
        }

        triggerTime = mouthOpenTimes[faceIndex];
        if (triggerTime > 0 && (itemFrameTimeMs < (currentTimeMs - triggerTime))) {
            return true;
        }

        triggerTime = mouthOpenBeginTimes[faceIndex];
        if (triggerTime > 0 && (itemFrameTimeMs < (currentTimeMs - triggerTime))) {
            return true;
        }

        triggerTime = mouthCloseTimes[faceIndex];
        if (triggerTime > 0 && (itemFrameTimeMs < (currentTimeMs - triggerTime))) {
            return true;
        }

        triggerTime = mouthOpenBeginExclusiveTimes[faceIndex];
        if (triggerTime > 0 && (itemFrameTimeMs < (currentTimeMs - triggerTime))) {
            return true;
        }

        triggerTime = eyeBlinkTimes[faceIndex];
        if (triggerTime > 0 && (itemFrameTimeMs < (currentTimeMs - triggerTime))) {
            return true;
        }

        triggerTime = eyeBlinkExclusiveTimes[faceIndex];
        if (triggerTime > 0 && (itemFrameTimeMs < (currentTimeMs - triggerTime))) {
            return true;
        }

        return false;
    }

    /**
     * Longest total animation among items with the given trigger type, or 0 when there is none.
     */
    private long getMaxTriggerDuration(StickerMetaInfo stickerInfo, StickerItemMetaInfo.TriggerType triggerType) {
        long duration = 0;
        for (StickerItemMetaInfo item : stickerInfo.getItemList()) {
            if (item.getTriggerType() == triggerType) {
                duration = Math.max(duration, (long) item.getTotalAnimationTimeMs());
            }
        }
        return duration;
    }

    private void updateItemTriggerTimes(FaceInfo faceInfo, StickerItemMetaInfo itemInfo, long currentTimeMs) {
        int faceIndex = faceInfo.getFaceIndex();

        // Any of three conditions wipes the face's timestamps before this item is checked: a fresh
        // sticker, an expired trigger, or a face index reassigned by sorting.
        if (stickerChanged || isTriggerExpired(faceIndex, currentTimeMs, (long)getItemFrameTime(currentSticker, itemInfo)) || faceInfo.isUpdatedFaceIndex()) {
            resetFaceTimes(faceIndex);
        }

        long triggerDuration = getLongestItemDuration(this.currentSticker); // 전체 스티커 중 가장 긴놈

        // MOUTH_OPEN_BEGIN is marked used (-1) once it outlives the longest item.
        // updateFaceTriggerTimes re-arms it only when the mouth opens again after closing, so one
        // open plays the animation once.
        if (itemInfo.getTriggerType() == StickerItemMetaInfo.TriggerType.MOUTH_OPEN_BEGIN) {
            long triggerTime = mouthOpenBeginTimes[faceIndex];

            if (triggerTime > 0) {
                if ((currentTimeMs - triggerTime) > triggerDuration) {
                    mouthOpenBeginTimes[faceIndex] = -1L;
                }
            }
        }

        // The blink window uses only EYE_BLINK items; a blink timestamp older than their longest
        // animation is marked used until the eye opens.
        triggerDuration = getMaxTriggerDuration(currentSticker, StickerItemMetaInfo.TriggerType.EYE_BLINK);

        if (itemInfo.getTriggerType() == StickerItemMetaInfo.TriggerType.EYE_BLINK) {
            long triggerTime = eyeBlinkTimes[faceIndex];

            if (triggerTime > 0) {
                if ((currentTimeMs - triggerTime) > triggerDuration) {
                    eyeBlinkTimes[faceIndex] = -1L;
                }
            }
        }
    }

    /**
     * Per-face state machine, run after the item pass. Ignoring expiry resets: the mouth opens at
     * 100, so open = 100, begin = 100 and exclusive = 0. Begin is used up to -1 by 2000, and at
     * 2100, still open, exclusive = 2100. The mouth closes at 2500, so open = 0 and close = 2500.
     * It reopens at 3000, so close = 0, open = 3000, begin is re-armed and set to 3000, and
     * exclusive = 0. A face that is no longer detected has all its timestamps cleared.
     */
    private void updateFaceTriggerTimes(FaceInfo faceInfo, long triggerTime) {
        int faceIndex = faceInfo.getFaceIndex();

        if (faceInfo.isDetectedFace()) {
            if (faceDetectTimes[faceIndex] == 0) {
                faceDetectTimes[faceIndex] = triggerTime;
            }

            // The repeat clock starts at the first detected face after a sticker loads and is not
            // moved by later faces.
            if (!started) {
                started = true;
                startTime = triggerTime;
            }

            if (faceInfo.isOpenedMouth()) {
                mouthCloseTimes[faceIndex] = 0L;
                if (mouthOpenTimes[faceIndex] == 0) {
                    mouthOpenTimes[faceIndex] = triggerTime;
                    if (mouthOpenBeginTimes[faceIndex] == -1L) {
                        mouthOpenBeginTimes[faceIndex] = 0L;
                    }
                }

                if (mouthOpenBeginTimes[faceIndex] == 0) {
                    mouthOpenBeginTimes[faceIndex] = triggerTime;
                    mouthOpenBeginExclusiveTimes[faceIndex] = 0L;
                } else if (mouthOpenBeginTimes[faceIndex] == -1L) {
                    if (mouthOpenBeginExclusiveTimes[faceIndex] == 0L) {
                        mouthOpenBeginExclusiveTimes[faceIndex] = triggerTime;
                    }
                }
            } else {
                mouthOpenTimes[faceIndex] = 0L;
                if (mouthCloseTimes[faceIndex] == 0L) {
                    mouthCloseTimes[faceIndex] = triggerTime;
                }

                if (mouthOpenBeginExclusiveTimes[faceIndex] == 0L) {
                    // Only set while the mouth is not in the OPEN_BEGIN state
                    if (mouthOpenBeginTimes[faceIndex] <= 0L) {
                        mouthOpenBeginExclusiveTimes[faceIndex] = triggerTime;
                    }
                }
            }

            // Eye blinking mirrors the mouth-begin logic: a blink stamps eyeBlinkTimes while it is
            // 0; while it is used up (-1), the exclusive time is stamped instead. An open eye
            // re-arms a used blink and stamps the exclusive time, or stamps it once while no blink
            // is pending.
            if (faceInfo.isBlinkedEye()) {
                if (eyeBlinkTimes[faceIndex] == 0L) {
                    eyeBlinkTimes[faceIndex] = triggerTime;
                    eyeBlinkExclusiveTimes[faceIndex] = 0L;
                } else if (eyeBlinkTimes[faceIndex] == -1L) {
                    if (eyeBlinkExclusiveTimes[faceIndex] == 0L) {
                        eyeBlinkExclusiveTimes[faceIndex] = triggerTime;
                    }
                }
            } else {
                if (eyeBlinkTimes[faceIndex] == -1L) {
                    eyeBlinkTimes[faceIndex] = 0L;
                    eyeBlinkExclusiveTimes[faceIndex] = triggerTime;
                } else if (eyeBlinkTimes[faceIndex] == 0L) {
                    if (eyeBlinkExclusiveTimes[faceIndex] == 0L) {
                        eyeBlinkExclusiveTimes[faceIndex] = triggerTime;
                    }
                }
            }
        } else {
            resetFaceTimes(faceIndex);
        }
    }

    /**
     * Maps a trigger type to its timestamp. FACE_NONE and FACE_GONE ignore the face index and read
     * the shared clocks; ALWAYS and any other type not listed return 0, which callers treat as not
     * triggered.
     */
    private long getTriggerTime(
            @NonNull StickerItemMetaInfo.TriggerType triggerType,
            int faceIndex) {
        long triggerTime = 0;

        switch (triggerType) {
        case FACE_DETECT:
            triggerTime = faceDetectTimes[faceIndex];
            break;
        case MOUTH_OPEN:
            triggerTime = mouthOpenTimes[faceIndex];
            break;
        case MOUTH_OPEN_BEGIN:
            triggerTime = mouthOpenBeginTimes[faceIndex];
            break;
        case MOUTH_CLOSE:
            triggerTime = mouthCloseTimes[faceIndex];
            break;
        case MOUTH_OPEN_BEGIN_EXCLUSIVE:
            triggerTime = mouthOpenBeginExclusiveTimes[faceIndex];
            break;
        case EYE_BLINK:
            triggerTime = eyeBlinkTimes[faceIndex];
            break;
        case EYE_BLINK_EXCLUSIVE:
            triggerTime = eyeBlinkExclusiveTimes[faceIndex];
            break;
        case FACE_NONE:
            triggerTime = noFaceStartTime;
            break;
        case FACE_GONE:
            triggerTime = faceGoneTime;
            break;
        }

        return triggerTime;
    } // End of getTriggerTime()

    /**
     * Sets the blend factors for the item's blend type; NORMAL assumes premultiplied alpha.
     * Callers enable GL_BLEND before calling and disable it afterwards.
     */
    private void setBlendMode(StickerItemMetaInfo.BlendType blendType) {
        switch (blendType) {
        case MULTIPLY:
            GLES20.glBlendFunc(GLES20.GL_DST_COLOR, GLES20.GL_ZERO);
            break;
        case ADDITIVE:
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE);
            break;
        case SCREEN:
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_COLOR);
            break;
        case NORMAL:
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            break;
        }
    }

    /**
     * Draws one frame of an item on the shared quad. The mirror flag flips only the texture
     * coordinates horizontally. A texture that fails to load (-1) is skipped, and blending is
     * still turned off afterwards.
     */
    private void drawTexturedItem(@NonNull StickerItemMetaInfo itemInfo, @NonNull TextureItem textureItem, @NonNull float[] transformMatrix, int frameIndex, boolean mirror) {
        GLES20.glEnable(GLES20.GL_BLEND);
        setBlendMode(itemInfo.getBlendType());

        ShaderProgram2 program = glRenderer.getProgram();
        Drawable2d drawable = glRenderer.getGeometry();

        int textureId = textureItem.loadTexture();
        if (-1 != textureId) {
            float[] mirrorMatrix = mirror ? GLUtil.HFLIP_TEX_MATRIX : GLUtil.IDENTITY_MATRIX;
            program.draw(transformMatrix,
                drawable.getVertexArray(), 0, drawable.getVertexCount(), drawable.getCoordsPerVertex(),
                drawable.getVertexStride(), mirrorMatrix,
                itemInfo.getTextureCoords(frameIndex, textureItem),
                textureId, 0);
        }

        GLES20.glDisable(GLES20.GL_BLEND);
    }

    /**
     * Draws indexed triangles from 2-component vertices, always with the horizontal texture flip,
     * using the item's blend type.
     */
    private void drawMeshItem(
            StickerItemMetaInfo itemInfo,
            float[] transformMatrix,
            FloatBuffer meshVertices,
            FloatBuffer textureCoords,
            int textureId,
            ShortBuffer indices,
            int indexCount) {
        float[] mirrorMatrix = GLUtil.HFLIP_TEX_MATRIX;

        GlUtil.checkGlError("draw start");

        GLES20.glEnable(GLES20.GL_BLEND);
        setBlendMode(itemInfo.getBlendType());

        ShaderProgram2 program = glRenderer.getProgram();
        program.drawIndexed(GLES20.GL_TRIANGLES,
            transformMatrix,
            meshVertices, 2, 0,
            mirrorMatrix,
            textureCoords, textureId, 0,
            indices, indexCount);

        GLES20.glDisable(GLES20.GL_BLEND);
    }

    /**
     * Picks the anchor point for a face location; EYES_CENTER uses the face's top centre, and a
     * type not listed throws IllegalArgumentException.
     */
    private Vector2 getFaceLandmark(@NonNull FaceInfo faceInfo, StickerItemMetaInfo.FACE_LOCATION_TYPE type) {
        Vector2 p = null;
        switch (type) {
        case EYE_RT:
            p = faceInfo.getEyeRightTop();
            break;
        case EYE_RB:
            p = faceInfo.getEyeRightBottom();
            break;
        case EYE_LT:
            p = faceInfo.getEyeLeftTop();
            break;
        case EYE_LB:
            p = faceInfo.getEyeLeftBottom();
            break;
        case NOSE_L:
            p = faceInfo.getNoseLeft();
            break;
        case NOSE_R:
            p = faceInfo.getNoseRight();
            break;
        case NOSE:
            p = faceInfo.getNoseCenter();
            break;

        case MOUTH:
            p = faceInfo.getMouthCenter();
            break;
        case MOUTH_T:
            p = faceInfo.getMouthTop();
            break;
        case MOUTH_B:
            p = faceInfo.getMouthBottom();
            break;

        case CHIN:
            p = faceInfo.getChinCenter();
            break;

        case EYES_CENTER:
            p = faceInfo.getFaceCenterTop();
            break;
        case FACE:
            p = faceInfo.getFaceCenter();
            break;
        default:
            throw new IllegalArgumentException("Invalid face location type " + type);
        }

        return p;
    }

    /**
     * Builds the per-face model-view-projection. Height is width times the cell's height-to-width
     * ratio: a 400x200 texture with one row and one column gives 0.5, so a width of 0.2 yields a
     * height of 0.1. Half extents are passed because the quad is scaled from its centre.
     */
    private void computeFaceTransform(
            @NonNull Matrix matrix,
            @NonNull StickerItemMetaInfo itemInfo,
            @NonNull TextureItem textureItem,
            @NonNull FaceInfo faceInfo) {
        float widthPitchWeight = (float)(textureItem.getHeight() / itemInfo.getRowCount())
                / (textureItem.getWidth() / itemInfo.getColCount());

        float w = getFaceLocationWidth(faceInfo, itemInfo.getFaceLocationType());
        float h = w * widthPitchWeight;
        float pitch = faceInfo.getPitchRadian();
        float yaw = faceInfo.getYawRadian();
        float roll = faceInfo.getRollRadian();

        Vector2 p = getFaceLandmark(faceInfo, itemInfo.getFaceLocationType());
        Vector2 anchor = getAnchorOffset(itemInfo.getAnchorType(), w, h, itemInfo.getScale());
        Vector2 move = computeTranslation(pitch, yaw, w, h, itemInfo.getTranslateX(), itemInfo.getTranslateY());

        composeModelMatrix(matrix,
                w * 0.5f, h * 0.5f,
                itemInfo.getScale(),
                anchor.x, anchor.y,
                move.x, move.y,
                pitch, yaw, roll,
                p.x, p.y);
    }

    /**
     * Offsets are in units of face width, shrunk by head rotation. Y uses cos(pitch) times the
     * width, not the height, and is negated so that positive values move down. With translateX
     * 0.5, w 0.2 and yaw 0, x = 0.1.
     */
    private Vector2 computeTranslation(float pitch, float yaw, float w, float h, float translateX, float translateY) {
        float xFactor = (float)Math.cos(yaw) * w;
        float yFactor = (float)Math.cos(pitch) * w;
        return new Vector2(xFactor * translateX, -yFactor * translateY);
    }

    /**
     * Moves the item by half its scaled extent so the chosen edge sits on the landmark: BOTTOM
     * with h 0.1 and scale 2 shifts y by +0.1.
     */
    private Vector2 getAnchorOffset(StickerItemMetaInfo.ANCHOR_TYPE anchorType, float w, float h, float scale) {
        Vector2 anchor = new Vector2();
        switch (anchorType) {
        case BOTTOM:
            anchor.y = h * 0.5f * scale;
            break;
        case TOP:
            anchor.y = -(h * 0.5f * scale);
            break;
        case LEFT:
            anchor.x = w * 0.5f * scale;
            break;
        case RIGHT:
            anchor.x = -(w * 0.5f * scale);
            break;
        }

        return anchor;
    }

    /**
     * Stretches the landmark onto the non-square frame before placing the item: in portrait, py is
     * divided by the aspect (0.5 / 0.5625 ≈ 0.889); in landscape, px is multiplied by it.
     */
    private void composeModelMatrix(Matrix matrix, float w, float h, float scale,
            float anchorX, float anchorY,
            float moveX, float moveY,
            float pitch, float yaw, float roll,
            float px, float py) {
        final Quaternion quaternion = new Quaternion();
        Quaternion.createFromEuler(yaw, pitch, roll, quaternion);

        final float aspect = getAspectRatio();

        if (aspect < 1) { // portrait
            py = py / aspect;
        } else {
            px = px * aspect;
        }

        Vector3 center = new Vector3(
            anchorX + moveX, anchorY + moveY,
            0);
        Vector3 normal = new Vector3(), right = new Vector3(), up = new Vector3();
        viewMatrix.getTranslation(normal);
        viewMatrix.getUpVector(up);
        viewMatrix.getForwardVector(right);

        Matrix m = new Matrix();
        Matrix.createBillboard(center, normal, up, right, m);
        // Takes only the rotation part of a billboard built from the view matrix and applies it
        // after the face rotation.
        Quaternion billboardRotation = new Quaternion();
        m.getRotation(billboardRotation);

        modelMatrix.setIdentity();

        // Vertices go through these steps from the last to the first: sized by w and h, scaled,
        // shifted by anchor and offset, rotated to face the camera and by the head pose, then
        // moved onto the landmark.
        modelMatrix.translate(px, py, 0); // Move to face landmark
        modelMatrix.rotate(quaternion); // Rotate in image view coordinates
        modelMatrix.rotate(billboardRotation); // Make it always face the camera
        modelMatrix.translate(moveX, moveY, 0); // Apply user offset
        modelMatrix.translate(anchorX, anchorY, 0); // Apply anchor offset
        modelMatrix.scale(scale, scale, 1); // Scale object
        modelMatrix.scale(w, h, 1); // Scale object based on its width and height

        // The result is projection × view × model, written into the caller's matrix.
        Matrix.multiply(viewMatrix, modelMatrix, matrix);
        Matrix.multiply(projectionMatrix, matrix, matrix);
    }

    private float getItemScale(StickerItemMetaInfo itemInfo, float itemAspectRation) {
        float scale = itemInfo.getScale();
        return scale;
    }

    /**
     * Vertical scale of a screen item: the cell's height-to-width ratio times the item scale and
     * the frame aspect. The ratio is inverted for odd multiples of 90 degrees, so 90 and 270 swap
     * it while 180 does not.
     */
    private float getItemAspectScale(StickerItemMetaInfo imageInfo, TextureItem textureItem, float itemAspectRation) {
        float itemPitchWeight = (float)(textureItem.getHeight() / imageInfo.getRowCount())
                / (textureItem.getWidth() / imageInfo.getColCount());
        if ((((int) imageInfo.getRotation() / 90) % 2) != 0) {
            itemPitchWeight = 1 / itemPitchWeight;
        }

        return getItemScale(imageInfo, itemAspectRation)
                * itemPitchWeight * itemAspectRation;
    }

    /**
     * The vertex is rotated by the item rotation, negated, then scaled (X by the item scale, Y by
     * the aspect-adjusted scale), then moved to the anchored offset.
     */
    private void computeItemMatrix(@NonNull Matrix matrix, @NonNull StickerItemMetaInfo itemInfo, @NonNull TextureItem textureItem) {
        float scale = getItemScale(itemInfo, getAspectRatio());
        float aspect = getItemAspectScale(itemInfo, textureItem, getAspectRatio());
        Vector2 offset = computeItemOffset(itemInfo, textureItem, getAspectRatio());

        matrix.setIdentity();
        matrix.translate(offset.x, offset.y, 0);
        matrix.scale(scale, aspect, 1);
        matrix.rotateZ((float)Math.toRadians(-itemInfo.getRotation()));
    }

    /**
     * With no faces, every sound stops. Otherwise each sound is resolved for each face. ALWAYS,
     * MOUTH_OPEN and FACE_DETECT sounds are played with the isAlways flag set. An unresolved
     * trigger stops the sound both for that face and as a whole.
     */
    private void playSounds(@NonNull ArrayList<FaceInfo> detectedFaces) {
        if (detectedFaces.isEmpty()) {
            stopAllSounds();
            return;
        }

        for (FaceInfo faceInfo : detectedFaces) {
            for (SoundItemMetaInfo soundItemInfo : currentSticker.getSoundItemList()) {
                if (soundItemInfo.resolveTrigger(faceInfo.getFaceIndex(), faceInfo.isDetectedFace(), faceInfo.isOpenedMouth(), faceInfo.isBlinkedEye())) {
                    boolean isAlways = (soundItemInfo.getTriggerType() == StickerItemMetaInfo.TriggerType.ALWAYS) ||
                        (soundItemInfo.getTriggerType() == StickerItemMetaInfo.TriggerType.MOUTH_OPEN) ||
                        (soundItemInfo.getTriggerType() == StickerItemMetaInfo.TriggerType.FACE_DETECT);
                    soundItemInfo.playSound(context, isAlways, faceInfo.getFaceIndex());
                } else {
                    soundItemInfo.stopSound(faceInfo.getFaceIndex());
                    soundItemInfo.stopSound();
                }
            }
        }
    }

    public void setDistortionScale(float scale) {
        if (distortionFilter != null) {
            distortionFilter.setBulgeScale(scale);
        }
    }

    /**
     * Writes an extended landmark set: the source points first, then seven derived points at
     * indices 106 to 112, then an outer ring. With the asserted 292 floats the ring fills points
     * 113 to 145, taken from source points 0 to 32.
     */
    private void extendLandmarks(@NonNull float[] landmarks, float[] outLandmarks) {
        System.arraycopy(landmarks, 0, outLandmarks, 0, landmarks.length);

        Vector2 p80 = getLandmark(landmarks, 80);
        Vector2 p81 = getLandmark(landmarks, 81);

        Vector2 p5 = getLandmark(landmarks, 5);
        Vector2 p27 = getLandmark(landmarks, 27);
        Vector2 p45 = getLandmark(landmarks, 45);
        Vector2 p43 = getLandmark(landmarks, 43);
        Vector2 p52 = getLandmark(landmarks, 52);
        Vector2 p61 = getLandmark(landmarks, 61);
        Vector2 p74 = getLandmark(landmarks, 74);
        Vector2 p77 = getLandmark(landmarks, 77);
        Vector2 eyeDiff = new Vector2();
        Vector2.subtract(p43, p45, eyeDiff);
        eyeDiff.scale(2);
        Vector2 p106 = new Vector2();
        Vector2 p107 = new Vector2();
        Vector2 p108 = new Vector2();
        Vector2 p109 = new Vector2();
        Vector2 p110 = new Vector2();
        Vector2 p111 = new Vector2();
        Vector2 p112 = new Vector2();

        // Midpoints
        Vector2.add(p80, p5, p106);
        // Points 106 and 107 are midpoints, for example (0,0) and (2,4) give (1,2).
        p106.scale(0.5f);
        Vector2.add(p81, p27, p107);
        p107.scale(0.5f);

        // Points shifted by twice the (43 - 45) offset
        Vector2.add(p52, eyeDiff, p108);
        Vector2.add(p74, eyeDiff, p109);
        Vector2.add(p43, eyeDiff, p110);
        Vector2.add(p77, eyeDiff, p111);
        Vector2.add(p61, eyeDiff, p112);

        setLandmark(outLandmarks, 106, p106);
        setLandmark(outLandmarks, 107, p107);
        setLandmark(outLandmarks, 108, p108);
        setLandmark(outLandmarks, 109, p109);
        setLandmark(outLandmarks, 110, p110);
        setLandmark(outLandmarks, 111, p111);
        setLandmark(outLandmarks, 112, p112);

        assert outLandmarks.length == 292;

        // Remaining points: source landmarks pushed away from point 43 by half their distance
        Vector2 eye = getLandmark(landmarks, 43);
        for (int i = 113; i < outLandmarks.length / 2; ++i) {
            Vector2 face = getLandmark(landmarks, i - 113);
            Vector2 diff = new Vector2();
            Vector2.subtract(face, eye, diff);
            // Each ring point ends at the anchor plus 1.5 times its offset from it: a source point
            // at (2,0) with the anchor at (0,0) becomes (3,0).
            diff.scale(0.5f);
            face.add(diff);
            setLandmark(outLandmarks, i, face);
        }
    }

    /**
     * Landmarks are interleaved x,y pairs, so point i lives at floats 2i and 2i+1.
     */
    private void setLandmark(float[] landmarks, int index, Vector2 value) {
        landmarks[2 * index] = value.x;
        landmarks[2 * index + 1] = value.y;
    }

    private Vector2 getLandmark(float[] landmarks, int index) {
        return new Vector2(landmarks[2 * index], landmarks[2 * index + 1]);
    }

    /**
     * For front-camera faces the frame is mirrored before the distortion and mirrored back after
     * it, so the warp runs in unmirrored space while the composite keeps its orientation. The
     * warped result is then drawn over the whole render target.
     */
    private void drawFaceDistortion(FaceInfo faceInfo, StickerItemMetaInfo itemInfo, int outputRotation) {
        if (!faceInfo.isDetectedFace() && itemInfo.getFaceIdx() != faceInfo.getFaceIndex()) {
            return;
        }

        // Draw face distortions
        int faceTextureId = renderTarget.getTextureId();
        if (faceInfo.getIsFrontCamera()) {
            faceTextureId = mirrorFilter.render(faceTextureId, true);
        }

        // Filter
        distortionFilter.draw(faceTextureId, faceInfo, itemInfo.getFaceDistortionInfos(), outputRotation);

        faceTextureId = distortionFilter.getOutputTexture();
        if (faceInfo.getIsFrontCamera()) {
            faceTextureId = mirrorFilter.render(faceTextureId, true);
        }

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, renderTarget.getFramebufferId());
        glRenderer.draw(faceTextureId, GLUtil.IDENTITY_MATRIX);
    }

    private void drawFaceSkin(FaceInfo faceInfo, StickerItemMetaInfo itemInfo) {
        if (!faceInfo.isDetectedFace()) {
            return;
        }

        extendLandmarks(faceInfo.getShape(), shapeArray);
        // put writes at the buffer's current position, so the position is reset to 0 to make the
        // draw read from the first vertex and the next frame's put overwrite from the start.
        shapeBuffer.put(shapeArray);
        ((Buffer) shapeBuffer).position(0);

        // Skin items use the live mouth state rather than trigger timestamps; only ALWAYS,
        // FACE_DETECT, MOUTH_OPEN while the mouth is open and MOUTH_CLOSE while it is closed draw.
        if (itemInfo.getTriggerType() == StickerItemMetaInfo.TriggerType.ALWAYS
                || itemInfo.getTriggerType() == StickerItemMetaInfo.TriggerType.FACE_DETECT
                || (itemInfo.getTriggerType() == StickerItemMetaInfo.TriggerType.MOUTH_OPEN
                && faceInfo.isOpenedMouth())
                || (itemInfo.getTriggerType() == StickerItemMetaInfo.TriggerType.MOUTH_CLOSE
                && !faceInfo.isOpenedMouth())) {
            drawMeshItem(itemInfo,
                faceInfo.getTransformMatrix(),
                shapeBuffer,
                InputStream2.SKIN_TEX_COORDS,
                itemInfo.getTexture(),
                InputStream2.SKIN_INDEX_BUFFER, InputStream2.SKIN_INDICES.length);
        }
    }

    /**
     * Draws nothing unless the item's trigger timestamp for this face is positive and the
     * animation still has a frame for the elapsed time (frame index -1 means none).
     */
    private void drawFaceItem(long currentTime, FaceInfo faceInfo, StickerItemMetaInfo itemInfo) {
        if (!faceInfo.isDetectedFace() && itemInfo.getFaceIdx() != faceInfo.getFaceIndex()) {
            return;
        }

        // Check trigger state
        long triggerTime = getTriggerTime(itemInfo.getTriggerType(), faceInfo.getFaceIndex());
        if (triggerTime <= 0) {
            return;
        }

        // Get image info from face trigger time
        int frameIndex = itemInfo.getFrameIndex(currentTime, triggerTime);
        if (frameIndex == -1) {
            return;
        }

        // Draw image info
        TextureItem textureItem = itemInfo.getTextureItem(frameIndex);
        textureItem.loadTexture();

        computeFaceTransform(itemMatrix, itemInfo, textureItem, faceInfo);
        drawTexturedItem(itemInfo, textureItem, itemMatrix.m, frameIndex, false);
    }

    private void drawFaceDistortions(List<FaceInfo> faceInfos, StickerItemMetaInfo itemInfo, int outputRotation) {
        for (FaceInfo faceInfo : faceInfos) {
            drawFaceDistortion(faceInfo, itemInfo, outputRotation);
        }
    }

    private void drawFaceSkins(List<FaceInfo> faceInfos, StickerItemMetaInfo itemInfo) {
        for (FaceInfo faceInfo : faceInfos) {
            drawFaceSkin(faceInfo, itemInfo);
        }
    }

    /**
     * Flags are ORed over all faces, so one face that is blinking or has its mouth open sets the
     * flag for the whole frame.
     */
    private TriggerState getTriggerState(List<FaceInfo> faceInfos) {
        final TriggerState state = new TriggerState();
        for (FaceInfo faceInfo : faceInfos) {
            state.faceDetected |= faceInfo.isDetectedFace();
            state.mouthOpened |= faceInfo.isOpenedMouth();
            state.eyeBlinked |= faceInfo.isBlinkedEye();
        }

        return state;
    }

    private void drawFaceItems(long currentTime, List<FaceInfo> faceInfos, StickerItemMetaInfo itemInfo) {
        for (FaceInfo faceInfo : faceInfos) {
            drawFaceItem(currentTime, faceInfo, itemInfo);
        }
    }

    private void drawStickerItem(List<FaceInfo> faceInfos, StickerItemMetaInfo itemInfo, boolean mirror) {
        long triggerTime = 0;

        if (itemInfo.getTriggerType() == StickerItemMetaInfo.TriggerType.ALWAYS) {
            long currentTime = System.currentTimeMillis();
            long frameDuration = (long)getItemFrameTime(currentSticker, itemInfo);

            // The ALWAYS loop restarts when a sticker was just set or one playback length has
            // passed. With a length of 3000 ms and a start at 10000, the frame at 13001 restarts
            // the loop at 13001.
            if (stickerChanged || (alwaysStartTime != 0 && frameDuration < (currentTime - alwaysStartTime))) {
                alwaysStartTime = 0;
            }

            if (alwaysStartTime == 0) {
                alwaysStartTime = currentTime;
            }

            triggerTime = alwaysStartTime;
        } else if (itemInfo.getTriggerType() == StickerItemMetaInfo.TriggerType.FACE_NONE ||
                   itemInfo.getTriggerType() == StickerItemMetaInfo.TriggerType.FACE_GONE) {
            // FACE_NONE and FACE_GONE are face count based triggers, not individual face based
            triggerTime = getTriggerTime(itemInfo.getTriggerType(), 0);
        } else {
            // Long.MAX_VALUE marks no trigger yet; the earliest positive timestamp among detected
            // faces wins, so the animation follows the face that triggered first.
            triggerTime = Long.MAX_VALUE;
            for (FaceInfo faceInfo : faceInfos) {
                if (faceInfo.isDetectedFace()) {
                    long ti = getTriggerTime(itemInfo.getTriggerType(), faceInfo.getFaceIndex());
                    if (ti > 0) {
                        triggerTime = Math.min(triggerTime, ti);
                    }
                }
            }

            if (triggerTime == Long.MAX_VALUE) {
                triggerTime = 0;
            }
        }

        if (triggerTime <= 0) {
            return;
        }

        // Get image info from face trigger time
        int frameIndex = itemInfo.getFrameIndex(System.currentTimeMillis(), triggerTime);
        if (frameIndex == -1) {
            return;
        }

        // Draw image info
        TextureItem textureItem = itemInfo.getTextureItem(frameIndex);
        textureItem.loadTexture();

        computeItemMatrix(itemMatrix, itemInfo, textureItem);
        drawTexturedItem(itemInfo, textureItem, itemMatrix.m, frameIndex, mirror);
    }

    /**
     * The color filter reads the composite and writes into a separate target, so it never samples
     * the texture it renders to; the result is then copied back over the whole composite.
     */
    private void drawColorFilter(StickerItemMetaInfo itemInfo) {
        ColorFilter filter = itemInfo.getColorFilter();

        // ColorFilter renders to color render target
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, colorRenderTarget.getFramebufferId());
        filter.drawFrame(renderTarget.getTextureId(), frontCamera);

        // Copy the result back into the main render target
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, renderTarget.getFramebufferId());
        glRenderer.draw(colorRenderTarget.getTextureId(), GLUtil.IDENTITY_MATRIX);
    }

    private void drawSegmentation(int textureId, SegmentationInfo segmentationInfo) {
        GLES20.glEnable(GLES20.GL_BLEND);
        // RGB is blended by source alpha while the destination alpha is kept premultiplied. The
        // segmentation filter draws from the raw input texture, not the composite, using the
        // mask's transform.
        GLES20.glBlendFuncSeparate(
            GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA,
            GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        segmentationFilter.draw(textureId, segmentationInfo.getTransformMatrix());
        GLES20.glDisable(GLES20.GL_BLEND);
    }

}
