/*
 * Wraps the refresh-cookie and OTP registration calls of NidLoginApi in single-use objects that
 * hold their arguments and run one step each. Each flow may first tell the callback that the
 * request started. It then calls the API on Dispatchers.IO and copies the Retrofit response's
 * body, cookies and headers into a ResponseData or LoginResult for the callback. The companion's
 * responseType decides how a refresh-cookie body is parsed, and handleResponseDataError receives
 * the OTP flows' failures.
 */
package nid.login.repository

import android.content.Context
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.api.callback.CommonConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.network.model.RefreshCookieDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import nid.login.api.NidLoginApi
import nid.login.json.JsonMapper
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * The class holds no instance state; all work happens in the nested continuation classes.
 */
open class NidRepository {

    companion object {
        // 응답 본문 포맷. XML 이 아니면 JSON 으로 파싱함.
        var responseType = ResponseFormat.JSON

        /**
         * Both OTP flows call this with the ResponseData they were filling and the exception that
         * runCatching caught.
         */
        private fun handleResponseDataError(responseData: ResponseData, throwable: Throwable) {
        }
    }

    class Companion2 {
        //refreshCookie
        /**
         * 로그인 결과값 데이터 함수형 객체
         */
        class RefreshCookieContinuation(
            private val loginApi: NidLoginApi,
            private val accessToken: String,
            private val refreshToken: String,
            private val issuedAt: Long,
            private val expiresAt: Long,
            private val clientId: String,
            private val clientSecret: String,
            private val tokenType: String,
            private val responseData: ResponseData,
            private val loginResult: LoginResult,
            private val context: Context,
            private val callback: CommonConnectionCallBack?
        ) {
            /**
             * Main 에서 시작 알림 → IO 에서 요청 → Main 에서 결과 반영
             */
            suspend fun run() {
                // onRequestStart runs on the main dispatcher before any network work begins.
                withContext(Dispatchers.Main) { callback?.onRequestStart() }
                val response =
                    withContext(Dispatchers.IO) {
                        // The timestamps are sent as decimal text, so an issuedAt of 42 goes out
                        // as "42". Nothing here catches failures, so an exception from the request
                        // propagates to the caller of run and the callback gets no result.
                        loginApi.refreshCookie(
                            accessToken,
                            refreshToken,
                            issuedAt = issuedAt.toString(),
                            expiresAt = expiresAt.toString(),
                            clientId = clientId,
                            clientSecret = clientSecret,
                            tokenType = tokenType
                        )
                    }
                // Applying the response starts on Main only after the IO call has returned.
                withContext(Dispatchers.Main) { RefreshCookieApplyContinuation(response, responseData, loginResult, context, callback).run() }
            }
        }

        //OTP
        /**
         * OTP 변경 데이터 함수형 객체
         */
        class RegisterOtpContinuation(
            private val loginApi: NidLoginApi,
            private val responseData: ResponseData,
            private val otpCode: String,
            private val dvcInfo: String,
            private val adfMessage: String,
            private val callback: CommonConnectionCallBack?
        ) {
            /**
             * 비동기 or 동기 OTP
             */
            suspend operator fun invoke(isBlockingMethod: Boolean) {
                // The blocking path skips onRequestStart and calls onResult on the caller's own
                // dispatcher. The non-blocking path announces the start and delivers the result on
                // Main.
                if (isBlockingMethod) {
                    // 동기
                    RegisterOtpBlockingContinuation(responseData, callback, loginApi, otpCode, dvcInfo, adfMessage, NidRepository.Companion).run()
                } else {
                    // 비동기
                    RegisterOtpNonBlockingContinuation(loginApi, responseData, callback, otpCode, dvcInfo, adfMessage).run()
                }
            }
        }

        /**
         * Request OTP 변경 데이터를 받아온 후 ResponseData 객체에 값을 채워넣는 함수형 객체
         */
        class RegisterOtpBlockingContinuation(
            private val responseData: ResponseData,
            private val callback: CommonConnectionCallBack?,
            private val loginApi: NidLoginApi,
            private val otpCode: String,
            private val dvcInfo: String,
            private val adfMessage: String,
            private val parenntLeaf: NidRepository.Companion
        ) {
            /**
             * IO 에서 요청한 뒤 응답을 ResponseData 에 반영, 실패 시 에러 처리
             */
            suspend fun run() {
                // An exception from the request, from reading the body or from cookie parsing
                // skips the remaining steps. It goes to handleResponseDataError, so onResult is
                // not called.
                runCatching {
                    // Only the network call moves to IO; the rest of run continues on the
                    // dispatcher that resumed it.
                    val response = withContext(Dispatchers.IO) { RegisterOtpRequestContinuation(loginApi, otpCode, dvcInfo, adfMessage).run() }
                    // Retrofit leaves body() null for unsuccessful responses, so the error body
                    // text is used. If neither is present, body is null and is still passed on.
                    val body = if (response.body() != null) response.body()?.string() else response.errorBody()?.string()
                    NidLog.d("NidRepository", "registerOTP() | isBlockingMethod | body : $body")
                    // The cookie list is taken from the header multimap and stored alongside the
                    // parsed content, so both are present when onResult fires.
                    responseData.mCookieList = NidCookieManager.getInstance().getCookieFromHeader(response.headers().toMultimap())
                    responseData.setContent(body, response.headers().toMultimap())
                    callback?.onResult(responseData)
                }.onFailure { throwable -> parenntLeaf.handleResponseDataError(responseData, throwable) }
            }

            /**
             * OTP 변경 데이터 요청 in Context(Dispatcher.IO)
             */
            class RegisterOtpRequestContinuation(private val loginApi: NidLoginApi, private val otpCode: String, private val dvcInfo: String, private val adfMessage: String) {
                suspend fun run() = loginApi.registerOtp(otpCode, dvcInfo, adfMessage)
            }
        }

