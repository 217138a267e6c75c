/*
 * Binds the price-style carousel section. It first copies screen, delegator, slot and template
 * into each child, then submits the children to a new adapter on the nested list.
 */
package com.naver.naveraudio.ads.components

import android.view.View
import app.databinding2.ListOnlyBinding
import com.naver.naveraudio.ads.AsyncViewTypeAdapter
import com.naver.naveraudio.ads.ViewHolder

class ContentsCarouselWithAudiobookAndPriceHolder(itemView: View) :
    ViewHolder<ContentsCarouselWithAudiobookAndPriceModel>(itemView) {
    val binding = ListOnlyBinding.bind(itemView)

    override fun bind(model: ContentsCarouselWithAudiobookAndPriceModel) {
        model.contents.forEachIndexed { _, child ->
            child.screen = model.screen
            child.eventDelegator = model.eventDelegator
            child.slotPosition = model.slotPosition
            child.templateId = model.templateId
        }

        // Unlike the description section, this one sets no title and attaches no snap helper.
        binding.also {
            val recyclerViewAdapter = AsyncViewTypeAdapter()

            recyclerViewAdapter.submitList(model.contents)
            binding.list.adapter = recyclerViewAdapter
            // Keeps the inner list from passing nested scroll events to an enclosing scrolling
            // parent.
            binding.list.isNestedScrollingEnabled = false
        }
    }
}
