/*
 * Builds the login screen's row of three text links without an XML layout and returns them as a
 * ViewBinding. The companion inflate makes a centred horizontal LinearLayout and adds one padded
 * TextView per label, in the order find ID, find password, sign up. It then wraps the root and the
 * links in the binding, and callers set click handlers on the exposed views.
 */
package binding

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/**
 * The find-ID, find-password and sign-up links of the login screen, built in code.
 */
class FoundAndJoinBinding private constructor(
    private val root: LinearLayout,
    val findIdView: TextView,
    val findPasswordView: TextView,
    val signUpView: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = root

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FoundAndJoinBinding {
            val context = inflater.context
            // Converts 8 dp to pixels. At density 2.0 this gives 16 px, and toInt truncates, so at
            // density 1.33 the 10.64 becomes 10.
            val padding = (8 * context.resources.displayMetrics.density).toInt()
            val root = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER
            }
            fun link(label: String) = TextView(context).apply {
                text = label
                setPadding(padding, padding, padding, padding)
                root.addView(this)
            }
            val findId = link("Find ID")
            val findPassword = link("Find password")
            val signUp = link("Sign up")
            // The root joins the parent only when a parent exists and attachToParent is true. A
            // null parent is quietly ignored.
            if (parent != null && attachToParent) parent.addView(root)
            return FoundAndJoinBinding(root, findId, findPassword, signUp)
        }
    }
}
