/*
 * Sends the account requests of a sign-in flow: password token login, web login, stored-token and
 * SNS-token login, token deletion, logout, OTP issue and registration, cookie refresh and a
 * trusted-id check. Each HTTP reply becomes a LoginResult or ResponseData. Most public methods
 * first build an ordered query map, many of them signing it with an HMAC, then either run the call
 * inside runBlocking and return the filled object, or launch it on Dispatchers.Default, hand the
 * object to the callback and return null. Thrown failures become result codes through two private
 * mappers. Shared state is the device strings, the response format and a single-thread executor
 * whose pending futures the nested Task registers so cancel can drop them.
 */
package repository

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import nid.callback.ConfidentIdCallback
import com.navercorp.nid.account.NaverAccount
import com.navercorp.nid.crypto.NidHmac
import com.navercorp.nid.idp.domain.vo.NidIDPType
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.legacy.util.OTPUtil
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.api.LoginRequestReasonForStatistics
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.callback.CommonConnectionCallBack
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.crypto.loginHmacSignature
import com.navercorp.nid.login.network.model.CheckConfidentIdDto
import com.navercorp.nid.login.network.model.GetTokenLoginDto
import com.navercorp.nid.login.network.model.TokenLoginDto
import com.navercorp.nid.preference.NidLoginPreferenceManager
import com.navercorp.nid.utils.ApplicationUtil
import com.navercorp.nid.utils.NetworkState
import nid.login.json.JsonMapper
import nid.login.repository.ErrorReportingExceptionHandler
import nid.login.repository.OAuthParams
import nid.login.repository.ResponseFormat
import app.login.rsa.RsaKeyManager
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import network.NidLoginBase
import app.login2.LoginReferrer
import retrofit2.Response
import java.io.FileNotFoundException
import java.io.UnsupportedEncodingException
import java.net.MalformedURLException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.URLEncoder
import java.net.UnknownHostException
import java.util.Locale
import java.util.concurrent.Callable
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.FutureTask
import com.navercorp.nid.login.api.NaverLoginConnection
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLKeyException
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLProtocolException

