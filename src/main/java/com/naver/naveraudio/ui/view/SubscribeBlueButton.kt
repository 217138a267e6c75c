/*
 * A subscribe toggle whose look depends on the locale. When currentLocale() equals Locale.KOREA,
 * for example ko_KR, it shows a text label with a start drawable. Any other locale, such as en_US,
 * shows only an image icon. setSubscribed is the only writer of isSubscribed and of the inner
 * layout's selected state.
 */
package com.naver.naveraudio.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.naver.naveraudio.R
import app.databinding2.SubscribeBlueButtonBinding
import app.ext.currentLocale
import java.util.Locale
import widget.setDrawableStart

/**
 * 채널 End 화면용 구독 버튼
 */
class SubscribeBlueButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val binding = SubscribeBlueButtonBinding.inflate(
        LayoutInflater.from(context), this, false
    ).also { addView(it.root) }

    var isSubscribed: Boolean = false
        private set

    /**
     * Clicks are taken by the inner contentLayout, so the listener receives that view rather than
     * this button.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        binding.contentLayout.setOnClickListener(listener)
    }

    fun setSubscribed(subscribed: Boolean) = with(resources) {
        // The branches toggle the text and icon visibility as a pair, so exactly one of them is
        // visible afterward.
        if (currentLocale() == Locale.KOREA) {
            binding.text.isVisible = true
            binding.icon.isGone = true
            binding.text.apply {
                if (subscribed) {
                    text = context.getString(R.string.subscribed)
                    setDrawableStart(R.drawable.ic_channel_end_subscribe_done)
                } else {
                    text = context.getString(R.string.subscription)
                    setDrawableStart(R.drawable.ic_channel_end_subscribe_add)
                }
            }
        } else {
            binding.text.isGone = true
            binding.icon.isVisible = true

            val iconDrawableRes = if (subscribed) {
                ResourcesCompat.getDrawable(this, R.drawable.ic_subscribe_btn_done, null)
            } else {
                ResourcesCompat.getDrawable(this, R.drawable.ic_subscribe_btn_plus_blue, null)
            }
            binding.icon.setImageDrawable(iconDrawableRes)
        }

        // Both locale branches mirror the state into isSelected on the inner layout. They also
        // mirror it into the public isSubscribed.
        binding.contentLayout.isSelected = subscribed
        this@SubscribeBlueButton.isSubscribed = subscribed
    }
}
