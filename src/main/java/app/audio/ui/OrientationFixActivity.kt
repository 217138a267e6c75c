/*
 * Adds to EdgeToEdgeActivity's onCreate a portrait lock that applies only when the device runs
 * exactly API level O. Other levels keep whatever orientation was otherwise requested.
 */
package app.audio.ui

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import playback.log.Logger2

/**
 * API 26에서는 화면을 세로 방향으로 고정한다.
 * 이때 발생하는 IllegalStateException은 로그만 남긴다.
 */
abstract class OrientationFixActivity : EdgeToEdgeActivity() {

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        try {
            // The equality check leaves out both older levels and O_MR1 and above.
            if (Build.VERSION_CODES.O == Build.VERSION.SDK_INT) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } catch (e: IllegalStateException) {
            Logger2.logException(e)
        }
    }
}
