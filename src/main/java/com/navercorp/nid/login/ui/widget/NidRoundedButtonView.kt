/*
 * A button-like LinearLayout that passes its enabled state, click handling and text to its inner
 * label. Because the click listener is set only on the label, taps on the outer layout outside the
 * label do not reach it.
 */
package com.navercorp.nid.login.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import binding.NidRoundedButtonViewBinding
import com.naver.naveraudio.R

class NidRoundedButtonView(
    context: Context?,
    attrs: AttributeSet?,
) : LinearLayout(context, attrs) {
    private var binding: NidRoundedButtonViewBinding

    init {
        binding = NidRoundedButtonViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Besides the layout itself, the label gets the enabled state and a matching colour, so a
     * disabled button also ignores clicks on the label.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (enabled) {
            binding.label.setTextColor(ContextCompat.getColor(binding.root.context, R.color.buttonTextEnabled))
        } else {
            binding.label.setTextColor(ContextCompat.getColor(binding.root.context, R.color.buttonTextDisabled))
        }
        binding.label.isEnabled = enabled
    }

    override fun setOnClickListener(listener: View.OnClickListener?) {
        binding.label.setOnClickListener(listener)
    }

    fun setText(text: String) {
        binding.label.text = text
    }

    fun setText(@StringRes textResId: Int) {
        // Resolves the string through the root view's context.
        binding.label.text = binding.root.context.getString(textResId)
    }
}
