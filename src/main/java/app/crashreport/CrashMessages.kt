/*
 * Global, mutable crash-report settings: an on/off flag, a CrashMode level starting at SILENT, and
 * dialog title and message text.
 */
package app.crashreport

import app.logger.CrashMode

object CrashMessages {
    var enabled: Boolean = false

    var level: CrashMode = CrashMode.SILENT

    var title: String = "App has crashed."

    var message: String = "An unexpected error occurred forcing the application to stop. Please help us fix this by sending us error data, all you have to do is click OK."

}
