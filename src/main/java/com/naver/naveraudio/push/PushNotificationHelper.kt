package com.naver.naveraudio.push

import android.content.Context
import app.prefs2.PushInfoPrefs
import app.push.PushApiManager

/**
 * Keeps this device's push registration current while the main screen is in use.
 */
object PushNotificationHelper {

    /**
     * Until the push server has given an app key, asks it again (which first registers for a push
     * id when none is held); once a key is kept, nothing is sent.
     */
    fun refresh(context: Context) {
        if (!PushInfoPrefs.instance.hasAppKey) {
            PushApiManager.initialize()
        }
    }
}
