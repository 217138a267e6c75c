/*
 * Binds a carousel row. It builds a new AsyncViewTypeAdapter on every bind and copies the parent
 * model's screen, eventDelegator, slotPosition and templateId into each child model. It then
 * submits the children and attaches the adapter to the list.
 */
package com.naver.naveraudio.ads.components

import android.view.View
import app.databinding2.RecyclerListBinding
import com.naver.naveraudio.ads.AsyncViewTypeAdapter
import com.naver.naveraudio.ads.ViewHolder

class ContentsCarouselRecentHolder(itemView: View) : ViewHolder<ContentsCarouselRecentModel>(itemView) {

    val binding = RecyclerListBinding.bind(itemView)

    override fun bind(model: ContentsCarouselRecentModel) {
        val adapter = AsyncViewTypeAdapter()
        // The child models are changed in place, before submitList. This lets each child holder
        // read the parent's context when it builds its click events.
        model.contents.forEachIndexed { index, contentsCarouselRecentChildModel ->
            contentsCarouselRecentChildModel.screen = model.screen
            contentsCarouselRecentChildModel.eventDelegator = model.eventDelegator
            contentsCarouselRecentChildModel.slotPosition = model.slotPosition
            contentsCarouselRecentChildModel.templateId = model.templateId
        }
        adapter.submitList(model.contents)
        binding.list.adapter = adapter
    }
}
