/*
 * Holds the app install timestamp sent with a login log.
 */
package com.naver.naveraudio.network.api.params

data class LoginLogParam(
    val appInstallTimestamp: Long
)
