/*
 * Binds a ContentsSingleModel into a card view. It fills the texts and background color, shows one
 * of two image views based on the shape type, wires click listeners that send ADSClickEvent
 * through the model's eventDelegator, and sets the description. The shape branch runs before the
 * link step, so an unknown shape returns from bind before any listener is set.
 */
package com.naver.naveraudio.ads.components

import android.graphics.Color
import android.view.View
import androidx.core.view.isVisible
import com.naver.naveraudio.ads.ViewHolder
import com.naver.naveraudio.ads.event.ADSClickEvent
import app.databinding2.ViewDataBindingBase
import app.binding3.setShapeTypeImage
import app.binding3.TextViewBindings
import app.image.ImageSizeSpec
import app.util2.dp

class ContentsSingleHolder(itemView: View) : ViewHolder<ContentsSingleModel>(itemView) {

    // 기본값
    private val imageType = ImageSizeSpec.A_320
    /**
     * Bound once from itemView and reused for every model this holder shows.
     */
    val binding = ViewDataBindingBase.bind(itemView)

    override fun bind(model: ContentsSingleModel) {
        binding.run {
            titleText.text = model.title
            TextViewBindings.setTextOrHide(tvSubtitle1, model.subTitle1)
            TextViewBindings.setTextOrHide(tvSubtitle2, model.subTitle2)
            TextViewBindings.setTextOrHide(tvContentText1, model.contentText1)


            tvSubtitle1.text = model.subTitle1
            tvSubtitle2.text = model.subTitle2
            tvContentText1.text = model.contentText1

            // Color.parseColor throws on a null or malformed string; runCatching swallows that, so
            // the background stays as it was.
            runCatching {
                background.setBackgroundColor(Color.parseColor(model.bgColor))
            }


            // Hidden first so a recycled view does not keep the audiobook image from an earlier
            // RECTANGLE model.
            ivAudiobook.isVisible = false
            when (model.imageShapeType) {
                "RECTANGLE" -> {
                    ivImage.isVisible = false
                    playButton.isVisible = false

                    ivAudiobook.isVisible = true

                    setShapeTypeImage(ivAudiobook, "RECTANGLE",
                        model.image,
                        ImageSizeSpec.O_240_348_FULL_FILL
                    )

                    ivAudiobook.hierarchy.roundingParams?.setCornersRadius(2.dp.toFloat())
                }

                "SQUARE", "CIRCLE" -> {
                    ivImage.isVisible = true
                    playButton.isVisible = true
                    // Both SQUARE and CIRCLE load as SQUARE at the default A_320 size.
                    setShapeTypeImage(ivImage, "SQUARE",
                        model.image,
                        imageType
                    )
                }

                else -> {
                    // Leaves bind early, so the click listeners and description keep whatever an
                    // earlier bind set.
                    return
                }
            }

            // Fall back to the content link when there is no play link
            var targetLink = model.playLink
            // Example: playLink "" and link "x" make a playArea click send "x", and the play
            // button is hidden.
            if (model.playLink.isNullOrEmpty()) {
                targetLink = model.link
                playButton.isVisible = false
            }

            playArea.setOnClickListener {
                // A null link means the click sends no event.
                val safeLink = targetLink ?: return@setOnClickListener
                model.eventDelegator?.onEvent(ADSClickEvent(safeLink, model.templateId, model.screen, "content"))
            }

            ivImage.setOnClickListener {
                val safeLink = model.image.link
                model.eventDelegator?.onEvent(ADSClickEvent(safeLink, model.templateId, model.screen, "content"))
            }
            ivAudiobook.setOnClickListener {
                val safeLink = model.image.link
                model.eventDelegator?.onEvent(ADSClickEvent(safeLink, model.templateId, model.screen, "content"))
            }

            descriptionText.text = model.description
        }
    }
}
