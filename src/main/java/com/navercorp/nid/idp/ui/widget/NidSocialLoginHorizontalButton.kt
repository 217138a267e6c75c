/*
 * A text view used as a wide button. The icon is a start compound drawable, so it moves to the
 * right in right-to-left layouts. It sits 8dp, scaled by density, from the centred title.
 */
package com.navercorp.nid.idp.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView

/**
 * A full-width social login button: the provider's icon at the start, its title beside it.
 */
class NidSocialLoginHorizontalButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
        compoundDrawablePadding = (8 * resources.displayMetrics.density).toInt()
    }

    fun setIcon(@DrawableRes iconResId: Int) {
        setCompoundDrawablesRelativeWithIntrinsicBounds(iconResId, 0, 0, 0)
    }

    fun setTitle(title: String) {
        text = title
    }

    fun setClickListener(listener: (View) -> Unit) {
        // Wraps the lambda as a View.OnClickListener; each call replaces the listener set before.
        setOnClickListener { listener(it) }
    }
}
