/*
 * Defines the integer camera type codes and static predicates that group them into internal,
 * external, Wi-Fi, USB, screen-capture and test sources. It also defines a small record of type,
 * id and description that CAMRegistry builds. Its two parse methods translate capture-library
 * enums into the local enums by constant name. Any constant without a match becomes ERR_OK.
 */
package com.navercorp.vtech.broadcast.record;

import android.util.Log;

import com.navercorp.vtech.capturedevicelib.CaptureDeviceLibConst;

public class CAMInfo {
    /**
     * The type codes are sparse. DJI is 30 and YIACTION is 31, so code must compare with these
     * constants rather than with ranges.
     */
    public static final int INTERNAL_CAMERA_BACK = 0;
	public static final int INTERNAL_CAMERA_FRONT = 1;
    public static final int EXTERNAL_CAMERA_USB = 10;
    public static final int EXTERNAL_CAMERA_WIFI = 20;
    public static final int VIDEO_TEST = 21;
    public static final int SCREEN_CAPTURE = 22;
	public static final int EXTERNAL_CAMERA_YIACTION = 31;
    public static final int EXTERNAL_CAMERA_DJI = 30;

    public enum DeviceNoti {
        ERR_OK,
        NOTI_DUALSTACK_CANNOT_CONNECT,
        NOTI_DUALSTACK_CONNECT_START,
        ERROR_YIACTION_NOT_CONNECT,
        ERROR_YIACTION_ENTER_LIVE_FAILED,
        NOTI_CAMERA_EVICTED,
        NOTI_CAMERA_AVAILABLE
    }

    public enum StatusError {
        ERR_OK,
        ERR_UNSUPPORTED_OPERATION,
        ERR_NOT_EXIST_DEVICE,
        ERR_UNABLE_TO_OPEN,
        ERR_CLOSED_DEVICE,
        ERR_ALREADY_OPENED,
        ERR_ALREADY_START_CAPTURE,
        ERR_CANNOT_OPEN_DEVICE,
        ERR_UNSUPPORTED_CAPTURE_FORMAT
    }

    public enum DeviceError
    {
        NO_ERR,
        // device attach failed
        ATTACH_ERR,
        // device detach failed
        DETACH_ERR,
        // device open failed
        OPEN_ERR,
        // device close failed
        CLOSE_ERR,
        CANCEL_ERR,
        STREAM_ERR
    }

    private int cameraType;
	private int cameraId;
	private String description;

    /**
     * Counts screen capture as an internal source but not VIDEO_TEST; isInternalCam below leaves
     * out screen capture as well.
     */
    static public boolean isInternalCaptureDevice(final int nType) {
        return nType == INTERNAL_CAMERA_BACK || nType == INTERNAL_CAMERA_FRONT || nType == SCREEN_CAPTURE;
    }

    static public boolean isInternalCam(final int nType) {
        return nType == INTERNAL_CAMERA_BACK || nType == INTERNAL_CAMERA_FRONT;
    }

    /**
     * All four external codes; the Wi-Fi set below is the same minus USB.
     */
    static public boolean isExteranlCam(final int nType) {
        return nType == EXTERNAL_CAMERA_USB || nType == EXTERNAL_CAMERA_WIFI || nType == EXTERNAL_CAMERA_YIACTION || nType == EXTERNAL_CAMERA_DJI;
    }
    static public boolean isWifiCam(final int nType) {
        return nType == EXTERNAL_CAMERA_YIACTION || nType == EXTERNAL_CAMERA_DJI || nType == EXTERNAL_CAMERA_WIFI;
    }

    static public boolean isScreenCaptureCam(final int nType) { return nType == SCREEN_CAPTURE; }

    static public boolean isVideoTestCam(final int nType) { return nType == VIDEO_TEST; }


    static public boolean isUSBCam(final int nType) {
        return nType == EXTERNAL_CAMERA_USB;
    }

