// Stand-in: the capture SDK's MediaCodec wrapper, absent from the tree. A device codec is not
// rebuilt: it never starts.
package com.navercorp.vtech.broadcast.encoder;

public class EncoderCore {
    public boolean isStarted() { return false; }
    public void changeBitrate(boolean enable, int bitrate, int minBitrate, int maxBitrate, boolean force, int step, Object eglContext) { }
}
