/*
 * Hosts the banner carousel. bind copies the outer model's screen, delegator, slot and template
 * onto each banner and installs a new BannerAdapter. It starts near the middle of the endless list
 * so the user can scroll either way, and snaps one page at a time. Auto-advance is a Runnable
 * posted on itemView every 5 seconds: each advance reposts itself, any touch on the list cancels
 * the pending post, and lifting the finger restarts it. The indicator decoration appears only when
 * the smallest screen width is below 500dp.
 */
package com.naver.naveraudio.ads.components.contentsbanner

import app.accessibility.AccessibilityState
import android.view.MotionEvent
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.naver.naveraudio.R
import com.naver.naveraudio.ads.ViewHolder
import app.databinding2.ListViewBinding
import app.ui.indicator.IndicatorDecoration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

class ContentsBannerHolder(itemView: View) :
    ViewHolder<ContentsBannerModel>(itemView), CoroutineScope {
    /**
     * Kept so that a rebind can remove the listener added by the previous bind.
     */
    private lateinit var itemTouchListener: RecyclerView.OnItemTouchListener
    private val job = SupervisorJob()
    val binding = ListViewBinding.bind(itemView)
    override val coroutineContext = job
    private val indicatorDecoration =
        IndicatorDecoration(
            ResourcesCompat.getColor(itemView.resources, R.color.aTint8, null),
            ResourcesCompat.getColor(itemView.resources, R.color.aTint3, null)
        )

    /**
     * Milliseconds between automatic page advances.
     */
    private val defaultDelay = 5_000L

    private val showNextPageCallback = Runnable {
        showNextPage(binding.list)
    }

    /**
     * Removing first leaves at most one pending advance, so repeated calls restart the 5-second
     * wait instead of stacking advances.
     */
    private fun reserveShowNextPage() {
        itemView.removeCallbacks(showNextPageCallback)
        itemView.postDelayed(showNextPageCallback, defaultDelay)
    }

    /**
     * Stops without rescheduling when touch exploration is on or when no item is fully visible,
     * for example mid-scroll; auto-advance then stays off until reserveShowNextPage runs again.
     */
    private fun showNextPage(recyclerView: RecyclerView) {
        if (AccessibilityState.INSTANCE.isTouchExplorationEnabled()) return
        val manager = recyclerView.layoutManager as LinearLayoutManager
        val position = manager.findFirstCompletelyVisibleItemPosition()
        if (position == RecyclerView.NO_POSITION) return
        recyclerView.smoothScrollToPosition(position + 1)
        reserveShowNextPage()
    }

    override fun bind(model: ContentsBannerModel) {
        val resources = itemView.resources
        val snapHelper: SnapHelper = PagerSnapHelper()

        // Copies shared context into each banner so a card holder can build its click event from
        // the item alone; this changes the model's own items.
        model.contents.forEach {
            it.screen = model.screen
            it.eventDelegator = model.eventDelegator
            it.slotPosition = model.slotPosition
            it.templateId = model.templateId
        }

        binding.list.adapter = BannerAdapter().apply {
            setBanners(model.contents)
        }
        binding.list.isNestedScrollingEnabled = false

        // PagerSnapHelper.attachToRecyclerView throws if the list already has a different fling
        // listener, so this clearing is what lets a rebind attach a new snap helper.
        binding.list.onFlingListener = null

        // Removing before adding keeps a single copy of the decoration across repeated binds.
        if (resources.configuration.smallestScreenWidthDp < DP_SHOW_MULTI_BANNER) {
            binding.list.removeItemDecoration(indicatorDecoration)
            indicatorDecoration.setCurrentPosition(model.contents.size)
            binding.list.addItemDecoration(indicatorDecoration)
        }

        // Start in the middle of the endless list, aligned to the first banner
        val firstItemOffset = if (model.contents.isNotEmpty()) Int.MAX_VALUE / 2 % model.contents.size else 0
        // With 4 banners, Int.MAX_VALUE / 2 = 1073741823 and firstItemOffset = 3, so the list starts at
        // 1073741820, which is 0 mod 4.
        binding.list.scrollToPosition(Int.MAX_VALUE / 2 - firstItemOffset)
        snapHelper.attachToRecyclerView(binding.list)

        // Starts the auto-advance timer for this bind.
        reserveShowNextPage()
        if (::itemTouchListener.isInitialized) {
            binding.list.removeOnItemTouchListener(itemTouchListener)
        }
        // Returns false, so it only watches touches and never takes them from the list; ACTION_UP
        // is the only action that schedules the next advance.
        itemTouchListener = object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                itemView.removeCallbacks(showNextPageCallback)
                when (e.action) {
                    MotionEvent.ACTION_UP -> {
                        reserveShowNextPage()
                    }
                    MotionEvent.ACTION_DOWN -> {
                        itemView.removeCallbacks(showNextPageCallback)
                    }
                }
                return false
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
        }

        // Removing is harmless if the listener is absent, and it guarantees the listener is added
        // only once.
        binding.list.removeOnItemTouchListener(itemTouchListener)
        binding.list.addOnItemTouchListener(itemTouchListener)
    }

    companion object {
        /**
         * Smallest-width threshold, in dp, below which the page indicator is drawn.
         */
        private const val DP_SHOW_MULTI_BANNER = 500
    }
}
