/*
 * Drives the menu screen under Robolectric. Each test builds MenuActivity directly, clicks a row
 * or shows a page, then drains the main looper before reading the fragment manager's last fragment
 * and its views. The first test walks from the menu's settings row to the settings page, goes
 * back, then opens the version page, checking that row titles are filled and rows stack at
 * distinct heights. The second points the API client at a local server whose handler returns null,
 * fakes a logged-in user through stored login data and cookies, and waits for the error toast.
 */
package com.naver.naveraudio.ui.menu

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.databinding2.PlaylistItemBindingBase
import auth.model.LoginInfo
import auth.model.NidUserInfo
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.customview.SettingItemView
import com.naver.naveraudio.legacy.customview.SettingSwitchItemView
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.preference.NidLoginPreferenceManager
import com.nhn.android.navernotice.NaverNoticeData
import com.nhn.android.navernotice.NaverNoticeUtil
import network.client.AudioClipApiClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testsupport.LocalApi

/**
 * Robolectric runs activities, views and the main looper inside the JVM, so clicks and fragment
 * changes take effect only when the looper is idled.
 */
@RunWith(RobolectricTestRunner::class)
class MenuActivityTest {

    /**
     * J62: the menu, opened from the main screen, opens the settings page from its settings row
     * and, after back, the version page from its version row, naming the newer version announced.
     */
    @Test
    fun settingsAndVersionRowsOpenTheirPages() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(MenuActivity::class.java, Intent(app, MenuActivity::class.java)).setup().get()
        // The content view's first child is bound as PlaylistItemBindingBase, and the root of its
        // progressLayout holds the menu rows; the settings and version rows are picked by child
        // index 6 and 7, so reordering that layout breaks this test.
        val menu = DataBindingUtil.getBinding<PlaylistItemBindingBase>(
            activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        )!!.progressLayout.root as ViewGroup
        val settingsRow = menu.getChildAt(6)
        val versionRow = menu.getChildAt(7)

        settingsRow.performClick()
        // Clicks post fragment transactions to the main looper; idling runs them so the fragments
        // list already ends with the new page.
        shadowOf(Looper.getMainLooper()).idle()
        val settings = activity.supportFragmentManager.fragments.last()
        assertTrue(settings is SettingFragment)
        // Its shown rows read their titles, one under another.
        val rows = mutableListOf<View>()
        // Walks the tree depth-first, skipping a hidden view together with all its children, and
        // stops at a setting row so views nested inside a row are not counted again.
        fun collect(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is SettingItemView || v is SettingSwitchItemView) rows += v
            else if (v is ViewGroup) (0 until v.childCount).forEach { collect(v.getChildAt(it)) }
        }
        collect(settings.requireView())
        assertTrue(rows.size >= 3)
        rows.forEach { assertTrue(it.findViewById<TextView>(R.id.tv_title).text.isNotBlank()) }
        // Window y positions of the rows; all distinct means no two rows share a top, e.g. tops
        // 100, 180, 260 pass while 100, 100, 180 fail.
        val tops = rows.map { row -> IntArray(2).also { row.getLocationInWindow(it) }[1] }
        assertEquals(tops.size, tops.distinct().size)

        // Back pops the settings page, so the version page is shown on its own afterwards.
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        // A newer version is announced: the version page names it.
        NaverNoticeUtil.saveUpdateNoticeInfo(app, NaverNoticeData().apply { updateVersion = "2250000" })
        versionRow.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.fragments.last() is VersionFragment)
        val versionInfo = activity.supportFragmentManager.fragments.last().requireView().findViewById<TextView>(R.id.tv_app_version_info)
        assertTrue(versionInfo.text.toString(), "2250000" in versionInfo.text)
        // The version page's rows read their titles, one under another.
        val versionRows = listOf(R.id.view_license_info, R.id.view_privacy_policy, R.id.view_term_of_use)
            .map { activity.supportFragmentManager.fragments.last().requireView().findViewById<View>(it) }
        versionRows.forEach { assertTrue(it.findViewById<TextView>(R.id.tv_title).text.isNotBlank()) }
        // Three rows and three distinct tops are needed, so any two rows sharing a top fail the
        // check.
        assertEquals(3, versionRows.map { row -> IntArray(2).also { row.getLocationInWindow(it) }[1] }.distinct().size)
    }

    /** A creator's channel list whose load fails says so, instead of staying empty in silence. */
    @Test
    fun myChannelsThatFailToLoadShowAnError() = LocalApi { _, _ -> null }.use { api ->
        api.serve(AudioClipApiClient, "audioclip/")
        // Fakes a logged-in user: a successful login result is stored here, and the two session
        // cookies are set below.
        NidLoginPreferenceManager.setNidLoginResult(
            NidUserInfo(id = "someone", userSeq = "1"),
            LoginInfo("", LoginResult.LoginResultType.SUCCESS, null, null, null, null, "", "")
        )
        NidCookieManager.getInstance().setCookie("https://nid.naver.com", "NID_AUT=token; Domain=.naver.com; Path=/")
        NidCookieManager.getInstance().setCookie("https://nid.naver.com", "NID_SES=session; Domain=.naver.com; Path=/")
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(MenuActivity::class.java, Intent(app, MenuActivity::class.java)).setup().get()

        activity.showFragment(MyChannelsFragment.newInstance(3))
        // Polls for up to 5000 ms, idling the main looper every 50 ms, because the failure toast
        // appears only after the failed request's result reaches the main looper.
        val deadline = System.currentTimeMillis() + 5000
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }

        // The request list is the assertion message, so a failure shows which paths were actually
        // requested.
        assertTrue(api.requests.toString(), api.requests.any { it.startsWith("/audioclip/contents-providers/me/channels?") })
        assertEquals(app.getString(R.string.internal_server_error_please_retry), ShadowToast.getTextOfLatestToast())
        // Clears the fake session cookie set at the start of this test.
        NidCookieManager.getInstance().removeNidCookie()
    }
}
