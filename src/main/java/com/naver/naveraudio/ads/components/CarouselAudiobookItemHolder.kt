/*
 * Binds one audiobook child inside a horizontal carousel. It attaches the model to the data
 * binding, installs the nested-scroll touch listener and reports taps through the model's event
 * delegator.
 */
package com.naver.naveraudio.ads.components

import android.view.View

import androidx.databinding.DataBindingUtil

import com.naver.naveraudio.ads.NestedHorizontalScrollHelper
import com.naver.naveraudio.ads.ViewHolder
import com.naver.naveraudio.ads.event.ADSClickEvent

import app.databinding2.CarouselAudiobookItemBinding

class CarouselAudiobookItemHolder(
    itemView: View
) : ViewHolder<ContentsCarouselWithAudiobookChildModel>(itemView) {

    override fun bind(model: ContentsCarouselWithAudiobookChildModel) {
        val binding: CarouselAudiobookItemBinding? = DataBindingUtil.bind(itemView)
        binding?.setChildModel(model)
        itemView.setOnTouchListener(NestedHorizontalScrollHelper())

        itemView.setOnClickListener {
            model.eventDelegator?.run {
                // Without a delegator the tap is ignored. The position is read at click time and
                // made 1-based, so the first card reports 1.
                onEvent(event = ADSClickEvent(model.image.link, model.templateId, model.screen, "content", adapterPosition + 1))
            }
        }
    }
}
