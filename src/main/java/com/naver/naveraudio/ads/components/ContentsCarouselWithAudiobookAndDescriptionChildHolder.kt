/*
 * Binds one audiobook card in a horizontal carousel. It fills the text fields, loads the cover
 * image at O_240_348_FULL_FILL and sets the badges. It also wires two click targets that send
 * ADSClickEvents through the model's eventDelegator. The screen, templateId and delegator it reads
 * are set on the model by its parent holder.
 */
package com.naver.naveraudio.ads.components

import android.view.View
import androidx.core.view.isVisible
import app.databinding2.ItemAudiobookBadgeBinding
import app.image.ImageSizeSpec
import app.image.PhotoInfraUrls
import com.naver.naveraudio.ads.NestedHorizontalScrollHelper
import com.naver.naveraudio.ads.ViewHolder
import com.naver.naveraudio.ads.event.ADSClickEvent

class ContentsCarouselWithAudiobookAndDescriptionChildHolder(itemView: View) : ViewHolder<ContentsCarouselWithAudiobookAndDescriptionChildModel>(itemView) {

    val binding = ItemAudiobookBadgeBinding.bind(itemView)

    override fun bind(model: ContentsCarouselWithAudiobookAndDescriptionChildModel) {
        with(binding) {
            root.setOnTouchListener(NestedHorizontalScrollHelper())

            tvDescription.text = model.description
            tvTitle.text = model.title
            tvSubtitle1.text = model.subTitle1
            tvSubtitle2.text = model.subTitle2
            tvContentText1.text = model.contentText1
            // If the model has no button, the view-more text is set to null.
            tvViewMore.text = model.button?.text
            PhotoInfraUrls.setScaledImage(ivAudiobook, model.image?.url, ImageSizeSpec.O_240_348_FULL_FILL)

            // A tap on the card sends the image link tagged "content", with a 1-based position.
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

            // The view-more button also tags its event "content" and uses the same position. Only
            // the link differs, since it comes from button.link.
            tvViewMore.setOnClickListener {
                model.eventDelegator?.onEvent(
                    ADSClickEvent(
                        model.button?.link,
                        model.templateId,
                        model.screen,
                        "content",
                        adapterPosition + 1
                    )
                )
            }

            // Each badge's visibility comes straight from a model flag, so a recycled holder never
            // keeps a badge shown by an earlier item.
            badgeAbridged.isVisible = model.isAbridged
            badgeScript.isVisible = model.hasScript
            // The divider follows hasScript, so it shows and hides together with the script badge.
            badgeDivider.isVisible = model.hasScript
            badgePlaytime.text = model.playtimeText
        }
    }
}
