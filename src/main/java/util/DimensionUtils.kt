@file:JvmName("DimensionUtils")

package util

import android.content.Context
import android.util.DisplayMetrics
import android.util.TypedValue
import app.util2.DisplayUtils
import com.naver.naveraudio.MainApplication

/** dp to whole pixels at the display's density, as [DisplayUtils.dpToPx] converts them. */
fun dpToPx(dp: Int): Int = DisplayUtils.dpToPx(dp.toFloat())

fun dpToPx(metrics: DisplayMetrics, dp: Float): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics).toInt()

fun dpToPx(context: Context, dp: Float): Int = dpToPx(context.resources.displayMetrics, dp)

/** dp to pixels, keeping the fraction. */
fun dpToPxFloat(dp: Number): Float =
    dp.toFloat() * MainApplication.getInstance().resources.displayMetrics.density

fun Int.toDp(): Int = dpToPx(this)

val Int.dpFloat: Float
    get() = dpToPxFloat(this)
