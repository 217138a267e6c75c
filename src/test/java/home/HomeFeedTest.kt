package home

import network.client.AudioClipApiClient
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.LocalApi
import testsupport.MainScreen

/**
 * J9, J10: the home and audiobook tabs lay out the panels the API server sends (a local server
 * stands for it), each page of panels asked for by offset.
 */
@RunWith(RobolectricTestRunner::class)
class HomeFeedTest {

    private fun panels(title: String) = """
        {"slots":[{"templateId":"T1","components":[{"componentId":"headerBasic","headLine1":"$title"}]}],
         "paging":{"totalCount":1}}
    """
    private val noPanels = """{"slots":[],"paging":{"totalCount":1}}"""

    private fun server() = LocalApi { path, query ->
        val first = "offset=0&" in "$query&"
        when (path) {
            "/audioclip/v2/panels/home" -> if (first) panels("Morning picks") else noPanels
            "/audioclip/v2/panels/audiobook" -> if (first) panels("New audiobooks") else noPanels
            else -> null
        }
    }

    @Test
    fun theHomeTabShowsTheServersPanels() = server().use { api ->
        api.serve(AudioClipApiClient, "audioclip/")
        val screen = MainScreen.launch()
        val home = screen.shownTab() as HomeFragment

        assertTrue(screen.waitUntil { "Morning picks" in MainScreen.textsIn(home.requireView()) })
        assertTrue(api.requests.any { it.startsWith("/audioclip/v2/panels/home?offset=15&limit=5") })
    }

    @Test
    fun theHomeTabShowsRankingCarouselAndFooterRows() = LocalApi { path, query ->
        when {
            path != "/audioclip/v2/panels/home" -> null
            "offset=0&" !in "$query&" -> noPanels
            else -> """
                {"slots":[{"templateId":"T2","components":[
                  {"componentId":"headerButtonWithSecondLine","headLine1":"Top clips","headLine2":"This week"},
                  {"componentId":"contentsRanking","title":"Rainy jazz","rankingNo":1,"image":{"url":"","link":""}},
                  {"componentId":"footerDescription","description":"Updated hourly","bgColor":"#f5f5f5"}]},
                  {"templateId":"T3","components":[{"componentId":"contentsCarouselWithAudiobook",
                   "contents":[{"title":"Night tales","subTitle1":"A. Writer","image":{"url":"","link":""}}]}]}],
                 "paging":{"totalCount":1}}
            """
        }
    }.use { api ->
        api.serve(AudioClipApiClient, "audioclip/")
        val screen = MainScreen.launch()
        val home = screen.shownTab() as HomeFragment

        val shown = listOf("Top clips", "This week", "Rainy jazz", "Night tales", "Updated hourly")
        assertTrue(screen.waitUntil { MainScreen.textsIn(home.requireView()).containsAll(shown) })
    }

    @Test
    fun theAudiobookTabShowsItsPanels() = server().use { api ->
        api.serve(AudioClipApiClient, "audioclip/")
        val screen = MainScreen.launch()
        val tab = screen.tapTab(com.naver.naveraudio.R.id.layout_audio_book)

        assertTrue(screen.waitUntil { "New audiobooks" in MainScreen.textsIn(tab.requireView()) })
    }
}
