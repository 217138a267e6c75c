/*
 * Binds the description-style carousel section. It sets the header title and shows a "more"
 * control only when the model has a link. It then copies the section's screen, delegator, template
 * and slot into each child and hands the children to a fresh adapter on the nested list, which
 * snaps one page at a time.
 */
package com.naver.naveraudio.ads.components

import android.view.View
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.SnapHelper
import app.databinding2.SectionListBinding
import com.naver.naveraudio.ads.AsyncViewTypeAdapter
import com.naver.naveraudio.ads.ViewHolder
import com.naver.naveraudio.ads.event.ADSClickEvent

class ContentsCarouselWithAudiobookAndDescriptionHolder(itemView: View) :
    ViewHolder<ContentsCarouselWithAudiobookAndDescriptionModel>(itemView) {
    val binding = SectionListBinding.bind(itemView)

    override fun bind(model: ContentsCarouselWithAudiobookAndDescriptionModel) {
        binding.also {
            it.titleText.text = model.title
            // Both branches set the listener, so a holder bound again to a model without a link
            // drops the earlier click handler instead of keeping it.
            if (!model.link.isNullOrEmpty()) {
                it.moreText.visibility = View.VISIBLE
                it.moreText.setOnClickListener {
                    // The lambda captures this model, so a click sends its link, template and
                    // screen, tagged as the "header" component.
                    model.eventDelegator?.onEvent(
                        ADSClickEvent(
                            url = model.link,
                            templateId = model.templateId,
                            screenName = model.screen,
                            componentName = "header"
                        )
                    )
                }
            } else {
                it.moreText.visibility = View.GONE
                it.moreText.setOnClickListener(null)
            }

            // A new adapter and snap helper are created on every bind rather than reused.
            val recyclerViewAdapter = AsyncViewTypeAdapter()
            val recyclerViewSnapHelper: SnapHelper = PagerSnapHelper()

            // These values are copied before submitList, so the children carry the parent's
            // context when the list is handed over.
            model.contents.forEachIndexed { _, child ->
                child.screen = model.screen
                child.eventDelegator = model.eventDelegator
                child.templateId = model.templateId
                child.slotPosition = model.slotPosition
            }

            recyclerViewAdapter.submitList(model.contents)
            binding.list.adapter = recyclerViewAdapter
            binding.list.isNestedScrollingEnabled = false
            // attachToRecyclerView throws if the list already has a fling listener, and a snap
            // helper from a previous bind leaves one behind. Clearing it here lets the new helper
            // attach.
            binding.list.onFlingListener = null

            recyclerViewSnapHelper.attachToRecyclerView(binding.list)
        }
    }
}
