package com.navercorp.nid.login.callback;

/**
 * Hears a logout: that it starts, and whether it went through.
 */
public interface LogoutEventCallback {
    void onLogoutStart();

    void onLogoutResult(boolean isSuccess);
}
