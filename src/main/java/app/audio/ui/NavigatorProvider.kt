/*
 * Implemented by a host so that attached AudioClipFragments take their Navigator and PageListener
 * from it.
 */
package app.audio.ui

interface NavigatorProvider {
    fun getNavigator(): Navigator

    fun getPageListener(): PageListener
}
