/*
 * Thin wrappers over the login library's cookie manager: one reads the cookie string for a URL,
 * the other stores each Set-Cookie value under baseUrl and flushes once.
 */
package app.api

import com.navercorp.nid.login.cookie.NidCookieManager

fun getCookie(url: String?): String? {
    return NidCookieManager.getInstance().getCookie(url)
}

fun setCookies(baseUrl: String?, setCookieHeaders: List<String>) {
    if (setCookieHeaders.isEmpty()) return
    val cookieManager = NidCookieManager.getInstance()
    setCookieHeaders.forEach {
        cookieManager.setCookie(baseUrl, it)
    }
    cookieManager.flush()
}
