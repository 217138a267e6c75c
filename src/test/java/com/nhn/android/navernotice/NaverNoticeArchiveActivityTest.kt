/*
 * Checks the app's notice archive screen against a real HTTP server started on a local port for
 * each test. serveNotices starts the server, and it must run before the activity is built, because
 * it points the shared NaverNoticeManager at that server's port. The notice list is loaded off the
 * main thread, so waitFor keeps draining the main looper until the result appears on screen. One
 * test checks that a served notice shows up as a list row; the other checks that a server error
 * shows an alert and leaves the list without an adapter.
 */
package com.nhn.android.navernotice

import android.app.Application
import android.os.Looper
import android.widget.HeaderViewListAdapter
import android.widget.ListView
import android.widget.TextView
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.screen.setting.AudiNoticeArchiveActivity
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import java.net.InetSocketAddress

/**
 * Runs under a plain Application rather than the application class the manifest names, so only the
 * activity's own setup runs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NaverNoticeArchiveActivityTest {

    /**
     * Null until serveNotices runs; each test starts its own server, and stopServer shuts it down
     * afterwards.
     */
    private var server: HttpServer? = null

    /** A notice server on this machine that answers the list request with the given status and body. */
    private fun serveNotices(status: Int, body: String) {
        // Port 0 lets the system pick a free port, so tests never clash over a fixed one; a
        // backlog of 0 uses the system default.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // Only requests to this path get the given status; any other path gets HttpServer's
            // default 404.
            createContext("/moaNotice/moa/list.xml") { exchange ->
                val bytes = body.toByteArray()
                // When the length is 0, as with the empty body in the error test, HttpServer sends
                // a chunked body of any length rather than no body.
                exchange.sendResponseHeaders(status, bytes.size.toLong())
                // Closing the response body finishes the exchange.
                exchange.responseBody.use { it.write(bytes) }
            }
            start()
        }
        // This runs after start() so the real port is known; the manager is a singleton, so each
        // test must call this again to point it at its own server.
        NaverNoticeManager.getInstance().init("http://127.0.0.1:${server!!.address.port}", "naveraudio", null, null, false)
    }

    @After
    fun stopServer() {
        // Stops at once without waiting for open exchanges; the null check covers a test that
        // never started a server.
        server?.stop(0)
    }

    /**
     * Returns quietly after 10 seconds even if the condition is still false, so on timeout the
     * next assertions are what fail.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            // Runs the main-thread callbacks that the background load has posted; without this the
            // adapter or dialog would never appear.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun theArchiveListsTheNoticesTheServerSends() {
        serveNotices(200, """<?xml version="1.0" encoding="UTF-8"?>
            <notices>
              <notice><seq>7</seq><type>1</type><title>Server maintenance</title><content>Tonight</content><expsStartDate>2026-12-01</expsStartDate><expsStartTime>09:00</expsStartTime><expsEndDate>2026-12-31</expsEndDate><expsEndTime>18:00</expsEndTime></notice>
            </notices>""")

        // The app's own archive screen, the one its manifest names.
        val archive = Robolectric.buildActivity(AudiNoticeArchiveActivity::class.java).setup().get()
        val list = archive.findViewById<ListView>(R.id.noticeListView)
        waitFor { list.adapter != null }

        // The list has a header view, so its adapter is a HeaderViewListAdapter; the wrapped
        // adapter's count leaves the header out, so 1 means exactly one notice.
        val adapter = list.adapter as HeaderViewListAdapter
        assertEquals(1, adapter.wrappedAdapter.count)
        // Position 0 is the header, so position 1 is the row for the single served notice.
        val row = adapter.getView(1, null, list)
        assertTrue(row.findViewById<TextView>(R.id.titleText).text.contains("Server maintenance"))
        // The date shown is the notice's start date, with dots in place of the dashes.
        assertEquals("2026.12.01", row.findViewById<TextView>(R.id.dateText).text.toString())
        assertEquals(archive.getString(R.string.menu_notice), archive.findViewById<TextView>(R.id.tv_header_title).text.toString())
    }

    @Test
    fun aServerErrorShowsTheLoadErrorAndNoList() {
        // An empty body with status 500 is enough to make the load fail.
        serveNotices(500, "")

        val archive = Robolectric.buildActivity(NaverNoticeArchiveActivity::class.java).setup().get()
        waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }

        val alert = ShadowAlertDialog.getLatestAlertDialog()
        assertNotNull(alert)
        assertEquals(archive.getString(R.string.noticeLoadErrorMessage), shadowOf(alert).message.toString())
        // After a failed load the list never gets an adapter.
        assertEquals(null, archive.findViewById<ListView>(R.id.noticeListView).adapter)
    }
}
