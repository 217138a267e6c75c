package app.synebex

import android.view.View
import androidx.annotation.FloatRange
import androidx.annotation.IntRange
import androidx.recyclerview.widget.RecyclerView

/**
 * Provides a parallax scrolling effect for header view, while the RecyclerView is scrolling.
 */
@Suppress("MagicNumber")
class HeaderParallaxScrollListener(
        private val headerView: View,
        @IntRange(from = 1) private val maxOffsetY: Int,
        @FloatRange(from = 0.0, fromInclusive = false) private val factorY: Float = 0.5f
) : RecyclerView.OnScrollListener() {

    /**
     * -1 means no baseline yet. The first top seen for adapter item 0 becomes the baseline.
     */
    private var initialItemTop: Int = -1

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Skipped until the header has been laid out.
        if (headerView.height == 0) {
            return
        }

        // When item 0 has no attached holder, it has scrolled away, so the header is hidden.
        val headerHolder = recyclerView.findViewHolderForAdapterPosition(0)
                ?: run {
                    if (headerView.visibility != View.GONE) {
                        headerView.visibility = View.GONE
                    }
                    return
                }

        if (headerView.visibility != View.VISIBLE) {
            headerView.visibility = View.VISIBLE
        }

        if (initialItemTop == -1) {
            initialItemTop = headerHolder.itemView.top
        }

        val offsetY = (headerHolder.itemView.top - initialItemTop) * factorY

        // Example: item 0 moved up 200 px with factorY 0.5 gives offsetY -100. With maxOffsetY
        // 200, alpha is 0.5 and the header is half transparent. At -200 or beyond, alpha is 0.
        val alpha = 1 + (offsetY / maxOffsetY)

        headerView.translationY = offsetY
        headerView.alpha = alpha.coerceIn(0f, 1f)
    }
}
