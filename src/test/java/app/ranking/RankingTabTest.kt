/*
 * Drives the main screen's ranking tab under Robolectric and checks its two-page pager. The first
 * test reads the pager's page and the fragments present, delivers a scheme-URI intent to the
 * activity, and expects the same pager to have turned to the clip page. The second test serves
 * canned JSON from a LocalApi and waits until the channel page's vertical list holds all three
 * served rows. It then switches the pager and waits for the clip-ranking request. Each failed wait
 * reports the requests the local server received.
 */
package app.ranking

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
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
import network.client.AudioClipApiClient
import testsupport.LocalApi
import testsupport.MainScreen

/** J11: the ranking tab pages between channel and clip rankings; a clip-chart link opens the clip page. */
@RunWith(RobolectricTestRunner::class)
class RankingTabTest {

    @Test
    fun theRankingTabOpensOnChannelsAndAClipLinkTurnsToClips() {
        val screen = MainScreen.launch()
        // The cast fails the test if the ranking tab hosts anything other than RankingFragment.
        val ranking = screen.tapTab(R.id.layout_ranking) as RankingFragment
        val pager = ranking.requireView().findViewById<ViewPager>(R.id.pager)
        assertEquals(0, pager.currentItem)
        assertTrue(ranking.parentFragmentManager.fragments.any { it is ChannelRankingFragment })

        // Going to the home tab first means the link has to bring the ranking tab back itself
        // rather than find it already shown.
        screen.tapTab(R.id.layout_home)
        // target=clip asks for the clip page, index 1 of the pager.
        val link = Uri.parse("naveraudio://move?to=ranking&target=clip")
        screen.deliver(
            Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
                .setAction("com.naver.naveraudio.PROCESS_SCHEME_URI").setData(link)
        )

        assertTrue(screen.shownTab() is RankingFragment)
        // The pager read before the link is checked again, so the link has to move that same
        // pager.
        assertEquals(1, pager.currentItem)
        assertTrue(ranking.parentFragmentManager.fragments.any { it is ClipRankingFragment && it.isResumed })
    }

    /**
     * Answers by path, and only a query containing offset=0 gets rows. Any later page comes back
     * with an empty list under the same totalCount. Other paths give null. The server is attached
     * to AudioClipApiClient under the audioclip/ prefix as soon as it is built.
     */
    private fun server() = LocalApi { path, query ->
        val first = "offset=0" in query
        when (path) {
            "/audioclip/rank-categories" -> """[{"categoryNo":1,"categoryName":"Talk"}]"""
            "/audioclip/channels/rank" -> if (first) """{"totalCount":3,"offset":0,"limit":20,"topRankedChannels":[
                {"rankNo":1,"channelNo":1,"channelName":"First channel"},{"rankNo":2,"channelNo":2,"channelName":"Second channel"},
                {"rankNo":3,"channelNo":3,"channelName":"Third channel"}]}""" else """{"totalCount":3,"topRankedChannels":[]}"""
            "/audioclip/episodes/rank" -> if (first) """{"totalCount":2,"episodes":[
                {"channelNo":1,"episodeNo":1,"episodeTitle":"Top clip","channelName":"First channel","audioId":"a1","imageUrl":""},
                {"channelNo":2,"episodeNo":2,"episodeTitle":"Runner-up clip","channelName":"Second channel","audioId":"a2","imageUrl":""}]}""" else """{"totalCount":2,"episodes":[]}"""
            else -> null
        }
    }.also { it.serve(AudioClipApiClient, "audioclip/") }

    @Test
    fun theRankingsListAllTheirServedRows() = server().use { api ->
        val screen = MainScreen.launch()
        val ranking = screen.tapTab(R.id.layout_ranking) as RankingFragment
        // The ranked channels fill the tall list, one row each.
        val channelPage = ranking.parentFragmentManager.fragments.filterIsInstance<ChannelRankingFragment>().single()
        // A lambda rather than a value, so each poll looks the list up again. single() fails if
        // the page has no vertical RecyclerView or has more than one.
        val rows = { (channelPage.requireView() as ViewGroup).children.filterIsInstance<RecyclerView>()
            .single { (it.layoutManager as LinearLayoutManager).orientation == RecyclerView.VERTICAL } }
        // A missing adapter counts as 0 rows. Three matches the three ranked channels served for
        // offset=0.
        assertTrue("asked ${api.requests}", screen.waitUntil { (rows().adapter?.itemCount ?: 0) >= 3 })

        // Page 1 is the clip ranking. The wait below is on the request, not on rows.
        ranking.requireView().findViewById<ViewPager>(R.id.pager).currentItem = 1
        // The clip page's binding hands its list the view model's ranked clips, which asks for them.
        assertTrue("asked ${api.requests}", screen.waitUntil { api.requests.any { it.startsWith("/audioclip/episodes/rank?") } })
    }
}