class NidRepository {
    companion object {
        /**
         * Device model with all whitespace removed, then URL-encoded with
         * LoginDefine.ENCODE_MODE_URL, so a model "AB 12" becomes "AB12". It is computed once,
         * when the companion is first initialised, and sent as the "device" parameter by the token
         * requests. When the encoding is reported unsupported the value falls back to "noname".
         */
        private val deviceName: String = try {
            URLEncoder.encode(
                String.format("%s", Build.MODEL).replace("\\s".toRegex(), ""),
                LoginDefine.ENCODE_MODE_URL
            )
        } catch (e: UnsupportedEncodingException) {
            "noname"
        }

        /**
         * "Android" followed by Build.VERSION.RELEASE, with whitespace stripped, then URL-encoded.
         * It is sent as the "os" parameter of the token, SNS and OTP requests, and has the same
         * "noname" fallback as deviceName.
         */
        private val encodedOsVersion: String = try {
            URLEncoder.encode(
                String.format("Android%s", Build.VERSION.RELEASE).replace("\\s".toRegex(), ""),
                LoginDefine.ENCODE_MODE_URL
            )
        } catch (e: UnsupportedEncodingException) {
            "noname"
        }

        /**
         * Chooses how response bodies are read. XML keeps the raw text in a ResponseData. Any
         * other value parses JSON into a DTO and copies its parts into the LoginResult. Its
         * version also goes out as the "version" parameter. The field is private, starts at XML,
         * and is read only through getResponseType.
         */
        private var responseType: ResponseFormat = ResponseFormat.XML

        fun getResponseType(): ResponseFormat {
            return responseType
        }

        /**
         * Always false. This is the debug flag handed to processAfterLogin by the login paths;
         * check-only getTokenLogin passes false directly instead.
         */
        private fun isDebugEnabled(): Boolean {
            return false
        }

        /**
         * A login request is under way.
         */
        val isBusy: Boolean
            get() = NaverLoginConnection.isBusy()

        /**
         * A single worker thread, so tasks started with Task.execute run one at a time, in the
         * order they were submitted.
         */
        private val taskExecutor: ExecutorService = Executors.newSingleThreadExecutor()
        /**
         * Futures handed out by Task.executeOnExecutor that have not finished yet. A copy-on-write
         * list lets cancel iterate while a worker thread removes finished tasks, without a
         * ConcurrentModificationException.
         */
        private val pendingTasks = CopyOnWriteArrayList<Future<*>>()

        /**
         * Drops the background tasks that have not run yet (a running one finishes).
         */
        fun cancel() {
            // cancel(false) does not interrupt a task already running. A queued FutureTask that
            // was marked cancelled does nothing when its worker later calls run. Its finally block
            // then removes it from the already cleared list, which has no effect.
            pendingTasks.forEach { it.cancel(false) }
            pendingTasks.clear()
        }

        /**
         * Builds the coroutine handler installed on each background scope that fills a
         * LoginResult. It gets the same result and callback that the launched block uses. The
         * ResponseData methods build an ErrorReportingExceptionHandler instead.
         */
        private fun createExceptionHandler(
            result: LoginResult,
            callback: NaverLoginConnectionCallBack?
        ) = LoginErrorHandler(CoroutineExceptionHandler, result, callback)

        /**
         * 로그인 과정 중의 예외 처리를 담당합니다.
         *
         * @param result 에러 발생 시, 관련 에러값을 저장하는 LoginResult 객체
         * @param tr LoginResult 객체에 에러 정보를 저장하기 위해 발생한 exception을 전달합니다.
         * @see LoginResult
         */
        private fun handleLoginError(result: LoginResult, tr: Throwable) {
            // The when checks its cases in order. Every SSL type, including the parent
            // SSLException, maps to the same code. For example, UnknownHostException gives
            // CONNECTION_FAIL, SocketTimeoutException gives CONNECTION_TIMEOUT, and
            // IllegalStateException gives UNKNOWN_FAIL. Only the code is set; the throwable's
            // message is not stored in the result.
            val resultType = when (tr) {
                is MalformedURLException -> LoginResult.LoginResultType.CONNECTION_FAIL
                is SSLPeerUnverifiedException,
                is SSLProtocolException,
                is SSLKeyException,
                is SSLHandshakeException,
                is SSLException -> LoginResult.LoginResultType.NO_PEER_CERTIFICATE

                is SocketTimeoutException -> LoginResult.LoginResultType.CONNECTION_TIMEOUT
                is SocketException,
                is FileNotFoundException,
                is UnknownHostException -> LoginResult.LoginResultType.CONNECTION_FAIL

                else -> LoginResult.LoginResultType.UNKNOWN_FAIL
            }

            result.setLoginResultCode(resultType)
        }

        /**
         * 응답값을 받는 과정 중의 예외 처리를 담당합니다.
         *
         * @param data 에러 발생 시, 관련 에러값을 저장하는 ResponseData 객체
         * @param tr ResponseData 객체에 에러 정보를 저장하기 위해 발생한 exception을 전달합니다.
         * @see ResponseData
         */
        private fun handleResponseDataError(data: ResponseData, tr: Throwable) {
            // Same mapping as handleLoginError but onto ResponseDataStat, with two differences.
            // MalformedURLException gives URL_ERROR rather than a connection failure, and
            // unmatched throwables give EXCEPTION_FAIL. The code is written straight into mStat.
            data.mStat = when (tr) {
                is MalformedURLException -> ResponseData.ResponseDataStat.URL_ERROR
                is SSLPeerUnverifiedException,
                is SSLProtocolException,
                is SSLKeyException,
                is SSLHandshakeException,
                is SSLException -> ResponseData.ResponseDataStat.NO_PEER_CERTIFICATE

                is SocketTimeoutException -> ResponseData.ResponseDataStat.CONNECTION_TIMEOUT
                is SocketException,
                is FileNotFoundException,
                is UnknownHostException -> ResponseData.ResponseDataStat.CONNECTION_FAIL

                else -> ResponseData.ResponseDataStat.EXCEPTION_FAIL
            }
        }

        /**
         * 주어진 URL로 로그인을 요청합니다.
         *
         * @param context Context
         * @param url 로그인 요청 URL
         * @param naverFullId 네이버 아이디
         * @param loginType 로그인 타입
         * @param isBlockingMethod blocking 방식 사용 여부
         * @param entryPoint 로그인 요청 진입점
         * @param callback 로그인 결과 callback
         * @return blocking 방식이면 로그인 결과, 아니면 null
         */
        @JvmStatic
        fun loginWithUrl(
            context: Context,
            url: String?,
            naverFullId: String?,
            loginType: LoginType,
            isBlockingMethod: Boolean,
            entryPoint: LoginReferrer,
            callback: NaverLoginConnectionCallBack?,
        ): LoginResult? {
            // In blocking mode this object is returned as it stands. In background mode the
            // launched coroutine keeps filling this same object and then passes it to the
            // callback.
            val result = LoginResult()

            // Whether processAfterLogin saves the login info comes from the login type itself, not
            // from a separate argument.
            val saveLoginInfo = loginType.isSaveResult
            val id = NaverAccount.getRidOfNaverEmail(naverFullId)
            val userAgent = ApplicationUtil.getUserAgent(context)
            // User agent and cookies are captured on the calling thread. The background request
            // therefore sends the cookie set as it was at call time, even if the coroutine starts
            // later.
            val cookie = NidCookieManager.getInstance().getAllNidCookie()

            // A null url returns the empty LoginResult at once, in both modes. No request is made,
            // and the callback is never called, even for a non-blocking call.
            if (url == null) {
                return result
            }

            val api = NidLoginBase.create()

            if (isBlockingMethod) {
                // runBlocking holds the calling thread until the IO dispatcher has returned the
                // response and the body has been processed. The caller waits for the whole round
                // trip.
                runBlocking {
                    try {
                        val response = withContext(Dispatchers.IO) {
                            api.request2ndLogin(url, userAgent, cookie, entryPoint)
                        }
                        if (getResponseType() == ResponseFormat.XML) {
                            // Retrofit gives a body only for a successful status; otherwise the
                            // error body is read, so server error replies still reach
                            // ResponseData. string() reads the whole stream, so each body is read
                            // only once.
                            val data = if (response.body() != null) response.body()?.string() else response.errorBody()?.string()
                            val responseData = ResponseData()
                            responseData.setContent(data, response.headers().toMultimap())
                            result.setResponseData(responseData)
                        } else {
                            val data = if (response.body() != null) response.body()?.string() else response.errorBody()?.string()
                            // JSON path. loginInfo and additionalUserInfo are always copied. oauth
                            // and rsaKey are copied only when the server sent them, so absent
                            // parts leave those fields of the fresh result unset.
                            val getTokenLoginData = JsonMapper().fromJson(data, GetTokenLoginDto::class.java)

                            result.setLoginResultData(getTokenLoginData.loginInfo)
                            result.setLoginResultData(getTokenLoginData.additionalUserInfo)

                            getTokenLoginData.oauth?.let {
                                result.setLoginResultData(it)
                            }

                            getTokenLoginData.rsaKey?.let {
                                result.setLoginResultData(it)
                            }
                        }
                        // Runs only after the body has been stored, using the save flag from the
                        // login type and the id stripped by getRidOfNaverEmail. A throwable from
                        // here is mapped by the same catch.
                        result.processAfterLogin(context, saveLoginInfo, isDebugEnabled(), id, loginType)
                    } catch (tr: Throwable) {
                        // Catches Throwable, Errors included, so the blocking call returns a
                        // result carrying a mapped code instead of throwing.
                        handleLoginError(result, tr)
                    }
                }

                return result
            }

            val exceptionHandler = createExceptionHandler(result, callback)
            // A fresh scope per call, not tied to any lifecycle. Its Job is not kept anywhere, so
            // cancel does not reach it.
            CoroutineScope(Dispatchers.Default + exceptionHandler).launch {
                try {
                    val response = withContext(Dispatchers.IO) {
                        api.request2ndLogin(url, userAgent, cookie, entryPoint)
                    }
                    if (getResponseType() == ResponseFormat.XML) {
                        val data = if (response.body() != null) response.body()?.string() else response.errorBody()?.string()
                        val responseData = ResponseData()
                        responseData.setContent(data, response.headers().toMultimap())
                        result.setResponseData(responseData)
                    } else {
                        val data = if (response.body() != null) response.body()?.string() else response.errorBody()?.string()
                        val getTokenLoginData = JsonMapper().fromJson(data, GetTokenLoginDto::class.java)

                        result.setLoginResultData(getTokenLoginData.loginInfo)
                        result.setLoginResultData(getTokenLoginData.additionalUserInfo)

                        getTokenLoginData.oauth?.let {
                            result.setLoginResultData(it)
                        }

                        getTokenLoginData.rsaKey?.let {
                            result.setLoginResultData(it)
                        }
                    }
                    result.processAfterLogin(context, saveLoginInfo, isDebugEnabled(), id, loginType)
                } catch (tr: Throwable) {
                    // Only Exceptions are reported through onExceptionOccured; an Error is still
                    // mapped into the result.
                    if (tr is Exception) {
                        callback?.onExceptionOccured(tr)
                    }
                    handleLoginError(result, tr)
                }
                // Sits outside the try, so the callback receives the result on success and after
                // any caught failure alike. It runs on a Default dispatcher thread.
                callback?.onResultResponeReceived(loginType, result)
            }
            // A non-blocking caller always gets null and must wait for the callback.
            return null
        }

        /**
         * 주어진 값을 확인하여 신뢰 있는 아이디 여부를 확인합니다.
         *
         * @param context Context
         * @param isCallAlways 마지막 요청 후 10분이 지나지 않았어도 요청할지 여부
         * @param idList 체크할 아이디 리스트
         * @param isBlockingMethod blocking 방식 사용 여부
         * @param callback 결과 값 callback
         * @return blocking 방식이면 응답 결과, 아니면 null
         */
        @JvmStatic
        fun checkConfidentId(
            context: Context,
            isCallAlways: Boolean,
            idList: List<String>?,
            isBlockingMethod: Boolean,
            callback: ConfidentIdCallback?
        ): CheckConfidentIdDto? {
            // A null list returns null, with no request and no callback.
            idList ?: return null

            // In seconds, to match the stored last-request time it is compared with.
            val now: Long = System.currentTimeMillis() / 1000
            val lastReqCheckConfidentId = NidLoginPreferenceManager.getLastReqCheckConfidentId()
            // Throttle of 600 seconds. With a last request at 1000 and now at 1500, 1000 + 600 =
            // 1600 > 1500, so null is returned. At now = 1600 the test is false and the request
            // goes ahead. isCallAlways skips the test, and this method only reads that stored
            // time.
            if (isCallAlways.not() && lastReqCheckConfidentId + (60 * 10) > now) {
                return null
            }

            // The callback first receives the requested id list, before any request. In background
            // mode it is called again with the response body.
            callback?.updateConfidentIds(idList)

            val cookie = NidCookieManager.getInstance().getAllNidCookie()
            val userAgent = ApplicationUtil.getUserAgent(context)
            // The ids travel as one comma-separated string, so the list a, b becomes "a,b".
            val ids = idList.joinToString(",")
            val api = NidLoginBase.create()

            if (isBlockingMethod) {
                var response: Response<CheckConfidentIdDto>? = null
                // The call runs inside runBlocking with no switch to IO and no try, so a failure
                // propagates to the caller. A non-success status gives a null body and therefore a
                // null return.
                runBlocking {
                    response = api.getConfidentId(ids, userAgent, cookie)
                }
                return response?.body()
            }

            // In background mode failures are only logged, and only Exceptions, with NidLog.w. The
            // callback then gets no second call.
            val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
                if (throwable is Exception) {
                    NidLog.w("NidRepository", throwable)
                }
            }
            CoroutineScope(Dispatchers.Default + exceptionHandler).launch {
                val response = api.getConfidentId(ids, userAgent, cookie)
                // response.body() is null on a non-success status, and that null is passed to the
                // callback as is.
                callback?.updateConfidentIds(response.body())
            }
            return null
        }

