/*
 * Answers whether the device can handle streaming features, by querying Camera2 characteristics.
 * The 720p check is unconditionally true. The 1080p check walks every camera id, keeps back-facing
 * cameras, and passes as soon as one of them offers both a large enough SurfaceTexture output size
 * and a high-speed video range reaching 240 fps. Cameras that disconnect or lack a stream
 * configuration map are logged and skipped rather than failing the whole check.
 */
package com.navercorp.vtech.broadcast.util;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Log;
import android.util.Range;
import android.util.Size;

public class LiveSdkFeatureAvailability {

    public static boolean of720pStreamingWithMultiEncoding() {
		return true;
    }

    
    /**
     * @return true if a back camera offers an output size of at least 3840x2160 pixels
     *         and a high speed video fps range reaching 240 fps
     * 
     * @throws IllegalStateException 
     * 			the camera is disabled for some reason.
     */
    public static boolean of1080pStreamingWithMultiEncoding(Context context) throws IllegalStateException {
        // of720pStreamingWithMultiEncoding always returns true, so this early exit never triggers
        // and the camera scan always runs.
        if (!of720pStreamingWithMultiEncoding()) { 
        	return false; 
	    }

        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);

        String[] cameraIds;
        try {
            cameraIds = manager.getCameraIdList();
        } catch (CameraAccessException e) {
            // Being unable to list cameras is turned into an unchecked IllegalStateException, so
            // callers need not handle CameraAccessException.
            throw new IllegalStateException(
                    "cannot determine the availability since the camera is disabled for some reason", e);
        }

        for (String cameraId : cameraIds) {
            CameraCharacteristics characteristics;
            try {
                characteristics = manager.getCameraCharacteristics(cameraId);
            } catch (CameraAccessException e) {
                Log.w("FeatureAvailability", "skipping check for camera #" + cameraId
                        + " since this device has been disconnected", e);
                continue;
            }
            if (isBackCamera(characteristics)) {
                StreamConfigurationMap map = characteristics
                        .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                if (map == null) {
                    Log.w("FeatureAvailability", "skipping check for camera #" + cameraId
                            + " since the stream configuration of this device is not available");
                    continue;
                }

                // The threshold is a pixel count, 3840 * 2160 = 8,294,400. Any output size with at
                // least that area passes, whatever its aspect ratio.
                if (hasResolutionAtLeast(3840 * 2160, map) && supportsHighSpeedFps(240, map)) {
                    return true;
                }
            }
        }

        return false;
    }

    private static boolean hasResolutionAtLeast(long threshold, StreamConfigurationMap map) {
        Size[] outputSizes = map.getOutputSizes(SurfaceTexture.class);
        for (Size s : outputSizes) {
            // Casting one factor to long makes the multiplication 64-bit before it is compared
            // with the long threshold.
            if (s.getWidth() * (long) s.getHeight() >= threshold) {
                return true;
            }
        }
        return false;
    }

    private static boolean supportsHighSpeedFps(long fps, StreamConfigurationMap map) {
        Range<Integer>[] fpsRanges = map.getHighSpeedVideoFpsRanges();
        for (Range<Integer> range : fpsRanges) {
            // Only the upper bound is checked. A range of 120 to 240 passes for 240, while a range
            // of 30 to 120 does not.
            if (range.getUpper() >= fps) {
                return true;
            }
        }
        return false;
    }

    private static boolean isBackCamera(CameraCharacteristics characteristics) {
        Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
        // Comparing from the constant side returns false instead of throwing when the
        // characteristics report no lens facing.
        return Integer.valueOf(CameraCharacteristics.LENS_FACING_BACK).equals(facing);
    }

}
