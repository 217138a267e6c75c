/*
 * Header view with a title, two exclusive text choices, an optional link with an arrow, and an
 * optional delete-all icon, inflated from ChoiceInfoHeaderBinding. Taps on the two choices go
 * through choiceId, which restyles the texts and notifies choiceChangedListener. The link, the
 * arrow and the delete icon each pass their tap to a listener. The link and the choices share the
 * button container: a non-empty linkText hides it and any choiceId assignment shows it again, so
 * the later call wins. The delete divider depends on whether that container is visible at the
 * moment deleteAllClickListener is set.
 */
package com.naver.naveraudio.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.annotation.ColorInt
import androidx.core.view.isVisible
import app.databinding2.ChoiceInfoHeaderBinding
import app.util2.TextViewStyles

class InfoHeaderChoiceView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    companion object

    private val binding = ChoiceInfoHeaderBinding.inflate(LayoutInflater.from(context), this, true)

    val isChoicesShown: Boolean
        get() = binding.buttonContainer.isVisible

    var choiceChangedListener: ((Int) -> Unit)? = null

    /**
     * Every assignment shows the choices, even a repeated value. Only 0 and 1 restyle the texts;
     * any other value is stored with no style change. The listener fires before field is updated,
     * so reading choiceId inside it gives the previous value. Since the field starts at 0, a first
     * tap on the left choice fires nothing.
     */
    var choiceId: Int = 0
        set(value) {
            setShowChoices(true)

            when (value) {
                0 -> {
                    TextViewStyles.setSelectedStyle(binding.choice1Text)
                    TextViewStyles.setUnselectedStyle(binding.choice2Text)
                }
                1 -> {
                    TextViewStyles.setSelectedStyle(binding.choice2Text)
                    TextViewStyles.setUnselectedStyle(binding.choice1Text)
                }
            }
            if (field != value) {
                choiceChangedListener?.invoke(value)
            }
            field = value
        }

    var titleColor: Int
        get() = binding.titleText.currentTextColor
        set(@ColorInt value) {
            binding.titleText.setTextColor(value)
        }

    /**
     * A non-null listener reveals the icon, and reveals the divider only if the choices are
     * visible at that moment. Later setShowChoices calls do not touch the divider, so set up the
     * choices first. Null hides both.
     */
    var deleteAllClickListener: (() -> Unit)? = null
        set(value) {
            field = value
            if (value != null) {
                binding.deleteAllIcon.visibility = View.VISIBLE
                if (isChoicesShown) {
                    binding.dividerDelete.visibility = View.VISIBLE
                }
            } else {
                binding.deleteAllIcon.visibility = View.GONE
                binding.dividerDelete.visibility = View.GONE
            }
        }

    var linkClickListener: (() -> Unit)? = null

    /**
     * Null or empty input leaves the current link as it is rather than hiding it. The getter
     * returns an empty string, not null, when no text was set.
     */
    var linkText: String?
        get() = binding.linkText.text.toString()
        set(value) {
            if (!value.isNullOrEmpty()) {
                binding.linkText.visibility = View.VISIBLE
                binding.linkArrow.visibility = View.VISIBLE
                binding.linkText.text = value

                setShowChoices(false)
            }
        }

    var choiceLeftText: String?
        get() = binding.choice1Text.text.toString()
        set(value) {
            binding.choice1Text.text = value
        }

    var choiceRightText: String?
        get() = binding.choice2Text.text.toString()
        set(value) {
            binding.choice2Text.text = value
        }

    var choiceTitleText: String?
        get() = binding.titleText.text.toString()
        set(value) {
            binding.titleText.text = value
        }

    init {
        binding.choice1Text.setOnClickListener(::onLeftClick)
        binding.choice2Text.setOnClickListener(::onRightClick)
        binding.linkText.setOnClickListener(::onLinkClick)
        binding.linkArrow.setOnClickListener(::onLinkIconClick)
        binding.deleteAllIcon.setOnClickListener(::onDeleteAllClick)
    }

    fun setShowChoices(show: Boolean) {
        binding.buttonContainer.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setShowDivider(show: Boolean) {
        binding.bottomDivider.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun onLeftClick(v: View) {
        choiceId = 0
    }

    private fun onRightClick(v: View) {
        choiceId = 1
    }

    private fun onLinkClick(v: View) {
        linkClickListener?.invoke()
    }

    private fun onLinkIconClick(v: View) {
        linkClickListener?.invoke()
    }

    private fun onDeleteAllClick(v: View) {
        deleteAllClickListener?.invoke()
    }
}
