/*
 * Names the layout resource the dialog returns from getLayoutResId.
 */
package app.urlcopy;

import com.naver.naveraudio.R;

public final class UrlDialogLayout {
    public static final int LAYOUT_URL_DIALOG = R.layout.dialog_file_url;
}
