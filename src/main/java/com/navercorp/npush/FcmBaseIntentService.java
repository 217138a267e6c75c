/*
 * Base IntentService for push events. runIntentInService lazily resolves the sender id, takes a
 * shared wake lock with a 200 ms timeout and starts the named service class; onHandleIntent then
 * routes REGISTRATION and RECEIVE actions to subclass callbacks. Registration intents go to
 * onRegistered, onUnregistered or onError, depending on the fail and unregistered extras. The
 * static wrapper, sender id and unregistered flag are shared by all instances. LOCK guards the
 * wrapper, which is released after every handled intent and is closed and cleared once an
 * unregistration has been handled.
 */
package com.navercorp.npush;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.navercorp.npush.fcm.FcmConstants;
import com.navercorp.npush.fcm.FcmInstanceHelper;

public abstract class FcmBaseIntentService extends IntentService {
    private static final String WAKELOCK_KEY = "FCM_BASE";
    private static final int WAKELOCK_TIMEOUT = 200;
    public static final String DEFAULT_INTENT_SERVICE_CLASS_NAME = ".FcmIntentService";
    /**
     * The class object itself is the monitor guarding creation and teardown of wakeLockWrapper.
     */
    private static final Object LOCK = FcmBaseIntentService.class;

    private static String mSenderId = null;
    private static WakeLockWrapper wakeLockWrapper;
    private static boolean isUnregistered = false;

    protected FcmBaseIntentService() {
        this(FcmBaseIntentService.getName("DynamicSenderIds"));
    }

    protected FcmBaseIntentService(String senderId) {
        super(senderId);
    }

    /**
     * Once runIntentInService has set mSenderId, the name becomes IntentService- plus that id;
     * before then the passed value is used, giving IntentService-DynamicSenderIds from the default
     * constructor.
     */
    private static String getName(String senderId) {
        String senderName = "IntentService-";
        if (mSenderId != null) {
            senderId = mSenderId;
        }
        senderName = senderName + senderId;
        FcmLogger.verbose("[FcmBaseIntentService] Intent service name: " + senderName);
        return senderName;
    }

    /**
     * Tries the extras message, payload, msg and content in that order and returns the first
     * non-null one; a null intent, or none of them present, gives null.
     */
    static String getPayloadMessage(Intent intent) {
        String message = null;
        if (intent != null) {
            message = intent.getStringExtra("message");
            if (message == null) message = intent.getStringExtra("payload");
            if (message == null) message = intent.getStringExtra("msg");
            if (message == null) message = intent.getStringExtra("content");
        }
        return message;
    }


    public static void runIntentInService(Context context, Intent intent, String className) {
        try {
            // The sender id is looked up once and then reused for the life of the process.
            if (mSenderId == null) {
                mSenderId = FcmInstanceHelper.getFcmSenderId(context);
            }

            synchronized (LOCK) {
                if (wakeLockWrapper == null) {
                    wakeLockWrapper = WakeLockWrapper.getWakeLock(context, 1, WAKELOCK_KEY);
                }
            }
            if (wakeLockWrapper != null) {
                // The 200 ms timeout schedules a release even if the service never runs; the
                // finally block in onHandleIntent releases the lock earlier when it does run.
                wakeLockWrapper.acquire(WAKELOCK_TIMEOUT);
            }

            intent.setClassName(context, className);
            context.startService(intent);
        } catch (Exception e) {
            FcmLogger.error("[FcmBaseIntentService] ", e);
            // If starting the service fails, no onHandleIntent will release the just-taken lock,
            // so it is released here.
            if (wakeLockWrapper != null) {
                wakeLockWrapper.release();
            }
        }
    }

    protected abstract void onError(Context context, String errorId, int rtyThreshold);

    protected abstract void onMessage(Context context, Intent intent, String content);

    protected void onDeletedMessages(Context context, int total) {
    }

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    protected void onEvent(Context context, Intent intent) {

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            Context context = getApplicationContext();
            String action = intent.getAction();
            if (action.equals("com.navercorp.npush.fcm.intent.REGISTRATION")) {
                if (!intent.getBooleanExtra("fail", false)) {
                    String registrationId = intent.getStringExtra("registration_id");
                    boolean unregistered = intent.getBooleanExtra("unregistered", false);
                    if (unregistered) {
                        onUnregistered(context, registrationId);
                        // This flag tells the finally block to tear down the wake lock helper
                        // thread.
                        isUnregistered = true;
                    } else {
                        onRegistered(context, registrationId);
                        isUnregistered = false;
                    }
                } else {
                    String errorId = intent.getStringExtra("exception");
                    // When the type extra is absent, the type falls back to FailType.DEFAULT.
                    int type = intent.getIntExtra("type", FcmConstants.FailType.DEFAULT.getValue());
                    onError(context, errorId, type);
                }
            } else {
                if (action.equals("com.navercorp.npush.fcm.intent.RECEIVE")) {
                    // Content comes from the content key of the fcm_bundle extra; actions other
                    // than the two handled fall through with no callback.
                    onMessage(context, intent, intent.getBundleExtra("fcm_bundle").getString("content"));
                }
            }
        } catch (Exception e) {
            FcmLogger.error("[FcmBaseIntentService] ", e);
        } finally {
            synchronized (LOCK) {
                if (wakeLockWrapper != null) {
                    wakeLockWrapper.release();
                    // After an unregistration, the handler thread is quit and both static
                    // references are cleared, so the next runIntentInService builds a fresh
                    // wrapper.
                    if (isUnregistered) {
                        FcmLogger.d("[FcmBaseIntentService] FCM Unregistered.. Terminates the WakeLock handaler");
                        wakeLockWrapper.close();
                        wakeLockWrapper = null;
                    }
                } else {
                    FcmLogger.error("[FcmBaseIntentService] Wakelock reference is null");
                }
            }
        }
    }

}
