/*
 * Data binding adapters that tie a MainTab value to a MainGnbView both ways. Either setter
 * attribute pushes a tab into the view. The view's item click fires the inverse listener, which
 * then reads back the selected item through getSelectedTab.
 */
package app.main

import android.content.res.Resources
import androidx.databinding.BindingAdapter
import androidx.databinding.InverseBindingAdapter
import androidx.databinding.InverseBindingListener
import com.naver.naveraudio.legacy.screen.main.MainGnbView
import playback.log.Logger2

object MainGnbBindings {

    @JvmStatic
    @InverseBindingAdapter(attribute = "menu_item_onclick", event = "menuSelectionValueAttrChanged")
    fun getSelectedTab(gnbView: MainGnbView): MainTab? = gnbView.selectedItem

    /**
     * Null maps to NONE. The equality check skips reselecting the current tab, which keeps two-way
     * binding from feeding back into itself. A missing resource during selection is logged and
     * also falls back to NONE.
     */
    private fun updateSelectedTab(view: MainGnbView, tab: MainTab?) {
        if (tab == null) {
            view.selectItem(MainTab.NONE)
        } else {
            if (view.selectedItem != tab) {
                try {
                    view.selectItem(tab)
                } catch (e: Resources.NotFoundException) {
                    Logger2.e(e, "Font resource not found for selection: " + tab)
                    view.selectItem(MainTab.NONE)
                }
            }
        }
    }

    @JvmStatic
    @BindingAdapter(value = ["menu_item_onclick"])
    fun setMenuItemOnClick(gnbView: MainGnbView, tab: MainTab?) {
        updateSelectedTab(gnbView, tab)
    }

    @JvmStatic
    @BindingAdapter(value = ["menu_selection"])
    fun setMenuSelection(gnbView: MainGnbView, tab: MainTab?) {
        updateSelectedTab(gnbView, tab)
    }

    @JvmStatic
    @BindingAdapter(value = ["menuSelectionValueAttrChanged"])
    fun setSelectionListener(gnbView: MainGnbView, listener: InverseBindingListener?) {
        // A null listener returns early and leaves any click listener already set on the view in
        // place.
        if (listener == null) return
        gnbView.setMenuItemClickListener(object : MainGnbView.MenuItemClickListener {
            override fun onItemSelected(selection: MainTab) {
                // The selected tab is not passed on; the binding reads it back through
                // getSelectedTab.
                listener.onChange()
            }
        })
    }
}
