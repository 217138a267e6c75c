package com.navercorp.nid.login.api;

import android.content.Context;

import com.navercorp.nid.NidAppContext;
import com.navercorp.nid.idp.domain.vo.NidIDPType;
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack;
import com.navercorp.nid.login.api.model.LoginResult;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import app.login2.LoginReferrer;
import repository.NidRepository;

/**
 * The login requests the SDK's screens and managers make. Each tells its callback that it starts,
 * then runs blocking (the result is returned) or in the background (the result goes to the
 * callback and null is returned).
 */
public final class NaverLoginConnection {

    /** Login requests started here and not answered yet. */
    private static final AtomicInteger pendingRequests = new AtomicInteger();

    private NaverLoginConnection() {
    }

    /**
     * A login request is under way.
     */
    public static boolean isBusy() {
        return pendingRequests.get() > 0;
    }

    /**
     * Tells the callback the request starts and counts the request as pending until it is
     * answered. A background request without a callback is not counted: nothing would tell when
     * it ends.
     */
    private static NaverLoginConnectionCallBack start(NaverLoginConnectionCallBack callback, LoginType type, String id,
                                                      boolean isBlockingMethod) {
        if (callback != null) {
            callback.onRequestStart(type, id);
        }
        if (isBlockingMethod || callback == null) {
            return callback;
        }
        pendingRequests.incrementAndGet();
        return new PendingCallBack(callback);
    }

    private static LoginResult run(boolean isBlockingMethod, Supplier<LoginResult> request) {
        if (!isBlockingMethod) {
            return request.get();
        }
        pendingRequests.incrementAndGet();
        try {
            return request.get();
        } finally {
            pendingRequests.decrementAndGet();
        }
    }

    /**
     * Hands a background request's answer on, ending its pending count once.
     */
    private static final class PendingCallBack extends NaverLoginConnectionCallBack {
        private final NaverLoginConnectionCallBack callback;
        private final AtomicBoolean answered = new AtomicBoolean();

        PendingCallBack(NaverLoginConnectionCallBack callback) {
            this.callback = callback;
        }

        private void end() {
            if (answered.compareAndSet(false, true)) {
                pendingRequests.decrementAndGet();
            }
        }

        @Override
        public void onExceptionOccured(Exception e) {
            end();
            callback.onExceptionOccured(e);
        }

        @Override
        public void onResultResponeReceived(LoginType loginType, LoginResult loginResult) {
            end();
            callback.onResultResponeReceived(loginType, loginResult);
        }
    }

    public static LoginResult requestLoginByToken(Context context, String id, String token, String tokenSecret,
                                                  boolean isBlockingMethod, LoginReferrer referrer,
                                                  NaverLoginConnectionCallBack callback,
                                                  LoginRequestReasonForStatistics reason) {
        NaverLoginConnectionCallBack cb = start(callback, LoginType.TOKEN, id, isBlockingMethod);
        return run(isBlockingMethod, () ->
                NidRepository.loginByToken(context, id, token, tokenSecret, isBlockingMethod, referrer, reason, cb));
    }

    /**
     * Logs in again through a URL the server gave (second step of a login).
     */
    public static LoginResult requestLogin(Context context, String url, String id, boolean isBlockingMethod,
                                           LoginReferrer referrer, NaverLoginConnectionCallBack callback) {
        NaverLoginConnectionCallBack cb = start(callback, LoginType.AUTO, id, isBlockingMethod);
        return run(isBlockingMethod, () ->
                NidRepository.loginWithUrl(context, url, id, LoginType.AUTO, isBlockingMethod, referrer, cb));
    }

    /**
     * Logs in with ID and password; with a URL, through that URL instead.
     */
    public static LoginResult requestLogin(Context context, String url, String id, String password, String ca,
                                           String cs, boolean isAutoLogin, boolean isBlockingMethod,
                                           LoginReferrer referrer, NaverLoginConnectionCallBack callback) {
        if (url != null) {
            return requestLogin(context, url, id, isBlockingMethod, referrer, callback);
        }
        NaverLoginConnectionCallBack cb = start(callback, isAutoLogin ? LoginType.AUTO : LoginType.NORMAL, id,
                isBlockingMethod);
        return run(isBlockingMethod, () ->
                NidRepository.loginWeb(context, id, password, ca, cs, isAutoLogin, isBlockingMethod, referrer, cb));
    }

    /**
     * Logs in with ID and password and has a simple-login token issued; with isCheckOnly the token
     * is issued without logging in.
     */
    public static LoginResult requestGetTokenLogin(Context context, String id, String password, String ca, String cs,
                                                   boolean isCheckOnly, boolean isStayedSigningIn,
                                                   boolean isBlockingMethod, LoginReferrer referrer,
                                                   NaverLoginConnectionCallBack callback,
                                                   LoginRequestReasonForStatistics reason) {
        NaverLoginConnectionCallBack cb = start(callback,
                isCheckOnly ? LoginType.GET_TOKEN_NOCOOKIE : LoginType.GET_TOKEN, id, isBlockingMethod);
        return run(isBlockingMethod, () -> NidRepository.getTokenLogin(context, id, password, ca, cs, isCheckOnly,
                isStayedSigningIn, isBlockingMethod, reason, referrer, cb));
    }

    public static LoginResult requestLoginBySnsToken(Context context, NidIDPType idpType, String snsId, String snsToken,
                                                     String snsIdToken, boolean isRequestingUpdateUserInfo,
                                                     boolean isBlockingMethod, NaverLoginConnectionCallBack callback) {
        NaverLoginConnectionCallBack cb = start(callback, LoginType.SNS_LOGIN, snsId, isBlockingMethod);
        LoginReferrer referrer = new LoginReferrer("idp_" + idpType.name().toLowerCase(Locale.ROOT));
        return run(isBlockingMethod, () -> NidRepository.loginBySnsToken(context, idpType, snsId, snsToken, snsIdToken,
                isRequestingUpdateUserInfo, isBlockingMethod, referrer, cb));
    }

    /**
     * Logs out; without a context the SDK's application context is used.
     */
    public static LoginResult requestLogout(Context context, String cookie, String fullId, boolean isBlockingMethod,
                                            boolean isSendBroadcast, NaverLoginConnectionCallBack callback,
                                            LoginRequestReasonForStatistics reason) {
        NaverLoginConnectionCallBack cb = start(callback, LoginType.NONE, fullId, isBlockingMethod);
        Context ctx = context != null ? context : NidAppContext.getCtx();
        return run(isBlockingMethod, () ->
                NidRepository.logout(ctx, cookie, fullId, isBlockingMethod, isSendBroadcast, reason, cb));
    }
}
