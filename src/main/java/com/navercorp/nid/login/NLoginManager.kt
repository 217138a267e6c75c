package com.navercorp.nid.login

import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.LoginResultInfo

/**
 * The login state of NidLoginManager read through functions, as the SDK's callers (Java ones
 * included) ask for it.
 */
object NLoginManager {

    @JvmStatic
    fun isLoggedIn(): Boolean = NidLoginManager.isLoggedIn

    @JvmStatic
    fun getEffectiveId(): String? = NidLoginManager.effectiveId

    @JvmStatic
    fun getNaverFullId(): String? = NidLoginManager.naverFullId

    @JvmStatic
    fun getIdNo(): String? = NidLoginManager.idNo

    @JvmStatic
    fun getCookie(): String? = NidLoginManager.cookie

    @JvmStatic
    fun getLoginAccountInfo(): LoginResult.AccountInfo = NidLoginManager.loginAccountInfo

    @JvmStatic
    fun getLoginResultInfo(): LoginResultInfo = NidLoginManager.loginResultInfo
}
