/*
 * Exercises the cookie manager obtained from getInstance. Cookies parsed from answer headers are
 * stored and then read back as one Cookie header string. A session counts only when both NID_AUT
 * and NID_SES are present.
 */
package com.navercorp.nid.login.cookie

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NidCookieManagerTest {

    private val manager = NidCookieManager.getInstance()

    @Test
    fun sessionCookiesComeFromTheAnswerHeadersAndGoOutAsOneHeader() {
        // The map uses a lower-case set-cookie key next to an unrelated Content-Type entry. Two
        // cookies come back, so only the set-cookie values are parsed.
        val cookies = manager.getCookieFromHeader(
            mapOf(
                "set-cookie" to listOf("NID_AUT=a1; Domain=.naver.com; Path=/", "NID_SES=s1; Domain=.naver.com; Path=/"),
                "Content-Type" to listOf("text/xml"),
            ),
        )
        assertEquals(2, cookies.size)

        manager.setCookies(cookies)
        manager.setCookie(NidCookieManager.NID_URL, "NNB=browser; Domain=.naver.com; Path=/")

        assertTrue(manager.isExistNidCookie())
        // Without the flag, the two session cookies are expected joined with "; ". With true, the
        // NNB cookie set above is appended as well.
        assertEquals("NID_AUT=a1; NID_SES=s1", manager.getNidCookie(false))
        assertEquals("NID_AUT=a1; NID_SES=s1; NNB=browser", manager.getNidCookie(true))
    }

    @Test
    fun halfASessionIsNoSessionAndRemovingClearsBothCookies() {
        // With NID_SES alone, hasNidCookie reports a cookie, but isExistNidCookie and getNidCookie
        // treat the session as absent.
        manager.setCookie(NidCookieManager.NID_URL, "NID_SES=s1; Domain=.naver.com; Path=/")
        assertTrue(manager.hasNidCookie())
        assertFalse(manager.isExistNidCookie())
        assertNull(manager.getNidCookie(true))

        manager.setCookie(NidCookieManager.NID_URL, "NID_AUT=a1; Domain=.naver.com; Path=/")
        // removeNidCookie is expected to clear both session cookies, so hasNidCookie turns false.
        manager.removeNidCookie()

        assertFalse(manager.hasNidCookie())
    }
}
