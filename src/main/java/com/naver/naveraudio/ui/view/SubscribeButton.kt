/*
 * A subscribe toggle for general screens. When currentLocale() equals Locale.KOREA, it shows a
 * text label whose string, color resource (aL5 or aL3) and start drawable follow the state. Other
 * locales show only an image icon. Each call to setSubscribed rewrites all of these, so the view
 * always reflects the most recent call.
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
import app.databinding2.SubscribeButtonBinding2 as SubscribeButtonBinding
import app.ext.currentLocale
import java.util.Locale
import widget.setDrawableStart

class SubscribeButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val binding = SubscribeButtonBinding.inflate(
        LayoutInflater.from(context),
        this,
        false
    ).also {
        addView(it.root)
    }

    var isSubscribed: Boolean = false
        private set

    /**
     * The listener is attached to the inner contentLayout, which is the view passed back on click.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        binding.contentLayout.setOnClickListener(listener)
    }

    fun setSubscribed(subscribed: Boolean) = with(resources) {
        if (currentLocale() == Locale.KOREA) {
            binding.text.isVisible = true
            binding.icon.isGone = true
            binding.text.apply {
                if (subscribed) {
                    text = context.getString(R.string.subscribed)
                    // Subscribed text uses aL5, unsubscribed text uses aL3. Both are resolved
                    // without a theme.
                    setTextColor(ResourcesCompat.getColor(resources, R.color.aL5, null))
                    setDrawableStart(R.drawable.ic_channel_end_subscribe_done)
                } else {
                    text = context.getString(R.string.subscription)
                    setTextColor(ResourcesCompat.getColor(resources, R.color.aL3, null))
                    setDrawableStart(R.drawable.ic_ico_12_subscription_1)
                }
            }
        } else {
            binding.text.isGone = true
            binding.icon.isVisible = true

            val iconDrawableRes = if (subscribed) {
                ResourcesCompat.getDrawable(this, R.drawable.ic_subscribe_btn_done, null)
            } else {
                ResourcesCompat.getDrawable(this, R.drawable.ic_subscribe_btn_plus, null)
            }
            binding.icon.setImageDrawable(iconDrawableRes)
        }

        // The selected state and isSubscribed are updated for both locale branches after the
        // visuals change.
        binding.contentLayout.isSelected = subscribed
        this@SubscribeButton.isSubscribed = subscribed
    }
}
