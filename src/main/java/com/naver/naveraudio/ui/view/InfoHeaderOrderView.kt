/*
 * Header view with a title, a sort label and a delete-all button, inflated from
 * InfoHeaderOrderViewBinding. Visibility follows the listeners: assigning orderClickListener shows
 * or hides the sort label. Assigning deleteAllClickListener shows the button, and shows the
 * separate delete icon only if the sort label is visible at that moment. Taps go to the matching
 * listener.
 */
package com.naver.naveraudio.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.annotation.ColorInt
import androidx.core.view.isVisible
import app.databinding2.InfoHeaderOrderViewBinding

class InfoHeaderOrderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val binding = InfoHeaderOrderViewBinding.inflate(LayoutInflater.from(context), this, true)

    var orderText: String? = null
        set(value) {
            field = value
            binding.sortText.text = value
        }

    /**
     * Toggles the same label that orderClickListener controls, so whichever of the two is assigned
     * last decides its visibility.
     */
    var sortVisibility: Boolean
        get() = binding.sortText.isVisible
        set(value) {
            binding.sortText.visibility = if (value) View.VISIBLE else View.GONE
        }

    var titleColor: Int
        get() = binding.titleText.currentTextColor
        set(@ColorInt value) {
            binding.titleText.setTextColor(value)
        }

    var orderClickListener: (() -> Unit)? = null
        set(value) {
            field = value
            binding.sortText.visibility = if (value == null) View.GONE else View.VISIBLE
        }

    /**
     * Assign orderClickListener first when the icon is wanted, because the sort label's visibility
     * is read only here. Only deleteAllButton gets a click listener; the icon has none.
     */
    var deleteAllClickListener: (() -> Unit)? = null
        set(value) {
            field = value
            if (value != null) {
                binding.deleteAllButton.visibility = View.VISIBLE
                if (binding.sortText.isVisible) {
                    binding.deleteAllIcon.visibility = View.VISIBLE
                }
            } else {
                binding.deleteAllButton.visibility = View.GONE
                binding.deleteAllIcon.visibility = View.GONE
            }
        }

    init {
        binding.sortText.setOnClickListener(::onOrderClick)
        binding.deleteAllButton.setOnClickListener(::onDeleteAllClick)
    }

    fun setShowDivider(show: Boolean) {
        binding.bottomDivider.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun onOrderClick(v: View) {
        orderClickListener?.invoke()
    }

    private fun onDeleteAllClick(v: View) {
        deleteAllClickListener?.invoke()
    }
}
