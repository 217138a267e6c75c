package com.navercorp.nid.login.network.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Answer of a login that may issue a simple-login token.
 */
@Keep
data class GetTokenLoginDto(
    @SerializedName("login_info") val loginInfo: LoginInfo,
    @SerializedName("additional_user_info") val additionalUserInfo: AdditionalUserInfo,
    @SerializedName("oauth") val oauth: OAuth?,
    @SerializedName("rsakey") val rsaKey: RSAKey?,
)

/**
 * Answer of a token deletion.
 */
@Keep
data class DeleteTokenDto(
    @SerializedName("login_info") val loginInfo: LoginInfo,
    @SerializedName("additional_user_info") val additionalUserInfo: AdditionalUserInfo,
)

/**
 * Answer of a logout.
 */
@Keep
data class LogoutDto(
    @SerializedName("login_info") val loginInfo: LoginInfo,
    @SerializedName("additional_user_info") val additionalUserInfo: AdditionalUserInfo?,
)

/**
 * Which of the asked IDs the server trusts.
 */
@Keep
data class CheckConfidentIdDto(
    @SerializedName("ret_msg") val retMsg: String?,
    @SerializedName("ret_data") val retData: List<String>?,
)
