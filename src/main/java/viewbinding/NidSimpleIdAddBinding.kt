/*
 * Builds the add-an-ID screen in code and wraps its views in a view binding, so callers reach each
 * widget through a property. inflate makes a vertical root, then adds the close button, the guide
 * link and the hidden guide panel, two input rows from one local helper, a hidden error line and
 * the login button. The order of the addView calls is the order on screen. Sizes are converted
 * from dp to pixels with the screen density, and the parent is touched only when the caller asks
 * for attachment.
 */
package viewbinding

import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.naver.naveraudio.R

/**
 * The add-an-ID screen, built in code: close button, a guide that opens and closes, the ID and
 * password rows (icon, field, clear button), an error line and the login button.
 */
class NidSimpleIdAddBinding private constructor(
    private val root: LinearLayout,
    val buttonClose: Button,
    val buttonGuideOpen: TextView,
    val viewGuide: LinearLayout,
    val buttonGuideClose: TextView,
    val viewId: RelativeLayout,
    val imageIdIcon: ImageView,
    val textId: EditText,
    val buttonDeleteId: ImageView,
    val viewPw: RelativeLayout,
    val imagePwIcon: ImageView,
    val textPw: EditText,
    val buttonDeletePw: ImageView,
    val textError: TextView,
    val buttonLogin: Button,
) : ViewBinding {

    /**
     * Returns the layout that inflate created, typed as LinearLayout so callers need no cast.
     */
    override fun getRoot(): LinearLayout = root

    /**
     * Carries the four views of one row out of the local builder, so inflate can spread them into
     * the constructor's arguments.
     */
    private class InputRow(val row: RelativeLayout, val icon: ImageView, val text: EditText, val delete: ImageView)

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): NidSimpleIdAddBinding {
            val context = inflater.context
            // Pixels per dp: with a density of 2.0, the padding below is 32 px and each icon is 48
            // px square.
            val density = context.resources.displayMetrics.density
            val padding = (16 * density).toInt()
            val iconSize = (24 * density).toInt()
            val root = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(padding, padding, padding, padding)
            }
            val close = Button(context).apply { text = "Close" }
            // In a vertical LinearLayout, END gravity moves the wrap-sized close button to the
            // trailing edge.
            root.addView(close, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.END
            })
            val guideOpen = TextView(context).apply { text = "What is adding an ID?" }
            root.addView(guideOpen)
            // Starts GONE, so it takes no space until it is shown; guideOpen and guideClose are
            // exposed for that.
            val guide = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                visibility = View.GONE
            }
            guide.addView(TextView(context).apply {
                text = "An added ID is saved on this device so that you can log in with it without typing the password."
            })
            val guideClose = TextView(context).apply { text = "Close guide" }
            guide.addView(guideClose)
            root.addView(guide)

            // Adds the row to root when it is called, so the ID row is built first to sit above
            // the password row, and both come before the error line and the login button.
            fun inputRow(iconId: Int, hintText: String, password: Boolean): InputRow {
                val row = RelativeLayout(context)
                val icon = ImageView(context).apply { setImageResource(iconId) }
                row.addView(icon, RelativeLayout.LayoutParams(iconSize, iconSize).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_START)
                    addRule(RelativeLayout.CENTER_VERTICAL)
                })
                val delete = ImageView(context).apply { setImageResource(R.drawable.button_common_close_normal) }
                row.addView(delete, RelativeLayout.LayoutParams(iconSize, iconSize).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_END)
                    addRule(RelativeLayout.CENTER_VERTICAL)
                })
                val text = EditText(context).apply {
                    hint = hintText
                    // Only the password row masks its characters; the ID row keeps the EditText's
                    // default input type.
                    if (password) inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                }
                // Margins of one icon width plus half the padding keep the field clear of the icon
                // and the clear button: at density 2.0 that is 48 + 16 = 64 px on each side.
                row.addView(text, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    marginStart = iconSize + padding / 2
                    marginEnd = iconSize + padding / 2
                })
                root.addView(row, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                return InputRow(row, icon, text, delete)
            }
            val id = inputRow(R.drawable.button_input_login_id, "ID", false)
            val pw = inputRow(R.drawable.button_input_login_pw, "Password", true)
            val error = TextView(context).apply { visibility = View.GONE }
            root.addView(error)
            val login = Button(context).apply { setText(R.string.login) }
            root.addView(login, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            // The root is attached only when a parent is given and attachment is asked for;
            // otherwise the caller adds the root itself.
            if (parent != null && attachToParent) parent.addView(root)
            return NidSimpleIdAddBinding(
                root, close, guideOpen, guide, guideClose,
                id.row, id.icon, id.text, id.delete,
                pw.row, pw.icon, pw.text, pw.delete,
                error, login,
            )
        }
    }
}
