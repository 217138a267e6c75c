/*
 * Renders a carousel by giving the list a new AsyncViewTypeAdapter on every bind. The children are
 * filled from the parent model.
 */
package com.naver.naveraudio.ads.components

import android.view.View

import com.naver.naveraudio.ads.AsyncViewTypeAdapter
import com.naver.naveraudio.ads.ViewHolder

import app.databinding2.ListOnlyBinding

class CarouselAudiobookViewHolder(
    itemView: View
) : ViewHolder<ContentsCarouselWithAudiobookModel>(itemView) {

    val binding = ListOnlyBinding.bind(itemView)

    override fun bind(model: ContentsCarouselWithAudiobookModel) {
        val adapter = AsyncViewTypeAdapter()
        // The children's screen and delegator must be set before submitting, because the child
        // holders read them when building click events.
        model.contents.forEach {
            it.screen = model.screen
            it.eventDelegator = model.eventDelegator
        }
        adapter.submitList(model.contents)

        binding.list.adapter = adapter
        binding.list.isNestedScrollingEnabled = false
    }
}
