/*
 * Adds data-binding layout attributes that feed text and a start drawable into
 * MultiMarqueeTextView.
 */
package widget

import androidx.databinding.BindingAdapter
import com.naver.naveraudio.ui.view.MultiMarqueeTextView

object MarqueeBindingAdapter {
    /**
     * bindText passes only the text argument, by name, to setText.
     */
    @JvmStatic
    @BindingAdapter(value = ["bindText"])
    fun setTextValue(view: MultiMarqueeTextView, str: String?) {
        view.setText(text = str)
    }

    /**
     * bindDrawableStart passes only a drawable resource id, which may be null.
     */
    @JvmStatic
    @BindingAdapter(value = ["bindDrawableStart"])
    fun setDrawableStart(view: MultiMarqueeTextView, resId: Int?) {
        view.setText(drawableStart = resId)
    }
}
