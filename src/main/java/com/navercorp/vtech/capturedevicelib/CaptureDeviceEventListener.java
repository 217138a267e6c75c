package com.navercorp.vtech.capturedevicelib;

/**
 * What a capture device reports to its owner: attach and detach of external devices, open and
 * close results, notifications, and each captured frame.
 */
public interface CaptureDeviceEventListener {
    void onAttachDevice(CaptureDevice captureDevice, CaptureDeviceLibConst.Errno status);

    void onDetachDevice(CaptureDevice captureDevice, CaptureDeviceLibConst.Errno status);

    void onCancel(CaptureDevice captureDevice);

    void onOpen(CaptureDevice captureDevice, CaptureDeviceLibConst.Errno status);

    void onClose(CaptureDevice captureDevice, CaptureDeviceLibConst.Errno status);

    void onNotify(CaptureDevice captureDevice, CaptureDeviceLibConst.Notification notification);

    void onStream(CaptureDevice captureDevice, CaptureData data);
}
