package com.naver.naveraudio.ads.components

import android.graphics.Color
import android.view.View
import com.naver.naveraudio.ads.ViewHolder
import com.naver.naveraudio.ads.event.ADSClickEvent
import app.databinding2.AudiobookCardBinding2
import app.binding3.setShapeTypeImage
import app.binding3.TextViewBindings
import app.image.ImageSizeSpec
import app.util2.dp

/**
 * Always draws a rectangular image; model.imageShapeType is not read here.
 */
class ContentsSingleLabelHolder(itemView: View) : ViewHolder<ContentsSingleLabelModel>(itemView) {

    val binding = AudiobookCardBinding2.bind(itemView)

    override fun bind(model: ContentsSingleLabelModel) {
        binding.run {
            titleText.text = model.title
            TextViewBindings.setTextOrHide(tvSubtitle, model.subTitle1)
            TextViewBindings.setTextOrHide(tvLabel, model.label)

            // A malformed bgColor is ignored and the container keeps its previous color.
            runCatching {
                roundContainer.setBackgroundColor(Color.parseColor(model.bgColor))
            }

            setShapeTypeImage(ivAudiobook, "RECTANGLE", model.image, ImageSizeSpec.O_240_348_FULL_FILL)
            ivAudiobook.hierarchy.roundingParams?.setCornersRadius(2.dp.toFloat())

            // playLink is sent as is, even when empty or null. These taps are tagged "play", and
            // root taps are tagged "content".
            playButton.setOnClickListener {
                model.eventDelegator?.onEvent(ADSClickEvent(model.playLink, model.templateId, model.screen, "play"))
            }
            root.setOnClickListener {
                model.eventDelegator?.onEvent(ADSClickEvent(model.link, model.templateId, model.screen, "content"))
            }
        }
    }
}
