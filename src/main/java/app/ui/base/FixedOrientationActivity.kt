/*
 * Requests portrait orientation after creation, but only on API level 26 exactly. An
 * IllegalStateException from that request is logged, and creation carries on.
 */
package app.ui.base

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import playback.log.Logger2

abstract class FixedOrientationActivity<C : BasePresenter<*>, V : ActivityBinder> : BaseActivity<C, V>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            if (Build.VERSION_CODES.O == Build.VERSION.SDK_INT) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } catch (ex: IllegalStateException) {
            Logger2.error(ex)
        }
    }
}
