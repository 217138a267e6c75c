package com.navercorp.nid.login.api

/**
 * Why a login request was made, sent as the "statistics" parameter.
 */
@Suppress("EnumEntryName")
enum class LoginRequestReasonForStatistics(val value: String) {
    sso("sso"),
    sso_nocookie("sso_nocookie"),
    tokenRelogin("tokenRelogin"),
    tokenIssuedLogin("tokenIssuedLogin"),
    tokenAutoLogin("tokenAutoLogin"),
    limitedAccount("limitedAccount"),
}
