/*
 * Binds one playlist card: title, thumbnail, a play button shown only for a non-empty play link,
 * and up to three child rows. Each tap sends the model's eventDelegator an ADSClickEvent with
 * templateId, screen, a kind label and 1-based positions.
 */
package com.naver.naveraudio.ads.components

import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import app.databinding2.CarouselPlayListChildItemBinding
import app.databinding2.CarouselPlayListItemBinding
import app.image.ImageSizeSpec
import app.image.PhotoInfraUrls
import com.naver.naveraudio.ads.NestedHorizontalScrollHelper
import com.naver.naveraudio.ads.ViewHolder
import com.naver.naveraudio.ads.event.ADSClickEvent

class ContentsCarousePlayListItemHolder(itemView: View) : ViewHolder<ContentsCarousePlayListItemModel>(itemView) {

    val binding = CarouselPlayListItemBinding.bind(itemView)

    override fun bind(model: ContentsCarousePlayListItemModel) {
        with(itemView) {
            binding.titleText.text = model.title
            PhotoInfraUrls.setScaledImage(binding.thumbnail, model.image?.url, ImageSizeSpec.F_330_342)
            binding.imageView.isVisible = model.playLink?.isNotEmpty() == true

            binding.titleText.setOnTouchListener(NestedHorizontalScrollHelper())

            // Title taps report the image link, not the play link, and send nothing when the image
            // or its link is null.
            binding.titleText.setOnClickListener {
                model.image?.link?.let {
                    model.eventDelegator?.onEvent(
                        ADSClickEvent(
                            it,
                            model.templateId,
                            model.screen,
                            "content",
                            adapterPosition + 1
                        )
                    )
                }
            }
            binding.imageView.setOnClickListener {
                // An empty play link still passes this check, though the button is then hidden.
                val playLink = model.playLink ?: return@setOnClickListener
                model.eventDelegator?.onEvent(
                    ADSClickEvent(
                        playLink,
                        model.templateId,
                        model.screen,
                        "play",
                        adapterPosition + 1
                    )
                )
            }

            // Holders are reused, so earlier child rows are removed before rebuilding; otherwise
            // they would pile up.
            binding.container.removeAllViews()
            // Only the first three children are shown; fewer or none leave the container shorter
            // or empty.
            model.contents.take(3).forEachIndexed { index, item ->
                val itemBinding = CarouselPlayListChildItemBinding.inflate(LayoutInflater.from(context))
                binding.container.addView(itemBinding.root)
                itemBinding.root.isVisible = true
                itemBinding.titleText.text = item.title
                itemBinding.subtitleText.text = item.subTitle1
                // Falls back to the play link when the child has no link of its own.
                val link = item.link ?: item.playLink

                PhotoInfraUrls.setScaledImage(itemBinding.thumbnailImage, item.image?.url, ImageSizeSpec.F_330_342)

                // The icon is only ever switched on; each row is freshly inflated, so otherwise it
                // keeps the layout's default.
                if (link.equals(item.playLink)) {
                    itemBinding.playIcon.isVisible = true
                }

                itemBinding.root.setOnTouchListener(NestedHorizontalScrollHelper())
                // Child events carry the child's 1-based index within the card, then the card's
                // 1-based adapter position.
                itemBinding.root.setOnClickListener {
                    if (link == null) return@setOnClickListener
                    model.eventDelegator?.onEvent(
                        ADSClickEvent(
                            link,
                            model.templateId,
                            model.screen,
                            "content",
                            index + 1,
                            adapterPosition + 1
                        )
                    )
                }
            }
        }
    }
}
