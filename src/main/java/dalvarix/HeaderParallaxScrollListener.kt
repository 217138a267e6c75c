package dalvarix

import android.view.View
import androidx.annotation.FloatRange
import androidx.annotation.IntRange
import androidx.recyclerview.widget.RecyclerView

/**
 * header view와 recyclerview.ViewHolder(0)번 사이의 top <br></br>
 * |
 * / \ - curTop <br></br>
 * host view |                       <br></br>
 * | 0번째 header ViewHolder
 * | -------   - prevTop <br></br>
 * <br></br>
 * offsetY = (curTop - prevTop)   <br></br>
 * host view.translationY = offsetY * factorY  <br></br>
 *
 * @param headerView  attach 할 view
 * @param maxOffsetY  offsetY 가 host view 와 같아지면 host view.alpha = 0 인 경우의 offsetY 값
 * @param factorY  0 ~ 1, 1일 때 offsetY 와 host view.translationY 가 동일, 0.5이면 두 값의 비가 1:2, 2면 1:0.5
 */
class HeaderParallaxScrollListener(
    private val headerView: View,
    @IntRange(from = 1) private val maxOffsetY: Int,
    @FloatRange(from = 0.0, fromInclusive = false) private val factorY: Float = 0.5f
) : RecyclerView.OnScrollListener() {

    /**
     * -1 means no baseline yet. The first top seen for item 0 becomes the reference.
     */
    private var prevTop = -1

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val headerView = this.headerView

        // Skips work until the header has been laid out.
        if (headerView.height == 0) {
            return
        }

        val headerViewHolder = recyclerView.findViewHolderForAdapterPosition(0)
        val headerItemView = headerViewHolder?.itemView ?: run {
            // 0번째 아이템이 화면에 없으면 header view를 숨긴다.
            if (headerView.visibility != View.GONE) {
                headerView.visibility = View.GONE
            }
            return
        }

        if (headerView.visibility != View.VISIBLE) {
            headerView.visibility = View.VISIBLE
        }

        if (prevTop == -1) {
            prevTop = headerItemView.top
        }

        // If item 0 moved up 100px with factorY 0.5, offsetY is -50.
        val offsetY = (headerItemView.top - prevTop).toFloat() * factorY

        headerView.translationY = offsetY

        // With maxOffsetY 200, offsetY -50 gives alpha 0.75 and -200 gives 0. Downward offsets
        // exceed 1 and are clamped.
        val alpha = ((offsetY / maxOffsetY.toFloat()) + 1f)
        headerView.alpha = alpha.coerceIn(0f, 1f)
    }
}
