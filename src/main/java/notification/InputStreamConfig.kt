/*
 * Lets layouts set an ImageView's image from a drawable resource id through "resId".
 */
package notification

import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter

@BindingAdapter("resId")
fun ImageView.setResId(resId: Int) {
    setImageDrawable(ContextCompat.getDrawable(this.context, resId))
}
