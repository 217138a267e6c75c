/*
 * Passes the key, OTP and ses values unchanged to loginApi.auth2nd and returns what it gives.
 */
package nid.login.repository

import nid.login.api.NidLoginApi

internal suspend fun auth2ndRequest(
        loginApi: NidLoginApi,
        loginKey: String,
        otp: String,
        ses: String
) = loginApi.auth2nd(loginKey, otp, ses)
