/*
 * Binds one item of a recent-content horizontal carousel. It sets the title and picks the image
 * view from imageShapeType. Two click targets send ADSClickEvents to the model's eventDelegator,
 * and a progress bar is driven by progressRate. ContentsCarouselRecentHolder copies screen,
 * templateId and eventDelegator into each child model before submitting the list, so these events
 * carry the parent row's context.
 */
package com.naver.naveraudio.ads.components

import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.databinding2.ContentsCarouselRecentChildBinding
import app.image.ImageSizeSpec
import app.image.PhotoInfraUrls
import com.naver.naveraudio.ads.NestedHorizontalScrollHelper
import com.naver.naveraudio.ads.ViewHolder
import com.naver.naveraudio.ads.event.ADSClickEvent
import com.naver.naveraudio.ads.setRoundBackground

class ContentsCarouselRecentChildHolder(itemView: View) : ViewHolder<ContentsCarouselRecentChildModel>(itemView) {

    val binding = ContentsCarouselRecentChildBinding.bind(itemView)

    override fun bind(model: ContentsCarouselRecentChildModel) {
        binding.setChildModel(model)
        with(binding) {
            root.setOnTouchListener(NestedHorizontalScrollHelper())

            titleView.text = model.title
            // "RECTANGLE" shows the image in logoView at A_200. "SQUARE", null and any unknown
            // value all draw it into thumbnailView at A_280 and hide logoView.
            when (model.imageShapeType) {
                "SQUARE" -> {
                    thumbnailView.isVisible = true
                    logoView.isGone = true
                    PhotoInfraUrls.setScaledImage(thumbnailView, model.image?.url, ImageSizeSpec.A_280)
                }
                "RECTANGLE" -> {
                    thumbnailView.isVisible = true
                    logoView.isVisible = true
                    // thumbnailView stays visible in this branch, so clearing it keeps a recycled holder
                    // from still showing a previous square image behind the logo.
                    thumbnailView.clearImage()
                    logoView.setImageUrl(model.image?.url, ImageSizeSpec.A_200.queryValue)
                }
                else -> {
                    thumbnailView.isVisible = true
                    logoView.isGone = true
                    PhotoInfraUrls.setScaledImage(thumbnailView, model.image?.url, ImageSizeSpec.A_280)
                }
            }

            // A tap on the whole item sends the image link tagged "content". The position is
            // 1-based, so the first item reports 1.
            root.setOnClickListener {
                model.eventDelegator?.onEvent(
                    ADSClickEvent(
                        model.image?.link,
                        model.templateId,
                        model.screen,
                        "content",
                        adapterPosition + 1
                    )
                )
            }

            // A tap on the content area sends playLink tagged "play" instead, using the same
            // 1-based position.
            contentLayout.setOnClickListener {
                model.eventDelegator?.onEvent(
                    ADSClickEvent(
                        model.playLink,
                        model.templateId,
                        model.screen,
                        "play",
                        adapterPosition + 1
                    )
                )
            }
            // With max set to 100, the bar is full at a progressRate of 1.0.
            loadingView.max = 100
            // The bar is hidden only for null or exactly 0. Any other value shows it, including
            // values below zero.
            if (model.progressRate == null || model.progressRate == 0f) {
                loadingView.isGone = true
            } else {
                loadingView.isVisible = true
            }
            // The fraction is scaled and truncated, so 0.456 becomes 45.6 and then 45, and null
            // becomes 0.
            loadingView.progress = (model.progressRate?.times(100))?.toInt() ?: 0
            // "#80000000" is an ARGB colour string: black at about half opacity.
            divider.setRoundBackground("#80000000")
        }
    }
}
