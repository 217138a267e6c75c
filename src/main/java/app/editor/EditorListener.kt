/*
 * Callbacks notified with an EditorViewModel on attach and on detach.
 */
package app.editor

interface EditorListener {
    fun onEditorAttached(editorViewModel: EditorViewModel)
    fun onEditorDetached(editorViewModel: EditorViewModel)
}
