package repository

import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Catches what escapes a background login request: the result records an unknown failure and the
 * callback hears of the exception on the main thread.
 */
class LoginErrorHandler(
    key: CoroutineContext.Key<*>,
    private val result: LoginResult,
    private val callback: NaverLoginConnectionCallBack?,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        NidLog.w("NidRepository", exception)
        result.setLoginResultCode(LoginResult.LoginResultType.UNKNOWN_FAIL)
        if (exception is Exception) {
            CoroutineScope(Dispatchers.Main).launch { callback?.onExceptionOccured(exception) }
        }
    }
}
