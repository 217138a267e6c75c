/*
 * Tells the login callback on the main dispatcher that a request for this id and login type is
 * starting. With a null callback it still switches dispatchers but does nothing else.
 */
package nid.login.repository

import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun onRequestStart(
        callback: NaverLoginConnectionCallBack?,
        loginType: LoginType,
        id: String
) {
    withContext(Dispatchers.Main) {
        callback?.onRequestStart(loginType, id)
    }
}
