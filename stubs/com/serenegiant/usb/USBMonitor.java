// Stand-in: the UVCCamera library's USB device monitor (com.serenegiant, not on any registry).
// No USB devices attach here, so it reports nothing.
package com.serenegiant.usb;

import android.content.Context;
import android.hardware.usb.UsbDevice;

public class USBMonitor {
    public interface OnDeviceConnectListener {
        void onAttach(UsbDevice device);

        void onDettach(UsbDevice device);

        void onConnect(UsbDevice device, UsbControlBlock ctrlBlock, boolean createNew);

        void onDisconnect(UsbDevice device, UsbControlBlock ctrlBlock);

        void onCancel(UsbDevice device);
    }

    public static class UsbControlBlock {
    }

    private final OnDeviceConnectListener listener;

    public USBMonitor(Context context, OnDeviceConnectListener listener) {
        this.listener = listener;
    }

    public void register() {
    }

    public void unregister() {
    }

    public void destroy() {
    }

    /** No permission dialog here: the request is cancelled at once. */
    public void requestPermission(UsbDevice device) {
        listener.onCancel(device);
    }
}
