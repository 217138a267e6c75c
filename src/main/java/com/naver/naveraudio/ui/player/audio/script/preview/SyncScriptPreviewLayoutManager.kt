/*
 * Makes smooth scrolling in a RecyclerView stop with the target item's top edge at the list's top.
 * Each smoothScrollToPosition request goes to a new LinearSmoothScroller whose vertical snap
 * preference is SNAP_TO_START.
 */
package com.naver.naveraudio.ui.player.audio.script.preview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class SyncScriptPreviewLayoutManager @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : LinearLayoutManager(context, attrs, defStyleAttr, defStyleRes) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        SnapToStartScroller(recyclerView.context).apply {
            targetPosition = position
            startSmoothScroll(this)
        }
    }

    private class SnapToStartScroller(context: Context) : LinearSmoothScroller(context) {

        /**
         * The default preference follows the scroll direction, so a target below the viewport
         * would stop at the bottom edge instead of the top.
         */
        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }
    }
}
