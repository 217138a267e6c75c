package nid.login.repository

import android.content.Context
import api.NidLoginApi
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import device.DeviceInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 요청 시작을 알리고, 로그인 요청을 보낸 뒤 응답을 처리한다.
 *
 * @param nidLoginApi 네이버 로그인 API 서비스 객체
 * @param clientId 클라이언트 ID
 * @param clientSecret 클라이언트 시크릿
 * @param serviceProviderCode 서비스 제공자 코드
 * @param deviceInfo 기기 ID 를 제공하는 객체
 * @param loginResult 로그인 결과를 담기 위한 객체
 * @param appContext 컨텍스트
 * @param callback 로그인 결과 콜백
 * @param loginType 로그인 타입 정보
 * @param authCode 요청 시 사용할 인증 코드
 */
 internal suspend fun NidRepository.Companion.loginFlow(
    callback: NaverLoginConnectionCallBack?,
    loginType: LoginType,
    authCode: String,
    nidLoginApi: NidLoginApi,
    clientId: String,
    clientSecret: String,
    serviceProviderCode: String,
    deviceInfo: DeviceInfo,
    loginResult: LoginResult,
    appContext: Context
) {
    // The start notice goes out on Main before the request is sent.
    withContext(Dispatchers.Main) {
        requestStartNotifier(callback, loginType, authCode)
    }
    // Only the network call runs on IO.
    val getTokenLoginCall = withContext(Dispatchers.IO) {
        loginTokenFetcher(
            nidLoginApi, clientId, clientSecret, serviceProviderCode, deviceInfo
        )
    }
    // The handler invokes the callback, so it runs back on Main; an exception from it leaves this
    // function uncaught.
    withContext(Dispatchers.Main) {
        loginResultHandler(
            getTokenLoginCall, loginResult, appContext, authCode, loginType, callback
        )
    }
}
