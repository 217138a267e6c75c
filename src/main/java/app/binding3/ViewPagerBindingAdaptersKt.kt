/*
 * Binds a tab list to a ViewPager through data binding. The runtime type of the first item chooses
 * the library path (MyPageTabAdapter) or the ranking path (TabPagerAdapter); any other type binds
 * nothing. Each path keeps the current adapter when hasItemsChanged reports no change. Otherwise
 * it builds a new adapter, fills it, attaches it, re-registers the page-change listener and
 * reattaches the tab strip, in that order. The strip must be reset after the adapter is assigned
 * so it reads the new pages. setSelectItem is a separate adapter that moves the current page and
 * then notifies the adapter.
 */
@file:JvmName("ViewPagerBindingAdaptersKt")

package app.binding3

import androidx.databinding.BindingAdapter
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import androidx.viewpager.widget.ViewPager.OnPageChangeListener
import com.naver.naveraudio.MainApplication
import com.naver.naveraudio.legacy.customview.PagerSlidingTabStrip
import app.tab.TabType as LibraryTab
import app.tab.MyPageTabAdapter
import app.ranking.Tab2 as RankingTab
import app.ranking.TabPagerAdapter

/** Tab 리스트를 ViewPager 에 설정한다.*/
@BindingAdapter(value = [
        "bindItems",
        "fragmentManager",
        "bindTabStrip",
        "bindDefaultItem",
        "bindPageChanged"
])
/**
 * requireAll is left at its default of true, so all five attributes must be bound for this adapter
 * to run.
 */
fun <T: Any?> bindItems(
        view: ViewPager,
        items: List<T?>?,
        fragmentManager: FragmentManager?,
        tabStrip: PagerSlidingTabStrip?,
        defaultItem: Int?,
        pageChangeListener: OnPageChangeListener?
) {
        // A null or empty list returns early, so the pager keeps its current adapter and page.
        if(items==null || items.isEmpty()) {
                return
        }

        // A missing FragmentManager also leaves the pager untouched, because both adapters are
        // built with one.
        fragmentManager ?: return

        // Only the first element decides the path, and the whole list is then cast unchecked, so
        // the list must hold a single tab type. A null first element falls through to else.
        when (items[0]) {
                is LibraryTab -> view.bindLibraryTabs(
                        tabs = items.asLibraryTabs(),
                        fragmentManager = fragmentManager,
                        pageChangeListener = pageChangeListener,
                        pagerSlidingTabStrip = tabStrip,
                        defaultItem = defaultItem
                )
                is RankingTab -> view.bindRankingTabs(
                        tabs = items.asRankingTabs(),
                        fragmentManager = fragmentManager,
                        pageChangeListener = pageChangeListener,
                        pagerSlidingTabStrip = tabStrip,
                        defaultItem = defaultItem
                )
                else -> Unit
        }
}

/**
 * 리스트를 [LibraryTab] 리스트로 캐스팅한다.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> List<T>.asLibraryTabs() = this as List<LibraryTab>

/**
 * 리스트를 [RankingTab] 리스트로 캐스팅한다.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> List<T>.asRankingTabs() = this as List<RankingTab>

/**
 * [ViewPager]에 [PagerSlidingTabStrip]을 설정한다.
 */
private fun ViewPager.resetTabStrip(
        pagerSlidingTabStrip: PagerSlidingTabStrip?,
        defaultPageIndex: Int?
) {
        // Detaching the strip and resetting its position before reattaching makes it rebuild from
        // the pager's newly assigned adapter. With a null strip, only the page is set.
        pagerSlidingTabStrip?.apply {
                setViewPager(null)
                setCurrentPosition(0)
                setViewPager(this@resetTabStrip)
        }
        // A null default selects the first page, index 0.
        currentItem = defaultPageIndex ?: 0
}

@BindingAdapter("bindSelectItem")
fun setSelectItem(view: ViewPager, selectItem: Int?) {
        // A null selection moves to page 0. The adapter is then notified so the pager re-reads its
        // content after the change.
        view.currentItem = selectItem ?: 0
        // 선택 변경 후 어댑터 갱신
        view.adapter?.notifyDataSetChanged()
}

/**
 * [ViewPager] 의 [PagerAdapter]를 변경해야하는 라이브러리 메인 탭을 설정한다.
 */
private fun ViewPager.bindLibraryTabs(
        tabs: List<LibraryTab>?,
        fragmentManager: FragmentManager,
        pageChangeListener: OnPageChangeListener?,
        pagerSlidingTabStrip: PagerSlidingTabStrip?,
        defaultItem: Int?
) {
        // The existing adapter is reused only if it is a MyPageTabAdapter and either tabs is null
        // or hasItemsChanged returns false. For example, rebinding the same three tabs keeps the
        // adapter, current page and listeners as they are.
        val newTabAdapter = adapter
                ?.takeIf { it is MyPageTabAdapter }
                ?.let { it as MyPageTabAdapter }
                ?.takeIf { tabs?.let(it::hasItemsChanged)?.not() ?: true }
                ?: kotlin.run {
                        MyPageTabAdapter(
                                fragmentManager = fragmentManager,
                                context = MainApplication.getInstance()
                        ).let {
                                // Items are set and announced before the adapter is assigned, so
                                // the pager sees the full page count when it attaches.
                                tabs?.let(it::setItems) // 표시할 탭 설정
                                it.notifyDataSetChanged() // Adapter Content 갱신
                                adapter = it // 새로운 아답터 설정
                                // Removing the listener before adding it keeps it from being
                                // registered twice across repeated adapter replacements.
                                pageChangeListener?.let(::removeOnPageChangeListener)
                                pageChangeListener?.let(::addOnPageChangeListener)

                                // adapter 를 변경하였으니 새로운 pagerSlidingTabStrip 에 ViewPager 를 다시 설정한다.
                                resetTabStrip(pagerSlidingTabStrip, defaultItem)

                                return@run it
                        }
                }

        // Runs on both the reused and the new path, keeping every tab's page alive offscreen. For
        // example, 4 tabs gives a limit of 4.
        offscreenPageLimit = newTabAdapter.count
}

/**
 * 랭킹 탭을 설정한다. 이전 [PagerAdapter]의 탭 목록이 같으면 그대로 유지한다.
 */
private fun ViewPager.bindRankingTabs(
        tabs: List<RankingTab>?,
        fragmentManager: FragmentManager,
        pageChangeListener: OnPageChangeListener?,
        pagerSlidingTabStrip: PagerSlidingTabStrip?,
        defaultItem: Int?
) {
        // Uses the same reuse rule as the library path, but with TabPagerAdapter. This path leaves
        // offscreenPageLimit unchanged.
        val newTabAdapter = adapter
                ?.takeIf { it is TabPagerAdapter }
                ?.let { it as TabPagerAdapter }
                ?.takeIf { tabs?.let(it::hasItemsChanged)?.not() ?: true }
                ?: kotlin.run {
                        TabPagerAdapter(
                                fragmentManager = fragmentManager,
                                context = MainApplication.getInstance()
                        ).let {
                                tabs?.let(it::setItems) // 표시할 탭 설정
                                it.notifyDataSetChanged() // Adapter Content 갱신
                                adapter = it // 새로운 아답터 설정
                                pageChangeListener?.let(::removeOnPageChangeListener)
                                pageChangeListener?.let(::addOnPageChangeListener)

                                // adapter 를 변경하였으니 새로운 pagerSlidingTabStrip 에 ViewPager 를 다시 설정한다.
                                resetTabStrip(pagerSlidingTabStrip, defaultItem)

                                return@run it
                        }
                }
}
