package com.navercorp.nid.login.api.model;

import com.navercorp.nid.login.cookie.NidCookieManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The raw answer of a login server request: its body, the cookies it set, and whether it was
 * received at all.
 */
public class ResponseData {

    public enum ResponseDataStat {
        NONE,
        SUCCESS,
        URL_ERROR,
        NO_PEER_CERTIFICATE,
        CONNECTION_TIMEOUT,
        CONNECTION_FAIL,
        EXCEPTION_FAIL
    }

    public ResponseDataStat mStat = ResponseDataStat.NONE;
    public String mContent;
    public String mErrorMsg;
    public List<String> mCookieList = new ArrayList<>();

    /**
     * Stores a received body with the cookies its headers set. A null body counts as a failed
     * exchange.
     */
    public void setContent(String content, Map<String, List<String>> headers) {
        mContent = content;
        if (headers != null) {
            mCookieList = NidCookieManager.getInstance().getCookieFromHeader(headers);
        }
        if (content == null) {
            setResultCode(ResponseDataStat.EXCEPTION_FAIL, "no content");
        } else {
            mStat = ResponseDataStat.SUCCESS;
            mErrorMsg = null;
        }
    }

    public void setResultCode(ResponseDataStat stat, String errorMsg) {
        mStat = stat;
        mErrorMsg = errorMsg;
    }

    public boolean isSuccess() {
        return mStat == ResponseDataStat.SUCCESS;
    }

    @Override
    public String toString() {
        return "ResponseData(stat=" + mStat + ", error=" + mErrorMsg + ", content=" + mContent + ")";
    }
}
