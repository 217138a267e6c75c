// Stand-in: the capture SDK's encoder callback (com.navercorp.vtech encoder, absent from the tree
// and served by no registry; the encoders are not rebuilt). AVCaptureMgr receives each encoded
// buffer through it.
package com.navercorp.vtech.broadcast.encoder;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

public interface EncoderListener {
    void drainEncoder(String sessionId, int encoderIndex, ByteBuffer outputData, MediaCodec.BufferInfo bufferInfo);
}
