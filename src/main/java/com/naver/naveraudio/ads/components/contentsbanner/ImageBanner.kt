/*
 * Binds a contents-banner item as a single thumbnail. The image loads at the larger size spec and
 * is drawn with all four corners rounded by 8dp. The play button appears only when a play link
 * exists. A tap on the play button or anywhere else on the item sends a play or content click
 * event.
 */
package com.naver.naveraudio.ads.components.contentsbanner

import android.view.View
import app.databinding2.ThumbnailBinding
import app.image.ImageSizeSpec
import app.image.setScaledImage
import util.dpToPxFloat
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.naver.naveraudio.ads.ViewHolder
import com.naver.naveraudio.ads.event.ADSClickEvent

internal class ImageBanner(itemView: View, private val itemSize: Int) : ViewHolder<ContentsBannerItemHolderModel>(itemView) {
    val binding = ThumbnailBinding.bind(itemView)

    override fun bind(model: ContentsBannerItemHolderModel) {
        val resources = itemView.resources
        binding.backgroundImage.setScaledImage(model.image?.url, ImageSizeSpec.A_720)

        binding.backgroundImage.hierarchy = GenericDraweeHierarchyBuilder(resources)
            .setRoundingParams(
                RoundingParams.fromCornersRadii(
                    dpToPxFloat(8f),
                    dpToPxFloat(8f),
                    dpToPxFloat(8f),
                    dpToPxFloat(8f)
                )
            )
            .build()

        // Only null hides the button, so an empty play link still shows it.
        if (model.playLink != null) {
            binding.playImage.visibility = View.VISIBLE
        } else {
            binding.playImage.visibility = View.GONE
        }

        // Listeners are set again on every bind, so a recycled holder reports the links of the
        // model it currently shows.
        binding.playImage.setOnClickListener {
            model.eventDelegator?.onEvent(ADSClickEvent(model.playLink, model.templateId, model.screen, "play", adapterPosition % itemSize + 1))
        }
        binding.root.setOnClickListener {
            model.eventDelegator?.onEvent(ADSClickEvent(model.image?.link, model.templateId, model.screen, "content", adapterPosition % itemSize + 1))
        }
    }
}
