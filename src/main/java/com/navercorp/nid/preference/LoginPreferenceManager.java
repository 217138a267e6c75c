package com.navercorp.nid.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.navercorp.nid.login.api.model.LoginResult;
import com.navercorp.nid.login.api.model.LoginResultInfo;
import com.navercorp.nid.login.otn.OneTimeLoginHandler;
import com.navercorp.nid.login.otn.OneTimeLoginNumber;

/**
 * Reads the login data older SDK versions kept in the app's own preference file. New data lives in
 * {@link NidLoginPreferenceManager}, which copies this file once and deletes it.
 */
public class LoginPreferenceManager {

    static final String PREF_NAME = "NaverLoginPreferenceData";

    private final SharedPreferences pref;

    public LoginPreferenceManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private String string(String key) {
        return pref.getString(key, "");
    }

    public LoginResult.AccountInfo getAccountInfo() {
        LoginResult.AccountInfo info = new LoginResult().mAccountInfo;
        info.setResultId(string("ACCOUNT_INFO_RESULT_ID"));
        info.mEffectiveId = string("ACCOUNT_INFO_EFFECTIVE_ID");
        info.mNaverFullId = string("ACCOUNT_INFO_NAVER_FULL_ID");
        info.mIdNo = string("ACCOUNT_INFO_ID_NO");
        info.mIdType = string("ACCOUNT_INFO_ID_TYPE");
        info.mIsJunior = pref.getBoolean("ACCOUNT_INFO_IS_JUNIOR", false);
        info.mIsAdult = pref.getBoolean("ACCOUNT_INFO_IS_ADULT", false);
        info.mIsRealname = pref.getBoolean("ACCOUNT_INFO_IS_REAL_NAME", false);
        info.setIsNbpTerms(pref.getBoolean("ACCOUNT_INFO_IS_NBP_TERMS", false));
        info.mBirthday = string("ACCOUNT_INFO_BIRTHDAY");
        info.setMe2DayId(string("ACCOUNT_INFO_ME2DAY_ID"));
        info.mPrivateSign = string("ACCOUNT_INFO_PRIVATE_SIGN");
        return info;
    }

    public LoginResultInfo getLoginResultInfo() {
        LoginResultInfo info = new LoginResultInfo();
        info.setResultCode(LoginResult.LoginResultType.fromString(string("LOGIN_RESULT_INFO_RESULT_CODE")));
        info.mServerTimestamp = string("LOGIN_RESULT_INFO_SERVER_TIMESTAMP");
        info.mDeviceTimestamp = string("LOGIN_RESULT_INFO_DEVICE_TIMESTAMP");
        return info;
    }

    public OneTimeLoginNumber getOtn() {
        OneTimeLoginNumber otn = new OneTimeLoginNumber();
        otn.setStatus(OneTimeLoginHandler.OneTimeLoginStatus.fromString(string("OTN_STATUS")));
        otn.setNumber(string("OTN_NUMBER"));
        otn.setExpiredTimestamp(pref.getLong("OTN_EXPIRED_TIMESTAMP", 0L));
        otn.setMaxExpiresIn(pref.getLong("OTN_MAX_EXPIRES_IN", 0L));
        otn.setId(string("OTN_ID"));
        otn.setDes(string("OTN_DES"));
        otn.setErrorCode(pref.getInt("OTN_ERROR_CODE", -1));
        return otn;
    }
}
