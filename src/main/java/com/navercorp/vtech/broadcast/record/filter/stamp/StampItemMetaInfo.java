/*
 * Describes one animated layer of a stamp: where its frame images are and how frames are laid out
 * (a SPRITE grid of rows and columns, or SEQUENCE with one image per frame). It also holds timing
 * (fps, frameCount) and drawing settings (scale, rotation, orientation, blend). The Builder
 * resolves the resource directory and image list. The constructor derives frameCount and per-frame
 * time. At draw time, frameIndexAt maps elapsed time to a frame, getTextureItem picks its texture,
 * and getTexCoords fills the shared texCoordBuffer. Textures are attached with setTextureItems and
 * freed by release.
 */
package com.navercorp.vtech.broadcast.record.filter.stamp;

import android.content.res.AssetManager;
import android.util.ArrayMap;
import android.util.Log;

import androidx.annotation.Nullable;

import com.navercorp.vtech.broadcast.record.filter.e.TextureItem;
import com.navercorp.vtech.broadcast.util.StickerFileUtil;
import com.navercorp.vtech.util.opengl.BufferFactory;

import java.io.File;
import java.io.IOException;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class StampItemMetaInfo {
    private final String id;
    private final String name;
    private final String resourceDirectory;
    private final List<String> resourceFileNames;
    private final DrawType drawType;
    private final TriggerType triggerType;
    private final ResourceType resourceType;
    private final float scale;
    private final float translateX;
    private final float translateY;
    private final int
            rowCount,
            colCount,
            frameCount,
            fps;
    private final boolean fullscreen;
    private final Orientation orientation;
    private final float rotation;
    /**
     * Milliseconds per frame, 1000 / fps; for example, 41.67 ms at 24 fps.
     */
    private float timePerFrame;
    private float totalAnimationTimeMs;
    private final BlendType blendType;

    /**
     * One eight-float buffer per item, reused by every getTexCoords call, so each call overwrites
     * the buffer returned by the previous one.
     */
    private final FloatBuffer texCoordBuffer = BufferFactory.createFloatBuffer(8);

    /**
     * Null until setTextureItems is called; getTextureItem returns null while it is null or empty.
     */
    private List<TextureItem> textureItems;

    /**
     * Fields start at usable defaults: a 1x1 grid, 24 fps, scale 1, both orientations and NORMAL
     * blending.
     */
    public static final class Builder {
        private final String id;
        private String name;
        /**
         * "." is resolved against baseDirectory in build, so by default the images sit directly in
         * baseDirectory.
         */
        private String resourceDirectory = ".";
        /**
         * build compares this against Collections.EMPTY_LIST by identity; the untouched default
         * means "list the directory".
         */
        private List<String> resourceFileNames = Collections.emptyList();
        private DrawType drawType;
        private TriggerType triggerType;
        private ResourceType resourceType;
        private float scale = 1;
        private float translateX = 0f;
        private float translateY = 0f;
        /**
         * A frameCount of 0 tells the constructor to use rowCount * colCount instead.
         */
        private int
                rowCount = 1,
                colCount = 1,
                frameCount = 0,
                fps = 24;
        private final String baseDirectory;
        private boolean fullscreen = false;
        private Orientation orientation = Orientation.BOTH;
        private float rotation = 0f;
        private BlendType blendType = BlendType.NORMAL;


        /**
         * @param baseDirectory resource directory path
         * @param id ID
         */
        public Builder(String baseDirectory, String id) {
            this.baseDirectory = baseDirectory;
            this.id = id;
        }

        public Builder setScale(float scale) {
            this.scale = scale;
            return this;
        }

        public Builder setTranslateX(float translateX) {
            this.translateX = translateX;
            return this;
        }

        public Builder setTranslateY(float translateY) {
            this.translateY = translateY;
            return this;
        }

        public Builder setRotation(float rotation) {
            this.rotation = rotation;
            return this;
        }

        public Builder setBlendType(BlendType blendType) {
            this.blendType = blendType;
            return this;
        }

        public Builder setResourceDirectory(String resourceDirectory) {
            this.resourceDirectory= resourceDirectory;
            return this;
        }

        public Builder setFrameCount(int frameCount) {
            this.frameCount = frameCount;
            return this;
        }

        /**
         * Enum valueOf needs the exact constant name, such as "PORTRAIT", and throws
         * IllegalArgumentException otherwise.
         */
        public Builder setOrientation(String orientation) {
            return setOrientation(Orientation.valueOf(orientation));
        }

        public Builder setBlendType(String blendType) {
            return setBlendType(BlendType.valueOf(blendType));
        }

        public Builder setOrientation(Orientation orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setResourceType(String resourceType) {
            return setResourceType(ResourceType.valueOf(resourceType));
        }

        public Builder setResourceType(ResourceType resourceType) {
            this.resourceType = resourceType;
            return this;
        }

        /**
         * Forcing at least 1 keeps the divisions by colCount in the sprite math and in
         * StampFilter.buildVertices away from zero.
         */
        public Builder setColCount(int colCount) {
            if (colCount <= 0) {
                Log.e("StampItemMetaInfo", "'columnCount' cannot be zero or negative. It will change to default value 1");
                colCount = 1;
            }
            this.colCount = colCount;
            return this;
        }

        /**
         * Looks the name up leniently through TriggerType.get, so "single_touch", "SINGLE_TOUCH"
         * and "singletouch" all match.
         */
        public Builder setTriggerType(String triggerType) {
            return setTriggerType(TriggerType.get(triggerType));
        }

        /**
         * A non-positive fps keeps whatever value is already set, which is 24 unless an earlier
         * call changed it.
         */
        public Builder setFps(int fps) {
            if (fps <= 0) {
                Log.e("StampItemMetaInfo", "'fps' cannot be zero or negative. It will change to default fps 24");
                return this;
            }
            this.fps = fps;
            return this;
        }

        public Builder setTriggerType(TriggerType triggerType) {
            this.triggerType = triggerType;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setFullscreen(boolean fullscreen) {
            this.fullscreen = fullscreen;
            return this;
        }

        public Builder setRowCount(int rowCount) {
            if (rowCount <= 0) {
                Log.e("StampItemMetaInfo", "'rowCount' cannot be zero or negative. It will change to default value 1");
                rowCount = 1;
            }
            this.rowCount = rowCount;
            return this;
        }

        /**
         * Returns null when the directory yields no image files, so callers must handle a missing
         * item.
         */
        public StampItemMetaInfo build(@Nullable AssetManager manager) {

            String newPath = baseDirectory;

            try {
                String relativePath;
                // Canonicalising folds "." and ".." segments. For a relative path the result is
                // absolute, so its leading '/' is cut. With the working directory at the root,
                // "stamps/heart/./frames" becomes "/stamps/heart/frames" and then
                // "stamps/heart/frames".
                relativePath = baseDirectory + '/' + resourceDirectory;
                newPath = new File(relativePath).getCanonicalPath();
                if (relativePath.charAt(0) != '/') {
                    newPath = newPath.substring(1);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            resourceDirectory = newPath;

            if (resourceFileNames == Collections.EMPTY_LIST) {

                // Files come from the resolved directory and are kept only if they pass
                // imageFilter.
                List<String> resourceFileNames = StickerFileUtil.listSortedAssets(newPath, manager);
                resourceFileNames = StickerFileUtil.filterByExtension(newPath, resourceFileNames, StickerFileUtil.imageFilter);
                if (resourceFileNames.size() == 0) {
                    Log.e("StampItemMetaInfo", "No (image)files exist in directory " + resourceDirectory);
                    return null;
                }
                this.resourceFileNames = resourceFileNames;
            } else {
                // Names that were set explicitly are still filtered, but an empty result is not
                // rejected on this branch.
                String p = newPath;
                this.resourceFileNames = StickerFileUtil.filterByExtension(p, resourceFileNames, StickerFileUtil.imageFilter);
            }
            return new StampItemMetaInfo(this);
        }
    }

    /**
     * Frees each attached texture while keeping the list itself.
     */
    protected void release() {
        if(textureItems != null) {
            for (TextureItem item : textureItems) {
                item.release();
            }
        }
    }

    public TextureItem createTextureItem(String type, boolean isAssets){
        return new TextureItem(type, isAssets);
    }


    public BlendType getBlendType() {
        return blendType;
    }

    public int getColCount() {
        return colCount;
    }

    public DrawType getDrawType() {
        return drawType;
    }

    public int getFps() {
        return fps;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public String getId() {
        return id;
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
     * @return (Image) file list of each frame in ResourceDirectory.
     */
    public List<String> getResourceFileNames() {
        // Returns a copy, so callers cannot change the item's list.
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

    public int getTexture() {
        return getTexture(0);
    }

    /**
     * @throws IllegalArgumentException when resource type does not support frame index.
     */
    public int getTexture(int frameIndex) throws IllegalArgumentException {
        // -1 means no textures are attached.
        TextureItem item = getTextureItem(frameIndex);
        if(item == null) {
            return -1;
        }
        return item.loadTexture();
    }

    public TextureItem getTextureItem(int frameIndex) throws IllegalArgumentException {
        if(textureItems == null || textureItems.size() == 0){
            return null;
        }
        // SEQUENCE indexes one texture per frame; SPRITE keeps the whole grid in one texture, so
        // the index is ignored.
        switch (resourceType) {
            case SEQUENCE:
                if (frameIndex < 0 || frameIndex > frameCount) {
                    throw new IllegalArgumentException("index < 0 || index > frameCount");
                }
                return textureItems.get(frameIndex);

            case SPRITE:
                return textureItems.get(0);

            default:
                throw new IllegalArgumentException("not supported resource : Texture Item does not support resource-type "
                        + resourceType);
        }
    }

    /**
     * param 으로 전달된 프레임 카운트에 해당되는 시간을 반환한다.
     * @param frameCount 프레임 카운트
     * @return 해당 시간(milli second)
     */
    public float getTimeMsForFrameCount(long frameCount) {
        // Float division keeps fractions; for example, 12 frames at 24 fps give 500 ms.
        return ((float)frameCount / getFps()) * 1000.0f;
    }

    public float getTimePerFrame() {
        return timePerFrame;
    }

    public float getTotalAnimationTimeMs() {
        // Recomputed from frameCount and fps on each call.
        return getTimeMsForFrameCount(getFrameCount());
    }

    public long getTotalFrameCount() {
        return frameCount;
    }

    public float getTranslateX() {
        return translateX;
    }

    public float getTranslateY() {
        return translateY;
    }

    public TriggerType getTriggerType() {
        return triggerType;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public enum ResourceType {
        SPRITE, SEQUENCE
    }

    public enum DrawType {
        TOUCH
    }

    public enum Orientation {
        PORTRAIT, LANDSCAPE, BOTH
    }

    public enum BlendType {
        NORMAL, MULTIPLY, ADDITIVE, SCREEN
    }

    public enum TriggerType {
        SINGLE_TOUCH;

        /**
         * Keys are the normalised constant names, such as "singletouch".
         */
        static Map<String, TriggerType> sKeyMap = new ArrayMap<>();

        static {
            TriggerType[] values = values();
            for (TriggerType value : values) {
                String key = normalizeKey(value.name());
                if (key.isEmpty()) {
                    continue;
                }
                sKeyMap.put(key, value);
            }
        }

        /**
         * Lowercases the key, splits it on underscores, trims each piece and joins the pieces. "
         * Single_Touch " becomes "singletouch".
         */
        private static String normalizeKey(String key) {
            StringBuilder sb = new StringBuilder();
            key = key.toLowerCase();
            String[] split = key.split("_");
            for (String s : split) {
                s = s.trim();
                sb.append(s);
            }
            return sb.toString();
        }

        /**
         * Unknown keys throw instead of returning null.
         */
        public static TriggerType get(String key) {
            if (!sKeyMap.containsKey(normalizeKey(key))) {
                throw new IllegalArgumentException("No key exists: " + key);
            }
            return sKeyMap.get(normalizeKey(key));
        }
    }

    /**
     * For SEQUENCE the list is indexed by frame; for SPRITE only element 0 is used.
     */
    public void setTextureItems(List<TextureItem> textureItems) {
        this.textureItems = textureItems;
    }

    private StampItemMetaInfo(final Builder builder) {
        id = builder.id;
        name = builder.name;
        resourceDirectory = builder.resourceDirectory;
        resourceFileNames = builder.resourceFileNames;
        drawType = builder.drawType;
        triggerType = builder.triggerType;
        resourceType = builder.resourceType;
        scale = builder.scale;
        translateX = builder.translateX;
        translateY = builder.translateY;
        rowCount = builder.rowCount;
        colCount = builder.colCount;
        // Since rows and columns are at least 1, frameCount is at least 1; a 4x4 sheet with no
        // explicit count gives 16 frames.
        frameCount = builder.frameCount > 0 ? builder.frameCount : rowCount * colCount;
        fps = builder.fps;
        // This has to follow the fps assignment, because getTimeMsForFrameCount reads fps through
        // getFps.
        timePerFrame= getTimeMsForFrameCount(1);
        totalAnimationTimeMs = getTimeMsForFrameCount(frameCount);
        fullscreen = builder.fullscreen;
        orientation = builder.orientation;
        rotation = builder.rotation;
        blendType = builder.blendType;
    }

    /**
     * Rounds elapsed time to the nearest frame and wraps it. At 24 fps, 100 ms gives 2.4 + 0.5,
     * which truncates to 2, and 130 ms gives 3.12 + 0.5, which truncates to 3.
     */
    protected int frameIndexAt(long now, long timeStarted) {
        long progresssTime = now  - timeStarted;
        int frameIdx = (int)(progresssTime / timePerFrame + 0.5f) % frameCount;
        return frameIdx;
    }

    protected FloatBuffer getTexCoords(int frameIndex, TextureItem item) {
        switch (resourceType) {
            case SEQUENCE:
                return buildSequenceTexCoords();

            case SPRITE:
                return buildSpriteTexCoords(frameIndex, item);

            default:
                throw new IllegalArgumentException("Invalid resource type "
                        + resourceType);
        }
    }

    private FloatBuffer buildSpriteTexCoords(int frameIndex, TextureItem item) {
        /* 1. 지정된 컬럼과 로우에 따라서 각 스프라이트의 사이즈를 구한다. */
        int nFrame = frameIndex;
        // Frames read row-major; in a 4-column grid, frame 5 is row 1, column 1.
        int frameRow = nFrame / colCount;
        int frameCol = nFrame % colCount;

        float spriteWidth = 1.0f / colCount;
        float spriteHeight = 1.0f / rowCount;

        /* 2. 이미지 리소스의 한장의 사이즈를 구한다 */
        int bitmapHeight = item.getHeight() / rowCount;
        int bitmapWidth = item.getWidth() / colCount;

        /* Sprite size shrunk by one texel on each side */
        float innerHeight = spriteHeight - (spriteHeight / bitmapHeight) * 2;
        // Each cell shrinks by two texels. For a 512x512 sheet in a 4x4 grid, the cells are 128 px
        // and 0.25 wide, so innerWidth = 0.25 - 0.25/128*2 = 0.24609375.
        float innerWidth = spriteWidth - (spriteWidth / bitmapWidth) * 2;

        // The start moves inward by about one texel; innerHeight / 128 ≈ 0.0019 in the example,
        // close to 1/512.
        float spriteCurrentV = (frameRow * spriteHeight) + innerHeight / bitmapHeight;
        float spriteCurrentU = (frameCol * spriteWidth) + innerWidth / bitmapWidth;

        // The corners follow buildVertices' order, with the larger V given to the two bottom
        // vertices.
        float[] textureCoords = new float[] {
                spriteCurrentU, (spriteCurrentV + innerHeight),
                spriteCurrentU + innerWidth, (spriteCurrentV + innerHeight),
                spriteCurrentU, spriteCurrentV,
                spriteCurrentU + innerWidth, spriteCurrentV
        };

        texCoordBuffer.put(textureCoords);
        texCoordBuffer.position(0);

        return texCoordBuffer;
    }

    private FloatBuffer buildSequenceTexCoords() {
        // The whole image is one frame, using the same corner order as the sprite case.
        float[] textureCoords = new float[] {
                0.0f, 1.0f,
                1.0f, 1.0f,
                0.0f, 0.0f,
                1.0f, 0.0f
        };

        texCoordBuffer.put(textureCoords);
        texCoordBuffer.position(0);

        return texCoordBuffer;
    }

    /* package */ StampItemMetaInfo(StampItemMetaInfo info) {
        // Copies the configuration and gives the file list its own ArrayList. textureItems is not
        // copied, so the copy has no textures until setTextureItems is called.
        id = info.id;
        name = info.name;
        resourceDirectory = info.resourceDirectory;
        resourceFileNames = new ArrayList<>(info.resourceFileNames);
        drawType = info.drawType;
        triggerType = info.triggerType;
        resourceType = info.resourceType;
        scale = info.scale;
        translateX = info.translateX;
        translateY = info.translateY;
        rowCount = info.rowCount;
        colCount = info.colCount;
        frameCount = info.frameCount;
        fps = info.fps;
        timePerFrame= info.timePerFrame;
        totalAnimationTimeMs = info.totalAnimationTimeMs;
        fullscreen = info.fullscreen;
        orientation = info.orientation;
        rotation = info.rotation;
        blendType = info.blendType;
    }
}
