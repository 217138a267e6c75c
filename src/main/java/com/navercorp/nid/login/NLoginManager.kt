package com.navercorp.nid.login

import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.LoginResultInfo

/**
 * The login state of NidLoginManager read through functions, as the SDK's callers (Java ones
 * included) ask for it.
 */
object NLoginManager {

    @JvmStatic
    fun isLoggedIn(): Boolean = NidLoginManager.isLoggedIn()

    @JvmStatic
    fun getEffectiveId(): String? = NidLoginManager.getEffectiveId()

    @JvmStatic
    fun getNaverFullId(): String? = NidLoginManager.getNaverFullId()

    @JvmStatic
    fun getIdNo(): String? = NidLoginManager.getIdNo()

    @JvmStatic
    fun getCookie(): String? = NidLoginManager.getCookie()

    @JvmStatic
    fun getLoginAccountInfo(): LoginResult.AccountInfo = NidLoginManager.getLoginAccountInfo()

    @JvmStatic
    fun getLoginResultInfo(): LoginResultInfo = NidLoginManager.getLoginResultInfo()
}
