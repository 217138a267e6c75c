package app.theme

import android.app.Activity
import android.graphics.Color
import androidx.core.view.WindowInsetsControllerCompat

/** Applies a [ThemeStyle] to an activity's status bar. */
object StatusBarStyler {

    /**
     * A translucent look leaves the bar transparent over the screen; a solid one paints it white
     * under black icons and black under white ones. Without an activity or a look nothing changes.
     */
    @JvmStatic
    fun applyTheme(activity: Activity?, theme: ThemeStyle?) {
        val window = activity?.window ?: return
        if (theme == null) return
        window.statusBarColor = when {
            theme.isTranslucent() -> Color.TRANSPARENT
            theme.blackIcons -> Color.WHITE
            else -> Color.BLACK
        }
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = theme.blackIcons
    }
}
