/*
 * Notifies the callback that an SNS login request has started.
 */
package nid.login.repository

import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack

/**
 * SNS 계정 로그인 시작을 알리는 함수
 */
internal fun NidRepository.Companion.snsLoginStartNotifier(
    callback: NaverLoginConnectionCallBack?,
    loginType: LoginType
) {
    // An empty string fills the authCode slot.
    callback?.onRequestStart(loginType, "")
}
