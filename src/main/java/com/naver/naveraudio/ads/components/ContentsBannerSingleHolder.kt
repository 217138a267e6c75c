package com.naver.naveraudio.ads.components

import android.graphics.Color
import android.view.View

import app.image.ImageSizeSpec
import app.image.PhotoInfraUrls

import com.naver.naveraudio.R
import com.naver.naveraudio.ads.ViewHolder
import com.naver.naveraudio.ads.event.ADSClickEvent

import app.databinding2.HolderBannerSingleBinding

class ContentsBannerSingleHolder(
    itemView: View
) : ViewHolder<ContentsBannerSingleModel>(itemView) {

    val binding = HolderBannerSingleBinding.bind(itemView)

    override fun bind(model: ContentsBannerSingleModel) {
        // Null theme: the color is resolved without theme attributes.
        val defColor = itemView.resources.getColor(R.color.aGreen, null)
        // Falls back to the default color when the model's color string cannot be parsed
        val bgColor = runCatching { Color.parseColor(model.bgColorStartsWithHash) }.getOrDefault(defColor)
        binding.background.setBackgroundColor(bgColor)

        // image may be null; then a null url is passed.
        PhotoInfraUrls.setScaledImage(binding.ivBanner, model.image?.url, ImageSizeSpec.A_720)

        itemView.setOnClickListener {
            model.eventDelegator?.run {
                // Unlike the carousel items, no position or label is passed, so this event carries
                // only the link, template and screen.
                onEvent(event = ADSClickEvent(model.image?.link, model.templateId, model.screen))
            }
        }
    }
}
