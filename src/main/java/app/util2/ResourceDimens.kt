/*
 * Reads dimension and string resources through the application's Resources. asPixel and
 * asFloatSize round through getDimensionPixelSize, while getDimension keeps the fraction.
 */
package app.util2

import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import com.naver.naveraudio.MainApplication

val @receiver:DimenRes Int.asPixel: Int
    get() = MainApplication.getInstance().resources.getDimensionPixelSize(this)

/**
 * This is the rounded pixel size as a Float, so any fraction is already lost.
 */
val @receiver:DimenRes Int.asFloatSize: Float
    get() = MainApplication.getInstance().resources.getDimensionPixelSize(this).toFloat()

val @receiver:StringRes Int.stringValue: String
    get() = MainApplication.getInstance().resources.getString(this)

/** The properties above under the name their callers use. */
object ResourceDimens {

    @JvmStatic
    fun getDimensionPixelSize(@DimenRes id: Int): Int = id.asPixel

    @JvmStatic
    fun getDimension(@DimenRes id: Int): Float = MainApplication.getInstance().resources.getDimension(id)

    @JvmStatic
    fun getString(@StringRes id: Int): String = id.stringValue
}
