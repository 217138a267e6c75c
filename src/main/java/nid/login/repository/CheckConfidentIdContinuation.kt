/*
 * Runs the confident-ID check on the IO dispatcher and returns the response. If the request throws
 * an Exception, it returns null and only logs the failure.
 */
package nid.login.repository

import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.network.model.CheckConfidentIdDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import nid.login.api.NidLoginApi
import retrofit2.Response

suspend fun checkConfidentIdBlocking(
        loginApi: NidLoginApi,
        otp: String,
        pc: String,
        lang: String
): Response<CheckConfidentIdDto>? {
    var blockingResult: Response<CheckConfidentIdDto>? = null
    try {
        blockingResult = withContext(Dispatchers.IO) {
            checkConfidentIdRequest(loginApi, otp, pc, lang)
        }
    } catch (e: Exception) {
        NidLog.w("NidRepository", e)
    }
    // This prints "null" when the request failed or the response has no body.
    NidLog.d("NidRepository", "checkConfidentId() | blockingMethod | result : ${blockingResult?.body().toString()}")
    return blockingResult
}
