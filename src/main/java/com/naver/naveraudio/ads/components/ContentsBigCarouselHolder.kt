/*
 * Shows a horizontal list of ContentsBigCarouselChild items inside one row. On each bind it copies
 * the parent model's context onto every child and hands the children to a fresh
 * AsyncViewTypeAdapter.
 */
package com.naver.naveraudio.ads.components

import android.annotation.SuppressLint
import android.view.View
import com.naver.naveraudio.ads.AsyncViewTypeAdapter
import com.naver.naveraudio.ads.ViewHolder
import app.databinding2.ListOnlyBinding

class ContentsBigCarouselHolder(itemView: View) : ViewHolder<ContentsBigCarouselModel>(itemView) {

    val binding : ListOnlyBinding = ListOnlyBinding.bind(itemView)

    @SuppressLint("ClickableViewAccessibility")
    override fun bind(model: ContentsBigCarouselModel) {
        val adapter = AsyncViewTypeAdapter()
        // Child holders read screen, templateId and eventDelegator when they build click events,
        // so these must be copied before the list is submitted.
        model.contents.forEach {
            it.screen = model.screen
            it.eventDelegator = model.eventDelegator
            it.slotPosition = model.slotPosition
            it.templateId = model.templateId
        }
        adapter.submitList(model.contents)

        binding.list.adapter = adapter
        // Turns off nested scrolling so the inner list does not take part in the outer list's
        // scrolling.
        binding.list.isNestedScrollingEnabled = false
    }
}
