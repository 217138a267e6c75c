/*
 * Wraps a FileData for display in a list and adds mutable highlighted, playing and selected flags.
 * The file getters read straight from the wrapped FileData, so a null FileData makes them throw
 * NullPointerException. Subclasses may override these getters to report other values.
 */
package com.naver.audioeditor.data;

public class ItemData {
    private boolean highlighted;
    private boolean playing;
    private boolean selected;
    private FileData fileData;

    public ItemData(FileData inData) {
        fileData = inData;

    }

    public long getDuration() {
        return fileData.duration;
    }

    public String getExtension() {
        return fileData.extension;
    }

    public String getExtensionWithDot() {
        // For extension "wav" this returns ".wav"; it goes through getExtension, so subclass
        // overrides apply.
        return "." + getExtension();
    }

    public long getLastModifiedTime() {
        return fileData.lastModifiedTime;
    }

    public String getName() {
        return fileData.name;
    }

    public String getPath() {
        return fileData.getPath();
    }

    public long getVolume() {
        return fileData.volume;
    }

    public boolean isHighlight() {
        return highlighted;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setHighlight(boolean inToggle) {
        highlighted = inToggle;
    }

    public void setPlaying(boolean inToggle) {
        playing = inToggle;
    }

    public void setSelected(boolean inFlag) {
        selected = inFlag;
    }

}
