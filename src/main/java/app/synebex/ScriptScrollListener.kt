/*
 * Tracks, as the user scrolls a script RecyclerView, whether the current script row is on screen,
 * and publishes drag state, row visibility and the current-position button's enabled flag through
 * LiveData. Every scroll-state change sets dragging, and a drag enables the button. When scrolling
 * settles, the current row is mapped to its section through ScriptSectionAdapter.findPosition.
 * That section's adapter position is then compared with the visible range. Sections strictly
 * inside the range count as visible, and a section at either edge is measured line by line inside
 * its TextView.
 */
package app.synebex

import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import playback.log.Logger2
import app.util2.DensityUtils
import com.naver.naveraudio.network.api.response.ScriptRow

class ScriptScrollListener(
    private val currentRow: LiveData<ScriptRow?>,
    private val currentRowVisible: MutableLiveData<Boolean>,
    private val currentPositionBtnEnabled: MutableLiveData<Boolean>,
    private val dragging: MutableLiveData<Boolean>
) : RecyclerView.OnScrollListener() {
    /**
     * Finds the first occurrence of the row's trimmed text in the section TextView, turns it into
     * a span of text lines, and checks that span against the parent's visible band. It returns
     * false when the text is not found or the view has no ViewGroup parent.
     */
    private fun isRowDisplayedOn(row: ScriptRow, view: TextView): Boolean {
        val viewParent = view.parent

        if (viewParent !is ViewGroup) {
            return false
        }

        val text = row.text.trim().toString()

        view.text.apply {
            val startIndex = indexOf(text)

            if (startIndex == -1) {
                Logger2.log("[isDisplayedOn] Failed to get the index of ScriptRow's text.")
                return false
            }

            val endIndex = startIndex + text.length
            val layout = view.layout
            val startLine = layout.getLineForOffset(startIndex)
            val endLine = layout.getLineForOffset(endIndex)

            val startY = layout.getLineTop(startLine)
            val endY = layout.getLineBottom(endLine)
            var visibleTop = 0
            var visibleHeight = viewParent.height

            // With clipToPadding on, padding is not drawable area, so the visible range starts
            // below the top padding and ends above the bottom padding.
            if (viewParent.clipToPadding) {
                visibleTop = viewParent.paddingTop
                visibleHeight -= viewParent.paddingBottom
            }

            // The text counts as shown only when its bottom is more than 10dp below the visible
            // top and its top is more than 10dp above the visible bottom. For example, a row
            // ending 5dp below the visible top is treated as hidden.
            val offset = DensityUtils.dpToPx(10)
            val displayedTop = view.top + endY - offset
            val displayedBottom = view.top + startY + offset

            return displayedTop > visibleTop && displayedBottom < visibleHeight
        }
    }

    override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
        dragging.value = newState == RecyclerView.SCROLL_STATE_DRAGGING

        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                val row = currentRow.value

                // With no current row there is nothing to jump to, so the button is disabled as
                // well.
                if (row == null) {
                    currentPositionBtnEnabled.value = false
                    currentRowVisible.value = false

                    return
                }

                val adapter = rv.adapter as? ScriptSectionAdapter ?: return
                val layoutManager = rv.layoutManager as? LinearLayoutManager ?: return

                val (rowPosition, sectionPosition) = adapter.findPosition(row)
                val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                val adapterPosition = sectionPosition

                // The first and last visible positions include partly visible items, so a section
                // outside them cannot show the row.
                if (adapterPosition < firstVisiblePosition || adapterPosition > lastVisiblePosition) {
                    currentRowVisible.value = false

                    return
                }

                // A section strictly between the edges is fully on screen, so no measuring is
                // needed. For example, with 3..7 visible, section 5 returns true here, while 3 or
                // 7 falls through to the text check.
                if (adapterPosition > firstVisiblePosition && adapterPosition < lastVisiblePosition) {
                    currentRowVisible.value = true

                    return
                }

                val holder = rv.findViewHolderForAdapterPosition(adapterPosition)
                // ScriptSectionViewHolder aka TextView
                val view = holder?.itemView as? TextView

                if (view == null) {
                    currentRowVisible.value = false

                    return
                }

                currentRowVisible.value = isRowDisplayedOn(row, view)
            }

            RecyclerView.SCROLL_STATE_DRAGGING -> {
                currentPositionBtnEnabled.value = true
            }
        }
    }
}
