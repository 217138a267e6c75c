/*
 * Launches the main screen against a LocalApi server that answers panel requests by path and
 * query, and checks the home and audiobook tabs. Each handler serves its panels only for the first
 * page (offset 0) and serves an empty page for any later offset. MainScreen.waitUntil polls until
 * texts from the served panels appear in the tab's views. scrollingShows scrolls the feed's
 * RecyclerView while collecting texts, because rows below the fold only bind once they are
 * scrolled into view. Other tests cover a reload when the network comes back and an API that
 * answers nothing.
 */
package home

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.event.NetworkChangeEvent
import app.tracking.Tracker
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.enums.NetworkState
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

    /**
     * One slot with a basic header whose headline is the given title; totalCount 1 covers the
     * paging data.
     */
    private fun panels(title: String) = """
        {"slots":[{"templateId":"T1","components":[{"componentId":"headerBasic","headLine1":"$title"}]}],
         "paging":{"totalCount":1}}
    """
    private val noPanels = """{"slots":[],"paging":{"totalCount":1}}"""

    /**
     * The query gets a trailing "&" added before the match, so "offset=0" is found at the end of a
     * query as well; "offset=15&" does not contain "offset=0&". For any other path the handler
     * answers null, which the failure test below shows the app treats as a failed load.
     */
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
        // After the first page, the feed asks for the next page by offset; this checks the exact
        // offset and limit of that request.
        assertTrue(api.requests.any { it.startsWith("/audioclip/v2/panels/home?offset=15&limit=5") })
    }

    @Test
    fun theHomeReloadsItsPanelsWhenTheNetworkComesBack() = server().use { api ->
        api.serve(AudioClipApiClient, "audioclip/")
        val screen = MainScreen.launch()
        val home = screen.shownTab() as HomeFragment
        assertTrue(screen.waitUntil { "Morning picks" in MainScreen.textsIn(home.requireView()) })
        // The same ViewModelStore as the home fragment, so this is the instance the fragment
        // already uses, not a new one.
        val monitor = ViewModelProvider(home)[HomeViewModel::class.java].componentHelper
        // Counts first-page requests, so a reload shows up as a rise over the count taken after
        // the first load.
        val firstPages = { api.requests.count { it.startsWith("/audioclip/v2/panels/home?offset=0&") } }
        val loaded = firstPages()

        // A network-lost event followed by a Wi-Fi event models the connection dropping and coming
        // back.
        Tracker.track(NetworkChangeEvent(NetworkState.NONE))
        assertTrue(screen.waitUntil { monitor.connected.value == true })
        Tracker.track(NetworkChangeEvent(NetworkState.WIFI))

        assertTrue(screen.waitUntil { firstPages() > loaded })
    }

    @Test
    fun theHomeTabShowsRankingCarouselAndFooterRows() = LocalApi { path, query ->
        when {
            // Only the home panels path is answered; later pages are empty so that only the first
            // page's rows show.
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

        // These texts come from two templates, a ranking panel with a header and footer and a
        // carousel, so some of them only bind after scrolling.
        val shown = listOf("Top clips", "This week", "Rainy jazz", "Night tales", "Updated hourly")
        assertTrue(scrollingShows(screen, home, shown))
    }

    @Test
    fun theHomeTabShowsAThumbnailHeaderWithItsSecondLine() = LocalApi { path, query ->
        when {
            path != "/audioclip/v2/panels/home" -> null
            "offset=0&" !in "$query&" -> noPanels
            else -> """
                {"slots":[{"templateId":"T6","components":[{"componentId":"headerThumbnailWithSecondLine",
                   "headLine1":"For you","headLine2":"Picked from your plays"}]}],
                 "paging":{"totalCount":1}}
            """
        }
    }.use { api ->
        api.serve(AudioClipApiClient, "audioclip/")
        val screen = MainScreen.launch()
        val home = screen.shownTab() as HomeFragment

        assertTrue(scrollingShows(screen, home, listOf("For you", "Picked from your plays")))
    }

    @Test
    fun theHomeCarouselsShowTheirItemsTexts() = LocalApi { path, query ->
        when {
            path != "/audioclip/v2/panels/home" -> null
            "offset=0&" !in "$query&" -> noPanels
            else -> """
                {"slots":[{"templateId":"T4","components":[{"componentId":"contentsCarouselWithAudiobookAndPrice","contents":[
                   {"title":"Sea story","subTitle1":"2h","subTitle2":"4.5","contentText1":"B. Author","image":{"url":"","link":""}},
                   {"title":"Hill story","contentText1":"C. Author","image":{"url":"","link":""}}]}]},
                  {"templateId":"T5","components":[{"componentId":"contentsBigCarousel","contents":[
                   {"title":"Big night","subTitle1":"Weekly show","badge":["SCHEDULE_PROGRESS"],"image":{"url":"","link":""}},
                   {"title":"Big day","subTitle1":"Daily show","image":{"url":"","link":""}}]}]}],
                 "paging":{"totalCount":1}}
            """
        }
    }.use { api ->
        api.serve(AudioClipApiClient, "audioclip/")
        val screen = MainScreen.launch()
        val home = screen.shownTab() as HomeFragment

        val shown = listOf("Sea story", "B. Author", "Hill story", "Big night", "Weekly show")
        assertTrue(scrollingShows(screen, home, shown))
    }

    /** Whether the home feed shows all of [shown] as it is scrolled down, rows below the fold coming up in turn. */
    private fun scrollingShows(screen: MainScreen, home: HomeFragment, shown: List<String>): Boolean {
        val seen = mutableSetOf<String>()
        // The feed list sits beside the animation container, so the test takes that view's parent
        // and finds the feed's single RecyclerView among its children.
        val feed = home.requireView().findViewById<View>(R.id.nicola_animation_container).parent as ViewGroup
        // Each poll adds the texts now visible to seen and then scrolls 200 px down; texts are
        // kept once seen, so rows recycled off the top still count.
        return screen.waitUntil {
            seen += MainScreen.textsIn(home.requireView())
            (0 until feed.childCount).map { feed.getChildAt(it) }.filterIsInstance<RecyclerView>().single().scrollBy(0, 200)
            seen.containsAll(shown)
        }
    }

    @Test
    fun aHomeThatFailsToLoadSaysSo() = LocalApi { _, _ -> null }.use { api ->
        api.serve(AudioClipApiClient, "audioclip/")
        val screen = MainScreen.launch()
        val home = screen.shownTab() as HomeFragment
        // The message a home tab shows when its panels cannot be loaded.
        val message = home.getString(com.naver.naveraudio.R.string.cannot_connect_to_network)

        val ok = screen.waitUntil { message in MainScreen.textsIn(home.requireView()) }
        // On failure, the assertion message lists the texts that were on screen.
        assertTrue("${MainScreen.textsIn(home.requireView())}", ok)
    }

    @Test
    fun theAudiobookTabShowsItsPanels() = server().use { api ->
        api.serve(AudioClipApiClient, "audioclip/")
        val screen = MainScreen.launch()
        // tapTab switches to the audiobook tab and returns that tab's fragment, which is then
        // searched for its panel text.
        val tab = screen.tapTab(com.naver.naveraudio.R.id.layout_audio_book)

        assertTrue(screen.waitUntil { "New audiobooks" in MainScreen.textsIn(tab.requireView()) })
    }
}
