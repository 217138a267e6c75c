/*
 * Passes otp, pc and lang to loginApi.checkConfidentId without switching dispatcher, so callers
 * such as checkConfidentIdBlocking choose the thread.
 */
package nid.login.repository

import com.navercorp.nid.login.network.model.CheckConfidentIdDto
import nid.login.api.NidLoginApi
import retrofit2.Response

internal suspend fun checkConfidentIdRequest(
        loginApi: NidLoginApi,
        otp: String,
        pc: String,
        lang: String
): Response<CheckConfidentIdDto> {
    return loginApi.checkConfidentId(otp, pc, lang)
}
