/*
 * Passes the login type and id to the callback's onRequestStart; if the callback is null, run does
 * nothing.
 */
package nid.login.repository

import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack

internal class NotifyRequestStartCoroutine(
    private val callback: NaverLoginConnectionCallBack?,
    private val loginType: LoginType,
    private val id: String,
) {

    internal fun run() {
        callback?.onRequestStart(loginType, id)
    }
}
