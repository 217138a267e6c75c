package com.naver.naveraudio.ads.components.contentsbanner

import android.view.View
import app.binding3.setCustomDrawableBackground
import app.databinding2.ItemCoverBinding
import app.image.ImageSizeSpec
import app.image.setScaledImage
import com.naver.naveraudio.ads.ViewHolder
import com.naver.naveraudio.ads.event.ADSClickEvent

internal class DiskBanner(itemView: View, private val itemSize: Int) : ViewHolder<ContentsBannerItemHolderModel>(itemView) {
    val binding = ItemCoverBinding.bind(itemView)

    override fun bind(model: ContentsBannerItemHolderModel) {
        binding.titleText.text = model.title
        // CRLF is matched before a lone CR or LF, so "a\r\nb" becomes "a b" with one space and the
        // description stays on a single line.
        binding.descriptionText.text = model.subTitle1?.replace("(\r\n|\r|\n)".toRegex(), " ")
        binding.coverImage.setScaledImage(model.image?.url, ImageSizeSpec.A_300)
        binding.coverBackground.setCustomDrawableBackground(model.bgColor)
        // Both branches set visibility because a reused holder keeps the previous item's state.
        if (model.playLink != null) {
            binding.playImage.visibility = View.VISIBLE
        } else {
            binding.playImage.visibility = View.GONE
        }
        binding.root.setOnClickListener {
            // The position is read at click time and wrapped to 1..itemSize: with itemSize 3,
            // position 7 reports 2. itemSize must be nonzero.
            model.eventDelegator?.onEvent(ADSClickEvent(model.image?.link, model.templateId, model.screen, "content", adapterPosition % itemSize + 1))
        }
        binding.playImage.setOnClickListener {
            model.eventDelegator?.onEvent(ADSClickEvent(model.playLink, model.templateId, model.screen, "play", adapterPosition % itemSize + 1))
        }
    }
}
