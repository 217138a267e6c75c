package com.navercorp.nid.idp

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

/**
 * The login screen a social login runs for: where provider screens are launched from, and who
 * hears the outcome. The provider that starts sets [callback] to read its screen's result.
 */
class IDPLoginContext(
    val activity: Activity,
    val launcher: ActivityResultLauncher<Intent>,
    val idpCallback: IDPCallback,
) {
    var callback: ((Intent?) -> Unit)? = null

    companion object {
        /** The login screen that enabled social login last. */
        var instance: IDPLoginContext? = null
    }
}
