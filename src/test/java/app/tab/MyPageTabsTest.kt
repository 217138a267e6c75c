package app.tab

import android.os.Looper
import com.naver.naveraudio.network.api.response.MyPageResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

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
}
