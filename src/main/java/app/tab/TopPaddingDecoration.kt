/*
 * Item decoration that offsets only the first adapter item of a RecyclerView, adding a dp amount,
 * converted to pixels by DensityUtils, on top of that view's own top padding.
 */
package app.tab

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util2.DensityUtils

class TopPaddingDecoration(
    private val topPaddingDp: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        val itemPosition = parent.getChildAdapterPosition(view)
        // Views with no adapter position, such as ones being removed, get no offset.
        if (itemPosition == RecyclerView.NO_POSITION) {
            return
        }

        if (itemPosition == 0) {
            // The view's paddings are reused as offsets. For example, paddingTop 8px plus 16dp at
            // a 2x density gives a top offset of 8 + 32 = 40px.
            val topPadding = view.paddingTop + (DensityUtils.dpToPx(topPaddingDp))
            outRect.set(view.paddingLeft, topPadding, view.paddingRight, view.paddingBottom)
        }
    }
}
