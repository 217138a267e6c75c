/*
 * Marks the selected font row while RecyclerView asks for item offsets. A row whose text_name
 * label equals the selected style's name gets the highlight color and a leading check icon; every
 * other row gets the normal color and no icon. No offset is added, so this method only restyles
 * rows, and it runs again whenever decorations are invalidated, as the bottom sheet does when the
 * selection changes.
 */
package script.font

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.naver.naveraudio.R

class SelectedFontDecoration(
    context: Context,
    private val selectedStyle: LiveData<SystemFontProvider.FontInfo>
) : RecyclerView.ItemDecoration() {

    @ColorInt
    private val normalTextColor: Int = ContextCompat.getColor(context, R.color.text_black)

    @ColorInt
    private val highlightTextColor: Int = ContextCompat.getColor(context, R.color.aPoint)
    /**
     * Loaded once and shared by all selected rows; if the drawable cannot be resolved it is null
     * and no icon shows.
     */
    private val checkIcon: Drawable? = AppCompatResources.getDrawable(context, R.drawable.ic_ico_check_green_check)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val viewHolder = parent.getChildViewHolder(view)
        val itemView = viewHolder.itemView
        val textView = itemView.findViewById<TextView>(R.id.text_name)
        // Compares the visible label, not the adapter item; with no selected value the right side
        // is null, so no row is marked.
        val isSelected = textView.text == selectedStyle.value?.name
        val textColor: Int
        val drawable: Drawable?
        if (isSelected) {
            textColor = highlightTextColor
            drawable = checkIcon
        } else {
            textColor = normalTextColor
            drawable = null
        }
        textView.setTextColor(textColor)
        // Passing null clears an icon left on a recycled row from an earlier selection.
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
    }
}
