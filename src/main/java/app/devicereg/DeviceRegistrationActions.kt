/*
 * Declares the clicks that the registration view forwards to its controller.
 */
package app.devicereg

import app.ui.base.CategoryEventDelegate

interface DeviceRegistrationActions : CategoryEventDelegate {
    fun onRegisterClick()
    fun onBackClick()
    fun onDownloadListClick()
}
