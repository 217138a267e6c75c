/*
 * Reports the lock screen as enabled only when the app may draw overlays and the stored preference
 * is on.
 */
@file:JvmName("LockScreenSettingsKt")

package app.playback.support

import android.content.Context
import android.provider.Settings
import app.prefs2.GeneralInfoPrefs

fun Context.isAudioClipLockScreenEnabled(): Boolean {
    val hasPermission = Settings.canDrawOverlays(this)
    return hasPermission && GeneralInfoPrefs.getInstance().isLockScreenEnabled
}
