/*
 * Static facade that hands FCM token registration, lookup of the stored registration id, and token
 * deletion to FcmInstanceHelper.
 */
package com.navercorp.npush;

import android.content.Context;

import com.navercorp.npush.fcm.FcmInstanceHelper;

public class FcmMessaging {

    public static void register(Context context, String registrationId) {
        FcmInstanceHelper.getFcmTokenInBackground(context, registrationId);
    }

    public static String getDeviceId(Context context) {
        return FcmInstanceHelper.getFcmRegistrationId(context);
    }

    public static void unregister(Context context) {
        FcmInstanceHelper.deleteFcmTokeInBackground(context);
    }
}
