/*
 * Shows a carousel-with-image model as a titled subject list. It attaches a shared adapter, fills
 * it with the model's contents, and turns item clicks into click events that carry a one-based
 * position.
 */
package com.naver.naveraudio.ads.components

import android.view.View

import com.naver.naveraudio.ads.ViewHolder
import com.naver.naveraudio.ads.event.ADSClickEvent

import app.databinding2.SubjectListBinding

class ContentsMenuCarouselWithImageHolder(itemView: View) :
    ViewHolder<ContentsMenuCarouselWithImageModel>(itemView) {

    val adapter = MenuWithImageAdapter()
    val binding = SubjectListBinding.bind(itemView)

    override fun bind(model: ContentsMenuCarouselWithImageModel) {
        binding.tvTitle.text = model.title
        binding.listSubjects.adapter = adapter
        // A null contents list adds nothing; items are added again on each bind.
        adapter.addAll(model.contents ?: listOf())
        // An index of 0 is sent as position 1, and nothing is sent while no event delegator is
        // set.
        adapter.onItemClickListener = { (index, content) ->
            model.eventDelegator?.onEvent(
                ADSClickEvent(
                    content.image.link,
                    model.templateId,
                    model.screen,
                    "content",
                    index + 1
                )
            )
        }
    }
}
