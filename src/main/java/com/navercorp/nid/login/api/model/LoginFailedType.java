package com.navercorp.nid.login.api.model;

/**
 * How the last login attempt failed. It decides whether a single sign-on may try again on its own.
 */
public enum LoginFailedType {
    NONE("none", true),
    /** The server refused the ID, password or token. */
    AUTHFAIL("authfail", false),
    /** The user cancelled the attempt. */
    CANCEL("cancel", false),
    /** The attempt did not reach an answer (network, parsing ...). */
    INTERNAL("internal", true);

    private final String value;
    private final boolean retryable;

    LoginFailedType(String value, boolean retryable) {
        this.value = value;
        this.retryable = retryable;
    }

    public String getValue() {
        return value;
    }

    public boolean isRetryable() {
        return retryable;
    }

    /**
     * Anything unknown, null included, reads back as NONE.
     */
    public static LoginFailedType fromString(String value) {
        for (LoginFailedType type : values()) {
            if (type.value.equalsIgnoreCase(value)) {
                return type;
            }
        }
        return NONE;
    }
}
