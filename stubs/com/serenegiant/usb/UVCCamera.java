// Stand-in: the UVCCamera library's USB camera (com.serenegiant, native, not on any registry).
// No USB camera can be opened here.
package com.serenegiant.usb;

import com.navercorp.vtech.capturedevicelib.camera.usb.IAsyncFrameCallback;

import java.util.Collections;
import java.util.List;

public class UVCCamera {
    public boolean open(USBMonitor.UsbControlBlock ctrlBlock) {
        return false;
    }

    public List<Size> getSupportedSizeList() {
        return Collections.emptyList();
    }

    public void setPreviewSizeAndAsyncCallback(int width, int height, int mode, IAsyncFrameCallback callback) {
    }

    public void startPreview() {
    }

    public void stopPreview() {
    }

    public void destroy() {
    }
}