        /**
         * 로그인 토큰을 삭제합니다.
         *
         * @param context Context
         * @param naverFullId 네이버 아이디
         * @param token 로그인, 토큰 등을 요청할 때 사용한 access token
         * @param tokenSecret 로그인, 토큰 등을 요청할 때 사용한 access token secret
         * @param isBlockingMethod blocking 방식 사용 여부
         * @param callback 결과값 callback
         * @return blocking 방식이면 결과, 아니면 null
         */
        @JvmStatic
        fun deleteToken(
            context: Context,
            naverFullId: String?,
            token: String?,
            tokenSecret: String?,
            isBlockingMethod: Boolean,
            callback: NaverLoginConnectionCallBack?
        ): LoginResult? {
            val result = LoginResult()

            val id: String = NaverAccount.getRidOfNaverEmail(naverFullId)

            // This try covers building the parameters and signature as well as the blocking
            // request. A throwable here sets EXCEPTION_FAIL with its message and, in non-blocking
            // mode, sends onExceptionOccured for Exceptions. The result is then returned even for
            // a non-blocking call, and onResultResponeReceived is not called.
            try {
                // The app id is derived from the consumer key and getUniqueDeviceId, while the
                // device_id parameter comes from getUniqueDeviceIdAceClient.
                val appID = ApplicationUtil.getUniqueApplicationId(
                    "CONSUMER_KEY_PLACEHOLDER",
                    DeviceUtil.getUniqueDeviceId(context)
                )
                val deviceId = DeviceUtil.getUniqueDeviceIdAceClient(context)
                val timestamp = DeviceUtil.getCorrectedTimeStamp(context)

                // LinkedHashMap keeps insertion order, and the keys are added in ascending order.
                // OAuthParams.toQuery therefore sees the same sequence when it builds the
                // signature input and when it builds the URL.
                val parameterMap = LinkedHashMap<String, String?>()
                parameterMap["app_id"] = appID
                parameterMap["device"] = deviceName.replace(" ", "")
                OAuthParams.putIfNotNull(parameterMap, "device_id", deviceId)
                parameterMap["mode"] = "del_xauth"
                parameterMap["network"] = NetworkState.getNetworkState(context)
                parameterMap["nvlong"] = "on"
                parameterMap["oauth_consumer_key"] = "CONSUMER_KEY_PLACEHOLDER"
                parameterMap["oauth_nonce"] = OAuthParams.nonce(20)
                parameterMap["oauth_signature_method"] = "HMAC_SHA1"
                parameterMap["oauth_timestamp"] = timestamp
                // A non-null token is passed through OAuthParams.encode; a null token stores null
                // under this key.
                parameterMap["oauth_token"] = token?.let { OAuthParams.encode(it) }
                parameterMap["oauth_version"] = "1.0"
                parameterMap["smart_LEVEL"] = "-1"
                parameterMap["svc"] = LoginDefine.SVC
                parameterMap["version"] = getResponseType().version

                // The signature covers every entry added so far and is added last, so it is not
                // part of its own input. The consumer secret and tokenSecret are the remaining
                // arguments to loginHmacSignature.
                parameterMap["oauth_signature"] =
                    NidHmac.loginHmacSignature(
                        OAuthParams.toQuery(parameterMap),
                        "CONSUMER_SECRET_PLACEHOLDER",
                        tokenSecret
                    )

                val userAgent = ApplicationUtil.getUserAgent(context)
                val cookie = NidCookieManager.getInstance().getAllNidCookie()

                val api = NidLoginBase.create()

                // The query is rebuilt after the signature entry is added, so the URL carries
                // every parameter plus oauth_signature.
                val url = "https://nid.naver.com/naver.oauth?" + OAuthParams.toQuery(parameterMap)

                if (isBlockingMethod.not()) {
                    val exceptionHandler = createExceptionHandler(result, callback)
                    CoroutineScope(Dispatchers.Default + exceptionHandler).launch {
                        try {
                            val response = withContext(Dispatchers.IO) {
                                api.requestDeleteToken(url, userAgent, cookie)
                            }
                            val data = if (response.body() != null) response.body()?.string() else response.errorBody()?.string()
                            val responseData = ResponseData()
                            responseData.setContent(data, response.headers().toMultimap())
                            result.setResponseData(responseData)
                            // A deletion still goes through processAfterLogin, with saving off,
                            // LoginType.NONE and the stripped id.
                            result.processAfterLogin(context, false, isDebugEnabled(), id, LoginType.NONE)
                        } catch (tr: Throwable) {
                            handleLoginError(result, tr)
                        }
                        // Called after either outcome of the inner try. Background failures inside
                        // the coroutine are mapped into the result without onExceptionOccured.
                        callback?.onResultResponeReceived(LoginType.NONE, result)
                    }
                    return null
                }

                // The blocking path waits here and then falls through to the shared return of the
                // result.
                runBlocking {
                    try {
                        val response = withContext(Dispatchers.IO) {
                            api.requestDeleteToken(url, userAgent, cookie)
                        }
                        val data = if (response.body() != null) response.body()?.string() else response.errorBody()?.string()
                        val responseData = ResponseData()
                        responseData.setContent(data, response.headers().toMultimap())
                        result.setResponseData(responseData)
                        result.processAfterLogin(context, false, isDebugEnabled(), id, LoginType.NONE)
                    } catch (tr: Throwable) {
                        handleLoginError(result, tr)
                    }
                }
            } catch (tr: Throwable) {
                if (isBlockingMethod.not() && tr is Exception) {
                    callback?.onExceptionOccured(tr)
                }
                result.setResultCode(ResponseData.ResponseDataStat.EXCEPTION_FAIL, "exception occurs : " + tr.message)
            }

            return result
        }

        /**
         * 암호화한 비밀번호로 토큰 로그인을 요청합니다.
         *
         * @param context Context
         * @param naverFullId 네이버 아이디
         * @param pw 패스워드
         * @param ca 로그인 시도 전 획득한 보안문자 captcha key
         * @param cs 보안문자 captcha key에 따른 결과값
         * @param isCheckOnly 쿠키 없이 확인만 요청할지 여부
         * @param isStayedSigningIn 로그인 유지 여부
         * @param isBlockingMethod blocking 방식 사용 여부
         * @param reasonForStatistics 통계용 요청 사유
         * @param entryPoint 로그인 요청 진입점
         * @param callback 결과값 callback
         * @return blocking 방식이면 로그인 결과, 아니면 null
         */
        @JvmStatic
        fun getTokenLogin(
            context: Context,
            naverFullId: String?,
            pw: String,
            ca: String?,
            cs: String?,
            isCheckOnly: Boolean,
            isStayedSigningIn: Boolean,
            isBlockingMethod: Boolean,
            reasonForStatistics: LoginRequestReasonForStatistics?,
            entryPoint: LoginReferrer,
            callback: NaverLoginConnectionCallBack?
        ): LoginResult? {
            val result = LoginResult()
            // 원화 기호(￦, ₩)를 백슬래시로 바꿉니다.
            val password = pw.replace('\uffe6', '\\').replace('\u20a9', '\\')
            val id = NaverAccount.getRidOfNaverEmail(naverFullId)

            try {
                // The stored RSA key supplies the key name, nonce, modulus and exponent. A failure
                // while reading it falls to the outer catch, which sets EXCEPTION_FAIL.
                val rsaKey = RsaKeyManager(context).getRsaKey()
                val locale = DeviceUtil.getLocale(context)
                val appID = ApplicationUtil.getUniqueApplicationId(
                    "CONSUMER_KEY_PLACEHOLDER",
                    DeviceUtil.getUniqueDeviceId(context)
                )
                val deviceId = DeviceUtil.getUniqueDeviceIdAceClient(context)
                val timestamp = DeviceUtil.getCorrectedTimeStamp(context)

                val credentialEncryptor = com.navercorp.nid.crypto.RsaCredentialEncryptor()
                // The stripped id and the cleaned password are encrypted together with the key's
                // nonce. The modulus is lower-cased with the default locale before use.
                val encryptionData = credentialEncryptor.encrypt(
                    rsaKey.nonce,
                    id,
                    password,
                    rsaKey.modulus.lowercase(Locale.getDefault()),
                    rsaKey.exponent
                )
                // Check-only selects the check mode here and, further down, the no-cookie login
                // type. It also turns off both saving and the debug flag.
                val mode = if (isCheckOnly) "check_ac_xauth" else "req_ac_xauth"

                // On any status other than ENCRYPT_SUCCESS the stored key is deleted. Building the
                // parameters and sending the request continue with encryptionData.cipherText
                // either way.
                if (encryptionData.status != com.navercorp.nid.crypto.RsaCredentialEncryptor.Status.ENCRYPT_SUCCESS) {
                    RsaKeyManager(context).deleteRsaKey()
                }

                // Keys are inserted in ascending order (app_id, ca, cs, device, device_id, encnm
                // …), kept by LinkedHashMap. The optional keys are inserted at their place in that
                // order when they are present.
                val parameterMap = LinkedHashMap<String, String?>()
                parameterMap["app_id"] = appID
                OAuthParams.putIfNotNull(parameterMap, "ca", ca)
                OAuthParams.putIfNotNull(parameterMap, "cs", cs)
                parameterMap["device"] = deviceName.replace(" ", "")
                OAuthParams.putIfNotNull(parameterMap, "device_id", deviceId)
                parameterMap["encnm"] = rsaKey.keyName
                parameterMap["encpw"] = encryptionData.cipherText
                // Locale is sent only when it does not start with "ko". For example, "en_US" is
                // sent and "ko_KR" is left out.
                if (!locale.startsWith("ko")) {
                    parameterMap["locale"] = locale
                }
                parameterMap["mode"] = mode
                parameterMap["network"] = NetworkState.getNetworkState(context)
                // nvlong is present only when the user asked to stay signed in.
                if (isStayedSigningIn) {
                    parameterMap["nvlong"] = "on"
                }
                parameterMap["oauth_consumer_key"] = "CONSUMER_KEY_PLACEHOLDER"
                parameterMap["oauth_nonce"] = OAuthParams.nonce(20)
                parameterMap["oauth_signature_method"] = "HMAC_SHA1"
                parameterMap["oauth_timestamp"] = timestamp
                parameterMap["oauth_version"] = "1.0"
                parameterMap["os"] = encodedOsVersion
                OAuthParams.putIfNotNull(parameterMap, "otp", OTPUtil.getOTP(context))
                parameterMap["smart_LEVEL"] = "-1"
                OAuthParams.putIfNotNull(parameterMap, "statistics", reasonForStatistics?.value)
                parameterMap["svc"] = LoginDefine.SVC
                parameterMap["version"] = getResponseType().version

                // Signed with the consumer secret and a null token secret, because no token
                // argument exists for this request.
                parameterMap["oauth_signature"] =
                    NidHmac.loginHmacSignature(
                        OAuthParams.toQuery(parameterMap),
                        "CONSUMER_SECRET_PLACEHOLDER",
                        null
                    )

                val userAgent = ApplicationUtil.getUserAgent(context)
                val cookie = NidCookieManager.getInstance().getAllNidCookie()
                val type = if (isCheckOnly) LoginType.GET_TOKEN_NOCOOKIE else LoginType.GET_TOKEN

                val api = NidLoginBase.create()
                val url = "https://nid.naver.com/naver.oauth?" + OAuthParams.toQuery(parameterMap)

                if (!isBlockingMethod) {
                    val exceptionHandler = createExceptionHandler(result, callback)
                    CoroutineScope(Dispatchers.Default + exceptionHandler).launch {
                        try {
                            val response = withContext(Dispatchers.IO) {
                                api.requestTokenLogin(url, userAgent, cookie, entryPoint)
                            }
                            if (getResponseType() == ResponseFormat.XML) {
                                val data = if (response.body() != null) response.body()?.string() else response.errorBody()?.string()
                                val responseData = ResponseData()
                                responseData.setContent(data, response.headers().toMultimap())
                                result.setResponseData(responseData)
                            } else {
                                val data = if (response.body() != null) response.body()?.string() else response.errorBody()?.string()
                                val getTokenLoginData = JsonMapper().fromJson(data, GetTokenLoginDto::class.java)

                                result.setLoginResultData(getTokenLoginData.loginInfo)
                                result.setLoginResultData(getTokenLoginData.additionalUserInfo)

                                getTokenLoginData.oauth?.let {
                                    result.setLoginResultData(it)
                                }

                                getTokenLoginData.rsaKey?.let {
                                    result.setLoginResultData(it)
                                }
                            }
                            // Saving is on only for a real login. A check-only call neither saves
                            // nor passes the debug flag.
                            result.processAfterLogin(
                                context,
                                !isCheckOnly,
                                if (isCheckOnly) false else isDebugEnabled(),
                                id,
                                type
                            )
                        } catch (tr: Throwable) {
                            if (tr is Exception) {
                                callback?.onExceptionOccured(tr)
                            }
                            handleLoginError(result, tr)
                        }
                        callback?.onResultResponeReceived(type, result)
                    }
                    return null
                }

                // Blocking path. The caller waits here, and the filled result is returned at the
                // end of the method.
                runBlocking {
                    try {
                        val response = withContext(Dispatchers.IO) {
                            api.requestTokenLogin(url, userAgent, cookie, entryPoint)
                        }
                        if (getResponseType() == ResponseFormat.XML) {
                            val data = if (response.body() != null) response.body()?.string() else response.errorBody()?.string()
                            val responseData = ResponseData()
                            responseData.setContent(data, response.headers().toMultimap())
                            result.setResponseData(responseData)
                        } else {
                            val data = if (response.body() != null) response.body()?.string() else response.errorBody()?.string()
                            val getTokenLoginData = JsonMapper().fromJson(data, GetTokenLoginDto::class.java)

                            result.setLoginResultData(getTokenLoginData.loginInfo)
                            result.setLoginResultData(getTokenLoginData.additionalUserInfo)

                            getTokenLoginData.oauth?.let {
                                result.setLoginResultData(it)
                            }

                            getTokenLoginData.rsaKey?.let {
                                result.setLoginResultData(it)
                            }
                        }
                        result.processAfterLogin(
                            context,
                            !isCheckOnly,
                            if (isCheckOnly) false else isDebugEnabled(),
                            id,
                            type
                        )
                    } catch (tr: Throwable) {
                        // Unlike the background path, the blocking catch reports nothing to the
                        // callback.
                        handleLoginError(result, tr)
                    }
                }
            } catch (tr: Throwable) {
                // Failures before the request, such as reading the RSA key or building the
                // signature, end here. In non-blocking mode this result is still returned and no
                // result callback follows.
                if (isBlockingMethod.not() && tr is Exception) {
                    callback?.onExceptionOccured(tr)
                }
                result.setResultCode(ResponseData.ResponseDataStat.EXCEPTION_FAIL, "exception occurs : " + tr.message)
            }

            return result
        }

