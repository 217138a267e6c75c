package com.navercorp.nid.login.network.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The "login_info" part of a login answer: the result code and what to show for it.
 */
@Keep
data class LoginInfo(
    @SerializedName("code") val code: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("text") val text: String?,
    @SerializedName("inapp_view") val inAppView: String?,
    @SerializedName("redirect_url") val redirectUrl: String?,
    @SerializedName("server_timestamp") val serverTimestamp: String?,
)

/**
 * The "additional_user_info" part of a login answer: the account that is logged in.
 */
@Keep
data class AdditionalUserInfo(
    @SerializedName("result_id") val resultId: String?,
    @SerializedName("effective_id") val effectiveId: String?,
    @SerializedName("naver_full_id") val naverFullId: String?,
    @SerializedName("id_no") val idNo: String?,
    @SerializedName("id_type") val idType: String?,
    @SerializedName("is_junior") val isJunior: String?,
    @SerializedName("is_adult") val isAdult: String?,
    @SerializedName("is_realname") val isRealName: String?,
    @SerializedName("nbp_terms") val nbpTerms: String?,
    @SerializedName("birthday") val birthday: String?,
    @SerializedName("me2day_id") val me2dayId: String?,
    @SerializedName("private_sign") val privateSign: String?,
    @SerializedName("confident_id") val confidentId: String?,
)

/**
 * The simple-login token issued with a login.
 */
@Keep
data class OAuth(
    @SerializedName("token") val token: String?,
    @SerializedName("token_secret") val tokenSecret: String?,
)

/**
 * A fresh key for encrypting the next password login.
 */
@Keep
data class RSAKey(
    @SerializedName("keyname") val keyName: String?,
    @SerializedName("e") val exponent: String?,
    @SerializedName("n") val modulus: String?,
)
