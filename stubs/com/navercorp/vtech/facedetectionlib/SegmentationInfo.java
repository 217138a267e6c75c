// Stand-in: the face detection library's segmentation mask (a native library, absent, that does not
// load here).
package com.navercorp.vtech.facedetectionlib;

public class SegmentationInfo {
}
