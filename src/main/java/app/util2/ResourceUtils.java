/*
 * Reads resources through the application instance, so results follow the app's configuration
 * rather than an activity's.
 */
package app.util2;

import android.content.res.AssetFileDescriptor;

import androidx.annotation.DimenRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.naver.naveraudio.MainApplication;

public class ResourceUtils {
    public static AssetFileDescriptor openRawFd(int resId) {
        // The caller receives an open descriptor and is responsible for closing it.
        return MainApplication.getInstance().getResources().openRawResourceFd(resId);
    }

    /**
     * Resolves a color resource id to its color int.
     */
    public static int getColorValue(int id){
        return ContextCompat.getColor(MainApplication.getInstance(), id);
    }

    /**
     * Converts a dimension resource to whole pixels for the device's density.
     */
    public static int getDimensionPx(@DimenRes int dimenId){
        return MainApplication.getInstance().getResources().getDimensionPixelSize(dimenId);
    }

    /**
     * Id 0 yields an empty string instead of a lookup.
     */
    public static String getString5(@StringRes int stringResId) {
        if(stringResId==0) return "";   // 0 is not a valid resource id
        return MainApplication.getInstance().getString(stringResId);
    }

    public static String getString(@StringRes int stringResId, Object... formatArgs) {
        // Without arguments the text is returned as written, so a format pattern is not applied.
        if (formatArgs.length == 0) return MainApplication.getInstance().getString(stringResId);
        return MainApplication.getInstance().getString(stringResId, formatArgs);
    }

    public static String getFormattedString(@StringRes int stringResId, Object... args){
        // Unlike getString, this always applies formatting, even when no arguments are given.
        return MainApplication.getInstance().getString(stringResId, args);
    }

    public static String[] getStringArray(int resId) {
        return MainApplication.getInstance().getResources().getStringArray(resId);
    }
}
