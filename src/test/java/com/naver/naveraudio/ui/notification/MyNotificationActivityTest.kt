/*
 * Checks the notification inbox under Robolectric in three states. Logged out, a prompt row leads
 * to the login activity. Logged in, a local API server returns two notifications that must appear
 * under today's header and below the title bar. In the paging test, the handler holds the second
 * page on a latch, so the loading row can be seen before and after that page arrives. logIn stores
 * a login result and session cookies before the main screen launches, and asynchronous loads are
 * awaited with MainScreen.waitUntil.
 */
package com.naver.naveraudio.ui.notification

import android.content.Intent
import android.os.Looper
import android.widget.ProgressBar
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.databinding.DataBindingUtil
import app.databinding2.ItemClickableBaseBinding
import com.naver.naveraudio.R
import com.naver.naveraudio.login.NoUiLoginActivity
import auth.model.LoginInfo
import auth.model.NidUserInfo
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.preference.NidLoginPreferenceManager
import android.net.Uri
import com.naver.naveraudio.ui.launch.LaunchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import testsupport.LocalApi
import testsupport.MainScreen
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MyNotificationActivityTest {

    /**
     * J56: the notification inbox, opened from the main screen by a logged-out user, asks for a
     * login instead of listing notifications, and its prompt opens the login.
     */
    @Test
    fun loggedOutInboxPromptsForLoginAndThePromptOpensIt() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(
            MyNotificationActivity::class.java, Intent(app, MyNotificationActivity::class.java)
        ).setup().get()
        // Drains posted work so the title bar and the prompt binding are in place before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(MainScreen.viewWithText(activity.binding.titleBar, "Notifications") != null)

        // The prompt's binding is looked up on the induceContent view; clicking its subtitle
        // starts the login, which the application shadow records as its next started activity.
        val prompt = DataBindingUtil.findBinding<ItemClickableBaseBinding>(activity.findViewById(R.id.induceContent))!!
        prompt.subtitleText.performClick()
        val login = shadowOf(app).nextStartedActivity
        assertEquals(NoUiLoginActivity::class.java.name, login.component!!.className)
    }

    /**
     * J56: a logged-in user's inbox, opened by the main screen's link, lists the served
     * notifications under their day's header.
     */
    @Test
    fun loggedInInboxListsTheServedNotificationsUnderTheirDay() = LocalApi { path, _ ->
        val now = System.currentTimeMillis()
        // Only the notifications path gets a body; any other path returns null. The timestamps are
        // now and one minute earlier, so both rows fall under today's header.
        if (path != "/audioclip/v1/users/me/notifications") null else """{"userId":"someone","notifications":[
            {"id":"1","type":"NOTICE","title":"New clip","content":"A new clip is out","timestamp":$now,"isRead":false,"link":""},
            {"id":"2","type":"NOTICE","title":"New comment","content":"Someone answered","timestamp":${now - 60_000},"isRead":true,"link":""}]}"""
    }.use { api ->
        api.serve(network.client.AudioClipApiClient, "audioclip/")
        logIn()
        val screen = MainScreen.launch()
        val launcher = Robolectric.buildActivity(
            LaunchActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("naveraudio://move?to=notification"))
        ).setup().get()
        // The launcher hands on the link intent; delivering it to the main screen makes that
        // screen start the inbox, which is read back as its next started activity.
        screen.deliver(shadowOf(launcher).nextStartedActivity)
        val inbox = shadowOf(screen.activity).nextStartedActivity
        assertEquals(MyNotificationActivity::class.java.name, inbox.component!!.className)

        // The inbox is built from the very intent the main screen started, so whatever that intent
        // carries reaches the activity.
        val activity = Robolectric.buildActivity(MyNotificationActivity::class.java, inbox).setup().get()
        val root = activity.window.decorView
        val listed = { MainScreen.textsIn(root).let { "New clip" in it && "New comment" in it } }
        // waitUntil repeats the check, and the texts on screen become the failure message if it
        // never holds.
        assertTrue(MainScreen.textsIn(root).toString(), screen.waitUntil(listed))
        val texts = MainScreen.textsIn(root)
        // Today's header must come before the first row, e.g. texts [Today, New clip, New comment]
        // give index 0 < 1. A missing header gives -1, which lies outside the range and fails.
        assertTrue(texts.toString(), texts.indexOf(activity.getString(R.string.today)) in 0 until texts.indexOf("New clip"))
        // the rows lie below the title bar, not under it
        screen.idle()
        val row = IntArray(2).also { MainScreen.viewWithText(root, "New clip")!!.getLocationInWindow(it) }
        val bar = IntArray(2).also { activity.binding.titleBar.getLocationInWindow(it) }
        // A row's top must sit at or below the bar's bottom edge, e.g. a bar at y 0 with height 56
        // needs the row's top at 56 or more.
        assertTrue("row at ${row[1]}, bar at ${bar[1]}", row[1] >= bar[1] + activity.binding.titleBar.height)
        // Ends the block with Unit so the expression-bodied test function returns Unit.
        Unit
    }

    /**
     * J56: while the inbox loads its next page, a loading row stands at the end of its list, and
     * it goes once the page is in.
     */
    @Test
    fun inboxShowsALoadingRowWhileItsNextPageLoads() {
        // Holds the next-page response until it is counted down, keeping the loading row on
        // screen; await gives up after five seconds, so the handler always answers.
        val nextPage = CountDownLatch(1)
        LocalApi { path, query ->
            when {
                // The first page carries an after cursor of "1", so the inbox asks again with
                // after= in the query; that request hits the blocking branch and then gets an
                // empty page.
                path != "/audioclip/v1/users/me/notifications" -> null
                "after=" in query -> nextPage.await(5, TimeUnit.SECONDS).let { """{"userId":"someone","notifications":[]}""" }
                else -> """{"userId":"someone","cursors":{"after":"1"},"notifications":[{"id":"1","type":"NOTICE",
                    "title":"New clip","content":"A new clip is out","timestamp":${System.currentTimeMillis()},"isRead":false,"link":""}]}"""
            }
        }.use { api ->
            api.serve(network.client.AudioClipApiClient, "audioclip/")
            logIn()
            val screen = MainScreen.launch()
            val app = RuntimeEnvironment.getApplication()
            val activity = Robolectric.buildActivity(
                MyNotificationActivity::class.java, Intent(app, MyNotificationActivity::class.java)
            ).setup().get()
            // True when the first RecyclerView found has a ProgressBar among its direct children,
            // which is how the loading row is recognised.
            val loadingRow = { findList(activity.window.decorView)?.children?.any { it is ProgressBar } == true }
            assertTrue(screen.waitUntil(loadingRow))
            // Releasing the latch lets the empty second page return, after which the loading row
            // must be gone.
            nextPage.countDown()
            assertTrue(screen.waitUntil { !loadingRow() })
        }
    }

    /**
     * Depth-first search that checks the view itself first and returns the first RecyclerView
     * found, or null if there is none.
     */
    private fun findList(view: android.view.View): RecyclerView? = view as? RecyclerView
        ?: (view as? android.view.ViewGroup)?.children?.firstNotNullOfOrNull { findList(it) }

    /**
     * Fakes a logged-in session for user "someone": a successful login result plus the NID_AUT and
     * NID_SES cookies for the login domain.
     */
    private fun logIn() {
        NidLoginPreferenceManager.setNidLoginResult(
            NidUserInfo(id = "someone", userSeq = "1"),
            LoginInfo("", LoginResult.LoginResultType.SUCCESS, null, null, null, null, "", "")
        )
        NidCookieManager.getInstance().setCookie("https://nid.naver.com", "NID_AUT=token; Domain=.naver.com; Path=/")
        NidCookieManager.getInstance().setCookie("https://nid.naver.com", "NID_SES=session; Domain=.naver.com; Path=/")
    }
}
