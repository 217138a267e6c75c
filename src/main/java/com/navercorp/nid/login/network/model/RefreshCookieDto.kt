package com.navercorp.nid.login.network.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName as c

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
data class RefreshCookieDto(
    @c("login_info")
    val loginInfo: LoginInfo,
    @c("additional_user_info")
    val additionalUserInfo: AdditionalUserInfo
)