        /**
         * 네이버 웹 로그인을 실행합니다.
         *
         * @param context Context
         * @param naverFullId 네이버 아이디
         * @param pw 패스워드
         * @param ca 로그인 시도 전 획득한 보안문자 captcha key
         * @param cs 보안문자 captcha key에 따른 결과값
         * @param isAutoLogin 로그인 유지 여부
         * @param isBlockingMethod blocking 방식 사용 여부
         * @param entryPoint 로그인 요청 진입점
         * @param callback 결과값 callback
         * @return blocking 방식이면 로그인 결과, 아니면 null
         */
        @JvmStatic
        fun loginWeb(
            context: Context,
            naverFullId: String?,
            pw: String,
            ca: String?,
            cs: String?,
            isAutoLogin: Boolean,
            isBlockingMethod: Boolean,
            entryPoint: LoginReferrer,
            callback: NaverLoginConnectionCallBack?
        ): LoginResult? {
            val result = LoginResult()
            // 원화 기호(￦, ₩)를 백슬래시로 바꿉니다.
            val password = pw.replace('\uffe6', '\\').replace('\u20a9', '\\')
            val id: String = NaverAccount.getRidOfNaverEmail(naverFullId)

            // Declared outside the try so the URL can be built after it. If building the map
            // fails, the method returns early with EXCEPTION_FAIL and sends no request.
            val parameterMap = LinkedHashMap<String, String?>()
            try {
                val rsaKey = RsaKeyManager(context).getRsaKey()

                val locale = DeviceUtil.getLocale(context)
                // Here one device id feeds both the app id and the device_id parameter; the token
                // methods use a different device id for the parameter.
                val deviceID = DeviceUtil.getUniqueDeviceId(context)
                val appID = ApplicationUtil.getUniqueApplicationId(
                    "CONSUMER_KEY_PLACEHOLDER",
                    deviceID
                )

                val credentialEncryptor = com.navercorp.nid.crypto.RsaCredentialEncryptor()
                val encryptionData = credentialEncryptor.encrypt(
                    rsaKey.nonce,
                    id,
                    password,
                    rsaKey.modulus.lowercase(Locale.getDefault()),
                    rsaKey.exponent
                )

                if (encryptionData.status != com.navercorp.nid.crypto.RsaCredentialEncryptor.Status.ENCRYPT_SUCCESS) {
                    RsaKeyManager(context).deleteRsaKey()
                }

                // This map is not in key order and carries no OAuth fields or signature. It is
                // sent to the web login endpoint rather than the token endpoint.
                parameterMap["encpw"] = encryptionData.cipherText
                parameterMap["encnm"] = rsaKey.keyName
                parameterMap["enctp"] = "2"
                parameterMap["svctype"] = "131072"
                parameterMap["smart_LEVEL"] = "-1"
                parameterMap["requireinfo"] = "url"
                OAuthParams.putIfNotNull(parameterMap, "ca", ca)
                OAuthParams.putIfNotNull(parameterMap, "cs", cs)
                // The optional entries go through putIfNotNull. "version" and "network" are
                // assigned directly.
                OAuthParams.putIfNotNull(parameterMap, "device_id", deviceID)
                OAuthParams.putIfNotNull(parameterMap, "svc", LoginDefine.SVC)
                OAuthParams.putIfNotNull(parameterMap, "otp", OTPUtil.getOTP(context))
                parameterMap["version"] = getResponseType().version
                if (isAutoLogin) {
                    parameterMap["nvlong"] = "on"
                }

                if (!locale.startsWith("ko")) {
                    parameterMap["locale"] = locale
                }

                // Failures in this block return a result with EXCEPTION_FAIL, even in non-blocking
                // mode, and no result callback is sent.
                OAuthParams.putIfNotNull(parameterMap, "app_id", appID)
                parameterMap["network"] = NetworkState.getNetworkState(context)
            } catch (tr: Throwable) {
                if (isBlockingMethod.not() && tr is Exception) {
                    callback?.onExceptionOccured(tr)
                }
                result.setResultCode(ResponseData.ResponseDataStat.EXCEPTION_FAIL, "exception occurs : " + tr.message)
                return result
            }

            val userAgent = ApplicationUtil.getUserAgent(context)
            val cookie = NidCookieManager.getInstance().getAllNidCookie()
            // isAutoLogin picks AUTO or NORMAL, and that type's isSaveResult decides whether
            // processAfterLogin saves.
            val type = if (isAutoLogin) LoginType.AUTO else LoginType.NORMAL

            val api = NidLoginBase.create()

            val url = "https://nid.naver.com/nidlogin.login?" + OAuthParams.toQuery(parameterMap)

            return if (isBlockingMethod) {
                // The blocking path stores the body as ResponseData, whatever getResponseType
                // returns.
                runBlocking {
                    try {
                        val response = withContext(Dispatchers.IO) {
                            api.requestWebLogin(url, userAgent, cookie, entryPoint)
                        }

                        val responseData = ResponseData()
                        responseData.setContent(
                            if (response.body() != null) response.body()?.string() else response.errorBody()?.string(),
                            response.headers().toMultimap()
                        )

                        result.setResponseData(responseData)
                        result.processAfterLogin(context, type.isSaveResult, isDebugEnabled(), id, type)
                    } catch (tr: Throwable) {
                        handleLoginError(result, tr)
                    }
                }

                // The value of runBlocking is not used; the filled result is what the caller gets.
                result
            } else {
                val exceptionHandler = createExceptionHandler(result, callback)
                CoroutineScope(Dispatchers.Default + exceptionHandler).launch {
                    try {
                        val response = withContext(Dispatchers.IO) {
                            api.requestWebLogin(url, userAgent, cookie, entryPoint)
                        }

                        // The background path does check the format, and parses JSON into
                        // GetTokenLoginDto when the format is not XML.
                        if (getResponseType() == ResponseFormat.XML) {
                            val rawData = if (response.body() != null) response.body()?.string() else response.errorBody()?.string()
                            val responseData = ResponseData()
                            responseData.setContent(rawData, response.headers().toMultimap())
                            result.setResponseData(responseData)
                        } else {
                            val rawData = if (response.body() != null) response.body()?.string() else response.errorBody()?.string()
                            val getTokenLoginData =
                                JsonMapper().fromJson(rawData, GetTokenLoginDto::class.java)

                            result.setLoginResultData(getTokenLoginData.loginInfo)
                            result.setLoginResultData(getTokenLoginData.additionalUserInfo)

                            getTokenLoginData.oauth?.let {
                                result.setLoginResultData(it)
                            }

                            getTokenLoginData.rsaKey?.let {
                                result.setLoginResultData(it)
                            }
                        }

                        result.processAfterLogin(context, type.isSaveResult, isDebugEnabled(), id, type)
                    } catch (tr: Throwable) {
                        if (tr is Exception) {
                            callback?.onExceptionOccured(tr)
                        }
                        handleLoginError(result, tr)
                    }
                    callback?.onResultResponeReceived(type, result)
                }
                // Non-blocking callers get null; the result arrives through
                // onResultResponeReceived with the chosen type.
                null
            }
        }

