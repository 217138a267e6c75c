package playback

import android.content.Context
import android.provider.Settings
import app.prefs2.GeneralInfoPrefs

/**
 * The lock-screen player is on when the user turned it on and the app may still draw over other
 * apps (the permission can be withdrawn in the system settings meanwhile).
 */
fun Context.isLockScreenEnabled(): Boolean =
    GeneralInfoPrefs.getInstance().isLockScreenEnabled && Settings.canDrawOverlays(this)
