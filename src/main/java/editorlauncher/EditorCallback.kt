/*
 * Lets a screen accept a function to run when it closes.
 */
package editorlauncher

interface EditorCallback {
    fun setCloseCallback(callback: () -> Unit)
}
