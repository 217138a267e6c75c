package com.naver.naveraudio.ads.components.contentsbanner

import android.view.View
import app.binding3.setCustomDrawableBackground
import app.image.ImageSizeSpec
import app.image.setScaledImage
import app.databinding2.RecommendationCardBinding
import util.dpToPxFloat as dpToPx
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.naver.naveraudio.ads.ViewHolder
import com.naver.naveraudio.ads.event.ADSClickEvent

internal class EdgeBanner(itemView: View, private val itemSize: Int) : ViewHolder<ContentsBannerItemHolderModel>(itemView) {
    val binding = RecommendationCardBinding.bind(itemView)

    override fun bind(model: ContentsBannerItemHolderModel) {
        val resources = itemView.resources

        // With a background image, the title and description are hidden. Without one, they are
        // shown over the bgColor fill.
        model.bgImage?.let {
            binding.backgroundImage.setScaledImage(it.url, ImageSizeSpec.A_720)
            binding.titleText.visibility = View.GONE
            binding.descriptionText.visibility = View.GONE
        } ?: run {
            // This clears an image left from an earlier bind, since holders are reused.
            binding.backgroundImage.clearImage()
            binding.backgroundImage.setCustomDrawableBackground(model.bgColor)
            binding.titleText.visibility = View.VISIBLE
            binding.descriptionText.visibility = View.VISIBLE
        }

        // Radii go top-left, top-right, bottom-right, bottom-left, so the top-left corner is 4dp
        // and the rest are 20dp. The hierarchy is rebuilt on every bind.
        binding.backgroundImage.hierarchy = GenericDraweeHierarchyBuilder(resources)
            .setRoundingParams(
                RoundingParams.fromCornersRadii(
                    dpToPx(4),
                    dpToPx(20),
                    dpToPx(20),
                    dpToPx(20)
                )
            )
            .build()

        // Only the bottom-right corner of the person image is rounded, by 22dp.
        binding.personImage.hierarchy = GenericDraweeHierarchyBuilder(resources)
            .setRoundingParams(
                RoundingParams.fromCornersRadii(
                    0f,
                    0f,
                    dpToPx(22),
                    0f
                )
            )
            .build()

        binding.titleText.text = model.title
        binding.descriptionText.text = model.subTitle1?.replace("(\r\n|\r|\n)".toRegex(), " ")
        binding.personImage.setScaledImage(model.image?.url, ImageSizeSpec.A_400)
        binding.playButton.visibility = if (model.playLink == null) View.GONE else View.VISIBLE

        // Listeners are replaced on each bind so clicks report the current model. The slot is
        // 1-based and wrapped by itemSize.
        binding.playButton.setOnClickListener {
            model.eventDelegator?.onEvent(
                ADSClickEvent(
                    model.playLink,
                    model.templateId,
                    model.screen,
                    "play",
                    adapterPosition % itemSize + 1
                )
            )
        }
        binding.root.setOnClickListener {
            model.eventDelegator?.onEvent(
                ADSClickEvent(
                    model.image?.link,
                    model.templateId,
                    model.screen,
                    "content",
                    adapterPosition % itemSize + 1
                )
            )
        }
    }
}
