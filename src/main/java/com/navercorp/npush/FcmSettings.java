package com.navercorp.npush;

import android.content.Context;

/**
 * Where the push SDK delivers its intents.
 */
public final class FcmSettings {

    private FcmSettings() {
    }

    /**
     * The app's FcmBaseIntentService: the class named FcmIntentService in the app's package.
     */
    public static String getIntentServiceClassName(Context context) {
        return context.getPackageName() + FcmBaseIntentService.DEFAULT_INTENT_SERVICE_CLASS_NAME;
    }
}
