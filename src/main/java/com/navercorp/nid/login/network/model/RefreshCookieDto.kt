/*
 * Gson model pairing login_info with additional_user_info; @Keep keeps it through code shrinking
 * so these keys still bind.
 */
package com.navercorp.nid.login.network.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class RefreshCookieDto(
    @SerializedName("login_info")
    val loginInfo: LoginInfo,
    @SerializedName("additional_user_info")
    val additionalUserInfo: AdditionalUserInfo
)
