/*
 * Keeps the list of visible tabs and the current tab selection for a paged tab screen. Page info
 * from a MyPageViewModel goes through applyPageInfo into the tab list, and the last selection is
 * then re-posted so selectedIndex is recomputed. Selections enter tabEvents from tab clicks, pager
 * swipes or code, each tagged with a TabCategory, and observeTabs and selectedIndex read them
 * back. Construction registers a login listener and picks a starting tab, and onCleared removes
 * the registrations.
 */
package app.tab

import android.app.Application
import androidx.annotation.CallSuper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.viewpager.widget.ViewPager
import app.audio.ui.DisposableViewModel
import app.event.LoginChangeEvent
import app.ext.toFlowable2
import playback.log.Logger2
import app.mypage.MyPageInfo
import app.network.NetworkStatusManager.INSTANCE as NetworkStatusManager
import app.tracking.EventListener
import app.tracking.Tracker
import com.naver.naveraudio.R
import io.reactivex.Observable
import livedata.SingleLiveEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TabViewModel(application: Application) : DisposableViewModel(application) {

  private val API_TIMEOUT = 1000L
  val regularFontId = R.font.ns_regular
  val boldFontId = R.font.ns_bold

  val tabs = MutableLiveData<List<TabType>>()

  val tabIndex = MutableLiveData<Int>()

  private val tabEvents = SingleLiveEvent<Pair<TabCategory, TabType>>()
  /**
   * Maps each selection to its position in tabs, so it is recomputed whenever tabEvents is
   * re-emitted.
   */
  val selectedIndex = Transformations.map(tabEvents) { indexOfTab(it.second) }

  private val reloadEvents = MutableLiveData<Unit>()
  val scrollToTopEvents = SingleLiveEvent<Unit>()

  lateinit var pageChangeListener: ViewPager.OnPageChangeListener

  /**
   * The observer is attached with observeForever, so it stays active until onCleared removes it.
   */
  fun observeModel(model: MyPageViewModel) {
    pageInfoLiveData = Transformations.map(model.info) { it }
    pageInfoLiveData?.observeForever(pageInfoObserver)
  }

  fun requestScrollToTop() {
    scrollToTopEvents.value = Unit
  }

  fun requestReload() {
    reloadEvents.value = Unit
  }

  /**
   * Uses setValue, so it must run on the main thread; postTab uses postValue and may be called
   * from any thread.
   */
  fun emitTabSelection(position: Int) {
    getTabOrDefault(position)?.let { tab ->
      tabEvents.value = TabCategory.TAB to tab
    }
  }

  fun postTab(tab: TabType) {
    tabEvents.postValue(TabCategory.NONE to tab)
  }

  private val loginListener = object : EventListener {
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onLoginChangeEvent(loginChangeEvent: LoginChangeEvent) {
      // Posts rather than sets because the subscriber may run off the main thread; a logout resets
      // the tab index to 0.
      if (!loginChangeEvent.isLoggedIn) {
        tabIndex.postValue(0)
      }
    }
  }

  init {
    Tracker.enqueue(loginListener)
    applyPageInfo(MyPageInfo.Builder().build())
    selectDefaultTab()

    registerPageChangeListener()
  }

  /**
   * Kept as one instance so removeObserver in onCleared can find the same observer.
   */
  private val pageInfoObserver = Observer<MyPageInfo> { onPageInfoChanged(it) }

  private fun registerPageChangeListener() {
    pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
      override fun onPageSelected(position: Int) {
        emitViewPagerSelection(position)
      }
    }
  }

  /**
   * Only the tab type is compared, so the same tab arriving again under a different category, such
   * as TAB then VIEWPAGER, is not emitted twice.
   */
  fun observeTabs(owner: LifecycleOwner): Observable<Pair<TabCategory, TabType>> =
      tabEvents.toFlowable2(owner)
          .distinctUntilChanged { t1, t2 -> t1.second == t2.second }

  @CallSuper
  override fun onCleared() {
    super.onCleared()
    pageInfoLiveData?.removeObserver(pageInfoObserver)
    Tracker.dequeue(loginListener)
  }

  /**
   * Falls back to DEFAULT when the list is unset or position is past its end; with three tabs,
   * position 3 yields DEFAULT. Otherwise the tab at position gets the CLIP content type.
   */
  private fun getTabOrDefault(position: Int): TabType? {
    return tabs.value?.let { tabs ->
      if (tabs.size <= position) TabType.DEFAULT else getTabAt(position)
    } ?: TabType.DEFAULT
  }

  private fun getTabAt(position: Int) = tabs.value?.get(position)?.withContentType(MyPageTabType.CLIP)

  private fun selectDefaultTab() {
    if (!NetworkStatusManager.isNetworkAvailable()) {
      postTab(TabType.BOOKMARK)
      return
    }
    postTab(TabType.DEFAULT)
  }

  /**
   * Keeps TabType declaration order, dropping types isTabAvailable rejects.
   */
  private fun buildTabs(pageInfo: MyPageInfo): List<TabType> {
    val tabs = mutableListOf<TabType>()
    for (tab in TabType.values()) {
      if (isTabAvailable(tab, pageInfo)) {
        tabs.add(tab)
      }
    }
    return tabs
  }

  /**
   * Returns -1 when the tab is absent from a set list, but 0 when no list has been posted yet.
   */
  private fun indexOfTab(tab: TabType?): Int {
    tabs.value?.let { tabs ->
      for ((i, t) in tabs.withIndex()) {
        if (t == tab) return i
      }
      return -1
    }
    return 0
  }

  private var pageInfoLiveData: LiveData<MyPageInfo>? = null

  private fun onPageInfoChanged(pageInfo: MyPageInfo) {
    Logger2.log(pageInfo.toString())
    applyPageInfo(pageInfo)
  }

  private fun applyPageInfo(pageInfo: MyPageInfo) {
    tabs.postValue(buildTabs(pageInfo))
    repostTabs()
  }

  // Re-emits the current selection so the selected index is recomputed against the new tab list
  private fun repostTabs() {
    tabEvents.postValue(tabEvents.value)
  }

  private fun emitViewPagerSelection(position: Int) {
    getTabOrDefault(position)?.let { tab ->
      tabEvents.value = TabCategory.VIEWPAGER to tab
    }
  }

  private fun isTabAvailable(tab: TabType, info: MyPageInfo): Boolean = when (tab) {
    TabType.PURCHASE -> true
    // Shown only when there is at least one challenge episode: a count of 0 hides it, 3 shows it.
    TabType.PARTICIPATION -> info.myChallengeEpisodesCount.isPositive()
    TabType.HISTORY -> false
    TabType.LIKE -> true
    TabType.BOOKMARK -> true
    TabType.SUBSCRIBE -> false
    TabType.DOWNLOAD -> false
    TabType.UNKNOWN -> false
  }
}
