/*
 * Starts PermissionActivity for a result to request runtime permissions. The permission names go
 * under KEY_PERMISSIONS, and a prompt built from the ones not yet granted goes under KEY_MESSAGE.
 * The Activity and Fragment variants differ only in which component starts the request, and that
 * component receives the REQUEST_CODE result.
 */
package com.naver.audioeditor.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;

import com.naver.audioeditor.component.PermissionActivity;
import com.naver.naveraudio.R;

public abstract class PermissionUtils {
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_PERMISSIONS = "permissions";

    public static final int REQUEST_CODE = 1090;
    public static final int RESULT_SUCCESS = 1091;
    public static final int RESULT_ERROR = 1092;

    private PermissionUtils() {
    }

    /**
     * <pre>
     * 부여되지 않는 권한만 메시지화
     * WRITE_EXTERNAL_STORAGE
     * RECORD_AUDIO
     * </pre>
     */
    private static String buildPermissionMessage(Context context, String... permissions) {
        // run counts every denied permission, including names that have no message. More than one
        // denial returns the generic guide string, and exactly one returns the storage or record
        // message. If the denied permissions have no matching message, the initial empty result is
        // returned.
        int run = 0;
        String result = "";
        for (String elem : permissions) {
            if (!checkPermission(context, elem)) {
                run++;
                // When both known permissions are denied, result is overwritten, but run exceeds
                // 1, so the guide string is used instead.
                if (elem.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    result = context.getResources().getString(R.string.ap_permission_message_storage);
                } else if (elem.equals("android.permission.RECORD_AUDIO")) {
                    result = context.getResources().getString(R.string.ap_permission_message_record);
                }
            }
        }
        return (run > 1) ? context.getResources().getString(R.string.ap_permission_message_guide) : result;
    }

    public static boolean checkPermission(Context c, String permission) {
        // Below API 23 (M), permissions are granted at install time, so true is returned without
        // asking PermissionChecker.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionChecker.checkCallingOrSelfPermission(c, permission) == PermissionChecker.PERMISSION_GRANTED;
    }

    public static void executePermission(Activity activity, String... permission) {
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putExtra(PermissionUtils.KEY_PERMISSIONS, permission);
        intent.putExtra(PermissionUtils.KEY_MESSAGE, buildPermissionMessage(activity, permission));

        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static void executePermissionFragment(Fragment fragment, String... permission) {
        Intent intent = new Intent(fragment.getContext(), PermissionActivity.class);
        intent.putExtra(PermissionUtils.KEY_PERMISSIONS, permission);
        intent.putExtra(PermissionUtils.KEY_MESSAGE, buildPermissionMessage(fragment.getContext(), permission));

        fragment.startActivityForResult(intent, REQUEST_CODE);
    }
}
