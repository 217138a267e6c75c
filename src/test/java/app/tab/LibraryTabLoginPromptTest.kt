/*
 * Opens library tabs in a bare FragmentActivity while logged out, each built through
 * MyPageTabAdapter with the clip content type. It checks for the login prompt image, the hidden
 * content container and the child fragments behind it. Other tests read private fields by
 * reflection, such as a fragment's navigator, a view model's presenter and the accessibility
 * manager. Those tests check the bookmark count snack bar, event-bus registration on removal, and
 * a title's spoken text. Detach and attach pairs rebuild a fragment's view to check that the
 * prompt comes back.
 */
package app.tab

import android.os.Looper
import android.view.View
import android.view.accessibility.AccessibilityManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.accessibility.AccessibilityState
import app.audio.ui.AudioClipFragment
import app.audio.ui.Navigator
import app.audio.ui.NoOpNavigator
import app.audiobook.playhistory.PlayHistoryAudioBookFragment
import app.bookmark.BookmarkClipState
import app.bookmark.BookmarkViewModel
import app.bookmark.MyBookmarkClipFragment
import app.eldelia.MyParticipationClipViewModel
import app.menudialog.SnackBarFactory
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.episode.view.EpisodeTitleView
import library.playhistory.PlayHistoryFragment
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * J42-J45, J47: each library tab, created by the my page's tab adapter as the program does, while
 * logged out: the tabs that need an account show the login prompt in place of their content;
 * play history shows its clip list.
 */
@RunWith(RobolectricTestRunner::class)
class LibraryTabLoginPromptTest {

    /**
     * Each call builds a new activity and fragment, so a test that opens a tab twice gets two
     * independent pages.
     */
    private fun open(tab: TabType): Fragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The app theme is set after setup but before the fragment inflates its view.
        activity.setTheme(R.style.AppTheme)
        val adapter = MyPageTabAdapter(activity.supportFragmentManager, activity)
        adapter.setItems(listOf(tab.withContentType(MyPageTabType.CLIP)))
        // Item 0 is the only tab given, and it is added straight to the activity rather than
        // through a pager.
        val fragment = adapter.getItem(0)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Idling runs posted work so the prompt is in place before views are read.
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    private fun assertLoginPrompt(tab: TabType) {
        val view = open(tab).requireView()
        val image = view.findViewById<View>(R.id.induceImage)
        assertNotNull("$tab shows the login prompt", image)
        // centred across the page, not squeezed to the left
        val x = IntArray(2).also { image.getLocationInWindow(it) }[0] - IntArray(2).also { view.getLocationInWindow(it) }[0]
        // The two centres must agree within 2 px.
        assertEquals("$tab prompt", view.width / 2f, x + image.width / 2f, 2f)
    }

    @Test
    fun likedTabAsksToLogIn() {
        assertLoginPrompt(TabType.LIKE)
        // the liked lists stay hidden
        assertEquals(View.GONE, open(TabType.LIKE).requireView().findViewById<View>(R.id.content_container).visibility)
    }

    @Test
    fun purchasedTabAsksToLogIn() = assertLoginPrompt(TabType.PURCHASE)

    @Test
    fun bookmarkTabAsksToLogInOverItsClipList() {
        val fragment = open(TabType.BOOKMARK)
        assertNotNull(fragment.requireView().findViewById<View>(R.id.induceImage))
        assertEquals(View.GONE, fragment.requireView().findViewById<View>(R.id.content_container).visibility)
        // The clip list still exists as a child in the hidden container, so the prompt covers it
        // rather than replacing it.
        assertTrue(fragment.childFragmentManager.findFragmentById(R.id.content_container) is MyBookmarkClipFragment)
    }

    /** The bookmark list's count event shows the count in a snack bar. */
    @Test
    fun bookmarkCountEventShowsTheCount() {
        val list = open(TabType.BOOKMARK).childFragmentManager.findFragmentById(R.id.content_container) as MyBookmarkClipFragment
        var shown: SnackBarFactory.SnackBarLayout? = null
        // navigator is a private field declared on AudioClipFragment. Setting it by reflection
        // catches the layout passed to onLayoutChanged, while every other Navigator call goes to
        // NoOpNavigator.
        AudioClipFragment::class.java.getDeclaredField("navigator").apply { isAccessible = true }
            .set(list, object : Navigator by NoOpNavigator() {
                override fun onLayoutChanged(overlap: SnackBarFactory.SnackBarLayout) { shown = overlap }
            })
        // Setting the event on the view model's LiveData drives the fragment without any list
        // data.
        ViewModelProvider(list)[BookmarkViewModel::class.java].events.value = BookmarkClipState.ItemCountState()
        shadowOf(Looper.getMainLooper()).idle()
        // The layout's private title is read by reflection. This fails if no layout was caught or
        // if it is of another class.
        val title = SnackBarFactory.PanelSnackBarLayout::class.java.getDeclaredField("title").apply { isAccessible = true }.get(shown)
        // The expected text is the bookmark_count string formatted with 0.
        assertEquals(list.getString(R.string.bookmark_count, 0), title)
    }

