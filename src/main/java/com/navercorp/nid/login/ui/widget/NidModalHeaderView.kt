/*
 * A header LinearLayout whose option buttons keep their inflated visibility until setOption
 * reveals one and forwards its clicks to the caller's ClickCallback. setOptionIconRotation can
 * rotate the icon of the login option.
 */
package com.navercorp.nid.login.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import binding.NidModalHeaderViewBinding
import auth.model.LoginType2

/**
 * Modal header view
 */
class NidModalHeaderView(
    context: Context?,
    attrs: AttributeSet?,
) : LinearLayout(context, attrs) {
    interface ClickCallback {
        /**
         * View 가 Click 되었을 때. call 됨.
         *
         * @param view 클릭된 view
         */
        fun onClick(view: View)
    }

    private var binding: NidModalHeaderViewBinding

    init {
        binding = NidModalHeaderViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setOption(
        type: LoginType2,
        callback: ClickCallback,
    ) {
        // Only SIMPLE and LOGIN change anything, and other types leave both options untouched.
        // Nothing here hides an option shown earlier, so two calls with different types show both
        // options.
        when (type) {
            LoginType2.SIMPLE -> {
                binding.simpleOption.visibility = View.VISIBLE
                binding.simpleOption.setOnClickListener { callback.onClick(it) }
            }

            LoginType2.LOGIN -> {
                binding.loginOption.visibility = View.VISIBLE
                binding.loginOption.setOnClickListener { callback.onClick(it) }
            }

            else -> {
            }
        }
    }

    fun setOptionIconRotation(degrees: Float) {
        // The rotation is absolute, and it applies to the login option even if that option is not
        // shown.
        binding.loginOption.setIconRotation(degrees)
    }
}
