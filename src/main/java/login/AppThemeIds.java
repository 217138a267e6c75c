/*
 * Fixed integer identifiers, kept as named constants.
 */
package login;

public final class AppThemeIds {
    public static final int THEME_LOGIN = 2131951888;
    public static final int THEME_DIALOG = 2131951893;
    public static final int THEME_ALERT = 2131952382;
}
