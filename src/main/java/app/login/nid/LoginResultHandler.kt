/*
 * Records the outcome of a login attempt in the repository. It saves user info, failure type and
 * login type, then the ID and cookie state on success, and finally sends a completion notice.
 */
package app.login.nid

import auth.model.LoginInfo
import auth.model.NidUserInfo
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.LoginFailedType
import com.navercorp.nid.login.cookie.NidCookieManager
import repository.LoginHandle

class LoginResultHandler(private val repository: LoginHandle) {
    fun handleLoginResult(shouldProcess: Boolean = true, loginType: LoginType, userInfo: NidUserInfo, loginInfo: LoginInfo) {
        if (shouldProcess.not()) return

        // Skipped only when the attempt failed while a login cookie still exists; in that case the
        // saved user and login type stay as they were.
        if (!loginInfo.isLoginFailure || !NidCookieManager.getInstance().isExistNidCookie()) {
            repository.saveUserInfo(userInfo, loginInfo)
            // Failure is checked before success. If none of the three flags is set, the failed
            // type is left unchanged.
            when {
                loginInfo.isLoginFailure -> repository.setLoginFailedType(LoginFailedType.AUTHFAIL)
                loginInfo.isLoginSuccess -> repository.setLoginFailedType(LoginFailedType.NONE)
                loginInfo.hasInternalError ->
                    repository.setLoginFailedType(
                        if (LoginResult.LoginResultType.CANCEL == loginInfo.resultType) {
                            LoginFailedType.CANCEL
                        } else {
                            LoginFailedType.INTERNAL
                        }
                    )
            }
            repository.saveLoginType(userInfo.userSeq, loginType)
        }

        if (loginInfo.isLoginSuccess) {
            repository.saveEncryptedId(userInfo.id)
            repository.resetCookieState()
        }

        // Runs whenever shouldProcess is true, whatever the result.
        repository.notifyLoginComplete()
    }
}
