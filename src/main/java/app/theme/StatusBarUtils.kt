package app.theme

import android.content.Context
import android.view.View
import android.view.ViewGroup

/** Room for the status bar above views that are drawn under it. */
object StatusBarUtils {

    /** The system's status bar height, or 0 when the system gives none. */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    fun addPaddingTop(view: View) {
        view.setPadding(
            view.paddingLeft,
            view.paddingTop + getStatusBarHeight(view.context),
            view.paddingRight,
            view.paddingBottom
        )
    }

    /** Only views in a layout with margins get one. */
    @JvmStatic
    fun addTopMargin(view: View) {
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.topMargin += getStatusBarHeight(view.context)
        view.layoutParams = params
    }

    /** A view of fixed height grows by the bar's height, and its content moves below the bar. */
    @JvmStatic
    fun addStatusBarHeight(view: View) {
        val params = view.layoutParams
        if (params != null && params.height > 0) {
            params.height += getStatusBarHeight(view.context)
            view.layoutParams = params
        }
        addPaddingTop(view)
    }
}
