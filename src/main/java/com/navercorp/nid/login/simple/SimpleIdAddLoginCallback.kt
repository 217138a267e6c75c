/*
 * Handles the outcome of a login request made from the id-add screen by driving that activity's
 * progress indicator, error text, password field and lifetime. Each hook calls the parent callback
 * before touching the activity. onRequestStart shows progress, and onExceptionOccured and onResult
 * hide it. onResult may then open an in-app web view, show an error, or finish the activity on
 * success.
 */
package com.navercorp.nid.login.simple

import com.navercorp.nid.NidAppContext
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.NLoginGlobalUIManager
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.callback.NaverLoginConnectionDefaultCallBack
import com.navercorp.nid.login.api.model.LoginResult
import com.naver.naveraudio.R

/**
 * 아이디 추가 화면의 로그인 요청 결과를 처리하는 콜백입니다.
 */
internal class SimpleIdAddLoginCallback(private val activity: NidSimpleIdAddActivity) :
    NaverLoginConnectionDefaultCallBack(activity) {
    override fun onExceptionOccured(occuredException: Exception) {
        super.onExceptionOccured(occuredException)
        NidLog.d("NidSimpleIdAddActivity", "called onExceptionOccured()")
        activity.hideProgress()
    }

    override fun onRequestStart(loginType: LoginType, id: String) {
        super.onRequestStart(loginType, id)
        NidLog.d("NidSimpleIdAddActivity", "called onRequestStart()")
        activity.showProgress(R.string.login_in_progress)
    }

    override fun onResult(loginType: LoginType, fullId: String, result: LoginResult) {
        // When the result carries no full id, the type becomes XID, so both the parent callback
        // and the token-toast check below see XID instead of the requested type.
        var updatedType: LoginType = loginType
        NidLog.d("NidSimpleIdAddActivity", "called onResult()")
        if(result.mAccountInfo.mNaverFullId == null) updatedType = LoginType.XID
        super.onResult(updatedType, fullId, result)
        activity.hideProgress()

        if (LoginType.GET_TOKEN_NOCOOKIE == updatedType && result.isLoginSuccess) {
            NidAppContext.toast(R.string.login_token_success)
        }
        // A web view URL flagged for display takes precedence over any error text. A failed login
        // shows a title and text, and a result that is neither success nor failure shows only the
        // error code.
        if (result.mLoginResultInfo.mInAppViewUrl != null && result.mLoginResultInfo.isNeedShowWebView) {
            NLoginGlobalUIManager.startWebviewActivity(
                activity,
                result.mLoginResultInfo.mInAppViewUrl,
                needInAppInAppBrowser = true,
                needForceOpenInAppBrowser = true,
                fullId,
                loginType,
            )
        } else if (result.isLoginFail) {
            activity.setErrorMessage(result.mLoginResultInfo.mResultTitle, result.mLoginResultInfo.mResultText)
        } else if (!result.isLoginSuccess && !result.isLoginFail) {
            activity.setErrorMessage(result.mLoginResultInfo.mErrorMsgCode)
        }
        // The password is cleared and the keyboard hidden after every result, successful or not.
        val loginPwInput = NidSimpleIdAddActivity.getLoginPwInput(activity)
        loginPwInput?.setText("")
        NLoginGlobalUIManager.hideKeyboard(activity, activity.binding.textPw)
        if (result.isLoginSuccess) {
            activity.finish()
        }
    }
}
