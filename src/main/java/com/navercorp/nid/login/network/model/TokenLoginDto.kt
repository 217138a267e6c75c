/*
 * Same login_info and additional_user_info pair as the refresh model, plus an rsakey object left
 * null when the response lacks it.
 */
package com.navercorp.nid.login.network.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class TokenLoginDto(
    @SerializedName("login_info")
    val loginInfo: LoginInfo,
    @SerializedName("additional_user_info")
    val additionalUserInfo: AdditionalUserInfo,
    @SerializedName("rsakey") val rsaKey: RSAKey?
)
