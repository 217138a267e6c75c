/*
 * Binds a contents-banner item into a recommendation card with a background layer, a person image
 * and optional text. Corner rounding is rebuilt on every bind. Content and play taps go to the
 * model's event delegator.
 */
package com.naver.naveraudio.ads.components.contentsbanner

import android.view.View
import app.binding3.setCustomDrawableBackgroundFromColorString
import app.image.ImageSizeSpec
import app.image.setScaledImage
import app.databinding2.RecommendationCardBinding
import util.dpToPxFloat
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.naver.naveraudio.ads.ViewHolder
import com.naver.naveraudio.ads.event.ADSClickEvent

internal class EdgeBanner(itemView: View, private val itemSize: Int) : ViewHolder<ContentsBannerItemHolderModel>(itemView) {
    val binding = RecommendationCardBinding.bind(itemView)

    override fun bind(model: ContentsBannerItemHolderModel) {
        val resources = itemView.resources

        // A background image replaces the text, so both text views are hidden. The else branch
        // makes them visible again, because a recycled holder may have hidden them for an earlier
        // item.
        model.bgImage?.let {
            binding.ivBg.setScaledImage(it.url, ImageSizeSpec.A_720)
            binding.tvTitle.visibility = View.GONE
            binding.tvDescription.visibility = View.GONE
        } ?: run {
            binding.ivBg.clearImage()
            binding.ivBg.setCustomDrawableBackgroundFromColorString(model.bgColor)
            binding.tvTitle.visibility = View.VISIBLE
            binding.tvDescription.visibility = View.VISIBLE
        }

        // Fresco takes corners in the order top-left, top-right, bottom-right, bottom-left, so
        // only the top-left corner is tighter, at 4dp.
        binding.ivBg.hierarchy = GenericDraweeHierarchyBuilder(resources)
            .setRoundingParams(
                RoundingParams.fromCornersRadii(
                    dpToPxFloat(4),
                    dpToPxFloat(20),
                    dpToPxFloat(20),
                    dpToPxFloat(20)
                )
            )
            .build()

        // Only the bottom-right corner of the person image is rounded.
        binding.ivPerson.hierarchy = GenericDraweeHierarchyBuilder(resources)
            .setRoundingParams(
                RoundingParams.fromCornersRadii(
                    0f,
                    0f,
                    dpToPxFloat(22),
                    0f
                )
            )
            .build()

        binding.tvTitle.text = model.title
        binding.tvDescription.text = model.subTitle1?.replace("(\r\n|\r|\n)".toRegex(), " ")
        binding.ivPerson.setScaledImage(model.image?.url, ImageSizeSpec.A_400)
        binding.ivPlay.visibility = if (model.playLink == null) View.GONE else View.VISIBLE

        // The slot is the adapter position read at tap time, wrapped by itemSize and made
        // one-based: with itemSize 3, position 4 gives 4 % 3 + 1 = 2.
        binding.ivPlay.setOnClickListener {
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
