package com.navercorp.nid.legacy.util;

import android.content.Context;

import com.navercorp.nid.preference.NidLoginPreferenceManager;

/**
 * The one-time-password registration of this device, sent as "otp" with login requests.
 */
public final class OTPUtil {

    private OTPUtil() {
    }

    /**
     * The registration kept by the SDK, or null when the device has none.
     */
    public static String getOTP(Context context) {
        String registered = NidLoginPreferenceManager.INSTANCE.getOtpImeiRegisted();
        return registered.isEmpty() ? null : registered;
    }
}
