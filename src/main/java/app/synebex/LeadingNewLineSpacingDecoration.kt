/*
 * Adds top space above each script row, based on how many line breaks led into it as read from the
 * adapter item at that row's position. Nothing is added while no font size is set, outside
 * ScriptSectionAdapter, or for rows without an adapter position.
 */
package app.synebex

import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import script.font.SyncScriptFontViewModel
import kotlin.math.roundToInt

class LeadingNewLineSpacingDecoration(
    private val fontSize: LiveData<SyncScriptFontViewModel.FontSize>
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        val lineFeed = fontSize.value ?: return
        val lineFeedHeight = view.context.resources.getDimensionPixelSize(lineFeed.getLineFeedHeightRes())

        val scriptAdapter = parent.adapter as? ScriptSectionAdapter ?: return
        val childPosition = parent.getChildAdapterPosition(view)
        if (childPosition == RecyclerView.NO_POSITION) {
            return
        }

        val item = scriptAdapter.getItem(childPosition) ?: return

        // One leading newline gives the TextView's own extra line spacing: for example, 8 px extra
        // times a 1.5 multiplier gives 12. Each newline beyond the first adds one line-feed
        // height, so 3 newlines at 20 px give 40.
        val extraSpacing = when (item.leadingNewLineCount) {
            0 -> 0
            1 -> {
                val textView = view as? TextView
                if (textView != null) {
                    val extra = textView.lineSpacingExtra
                    val multi = textView.lineSpacingMultiplier
                    (extra * multi).roundToInt()
                } else {
                    (item.leadingNewLineCount - 1) * lineFeedHeight
                }
            }
            else -> (item.leadingNewLineCount - 1) * lineFeedHeight
        }

        outRect.top = extraSpacing
    }
}
