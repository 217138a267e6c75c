/*
 * Holds whether this device is registered, along with the remaining and maximum registration
 * counts.
 */
package app.device

data class MyRegistrationState(
    val isRegisteredMyDevice: Boolean,
    val remainRegisterCount: Int,
    val maxRegisterCount: Int
)
