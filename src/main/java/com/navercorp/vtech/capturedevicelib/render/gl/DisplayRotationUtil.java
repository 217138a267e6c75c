/*
 * Converts the default display's Surface rotation constant into degrees for GL rendering code.
 */
package com.navercorp.vtech.capturedevicelib.render.gl;

import android.content.Context;
import android.view.Surface;
import android.view.WindowManager;

/**
 * The rotation of the default display in degrees (0, 90, 180 or 270).
 */
public class DisplayRotationUtil {
    private DisplayRotationUtil() {
    }

    public static int getDisplayRotation(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // ROTATION_0, and any value not listed, maps to 0.
        switch (wm.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }
}
