/*
 * Java-readable aliases of ThemeStyle entries; blackIconTranslucentTheme and
 * BLACK_ICON_TRANSLUCENT_THEME hold the same entry.
 */
package app.theme

/** The status bar looks under the names the screens use. */
object ThemePresets {

    @JvmField
    val blackIconTheme = ThemeStyle.BLACK_ICON_THEME

    @JvmField
    val whiteIconTheme = ThemeStyle.WHITE_ICON_THEME

    @JvmField
    val blackIconTranslucentTheme = ThemeStyle.BLACK_ICON_TRANSLUCENT_THEME

    @JvmField
    val whiteIconTranslucentTheme = ThemeStyle.WHITE_ICON_TRANSLUCENT_THEME

    @JvmField
    val BLACK_ICON_TRANSLUCENT_THEME = ThemeStyle.BLACK_ICON_TRANSLUCENT_THEME

    /**
     * Looks like blackIconTheme but is a different entry, so an equality check tells them apart.
     */
    @JvmField
    val DEFAULT_STATUS_BAR_THEME_ON_BRIGHT_SCREEN = ThemeStyle.DEFAULT_THEME
}
