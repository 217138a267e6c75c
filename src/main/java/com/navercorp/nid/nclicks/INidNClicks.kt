package com.navercorp.nid.nclicks

/**
 * Sends the login screens' click statistics; the app registers one through [NidNClicks.init].
 */
interface INidNClicks {
    fun send(serviceCode: String): Boolean

    fun send(serviceCode: String, rank: Int): Boolean

    fun send(serviceCode: String, tag: String): Boolean

    fun sendWithParam(serviceCode: String, parameter: String): Boolean

    fun sendWithParamAndUrl(serviceCode: String, parameter: String, url: String): Boolean

    fun sendWithTheme(serviceCode: String, themeId: String, themeType: String): Boolean
}
