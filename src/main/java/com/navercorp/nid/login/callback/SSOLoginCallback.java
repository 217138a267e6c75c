package com.navercorp.nid.login.callback;

import com.navercorp.nid.login.api.model.LoginResult;

/**
 * Hears a single sign-on: that it starts, and how it ended (the result is null when it failed
 * before any answer).
 */
public interface SSOLoginCallback {
    void onSSOLoginStarted();

    void onSSOLoginFinished(boolean isLoginSuccess, LoginResult loginResult);
}
