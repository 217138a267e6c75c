/*
 * Holds the settings of one video test case as filled in by VideoTestSetLoader: file path, frame
 * width and height, orientation, gyro direction, repeat count and the front flag, each with a
 * getter and a setter.
 */
package com.navercorp.vtech.broadcast.util;

public class VideoTestItem {
    /**
     * VideoTestSetLoader sets this to a full path, the test-set directory joined with the JSON
     * fileName value.
     */
    private String fileName;
    private int videoWidth;
    private int videoHeight;
    private int videoOrientation;
    private int gyroDirection;
    private int repeat;
    private boolean front;

    /**
     * Fields start at Java defaults (null, 0, false) until the setters run; the loader leaves the
     * remaining ones that way when parsing stops early.
     */
    public VideoTestItem() {
    }

    public String getFileName() {
        return fileName;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoOrientation() {
        return videoOrientation;
    }

    public int getGyroDirection() {
        return gyroDirection;
    }

    public int getRepeat() {
        return repeat;
    }

    public boolean isFront() {
        return front;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setVideoOrientation(int videoOrientation) {
        this.videoOrientation = videoOrientation;
    }

    public void setGyroDirection(int gyroDirection) {
        this.gyroDirection = gyroDirection;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFront(boolean front) {
        this.front = front;
    }
}
