/*
 * Receives taps on timestamp text: onSeek gets milliseconds, onLink the URL.
 */
package app.binding3

interface TimeLinkListener {
    fun onSeek(timeMillis: Long)
    fun onLink(url: String)
}
