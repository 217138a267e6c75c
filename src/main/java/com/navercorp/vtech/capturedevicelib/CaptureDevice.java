/*
 * Defines the common base for capture sources, each identified by a DeviceInfo entry that fixes
 * its numeric id and whether it yields video, audio or both. The constructor copies that id and
 * type list into the instance and binds a Handler to the main looper for runOnMainThread.
 * Subclasses supply the abstract operations for opening and closing with chosen data formats,
 * starting and stopping capture, metering, zoom, exposure, flash and orientation, while this class
 * keeps the format lists and the opened and streaming flags they report through.
 */
package com.navercorp.vtech.capturedevicelib;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class CaptureDevice {
    public static final int THOUSAND_FPS_MULTIPLIER = 1000;
    public static final int SCREEN_CAPTURE_SRC = 22;
    public static final int EXTERNAL_VIDEO_SRC = 21;
    public static final int INTERNAL_CAMERA_FRONT = 1;
    public static final int INTERNAL_CAMERA_BACK = 0;
    public static final int EXTERNAL_VIDEO_MAX = 100;
    public static final int EXTERNAL_CAMERA_DJI = 30;
    public static final int EXTERNAL_CAMERA_YIACTION = 31;
    public static final int EXTERNAL_CAMERA_USB = 10;
    public static final int EXTERNAL_CAMERA_GOPRO = 20;

    /**
     * Each constant pairs one or more DeviceTypes with the id that CaptureDeviceMgr uses as its
     * map key; VIDEO_MAX at 100 and AUDIO_MAX at 200 carry type NULL.
     */
    public enum DeviceInfo {
        INTERNAL_BACK(DeviceType.VIDEO, INTERNAL_CAMERA_BACK),
        INTERNAL_FRONT(DeviceType.VIDEO, INTERNAL_CAMERA_FRONT),
        USB(DeviceType.VIDEO, EXTERNAL_CAMERA_USB),
        GOPRO(Arrays.asList(DeviceType.VIDEO, DeviceType.AUDIO), EXTERNAL_CAMERA_GOPRO),
        VIDEO_MAX(DeviceType.NULL, EXTERNAL_VIDEO_MAX),
        VIDEO_TEST(DeviceType.VIDEO, EXTERNAL_VIDEO_SRC),
        YIACTION(DeviceType.VIDEO, EXTERNAL_CAMERA_YIACTION),
        DJI(DeviceType.VIDEO, EXTERNAL_CAMERA_DJI),
        SCREEN_CAPTURE(DeviceType.VIDEO, SCREEN_CAPTURE_SRC),
        /**
         * VIDEO_MAX is constructed before this constant, so its id is already 100 and the
         * microphone gets 101.
         */
        INTERNAL_MIC(DeviceType.AUDIO, VIDEO_MAX.id+1),
        AUDIO_MAX(DeviceType.NULL, 200);

        /**
         * Public and mutable, and each CaptureDevice keeps a reference to this same list, so
         * adding to it changes the types that every device built from this constant reports.
         */
        public ArrayList<DeviceType> types = new ArrayList<>();
        public int id = 0;
        public static int size = 4;

        DeviceInfo(DeviceType type, int id) {
            this.types.add(type);
            this.id = id;
        }

        DeviceInfo(List<DeviceType> type, int id) {
            this.types.addAll(type);
            this.id = id;
        }
    }

    public enum DeviceType {
        NULL(0), VIDEO(1), AUDIO(2);

        public int type = 0;

        DeviceType(int type) {
            this.type = type;
        }
    }

    public enum DeviceStatus {
        ONLINE,
        OFFLINE
    }

    protected Context context = null;
    protected Handler handler;
    protected CaptureDeviceEventListener listener = null;
    protected int deviceId = -1;
    protected String desc = "";
    /**
     * Volatile, so isOpen and isStreaming see values written from other threads without locking.
     */
    protected volatile boolean opened = false;
    protected volatile boolean streaming = false;

    protected ArrayList<CaptureData.Format> supportedFormats;
    protected ArrayList<CaptureData.Format> openedFormats;
    protected DeviceInfo deviceInfo;
    protected List<DeviceType> deviceTypes;

    /**
     * Needs a non-null context, since its main looper backs the handler; deviceId and deviceTypes
     * come straight from deviceInfo.
     */
    public CaptureDevice(Context context, CaptureDeviceEventListener listener, DeviceInfo deviceInfo, String desc) {
        this.context = context;
        this.handler = new Handler(context.getMainLooper());
        this.listener = listener;
        this.supportedFormats = new ArrayList<>();
        this.openedFormats = new ArrayList<>();
        this.deviceInfo = deviceInfo;
        this.desc = desc;
        this.deviceTypes = deviceInfo.types;
        this.deviceId = deviceInfo.id;
    }

    // return capture data capture format
    public abstract CaptureFormat getCaptureFormat();

    // open devices
    public abstract CaptureDeviceLibConst.Errno open(CaptureFormat format, ArrayList<CaptureData.Format> captureDataFormats);

    /**
     * Opens with only the first supported format, so a subclass must have filled supportedFormats
     * first; an empty list throws IndexOutOfBoundsException.
     */
    public CaptureDeviceLibConst.Errno open(CaptureFormat format) {
        ArrayList<CaptureData.Format> formats = new ArrayList<>();
        formats.add(supportedFormats.get(0));
        return open(format, formats);
    }

    public abstract CaptureDeviceLibConst.Errno close(ArrayList<CaptureData.Format> captureDataFormats);

    public abstract CaptureDeviceLibConst.Errno setFlashMode(boolean flash);

    public abstract boolean isSupportFlashMode();

    public abstract boolean isSupportFaceDetection();

    public abstract void faceDetection(Object faceDetectionListener);

    public abstract boolean isSupportZoom();

    public abstract boolean getIsMeteringAvailable();

    protected abstract void startMonitoring();

    protected abstract void stopMonitoring();

    public abstract void updateTexImage();

    public abstract CaptureDeviceLibConst.Errno startCapture();

    public abstract CaptureDeviceLibConst.Errno stopCapture();

    // release capture device
    protected abstract void release();

    public abstract DeviceOrientationInfo getOrientation();

    public abstract void updateOrientation();

    public abstract boolean runAutoMeteringByArea(final float x, final float y, final float left, final float top, final float right);

    public abstract void cancelAutoMetering();

    public abstract int getExposureCompensation();

    public abstract void setExposureCompensation(final int value);

    public abstract int[] getExposureCompensationMinMax();

    public abstract void scaleZoom(float scale);

    public abstract void getTransformMatrix(float[] transform);

    /**
     * Posts to the main-thread handler and returns at once; the runnable runs later on that
     * thread, not inside this call.
     */
    protected void runOnMainThread(Runnable runnable) {
        this.handler.post(runnable);
    }

    /**
     * Reports no status by default, returning null unless a subclass overrides it.
     */
    public CaptureDevice.DeviceStatus checkDeviceStatus(String Id) {
        return null;
    }

    protected int checkTimeout = 0;
    protected int checkInterval = 0;

    /**
     * Only stores the two values for subclasses to read; nothing in this class uses them.
     */
    public void setTimeoutForChecking(int timeout, int checkInterval) {
        this.checkTimeout = timeout;
        this.checkInterval = checkInterval;
    }

    public String getDesc() {
        return desc;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public List<DeviceType> getDeviceTypes() {
        return deviceTypes;
    }

    /**
     * Returns the live list, not a copy, so callers see and can change the device's own state.
     */
    public ArrayList<CaptureData.Format> getOpenedDataFormats() {
        return openedFormats;
    }

    public ArrayList<CaptureData.Format> getSupportedDataFormats() {
        return supportedFormats;
    }

    public boolean isOpen() {
        return opened;
    }

    public boolean isStreaming() {
        return streaming;
    }
}
