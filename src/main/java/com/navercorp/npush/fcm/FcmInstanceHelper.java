/*
 * Keeps the FCM sender id and registration token in a private SharedPreferences file and requests
 * or deletes the token off the main thread with AsyncTask. Each background task reports its
 * outcome as a REGISTRATION intent: the token and an unregistered flag on success, or a fail flag,
 * exception message and fail type on error. That intent goes to the intent service class named by
 * FcmSettings. The public getters read the same preference keys the tasks write, so they return
 * null until a value has been stored.
 */
package com.navercorp.npush.fcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.firebase.iid.FirebaseInstanceId;
import com.navercorp.npush.FcmBaseIntentService;
import com.navercorp.npush.FcmLogger;
import com.navercorp.npush.FcmSettings;

import java.util.concurrent.atomic.AtomicInteger;

public class FcmInstanceHelper {

    protected static final String PREF_NAME_FCM = "com.nhn.android.fcm";
    protected static final String PREF_SENDERID_FCM = "senderId";
    protected static final String PREF_TOKEN_FCM = "fcmRegId";

    protected static AtomicInteger msgId = new AtomicInteger();

    /**
     * unregister token
     *
     * @param context Application Context
     */
    public static void deleteFcmTokeInBackground(final Context context) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // The sender id is read outside the try so the catch block can log it too; it is
                // null if no registration ever stored one.
                String senderId = getFcmData(context, PREF_SENDERID_FCM);
                try {
                    // The old token is read and then cleared before deleteToken runs, so the
                    // stored token is blanked even when deletion throws. The success intent still
                    // carries the old value.
                    String token = getFcmData(context, PREF_TOKEN_FCM);
                    setFcmData(context, PREF_TOKEN_FCM, "");

                    // This is a blocking network call, which is why the work runs in
                    // doInBackground rather than on the calling thread.
                    FirebaseInstanceId.getInstance().deleteToken(senderId, "FCM");

                    FcmLogger.i("delete token succeeded.\n" +
                            "senderId: " + senderId);
                    Intent responseIntent = new Intent("com.navercorp.npush.fcm.intent.REGISTRATION");
                    responseIntent.putExtra("registration_id", token);
                    responseIntent.putExtra("unregistered", true);
                    runIntentService(context, responseIntent);
                } catch (Exception e) {
                    FcmLogger.e("remove token failed.\n" +
                            "senderId: " + senderId + "\n" +
                            "error: " + e.getMessage());

                    Intent responseIntent = new Intent("com.navercorp.npush.fcm.intent.REGISTRATION");
                    responseIntent.putExtra("fail", true);
                    responseIntent.putExtra("exception", e.getMessage());
                    // Registration and unregistration failures share one action, so this type
                    // value tells the receiving service which operation failed.
                    responseIntent.putExtra("type",
                            FcmConstants.FailType.UNREGISTER.getValue());
                    runIntentService(context, responseIntent);
                }
                return null;
            }
        }.execute();
    }

    protected static String getFcmData(Context context, String key) {
        final SharedPreferences prefs = context.getSharedPreferences(PREF_NAME_FCM, Context.MODE_PRIVATE);
        // A missing key yields null, not an empty string.
        String data = prefs.getString(key, null);
        return data;
    }

    public static String getFcmRegistrationId(Context context) {
        return getFcmData(context, PREF_TOKEN_FCM);
    }

    public static String getFcmSenderId(Context context) {
        return getFcmData(context, PREF_SENDERID_FCM);
    }

    /**
     * 백그라운드에서 FCM registration token을 요청한다.
     *
     * @param context  Application Context
     * @param senderId sender id
     */
    public static void getFcmTokenInBackground(final Context context, final String senderId) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // The sender id is saved before the token request, so it stays stored even if
                    // getToken throws.
                    setFcmData(context, PREF_SENDERID_FCM, senderId);
                    // Like deleteToken, this call blocks until Firebase answers or fails. Any
                    // exception skips the token write below and goes to the failure intent.
                    String token = FirebaseInstanceId.getInstance().getToken(senderId, "FCM");

                    FcmLogger.i("registration succeeded.\n" +
                            "senderId: " + senderId);

                    // If getToken returned null, setFcmData removes the key rather than storing a
                    // null string.
                    setFcmData(context, PREF_TOKEN_FCM, token);

                    Intent responseIntent = new Intent("com.navercorp.npush.fcm.intent.REGISTRATION");
                    responseIntent.putExtra("registration_id", token);
                    responseIntent.putExtra("unregistered", false);
                    runIntentService(context, responseIntent);
                } catch (Exception e) {
                    FcmLogger.e("registration failed.\n" +
                            "senderId: " + senderId + "\n" +
                            "error: " + e.getMessage() + "\n" +
                            "cause: " + e.getCause());

                    Intent responseIntent = new Intent("com.navercorp.npush.fcm.intent.REGISTRATION");
                    responseIntent.putExtra("fail", true);
                    responseIntent.putExtra("exception", e.getMessage());
                    responseIntent.putExtra("type",
                            FcmConstants.FailType.REGISTER.getValue());
                    runIntentService(context, responseIntent);
                }
                return null;
            }
        }.execute();
    }

    /**
     * The target service class name is looked up from FcmSettings on every call, so each result
     * goes to whatever class is currently configured.
     */
    protected static void runIntentService(Context context, Intent intent) {
        FcmBaseIntentService.runIntentInService(context, intent, FcmSettings.getIntentServiceClassName(context));
    }

    /**
     * A null value removes the key. commit writes synchronously and returns whether the write
     * succeeded, which is acceptable here because every caller runs on the AsyncTask background
     * thread.
     */
    protected static boolean setFcmData(Context context, String key, String data) {
        final SharedPreferences prefs = context.getSharedPreferences(PREF_NAME_FCM, Context.MODE_PRIVATE);

        if (data == null) {
            return prefs.edit().remove(key).commit();
        }

        return prefs.edit().putString(key, data).commit();
    }
}
