/*
 * Clears the stored login cookie, then saves an empty user with login type NONE to the repository.
 */
package app.login.nid

import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.cookie.NidCookieManager
import repository.LoginHandle

class CookieLogout(private val repository: LoginHandle) {
    fun removeCookieAndUser() {
        NidCookieManager.getInstance().removeNidCookie()
        repository.saveLoginType("", LoginType.NONE)
    }
}
