/*
 * Holds the camera orientation, the current orientation and a mirror flag for a capture device;
 * subclasses decide what getOrientation reports, since only its setter is concrete here.
 */
package com.navercorp.vtech.capturedevicelib;

public abstract class DeviceOrientationInfo {
	protected boolean mIsMirrored;
	protected int mCameraOrientation;
	protected int mOrientation;
	public abstract int getOrientation();
	public int getCameraOrientation(){
		return mCameraOrientation;
	}
	public boolean getIsMirrored(){
		return mIsMirrored;
	}

	public void setCameraOrientation(int orientation){
		mCameraOrientation = orientation;
	}
	public void setIsMirrored(boolean mirrored){
		mIsMirrored = mirrored;
	}
	public void setOrientation(int orientation) { mOrientation = orientation; }
}
