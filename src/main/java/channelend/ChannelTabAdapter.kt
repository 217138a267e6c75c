/*
 * Feeds a view pager and its tab strip from a list of TabInfo, creating each page by class name
 * through the fragment manager's factory. setItems diffs the new list against the current one and
 * then stores it. It calls notifyDataSetChanged when the tab set changed, and the caller's
 * callback when only tab properties changed. getItemPosition keeps a page whose fragment class
 * still appears in the list and drops the rest.
 */
package channelend

import android.annotation.SuppressLint
import androidx.annotation.UiThread
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import channelend.ChannelEndViewModel.TabInfo
import app.util2.ResourceUtils
import app.util2.SafeFragmentStatePagerAdapter
import com.naver.naveraudio.legacy.customview.PagerSlidingTabStrip.TabAdapter

@SuppressLint("WrongConstant")
class ChannelTabAdapter(
    private val fragmentManager: FragmentManager,
    private val classLoader: ClassLoader
) : SafeFragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT), TabAdapter {

    companion object {
        /**
         * FLAG_INVALIDATE sets both bits, so a structural change triggers both the data-set and
         * the title notification.
         */
        private const val FLAG_INVALIDATE = 0b11
        private const val FLAG_NOTIFY_DATA_SET_CHANGED = 0b1
        private const val FLAG_NOTIFY_TITLE_CHANGED = 0b10
    }

    private val items = ArrayList<TabInfo>()

    // 탭 구성이 바뀌면 두 플래그 모두, 탭 속성만 바뀌면 제목 변경 플래그만 반환한다.
    private fun diffFlags(list: List<TabInfo>): Int {
        // A different tab count, e.g. three tabs becoming four, is always a full rebuild without
        // comparing entries.
        if (items.size != list.size) {
            return FLAG_INVALIDATE
        }

        var flags = 0
        list.forEachIndexed { index, tabInfo ->
            if (tabInfo.tab !== items[index].tab) { // TabDesc 객체의 주소값이 변경된 경우 완전히 새로운 탭구성이다.
                return FLAG_INVALIDATE
            }

            if (tabInfo != items[index]) {          // TabDesc 객체의 주소값은 변하지 않았으나 탭 속성이 변했다. (예: 탭별 컨텐츠 개수 표시가 변하는 경우 등)
                flags = flags or FLAG_NOTIFY_TITLE_CHANGED
            }
        }

        return flags
    }

    override fun getPageTitle2(position: Int): String? {
        val tab = items.getOrNull(position) ?: return null
        val strBuilder = StringBuilder(ResourceUtils.getString(tab.tab.titleRes))
        // A count of -1 shows no number; otherwise, e.g. 1234 appends " 1,234", using the default
        // locale's grouping separator.
        if (tab.count != -1) {
            strBuilder.append(String.format(" %,d", tab.count))
        }
        return strBuilder.toString()
    }

    override fun getCount() = items.size

    /**
     * Going through the manager's factory lets an installed factory such as ChannelFragmentFactory
     * pass constructor arguments.
     */
    override fun getItem(position: Int): Fragment {
        val tab = items[position].tab
        return fragmentManager.fragmentFactory
            .instantiate(classLoader, tab.fragmentClass.name)
    }

    /**
     * 뷰페이저에 배치되어있던 Fragment들을 확인하여 인형주소는 동일하지만 fragmentClass가 달라지는 경우 POSITION_NONE을 반환한다.
     */
    override fun getItemPosition(item: Any): Int {
        // Only a fragment the manager currently holds is matched, and its new index is that of the
        // first tab with the same fragment class.
        for (fragment in fragmentManager.fragments) {
            if (fragment == item) {
                items.forEachIndexed { index, tab ->
                    if (tab.tab.fragmentClass == fragment.javaClass) {
                        return index
                    }
                }

                break
            }
        }

        return POSITION_NONE // break 된 경우에도 여기로 온다.
    }

    @UiThread
    fun setItems(list: List<TabInfo>?, notifyTitleChanged: () -> Unit) {
        // A null or empty list clears every tab and does a full refresh, without calling
        // notifyTitleChanged.
        if (list.isNullOrEmpty()) {
            items.clear()
            notifyDataSetChanged()
            return
        }

        // The diff must run before the clear, because diffFlags compares the new list against the
        // old items.
        var flags = diffFlags(list)
        items.clear()
        items.addAll(list)
        if (flags and FLAG_NOTIFY_DATA_SET_CHANGED != 0) notifyDataSetChanged()
        if (flags and FLAG_NOTIFY_TITLE_CHANGED != 0) notifyTitleChanged()
    }

}
