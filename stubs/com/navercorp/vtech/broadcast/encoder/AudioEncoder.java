// Stand-in: the capture SDK's AAC encoder (a MediaCodec device codec), absent from the tree. A
// device codec is not rebuilt: it takes input buffers and produces no output.
package com.navercorp.vtech.broadcast.encoder;

import java.nio.ByteBuffer;

public class AudioEncoder {
    private final ByteBuffer[] inputBuffers;

    public AudioEncoder(String sessionId, int bitrate, int channelCount, int sampleRate, int bufferSize, EncoderListener listener) {
        inputBuffers = new ByteBuffer[]{ByteBuffer.allocateDirect(bufferSize)};
    }

    public ByteBuffer[] getInputBuffers() { return inputBuffers; }
    public int dequeueInputBuffer() { return -1; }
    public void queueInputBuffer(int index, int offset, int size, long ptsUs, int flags) { }
    public void release() { }
}
