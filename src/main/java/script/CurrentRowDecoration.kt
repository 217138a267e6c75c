/*
 * Colors script row text views during layout: the row equal to currentRow's value gets aWhite, and
 * every other row gets aWhite2. It adds no spacing, because getItemOffsets serves only as a
 * per-child hook that runs while rows are laid out.
 */
package script

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.naver.naveraudio.R
import com.naver.naveraudio.network.api.response.ScriptRow

class CurrentRowDecoration(
    context: Context,
    private val currentRow: LiveData<ScriptRow>
) : RecyclerView.ItemDecoration() {

    @ColorInt
    private val normalColor: Int =
        ContextCompat.getColor(context, R.color.aWhite2)
    @ColorInt
    private val highlightColor: Int =
        ContextCompat.getColor(context, R.color.aWhite)

    override fun getItemOffsets(
        outRect: Rect, view: View,
        parent: RecyclerView, state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // Only a ScriptPreviewAdapter with TextView items is handled; anything else is left
        // untouched.
        val adapter = parent.adapter as? ScriptPreviewAdapter ?: return
        // indexOfRow returns -1 when the LiveData holds no value or the row is not in the list.
        val index = adapter.indexOfRow(currentRow.value)
        val currentPosition = parent.getChildAdapterPosition(view)
        val textView = view as? TextView ?: return
        try {
            if (currentPosition == index) {
                textView.setTextColor(highlightColor)
            } else {
                textView.setTextColor(normalColor)
            }
        } catch (e: Throwable) {
        }
    }
}
