// Stand-in: the face detection library's constants (a native library, absent from the tree, that
// does not load here).
package com.navercorp.vtech.facedetectionlib;

public class FaceDetectionLibConst {
    public enum Errno {
        ERR_OK, ERR_FAILED_INIT_FACETRACKER
    }
}
