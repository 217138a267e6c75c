package com.navercorp.nid.login.api;

/**
 * How a login was requested. Each type says whether its result replaces the stored login state,
 * whether it is a simple (token) login, whether its token is kept for simple login, and whether an
 * authentication failure makes the stored token invalid.
 */
public enum LoginType {
    NONE("none", false, false, false, false),
    /** ID and password. */
    NORMAL("normal", true, false, false, false),
    /** ID and password, keeping the login. */
    AUTO("auto", true, false, false, false),
    /** Login with a stored simple-login token. */
    TOKEN("token", true, true, true, true),
    /** ID and password that also issues a simple-login token. */
    GET_TOKEN("get_token", true, true, true, false),
    /** Issues a simple-login token without logging in (adding an ID). */
    GET_TOKEN_NOCOOKIE("get_token_nocookie", false, true, true, false),
    /** Login through a social ID provider. */
    SNS_LOGIN("sns_login", true, true, true, false),
    /** Login of an ID that has no Naver full ID. */
    XID("xid", true, false, false, false),
    /** Token login that restores a backed-up account. */
    BS_TOKEN_LOGIN("bs_token_login", true, true, false, true),
    /** Login that follows a finished find-ID page. */
    FIND_ID_LOGIN("find_id_login", true, false, false, false);

    private final String value;
    private final boolean saveResult;
    private final boolean simpleLogin;
    private final boolean saveSimpleToken;
    private final boolean makeTokenInvalidWhenAuthFail;

    LoginType(String value, boolean saveResult, boolean simpleLogin, boolean saveSimpleToken,
              boolean makeTokenInvalidWhenAuthFail) {
        this.value = value;
        this.saveResult = saveResult;
        this.simpleLogin = simpleLogin;
        this.saveSimpleToken = saveSimpleToken;
        this.makeTokenInvalidWhenAuthFail = makeTokenInvalidWhenAuthFail;
    }

    public String getValue() {
        return value;
    }

    public boolean isSaveResult() {
        return saveResult;
    }

    public boolean isSimpleLogin() {
        return simpleLogin;
    }

    public boolean isSaveSimpleToken() {
        return saveSimpleToken;
    }

    public boolean isMakeTokenInvalidWhenAuthFail() {
        return makeTokenInvalidWhenAuthFail;
    }

    /**
     * Reads a stored value back; anything unknown, null included, is NONE.
     */
    public static LoginType fromString(String value) {
        for (LoginType type : values()) {
            if (type.value.equalsIgnoreCase(value) || type.name().equalsIgnoreCase(value)) {
                return type;
            }
        }
        return NONE;
    }
}
