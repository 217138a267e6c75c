/*
 * Logs out by resetting the failed type to NONE, saving the given user and login info, blanking
 * the stored encrypted ID and removing the login cookie.
 */
package app.login.nid

import auth.model.LoginInfo
import auth.model.NidUserInfo
import com.navercorp.nid.login.api.model.LoginFailedType
import com.navercorp.nid.login.cookie.NidCookieManager
import repository.LoginHandle

class LogoutHandler(private val repository: LoginHandle) {
    fun logout(userInfo: NidUserInfo, loginInfo: LoginInfo) {
        repository.setLoginFailedType(LoginFailedType.NONE)
        repository.saveUserInfo(userInfo, loginInfo)
        repository.saveEncryptedId("")
        NidCookieManager.getInstance().removeNidCookie()
    }
}
