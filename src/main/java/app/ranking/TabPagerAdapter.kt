/*
 * Supplies pager pages and tab titles from a Tab2 list given through setItems, resuming only the
 * current page's fragment. Pages are built through the fragment manager's factory from each tab's
 * fragment class. A position past the list's end gets an empty title and a plain empty Fragment
 * instead of an error. Callers can use hasItemsChanged, which compares lists by equality, to skip
 * setItems when the tabs are unchanged.
 */
package app.ranking

import android.annotation.SuppressLint
import android.content.Context
import androidx.fragment.app.FragmentManager
import com.naver.naveraudio.legacy.customview.PagerSlidingTabStrip
import app.util2.ResourceDimens
import app.util2.SafeFragmentPagerAdapter
import playback.log.Logger2

@SuppressLint("WrongConstant")
class TabPagerAdapter(private val fragmentManager: FragmentManager,
                      private val context: Context) :
        SafeFragmentPagerAdapter(fragmentManager,
                androidx.fragment.app.FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT),
        PagerSlidingTabStrip.TabAdapter {

    private var items: List<Tab2> = emptyList()

    override fun getPageTitle2(pos: Int): String {
        // A missing tab gives an empty title rather than null.
        return tabAt(pos)?.resId?.let { ResourceDimens.getString(it) } ?: ""
    }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): androidx.fragment.app.Fragment {
        return tabAt(position)?.fragmentClass?.let { createFragment(it) }
                ?: androidx.fragment.app.Fragment()
    }

    private fun tabAt(pos: Int): Tab2? {
        if (items.size <= pos) {
            return null
        }
        return items[pos]
    }

    private fun <T> createFragment(clazz: Class<T>): androidx.fragment.app.Fragment {
        Logger2.d("new content fragment $clazz)")
        // Builds the fragment from its class name with the context's class loader, so the fragment
        // class must be one the manager's factory can construct.
        return fragmentManager.fragmentFactory.instantiate(context.classLoader, clazz.name)
    }

    fun hasItemsChanged(items: List<Tab2>): Boolean {
        // Compares by list equality, so a new list with the same tabs in the same order counts as
        // unchanged.
        return this.items != items
    }

    fun setItems(items: List<Tab2>) {
        this.items = items
    }

}
