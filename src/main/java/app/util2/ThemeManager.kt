/*
 * Stores the chosen theme mode in GeneralInfoPrefs and applies it app-wide as AppCompatDelegate's
 * default night mode. saveMode only stores the mode and does not change the current theme.
 * applySavedMode reads the stored mode and passes it to applyNightMode.
 */
package app.util2

import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import app.prefs2.GeneralInfoPrefs

class ThemeManager {
    companion object ThemeModeHelper {
        @JvmStatic
        fun applyNightMode(mode: ThemeMode) {
            when (mode) {
                ThemeMode.LIGHT_MODE -> AppCompatDelegate.setDefaultNightMode(
                    AppCompatDelegate.MODE_NIGHT_NO
                )
                ThemeMode.DARK_MODE -> AppCompatDelegate.setDefaultNightMode(
                    AppCompatDelegate.MODE_NIGHT_YES
                )
                ThemeMode.FOLLOW_SYSTEM -> {
                    // Android 10 (Q) and later follow the system dark theme. Earlier versions use
                    // MODE_NIGHT_AUTO_BATTERY, which turns dark while battery saver is on.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        AppCompatDelegate.setDefaultNightMode(
                            AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                        )
                    } else {
                        AppCompatDelegate.setDefaultNightMode(
                            AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY
                        )
                    }
                }
            }
        }

        @JvmStatic
        fun getSavedMode(): ThemeMode {
            return GeneralInfoPrefs.getInstance().darkMode
        }

        @JvmStatic
        fun applySavedMode() {
            applyNightMode(getSavedMode())
        }

        @JvmStatic
        fun saveMode(mode: ThemeMode) {
            GeneralInfoPrefs.getInstance().darkMode = mode
        }
    }

    enum class ThemeMode {
        LIGHT_MODE,
        DARK_MODE,
        FOLLOW_SYSTEM
    }
}
