package com.navercorp.vtech.capturedevicelib;

/**
 * Result codes of the capture device calls and the notifications devices send to their listener.
 */
public class CaptureDeviceLibConst {

    public enum Errno {
        ERR_OK,
        ERR_UNSUPPORTED_OPERATION,
        ERR_NOT_EXIST_DEVICE,
        ERR_UNABLE_TO_OPEN,
        ERR_CLOSED_DEVICE,
        ERR_ALREADY_OPENED,
        ERR_ALREADY_START_CAPTURE,
        ERR_CANNOT_OPEN_DEVICE,
        ERR_UNSUPPORTED_CAPTURE_FORMAT,
        ERR_FAILED_INIT_FACETRACKER
    }

    public enum Notification {
        NOTI_CAMERA_AVAILABLE,
        NOTI_CAMERA_EVICTED,
        NOTI_DUALSTACK_CONNECT_START,
        NOTI_DUALSTACK_CANNOT_CONNECT,
        ERROR_YIACTION_NOT_CONNECT,
        ERROR_YIACTION_ENTER_LIVE_FAILED
    }
}
