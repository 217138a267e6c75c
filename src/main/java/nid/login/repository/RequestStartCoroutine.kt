/*
 * Tells the optional connection callback that the request with this id has started, passing null
 * as the first argument.
 */
package nid.login.repository

import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack

@Suppress("TooGenericExceptionCaught")
@SuppressWarnings("TooGenericExceptionCaught")
internal class RequestStartCoroutine (
    private val callback: NaverLoginConnectionCallBack?,
    private val reqId: String,
) {

    fun run() {
        callback?.onRequestStart(null, reqId)
    }
}
