/*
 * Builds the logout dialog's views in code instead of from a layout, adding each view in the order
 * it is shown from top to bottom. The binding only holds the references, because no view gets an
 * id and nothing is looked up later.
 */
package app.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.navercorp.nid.login.ui.widget.NidRadioButtonView

/**
 * The logout dialog's content, built in code: a description, the logout and delete choices, and
 * the delete section with its two choices.
 */
class LogoutPopupBinding private constructor(
    private val root: LinearLayout,
    val descriptionText: TextView,
    val logoutButton: NidRadioButtonView,
    val deleteButton: NidRadioButtonView,
    val deleteSection: LinearLayout,
    val currentIdButton: NidRadioButtonView,
    val deleteAllButton: NidRadioButtonView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = root

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): LogoutPopupBinding {
            val context = inflater.context
            // This is 20 dp in pixels, truncated, so at density 2.75 it is 55 px. The root uses it
            // for its top and side padding with none at the bottom, and the delete section uses it
            // only as a left indent.
            val padding = (20 * context.resources.displayMetrics.density).toInt()
            val root = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(padding, padding, padding, 0)
            }
            val description = TextView(context).also { root.addView(it) }
            val logout = NidRadioButtonView(context, null).also { root.addView(it) }
            val delete = NidRadioButtonView(context, null).also { root.addView(it) }
            val section = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(padding, 0, 0, 0)
            }.also { root.addView(it) }
            val currentId = NidRadioButtonView(context, null).also { section.addView(it) }
            val deleteAll = NidRadioButtonView(context, null).also { section.addView(it) }
            // The parent is used only for attaching, and no layout parameters are taken from it. A
            // null parent with attachToParent true just skips the add.
            if (parent != null && attachToParent) parent.addView(root)
            return LogoutPopupBinding(root, description, logout, delete, section, currentId, deleteAll)
        }
    }
}