        /**
         * SNS 토큰으로 로그인합니다.
         *
         * @param context Context
         * @param idpType SNS 종류
         * @param snsId SNS 아이디
         * @param snsToken SNS access token
         * @param snsIdToken SNS id token
         * @param isRequestingUpdateUserInfo 회원 정보 갱신 요청 여부
         * @param isBlockingMethod blocking 방식 사용 여부
         * @param entryPoint 로그인 요청 진입점
         * @param callback 결과값 callback
         * @return blocking 방식이면 로그인 결과, 아니면 null
         */
        @JvmStatic
        fun loginBySnsToken(
            context: Context,
            idpType: NidIDPType,
            snsId: String?,
            snsToken: String,
            snsIdToken: String?,
            isRequestingUpdateUserInfo: Boolean,
            isBlockingMethod: Boolean,
            entryPoint: LoginReferrer,
            callback: NaverLoginConnectionCallBack?
        ): LoginResult? {
            val result = LoginResult()

            try {
                val locale = DeviceUtil.getLocale(context)
                val appID = ApplicationUtil.getUniqueApplicationId(
                    "CONSUMER_KEY_PLACEHOLDER",
                    DeviceUtil.getUniqueDeviceId(context)
                )
                val deviceId = DeviceUtil.getUniqueDeviceIdAceClient(context)
                val timestamp = DeviceUtil.getCorrectedTimeStamp(context)

                val parameterMap = LinkedHashMap<String, String?>()
                // access_token comes first because keys are again inserted in ascending order,
                // with the optional ones at their place.
                parameterMap["access_token"] = snsToken
                parameterMap["app_id"] = appID
                if (isRequestingUpdateUserInfo) {
                    parameterMap["change_status"] = "need_update"
                }
                parameterMap["device"] = deviceName.replace(" ", "")
                OAuthParams.putIfNotNull(parameterMap, "device_id", deviceId)
                OAuthParams.putIfNotNull(parameterMap, "id_token", snsIdToken)
                // The provider code sent is the toString value of the NidIDPType.
                parameterMap["idp_cd"] = idpType.toString()
                OAuthParams.putIfNotNull(parameterMap, "idp_id", snsId)
                // Locale is always sent here, unlike the password and stored-token logins, which
                // leave out a locale starting with "ko".
                parameterMap["locale"] = locale
                parameterMap["mode"] = "req_sns_xauth"
                parameterMap["network"] = NetworkState.getNetworkState(context)
                // nvlong is always on for an SNS login; there is no flag to turn it off.
                parameterMap["nvlong"] = "on"
                parameterMap["oauth_consumer_key"] = "CONSUMER_KEY_PLACEHOLDER"
                parameterMap["oauth_nonce"] = OAuthParams.nonce(20)
                parameterMap["oauth_signature_method"] = "HMAC_SHA1"
                parameterMap["oauth_timestamp"] = timestamp
                parameterMap["oauth_version"] = "1.0"
                parameterMap["os"] = encodedOsVersion
                OAuthParams.putIfNotNull(parameterMap, "otp", OTPUtil.getOTP(context))
                parameterMap["smart_LEVEL"] = "-1"
                parameterMap["svc"] = LoginDefine.SVC
                parameterMap["version"] = getResponseType().version

                // Signed with the consumer secret and a null token secret, like getTokenLogin.
                parameterMap["oauth_signature"] =
                    NidHmac.loginHmacSignature(
                        OAuthParams.toQuery(parameterMap),
                        "CONSUMER_SECRET_PLACEHOLDER",
                        null
                    )

                val userAgent = ApplicationUtil.getUserAgent(context)
                val cookie = NidCookieManager.getInstance().getAllNidCookie()
                val type = LoginType.SNS_LOGIN

                val api = NidLoginBase.create()
                val _url = "https://nid.naver.com/naver.oauth?" + OAuthParams.toQuery(parameterMap)

                if (isBlockingMethod) {
                    runBlocking {
                        try {
                            val response =
                                withContext(Dispatchers.IO) {
                                    api.requestSnsLogin(_url, userAgent, cookie, entryPoint)
                                }
                            if (getResponseType() == ResponseFormat.XML) {
                                val data = if (response.body() != null) response.body()?.string() else response.errorBody()?.string()
                                val responseData = ResponseData()
                                responseData.setContent(data, response.headers().toMultimap())
                                result.setResponseData(responseData)
                            } else {
                                val data = if (response.body() != null) response.body()?.string() else response.errorBody()?.string()
                                val getTokenLoginData = JsonMapper().fromJson(data, GetTokenLoginDto::class.java)

                                result.setLoginResultData(getTokenLoginData.loginInfo)
                                result.setLoginResultData(getTokenLoginData.additionalUserInfo)

                                getTokenLoginData.oauth?.let {
                                    result.setLoginResultData(it)
                                }

                                getTokenLoginData.rsaKey?.let {
                                    result.setLoginResultData(it)
                                }
                            }

                            // processAfterLogin gets an empty id and always saves, with
                            // LoginType.SNS_LOGIN.
                            result.processAfterLogin(context, true, isDebugEnabled(), "", type)
                        } catch (tr: Throwable) {
                            handleLoginError(result, tr)
                        }
                    }
                } else {
                    val exceptionHandler = createExceptionHandler(result, callback)

                    CoroutineScope(Dispatchers.Default + exceptionHandler).launch {
                        try {
                            val response =
                                withContext(Dispatchers.IO) {
                                    api.requestSnsLogin(_url, userAgent, cookie, entryPoint)
                                }
                            if (getResponseType() == ResponseFormat.XML) {
                                val data = if (response.body() != null) response.body()?.string() else response.errorBody()?.string()
                                val responseData = ResponseData()
                                responseData.setContent(data, response.headers().toMultimap())
                                result.setResponseData(responseData)
                            } else {
                                val data = if (response.body() != null) response.body()?.string() else response.errorBody()?.string()
                                val getTokenLoginData = JsonMapper().fromJson(data, GetTokenLoginDto::class.java)

                                result.setLoginResultData(getTokenLoginData.loginInfo)
                                result.setLoginResultData(getTokenLoginData.additionalUserInfo)

                                getTokenLoginData.oauth?.let {
                                    result.setLoginResultData(it)
                                }

                                getTokenLoginData.rsaKey?.let {
                                    result.setLoginResultData(it)
                                }
                            }
                            result.processAfterLogin(context, true, isDebugEnabled(), "", type)
                        } catch (tr: Throwable) {
                            if (tr is Exception) {
                                callback?.onExceptionOccured(tr)
                            }
                            handleLoginError(result, tr)
                        }
                        callback?.onResultResponeReceived(type, result)
                    }
                    // Only the non-blocking branch returns early. The blocking branch and any
                    // failure of the outer try reach the shared return below.
                    return null
                }
            } catch (tr: Throwable) {
                // A failure while building the parameters, such as reading the locale or OTP, ends
                // here with EXCEPTION_FAIL. That result is returned even for a non-blocking call.
                if (isBlockingMethod.not() && tr is Exception) {
                    callback?.onExceptionOccured(tr)
                }
                result.setResultCode(ResponseData.ResponseDataStat.EXCEPTION_FAIL, "exception occurs : " + tr.message)
            }
            return result
        }

