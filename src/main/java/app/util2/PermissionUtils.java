/*
 * Checks that every named runtime permission is granted, for a given context or the application.
 */
package app.util2;

import android.content.Context;

import androidx.core.content.PermissionChecker;

import com.naver.naveraudio.MainApplication;

import app.util3.ArrayUtils;

public class PermissionUtils {

    public static boolean hasPermissions(Context context, String... permissions) {
        // Asking for no permissions counts as granted.
        if (ArrayUtils.isEmpty(permissions)) {
            return true;
        }

        for (String permission : permissions) {
            // The first permission that is not granted ends the check with false.
            if (PermissionChecker.checkSelfPermission(context, permission) != PermissionChecker.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasAppPermissions(String... permissions) {
        return hasPermissions(MainApplication.getInstance(), permissions);
    }
}
