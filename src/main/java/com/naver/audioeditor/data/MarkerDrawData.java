/*
 * Extends MarkerData with the drawing state of a marker: its kind, a pending user action, moving
 * and selected flags, the pixel x of its end, and a hit rectangle. The copy constructor gives the
 * copy its own rectangle, so adjusting one marker's rect never moves the other.
 */
package com.naver.audioeditor.data;

import android.graphics.RectF;

import com.naver.audioeditor.core.MarkerData;

public class MarkerDrawData extends MarkerData {
    public static final int DEF_LIMIT_MILLISECONDS = 50;

    private Type type;
    private Action action;
    private boolean moving;
    private boolean selected;
    private float endPositionX;

    private RectF markerRect;

    /**
     * Type and action stay null until they are set.
     */
    public MarkerDrawData() {
        markerRect = new RectF();
    }

    public MarkerDrawData(MarkerData inData) {
        super(inData);
        markerRect = new RectF();
    }

    public MarkerDrawData(MarkerDrawData inData) {
        super(inData);
        // The source must have both type and action set, because a null one throws
        // NullPointerException on name().
        type = Type.valueOf(inData.type.name());
        action = Action.valueOf(inData.action.name());
        moving = inData.moving;
        selected = inData.selected;
        endPositionX = inData.endPositionX;
        markerRect = new RectF(inData.markerRect);
    }

    public Action getAction() {
        return action;
    }

    public float getEndPositionX() {
        return endPositionX;
    }

    public Type getType() {
        return type;
    }

    public boolean isInArea(float x, float y) {
        // RectF.contains includes the left and top edges, excludes the right and bottom edges, and
        // returns false while the rect is empty.
        return markerRect.contains(x, y);
    }

    public boolean isMoving() {
        return moving;
    }

    public boolean isSelected() {
        return selected;
    }

    public void resetAction() {
        action = null;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    /**
     * Passes the end position to the MarkerData setter and stores its pixel x here, so one call
     * updates both.
     */
    public void setEndData(int endPosition, float endPositionX) {
        setEndPosition(endPosition);
        this.endPositionX = endPositionX;
    }

    public void setMarkerRect(float left, float top, float right, float bottom) {
        markerRect.set(left, top, right, bottom);
    }

    public void setMoving(boolean doing) {
        moving = doing;
    }

    public void setSelected(boolean flag) {
        selected = flag;
    }

    public void setType(Type inType) {
        type = inType;
    }

    public enum Type {
        FIRST,
        LAST,
        SPLIT
    }

    public enum Action {
        FLASH,
        MOVE,
        NAME_CHANGE
    }
}
