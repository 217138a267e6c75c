/*
 * Builds the audiobook end screen's child fragments and passes the audiobook id to each one
 * through its constructor or newInstance, not through a no-arg constructor. When set as a
 * FragmentManager's fragmentFactory, it handles both the pager adapter's instantiate calls and the
 * manager's own recreation of these classes.
 */
package app.audiobook.end

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.comment.AudiobookCommentFragment
import app.menudialog.SnackBarFactory
import audiobook.chapter.AudiobookEndFragment
import audiobook.info.AudiobookInfoTabFragment

class AudiobookEndFragmentFactory(
    private val audiobookId: String,
    private val onShowSnackbar: ((SnackBarFactory.SnackBarLayout) -> Unit)? = null
) : FragmentFactory() {
    /**
     * Matches the loaded class exactly. Any class not listed throws IllegalArgumentException, so a
     * new tab's fragment must be added here as well as in AudiobookEndPage.
     */
    override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
        val clazz = loadFragmentClass(classLoader, className)
        val fragment = when (clazz) {
            AudiobookEndFragment::class.java -> {
                AudiobookEndFragment.newInstance(audiobookId).also {
                    // Only the chapter fragment gets the snackbar callback, and it is passed on
                    // even when null.
                    it.setMessageListener(onShowSnackbar)
                }
            }
            AudiobookCommentFragment::class.java -> AudiobookCommentFragment(audiobookId)
            AudiobookInfoTabFragment::class.java -> AudiobookInfoTabFragment(audiobookId)
            else -> throw IllegalArgumentException("Undefined AudiobookEnd Childfragment")
        }
        return fragment
    }
}
