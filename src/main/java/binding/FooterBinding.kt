/*
 * Builds the footer entirely in code, without an XML layout. A horizontal, centered LinearLayout
 * holds the first link, a thin grey divider and the second link. These are then wrapped in a
 * ViewBinding whose fields expose each view.
 */
package binding

import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/**
 * The login footer, built in code: two links separated by a divider.
 */
class FooterBinding private constructor(
    private val root: LinearLayout,
    val firstLinkView: TextView,
    val divider: View,
    val secondLinkView: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = root

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FooterBinding {
            val context = inflater.context
            val density = context.resources.displayMetrics.density
            // Sizes are dips times density: at density 2.0 the padding and divider height are 24
            // px and the divider is 2 px wide.
            val padding = (12 * density).toInt()
            val root = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER
                setPadding(padding, padding, padding, padding)
            }
            val first = TextView(context).apply { text = "Account" }
            val divider = View(context).apply { setBackgroundColor(Color.LTGRAY) }
            val second = TextView(context).apply { text = "Help" }
            root.addView(first)
            // coerceAtLeast keeps the divider at least one pixel wide on screens with density
            // below 1, where toInt would give 0.
            root.addView(divider, LinearLayout.LayoutParams(density.toInt().coerceAtLeast(1), (12 * density).toInt()).apply {
                setMargins(padding, 0, padding, 0)
            })
            root.addView(second)
            if (parent != null && attachToParent) parent.addView(root)
            return FooterBinding(root, first, divider, second)
        }
    }
}
