/*
 * Provides a binding adapter that sets a TextView background and logs failures instead of
 * throwing. Also provides setHasBullet, which rebuilds the current text with a BulletSpan over
 * each '•', so the text must be set before it is called.
 */
package app.util2

import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.BindingAdapter
import com.naver.naveraudio.R
import playback.log.Logger2

@BindingAdapter("backgroundVectorCompat")
fun TextView.setBackgroundVectorCompat(drawable: Drawable) {
    try {
        this.setBackgroundDrawable(drawable)
    } catch (e: Exception) {
        Logger2.logException(e)
    }
}

fun TextView.setHasBullet(
    isEnabled: Boolean,
    drawableRes: Int = R.drawable.shape_default_bullet,
    startGapPx: Int = 3.dp,
    endGapPx: Int = 3.dp,
    translateYPx: Float = 1.5f
) {
    // When disabled, the text and any existing spans are left as they are.
    if (!isEnabled) {
        return
    }

    val bullet = ResourcesCompat.getDrawable(resources, drawableRes, null)
    val string = text
    val bulletsIndexes = string.indices.filter { string[it] == '•' }
    val mySpannableString = SpannableString(string)

    bulletsIndexes.forEach { index ->
        bullet?.let {
            val span = BulletSpan(it, startGapPx, endGapPx, 0)
            mySpannableString.setSpan(span, index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    this.setText(mySpannableString)
}
