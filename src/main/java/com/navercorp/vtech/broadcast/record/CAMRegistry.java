/*
 * Keeps at most one CAMInfo per camera type, in a map guarded by the instance monitor. Callers add
 * cameras, look them up or remove them by type code. The two has-camera queries are built from
 * lookups.
 */
package com.navercorp.vtech.broadcast.record;

import java.util.HashMap;
import java.util.Map;

public class CAMRegistry {
    /**
     * Returns the live map itself, with no lock, so reads through it are not guarded by this
     * object's monitor.
     */
    public Map<Integer, CAMInfo> getCameras() { return cameras; }

    private Map<Integer, CAMInfo> cameras;

    public CAMRegistry () {
        this.cameras = new HashMap<Integer, CAMInfo>();
    }

    public synchronized CAMInfo getCamInfo(int cameraType) {
        if (cameras.containsKey(cameraType)) {
           return cameras.get(cameraType);
        }
        return null;
    }

    public synchronized void removeCam(int cameraType) {
        if (cameras.containsKey(cameraType)) {
            cameras.remove(cameraType);
        }
    }

    /**
     * Checks the four external types with four separate locked lookups, so the combined answer is
     * not atomic against concurrent add or remove.
     */
    public boolean isExternalCamConnected() {
        return getCamInfo(CAMInfo.EXTERNAL_CAMERA_USB) != null
                || getCamInfo(CAMInfo.EXTERNAL_CAMERA_WIFI) != null
                || getCamInfo(CAMInfo.EXTERNAL_CAMERA_YIACTION) != null
                || getCamInfo(CAMInfo.EXTERNAL_CAMERA_DJI) != null;
    }

    public boolean hasWifiCam() {
        return getCamInfo(CAMInfo.EXTERNAL_CAMERA_WIFI) != null
                || getCamInfo(CAMInfo.EXTERNAL_CAMERA_YIACTION) != null
                || getCamInfo(CAMInfo.EXTERNAL_CAMERA_DJI) != null;
    }

    /**
     * The first registration for a type wins: a later call with the same type is ignored, and the
     * stored id and description are not updated.
     */
    public synchronized void addCamera(int cameraType,
                                       int cameraId, String description) {
        if (cameras.containsKey(cameraType)) {
            return;
        }
        CAMInfo newCam =
                new CAMInfo(cameraType, cameraId, description);
        cameras.put(cameraType, newCam);
    }
}
