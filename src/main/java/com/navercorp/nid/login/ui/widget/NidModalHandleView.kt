/*
 * A LinearLayout that inflates its handle layout into itself once when built. It has no state or
 * behaviour of its own beyond that.
 */
package com.navercorp.nid.login.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import binding.NidModalHandleViewBinding

/**
 * Modal handle view
 */
class NidModalHandleView(
    context: Context?,
    attrs: AttributeSet?,
) : LinearLayout(context, attrs) {
    init {
        NidModalHandleViewBinding.inflate(LayoutInflater.from(context), this, true)
    }
}
