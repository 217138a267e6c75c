package nid.login.repository

import api.NidLoginApi
import device.DeviceInfo
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * SNS 토큰 정보 조회 요청을 담당하는 확장 함수
 */
internal suspend fun NidRepository.Companion.snsTokenFetcher(
    nidLoginApi: NidLoginApi,
    clientId: String,
    clientSecret: String,
    serviceProviderCode: String,
    deviceInfo: DeviceInfo
): Response<ResponseBody> = nidLoginApi.requestSnsLogin(
    clientId, clientSecret, serviceProviderCode, deviceInfo.getDeviceId()
)
