/*
 * Holds one optional IDPInfo per provider in process memory only. Each inject call stores or
 * replaces that provider's info, and the flags and getters report what was stored. Nothing is
 * saved, so the app injects again in each process.
 */
package com.navercorp.nid.idp

/**
 * The social ID providers the app enabled; the login screens show a button for each.
 */
object NidIDPInjector {
    private var facebookIdpInfo: IDPInfo? = null
    private var lineIdpInfo: IDPInfo? = null
    private var googleIdpInfo: IDPInfo? = null

    val facebookInitialized: Boolean
        get() = facebookIdpInfo != null
    val lineInitialized: Boolean
        get() = lineIdpInfo != null
    val googleInitialized: Boolean
        get() = googleIdpInfo != null

    fun injectFacebookIdp(info: IDPInfo) {
        facebookIdpInfo = info
    }

    fun injectLineIdp(info: IDPInfo) {
        lineIdpInfo = info
    }

    fun injectGoogleIdp(info: IDPInfo) {
        googleIdpInfo = info
    }

    fun getFacebookIdpInfo(): IDPInfo? = facebookIdpInfo

    fun getLineIdpInfo(): IDPInfo? = lineIdpInfo

    fun getGoogleIdpInfo(): IDPInfo? = googleIdpInfo
}
