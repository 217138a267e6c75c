package com.naver.naveraudio.ui.main

import android.content.Intent
import android.net.Uri
import app.audiobook.end.AudiobookEndFragment
import app.category.CategoryAudiobookFragment
import app.category.channel.CategoryChannelFragment
import app.curation.playlist.CurationPlaylistFragment
import app.main.BaseTabFragment
import channelend.ChannelEndFragment
import com.naver.naveraudio.scheme.AudiobookScheme
import com.naver.naveraudio.scheme.CategoryScheme
import com.naver.naveraudio.scheme.ChannelScheme
import com.naver.naveraudio.scheme.CurationScheme
import com.naver.naveraudio.scheme.MoveScheme
import com.naver.naveraudio.scheme.SeriesScheme
import com.naver.naveraudio.ui.launch.LaunchActivity
import curation.CurationFragment
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import network.client.AudioClipApiClient
import series.end.SeriesEndFragment
import testsupport.LocalApi
import testsupport.MainScreen

/**
 * J12-J17: the browse pages a link opens on the main screen (the launcher hands the link on to
 * the running main screen, which routes it to the page), showing the rows the API server (a local
 * server) sends.
 */
@RunWith(RobolectricTestRunner::class)
class BrowsePagesTest {

    private fun MainScreen.open(link: Uri): BaseTabFragment {
        val launcher = Robolectric.buildActivity(LaunchActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get()
        deliver(shadowOf(launcher).nextStartedActivity)
        waitUntil { shownTab().view != null }
        return shownTab().also { assertNotNull(it.view) }
    }

    /** Answers each path's JSON; a list answers its first page only (offset 0, or the anchored page). */
    private fun server(pages: Map<String, String>) = LocalApi { path, query ->
        val firstPage = "offset=0" in query || "inclusive=true" in query || "offset=" !in query && "after=" !in query && "before=" !in query
        pages[path]?.let { if (firstPage) it else it.replace(Regex("\\[\\{.*\\}]"), "[]") }
    }.also { it.serve(AudioClipApiClient, "audioclip/") }

    private fun MainScreen.assertShows(page: BaseTabFragment, text: String, api: LocalApi) {
        val shown = waitUntil { text in MainScreen.textsIn(page.requireView()) }
        assertTrue("$text not in ${MainScreen.textsIn(page.requireView())}; asked ${api.requests}", shown)
    }

    /** J12: a category link opens the channel category, an audiobook-typed one the audiobook category. */
    @Test
    fun categoryLinksOpenTheChannelOrAudiobookCategory() {
        val screen = MainScreen.launch()
        assertTrue(screen.open(CategoryScheme(5).toUri()) is CategoryChannelFragment)
        assertTrue(screen.open(CategoryScheme(6, "audiobook").toUri()) is CategoryAudiobookFragment)
    }

    /** J13: the curation page lists the curation's channels. */
    @Test
    fun curationLinkOpensTheCuration() = server(mapOf(
        "/audioclip/v1/curations/3" to """{"curationNo":3,"title":"Rainy day","contentsType":"CHANNEL","totalCount":1}""",
        "/audioclip/curations/3/contents" to """{"curationNo":3,"totalCount":1,"contentsType":"CHANNEL",
            "channels":[{"channelNo":21,"channelId":"c21","channelName":"Jazz at night"}]}"""
    )).use { api ->
        val screen = MainScreen.launch()
        val page = screen.open(CurationScheme(3).toUri())
        assertTrue(page is CurationFragment)
        screen.assertShows(page, "Jazz at night", api)
    }

    /** J14: the home tab opens the recommended playlists a move link names. */
    @Test
    fun recommendPlaylistLinkOpensTheCurationPlaylists() {
        val page = MainScreen.launch().open(MoveScheme(MoveScheme.Destination.RECOMMEND_PLAYLIST).toUri())
        assertTrue(page is CurationPlaylistFragment)
    }

    /** J15: the channel page shows the served channel: its name heads the page. */
    @Test
    fun channelLinkOpensTheChannelPage() = server(mapOf(
        "/audioclip/channels/11" to """{"channelNo":11,"channelName":"Evening news","episodeCount":1}""",
        "/audioclip/channels/11/episodes" to """{"channelNo":11,"totalCount":1,"offset":0,"limit":20,
            "episodes":[{"channelNo":11,"episodeNo":7,"episodeTitle":"Late bulletin","audioId":"a7"}]}"""
    )).use { api ->
        val screen = MainScreen.launch()
        val page = screen.open(ChannelScheme(11).toUri())
        assertTrue(page is ChannelEndFragment)
        screen.assertShows(page, "Evening news", api)
        // Stacked over the home feed, the page is opaque.
        assertTrue(page.requireView().background?.opacity == android.graphics.PixelFormat.OPAQUE)
    }

    /** J16 */
    @Test
    fun seriesLinkOpensTheSeriesPage() {
        assertTrue(MainScreen.launch().open(SeriesScheme(11, 2).toUri()) is SeriesEndFragment)
    }

    /** J17 */
    @Test
    fun audiobookLinkOpensTheAudiobookPage() {
        assertTrue(MainScreen.launch().open(AudiobookScheme("ab1").toUri()) is AudiobookEndFragment)
    }
}
