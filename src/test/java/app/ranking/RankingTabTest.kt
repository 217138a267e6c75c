package app.ranking

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.clip.ranking.ClipRankingFragment
import channel.ranking.ChannelRankingFragment
import com.naver.naveraudio.R
import com.naver.naveraudio.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.MainScreen

/** J11: the ranking tab pages between channel and clip rankings; a clip-chart link opens the clip page. */
@RunWith(RobolectricTestRunner::class)
class RankingTabTest {

    @Test
    fun theRankingTabOpensOnChannelsAndAClipLinkTurnsToClips() {
        val screen = MainScreen.launch()
        val ranking = screen.tapTab(R.id.layout_ranking) as RankingFragment
        val pager = ranking.requireView().findViewById<ViewPager>(R.id.pager)
        assertEquals(0, pager.currentItem)
        assertTrue(ranking.parentFragmentManager.fragments.any { it is ChannelRankingFragment })

        screen.tapTab(R.id.layout_home)
        val link = Uri.parse("naveraudio://move?to=ranking&target=clip")
        screen.deliver(
            Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
                .setAction("com.naver.naveraudio.PROCESS_SCHEME_URI").setData(link)
        )

        assertTrue(screen.shownTab() is RankingFragment)
        assertEquals(1, pager.currentItem)
        assertTrue(ranking.parentFragmentManager.fragments.any { it is ClipRankingFragment && it.isResumed })
    }
}
