package com.naver.naveraudio.ui.main

import android.content.Intent
import android.net.Uri
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.audiobook.end.AudiobookEndFragment
import app.audiobook.end.AudiobookEndViewModel
import app.category.CategoryAudiobookFragment
import app.category.channel.CategoryChannelFragment
import app.databinding2.NestedScrollBinding
import app.curation.playlist.CurationPlaylistFragment
import app.main.BaseTabFragment
import channelend.ChannelEndFragment
import channelinfo.ChannelInfoTabFragment
import clips.ChannelEpisodeAdapter
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.customview.NetworkErrorView
import com.naver.naveraudio.legacy.vo.AudiobookVO
import com.naver.naveraudio.scheme.AudiobookScheme
import com.naver.naveraudio.scheme.CategoryScheme
import com.naver.naveraudio.scheme.ChannelScheme
import com.naver.naveraudio.scheme.CurationScheme
import com.naver.naveraudio.scheme.MoveScheme
import com.naver.naveraudio.scheme.SeriesScheme
import com.naver.naveraudio.ui.launch.LaunchActivity
import curation.CurationFragment
import org.junit.Assert.assertEquals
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

    /** Answers each path's JSON, with [status]; a list answers its first page only (offset 0, or the anchored page). */
    private fun server(pages: Map<String, String>, status: (String) -> Int = { 200 }) = LocalApi(status) { path, query ->
        val firstPage = "offset=0" in query || "inclusive=true" in query || "offset=" !in query && "after=" !in query && "before=" !in query
        pages[path]?.let { if (firstPage) it else it.replace(Regex("\\[\\{.*\\}]"), "[]") }
    }.also { it.serve(AudioClipApiClient, "audioclip/") }

    private fun MainScreen.assertShows(page: BaseTabFragment, text: String, api: LocalApi) {
        val shown = waitUntil { text in MainScreen.textsIn(page.requireView()) }
        assertTrue("$text not in ${MainScreen.textsIn(page.requireView())}; asked ${api.requests}", shown)
    }

    /** J12: a category link opens the channel category, listing its channels, an audiobook-typed one the audiobook category, listing its audiobooks. */
    @Test
    fun categoryLinksOpenTheChannelOrAudiobookCategory() = server(mapOf(
        "/audioclip/categories/5" to """{"categoryNo":5,"categoryName":"Talk","supportedSortKeys":["channel_name"],"aboveCategories":[],"childCategories":[]}""",
        "/audioclip/categories/5/channels" to """{"categoryNo":5,"offset":0,"limit":20,"totalCount":2,
            "channels":[{"channelNo":31,"channelName":"Morning talk"},{"channelNo":32,"channelName":"Late talk"}]}""",
        "/audioclip/audiobook-categories/6" to """{"categoryNo":6,"categoryName":"Novels","supportedSortKeys":["saleCount"],"aboveCategories":[],"childCategories":[]}""",
        "/audioclip/audiobook-categories/6/audiobooks" to """{"categoryNo":6,"offset":0,"limit":20,"totalCount":2,
            "audiobooks":[{"audiobookId":"b1","audiobookTitle":"Quiet river"},{"audiobookId":"b2","audiobookTitle":"Loud sea"}]}"""
    )).use { api ->
        val screen = MainScreen.launch()
        val channels = screen.open(CategoryScheme(5).toUri())
        assertTrue(channels is CategoryChannelFragment)
        screen.assertShows(channels, "Late talk", api)
        // The header holds its sort line rather than clipping it.
        val header = channels.requireView().findViewById<android.view.View>(com.naver.naveraudio.R.id.list_header)
        val sort = header.findViewById<android.view.View>(com.naver.naveraudio.R.id.category_sort)
        assertTrue("sort line ${sort.top}-${sort.bottom} in ${header.height}", sort.height > 0 && sort.bottom <= header.height)
        val audiobooks = screen.open(CategoryScheme(6, "audiobook").toUri())
        assertTrue(audiobooks is CategoryAudiobookFragment)
        // With a sort order chosen, the page asks for its audiobooks and lists them.
        screen.assertShows(audiobooks, "Loud sea", api)
    }

    /** J12: a channel category whose list the server refuses for want of a login (4010) shows the login prompt, its "Log in" underlined. */
    @Test
    fun aCategoryListThatNeedsALoginShowsTheLoginPrompt() = server(mapOf(
        "/audioclip/categories/5" to """{"categoryNo":5,"categoryName":"Talk","supportedSortKeys":["channel_name"],"aboveCategories":[],"childCategories":[]}""",
        "/audioclip/categories/5/channels" to """{"statusCode":401,"errorCode":4010,"message":"login required"}"""
    ), status = { if (it.endsWith("/channels")) 401 else 200 }).use { api ->
        val screen = MainScreen.launch()
        val page = screen.open(CategoryScheme(5).toUri())
        screen.assertShows(page, page.getString(R.string.please_login_and_try_again), api)
        val prompt = page.requireView().findViewById<TextView>(R.id.tv_content).text as Spanned
        val login = page.getString(R.string.message_request_login)
        val underline = prompt.getSpans(0, prompt.length, UnderlineSpan::class.java).single()
        assertEquals(login, prompt.substring(prompt.getSpanStart(underline), prompt.getSpanEnd(underline)))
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
        // The list lies below the titled header, not under it.
        val header = page.requireView().findViewById<android.view.View>(com.naver.naveraudio.R.id.headerView)
        assertTrue(MainScreen.textsIn(header).contains(page.getString(com.naver.naveraudio.R.string.sweep_browse_recommend_playlists)))
        assertTrue(page.requireView().findViewById<android.view.View>(com.naver.naveraudio.R.id.list).top >= header.bottom)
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
        // The tab strip shows the tab titles for a channel that is no voice creator's.
        assertTrue(screen.waitUntil { MainScreen.textsIn(page.requireView()).any { it.startsWith("Clip") } })
        // Stacked over the home feed, the page is opaque.
        assertTrue(page.requireView().background?.opacity == android.graphics.PixelFormat.OPAQUE)
    }

    /** J15: the banner a channel shows on its clip list is inserted as a row under the sort header, the rows below moving down, and taken out as one when reset. */
    @Test
    fun channelClipListBannerIsInsertedAndRemovedAsARow() = server(mapOf(
        "/audioclip/channels/11" to """{"channelNo":11,"channelName":"Evening news","episodeCount":1}"""
    )).use { api ->
        val screen = MainScreen.launch()
        val page = screen.open(ChannelScheme(11).toUri())
        assertTrue(screen.waitUntil { adapterIn(page.requireView()) != null })
        val adapter = adapterIn(page.requireView())!!
        val moves = mutableListOf<String>()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { moves += "inserted $positionStart+$itemCount" }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { moves += "removed $positionStart+$itemCount" }
        })
        adapter.showBanner("Related talk", "naveraudio://channel?channelNo=12")
        assertEquals(listOf("inserted 1+1"), moves)
        screen.assertShows(page, "Related talk", api)
        adapter.reset()
        assertEquals(listOf("inserted 1+1", "removed 1+1"), moves)
        assertTrue(screen.waitUntil { "Related talk" !in MainScreen.textsIn(page.requireView()) })
    }

    /** J15: the channel info tab lists the channel's categories and recommended channels once, and still once when its view is made again. */
    @Test
    fun channelInfoTabListsCategoriesOnceAfterItsViewIsRecreated() = server(mapOf(
        "/audioclip/channels/11" to """{"channelNo":11,"channelName":"Evening news","episodeCount":1,
            "categories":[[{"categoryNo":5,"categoryName":"Talk"},{"categoryNo":6,"categoryName":"News"}]]}""",
        "/audioclip/v1/channels/11/recommend-channels" to """{"offset":0,"limit":50,"totalCount":1,
            "channels":[{"channelNo":21,"channelName":"Jazz at night"}]}"""
    )).use { api ->
        val screen = MainScreen.launch()
        val page = screen.open(ChannelScheme(11).toUri())
        fun info() = page.childFragmentManager.fragments.filterIsInstance<ChannelInfoTabFragment>().singleOrNull()
        fun rows(): Pair<Int, Int>? = info()?.view?.let { DataBindingUtil.getBinding<NestedScrollBinding>(it) }?.let {
            (it.headerContent.recyclerView.adapter?.itemCount ?: 0) to (it.contentBody.listView.adapter?.itemCount ?: 0)
        }
        assertTrue("rows ${rows()}; asked ${api.requests}", screen.waitUntil { rows() == (2 to 1) })
        val tab = info()!!
        page.childFragmentManager.beginTransaction().detach(tab).commitNow()
        page.childFragmentManager.beginTransaction().attach(tab).commitNow()
        screen.idle()
        assertEquals(2 to 1, rows())
    }

    /** J16: the series page heads its list with the series' name and description. */
    @Test
    fun seriesLinkOpensTheSeriesPage() = server(mapOf(
        "/audioclip/channels/11/series/2" to """{"channelNo":11,"seriesNo":2,"seriesName":"Night walks","description":"Walks after dark","episodeCount":1}"""
    )).use { api ->
        val screen = MainScreen.launch()
        val page = screen.open(SeriesScheme(11, 2).toUri())
        assertTrue(page is SeriesEndFragment)
        screen.assertShows(page, "Walks after dark", api)
        screen.assertShows(page, "Night walks", api)
    }

    /** J17: the audiobook page; its tabs, built for the audiobook it loads, count the chapters and the comments. */
    @Test
    fun audiobookLinkOpensTheAudiobookPage() {
        val screen = MainScreen.launch()
        val page = screen.open(AudiobookScheme("ab1").toUri())
        assertTrue(page is AudiobookEndFragment)
        ViewModelProvider(page)[AudiobookEndViewModel::class.java].audiobookWithCount
            .postValue(AudiobookVO(audiobookId = "ab1", chapterCount = 12) to 3)
        assertTrue(screen.waitUntil { MainScreen.textsIn(page.requireView()).containsAll(listOf("Chapters 12", "Comments 3")) })
    }

    /** J17: the audiobook page's network error offers a retry, which loads the audiobook again (each load reports its outcome). */
    @Test
    fun audiobookPagesNetworkErrorRetryLoadsTheAudiobookAgain() {
        val screen = MainScreen.launch()
        val page = screen.open(AudiobookScheme("ab1").toUri())
        val model = ViewModelProvider(page)[AudiobookEndViewModel::class.java]
        assertTrue(screen.waitUntil { model.audiobookEvent.value != null })
        model.audiobookEvent.value = true
        val error = networkErrorIn(page.requireView())!!
        assertTrue(screen.waitUntil { error.visibility == View.VISIBLE })
        val outcomes = mutableListOf<Boolean?>()
        model.audiobookEvent.observeForever { outcomes += it }

        error.findViewById<View>(R.id.tv_viewing).performClick()

        assertTrue(screen.waitUntil { outcomes.size > 1 })
    }

    private fun adapterIn(view: View): ChannelEpisodeAdapter? = (view as? RecyclerView)?.adapter as? ChannelEpisodeAdapter
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { adapterIn(group.getChildAt(it)) } }

    private fun networkErrorIn(view: View): NetworkErrorView? = view as? NetworkErrorView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { networkErrorIn(group.getChildAt(it)) } }
}
