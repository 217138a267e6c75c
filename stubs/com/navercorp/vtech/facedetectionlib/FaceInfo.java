// Stand-in: the face detection library's result for one face (a native library, absent, that does not
// load here).
package com.navercorp.vtech.facedetectionlib;

public class FaceInfo {
}
