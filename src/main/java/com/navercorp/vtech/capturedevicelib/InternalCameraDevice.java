package com.navercorp.vtech.capturedevicelib;

import java.util.List;

/**
 * A built-in camera that can report what it supports.
 */
public interface InternalCameraDevice {

    SupportInfo getSupportInfo();

    /**
     * Preview sizes as {width, height} and preview fps ranges as {min, max} (fps * 1000).
     */
    class SupportInfo {
        public final List<int[]> supportedSizes;
        public final List<int[]> supportedFpsRanges;

        public SupportInfo(List<int[]> supportedSizes, List<int[]> supportedFpsRanges) {
            this.supportedSizes = supportedSizes;
            this.supportedFpsRanges = supportedFpsRanges;
        }
    }
}
