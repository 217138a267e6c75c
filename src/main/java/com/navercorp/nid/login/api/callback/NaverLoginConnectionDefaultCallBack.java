package com.navercorp.nid.login.api.callback;

import android.content.Context;

import com.navercorp.nid.log.NidLog;
import com.navercorp.nid.login.api.LoginType;
import com.navercorp.nid.login.api.model.LoginResult;

import login.NidLoginHandler;

/**
 * The callback login screens start from: it announces the login and, with its answer, saves the
 * simple-login account and sends the login broadcasts (see {@link NidLoginHandler}).
 */
public abstract class NaverLoginConnectionDefaultCallBack extends NaverLoginConnectionCallBack {

    protected final Context context;

    public NaverLoginConnectionDefaultCallBack(Context context) {
        this.context = context;
    }

    @Override
    public void onRequestStart(LoginType loginType, String id) {
        super.onRequestStart(loginType, id);
        NidLoginHandler.INSTANCE.notifyLoginStarted(context, loginType, id);
    }

    @Override
    public void onResult(LoginType loginType, String id, LoginResult loginResult) {
        if (loginType == null || loginResult == null) {
            return;
        }
        NidLoginHandler.INSTANCE.onLogin(context, loginType, id == null ? "" : id, loginResult);
    }

    @Override
    public void onExceptionOccured(Exception e) {
        NidLog.w("NaverLoginConnectionDefaultCallBack", e);
    }
}
