/*
 * Holds the settings of one sticker layer and derives its animation timing and texture coordinates
 * from them. A nested builder collects the values, many of them parsed from enum names. Its
 * build() corrects trigger and resource types that do not fit the draw type, resolves the resource
 * directory and fills the file list from assets before constructing the object. The constructor
 * precomputes the frame duration, the loop-aware total frame count and the total animation time,
 * and getFrameIndex uses these to map elapsed time to a frame. Texture items and a color filter
 * are attached after construction, read through getTexture and getTextureItem, and freed by
 * release(), while every texture-coordinate call overwrites one shared eight-float buffer.
 */
package com.navercorp.vtech.broadcast.record.filter.sticker;

import android.content.res.AssetManager;
import android.util.Log;

import androidx.annotation.Nullable;

import com.navercorp.vtech.broadcast.record.filter.ColorFilter;
import com.navercorp.vtech.broadcast.record.filter.ShaderFilterInfo;
import com.navercorp.vtech.broadcast.record.filter.e.TextureItem;
import com.navercorp.vtech.broadcast.util.StickerFileUtil;
import com.navercorp.vtech.util.opengl.BufferFactory;

import java.io.File;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StickerItemMetaInfo {

    private static final String TAG = "StickerItemMetaInfo";

    /**
     * The static helpers below use the draw type to decide whether a face is required, whether
     * files are listed from a directory, whether an image resource is needed and whether SEQUENCE
     * is allowed.
     */
    public enum DRAW_TYPE {
        FACE, BACKGROUND, SEGMENTED_CAPTURE_IMAGE, BUILT_IN, FACE_SKIN, FACE_SKIN_EX, FACE_DISTORTION, COLOR, CARTOON, FACE_3D, BLUR, TOUCH, AR, TOUCH_PARTICLE
    }

    /**
     * isTriggerd evaluates only ALWAYS, FACE_DETECT, MOUTH_OPEN, MOUTH_OPEN_BEGIN and MOUTH_CLOSE;
     * StickerMetaInfo scans for the eye and mouth values to decide which detectors a sticker
     * needs.
     */
    public enum TriggerType {
		ALWAYS, FACE_DETECT, TWO_MORE_FACE_DETECT, MOUTH_OPEN, MOUTH_CLOSE, MOUTH_OPEN_BEGIN, MOUTH_OPEN_BEGIN_EXCLUSIVE, EYE_BLINK, EYE_BLINK_EXCLUSIVE, FACE_NONE, FACE_GONE
    }

	public enum BlendType {
		NORMAL, MULTIPLY, ADDITIVE, SCREEN
	}

    public enum ANCHOR_TYPE {
        TOP, LEFT, RIGHT, BOTTOM, CENTER
    }

    /**
     * SPRITE packs every frame into one sheet of rowCount x colCount cells; SEQUENCE uses one
     * texture per frame, indexed directly by frame number.
     */
    public enum ResourceType {
        SPRITE, SEQUENCE
    }

    public enum FACE_LOCATION_TYPE {
        FACE, EYE_RT, EYE_RB, EYE_LT, EYE_LB, NOSE, NOSE_L, NOSE_R, MOUTH, MOUTH_T, MOUTH_B, CHIN, EYES_CENTER;
    }

    public enum Orientation {
        PORTRAIT, LANDSCAPE
    }

    /**
     * Builder class
     */
    public static final class StickerItemMetaInfoBuilder {

        private final String name;
        private String subPath = ".";
        /**
         * Leaving this as the shared empty-list constant means "not set": build() compares it by
         * identity and only then lists the directory's assets, while a caller-supplied empty list
         * is only filtered and stays empty.
         */
        private List<String> resourceFileNames = Collections.emptyList();
        private ResourceType resourceType = ResourceType.SPRITE;
        private DRAW_TYPE drawType = DRAW_TYPE.FACE;
        private FACE_LOCATION_TYPE faceLocationType = FACE_LOCATION_TYPE.FACE;
        private ANCHOR_TYPE anchorType = ANCHOR_TYPE.CENTER;
        private TriggerType triggerType = TriggerType.FACE_DETECT;

        private float scale = 1f;
        private float translateX = 0;
        private float translateY = 0;

        private int rowCount = 1;
        private int colCount = 1;
        /**
         * Zero or negative means "derive from the grid", so the constructor then uses rowCount *
         * colCount.
         */
        private int frameCount;
        private int loopStartIndex;
        private int loopOverlap = 0;
        private int startOffset = 0;
        private int endOffset = 0;
        private int loopEndIndex;
        private int loopCount;
        private int fps;
        private int faceIndex = 0;
        private ShaderFilterInfo.ShaderTypes colorFilterType = ShaderFilterInfo.ShaderTypes.None;
        private float colorFilterOpacity = 1f;
        private List<StickerEffect> faceDistortionInfos = Collections.emptyList();

        private String itemName;
        /**
         * Despite its name, this value becomes the built object's name (getName()), while the
         * resolved subPath becomes its resource directory.
         */
        private String resourceDirectory;
        private float[] faceTextureVertices;
        private short[] faceSkinIndices;
        private Orientation orientation = Orientation.PORTRAIT;
        private float rotation = 0;
        private float scaleX = 1;
        private float scaleY = 1;
        private float alpha = 1;
        private BlendType blendType = BlendType.NORMAL;

        /**
         * Defaults: a loop end of -1 means the last frame, the loop starts at frame 0 and plays
         * once, and frames run at 24 fps.
         */
        public StickerItemMetaInfoBuilder(final String name) {
            this.loopEndIndex = -1;
            this.loopStartIndex = 0;
            this.loopCount = 1;
            this.loopOverlap = 0;
            this.fps = 24;
            this.name = name;
        }

        public StickerItemMetaInfoBuilder setName(String itemName) {
            this.itemName = itemName;
            return this;
        }

        public StickerItemMetaInfoBuilder setScale(float scale) {
            this.scale = scale;
            return this;
        }

        public StickerItemMetaInfoBuilder setTranslateX(float translateX) {
            this.translateX = translateX;
            return this;
        }

        public StickerItemMetaInfoBuilder setTranslateY(float translateY) {
            this.translateY = translateY;
            return this;
        }

        public StickerItemMetaInfoBuilder setColorFilterOpacity(float linearOpacity) {
            this.colorFilterOpacity = linearOpacity;
            return this;
        }

        public StickerItemMetaInfoBuilder setRotation(float rotation) {
            this.rotation = rotation;
            return this;
        }

        public StickerItemMetaInfoBuilder setLoopEndIndex(int loopEndIndex) {
            this.loopEndIndex = loopEndIndex;
            return this;
        }

        public StickerItemMetaInfoBuilder setLoopCount(int loopCount) {
            this.loopCount = loopCount;
            return this;
        }

        public StickerItemMetaInfoBuilder setLoopOverlap(int loopOverlap) {
            this.loopOverlap = loopOverlap;
            return this;
        }

        public StickerItemMetaInfoBuilder setEndOffset(int endOffset) {
            this.endOffset = endOffset;
            return this;
        }

        public StickerItemMetaInfoBuilder setFaceIndex(int faceIndex) {
            this.faceIndex = faceIndex;
            return this;
        }

        public StickerItemMetaInfoBuilder setColorFilterType(ShaderFilterInfo.ShaderTypes colorFilterType) {
            this.colorFilterType = colorFilterType;
            return this;
        }

        public StickerItemMetaInfoBuilder setSubPath(String subPath) {
            this.subPath = subPath;
            return this;
        }

        public StickerItemMetaInfoBuilder setFrameCount(int frameCount) {
            this.frameCount = frameCount;
            return this;
        }

        public StickerItemMetaInfoBuilder setStartOffset(int startOffset) {
            this.startOffset = startOffset;
            return this;
        }

        public StickerItemMetaInfoBuilder setLoopStartIndex(int loopStartIndex) {
            this.loopStartIndex = loopStartIndex;
            return this;
        }

        /**
         * A rejected value keeps the previous fps (24 unless set earlier) instead of throwing, so
         * getTimeMsForFrameCount never divides by zero or by a negative rate.
         */
        public StickerItemMetaInfoBuilder setFps(final int fps) {
            if (fps <= 0) {
                Log.e(TAG, "'fps' cannot be zero or negative. It will change to default fps 24");
                return this;
            }
            this.fps = fps;
            return this;
        }

        public StickerItemMetaInfoBuilder setAnchorType(ANCHOR_TYPE anchorType) {
            this.anchorType = anchorType;
            return this;
        }

        public StickerItemMetaInfoBuilder setFaceDistortionInfos(final List<StickerEffect> stickerEffects) {
            faceDistortionInfos = stickerEffects;
            return this;
        }

        /**
         * The setters that use Enum.valueOf throw IllegalArgumentException for an unknown or
         * wrongly cased name and NullPointerException for null.
         */
        public StickerItemMetaInfoBuilder setAnchorTypeByName(final String anchorTypeByName) {
            return setAnchorType(ANCHOR_TYPE.valueOf(anchorTypeByName));
        }

        public StickerItemMetaInfoBuilder setTriggerTypeByName(final String triggerTypeByName) {
            return setTriggerType(TriggerType.valueOf(triggerTypeByName));
        }

        public StickerItemMetaInfoBuilder setColorFilterTypeByName(final String colorFilterTypeByName) {
            return setColorFilterType(ShaderFilterInfo.ShaderTypes.get(colorFilterTypeByName));
        }

		public StickerItemMetaInfoBuilder setBlendTypeByName(final String blendTypeByName) {
			return setBlendType(BlendType.valueOf(blendTypeByName));
		}

        public StickerItemMetaInfoBuilder setOrientationByName(final String orientationName) {
            return setOrientation(Orientation.valueOf(orientationName));
        }

        public StickerItemMetaInfoBuilder setBlendType(BlendType blendType) {
			this.blendType = blendType;
			return this;
		}

        public StickerItemMetaInfoBuilder setResourceTypeByName(String typeName) {
            return setResourceType(ResourceType.valueOf(typeName));
        }

        public StickerItemMetaInfoBuilder setDrawTypeByName(final String drawType) {
            return setDrawType(DRAW_TYPE.valueOf(drawType));
        }

        public StickerItemMetaInfoBuilder setFaceLocationTypeByName(final String faceLocationTypeByName) {
            return setFaceLocationType(FACE_LOCATION_TYPE.valueOf(faceLocationTypeByName));
        }

        public StickerItemMetaInfoBuilder setDrawType(DRAW_TYPE drawType) {
            this.drawType = drawType;
            return this;
        }

        /**
         * Same guard as setRowCount: computeSpriteTexCoords divides 1f by the column count and
         * takes the index modulo it, so zero must never be stored.
         */
        public StickerItemMetaInfoBuilder setColCount(int colCount) {
            if (colCount <= 0) {
                Log.e(TAG, "'columnCount' cannot be zero or negative. It will change to default value 1");
                return this;
            }
            this.colCount = colCount;
            return this;
        }

        public StickerItemMetaInfoBuilder setFaceLocationType(FACE_LOCATION_TYPE faceLocationType) {
            this.faceLocationType = faceLocationType;
            return this;
        }

        public StickerItemMetaInfoBuilder setOrientation(Orientation orientation) {
            this.orientation = orientation;
            return this;
        }

        public StickerItemMetaInfoBuilder setResourceType(ResourceType resourceType) {
            this.resourceType = resourceType;
            return this;
        }

        public StickerItemMetaInfoBuilder setTriggerType(final TriggerType triggerType) {
            this.triggerType = triggerType;
            return this;
        }

        public StickerItemMetaInfoBuilder setResourceDirectory(final String resourceDirectory) {
            this.resourceDirectory = resourceDirectory;
            return this;
        }

        public StickerItemMetaInfoBuilder setResourceFileNames(final List<String> resourceFileNames) {
            this.resourceFileNames = resourceFileNames;
            return this;
        }

        public StickerItemMetaInfoBuilder setFaceTextureVertices(final float[] faceTextureVertices) {
            this.faceTextureVertices = faceTextureVertices;
            return this;
        }

        public StickerItemMetaInfoBuilder setFaceSkinIndices(final short[] faceSkinIndices) {
            this.faceSkinIndices = faceSkinIndices;
            return this;
        }

        public StickerItemMetaInfoBuilder setRowCount(int rowCount) {
            if (rowCount <= 0) {
                Log.e(TAG, "'rowCount' cannot be zero or negative. It will change to default value 1");
                return this;
            }
            this.rowCount = rowCount;
            return this;
        }

        /**
         * Returns null when a directory-based draw type finds no matching files; assetManager is
         * used only when no file names were set. build() rewrites the builder's own triggerType,
         * resourceType, subPath and resourceFileNames.
         */
        public StickerItemMetaInfo build(@Nullable final AssetManager assetManager) {

            // ALWAYS is downgraded only for draw types that need a face; BACKGROUND keeps ALWAYS
            // because isFaceDetectionRequired returns false for that pair.
            if(triggerType == TriggerType.ALWAYS && isFaceDetectionRequired(drawType, triggerType)) {
                Log.w(TAG, drawType + " can't use " + TriggerType.ALWAYS + " trigger type!!! Change to default setting. (FACE_DETECT)");
                triggerType = TriggerType.FACE_DETECT;
            }

            // Only FACE_SKIN, FACE_SKIN_EX and COLOR fall back to SPRITE here, because
            // isResourceTypeSupported accepts FACE, BACKGROUND and every draw type without an
            // image resource.
            if(resourceType == ResourceType.SEQUENCE && !isResourceTypeSupported(drawType, resourceType)) {
                Log.w(TAG, drawType + " can't use " + ResourceType.SEQUENCE + " resource type!!! Change to default setting. (SPRITE)");
                resourceType = ResourceType.SPRITE;
            }

            if (isResourceDirectoryBased(drawType)) {
                // If canonicalisation throws, the raw name is kept, so subPath is dropped in that
                // case.
                String resourceDirectory = name;

                try {
                    // Canonicalisation collapses "." and ".." segments, e.g. name "stk" with the
                    // default subPath "." turns "stk/." into a path ending in "/stk".
                    resourceDirectory = new File(name + "/" + subPath).getCanonicalPath();

                    // A relative input is resolved against the working directory, and the first
                    // character is cut so the stored path stays relative, e.g. "/stk" becomes
                    // "stk" when the working directory is the root.
                    if (!(name + "/" + subPath).startsWith("/")) {
                        resourceDirectory = resourceDirectory.substring(1);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // From here on subPath holds the resolved directory, which the constructor stores
                // as resourceDirectory.
                subPath = resourceDirectory;
                // The extension filter depends on the draw type and is applied both to listed
                // assets and to caller-supplied names.
                StickerFileUtil.ExtensionFilter filter = StickerFileUtil.filterFor(drawType);
                // Identity comparison: it is true only for the untouched default, since
                // Collections.emptyList() returns this constant.
                if (resourceFileNames == Collections.EMPTY_LIST) {
                    final List<String> assets = StickerFileUtil.listSortedAssets(subPath, assetManager);
                    List<String> filteredAssets = StickerFileUtil.filterByExtension(subPath, assets, filter);

                    // An empty result aborts the build with null, so callers must check the return
                    // value.
                    if (filteredAssets.size() == 0) {
                        Log.e(TAG, "No (image)files exist in directory " + resourceDirectory);
                        return null;
                    } else {
                        this.resourceFileNames = filteredAssets;
                    }
                } else {
                    this.resourceFileNames = StickerFileUtil.filterByExtension(subPath, resourceFileNames, filter);
                }
            }
            return new StickerItemMetaInfo(this);
        }
    }

    private final String resourceDirectory;
    private final List<String> resourceFileNames;
    /**
     * Set after construction through setTextureItems; until then getTextureItem returns null and
     * getTexture returns -1.
     */
    private List<TextureItem> textureItems;
    private final ResourceType resourceType;
    private final DRAW_TYPE drawType;
    private final FACE_LOCATION_TYPE faceLocationType;
    private final ANCHOR_TYPE anchorType;
    private final TriggerType triggerType;
    private final int frameCount;
    private final int rowCount;
    private final int colCount;
    private final int loopStartIndex;
    private final int fps;

    private final float scale;
    private final float translateX;
    private final float translateY;

    private final int loopEndIndex;
    private final int loopCount;
    private final int startOffset;
    private final int loopOverlap;
    private final int endOffset;

    private final int faceIndex;

    private final float[] faceTextureVertices;
    /**
     * Each buffer is built once from its array when the array is present, otherwise it is null.
     */
    private final FloatBuffer faceSkinVerticesBuffer;
    private final short[] faceSkinIndices;
    private final ShortBuffer faceSkinIndicesBuffer;
    private final List<StickerEffect> faceDistortionInfos;
    private final ShaderFilterInfo.ShaderTypes colorFilterType;
    private final float colorFilterOpacity;

    private final Orientation orientation;
    private final float rotation;

    private final String name;
    private final BlendType blendType;
    /**
     * Eight floats hold four (u, v) corners; every texture-coordinate call reuses this buffer, so
     * the next call overwrites a returned result and callers must consume it first.
     */
    private final FloatBuffer textureCoordBuffer;

    /**
     * Set in the constructor from fps and the loop settings; frameDurationMs is 1000 / fps, e.g.
     * about 41.67 ms at 24 fps.
     */
    private float frameDurationMs;
    private long totalFrameCount;
    private float totalAnimationTimeMs;

    /**
     * Attached by setColorFilter within this package, then released and cleared by release().
     */
    private ColorFilter colorFilter;

    /**
     * Stays -1 until set3DNodeIndex is called.
     */
    private int node3DIndex;
    private boolean nextSticker3dPending;

    private StickerItemMetaInfo(final StickerItemMetaInfoBuilder builder) {
        this.textureCoordBuffer = BufferFactory.createFloatBuffer(8);
        this.node3DIndex = -1;
        this.nextSticker3dPending = false;

        // Field names cross over here: the builder's resourceDirectory becomes name, and the
        // builder's resolved subPath becomes resourceDirectory.
        this.name = builder.resourceDirectory;
        this.resourceDirectory = builder.subPath;
        this.resourceFileNames = builder.resourceFileNames;

        this.drawType = builder.drawType;
        this.faceLocationType = builder.faceLocationType;
        this.anchorType = builder.anchorType;
        this.triggerType = builder.triggerType;

        this.resourceType = builder.resourceType;

        this.scale = builder.scale;
        this.translateX = builder.translateX;
        this.translateY = builder.translateY;

        this.rowCount = builder.rowCount;
        this.colCount = builder.colCount;

        // Example: a 3 x 4 sheet with no explicit frame count gives 12 frames.
        this.frameCount = builder.frameCount > 0 ? builder.frameCount : rowCount * colCount;
        this.startOffset = builder.startOffset;
        this.loopStartIndex = builder.loopStartIndex;
        this.loopEndIndex = builder.loopEndIndex ;
        this.loopCount = builder.loopCount;
        this.loopOverlap = builder.loopOverlap;
        this.endOffset = builder.endOffset;

        this.fps = builder.fps;


        this.faceIndex = builder.faceIndex;

        this.faceTextureVertices = builder.faceTextureVertices;

        this.faceSkinVerticesBuffer = faceTextureVertices == null ? null : BufferFactory.createFloatBuffer(builder.faceTextureVertices);

        this.faceSkinIndices = builder.faceSkinIndices;
        this.faceSkinIndicesBuffer = faceSkinIndices != null ? BufferFactory.createShortBuffer(builder.faceSkinIndices) : null;

        this.faceDistortionInfos = builder.faceDistortionInfos;

        this.colorFilterType = builder.colorFilterType;
        this.colorFilterOpacity = builder.colorFilterOpacity;

        this.orientation = builder.orientation;
        this.rotation = builder.rotation;

        this.blendType = builder.blendType;

        // These must run last, after frameCount, the loop fields and fps are assigned, because all
        // three computations read them.
        frameDurationMs = getTimeMsForFrameCount(1);
        totalFrameCount = computeTotalFrameCount();
        totalAnimationTimeMs = getTimeMsForFrameCount(totalFrameCount);
    }

    /**
     * BACKGROUND needs a face unless its trigger is ALWAYS, where the case falls through to the
     * default false; draw types outside the listed face types never need one.
     */
    private static boolean isFaceDetectionRequired(final DRAW_TYPE drawType, final TriggerType triggerType) {
        switch (drawType) {
            case FACE:
            case FACE_3D:
            case FACE_SKIN:
            case FACE_SKIN_EX:
            case FACE_DISTORTION:
            case SEGMENTED_CAPTURE_IMAGE:
                return true;
            case BACKGROUND:
                if(triggerType != TriggerType.ALWAYS) return true;
            default:
                return false;
        }
    }

    /**
     * Types that return true get their file list from the resolved directory in build(); the
     * others skip directory resolution entirely.
     */
    private static boolean isResourceDirectoryBased(DRAW_TYPE drawType) {
        switch (drawType) {
            case BUILT_IN:
            case CARTOON:
            case BLUR:
            case FACE_DISTORTION:
            case SEGMENTED_CAPTURE_IMAGE:
                return false;
            default:
                return true;
        }
    }

    /**
     * A negative loopEndIndex (default -1) means the last frame, e.g. frameCount 10 gives 9.
     */
    private int getLoopEndIndex() {
        return endIndex(loopEndIndex, frameCount);
    }

    /**
     * Inclusive count, e.g. frames 3 to 9 give 7.
     */
    private int getLoopFrameCount() {
        return getLoopEndIndex() - loopStartIndex + 1;
    }

    /**
     * Example: startOffset 2, loopStartIndex 3, overlap 0, frameCount 10 with loop end -1 (so 9),
     * loopCount 2 and endOffset 1 give 2 + 3 + 7 * 2 + 0 + 1 = 20 frames. An overlap shortens the
     * lead-in because getFrameIndex skips that many frames before the loop.
     */
    private long computeTotalFrameCount() {
        return startOffset + // Leading frames before the animation.
                loopStartIndex - loopOverlap + // Frames before the loop starts.
                getLoopFrameCount() * loopCount + // Looped frames.
                (frameCount - 1 - getLoopEndIndex()) + // Frames after the loop end.
                endOffset; // Trailing frames.
    }

    public int get3DNodeIndex() {
        return node3DIndex;
    }

    public ANCHOR_TYPE getAnchorType() {
        return anchorType;
    }

    public BlendType getBlendType() {
        return blendType;
    }

    public int getColCount() {
        return colCount;
    }

    public ColorFilter getColorFilter() {
        return colorFilter;
    }

    public float getColorFilterOpacity() {
        return colorFilterOpacity;
    }

    public ShaderFilterInfo.ShaderTypes getColorFilterType() {
        return colorFilterType;
    }

    public DRAW_TYPE getDrawType() {
        return drawType;
    }

    public int getEndOffset() {
        return endOffset;
    }

    public List<StickerEffect> getFaceDistortionInfos() {
        return faceDistortionInfos;
    }

    public int getFaceIdx() {
        return faceIndex;
    }

    public FACE_LOCATION_TYPE getFaceLocationType() {
        return faceLocationType;
    }

    public short[] getFaceSkinIndices() {
        return faceSkinIndices;
    }

    public ShortBuffer getFaceSkinIndicesBuffer() {
        return faceSkinIndicesBuffer;
    }

    public FloatBuffer getFaceSkinVerticesBuffer() {
        return faceSkinVerticesBuffer;
    }

    public float[] getFaceTextureVertices() {
        return faceTextureVertices;
    }

    public int getFps() {
        return fps;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public String getName() {
        return name;
    }

    public Orientation getOrientation() {
        return orientation;
    }

    public String getResourceDirectory() {
        return resourceDirectory;
    }

    /**
     * Returns a copy, so callers can change the list without altering this item.
     */
    public List<String> getResourceFileNames() {
        return new ArrayList<>(resourceFileNames);
    }

    public ResourceType getResourceType() {
        return resourceType;
    }

    public float getRotation() {
        return rotation;
    }

    public int getRowCount() {
        return rowCount;
    }

    public float getScale() {
        return scale;
    }

    public int getStartOffset() {
        return startOffset;
    }

    /**
     * Texture of frame 0, which for SPRITE is the whole sheet.
     */
    public int getTexture() {
        return getTexture(0);
    }

    /**
     * Returns null when no texture items are attached. SEQUENCE indexes the list by frame number
     * after checking that frameIndex lies between 0 and frameCount; SPRITE always returns the
     * first item because one sheet holds every frame.
     */
    public TextureItem getTextureItem(int frameIndex) throws IllegalArgumentException {
        if (textureItems == null || textureItems.size() == 0) {
            return null;
        }

        switch (resourceType) {
            case SEQUENCE:
                if (frameIndex < 0 || frameIndex > frameCount) {
                    throw new IllegalArgumentException("index < 0 || index > frameCount");
                }
                return textureItems.get(frameIndex);
            case SPRITE:
                return textureItems.get(0);
        }
        throw new IllegalArgumentException("not supported resource : Texture Item does not support resource-type " + resourceType);
    }

    public List<TextureItem> getTextureItemList() {
        return textureItems;
    }

    /**
     * Example: 12 frames at 24 fps give 500 ms.
     */
    public float getTimeMsForFrameCount(long frameCount) {
        return ((float) frameCount / (float) getFps()) * 1000f;
    }

    /**
     * Counts each sprite frame once plus the offsets, without loop repetition or overlap;
     * getFrameIndex uses the loop-aware private totalAnimationTimeMs instead. Example: 2 + 10 + 1
     * = 13 frames at 24 fps give about 541.7 ms.
     */
    public float getTotalAnimationTimeMs() {
        return getTimeMsForFrameCount(getStartOffset() + getFrameCount() + getEndOffset());
    }

    public long getTotalFrameCount() {
        return totalFrameCount;
    }

    public float getTranslateX() {
        return translateX;
    }

    public float getTranslateY() {
        return translateY;
    }

    public TriggerType getTriggerType() {
        return this.triggerType;
    }

    public boolean hasNextSticker3d() {
        return nextSticker3dPending;
    }

    /**
     * MOUTH_OPEN_BEGIN behaves like MOUTH_OPEN here, and any trigger not handled in the switch,
     * such as EYE_BLINK or FACE_NONE, returns false.
     */
    public boolean isTriggerd(final boolean faceDetected, final boolean mouthOpen) {
		boolean triggered = false;
    	switch (triggerType) {
    		case ALWAYS:
    			triggered = true;
    			break;
    		case FACE_DETECT:
    			triggered = faceDetected;
                break;
            case MOUTH_OPEN:
            case MOUTH_OPEN_BEGIN:
                triggered = mouthOpen;
                break;
            case MOUTH_CLOSE:
                triggered = !mouthOpen;
                break;
        }
        return triggered;
    }

    /**
     * Decided by the draw type, and for BACKGROUND by the trigger as well; a FACE_DETECT trigger
     * on, for example, COLOR does not count.
     */
    public boolean needFaceDetection() {
        return isFaceDetectionRequired(drawType, triggerType);
    }

    /**
     * The listed draw types render without an image file; the answer also feeds
     * requireImageResource and isResourceTypeSupported.
     */
    private static boolean supportsImageResource(DRAW_TYPE drawType) {
        switch (drawType) {
            case BUILT_IN:
            case CARTOON:
            case BLUR:
            case FACE_DISTORTION:
            case TOUCH:
            case TOUCH_PARTICLE:
            case AR:
            case FACE_3D:
            case SEGMENTED_CAPTURE_IMAGE:
                return false;
            default:
                return true;
        }
    }

    /**
     * SEQUENCE is refused only for image-based types other than FACE and BACKGROUND; SPRITE is
     * always accepted.
     */
    private static boolean isResourceTypeSupported(DRAW_TYPE drawType, ResourceType resourceType) {
        if(!supportsImageResource(drawType)) return true;
        switch (drawType) {
            case FACE:
            case BACKGROUND:
                return true;
            default:
                if(resourceType == ResourceType.SEQUENCE) return false;
        }
        return true;
    }

    public boolean requireImageResource() {
        return supportsImageResource(drawType);
    }

    public void set3DNodeIndex(int idx) {
        this.node3DIndex = idx;
    }

    public void setHasNextSticker3d(boolean value) {
        this.nextSticker3dPending = value;
    }

    public void setTextureItems(List<TextureItem> textureItems) {
        this.textureItems = textureItems;
    }

    public TextureItem createTextureItem(String path, boolean isConfigure) {
        return new TextureItem(path, isConfigure);
    }

    void setColorFilter(final ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
    }

    /**
     * Returns -1 when no texture items are attached; otherwise it returns
     * TextureItem.loadTexture() for the item chosen by getTextureItem, which throws for a SEQUENCE
     * index outside 0 to frameCount.
     */
    public int getTexture(int frameIndex) throws IllegalArgumentException {
        TextureItem textureItem = getTextureItem(frameIndex);

        if(textureItem == null) {
            return -1;
        }

        return textureItem.loadTexture();
    }

    /**
     * Texture items are released but the list is kept, the color filter is released and dropped,
     * and faceDistortionInfos is cleared in place, which empties the same list that was handed to
     * the builder.
     */
    protected void release() {
        if (textureItems != null) {
            for (TextureItem textureItem : textureItems) {
                textureItem.release();
            }
        }

        if (colorFilter != null) {
            colorFilter.release();
            colorFilter = null;
        }

        faceDistortionInfos.clear();
    }

    /**
     * Maps a frame index to its cell, row by row. Example: 3 rows, 4 columns and index 6 give
     * column 2, row 1, so u runs from 0.5 to 0.75 and v from 0.333 to 0.667.
     */
    private FloatBuffer computeSpriteTexCoords(int index, TextureItem  textureItem) {
        float x = 1f / colCount;
        float y = 1f / rowCount;

        float x1 = index % colCount * x;
        float y1 = index / colCount * y;

        float x2 = x1 + x;
        float y2 = y1 + y;

        // Cell size in pixels; dividing the normalised cell size by it gives one texel in
        // normalised units.
        int imageHeight = textureItem.getHeight() / rowCount;
        int imageWidth = textureItem.getWidth() / colCount;

        // BACKGROUND pulls each edge of the cell in by about one texel, which keeps samples inside
        // the cell and away from its neighbours.
        if(drawType == DRAW_TYPE.BACKGROUND) {
            y -= y / imageHeight * 2f;
            y1 += y / imageHeight;
            x -= x / imageWidth * 2f;
            x1 += x / imageWidth;
            x2 = x1 + x;
            y2 = y1 + y;
        }

        // Corner order matches computeSequenceTexCoords: (x1, y2), (x2, y2), (x1, y1), (x2, y1).
        final float texture[] = {x1, y2, x2, y2, x1, y1, x2, y1};

        // The position is reset after each write, so the next put and the reader both start at
        // index 0.
        textureCoordBuffer.put(texture);
        ((Buffer) textureCoordBuffer).position(0);
        return textureCoordBuffer;
    }

    /**
     * Example with the settings from computeTotalFrameCount at 24 fps (20 frames, 833.3 ms): 510
     * ms elapsed gives frame 12, which is past the loop start 5, so (12 - 5) % 7 = 0 returns
     * sprite frame 3; frame 4 returns 4 - 2 = 2. Elapsed time wraps at the loop-aware total, so
     * the animation repeats.
     */
    protected int getFrameIndex(final long currentTimeMs, final long startTimeMs) {
        // Compute a time (with number of frames) in animation; -1 outside the animated range.
        final int frameIndex = (int) (((currentTimeMs - startTimeMs) % totalAnimationTimeMs) / frameDurationMs);
        // Frames inside the startOffset window at the start or the endOffset window at the end
        // return -1.
        if (frameIndex < startOffset || getTotalFrameCount() - endOffset <= frameIndex) {
            return -1;
        }

        // Attempt to compute index in "loop region" (from loopStartIndex to loopEndIndex, inclusive)
        final int loopStartFrameIndex = startOffset + loopStartIndex - loopOverlap; // first instance of loop (include overlap)
        if (frameIndex < loopStartFrameIndex) {
            // With an overlap the lead-in skips its first frames, e.g. overlap 1, startOffset 0
            // and loopStartIndex 3: frames 0 and 1 map to sprite frames 1 and 2, and frame 2
            // already enters the loop at 3.
            return frameIndex - startOffset + loopOverlap; // Offset from start without loop
        }
        // First frame after loopCount passes; the frames before it wrap inside the loop by modulo.
        final int tailFrameStart = loopStartFrameIndex + getLoopFrameCount() * loopCount;
        if (frameIndex <= tailFrameStart - 1) {
            final int frameOffset = (frameIndex - loopStartFrameIndex) % getLoopFrameCount();
            return loopStartIndex + frameOffset;
        }
        // Counting continues after the loop end, e.g. with loopEndIndex 6 the first tail frame
        // returns sprite frame 7.
        return loopEndIndex + frameIndex - (tailFrameStart - 1); // Frames after the last loop
    }

    /**
     * Each SEQUENCE texture holds one whole frame, so its coordinates ignore the index, while
     * SPRITE selects a cell of the sheet; both return the shared coordinate buffer.
     */
    protected FloatBuffer getTextureCoords(int textureIndex, TextureItem textureItem) {
        switch (resourceType) {
            case SEQUENCE:
                return computeSequenceTexCoords();
            case SPRITE:
                return computeSpriteTexCoords(textureIndex, textureItem);
            default:
                throw new IllegalArgumentException("Invalid resource type " + resourceType);
        }
    }

    private FloatBuffer computeSequenceTexCoords() {
        final float[] flip = {
                0f, 1f,
                1f, 1f,
                0f, 0f,
                1f, 0f
        };

        textureCoordBuffer.put(flip);
        ((Buffer) textureCoordBuffer).position(0);
        return textureCoordBuffer;
    }

    /**
     * Resolves the -1 sentinel to the last frame; any non-negative value is returned unchanged.
     */
    private static int endIndex(int endIndex, int frameCount) {
        if (endIndex < 0) {
            return frameCount - 1; // first frame is zero, so last frame is one less than count.
        }
        return endIndex;
    }
}
