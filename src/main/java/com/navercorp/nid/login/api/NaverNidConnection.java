package com.navercorp.nid.login.api;

import android.content.Context;

import com.navercorp.nid.login.api.callback.CheckConfidentIdCallBack;
import com.navercorp.nid.login.api.callback.CommonConnectionCallBack;
import com.navercorp.nid.login.api.model.ResponseData;

import java.util.List;

import repository.NidRepository;

/**
 * Requests about the session rather than the login itself: refreshing the session cookie and
 * checking which saved IDs the server trusts.
 */
public class NaverNidConnection {

    public static ResponseData refreshCookie(Context context, String cookie, boolean isBlockingMethod,
                                             String refreshReason, CommonConnectionCallBack callback, int timeout) {
        if (callback != null) {
            callback.onRequestStart();
        }
        return NidRepository.refreshCookie(context, cookie, isBlockingMethod, refreshReason, timeout, callback);
    }

    /**
     * Asks about the IDs at most once in ten minutes unless isCallAlways.
     */
    public void requestCheckConfidentId(Context context, boolean isCallAlways, List<String> idList,
                                        boolean isBlockingMethod, CheckConfidentIdCallBack callback) {
        NidRepository.checkConfidentId(context, isCallAlways, idList, isBlockingMethod, callback);
    }

    public void requestCheckConfidentId(Context context, List<String> idList, boolean isBlockingMethod,
                                        CheckConfidentIdCallBack callback) {
        requestCheckConfidentId(context, false, idList, isBlockingMethod, callback);
    }
}
