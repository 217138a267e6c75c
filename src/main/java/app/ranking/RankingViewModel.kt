/*
 * Holds the ranking tabs' state: the tab list, the selected tab, and a pager listener that reports
 * swiped pages. A selectTab call passes through selectedTabSource and reaches the pager as an
 * index through selectedPosition. Scroll requests and page selections feed two separate sources
 * that observeTabChanges merges. The constructor posts the tab list before the default selection,
 * so the list is in place when that selection is mapped to an index.
 */
package app.ranking

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.viewpager.widget.ViewPager
import app.audio.ui.DisposableViewModel
import app.ext.toFlowable2
import com.naver.naveraudio.R
import io.reactivex.Observable
import playback.log.Logger2
import livedata.SingleLiveEvent

class RankingViewModel(application: Application) : DisposableViewModel(application) {


    lateinit var pageChangeListener: ViewPager.OnPageChangeListener

    val regularFontRes = R.font.ns_regular

    val boldFontRes = R.font.ns_bold


    val tabs = MutableLiveData<List<Tab2>>()
    val reloadEvents = SingleLiveEvent<Unit>()
    private val selectedTabSource = SingleLiveEvent<Tab2>()
    /**
     * Maps a tab to its pager index; with the list [CHANNEL, CLIP], selecting CLIP gives 1, and a
     * tab missing from the list gives -1.
     */
    val selectedPosition = Transformations.map(selectedTabSource) { indexOf(it!!) }
    private val scrollTabSource = SingleLiveEvent<Tab2>()
    private val pageSelectedSource = SingleLiveEvent<Tab2>()


    init {
        tabs.postValue(Tab2.visibleTabs)
        selectTab(Tab2.default)
        setupPageChangeListener()
    }

    private fun setupPageChangeListener() {
        pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Swiping to position 1 with two tabs reports CLIP; a position outside the list
                // reports the default tab.
                pageSelectedSource.value = tabAtOrDefault(position) ?: return
            }
        }
    }

    private fun tabAt(pos: Int): Tab2? {
        // Reached only through tabAtOrDefault, which keeps pos below the list size.
        return tabs.value?.get(pos)
    }

    // Returns 0 while no tab list is set and -1 when the tab is not in the list.
    private fun indexOf(tab: Tab2): Int {
        var index = 0
        tabs.value?.let {
            for (curTab in it) {
                if (curTab == tab) {
                    return index
                }
                index++
            }
        } ?: return index
        return -1
    }

    // Falls back to the default tab when no tab list is set or the position is past its end.
    private fun tabAtOrDefault(pos: Int): Tab2? {
        return tabs.value?.let {
            // With two tabs, position 2 fails this check and returns CHANNEL, the default tab.
            if (it.size <= pos) {
                return Tab2.default
            }
            tabAt(pos)
        } ?: Tab2.default
    }


    fun refresh() {
        // Goes out as a one-shot event; the fragment's observer of this event opens the menu
        // screen.
        reloadEvents.value = Unit
    }

    fun scrollToPosition(position: Int) {
        val tab = tabAtOrDefault(position)
        if (tab == null) {
            return
        }
        scrollTabSource.value = tab
    }

    fun selectTab(tab: Tab2) {
        // postValue lets this be called from any thread; the selection reaches observers later on
        // the main thread.
        selectedTabSource.postValue(tab)
    }

    fun observeTabChanges(owner: LifecycleOwner): Observable<Tab2> {
        // Both sources are tied to the owner's lifecycle; the identity check drops a repeat of the
        // same tab whichever source sends it, so a scroll to CLIP followed by a page selection of
        // CLIP yields one CLIP.
        return Observable.merge(scrollTabSource.toFlowable2(owner)
                .doOnNext { Logger2.d(it.toString()) },
                pageSelectedSource.toFlowable2(owner)
                        .doOnNext { Logger2.d(it.toString()) })
                .distinctUntilChanged { t1: Tab2, t2: Tab2 -> t1 === t2 }
    }


}
