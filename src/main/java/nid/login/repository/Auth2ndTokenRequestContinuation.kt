/*
 * Sends the second-step token request, passing the referrer as its encoded payload rather than the
 * object itself.
 */
package nid.login.repository

import app.login2.LoginReferrer
import nid.login.api.NidLoginApi

internal suspend fun auth2ndTokenRequest(
        loginApi: NidLoginApi,
        loginKey: String,
        otp: String,
        ses: String,
        referrer: LoginReferrer
) = loginApi.requestAuth2ndToken(loginKey, otp, ses, referrer.encodePayload())
