package app.util2

import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import com.naver.naveraudio.MainApplication

/**
 * getDimensionPixelSize rounds, and a nonzero size yields at least 1 px.
 */
val @receiver:DimenRes Int.asPixel: Int
    get() = MainApplication.getInstance().resources.getDimensionPixelSize(this)

/**
 * Float of the rounded pixel size, not the exact dimension.
 */
val @receiver:DimenRes Int.asFloatSize: Float
    get() = MainApplication.getInstance().resources.getDimensionPixelSize(this).toFloat()

val @receiver:StringRes Int.stringValue: String
    get() = MainApplication.getInstance().resources.getString(this)
