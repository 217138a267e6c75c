package app.audio.ui

interface PageListener {
    /**
     * Receives the new page index whenever the current page changes.
     */
    fun onPageChanged(index: Int)
}
