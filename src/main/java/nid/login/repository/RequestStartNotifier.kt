package nid.login.repository

import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack

/**
 * 로그인 요청 시작을 알리기 위해 콜백을 호출하는 함수
 */
internal fun NidRepository.Companion.requestStartNotifier(
    callback: NaverLoginConnectionCallBack?,
    loginType: LoginType,
    authCode: String
) {
    // A null callback makes this a no-op.
    callback?.onRequestStart(loginType, authCode)
}
