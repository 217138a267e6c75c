/*
 * Sets each TextView row to the currently chosen font size while RecyclerView measures item
 * offsets. The offset rect stays as the base class sets it, and rows are skipped until a size is
 * set.
 */
package app.synebex

import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import script.font.SyncScriptFontViewModel

class FontSizeItemDecoration(
    private val fontSize: LiveData<SyncScriptFontViewModel.FontSize>
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        val fontSize = fontSize.value ?: return
        val textView = view as? TextView ?: return

        val resources = textView.context.resources

        // Dimensions come back in pixels, so the unit must be COMPLEX_UNIT_PX. The row keeps its
        // line-spacing multiplier, and only the extra spacing changes.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(fontSize.getSizeRes()))
        textView.setLineSpacing(
            resources.getDimension(fontSize.getLineSpacingRes()),
            textView.lineSpacingMultiplier
        )
    }
}
