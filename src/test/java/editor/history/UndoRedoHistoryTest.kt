/*
 * Drives UndoRedoHistory through pushes, undos and a push that follows an undo, checking the
 * current entry, the hasNext/hasPrevious flags and the change events reported to a listener. The
 * history starts from an initial project, which becomes the bottom entry. A push made after an
 * undo drops the entries that could have been redone.
 */
package editor.history

import com.naver.sorieditor.edit.SoriProjectEditor.Action
import com.naver.sorieditor.model.SoriProject
import oh.History
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * J77: the editor's undo/redo history.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UndoRedoHistoryTest {

    /**
     * Only the title differs between projects, so it identifies each snapshot in the assertions.
     */
    private fun project(title: String) = SoriProject(0, "id", title, 1.0, 1L, 1L, emptyList())

    @Test
    fun push_undo_redo_andPushAfterUndoDropsRedo() {
        // The initial project becomes the first entry, and its only action is Action.None.
        val history = UndoRedoHistory(project("v0"))
        val events = mutableListOf<UndoableHistory.ChangeType>()
        // The listener is added after construction, so the initial entry produces no event.
        history.addListener(object : UndoableHistory.HistoryListener<Action, SoriProject> {
            override fun onChanged(type: UndoableHistory.ChangeType, history: History<Action, SoriProject>) {
                events += type
            }
        })

        // Only the initial entry exists, so there is nothing to undo and undo returns null.
        assertNull(history.undo())
        history.push(project("v1"), listOf(Action.UpdateTitle("v0", "v1")))
        history.push(project("v2"), listOf(Action.UpdateTitle("v1", "v2")), tag = "T")
        assertEquals("T", history.current().tag)

        // The returned entry holds the data of the state now current (v1), while its actions are
        // the ones that were reversed (v1 to v2).
        val undone = history.undo()!!
        assertEquals("v1", undone.data.title)
        // The undone entry reports the actions that were reversed.
        assertEquals(Action.UpdateTitle("v1", "v2"), undone.actions.single())
        assertTrue(history.hasNext())

        // Pushing v3 while v2 is still redoable drops v2, so hasNext turns false and redo returns
        // null.
        history.push(project("v3"), listOf(Action.UpdateTitle("v1", "v3")))
        assertFalse(history.hasNext())
        assertNull(history.redo())
        assertEquals("v3", history.current().data.title)

        // Two undos go from v3 to v1 and then to v0.
        history.undo()
        history.undo()
        assertEquals("v0", history.current().data.title)
        assertEquals(Action.None, history.current().actions.single())
        assertFalse(history.hasPrevious())
        // Three pushes give NEW and three undos that worked give UNDO; the undo at the start and
        // the redo that failed add no events.
        assertEquals(
            listOf(
                UndoableHistory.ChangeType.NEW, UndoableHistory.ChangeType.NEW, UndoableHistory.ChangeType.UNDO,
                UndoableHistory.ChangeType.NEW, UndoableHistory.ChangeType.UNDO, UndoableHistory.ChangeType.UNDO
            ),
            events
        )
    }
}
