/*
 * Data-binding adapter that fills an InfoHeaderChoiceView's title, title color and divider from
 * optional attributes and shows or hides the header.
 */
package app.binding3

import android.view.View
import androidx.databinding.BindingAdapter
import com.naver.naveraudio.ui.view.InfoHeaderChoiceView

object InfoHeaderChoiceBindings {
    @BindingAdapter(value = [
        "bindShowHeader", "bindTitle", "bindTitleColor",
        "bindShowDivider"], requireAll = false)
    @JvmStatic
    fun setChoiceHeader(view: InfoHeaderChoiceView, isShow: Boolean?, title: String?, color: Int?, isShowDivider: Boolean?) {
        // The title is always assigned, so a binding without a title passes null; the color is
        // only changed when one is given.
        view.choiceTitleText = title

        if (color != null) {
            view.titleColor = color
        }

        view.setShowDivider(isShowDivider == true)

        // Only an explicit true shows the header; null or false hides it with GONE.
        view.visibility = when (isShow) {
            true -> View.VISIBLE
            else -> View.GONE
        }
    }
}
