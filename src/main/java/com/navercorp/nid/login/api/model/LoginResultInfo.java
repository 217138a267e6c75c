/*
 * Holds the outcome of one login answer in public fields that callers fill directly. setResultCode
 * stores the result type and takes the matching error code from it; each query below asks the
 * stored type, and isLoginFail combines them.
 */
package com.navercorp.nid.login.api.model;

/**
 * The outcome part of a login answer.
 */
public class LoginResultInfo {

    public LoginResult.LoginResultType mResultCode = LoginResult.LoginResultType.NONE;
    public LoginErrorCode mErrorMsgCode = LoginErrorCode.NONE;
    public String mResultTitle;
    public String mResultText;
    public String mInAppViewUrl;
    public String mRedirectUrl;
    public String mResultToken;
    public String mResultTokenSecret;
    public String mServerTimestamp = "";
    public String mDeviceTimestamp = "";

    public void setResultCode(LoginResult.LoginResultType code) {
        // A null type is stored as UNKNOWN_FAIL, so the queries have a type to ask, and the error
        // code is then read from that stored type, keeping both fields matched.
        mResultCode = code == null ? LoginResult.LoginResultType.UNKNOWN_FAIL : code;
        mErrorMsgCode = mResultCode.getErrorCode();
    }

    public boolean isLoginSuccess() {
        return mResultCode.isLoginSuccess();
    }

    public boolean isInternalErrorOccured() {
        return mResultCode.isInternalErrorOccured();
    }

    /**
     * The server refused the login (as opposed to no answer, or no attempt at all).
     */
    public boolean isLoginFail() {
        return mResultCode != LoginResult.LoginResultType.NONE
                && !mResultCode.isLoginSuccess() && !mResultCode.isInternalErrorOccured();
    }

    public boolean isNeedShowWebView() {
        return mResultCode.isNeedShowWebView();
    }

    @Override
    public String toString() {
        // The token, token secret and redirect URL are left out of this text.
        return "LoginResultInfo(code=" + mResultCode + ", title=" + mResultTitle + ", text=" + mResultText
                + ", inAppView=" + mInAppViewUrl + ", serverTimestamp=" + mServerTimestamp
                + ", deviceTimestamp=" + mDeviceTimestamp + ")";
    }
}
