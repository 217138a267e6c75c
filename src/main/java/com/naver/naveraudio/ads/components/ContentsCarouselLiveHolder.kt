/*
 * Binds the live carousel row: copies the row's context onto each child model, then submits the
 * children to a fresh AsyncViewTypeAdapter on each bind.
 */
package com.naver.naveraudio.ads.components

import android.annotation.SuppressLint
import android.view.View
import app.databinding2.ListOnlyBinding
import com.naver.naveraudio.ads.AsyncViewTypeAdapter
import com.naver.naveraudio.ads.ViewHolder

class ContentsCarouselLiveHolder(itemView: View) :
    ViewHolder<ContentsCarouselLiveModel>(itemView) {
    val binding = ListOnlyBinding.bind(itemView)

    @SuppressLint("ClickableViewAccessibility")
    override fun bind(model: ContentsCarouselLiveModel) {
        val adapter = AsyncViewTypeAdapter()
        model.contents.forEach {
            it.screen = model.screen
            it.eventDelegator = model.eventDelegator
            it.slotPosition = model.slotPosition
            it.templateId = model.templateId
        }
        adapter.submitList(model.contents)

        binding.list.adapter = adapter
        binding.list.isNestedScrollingEnabled = false
        // Stops the parent from intercepting this list's touches so horizontal drags stay here;
        // returning false leaves normal handling to the list.
        binding.list.setOnTouchListener { v, e ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            false
        }
    }
}