        /**
         * 저장된 토큰으로 로그인합니다.
         *
         * @param context Context
         * @param naverFullId 네이버 아이디
         * @param token 로그인 시 발급받은 access token
         * @param tokenSecret 로그인 시 발급받은 access token secret
         * @param isBlockingMethod blocking 방식 사용 여부
         * @param entryPoint 로그인 요청 진입점
         * @param reasonForStatistics 통계용 요청 사유
         * @param callback 결과값 callback
         * @return blocking 방식이면 로그인 결과, 아니면 null
         */
        @JvmStatic
        fun loginByToken(
            context: Context,
            naverFullId: String?,
            token: String?,
            tokenSecret: String?,
            isBlockingMethod: Boolean,
            entryPoint: LoginReferrer,
            reasonForStatistics: LoginRequestReasonForStatistics?,
            callback: NaverLoginConnectionCallBack?
        ): LoginResult? {
            val result = LoginResult()
            val id = NaverAccount.getRidOfNaverEmail(naverFullId)

            try {
                val locale = DeviceUtil.getLocale(context)
                val appID = ApplicationUtil.getUniqueApplicationId(
                    "CONSUMER_KEY_PLACEHOLDER",
                    DeviceUtil.getUniqueDeviceId(context)
                )
                val deviceId = DeviceUtil.getUniqueDeviceIdAceClient(context)
                val timestamp = DeviceUtil.getCorrectedTimeStamp(context)

                val parameterMap = LinkedHashMap<String, String?>()
                parameterMap["app_id"] = appID
                parameterMap["device"] = deviceName.replace(" ", "")
                OAuthParams.putIfNotNull(parameterMap, "device_id", deviceId)
                // Locale is sent only when it does not start with "ko".
                if (!locale.startsWith("ko")) {
                    parameterMap["locale"] = locale
                }
                parameterMap["mode"] = "req_xauth"
                parameterMap["network"] = NetworkState.getNetworkState(context)
                parameterMap["nvlong"] = "on"
                parameterMap["oauth_consumer_key"] = "CONSUMER_KEY_PLACEHOLDER"
                parameterMap["oauth_nonce"] = OAuthParams.nonce(20)
                parameterMap["oauth_signature_method"] = "HMAC_SHA1"
                parameterMap["oauth_timestamp"] = timestamp
                // A non-null token is passed through OAuthParams.encode; a null token stores null
                // under this key.
                parameterMap["oauth_token"] = token?.let { OAuthParams.encode(it) }
                parameterMap["oauth_version"] = "1.0"
                parameterMap["os"] = encodedOsVersion
                parameterMap["smart_LEVEL"] = "-1"
                OAuthParams.putIfNotNull(parameterMap, "statistics", reasonForStatistics?.value)
                parameterMap["svc"] = LoginDefine.SVC
                parameterMap["version"] = getResponseType().version

                // Signed with the consumer secret and the tokenSecret given by the caller. The
                // signature covers every earlier entry and is added last.
                parameterMap["oauth_signature"] =
                    NidHmac.loginHmacSignature(
                        OAuthParams.toQuery(parameterMap),
                        "CONSUMER_SECRET_PLACEHOLDER",
                        tokenSecret
                    )

                val userAgent = ApplicationUtil.getUserAgent(context)
                val cookie = NidCookieManager.getInstance().getAllNidCookie()

                // TOKEN type. processAfterLogin below always saves, using the stripped id.
                val type = LoginType.TOKEN

                val api = NidLoginBase.create()
                val _url = "https://nid.naver.com/naver.oauth?" + OAuthParams.toQuery(parameterMap)

                if (isBlockingMethod) {
                    runBlocking {
                        try {
                            val response =
                                withContext(Dispatchers.IO) {
                                    // Same endpoint call as getTokenLogin; only the mode and the
                                    // signed parameters differ.
                                    api.requestTokenLogin(_url, userAgent, cookie, entryPoint)
                                }
                            if (getResponseType() == ResponseFormat.XML) {
                                val data = if (response.body() != null) response.body()?.string() else response.errorBody()?.string()
                                val responseData = ResponseData()
                                responseData.setContent(data, response.headers().toMultimap())
                                result.setResponseData(responseData)
                            } else {
                                val data = if (response.body() != null) response.body()?.string() else response.errorBody()?.string()
                                // The JSON is read as TokenLoginDto. Only loginInfo,
                                // additionalUserInfo and an optional rsaKey are copied; nothing is
                                // taken from an oauth part.
                                val getTokenLoginData = JsonMapper().fromJson(data, TokenLoginDto::class.java)

                                result.setLoginResultData(getTokenLoginData.loginInfo)
                                result.setLoginResultData(getTokenLoginData.additionalUserInfo)

                                getTokenLoginData.rsaKey?.let {
                                    result.setLoginResultData(it)
                                }
                            }
                            result.processAfterLogin(context, true, isDebugEnabled(), id, type)
                        } catch (tr: Throwable) {
                            handleLoginError(result, tr)
                        }
                    }
                } else {
                    val exceptionHandler = createExceptionHandler(result, callback)
                    CoroutineScope(Dispatchers.Default + exceptionHandler).launch {
                        try {
                            val response =
                                withContext(Dispatchers.IO) {
                                    api.requestTokenLogin(_url, userAgent, cookie, entryPoint)
                                }
                            if (getResponseType() == ResponseFormat.XML) {
                                val data = if (response.body() != null) response.body()?.string() else response.errorBody()?.string()
                                val responseData = ResponseData()
                                responseData.setContent(data, response.headers().toMultimap())
                                result.setResponseData(responseData)
                            } else {
                                val data = if (response.body() != null) response.body()?.string() else response.errorBody()?.string()
                                val getTokenLoginData = JsonMapper().fromJson(data, TokenLoginDto::class.java)

                                result.setLoginResultData(getTokenLoginData.loginInfo)
                                result.setLoginResultData(getTokenLoginData.additionalUserInfo)

                                getTokenLoginData.rsaKey?.let {
                                    result.setLoginResultData(it)
                                }
                            }
                            result.processAfterLogin(context, true, isDebugEnabled(), id, type)
                        } catch (tr: Throwable) {
                            if (tr is Exception) {
                                callback?.onExceptionOccured(tr)
                            }
                            handleLoginError(result, tr)
                        }
                        callback?.onResultResponeReceived(type, result)
                    }
                    // Blocking calls and failures of the outer try fall through to the shared
                    // return; only the background branch returns null here.
                    return null
                }
            } catch (tr: Throwable) {
                if (isBlockingMethod.not() && tr is Exception) {
                    callback?.onExceptionOccured(tr)
                }
                result.setResultCode(ResponseData.ResponseDataStat.EXCEPTION_FAIL, "exception occurs : " + tr.message)
            }

            return result
        }

