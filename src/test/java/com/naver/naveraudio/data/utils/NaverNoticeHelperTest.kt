/*
 * Runs the JDK's built-in HTTP server on a free loopback port as the notice count endpoint and
 * points the notice manager at it. Through a registered listener, it checks that the count 3
 * arrives and that a second check made right after sends no second request. The server lives in a
 * field so the @After method stops it even when an assertion fails; the listener is removed in
 * finally for the same reason.
 */
package com.naver.naveraudio.data.utils

import android.app.Application
import android.os.Looper
import com.nhn.android.navernotice.NaverNoticeManager
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NaverNoticeHelperTest {

    private var server: HttpServer? = null

    @After
    fun stopServer() {
        server?.stop(0)
    }

    @Test
    fun theNewNoticeCountReachesTheListenersAndIsAskedAtMostOnceAnHour() {
        val requests = AtomicInteger()
        // Port 0 lets the system pick a free port, read back through server.address; every request
        // is counted for the once-an-hour check.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/moaNotice/moa/count.xml") { exchange ->
                requests.incrementAndGet()
                val bytes = "<result><count>3</count></result>".toByteArray()
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
            start()
        }
        NaverNoticeManager.getInstance().init("http://127.0.0.1:${server!!.address.port}", "naveraudio", null, null, false)
        val counts = mutableListOf<Int>()
        val listener = NaverNoticeManager.NewNoticeCountRequestHandler { counts += it }
        NaverNoticeHelper.registerNewNoticeListener(listener)
        try {
            val context = RuntimeEnvironment.getApplication()
            NaverNoticeHelper.checkNewNoticeCount(context)
            // The count arrives asynchronously, so this polls for up to ten seconds, idling the
            // main looper so that a callback posted to it can run.
            val end = System.currentTimeMillis() + 10_000
            while (counts.isEmpty() && System.currentTimeMillis() < end) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertEquals(listOf(3), counts)

            // A second check made within the hour must not reach the server: after a short wait
            // the request count is still 1.
            NaverNoticeHelper.checkNewNoticeCount(context)
            Thread.sleep(200)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(1, requests.get())
        } finally {
            NaverNoticeHelper.unregisterNewNoticeListener(listener)
        }
    }
}
