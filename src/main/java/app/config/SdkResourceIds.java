/*
 * Exposes the string resource id of the app-not-found alert message as a constant.
 */
package app.config;

import com.naver.naveraudio.R;

public final class SdkResourceIds {
    public static final int errorMessageId;

    static {
        errorMessageId = R.string.com_kakao_sdk_error_app_notfound_alert_message;
    }
}
