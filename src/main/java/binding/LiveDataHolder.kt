/*
 * Builds a navigation bar of four buttons in code and exposes them through a ViewBinding. The
 * companion inflate makes a full-width horizontal row with a background colour, and the local
 * button helper creates each button and adds it to that row. Kotlin evaluates the constructor
 * arguments left to right, so the row shows the buttons in field order: back, forward, refresh,
 * home.
 */
package binding

import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding

/**
 * The browser navigation bar: back, forward, refresh and home buttons in a row. The views are
 * built in code; the forward button is the back arrow turned around.
 */
class LiveDataHolder private constructor(
    private val root: LinearLayout,
    val backButton: Button,
    val forwardButton: Button,
    val refreshButton: Button,
    val homeButton: Button,
) : ViewBinding {

    override fun getRoot(): LinearLayout = root

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LiveDataHolder {
            val context = inflater.context
            val row = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                setBackgroundColor(Color.parseColor("#F2F2F2"))
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            fun button(label: String) = Button(context).apply {
                text = label
                setTextColor(Color.parseColor("#222222"))
                // Each of the four buttons has width 0 and weight 1, so they split the row into
                // equal quarters whatever their label lengths.
                row.addView(this, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            }
            val binding = LiveDataHolder(row, button("<"), button("<"), button("Refresh"), button("Home"))
            // The row is added to the parent only when a parent is given and attachToParent is
            // true.
            if (parent != null && attachToParent) parent.addView(row)
            return binding
        }
    }
}
