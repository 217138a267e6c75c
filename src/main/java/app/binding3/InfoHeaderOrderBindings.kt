/*
 * Data-binding adapter that fills an InfoHeaderOrderView's title, title color and divider from
 * optional attributes and shows or hides the header.
 */
package app.binding3

import android.view.View
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.naver.naveraudio.R
import com.naver.naveraudio.ui.view.InfoHeaderOrderView

object InfoHeaderOrderBindings {
    @BindingAdapter(value = [
        "bindShowHeader", "bindTitle", "bindTitleColor",
        "bindShowDivider"], requireAll = false)
    @JvmStatic
    fun setOrderHeader(view: InfoHeaderOrderView,
                       isShow: Boolean?,
                       title: String?,
                       color: Int?,
                       isShowDivider: Boolean?) {
        // The title is written directly into the child TextView with id tv_title, and is assigned
        // even when null.
        view.findViewById<TextView>(R.id.tv_title).text = title

        if (color != null) {
            view.titleColor = color
        }
        // A null divider flag counts as false.
        view.setShowDivider(isShowDivider == true)

        // Only an explicit true shows the header; null or false hides it with GONE.
        view.visibility = when (isShow) {
            true -> View.VISIBLE
            else -> View.GONE
        }
    }

}
