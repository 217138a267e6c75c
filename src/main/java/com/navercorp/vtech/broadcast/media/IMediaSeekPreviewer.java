package com.navercorp.vtech.broadcast.media;

import android.view.Surface;

/**
 * Shows the video frame at a chosen time of a media file on a surface, for seeking previews.
 */
public interface IMediaSeekPreviewer {
    boolean open(String sourcePath);

    void prepare(Surface surface);

    void setSampleTime(long sampleTime);

    int getWidth();

    int getHeight();

    void close();

    void prepare(android.graphics.SurfaceTexture surfaceTexture);
}
