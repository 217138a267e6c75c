/*
 * Texture description for an emitter: file name, size, blend mode, looping, animation frame timing
 * and repeat offsets, plus the source flag and directory. The parser builds it with chained
 * setters. The owning Emitter then supplies the source through setSource, after which getFullPath
 * joins directory and file name.
 */
package com.navercorp.vtech.broadcast.record.filter.arfilter.particle.emitter;

public class TextureResource {
    /**
     * Set only through setSource, which Emitter.applyTexture calls.
     */
    private boolean external;
    private String directory;

    private ResourceType resourceType;


    public enum LoopMode {
        END, STAY, LOOP
    }

    public enum ResourceType {
        SPRITE, SEQUENCE
    }

    public enum BlendMode {
        NORMAL, TRANSPARENT, ADDITIVE, MULTIPLIED, OPAQUE;

        /**
         * Case-sensitive exact match on the constant name. An unknown or null name falls back to
         * NORMAL.
         */
        public static BlendMode fromName(String textureResource) {
            for (BlendMode at : BlendMode.values()) {
                if (at.name().equals(textureResource)) {
                    return at;
                }
            }
            return BlendMode.NORMAL;
        }
    }

    private String fileName;
    private float width;
    private float height;
    private BlendMode blendMode;
    private boolean looped;


    /**
     * Stored as a float, but set from an int and read back truncated to an int.
     */
    private float frameCount;
    private float frameRandomOffset;
    private float frameDuration;

    private int repeatStartOffset;
    private int repeatEndOffset;

    public TextureResource setFrameCount(int frameCount) {
        this.frameCount = frameCount;
        return this;
    }

    public TextureResource setFrameRandomOffset(int frameRandomOffset) {
        this.frameRandomOffset = frameRandomOffset;
        return this;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public BlendMode getBlendMode() {
        return blendMode;
    }

    public LoopMode getLoopMode() {
        // Maps only to LOOP or END; STAY is never produced by this method.
        return looped == true ? LoopMode.LOOP : LoopMode.END;
    }

    public int getFrameCount() {
        return (int) frameCount;
    }

    public float getFrameRandomOffset() {
        return frameRandomOffset;
    }

    public float getFrameDuration() {
        return frameDuration;
    }

    public ResourceType getResourceType() {
        return this.resourceType;
    }
    public int getRepeatStartOffset() {
        return this.repeatStartOffset;
    }

    public int getRepeatEndOffset() {
        return this.repeatEndOffset;
    }

    public TextureResource setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }
    /**
     * Joins with a slash. For example, directory "fx" and file "a.png" give "fx/a.png". If
     * setSource has not run, the directory prints as "null".
     */
    public String getFullPath() {
        return String.format("%s/%s", directory, fileName);
    }

    public TextureResource setFrameDuration(int frameDuration) {
        this.frameDuration = frameDuration;
        return this;
    }

    public TextureResource setRepeatStartOffset(int repeatStartOffset) {
        this.repeatStartOffset = repeatStartOffset;
        return this;
    }

    public TextureResource setRepeatEndOffset(int repeatEndOffset) {
        this.repeatEndOffset = repeatEndOffset;
        return this;
    }

    public TextureResource setBlendMode(BlendMode blendMode) {
        this.blendMode = blendMode;
        return this;
    }

    /**
     * valueOf needs an exact, case-sensitive constant name. Any other string throws
     * IllegalArgumentException, and null throws NullPointerException.
     */
    public TextureResource setResourceType(String resourceType) {
        this.resourceType = ResourceType.valueOf(resourceType);
        return this;
    }

    public TextureResource setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public TextureResource setLooped(boolean looped) {
        this.looped = looped;
        return this;
    }

    public void setSource(boolean external, String directory) {
        this.external = external;
        this.directory = directory;
    }

    public boolean isExternal() {
        return external;
    }

}
