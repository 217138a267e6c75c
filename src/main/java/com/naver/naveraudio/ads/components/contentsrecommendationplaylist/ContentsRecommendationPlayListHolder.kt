/*
 * Renders a recommendation playlist block: a pager of playlist pages with a page indicator, a
 * view-all label, a one-time tooltip and a "more" button. Each bind builds or reuses the pager
 * adapter, refreshes its pages, sets tooltip visibility from stored preferences, wires clicks to
 * the model's eventDelegator, and rebinds the indicator to the pager last.
 */
package com.naver.naveraudio.ads.components.contentsrecommendationplaylist

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import app.databinding2.PagerTooltipBinding
import app.prefs2.GeneralInfoPrefs
import com.google.android.material.tabs.TabLayoutMediator
import com.naver.naveraudio.ads.ViewHolder
import com.naver.naveraudio.ads.event.ADSClickEvent
import com.naver.naveraudio.ads.event.PickPopupEvent

class ContentsRecommendationPlayListHolder(
    itemView: View
) : ViewHolder<ContentsRecommendationPlayListModel>(itemView) {
    val scope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    val binding = PagerTooltipBinding.bind(itemView)
    private var boundModel: ContentsRecommendationPlayListModel? = null
    private var mediator: TabLayoutMediator? = null

    override fun bind(model: ContentsRecommendationPlayListModel) {
        binding.labelViewAll.text = model.titleButton.text
        // The adapter is built on the first bind and again whenever a different model is bound;
        // later binds with the same model reuse it and only ask it to redraw.
        val firstBind = binding.pagerInterests.adapter == null
        // Compares by identity, so an equal but separate model instance still gets a new adapter.
        if (firstBind || boundModel !== model) {
            boundModel = model
            binding.pagerInterests.adapter =
                RecommendationPlayListAdapter(model) {
                    // The adapter gets a callback that hides this whole row when it calls it.
                    itemView.visibility = View.GONE
                }
        }
        if (!firstBind) {
            // REFRESH_BY_PICK is shared state on the adapter class, and clearing it here means
            // only one bind handles it. The pager returns to page 0; 500 ms later the pick popup
            // event is sent and the pages redraw.
            if (RecommendationPlayListAdapter.REFRESH_BY_PICK) {
                RecommendationPlayListAdapter.REFRESH_BY_PICK = false
                binding.pagerInterests.currentItem = 0
                binding.pagerInterests.postDelayed({
                    model.eventDelegator?.onEvent(PickPopupEvent())
                    binding.pagerInterests.adapter?.notifyDataSetChanged()
                }, 500)
            } else {
                binding.pagerInterests.adapter?.notifyDataSetChanged()
            }
        }

        // The tooltip shows on a bind while the preference is false, and the preference is set at
        // once, so later binds hide it.
        if (GeneralInfoPrefs.getInstance().isShownRecommendationPlaylistTooltip) {
            binding.groupTooltip.visibility = View.GONE
        } else {
            binding.groupTooltip.visibility = View.VISIBLE
            GeneralInfoPrefs.getInstance().setShownRecommendationPlaylistTooltip(true)
        }
        binding.btnClose.setOnClickListener {
            binding.groupTooltip.visibility = View.GONE
        }

        binding.btnTitleMore.setOnClickListener {
            model.eventDelegator?.onEvent(
                ADSClickEvent(
                    url = model.titleButton.link,
                    templateId = model.templateId,
                    screenName = model.screen,
                    componentName = "more"
                )
            )
        }

        // Detaching the old mediator first keeps the indicator tied to a single pager. The new one
        // attaches after the adapter is set, which attach requires.
        mediator?.detach()
        mediator = TabLayoutMediator(binding.pageIndicator, binding.pagerInterests) { _, _ ->
            // do nothing.
        }.also { it.attach() }
    }
}
