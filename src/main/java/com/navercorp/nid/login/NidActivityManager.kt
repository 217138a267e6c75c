package com.navercorp.nid.login

import android.app.Activity
import com.navercorp.nid.activity.NidActivityResultCode

/**
 * Ends the SDK's screens with the results their callers wait for.
 */
object NidActivityManager {
    /**
     * A social ID was joined: the login screen that opened the join logs in with it.
     */
    fun finishActivityIDPJoinSuccess(activity: Activity) {
        activity.setResult(NidActivityResultCode.idpJoinSuccess)
        activity.finish()
    }
}
