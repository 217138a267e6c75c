package app.util2

import com.naver.naveraudio.MainApplication
import kotlin.math.roundToInt

/**
 * Rounded to the nearest pixel.
 */
val Float.dp: Int get() =
    floatDp.roundToInt()

val Int.dp: Int
    get() = floatDp.roundToInt()

/**
 * Scales by densityDpi / 160; at 480 dpi, 4 becomes 12.
 */
val Float.floatDp: Float
    get() = this * (MainApplication.getInstance().resources.displayMetrics.densityDpi / 160f)

val Int.floatDp: Float
    get() = this * (MainApplication.getInstance().resources.displayMetrics.densityDpi / 160f)
