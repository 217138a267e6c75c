/*
 * Checks DRM readiness. isAppNotInitialized is true only when the application context is
 * MainApplication and its DRM is not ready; any other context yields false.
 */
package audiobook.download2

import android.content.Context
import app.util2.DeviceUtils
import com.naver.naveraudio.MainApplication

fun isAppNotInitialized(context: Context): Boolean {
    return (context.applicationContext as? MainApplication)?.isDrmReady?.not() ?: false
}

fun isDrmUnsupported(): Boolean {
    if (DeviceUtils.isLgeDevice()) {
        return false
    }
    return false
}
