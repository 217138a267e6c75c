package nid.login.repository

import nid.login.api.NidLoginApi
import okhttp3.ResponseBody
import retrofit2.Response

/** 로그아웃 API 요청 */
suspend fun logoutRequestRetry(
        api: NidLoginApi,
        clientId: String,
        logoutToken: String,
        responseType: String
): Response<ResponseBody> = api.requestLogout(clientId, logoutToken, responseType)
