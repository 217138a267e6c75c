/*
 * A LinearLayout that inflates its binding into itself once when built. It keeps the binding so
 * callers can rotate the icon view by a number of degrees.
 */
package com.navercorp.nid.login.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import binding.NidFindAndSignUpViewBinding

class NidFindAndSignUpView(
    context: Context?,
    attrs: AttributeSet?,
) : LinearLayout(context, attrs) {
    private var binding: NidFindAndSignUpViewBinding

    init {
        binding = NidFindAndSignUpViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Sets an absolute rotation rather than adding to the current one, so passing 0 restores the
     * unrotated icon.
     */
    fun setIconRotation(degrees: Float) {
        binding.icon.rotation = degrees
    }
}
