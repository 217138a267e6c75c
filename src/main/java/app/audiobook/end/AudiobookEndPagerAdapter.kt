/*
 * Keeps the end screen pager's tab titles and fragment classes, and creates each page by class
 * name through the fragment manager's factory. getCount is 0 until updatePages runs.
 */
package app.audiobook.end

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.util2.SafeFragmentStatePagerAdapter
import com.naver.naveraudio.legacy.customview.PagerSlidingTabStrip

/**
 * 오디오북 엔드 화면의 탭 페이지 어댑터
 */
class AudiobookEndPagerAdapter(
    private val fragmentManager: FragmentManager,
    private val classLoader: ClassLoader
) : SafeFragmentStatePagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT),
    PagerSlidingTabStrip.TabAdapter {

    /**
     * titles[i] labels the page whose class is fragmentClasses[i]. Both lists are rebuilt
     * together, so they stay the same size.
     */
    private val titles = ArrayList<String>()
    private val fragmentClasses = ArrayList<Class<*>>()

    /**
     * Example: pages [CHAPTER, COMMENT, INFO] with chapterCount 12 and commentCount 3 give titles
     * formatted with 12, with 3, and with no argument, in the same order as the classes.
     */
    fun updatePages(audiobookPages: List<AudiobookEndPage>, chapterCount: Int, commentCount: Int, context: Context) {
        titles.clear()
        fragmentClasses.clear()

        audiobookPages.forEach {
            when(it) {
                AudiobookEndPage.CHAPTER -> titles.add(context.getString(it.nameRes, chapterCount))
                AudiobookEndPage.COMMENT -> titles.add(context.getString(it.nameRes, commentCount))
                else -> titles.add(context.getString(it.nameRes))
            }
        }

        fragmentClasses.addAll(audiobookPages.map { it.fragmentClass })
        // Tells the pager that the page list changed so it rebuilds its tabs and fragments.
        notifyDataSetChanged()
    }

    override fun getCount(): Int = fragmentClasses.size

    override fun getItem(position: Int): Fragment {
        val clazz = fragmentClasses[position]
        // Creates the fragment through the manager's factory rather than directly, so new pages
        // follow the same path as restored ones.
        val fragment = fragmentManager.fragmentFactory.instantiate(classLoader, clazz?.name ?: "")
        return fragment
    }

    /**
     * getPageTitle2 and getPageTitle read the same list.
     */
    override fun getPageTitle2(position: Int): String = titles[position]

    override fun getPageTitle(position: Int): CharSequence? = titles[position]
}
