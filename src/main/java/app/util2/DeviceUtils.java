package app.util2;

import com.naver.naveraudio.MainApplication;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import app.device2.LogTags;

public class DeviceUtils {
    /**
     * Devices on which the once-a-second memory monitor is not run: every device but a debuggable
     * emulator, since the monitor is a development aid.
     */
    public static boolean shouldSkipMonitoring() {
        return !(Build.FINGERPRINT != null && Build.FINGERPRINT.startsWith("generic"));
    }

    /**
     * True in a debuggable build of the app (android:debuggable), where misuse fails loudly rather
     * than being only logged.
     */
    public static boolean isDebug() {
        return LogTags.isDebuggable(MainApplication.getInstance());
    }

    public static boolean isLgeDevice(){
        String brand = Build.BRAND;
        if (brand != null && brand.equalsIgnoreCase("lge")) return true;

        String manufacturer = Build.MANUFACTURER;
        if (manufacturer != null && manufacturer.equalsIgnoreCase("lge")) return true;

        return false;
    }

    /**
     * Thresholds are in dp from the current configuration, so results can change with rotation or
     * multi-window.
     */
    public static boolean isShortScreen(Context context){
        return context.getResources().getConfiguration().screenHeightDp < 500;
    }
    public static boolean isNarrowScreen(Context context){
        return context.getResources().getConfiguration().smallestScreenWidthDp < 411 ;
    }

    /**
     * Free bytes on the internal data partition, e.g. 4096-byte blocks × 1,000,000 available =
     * 4,096,000,000.
     */
    public static long getAvailableStorageBytes(){
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());

        return  stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
    }

    /** A tablet is a screen at least 600 dp wide at its narrowest. */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** The device's own configuration decides. */
    public static boolean isTablet() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** Screens show the shared loading view (LoadingViewHelper) by default. */
    public static boolean isDefaultLoadingViewEnabled() {
        return true;
    }
}
