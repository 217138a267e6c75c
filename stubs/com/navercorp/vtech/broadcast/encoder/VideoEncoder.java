// Stand-in: the capture SDK's video encoder (a MediaCodec device codec), absent from the tree. A
// device codec is not rebuilt: it grabs no frame.
package com.navercorp.vtech.broadcast.encoder;

import android.graphics.Bitmap;

public class VideoEncoder {
    public interface FrameGrabCallback {
        void onFrameGrabbed(Bitmap bitmap, long timestamp);
    }

    public void grabFrame(FrameGrabCallback callback) { }
}
