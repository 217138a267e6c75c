/*
 * Builds in code a vertical root holding one full-width horizontal container, and exposes both
 * through a ViewBinding. The container starts empty and callers add the social login buttons to
 * idpContainer. inflate attaches the root only when a parent is given and attachToParent is true.
 */
package binding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding

/**
 * The row the social login buttons go into, built in code.
 */
class SocialLoginBinding private constructor(
    private val root: LinearLayout,
    val idpContainer: LinearLayout,
) : ViewBinding {

    override fun getRoot(): LinearLayout = root

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SocialLoginBinding {
            val context = inflater.context
            val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
            val container = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
            root.addView(container, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            if (parent != null && attachToParent) parent.addView(root)
            return SocialLoginBinding(root, container)
        }
    }
}
