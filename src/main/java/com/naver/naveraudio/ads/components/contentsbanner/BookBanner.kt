package com.naver.naveraudio.ads.components.contentsbanner

import android.view.View
import com.naver.naveraudio.ads.ViewHolder
import com.naver.naveraudio.ads.event.ADSClickEvent
import app.databinding2.AudiobookCardBinding
import app.binding3.setCustomDrawableBackground
import app.image.ImageSizeSpec
import app.image.setScaledImage

class BookBanner(
    itemView: View,
    private val itemSize: Int
) : ViewHolder<ContentsBannerItemHolderModel>(itemView) {
    val binding = AudiobookCardBinding.bind(itemView)

    override fun bind(model: ContentsBannerItemHolderModel) {
        binding.ivBg.setCustomDrawableBackground(model.bgColor)

        binding.title.text = model.title

        binding.description.text = model.subTitle1
        // Line breaks become spaces, so "a\r\nb" shows as "a b".
        binding.description.text = model.subTitle1?.replace("(\r\n|\r|\n)".toRegex(), " ")

        binding.ivAudiobook.setScaledImage(model.image?.url, ImageSizeSpec.O_240_348_FULL_FILL)

        // rti is the 1-based index in the real list: adapterPosition 7 with itemSize 3 gives 7 % 3
        // + 1 = 2.
        itemView.setOnClickListener {
            model.eventDelegator?.onEvent(
                ADSClickEvent(
                    url = model.image?.link,
                    templateId = model.templateId,
                    screenName = model.screen,
                    componentName = "content",
                    itemIndex = adapterPosition % itemSize + 1
                )
            )
        }
    }
}
