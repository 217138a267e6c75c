// Stand-in: the capture SDK's GL-texture video encoder (it draws the frame texture into a
// MediaCodec input surface), absent from the tree. A renderer and device codec are not rebuilt:
// it keeps its configuration and running state, and the textures sent to it are dropped.
package com.navercorp.vtech.broadcast.encoder;

import android.content.Context;
import android.opengl.EGLContext;

public class TextureMovieEncoder {
    public String sessionId;
    private RecordConfig config;
    private volatile boolean running;

    public static class RecordConfig {
        private final int offsetX;
        private final int offsetY;

        public RecordConfig(Context context, int codecType, int h264Profile, int bitrateMode, int width, int height,
                            int outputWidth, int outputHeight, int bitrate, int audioBitrateKbps, int keyFrameInterval,
                            boolean rotate, EGLContext sharedContext, EncoderListener listener) {
            offsetX = (width - outputWidth) / 2;
            offsetY = (height - outputHeight) / 2;
        }

        public int getOffsetX() { return offsetX; }
        public int getOffsetY() { return offsetY; }
    }

    public void startRecording2(RecordConfig config) {
        this.config = config;
        running = true;
    }

    public RecordConfig getConfig() { return config; }
    public boolean isRunning() { return running; }
    public boolean isFrameIdle() { return true; }
    public void requestStop() { running = false; }
    public void updateSharedContext(EGLContext sharedContext) { }
    public void sendTextureId(int textureId) { }
    public void encodeFrame(float[] transform, long ptsUs, boolean abpEnabled, boolean abpPolicy, boolean dropFrame,
                            boolean keyFrame, boolean hasSurface) { }
}
