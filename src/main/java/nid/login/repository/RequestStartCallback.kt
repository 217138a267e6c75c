/*
 * Tells an optional connection callback that a request is starting. A null callback does nothing.
 */
package nid.login.repository

import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack

/** 요청 시작 콜백 */
fun requestStartCallback(callback: NaverLoginConnectionCallBack?, callbackTag: String?) {
    callback?.onRequestStart(null, callbackTag)
}
