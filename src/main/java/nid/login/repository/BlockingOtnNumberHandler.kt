/*
 * Runs the OTN number request on the IO dispatcher, then fills the given ResponseData with the
 * response's cookies and content and hands it to the optional callback. The caller's context
 * resumes once the IO call returns. Any throwable from the request, the body read or the callback
 * goes to the companion's handleResponseDataError with the same data object. No onRequestStart is
 * sent here, unlike the non-blocking flow.
 */
package nid.login.repository

import kotlinx.coroutines.Dispatchers
import ao.withContext
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.api.callback.CommonConnectionCallBack
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.cookie.NidCookieManager
import hk.NidLoginApi
import retrofit2.Response
import to.ResponseBody

/**
 * Execute the OTN number request on IO, pass the result to the callback and report failures to the repository.
 */
internal class BlockingOtnNumberHandler(
    private val data: ResponseData,
    private val callback: CommonConnectionCallBack?,
    private val api: NidLoginApi,
    private val uniqueId: String,
    private val otn: String,
    private val regionCode: String,
    private val apiHelper: NidRepository.Companion,
) {
    suspend fun execute() {
        try {
            val res: Response<ResponseBody> = withContext(Dispatchers.IO) {
                api.otnNumberRequest(uniqueId, otn, regionCode)
            }
            // Falling back to errorBody lets non-2xx responses still deliver their content. The
            // body is null only when both are absent, and string() consumes the stream, so it is
            // read once.
            val responseBody = res.body() ?: res.errorBody()
            val body: String? = responseBody?.string()

            NidLog.d("NidRepository", "otnNumber() | isBlockingMethod | body : $body")
            data.mCookieList = NidCookieManager.getInstance().getCookieFromHeader(res.headers().h())
            data.setContent(body, res.headers().h())
            callback?.onResult(data)
        } catch (e: Throwable) {
            apiHelper.handleResponseDataError(data, e)
        }
    }
}
