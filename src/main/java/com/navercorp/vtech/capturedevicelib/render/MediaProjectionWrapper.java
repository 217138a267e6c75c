package com.navercorp.vtech.capturedevicelib.render;

import android.media.projection.MediaProjection;

/**
 * The screen source of a screen capture: the media projection and the size, density and frame
 * rate its virtual display is made with.
 */
public class MediaProjectionWrapper {
    final MediaProjection mediaProjection;
    final int width;
    final int height;
    final int densityDpi;
    final int fps;

    public MediaProjectionWrapper(MediaProjection mediaProjection, int width, int height, int densityDpi, int fps) {
        this.mediaProjection = mediaProjection;
        this.width = width;
        this.height = height;
        this.densityDpi = densityDpi;
        this.fps = fps;
    }
}
