package nid.login.repository

import android.content.Context
import api.NidLoginApi
import com.google.gson.Gson
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.network.model.GetTokenLoginDto
import device.DeviceInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 로그인 요청을 보내고, 응답 데이터를 가공하여 로그인 결과 객체에 설정한 뒤 로그인 후처리를 수행한다.
 * 실패하면 로그인 오류 처리로 넘긴다.
 *
 * @param loginResult 로그인 결과를 담기 위한 객체
 * @param appContext 컨텍스트
 * @param authCode 요청 시 사용했던 인증 코드
 * @param loginType 로그인 타입
 * @param nidLoginApi 네이버 로그인 API 서비스 객체
 * @param clientId 클라이언트 ID
 * @param clientSecret 클라이언트 시크릿
 * @param serviceProviderCode 서비스 제공자 코드
 * @param deviceInfo 기기 ID 를 제공하는 객체
 */
internal suspend fun NidRepository.Companion.loginContinuation(
    loginResult: LoginResult,
    appContext: Context,
    authCode: String,
    loginType: LoginType,
    nidLoginApi: NidLoginApi,
    clientId: String,
    clientSecret: String,
    serviceProviderCode: String,
    deviceInfo: DeviceInfo
) {
    try {
        // The request runs on the IO dispatcher; parsing and processAfterLogin below stay on the
        // caller's dispatcher.
        val getTokenLoginCall = withContext(Dispatchers.IO) {
            nidLoginApi.requestLogin(
                clientId, clientSecret, serviceProviderCode,
                deviceInfo.getDeviceId()
            )
        }
        if (NidRepository.getResponseFormat() == ResponseFormat.XML) {
            // Retrofit leaves body() null for a non-2xx response, so the error body is read
            // instead; string() consumes the stream, so each body is read once.
            val loginBody = if (getTokenLoginCall.body() != null) {
                getTokenLoginCall.body()?.string()
            } else {
                getTokenLoginCall.errorBody()?.string()
            }
            val loginResultData = ResponseData()
            loginResultData.setContent(loginBody, getTokenLoginCall.headers().h())
            loginResult.setResponseData(loginResultData)
        } else {
            val loginBody = if (getTokenLoginCall.body() != null) {
                getTokenLoginCall.body()?.string()
            } else {
                getTokenLoginCall.errorBody()?.string()
            }
            // Gson returns null for a null or empty body, so the property access below throws and
            // ends in handleLoginError.
            val getTokenLoginDto = Gson()
                .fromJson(loginBody, GetTokenLoginDto::class.java)
            loginResult.setLoginResultData(getTokenLoginDto.loginInfo)
            loginResult.setLoginResultData(getTokenLoginDto.additionalUserInfo)
            // oauth and rsaKey are optional and are set only when present.
            getTokenLoginDto.oauth?.let {
                loginResult.setLoginResultData(it)
            }
            getTokenLoginDto.rsaKey?.let {
                loginResult.setLoginResultData(it)
            }
        }
        loginResult.processAfterLogin(
            appContext,
            true,
            NidRepository.isDebugEnabled(),
            authCode,
            loginType
        )
    } catch (e: Throwable) {
        // Any failure, from the request, parsing or processAfterLogin, is routed here instead of
        // propagating.
        NidRepository.handleLoginError(loginResult, e)
    }
}
