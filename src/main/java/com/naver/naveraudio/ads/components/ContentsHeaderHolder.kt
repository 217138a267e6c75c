/*
 * Binds a header model to its data-bound layout and wires two click targets. Both targets forward
 * an ADSClickEvent labelled "header" through the model's event delegator: the whole row sends the
 * model's link, while the thumbnail sends the image's own link.
 */
package com.naver.naveraudio.ads.components

import android.view.View
import com.naver.naveraudio.ads.ViewHolder
import com.naver.naveraudio.ads.event.ADSClickEvent
import app.databinding2.HeaderMiddleBinding

class ContentsHeaderHolder(
    itemView: View
) : ViewHolder<ContentsHeaderModel>(itemView) {

    val binding: HeaderMiddleBinding = HeaderMiddleBinding.bind(itemView)

    override fun bind(model: ContentsHeaderModel) {
        with(binding) {
            setContentsHeaderModel(model)

            root.setOnClickListener {
                // When eventDelegator is null, the tap is ignored.
                model.eventDelegator?.onEvent(
                    ADSClickEvent(
                        model.link,
                        model.templateId,
                        model.screen,
                        "header"
                    )
                )
            }

            // The thumbnail has its own listener, so a tap on it reports the image link rather
            // than the row link. That link is null when the model has no image.
            binding.thumbnailImage.setOnClickListener {
                model.eventDelegator?.onEvent(
                    ADSClickEvent(
                        model.image?.link,
                        model.templateId,
                        model.screen,
                        "header"
                    )
                )
            }
        }
    }
}
