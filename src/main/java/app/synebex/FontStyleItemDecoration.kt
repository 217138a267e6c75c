/*
 * Applies the currently selected font's typeface to each TextView row during offset measurement.
 * Rows stay untouched while the LiveData is empty or the font has no typeface.
 */
package app.synebex

import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import script.font.SystemFontProvider

class FontStyleItemDecoration(
    private val fontStyle: LiveData<SystemFontProvider.FontInfo>
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        val textView = view as? TextView ?: return
        val typeface = fontStyle.value?.typeface ?: return

        textView.typeface = typeface
    }
}
