/*
 * Builds one provider button in code: a square icon with the provider's name centred below it. The
 * name also serves as the icon's content description. The layout claims an equal share of a
 * horizontal row through weight 1 and width 0. Only the icon takes clicks.
 */
package com.navercorp.nid.idp

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A social login button: the provider's icon above its name.
 */
@SuppressLint("ViewConstructor")
class IDPLoginLayout(context: Context, info: IDPInfo) : LinearLayout(context) {
    private val icon = ImageView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        // 44dp in pixels, for example 132 on a density-3 screen.
        val size = (44 * resources.displayMetrics.density).toInt()
        icon.setImageResource(info.iconResId)
        icon.contentDescription = info.name
        addView(icon, LayoutParams(size, size))
        addView(TextView(context).apply { text = info.name })
        layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
    }

    fun setIconOnClickListener(listener: (View) -> Unit) {
        icon.setOnClickListener(listener)
    }
}
