/*
 * Builds a one-track project whose segment covers 0–10 in both source and target, with a fade-in
 * on 0–3 and a fade-out on 7–10. Each action runs inside TimelineProjectEditor.merge under a tag,
 * and the test checks the resulting ranges and the current history entry. Every test creates its
 * own editor, so project and history start fresh. Besides ShiftSegmentAction, the tests check how
 * MergeSegmentsAction and TrackLayoutMergeActions settle overlap between segments on the same
 * track.
 */
package com.naver.naveraudio.audioeditor.ui.component

import com.naver.sorieditor.model.SoriEffect
import com.naver.sorieditor.model.SoriProject
import com.naver.sorieditor.model.SoriSegment
import com.naver.sorieditor.model.SoriTimeRange
import com.naver.sorieditor.model.SoriTrack
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import sori.timeline.TimelineProjectEditor

/**
 * J69: dragging a segment's end in the multitrack editor: the segment and the effects on it
 * follow, as one undoable edit.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ShiftSegmentActionTest {

    /**
     * Source range and then target range are both 0–10; the copy calls below name these two
     * parameters.
     */
    private val segment = SoriSegment(
        "voice", "voice.m4a", "", 60.0, SoriTimeRange(0.0, 10.0), SoriTimeRange(0.0, 10.0)
    )
    private val fadeIn = SoriEffect(SoriEffect.Type.FADE_IN, emptyMap(), SoriTimeRange(0.0, 3.0))
    private val fadeOut = SoriEffect(SoriEffect.Type.FADE_OUT, emptyMap(), SoriTimeRange(7.0, 10.0))

    private fun editor() = TimelineProjectEditor.create(
        SoriProject(0, "p", "t", 20.0, 1L, 1L, listOf(SoriTrack(true, listOf(segment), listOf(fadeIn, fadeOut))))
    )

    @Test
    fun shorteningTheEnd_trimsSegmentAndFadeOut_inOneHistoryEntry() {
        val editor = editor()
        // Shifting the end by -2 moves it from 10 to 8. The fade-in on 0–3 lies wholly before the
        // new end and keeps its range, while the fade-out on 7–10 is cut to 7–8.
        editor.merge("SHIFT") { ShiftSegmentAction(0, segment, -2.0, listOf(fadeIn, fadeOut)).invoke(this) }

        val track = editor.project.tracks[0]
        assertEquals(SoriTimeRange(0.0, 8.0), track.segments.single().targetTimeRange)
        assertEquals(SoriTimeRange(0.0, 3.0), track.effects[0].targetTimeRange)
        assertEquals(SoriTimeRange(7.0, 8.0), track.effects[1].targetTimeRange)
        // The merge leaves a single entry tagged SHIFT, so one undo brings back the end at 10.
        assertEquals("SHIFT", editor.history.current().tag)

        editor.history.undo()
        assertEquals(SoriTimeRange(0.0, 10.0), editor.project.tracks[0].segments.single().targetTimeRange)
    }

    @Test
    fun segmentNoLongerOnTrack_changesNothing() {
        val editor = editor()
        // The copy has another name, so it no longer equals the track's segment and the action has
        // nothing to shift.
        val other = segment.copy(name = "gone")
        editor.merge("SHIFT") { ShiftSegmentAction(0, other, -2.0, emptyList()).invoke(this) }

        assertEquals(SoriTimeRange(0.0, 10.0), editor.project.tracks[0].segments.single().targetTimeRange)
        // The current entry has no tag, so nothing was recorded under SHIFT.
        assertEquals(null, editor.history.current().tag)
    }

    @Test
    fun movingASegmentOntoTheStartOfAnother_cutsItsCoveredPiece() {
        // later sits on target 20–25 and is five long.
        val later = SoriSegment(
            "bgm", "bgm.m4a", "", 60.0, SoriTimeRange(0.0, 5.0), SoriTimeRange(20.0, 25.0)
        )
        val editor = TimelineProjectEditor.create(
            SoriProject(0, "p", "t", 30.0, 1L, 1L, listOf(SoriTrack(true, listOf(segment, later), listOf(fadeOut))))
        )
        editor.merge("MOVE_SEGMENT") { MergeSegmentsAction(0, 1, 0.0).invoke(this) }

        val track = editor.project.tracks[0]
        // Afterwards one segment covers 0–5 and the other only 5–10, so the piece of the first
        // segment under the moved one is cut away.
        assertEquals(
            listOf(SoriTimeRange(0.0, 5.0), SoriTimeRange(5.0, 10.0)),
            track.segments.map { it.targetTimeRange }.sortedBy { it.start }
        )
        // The fade-out on 7–10 lies in the kept piece and is unchanged.
        assertEquals(SoriTimeRange(7.0, 10.0), track.effects.single().targetTimeRange)
        assertEquals("MOVE_SEGMENT", editor.history.current().tag)
    }

    @Test
    fun draggingTheStartOverAnEarlierSegment_removesItAndExtendsTheDraggedOne() {
        // earlier covers target 4–6, and dragged covers 10–20.
        val earlier = SoriSegment(
            "bgm", "bgm.m4a", "", 60.0, SoriTimeRange(0.0, 2.0), SoriTimeRange(4.0, 6.0)
        )
        val dragged = segment.copy(sourceTimeRange = SoriTimeRange(10.0, 20.0), targetTimeRange = SoriTimeRange(10.0, 20.0))
        val editor = TimelineProjectEditor.create(
            SoriProject(0, "p", "t", 30.0, 1L, 1L, listOf(SoriTrack(true, listOf(earlier, dragged), emptyList())))
        )
        // Moving the dragged start by -7 takes it from 10 to 3, past the whole of earlier. earlier
        // is removed rather than cut, which leaves one segment on 3–20.
        editor.merge("ADJUST_SEGMENT_RANGE") { TrackLayoutMergeActions(0, dragged, -7.0, emptyList()).invoke(this) }

        assertEquals(SoriTimeRange(3.0, 20.0), editor.project.tracks[0].segments.single().targetTimeRange)
        assertEquals("ADJUST_SEGMENT_RANGE", editor.history.current().tag)
    }
}
