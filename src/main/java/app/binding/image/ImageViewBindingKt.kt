/*
 * Lets layouts bind a Drawable to an ImageView's "srcCompat" attribute, passing it to
 * setImageDrawable.
 */
@file:JvmName("ImageViewBindingKt")

package app.binding.image

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.databinding.BindingAdapter

@BindingAdapter("srcCompat")
fun ImageView.setSrcCompat(res: Drawable) {
    setImageDrawable(res)
}
