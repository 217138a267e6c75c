package com.navercorp.vtech.broadcast.record.filter.sticker;

import com.navercorp.vtech.facedetectionlib.FaceInfo;

/**
 * A tracked face with the 3D sticker node drawn on it.
 */
public class FaceInfoExt {
    public final FaceInfo faceInfo;
    public final int nodeIndex;

    public FaceInfoExt(FaceInfo faceInfo, int nodeIndex) {
        this.faceInfo = faceInfo;
        this.nodeIndex = nodeIndex;
    }
}