    /**
     * Package-private, so instances come from CAMRegistry.addCamera or other classes in this
     * package.
     */
    CAMInfo(int type, int id, String desc) {
        this.cameraType = type;
        this.cameraId = id;
        this.description = desc;
    }

    /**
     * Logs all four cameras under the tag "MINI"; each argument may be null and is logged as such.
     */
    static public void printInput(CAMInfo main, CAMInfo sub
                                    , CAMInfo globalMain, CAMInfo globalSub) {

        if(globalMain != null)
            Log.d("MINI", "!!!Global Main Cam : " + globalMain.desc());
        else
            Log.d("MINI", "!!!Global Main Cam is null ");
        if(globalSub != null)
            Log.d("MINI","!!!Global Sub Cam : " + globalSub.desc());
        else
            Log.d("MINI", "!!!Global Sub Cam is null ");
        if(main != null)
            Log.d("MINI","@@@Input Main Cam : " + main.desc());
        else
            Log.d("MINI","@@@MAIN Cam is NUll");

        if(sub != null)
            Log.d("MINI","@@@Input Sub Cam : " + sub.desc());
        else
            Log.d("MINI","@@@SUB Cam is NUll");
    }

    /**
     * After clear, the type is -1, which matches no code, so every predicate, isExternalCam
     * included, returns false; desc returns null.
     */
    public void clear() {
        cameraType = -1;
        cameraId = -1;
        description = null;
    }

    public int id() { return cameraId; }

    public int type() { return cameraType; }

    public  String desc() {
        return description;
    }

    public boolean isExternalCam() { return isExteranlCam(cameraType);
    }

    /**
     * Maps by constant name. Any other notification falls to ERR_OK, and a null argument throws
     * NullPointerException from the switch.
     */
    public static DeviceNoti parseDeviceNoti(CaptureDeviceLibConst.Notification noti) {
        switch (noti) {
            case NOTI_DUALSTACK_CANNOT_CONNECT:
                return DeviceNoti.NOTI_DUALSTACK_CANNOT_CONNECT;
            case NOTI_DUALSTACK_CONNECT_START:
                return DeviceNoti.NOTI_DUALSTACK_CONNECT_START;
            case ERROR_YIACTION_NOT_CONNECT:
                return DeviceNoti.ERROR_YIACTION_NOT_CONNECT;
            case ERROR_YIACTION_ENTER_LIVE_FAILED:
                return DeviceNoti.ERROR_YIACTION_ENTER_LIVE_FAILED;
            case NOTI_CAMERA_EVICTED:
                return DeviceNoti.NOTI_CAMERA_EVICTED;
            case NOTI_CAMERA_AVAILABLE:
                return DeviceNoti.NOTI_CAMERA_AVAILABLE;
            default:
                return DeviceNoti.ERR_OK;
        }
    }


    /**
     * Same scheme as parseDeviceNoti: unmatched codes become ERR_OK, and null throws
     * NullPointerException.
     */
    public static StatusError parseStatusError(CaptureDeviceLibConst.Errno error) {
        switch (error) {
            case ERR_UNSUPPORTED_OPERATION:
                return StatusError.ERR_UNSUPPORTED_OPERATION;
            case ERR_NOT_EXIST_DEVICE:
                return StatusError.ERR_NOT_EXIST_DEVICE;
            case ERR_UNABLE_TO_OPEN:
                return StatusError.ERR_UNABLE_TO_OPEN;
            case ERR_CLOSED_DEVICE:
                return StatusError.ERR_CLOSED_DEVICE;
            case ERR_ALREADY_OPENED:
                return StatusError.ERR_ALREADY_OPENED;
            case ERR_ALREADY_START_CAPTURE:
                return StatusError.ERR_ALREADY_START_CAPTURE;
            case ERR_CANNOT_OPEN_DEVICE:
                return StatusError.ERR_CANNOT_OPEN_DEVICE;
            case ERR_UNSUPPORTED_CAPTURE_FORMAT:
                return StatusError.ERR_UNSUPPORTED_CAPTURE_FORMAT;
            default:
                return StatusError.ERR_OK;
        }
    }


}
