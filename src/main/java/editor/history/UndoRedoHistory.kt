/*
 * Keeps a list of project snapshots with a cursor, so the editor can step back and forward through
 * edits and tell listeners about each move. The list is never empty: it starts with the initial
 * project under a no-op action, and the cursor always points at the current entry. push appends
 * after cutting off any redo tail, while undo and redo only move the cursor. Listeners are
 * notified after the cursor has moved, so current() inside a callback already returns the new
 * state.
 */
package editor.history

import com.naver.sorieditor.edit.SoriProjectEditor
import com.naver.sorieditor.model.SoriProject
import oh.History
import java.util.concurrent.CopyOnWriteArraySet

class UndoRedoHistory(initialProject: SoriProject) :
    UndoableHistory<SoriProjectEditor.Action, SoriProject> {

    /**
     * A copy-on-write set ignores duplicate listeners and iterates over a snapshot, so a listener
     * may remove itself while being notified.
     */
    private val listeners = CopyOnWriteArraySet<UndoableHistory.HistoryListener<SoriProjectEditor.Action, SoriProject>>()
    private val entries = mutableListOf<History<SoriProjectEditor.Action, SoriProject>>(
        History(
            actions = listOf(SoriProjectEditor.Action.None),
            data = initialProject,
            timestamp = initialProject.modifiedTimestamp
        )
    )
    private var index = 0

    override fun current(): History<SoriProjectEditor.Action, SoriProject> {
        return entries[index]
    }

    private fun notifyListeners(
        type: UndoableHistory.ChangeType,
        newHistory: History<SoriProjectEditor.Action, SoriProject>
    ) {
        listeners.forEach {
            it.onChanged(type, newHistory)
        }
    }

    override fun addListener(listener: UndoableHistory.HistoryListener<SoriProjectEditor.Action, SoriProject>) {
        listeners.add(listener)
    }

    fun push(project: SoriProject, actions: List<SoriProjectEditor.Action>, tag: String? = null) {
        // A new entry discards every entry that could still be redone
        if (hasNext()) {
            // After two undos on [A, B, C] the cursor is 0; pushing D clears B and C, leaving [A,
            // D] with the cursor at 1.
            entries.subList(index + 1, entries.size).clear()
        }

        val history = History(
            actions = actions,
            data = project,
            timestamp = System.currentTimeMillis(),
            tag = tag
        )
        entries += history
        index++
        notifyListeners(UndoableHistory.ChangeType.NEW, history)
    }

    override fun removeListener(listener: UndoableHistory.HistoryListener<SoriProjectEditor.Action, SoriProject>) {
        listeners.remove(listener)
    }

    override fun redo(): History<SoriProjectEditor.Action, SoriProject>? {
        if (!hasNext()) {
            return null
        }
        index++
        val nextHistory = entries[index]
        notifyListeners(UndoableHistory.ChangeType.REDO, nextHistory)
        return nextHistory
    }

    override fun hasNext(): Boolean {
        // True only while the cursor is before the last entry: with three entries, index 1 gives
        // true and index 2 gives false.
        return index in 0 until entries.lastIndex
    }

    override fun hasPrevious(): Boolean {
        return index in 1..entries.lastIndex
    }

    override fun undo(): History<SoriProjectEditor.Action, SoriProject>? {
        if (!hasPrevious()) {
            return null
        }
        val oldHistory = entries[index]
        index--
        // The previous state is reported with the actions that were undone
        val previousHistory = entries[index].copy(actions = oldHistory.actions)
        notifyListeners(UndoableHistory.ChangeType.UNDO, previousHistory)
        return previousHistory
    }
}
