/*
 * Applies a navigation bar color and light-icon flag to an activity's window. applyTheme turns a
 * ThemeType's background code into a color and passes it to applyNavigationBarColor. That method
 * first records the window's current color and light flag in SavedBarColors and then overwrites
 * them. SavedBarColors keeps a single process-wide slot per value, so each call replaces what the
 * previous call saved.
 */
package app.theme

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.Window
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import playback.log.Logger2
import com.naver.naveraudio.R

class SystemBarTheme {

    companion object utils {
        private const val BG_WHITE = 0
        private const val BG_BLACK = 1
        private const val BG_TRANSPARENT = 2
        private const val BG_DARK = 3

        @JvmStatic
        fun applyTheme(activity: Activity, colorSet: ThemeType) {
            // A background code outside the four known constants makes the method return without
            // touching the window.
            val bgColor = when (colorSet.backgroundType) {
                BG_WHITE -> {
                    ContextCompat.getColor(activity, android.R.color.white)
                }
                BG_BLACK -> {
                    ContextCompat.getColor(activity, android.R.color.black)
                }
                BG_TRANSPARENT -> {
                    ContextCompat.getColor(activity, android.R.color.transparent)
                }
                BG_DARK -> {
                    ContextCompat.getColor(activity, R.color.bg_dark)
                }
                else -> {
                    return
                }
            }

            val window = activity.window
            utils.applyNavigationBarColor(window, bgColor, colorSet.lightBar)
        }

        /**
         * @see Window.setNavigationBarColor
         * @see View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
         */
        @JvmStatic
        fun applyNavigationBarColor(
            window: Window,
            @ColorInt navigationColor: Int,
            lightNavigationBar: Boolean
        ) {
            // The old color is saved before the new one is set; saving afterwards would record the
            // new color instead.
            SavedBarColors.saveNavigationBarColor(window.navigationBarColor)
            window.navigationBarColor = navigationColor

            val sdkInt = Build.VERSION.SDK_INT
            val decorView = window.decorView
            val systemUi = decorView.systemUiVisibility
            // The saved flag is true only when the light-navigation bit is set in the current
            // visibility flags.
            SavedBarColors.saveLightNavigationBar(systemUi.and(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR) == View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
            // OR sets the light-navigation bit, and AND with the inverted mask clears only that
            // bit, so every other system UI flag is kept.
            decorView.systemUiVisibility = if (lightNavigationBar) {
                systemUi.or(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
            } else {
                systemUi.and(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv())
            }
            // On API 35 and above contrast enforcement is switched on. An exception here is only
            // logged and does not undo the color change.
            if (sdkInt >= 35) {
                try {
                    window.isNavigationBarContrastEnforced = true
                } catch (error: Exception) {
                    Logger2.error(error, "Failed to set navigation bar contrast enforcement")
                }
            }
        }
    }

    object SavedBarColors {

        /**
         * Both stay null until the first applyNavigationBarColor call.
         */
        private var navigationBarColor: Int? = null
        private var lightNavigationBar: Boolean? = null

        fun saveNavigationBarColor(color: Int?) {
            navigationBarColor = color
        }

        fun saveLightNavigationBar(light: Boolean?) {
            lightNavigationBar = light
        }
    }

    enum class ThemeType(
            val backgroundType: Int,
            val lightBar: Boolean
    ) {
        /**
         * White pairs with a light bar (dark navigation icons), and black with a dark bar (light
         * icons).
         */
        WHITE_THEME(BG_WHITE, true),
        BLACK_THEME(BG_BLACK, false)
    }
}
