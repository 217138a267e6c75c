/*
 * A ConstraintLayout that inflates its layout binding and attaches it to itself when built. It
 * adds no behaviour beyond that inflation.
 */
package com.navercorp.nid.login.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import binding.NidAddOtherIdViewBinding

class NidAddOtherIdView(
    context: Context,
    attrs: AttributeSet,
) : ConstraintLayout(
    context,
    attrs
) {
    init {
        NidAddOtherIdViewBinding.inflate(LayoutInflater.from(context), this, true)
    }
}
