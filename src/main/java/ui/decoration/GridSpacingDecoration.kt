/*
 * Spaces grid items by setting each item's left, right and bottom offsets from its span position.
 * An item in the first span gets the side margin on its left, and an item ending in the last span
 * gets it on its right. Every inner edge gets half the between margin, so two neighbours together
 * leave the full gap. Every item gets the same bottom margin, and the top offset is never set.
 */
package ui.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.util2.DensityUtils

/**
 * For [GridLayoutManager], [StaggeredGridLayoutManager]
 */
class GridSpacingDecoration(
        private val sideMargin: Int = DensityUtils.intDpToPixel(0),
        private val betweenMargin: Int = DensityUtils.intDpToPixel(10),
        private val bottomMargin: Int = DensityUtils.intDpToPixel(10)
) : RecyclerView.ItemDecoration() {
    /**
     * Returns -1 for any layout manager other than a grid or staggered grid.
     */
    private fun resolveSpanCount(parent: RecyclerView): Int {
        return when (val layoutManager = parent.layoutManager) {
            is GridLayoutManager -> {
                layoutManager.spanCount
            }
            is StaggeredGridLayoutManager -> {
                layoutManager.spanCount
            }
            else -> {
                -1
            }
        }
    }

    /**
     * Uses the span index the layout manager stored in the layout params. Without one, it assumes
     * one item per span and derives the index from the adapter position; position 7 in 3 spans
     * gives 1.
     */
    private fun resolveSpanIndex(view: View, position: Int, spanCount: Int): Int {
        return when (val lp = view.layoutParams) {
            is GridLayoutManager.LayoutParams -> lp.spanIndex
            is StaggeredGridLayoutManager.LayoutParams -> lp.spanIndex
            else -> position % spanCount
        }
    }

    /**
     * A staggered full-span item covers all spans; other non-grid params count as a single span.
     */
    private fun resolveSpanSize(view: View, spanCount: Int): Int {
        return when (val lp = view.layoutParams) {
            is GridLayoutManager.LayoutParams -> lp.spanSize
            is StaggeredGridLayoutManager.LayoutParams -> if (lp.isFullSpan) spanCount else 1
            else -> 1
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val spanCount = resolveSpanCount(parent)
        // Integer division drops an odd remainder; 11 gives 5 per side, so neighbours end up 10
        // apart.
        val halfBetweenMargin = betweenMargin / 2

        val spanIndex = resolveSpanIndex(view, position, spanCount)
        // For example, spanIndex 1 with span size 2 in a 3-span grid gives lastSpanIndex 2, so the
        // item reaches the right edge.
        val lastSpanIndex = spanIndex + resolveSpanSize(view, spanCount) - 1
        // With betweenMargin 10 and sideMargin 0 in 3 spans, span 0 gets left 0 and right 5, span
        // 1 gets 5 and 5, and span 2 gets 5 and 0.
        when {
            // This branch is checked first, so any item starting in span 0 takes it, whatever its
            // span size.
            spanIndex == 0 -> {
                outRect.left = sideMargin
                outRect.right = halfBetweenMargin
            }
            lastSpanIndex == spanCount - 1 -> {
                outRect.left = halfBetweenMargin
                outRect.right = sideMargin
            }
            else -> {
                outRect.left = halfBetweenMargin
                outRect.right = halfBetweenMargin
            }
        }
        outRect.bottom = bottomMargin
    }
}
