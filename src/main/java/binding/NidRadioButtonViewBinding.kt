/*
 * Builds a radio choice row in code and returns it as a ViewBinding. inflate works out pixel sizes
 * from the screen density and makes a padded, full-width horizontal row. It then adds a square
 * indicator View and a label TextView that fills the rest, and attaches the row only when a parent
 * is given and attachToParent is true.
 */
package binding

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/**
 * A radio choice: the indicator and its label in a row, built in code.
 */
class NidRadioButtonViewBinding private constructor(
    private val root: LinearLayout,
    val highlightBackground: View,
    val label: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = root

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): NidRadioButtonViewBinding {
            val context = inflater.context
            val density = context.resources.displayMetrics.density
            // At density 3.0 the indicator is 60 px square and the padding is 36 px. toInt drops
            // any fraction.
            val size = (20 * density).toInt()
            val padding = (12 * density).toInt()
            val root = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                setPadding(padding, padding, padding, padding)
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            val indicator = View(context)
            root.addView(indicator, LinearLayout.LayoutParams(size, size))
            // Only start padding, which spaces the label from the indicator without adding height.
            val label = TextView(context).apply { setPadding(padding, 0, 0, 0) }
            // Width 0 with weight 1 gives the label all the width left after the indicator and the
            // padding.
            root.addView(label, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            if (parent != null && attachToParent) parent.addView(root)
            return NidRadioButtonViewBinding(root, indicator, label)
        }
    }
}
