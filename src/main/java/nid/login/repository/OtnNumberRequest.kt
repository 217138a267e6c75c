package nid.login.repository

import nid.login.api.NidLoginApi
import retrofit2.Response

/** 번호 발급 요청 */
suspend fun otnNumberRequest(
        api: NidLoginApi,
        authType: String,
        authCode: String,
        responseType: String
): Response<*> = api.requestOtnNumber(authType, authCode, responseType)
