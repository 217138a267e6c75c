/*
 * Owns the set of capture devices, keyed by DeviceInfo id, through an init, use, deinit lifecycle.
 * init creates the device objects and stores the listener; the devices map and the listener
 * together mark the manager as initialized, so init refuses to run twice and deinitAll refuses to
 * run before init. The lookup and monitoring calls read the same map and so need init to have run
 * first.
 */
package com.navercorp.vtech.capturedevicelib;

import android.content.Context;
import android.net.ConnectivityManager;

import com.navercorp.vtech.capturedevicelib.camera.Camera1Device;
import com.navercorp.vtech.capturedevicelib.camera.ScreenCapture;
import com.navercorp.vtech.capturedevicelib.camera.UvcCameraDevice;
import com.navercorp.vtech.capturedevicelib.camera.VideoTest;
import com.navercorp.vtech.capturedevicelib.mic.Internal;

import java.util.HashMap;
import java.util.Map;

public class CaptureDeviceMgr {
    private Map<Integer, CaptureDevice> devices;
    protected Context context = null;
    protected CaptureDeviceEventListener listener = null;

    public CaptureDeviceMgr(Context context){
        this.context = context;
    }

    /**
     * Releases the device if present and removes its entry; an id with no entry is simply ignored
     * by the removal.
     */
    public void deinit(CaptureDevice.DeviceInfo device) {
        CaptureDevice captureDevice = devices.get(device.id);
        if(captureDevice != null) {
            captureDevice.release();
        }
        devices.remove(device.id);
    }

    /**
     * Releases every device, then drops the map and the listener so init may be called again;
     * throws IllegalStateException if either is unset.
     */
    public void deinitAll(){
        if(devices != null && listener != null) {
            for (Integer key : devices.keySet()) {
                CaptureDevice captureDevice = devices.get(key);
                if(captureDevice != null) {
                    captureDevice.release();
                }
            }
            devices.clear();
            devices = null;
            listener = null;
        } else {
            throw new IllegalStateException("Capture Device Mgr is not initialized yet");
        }
    }

    /**
     * Absence is judged by key, so a key mapped to null still returns ERR_OK without doing
     * anything.
     */
    public CaptureDeviceLibConst.Errno disableMonitoring(CaptureDevice.DeviceInfo device) {
        if(devices.containsKey(device.id) == false)
            return CaptureDeviceLibConst.Errno.ERR_NOT_EXIST_DEVICE;
        CaptureDevice captureDevice = devices.get(device.id);
        if(captureDevice != null) {
            captureDevice.stopMonitoring();
        }
        return CaptureDeviceLibConst.Errno.ERR_OK;
    }

    /**
     * Absence is judged by value here, so a missing key and a null entry both give
     * ERR_NOT_EXIST_DEVICE.
     */
    public CaptureDeviceLibConst.Errno enableMonitoring(CaptureDevice.DeviceInfo device) {
        CaptureDevice captureDevice = devices.get(device.id);

        if(captureDevice == null){
            return CaptureDeviceLibConst.Errno.ERR_NOT_EXIST_DEVICE;
        }
        captureDevice.startMonitoring();
        return CaptureDeviceLibConst.Errno.ERR_OK;
    }

    public CaptureDevice getCaptureDevice(int id) {
        return devices.containsKey(id) == true ? devices.get(id) : null;
    }

    public CaptureDevice getCaptureDevice(CaptureDevice.DeviceInfo deviceInfo) {
        return devices.containsKey(deviceInfo.id) == true ? devices.get(deviceInfo.id) : null;
    }

    /**
     * Unlike the two-argument init, this overload first releases and discards any existing devices
     * and listener, so it can re-initialize without deinitAll; it also passes connectivityManager
     * to DualStackManager.
     */
    public boolean init(CaptureDeviceEventListener listener, ConnectivityManager connectivityManager, boolean benchmark) {
        DualStackManager.setConnectivityManager(connectivityManager);

        if (devices != null) {
            for (CaptureDevice cameraDevice : devices.values()) {
                cameraDevice.release();
            }
            devices.clear();
            devices = null;
            this.listener = null;
        }
        return init(listener, benchmark);
    }

    public boolean init(CaptureDeviceEventListener listener, boolean benchmark){
        if(devices != null || this.listener != null){
            throw new IllegalStateException("Capture Device Mgr is already initialized");
        }
        devices = new HashMap<>();
        // In benchmark mode the map stays empty, so every lookup returns null and the monitoring
        // calls report ERR_NOT_EXIST_DEVICE.
        if(!benchmark) {
            // The devices get the listener passed in, not this.listener, which is set only after
            // the map is filled.
            devices.put(CaptureDevice.DeviceInfo.INTERNAL_FRONT.id, new Camera1Device(context, listener, CaptureDevice.DeviceInfo.INTERNAL_FRONT, "Internal Front Camera"));
            devices.put(CaptureDevice.DeviceInfo.INTERNAL_BACK.id, new Camera1Device(context, listener, CaptureDevice.DeviceInfo.INTERNAL_BACK, "Internal Back Camera"));
            devices.put(CaptureDevice.DeviceInfo.USB.id, new UvcCameraDevice(context, listener, CaptureDevice.DeviceInfo.USB, "USB Camera"));
            devices.put(CaptureDevice.DeviceInfo.INTERNAL_MIC.id, new Internal(context, listener, CaptureDevice.DeviceInfo.INTERNAL_MIC, "Internal Mic"));
            devices.put(CaptureDevice.DeviceInfo.VIDEO_TEST.id, new VideoTest(context, listener, CaptureDevice.DeviceInfo.VIDEO_TEST, "Video Test Src"));
            devices.put(CaptureDevice.DeviceInfo.SCREEN_CAPTURE.id, new ScreenCapture(context, listener, CaptureDevice.DeviceInfo.SCREEN_CAPTURE, "Screen Capture"));
        }
        this.listener = listener;
        return true;
    }

}
