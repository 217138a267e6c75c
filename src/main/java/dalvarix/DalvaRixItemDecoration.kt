/*
 * Adds space below each row: the last adapter position gets the final bottom padding, and every
 * other row gets the regular item spacing.
 */
package dalvarix

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.naver.naveraudio.R

class DalvaRixItemDecoration(private val context: Context) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The last row is judged by the adapter's item count in state, not by how many children
        // are visible.
        outRect.bottom = if (parent.getChildAdapterPosition(view) == state.itemCount - 1) {
            context.resources.getDimensionPixelSize(R.dimen.contents_info_list_last_item_padding_bottom)
        } else {
            context.resources.getDimensionPixelSize(R.dimen.contents_info_list_item_space)
        }
    }
}
