/*
 * Adds a 10dp bottom gap under every list item except the last, converting dp to pixels with the
 * view's display metrics; at density 2.0, for example, the gap is 20 pixels, and with no adapter
 * attached no gap is set.
 */
package com.navercorp.nid.login.simple

import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * @suppress
 */
internal class SimpleIdItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val adapter = parent.adapter ?: return
        val position = parent.getChildAdapterPosition(view)
        if(position != adapter.itemCount - 1) {
            outRect.bottom = TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10F, view.context.resources.displayMetrics).toInt()
        }
    }
}
