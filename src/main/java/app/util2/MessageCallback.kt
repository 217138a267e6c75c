/*
 * VoiceCreatorHelper calls this to show a message or to report a passed check.
 */
package app.util2

interface MessageCallback {
    fun showMessage(msg: String)
    fun isValid()
}
