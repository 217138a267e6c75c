/*
 * A data binding adapter that lets layouts set an ImageView's drawable through the srcCompat
 * attribute.
 */
@file:JvmName("BindingAdaptersKt")

package app.ui

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.databinding.BindingAdapter

@BindingAdapter("srcCompat")
fun ImageView.bindSrcCompat(res: Drawable) {
    setImageDrawable(res)
}
