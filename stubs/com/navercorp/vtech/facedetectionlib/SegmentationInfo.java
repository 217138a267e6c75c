// Stand-in: the face detection library's segmentation mask (a native library, absent from the
// tree, that does not load here): a one-byte-a-pixel mask and its texture transform.
package com.navercorp.vtech.facedetectionlib;

public class SegmentationInfo {
    private final int width;
    private final int height;
    private final byte[] imageData;
    private final float[] transformMatrix;

    public SegmentationInfo(int width, int height, byte[] imageData, float[] transformMatrix) {
        this.width = width;
        this.height = height;
        this.imageData = imageData;
        this.transformMatrix = transformMatrix;
    }

    public int getSegImageWidth() { return width; }
    public int getSegImageHeight() { return height; }
    public byte[] getImageData() { return imageData; }
    public float[] getTransformMatrix() { return transformMatrix; }
}