        /**
         * 네이버 로그아웃을 실행합니다.
         *
         * @param context Context
         * @param cookie 로그아웃 요청에 보낼 쿠키
         * @param fullId 네이버 아이디
         * @param isBlockingMethod blocking 방식 사용 여부
         * @param isSendBroadcast logout broadcast 발송 여부
         * @param reasonForStatistics 통계용 요청 사유
         * @param callback 결과값 callback
         * @return blocking 방식이면 로그아웃 결과, 아니면 null
         */
        @JvmStatic
        fun logout(
            context: Context,
            cookie: String?,
            fullId: String?,
            isBlockingMethod: Boolean,
            isSendBroadcast: Boolean,
            reasonForStatistics: LoginRequestReasonForStatistics?,
            callback: NaverLoginConnectionCallBack?
        ): LoginResult? {
            val result = LoginResult()

            // The start broadcast goes out before anything is cleared, so receivers still get the
            // MANAGING_NNB cookie value. It goes through LocalBroadcastManager and is limited to
            // this package. A failure here is only logged, and the logout continues.
            if (isSendBroadcast) {
                try {
                    val intent = Intent("com.nhn.android.nid.logout.started")
                    // id comes from getEffectiveIdFromFullId and fid from getRidOfNaverEmail, both
                    // given the nullable full id.
                    intent.putExtra("id", NaverAccount.getEffectiveIdFromFullId(fullId))
                    intent.putExtra("fid", NaverAccount.getRidOfNaverEmail(fullId))
                    intent.putExtra(
                        "cookie",
                        NidCookieManager.getInstance().getNidCookie(LoginDefine.MANAGING_NNB)
                    )
                    intent.setPackage(context.packageName)
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                } catch (tr: Throwable) {
                    if (tr is Exception) {
                        NidLog.w("NidRepository", tr)
                    }
                }
            }

            // Local cookies and the last-login data are cleared before the server call, whatever
            // its outcome. The request then relies on the cookie argument, not on stored cookies.
            NidCookieManager.getInstance().removeNidCookie()
            NidLoginPreferenceManager.setLastLoginData("", LoginType.NONE)

            val id = NaverAccount.getRidOfNaverEmail(fullId)

            // Only three parameters are sent, with no OAuth fields and no signature.
            val parameterMap = LinkedHashMap<String, String?>()
            try {
                parameterMap["svctype"] = "131072"
                OAuthParams.putIfNotNull(parameterMap, "statistics", reasonForStatistics?.value)
                parameterMap["version"] = getResponseType().version

                val userAgent = ApplicationUtil.getUserAgent(context)

                val api = NidLoginBase.create()
                val url = "https://nid.naver.com/nidlogin.logout?" + OAuthParams.toQuery(parameterMap)

                if (isBlockingMethod.not()) {
                    val exceptionHandler = createExceptionHandler(result, callback)
                    CoroutineScope(Dispatchers.Default + exceptionHandler).launch {
                        try {
                            val response = withContext(Dispatchers.IO) {
                                api.requestLogout(url, userAgent, cookie)
                            }
                            val data = if (response.body() != null) response.body()?.string() else response.errorBody()?.string()
                            val responseData = ResponseData()
                            responseData.setContent(data, response.headers().toMultimap())
                            result.setResponseData(responseData)
                            // processAfterLogout gets the broadcast flag and the stripped id,
                            // after the body has been stored.
                            result.processAfterLogout(context, isSendBroadcast, id)
                        } catch (tr: Throwable) {
                            // Failures in this background path are mapped into the result only;
                            // onExceptionOccured is not called from inside the coroutine.
                            handleLoginError(result, tr)
                        }
                        callback?.onResultResponeReceived(LoginType.NONE, result)
                    }

                    // Non-blocking callers get null. Blocking calls and failures of the outer try
                    // return the result at the end.
                    return null
                }

                runBlocking {
                    try {
                        val response = withContext(Dispatchers.IO) {
                            api.requestLogout(url, userAgent, cookie)
                        }
                        val data = if (response.body() != null) response.body()?.string() else response.errorBody()?.string()
                        val responseData = ResponseData()
                        responseData.setContent(data, response.headers().toMultimap())
                        result.setResponseData(responseData)
                        result.processAfterLogout(context, isSendBroadcast, id)
                    } catch (tr: Throwable) {
                        handleLoginError(result, tr)
                    }
                }
            } catch (tr: Throwable) {
                if (isBlockingMethod.not() && tr is Exception) {
                    callback?.onExceptionOccured(tr)
                }
                result.setResultCode(ResponseData.ResponseDataStat.EXCEPTION_FAIL, "exception occurs : " + tr.message)
            }

            return result
        }

        /**
         * 일회용 번호 발급을 요청합니다.
         *
         * @param context Context
         * @param digit 발급받을 번호의 자릿수
         * @param isBlockingMethod blocking 방식 사용 여부
         * @param callback 결과값 callback
         * @return blocking 방식이면 응답 결과, 아니면 null
         */
        @JvmStatic
        fun requestOtpNumber(
            context: Context,
            digit: Int,
            isBlockingMethod: Boolean,
            callback: CommonConnectionCallBack?
        ): ResponseData? {
            // ResponseData rather than LoginResult: the reply is stored as it arrives, with no
            // login post-processing.
            val data = ResponseData()

            try {
                val timestamp = DeviceUtil.getCorrectedTimeStamp(context)

                val parameterMap = LinkedHashMap<String, String?>()
                // The requested number length travels as text, so 6 becomes "6".
                parameterMap["digit"] = digit.toString()
                parameterMap["mode"] = "req_req_token"
                // Given already percent-encoded, so it goes into the map as is.
                parameterMap["oauth_callback"] =
                    "http%3A%2F%2Fnid.naver.com%2Fcom.nhn.login_global%2Finweb%2Ffinish"
                parameterMap["oauth_consumer_key"] = "CONSUMER_KEY_PLACEHOLDER"
                parameterMap["oauth_nonce"] = OAuthParams.nonce(20)
                parameterMap["oauth_signature_method"] = "HMAC_SHA1"
                parameterMap["oauth_timestamp"] = timestamp
                parameterMap["use"] = "number"

                // Signed with the consumer secret and a null token secret. The signature covers
                // the earlier entries and is added after them.
                parameterMap["oauth_signature"] =
                    NidHmac.loginHmacSignature(
                        OAuthParams.toQuery(parameterMap),
                        "CONSUMER_SECRET_PLACEHOLDER",
                        null
                    )

                val userAgent = ApplicationUtil.getUserAgent(context)
                val cookie = NidCookieManager.getInstance().getAllNidCookie()

                val api = NidLoginBase.create()

                val url = "https://nid.naver.com/naver.oauth?" + OAuthParams.toQuery(parameterMap)

                if (isBlockingMethod.not()) {
                    // Error handler for the ResponseData paths, built around the same data object
                    // and callback.
                    val exceptionHandler =
                        ErrorReportingExceptionHandler(CoroutineExceptionHandler, data, callback)
                    CoroutineScope(Dispatchers.Default + exceptionHandler).launch {
                        try {
                            val response = withContext(Dispatchers.IO) {
                                api.requestOtpNumber(url, userAgent, cookie)
                            }
                            data.setContent(
                                if (response.body() != null) response.body()?.string() else response.errorBody()?.string(),
                                response.headers().toMultimap()
                            )
                        } catch (tr: Throwable) {
                            // Network and parsing failures become a ResponseDataStat, and the
                            // callback below still fires.
                            handleResponseDataError(data, tr)
                        }
                        // Called after both outcomes, from a Default dispatcher thread.
                        callback?.onResultResponeReceived(data)
                    }
                    return null
                }

                runBlocking {
                    try {
                        val response = withContext(Dispatchers.IO) {
                            api.requestOtpNumber(url, userAgent, cookie)
                        }
                        data.setContent(
                            if (response.body() != null) response.body()?.string() else response.errorBody()?.string(),
                            response.headers().toMultimap()
                        )
                    } catch (tr: Throwable) {
                        handleResponseDataError(data, tr)
                    }
                }
            } catch (tr: Throwable) {
                if (isBlockingMethod.not() && tr is Exception) {
                    callback?.onExceptionOccured(tr)
                }
                // Failures before the request, such as reading the timestamp or signing, end here.
                // The data is returned even in non-blocking mode, without a result callback.
                data.setResultCode(ResponseData.ResponseDataStat.EXCEPTION_FAIL, "exception occurs : " + tr.message)
            }

            return data
        }

        /**
         * 로그인 쿠키를 갱신합니다.
         *
         * @param context Context
         * @param cookie 갱신 요청에 보낼 쿠키, null이면 저장된 쿠키 전체
         * @param isBlockingMethod blocking 방식 사용 여부
         * @param refreshReason 갱신 요청 사유
         * @param timeout 요청 timeout
         * @param callback 결과값 callback
         * @return blocking 방식이면 응답 결과, 아니면 null
         */
        @JvmStatic
        fun refreshCookie(
            context: Context,
            cookie: String?,
            isBlockingMethod: Boolean,
            refreshReason: String,
            timeout: Int,
            callback: CommonConnectionCallBack?
        ): ResponseData? {
            val userAgent = ApplicationUtil.getUserAgent(context)
            // A given cookie string is sent instead of the stored cookies; only null falls back to
            // all stored cookies.
            val allNidCookie = cookie ?: NidCookieManager.getInstance().getAllNidCookie()

            // Read before the new time is stored below. The server therefore receives the previous
            // request time and the current one, both in seconds.
            val lastReqRefreshTime: Long =
                NidLoginPreferenceManager.getLastReqRefreshTime()
            val now: Long = System.currentTimeMillis() / 1000
            val deviceId = DeviceUtil.getUniqueDeviceIdAceClient(context)

            // Only a blocking refresh whose reason is sso, in any case, can load a pending key;
            // otherwise sendingKey stays null.
            val ssoRefreshState =
                SsoRefreshState(refreshReason, isBlockingMethod)

            val sendingKey: String? = if (ssoRefreshState.tryLoadSendingKey()) {
                ssoRefreshState.getSendingKey()
            } else {
                null
            }

            // The timeout argument goes to the client factory for this call only.
            val api = NidLoginBase.create(timeout)

            // The ResponseData is what both paths fill and return or pass to the callback.
            val result = LoginResult()
            val data = ResponseData()

            // Stored before the request, so a failed or still-running refresh also moves the last
            // request time to now.
            NidLoginPreferenceManager.setLastReqRefreshTime(now)

            if (isBlockingMethod) {
                runBlocking {
                    try {
                        val response = withContext(Dispatchers.IO) {
                            api.refreshCookie(
                                userAgent,
                                allNidCookie,
                                lastReqRefreshTime,
                                now,
                                sendingKey,
                                refreshReason,
                                deviceId
                            )
                        }
                        val rawData = if (response.body() != null) response.body()?.string() else response.errorBody()?.string()
                        data.setContent(rawData, response.headers().toMultimap())
                        // The key is marked done after any response, error statuses included,
                        // because those do not throw. A thrown failure leaves the key pending for
                        // the next sso refresh.
                        if (sendingKey != null) {
                            ssoRefreshState.markSendingKeyDone()
                        }
                    } catch (tr: Throwable) {
                        handleResponseDataError(data, tr)
                    }
                }
                // Blocking calls return the filled data here, with no callback.
                return data
            }

            val exceptionHandler =
                ErrorReportingExceptionHandler(CoroutineExceptionHandler, data, callback)
            // A background refresh never sends a key, since tryLoadSendingKey returns false when
            // the call is not blocking.
            CoroutineScope(Dispatchers.Default + exceptionHandler).launch {
                try {
                    val response = withContext(Dispatchers.IO) {
                        api.refreshCookie(
                            userAgent,
                            allNidCookie,
                            lastReqRefreshTime,
                            now,
                            sendingKey,
                            refreshReason,
                            deviceId
                        )
                    }
                    val rawData = if (response.body() != null) response.body()?.string() else response.errorBody()?.string()
                    data.setContent(rawData, response.headers().toMultimap())
                } catch (tr: Throwable) {
                    handleResponseDataError(data, tr)
                }
                callback?.onResultResponeReceived(data)
            }

            return null
        }

