/*
 * Lets data-binding layouts set a TextView's text color from a boolean through the textColor
 * attribute.
 */
package app.tortalia

import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.BindingAdapter
import com.naver.naveraudio.R

/**
 * True picks aWhite and false picks aL3; the null theme resolves the color without a theme.
 */
@BindingAdapter("textColor")
fun TextView.bindTextColor(isWhite: Boolean) {
    setTextColor(
        ResourcesCompat.getColor(
            context.resources,
            if (isWhite) R.color.aWhite else R.color.aL3,
            null
        )
    )
}
