/*
 * An empty ViewGroup whose onLayout does nothing, so any children it holds are never positioned.
 */
package app.ui.base

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

class PlaceholderView constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ViewGroup(context, attrs, defStyleAttr) {
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {}
}
