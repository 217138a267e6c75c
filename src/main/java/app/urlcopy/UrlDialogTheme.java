package app.urlcopy;

/**
 * Style resource for the URL dialog, kept beside the layout constant.
 */
public final class UrlDialogTheme {
    public static final int THEME_URL_DIALOG = R.style.UrlDialogTheme;
}
