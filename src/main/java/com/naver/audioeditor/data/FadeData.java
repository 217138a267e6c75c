/*
 * Holds the geometry of a fade control: a center point, left and right handle points whose square
 * touch areas are twice the radius wide, and vertical movement limits. Callers set the limits with
 * setLimitY before placing the handles, because each handle area is centered vertically at half of
 * the current minimumMoveY when it is set. Touch tests record which handle was hit until
 * releaseTouchType clears both flags.
 */
package com.naver.audioeditor.data;

import android.graphics.RectF;

public class FadeData {
    private float centerX;
    private float centerY;
    private float leftX;
    private float leftY;
    private float rightX;
    private float rightY;
    private boolean leftTouched = false;
    private boolean rightTouched = false;
    private RectF leftArea = new RectF();
    private RectF rightArea = new RectF();
    private float pointRadius;
    private float minimumMoveY;
    private float maximumMoveY;

    public FadeData(float radius) {
        pointRadius = radius;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public float getLeftX() {
        return leftX;
    }

    public float getLeftY() {
        return leftY;
    }

    public float getMaximumMoveY() {
        return maximumMoveY;
    }

    public float getMinimumMoveY() {
        return minimumMoveY;
    }

    public float getRightX() {
        return rightX;
    }

    public float getRightY() {
        return rightY;
    }

    public boolean hasLeftTouchType() {
        return leftTouched;
    }

    public boolean hasRightTouchType() {
        return rightTouched;
    }

    /**
     * Overwrites the left flag on every call, so a miss clears an earlier hit.
     */
    public boolean inLeftPointArea(float touchX, float touchY) {
        if (leftArea.contains(touchX, touchY)) {
            leftTouched = true;
        } else {
            leftTouched = false;
        }
        return leftTouched;
    }

    public boolean inRightPointArea(float touchX, float touchY) {
        if (rightArea.contains(touchX, touchY)) {
            rightTouched = true;
        } else {
            rightTouched = false;
        }
        return rightTouched;
    }

    public void releaseTouchType() {
        leftTouched = false;
        rightTouched = false;
    }

    public void setCenterPoint(float x, float y) {
        centerX = x;
        centerY = y;
    }

    public void setLeftPoint(float x, float y) {
        leftX = x;
        leftY = y;

        // The area ignores y: with radius 10, x 50 and minimumMoveY 40 it spans 40..60
        // horizontally and 10..30 vertically. The center then takes the handle's x and keeps its
        // own y.
        leftArea.set(leftX - pointRadius, minimumMoveY / 2 - pointRadius, leftX + pointRadius, minimumMoveY / 2 + pointRadius);
        setCenterPoint(leftX, centerY);
    }

    public void setLimitY(float minY, float maxY) {
        minimumMoveY = minY;
        maximumMoveY = maxY;
    }

    public void setRightPoint(float x, float y) {
        rightX = x;
        rightY = y;

        // Built the same way as the left area, so placing either handle moves the center's x to
        // that handle.
        rightArea.set(rightX - pointRadius, minimumMoveY / 2 - pointRadius, rightX + pointRadius, minimumMoveY / 2 + pointRadius);
        setCenterPoint(rightX, centerY);
    }

}
