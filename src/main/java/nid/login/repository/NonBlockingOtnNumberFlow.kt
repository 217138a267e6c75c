/*
 * Performs the same OTN number request in three steps. First onRequestStart fires on Main, then
 * the network call runs on IO, then body reading, cookie extraction, setContent and onResult run
 * back on Main. There is no try/catch, so an exception from the request or the body read
 * propagates to whoever launched the coroutine. In that case onResult is never called after
 * onRequestStart.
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
 * Execute the OTN number request in non-blocking mode and marshal results on Main.
 */
internal class NonBlockingOtnNumberFlow(
    private val callback: CommonConnectionCallBack?,
    private val api: NidLoginApi,
    private val uniqueId: String,
    private val otn: String,
    private val regionCode: String,
    private val data: ResponseData,
) {
    suspend fun execute() {
        withContext(Dispatchers.Main) {
            callback?.onRequestStart()
        }

        val res: Response<ResponseBody> = withContext(Dispatchers.IO) {
            api.otnNumberRequest(uniqueId, otn, regionCode)
        }
        withContext(Dispatchers.Main) {
            // Reading the body inside the Main block means the string() read of the response
            // stream happens on the main thread.
            val responseBody = res.body() ?: res.errorBody()
            val body: String? = responseBody?.string()
            NidLog.d("NidRepository", "otnNumber() | nonBlockingMethod | body : $body")
            val cookieList = NidCookieManager.getInstance().getCookieFromHeader(res.headers().h())
            data.mCookieList = cookieList
            data.setContent(body, res.headers().h())
            callback?.onResult(data)
        }
    }
}
