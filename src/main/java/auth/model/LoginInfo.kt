/*
 * Carries one login API result: the LoginResult type, optional text, title, in-app view and
 * redirect URL, and server and device timestamps kept as strings. Three derived flags read only
 * the result type to tell success, internal error and other failure apart.
 */
package auth.model

import com.navercorp.nid.login.api.model.LoginResult

/**
 * 로그인 API 결과값
 */
data class LoginInfo(
        val issueDateType: String,
        val resultType: LoginResult.LoginResultType,
        val text: String?,  // 로그인의 결과에 대한 메시지
        val title: String?,
        val inAppView: String?,
        val redirectUrl: String?,
        val serverTimestamp: String,
        val deviceTimestamp: String
) {

    val hasInternalError: Boolean get() = resultType.isInternalErrorOccured

    /**
     * Counts as failure only when the result is neither a success nor an internal error.
     */
    val isLoginFailure: Boolean get() = resultType.run {
            !isLoginSuccess && !isInternalErrorOccured
        }

    val isLoginSuccess: Boolean get() = resultType.isLoginSuccess

    override fun toString(): String {
        return "NidLoginInfo(issueDateType=$issueDateType, code=$resultType, text=$text, title=$title, inAppView=$inAppView, redirectUrl=$redirectUrl, serverTimestamp=$serverTimestamp, deviceTimestamp=$deviceTimestamp)"
    }
}
