/*
 * Runs the push server calls (activate, destroy, initialize) as coroutines on one process-wide
 * scope and hands each result to an optional callback on the main thread. Every call goes through
 * requestPushApi, which builds parameters, awaits the Rx Single on IO, turns any failure into a
 * PushResponse with isSuccess false, and logs the outcome. initialize locks the mutex with its own
 * Job as owner, and both initialize paths unlock it when done. activate and destroy never take or
 * release the mutex.
 */
package app.push

import android.annotation.SuppressLint
import android.util.Log
import playback.log.Logger2 as Logger
import app.monitor.NeloLogger
import app.network.audioClipApi
import app.prefs2.PushInfoPrefs
import com.naver.naveraudio.MainApplication
import com.naver.naveraudio.push.response.PushResponse
import io.reactivex.Single
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KFunction1
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

object PushApiManager : CoroutineScope {
    /**
     * The SupervisorJob keeps one failed push call from cancelling the others, and the handler
     * receives whatever a launched call throws.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + supervisorJob + exceptionHandler

    private val supervisorJob = SupervisorJob()

    @SuppressLint("TimberExceptionLogging")
    private val exceptionHandler = CoroutineExceptionHandler { context, throwable ->
        val mutexInfo = "[INFO] Mutex is ${if (mutex.isLocked) "locked." else "unlocked."}"
        NeloLogger.logException(throwable, "PUSH_API_FAILURE", mutexInfo)
        Logger.logException(throwable, mutexInfo)

        // 모종의 오류로 인해 unlock() 되지 않았을경우,
        // 여기서 대신 unlock() 처리해줌.
        val failedJob = context[Job]
        // initialize locks with its Job as owner, so a job that fails while still holding the lock
        // is found here and unlocked.
        if (failedJob != null && mutex.holdsLock(failedJob)) {
            mutex.unlock(failedJob)
        }
    }

    internal val mutex = Mutex()

    fun activate(completion: ((PushResponse) -> Unit)? = null): Job {
        return launch {
            requestPushApi(
                method = audioClipApi::activatePush,
                callback = completion
            )
        }
    }

    fun destroy(completion: ((PushResponse) -> Unit)? = null): Job {
        return launch {
            requestPushApi(
                method = audioClipApi::destroyPush,
                callback = completion
            )
        }
    }

    fun initialize(completion: ((PushResponse) -> Unit)? = null): Job {
        return launch {
            // 최초로 initializePush를 시도할 경우에는 락을 잡아 다른 Push API가 실행되지 않도록 한다.
            mutex.lock(coroutineContext[Job])

            // AppKey가 내려와있으면 AppKey와 함께 푸시 초기화 설정값을 불러온다.
            if (isPushEnabled()) {
                // This path sets unlockRequired, so the lock taken above is released once the
                // request finishes, whether it succeeds or fails.
                requestInitializePush(completion)
            } else {
                firstInitializeConfigs(completion)
            }
        }
    }

    internal fun isPushEnabled(): Boolean {
        return PushInfoPrefs.instance.hasAppKey
    }

    internal suspend fun requestInitializePush(callback: ((PushResponse) -> Unit)?) {
        requestPushApi(
            method = audioClipApi::initializePush,
            callback = callback,
            unlockRequired = true,
            internalCallbackWhenSuccess = { PushHelper.applyResponse(it) }
        )
    }

    // 처음 서버로부터 받아온 AppKey를 캐싱할때는
    // firstInitializePush를 호출해서 AppKey와 함께 푸시 초기화 설정값을 받아옴.
    internal suspend fun firstInitializeConfigs(callback: ((PushResponse) -> Unit)?) {
        val token = PushInfoPrefs.instance.registrationId

        // PushInfoPrefs 에 registrationId 가 저장되어 있지 않은 경우
        if (token.isNullOrBlank()) {
            PushHelper.registerPush(MainApplication.getInstance())

            // Registration is started so a token can exist later, but this run still reports
            // failure. It releases the initialize lock itself because requestPushApi is never
            // reached.
            val responseWithException = createErrorResponse(IllegalArgumentException("Registration ID is empty."))
            mutex.unlock()
            withContext(Dispatchers.Main) {
                callback?.invoke(responseWithException)
            }
        } else {
            requestPushApi(
                method = audioClipApi::firstInitializePush,
                callback = callback,
                appKeyRequired = false,
                unlockRequired = true,
                internalCallbackWhenSuccess = { PushHelper.applyResponse(it) }
            )
        }
    }

    /**
     * The appKeyRequired flag checks for a key before any network call. The unlockRequired flag is
     * set only by the initialize paths that hold the mutex. The internal callback runs only on
     * success, before the caller's callback.
     */
    private suspend fun requestPushApi(
        method: KFunction1<Map<String, String>, Single<PushResponse>>,
        callback: ((PushResponse) -> Unit)? = null,
        appKeyRequired: Boolean = true,
        unlockRequired: Boolean = false,
        internalCallbackWhenSuccess: ((PushResponse) -> Unit)? = null
    ) {
        withContext(Dispatchers.IO) {
            val pushApiResponse = run {
                val params = PushHelper.buildParams()

                // 현재 params 에 AppKey 가 포함되지 않은 경우
                if (appKeyRequired && !params.containsKey("appKey")) {
                    // Returns from run with an error response, so method is never called. The code
                    // after run still logs it, unlocks if asked, and calls the callback.
                    return@run createErrorResponse(IllegalArgumentException("AppKey is not found."))
                }

                try {
                    // 푸시 API 호출
                    method(params).await().apply {
                        if (!isSuccess) {
                            NeloLogger.logWarning("PUSH_API_FAILURE", this.toString())
                        }
                    }
                } catch (error: Throwable) {
                    // Any throw from the call or from await becomes an ordinary failed response,
                    // so the unlock and callback below still run.
                    createErrorResponse(error) // 푸시 API 에러
                }
            }

            if (pushApiResponse.isSuccess) {
                Logger.logInfo(pushApiResponse.toString())
                internalCallbackWhenSuccess?.invoke(pushApiResponse)
            } else {
                Logger.logError(pushApiResponse.toString())
            }

            if (unlockRequired) {
                // This unlocks before switching to Main. The lock is already free if the caller's
                // callback throws.
                mutex.unlock()
            }

            withContext(Dispatchers.Main) {
                callback?.invoke(pushApiResponse)
            }
        }
    }

    /**
     * resultMessage is null when the throwable has no message. The full stack trace is stored as
     * text.
     */
    internal fun createErrorResponse(throwable: Throwable): PushResponse {
        return PushResponse().apply {
            resultMessage = throwable.message
            stackTrace = Log.getStackTraceString(throwable)
            isSuccess = false
        }
    }
}
