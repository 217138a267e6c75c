package com.navercorp.nid.legacy.util;

import android.content.Context;
import android.provider.Settings;

import com.navercorp.nid.preference.NidLoginPreferenceManager;

import java.util.Locale;
import java.util.UUID;

/**
 * Facts about the device that login requests carry.
 */
public final class DeviceUtil {

    private static final String PREF_NAME = "NidDeviceInfo";
    private static final String KEY_DEVICE_ID = "device_id";

    private DeviceUtil() {
    }

    /**
     * The device's language and country, such as "ko_KR".
     */
    public static String getLocale(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        String country = locale.getCountry();
        return country.isEmpty() ? locale.getLanguage() : locale.getLanguage() + "_" + country;
    }

    public static boolean isKorean(Context context) {
        return getLocale(context).startsWith("ko");
    }

    /**
     * An ID of this install: the Android ID when the system gives one, else a random ID kept in
     * the SDK's preferences.
     */
    public static String getUniqueDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId != null && !androidId.isEmpty()) {
            return androidId;
        }
        return getUniqueDeviceIdAceClient(context);
    }

    /**
     * A random ID made once per install and kept, sent as "device_id".
     */
    public static synchronized String getUniqueDeviceIdAceClient(Context context) {
        android.content.SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String id = pref.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            pref.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    /**
     * Seconds since the epoch, corrected by the gap to the server's clock that the SDK has
     * stored.
     */
    public static String getCorrectedTimeStamp(Context context) {
        return getCorrectedTimeStamp();
    }

    public static String getCorrectedTimeStamp() {
        long gap = 0L;
        try {
            gap = NidLoginPreferenceManager.INSTANCE.getTimeGap();
        } catch (RuntimeException e) {
            // Before the SDK has a context there is no stored gap.
        }
        return String.valueOf(System.currentTimeMillis() / 1000 + gap);
    }
}
