/*
 * Callback interface with a single no-argument onFinished notification.
 */
package app.callback2

interface OnFinishedListener {
    fun onFinished()
}
