/*
 * Names the style resource used as the URL dialog's theme.
 */
package app.urlcopy;

import com.naver.naveraudio.R;

public final class UrlDialogTheme {
    public static final int THEME_URL_DIALOG = R.style.UrlDialogTheme;
}
