package com.navercorp.vtech.broadcast.record.listener;

import com.navercorp.vtech.broadcast.record.CAMInfo;

/**
 * Hears about external cameras (USB, Wi-Fi action cameras, the test source): attach, open, close,
 * detach, notices and errors, each with the camera's id.
 */
public interface ExtCameraConnectionListener {
    void onPrepare(int cameraId, int progress, String desc);

    void onAttach(int cameraId, int status, String desc);

    void onOpen(int cameraId);

    void onClose(int cameraId);

    void onDetach(int cameraId, int status);

    void onCancel();

    void onDeviceNoti(int cameraId, CAMInfo.DeviceNoti noti);

    void onError(int cameraId, CAMInfo.DeviceError error, CAMInfo.StatusError status);
}
