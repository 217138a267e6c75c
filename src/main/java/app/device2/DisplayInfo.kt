/*
 * Builds the one-line display summary used in the device report from pixel size, rotation and
 * orientation. Each private getter catches and logs its own failure and falls back to "" or
 * "ROTATION_UNKNOWN". As a result, getDisplayDescription always returns a string containing all
 * four keys.
 */
package app.device2

import android.content.Context
import android.content.res.Configuration
import android.util.DisplayMetrics
import app.events.InternalLogger

object DisplayInfo {
    private fun getOrientation(context: Context): String {
        var orientationString = ""

        try {
            val resources = context.resources
            val orientation = resources.configuration.orientation
            // Only portrait and landscape are named. Any other configuration value leaves the
            // result as "".
            if (orientation != Configuration.ORIENTATION_PORTRAIT) {
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    orientationString = "LANDSCAPE"
                }
            } else {
                orientationString = "PORTRAIT"
            }
        } catch (t: Throwable) {
            InternalLogger.logWarn(LogTags.tag(), "getOrientation error occur", t)
        }

        return orientationString
    }

    private fun getRotation(context: Context): String {
        try {
            // The display service and the first display's rotation are read reflectively
            val field = context.javaClass.getField("DISPLAY_SERVICE")
            // The service name is taken from the static DISPLAY_SERVICE field, so get is called
            // with a null receiver.
            val systemService = context.getSystemService(field.get(null) as String)

            val getDisplays = systemService!!.javaClass.getMethod("getDisplays")
            val displays: Array<Any?>? = getDisplays.invoke(systemService) as Array<Any?>?
            if (displays == null || displays.isEmpty()) {
                return "ROTATION_UNKNOWN"
            }
            // Only the first display returned is described.
            val display = displays[0]
            if (display != null) {
                val method = display.javaClass.getMethod("getRotation")
                val rotation = method.invoke(display) as Int
                // Rotation codes map to degrees, for example 1 becomes "ROTATION_90". Any other
                // code is appended to the label, so 5 becomes "ROTATION_UNKNOWN_5".
                return when (rotation) {
                    0 -> "ROTATION_0"
                    1 -> "ROTATION_90"
                    2 -> "ROTATION_180"
                    3 -> "ROTATION_270"
                    else -> "ROTATION_UNKNOWN_" + rotation
                }
            }
        } catch (t: Throwable) {
            InternalLogger.logWarn(LogTags.tag(), "getRotation error occur", t)
        }

        // Reached when the first display entry is null or any reflective step throws.
        return "ROTATION_UNKNOWN"
    }

    private fun getScreenSize(context: Context): Pair<String, String> {
        var height: String
        var width: String

        try {
            val resources = context.resources
            val displayMetrics: DisplayMetrics? = resources.displayMetrics

            if (displayMetrics != null) {
                // Pixel counts are turned into strings. Missing metrics or an exception give empty
                // strings for both values.
                height = "" + displayMetrics.heightPixels;
                width = "" + displayMetrics.widthPixels;
            } else {
                height = "";
                width = "";
            }
        } catch (t: Throwable) {
            InternalLogger.logWarn(LogTags.tag(), "getScreenSize error occur", t)
            height = "";
            width = "";
        }

        return Pair(height, width)
    }

    fun getDisplayDescription(androidContext: Context): String {
        var height = ""
        var width = ""
        // These defaults match the getters' own fallbacks, so an exception here still yields a
        // complete line.
        var rotation = "ROTATION_UNKNOWN"
        var orientation = ""

        try {
            val screenSize: Pair<String, String> = getScreenSize(androidContext)

            height = screenSize.first
            width = screenSize.second
            rotation = getRotation(androidContext)
            orientation = getOrientation(androidContext)
        } catch (t: Throwable) {
            InternalLogger.logWarn(LogTags.tag(), "collectDisplay error occur", t)
        }

        // For example, a portrait phone might give "0.height: 2340, 0.width: 1080, 0.rotation:
        // ROTATION_0, 0.orientation: PORTRAIT".
        return "0.height: " + height + ", 0.width: " + width + ", 0.rotation: " + rotation + ", 0.orientation: " + orientation
    }
}
