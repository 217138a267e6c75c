/*
 * A format's capture type is fixed at construction by its subclass. VideoCaptureFormat supplies
 * VIDEO and carries the width, height and frame rate.
 */
package com.navercorp.vtech.capturedevicelib;

/**
 * The format a capture device is opened with. Video devices take a VideoCaptureFormat.
 */
public abstract class CaptureFormat {

    public enum CaptureType {
        VIDEO, AUDIO
    }

    private final CaptureType captureType;

    protected CaptureFormat(CaptureType captureType) {
        this.captureType = captureType;
    }

    public CaptureType getCaptureType() {
        return captureType;
    }

    public static class VideoCaptureFormat extends CaptureFormat {
        /**
         * The fields are public and can also be set directly, bypassing setParams.
         */
        public int width;
        public int height;
        public int fps;

        public VideoCaptureFormat() {
            super(CaptureType.VIDEO);
        }

        /**
         * Returns this, so the format can be built and passed in one expression.
         */
        public VideoCaptureFormat setParams(int width, int height, int fps) {
            this.width = width;
            this.height = height;
            this.fps = fps;
            return this;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getFps() {
            return fps;
        }
    }
}
