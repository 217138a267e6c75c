/*
 * Binds an audiobook-with-price carousel child. It sets the model on its data binding, adds the
 * nested-scroll touch handling and sends tap events through the model's event delegator.
 */
package com.naver.naveraudio.ads.components

import android.view.View

import androidx.databinding.DataBindingUtil

import com.naver.naveraudio.ads.NestedHorizontalScrollHelper
import com.naver.naveraudio.ads.ViewHolder
import com.naver.naveraudio.ads.event.ADSClickEvent

import app.databinding2.ContentsCarouselItemBinding3

class CarouselAudiobookPriceItemHolder(
    itemView: View
) : ViewHolder<ContentsCarouselWithAudiobookAndPriceChildModel>(itemView) {

    override fun bind(model: ContentsCarouselWithAudiobookAndPriceChildModel) {
        itemView.setOnTouchListener(NestedHorizontalScrollHelper())
        val binding = DataBindingUtil.bind<ContentsCarouselItemBinding3>(itemView)
        // The safe call skips binding when no binding is returned.
        binding?.model = model
        itemView.setOnTouchListener(NestedHorizontalScrollHelper())

        itemView.setOnClickListener {
            model.eventDelegator?.run {
                // The event carries the image link, template id, screen, the "content" area and a
                // 1-based position. No event is sent when the delegator is unset.
                onEvent(event = ADSClickEvent(model.image.link, model.templateId, model.screen, "content", adapterPosition + 1))
            }
        }
    }
}
