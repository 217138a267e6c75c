/*
 * Loads an ImageHolderModel's image into the background view at the A_640 size spec and reports
 * taps as content clicks. The click event carries the image URI as its url, together with the
 * model's template id and screen.
 */
package com.naver.naveraudio.ads.components

import android.view.View
import app.databinding2.ItemAudiobookImageBinding
import app.image.ImageSizeSpec
import app.image.PhotoInfraUrls
import com.naver.naveraudio.ads.ViewHolder
import com.naver.naveraudio.ads.event.ADSClickEvent

class ImageHolder(itemView: View) : ViewHolder<ImageHolderModel>(itemView) {
    val binding: ItemAudiobookImageBinding = ItemAudiobookImageBinding.bind(itemView)
    override fun bind(model: ImageHolderModel) {
        binding.apply {
            // Set on each bind, capturing the current model, so a recycled row reports the model
            // it was last bound to.
            root.setOnClickListener {
                model.eventDelegator?.onEvent(
                    ADSClickEvent(
                        url = model.imgUri,
                        templateId = model.templateId,
                        screenName = model.screen,
                        componentName = "content"
                    )
                )
            }
            PhotoInfraUrls.setScaledImage(ivBg, model.imgUri, ImageSizeSpec.A_640)
        }
    }
}
