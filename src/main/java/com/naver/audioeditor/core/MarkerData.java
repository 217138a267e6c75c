/*
 * Holds what is saved for one marker: its list index, name, end position and whether its name was
 * edited, with index -1 until set.
 */
package com.naver.audioeditor.core;

/**
 * 마커 저장 정보
 */
public class MarkerData {

    private int index = -1;
    private String markerName;
    private int endPosition;
    private boolean nameModified;

    public MarkerData() {
    }

    /**
     * Copies all four fields; MarkerContainer.getMarkerData builds its saved records this way.
     */
    public MarkerData(MarkerData otherMarker) {
        this.index = otherMarker.index;
        this.endPosition = otherMarker.endPosition;
        this.markerName = otherMarker.markerName;
        this.nameModified = otherMarker.nameModified;
    }

    public int getEndPosition() {
        return endPosition;
    }

    /**
     * Protected, so only subclasses and this package can move a marker's end.
     */
    protected void setEndPosition(int endPosition) {
        this.endPosition = endPosition;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getMarkerName() {
        return markerName;
    }

    public void setMarkerName(String markerName) {
        this.markerName = markerName;
    }

    public boolean isNameModified() {
        return nameModified;
    }

    public void setNameModified(boolean nameModified) {
        this.nameModified = nameModified;
    }
}
