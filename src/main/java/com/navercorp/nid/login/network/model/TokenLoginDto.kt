package com.navercorp.nid.login.network.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName as c

/**
 * rsaKey is nullable, so readers must handle a response without it.
 */
@Keep
data class TokenLoginDto(
    @c("login_info")
    val loginInfo: LoginInfo,
    @c("additional_user_info")
    val additionalUserInfo: AdditionalUserInfo,
    @c("rsakey") val rsaKey: RSAKey?
)