        /**
         * Request OTP 변경 데이터를 받아온 후 ResponseData 객체에 값을 채워넣는 함수형 객체
         */
        class RegisterOtpNonBlockingContinuation(
            private val loginApi: NidLoginApi,
            private val responseData: ResponseData,
            private val callback: CommonConnectionCallBack?,
            private val otpCode: String,
            private val dvcInfo: String,
            private val adfMessage: String
        ) {
            /**
             * Main 에서 시작 알림 → IO 에서 요청 → Main 에서 응답 반영
             */
            suspend fun run() {
                // The start callback, the request and the result step share one runCatching. A
                // failure at any of them skips the rest and goes to handleResponseDataError.
                runCatching {
                    withContext(Dispatchers.Main) { RegisterOtpStartCallbackContinuation(callback)() }
                    val response = withContext(Dispatchers.IO) {
                        RegisterOtpNonBlockingRequestContinuation(loginApi, otpCode, dvcInfo, adfMessage).run()
                    }
                    // Reading the body, extracting cookies and calling onResult all run on Main,
                    // in that order.
                    withContext(Dispatchers.Main) {
                        val body: String?
                        body = if (response.body() != null) response.body()?.string() else response.errorBody()?.string()
                        NidLog.d("NidRepository", "registerOTP() | nonBlockingMethod | body : $body")
                        val fetchCookieList = NidCookieManager.getInstance().getCookieFromHeader(response.headers().toMultimap())
                        responseData.mCookieList = fetchCookieList
                        responseData.setContent(body, response.headers().toMultimap())
                        callback?.onResult(responseData)
                    }
                }.onFailure { throwable -> NidRepository.handleResponseDataError(responseData, throwable) }
            }

            /**
             * OTP 변경 데이터 요청 in Context(Dispatcher.IO)
             */
            class RegisterOtpNonBlockingRequestContinuation(private val loginApi: NidLoginApi, private val otpCode: String, private val dvcInfo: String, private val adfMessage: String) {
                suspend fun run() = loginApi.registerOtp(otpCode, dvcInfo, adfMessage)
            }
        }

        /**
         * OTP 변경 요청 시작 콜백 실행
         */
        class RegisterOtpStartCallbackContinuation(private val callback: CommonConnectionCallBack?) {
            /**
             * Does nothing when callback is null.
             */
            operator fun invoke() {
                callback?.onRequestStart()
            }
        }

        /**
         * refreshCookie 응답을 ResponseData / LoginResult 에 반영하고 로그인 결과 콜백 호출
         */
        class RefreshCookieApplyContinuation(
            private val response: Response<ResponseBody>,
            private val responseData: ResponseData,
            private val loginResult: LoginResult,
            private val context: Context,
            private val callback: CommonConnectionCallBack?
        ) {
            fun run() {
                // For an unsuccessful response body() is null, so the error body's text is used.
                // The result is null when neither is present.
                val body = if (response.body() != null) response.body()?.string() else response.errorBody()?.string()
                // With XML, the raw body and headers go into responseData, which is then attached
                // to loginResult. With any other format, the body is read as JSON.
                if (NidRepository.responseType == ResponseFormat.XML) {
                    responseData.setContent(body, response.headers().toMultimap())
                    loginResult.setResponseData(responseData)
                } else {
                    // One parsed DTO feeds two setLoginResultData calls into the same loginResult:
                    // the login info first, then the additional user info.
                    val refreshCookieDto = JsonMapper().fromJson(body, RefreshCookieDto::class.java)
                    // If parsing yields null, no login data is set here. The post-processing and
                    // callback below still run.
                    if (refreshCookieDto != null) {
                        loginResult.setLoginResultData(refreshCookieDto.getLoginInfo())
                        loginResult.setLoginResultData(refreshCookieDto.getAdditionalUserInfo())
                    }
                }
                // Runs in both branches after the data has been set, so it sees the updated
                // loginResult.
                loginResult.prcessAfterRefreshCookie(context)
                // The callback receives loginResult, not responseData, even in the XML branch.
                callback?.onResult(loginResult)
            }
        }
    }
}
