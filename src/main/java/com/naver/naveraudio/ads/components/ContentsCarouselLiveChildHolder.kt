/*
 * Binds one live carousel entry through data binding and reports taps as "content" ADSClickEvents
 * with the entry's link and 1-based adapter position.
 */
package com.naver.naveraudio.ads.components

import android.view.View
import androidx.databinding.DataBindingUtil
import app.databinding2.ContentCarouselChildBinding
import com.naver.naveraudio.ads.NestedHorizontalScrollHelper
import com.naver.naveraudio.ads.ViewHolder
import com.naver.naveraudio.ads.event.ADSClickEvent

class ContentsCarouselLiveChildHolder(itemView: View) :
    ViewHolder<ContentCarouselLiveChildModel>(itemView) {

    override fun bind(model: ContentCarouselLiveChildModel) {
        // The binding is nullable; if it is null the model is not set, but the listeners still
        // attach.
        val binding: ContentCarouselChildBinding? = DataBindingUtil.bind(itemView)
        binding?.setContentModel(model)
        itemView.run {
            setOnTouchListener(NestedHorizontalScrollHelper())
            // Template, screen and delegator are the values copied in by
            // ContentsCarouselLiveHolder.
            setOnClickListener {
                model.eventDelegator?.onEvent(
                    ADSClickEvent(
                        model.link,
                        model.templateId,
                        model.screen,
                        "content",
                        adapterPosition + 1
                    )
                )
            }
        }
    }
}
