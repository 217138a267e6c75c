/*
 * Sets up a horizontally snapping strip of playlist cards, building a new adapter and snap helper
 * on every bind and starting far from position 0.
 */
package com.naver.naveraudio.ads.components

import android.view.Gravity
import android.view.View
import app.databinding2.ListOnlyBinding
import com.naver.naveraudio.ads.ViewHolder
import snaphelper.GravitySnapHelper

class ContentsCarousePlayListHolder(itemView: View) : ViewHolder<ContentsCarousePlayListModel>(itemView) {

    val binding = ListOnlyBinding.bind(itemView)

    override fun bind(model: ContentsCarousePlayListModel) {

        val adapter = PlayListAdapter()
        val gravitySnapHelper = GravitySnapHelper(Gravity.START)
            .apply {
                setSnapEnabled(true)
                setSnapPadding(50f)
                setSnapSpeed(0.5f)
            }
        // Cards inherit the row's screen, delegator, slot and template for their click events.
        model.contents.forEach {
            it.screen = model.screen
            it.eventDelegator = model.eventDelegator
            it.slotPosition = model.slotPosition
            it.templateId = model.templateId
        }
        adapter.setPlayList(model.contents)

        binding.list.adapter = adapter
        binding.list.isNestedScrollingEnabled = false
        // Lets the new snap helper attach without clashing with one from an earlier bind.
        binding.list.onFlingListener = null

        // Start near the middle, at a position that lines up with the first item
        val startingPosition = when {
            // An empty list skips the modulo, which would divide by zero.
            model.contents.isEmpty() -> 0
            else -> Integer.MAX_VALUE / 2 % model.contents.size
        }
        // With 4 cards: 1073741823 % 4 = 3, so the target is 1073741820, a multiple of 4.
        binding.list.scrollToPosition(Integer.MAX_VALUE / 2 - startingPosition)

        with(gravitySnapHelper) {
            attachToRecyclerView(binding.list)
        }
    }
}
