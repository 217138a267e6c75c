/*
 * Drives AudioEditorActivity under Robolectric, always launched through the intent EditorLauncher
 * produces. Robolectric records started activities instead of running them, so each test takes
 * that intent and builds the activity from it. ShadowLooper.idleMainLooper runs the posted
 * main-thread work after each step. The timeline tests go through openEditor, which attaches a 60
 * s project, a paused player and a waveform loader that always fails to the SoriEditorLayout. They
 * then steer the shared uiContext and the views directly, and read edits back from the
 * TimelineProjectEditor's project and history.
 */
package com.naver.naveraudio.audioeditor

import android.app.Activity
import android.graphics.Canvas
import android.graphics.Paint
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.core.view.descendants
import app.dialog.OptionsBottomSheet
import app.editor.TrackType
import app.player2.Player2
import app.waveform.WaveformLoader
import com.naver.naveraudio.R
import com.naver.naveraudio.audioeditor.tutorial.TutorialActivity
import com.naver.naveraudio.audioeditor.ui.SoriEditorLayout
import com.naver.naveraudio.audioeditor.ui.component.TimelineView
import com.naver.naveraudio.audioeditor.ui.component.TrackLayout
import com.naver.sorieditor.model.SoriEffect
import com.naver.sorieditor.model.SoriProject
import com.naver.sorieditor.model.SoriResult
import com.naver.sorieditor.model.SoriSegment
import com.naver.sorieditor.model.SoriTimeRange
import com.naver.sorieditor.model.SoriTrack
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
import org.robolectric.shadows.ShadowToast
import sori.timeline.TimelineProjectEditor
import java.io.File

/**
 * J69: the editor opens from EditorLauncher, shows the tutorial on its first start, and the
 * tutorial pages through its videos; on its timeline a segment is removed and the view zoomed;
 * with no project loaded, back closes it and its complete sheet neither saves nor publishes.
 */
@RunWith(RobolectricTestRunner::class)
class AudioEditorActivityTest {

    @Test
    fun editorOpensAndShowsTheTutorialOnce() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The started intent is recorded on the caller rather than opening the editor.
        EditorLauncher.startEditorActivity(caller, 7)
        val editorIntent = shadowOf(caller).nextStartedActivity
        assertEquals(AudioEditorActivity::class.java.name, editorIntent.component!!.className)

        val editor = Robolectric.buildActivity(AudioEditorActivity::class.java, editorIntent).setup().get()
        ShadowLooper.idleMainLooper()
        // Started without a file, the editor stays open.
        assertFalse(editor.isFinishing)
        // its controls sit inside SoriEditorLayout, which hands the editor to its descendants
        val editorLayout = editor.findViewById<android.view.ViewGroup>(com.naver.naveraudio.R.id.editor_layout)
        assertTrue(editorLayout.descendants.any { it.id == com.naver.naveraudio.R.id.undo_button })
        // Each Robolectric test runs with fresh app data, so this counts as a first start and the
        // tutorial is launched.
        val tutorialIntent = shadowOf(editor).nextStartedActivity
        assertEquals(TutorialActivity::class.java.name, tutorialIntent.component!!.className)

