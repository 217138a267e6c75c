package app.theme

/**
 * The status bar theme of the screen that was on top when another screen was pushed over it.
 */
object ThemeHolder {

    var current: ThemeStyle? = null
        private set

    fun setTheme(theme: ThemeStyle?) {
        current = theme
    }
}