    @Test
    fun challengeClipsTabAsksToLogIn() = assertLoginPrompt(TabType.PARTICIPATION)

    /** J47: coming back to the challenge clips tab, whose page was left for another, shows the login prompt again. */
    @Test
    fun challengeClipsTabAsksToLogInAgainOnItsNewPage() {
        val fragment = open(TabType.PARTICIPATION)
        // Detach followed by attach destroys and recreates the fragment's view while the fragment
        // itself stays.
        fragment.parentFragmentManager.beginTransaction().detach(fragment).commitNow()
        fragment.parentFragmentManager.beginTransaction().attach(fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(fragment.requireView().findViewById<View>(R.id.induceImage))
    }

    /** J47: closing the challenge clips tab takes its list's presenter off the event bus with its view model. */
    @Test
    fun challengeClipsTabLeavesTheEventBusWhenClosed() {
        val fragment = open(TabType.PARTICIPATION)
        // The view model is scoped to the tab fragment, so removing the fragment clears it.
        val viewModel = ViewModelProvider(fragment)[MyParticipationClipViewModel::class.java]
        // presenter is private to the view model and is read by reflection so its bus registration
        // can be checked.
        val presenter = MyParticipationClipViewModel::class.java.getDeclaredField("presenter")
            .apply { isAccessible = true }.get(viewModel)
        assertTrue(EventBus.getDefault().isRegistered(presenter))

        // A remove with no back stack ends the fragment and clears its view model, and the
        // presenter must be off the default bus by then.
        fragment.parentFragmentManager.beginTransaction().remove(fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(EventBus.getDefault().isRegistered(presenter))
    }

    @Test
    fun playHistoryTabShowsTheClipHistoryFirst() {
        val fragment = open(TabType.HISTORY)
        assertTrue(fragment.childFragmentManager.findFragmentById(R.id.content_container) is PlayHistoryFragment)
    }

    /** A history row's title, bound again to a clip already started, is read out with that clip's title. */
    @Test
    fun aReboundClipTitleIsReadOutWithItsNewTitle() {
        // AccessibilityState.INSTANCE holds its own AccessibilityManager. Its shadow is switched
        // on, along with touch exploration, so the title is bound as it would be with a screen
        // reader running.
        val manager = AccessibilityState::class.java.getDeclaredField("accessibilityManager")
            .apply { isAccessible = true }.get(AccessibilityState.INSTANCE) as AccessibilityManager
        shadowOf(manager).setEnabled(true)
        shadowOf(manager).setTouchExplorationEnabled(true)
        // The finally turns both flags off again in reverse order, because INSTANCE is a single
        // shared object.
        try {
            val title = EpisodeTitleView(Robolectric.buildActivity(FragmentActivity::class.java).setup().get(), null)
            title.bindTitle("First clip", false, false, 0, false)
            // The second bind differs in its title and in its fourth argument, 30_000 against 0.
            // The description must follow the new title rather than keep the first.
            title.bindTitle("Second clip", false, false, 30_000, false)
            assertEquals("Second clip", title.contentDescription?.toString())
        } finally {
            shadowOf(manager).setTouchExplorationEnabled(false)
            shadowOf(manager).setEnabled(false)
        }
    }

    @Test
    fun audiobookHistoryAsksToLogInAgainWhenItsViewIsRebuilt() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        // Built directly instead of through the tab adapter, and its view is then rebuilt on the
        // same fragment instance.
        val fragment = PlayHistoryAudioBookFragment()
        val manager = activity.supportFragmentManager
        manager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        // leaving the tab and coming back builds a new view for the same fragment
        manager.beginTransaction().detach(fragment).commitNow()
        manager.beginTransaction().attach(fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(fragment.requireView().findViewById<View>(R.id.induceImage))
    }
}
