// Stand-in: the face detection library's result for one face (a native library, absent from the
// tree, that does not load here): landmark points in image coordinates, head angles, face events
// and the landmark shape. The stand-in tracker never produces one.
package com.navercorp.vtech.facedetectionlib;

import com.navercorp.vtech.util.opengl.math.Vector2;

public class FaceInfo {
    private final Vector2 origin = new Vector2();
    private int faceIndex;

    public int getFaceIndex() { return faceIndex; }
    public void setFaceIndex(int faceIndex) { this.faceIndex = faceIndex; }
    public boolean isUpdatedFaceIndex() { return false; }
    public boolean isDetectedFace() { return false; }
    public boolean isOpenedMouth() { return false; }
    public boolean isBlinkedEye() { return false; }
    public boolean getIsFrontCamera() { return false; }
    public int getImageWidth() { return 0; }
    public int getImageHeight() { return 0; }
    public float[] getShape() { return new float[0]; }
    public float[] getTransformMatrix() { return new float[16]; }
    public float getPitchRadian() { return 0f; }
    public float getYawRadian() { return 0f; }
    public float getRollRadian() { return 0f; }
    public float getRawRoll() { return 0f; }
    public float getFaceWidth() { return 0f; }
    public float getEyeWidth() { return 0f; }
    public float getEyesWidth() { return 0f; }
    public float getNoseWidth() { return 0f; }
    public float getMouthWidth() { return 0f; }
    public Vector2 getFaceCenter() { return origin; }
    public Vector2 getFaceCenterTop() { return origin; }
    public Vector2 getChinCenter() { return origin; }
    public Vector2 getEyeLeftTop() { return origin; }
    public Vector2 getEyeLeftBottom() { return origin; }
    public Vector2 getEyeRightTop() { return origin; }
    public Vector2 getEyeRightBottom() { return origin; }
    public Vector2 getNoseCenter() { return origin; }
    public Vector2 getNoseLeft() { return origin; }
    public Vector2 getNoseRight() { return origin; }
    public Vector2 getMouthCenter() { return origin; }
    public Vector2 getMouthTop() { return origin; }
    public Vector2 getMouthBottom() { return origin; }
}
