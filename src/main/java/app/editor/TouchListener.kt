/*
 * View-event, zoom and position callbacks; each defaults to doing nothing.
 */
package app.editor

interface TouchListener {
    fun onEvent(event: ViewEvent) {}
    fun onZoomChanged(zoom: Int) {}
    fun onPositionChanged(position: Int) {}
}
