package app.channel.series

import androidx.paging.PagedList
import channel.ChannelType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import network.client.AudioClipApiClient
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import playlist2.SeriesClipsPlayListDataSource
import testsupport.LocalApi
import java.util.concurrent.Executor

/**
 * The series page's episode list, paged as SeriesEndViewModel pages it, and the player's series
 * play list, paged as PlayListLoader pages it, while the server fails.
 */
@RunWith(RobolectricTestRunner::class)
class SeriesClipsDataSourceTest {

    /** A list reopened further down (here at item 100) whose first load fails comes up empty. */
    @Test
    fun failedFirstLoadBelowTheTopGivesAnEmptyList() = LocalApi { _, _ -> null }.use { api ->
        api.serve(AudioClipApiClient, "audioclip/")
        val source = SeriesClipsDataSource(11, 2, CoroutineScope(Dispatchers.IO), ChannelType.TYPE_PODCAST)
        val config = PagedList.Config.Builder().setEnablePlaceholders(true).setInitialLoadSizeHint(60).setPageSize(20).build()
        val direct = Executor { it.run() }
        val list = PagedList.Builder(source, config).setInitialKey(100)
            .setFetchExecutor(direct).setNotifyExecutor(direct).build()
        assertEquals(0, list.size)
        assertEquals(listOf("/audioclip/channels/11/series/2/episodes"), api.requests.map { it.substringBefore('?') })
    }

    /** A play list opened at episode 101 of 200 whose first load fails comes up empty. */
    @Test
    fun failedPlayListLoadAroundALaterEpisodeGivesAnEmptyList() = LocalApi { _, _ -> null }.use { api ->
        api.serve(AudioClipApiClient, "audioclip/")
        val source = SeriesClipsPlayListDataSource(11, 2, ChannelType.TYPE_PODCAST, 100, 200)
        val config = PagedList.Config.Builder().setEnablePlaceholders(false).setInitialLoadSizeHint(40).setPageSize(20).build()
        val direct = Executor { it.run() }
        val list = PagedList.Builder(source, config).setFetchExecutor(direct).setNotifyExecutor(direct).build()
        assertEquals(0, list.size)
        assertEquals(listOf("/audioclip/channels/11/series/2/episodes"), api.requests.map { it.substringBefore('?') })
    }
}
