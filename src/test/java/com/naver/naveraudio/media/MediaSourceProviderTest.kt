/*
 * Builds a MediaSourceProvider on a java.lang.reflect.Proxy implementation of AudioClipApi. The
 * proxy answers getCurations and getCurationContents, and any other call throws. The first test
 * lists the curations folder, expecting a curation with no clips to be dropped, then opens the
 * remaining curation and checks its clip and the parent id the clip carries. The second test loads
 * the same folder and checks the flat map of every node the tree now holds. Both run inside
 * runBlocking.
 */
package com.naver.naveraudio.media

import android.support.v4.media.MediaMetadataCompat
import com.naver.naveraudio.legacy.vo.ObmeVoEpisodeVO
import com.naver.naveraudio.network.api.response.CurationContentsResponse
import com.naver.naveraudio.network.api.response.CurationInfo
import com.naver.naveraudio.network.api.response.CurationResponse
import com.naver.naveraudio.network.api.response.CurationType
import com.naver.naveraudio.network.api.services.AudioClipApi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

/**
 * The curations of the browse tree: each plays as the list of its clips, one without clips is left
 * out, and a clip carries the id of its curation so that playing it finds it there.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MediaSourceProviderTest {

    /** The server's answers for curations and their clips. */
    private fun server(curations: List<CurationInfo>, clips: Map<Int, List<ObmeVoEpisodeVO>>): AudioClipApi =
        Proxy.newProxyInstance(AudioClipApi::class.java.classLoader, arrayOf(AudioClipApi::class.java)) { _, method, args ->
            when (method.name) {
                "getCurations" -> CurationResponse(curations = curations)
                "getCurationContents" -> CurationContentsResponse(curationNo = args[0] as Int, episodes = clips[args[0] as Int])
                else -> throw UnsupportedOperationException(method.name)
            }
        } as AudioClipApi

    @Test
    fun curationsPlayAsTheirClipsAndEmptyOnesAreLeftOut() = runBlocking {
        // Curation 6 has no entry in the clips map, so its contents answer carries null episodes;
        // it is the curation expected to be left out.
        val tree = MediaSourceProvider(
            RuntimeEnvironment.getApplication(),
            server(
                listOf(
                    CurationInfo(curationNo = 5, headerTitle = "Morning", headerSubtitle = "Daily news", contentsType = CurationType.EPISODE),
                    CurationInfo(curationNo = 6, headerTitle = "Empty", contentsType = CurationType.EPISODE)
                ),
                mapOf(5 to listOf(ObmeVoEpisodeVO(channelNo = 12, channelName = "News", episodeNo = 345, episodeTitle = "Today")))
            )
        )

        val curations = tree.loadChildren(MediaSourceProvider.CURATIONS_ID)
        // Only "Morning" is listed, because curation 6 had no clips.
        assertEquals(listOf("Morning"), curations.map { it.description.title.toString() })
        // The browse tree (Android Auto) shows the subtitle under the title.
        assertEquals(listOf("Daily news"), curations.map { it.description.subtitle?.toString() })
        // A curation item is both playable, as the list of its clips, and browsable into those
        // clips.
        assertTrue(curations[0].isPlayable && curations[0].isBrowsable)

        val clips = tree.loadChildren(curations[0].mediaId!!)
        // The clip id joins the channel and episode numbers: channel 12 and episode 345 give
        // CH_12_EP_345.
        assertEquals(listOf("CH_12_EP_345"), clips.map { it.mediaId })
        assertTrue(clips[0].isPlayable && !clips[0].isBrowsable)
        // The clip's extras name its parent curation's media id, so a clip played from this folder
        // resolves against that curation.
        assertEquals(
            curations[0].mediaId,
            clips[0].description.extras!!.getString(METADATA_KEY_MEDIA_ITEM_PARENT_ID)
        )
    }

    @Test
    fun theTreeReachesTheClipsOfACuration() = runBlocking {
        val tree = MediaSourceProvider(
            RuntimeEnvironment.getApplication(),
            server(
                listOf(CurationInfo(curationNo = 5, headerTitle = "Morning", contentsType = CurationType.EPISODE)),
                mapOf(5 to listOf(ObmeVoEpisodeVO(channelNo = 12, channelName = "News", episodeNo = 345, episodeTitle = "Today")))
            )
        )
        // This call is made only for its effect of filling the tree.
        tree.loadChildren(MediaSourceProvider.CURATIONS_ID)

        // Playing a clip without its folder's id looks the clip up in the whole tree.
        assertEquals(
            listOf("__ROOT__", "__RECENT_CHANNELS__", "__RECENT_AUDIOBOOKS__", "__CURATIONS__", "CURATION:5", "CH_12_EP_345"),
            tree.map { it.value.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) }
        )
    }
}
