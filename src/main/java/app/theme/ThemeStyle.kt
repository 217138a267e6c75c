package app.theme

/**
 * A status bar look: black icons (for bright screens) or white ones, over a solid bar or
 * translucent, with the screen drawn under it.
 */
enum class ThemeStyle(val blackIcons: Boolean, private val translucent: Boolean) {
    DEFAULT_THEME(true, false),
    BLACK_ICON_THEME(true, false),
    WHITE_ICON_THEME(false, false),
    BLACK_ICON_TRANSLUCENT_THEME(true, true),
    WHITE_ICON_TRANSLUCENT_THEME(false, true);

    fun isTranslucent(): Boolean = translucent
}
