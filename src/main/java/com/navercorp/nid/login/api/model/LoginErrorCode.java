package com.navercorp.nid.login.api.model;

import android.content.Context;

/**
 * Messages the login screens show when the server gave no text of its own.
 */
public enum LoginErrorCode {
    NONE(null),
    COMMON_SIGNIN_USER_CANCEL_ERROR("Login was cancelled."),
    COMMON_SIGNIN_EXCEPTIONAL_ERROR("Login failed because of a temporary error. Please try again."),
    COMMON_SIGNIN_CONNECTION_ERROR("Could not connect to the login server. Check your network and try again."),
    COMMON_SIGNIN_TIMEOUT_ERROR("The login server did not answer in time. Please try again."),
    COMMON_SIGNIN_CERTIFICATE_ERROR("The login server's certificate could not be verified."),
    COMMON_SIGNIN_AUTH_ERROR("The ID or password is not correct."),
    COMMON_SIGNIN_TOKEN_ERROR("The saved login has expired. Please log in again."),
    NORMAL_SIGNIN_INPUT_USERNAME("Enter your ID."),
    NORMAL_SIGNIN_INPUT_PASSWORD("Enter your password."),
    OTNVIEW_WRONG_AUTH("The one-time number could not be issued for this account.");

    private final String message;

    LoginErrorCode(String message) {
        this.message = message;
    }

    /**
     * The message to show, or null when there is none (NONE).
     */
    public String getValue(Context context) {
        return message;
    }
}
