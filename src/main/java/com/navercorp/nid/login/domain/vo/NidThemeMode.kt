package com.navercorp.nid.login.domain.vo

import androidx.appcompat.app.AppCompatDelegate

/**
 * Night mode of the login screens; DEFAULT follows the app.
 */
enum class NidThemeMode(val mode: Int) {
    DEFAULT(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM),
    LIGHT(AppCompatDelegate.MODE_NIGHT_NO),
    DARK(AppCompatDelegate.MODE_NIGHT_YES),
}
