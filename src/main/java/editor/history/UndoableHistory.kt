/*
 * Declares a history that steps back and forward through entries and reports each move to
 * observers, tagged as a new entry, an undo or a redo.
 */
package editor.history

import oh.History
import observable.Observable

interface UndoableHistory<T, D> : Observable<UndoableHistory.HistoryListener<T, D>> {
    enum class ChangeType {
        NEW,
        UNDO,
        REDO
    }

    interface HistoryListener<T, D> {
        fun onChanged(type: ChangeType, history: History<T, D>)
    }

    fun current(): History<T, D>

    fun redo(): History<T, D>?

    fun undo(): History<T, D>?

    fun hasNext(): Boolean

    fun hasPrevious(): Boolean
}
