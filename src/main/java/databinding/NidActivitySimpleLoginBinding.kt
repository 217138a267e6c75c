/*
 * Builds the simple-login layout in code and returns it as a ViewBinding. inflate creates a
 * vertical LinearLayout with 16dp padding and stacks, in order, a back button, a RecyclerView, a
 * hidden notice, an add-ID button and a horizontal row holding the join button. It then wraps the
 * views in the binding, and the inflater is used only for its Context.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * The simple-login screen, built in code: a back button, the saved IDs, a notice about trusted
 * IDs, and the buttons to add an ID or join.
 */
class NidActivitySimpleLoginBinding private constructor(
    private val root: LinearLayout,
    val backButton: Button,
    val idListView: RecyclerView,
    val confidentIdNotice: TextView,
    val addIdButton: Button,
    val joinLayout: LinearLayout,
    val joinButton: Button,
) : ViewBinding {

    override fun getRoot(): LinearLayout = root

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): NidActivitySimpleLoginBinding {
            val context = inflater.context
            // Converts 16dp to pixels and truncates the result; at density 2.75, 16 × 2.75 = 44
            // px.
            val padding = (16 * context.resources.displayMetrics.density).toInt()
            val root = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(padding, padding, padding, padding)
            }
            val back = Button(context).apply { text = "<" }
            root.addView(back, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            val list = RecyclerView(context)
            // A height of 0 with weight 1 makes the list fill whatever height the other rows
            // leave.
            root.addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            val notice = TextView(context).apply {
                text = "IDs marked as trusted can log in without a password."
                // GONE also gives up the notice's space until it is made visible.
                visibility = View.GONE
            }
            root.addView(notice)
            val addId = Button(context).apply { text = "Add ID" }
            root.addView(addId)
            val joinLayout = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
            val join = Button(context).apply { text = "Sign up" }
            joinLayout.addView(join)
            root.addView(joinLayout)
            // The root joins parent only when attachToParent is true; otherwise parent is unused
            // and the caller adds the root itself.
            if (parent != null && attachToParent) parent.addView(root)
            return NidActivitySimpleLoginBinding(root, back, list, notice, addId, joinLayout, join)
        }
    }
}