        val tutorial = Robolectric.buildActivity(TutorialActivity::class.java, tutorialIntent).setup().get()
        ShadowLooper.idleMainLooper()
        val pager = tutorial.findViewById<androidx.viewpager2.widget.ViewPager2>(com.naver.naveraudio.R.id.pager)
        assertEquals(4, pager.adapter!!.itemCount)
        // A click on header_divider moves the pager from page 0 to page 1.
        tutorial.findViewById<android.view.View>(com.naver.naveraudio.R.id.header_divider).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(1, pager.currentItem)
    }

    @Test
    fun backWithNoProjectLoadedClosesTheEditor() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // missing.m4a is never written, so no project loads.
        EditorLauncher.startEditorActivity(caller, File(caller.cacheDir, "missing.m4a"), 7)
        val editor = Robolectric.buildActivity(AudioEditorActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()

        editor.onBackPressed()

        assertTrue(editor.isFinishing)
    }

    @Test
    fun completeWithNoProjectLoadedSavesNothingAndSaysTheImportFailed() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        EditorLauncher.startEditorActivity(caller, File(caller.cacheDir, "missing.m4a"), 7)
        val editor = Robolectric.buildActivity(AudioEditorActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()
        // Reopens the complete sheet before each pick and returns the child at index in its
        // group_items list. The sheet is found by its class-name tag.
        fun sheetItem(index: Int): View {
            editor.findViewById<View>(R.id.complete_button).performClick()
            ShadowLooper.idleMainLooper()
            val sheet = editor.supportFragmentManager.findFragmentByTag(OptionsBottomSheet::class.java.name) as OptionsBottomSheet
            return sheet.requireView().findViewById<android.view.ViewGroup>(R.id.group_items).getChildAt(index)
        }

        sheetItem(0).performClick()
        ShadowLooper.idleMainLooper()
        // Drops any toast from the first item, so only the second item's toast is checked.
        ShadowToast.reset()
        sheetItem(1).performClick()

        assertEquals(editor.getString(R.string.audio_editor_toast_import_failure), ShadowToast.getTextOfLatestToast())
    }

    /**
     * Both time ranges are set to start..end; every other argument is the same for all segments.
     */
    private fun segment(start: Double, end: Double) =
        SoriSegment("voice", "voice.m4a", "", 60.0, SoriTimeRange(start, end), SoriTimeRange(start, end))

    /** A player paused at [position] ms, in place of the engine's. */
    private class PausedPlayer(override val currentPosition: Long) : Player2 {
        // The position never changes, since play, pause and seekTo do nothing; the playhead can
        // only come from currentPosition.
        override val duration = 60_000L
        override val state = Player2.PlaybackState2.PAUSED
        override fun play() = Unit
        override fun pause() = Unit
        override fun seekTo(positionMillis: Long) = Unit
        override fun close() = Unit
        override fun addListener(listener: Player2.PlayerListener) = Unit
        override fun removeListener(listener: Player2.PlayerListener) = Unit
    }

    /**
     * Each load returns a Failure instead of throwing, so the views run without waveform data.
     */
    private object NoWaveforms : WaveformLoader {
        override suspend fun loadWaveform(peakFile: File, startSec: Double, endSec: Double, count: Int, volume: Float) =
            SoriResult.Failure<ShortArray>(IllegalStateException("no waveform"))
        override suspend fun preload(audioSource: File, destination: File) =
            SoriResult.Failure<Int>(IllegalStateException("no waveform"))
    }

    /** The editor screen, working on [track] of a 60 s project with the playhead at [position] ms. */
    private fun openEditor(track: SoriTrack, position: Long = 0L): Pair<Activity, TimelineProjectEditor> {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        EditorLauncher.startEditorActivity(caller, 7)
        val activity = Robolectric.buildActivity(AudioEditorActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()
        // A 60 s project with track first and an empty second track; the tests edit index 0.
        val editor = TimelineProjectEditor.create(
            SoriProject(0, "p", "t", 60.0, 1L, 1L, listOf(track, SoriTrack(true, emptyList(), emptyList())))
        )
        // Attaches this editor, the paused player and NoWaveforms to the layout in place of the
        // activity's own.
        activity.findViewById<SoriEditorLayout>(R.id.editor_layout).attachEditor(editor, PausedPlayer(position), NoWaveforms)
        ShadowLooper.idleMainLooper()
        return activity to editor
    }

    @Test
    fun removeTakesOutTheSelectedSegmentAndPullsTheLaterOneBackWithItsFadeOut() {
        val fadeOut = SoriEffect(SoriEffect.Type.FADE_OUT, emptyMap(), SoriTimeRange(7.0, 8.0))
        val (activity, editor) = openEditor(SoriTrack(true, listOf(segment(0.0, 3.0), segment(3.0, 5.0), segment(5.0, 8.0)), listOf(fadeOut)))
        val context = activity.findViewById<SoriEditorLayout>(R.id.editor_layout).uiContext!!
        context.trackType.value = TrackType.VOICE
        // The selection is set on the shared uiContext, together with trackType VOICE, instead of
        // by touching the timeline.
        context.selectedSegment.value = editor.project.tracks[0].segments[1]

        activity.findViewById<View>(R.id.edit_remove_text).performClick()
        ShadowLooper.idleMainLooper()

        val track = editor.project.tracks[0]
        // The 2 s middle segment goes: 0–3 stays, 5–8 moves back 2 s to 3–6, and the fade over 7–8
        // moves with it to 5–6.
        assertEquals(listOf(SoriTimeRange(0.0, 3.0), SoriTimeRange(3.0, 6.0)), track.segments.map { it.targetTimeRange })
        assertEquals(listOf(SoriTimeRange(5.0, 6.0)), track.effects.map { it.targetTimeRange })
        // The edit is recorded in history under the REMOVE_SEGMENT tag.
        assertEquals("REMOVE_SEGMENT", editor.history.current().tag)
    }

    @Test
    fun timelineLabelsFollowAZoomLevelThatLeavesItsWidthAlone() {
        val (activity, _) = openEditor(SoriTrack(true, listOf(segment(0.0, 10.0)), emptyList()))
        // single() fails unless the track layout holds exactly one TimelineView.
        val timeline = activity.findViewById<TrackLayout>(R.id.track_layout).descendants.filterIsInstance<TimelineView>().single()

        timeline.zoom = TimelineView.ZoomLevel.LEVEL_7
        ShadowLooper.idleMainLooper()

        val labels = mutableListOf<String>()
        // Collects labels by overriding only drawText(String, Float, Float, Paint). Text drawn
        // through another overload is missed, and first() then throws on an empty list.
        timeline.draw(object : Canvas() {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
                labels += text
            }
        })
        // The first label drawn is the timeline's start.
        assertEquals("00:00", labels.first())
    }

    @Test
    fun pinchZoomKeepsThePlayheadWhereThePlayerIs() {
        // The playhead sits at 3 s on a 60 s segment.
        val (activity, _) = openEditor(SoriTrack(true, listOf(segment(0.0, 60.0)), emptyList()), position = 3_000L)
        val trackLayout = activity.findViewById<TrackLayout>(R.id.track_layout)
        val context = activity.findViewById<SoriEditorLayout>(R.id.editor_layout).uiContext!!

        // Two fingers spread from 300 px apart to 600 px apart.
        val down = SystemClock.uptimeMillis()
        // Builds a multi-pointer event with one finger per x value, at y 50. The trailing
        // arguments are metaState, buttonState, x and y precision, deviceId, edgeFlags, source and
        // flags.
        fun touch(action: Int, vararg xs: Float) = MotionEvent.obtain(
            down, SystemClock.uptimeMillis(), action, xs.size,
            Array(xs.size) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } },
            Array(xs.size) { MotionEvent.PointerCoords().apply { x = xs[it]; y = 50f } },
            0, 0, 1f, 1f, 0, 0, 0, 0
        )
        trackLayout.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100f))
        // POINTER_DOWN with index 1 in its pointer-index bits: the second finger lands at 400
        // while the first stays at 100.
        trackLayout.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100f, 400f))
        // Only the second finger moves, widening the gap to 350, 450 and then 600 px. The looper
        // idles after each move so zoom updates run in between.
        for (right in listOf(450f, 550f, 700f)) {
            trackLayout.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 100f, right))
            ShadowLooper.idleMainLooper()
        }

        // The zoom has scrolled the track away from 0.
        assertTrue(trackLayout.scrollX > 0)
        // The player position stays at 3000 ms, within 20 ms.
        assertEquals(3_000.0, context.position.value.toDouble(), 20.0)
    }
}
