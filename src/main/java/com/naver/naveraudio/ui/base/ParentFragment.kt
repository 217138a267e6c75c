/*
 * Hosts one tab by picking its first screen from this fragment's own tag and wrapping its layout
 * in a full-size FrameLayout. Navigation within the tab goes through a FragmentStackManager over
 * the child fragment manager. Page name, transparency and status bar follow whichever child is on
 * top. The public stack methods forward to the manager only once the view exists and the fragment
 * is added.
 */
package com.naver.naveraudio.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import app.main.BaseTabFragment
import app.main.putAudioClipScheme
import app.ranking.RankingFragment
import app.search.SearchFragment
import app.tab.MyPageFragment
import app.theme.ThemeHolder
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.enums.AnimationDirection
import com.naver.naveraudio.legacy.enums.GlobalMenu
import com.naver.naveraudio.scheme.AudioClipScheme
import home.AudiobookHomeFragment
import home.HomeFragment

/**
 * TabFragment 를 담고 있는 ParentFragment
 *
 * FragmentStackManager 로 자식 프래그먼트를 관리하고 있음을 유의
 *
 */
class ParentFragment : BaseTabFragment(), FragmentStackManager.BackStackListener {
    /**
     * Empty string when there is no current child.
     */
    private val parentTag: String
        get() = getChildFragment()?.pageName ?: ""
    private var childStackManager: FragmentStackManager? = null

    /**
     * True before onCreateView has built the manager or while the fragment is not added; the
     * public stack methods return early then.
     */
    private fun isStackUnavailable(): Boolean {
        return childStackManager == null || !isAdded
    }

    companion object {
        fun newInstance(): ParentFragment {
            return ParentFragment()
        }
    }

    override val navigationMode: NavigationMode
        get() = NavigationMode.ADD

    override val pageName: String
        get() = parentTag

    override val animationDirection: AnimationDirection
        get() = AnimationDirection.LEFT

    /**
     * Transparent if either the child on top or the base class says so.
     */
    override val isTransparent: Boolean
        get() = getChildFragment()?.isTransparent == true || super.isTransparent

    @LayoutRes
    fun getLayoutResId(): Int = R.layout.fragment_parent

    override val isStatusBarVisible: Boolean
        get() = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching, then wrapped in a match-parent FrameLayout that is returned
        // as the view.
        val inflatedView = inflater.inflate(getLayoutResId(), container, false)
        val wrapView = FrameLayout(inflater.context).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            addView(inflatedView)
        }

        // The tab is chosen from this fragment's tag via GlobalMenu.findBy, and any result other
        // than the four listed menus gets HomeFragment.
        val fragment = when (GlobalMenu.findBy(tag)) {
            GlobalMenu.RANKING -> RankingFragment()
            GlobalMenu.AUDIO_BOOK -> AudiobookHomeFragment()
            GlobalMenu.SEARCH -> SearchFragment()
            GlobalMenu.LIBRARY -> MyPageFragment()
            else -> HomeFragment()
        }.apply {
            // Passes this fragment's own scheme down to the first child.
            putAudioClipScheme(this@ParentFragment.audioClipScheme)
        }

        // Created with this fragment's lifecycle, so commands queued while stopped replay when
        // this fragment starts.
        childStackManager =
            FragmentStackManager(
                childFragmentManager, R.id.parent_container, fragment, this, lifecycle
            )

        return wrapView
    }

    fun resetChildStack() {
        if (isStackUnavailable()) return
        // The top child is told it is exiting before the stack is cut back to the root.
        childStackManager?.getCurrentFragment()?.onPrepareExit()
        childStackManager?.popToRoot()
    }

    fun getChildFragment(): BaseTabFragment? {
        if (isStackUnavailable()) return null
        return childStackManager?.getCurrentFragment()
    }

    fun getVisibleFragment(): BaseTabFragment? {
        return getDisplayedFragment()
    }

    fun getDisplayedFragment(): BaseTabFragment? {
        return getChildFragment()
    }

    fun popChildBack() {
        if (isStackUnavailable()) return
        childStackManager?.popBack()
    }

    fun getChildBackStackCount(): Int {
        if (isStackUnavailable()) return 0
        return childStackManager?.getBackStackCount() ?: 0
    }

    /**
     * The current top child decides the mode: ADD pushes on top, REPLACE swaps, and any other mode
     * drops the request. Nothing happens when no child is on top.
     */
    fun showChildFragment(fragment: BaseTabFragment, scheme: AudioClipScheme?) {
        if (isStackUnavailable()) return
        val currentFragment = getChildFragment() ?: return

        // The status-bar theme comes from the screen being left and is applied before navigating.
        ThemeHolder.setTheme(currentFragment.statusBarTheme)

        when (currentFragment.navigationMode) {
            NavigationMode.ADD -> childStackManager?.addFragment(fragment, scheme)
            NavigationMode.REPLACE -> childStackManager?.replaceFragment(fragment, scheme)
            else -> return
        }
    }

    /**
     * Called after a pop so the newly shown child refreshes the status bar.
     */
    override fun onTopFragmentChanged(fragment: Fragment) {
        (fragment as? BaseTabFragment)?.updateStatusBar()
    }
}