        /**
         * 로그인된 유저가 사용할 일회용 비밀번호(OTP)를 등록합니다.
         *
         * @param context Context
         * @param serial otp serial 번호
         * @param otp 사용자가 입력한 otp
         * @param pushDeviceId otp push deviceId
         * @param oauthToken 로그인 시 발급받은 access token
         * @param tokenSecret 로그인 시 발급받은 access token secret
         * @param isBlockingMethod blocking 방식 사용 여부
         * @param callback 결과값 callback
         * @return blocking 방식이면 응답 결과, 아니면 null
         */
        @JvmStatic
        fun addOtp(
            context: Context,
            serial: String?,
            otp: String?,
            pushDeviceId: String?,
            oauthToken: String?,
            tokenSecret: String?,
            isBlockingMethod: Boolean,
            callback: CommonConnectionCallBack?
        ): ResponseData? {
            val data = ResponseData()

            try {
                val locale = DeviceUtil.getLocale(context)
                val deviceId = DeviceUtil.getUniqueDeviceId(context)
                val appID = ApplicationUtil.getUniqueApplicationId(
                    "CONSUMER_KEY_PLACEHOLDER",
                    deviceId
                )
                val timestamp = DeviceUtil.getCorrectedTimeStamp(context)

                // mutableMapOf keeps insertion order, and the keys are listed in ascending order,
                // so the signature and the URL see the same sequence. Null values, such as a
                // missing serial or push device id, are stored under their keys.
                val parameterMap = mutableMapOf(
                    "app_id" to appID,
                    "device_id" to deviceId,
                    "device_serial" to pushDeviceId,
                    "locale" to locale,
                    "mode" to "otpadd_xauth",
                    "oauth_consumer_key" to "CONSUMER_KEY_PLACEHOLDER",
                    "oauth_nonce" to OAuthParams.nonce(20),
                    "oauth_signature_method" to "HMAC_SHA1",
                    "oauth_timestamp" to timestamp,
                    "oauth_token" to oauthToken?.let { OAuthParams.encode(it) },
                    "oauth_version" to "1.0",
                    "os" to encodedOsVersion,
                    "serial" to serial,
                    "svc" to LoginDefine.SVC,
                    "userotp" to otp,
                    "version" to getResponseType().version,
                )

                // Signed with the consumer secret and the tokenSecret from the earlier login. The
                // signature is added after all the other entries.
                parameterMap["oauth_signature"] =
                    NidHmac.loginHmacSignature(
                        OAuthParams.toQuery(parameterMap),
                        "CONSUMER_SECRET_PLACEHOLDER",
                        tokenSecret
                    )

                val userAgent = ApplicationUtil.getUserAgent(context)
                val cookie = NidCookieManager.getInstance().getAllNidCookie()

                val api = NidLoginBase.create()
                val url = "https://nid.naver.com/naver.oauth?" + OAuthParams.toQuery(parameterMap)

                // Background path: null is returned now, and the data reaches
                // onResultResponeReceived after either outcome.
                if (isBlockingMethod.not()) {
                    val exceptionHandler =
                        ErrorReportingExceptionHandler(CoroutineExceptionHandler, data, callback)
                    CoroutineScope(Dispatchers.Default + exceptionHandler).launch {
                        try {
                            val response = withContext(Dispatchers.IO) {
                                api.addOtp(url, userAgent, cookie)
                            }
                            data.setContent(if (response.body() != null) response.body()?.string() else response.errorBody()?.string(), response.headers().toMultimap())
                        } catch (tr: Throwable) {
                            handleResponseDataError(data, tr)
                        }
                        callback?.onResultResponeReceived(data)
                    }
                    return null
                }

                runBlocking {
                    try {
                        val response = withContext(Dispatchers.IO) {
                            api.addOtp(url, userAgent, cookie)
                        }
                        data.setContent(if (response.body() != null) response.body()?.string() else response.errorBody()?.string(), response.headers().toMultimap())
                    } catch (tr: Throwable) {
                        handleResponseDataError(data, tr)
                    }
                }
            } catch (tr: Throwable) {
                // Failures before the request end here with EXCEPTION_FAIL. The data is returned
                // even in non-blocking mode.
                if (isBlockingMethod.not() && tr is Exception) {
                    callback?.onExceptionOccured(tr)
                }
                data.setResultCode(ResponseData.ResponseDataStat.EXCEPTION_FAIL, "exception occurs : " + tr.message)
            }

            return data
        }
    }

    /**
     * Makes background tasks of the login manager; each runs once, on the given executor or on the
     * repository's own, and can be dropped by [cancel] until it starts.
     */
    class TaskFactory<T> {
        /**
         * Each call wraps the callable in a new Task; nothing runs until execute or
         * executeOnExecutor is called.
         */
        fun create(callable: Callable<T>): Task<T> = Task(callable)
    }

    /**
     * Nested rather than inner, yet it reads the companion's private executor and task list.
     */
    class Task<T>(private val callable: Callable<T>) {
        /**
         * Runs on the shared single-thread executor, behind any tasks already queued.
         */
        fun execute(): Future<T> = executeOnExecutor(taskExecutor)

        fun executeOnExecutor(executor: Executor): Future<T> {
            // A new FutureTask per call, so calling execute twice runs the callable twice and
            // registers two futures.
            val task = FutureTask(callable)
            // Registered before being handed to the executor, so cancel can reach a task still
            // waiting in the queue.
            pendingTasks.add(task)
            executor.execute {
                try {
                    task.run()
                } finally {
                    // The finally block removes the task even when it was cancelled or its
                    // callable threw. FutureTask itself keeps the exception for get.
                    pendingTasks.remove(task)
                }
            }
            // The caller can read the result or the stored exception with get, or cancel this
            // future directly.
            return task
        }
    }

    /**
     * Holds the pending key read from preferences for one refresh call; refreshCookie creates a
     * fresh one each time.
     */
    class SsoRefreshState(
        private val refreshReason: String,
        private val isBlockingMethod: Boolean
    ) {
        /**
         * Stays null until tryLoadSendingKey succeeds.
         */
        private var sendingKey: String? = null

        fun getSendingKey(): String? {
            return sendingKey
        }

        /**
         * Returns true only when the reason equals "sso" ignoring case, the call is blocking and a
         * non-empty key is stored. For example, "SSO", blocking, with stored "k1" gives true and
         * sendingKey "k1". An empty stored key gives false and leaves sendingKey null.
         */
        fun tryLoadSendingKey(): Boolean {
            if (refreshReason.equals("sso", ignoreCase = true) && isBlockingMethod) {
                val keySendingNow = NidLoginPreferenceManager.getKeySendingNow()
                if (keySendingNow != null && keySendingNow.isNotEmpty()) {
                    sendingKey = keySendingNow
                    return true
                }
            }
            return false
        }

        /**
         * Records the loaded key as done, then clears the pending slot. refreshCookie calls this
         * only when a key was loaded, so the recorded value is that key.
         */
        fun markSendingKeyDone() {
            NidLoginPreferenceManager.setKeySendingDone(sendingKey)
            NidLoginPreferenceManager.setKeySendingNow(null)
        }
    }
}
