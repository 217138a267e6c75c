/*
 * Binds one carousel item and turns taps into ADSClickEvent calls on the item's event delegator. A
 * tap on the image sends a "play" event with playLink, and a tap anywhere else on the row sends a
 * "content" event with the image link. Both events carry the template and screen that the parent
 * holder copied onto the item.
 */
package com.naver.naveraudio.ads.components

import android.view.View
import androidx.databinding.DataBindingUtil
import com.naver.naveraudio.ads.NestedHorizontalScrollHelper
import com.naver.naveraudio.ads.ViewHolder
import com.naver.naveraudio.ads.event.ADSClickEvent
import app.databinding2.BigCarouselChildBinding

class ContentsBigCarouselChildHolder(itemView: View) : ViewHolder<ContentsBigCarouselChild>(itemView) {

    override fun bind(model: ContentsBigCarouselChild) {
        // Returns null if the view has no data-binding layout, and the `?.` calls below then skip
        // the binding and the image listener.
        val binding = DataBindingUtil.bind<BigCarouselChildBinding>(itemView)

        binding?.setItem(model)
        // Lets the row's touch handling work together with the horizontal scrolling around it.
        itemView.setOnTouchListener(NestedHorizontalScrollHelper())
        itemView.setOnClickListener {
            model.eventDelegator?.apply {
                // The position sent is 1-based, so the first item (adapterPosition 0) reports 1.
                // If eventDelegator is null, no event is built at all.
                val clickEvent = ADSClickEvent(
                    model.image?.link
                    , model.templateId
                    , model.screen
                    , "content"
                    , adapterPosition + 1
                )

                onEvent(clickEvent)
            }
        }

        // The image's own listener takes its taps, so they send "play" instead of the row's
        // "content" event.
        binding?.imageView?.setOnClickListener {
            model.eventDelegator?.apply {
                val clickEvent = ADSClickEvent(
                    model.playLink
                    , model.templateId
                    , model.screen
                    , "play"
                    , adapterPosition + 1
                )

                onEvent(clickEvent)
            }
        }
    }
}
