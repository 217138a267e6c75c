package com.naver.naveraudio.audioeditor

import android.app.Activity
import androidx.core.view.descendants
import com.naver.naveraudio.audioeditor.tutorial.TutorialActivity
import editorlauncher.EditorLauncher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * J69: the editor opens from EditorLauncher, shows the tutorial on its first start, and the
 * tutorial pages through its videos.
 */
@RunWith(RobolectricTestRunner::class)
class AudioEditorActivityTest {

    @Test
    fun editorOpensAndShowsTheTutorialOnce() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        EditorLauncher.startEditorActivity(caller, 7)
        val editorIntent = shadowOf(caller).nextStartedActivity
        assertEquals(AudioEditorActivity::class.java.name, editorIntent.component!!.className)

        val editor = Robolectric.buildActivity(AudioEditorActivity::class.java, editorIntent).setup().get()
        ShadowLooper.idleMainLooper()
        assertFalse(editor.isFinishing)
        // its controls sit inside SoriEditorLayout, which hands the editor to its descendants
        val editorLayout = editor.findViewById<android.view.ViewGroup>(com.naver.naveraudio.R.id.editor_layout)
        assertTrue(editorLayout.descendants.any { it.id == com.naver.naveraudio.R.id.undo_button })
        val tutorialIntent = shadowOf(editor).nextStartedActivity
        assertEquals(TutorialActivity::class.java.name, tutorialIntent.component!!.className)

        val tutorial = Robolectric.buildActivity(TutorialActivity::class.java, tutorialIntent).setup().get()
        ShadowLooper.idleMainLooper()
        val pager = tutorial.findViewById<androidx.viewpager2.widget.ViewPager2>(com.naver.naveraudio.R.id.pager)
        assertEquals(4, pager.adapter!!.itemCount)
        tutorial.findViewById<android.view.View>(com.naver.naveraudio.R.id.header_divider).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(1, pager.currentItem)
    }
}
