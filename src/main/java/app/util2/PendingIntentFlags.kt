/*
 * Adds FLAG_IMMUTABLE to PendingIntent flags on Android 12 (S) and later, and leaves them
 * unchanged on earlier versions. All four methods of the object forward to the extension.
 */
package app.util2

import android.app.PendingIntent
import android.os.Build

fun Int.withImmutableFlag(): Int =
    this or if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        PendingIntent.FLAG_IMMUTABLE
    } else {
        // Below S, or-ing with 0 returns the flags exactly as given.
        0
    }

/** [withImmutableFlag] under the names its callers use, for Kotlin and Java alike. */
object PendingIntentFlags {

    @JvmStatic
    fun withImmutableFlag(flags: Int): Int = flags.withImmutableFlag()

    @JvmStatic
    fun withFlags(flags: Int): Int = flags.withImmutableFlag()

    @JvmStatic
    fun compatFlags(flags: Int): Int = flags.withImmutableFlag()

    @JvmStatic
    fun compat(flags: Int): Int = flags.withImmutableFlag()
}
