/*
 * Pairs rotation angles of 0, 90, 180 and 270 degrees with the matching Activity screen
 * orientation constants. UNKNOWN uses -1 for both values.
 */
package com.navercorp.vtech.broadcast.util;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;

public enum VideoRotation {
	R0(0, SCREEN_ORIENTATION_PORTRAIT),
	R90(90, SCREEN_ORIENTATION_LANDSCAPE),
	R180(180, SCREEN_ORIENTATION_REVERSE_PORTRAIT),
	R270(270, SCREEN_ORIENTATION_REVERSE_LANDSCAPE),
	UNKNOWN(-1, -1);

	private int degrees;
	private int orientation;

	VideoRotation(int degrees, int orientation) {
		this.degrees = degrees;
		this.orientation = orientation;
	}

	public int getDegrees() {
		return degrees;
	}

	/**
	 * Matching is exact. Angles such as 360 or -90 return UNKNOWN, and -1 also matches UNKNOWN.
	 */
	public static VideoRotation fromDegrees(int degrees) {
		for(VideoRotation videoRotation : values()) {
			if(videoRotation.getDegrees() == degrees) {
				return videoRotation;
			}
		}
		return UNKNOWN;
	}
}
