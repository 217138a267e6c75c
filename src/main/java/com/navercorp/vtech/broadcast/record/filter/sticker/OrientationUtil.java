/*
 * Turns angles and screen orientation into degrees. normalizeAngle wraps any float into [0, 360).
 * getDisplayDegrees maps the default display's Surface rotation constant to 0, 90, 180 or 270.
 * getActivityDegrees maps an Activity's requested orientation to 0, 90, 180 or 270, using the
 * current configuration for sensor or user orientations, and it throws for any Context that is not
 * an Activity.
 */
package com.navercorp.vtech.broadcast.record.filter.sticker;

import static android.content.res.Configuration.ORIENTATION_LANDSCAPE;
import static android.content.res.Configuration.ORIENTATION_PORTRAIT;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

public class OrientationUtil {
    public static float normalizeAngle(float angleSrc) {
        // Java's % keeps the sign of the dividend, so -30 % 360 is -30. The correction turns it
        // into 330. An input of 725 gives 5.
        float angleTemp = angleSrc % 360;
        if (angleTemp < 0) angleTemp += 360;
        return angleTemp;
    }

    public static int getDisplayDegrees(Context context) {
        switch (OrientationUtil.getDisplayRotation(context)) {
            // Putting default with ROTATION_0 makes any unknown rotation value return 0.
            default:
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
        }
    }
    public static int getActivityDegrees(Context context) {
        int result;
        if(context instanceof Activity) {
            int orientation = ((Activity)context).getRequestedOrientation();
            switch (orientation) {
                // Unspecified or unlisted requested orientations fall through to 0, the same as
                // portrait.
                default:
                case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                    result = 0; break;
                case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                    result = 180; break;
                case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                    result = 270; break;
                case ActivityInfo.SCREEN_ORIENTATION_USER:
                case ActivityInfo.SCREEN_ORIENTATION_SENSOR:
                    // The user and sensor orientations have no fixed direction, so the live
                    // configuration decides. Any value other than portrait or landscape gives 0.
                    if(context.getResources().getConfiguration().orientation == ORIENTATION_PORTRAIT){
                        result = 0;
                    }
                    else if(context.getResources().getConfiguration().orientation == ORIENTATION_LANDSCAPE){
                        result = 90;
                    }
                    else {
                        result = 0;
                    }
                    break;
                case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
                case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
                    result = 90; break;
            }

        }
        else {
            // Only an Activity has a requested orientation to read.
            throw new IllegalArgumentException("Context is not activity");
        }


        return result;
    }
    public static int getDisplayRotation(Context context) {
        // Reads the rotation of the default display from the WindowManager system service.
        WindowManager wm = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        Display display =wm.getDefaultDisplay();
        return display.getRotation();
    }
}
