/*
 * Reads device and app identity values into public constants once, when the class is first
 * initialized, so later changes such as a new default locale are not picked up. userAgent joins
 * the app name and the app version name as name-Android/version.
 */
package app.obtevan.db;

import android.os.Build;

import java.util.Locale;

import sori.player.Sori;

public class DeviceInfo2 {
    public static final String lineSdkVersion = Sori.getAppVersionName();
    public static final String country = Locale.getDefault().getCountry();
    public static final String model = Build.MODEL;
    public static final String osVersion = Build.VERSION.RELEASE;
    public static final String userAgent = Sori.getConfiguration().getAppName() + "-Android/" + Sori.getAppVersionName();
}
