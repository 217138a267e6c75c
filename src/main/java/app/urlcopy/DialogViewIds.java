package app.urlcopy;

import com.naver.naveraudio.R;

/**
 * The views of the share dialog's layout (dialog_file_url).
 */
final class DialogViewIds {
    static final int CLOSE_BUTTON = R.id.btn_sns_share_dialog_close;
    static final int MAIN_ACTION_BUTTON = R.id.btn_sns_share_copy_link;
    static final int ACTION_CONTAINER = R.id.area_share;
    static final int OPTION_BUTTON_1 = R.id.btn_share_kakaotalk;
    static final int OPTION_BUTTON_2 = R.id.btn_share_band;
    static final int OPTION_BUTTON_3 = R.id.btn_share_cafe;
    static final int OPTION_BUTTON_4 = R.id.btn_share_memo;
    static final int OPTION_BUTTON_5 = R.id.btn_share_line;
    static final int OPTION_BUTTON_6 = R.id.btn_share_mail;
    static final int OPTION_BUTTON_7 = R.id.btn_share_facebook;
    static final int OPTION_BUTTON_8 = R.id.btn_share_twitter;
    static final int OPTION_BUTTON_9 = R.id.btn_share_blog;

    private DialogViewIds() {
    }
}
