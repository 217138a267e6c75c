/*
 * Pager adapter that turns a list of TabType into pages. Each page is a fragment instantiated from
 * the tab's fragmentClass, with the tab's contentType stored under "AudioType", and titled from
 * its titleResId. Positions past the list get an empty title and a plain Fragment.
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the current page's fragment.
 */
package app.tab

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import app.util2.SafeFragmentStatePagerAdapter
import app.util2.ResourceUtils

import com.naver.naveraudio.legacy.customview.PagerSlidingTabStrip

import java.util.ArrayList

@SuppressLint("WrongConstant")
class MyPageTabAdapter(fragmentManager: FragmentManager, private val context: Context) :
    SafeFragmentStatePagerAdapter(fragmentManager,
        FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT), PagerSlidingTabStrip.TabAdapter {
    private var items: List<TabType> = ArrayList()

    private fun getTab(position: Int): TabType? =
        if (items.size > position) items[position] else null

    private fun <T> createFragment(clazz: Class<T>, type: MyPageTabType) =
            Bundle().let { bundle ->
                bundle.putSerializable("AudioType", type)
                Fragment.instantiate(context, clazz.name, bundle)
            }

    override fun getCount() = items.size

    override fun getPageTitle2(position: Int): String = getTab(position)?.let {
        ResourceUtils.getString5(it.titleResId)
    } ?: ""

    /**
     * A tab without a fragmentClass also yields a plain Fragment.
     */
    override fun getItem(position: Int): Fragment =	getTab(position)?.let {
        return@let createFragment(it.fragmentClass?: return@let Fragment(),
            it.contentType)
    } ?: Fragment()

    /**
     * Compares the lists element by element, so the same tabs in the same order count as
     * unchanged.
     */
    fun hasItemsChanged(items: List<TabType>) = this.items != items
    fun setItems(items: List<TabType>) {
        this.items = items
    }
}
