/*
 * Builds a saved ID's row in code, sized in dp converted by the screen density, and keeps its
 * views for SimpleLoginIdAdapter. That adapter sets the ID text, a click on the main content and a
 * click on the more icon. The remove icon is created hidden, and nothing here shows it.
 */
package app.binding

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.naver.naveraudio.R

/**
 * A saved ID's row, built in code: the ID and, at its end, the icon area holding the "more" icon
 * or the remove icon.
 */
class SimpleIdItemBinding private constructor(
    private val root: LinearLayout,
    val llMainContent: LinearLayout,
    val tvId: TextView,
    val flIcon: FrameLayout,
    val ivMoreMenu: ImageView,
    val vcvRemoveIcon: ImageView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SimpleIdItemBinding {
            val context = inflater.context
            val density = context.resources.displayMetrics.density
            // These are 16 dp of padding and a 24 dp icon box in whole pixels, so at density 3
            // they are 48 and 72 px.
            val padding = (16 * density).toInt()
            val iconSize = (24 * density).toInt()
            val root = LinearLayout(context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            val content = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                setPadding(padding, padding, padding, padding)
            }
            root.addView(content, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            val id = TextView(context)
            // Zero width with weight 1 gives the ID all the row's width left over after the fixed
            // icon box, so a long ID does not push the icon out.
            content.addView(id, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            val icons = FrameLayout(context)
            content.addView(icons, LinearLayout.LayoutParams(iconSize, iconSize))
            val more = ImageView(context).apply { setImageResource(R.drawable.more_icon) }
            val remove = ImageView(context).apply {
                setImageResource(R.drawable.button_common_close_normal)
                // Both icons sit in the same spot in the FrameLayout. GONE keeps the remove icon
                // from covering the more icon or taking space until something makes it visible.
                visibility = View.GONE
            }
            icons.addView(more)
            icons.addView(remove)
            // attachToParent takes effect only with a non-null parent. The adapter passes false
            // and leaves adding the row to the RecyclerView.
            if (parent != null && attachToParent) parent.addView(root)
            return SimpleIdItemBinding(root, content, id, icons, more, remove)
        }
    }
}
