/*
 * Shows or hides a FadingEdgeLayout's bottom fade each time the RecyclerView's scroll state
 * changes, keeping the top fade on and both side fades off.
 */
package app.synebex

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bosphere.fadingedgelayout.FadingEdgeLayout

class FadingEdgeScrollListener(
    private val fadingEdgeLayout: FadingEdgeLayout
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return

        val lastPosition = layoutManager.itemCount - 1
        // The bottom fade stays on while an item lies past the last visible one or the list can
        // still scroll down.
        val shouldFadingBottomEdgeShow = layoutManager.findLastVisibleItemPosition() < lastPosition || recyclerView.canScrollVertically(1)

        fadingEdgeLayout.setFadeEdges(true, false, shouldFadingBottomEdgeShow, false)
    }

    companion object {
    }
}
