/*
 * Colors script rows during offset measurement. Each TextView row is first reset to a muted or
 * dimmed color, and then the row holding the current script sentence has that sentence colored and
 * bolded. This depends on ScriptSectionAdapter mapping the current ScriptRow to a section
 * position, and on the item finding where the sentence starts in its text.
 */
package app.synebex

import android.content.Context
import android.graphics.Rect
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.naver.naveraudio.R
import com.naver.naveraudio.network.api.response.ScriptRow

class ScriptHighlightDecoration(
    context: Context,
    private val currentRow: LiveData<ScriptRow?>,
    private val isAutoScrollEnabled: LiveData<Boolean>
) : RecyclerView.ItemDecoration() {

    @ColorInt
    private val dimmedColor = ContextCompat.getColor(context, R.color.white_20)

    @ColorInt
    private val mutedColor = ContextCompat.getColor(context, R.color.white_50)

    @ColorInt
    private val highlightColor = ContextCompat.getColor(context, R.color.aWhite)

    /**
     * One instance of each span is shared across all rows, so removing it from a row's text clears
     * any earlier highlight before a new one is set.
     */
    private val highlightSpan = ForegroundColorSpan(highlightColor)

    private val boldSpan = StyleSpan(Typeface.BOLD)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        val textView = view as? TextView ?: return

        val spannable = textView.text as? Spannable
        if (spannable != null) {
            spannable.removeSpan(highlightSpan)
            spannable.removeSpan(boldSpan)
        }

        // A null value counts as enabled. Only an explicit false gives the muted color and skips
        // highlighting.
        if (isAutoScrollEnabled.value == false) {
            textView.setTextColor(mutedColor)
            return
        } else {
            textView.setTextColor(dimmedColor)
        }

        val scriptAdapter = parent.adapter as? ScriptSectionAdapter ?: return
        val currentScriptRow = currentRow.value ?: return

        val searchPosition = scriptAdapter.findPosition(currentScriptRow)
        val sectionPosition = searchPosition.sectionPosition

        val childPosition = parent.getChildAdapterPosition(view)
        val item = scriptAdapter.getItem(sectionPosition) ?: return

        // Only the row whose adapter position equals the current sentence's section is
        // highlighted.
        if (childPosition != sectionPosition) {
            return
        }

        val str = SpannableString.valueOf(textView.text)

        val sentence = currentScriptRow.text.trim()
        val startIndex = item.textIndexOf(currentScriptRow)
        // The end is the start plus the trimmed sentence length. For example, a start of 10 and a
        // 15-character sentence cover indices 10 through 24.
        val endIndex = startIndex + sentence.length

        str.apply {
            setSpan(
                highlightSpan,
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setSpan(
                boldSpan,
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        textView.text = str
    }
}
