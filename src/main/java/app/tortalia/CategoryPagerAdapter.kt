/*
 * Feeds a ViewPager2 one SoundListFragment per main category, so the page count always equals the
 * category list size.
 */
package app.tortalia

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class CategoryPagerAdapter(
    private val mainCategories: List<SoundCategory>,
    fragmentActivity: Fragment
) : FragmentStateAdapter(fragmentActivity) {
    override fun getItemCount(): Int = mainCategories.size

    override fun createFragment(position: Int): Fragment {
        // Each page is built from only the category number at that position.
        return SoundListFragment.newInstance(mainCategories[position].categoryNo)
    }
}
