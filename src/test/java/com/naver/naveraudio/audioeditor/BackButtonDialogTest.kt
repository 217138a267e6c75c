package com.naver.naveraudio.audioeditor

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.naver.naveraudio.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * J69: the question the editor asks when it is left with edits (its own screen needs the FFmpeg
 * core, which does not load on this JVM): save answers true, leave answers false, cancel answers
 * nothing and closes the sheet.
 */
@RunWith(RobolectricTestRunner::class)
class BackButtonDialogTest {

    @Test
    fun labelsAnswerSaveLeaveOrNothing() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val answers = mutableListOf<Boolean>()
        fun click(id: Int) {
            BackButtonDialog.show(activity.supportFragmentManager) { answers += it }
            ShadowLooper.idleMainLooper()
            val dialog = activity.supportFragmentManager.findFragmentByTag("BackButtonDialog") as BackButtonDialog
            dialog.requireView().findViewById<View>(id).performClick()
            ShadowLooper.idleMainLooper()
        }

        click(R.id.third_label)
        click(R.id.second_label)
        assertEquals(listOf(true, false), answers)

        click(R.id.first_label)
        assertEquals(listOf(true, false), answers)
        assertNull(activity.supportFragmentManager.findFragmentByTag("BackButtonDialog"))
    }
}
