// Stand-in: the face detection library's tracker (a native library, absent from the tree, that
// does not load here): it cannot initialize and finds no face.
package com.navercorp.vtech.facedetectionlib;

import android.content.Context;

public class FaceTrackerMgr {
    private boolean segmentationEnabled;

    public FaceTrackerMgr(Context context) { }

    public FaceDetectionLibConst.Errno initialize(String deviceId, boolean activationKeyUpdated, int width, int height, int mode) {
        return FaceDetectionLibConst.Errno.ERR_FAILED_INIT_FACETRACKER;
    }

    public void update(byte[] frame, int rotation, boolean mirrored, int orientation) { }
    public FaceInfo[] getFaces() { return new FaceInfo[0]; }
    public void setEnableSegmentation(boolean enabled) { segmentationEnabled = enabled; }
    public boolean isSegmentationEabled() { return segmentationEnabled; }
    public SegmentationInfo getSegmentationInfo() { return null; }
    public void deinitialize() { }
}
