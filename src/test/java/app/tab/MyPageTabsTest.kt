package app.tab

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import app.tracking.Tracker
import audiobook.event.RefreshMyPageEvent
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.customview.PagerSlidingTabStrip
import com.naver.naveraudio.network.api.response.MyPageResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.LocalApi
import testsupport.MainScreen
import java.time.Duration

/**
 * J40 (and J47's tab): my page's tabs follow the counts of the my-page answer; the challenge clips
 * tab shows only for a user who has recorded some.
 */
@RunWith(RobolectricTestRunner::class)
class MyPageTabsTest {

    @Test
    fun tabsFollowTheMyPageCounts() {
        val app = RuntimeEnvironment.getApplication()
        val counts = MyPageViewModel(app)
        val tabs = TabViewModel(app)
        tabs.observeModel(counts)
        shadowOf(Looper.getMainLooper()).idle()

        // Logged out: the empty info, and no challenge clips tab.
        assertEquals(listOf(TabType.PURCHASE, TabType.LIKE, TabType.BOOKMARK), tabs.tabs.value)

        val answer = MyPageResponse(couponCount = 1, voiceCreatorEpisodesCount = 2, likedEpisodesCount = 5)
        counts.infoLiveData.postValue(counts.mapToMyPageInfo(answer).blockingFirst())
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(2, counts.info.value!!.myChallengeEpisodesCount)
        assertEquals(5, counts.info.value!!.likeEpisodesCount)
        assertEquals(
            listOf(TabType.PURCHASE, TabType.LIKE, TabType.BOOKMARK, TabType.PARTICIPATION),
            tabs.tabs.value,
        )
    }

    /** J40: the liked episode count of the my-page answer is the one kept for the member. */
    @Test
    fun theMyPageAnswerKeepsItsLikedEpisodeCount() = LocalApi { path, _ ->
        if (path != "/audioclip/users/me/mypage") null else """{"likedEpisodesCount":5,"voiceCreatorEpisodesCount":2}"""
    }.use { api ->
        api.serve(network.client.AudioClipApiClient, "audioclip/")
        val app = RuntimeEnvironment.getApplication()
        MyPageViewModel(app)
        Tracker.track(RefreshMyPageEvent())
        val kept = app.getSharedPreferences("member_info_prefs", Context.MODE_PRIVATE)
        val end = System.currentTimeMillis() + 10_000
        while (!kept.contains("MY_LIKE_EPISODES_COUNT") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertEquals(5, kept.getInt("MY_LIKE_EPISODES_COUNT", -1))
    }

    /** The tab chosen at start is one of the built tabs. */
    @Test
    fun theDefaultTabIsOneOfTheTabs() {
        val tabs = TabViewModel(RuntimeEnvironment.getApplication())
        tabs.selectedIndex.observeForever { }
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(tabs.selectedIndex.value in tabs.tabs.value!!.indices)
    }

    /** The library's tab strip names its tabs in words and tells the selected one apart by its colour. */
    @Test
    fun theTabStripNamesItsTabsAndMarksTheSelectedOne() {
        val page = MainScreen.launch().tapTab(R.id.layout_library).requireView()
        fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.children?.flatMap { views(it) } ?: emptySequence())
        val tabs = views(views(page).single { it is PagerSlidingTabStrip }).filterIsInstance<TextView>()
        assertEquals(listOf("Purchased", "Liked", "Bookmarks"), tabs.map { it.text.toString() })
        val (selected, others) = tabs.partition { it.isSelected }
        assertTrue(others.none { it.currentTextColor == selected.single().currentTextColor })
    }
}
