package com.navercorp.vtech.capturedevicelib.camera.usb;

import java.nio.ByteBuffer;

/**
 * Receives each frame a USB camera delivers.
 */
public interface IAsyncFrameCallback {
    void onAsyncFrame(ByteBuffer frame);
}
