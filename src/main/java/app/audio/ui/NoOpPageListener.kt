/*
 * PageListener that ignores page changes; AudioClipFragment's default when no host provides one.
 */
package app.audio.ui

class NoOpPageListener : PageListener {
    override fun onPageChanged(index: Int) {}
}
