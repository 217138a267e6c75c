/*
 * Data-binding adapters for PagerSlidingTabStrip that attach a tab click listener and load regular
 * and bold fonts from font resource ids.
 */
package app.binding3

import androidx.core.content.res.ResourcesCompat
import androidx.databinding.BindingAdapter
import com.naver.naveraudio.legacy.customview.PagerSlidingTabStrip

object PagerTabBindings {

    @BindingAdapter("onTabClick")
    @JvmStatic
    fun setOnTabClick(
        tabStrip: PagerSlidingTabStrip,
        listener: PagerSlidingTabStrip.TabClickListener?
    ) {
        // A null listener is passed through unchanged.
        tabStrip.setTabItemClickListener(listener)
    }

    /**
     * Both attributes must be set for this adapter to run; each font is applied only when its id
     * is non-null.
     */
    @BindingAdapter("setTypeface", "setBoldTypeface")
    @JvmStatic
    fun setTabTypefaces(view: PagerSlidingTabStrip, typeResId: Int?, boldTypeResId: Int?) {
        typeResId?.let {
            view.setTypeface(ResourcesCompat.getFont(view.context, it))
        }
        boldTypeResId?.let {
            view.setBoldTypeface(ResourcesCompat.getFont(view.context, it))
        }
    }
}
