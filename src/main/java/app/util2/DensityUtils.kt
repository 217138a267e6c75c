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
val Int.dpToPx: Int
    get() = DensityUtils.dpToPxInt(this)

val Float.floatDp: Float
    get() = this * (MainApplication.getInstance().resources.displayMetrics.densityDpi / 160f)

val Int.floatDp: Float
    get() = this * (MainApplication.getInstance().resources.displayMetrics.densityDpi / 160f)

/**
 * dp to pixels at the display's density: whole-pixel forms convert as [DisplayUtils.dpToPx] does
 * (truncated; a positive size gives at least 1 px), float forms keep the fraction.
 */
object DensityUtils {

    @JvmStatic
    fun dpToPx(dp: Int): Int = DisplayUtils.dpToPx(dp.toFloat())

    @JvmStatic
    fun dpToPx(dp: Float): Float =
        dp * MainApplication.getInstance().resources.displayMetrics.density

    fun dpToPxInt(dp: Int): Int = dpToPx(dp)

    fun intDpToPixel(dp: Int): Int = dpToPxInt(dp)

    fun dp(dp: Int): Int = dpToPxInt(dp)

    fun dpIntToPx(dp: Int): Float = dpToPx(dp.toFloat())

    fun floatDpToPx(dp: Float): Float = dpToPx(dp)

    fun dpToPixel(dp: Float): Int = DisplayUtils.dpToPx(dp)

    val Int.dp: Int
        get() = dpToPxInt(this)

    val Int.dpF: Float
        get() = dpToPx(toFloat())
}
