package com.naver.naveraudio.ui.menu

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.databinding2.PlaylistItemBindingBase
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MenuActivityTest {

    /**
     * J62: the menu, opened from the main screen, opens the settings page from its settings row
     * and, after back, the version page from its version row.
     */
    @Test
    fun settingsAndVersionRowsOpenTheirPages() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(MenuActivity::class.java, Intent(app, MenuActivity::class.java)).setup().get()
        val menu = DataBindingUtil.getBinding<PlaylistItemBindingBase>(
            activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        )!!.progressLayout.root as ViewGroup
        val settingsRow = menu.getChildAt(6)
        val versionRow = menu.getChildAt(7)

        settingsRow.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.fragments.last() is SettingFragment)

        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        versionRow.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.fragments.last() is VersionFragment)
    }
}
