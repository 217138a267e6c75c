/*
 * Holds one request's answer as mutable public parts, filled in before anything is stored. The
 * JSON path calls the four setLoginResultData overloads with parsed model objects, and the XML
 * path calls setResponseData, which walks the body and routes each element through applyXmlValue.
 * Both turn server codes into LoginResultType values. Afterwards processAfterLogin or
 * processAfterLogout pushes the cookies, RSA key and login state into NidCookieManager and
 * NidLoginPreferenceManager, so the setters must run before either of those is called.
 */
package com.navercorp.nid.login.api.model;

import android.content.Context;
import android.content.Intent;
import android.util.Xml;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.navercorp.nid.log.NidLog;
import com.navercorp.nid.login.api.LoginType;
import com.navercorp.nid.login.cookie.NidCookieManager;
import com.navercorp.nid.login.network.model.AdditionalUserInfo;
import com.navercorp.nid.login.network.model.LoginInfo;
import com.navercorp.nid.login.network.model.OAuth;
import com.navercorp.nid.login.network.model.RSAKey;
import com.navercorp.nid.preference.NidLoginPreferenceManager;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The result of one login, logout or cookie request: its outcome ({@link #mLoginResultInfo}) and
 * the account it concerns ({@link #mAccountInfo}).
 *
 * <p>An answer arrives either as JSON, mapped through {@link #setLoginResultData}, or as XML,
 * read by {@link #setResponseData}. Both use the same names: a {@code result} part (code, title,
 * text, inapp_view, redirect_url, server_timestamp), a {@code user} part (result_id, effective_id,
 * naver_full_id, id_no, id_type, is_junior, is_adult, is_realname, nbp_terms, birthday, me2day_id,
 * private_sign, confident_id), an {@code oauth} part (token, token_secret) and an {@code rsakey}
 * part (keyname, e, n). Flags are "Y" or "N".
 */
public class LoginResult {

    /**
     * Log tag for setResultCode, setResponseData, processAfterLogin and processAfterLogout.
     */
    private static final String TAG = "LoginResult";

    /**
     * Each constant bundles four answers: whether it counts as a login, whether no answer was
     * read, whether an accompanying in-app view URL must be shown, and which fallback message
     * applies. For example, LOGIN_FAIL is not a login, not internal, shows its page and falls back
     * to COMMON_SIGNIN_AUTH_ERROR.
     */
    public enum LoginResultType {
        /** No attempt was made yet. */
        NONE(false, false, false, LoginErrorCode.NONE),
        /**
         * SUCCESS is the only constant whose loginSuccess is true, and it still asks for the
         * in-app view when one comes with it.
         */
        SUCCESS(true, false, true, LoginErrorCode.NONE),
        /** The server refused the ID or password. */
        LOGIN_FAIL(false, false, true, LoginErrorCode.COMMON_SIGNIN_AUTH_ERROR),
        /** The server refused the token. */
        OAUTH_FAULT(false, false, false, LoginErrorCode.COMMON_SIGNIN_TOKEN_ERROR),
        /** The server could not read the request. */
        BAD_REQUEST(false, false, false, LoginErrorCode.COMMON_SIGNIN_AUTH_ERROR),
        /**
         * CANCEL and every constant below it are marked internal, since no server answer was read.
         * getFailedType still treats CANCEL on its own.
         */
        CANCEL(false, true, false, LoginErrorCode.COMMON_SIGNIN_USER_CANCEL_ERROR),
        URL_ERROR(false, true, false, LoginErrorCode.COMMON_SIGNIN_EXCEPTIONAL_ERROR),
        CONNECTION_FAIL(false, true, false, LoginErrorCode.COMMON_SIGNIN_CONNECTION_ERROR),
        CONNECTION_TIMEOUT(false, true, false, LoginErrorCode.COMMON_SIGNIN_TIMEOUT_ERROR),
        NO_PEER_CERTIFICATE(false, true, false, LoginErrorCode.COMMON_SIGNIN_CERTIFICATE_ERROR),
        UNKNOWN_FAIL(false, true, false, LoginErrorCode.COMMON_SIGNIN_EXCEPTIONAL_ERROR);

        private final boolean loginSuccess;
        private final boolean internalErrorOccured;
        private final boolean needShowWebView;
        private final LoginErrorCode errorCode;

        LoginResultType(boolean loginSuccess, boolean internalErrorOccured, boolean needShowWebView,
                        LoginErrorCode errorCode) {
            this.loginSuccess = loginSuccess;
            this.internalErrorOccured = internalErrorOccured;
            this.needShowWebView = needShowWebView;
            this.errorCode = errorCode;
        }

        public boolean isLoginSuccess() {
            return loginSuccess;
        }

        /**
         * No answer was read: cancelled, unreachable, timed out, or unreadable.
         */
        public boolean isInternalErrorOccured() {
            return internalErrorOccured;
        }

        /**
         * An in-app view URL that comes with this result is a page the user must see.
         */
        public boolean isNeedShowWebView() {
            return needShowWebView;
        }

        public LoginErrorCode getErrorCode() {
            return errorCode;
        }

        /**
         * Reads a server code or a stored name. Empty means NONE; an unknown code is UNKNOWN_FAIL.
         */
        public static LoginResultType fromString(String value) {
            // A missing code is NONE (no attempt), which is kept apart from a present but unknown
            // code.
            if (value == null || value.isEmpty()) {
                return NONE;
            }
            for (LoginResultType type : values()) {
                // Matches the constant name in any case, so "login_fail" from the server and
                // "LOGIN_FAIL" from storage both give LOGIN_FAIL, while "foo" falls through to
                // UNKNOWN_FAIL.
                if (type.name().equalsIgnoreCase(value)) {
                    return type;
                }
            }
            return UNKNOWN_FAIL;
        }

        /**
         * Maps a transport status to a result. Only four statuses have a constant of their own;
         * every other status, and null, become UNKNOWN_FAIL.
         */
        static LoginResultType fromStat(ResponseData.ResponseDataStat stat) {
            if (stat == null) {
                return UNKNOWN_FAIL;
            }
            switch (stat) {
                case URL_ERROR:
                    return URL_ERROR;
                case NO_PEER_CERTIFICATE:
                    return NO_PEER_CERTIFICATE;
                case CONNECTION_TIMEOUT:
                    return CONNECTION_TIMEOUT;
                case CONNECTION_FAIL:
                    return CONNECTION_FAIL;
                default:
                    return UNKNOWN_FAIL;
            }
        }
    }

    /**
     * The account part of an answer, written by both the JSON and the XML reader. Some fields are
     * public and some are reached through getters and setters; the readers treat both kinds the
     * same way.
     */
    public static class AccountInfo {
        private String resultId;
        public String mEffectiveId;
        public String mNaverFullId;
        public String mIdNo;
        public String mIdType;
        public boolean mIsJunior;
        public boolean mIsAdult;
        public boolean mIsRealname;
        private boolean isNbpTerms;
        public String mBirthday;
        private String me2DayId;
        public String mPrivateSign;
        public String mConfidentId;

        public String getResultId() {
            return resultId;
        }

        public void setResultId(String resultId) {
            this.resultId = resultId;
        }

        public boolean isNbpTerms() {
            return isNbpTerms;
        }

        public void setIsNbpTerms(boolean isNbpTerms) {
            this.isNbpTerms = isNbpTerms;
        }

        public String getMe2DayId() {
            return me2DayId;
        }

        public void setMe2DayId(String me2DayId) {
            this.me2DayId = me2DayId;
        }

        @Override
        public String toString() {
            // Prints only the identifying fields; birthday, private sign, confident ID and the
            // flags are left out of logs.
            return "AccountInfo(resultId=" + resultId + ", effectiveId=" + mEffectiveId + ", fullId=" + mNaverFullId
                    + ", idType=" + mIdType + ")";
        }
    }

    /**
     * Both parts start as empty objects, so callers and setters can dereference them before any
     * answer arrives.
     */
    public AccountInfo mAccountInfo = new AccountInfo();
    public LoginResultInfo mLoginResultInfo = new LoginResultInfo();
    /** Cookies the answer set; stored by {@link #processAfterLogin} and {@link #processAfterLogout}. */
    public List<String> mCookieList = new ArrayList<>();
    /** A key for the next password login, when the answer carried one. */
    public String mRsaKeyName;
    /**
     * Exponent and modulus of the key; processAfterLogin saves the key only when the name and both
     * numbers are non-null.
     */
    public String mRsaKeyE;
    public String mRsaKeyN;

    public boolean isLoginSuccess() {
        return mLoginResultInfo.isLoginSuccess();
    }

    public boolean isLoginFail() {
        return mLoginResultInfo.isLoginFail();
    }

    /**
     * Changes only the code; title, text, URLs and tokens already in mLoginResultInfo stay as they
     * were.
     */
    public void setLoginResultCode(LoginResultType type) {
        mLoginResultInfo.setResultCode(type);
    }

    /**
     * Records a request that got no readable answer.
     */
    public void setResultCode(ResponseData.ResponseDataStat stat, String message) {
        // The message goes only to the debug log; it is not copied into the result text, so
        // screens fall back to the error code's message.
        setLoginResultCode(LoginResultType.fromStat(stat));
        NidLog.d(TAG, "setResultCode() | " + stat + " : " + message);
    }

    public void setLoginResultData(LoginInfo info) {
        // No login part at all counts as a failure, and the earlier fields are left untouched.
        if (info == null) {
            setLoginResultCode(LoginResultType.UNKNOWN_FAIL);
            return;
        }
        // A missing code here gives NONE through fromString, whereas the XML reader turns a body
        // with no code element into UNKNOWN_FAIL.
        setLoginResultCode(LoginResultType.fromString(info.getCode()));
        mLoginResultInfo.mResultTitle = info.getTitle();
        mLoginResultInfo.mResultText = info.getText();
        mLoginResultInfo.mInAppViewUrl = info.getInAppView();
        mLoginResultInfo.mRedirectUrl = info.getRedirectUrl();
        // Only the timestamp is normalised from null to empty; the other strings may stay null.
        mLoginResultInfo.mServerTimestamp = info.getServerTimestamp() == null ? "" : info.getServerTimestamp();
    }

    public void setLoginResultData(AdditionalUserInfo info) {
        // A missing user part leaves the account as it was, and the code is not changed.
        if (info == null) {
            return;
        }
        mAccountInfo.setResultId(info.getResultId());
        mAccountInfo.mEffectiveId = info.getEffectiveId();
        mAccountInfo.mNaverFullId = info.getNaverFullId();
        mAccountInfo.mIdNo = info.getIdNo();
        mAccountInfo.mIdType = info.getIdType();
        // Flags go through isYes: "Y" or "true" in any case is true, while null or any other text
        // is false.
        mAccountInfo.mIsJunior = isYes(info.isJunior());
        mAccountInfo.mIsAdult = isYes(info.isAdult());
        mAccountInfo.mIsRealname = isYes(info.isRealName());
        mAccountInfo.setIsNbpTerms(isYes(info.getNbpTerms()));
        mAccountInfo.mBirthday = info.getBirthday();
        mAccountInfo.setMe2DayId(info.getMe2dayId());
        mAccountInfo.mPrivateSign = info.getPrivateSign();
        mAccountInfo.mConfidentId = info.getConfidentId();
    }

    public void setLoginResultData(OAuth oauth) {
        // A missing oauth part keeps any earlier token.
        if (oauth == null) {
            return;
        }
        mLoginResultInfo.mResultToken = oauth.getToken();
        mLoginResultInfo.mResultTokenSecret = oauth.getTokenSecret();
    }

    public void setLoginResultData(RSAKey key) {
        // A missing key part keeps any earlier key fields.
        if (key == null) {
            return;
        }
        mRsaKeyName = key.getKeyName();
        mRsaKeyE = key.getExponent();
        mRsaKeyN = key.getModulus();
    }

    /**
     * Reads an XML answer. An exchange that failed, or a body that cannot be read, leaves an
     * internal error as the result.
     */
    public void setResponseData(ResponseData data) {
        // Null data sets UNKNOWN_FAIL and keeps the current cookie list.
        if (data == null) {
            setLoginResultCode(LoginResultType.UNKNOWN_FAIL);
            return;
        }
        // Cookies are kept even when the exchange failed, so processAfterLogin still applies what
        // the server set. Null becomes an empty list so setCookies never receives null.
        mCookieList = data.mCookieList == null ? new ArrayList<>() : data.mCookieList;
        // A failed exchange or an absent body goes through fromStat. For example, a
        // CONNECTION_TIMEOUT status yields the CONNECTION_TIMEOUT result.
        if (!data.isSuccess() || data.mContent == null) {
            setResultCode(data.mStat, data.mErrorMsg);
            return;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(data.mContent));
            // tag names the innermost open element and is cleared at every end tag, so text counts
            // only directly inside an element. In <result><code>SUCCESS</code></result>, "SUCCESS"
            // is read under "code", while whitespace after </code> has no tag and is skipped.
            String tag = null;
            boolean hasCode = false;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                } else if (event == XmlPullParser.TEXT && tag != null) {
                    if ("code".equals(tag)) {
                        // Notes that a code element carried text; without one the whole answer
                        // ends as UNKNOWN_FAIL below.
                        hasCode = true;
                    }
                    // Elements are matched by their own name whatever their parent, and text is
                    // trimmed. Whitespace inside a parent such as <result> reaches applyXmlValue
                    // under that parent's name, which the default branch ignores.
                    applyXmlValue(tag, parser.getText().trim());
                }
            }
            if (!hasCode) {
                setLoginResultCode(LoginResultType.UNKNOWN_FAIL);
            }
        } catch (Exception e) {
            NidLog.w(TAG, e);
            setLoginResultCode(LoginResultType.UNKNOWN_FAIL);
        }
    }

    /**
     * Writes the same fields as the setLoginResultData overloads, keyed by the element names
     * listed in the class comment; unknown names are ignored. A repeated element overwrites the
     * earlier value.
     */
    private void applyXmlValue(String name, String value) {
        switch (name) {
            case "code": setLoginResultCode(LoginResultType.fromString(value)); break;
            case "title": mLoginResultInfo.mResultTitle = value; break;
            case "text": mLoginResultInfo.mResultText = value; break;
            case "inapp_view": mLoginResultInfo.mInAppViewUrl = value; break;
            case "redirect_url": mLoginResultInfo.mRedirectUrl = value; break;
            case "server_timestamp": mLoginResultInfo.mServerTimestamp = value; break;
            case "result_id": mAccountInfo.setResultId(value); break;
            case "effective_id": mAccountInfo.mEffectiveId = value; break;
            case "naver_full_id": mAccountInfo.mNaverFullId = value; break;
            case "id_no": mAccountInfo.mIdNo = value; break;
            case "id_type": mAccountInfo.mIdType = value; break;
            case "is_junior": mAccountInfo.mIsJunior = isYes(value); break;
            case "is_adult": mAccountInfo.mIsAdult = isYes(value); break;
            case "is_realname": mAccountInfo.mIsRealname = isYes(value); break;
            case "nbp_terms": mAccountInfo.setIsNbpTerms(isYes(value)); break;
            case "birthday": mAccountInfo.mBirthday = value; break;
            case "me2day_id": mAccountInfo.setMe2DayId(value); break;
            case "private_sign": mAccountInfo.mPrivateSign = value; break;
            case "confident_id": mAccountInfo.mConfidentId = value; break;
            case "token": mLoginResultInfo.mResultToken = value; break;
            case "token_secret": mLoginResultInfo.mResultTokenSecret = value; break;
            case "keyname": mRsaKeyName = value; break;
            case "e": mRsaKeyE = value; break;
            case "n": mRsaKeyN = value; break;
            default: break;
        }
    }

    /**
     * Null is safe here because equalsIgnoreCase on a literal returns false for null.
     */
    private static boolean isYes(String value) {
        return "Y".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value);
    }

    /**
     * CANCEL is tested before the internal check because CANCEL is itself marked internal. Every
     * non-internal failure, NONE included, becomes AUTHFAIL. For example, OAUTH_FAULT gives
     * AUTHFAIL and CONNECTION_FAIL gives INTERNAL.
     */
    private LoginFailedType getFailedType() {
        if (isLoginSuccess()) {
            return LoginFailedType.NONE;
        }
        if (mLoginResultInfo.mResultCode == LoginResultType.CANCEL) {
            return LoginFailedType.CANCEL;
        }
        return mLoginResultInfo.isInternalErrorOccured() ? LoginFailedType.INTERNAL : LoginFailedType.AUTHFAIL;
    }

    /**
     * Applies a login answer: stores the cookies and the key it brought and, when saveResult is
     * set, makes it the stored login state. A refused login does not replace a session whose
     * cookie is still there.
     */
    public void processAfterLogin(Context context, boolean saveResult, boolean debug, String id, LoginType type) {
        // Seconds since the epoch; for example, 12_345_678 ms becomes 12_345. The same value
        // stamps the result, the RSA key and the success time.
        long now = System.currentTimeMillis() / 1000;
        mLoginResultInfo.mDeviceTimestamp = String.valueOf(now);

        NidCookieManager cookieManager = NidCookieManager.getInstance();
        // Cookies are applied before the saveResult check, so types that do not save their result
        // still set the answer's cookies.
        cookieManager.setCookies(mCookieList);

        NidLoginPreferenceManager preference = NidLoginPreferenceManager.INSTANCE;
        // The key is stored with the current seconds only when all three parts arrived.
        if (mRsaKeyName != null && mRsaKeyE != null && mRsaKeyN != null) {
            preference.setRSAKey(mRsaKeyName, mRsaKeyE, mRsaKeyN, now);
        }
        if (debug) {
            NidLog.d(TAG, "processAfterLogin() | id : " + id + ", type : " + type + ", result : " + mLoginResultInfo);
        }
        // Types whose saveResult is false stop here, after the cookies and key but before any
        // login state.
        if (!saveResult) {
            return;
        }
        // A failed login while a session cookie exists keeps the stored session; a failure without
        // a cookie is recorded.
        if (!isLoginSuccess() && cookieManager.isExistNidCookie()) {
            return;
        }
        preference.setLoginResult(this);
        // A null type is recorded as NONE, so the stored type always reads back through
        // LoginType.fromString.
        preference.setLastLoginData(id, type == null ? LoginType.NONE : type);
        preference.setLastLoginFailed(getFailedType());
        if (isLoginSuccess()) {
            String successId = mAccountInfo.mEffectiveId;
            // Prefers the effective ID from the answer and otherwise uses the requested ID. For
            // example, a null effective ID with id "abc" stores "abc".
            preference.setLastLoginSuccessId(successId == null || successId.isEmpty() ? id : successId);
            preference.setLastLoginSuccessTimestamp(now);
        }
    }

    /**
     * Applies a logout answer: the stored login state no longer counts as logged in. The account
     * fields stay, so the last ID can still be shown.
     */
    public void processAfterLogout(Context context, boolean sendBroadcast, String id) {
        long now = System.currentTimeMillis() / 1000;
        // The logout answer's cookies are applied first, before the stored state changes.
        NidCookieManager.getInstance().setCookies(mCookieList);

        NidLoginPreferenceManager preference = NidLoginPreferenceManager.INSTANCE;
        // A fresh LoginResultInfo replaces the stored outcome; only its device timestamp is filled
        // in.
        LoginResultInfo loggedOut = new LoginResultInfo();
        loggedOut.mDeviceTimestamp = String.valueOf(now);
        preference.setLoginResultInfo(loggedOut);
        // Uses the same seconds value as the outcome's device timestamp.
        preference.setLastLogoutTimestamp(now);

        if (sendBroadcast) {
            try {
                // Sent only within this app's package through the local broadcast manager. A
                // failure is only logged, so the logout state above is already saved.
                Intent intent = new Intent("com.nhn.android.nid.logout.finished");
                intent.setPackage(context.getPackageName());
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            } catch (Exception e) {
                NidLog.w(TAG, e);
            }
        }
    }

    @Override
    public String toString() {
        // Combines the outcome with the account's short form.
        return "LoginResult(" + mLoginResultInfo + ", " + mAccountInfo + ")";
    }
}
