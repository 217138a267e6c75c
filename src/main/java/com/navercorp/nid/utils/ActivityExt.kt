package com.navercorp.nid.utils

import android.app.Activity
import androidx.annotation.Keep
import com.navercorp.nid.login.LoginDefine

@Keep
/**
 * Extension function to override the pending transition of the activity.
 * This function applies the forward enter and exit animation resources defined in [LoginDefine].
 * The transition is only applied if [LoginDefine.TURN_ON_TRANSITION] is true.
 */
fun Activity.overridePendingTransition() {
    // TURN_ON_TRANSITION gates this, so when it is false the activity keeps whatever transition
    // the system would use.
    if (LoginDefine.TURN_ON_TRANSITION) {
        overridePendingTransition(LoginDefine.FORWARD_ENTER_ANIMATION_RES_ID, LoginDefine.FORWARD_EXIT_ANIMATION_RES_ID)
    }
}
