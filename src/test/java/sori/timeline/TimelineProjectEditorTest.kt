/*
 * Checks the timeline editor's edits on a one-track project of 20 s: splitting, removing and
 * moving segments, and adding, adjusting, splitting and removing effects. Each successful edit
 * pushes an entry onto the editor's history, and undo and redo swap the project back and forth. A
 * refused edit returns false and records nothing. Merge runs a block with the editor as receiver
 * and gathers its actions into one tagged entry. The cases show that merges cannot nest, that a
 * block that throws loses its own edits without blocking later ones, and that reset inside a block
 * drops what it recorded.
 */
package sori.timeline

import com.naver.sorieditor.edit.SoriProjectEditor.Action
import com.naver.sorieditor.model.SoriEffect
import com.naver.sorieditor.model.SoriProject
import com.naver.sorieditor.model.SoriSegment
import com.naver.sorieditor.model.SoriTimeRange
import com.naver.sorieditor.model.SoriTrack
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * J77: the project editor's segment and effect edits, recorded in its undo/redo history.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TimelineProjectEditorTest {

    /**
     * The source range starts at sourceStart and has the same length as the target range; the
     * source itself is 60 s long and the md5 is left empty.
     */
    private fun segment(name: String, start: Double, end: Double, sourceStart: Double = 0.0) = SoriSegment(
        name = name,
        audioFileName = "$name.m4a",
        md5 = "",
        sourceDuration = 60.0,
        sourceTimeRange = SoriTimeRange(sourceStart, sourceStart + (end - start)),
        targetTimeRange = SoriTimeRange(start, end)
    )

    /**
     * Every project has one track and a duration of 20 s, and the segments and effects passed in
     * become that track's contents.
     */
    private fun project(vararg segments: SoriSegment, effects: List<SoriEffect> = emptyList(), allowEmptySpace: Boolean = true) =
        SoriProject(
            version = SoriProject.CURRENT_VERSION,
            id = "p1",
            title = "title",
            duration = 20.0,
            createdTimestamp = 1L,
            modifiedTimestamp = 1L,
            tracks = listOf(SoriTrack(allowEmptySpace, segments.toList(), effects))
        )

    @Test
    fun splitSegment_thenUndoAndRedo() {
        val initial = project(segment("a", 2.0, 5.0, sourceStart = 10.0))
        val editor = TimelineProjectEditor.create(initial)

        // Splitting at 3.5 cuts 1.5 s into the segment, so both halves keep their outer target
        // ends and the source is cut at 10 + 1.5 = 11.5.
        assertTrue(editor.splitSegmentAt(0, 3.5))

        val segments = editor.project.tracks[0].segments
        assertEquals(listOf(SoriTimeRange(2.0, 3.5), SoriTimeRange(3.5, 5.0)), segments.map { it.targetTimeRange })
        assertEquals(listOf(SoriTimeRange(10.0, 11.5), SoriTimeRange(11.5, 13.0)), segments.map { it.sourceTimeRange })
        val action = editor.history.current().actions.single() as Action.SplitSegment
        // The recorded action lists the indices of both halves, 0 and 1.
        assertEquals(listOf(0, 1), action.splitSegmentIndices)

        val undone = editor.history.undo()!!
        assertEquals(initial, editor.project)
        // Undo returns the entry it undid, whose data is the project as it was before the split.
        // The split was the only entry, so nothing earlier remains.
        assertEquals(initial, undone.data)
        assertTrue(undone.actions.single() is Action.SplitSegment)
        assertFalse(editor.history.hasPrevious())

        editor.history.redo()
        assertEquals(2, editor.project.tracks[0].segments.size)
    }

    @Test
    fun splitSegment_tooCloseToAnEdge_recordsNothing() {
        val editor = TimelineProjectEditor.create(project(segment("a", 2.0, 5.0)))

        // 2.005 lies only 0.005 s past the segment's start, and 7.0 lies past its end at 5.0; both
        // splits are refused.
        assertFalse(editor.splitSegmentAt(0, 2.005))
        assertFalse(editor.splitSegmentAt(0, 7.0))
        assertFalse(editor.history.hasPrevious())
    }

    @Test
    fun merge_pushesOneEntry_andNestedMergeFails() {
        val editor = TimelineProjectEditor.create(project(segment("a", 0.0, 4.0), segment("b", 4.0, 8.0)))

        editor.merge("REMOVE_SEGMENT") {
            // Inside a merge the editor's methods are called on the receiver, and removeSegment
            // returns the segment it took out.
            val removed = removeSegment(0, 0)
            assertEquals("a", removed.name)
            // Inside the merge each action sees the previous one's result.
            assertEquals(1, project.tracks[0].segments.size)
            // Moving "b" from 4..8 to start at 0 leaves a single segment at 0..4.
            moveSegment(0, 0, 0.0)
            canUndo()
        }

        val entry = editor.history.current()
        assertEquals("REMOVE_SEGMENT", entry.tag)
        // The block's edits land as one entry under the given tag, holding three actions.
        assertEquals(3, entry.actions.size)
        assertEquals(SoriTimeRange(0.0, 4.0), editor.project.tracks[0].segments.single().targetTimeRange)
        // The project's duration follows the edit, shrinking from 20 to the end of the remaining
        // segment at 4.
        assertEquals(4.0, editor.project.duration, 0.0)

        editor.history.undo()
        // One undo reverts the whole merge and brings both segments back.
        assertEquals(2, editor.project.tracks[0].segments.size)

        var failed = false
        editor.merge("OUTER") {
            try {
                // Starting a merge while another is running throws IllegalStateException.
                editor.merge("INNER") {}
            } catch (e: IllegalStateException) {
                failed = true
            }
        }
        assertTrue(failed)
    }

    @Test
    fun merge_blockThatThrows_leavesLaterEditsRecorded() {
        val editor = TimelineProjectEditor.create(project(segment("a", 0.0, 4.0)))

        try {
            editor.merge("TAG") {
                splitSegmentAt(0, 2.0)
                // error() throws IllegalStateException, which the catch around the merge takes.
                error("aborted")
            }
        } catch (expected: IllegalStateException) {
        }

        // The split made before the throw is not kept, so one segment remains.
        assertEquals(1, editor.project.tracks[0].segments.size)
        // The editor still works after the failed merge: a later split succeeds and goes into the
        // history.
        assertTrue(editor.splitSegmentAt(0, 2.0))
        assertTrue(editor.history.hasPrevious())
    }

    @Test
    fun merge_reset_dropsRecordedActions() {
        val editor = TimelineProjectEditor.create(project(segment("a", 0.0, 4.0)))

        editor.merge("TAG") {
            splitSegmentAt(0, 2.0)
            // reset drops the split recorded so far, so the merge ends with no history entry and
            // the project as it was.
            reset()
        }

        assertFalse(editor.history.hasPrevious())
        assertEquals(1, editor.project.tracks[0].segments.size)
    }

    @Test
    fun moveSegment_onOverlapPushesLaterSegments() {
        val editor = TimelineProjectEditor.create(
            project(segment("a", 0.0, 2.0), segment("b", 3.0, 5.0), segment("c", 6.0, 8.0))
        )

        assertTrue(editor.moveSegment(0, 0, 4.0))

        val ranges = editor.project.tracks[0].segments.map { it.name to it.targetTimeRange }
        // "a" lands right after "b" (5..7) and pushes "c" by the overlap (1 s).
        assertEquals(
            listOf("b" to SoriTimeRange(3.0, 5.0), "a" to SoriTimeRange(5.0, 7.0), "c" to SoriTimeRange(7.0, 9.0)),
            ranges
        )
        val action = editor.history.current().actions.single() as Action.MoveSegment
        assertEquals(0, action.oldSegmentIndex)
        // The action records the move by list position: "a" goes from index 0 to index 1, after
        // "b".
        assertEquals(1, action.newSegmentIndex)
    }

    @Test
    fun effects_addAdjustSplitAndRemove() {
        val editor = TimelineProjectEditor.create(project(segment("a", 0.0, 10.0)))
        val fade = SoriEffect(SoriEffect.Type.FADE_IN, emptyMap(), SoriTimeRange(1.0, 3.0))

        // The fade covers 1..3 s, and the values -2.0 and 30.0 given next reach past both ends of
        // the 0..20 project.
        editor.addEffect(0, fade)
        // Start is clamped at 0 and end at the project's duration.
        assertTrue(editor.adjustEffectRange(0, 0, -2.0, 30.0))
        assertEquals(SoriTimeRange(0.0, 20.0), editor.project.tracks[0].effects[0].targetTimeRange)
        // A range shorter than the minimum is refused.
        assertFalse(editor.adjustEffectRange(0, 0, 19.999, 0.0))

        // Deleting at 5.0, inside segment "a", also cuts the fade at 5.0 into two effects, 0..5
        // and 5..20.
        assertTrue(editor.deleteSegmentAt(0, 5.0))
        assertEquals(
            listOf(SoriTimeRange(0.0, 5.0), SoriTimeRange(5.0, 20.0)),
            editor.project.tracks[0].effects.map { it.targetTimeRange }
        )

        // removeEffect returns the effect it took out, here the second one.
        val removed = editor.removeEffect(0, 1)
        assertEquals(SoriTimeRange(5.0, 20.0), removed.targetTimeRange)
        assertEquals(1, editor.project.tracks[0].effects.size)

        // The first undo brings back the removed effect, and the second reverts the cut made by
        // the delete, leaving the single 0..20 fade.
        editor.history.undo()
        editor.history.undo()
        assertEquals(SoriTimeRange(0.0, 20.0), editor.project.tracks[0].effects.single().targetTimeRange)
    }
}
